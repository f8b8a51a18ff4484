/*
 * Parses the join part of a FROM clause into rows of join items, filters their ON conditions and
 * source names through a FilterFactory, and writes them back as text. The raw-expression
 * constructor calls parseNaturalJoin, which splits the text into join text and a natural-join
 * condition. parseJoin then breaks the join text, once per instance, into seven-cell rows and the
 * stand-alone sources between item delimiters. getFilterJoinExpression rewrites those rows in
 * place. getJoinExpressionToString and composeIntegratedFromClause rebuild the clause, merging the
 * natural join and single tables when the together flags ask for it.
 */
package vig.core.queryparser.restclause;

import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.FilterReferenceFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.queryparser.conditionclause.ConditionParser;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class JoinFactory {

	/**
	 * Join part of the raw expression; stays null when the raw expression held only a natural
	 * join, and then parseJoin yields no rows.
	 */
	private String joinExpressionText = null;
	/**
	 * Condition found after the [NATURALJOIN] marker, or the whole raw expression when it contains
	 * no join keyword and defaultNaturalJoin is set.
	 */
	private String naturalJoin = null;
	private String rawJoinExpression = null;

	/**
	 * Cell layout is given on getJoinExpression; rows passed to the array constructor are used as
	 * given and never parsed.
	 */
	private String[][] joinItems = null;
	/**
	 * Encoded sources referenced in ON conditions whose own part passes Encode.isUpSN, kept
	 * without duplicates.
	 */
	private String[] upSNs = null;
	/**
	 * Sources standing alone between item delimiters, with no join keyword or ON attached to them.
	 */
	private String[] singleTableItems = null;
	/**
	 * Set before parsing starts, so parseJoin runs at most once, even when it throws; the array
	 * constructor sets it at once.
	 */
	private boolean parsed = false;
	private boolean naturalJoinParsed = false;
	/**
	 * When true, the natural join is filtered along with the rows and written after them behind
	 * the [NATURALJOIN] marker.
	 */
	private boolean together = false;
	/**
	 * When true, single-table sources are resolved along with the rows and merged into the written
	 * text and the source list.
	 */
	private boolean singleTableTogether = false;
	/**
	 * Decides whether a raw expression with no marker and no join keyword counts as a natural-join
	 * condition.
	 */
	private boolean defaultNaturalJoin = true;

	/**
	 * The natural join is split off here, so joinExpressionText is fixed before any setter can
	 * run.
	 */
	private JoinFactory(String rawJoinExpression, boolean defaultNaturalJoin) {
		this.rawJoinExpression = rawJoinExpression;
		this.defaultNaturalJoin = defaultNaturalJoin;
		parseNaturalJoin();
	}

	/**
	 * Keeps the caller's array itself, so later filtering writes into that array.
	 */
	private JoinFactory(String[][] joinItems) {
		this.joinItems = joinItems;
		parsed = true;
	}

	/**
	 * Get an instance.
	 *
	 * @param rawJoinExpression
	 * @param defaultNaturalJoin
	 * @return a new JoinFactory
	 */
	public static JoinFactory getInstance(String rawJoinExpression,
			boolean defaultNaturalJoin) {

		return new JoinFactory(rawJoinExpression, defaultNaturalJoin);
	}

	/**
	 * The parameter defaultNaturalJoin has default value true
	 *
	 * @param rawJoinExpression
	 * @return a new JoinFactory
	 */
	public static JoinFactory getInstance(String rawJoinExpression) {
		return getInstance(rawJoinExpression, true);
	}

	/**
	 * Get an instance.
	 *
	 * @param joinItems
	 * @return a new JoinFactory
	 */
	public static JoinFactory getInstance(String[][] joinItems) {
		return new JoinFactory(joinItems);
	}

	/**
	 * Marking the natural join as parsed stops getNaturalJoin from splitting the raw expression
	 * again and overwriting this value.
	 */
	public void setNaturalJoin(String naturalJoin) {

		this.naturalJoin = naturalJoin;
		naturalJoinParsed = true;
	}

	public void setTogether(boolean together) {
		this.together = together;
	}

	public void setSingleTableTogether(boolean singleTableTogether) {
		this.singleTableTogether = singleTableTogether;
	}

	/**
	 * Rewrites joinItems in place and returns that same array, so the stored rows hold the
	 * filtered form afterwards.
	 */
	public String[][] getFilterJoinExpression(FilterFactory filterFactory)
			throws VIGException {

		parseJoin();
		// Conditions are filtered in the Where segment; the segment switches to From, or Join for
		// a FilterReferenceFactory, only for the source list below.
		filterFactory.setSegment("Where");

		// if it should be combined with natural join.
		if (together && !StringUtil.isNullOrEmpty(getNaturalJoin())) {
			ConditionFactory naturalFactory = new ConditionFactory(
					getNaturalJoin());
			naturalJoin = naturalFactory.getConditionClause(filterFactory);
		}

		if (joinItems == null || joinItems.length == 0) {
			return joinItems;
		}

		// filter the condition
		for (int i = 0; i < joinItems.length; i++) {
			String condition = StringUtil.getCell(joinItems, i, 5);
			if (!StringUtil.isNullOrEmpty(condition)) {

				ConditionFactory conditionFactory = new ConditionFactory(
						condition);
				condition = conditionFactory
						.getConditionClause(filterFactory);

				joinItems[i][5] = condition;
			}
		}

		// get all the source, and filter it.
		String[] rawSource = getJoinExpressionReferenceRelation(true);
		if (rawSource == null || rawSource.length == 0) {
			return (joinItems);
		}
		// All sources go through one from-item filter; resolveAlias relies on the filtered array
		// matching rawSource index by index.
		FromItemFactory fromItemFactory = new FromItemFactory(StringUtil
				.ArrayToString(rawSource, Constant.ItemDelim));

		filterFactory.setSegment("From");
		if (filterFactory instanceof FilterReferenceFactory) {
			filterFactory.setSegment("Join");
		}
		String[] rawSourceFiltered = fromItemFactory
				.getFromItemArray(filterFactory);
		rawSourceFiltered = StringUtil.trim(rawSourceFiltered);

		// find and resolve the origin alias;
		for (int i = 0; i < joinItems.length; i++) {

			String alias = null;
			alias = StringUtil.getCell(joinItems, i, 1);
			if (!StringUtil.isNullOrEmpty(alias)) {
				joinItems[i][1] = resolveAlias(alias, rawSource, rawSourceFiltered);
			}

			alias = StringUtil.getCell(joinItems, i, 3);
			if (!StringUtil.isNullOrEmpty(alias)) {
				joinItems[i][3] = resolveAlias(alias, rawSource, rawSourceFiltered);
			}

			// Cell 6 holds several names joined by the item delimiter, so each is resolved on its
			// own and then rejoined.
			alias = StringUtil.getCell(joinItems, i, 6);
			if (!StringUtil.isNullOrEmpty(alias)) {
				String[] columns = StringUtil.stringToArray(alias, Constant.ItemDelim);
				for (int j = 0; columns != null && j < columns.length; j++) {
					columns[j] = resolveAlias(columns[j], rawSource, rawSourceFiltered);
				}
				joinItems[i][6] = StringUtil
						.ArrayToString(columns, Constant.ItemDelim);
			}
		}

		if (singleTableTogether && singleTableItems != null) {
			for (int i = 0; i < singleTableItems.length; i++) {
				singleTableItems[i] = resolveAlias(singleTableItems[i],
						rawSource, rawSourceFiltered);
			}
		}
		return (joinItems);
	}

	public String[] getFilterJoinExpressionUpSN() throws VIGException {
		parseJoin();
		return (this.upSNs);
	}

	public String getFilterJoinExpressionToString(FilterFactory filterFactory)
			throws VIGException {

		getFilterJoinExpression(filterFactory);
		return (getJoinExpressionToString());
	}

	/**
	 * Each row, without its reference cell 6, is joined by spaces and appended with a leading
	 * space; rows that compose to empty text are skipped.
	 */
	public String getJoinExpressionToString() {

		String join = "";

		if (joinItems != null && joinItems.length > 0) {
			for (int i = 0; i < joinItems.length; i++) {
				String joinItem = ParserAssistant.composeIntegratedAttribute(
						StringUtil.cutColumn(joinItems[i], 6), " ");

				if (!StringUtil.isNullOrEmpty(joinItem)) {
					join = join + " " + joinItem;
				}
			}
		}

		// Uses the same marker that parseNaturalJoin splits on, so the output can be fed back into
		// getInstance.
		if (together) {

			join = ParserAssistant.composeIntegratedAttribute(new String[] {
					join, getNaturalJoin() }, "[NATURALJOIN]");
		}

		// The join text is appended after the single tables, separated by the item delimiter.
		if (singleTableTogether) {
			join = ParserAssistant.composeIntegratedAttribute(StringUtil.appendToArray(
					singleTableItems, join), Constant.ItemDelim);
		}

		return join;
	}

	/**
	 * Compose a integrated from expression. The parameter fromClause indicates
	 * the from expression with the condition filtered . And the parameter
	 * joinExpression is a JoinExpression. The singleTableTogether of this
	 * function is false.
	 *
	 *
	 * @param fromExpression
	 * @param joinExpression
	 * @return a integrated from expression. If it does not start with from,
	 *         from is prepended; an empty expression gives "".
	 */
	public static String composeIntegratedFromClause(String fromExpression,
			String[][] joinExpression) {

		fromExpression = ParserAssistant.trimFrom(fromExpression);

		String join = null;
		if (joinExpression != null && joinExpression.length > 0) {
			// Tables named as the left or right side of any row are removed from the plain source
			// list, because the join text names them again; from "A, B, C" with a row joining A to
			// B, only C remains before the join text.
			String[] source = ConditionParser
					.splitExpression(fromExpression, Constant.ItemDelim);
			source = StringUtil.trim(source);

			for (int i = 0; i < joinExpression.length; i++) {
				String a = StringUtil.getCell(joinExpression, i, 1);// select *
																	// from A
																	// join B
				if (StringUtil.isElementIgnoreCase(source, a)) {
					source = StringUtil.cutFromArray(source, StringUtil
							.getCell(joinExpression, i, 1));
				}
				String b = StringUtil.getCell(joinExpression, i, 3);// select *
																	// from A
																	// join B
				if (StringUtil.isElementIgnoreCase(source, b)) {
					source = StringUtil.cutFromArray(source, StringUtil
							.getCell(joinExpression, i, 3));
				}
			}

			fromExpression = MetaDataEncode
					.encode1DArray(source, Constant.ItemDelim);
			// The array constructor writes the rows as given, with no parsing or filtering, and
			// leaves together and singleTableTogether false.
			JoinFactory joinFactory = JoinFactory.getInstance(joinExpression);
			join = joinFactory.getJoinExpressionToString();
		}

		if (RestClauseParser.isStartWithFrom(fromExpression)) {
			return ParserAssistant.composeIntegratedAttribute(new String[] {
					fromExpression, join }, Constant.ItemDelimSpace);
		}

		String fromClause = ParserAssistant.composeIntegratedAttribute(new String[] {
				fromExpression, join }, Constant.ItemDelimSpace);

		// An empty clause gives "" rather than a bare FROM keyword.
		return StringUtil.isNullOrEmpty(fromClause) ? "" : Constant.From + " "
				+ fromClause;
	}

	/**
	 * Looks up the trimmed o among the trimmed raw sources and returns the filtered item at the
	 * same index; with rawSource [A, B] and filtered [x, y], B gives y, while C, or a match whose
	 * filtered cell is empty, comes back unchanged.
	 */
	private String resolveAlias(String o, String[] rawSource,
			String[] rawSourceFiltered) {

		String[] rawSourceTrimed = StringUtil.trim(rawSource);
		int index = StringUtil.getIndex(rawSourceTrimed, StringUtil.trim(o));

		if (index < 0) {
			return o;
		} else {
			String originAlias = StringUtil.getCell(StringUtil
					.trim(rawSourceFiltered), index);

			if (!StringUtil.isNullOrEmpty(originAlias)) {
				return originAlias;
			} else {
				return o;
			}
		}
	}

	/**
	 * Because parsed is set before any work, an exception leaves the instance marked parsed, with
	 * whatever rows were built so far.
	 */
	private void parseJoin() throws VIGException {

		if (parsed) {
			return;
		}
		parsed = true;

		if (StringUtil.isNullOrEmpty(joinExpressionText)) {
			return;
		}

		// The item delimiter, every join keyword and ON all split the text; findOuterQuotePair
		// keeps delimiters inside quotes from splitting it.
		String[] delim = new String[] { Constant.ItemDelim };
		delim = StringUtil.appendToArray(delim, Constant.JoinArray);
		delim = StringUtil.appendToArray(delim, Constant.JoinOn);

		ConditionParser parser = new ConditionParser();
		int[][] outerQuoteFlag = parser.findOuterQuotePair(joinExpressionText);

		// the source with the alias, such as t AS t0
		String[][] sourceAlias = ConditionParser.splitByDelimArray(
				joinExpressionText, delim, outerQuoteFlag);
		String[] allSource = StringUtil.getColumn(sourceAlias, 0);
		// the articulators between the sources, such as join; the last cell is dropped
		String[] itemDelimAriticulators = StringUtil.getColumn(sourceAlias, 1);
		if (itemDelimAriticulators != null
				&& itemDelimAriticulators.length > 0) {
			itemDelimAriticulators = StringUtil.cutColumn(
					itemDelimAriticulators, itemDelimAriticulators.length - 1);
		}

		// With no delimiter at all, the whole text is one stand-alone source.
		if (itemDelimAriticulators == null || itemDelimAriticulators.length == 0) {
			singleTableItems = allSource;
			return;
		}

		// each join item holds: separator, left source, join type, right
		// source, ON, condition and the sources referenced by the condition
		String previous = "";
		// getOnePart stays true while the current delimiter-separated part has no join or ON, find
		// is false while a row is open but not yet stored, and sourceStart is the first piece not
		// yet used.
		boolean getOnePart = true;
		String a0 = null, a2 = null;
		String articulator = null;
		String on = null;
		String condition = null;
		String column = null;
		boolean find = true;
		int sourceStart = -1;
		// Runs one step past the last articulator so that the final open row or single table is
		// stored.
		for (int i = 0; i < itemDelimAriticulators.length + 1; i++) {

			String articulatorCel = StringUtil.trim(StringUtil.getCell(
					itemDelimAriticulators, i));

			if (i == itemDelimAriticulators.length
					|| StringUtil.isEqualIgnoreCase(articulatorCel,
							Constant.ItemDelim)) {
				find = true;

				if (getOnePart) {
					singleTableItems = StringUtil.appendToDistinctArray(
							singleTableItems, StringUtil.getCell(allSource, i));
				} else {
					String[] tmp = new String[] { previous, a0, articulator, a2,
							on, condition, column };
					joinItems = StringUtil.appendToArray(joinItems, tmp);

					a0 = null;
					articulator = null;
					a2 = null;
					on = null;
					condition = null;
					column = null;
					getOnePart = true;
				}

				if (StringUtil.isEqualIgnoreCase(articulatorCel,
						Constant.ItemDelim)) {
					previous = Constant.ItemDelim;
				}
			} else {

				// Trace for "A JOIN B ON c RIGHT JOIN D ON e": pieces [A, B, c, D, e],
				// articulators [JOIN, ON, RIGHT JOIN, ON]. Step 0 opens A JOIN B and step 1 takes
				// c as the condition. Step 2 stores that row and opens a RIGHT JOIN row with right
				// source D; its left source is null because piece 2 was already used. The final
				// step stores that row with ON e.
				if (StringUtil.isElementIgnoreCase(Constant.JoinArray,
						articulatorCel)) {
					// A join keyword met while a row is open closes that row, which lets joins
					// chain without an item delimiter between them.
					if (find == false) {
						String[] tmp = new String[] { previous, a0, articulator,
								a2, on, condition, column };
						joinItems = StringUtil.appendToArray(joinItems, tmp);

						previous = "";
						a0 = null;
						a2 = null;
						on = null;
						condition = null;
						column = null;
					}

					if (i > sourceStart) {
						a0 = StringUtil.getCell(allSource, i);
					}

					if ((i + 1) > sourceStart) {
						a2 = StringUtil.getCell(allSource, i + 1);
					}

					articulator = articulatorCel;
					getOnePart = false;
					find = false;
					sourceStart = i + 1;
				}

				if (StringUtil.isEqualIgnoreCase(articulatorCel, Constant.JoinOn)) {

					on = articulatorCel;

					if ((i + 1) > sourceStart) {
						condition = StringUtil.getCell(allSource, i + 1);
					}

					// Every reference's father is recorded in cell 6 for the row, so callers can
					// list the sources a condition touches.
					if (!StringUtil.isNullOrEmpty(condition)) {
						ConditionFactory conditionFactory = new ConditionFactory(condition);
						String[][] ref = conditionFactory.getReference();
						if (!StringUtil.isNull(ref)) {
							String[] sources = new String[ref.length];
							for (int j = 0; j < ref.length; j++) {
								sources[j] = ParserAssistant.getFather(ref[j]);
								String son = ParserAssistant.getSelf(ref[j]);
								if (Encode.isEncode(sources[j]) && Encode.isUpSN(son)) {
									upSNs = StringUtil.appendToDistinctArray(upSNs, sources[j]);
								}
							}
							column = StringUtil.ArrayToString(sources, Constant.ItemDelim);
						}
					}

					// ON also marks the current part as a join, so its pieces are never stored as
					// single tables.
					getOnePart = false;
					sourceStart = i + 1;
				}
			}
		}

		// The first row's separator is blanked, so the rebuilt text never starts with a delimiter.
		if (joinItems != null && joinItems.length > 0) {
			joinItems[0][0] = "";
		}
		return;
	}

	public String[] getJoinExpressionReferenceRelation() {
		return getJoinExpressionReferenceRelation(false);
	}

	/**
	 * Parse errors are printed, not thrown. With no rows, the result holds only the single tables
	 * when singleTableTogether is set, and is null otherwise.
	 */
	public String[] getJoinExpressionReferenceRelation(boolean containOn) {

		try {
			parseJoin();
		} catch (VIGException ex) {
			ex.printStackTrace();
			System.out.println("JoinFactory Error: parsing \""
					+ joinExpressionText + "\"");
		}

		String[] result = null;
		if (joinItems == null || joinItems.length == 0) {
			if (singleTableTogether) {
				return (StringUtil.appendToDistinctArray(singleTableItems,
						(String[]) null));
			}
			return (null);
		}
		for (int i = 0; i < joinItems.length; i++) {

			String rName = null;
			rName = StringUtil.getCell(joinItems, i, 1);
			if (!StringUtil.isNullOrEmpty(rName)) {
				result = StringUtil.appendToDistinctArray(result, rName);
			}

			rName = StringUtil.getCell(joinItems, i, 3);
			if (!StringUtil.isNullOrEmpty(rName)) {
				result = StringUtil.appendToDistinctArray(result, rName);
			}

			if (containOn) {
				rName = StringUtil.getCell(joinItems, i, 6);
				if (!StringUtil.isNullOrEmpty(rName)) {
					result = StringUtil.appendToDistinctArray(result,
							StringUtil.stringToArray(rName, Constant.ItemDelim));
				}
			}
		}

		if (singleTableTogether) {
			// Single tables are merged in without duplicates.
			result = StringUtil.appendToDistinctArray(singleTableItems, result);
		}

		return (result);
	}

	/**
	 * Get the parsed join expression. Each item holds the separator, the left
	 * source, the join type, the right source, the ON keyword, the condition
	 * and the sources referenced by the condition, split by
	 * <code>,</code>.
	 *
	 * @return the join expression
	 *
	 */
	public String[][] getJoinExpression() {
		// Parse errors are only printed, so callers get whatever rows were built before the
		// failure, possibly null.
		try {
			parseJoin();
		} catch (VIGException ex) {
			System.out.println("JoinFactory Error: parsing \""
					+ joinExpressionText + "\"");
		}

		return (this.joinItems);
	}

	public String getNaturalJoin() {
		parseNaturalJoin();
		return (this.naturalJoin);
	}

	/**
	 * Without the marker, text whose lowercase form includes an entry of Constant.JoinArray
	 * becomes join text. Other text, such as "a.id = b.id", becomes the natural join only when
	 * defaultNaturalJoin is true.
	 */
	private void parseNaturalJoin() {
		// naturalJoinParsed may set true there. so it can only used here.
		if (naturalJoinParsed) {
			return;
		}
		naturalJoinParsed = true;

		String[] separate = MetaDataEncode.decode1DArray(rawJoinExpression,
				"[NATURALJOIN]");
		if (separate == null || separate.length == 0) {
			return;
		}
		// With the marker, part 0 is the join text and part 1 the natural join; any further parts
		// are ignored.
		if (StringUtil.getLength(separate) > 1) {
			this.joinExpressionText = StringUtil.getCell(separate, 0);
			this.naturalJoin = StringUtil.getCell(separate, 1);
			return;
		} else if (StringUtil.getLength(separate) == 1) {

			String lowerCase = rawJoinExpression.toLowerCase();
			boolean contained = false;
			for (int i = 0; i < Constant.JoinArray.length; i++) {
				if (StringUtil.isInclude(lowerCase, Constant.JoinArray[i])) {
					contained = true;
					break;
				}
			}

			if (contained) {
				this.joinExpressionText = StringUtil.getCell(separate, 0);
				return;
			} else {
				if (defaultNaturalJoin) {
					this.naturalJoin = StringUtil.getCell(separate, 0);
				}
			}
		}

		return;

	}

	/**
	 * Demo: parses a two-join sample with together set and prints the rebuilt join text;
	 * exceptions are silently dropped.
	 */
	public static void main(String[] args) {

		String join = "ls_comment JOIN  maxtime ON ls_comment.time = maxtime.time\tAND ls_comment.cid = maxtime.cid RIGHT JOIN ls_forum ON ls_comment.fid = ls_forum.id AND ls_comment.cid = ls_forum.cid ";

		JoinFactory joinFactory = JoinFactory.getInstance(join);
		joinFactory.setTogether(true);
		try {
			joinFactory.parseJoin();
			joinFactory.getJoinExpression();

			String output = joinFactory.getJoinExpressionToString();

			System.out.println(output);
			return;

		} catch (Exception ex) {
			return;

		}
	}
}
