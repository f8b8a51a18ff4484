/*
 * Parses a small SQL-like language over file properties (insert, update, delete and select against
 * a directory path) into instance fields that callers read through the getters. matchSql picks a
 * parser from the statement's leading keyword. Each parser finds its keywords with
 * case-insensitive regexes through findString and keywordIndex, then cuts the text between them to
 * get the directory, the items and the values. Where and order-by tails go to parserWhere and
 * parserOrder; parserWhere splits on " or " and parserCon turns each group into
 * property/operator/value triples. Fields are only ever assigned, never cleared, so values set by
 * an earlier statement remain when a later statement does not overwrite them.
 */
package vig.core.physicsservice.wrapper.filewrapper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vig.core.exception.VIGException;
import vig.core.queryparser.conditionclause.ConditionParser;
import vig.core.util.FileUtil;
import vig.core.util.StringUtil;

public class FileSqlParser {

	/* 存放SQL语句类型 */
	private String sqlType = null;
	/* 查询的目录路径 */
	private String sqlDir = null;
	/* 查询的列, 数组，String[].length=columnSize */
	private String[] sqlItem = null;
	/* where子句参数，三维数组[表达式][条件][操作符, 属性, 值] */
	private String[][][] whereCon = null;
	/* update子句 */
	private String[][] updateItem = null;
	/* insert语句进入存放的列 */
	private String[] insertColName = null;
	/* insert语句进入存放的数据 */
	private String[] insertColVal = null;
	/* order by语句 */
	private String[][] orderVal = null;

	/* 类的属性值对应的变量 */
	private String fieldNameKey = "filename";
	private String fieldSizeKey = "filesize";
	private String fieldTypeKey = "filetype";
	private String fieldUriKey = "fileURI";
	private String fieldModifyTimeKey = "lastmodifytime";
	/**
	 * Property order is name, size, type, URI, modify time; select "*", update and delete all
	 * expose this array as sqlItem.
	 */
	private String propertyNames[]={fieldNameKey, fieldSizeKey, fieldTypeKey,
			fieldUriKey, fieldModifyTimeKey};

	/* SQL中使用到的关键字 */
	private String[] logicWords = { "and", "or" };
	private String[] compareOps = { "=", "like", ">", "<", ">=", "<=", "!=", "<>" };
	private String[] sqlKeywords = { "insert","into","values","update","set","delete",
			"select","from","where", "order","by" };
	private String[] fileTypes = { "file", "dir" };
	private String[] orderWords = { "asc", "desc" };

	/* 正则表达式 */
	public String pathName = "((\\\\|/)?([^:*?\"<>])+)*";
	public String filePathGE = "[a-z]?(:)?((\\\\|/)([^\\/:*?\"<>])+)*";
	public String fileNameGE = "[^\\/:*?\"<>]+";
	public String URIGE = "http://(([0-9a-z]+(\\.)?)*)(:[0-9]*)((\\\\|/)([^\\/:*?\"<>])+)*";
	public String fileTypeGE = "(" + fileTypes[0] + "|" + fileTypes[1] + ")";
	public String selectItemGE = "(\\*|((" + fieldNameKey + ")((\\s)*,(\\s)*)?|("
			+ fieldSizeKey + ")((\\s)*,(\\s)*)?|(" + fieldTypeKey + ")((\\s)*,(\\s)*)?|"
			+ "(" + fieldModifyTimeKey + ")((\\s)*,(\\s)*)?|("+fieldUriKey
			+ ")((\\s)*,(\\s)*)?)+)";
	public String filePropertyGE 		=
			"(" + fieldNameKey + "|" + fieldSizeKey + "|" + fieldTypeKey
			+ "|" + fieldUriKey + "|" + fieldModifyTimeKey + ")";
	/**
	 * Two-character operators are listed before ">" and "<" because regex alternation takes the
	 * first branch that matches at a position. For example, "filesize >= '5k'" yields ">=" rather
	 * than ">".
	 */
	public String fileProprytyQuotes = "(" + compareOps[0] + "|" + compareOps[1]
			+ "|" + compareOps[4] + "|" + compareOps[5] + "|" + compareOps[6]
					+ "|" + compareOps[7] + "|" + compareOps[2] + "|" + compareOps[3] + ")";
	public String logicGE 				= "(" + logicWords[0] + "|" + logicWords[1] + ")";
	public String orderGe 				= "(" + orderWords[0] + "|" + orderWords[1] + ")";

