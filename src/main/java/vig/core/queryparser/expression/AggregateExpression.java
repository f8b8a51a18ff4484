/*
 * Parses an expression string into a tree and rebuilds it as SQL text through a FilterFactory. The
 * text loses any outer bracket pair and is then split by and/or connectors, or else by comparison
 * operators, or else by brackets into aggregate-function items. Each piece becomes a plain
 * Expression child or a nested AggregateExpression. getExpression composes the children's text
 * once and caches it as the parsed expression, and composeExpression wraps that text with the
 * function name and the left and right operands. checkPutDownSource decides once, and caches,
 * whether every referenced attribute shares one source table; if so, getExpression returns empty
 * text and getPutDownExpression hands out the cached text with that table, so getPutDownExpression
 * returns null until getExpression has run.
 */
package vig.core.queryparser.expression;

import java.util.ArrayList;

import vig.core.queryparser.conditionclause.ConditionParser;

public class AggregateExpression extends Expression {
    /**
     * Child expressions in source order; child i is joined to child i-1 by connectors[i-1] (see
     * getConnector).
     */
    private ArrayList children = new ArrayList();
    private ArrayList connectors = new ArrayList();  //连接符(and or)
    /**
     * isConnectedByAndOr reports true only for mode 0.
     */
    private int splitMode = 0; //表达式的拆分方式：0连接符，1比较符，2括号

    /**
     * Filled only by the six-cell row constructor; composeExpression places it after the left
     * operand text.
     */
    public String leftOperator = null;  //这个是得到这个个表达式的左操作符
    public String rigtOperator = null;		//这个是得到这个个表达式的右操作符

    //聚合函数
    public String function = null;
    //聚合函数参数是否是*的标识
    public boolean isAsteriskExpression = false;

    /**
     * Set when the trimmed text was wrapped in one outer bracket pair; the pair is removed before
     * splitting and re-added at the end of getExpression.
     */
    public boolean appendBracket = false; //这是说是否需要加一个括号

    //是否可下推
    private boolean putDownMode = false;
    private boolean putDownResolved = false; //下推判断是否已完成
    private boolean putDownSingleSource = false; //下推判断的结果
    /**
     * The single source table found by checkPutDownSource, appended after the expression text in
     * put-down rows.
     */
    private String[] putDownSourceTable = null;
    /**
     * Set by composeExpression to the composed function text followed by the rows of
     * getReference(0).
     */
    private String[][] pushDownItems = null;//聚合函数表达式及其引用

    private AggregateExpression() {
    }

    /**
     * Builds one aggregate item from a six-cell bracket-split row: cell 0 the argument text, 1 the
     * function, 2 and 4 the left and right operand text, 3 and 5 their operators. Any other row
     * length leaves the object empty. With a function and a bracketed asterisk argument, as in
     * count(*), the argument is marked as asterisk and no children are parsed.
     */
    private AggregateExpression(boolean Convert, String[] Items, boolean ExpressionPutDownMode0, boolean ReturnNullNoTable0, int FilterReference0) throws vig.core.exception.VIGException {
        if ((Items == null) || (Items.length != 6))
            return;
        setForceWorkMode(Convert);
        setSubPutDown(ExpressionPutDownMode0);
        setReturnNullNoTable(ReturnNullNoTable0);
        setFilterReference(FilterReference0);
        function = Items[1];
        leftBasicExpression = new BasicExpression(Items[2], getFilterReference());
        leftOperator = Items[3];
        rigtBasicExpression = new BasicExpression(Items[4], getFilterReference());
        rigtOperator = Items[5];
        if ((function != null) && (!function.equals(""))) {
            if (vig.core.queryparser.ParserAssistant.isBracketedAsterisk(Items[0])) {
                isAsteriskExpression = true;
                setLeftExpression("", true);
                return;
            }
        }
        setLeftExpression(Items[0], false);
    }


