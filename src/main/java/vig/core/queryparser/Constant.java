/*
 * Collects the lowercase SQL tokens the query parser matches against query text: clause keywords,
 * join kinds, comparison and arithmetic operators, function names, quoting characters and segment
 * labels. Arrays group related tokens so callers can scan a whole family at once. getKeyAnnotation
 * lazily fills a table that maps a few keywords to their space-padded and bracket-followed forms.
 * Several comparators carry their own surrounding spaces, so they match only as separate words.
 */
package vig.core.queryparser;

import java.util.Hashtable;

public class Constant {
    public static String StatementParameter = "?";		//Statement 的输入参数
    public static String Distinct = "distinct";
    public static String ItemDelim = ",";							//分割字符
    /**
     * Evaluated once at class initialization, giving ", "; assigning ItemDelim afterwards does not
     * change this value.
     */
    public static String ItemDelimSpace = ItemDelim + " ";
    public static String TableAttributeDelim = ".";  // 表.属性的分割字符
    public static String Select = "select";
    public static String From = "from";
    public static String OrderBy = "order by";
    public static String GroupBy = "group by";
    public static String Having = "having";
    public static String Where = "where";
    public static String JoinOn = "on";
    public static String UnionAll = "union all";
    public static String Union = "union";
    public static boolean constantExpPushDown = true;				//是否对常量表达式进行去除
    public static String Space = " ";
    public static String[] ConstantExpArray = {									// 常量表达式 使用在显示的字段表达式中的情况
            ConstantExp.TrueExp, ConstantExp.FalseExp, ConstantExp.NullExp,
    };

    public static String[] JoinArray = 		{ 													// Join 关键字
            Join.LeftJoin, Join.RightJoin, Join.FullJoin, Join.Join, Join.InnerJoin
    };
    /**
     * Holds both the plain forms and their negated forms, such as "in" and "not in". Entries like
     * " like ", " between " and " is not " include spaces, while "=", "<" and similar symbols do
     * not.
     */
    public static String[] ComparorArray = 	{													// 比较运算符 和 连接词（可能带括号）
            Comparor.EQUAL, Comparor.BIGGER_EQUAL, Comparor.BIGGER, Comparor.SMALLER, Comparor.SMALLER_EQUAL, Comparor.BIGGER_SMALLER, Comparor.NOT_EQUAL,
            Comparor.LIKE, Comparor.NOT_LIKE, Comparor.NOT, Comparor.BETWEEN, Comparor.IN, Comparor.EXIST, Comparor.IS, Comparor.ISNOT, Comparor.NOT_IN, Comparor.NOT_EXIST,
    };
    /**
     * "not exists" comes before "exists" and "not", so a scan in array order sees the longer
     * phrase before its parts.
     */
    public static String[] ComparorPrefix = { Comparor.NOT_EXIST, Comparor.EXIST, Comparor.NOT};// 比较运算符 前缀
    /**
     * Synchronized, so the first caller fills the table completely before any other caller can
     * read it. For example, "in" maps to {" in ", " in("}, and JoinOn maps to {" on ", " on("}.
     * Keys other than the six listed return null, and a null key makes Hashtable.get throw
     * NullPointerException. The stored array itself is returned, so changes a caller makes to it
     * show up in later calls.
     */
    public static synchronized String[] getKeyAnnotation(String key){									// getKeyAnnotation 将 支持的比较运算符分割为带遮罩的表达式列表。
        // An empty table marks the first call. keyAnnotations is declared below this method, but
        // static initializers finish before any call can run, so it is never null here.
        if(keyAnnotations.isEmpty()){
            keyAnnotations.put(JoinOn, new String[]{Space+JoinOn+Space, Space+JoinOn+Bracket.LeftBracket});
            keyAnnotations.put(Comparor.NOT, new String[]{Space+Comparor.NOT+Space, Space+Comparor.NOT+Bracket.LeftBracket});
            keyAnnotations.put(Comparor.EXIST, new String[]{Space+Comparor.EXIST+Space, Space+Comparor.EXIST+Bracket.LeftBracket});
            keyAnnotations.put(Comparor.NOT_EXIST, new String[]{Space+Comparor.NOT_EXIST+Space, Space+Comparor.NOT_EXIST+Bracket.LeftBracket});
            keyAnnotations.put(Comparor.IN, new String[]{Space+Comparor.IN+Space, Space+Comparor.IN+Bracket.LeftBracket});
            keyAnnotations.put(Comparor.NOT_IN, new String[]{Space+Comparor.NOT_IN+Space, Space+Comparor.NOT_IN+Bracket.LeftBracket});
        }
        return keyAnnotations.get(key);
    }
    private static Hashtable<String, String[]> keyAnnotations = new Hashtable<String, String[]>();
    /**
     * A subset of ComparorArray: "<>", "!=", IN, IS and every negated form are left out.
     */
    public static String[] SARGOperator = 	{ 												// sargable运算（只有这些条件才可以进行条件下推）
            Comparor.EQUAL, Comparor.BIGGER_EQUAL, Comparor.BIGGER, Comparor.SMALLER, Comparor.SMALLER_EQUAL, Comparor.LIKE, Comparor.BETWEEN,
    };
    /**
     * FUNPARAMDELIM has the same value as ItemDelim. BETWEENAND is the " and " that separates the
     * two bounds of a between.
     */
    public static String[] OperatorArray = 	{   											// 操作符的类型
            Operator.ADD, Operator.SUBTRACT, Operator.MULTIPLY, Operator.DIVIDE, Operator.FUNPARAMDELIM, Operator.BETWEENAND
    };
    public static String[] FunctionArray = 	{													//支持的函数的类型
            Function.SUM, Function.MIN, Function.MAX, Function.AVG, Function.CONCAT, Function.COUNT, Function.LOCATE, Function.LOWER, Function.UPPER,
            Function.DAY, Function.MONTH, Function.YEAR, Function.DATE, Function.SUBSTRING, Function.STR, Function.REPLACE, Function.SUBSTR, Function.TRIM,
            Function.ROUND, Function.DECODE, Function.COALESCE,
    };
    /**
     * A subset of FunctionArray. Each entry here also appears there.
     */
    public static String[] AggregateFunctionArray = 	{ 									// 聚集函数类型
            Function.SUM, Function.MIN, Function.MAX, Function.AVG, Function.COUNT,
    };
    /**
     * Only avg, min and max are listed, so sum and count are the aggregates absent from this list.
     */
    public static String[] NotPushDownAggregateFunctionArray = 	{ 							// 不进行下放的函数运算类型，由本身处理
            Function.AVG,Function.MIN, Function.MAX
    };
    /**
     * Fields declared in an interface are implicitly public, static and final, so every constant
     * in these nested interfaces is fixed.
     */
    public interface ConstantExp{
        public static String TrueExp = "true";
        public static String FalseExp = "false";
        public static String NullExp = "null";
    }