	/* SQL子句前缀 */
	public String regexInsert = "^(\\s)*" + sqlKeywords[0] + "(\\s)*";
	public String regexUpdate = "^(\\s)*" + sqlKeywords[3] + "(\\s)*";
	public String regexDelete = "^(\\s)*" + sqlKeywords[5] + "(\\s)*";
	public String regexSelect = "^(\\s)*" + sqlKeywords[6] + "(\\s)*";

	public String getSqlType() {
		return sqlType;
	}

	public String getSqlDir() {
		return sqlDir;
	}

	public String[] getSqlItem() {
		return sqlItem;
	}

	public String[][][] getWhereCon() {
		return whereCon;
	}

	public String[][] getUpdateitem() {
		return updateItem;
	}

	public String[] getInsertColName() {
		return insertColName;
	}

	public String[] getInsertColVal() {
		return insertColVal;
	}

	public String[][] getOrderVal() {
		return orderVal;
	}

	/**
	 * Tries the statement types in the order insert, update, delete, select. Anything else returns
	 * false without touching any field.
	 */
	public boolean matchSql(String sqlStatement) {
		boolean matchRes = false;
		String sql = StringUtil.to8859(sqlStatement);

		if (matchRegex(regexInsert, sql)) {
			matchRes = parserInsert(sql);
		} else if (matchRegex(regexUpdate, sql)) {
			matchRes = parserUpdate(sql);
		} else if (matchRegex(regexDelete, sql)) {
			matchRes = parserDelete(sql);
		} else if (matchRegex(regexSelect, sql)) {
			matchRes = parserSelect(sql);
		}
		return matchRes;
	}

	/**
	 * Compiles the pattern case-insensitively on each call and uses find, so the regex matches
	 * anywhere unless it anchors itself.
	 */
	public boolean matchRegex(String regex, String str) {
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}

	/**
	 * Expects "insert into <dir> (fileURI, filename, filetype) values ('..', '..', '..')". sqlType
	 * stores the keyword exactly as matched, so "INSERT" keeps its upper case.
	 */
	public boolean parserInsert(String sql) {
		String slogo = null, intoStr = null, valuesStr = null, tmpStr = null;

		/* 获取insert关键字 */
		if ((slogo=findString(sqlKeywords[0], sql))==null) {
			return false;
		}
		/* 获取into关键字 */
		if ((intoStr=findString(sqlKeywords[1], sql))==null) {
			return false;
		}

		/* 获取values关键字 */
		if ((valuesStr=findString(sqlKeywords[2], sql))==null) {
			return false;
		}

		/* 设置sqlType属性 */
		sqlType = slogo;

		/* 匹配表名 */
		tmpStr = sql.substring(sql.indexOf(slogo), sql.indexOf(valuesStr));
		/* 获取要插入的列 */
		String tmpCol = findString(
				"\\((\\s)*" + fieldUriKey + "(\\s)*" + ","
				+ "(\\s)*" + fieldNameKey + "(\\s)*" + ","
				+ "(\\s)*" + fieldTypeKey + "(\\s)*" + "\\)", tmpStr);

		insertColName = new String[3];
		insertColName[0] = findString(fieldUriKey, tmpCol);
		insertColName[1] = findString(fieldNameKey, tmpCol);
		insertColName[2] = findString(fieldTypeKey, tmpCol);

		tmpStr = tmpStr.replaceFirst(slogo, "");
		tmpStr = tmpStr.replaceFirst(intoStr, "");

		/* 获取插入文件目录 */
		sqlDir = tmpStr.replaceFirst("\\(" + tmpCol + "\\)", "");
		sqlDir = sqlDir.trim();

		/* 要插入的值 */
		tmpStr = sql.substring(sql.indexOf(valuesStr), sql.length());
		tmpStr = tmpStr.replaceFirst(valuesStr, "");
		tmpStr = tmpStr.substring(tmpStr.indexOf("(") + 1, tmpStr.lastIndexOf(")"));
		insertColVal = tmpStr.split(",");
		for (int index = 0; index < insertColVal.length; index++) {
			String tmpValue = insertColVal[index];
			tmpValue = tmpValue.substring(tmpValue.indexOf("'") + 1, tmpValue.lastIndexOf("'"));
			insertColVal[index] = tmpValue;
		}
		return true;
	}