    /**
     * Used for nested pieces; the parent's put-down mode is passed on through setSubPutDown.
     */
    private AggregateExpression(boolean Convert, String ExpressionStr, boolean ExpressionPutDownMode0, boolean ReturnNullNoTable0, int FilterReference0) throws vig.core.exception.VIGException {
        setForceWorkMode(Convert);
        setSubPutDown(ExpressionPutDownMode0);
        setReturnNullNoTable(ReturnNullNoTable0);
        setFilterReference(FilterReference0);
        setLeftExpression(ExpressionStr, false);
    }

    /**
     * Entry point for a whole expression. Top marks the root, which makes getPutDownExpression
     * prefix each row with a connector; IsPutDownItem skips all splitting.
     */
    public AggregateExpression(boolean Convert, String ExpressionStr, boolean ReturnNullNoTable, int FilterReference0, boolean IsPutDownItem, boolean Top) throws vig.core.exception.VIGException {
        setForceWorkMode(Convert);
        setReturnNullNoTable(ReturnNullNoTable);
        setFilterReference(FilterReference0);
        if (Top)
            setIsTop();
        setLeftExpression(ExpressionStr, IsPutDownItem);
    }

    private void setLeftExpression(String OriginalExpression0, boolean IsPutDownItem) throws vig.core.exception.VIGException {
        if (OriginalExpression0 == null)
            return;
        OriginalExpression = OriginalExpression0.trim();
        // A put-down item has its distinct and comparison prefixes stripped, and the rest becomes
        // a single child with no splitting.
        if (IsPutDownItem) {
            preProcessDistinct();
            preProcessComparorPrefix();
            addChildren(new String[]{OriginalExpression}, IsPutDownItem);
            return;
        }
        // Removing the outer pair lets "(a and b)" split into a and b; the flag keeps the brackets
        // in the rebuilt text.
        appendBracket = ConditionParser.haveBeenBracketed(OriginalExpression, getConditionParserInstance());
        if (appendBracket) {
            OriginalExpression = ConditionParser.trimBracketPair(OriginalExpression, getConditionParserInstance());
            OriginalExpression = vig.core.util.StringUtil.trim(OriginalExpression);
        }
        if (vig.core.util.StringUtil.isNullOrEmpty(OriginalExpression))
            return;
        //按连接符(and or)拆分
        String[][] Items = getConditionParserInstance().splitAggregateExpressionByConnector(OriginalExpression);
        splitMode = 0;

        // Prefixes are stripped only when the connector split produced one part.
        if (Items != null) {
            if (Items.length == 1) {
                preProcessDistinct();
                preProcessComparorPrefix();
            }
        }

        // A single part that is not a single expression is retried with comparison operators;
        // exactly two parts replace Items and take the common path below with splitMode 1.
        if (Items != null)
            if (Items.length == 1)
                if (!getConditionParserInstance().isSingleExpression(vig.core.util.StringUtil.getCell(Items, 0, 0))) {
                    //比较符
                    String[][] Items2 = getConditionParserInstance().splitAggregateExpressionByComparor(OriginalExpression);
                    splitMode = 1;
                    if (Items2 != null && Items2.length == 2) {
                        Items = Items2;
                    } else if (Items2 == null || Items2.length <= 2) {
                        // An empty comparison split ends parsing with no children; null or one
                        // part goes on to the bracket split.
                        if (Items2 != null && Items2.length != 1)
                            return;
                        //这个针对的是单个的表达式处理，说白了就是括号的处理
                        Items2 = getConditionParserInstance().splitAggregateExpressionByBracket(OriginalExpression);
                        splitMode = 2;
                        if (Items2 != null && Items2.length != 0) {
                            // Bracket-split rows have seven columns: the six-cell layout of the
                            // row constructor plus the connector in column 6.
                            String[] Connectors2 = vig.core.util.StringUtil.getColumn(Items2, 6);
                            String[][] Items3 = vig.core.util.StringUtil.cutColumn(Items2, 6);

                            addConnectors(Connectors2);
                            // Connectors must be recorded before resolvePutDownMode, which derives
                            // the mode from them.
                            resolvePutDownMode();

                            if (Items3 != null) {
                                for (int i = 0; i < Items3.length; i++) {
                                    if (Items3[i] == null) continue;
                                    // A row whose argument is a single expression becomes a plain
                                    // Expression; otherwise the whole row is handed to the
                                    // six-cell constructor.
                                    if (getConditionParserInstance().isSingleExpression(Items3[i][0]))
                                        children.add(new Expression(getForceWorkMode(), putDownMode, getReturnNullNoTable(), getFilterReference(), Items3[i][0]));
                                    else
                                        children.add(new AggregateExpression(getForceWorkMode(), Items3[i], putDownMode, getReturnNullNoTable(), getFilterReference()));
                                }
                            }
                            return;
                        }
                    }
                }
        // Column 0 holds the part texts and column 1 their connectors; this is also the fallback
        // when the bracket split finds nothing.
        String[] EE = vig.core.util.StringUtil.getColumn(Items, 0);
        String[] Connectors = vig.core.util.StringUtil.getColumn(Items, 1);
        addConnectors(Connectors);
        resolvePutDownMode();
        addChildren(EE, IsPutDownItem);
    }

