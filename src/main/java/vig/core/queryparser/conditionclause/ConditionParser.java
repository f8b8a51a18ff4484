/*
 * Splits SQL-like WHERE conditions into parts at top-level connectors (and, or, with between…and
 * kept together), comparators, operators, outermost bracket groups or a delimiter the caller
 * gives. Each split works in two stages. First, setOuterBracketAndQuotePair or findOuterQuotePair
 * records the inclusive start and end index of each outermost bracket pair and each quoted
 * literal. Then moveToRecentEffectiveKeyWord searches for the next keyword and jumps past any hit
 * that falls inside one of those spans. The instance fields OuterBracketPair, OuterQuotePair and
 * CurrentOriginalString are shared state: the tables describe the string held in
 * CurrentOriginalString, and a repeated call with that same string reuses them without rescanning.
 * Unmatched quotes or brackets and empty parts raise ParserException.
 */
package vig.core.queryparser.conditionclause;

import java.util.Stack;

import vig.core.exception.ParserException;
import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.ParserAssistant;
import vig.core.util.StringUtil;

/**
 * 从查询语句的Where子句中提取条件表达式的语法分析类
 */

public class ConditionParser {

    /**
     * 是一个二维数组，存放条件表达式中最外层括号的开始位置和结束位置
     */
    public int[][] OuterBracketPair = null;

    /**
     * 是一个二维数组，存放条件表达式中最外层引号的开始位置和结束位置
     */
    public int[][] OuterQuotePair = null;

    /**
     * 表示条件表达式的比较符(<,>,=,<>)
     */
    public String Comparor = null;

    /**
     * 表示条件表达式的比较符(<,>,=,<>)左右两侧的表达式,例如：条件表达式 x<value2
     * 那么string0就等于'x'，string1就等于'value2'
     */
    public String[] LeftAndRigt = null;

    /**
     * 表示条件表达式的原字符串， 避免重复解析
     */
    public String CurrentOriginalString = null;

    /**
     * And/Or/Between 连接词
     */
    public String orDelim = " or" + " ".toLowerCase();
    /**
     * Each connector is padded with a space on both sides, giving " and ", so only whole words
     * between spaces match and words such as "band" do not; the searches run on lower-cased text,
     * so mixed-case connectors still match.
     */
    public String andDelim = " and" + " ".toLowerCase();
    public String betweenDelim = " between" + " ".toLowerCase();
    /**
     * Connector set for splitAggregateExpressionByConnector; whichever of the three occurs first
     * after the current position is taken.
     */
    public String[] ConnectorKeyWord = new String[]{andDelim, orDelim, betweenDelim};
    /**
     * Quotes and both brackets, scanned together by setOuterBracketAndQuotePair.
     */
    public String[] QuoteBracketKeyWord = new String[]{"'", "\"", "(", ")"};
    /**
     * Quotes only, scanned by findOuterQuotePair.
     */
    public String[] QuoteKeyWord = new String[]{"'", "\""};

    /**
     * Sets the cache key; null means the tables match no string, so the next scan starts afresh.
     */
    public void setCurrentOriginalString(String str) {
        CurrentOriginalString = str;
    }

    /**
     * Returns a new parser on each call, so each caller has its own tables and cache.
     */
    public static ConditionParser getInstance() {
        return new ConditionParser();
    }


    /**
     * 判断原字符串是否以where开头
     */
    public static boolean isStartWithWhere(String str) {
        // Null or empty input returns false.
        if (str == null || str.equals("")) {
            return false;
        }
        // Case and surrounding whitespace are ignored before the prefix test.
        str = str.toLowerCase().trim();
        if (str.startsWith(Constant.Where.toLowerCase())) {
            return true;
        }
        return false;
    }


    /**
     * 去除原字符串的where关键字
     */
    public static String trimWhere(String str) {
        // Drops exactly Constant.Where.length() characters after trimming without checking what
        // they are, so callers should first confirm the prefix with isStartWithWhere.
        str = str.trim();
        return StringUtil.getSubString(str, Constant.Where.length());
    }