    public interface Comparor{
        public static String EQUAL = "=";
        public static String LIKE = " like ";
        public static String BIGGER_EQUAL = ">=";
        public static String BIGGER = ">";
        public static String SMALLER = "<";
        public static String SMALLER_EQUAL = "<=";
        public static String BIGGER_SMALLER = "<>";
        public static String NOT_EQUAL = "!=";
        public static String NOT_LIKE = " not like ";
        public static String NOT = "not";
        public static String BETWEEN = " between ";
        public static String IN = "in";
        public static String EXIST = "exists";
        public static String IS = " is ";
        public static String ISNOT = " is not ";
        /**
         * Evaluates to "not in" with a single space, so text with a different spacing between the
         * words will not equal it.
         */
        public static String NOT_IN = NOT + " " + IN;
        public static String NOT_EXIST = NOT + " " + EXIST;
    }
    public interface Bracket{
        public static String LeftBracket = "(";
        public static String RightBracket = ")";
    }
    public interface Operator{
        public static String ADD = "+";
        public static String SUBTRACT = "-";
        public static String MULTIPLY = "*";
        public static String DIVIDE = "/";
        public static String FUNPARAMDELIM = ",";
        /**
         * Padded with spaces, unlike Connector.AND, which is the bare word "and".
         */
        public static String BETWEENAND = " and ";
    }
    public interface Function{
        public static String SUM = "sum";
        public static String MIN = "min";
        public static String MAX = "max";
        public static String AVG = "avg";
        public static String CONCAT = "concat";
        public static String COUNT = "count";
        public static String LOCATE = "locate";
        public static String LOWER = "lower";
        public static String UPPER = "upper";
        public static String DAY = "day";
        public static String MONTH = "month";
        public static String YEAR = "year";
        public static String DATE = "date";
        public static String SUBSTRING = "substring";
        public static String STR = "str";
        public static String REPLACE = "replace";
        public static String SUBSTR = "substr";
        public static String TRIM = "trim";
        public static String ROUND = "round";
        public static String DECODE = "decode";
        public static String COALESCE = "coalesce";
    }

    public interface Join{
        public static String LeftJoin = "left join";
        public static String RightJoin = "right join";
        public static String FullJoin = "full join";
        public static String Join = "join";
        public static String InnerJoin = "inner join";
    }
    /**
     * Unpadded "and"/"or", separate from the padded " and " used for between bounds.
     */
    public interface Connector{
        public static String AND = "and";
        public static String OR = "or";
    }
    public interface Alias{
        /**
         * Spaces on both sides let it match only the standalone keyword, not "as" inside a name.
         */
        public static String Alias = " as ";
    }
    public interface Quote{
        /**
         * A doubled single quote is how standard SQL writes a literal quote inside a string.
         */
        public static String TwoSingleQuote = "''";
        public static String SingleQuote = "'";
        public static String DoubleQuote = "\"";
        public static String TwoDoubleQuote = "\"\"";
    }
    public interface Slash{
        public static String Slash = "/";
        public static String BackSlash = "\\";
        /**
         * As Java literals, BackSlash is one backslash character and TwoBackSlash is two.
         */
        public static String TwoBackSlash = "\\\\";
    }
    /**
     * Capitalized labels for the parts of a query, distinct from the lowercase SQL keywords held
     * in the top-level fields.
     */
    public interface Segment{
        public static String Item = "Item";
        public static String From = "From";
        public static String Where = "Where";
        public static String Order = "Order";
        public static String Group = "Group";
        public static String Having = "Having";
        public static String Join = "Join";
    }
    public interface Clob{
        public static String Clob = "clob";
        /**
         * Includes the parentheses, so it equals the full call text rather than just the function
         * name.
         */
        public static String EmptyClob = "empty_clob()";
    }
    public interface Blob{
        public static String Blob = "blob";
        public static String EmptyBlob = "empty_blob()";
    }
}