    /**
     * Empty texts are skipped. In put-down mode every item becomes a plain Expression, with the
     * extra true flag when it is a single basic expression. Otherwise single expressions become
     * Expression and anything else a nested AggregateExpression that repeats the parsing.
     */
    private void addChildren(String[] Items, boolean IsPutDownItem) throws vig.core.exception.VIGException {
        if (Items == null)
            return;

        for (int i = 0; i < Items.length; i++) {
            if (Items[i] == null || Items[i].equals(""))
                continue;
            if (IsPutDownItem || getConditionParserInstance().isSingleExpression(Items[i])) {
                if (IsPutDownItem && getConditionParserInstance().isSingleBasicExpression(Items[i])) {
                    children.add(new Expression(getForceWorkMode(), putDownMode, getReturnNullNoTable(), getFilterReference(), Items[i], true));
                } else
                    children.add(new Expression(getForceWorkMode(), putDownMode, getReturnNullNoTable(), getFilterReference(), Items[i]));
            } else
                children.add(new AggregateExpression(getForceWorkMode(), Items[i], putDownMode, getReturnNullNoTable(), getFilterReference()));
        }
    }

    /**
     * putDownMode is handed to every child created afterwards; it is false when put-down is off
     * for this expression, else derived from the recorded connectors.
     */
    private void resolvePutDownMode() {
        if (!getExpressionPutDownMode()) {
            putDownMode = false;
            return;
        }
        putDownMode = vig.core.queryparser.ParserAssistant.getCurrentExpressionPutDownMode(vig.core.util.StringUtil.toArray(connectors));
    }

    private void addConnectors(String[] Connectors) {
        if (Connectors == null) return;
        for (int i = 0; i < Connectors.length; i++) {
            connectors.add(Connectors[i]);
        }
    }

    @Override
    public String getExpression(vig.core.queryparser.FilterFactory Filter) throws vig.core.exception.VIGException {
        return getExpression(Filter, false);
    }

    @Override
    public String getExpression(vig.core.queryparser.FilterFactory Filter, boolean IgnorePutDown) throws vig.core.exception.VIGException {
        return getExpression(Filter, null, IgnorePutDown);
    }