    /**
     * <p>Description: 解析由and，or，Between 连接的聚合表达式，将其分割成多个条件表达式,即去除聚合表达式中的 and,or,Between操作符。可以
     * 方便用户分别取出各个条件表达式进行进一步拆分解析</p>
     *
     * @param aggregateExpression 如:str0=str1 and str2=str3
     * @return 返回一个二维数组，第一维存放被分割出来的条件表达式，第二维存放连接各个条件表达式的操作符
     */
    public synchronized String[][] splitAggregateExpressionByConnector(String aggregateExpression) throws VIGException {
        if (aggregateExpression == null)
            return null;
        // Fills or reuses the outermost bracket and quote tables for this string; they are merged
        // below so a connector inside parentheses or quotes is never split on.
        setOuterBracketAndQuotePair(aggregateExpression);
        // Holds the positions of pending between keywords; each one absorbs the next top-level
        // and, so "x between 1 and 5 and y=2" yields "x between 1 and 5" and "y=2" joined by
        // "and".
        Stack status = new Stack();
        String splitPart[] = null, splitChar[] = null;
        String splitPart_Tmp;
        int startIndex = 0;

        // Searching a lower-cased copy makes matching case-insensitive, while parts are cut from
        // the original so they keep their case; both strings share the same index positions.
        String lowerExpression = aggregateExpression.toLowerCase();
        int[][] bracketPair = StringUtil.appendToIntArray(OuterBracketPair, OuterQuotePair);

        int i = 0;
        while (i < lowerExpression.length()) {
            // Gives the index of the leading space of the next connector outside every span, or -1
            // when none remain, which ends the loop.
            i = moveToRecentEffectiveKeyWord(lowerExpression, i, bracketPair, ConnectorKeyWord);
            if (i < 0 || i > lowerExpression.length() - 1)
                break;
            if (lowerExpression.startsWith(orDelim, i)) {
                splitChar = StringUtil.appendToArray(splitChar, "or");
                // The part runs from just after the previous connector up to this connector's
                // leading space.
                splitPart_Tmp = StringUtil.getSubString(aggregateExpression, startIndex, i).trim();
                if (splitPart_Tmp == null || splitPart_Tmp.trim().equals("")) {
                    throw new ParserException(ParserException.PARSER_EXPRESSION_ERR, aggregateExpression + ": and/or\u8fde\u63a5\u7b26\u53f7\u95f4\u5b58\u5728\u7a7a\u7684\u8868\u8fbe\u5f0f\uff01",
                            "splitAggregateExpressionByConnector", this.getClass().getName());
                }
                // Moves i to the connector's last character: in "a=1 or b=2" the connector starts
                // at 3, i becomes 6 and startIndex 7, the start of "b=2", and the loop's i++
                // resumes the search there.
                i = moveToEndOfTakeOutString(i, orDelim.length());
                startIndex = i + 1;
                splitPart = StringUtil.appendToArray(splitPart, splitPart_Tmp);
            } else if (lowerExpression.startsWith(andDelim, i)) {
                // between ... and ... 中的and不作为连接符
                if (!status.isEmpty()) {
                    // This and closes the most recent between, so it stays inside the current part
                    // and no split happens.
                    status.pop();
                } else {
                    splitChar = StringUtil.appendToArray(splitChar, "and");
                    splitPart_Tmp = StringUtil.getSubString(aggregateExpression, startIndex, i).trim();
                    if (splitPart_Tmp == null || splitPart_Tmp.trim().equals("")) {
                        throw new ParserException(ParserException.PARSER_EXPRESSION_ERR, aggregateExpression + ": and/or\u8fde\u63a5\u7b26\u53f7\u95f4\u5b58\u5728\u7a7a\u7684\u8868\u8fbe\u5f0f\uff01",
                                "splitAggregateExpressionByConnector", this.getClass().getName());
                    }
                    i = moveToEndOfTakeOutString(i, andDelim.length());
                    startIndex = i + 1;
                    splitPart = StringUtil.appendToArray(splitPart, splitPart_Tmp);
                }
            } else if (lowerExpression.startsWith(betweenDelim, i)) {
                // Only the position is pushed; no part is cut at a between.
                status.push(String.valueOf(i));
                i = moveToEndOfTakeOutString(i, betweenDelim.length());
            }
            i++;
        }
        // The text after the last connector is the final part; with no connector at all it is the
        // whole trimmed input.
        splitPart_Tmp = StringUtil.getSubString(aggregateExpression, startIndex).trim();
        // A trailing connector with nothing after it is rejected; with no connector an empty tail
        // is still appended as the single part.
        if (splitChar != null && splitChar.length > 0 && (splitPart_Tmp == null || splitPart_Tmp.equals("")))
            throw new ParserException(ParserException.PARSER_EXPRESSION_ERR, aggregateExpression + ": and/or\u8fde\u63a5\u7b26\u53f7\u540e\u9762\u5b58\u5728\u7a7a\u7684\u8868\u8fbe\u5f0f\uff01",
                    "splitAggregateExpressionByConnector", this.getClass().getName());
        splitPart = StringUtil.appendToArray(splitPart, splitPart_Tmp);
        return StringUtil.parallelToArray(splitPart, splitChar);
    }


