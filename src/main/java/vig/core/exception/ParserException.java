/*
 * Signals failures while parsing query expressions and their where and from clauses. These include
 * unbalanced brackets or quotes; unknown fields, operators, comparators or connectors; invalid
 * items, vids or expressions; and unresolved mapped or temporary tables. Codes 11000 to 11013 go
 * to VIGException with a fourteen-row message table.
 */
package vig.core.exception;

public class ParserException extends VIGException{
    /**
     * Public and null at construction; this class never assigns it.
     */
    public String AppendMessage = null;
    
    public static final int PARSER_EXPRESSION_ERR = 11000;
    
    /**
     * Per its row text, this code concerns brackets in the where clause, while BRACKET_NO_MATCH
     * covers brackets inside an expression.
     */
    public static final int BRACKET_NO_SYMMETRY = 11001;

    public static final int BRACKET_NO_MATCH = 11002;
    
    public static final int SINGLEQUOTE_NO_MATCH = 11003;
    
    public static final int DOUBLEQUOTE_NO_MATCH = 11004;
    
    public static final int FIELD_NO_FOUND = 11005;
    
    public static final int OPERATOR_NO_FOUND = 11006;
    
    public static final int COMPAROR_NO_FOUND = 11007;
    
    public static final int CONNECTOR_NO_FOUND = 11008;
    
    public static final int ITEM_NO_VALIDATE = 11009;
    
    public static final int ITEM_PARSER_ERR = 11010;
    
    /**
     * VID_NO_VALIDATE, EXPRESSION_NO_VALIDATE and TABLE_NO_FOUND all describe from-clause
     * problems; TABLE_NO_FOUND means the mapped physical table or temporary table could not be
     * determined.
     */
    public static final int VID_NO_VALIDATE = 11011;
    
    public static final int EXPRESSION_NO_VALIDATE = 11012;
    
    public static final int TABLE_NO_FOUND = 11013;

    
    /**
     * Rows follow codes 11000 to 11013 in order as {severity, English, Chinese}.
     */
    private static String messageTable[][] = {
        {String.valueOf(VIGException.ERROR), "error happend when parsing expression" , "解析表达式错误！"},
        {String.valueOf(VIGException.ERROR), "bracket in the where clause is not symmetric " , "条件字句中的括号不对称！"},
        {String.valueOf(VIGException.ERROR), "bracket in the Expression is not symmetric " , "条件字句中的括号不对称（不匹配）！"},
        {String.valueOf(VIGException.ERROR), "single quotes in the Expression is not symmetric " , "条件字句中的单引号不对称（不匹配）！"},
        {String.valueOf(VIGException.ERROR), "double quotes in the Expression is not symmetric " , "条件字句中的双引号不对称（不匹配）！"},
        {String.valueOf(VIGException.ERROR), "field in expression is not found " , "字段未找到错误！"},
        {String.valueOf(VIGException.ERROR), "operator in expression is not found " , "操作符号未找到！"},
        {String.valueOf(VIGException.ERROR), "comparor in expression is not found " , "比较符号未找到！"},
        {String.valueOf(VIGException.ERROR), "connector in expression is not found " , "连接符号未找到！"},
        {String.valueOf(VIGException.ERROR), "item is NOT validate" , "字段不合法！"}, 
        {String.valueOf(VIGException.ERROR), "Error hanppend when parsing item" , "item解析时出现异常！"}, 
        {String.valueOf(VIGException.ERROR), "vid is not validate in from clause" , "查询语句中的vid不合法！"},
        {String.valueOf(VIGException.ERROR), "Expression is not validate in from clause" , "表达式不合法！"},
        {String.valueOf(VIGException.ERROR), "the mapped physical table or temp table in from clause is not found " , "映射表或临时表未确定！"}
    } ;

    public ParserException(int type, String message, String occurentMethod, String occurentClass)
    {
        super(type, message, messageTable, occurentMethod, occurentClass);
    }
}
