/*
 * Turns a directory listing into a flat text table and filters it with SQL-like conditions.
 * getPropertys writes one record per entry, every record followed by "##" and every requested
 * property followed by "@@", with one of each at the start as well. filterFile runs conWhere over
 * that text, and propsToArray splits the result into a row-by-column array. conWhere applies each
 * condition to the output of the previous one, and every con* filter returns text in the same
 * format so it can feed the next. The columns array given to the filters must list the property
 * names in the order used to build the records, because fields are found by position.
 */
package vig.core.physicsservice.wrapper.filewrapper;

import java.io.File;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vig.core.util.FileUtil;
import vig.core.util.StringUtil;

public class FileProperty {

	/**
	 * A doubled record separator is collapsed to a single "##" before splitting, because split
	 * would otherwise yield an empty record in the middle. Property values must not contain "##"
	 * or "@@", or they would be split apart.
	 */
	private String escapedSeparator="####";
	// 记录分隔符
		private String recordSeparator = "##";

		// 字段分隔符
		private String fieldSeparator = "@@";
		// 比较运算符
		private String[] comparisonOperators = { "=", "like", ">", "<", ">=", "<=", "!=",
				"<>" };

		
		
		// 文件类型名称
		private String[] fileTypeNames = { "file", "dir" };

		/**
		 * Returns full paths built with FileUtil.getFileAddress, or null when dir is missing, not
		 * listable as a directory, or empty; callers must treat null as having no entries.
		 */
		public String[] getFileNames(String dir) {
			File currentFile = new File(dir);
			if (!currentFile.exists())
				return null;
			String[] strFileList = currentFile.list();
			if (strFileList == null || strFileList.length == 0)
				return null;
			for (int i = 0; i < strFileList.length; i++)
				strFileList[i] = FileUtil.getFileAddress(dir, strFileList[i]);
			return strFileList;
		}

		public String getFileProperty(String[] propertys, String filePath) {
			String strResult = "";
			strResult = strResult + fieldSeparator;
			for (int i = 0; i < propertys.length; i++)
				if (propertys[i].equalsIgnoreCase("filename"))
					strResult = strResult + getFileName(filePath) + fieldSeparator;
				else if (propertys[i].equalsIgnoreCase("filetype"))
					strResult = strResult + getFileType(filePath) + fieldSeparator;
				else if (propertys[i].equalsIgnoreCase("filesize"))
					strResult = strResult + getFileSize(filePath) + fieldSeparator;
				else if (propertys[i].equalsIgnoreCase("lastmodifytime"))
					strResult = strResult + getLastModified(filePath)
							+ fieldSeparator;
				else if (propertys[i].equalsIgnoreCase("fileURI"))
					strResult = strResult + getFileURI(filePath) + fieldSeparator;
			return strResult;
		}

		/**
		 * Always returns the empty string, so a fileURI column holds an empty field.
		 */
		public String getFileURI(String filePath) {
			String strFileURI = "";
			return strFileURI;
		}

		public String getFileName(String filePath) {
			File currentFile = new File(filePath);
			return currentFile.getName();
		}

		/**
		 * Gives the empty string for a path that is neither file nor directory, such as a missing
		 * one.
		 */
		public String getFileType(String filePath) {
			File currentFile = new File(filePath);
			String strFileName = currentFile.getName().toLowerCase();
			String strFileEnd = "";
			if (currentFile.isFile())
				strFileEnd = fileTypeNames[0];
			else if (currentFile.isDirectory())
				strFileEnd = fileTypeNames[1];
			return strFileEnd;
		}

		/**
		 * Rounds up to kilobytes of 1000 bytes by integer division plus one: 2500 bytes gives 3KB,
		 * 1000 gives 2KB, and 0 bytes or a missing file (length 0) gives 0KB. compareProps later
		 * reads back only the digits.
		 */
		public String getFileSize(String filePath) {
			File currentFile = new File(filePath);
			long lFileSize = currentFile.length();
			if (lFileSize > 0)
				lFileSize = lFileSize / 1000 + 1;
			else
				lFileSize = 0;
			String strLength = String.valueOf(lFileSize) + "KB";
			return strLength;
		}

