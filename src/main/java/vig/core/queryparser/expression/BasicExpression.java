/*
 * Splits a basic arithmetic expression into parameters and the operators between them, and records
 * for each parameter the relation attribute parts it names. getBasicExpression rebuilds the text
 * with tables and attributes mapped through a FilterFactory, leaving quoted strings, "null",
 * listed constants and most numbers as literals. When referenceMode is 1 the mapped attributes are
 * stored as well, and after getBasicExpression has run getReference reports those instead of the
 * originals.
 */
package vig.core.queryparser.expression;

import vig.core.queryparser.conditionclause.ConditionParser;

public class BasicExpression {
    private String[][] attributes = null;
    /**
     * Allocated only in referenceMode 1; same indexing as attributes.
     */
    private String[][] replacedAttributes = null;
    private boolean converted = false;
    private String[] params = null;
    private String[] operators = null;
    private String expression = null;

    /**
     * Only set by getBasicExpression, so it is 0 before that runs; e.g. two params with an
     * attribute give 2, none with an attribute give -2.
     */
    private int type = 0;//1=含属性;-1=不含属性;多个参数时翻倍
    private int referenceMode = 0;

    public BasicExpression() {
    }

    public BasicExpression(String ExpressionStr, int referenceMode0) throws vig.core.exception.VIGException {
        referenceMode = referenceMode0;
        parseExpression(ExpressionStr, false);
    }

    /**
     * IgnoreSplit keeps the whole text as one parameter with no operators.
     */
    public BasicExpression(String ExpressionStr, int referenceMode0, boolean IgnoreSplit) throws vig.core.exception.VIGException {
        referenceMode = referenceMode0;
        parseExpression(ExpressionStr, IgnoreSplit);
    }

    //取出参数、运算符及其中的属性
    private void parseExpression(String BasicExpressionStr0, boolean IgnoreSplit) throws vig.core.exception.VIGException {
        if (BasicExpressionStr0 == null) return;
        //其实这个trim已经没用了
        BasicExpressionStr0.trim();

        expression = BasicExpressionStr0;
        String[] Params = null;
        String[] Operators = null;

        //单个表达式
        if (IgnoreSplit) {
            Params = new String[]{expression};
        } else {
            ConditionParser ContionParser = new ConditionParser();
            // Column 0 of the split holds the parameters, column 1 the operator following each.
            String[][] Items = ConditionParser.splitBasicExpressionByOperator(expression, ContionParser);
            Params = vig.core.util.StringUtil.getColumn(Items, 0);
            Operators = vig.core.util.StringUtil.getColumn(Items, 1);
        }
        if (Params != null && Params.length != 0) {
            params = Params;
        }
        if (Operators != null && Operators.length != 0) {
            operators = Operators;
        }
        // With no parameters attributes stays null, so getBasicExpression returns "" and
        // getReference returns null.
        if (params == null || params.length == 0) return;
        // Parallel to params; slots of literal parameters stay null.
        attributes = new String[params.length][];
        if (referenceMode == 1) {
            replacedAttributes = new String[params.length][];
        }

        for (int i = 0; i < params.length; i++) {
            String CurrentParam = params[i];
            if (CurrentParam == null || CurrentParam.equals("") || vig.core.util.StringUtil.isEqualIgnoreCase(CurrentParam, "null"))
                continue;
            if (ConditionParser.beenQuoted(CurrentParam)) continue;
            if (vig.core.util.StringUtil.isElementIgnoreCase(vig.core.queryparser.Constant.ConstantExpArray, CurrentParam))
                continue;
            storeAttributes(attributes, i, CurrentParam);
        }
    }

    /**
     * A parameter that parses as a number stays an attribute only if its father passes isEncode
     * and its son isSn, or it has no father and its son passes isEncode; otherwise the slot stays
     * null and it is treated as a constant.
     */
    private void storeAttributes(String[][] Attributes, int Index, String CurrentParam) {
        String[] Attribute = vig.core.queryparser.ParserAssistant.getRelationAttributes(CurrentParam);
        //数字常量不作为属性
        boolean Exception = false;
        if (vig.core.queryparser.ParserAssistant.isNumber(CurrentParam)) {
            String dad = vig.core.queryparser.ParserAssistant.getFather(Attribute);
            String son = vig.core.queryparser.ParserAssistant.getSelf(Attribute);
            if (!vig.core.util.Encode.isEncode(dad) || !vig.core.util.Encode.isSn(son)) {
                if (!(vig.core.util.StringUtil.isNullOrEmpty(dad) && vig.core.util.Encode.isEncode(son)))
                    Exception = true;//按常量处理
            }
        }
        if (!Exception) Attributes[Index] = Attribute;
    }