	/**
	 * Expects "update <dir> set prop = 'v', ... [where ...]". The where tail is handed to
	 * parserWhere with its keyword still attached, because parserWhere looks for that keyword
	 * itself.
	 */
	public boolean parserUpdate(String sql) {
		String tmpStr = null, setStr, whereStr, slogo;

		/* 获取update关键字 */
		if ((slogo=findString(sqlKeywords[3], sql))==null) {
			return false;
		}

		/* 获取set关键字 */
		if ((setStr=findString(sqlKeywords[4], sql))==null) {
			return false;
		}

		/* where关键字 */
		if ((whereStr=findString("\\b" + sqlKeywords[8] + "\\b", sql))!=null) {
			// findString and keywordIndex use the same whole-word pattern, so the index is
			// non-negative whenever the match succeeded.
			tmpStr = sql.substring(sql.indexOf(slogo), keywordIndex(sqlKeywords[8], sql));
			if (!parserWhere(sql.substring(keywordIndex(sqlKeywords[8], sql), sql.length()))) {
				return false;
			}
		} else {
			tmpStr = sql;
		}

		/* 设置sqlType属性 */
		sqlType = slogo;
		sqlItem = this.propertyNames;
		if (sqlItem == null) {
			return false;
		}

		/* 获取更新文件目录 */
		String dirStr = tmpStr.substring(tmpStr.indexOf(slogo), tmpStr.indexOf(setStr));
		sqlDir = dirStr.replaceFirst(slogo, "");
		sqlDir = sqlDir.trim();
		if (sqlDir == null) {
			return false;
		}

		String setItems = tmpStr.substring(tmpStr.trim().indexOf(setStr), tmpStr.length());
		setItems = setItems.replaceFirst(setStr, "");
		setItems = setItems.trim();

		//将更新队列内容去除空格存入updateItem数组
		String updateStrs[] = setItems.split(",");
		updateItem = new String[updateStrs.length][3];
		for (int index=0; index<updateStrs.length; index++) {
			updateItem[index][0] = findString(fileProprytyQuotes, updateStrs[index]);
			updateItem[index][1] = findString(filePropertyGE, updateStrs[index]);

			String colName = updateStrs[index];
			if (colName.indexOf("'") == colName.lastIndexOf("'")) {
				return false;
			}
			colName = colName.substring(colName.indexOf("'") + 1,
					colName.lastIndexOf("'"));
			updateItem[index][2] = colName;
		}
		return true;
	}

	/**
	 * Expects "delete from <dir> [where ...]". The directory is whatever remains once the delete
	 * and from keywords are stripped, so "delete from /a/b where filename = 'x'" gives sqlDir
	 * "/a/b".
	 */
	public boolean parserDelete(String sql) {
		String tmpStr = null, slogo, fromStr, whereStr;

		/* 获取delete关键字 */
		if ((slogo=findString(sqlKeywords[5], sql))==null) {
			return false;
		}

		/* 获取from关键字 */
		if ((fromStr=findString(sqlKeywords[7], sql))==null) {
			return false;
		}

		/* where关键字 */
		if ((whereStr=findString("\\b" + sqlKeywords[8] + "\\b", sql))!=null) {
			tmpStr = sql.substring(sql.indexOf(slogo), keywordIndex(sqlKeywords[8], sql));
			if (!parserWhere(sql.substring(keywordIndex(sqlKeywords[8], sql), sql.length()))) {
				return false;
			}
		} else {
			tmpStr = sql;
		}

		/* 设置sqlType属性 */
		sqlType = slogo;
		sqlItem = this.propertyNames;
		if (sqlItem == null) {
			return false;
		}

		/* 获取删除文件目录 */
		tmpStr = tmpStr.substring(tmpStr.indexOf(slogo), tmpStr.length());
		tmpStr = tmpStr.replaceFirst(slogo, "").trim();
		tmpStr = tmpStr.replaceFirst(fromStr, "").trim();
		sqlDir = tmpStr;
		if (sqlDir == null) {
			return false;
		}
		return true;
	}