    /**
     * <p>Description: 得到条件表达式的比较符(<,>,=,<>)和左右两侧的表达式,例如：条件表达式 x<value2 那么BasisString0就等于'x'，BasisString1就等于'value2'</p>
     */
    public synchronized String[][] splitAggregateExpressionByComparor(String aggregateExpression) throws VIGException {
        if (aggregateExpression == null)
            return null;
        setOuterBracketAndQuotePair(aggregateExpression);
        // Comparators inside parentheses or quotes are skipped, so in "f(a=b)=c" the '=' at 3 lies
        // in span [1,5] and only the '=' at 6 splits.
        int[][] bracketPair = StringUtil.appendToIntArray(OuterBracketPair, OuterQuotePair);
        String[][] BasisString = splitByDelimArray(aggregateExpression, Constant.ComparorArray, bracketPair);
        if (BasisString != null && BasisString.length > 2)
            throw new ParserException(ParserException.PARSER_EXPRESSION_ERR, aggregateExpression + ": \u7f3a\u5c11\u8fde\u63a5\u7b26\u53f7\uff01",
                    "splitAggregateExpressionByComparor", this.getClass().getName());
        return BasisString;
    }


    /**
     * 解析含有括号、函数等语法元素的聚合表达式 如：(substr(aa,3)='str') and qq=2
     *
     * @param aggregateExpression 聚合表达式
     * @return 每个最外层括号对应的元素及其间的连接符
     * @throws VIGException
     */
    public synchronized String[][] splitAggregateExpressionByBracket(String aggregateExpression) throws VIGException {
        if (aggregateExpression == null)
            return null;
        setOuterBracketAndQuotePair(aggregateExpression);
        // With no outermost brackets the whole expression becomes one row whose other entries are
        // null, and there are no connectors.
        if (OuterBracketPair == null || OuterBracketPair.length == 0) {
            String[][] splitPart = new String[1][];
            splitPart[0] = new String[]{aggregateExpression, null, null, null};
            String[] splitChar = null;
            return StringUtil.parallelToArray(splitPart, splitChar);
        }
        String[][] splitPart = null;
        String[] splitChar = null;
        int startIndex = 0;
        // Each pass handles one outermost bracket group, left to right, and cuts the text from
        // startIndex up to it into that group's row.
        for (int i = 0; i < OuterBracketPair.length; i++) {
            int bracketstart = OuterBracketPair[i][0];
            int bracketend = OuterBracketPair[i][1];
            // Pairs with a negative index are skipped without moving startIndex.
            if (bracketend < 0 || bracketstart < 0)
                continue;
            // The group text includes both parentheses.
            String bracketstr = StringUtil.getSubString(aggregateExpression, bracketstart, bracketend + 1);
            // Picks a function name written just before '(' from Constant.FunctionArray, so for
            // "substr(aa,3)" the name stays with its argument list instead of landing in the front
            // text.
            String operator = getFunctionString(aggregateExpression, bracketstart);
            // The front text ends where the function name starts.
            String frontStr = StringUtil.getSubString(aggregateExpression, startIndex, bracketstart - operator.length());
            String frontCon = "";
            String splitChar_Tmp;
            if (frontStr != null && !frontStr.trim().equals("")) {
                // An operator at the end of the front text, searched backwards from its last
                // character, is split off as frontCon and removed from frontStr.
                frontCon = getOperatorString(frontStr, frontStr.length(), false);
                frontStr = StringUtil.getSubString(frontStr, 0, frontStr.length() - frontCon.length());
            }
            String backStr = "";
            String backCon = "";
            // Only the last group takes the operator and text that follow it; for earlier groups
            // that text becomes the next row's front text.
            if (i == OuterBracketPair.length - 1) {//最后一个括号的情况
                backCon = getOperatorString(aggregateExpression, bracketend, true);
                backStr = StringUtil.getSubString(aggregateExpression, bracketend + 1 + backCon.length());
            }
            //加上操作符号的语法检验
            if (!ParserAssistant.checkParamConnectorValidate(frontStr.trim(), frontCon) || !ParserAssistant.checkParamConnectorValidate(backStr.trim(), backCon)) {
                // Both sides are checked as operand and operator pairs by ParserAssistant; a
                // failure is reported against the text from startIndex onward.
                throw new ParserException(ParserException.PARSER_EXPRESSION_ERR, StringUtil.getSubString(aggregateExpression, startIndex) + ": \u7f3a\u5c11\u8fde\u63a5\u7b26\u53f7\uff01",
                        "splitAggregateExpressionByBracket", this.getClass().getName());
            }
            // Row layout: group text, function name, front text, front operator, back text, back
            // operator; the last two stay empty except for the final group.
            String[] splitPart_Tmp = new String[]{bracketstr, operator, frontStr, frontCon, backStr, backCon};
            // Between two groups an operator must follow the closing bracket; it is recorded as
            // the connector and startIndex moves past it.
            if (i < OuterBracketPair.length - 1) {
                splitChar_Tmp = getOperatorString(aggregateExpression, bracketend, true).trim();
                if (splitChar_Tmp == null || splitChar_Tmp.equals(""))
                    throw new ParserException(ParserException.PARSER_EXPRESSION_ERR, aggregateExpression + ": \u7f3a\u5c11\u8fde\u63a5\u7b26\u53f7\uff01",
                            "splitAggregateExpressionByBracket", this.getClass().getName());
                // The offset uses the operator string's length as returned, before the trim
                // applied to the recorded connector.
                startIndex = bracketend + (getOperatorString(aggregateExpression, bracketend, true)).length() + 1;
                splitChar = StringUtil.appendToArray(splitChar, splitChar_Tmp);
            }
            splitPart = StringUtil.appendToArray(splitPart, splitPart_Tmp);
        }
        return StringUtil.parallelToArray(splitPart, splitChar);
    }