    @Override
    public String getExpression(vig.core.queryparser.FilterFactory Filter, String[] SourceTable, boolean IgnorePutDown) throws vig.core.exception.VIGException {
        // With maxToAlias 1, a non-empty alias for the expression is returned before anything is
        // composed.
        if (Filter.getMaxToAlias() == 1) {
            String ExpressionAlias = getExpressionAlias(Filter, SourceTable, IgnorePutDown);
            if (!vig.core.util.StringUtil.isNullOrEmpty(ExpressionAlias))
                return ExpressionAlias;
        }
        // Composed only once; later calls reuse the cached text whatever Filter or SourceTable
        // they pass.
        if (getParsedExpression() == null) {
            String ExpStr = "";
            String ExpressionStr = "";
            boolean IgnoreChildPutDown = IgnorePutDown;
            // When this whole expression can be pushed down, children are composed with put-down
            // ignored so they return full text instead of empty strings.
            if (!IgnoreChildPutDown)
                IgnoreChildPutDown = checkPutDownSource(SourceTable);

            for (int i = 0; i < children.size(); i++) {
                Expression CurrentExp = (Expression) children.get(i);
                if (CurrentExp == null) continue;
                // Aggregate children go through composeExpression so their function name and
                // operands are included.
                if (CurrentExp instanceof AggregateExpression)
                    ExpressionStr = CurrentExp.composeExpression(Filter, SourceTable, IgnoreChildPutDown);
                else
                    ExpressionStr = CurrentExp.getExpression(Filter, SourceTable, IgnoreChildPutDown);
                setSubHeveBeenReplaceExpresion(CurrentExp.getSubHaveBeenReplaceExpression(), CurrentExp.getHaveBeenReplaceExpression());
                if (!vig.core.util.StringUtil.isNullOrEmpty(ExpressionStr)) {
                    // Empty child texts are dropped, but the connector still follows child
                    // position: children a, b, c with connectors and, or give "a and b or c".
                    ExpStr = vig.core.queryparser.ParserAssistant.appendToExpression(ExpStr, getConnector(i), ExpressionStr);
                }
            }

            if (haveBeenDistinct == true) {
                ExpStr = vig.core.queryparser.ParserAssistant.appendToExpression(new String[]{vig.core.queryparser.Constant.Distinct, ExpStr});
            }

            // Applied after distinct, so the comparison prefix ends up before DISTINCT.
            if (!vig.core.util.StringUtil.isNull(comparorPrefix))
                ExpStr = vig.core.queryparser.ParserAssistant.appendToExpression(vig.core.util.StringUtil.appendToArray(comparorPrefix, ExpStr));


            if (Filter != null && !vig.core.util.StringUtil.isNullOrEmpty(Filter.getVrIndexField()))
                ExpStr = getReplaceExpression(ExpStr, Filter);

            // Added last, so the brackets also enclose the distinct and comparison prefixes.
            if (appendBracket)
                ExpStr = vig.core.util.SQLUtil.addBracket(ExpStr);
            setParsedExpression(ExpStr);
        }
        // A single-source expression returns empty text unless put-down is ignored, so callers
        // leave it out of their own text.
        if (IgnorePutDown || !checkPutDownSource(SourceTable)) {
            //若maxToAlias就在这里去别名，最后返回
            if (Filter.getMaxToAlias() == 1)
                return Filter.getToAlias(getParsedExpression());
            return getParsedExpression();
        } else
            return "";//直接下推
    }

    /**
     * Child 0 has no connector; child i uses connectors[i-1] and falls back to "and" when the list
     * is shorter, e.g. two children with no recorded connector give "a and b".
     */
    private String getConnector(int index) {
        String Connector = "";
        if (index > 0) {
            if (index - 1 < connectors.size())
                Connector = (String) connectors.get(index - 1);
            else
                Connector = "and";
        }
        return Connector;
    }

    @Override
    public boolean isConnectedByAndOr() {
        if (splitMode == 0)
            return true;
        if (splitMode == 1)
            return false;
        if (splitMode == 2)
            return false;
        return true;
    }

    @Override
    public String composeExpression(vig.core.queryparser.FilterFactory Filter) throws vig.core.exception.VIGException {
        return composeExpression(Filter, false);
    }

    @Override
    public String composeExpression(vig.core.queryparser.FilterFactory Filter, boolean IgnorePutDown) throws vig.core.exception.VIGException {
        return composeExpression(Filter, null, IgnorePutDown);
    }

    @Override
    public String composeExpression(vig.core.queryparser.FilterFactory Filter, String[] SourceTable, boolean IgnorePutDown) throws vig.core.exception.VIGException {
        // The result reads "left leftOperator function-text rigtOperator right"; missing operands
        // contribute empty text.
        String leftO = "";
        if (leftBasicExpression != null)
            leftO = vig.core.queryparser.ParserAssistant.appendToExpression(new String[]{leftBasicExpression.getBasicExpression(Filter), leftOperator});
        String rigtO = "";
        if (rigtBasicExpression != null)
            rigtO = vig.core.queryparser.ParserAssistant.appendToExpression(new String[]{rigtOperator, rigtBasicExpression.getBasicExpression(Filter)});

        String FunStr = composeAggregateItem(Filter, SourceTable, IgnorePutDown);
        if (!vig.core.util.StringUtil.isNullOrEmpty(function)) {
            // Only names in AggregateFunctionArray are recorded; getReference(0) adds the
            // children's references without the operands.
            if (thisIsPushDownAggregateItem())
                pushDownItems = vig.core.util.StringUtil.appendToArray(new String[][]{{FunStr}}, getReference(0));
        }

        return vig.core.queryparser.ParserAssistant.appendToExpression(new String[]{leftO, FunStr, rigtO});
    }