	/**
	 * Expects "select <items> from <dir> [where ...] [order by ...]". The where clause must come
	 * before order by, because the where text is cut from whereIndex up to orderIndex.
	 */
	public boolean parserSelect(String sql) {
		String tmpStr = null, slogo, fromStr, whereStr, orderStr;
		String regx = "";

		/* 获取select关键字 */
		if ((slogo=findString(sqlKeywords[6], sql))==null) {
			return false;
		}

		/* 获取from关键字 */
		if ((fromStr=findString(sqlKeywords[7], sql))==null) {
			return false;
		}

		/* where关键字 */
		whereStr = findString("\\b" + sqlKeywords[8] + "\\b", sql);
		int whereIndex = keywordIndex(sqlKeywords[8], sql);
		/* order关键字 */
		orderStr = findString("\\b" + sqlKeywords[9] + "\\b", sql);
		int orderIndex = keywordIndex(sqlKeywords[9], sql);

		// Three layouts are handled here: where only, where followed by order by, and order by
		// only. tmpStr always ends just before the first clause, so it holds only the select and
		// from parts.
		if (whereStr != null) {
			tmpStr = sql.substring(sql.indexOf(slogo), whereIndex);
			if (orderStr != null) {
				regx = sql.substring(whereIndex, orderIndex);
				if (!parserWhere(regx)) {
					return false;
				}
			} else {
				regx = sql.substring(whereIndex, sql.length());
				if (!parserWhere(regx)) {
					return false;
				}
			}
		} else {
			if (orderStr != null) {
				tmpStr = sql.substring(sql.indexOf(slogo), orderIndex);
			} else {
				tmpStr = sql;
			}
		}

		if (orderStr != null) {
			regx = sql.substring(orderIndex, sql.length());
			if (!parserOrder(regx)) {
				return false;
			}
		}

		/* 设置sqlType属性 */
		sqlType = slogo;
		/* 获取查询项 */
		String itemStr = tmpStr.substring(tmpStr.indexOf(slogo), tmpStr.indexOf(fromStr));
		itemStr = itemStr.replaceFirst(slogo, "").trim();

		// "*" expands to every property. Other item lists are split on commas and trimmed but are
		// not checked against the property names. For example, "filename , filesize" gives
		// ["filename", "filesize"].
		if (itemStr.equals("*")) {
			sqlItem = this.propertyNames;
		} else {
			sqlItem = itemStr.split(",");
			sqlItem = StringUtil.trim(sqlItem);
		}

		/* 获取查询文件目录 */
		String dirStr = tmpStr.substring(tmpStr.indexOf(fromStr), tmpStr.length());
		dirStr = dirStr.replaceFirst(fromStr, "");
		dirStr = dirStr.trim();
		sqlDir = dirStr;
		if (sqlDir == null) {
			return false;
		}

		return true;
	}