    /**
     * <p>Description: 由给出的原字符串，找出其最外层的圆括号'(' ')'及引号的各自的位置 </p>
     */
    public void setOuterBracketAndQuotePair(String str) throws VIGException {
        // Empty input clears both tables and CurrentOriginalString.
        if (str == null || str.equals("")) {
            setCurrentOriginalString(null);
            OuterBracketPair = null;
            OuterQuotePair = null;
            return;
        }
        // Cache hit: the tables already describe this exact string.
        if (StringUtil.isEqual(CurrentOriginalString, str))
            return;
        // Tables and cache key are cleared before scanning, so if a ParserException is thrown
        // midway they stay empty rather than describing another string.
        setCurrentOriginalString(null);
        OuterBracketPair = null;
        OuterQuotePair = null;
        // Holds the indexes of '(' not yet closed; its size is the current nesting depth.
        Stack status = new Stack();
        for (int i = 0; i < str.length(); i++) {
//			解决查询条件中含有引号的问题  			转义字符不处理  
            i = findEarliestKeyWordIndex(str, i, QuoteBracketKeyWord);
//			如果要寻求的关键字已经是被转义了,则忽略
            if (StringUtil.beenEscaped(str, i))
                continue;
            // Leaves the loop when no quote or bracket remains.
            if (i < 0 || i > str.length() - 1)
                break;
            // Quotes are handled before brackets, and the scan jumps past the closing quote, so a
            // bracket inside a literal such as 'a(b' is never counted.
            if ("'".equals(String.valueOf(str.charAt(i))) || "\"".equals(String.valueOf(str.charAt(i)))) {
//			遇到两个连续的引号
                if (str.startsWith("''", i) || str.startsWith("\"\"", i)) {
                    // A doubled quote is an empty or embedded literal: i moves to its second
                    // character and the loop's i++ passes both, and no span is recorded.
                    i = i + "''".length() - 1;
//				遇到单引号
                } else if ("'".equals(String.valueOf(str.charAt(i)))) {
                    // Finds the next unescaped matching quote; -1 when there is none, which fails
                    // the check below.
                    int endOfSingleQuote = moveToNoEscapeNextChar(str, i, str.charAt(i));
                    if (endOfSingleQuote <= i || endOfSingleQuote >= str.length())
                        throw new ParserException(ParserException.SINGLEQUOTE_NO_MATCH, str + ": \u4e2d\u5355\u5f15\u53f7\u4e0d\u5339\u914d\uff01",
                                "setOuterBracketAndQuotePair", this.getClass().getName());
                    // Quote spans are recorded at every bracket depth, not only at the outermost
                    // level.
                    OuterQuotePair = StringUtil.appendToIntArray(OuterQuotePair, new int[]{i, endOfSingleQuote});
                    i = endOfSingleQuote;
//				遇到双引号
                } else {
                    int endOfDoubleQuote = moveToNoEscapeNextChar(str, i, str.charAt(i));
                    if (endOfDoubleQuote <= i || endOfDoubleQuote >= str.length())
                        throw new ParserException(ParserException.DOUBLEQUOTE_NO_MATCH, str + ": \u4e2d\u53cc\u5f15\u53f7\u4e0d\u5339\u914d\uff01",
                                "setOuterBracketAndQuotePair", this.getClass().getName());
                    OuterQuotePair = StringUtil.appendToIntArray(OuterQuotePair, new int[]{i, endOfDoubleQuote});
                    i = endOfDoubleQuote;
                }
                continue;
            }
            if ("(".equals(String.valueOf(str.charAt(i)))) {
                // The position is stored as a string and parsed back on the pop.
                status.push(String.valueOf(i));
                continue;
            } else if (")".equals(String.valueOf(str.charAt(i)))) {
                // A ')' with no open '(' fails at once.
                if (status.isEmpty()) {
                    throw new ParserException(ParserException.BRACKET_NO_MATCH, str + ": \u4e2d\u62ec\u53f7\u4e0d\u5339\u914d\uff01",
                            "setOuterBracketAndQuotePair", this.getClass().getName());
                }
                int bracketStart = StringUtil.parseInt((String) status.pop());
                // Only when the stack is empty after the pop is the pair outermost: "(a) and
                // (b(c))" records [0,2] and [8,13], while the inner (c) is not recorded.
                if (status.isEmpty()) {
                    OuterBracketPair = StringUtil.appendToIntArray(OuterBracketPair, new int[]{bracketStart, i});
                }
            }
        }

//		检查是否存在未匹配的左括号
        if (!status.isEmpty()) {
            throw new ParserException(ParserException.BRACKET_NO_MATCH, str + ": \u4e2d\u5de6\u62ec\u53f7\u53ef\u80fd\u591a\u4f59\u5bfc\u81f4\u4e0d\u5339\u914d\uff01",
                    "setOuterBracketAndQuotePair", this.getClass().getName());
        }
        // The cache key is set only after a complete, successful scan.
        setCurrentOriginalString(str);

    }