    private boolean hasAttributes(String[][] Attributes, int Index) {
        if (Attributes == null || Attributes[Index] == null) return false;
        return true;
    }

    /**
     * Attribute parameters get the grand-dad folded into the father, then the table and attribute
     * are mapped through the filter; in the From segment father and son form the table name and no
     * field is mapped. Other parameters go through FilterRuntimeEnv.
     */
    public String getBasicExpression(vig.core.queryparser.FilterFactory Filter) throws vig.core.exception.VIGException {
        String CurrentString = "";
        if (params == null || params.length == 0) return CurrentString;
        for (int i = 0; i < params.length; i++) {
            String ReplaceExpressionStr = null;
            String CurrentParam = params[i];
            if (hasAttributes(attributes, i)) {
                String[] Attribute = attributes[i];
                ReplaceExpressionStr = vig.core.queryparser.ParserAssistant.getGrandDad(Attribute);
                String Father = vig.core.queryparser.ParserAssistant.getFather(Attribute);
                if (!vig.core.util.StringUtil.isNullOrEmpty(ReplaceExpressionStr))
                    Father = vig.core.queryparser.ParserAssistant.composeIntegratedAttribute(ReplaceExpressionStr, Father);
                String Son = vig.core.queryparser.ParserAssistant.getSelf(Attribute);
                boolean TableOnly = false;
                if (Filter.getSegment().equalsIgnoreCase("From")) {
                    Father = vig.core.queryparser.ParserAssistant.composeIntegratedAttribute(Father, Son);
                    TableOnly = true;
                }
                ReplaceExpressionStr = Filter.replaceTable(Father);
                String ReplaceField = null;
                if (!TableOnly) {
                    ReplaceField = Filter.replaceAttribute(Father, Son);
                }
                //属性却取不到值,不加表名，去默认值。
                if (!TableOnly && vig.core.queryparser.ParserAssistant.isDefaultValueField(ReplaceField) || Filter.getReturnWhereSubSQL()) {
                    ReplaceExpressionStr = null;
                    Filter.setReturnWhereSubSQL(false);
                }

                ReplaceExpressionStr = vig.core.queryparser.ParserAssistant.composeIntegratedAttribute(ReplaceExpressionStr, ReplaceField);
                if (referenceMode == 1)
                    storeAttributes(replacedAttributes, i, ReplaceExpressionStr);

                if (Filter.getMaxToAlias() == 1)
                    ReplaceExpressionStr = Filter.getToAlias(ReplaceExpressionStr);
            } else
                ReplaceExpressionStr = Filter.FilterRuntimeEnv(CurrentParam);
            if (!vig.core.util.StringUtil.isNullOrEmpty(ReplaceExpressionStr)) {
                String Operator = "";
                // Parameter i is joined by operators[i-1], with "+" when no operator was recorded;
                // parameters that map to empty text are skipped.
                if (i > 0) {
                    if (operators != null && i - 1 < operators.length)
                        Operator = operators[i - 1];
                    else
                        Operator = "+";
                }
                CurrentString = vig.core.queryparser.ParserAssistant.appendToExpression(CurrentString, Operator, ReplaceExpressionStr);
            }
        }

        //获取类型：含属性为1，否则为-1；多个参数时翻倍
        if (vig.core.util.StringUtil.getEffectiveLength(attributes) > 0)
            type = 1;
        else
            type = -1;

        if (vig.core.util.StringUtil.getLength(params) > 1)
            type += type;
        converted = true;

        //若maxToAlias在这里去别名，最后返回
        if (Filter.getMaxToAlias() == 1)
            return Filter.getToAlias(CurrentString);
        return CurrentString;
    }

    public int getType() {
        return type;
    }

    public String[] getParams() {
        return params;
    }

    /**
     * Flattens the attribute rows of every parameter that has one, in parameter order.
     */
    public String[][] getReference() {
        String[][] References = null;
        if (params == null) return null;
        String[][] Attributes = attributes;
        if (converted && referenceMode != 0)
            Attributes = replacedAttributes;
        for (int i = 0; i < params.length; i++) {
            if (hasAttributes(Attributes, i)) {
                String[] Attribute = Attributes[i];
                References = vig.core.util.StringUtil.appendToArray(References, Attribute);
            }
        }
        return References;
    }
}