	/**
	 * 解析where表达式，将各表达式的元素存入whereCon数组
	 */
	public boolean parserWhere(String sql) {
		String whereKey = null;
		//存储whereCon表达式
		ArrayList<String[][]> tmpArrayList = new ArrayList<String[][]>();

		if ((whereKey=findString(sqlKeywords[8], sql))==null) {
			return false;
		}

		//where key replaced by ""
		sql = sql.replaceFirst(whereKey, "");
		String tmpCon = sql;
		try {
			// When trimBracketPair throws VIGException, the untrimmed text with the where keyword
			// removed is used instead.
			tmpCon = ConditionParser.trimBracketPair(sql.trim(), ConditionParser.getInstance());
		} catch (VIGException e) {
		}
		// Only " or " is split here. "and" needs no handling, because parserCon finds each
		// condition by pattern and ignores the text between conditions.
		String[] valOfCon = ConditionParser.splitExpression(tmpCon, " or ");
		String[][] tmpWhereCon = null;
		for (int valI = 0; valOfCon != null && valI < valOfCon.length; valI++) {
			/* 获取一个表达式 */
			String tmpStr = StringUtil.getCell(valOfCon, valI);
			tmpWhereCon = parserCon(tmpStr);
			if (!StringUtil.isNull(tmpWhereCon)) {
				tmpArrayList.add(tmpWhereCon);
			}
		}
		if (tmpArrayList.size() == 0) {
			return false;
		}

		whereCon = new String[tmpArrayList.size()][][];
		for (int conI = 0; conI < tmpArrayList.size(); conI++) {
			whereCon[conI] = tmpArrayList.get(conI);
		}
		return true;
	}