    /**
     * 查找由str字符串中，最外层的引号的位置信息
     */
    public int[][] findOuterQuotePair(String str) throws VIGException {
        // Empty input gives a zero-length table; a string without quotes gives null.
        if (str == null || str.equals("")) {
            return new int[0][];
        } else if (StringUtil.isEqual(CurrentOriginalString, str)) {
            return OuterQuotePair;
        }
        int[][] quotePair = null;
        for (int i = 0; i < str.length(); i++) {
//			解决查询条件中含有引号的问题  			转义字符不处理  
            i = findEarliestKeyWordIndex(str, i, QuoteKeyWord);
//			如果要寻求的关键字已经是被转义了,则继续找其他位置的关键字
            if (StringUtil.beenEscaped(str, i)) {
                continue;
            }
            if (i < 0 || i > str.length() - 1) {
                break;
            }
            // Positions that do not hold a quote character are passed over.
            if (!"'".equals(String.valueOf(str.charAt(i)))
                    && !"\"".equals(String.valueOf(str.charAt(i)))) {
                continue;
            }
//			遇到两个连续的单引号或双引号
            if (str.startsWith("''", i)
                    || str.startsWith("\"\"", i)) {
                // A doubled quote is stepped over as a whole, as in setOuterBracketAndQuotePair.
                i = i + "''".length() - 1;
                continue;
//				遇到单引号
            } else if ("'".equals(String.valueOf(str.charAt(i)))) {
                int endOfSingleQuote = moveToNoEscapeNextChar(str, i, str.charAt(i));
                if (endOfSingleQuote <= i || endOfSingleQuote >= str.length()) {
                    throw new ParserException(ParserException.SINGLEQUOTE_NO_MATCH,
                            str + ": \u4e2d\u5355\u5f15\u53f7\u4e0d\u5339\u914d\uff01", "findOuterQuotePair", this.getClass().getName());
                }
                // Pairs are collected in a local table. This method neither changes OuterQuotePair
                // nor updates CurrentOriginalString.
                quotePair = StringUtil.appendToIntArray(quotePair, new int[]{i, endOfSingleQuote});
                i = endOfSingleQuote;
//				遇到双引号
            } else {
                int endOfDoubleQuote = moveToNoEscapeNextChar(str, i, str.charAt(i));
                if (endOfDoubleQuote <= i || endOfDoubleQuote >= str.length()) {
                    throw new ParserException(ParserException.DOUBLEQUOTE_NO_MATCH,
                            str + ": \u4e2d\u53cc\u5f15\u53f7\u4e0d\u5339\u914d\uff01", "findOuterQuotePair", this.getClass().getName());
                }
                quotePair = StringUtil.appendToIntArray(quotePair, new int[]{i, endOfDoubleQuote});
                i = endOfDoubleQuote;
            }
            continue;
        }
        return quotePair;
    }


    /**
     * Returns beginIndex, or the first index after the inclusive span that contains it; the
     * recursion follows chains of touching spans, so spans [0,2] and [3,5] take index 1 to 3 and
     * then to 6. A negative start is treated as 0, and with no spans the index is returned
     * unchanged.
     */
    public static int moveToEffectiveIndex(int effectiveIndexPair[][], int beginIndex) {
        if (beginIndex < 0)
            beginIndex = 0;
        if (effectiveIndexPair == null || effectiveIndexPair.length == 0)
            return beginIndex;
        for (int i = 0; i < effectiveIndexPair.length; i++) {
            if (beginIndex >= effectiveIndexPair[i][0] && beginIndex <= effectiveIndexPair[i][1])
                return moveToEffectiveIndex(effectiveIndexPair, effectiveIndexPair[i][1] + 1);
        }
        return beginIndex;
    }


