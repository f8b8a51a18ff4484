/*
 * Turns one- and two-dimensional string arrays into single delimited strings for the MetaData
 * store and back, leaving the joining and splitting to StringUtil. The constants form the
 * delimiter vocabulary. The 2D form nests AttributeItemDELIM items inside rows separated by
 * AttributeDELIM, so a value must not contain a delimiter of any level it passes through.
 */
package vig.core.util;

/**
 * 对存入MetaData库的信息进行编码，这样可以方便存储和检索，不会因为顺序不一致带来检索困难，以及中间跳转元素的切断
 * 
 */
public class MetaDataEncode {

	public final static String VRAttributeDELIM = ".";
	public final static String ReferenceDELIM = "@@";
 
	public final static String SNMarker = "_*_";
	
	
	public final static String PipeDELIM = "|";
	public final static String ShowPipeDELIM = " | ";
	public final static String AttributeItemDELIM = "##";
	public final static String ValueItemDELIM = ";";
	public final static String AttributeDELIM = "***";
	public final static String VariableDELIM = "%%%";
	public final static String ACLDELIM = "###";
	public final static String VRItemDELIM = "~~~";
	public final static String PartitionDELIM = "$$$$";
	public final static String CommunityDELIM = "!!!!!";
	public final static String ObjectDELIM = "^^^^^^";
	public final static String FinalDELIM = "&&&&&&&";

	public final static String ColonDELIM = ":";
	public final static String OrDELIM = "||";
	/**
	 * Semicolons, commas and colons in both ASCII and full-width forms, passed together to
	 * StringUtil.stringToArray by decode1DEntireArray.
	 */
	public final static String[] OftenDELIM = {ValueItemDELIM,
			"；", ",", "，", ColonDELIM, "：" };


	public final static String NaturalJoin = "[NATURALJOIN]";
	public final static String UpTag = "[VIEW]";
	public final static String WavyToken = "~";
	
	public final static String Comma = ",";
	public final static String WildCard = "_";
	
	
	/**
	 * 编码切片的存储信息，以便能够存储在相应的存储数据库中
	 * 
	 * @param strArray
	 * @return 编码后的字符串
	 */
	public static String encodePartition(String[] strArray) {
		return StringUtil.ArrayToString(strArray, PartitionDELIM, 0);
	}

	public static String[] decodePartition(String string) {
		return StringUtil.stringToArray(string, PartitionDELIM, 1);
	}

	public static String encode1DArray(String[] strArray) {

		return StringUtil.ArrayToString(strArray, ValueItemDELIM, 0);
	}

	public static String[] decode1DArray(String string) {
		// Null or empty input gives null rather than an empty array, so callers must check before
		// indexing.
		if (string == null || string.equals(""))
			return null;
		else
			return StringUtil.stringToArray(string, ValueItemDELIM, 1);
	}

	public static String encode1DArray(String[] strArray, String delim) {
		return encode1DArray(strArray, delim, 0);
	}

	public static String encode1DArray(String[] strArray, String delim, int blank) {
		return StringUtil.ArrayToString(strArray, delim, blank);
	}

	public static String[] decode1DArray(String string, String delim) {
		if (string == null || string.equals(""))
			return null;
		else
			return StringUtil.stringToArray(string, delim, 1);
	}

	public static String[] decode1DEntireArray(String string) {
		if (string == null || string.equals(""))
			return null;
		else
			return StringUtil.stringToArray(string, OftenDELIM);
	}
	/**
	 * 二维变换为字符串
	 * 
	 * @param strArray
	 * @return 编码后的字符串
	 */
	public static String encode2DArray(String[][] strArray) {

		if (strArray == null)
			return null;

		String[] string = new String[strArray.length];

		// Each row becomes one string joined by "##", then the row strings are joined by "***"; a
		// null outer array returns null.
		for (int i = 0; i < strArray.length; i++)
			string[i] = encode1DArray(strArray[i], AttributeItemDELIM);

		return encode1DArray(string, AttributeDELIM);
	}

	/**
	 * 字符串变换为二维
	 * 
	 * @param string
	 * @return 解码后的二维数组
	 */
	public static String[][] decode2DArray(String string) {

		if (string == null || string.equals(""))
			return null;

		// Rows are split on "***" first so the "##" inside them stays intact; an empty row string
		// decodes to a null row through decode1DArray.
		String[] temp = decode1DArray(string, AttributeDELIM);
		String[][] result = new String[temp.length][];
		for (int i = 0; i < temp.length; i++)
			result[i] = decode1DArray(temp[i], AttributeItemDELIM);
		return result;
	}
}