	/**
	 * 取得每一项的属性名、操作符、和操作值
	 */
	public String[][] parserCon(String sql) {
		ArrayList<String[]> tmpArrayList = new ArrayList<String[]>();
		ArrayList<String> tmpList = new ArrayList<String>();
		ArrayList<String> tmpConList = null;
		String tmpStr = null;

		/* filetype */
		String filetype = "filetype" + "(\\s)*" + fileProprytyQuotes + "(\\s)*" +
				"'" + fileTypeGE + "'";
		tmpConList = findConString(filetype, sql);
		if (tmpConList.size() > 0) {
			for (int index = 0; index < tmpConList.size(); index++) {
				tmpList.add(tmpConList.get(index));
			}
		}

		/* filesize */
		String filesize = "filesize" + "(\\s)*" + fileProprytyQuotes + "(\\s)*" +
				"'" + "[0-9]+k" + "'";
		tmpConList = findConString(filesize, sql);
		if (tmpConList.size() > 0) {
			for (int index = 0; index < tmpConList.size(); index++) {
				tmpList.add(tmpConList.get(index));
			}
		}

		/* lastmodifytime */
		String lasttime = "lastmodifytime" + "(\\s)*" + fileProprytyQuotes + "(\\s)*" +
				"'" + "[0-9]+" + "'";
		tmpConList = findConString(lasttime, sql);
		if (tmpConList.size() > 0) {
			for (int index = 0; index < tmpConList.size(); index++) {
				tmpList.add(tmpConList.get(index));
			}
		}

		/* 将已经读取出的内容elemnta = value去除 */
		for (int index = 0; index < tmpList.size(); index++) {
			tmpStr = tmpList.get(index);
			sql = replaceString(tmpStr, sql);
		}

		/* filename */
		String filename = "filename" + "(\\s)*" + fileProprytyQuotes + "(\\s)*" +
				"'" + "((\\\\|/)?([^:*?\"<>'])+)*"  + "'";
		if ((tmpConList=findConString(filename, sql)).size() > 0) {
			for (int index = 0; index < tmpConList.size(); index++) {
				tmpStr = tmpConList.get(index);
				tmpStr = tmpStr.substring(tmpStr.indexOf("'") + 1, tmpStr.lastIndexOf("'"));
				tmpStr = FileUtil.trimSlash(tmpStr);
				String pureValue = tmpConList.get(index);
				// "%%" is checked before "%" because any value containing "%%" also contains "%".
				// In the "%%" case, only one condition is added: the directory from
				// FileUtil.getFileDir followed by FileUtil.getDirSlash, keeping the original
				// property and operator.
				if (pureValue.indexOf("%%") > 0) {
					String filenameEleml = findString(filePropertyGE, pureValue);
					String filenameElemQuot = findString(fileProprytyQuotes, pureValue);
					String filenameVal = "'" + FileUtil.getFileDir(tmpStr)
							+ FileUtil.getDirSlash() + "'";
					String tmpString = filenameEleml + " " + filenameElemQuot + " " +
							filenameVal;
					tmpList.add(tmpString);
				} else if (pureValue.indexOf("%") > 0) {
					/* 添加目录条件 */
					String tmpdirelem = findString(filePropertyGE, pureValue);
					String tmpdirquo = findString(fileProprytyQuotes, pureValue);
					String tmpdirval = "'" + FileUtil.getFileDir(tmpStr) + "'";
					String tmpdirstr = tmpdirelem + " " + tmpdirquo + " " + tmpdirval;
					if (FileUtil.isDir(pureValue)) {
						tmpList.add(tmpdirstr);
					}

					/* 添加文件名条件 */
					String filenameEleml = findString(filePropertyGE, pureValue);
					String filenameElemQuot = findString(fileProprytyQuotes, pureValue);
					String filenameVal = "'" + FileUtil.getFileName(tmpStr) + "'";
					String tmpString = filenameEleml + " " + filenameElemQuot + " " +
							filenameVal;
					tmpList.add(tmpString);
				} else {
					// Without a wildcard, a directory-like value is split into a directory
					// condition, with a trailing slash and the original operator, and a name
					// condition that is forced to "=". Any other value is kept unchanged.
					if (FileUtil.isDir(pureValue)) {
						/* 添加目录条件 */
						String tmpdirelem = findString(filePropertyGE, pureValue);
						String tmpdirquo = findString(fileProprytyQuotes, pureValue);
						String tmpdirval = "'" + FileUtil.getFileDir(tmpStr) + FileUtil.getDirSlash() + "'";
						String tmpdirstr = tmpdirelem + " " + tmpdirquo + " " + tmpdirval;
						tmpList.add(tmpdirstr);

						/* 添加文件名条件 */
						String filenameEleml = findString(filePropertyGE, pureValue);
						String filenameElemQuot = "=";
						String filenameVal = "'" + FileUtil.getFileName(tmpStr) + "'";
						String tmpString = filenameEleml + " " + filenameElemQuot + " " +
								filenameVal;
						tmpList.add(tmpString);
					} else {
						tmpList.add(tmpConList.get(index));
					}
				}
			}
		}

		// Each condition text becomes {operator, property, quoted value}. The operator and
		// property are removed first, so the quote search sees only the value. For example,
		// "filesize > '24k'" gives {">", "filesize", "24k"}.
		for (int index = 0; index < tmpList.size(); index++) {
			String tmpArray[] = new String[3];
			tmpStr = tmpList.get(index);
			tmpArray[0] = findString(fileProprytyQuotes, tmpStr);
			tmpArray[1] = findString(filePropertyGE, tmpStr);
			tmpStr = tmpStr.replaceFirst(tmpArray[0], "");
			tmpStr = tmpStr.replaceFirst(tmpArray[1], "");
			tmpArray[2] = findString("'" + pathName + "'", tmpStr);
			tmpArray[2] = tmpArray[2].substring(tmpArray[2].indexOf("'")+1,
					tmpArray[2].lastIndexOf("'"));
			tmpArrayList.add(tmpArray);
		}

		// Returns null rather than an empty array when nothing matched; parserWhere relies on this
		// to skip the branch.
		if (tmpArrayList.size() == 0) {
			return null;
		}

		String[][] returnStrs = new String[tmpArrayList.size()][3];
		for (int index = 0; index < tmpArrayList.size(); index++) {
			returnStrs[index] = tmpArrayList.get(index);
		}
		return returnStrs;
	}