    /**
     * Returns the index of the last character of a token of the given length starting at
     * startIndex, e.g. (3, 4) gives 6; a length of zero or less gives startIndex itself. Callers
     * then start the next part one past this index.
     */
    public static int moveToEndOfTakeOutString(int startIndex, int takeOutStrLength) {
        if (takeOutStrLength > 0)
            takeOutStrLength--;
        else
            takeOutStrLength = 0;
        return startIndex + takeOutStrLength;
    }


    /**
     * Returns the next quoteChar after fromIndex that StringUtil.beenEscaped does not report as
     * escaped, recursing past escaped ones; -1 when there is none, which callers treat as an
     * unmatched quote.
     */
    public static int moveToNoEscapeNextChar(String str, int fromIndex, int quoteChar) {
        int nextQuoteIndex = str.indexOf(quoteChar, fromIndex + 1);
        if (nextQuoteIndex != -1 && StringUtil.beenEscaped(str, nextQuoteIndex)) {
            return moveToNoEscapeNextChar(str, nextQuoteIndex, quoteChar);
        }
        return nextQuoteIndex;
    }


    /**
     * Finds the next keyword at or after fromIndex that is not inside any span; a hit inside a
     * span restarts the search just after that span. For "(a or b) or c" with span [0,7], the " or
     * " at 2 is skipped and the one at 8 is returned; -1 when none is left.
     */
    public static int moveToRecentEffectiveKeyWord(String str, int fromIndex, int[][] effectiveIndexPair, String keyWordArray[]) {

        int keyWordIndex = findEarliestKeyWordIndex(str, fromIndex, keyWordArray);
        if (keyWordIndex < 0 || keyWordIndex > str.length() - 1) {
            return -1;
        }
        int effectiveIndex = moveToEffectiveIndex(effectiveIndexPair, keyWordIndex);
        if (effectiveIndex < 0 || effectiveIndex > str.length() - 1) {
            return -1;
        }
        if (keyWordIndex == effectiveIndex) {
            return keyWordIndex;
        }
        // 关键字位于括号或引号内，从其后继续寻找
        return moveToRecentEffectiveKeyWord(str, effectiveIndex, effectiveIndexPair, keyWordArray);
    }


    /**
     * 找出所有关键字中最先开始的关键字.从str的fromIndex开始寻找
     *
     * @param str      原字符串
     * @param fromIndex 指定寻找的起始位置
     * @param keyWordArray 词法词数组
     *
     */
    private static int findEarliestKeyWordIndex(String str, int fromIndex, String keyWordArray[]) {
        // With no keywords the start position is returned as is.
        if (keyWordArray == null || keyWordArray.length == 0) {
            return fromIndex;
        }
        // The string length marks "nothing found yet" and is replaced by any earlier match.
        int fixedKeyWordIndex = str.length();
        boolean findKeyWord = false;
        for (int i = 0; i < keyWordArray.length; i++) {
            String sameKeyWordArray[];
//			有些关键字具有相同的意义
            if (StringUtil.isNull(sameKeyWordArray = Constant.getKeyAnnotation(keyWordArray[i])))
                sameKeyWordArray = new String[]{keyWordArray[i]};
//			取出相同意义的一组关键字，进行比较
            for (int j = 0; j < sameKeyWordArray.length; j++) {
                // Every spelling in a keyword group competes for the earliest position strictly
                // after fromIndex.
                int index = str.indexOf(sameKeyWordArray[j], fromIndex);
//				未找到关键字时，若去掉首字符的关键字出现在fromIndex之后，则视为无效
                if (index < 0
                        && sameKeyWordArray.length > 1)
                    if ((index = str.indexOf(StringUtil.getSubString(sameKeyWordArray[j], 1), fromIndex)) > 0) {
                        index = -1;
                    }

                if (index > fromIndex && index < fixedKeyWordIndex) {
                    fixedKeyWordIndex = index;
                    findKeyWord = true;
                }
//				找到的关键字处于fromIndex那个位置则，停止继续寻找。
                if (index == fromIndex) {
                    return index;
                }
            }
        }
        // Returns -1 when no keyword occurs after fromIndex.
        if (findKeyWord == false)
            return -1;
        return fixedKeyWordIndex;
    }

    /**
     * Searches backwards from the character just before index for an entry of
     * Constant.FunctionArray; splitAggregateExpressionByBracket passes the position of '(', so
     * that bracket itself is excluded.
     */
    public static String getFunctionString(String str, int index) {
        return ParserAssistant.getEffectiveSign(str, Constant.FunctionArray, index - 1, false);
    }