		/**
		 * Date.toLocaleString makes the text depend on the default locale; a missing file has
		 * lastModified 0 and so gives the epoch.
		 */
		public String getLastModified(String filePath) {
			File currentFile = new File(filePath);
			long lCreatTime = currentFile.lastModified();
			Date createDate = new Date(lCreatTime);
			String strCreateTime = createDate.toLocaleString();
			return strCreateTime;
		}

		public String getPropertys(String[] propertys, String dir) {
			String strResult = recordSeparator;
			String[] strFileList = getFileNames(dir);
			if (strFileList == null || strFileList.length == 0)
				return null;
			for (int i = 0; i < strFileList.length; i++)
				strResult = strResult
						+ getFileProperty(propertys, strFileList[i])
						+ recordSeparator;
			return strResult;
		}

		/**
		 * strIncludes is handed to every filter as strParent. The "####" collapse here runs only
		 * when it is found after position 0, while propsToArray also collapses it at position 0.
		 */
		public String filterFile(String orgStr, String[] columns,
				String[][] conditions, String strIncludes) {
			if (orgStr == null)
				return null;
			String resultStr = null;
			if (conditions != null)
				resultStr = conWhere(orgStr, columns, conditions, strIncludes);
			else
				resultStr = orgStr;
			if (resultStr != null&&resultStr.indexOf(escapedSeparator)>0)
				resultStr = resultStr.replaceAll(escapedSeparator, recordSeparator);
			return resultStr;
		}

		public String[][] propsToArray(String orgStr, String[] columns) {
			if (orgStr == null)
				return null;
			if(orgStr.indexOf(escapedSeparator)>=0)
				orgStr=orgStr.replaceAll(escapedSeparator,recordSeparator );
			String[] recordStrArray = orgStr.split(recordSeparator);

			if (recordStrArray == null | recordStrArray.length == 0)
				return null;
			String[][] retStrArray = new String[recordStrArray.length - 1][columns.length];

			for (int i = 0; i < recordStrArray.length - 1; i++) {
				recordStrArray[i] = recordStrArray[i + 1];
				String[] recordStrArray2 = recordStrArray[i]
						.split(fieldSeparator);
				for (int j = 0; j < recordStrArray2.length - 1; j++) {
					recordStrArray2[j] = recordStrArray2[j + 1];
					retStrArray[i][j] = recordStrArray2[j];
				}
			}
			return retStrArray;
		}

		/**
		 * Each condition row is {operator, column, value}. Since each filter reads the previous
		 * output, only records passing every condition remain. An unknown operator leaves the text
		 * unchanged, and an empty conditions array returns "" rather than orgStr.
		 */
		public String conWhere(String orgStr, String[] columns,
				String[][] conditions, String strParent) {
			String resultStr = "";
			for (int i = 0; i < conditions.length; i++) {
				// A filter that returned null makes the result null from the next condition on.
				if (orgStr == null)
					return null;
				// A filename condition whose value FileUtil.isDir accepts is skipped, and the text
				// passes as it is.
				if (conditions[i][1].equalsIgnoreCase("filename")
						&& FileUtil.isDir(conditions[i][2]))
					resultStr = orgStr;
				else if (conditions[i][0].equals(comparisonOperators[0])) {
					resultStr = conEqual(orgStr, columns, conditions[i], strParent);
					orgStr = resultStr;
				} else if (conditions[i][0].equals(comparisonOperators[1])) {
					resultStr = conLike(orgStr, columns, conditions[i], strParent);
					orgStr = resultStr;
				} else if (conditions[i][0].equals(comparisonOperators[2])) {
					resultStr = conGreater(orgStr, columns, conditions[i],
							strParent);
					orgStr = resultStr;
				} else if (conditions[i][0].equals(comparisonOperators[4])) {
					resultStr = conGreaterEqual(orgStr, columns, conditions[i],
							strParent);
					orgStr = resultStr;
				} else if (conditions[i][0].equals(comparisonOperators[3])) {
					resultStr = conLess(orgStr, columns, conditions[i], strParent);
					orgStr = resultStr;
				} else if (conditions[i][0].equals(comparisonOperators[5])) {
					resultStr = conLessEqual(orgStr, columns, conditions[i],
							strParent);
					orgStr = resultStr;
				} else if (conditions[i][0].equals(comparisonOperators[6])) {
					resultStr = conNotEqual(orgStr, columns, conditions[i],
							strParent);
					orgStr = resultStr;
				} else if (conditions[i][0].equals(comparisonOperators[7])) {
					resultStr = conNotEqual(orgStr, columns, conditions[i],
							strParent);
					orgStr = resultStr;
				} else
					resultStr = orgStr;
			}
			return resultStr;
		}