	/**
	 * Requires both "order" and "by". It scans the text after the first "by" for a property
	 * optionally followed by asc or desc. For example, "order by filesize desc, filename" gives
	 * {{"filesize", "desc"}, {"filename", ""}}. A missing direction becomes "", and no matches
	 * give an empty array while still returning true.
	 */
	public boolean parserOrder(String sql) {
		String byStr;
		if (findString(sqlKeywords[9], sql) == null) {
			return false;
		}
		if ((byStr = findString(sqlKeywords[10], sql)) == null) {
			return false;
		}
		sql = sql.substring(sql.indexOf(byStr) + byStr.length(),
				sql.length());
		sql = sql.trim();

		String regx = filePropertyGE + "(\\s)*" + orderGe + "?";
		ArrayList<String> tmpList = findConString(regx, sql);

		/* 存入类变量中 */
		orderVal = new String[tmpList.size()][2];
		for (int i = 0; i < tmpList.size(); i++) {
			String tmpStr = tmpList.get(i);
			orderVal[i][0] = findString(filePropertyGE, tmpStr);
			orderVal[i][1] = findString(orderGe, tmpStr);
			if (orderVal[i][1] == null) {
				orderVal[i][1] = "";
			}
		}
		return true;
	}

	/**
	 * Collapses every run of whitespace into a single space.
	 */
	public String splitSql(String sql) {
		String maxSpacePat = "(\\s)+";
		Pattern spacePat = Pattern.compile(maxSpacePat, Pattern.CASE_INSENSITIVE);
		Matcher spaceMat = spacePat.matcher(sql);
		spaceMat.replaceAll(" ");
		sql = spaceMat.replaceAll(" ");

		return sql;
	}

	/**
	 * 替换字符串
	 */
	public String replaceString(String sign, String sql) {
		Pattern pattern = Pattern.compile(sign, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(sql);
		return matcher.replaceAll("");
	}

	/**
	 * 返回关键字在数组中的位置
	 */
	public int getSqlKeyIndex(String key, String[] keyArray) {
		int keyIndex = -1;
		ArrayList<String> words = StringUtil.toArrayList(keyArray);
		keyIndex = words.indexOf(key);
		return keyIndex;
	}

	/**
	 * Returns the start offset of the first case-insensitive whole-word match, or -1. Thanks to
	 * the word boundaries, "where" inside a longer word such as "somewhere" is not found.
	 */
	private int keywordIndex(String keyword, String sql) {
		Matcher matcher = Pattern.compile("\\b" + keyword + "\\b", Pattern.CASE_INSENSITIVE).matcher(sql);
		return matcher.find() ? matcher.start() : -1;
	}

	/**
	 * 从一个字符串中取出一个字符串
	 */
	public String findString(String str, String sql) {
		String tmpStr = "";

		Pattern tmpPattern = Pattern.compile(str, Pattern.CASE_INSENSITIVE);
		Matcher tmpMatcher = tmpPattern.matcher(sql);
		if (tmpMatcher.find()) {
			tmpStr = tmpMatcher.group();
		} else {
			return null;
		}
		return tmpStr;
	}

	/**
	 * 从一个字符串中取出一组字符串
	 */
	public ArrayList<String> findConString(String str, String sql) {
		ArrayList<String> stringArray = new ArrayList<String>();
		String tmpStr = "";

		Pattern tmpPattern = Pattern.compile(str, Pattern.CASE_INSENSITIVE);
		Matcher tmpMatcher = tmpPattern.matcher(sql);
		boolean tmpboolean = tmpMatcher.find();
		while (tmpboolean) {
			tmpStr = tmpMatcher.group();
			stringArray.add(tmpStr);
			tmpboolean = tmpMatcher.find();
		}

		return stringArray;
	}

	/**
	 * Runs parserWhere on a full select statement; the parsed conditions end up in whereCon.
	 */
	public static void main(String[] args) {
		String sql = "select filename, filesize, filetype, lastmodifytime, fileURI from " +
				"/public/c00006/00053 where filename like 'ddd/%%'";

		FileSqlParser parser = new FileSqlParser();

		String tmpStr = "where ";
		String tmpWhere = "filesize > '24k' or filename like 'newdir\\%%'" +
				" or lastmodifytime > '2014'";
		tmpStr = tmpStr + tmpWhere;
		parser.parserWhere(sql);
	}
}