    public static String getOperatorString(String str, int i, boolean isForward) {
        // The search starts one character beyond i in the chosen direction, so the character at i,
        // typically a bracket, never becomes part of the result.
        int index = isForward ? i + 1 : i - 1;
        return ParserAssistant.getEffectiveSign(str, Constant.OperatorArray, index, isForward);
    }


    /**
     * Reads which entry of keyWord appears going forward from startIndex; splitByDelimArray uses
     * it to learn the exact delimiter text at a match.
     */
    public static String getSyntaxWordString(String str, String keyWord[], int startIndex) {
        return ParserAssistant.getEffectiveSign(str, keyWord, startIndex, true);
    }


    public static boolean beenQuoted(String str) throws VIGException {
        // Null or empty input counts as quoted.
        if (str == null || str.equals("")) {
            return true;
        }
        if (ParserAssistant.singleQuoted(str) || ParserAssistant.doubleQuoted(str)) {
            // A bare pair of quotes counts as quoted.
            if (str.trim().equals("''") || str.trim().equals("\"\"")) {
                return true;
            }
            // A fresh parser keeps this check from touching any caller's tables.
            ConditionParser cp = new ConditionParser();
            int[][] strOuterQuotePair = cp.findOuterQuotePair(str);

            // True only when a single quote span covers everything from the first to the last
            // character; "'a'||'b'" yields two spans and fails.
            if (strOuterQuotePair != null && strOuterQuotePair.length == 1
                    && strOuterQuotePair[0][0] == 0
                    && strOuterQuotePair[0][1] == str.length() - 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * whether the str was bracketed by a pair of brackets like: (/(/ /(/ / / )/ ) ).
     *
     * @param str
     * @param cp
     * @return
     */
    public static boolean haveBeenBracketed(String str, ConditionParser cp) throws VIGException {
        if (str == null || str.equals("")) {
            return false;
        }
        // Cheap end-character checks run before the full scan.
        if (!ParserAssistant.startWith(str, "(") || !ParserAssistant.endWith(str, ")"))
            return false;
        // Side effect: cp's tables and cache key now describe str.
        cp.setOuterBracketAndQuotePair(str);
        // Exactly one outermost pair is required; "(a)and(b)" starts and ends with brackets but
        // has two.
        if (cp.OuterBracketPair == null || cp.OuterBracketPair.length != 1)
            return false;
        return true;
    }

    /**
     * 去除外围的一层括号，并且进行递归除去多余的一层括号
     */
    public static String trimBracketPair(String str, ConditionParser cp) throws VIGException {
        // Peels one layer per recursion, so "((a=1))" becomes "(a=1)" and then "a=1"; it stops
        // once the string is not wrapped in one outermost pair, leaving cp's tables describing the
        // last string checked.
        if (haveBeenBracketed(str, cp)) {
            return trimBracketPair(StringUtil.getSubString(str, 1, str.length() - 1), cp);
        }
        return str;
    }


    /**
     * Splits str at each delimiter from delimArray that lies outside the given spans, collecting
     * the parts and the delimiters between them; being static synchronized, it locks the class and
     * runs one at a time with the other static synchronized methods.
     */
    public static synchronized String[][] splitByDelimArray(String str, String[] delimArray, int outerBracketPair[][]) throws VIGException {
        if (str == null)
            return null;
        String splitPart[] = null, splitChar[] = null;
        String splitPart_Tmp;
        int startIndex = 0;
        // The search uses the lower-cased copy while parts and delimiter text come from the
        // original at the same positions.
        String lowerStr = str.toLowerCase();
        for (int i = 0; i < lowerStr.length(); i++) {
            i = moveToRecentEffectiveKeyWord(lowerStr, i, outerBracketPair, delimArray);
            if (i < 0 || i > lowerStr.length() - 1)
                break;
            String splitElement;
            // The exact delimiter text at i is read from the original string; when none is
            // recognised there, the position is skipped and the search continues from the next
            // character.
            if ((splitElement = getSyntaxWordString(str, delimArray, i)) == null || splitElement.length() <= 0)
                continue;
            splitChar = StringUtil.appendToArray(splitChar, splitElement);
            splitPart_Tmp = StringUtil.trim(StringUtil.getSubString(str, startIndex, i));
            // An empty part before a delimiter is an error unless the whole input is "*".
            if (!str.trim().equals("*") && (splitPart_Tmp == null || splitPart_Tmp.equals("")))
                throw new ParserException(ParserException.PARSER_EXPRESSION_ERR, str + ": \u8868\u8fbe\u5f0f\u4e0d\u5408\u6cd5\uff01", "splitByDelimArray", "ConditionParser");
            splitPart = StringUtil.appendToArray(splitPart, splitPart_Tmp);
            // With "a,b" and delimiter "," the match at 1 gives part "a", i stays 1, startIndex
            // becomes 2, and the tail "b" is added after the loop.
            i = moveToEndOfTakeOutString(i, splitElement.length());
            startIndex = i + 1;
        }
        splitPart_Tmp = StringUtil.trim(StringUtil.getSubString(str, startIndex));
        if (splitChar != null && splitChar.length > 0
                && (splitPart_Tmp == null || splitPart_Tmp.equals("")))
            throw new ParserException(ParserException.PARSER_EXPRESSION_ERR, str + ": \u8fde\u63a5\u7b26\u53f7\u540e\u9762\u5b58\u5728\u7a7a\u7684\u8868\u8fbe\u5f0f\uff01",
                    "splitByDelimArray", "ConditionParser");
        splitPart = StringUtil.appendToArray(splitPart, splitPart_Tmp);
        return StringUtil.parallelToArray(splitPart, splitChar);
    }

    public static synchronized String[][] splitExpressionByComparor(String expression, ConditionParser cp) throws VIGException {
        // Only quote spans are skipped here, so comparators inside parentheses also split, unlike
        // in splitAggregateExpressionByComparor; the quote table comes from cp's cache when cp
        // last scanned this same string.
        return splitByDelimArray(expression, Constant.ComparorArray, cp.findOuterQuotePair(expression));

    }

    public static synchronized String[][] splitBasicExpressionByOperator(String expression, ConditionParser cp) throws VIGException {
        if (expression == null)
            return null;
        // The same quote-only skipping as above, with Constant.OperatorArray as delimiters.
        return splitByDelimArray(expression, Constant.OperatorArray, cp.findOuterQuotePair(expression));

    }

    /**
     * 若分割出的单个元素是由括号而形成的单个最小元素，则最小元素的表达式不处理
     *
     * @param aggregateExpression 拆分的聚合函数表达式
     * @param delim          分隔符
     * @return 分隔符分拆后的出的具体列的信息
     */
    public static String[] splitExpression(String aggregateExpression, String delim) {

        if (StringUtil.isNullOrEmpty(aggregateExpression)) {
            return null;
        }
        try {
            // Uses a fresh parser and only its bracket table, so a delimiter inside parentheses is
            // kept: "f(a,b),c" split on "," gives "f(a,b)" and "c".
            ConditionParser conditionParser = new ConditionParser();
            conditionParser.setOuterBracketAndQuotePair(aggregateExpression);
            int[][] bracketPairs = conditionParser.OuterBracketPair;
            String temp[][] = splitByDelimArray(aggregateExpression, new String[]{delim}, bracketPairs);
            // Keeps column 0 of the split result.
            String[] columnSets = StringUtil.getColumn(temp, 0);
            return columnSets;
        } catch (VIGException e) {
            // A parse error is printed and reported as null, the same value returned for empty
            // input.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断aggregateExpression是不是一个聚合表达式还是单一表达式，判断依据主要是在解析时候，最外层是否有括号
     */
    public boolean isSingleExpression(String aggregateExpression) throws VIGException {
        // Refreshes this parser's tables for the string; the result is true when there is no
        // outermost bracket pair, so "a=1 and b=2" counts as single and "not (userid like '1%')"
        // does not.
        setOuterBracketAndQuotePair(aggregateExpression);
        if (this.OuterBracketPair == null || this.OuterBracketPair.length == 0)
            return true;
        return false;
    }

    public static synchronized boolean isSingleBasicExpression(String aggregateExpression) throws VIGException {
        // Null or empty input counts as single.
        if (aggregateExpression == null || aggregateExpression.equals(""))
            return true;
        String comparor[] = Constant.ComparorArray;
        // A plain substring test with no span skipping, so a comparator inside a quoted literal
        // such as "'a=b'" also gives false.
        for (int i = 0; i < comparor.length; i++)
            if (aggregateExpression.indexOf(comparor[i]) != -1)
                return false;
        return true;
    }

    public static synchronized boolean isSingleAttribute(String aggregateExpression) throws VIGException {
        if (aggregateExpression == null || aggregateExpression.equals(""))
            return true;
        String[] operator = Constant.OperatorArray;
        // The same plain substring test, against Constant.OperatorArray.
        for (int i = 0; i < operator.length; i++)
            if (aggregateExpression.indexOf(operator[i]) != -1)
                return false;
        return true;
    }

    public static void main(String[] args) throws Exception {
        // Runs isSingleExpression on a sample with one outermost bracket pair; the result is
        // discarded.
        ConditionParser cp = getInstance();
        cp.isSingleExpression("not (userid like '1%')");
    }

}