    /**
     * With maxToAlias 1 it first composes with aliasing switched off, restoring the flag
     * afterwards, and returns the alias of that raw text if one exists. Otherwise it composes with
     * aliasing on and maps the result through getToAlias.
     */
    private String composeAggregateItem(vig.core.queryparser.FilterFactory Filter, String[] SourceTable, boolean IgnorePutDown) throws vig.core.exception.VIGException {
        if (Filter.getMaxToAlias() == 1) {
            Filter.setMaxToAlias(0);
            String ExpStr = composeAggregateItem(Filter, SourceTable, IgnorePutDown);
            Filter.setMaxToAlias(1);
            String Alias = Filter.getExpAlias(ExpStr);
            if (!vig.core.util.StringUtil.isNullOrEmpty(Alias)) return Alias;
        }
        String ExpStr = null;
        if (function != null) {
            if (isAsteriskExpression)
                ExpStr = function + "(" + "*" + ")";
            else {
                ExpStr = getExpression(Filter, SourceTable, IgnorePutDown);
                if (ExpStr != null) {
                    // A blank argument of a bracketed item is wrapped in parentheses so the output
                    // still reads as a call.
                    if (ExpStr.trim().equals("") && appendBracket)
                        ExpStr = "(" + ExpStr + ")";
                    ExpStr = function + ExpStr;
                }
            }
        } else
            ExpStr = getExpression(Filter, SourceTable, IgnorePutDown);
        if (Filter.getMaxToAlias() == 1) return Filter.getToAlias(ExpStr);
        return ExpStr;
    }

    @Override
    public String[][] getPutDownExpression() {
        return getPutDownExpression(false);
    }

    @Override
    public String[][] getPutDownExpression(boolean IgnorePutDownMode) {
        return getPutDownExpression(null, IgnorePutDownMode);
    }

    @Override
    public String[][] getPutDownExpression(String[] TableName0) {
        return getPutDownExpression(TableName0, false);
    }