		/**
		 * Keeps records whose column equals the value, ignoring case; records for which
		 * StringUtil.isInclude(strParent, record) holds are dropped, as in every filter. The empty
		 * first piece from split never matches, because the regex starts with "@@".
		 */
		public String conEqual(String orgStr, String[] columns,
				String[] conditions, String strParent) {
			String retStr = recordSeparator;
			String regex = fieldSeparator;
			// One regex segment per column: the matching column gets the value quoted, so it matches
			// as plain text; other columns take any run without / * ? " < >.
			// Columns {filename, filesize} and value a.txt give @@\Qa.txt\E@@([^\/\*\?"<>])*@@.
			// matches() then needs the whole record, so its field count must equal columns.length.
			for (int i = 0; i < columns.length; i++)
				if (conditions[1].equals(columns[i]))
					regex = regex + Pattern.quote(conditions[2]) + fieldSeparator;
				else
					regex = regex + "([^\\/\\*\\?\"<>])*" + fieldSeparator;
			String[] recordStrArray = orgStr.split(recordSeparator);
			if (recordStrArray == null | recordStrArray.length == 0)
				return null;
			for (int j = 0; j < recordStrArray.length; j++) {
				Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(recordStrArray[j]);
				if (m.matches() && !StringUtil.isInclude(strParent, recordStrArray[j]))
					retStr = retStr + recordStrArray[j] + recordSeparator;
			}
			return retStr;
		}

		/**
		 * Supports % only at the ends of the value: abc% keeps values starting with abc, %abc
		 * keeps values ending with it, %abc% keeps values containing it, and abc without % keeps
		 * values equal to it, all ignoring case. The remaining text is quoted, so any other regex
		 * characters match literally.
		 */
		public String conLike(String orgStr, String[] columns,
				String[] conditions, String strParent) {
			String retStr = recordSeparator;
			String regex = fieldSeparator;

			int iStart = 0;
			int iEnd = 0;
			int sign = 0;
			int isStar = conditions[2].indexOf("%");
			int isStar1 = conditions[2].lastIndexOf("%");
			// First % after position 0: keep up to the last %, abc% giving abc. Only % at 0: drop
			// the first character, %abc giving abc. % at 0 plus a later one: drop the first and
			// last characters, %abc% giving abc. No %: keep the whole value.
			if (isStar > 0) {
				iStart = 0;
				iEnd = isStar1;
				sign = 2;
			} else if (isStar1 == 0) {
				iStart = 1;
				iEnd = conditions[2].length();
				sign = 1;
			} else if (isStar < isStar1) {
				iStart = isStar + 1;
				iEnd = conditions[2].length() - 1;
				sign = 0;
			} else if (isStar < 0 && isStar1 < 0) {
				iStart = 0;
				iEnd = conditions[2].length();
				sign = 3;
			}
			String strExpres = Pattern.quote(conditions[2].substring(iStart, iEnd));
			for (int i = 0; i < columns.length; i++)
				if (conditions[1].equals(columns[i])) {
					if (sign == 0)
						regex = regex + "(.)*" + strExpres + "(.)*"
								+ fieldSeparator;
					else if (sign == 1)
						regex = regex + "(.)*" + strExpres + fieldSeparator;
					else if (sign == 2)
						regex = regex + strExpres + "(.)*" + fieldSeparator;
					else if (sign == 3)
						regex = regex + strExpres + fieldSeparator;
				} else
					regex = regex + "([^\\/\\*\\?\"<>])*" + fieldSeparator;
			String[] recordStrArray = orgStr.split(recordSeparator);
			if (recordStrArray == null | recordStrArray.length == 0)
				return null;
			for (int j = 0; j < recordStrArray.length; j++) {
				Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(recordStrArray[j]);
				// find, unlike matches in conEqual, accepts a match on any part of the record
				// instead of the whole record.
				if (m.find() && !StringUtil.isInclude(strParent, recordStrArray[j]))
					retStr = retStr + recordStrArray[j] + recordSeparator;
			}
			return retStr;
		}