    /**
     * Each row is an expression cell followed by source table names; at top level a connector is
     * prepended as column 0.
     */
    @Override
    public String[][] getPutDownExpression(String[] TableName0, boolean IgnorePutDownMode) {
        String[][] PutDownExpression = null;

        //强制忽略下推时不限定源表
        if (IgnorePutDownMode)
        	TableName0 = null;

        // A single-source expression is put down whole as one row built from the cached parsed
        // text.
        if (checkPutDownSource(TableName0)) {
            String ParsedExpression = getParsedExpression();
            if (vig.core.util.StringUtil.isNullOrEmpty(ParsedExpression)) return null;
            // In filter-reference mode 1 the table comes from the last reference row instead of
            // the value cached by checkPutDownSource.
            if (getFilterReference() == 1) {
                String[][] References = getReference();
                putDownSourceTable = vig.core.util.StringUtil.getRow(References, vig.core.util.StringUtil.getLength(References) - 1);
            }
            String[] SingleExpressionPutDown = new String[]{ParsedExpression};
            SingleExpressionPutDown = vig.core.util.StringUtil.appendToArray(SingleExpressionPutDown, putDownSourceTable);
            //顶层时在前面加上连接词
            if (isTop()) if (SingleExpressionPutDown != null)
                SingleExpressionPutDown = vig.core.util.StringUtil.appendToArray(new String[]{"and"}, SingleExpressionPutDown);
            return new String[][]{SingleExpressionPutDown};
        }
        // Otherwise each child contributes its own rows, collected in child order.
        String[][] ExpressionPutDown = null;
        for (int i = 0; i < children.size(); i++) {
            Expression CurrentExp = (Expression) children.get(i);
            if (CurrentExp == null) continue;
            ExpressionPutDown = CurrentExp.getPutDownExpression(TableName0, IgnorePutDownMode);
            //顶层时在子表达式前加上连接词
            if (isTop() && ExpressionPutDown != null) {
                String PrevConnector = getConnector(i);
                String CurrConnector = getConnector(i + 1);

                // Rows of child i get a connector combined from the connectors before and after
                // that child.
                PrevConnector = vig.core.queryparser.ParserAssistant.getExpressionConnector(PrevConnector, CurrConnector);
                for (int j = 0; j < ExpressionPutDown.length; j++) {
                    if (ExpressionPutDown[j] == null) continue;
                    ExpressionPutDown[j] = vig.core.util.StringUtil.appendToArray(new String[]{PrevConnector}, ExpressionPutDown[j]);
                }
            }

            PutDownExpression = vig.core.util.StringUtil.appendToArray(PutDownExpression, ExpressionPutDown);
        }

        if (PutDownExpression != null && PutDownExpression.length != 0) {
            // A NOT prefix is applied to the expression cell of every row, which is column 1 at
            // top level because column 0 holds the connector.
            if (vig.core.queryparser.ParserAssistant.haveBeenNOT(comparorPrefix)) {
                int Left = 0;
                if (isTop())
                    Left = 1;//顶层时首列为连接词
                for (int i = 0; i < PutDownExpression.length; i++) {
                    if (PutDownExpression[i] == null) continue;
                    if (PutDownExpression[i].length > Left) {
                        PutDownExpression[i][Left] = vig.core.queryparser.ParserAssistant.appendNOTComparorPrefix(comparorPrefix, PutDownExpression[i][Left]);
                    }
                }
            }
        }
        return PutDownExpression;
    }

    @Override
    public String[][][] getImpliedPutDownExpression() {
        String[][][] ImpliedPutDownExpression = null;
        for (int i = 0; i < children.size(); i++) {
            Expression CurrentExp = (Expression) children.get(i);
            if (CurrentExp == null) continue;
            ImpliedPutDownExpression = vig.core.util.StringUtil.appendToArray(ImpliedPutDownExpression, CurrentExp.getImpliedPutDownExpression());
        }
        return ImpliedPutDownExpression;
    }

    /**
     * The outcome is cached after the first resolution, so SourceTable only matters on the first
     * call. Starting from the operand references, each child's references and the running union
     * with the operands must each yield one shared table; a null result or an ignorePushDown match
     * on SourceTable resolves to false.
     */
    private boolean checkPutDownSource(String[] SourceTable) {
        if (!getExpressionPutDownMode())
            return false;

        if (putDownResolved)
            return putDownSingleSource;

        String[][] DataSource = null;
        String[] TheSourcePushDownSourceTable = null;
        if (leftBasicExpression != null)
            DataSource = vig.core.util.StringUtil.appendToArray((String[][]) null, leftBasicExpression.getReference());
        if (rigtBasicExpression != null)
            DataSource = vig.core.util.StringUtil.appendToArray(DataSource, rigtBasicExpression.getReference());

        String[][] PushDownSourceTables = null;
        String[] PushDownSourceTable = null;
        for (int i = 0; i < children.size(); i++) {
            Expression CurrentExp = (Expression) children.get(i);
            if (CurrentExp == null) continue;
            PushDownSourceTables = CurrentExp.getReference();
            // With constantExpPushDown on, children without references neither block nor change
            // the outcome.
            if (vig.core.queryparser.Constant.constantExpPushDown && vig.core.util.StringUtil.isNull(PushDownSourceTables))
                continue;//常量表达式不下推
            //自己的子节点
            PushDownSourceTable = vig.core.queryparser.ParserAssistant.getTheSamePushDownSourceTable(PushDownSourceTables, getReturnNullNoTable());
            if (PushDownSourceTable == null || ignorePushDown(SourceTable, PushDownSourceTable)) {
                putDownResolved = true;
                return false;
            }

            //自己的子节点的合并全集+自己的左右操作数
            DataSource = vig.core.util.StringUtil.appendToArray(DataSource, PushDownSourceTables);

            TheSourcePushDownSourceTable = vig.core.queryparser.ParserAssistant.getTheSamePushDownSourceTable(DataSource, getReturnNullNoTable());
            if (TheSourcePushDownSourceTable == null || ignorePushDown(SourceTable, TheSourcePushDownSourceTable)) {
                putDownResolved = true;
                return false;
            }
        }

        putDownSourceTable = TheSourcePushDownSourceTable;
        putDownSingleSource = true;
        putDownResolved = true;
        return true;
    }