		/**
		 * Takes the index of the last column named like the condition, or 0 if there is none, and
		 * skips empty records. The field index is columns_id + 1 because splitting a record on
		 * "@@" yields an empty first element.
		 */
		public String conGreater(String orgStr, String[] columns,
				String[] conditions, String strParent) {
			String retStr = recordSeparator;
			int columns_id = 0;

			for (int i = 0; i < columns.length; i++)
				if (conditions[1].equals(columns[i]))
					columns_id = i;
			String[] recordStrArray = orgStr.split(recordSeparator);
			if (recordStrArray == null | recordStrArray.length == 0)
				return null;

			for (int j = 0; j < recordStrArray.length; j++)
				if (!recordStrArray[j].equals("")) {
					String[] recordStrArray2 = recordStrArray[j]
							.split(fieldSeparator);
					if (compareProps(recordStrArray2, columns_id + 1, conditions) > 0
							&& !StringUtil.isInclude(strParent, recordStrArray[j]))
						retStr = retStr + recordStrArray[j] + recordSeparator;
				}
			return retStr;

		}

		/**
		 * Same scan as conGreater, but a comparison of 0 also passes.
		 */
		public String conGreaterEqual(String orgStr, String[] columns,
				String[] conditions, String strParent) {
			String retStr = recordSeparator;
			int columns_id = 0;
			for (int i = 0; i < columns.length; i++)
				if (conditions[1].equals(columns[i]))
					columns_id = i;
			String[] recordStrArray = orgStr.split(recordSeparator);
			if (recordStrArray == null | recordStrArray.length == 0)
				return null;

			for (int j = 0; j < recordStrArray.length; j++)
				if (!recordStrArray[j].equals("")) {
					String[] recordStrArray2 = recordStrArray[j]
							.split(fieldSeparator);
					if (compareProps(recordStrArray2, columns_id + 1, conditions) >= 0
							&& !StringUtil.isInclude(strParent, recordStrArray[j]))
						retStr = retStr + recordStrArray[j] + recordSeparator;
				}
			return retStr;
		}

		/**
		 * Same scan as conGreater, keeping fields that compare below the value.
		 */
		public String conLess(String orgStr, String[] columns,
				String[] conditions, String strParent) {
			String retStr = recordSeparator;
			int columns_id = 0;

			for (int i = 0; i < columns.length; i++)
				if (conditions[1].equals(columns[i]))
					columns_id = i;
			String[] recordStrArray = orgStr.split(recordSeparator);
			if (recordStrArray == null | recordStrArray.length == 0)
				return null;

			for (int j = 0; j < recordStrArray.length; j++)
				if (!recordStrArray[j].equals("")) {
					String[] recordStrArray2 = recordStrArray[j]
							.split(fieldSeparator);
					if (compareProps(recordStrArray2, columns_id + 1, conditions) < 0
							&& !StringUtil.isInclude(strParent, recordStrArray[j]))
						retStr = retStr + recordStrArray[j] + recordSeparator;
				}
			return retStr;
		}