    /**
     * Looks only at direct AggregateExpression children, not at this node's own function.
     */
    public boolean isAggregateItem() {
        for (int i = 0; i < children.size(); i++) {
            Expression CurrentExp = (Expression) children.get(i);
            if (CurrentExp == null) continue;
            if (CurrentExp instanceof AggregateExpression)
                if (CurrentExp.thisIsAggregateItem())
                    return true;
        }
        return false;
    }

    @Override
    public boolean thisIsAggregateItem() {
        // Matches the trimmed function name case-insensitively against AggregateFunctionArray.
        return vig.core.util.StringUtil.isElementIgnoreCase(vig.core.queryparser.Constant.AggregateFunctionArray, function != null ? function.trim() : null);
    }

    /**
     * Depth-first: an aggregate child contributes its descendants' items if it has any, else its
     * own pushDownItems, which only exist after composeExpression has run on it.
     */
    @Override
    public String[][][] getPushDownAggregateItem() {
        String[][][] FeedBackItems = null;
        for (int i = 0; i < children.size(); i++) {
            Expression CurrentExp = (Expression) children.get(i);
            if (CurrentExp == null) continue;
            String[][][] SubFeedBackItems = null;
            if (CurrentExp instanceof AggregateExpression) {
                if ((SubFeedBackItems = CurrentExp.getPushDownAggregateItem()) != null && SubFeedBackItems.length > 0)
                    FeedBackItems = vig.core.util.StringUtil.appendToArray(FeedBackItems, SubFeedBackItems);
                else
                    FeedBackItems = vig.core.util.StringUtil.appendToArray(FeedBackItems, CurrentExp.getThisPushDownAggregateItem());
            }
        }
        return FeedBackItems;
    }

    @Override
    public boolean thisIsPushDownAggregateItem() {
        return vig.core.util.StringUtil.isElementIgnoreCase(vig.core.queryparser.Constant.AggregateFunctionArray, function != null ? function.trim() : null);
    }

    @Override
    public String[][] getThisPushDownAggregateItem() {
        return pushDownItems;
    }

    @Override
    public String[][] getReference() {
        return getReference(-1, false);
    }

    public String[][] getReference(int ExtraArg) {
        return getReference(ExtraArg, false);
    }

    @Override
    public String[][] getReference(boolean IgnoreReplaceExpressionCheck) {
        return getReference(-1, IgnoreReplaceExpressionCheck);
    }

    /**
     * Returns null for an expression marked as replaced unless that check is ignored. ExtraArg -1
     * includes the left and right operand references; any other value, such as the 0 used by
     * composeExpression, gives only the children's.
     */
    public String[][] getReference(int ExtraArg, boolean IgnoreReplaceExpressionCheck) {
        if (!IgnoreReplaceExpressionCheck && getHaveBeenReplaceExpression()) return null;
        String[][] References = null;
        if (leftBasicExpression != null && ExtraArg == -1)
            References = vig.core.util.StringUtil.appendToArray((String[][]) null, leftBasicExpression.getReference());
        if (rigtBasicExpression != null && ExtraArg == -1) {
            References = vig.core.util.StringUtil.appendToArray(References, rigtBasicExpression.getReference());
        }
        Expression CurrentExp = null;
        for (int i = 0; i < children.size(); i++) {
            CurrentExp = (Expression) children.get(i);
            if (CurrentExp == null) continue;
            References = vig.core.util.StringUtil.appendToArray(References, CurrentExp.getReference(IgnoreReplaceExpressionCheck));
        }
        return References;
    }
}