		public String conLessEqual(String orgStr, String[] columns,
				String[] conditions, String strParent) {
			String retStr = recordSeparator;
			int columns_id = 0;

			for (int i = 0; i < columns.length; i++)
				if (conditions[1].equals(columns[i]))
					columns_id = i;
			String[] recordStrArray = orgStr.split(recordSeparator);
			if (recordStrArray == null | recordStrArray.length == 0)
				return null;

			for (int j = 0; j < recordStrArray.length; j++)
				if (!recordStrArray[j].equals("")) {
					String[] recordStrArray2 = recordStrArray[j]
							.split(fieldSeparator);
					if (compareProps(recordStrArray2, columns_id + 1, conditions) <= 0
							&& !StringUtil.isInclude(strParent, recordStrArray[j]))
						retStr = retStr + recordStrArray[j] + recordSeparator;
				}
			return retStr;
		}

		public String conNotEqual(String orgStr, String[] columns,
				String[] conditions, String strParent) {
			String retStr = recordSeparator;
			int columns_id = 0;
			for (int i = 0; i < columns.length; i++)
				if (conditions[1].equals(columns[i]))
					columns_id = i;
			String[] recordStrArray = orgStr.split(recordSeparator);
			if (recordStrArray == null | recordStrArray.length == 0)
				return null;

			for (int j = 0; j < recordStrArray.length; j++)
				if (!recordStrArray[j].equals("")) {
					String[] recordStrArray2 = recordStrArray[j]
							.split(fieldSeparator);
					if (compareProps(recordStrArray2, columns_id + 1, conditions) != 0
							&& !StringUtil.isInclude(strParent, recordStrArray[j]))
						retStr = retStr + recordStrArray[j] + recordSeparator;
				}
			return retStr;
		}

		/**
		 * Returns the sign of field against value: names and types compare as case-sensitive text,
		 * sizes as the first run of digits on each side (3KB against 2 gives 1). Column names are
		 * matched case-sensitively here. Any other column gives -2, which the less, less-or-equal
		 * and not-equal filters accept and the greater filters reject.
		 */
		public int compareProps(String[] recordStrArray, int columns_id,
				String[] conditions) {
			int iCompare = -2;
			if (conditions[1].equals("filename"))
				iCompare = recordStrArray[columns_id].compareTo(conditions[2]);
			else if (conditions[1].equals("filetype"))
				iCompare = recordStrArray[columns_id].compareTo(conditions[2]);
			else if (conditions[1].equals("filesize")) {
				// A side with no digits makes findString return null, and Integer.parseInt then
				// throws NumberFormatException.
				int iFileSize = Integer.parseInt(findString("[0-9]+",
						recordStrArray[columns_id].trim()));
				int iExpression = Integer.parseInt(findString("[0-9]+",
						conditions[2].trim()));
				if (iFileSize > iExpression)
					iCompare = 1;
				else if (iFileSize == iExpression)
					iCompare = 0;
				else if (iFileSize < iExpression)
					iCompare = -1;
			} else if (conditions[1].equals("lastmodifytime")) {
				// Only the text before the first space is compared, character by character, so the
				// value must be written in that same locale format.
				String[] dateOfString = recordStrArray[columns_id].split(" ");
				iCompare = dateOfString[0].compareTo(conditions[2]);
			}
			return iCompare;
		}

		/**
		 * Returns the first case-insensitive match of regex in aString, or null when there is
		 * none.
		 */
		public String findString(String regex, String aString) {
			Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(aString);
			if (m.find())
				return m.group();
			else
				return null;
		}

}
