package vig.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * string utilities of vig core
 *
 */
public class StringUtil {
	
	/**
	 * These three tags define the wrapped form used by escapeElement, unescapeElement and
	 * wrapEscapedChars. SingleEscapeTag is the two characters backslash and double quote. The
	 * fields are public and not final, so reassigning one changes the format for every caller, and
	 * text escaped under the old value no longer unescapes.
	 */
	public static String SingleEscapeTag = "\\\"";
	public static String SingleHeaderTag = "[";
	public static String SingleTailerTag = "]";
	
	/**
	 * Only static helpers; no instances are made.
	 */
	private StringUtil() {}
	
	/**
	 * Obtain a random string
	 * 
	 * @param numsOfDigit the length of the bit
	 * @return return result
	 */
	public static String getRandom(int numsOfDigit){
		if(numsOfDigit<=0) return "";
		// Math.random() lies in [0,1), so for 4 digits the value is an integer from 0 to 9999. It
		// can have fewer than numsOfDigit digits, such as 123, and the wanted length is passed
		// along with it.
		Double d = new Double(Math.random()*Math.pow(10, numsOfDigit));
		return Encode.standardCode(String.valueOf(d.intValue()), numsOfDigit);
	}
	
	/**
	 * Convert null to an empty string, do nothing if it's not null
	 * 
	 * @param str the target string
	 * @return return result
	 */
	public static String init(String str){
		if(str==null)
			return "";
		return str;
	}
	
	/**
	 * Convert str to def if null(or empty)
	 * 
	 * @param str  target string
	 * @param def  default string
	 * @return return result
	 */
	public static String init(String str, String def){
		// "" yields def as well as null.
		if(str==null || str.equals("")) return def;
		return str;
	}
	
	/**
	 * Convert string to integer
	 * return 0 if a string was an empty string, and return -1 if exception
	 * 
	 * @param str target string
	 * @return return result
	 */
	public static int parseInt(String str){
		// Null and "" read as 0. Text that does not parse, including surrounding spaces such as "1
		// ", gives -1, the same as "-1".
		if(str==null||str.equals("")) str="0";
		try{
			return Integer.parseInt(str);
		}catch(Exception exp){
			return -1;
		}
	}
	
	/**
	 * Covert string to double
	 * return 0 if a string was an empty string, and return 0 if exception
	 * 
	 * @param str target string
	 * @return return result
	 */
	public static double parseDouble(String str){
		// Double.parseDouble ignores leading and trailing whitespace, so " 1.5 " gives 1.5.
		// Unparseable text gives 0, the same as "0".
		if(str==null||str.equals("")) str="0";
		try{
			return Double.parseDouble(str);
		}catch(Exception exp){
			return 0d;
		}
	}
	
	/**
	 * Covert string to boolean
	 * return false if a string was an empty string or the string is other than false|true
	 * 
	 * @param str target string
	 * @return return result
	 */
	public static boolean parseBoolean(String str){
		if(str==null||str.equalsIgnoreCase("")) return false;
		// Boolean.valueOf is true only for "true" in any case; every other text is false.
		return Boolean.valueOf(str);
	}
	
	/**
	 * Covert string to long integer
	 * return -1 if a string was an empty string
	 * 
	 * @param str target string
	 * @return return result
	 */
	public static long parseLong(String str){
		// Unlike parseInt, text that does not parse is not caught, and the NumberFormatException
		// reaches the caller.
		if(str==null||str.equalsIgnoreCase("")) return -1;
		return Long.valueOf(str);
	}
	
	/**
	 * Obtain the index of specify string in an case-ignore string array
	 * 
	 * @param sa a string array
	 * @param s target string
	 * @return return result
	 */
	public static int getIndexIgnoreCase(String[] sa,String s){
		if(sa==null) return -1;
		for(int i=0;i<sa.length;i++){
			if(sa[i]!=null&&sa[i].equalsIgnoreCase(s)) return i;
		}
		return -1;
	}
	
	/**
	 * Obtain the index of specified string in a string array using case-ignore,
	 * skipping as many matches as s occurs in sa_
	 * 
	 * @param sa a string array
	 * @param s target string
	 * @param sa_ exclude array
	 * @return return result
	 */
	public static int getIndexIgnoreCase(String[] sa,String s,String[] sa_){
		// This returns the index of the (n+1)th case-insensitive match of s in sa, where n is how
		// often s occurs in sa_. With sa={"a","b","A"}, s="a" and sa_={"A"}, n is 1 and the result
		// is 2. A null s never matches.
		if(sa==null) return -1;
		if(sa_==null) return getIndexIgnoreCase(sa,s);
		// count how many 's's in sa_
		int n=0;
		for(int i=0;i<sa_.length;i++){
			if(sa_[i]!=null&&sa_[i].equalsIgnoreCase(s)) n++;
		}
		if(n==0) return getIndexIgnoreCase(sa,s);
		// start to search for the index
		for(int i=0;i<sa.length;i++){
			if(sa[i]!=null&&sa[i].equalsIgnoreCase(s)) n--;
			if(n<0) return i;
		}
		return -1;
	}
	
	/**
	 * Obtain the index of specified content in the two-dimension string array 
	 * using case-ignore
	 * @param saa two-dimension string array
	 * @param sa content string array
	 * @return the index of specified content
	 */
	public static int getIndexIgnoreCase(String[][] saa,String[] sa){
		if(saa==null||sa==null) return -1;
		for(int i=0;i<saa.length;i++){
			if(saa[i]!=null&&isEqualIgnoreCase(saa[i],sa)) return i;
		}
		return -1;
	}
	
	/**
	 * Obtain the length of the string array
	 * return -1 if it's null
	 */
	public static int getLength(String[] sa){
		if(sa==null) return -1;
		return sa.length;
	}
	
	/**
	 * Obtain the length of the string array 
	 * return -1 if it's null
	 */
	public static int getLength(String[][] saa){
		if(saa==null) return -1;
		return saa.length;
	}
	
	/**
	 * Obtain length of effective elements in a string array 
	 * return -1 if it's null
	 * 
	 * @param sa target string array
	 */
	public static int getEffectiveLength(String[] sa){
		if(sa==null) return -1;
		int n=0;
		for(int i=0;i<sa.length;i++){
			if(!StringUtil.isNullOrEmpty(sa[i])) n++;
		}
		return n;
	}
	
	/**
	 * Obtain effective(not empty) rows of a two-dimension string array 
	 * return -1 if it's null
	 * 
	 * @param saa target string array
	 */
	public static int getEffectiveLength(String[][] saa){
		if(saa==null) return -1;
		int n=0;
		for(int i=0;i<saa.length;i++){
			// A null row gives -1 from the one-dimension form and is not counted; a row counts
			// when at least one cell is neither null nor "".
			if(getEffectiveLength(saa[i])>0) n++;
		}
		return n;
	}
	
	/** 
	 * Collect the non-null cells of a two-dimension string array 
	 * into a one-dimension string array
	 * 
	 * @param saa target string array
	 */
	public static String[] getElement(String[][] saa){
		// Null or empty input gives null, but input whose rows and cells are all null gives an
		// empty array.
		if(saa==null||saa.length==0) return null;
		ArrayList<String> ve = new ArrayList<String>();
		for(int i=0;i<saa.length;i++){
			if(saa[i]==null) continue;
			for(int j=0;j<saa[i].length;j++){
				if(saa[i][j]==null) continue;
				ve.add(saa[i][j]);
			}
		}
		return StringUtil.toArray(ve);
	}

	/**
	 * Obtain the value of the intersection of row(index), col(index) of a two-dimension string array 
	 * 
	 * @param saa target string array
	 * @param rowi row index
	 * @param coli column index
	 */
	public static String getCell(String[][] saa,int rowi,int coli){
		return getCell(saa,rowi,coli,null);
	}
	
	/**
	 * Obtain the value of the intersection of row(index), col(index) of a two-dimension string array 
	 * 
	 * @param saa target string array
	 * @param rowi row index
	 * @param coli column index
	 * @param def return value when null
	 */
	public static String getCell(String[][] saa,int rowi,int coli,String def){
		// Any index outside the row gives def, but a cell that exists and holds null returns null,
		// not def.
		if(saa==null||saa.length==0) return def;
		if(rowi<0||coli<0) return def;
		if(rowi>saa.length-1) return def;
		if(saa[rowi]==null) return def;
		if(coli>saa[rowi].length-1) return def;
		return saa[rowi][coli];
	}

	/**
	 * Obtain the specified element in an array
	 * 
	 * @param sa target string array
	 * @param ind index
	 */
	public static String getCell(String[] sa,int ind){
		if(sa==null||sa.length==0) return null;
		if(ind<0) return null;
		if(ind>sa.length-1) return null;
		return sa[ind];
	}
	
	/**
	 * Obtain specified value from the starting point of a serial string array
	 * 
	 * @param sa target string array
	 * @param s target string
	 * @return return result
	 */
	public static int getIndex(String[] sa,String s){
		return getIndex(sa,s,0);
	}
	
	/**
	 * Obtain the position of specified string from a serial string array
	 * 
	 * @param sa target string array
	 * @param s target string
	 * @param startFrom start point
	 * @return return result
	 */
	public static int getIndex(String[] sa,String s,int startFrom){
		if(sa==null) return -1;
		for(int i=startFrom;i<sa.length;i++){
			if(isEqual(sa[i],s)) return i;
		}
		// not found
		return -1;
	}
	
	/**
	 * Identify an elemment in a serial integer array
	 * 
	 * @param ia target string array
	 * @param i identify element
	 * @return return result
	 */
	public static boolean isElement(int[] ia,int i){
		if(ia==null) return false;
		for(int a=0;a<ia.length;a++){
			if(ia[a]==i) return true;
		}
		return false;
	}
	
	/**
	 * Identify whether a array contains a string
	 * 
	 * @param sa target string array
	 * @param s target string
	 * @return return result
	 */
	public static boolean isElement(String[] sa,String s){
		if(sa==null) return false;
		for(int i=0;i<sa.length;i++){
			if(isEqual(sa[i],s)) return true;
		}
		return false;
	}
	
	/**
	 * Identify whether a array contains a string without case consideration 
	 * that is to say, case ignore
	 * 
	 * @param sa target string array
	 * @param s target string
	 * @return return result
	 */
	public static boolean isElementIgnoreCase(String[] sa,String s){
		if(sa==null) return false;
		for(int i=0;i<sa.length;i++){
			if(isEqualIgnoreCase(sa[i],s)) return true;
		}
		return false;
	}
	
	/**
	 * Identify whether sa1 contains every elements of sa2
	 * 
	 * @param sa1 target string array 1
	 * @param sa2 target string array 2
	 * @return return result
	 */
	public static boolean isElement(String[] sa1,String[] sa2){
		if(sa1==null||sa2==null) return false;
		if(sa1.length==0||sa2.length==0) return false;
		// sa1 must be at least as long as sa2, counting duplicates in sa2, so sa1={"a"} and
		// sa2={"a","a"} give false.
		if(sa1.length<sa2.length) return false;
		for(int i=0;i<sa2.length;i++){
			if(!isElement(sa1,sa2[i])) return false;
		}
		return true;
	}
	
	/**
	 * Identify whether sa1 contains every elements of sa2 in ig nore case.
	 * In case-ignore mode, sa1 "HH" can contain sa2 "hH", because the case can 
	 * be ignore.
	 * 
	 * @param sa1 target string array 1
	 * @param sa2 target string array 2
	 * @return return result
	 */
	public static boolean isElementIgnoreCase(String[] sa1,String[] sa2){
		if(sa1==null||sa2==null) return false;
		if(sa1.length==0||sa2.length==0) return false;
		for(int i=0;i<sa2.length;i++){
			if(!isElementIgnoreCase(sa1,sa2[i])) return false;
		}
		return true;
	}
	
	/**
	 * Identify whether sa contains sa_
	 * 
	 * @param sa target string array 1
	 * @param sa_ target string array 2
	 * @return return result
	 */
	public static boolean isElement(String[][] sa,String[] sa_){
		if(sa==null||sa_==null) return false;
		for(int i=0;i<sa.length;i++){
			if(sa[i]==null) continue;
			if(isEqual(sa[i],sa_)) return true;
		}
		return false;
	}
	
	/**
	 * Identify whether sa contains sa_ using ignore case
	 * see also isElementIgnoreCase(String[] sa1,String[] sa2)
	 * 
	 * @param sa target string array 1
	 * @param sa_ target string array 2
	 * @return return result
	 */
	public static boolean isElementIgnoreCase(String[][] sa,String[] sa_){
		if(sa==null||sa_==null) return false;
		for(int i=0;i<sa.length;i++){
			if(sa[i]==null) continue;
			if(isEqualIgnoreCase(sa[i],sa_)) return true;
		}
		return false;
	}

	/**
	 * Identify whether sa contains s in ignore case mode
	 * see also isELementIgnoreCase (String[] sa1,String[] sa2)
	 * 
	 * @param sa target string array 1
	 * @param s target string
	 * @return return result
	 */
	public static boolean isElementIgnoreCase(String[][] sa,String s){
		if(sa==null) return false;
		for(int i=0;i<sa.length;i++){
			if(sa[i]==null) continue;
			if(isElementIgnoreCase(sa[i],s)) return true;
		}
		return false;
	}
	
	/**
	 * Identify whether a vector contains s
	 * 
	 * @param v target vector
	 * @param s target string
	 * @return return result
	 */
	public static boolean isElement(ArrayList v,String s){
		if(v==null) return false;
		for(int i=0;i<v.size();i++){
			// Elements are cast to String, so a list holding anything else throws
			// ClassCastException.
			if(isEqual((String)v.get(i),s)) return true;
		}
		return false;
	}
	
	/**
	 * Identify whether a vector contains s in ignore case mode 
	 * 
	 * @param v target vector
	 * @param s target string
	 * @return return result
	 */
	public static boolean isElementIgnoreCase(ArrayList v,String s){
		if(v==null) return false;
		for(int i=0;i<v.size();i++){
			if(isEqualIgnoreCase((String)v.get(i),s)) return true;
		}
		return false;
	}
	
	/**
	 * Identify whether there is a sa sub-string that contains s
	 * 
	 * @param sa target string array
	 * @param s target string
	 * @return return result
	 */
	public static boolean isInclude(String[] sa,String s){
		if(sa==null||s==null||s.equals("")) return false;
		for(int i=0;i<sa.length;i++){
			if(isInclude(sa[i], s)) return true;
		}
		return false;
	}
	
	/**
	 * Identify whether a string contains a sub-string
	 * 
	 * @param s target string
	 * @param sa target string array
	 * @return return result
	 */
	public static boolean isInclude(String s,String[] sa){
		if(sa==null||s==null||s.equals("")) return false;
		for(int i=0;i<sa.length;i++){
			if(isInclude(s, sa[i])) return true;
		}
		return false;
	}
	
	/**
	 * Identify whether a string contains a sub-string, case sensitive
	 * 
	 * @param s target string
	 * @param s_ sub-string
	 * @return return result
	 */
	public static boolean isInclude(String s,String s_){
		return isInclude(s,s_,false); // default is case sensitive
	}
	
	/**
	 * Identify whether a string contains a sub-string 
	 * 
	 * @param s target string
	 * @param s_ sub-string
	 * @param ignoreCase true is using case ignore mode
	 * @return return result
	 */
	public static boolean isInclude(String s,String s_,boolean ignoreCase){
		if(s==null||s.equals("")||s_==null||s_.equals("")) return false;
		if(!ignoreCase&&s.indexOf(s_)!=-1) return true;
		if(ignoreCase&&s.toLowerCase().indexOf(s_.toLowerCase())!=-1) return true;
		return false;
	}
	
	/**
	 * Replace specified string in a string
	 * 
	 * @param s target string
	 * @param old old variable string
	 * @param now new variable string
	 */
	public static String replaceVariableIgnoreCase(String s,String old,String now){
		if(isNullOrEmpty(s)||isNullOrEmpty(old)) return s;
		if(s.toLowerCase().indexOf(old.toLowerCase())==-1) return s;
		// When s ends with old (ignoring case), only that tail is replaced and earlier occurrences
		// stay as they are.
		if(s.toLowerCase().endsWith(old.toLowerCase())) return getSubString(s,0,s.length()-old.length())+now;
		// Otherwise only occurrences of old directly followed by a suffix delimiter are replaced,
		// using the first entry of ResourceUtil.EnvVariable.SuffixDelim that follows old somewhere
		// in s. The delimiter is put back after now, case is ignored, and matches inside quotes
		// are skipped. If no delimiter follows any occurrence, s comes back unchanged.
		for(int i=0;i<ResourceUtil.EnvVariable.SuffixDelim.length;i++){
			if((s.toLowerCase().indexOf(old.toLowerCase()+ResourceUtil.EnvVariable.SuffixDelim[i]))!=-1){
				return replaceString(s,old+ResourceUtil.EnvVariable.SuffixDelim[i],now+ResourceUtil.EnvVariable.SuffixDelim[i],true,true);
			}
		}
		return s;
	}
	
	/**
	 * Identify whether an array is null
	 * in format {{null,null},{null,null},null},it is null too.
	 * 
	 * @param saa target string array
	 * @return return result
	 */
	public static boolean isNull(String[][] saa){
		// Only null rows count. A row that is an array of nulls is a non-null row, so {{null}}
		// gives false, while an empty array gives true.
		if(saa==null) return true;
		for(int i=0;i<saa.length;i++){
			if(saa[i]!=null) return false;
		}
		return true;
	}

	/**
	 * Identify whether an array is null
	 * in format {null,null,null},it is null too.
	 * 
	 * @param sa target string array
	 * @return return result
	 */
	public static boolean isNull(String[] sa){
		if(sa==null) return true;
		for(int i=0;i<sa.length;i++){
			if(sa[i]!=null) return false;
		}
		return true;
	}
	
	/**
	 * Identify whether two strings are the same case sensitive
	 * take null equals null. It will be false if one is null and 
	 * the other is not null
	 * 
	 * @param s1 target string 1
	 * @param s2 target string 2
	 * @return return result
	 */
	public static boolean isEqual(String s1,String s2){
		if(s1==null&&s2==null) return true; // both are null
		// s1.equals(null) is false, so a non-null s1 never equals a null s2.
		if(s1==null||!s1.equals(s2)) return false; // s1 is null, or s1 is not null but not equal to s2
		return true; // both of them are equal
	}
	
	/**
	 * Compare with value's bigger
	 * 
	 * @param s1 target string 1
	 * @param s2 target string 2
	 * @return return result
	 */
	public static boolean isGreater(String s1,String s2){
		if(s1==null) return false;
		if(s2==null) return false;
		// Both sides go through parseInt, so unparseable text counts as -1 and "" as 0.
		if(parseInt(s1)>parseInt(s2)) return true;
		return false;
	}
	
	/**
	 * Compare with value's less
	 * 
	 * @param s1 target string 1
	 * @param s2 target string 2
	 * @return return result
	 */
	public static boolean isLess(String s1,String s2){
		if(s1==null) return false;
		if(s2==null) return false;
		if(parseInt(s1)<parseInt(s2)) return true;
		return false;
	}
	
	/**
	 * Identify whether two strings are the same case insensitive
	 * take null equals null
	 * 
	 * @param s1 target string 1
	 * @param s2 target string 2
	 * @return return result
	 */
	public static boolean isEqualIgnoreCase(String s1,String s2){
		if(s1==null&&s2==null) return true; // both are null
		if(s1==null||!s1.equalsIgnoreCase(s2)) return false; // s1 is null, or s1 is not null but not equal to s2
		return true; // both of them are equal
	}
	
	/**
	 * Identify whether two serial strings are all the same case sensitive
	 * 
	 * @param sa1 target string array 1
	 * @param sa2 target string array 2
	 * @return return result
	 */
	public static boolean isEqual(String[] sa1,String[] sa2){
		if(sa1==null&&sa2==null) return true; // both are null
		if(sa1==null||sa2==null) return false; // one is null and the other is not, equal to false
		
		if(sa1.length!=sa2.length) return false; // length not equal, false
		for(int i=0;i<sa1.length;i++){
			if(!isEqual(sa1[i],sa2[i])) return false; // not equal, false
		}
		return true; // all equal, then the two conditions are equal
	}
	
	/**
	 * Identify whether two serial strings that are the same case insensitive
	 * 
	 * @param sa1 target string array 1
	 * @param sa2 target string array 2
	 * @return return result
	 */
	public static boolean isEqualIgnoreCase(String[] sa1,String[] sa2){
		if(sa1==null&&sa2==null) return true;
		if(sa1==null||sa2==null) return false;
		
		if(sa1.length!=sa2.length) return false;
		for(int i=0;i<sa1.length;i++){
			if(!isEqualIgnoreCase(sa1[i],sa2[i])) return false;
		}
		return true;
	}
	
	/**
	 * Identify whether two serial multi-strings that are all the same case insensitive
	 * 
	 * @param saa1
	 * @param saa2
	 * @return return result
	 */
	public static boolean isEqualIgnoreCase(String[][] saa1,String[][] saa2){
		if(saa1==null&&saa2==null) return true;
		if(saa1==null||saa2==null) return false;
		
		if(saa1.length!=saa2.length) return false;
		for(int i=0;i<saa1.length;i++){
			if(!isEqualIgnoreCase(saa1[i],saa2[i])) return false;
		}
		return true;
	}
	
	/**
	 * Identify whether str is emtpy string "". s=null is false
	 * 
	 * @param s target string
	 * @return return result
	 */
	public static boolean isEmpty(String s){
		return ("".equals(s));
	}
	
	/**
	 * Identify whether str is empty content or a string of length 0 
	 * @param s target string
	 * @return return result
	 */
	public static boolean isNullOrEmpty(String s){
		if(s==null||"".equals(s)) return true;
		return false;
	}
	
	/**
	 * Join the elements of a string array into a string separated by the specified tag
	 * 
	 * @param sa target string array
	 * @param s separater
	 */
	public static String ArrayToString(String[] sa,String s){
		// A null element is written as the text "null" by string concatenation; stringToArray
		// reads that back as null only when escapeLevel is above 0. Elements are not escaped, so
		// an element containing the separator splits into more pieces when read back.
		if(sa==null) return null;
		String str="";
		for(int i=0;i<sa.length;i++){
			if(i>0) str+=s;
			str+=sa[i];
		}
		return str;
	}

	/**
	 * Join the elements of a string array into a string separated by the specified tag
	 * with specified excaped level
	 * 
	 * @param sa target string array
	 * @param s separater
	 * @param escapeLevel escaped level
	 */
	public static String ArrayToString(String[] sa,String s,int escapeLevel){
		if(sa==null) return null;
		String str="";
		// Here a null element is written as "". At escapeLevel 0 each element goes through
		// escapeElement, so separators inside it survive a round trip through stringToArray at the
		// same level. Above 0, elements are written as given.
		for(int i=0;i<sa.length;i++){
			if(i>0) str+=s;
			// escapeLevel in others are escaped once
			if(sa[i]==null) str+=""; // keep null or "" the same
			else if(escapeLevel>0) str+=sa[i]; // use the first level strings	
			else str+=escapeElement(sa[i],s);
		}
		return str;
	}
	
	/**
	 * Convert a string to serial strings
	 * 
	 * @param s1 target string
	 * @param s2 separaters
	 */
	public static String[] stringToArray(String s1,String s2){
		return stringToArray(s1,s2,0);
	}
	
	/**
	 * Convert a string to serial strings
	 * 
	 * @param s1 target string
	 * @param s2 separaters
	 * @param escapeLevel escaped level
	 */
	public static String[] stringToArray(String s1,String s2, int escapeLevel){
		if(s1==null) return null;
		ArrayList<String> ve = new ArrayList<String>();
		// Every kept piece passes through unescapeElement with the separator, so pieces written by
		// ArrayToString at escapeLevel 0 get their wrapped separators back. With a one-character
		// separator unescapeElement leaves pieces unchanged.
		int _n = s1.indexOf(s2);
		// The literal text "null" becomes a null element. Null and empty pieces are kept only when
		// escapeLevel is above 0. With ":" and "a::null:b", level 0 gives {"a","b"} and level 1
		// gives {"a","",null,"b"}. A null input gives null; an empty input gives an empty array at
		// level 0 and {""} above it.
		while(_n>=0){
			String s=s1.substring(0,_n); // for a string like: 01:A:a::B:b02, s=01,elem=A,a and two empty elements in a sequence.
			// transform to null if s=null
			if(s!=null&&s.equals("null")) s=null;
			// the empty string in a sequence,keep them on escapeLevel>0
			if(escapeLevel>0||!isNullOrEmpty(s)) ve.add(unescapeElement(s,s2)); // all the elements compose of s, except for those on the sides of s.
			s1=s1.substring(_n+s2.length()); // the second part of s,exclude the s and s2.
			_n=s1.indexOf(s2);
		}
		// for s1=b02, s=b02.if there is no b, s=null, then ve will add a null element.
		// transform to null if s=null
		if(s1!=null&&s1.equals("null")) s1=null;
		// the empty string in a sequence,keep them on escapeLevel>0
		if(escapeLevel>0||!isNullOrEmpty(s1)) ve.add(unescapeElement(s1,s2)); // all the elements compose of s1, except for those on the sides of s1.
		return toArray(ve);
	}
	
	/**
	 *  Convert a string to serial strings
	 *  
	 * @param s target string
	 * @param s_ separaters
	 */
	public static String[] stringToArray(String s,String[] s_){
		return stringToArray(s,s_,1); // default keeps empty elements
	}
	
	/**
	 *  Convert a string to serial strings
	 *  
	 * @param s target string
	 * @param s_ separaters
	 * @param escapeLevel escaped level
	 */
	public static String[] stringToArray(String s,String[] s_,int escapeLevel){
		if(s==null) return null;
		// The separators are applied one after another: each piece from the previous separator is
		// split again by the next, so the order of s_ matters. With {",",":"}, "a:b,c" first
		// becomes {"a:b","c"} and then {"a","b","c"}.
		String[] s2A=new String[]{s};
		String[] sa=null;
		for(int i=0;i<s_.length;i++){
			String s2=s_[i]; // get the first separater
			// break up the old array
			ArrayList<String> ve = new ArrayList<String>(); // get every element of the array composed of s2(point one)
			for(int ii=0;ii<s2A.length;ii++){
				sa=stringToArray(s2A[ii],s2,escapeLevel); // separate original string to points(point one constituent elements)
				// At escapeLevel above 0 a piece can be null, and splitting null gives null, so
				// such pieces are dropped at the next separator.
				for(int iii=0;sa!=null&&iii<sa.length;iii++){
					ve.add(sa[iii]);
				}
			}
			s2A=toArray(ve);
		}
		
		return s2A;
	}
	
	/**
	 * escape an element
	 * 
	 * @param el
	 * @param escapeDelim
	 * @return return result
	 */
	private static String escapeElement(String el,String escapeDelim){
		if(el==null||el.equals("")) return el;
		if(escapeDelim.length()<2) return el; // escapeDelim shouldn't less than 2 chars beacuse an element has at least 1 char
		// Escaping happens only when the element holds the raw delimiter, or holds both "[\"" and
		// "\"]" and so may contain a wrapped form. Any other element is returned untouched.
		if(isInclude(el, escapeDelim)
				||(isInclude(el, SingleHeaderTag+SingleEscapeTag)
				&&isInclude(el, SingleEscapeTag+SingleTailerTag))){
			// Existing wrapped forms are raised one level before the raw delimiter is wrapped;
			// otherwise the freshly made level-1 forms would be raised too. With "@@", an element
			// already holding [\"@\"\"@\"] ends up holding [\"\"@\"\"\"\"@\"\"], and
			// unescapeElement turns that back into [\"@\"\"@\"] rather than into "@@".
			el = shiftEscapeLevel(el, escapeDelim,1,true);
			if(isInclude(el, escapeDelim)){
				// Each raw delimiter becomes its level-1 form, so "a@@b" becomes a[\"@\"\"@\"]b.
				el = replaceString(el, escapeDelim, wrapEscapedChars(escapeDelim, 1));
			}
		}
		// in this escape delim prefix \" suffix \"
		return el;
	}
	
	/**
	 * unescape and element
	 * 
	 * @param el
	 * @param escapeSymb
	 * @return  return result
	 */
	private static String unescapeElement(String el,String escapeSymb){
		if(el==null||el.equals("")) return el;
		if(escapeSymb.length()<2) return el; // escapeSymb shouldn't less than 2 chars beacuse an element has at least 1 char
		// Without both markers the element cannot hold a wrapped form, so there is nothing to
		// undo.
		if(!isInclude(el, SingleHeaderTag+SingleEscapeTag)
				||!isInclude(el, SingleEscapeTag+SingleTailerTag)){
			// cannot do the unescape
			return el;
		}
		String escapeElemStr = escapeSymb;
		escapeElemStr = wrapEscapedChars(escapeElemStr,1);
		// Level-1 forms are turned back into the raw delimiter before higher levels are lowered.
		// Lowering first would turn level-2 forms into level 1, and then into raw delimiters as
		// well.
		if(isInclude(el, escapeElemStr)){
			el = replaceString(el, escapeElemStr, escapeSymb);
		}
		// The scan starts at level 2 because level 1 has just been resolved; every remaining level
		// drops by one.
		el = shiftEscapeLevel(el, escapeSymb,2,false);
		return el;
	}
	
	/**
	 * escape deep 1 level for an element
	 * if shiftDir=true, increase escape level from 1 level to 2 levels
	 * if shiftDir=false, decrease escape level from 2 levels to 1 level
	 * 
	 * @param el
	 * @param delim
	 * @param currLevel
	 * @param shiftDir
	 */
	private static String shiftEscapeLevel(String el, String delim,int currLevel, boolean shiftDir){
		// default escape level is 1, means after escape single escapeDelim string
		// into \escapeDelimString\, the preceding \escapeDelimString\ is the same
		String escapedString = "";
		// escapedString starts as currLevel pairs of SingleEscapeTag, the run that every wrapped
		// form of that level contains. For level 1 it is \"\".
		for(int i=0;i<currLevel;i++) escapedString+=SingleEscapeTag+SingleEscapeTag;
		
		// check the highest escape level in el
		int[] appearLevel = null;
		// Each pass looks one level deeper, so appearLevel collects, in ascending order, every
		// level from currLevel up whose wrapped delimiter occurs in el. The loop ends at the first
		// level whose escape run no longer occurs.
		while(isInclude(el, escapedString)){ // already escaped
			if(isInclude(el, wrapEscapedChars(delim,currLevel))) appearLevel=appendToIntArray(appearLevel, currLevel);
			// try next level
			escapedString=escapedString+SingleEscapeTag+SingleEscapeTag;
			currLevel++;
		}
		// Nothing is wrapped at or above currLevel, so el is returned as given.
		if(appearLevel==null||appearLevel.length==0) return el; // no need to shift
		
		// shift appearLevel
		if(shiftDir){ // shift escape level
			// from high to low level
			for(int i=appearLevel.length-1;i>=0;i--){
				// Raising goes from the highest level down, so a form raised from l to l+1 is not
				// met again and raised twice when level l+1 is processed.
				int l = appearLevel[i];
				el = replaceString(el,wrapEscapedChars(delim,l),
						wrapEscapedChars(delim,l+1));
			}
		}else{
			// from low level to high level
			for(int i=0;i<appearLevel.length;i++){
				// Lowering goes from the lowest level up for the same reason: a form lowered from
				// l+1 to l lies below the levels still to be processed.
				int l = appearLevel[i];
				el = replaceString(el,wrapEscapedChars(delim,l),
						wrapEscapedChars(delim,l-1));
			}
		}
		
		return el;
	}
	
	/**
	 * wrap an string using the given escapeLevel in its two sides
	 * 
	 * @param elem
	 * @param escapeLevel
	 * @return return result
	 */
	private static String wrapEscapedChars(String elem, int escapeLevel) {
		// Levels below 1 are treated as 1, so wrapping at level 0 gives the same text as level 1.
		if(escapeLevel<1) escapeLevel=1; // the minimum escapeLevel
		String escapeStr = ""; // default escapeLevel is 1
		for(int i=0;i<escapeLevel;i++){
			escapeStr+=SingleEscapeTag;
		}
		StringBuffer wrappedStr = new StringBuffer(); 
		// A leading header and a trailing tailer are stripped first, so wrapping an already
		// wrapped string nests one level deeper instead of adding a second pair of brackets.
		if(elem.startsWith(SingleHeaderTag)) elem = elem.substring(1);
		if(elem.endsWith(SingleTailerTag)) elem = elem.substring(0,elem.length()-1);
		wrappedStr.append(SingleHeaderTag);
		for(int i=0;i<elem.length();i++){
			// An existing SingleEscapeTag is copied once without being wrapped. This is what makes
			// wrapping the level-1 form give the level-2 form: [\"@\"] becomes [\"\"@\"\"].
			if(elem.startsWith(SingleEscapeTag, i)){
				// this position is wrapped with escapeTag, there is only one \way
				i+=SingleEscapeTag.length()-1;
				wrappedStr.append(SingleEscapeTag);
				continue;
			}
			// Every other character is enclosed in escapeLevel copies of SingleEscapeTag on each
			// side. For "@@" at level 1 the result is [\"@\"\"@\"], and at level 2 it is
			// [\"\"@\"\"\"\"@\"\"].
			wrappedStr.append(escapeStr);
			wrappedStr.append(elem.substring(i,i+1));
			wrappedStr.append(escapeStr);
		}
		wrappedStr.append(SingleTailerTag);
		return wrappedStr.toString();
	}
	
	/**
	 * Convert a vector to string array
	 * 
	 * @param v target vector
	 * @return return
	 */
	public static String[] toArray(ArrayList v){
		if(v==null) return null;
		// Every element must be a String or null; anything else throws ArrayStoreException.
		return (String[])v.toArray(new String[v.size()]);
	}
	
	/**
	 * Convert a dynamic two-dimension string vector to two-dimension string array
	 * 
	 * @param v target vector
	 * @return return result
	 */
	public static String[][] toArray2D(ArrayList v){
		if(v==null) return null;
		return (String[][])v.toArray(new String[v.size()][]);
	}


	/**
	 * Convert a linklist to String array
	 * 
	 * @param v target array
	 * @return return result
	 */
	public static String[][] toArray2D(LinkedList v){
		if(v==null) return null;
		return (String[][])v.toArray(new String[v.size()][]);
	}
	
	/**
	 * Convert a three-dimension linklist to three-dimension string array
	 * 
	 * @param l target array
	 * @return return result
	 */
	public static String[][][] toArray3D(LinkedList l){
		// An empty list gives null here, while the two-dimension forms give an empty array.
		if(l==null||l.size()==0) return null;
		String[][][] sAAA = new String[l.size()][][];
		
		return (String[][][])l.toArray(sAAA);
	}

	/**
	 * Convert one-dimension string to one-dimension string vector
	 * 
	 * @param sa target array
	 */
	public static ArrayList toArrayList(String[] sa){
		if(sa==null) return null;
		int len = sa.length;
		ArrayList v = new ArrayList();
		for(int i=0;i<len;i++) v.add(sa[i]);
		return v;
	}

	/**
	 * Convert a two-dimension string array to string vectro
	 * 
	 * @param sa target array
	 */
	public static ArrayList toArrayList(String[][] sa){
		if(sa==null) return null;
		int len = sa.length;
		ArrayList v = new ArrayList();
		for(int i=0;i<len;i++) v.add(sa[i]);
		return v;
	}

	/**
	 * Append an element to a one-dimension string array
	 * 
	 * @param sa target array
	 * @param s target string
	 * @return return result
	 */
	public static String[] appendToArray(String[] sa, String s){
		return appendToArray(sa,s,0); // no escaped 
	}
	
	/**
	 * Append an element to a one-dimension string array
	 * 
	 * @param sa target array
	 * @param s target string
	 * @param escapeLevel escaped level
	 * @return return result
	 */
	public static String[] appendToArray(String[] sa, String s,int escapeLevel){
		// A null element is dropped at escapeLevel 0 and kept above it. Otherwise a new array is
		// always returned and sa is left as it was.
		if(s==null&&escapeLevel==0) return sa; // null is not need to keep
		if(sa==null) return new String[]{s}; // a new one with only one content
		String[] sa_new = new String[sa.length+1];
		for(int i=0;i<sa.length;i++){
			sa_new[i] = sa[i];
		}
		sa_new[sa.length] = s;
		return sa_new;
	}
	
	/**
	 * Append elements of serial numbers to an array
	 * 
	 * @param ia target array
	 * @param i target interger
	 * @return return result
	 */
	public static int[] appendToIntArray(int[] ia,int i){
		if(ia==null) return new int[]{i}; // a new one with only one content
		int[] ia_new = new int[ia.length+1];
		for(int j=0;j<ia.length;j++){
			ia_new[j] = ia[j];
		}
		ia_new[ia.length] = i;
		return ia_new;
	}
	
	/**
	 * Append elements of one-dimension integer array to a two-dimension integer array
	 * 
	 * @param iaa target array
	 * @param ia target integar array
	 * @return return result
	 */
	public static int[][] appendToIntArray(int[][] iaa,int[] ia){
		if(ia==null) return iaa; // null is not need to keep
		if(iaa==null) return new int[][]{ia}; // a new one with only one content
		int[][] iaa_new = new int[iaa.length+1][];
		for(int i=0;i<iaa.length;i++){
			iaa_new[i] = iaa[i];
		}
		iaa_new[iaa.length] = ia;
		return iaa_new;
	}
	
	/**
	 * Append a string to a dynamic vector
	 * if s is existed in the vector, then return the vector just now
	 * 
	 * @param v target vector
	 * @param s target string
	 * @return return result
	 */
	public static ArrayList appendToDistinctArray(ArrayList v, String s){
		if(s==null) return v; // null is not need to append
		if(v==null){
			v = new ArrayList();
			v.add(s);
			return v;
		}
		// v is changed in place and also returned.
		if(isElement(v,s)) return v; // element exists, do nothing
		v.add(s); // not exist, append s to the vector
		return v;
	}
	
	/**
	 * Append elements of matrix of strings to a dynamic vector
	 * 
	 * @param v target vector
	 * @param sa target string array
	 * @return return result
	 */
	public static ArrayList appendToArray(ArrayList v,String[] sa){
		if(sa==null||sa.length==0) return v; // null is not need to keep
		if(v==null) v = new ArrayList(); // create dynamic array if it doesn't extist
		for(int i=0;i<sa.length;i++){
			v.add(StringUtil.getCell(sa,i));
		}
		return v;
	}
	
	/**
	 * Append an element to an string array, element s is existed. if so, return sa, without duplication
	 * 
	 * @param sa target array
	 * @param s target string
	 * @return return result
	 */
	public static String[] appendToDistinctArray(String[] sa, String s){
		return appendToDistinctArray(sa, s,false); // case sensitive
	}
	
	/**
	 * Append an element to an string array, if an element s is existed. if so, return sa, with 
	 * or excludes duplication
	 * 
	 * @param sa target array
	 * @param s target string
	 * @param ignoreCase
	 * @return return result
	 */
	public static String[] appendToDistinctArray(String[] sa, String s,boolean ignoreCase){
		if(s==null) return sa; // null is not need to keep
		if(sa==null) return new String[]{s}; // a new one with only one content
		if((ignoreCase&&isElementIgnoreCase(sa, s))||(!ignoreCase&&isElement(sa, s))) return sa; // element exists, just return
		return appendToArray(sa, s); // not exist, just append s to the array
	}
	
	/**
	 * append element s into base rays if it does not exist in baseArrays
	 * or say not in an case-sensitive mode
	 * 
	 * @param sa target array
	 * @param sa_ string array, composing of elements
	 * @return return result
	 */
	public static String[] appendToDistinctArray(String[] sa,String[] sa_){
		return appendToDistinctArray(sa, sa_,false);
	}
	
	/**
	 * append element s into base arrays if it does not exist in baseArrays
	 * or say in an case-ignore mode
	 * 
	 * @param sa target array
	 * @param sa_ string array, composing of elements
	 * @param ignoreCase
	 * @return return result
	 */
	public static String[] appendToDistinctArray(String[] sa,String[] sa_,boolean ignoreCase){
		if(sa_==null||sa_.length==0) return sa;
		for(int i=0;i<sa_.length;i++){
			sa = appendToDistinctArray(sa,sa_[i],ignoreCase);
		}
		return sa;
	}
	
	/**
	 * Append serial strings of string array to an one-dimension string array
	 * 
	 * @param sa target array
	 * @param sa_ target string array
	 * @return return result
	 */
	public static String[] appendToArray(String[] sa,String[] sa_){
		// When either side is null or empty the other array itself is returned, not a copy, so
		// changes to the result reach it.
		if(sa_==null||sa_.length==0) return sa; // null or empty is not need to keep
		if(sa==null||sa.length==0) return sa_; // is null, use the incoming one directly
		String[] sa_new = new String[sa.length+sa_.length];
		for(int i=0;i<sa.length;i++){
			sa_new[i] = sa[i];
		}
		for(int i=0;i<sa_.length;i++){
			sa_new[i+sa.length] = sa_[i];
		}
		return sa_new;
	}
	
	/**
	 * Append serial strings of two-dimension string array to two-dimension string array
	 * 
	 * @param sa target array
	 * @param saa target string two-dimensional array array
	 * @return return result
	 */
	public static String[][] appendToArray(String[] sa,String[][] saa){
		if(sa==null) return saa; // null is not need to keep
		if(saa==null||saa.length==0) return new String[][]{sa}; // is null, add sa directly to it
		// sa goes in as the first row here, unlike appendToArray(saa, sa), which adds it last.
		String[][] saa_new = new String[1+saa.length][]; // that's why initial the length is 1 not 0
		saa_new[0] = sa; // add sa to the first line
		for(int i=0;i<saa.length;i++){ // add rest of saa to the rest lines
			saa_new[i+1] = saa[i];
		}
		return saa_new;
	}
	
	/**
	 * Append serial strings of two-dimensional string array to two-dimensional string array
	 * 
	 * @param saa target string two-dimensional array array
	 * @param saa_ target string two-dimensional array array
	 * @return return result
	 */
	public static String[][] appendToArray(String[][] saa,String[][] saa_){
		return appendToArray(saa,saa_,0); // append from 0
	}
	
	/**
	 * Append serial strings of two-dimensional string array to two-dimensional string array
	 * 
	 * @param saa target string two-dimensional array array
	 * @param saa_ target string two-dimensional array array
	 * @param startFrom
	 * @return return result
	 */
	public static String[][] appendToArray(String[][] saa,String[][] saa_,int startFrom){
		if(saa_==null||saa_.length<=startFrom) return saa;
		if(saa==null||saa.length==0) return saa_;
		// The first startFrom rows of saa_ are skipped, so two rows plus three with startFrom 1
		// give four rows.
		String[][] saa_new = new String[(saa.length+saa_.length)-startFrom][]; // add from 0, or from ${startFrom}
		for(int i=0;i<saa.length;i++){ // from 0, add all the elements of saa
			saa_new[i] = saa[i];
		}
		for(int i=0;i<saa_.length-startFrom;i++){ // 0 or from ${startFrom} to copy saa_
			saa_new[i+saa.length] = saa_[i+startFrom];
		}
		return saa_new;
	}
	
	/**
	 * Append a three-dimension string array to another three-dimension string array
	 * 
	 * @param saaa target string array1
	 * @param saaa_ target string array2
	 * @return return result
	 */
	public static String[][][] appendToArray(String[][][] saaa,String[][][] saaa_){
		if(saaa_==null||saaa_.length==0) return saaa;
		if(saaa==null||saaa.length==0) return saaa_;
		String[][][] saaa_new = new String[saaa.length+saaa_.length][][];
		for(int i=0;i<saaa.length;i++){
			saaa_new[i] = saaa[i];
		}
		for(int i=0;i<saaa_.length;i++){
			saaa_new[i+saaa.length] = saaa_[i];
		}
		return saaa_new;
	}
	
	/**
	 * Append serials of identical integer arrays to identical integer arrays
	 * 
	 * @param iaa 
	 * @param iaa_
	 * @return return result
	 */
	public static int[][] appendToIntArray(int[][] iaa,int[][] iaa_){
		if(iaa_==null||iaa_.length==0) return iaa;
		if(iaa==null||iaa.length==0) return iaa_;
		int[][] iaa_new = new int[iaa.length+iaa_.length][];
		for(int i=0;i<iaa.length;i++){
			iaa_new[i] = iaa[i];
		}
		for(int i=0;i<iaa_.length;i++){
			iaa_new[i+iaa.length] = iaa_[i];
		}
		return iaa_new;
	}
	
	/**
	 * Append an array of strings to two-dimension string array
	 * 
	 * @param saa target string array
	 * @param sa target string
	 */
	public static String[][] appendToArray(String[][] saa, String[] sa){
		if(sa==null) return saa;
		if(saa==null) return new String[][]{sa};
		String[][] saa_new = new String[saa.length+1][];
		for(int i=0;i<saa.length;i++){
			saa_new[i] = saa[i];
		}
		saa_new[saa.length] = sa;
		return saa_new;
	}
	
	/**
	 * Append an array of strings to two-dimension string array
	 * 
	 * @param saa target string array
	 * @param sa target string array
	 */
	public static String[][] appendToDistinctArray(String[][] saa, String[] sa){
		return appendToDistinctArray(saa, sa,false);
	}
	
	/**
	 * Append an array of strings to two-dimension string array, must consider null or empty data
	 * with or excludes duplication   
	 * 
	 * @param saa target string two-dimension array
	 * @param sa target string array 
	 * @param ignoreCase
	 */
	public static String[][] appendToDistinctArray(String[][] saa, String[] sa,boolean ignoreCase){
		if(sa==null) return saa; // null is not need to keep
		if(saa==null) return new String[][]{sa};
		if((ignoreCase&&isElementIgnoreCase(saa, sa))||(!ignoreCase&&isElement(saa, sa))) return saa; // element exists, just return
		return appendToArray(saa, sa); // not exist, just append sa to the array
	}
	
	/**
	 * Append an array of strings to a three-dimension string array
	 * 
	 * @param saaa  target string three-dimension array
	 * @param saa  target string two-dimension array
	 * @return return result
	 */
	public static String[][][] appendToArray(String[][][] saaa, String[][] saa){
		if(saa==null) return saaa;
		if(saaa==null) return new String[][][]{saa};
		String[][][] saaa_new = new String[saaa.length+1][][];
		for(int i=0;i<saaa.length;i++){
			saaa_new[i] = saaa[i];
		}
		saaa_new[saaa.length] = saa;
		return saaa_new;
	}
	
	/**
	 * Append two arries of strings to a two-dimension array
	 * 
	 * @param sa1 string array 1
	 * @param sa2 string array 2
	 * @return return result
	 */
	public static String[][] appendTo2DArray(String[] sa1, String[] sa2){
		if(sa1==null&&sa2==null) return null;
		else if(sa2==null) return new String[][]{sa1};
		else if(sa1==null) return new String[][]{sa2};
		return new String[][]{sa1,sa2};
	}
	
	/**
	 * Append elements of two matrix of strings to two-dimension string array
	 * The first matrix in the first column, and the matrix 2 in the second column
	 * 
	 * @param sa1 string array 1
	 * @param sa2 string array 2
	 * @return return result
	 */
	public static String[][] parallelToArray(String[] sa1,String[] sa2){
		if(sa1==null&&sa2==null) return null; // null is not need to keep
		// create new combine array
		int colLen = 0, rowLen = 0;
		if(sa1!=null){
			colLen++;
			rowLen = sa1.length;
		}
		if(sa2!=null){
			colLen++;
			if(rowLen<sa2.length) rowLen=sa2.length;
		}
		// There is one column per non-null input and as many rows as the longer one, with the
		// short side padded with null: {a,b} and {x} give {{a,x},{b,null}}.
		String[][] saa2Append = new String[rowLen][colLen];
		
		for(int i=0;i<rowLen;i++){
			if(sa1!=null&&i<sa1.length) saa2Append[i][0] = sa1[i]; // column1 from sa1
			if(sa2!=null&&i<sa2.length) saa2Append[i][colLen-1] = sa2[i]; // column2 from sa2
		}
		return saa2Append;
	}
	
	/**
	 * parallel array to a string array
	 * 
	 * @param saa
	 * @param sa
	 * @return return result
	 */
	public static String[][] parallelToArray(String[][] saa,String[] sa){
		// Inserting at the widest row's length appends sa as a new last column.
		int insertIndex = getColumnLength(saa); // get the maximum length of columns from saa
		return parallelToArray(saa,sa,insertIndex);
	}
	
	/**
	 * insert sa as a column of saa at specified index, columns of saa from the index 
	 * on are shifted one position right
	 * 
	 * @param saa
	 * @param sa
	 * @param insertIndex
	 * @return return result
	 */
	public static String[][] parallelToArray(String[][] saa,String[] sa,int insertIndex){
		return parallelToArray(saa, sa, insertIndex, false);
	}
	
	/**
	 * parallel array at specified column1
	 * 
	 * @param saa target string array
	 * @param sa target string array
	 * @param insertIndex index
	 * @param toInsert
	 * @return return result
	 */
	public static String[][] parallelToArray(String[][] saa,String[] sa,int insertIndex,boolean toInsert){
		// Cells from insertIndex on move one column right, so {{a,b}} with {x} at 1 gives
		// {{a,x,b}}. An insertIndex beyond the new width either appends sa as the last column or,
		// with toInsert, widens the array to insertIndex+1, leaving null columns between.
		if(saa==null&&sa==null) return null;
		if(sa==null) return saa;
		// multiple columns, with only one sa
		int colLen = 0,rowLen = 0;
		if(saa!=null){
			colLen = getColumnLength(saa);
			rowLen = saa.length;
		}
		if(sa!=null){
			colLen++;
			if(rowLen<sa.length) rowLen = sa.length;
		}
		// get final column length
		if(insertIndex>colLen-1){
			// auto add data
			if(!toInsert) insertIndex = colLen-1;
			else colLen = insertIndex+1;
		}
		String[][] saa2Append = new String[rowLen][colLen];
		for(int r=0;r<rowLen;r++){
			if(saa!=null&&r<saa.length){
				if(saa[r]!=null) {
					for(int c=0;c<saa[r].length;c++){
						// less part
						if(c<insertIndex) saa2Append[r][c] = saa[r][c];
						// and around the part
						if(c>=insertIndex) saa2Append[r][c+1] = saa[r][c];
					}
				}
			}
			if(sa!=null){
				if(r<sa.length){
					// the central part
					saa2Append[r][insertIndex] = sa[r];
				}
			}
		}
		return saa2Append;
	}
	
	/**
	 * parallel two-dimension arrays directly
	 * all data should be parallel to each other
	 * 
	 * @param saa target array
	 * @param saaA target array
	 * @param insertIndex index
	 * @param toInsert to insert
	 * 
	 * @return return result
	 */
	public static String[][] parallelToArray(String[][] saa,String[][] saaA,int insertIndex,boolean toInsert){
		if(saa==null&&saaA==null) return null;
		int colLen = 0,rowLen = 0,colLen1 = 0,colLen2 = 0;
		if(saa!=null){
			colLen2 = getColumnLength(saa);
			colLen = colLen2;
			rowLen = saa.length;
		}
		if(saaA!=null){
			colLen1 = getColumnLength(saaA);
			colLen += colLen1;
			if(rowLen<saaA.length) rowLen = saaA.length;
		}
		// get final column length
		if(insertIndex>colLen-1){
			// auto add data
			if(!toInsert) insertIndex = colLen-1;
			else colLen = insertIndex+1;
		}
		String[][] saa2Append = new String[rowLen][colLen];
		for(int rowInd=0;rowInd<rowLen;rowInd++){
			if(saa!=null&&rowInd<saa.length&&saa[rowInd]!=null){
				for(int colInd=0;colInd<saa[rowInd].length;colInd++){
					// original one
					if(colInd<insertIndex) saa2Append[rowInd][colInd] = saa[rowInd][colInd];
					// moving early lines backward
					if(colInd>=insertIndex) saa2Append[rowInd][colInd+colLen1] = saa[rowInd][colInd];
				}
			}
			if(saaA!=null&&rowInd<saaA.length&&saaA[rowInd]!=null){
				// copy new appended array items
				for(int colInd=0;colInd<saaA[rowInd].length;colInd++){
					saa2Append[rowInd][Math.min(insertIndex,colLen2)+colInd] = saaA[rowInd][colInd];
				}
			}
		}
		
		return saa2Append;
	}

	/**
	 * Obtain the largest number of columns in a two-dimension string array by scanning every 
	 * line linearly, return max column count
	 * 
	 * @param saa target string array
	 * @return return result
	 */
	public static int getColumnLength(String[][] saa){
		int max = 0;
		if(saa==null) return 0;
		// Null rows are skipped, so a null or all-null array gives 0.
		for(int i=0;i<saa.length;i++){
			if(saa[i]==null) continue;
			int n = saa[i].length;
			if(max<n) max=n;
		}
		return max;
	}
	
	/**
	 * Identify whether column n exists in at least one row
	 * 
	 * @param nsaa
	 * @param n
	 * @return return result
	 */
	public static boolean isEffectiveColumn(String[][] nsaa,int n){
		if(nsaa==null) return false;
		if(n<0) return false;
		for(int i=0;i<nsaa.length;i++){
			if(nsaa[i]==null) continue;
			if(n<nsaa[i].length) return true;
		}
		return false;
	}
	
	/**
	 * Cut the n column from a two-dimension string array
	 * 
	 * point is break a two-dimension string array into a mesh, just like this
	 *   0 1 2 3 4
	 * 
	 * 1 a o e i u
	 * 2 b p f j v
	 * 3 c q g k w
	 * 4 d r h l x
	 * 
	 * should cut a vertical BLOCK,not like:
	 * a
	 * b c d
	 * ...
	 * 
	 * @param saa target string array
	 * @param coli X axis,horizontal
	 * @return return result
	 */
	public static String[][] cutColumn(String[][] saa,int coli){
		if(saa==null) return null;
		int m = getColumnLength(saa); //  m, n below are defined in this way, n rows, m columns
		if(coli<0||coli>(m-1)) return saa;
		// Every new row is m-1 long, where m is the widest row, and a null row comes out as m-1
		// nulls rather than null. An out-of-range index returns saa itself, not a copy.
		String[][] sNew = new String[saa.length][m-1];
		for(int i=0;i<saa.length;i++){
			if(saa[i]==null) continue; // not create new one, do the origin's
			for(int j=0;j<(coli<saa[i].length?saa[i].length-1:saa[i].length);j++){
				if(j<coli){
					sNew[i][j]=saa[i][j];
				}else{
					sNew[i][j]=saa[i][j+1]; // a new array skipping one column
				}
			}
		}
		return sNew;
	}
	
	/**
	 * Cut specified columns from a two-dimension string array, indexes out of 
	 * range are ignored. A new array is created.
	 * 
	 * @param saa target string array
	 * @param intArray
	 * @return return result
	 */
	public static String[][] cutColumn(String[][] saa,int[] intArray){
		if(saa==null) return null;
		if(intArray==null||intArray.length==0) return saa;
		int m = getColumnLength(saa);
		// Indexes outside 0..m-1 are dropped first. cutColumn on the int array builds a new array,
		// so the caller's intArray is not changed.
		for(int i=0;i<intArray.length;i++){
			if(intArray[i]<0||intArray[i]>(m-1)){
				intArray = cutColumn(intArray,i);
				i--;
			}
		}
		if(intArray==null||intArray.length==0) return saa;
		int n=m-intArray.length;
		String[][] sNew = new String[saa.length][n];
		int intTarget=-1;
		// Each output column takes the next source column not listed in intArray: with m=5 and
		// {1,3} the result holds source columns 0, 2 and 4. Cells missing from short rows stay
		// null.
		for(int colInd=0;colInd<n;colInd++){
			// jump to the left of adjoining columns
			intTarget+=1;
			while(StringUtil.isElement(intArray, intTarget)){
				intTarget+=1;
			};
			// cut new array lines
			for(int lineInd=0;lineInd<sNew.length;lineInd++){
				if(saa[lineInd]==null) continue; // not create new one,do the origin's
				if(intTarget<saa[lineInd].length){
					sNew[lineInd][colInd]=saa[lineInd][intTarget];
				}
			}
		}
		return sNew;
	}
	
	/**
	 * Cut the ith element of a one-dimension string array
	 * 
	 * @param sa target string array
	 * @param i ith
	 * @return return result
	 */
	public static String[] cutColumn(String[] sa,int i){
		if(sa==null) return null;
		if(i<0||i>(sa.length-1)) return sa;
		String[] sNew = new String[sa.length-1];
		for(int j=0;j<(sa.length-1);j++){
			if(j<i){
				sNew[j] = sa[j]; // to this position unchanged
			}else{
				sNew[j] = sa[j+1];				
			}
		}
		return sNew;
	}
	
	public static String trimQuote(String s){
		// One leading and one trailing quote are removed independently and may differ in kind, so
		// 'abc" gives abc; a lone quote gives "".
		if(s==null||s.equals("")) return s;
		// remove left quote
		if(s.startsWith("\"")||s.startsWith("'")) s = getSubString(s,1);
		if(s!=null&&(s.endsWith("\"")||s.endsWith("'"))) s = getSubString(s,0,s.length()-1);
		return s;
	}
	
	/**
	 * Cut the ith interger from array  
	 * 
	 * @param ia target array
	 * @param i ith
	 * @return return result
	 */
	public static int[] cutColumn(int[] ia,int i){
		if(ia==null) return null;
		if(i<0||i>(ia.length-1)) return ia;
		int[] iNew = new int[ia.length-1];
		for(int j=0;j<(ia.length-1);j++){
			if(j<i) iNew[j]=ia[j];
			else iNew[j]=ia[j+1];
		}
		return iNew;
	}
	
	/**
	 * Insert a row at specified index
	 * 
	 * @param saa target string array
	 * @param sa target string array
	 * @param index
	 * @return return result
	 */
	public static String[][] addRow(String[][] saa,String[] sa,int index){
		if(saa==null) return new String[][]{sa};
		// The index is clamped to 0..saa.length, so -1 inserts first and a large index appends.
		if(index<0) index=0;
		if(index>saa.length) index=saa.length;
		String[][] saa_new = new String[saa.length+1][];
		for(int i=0;i<saa_new.length;i++){
			if(i<index) saa_new[i]=saa[i]; // everything to indexed position unchanged 
			else if(i>index) saa_new[i]=saa[i-1];
			else if(i==index) saa_new[i]=sa; // cut saa to saa_new, set sa to indexed position
		}
		return saa_new;
	}
	
	/**
	 * Cut a two-dimension string row from an array
	 * 
	 * @param saa target string array
	 * @param i ith
	 * @return return result
	 */
	public static String[][] cutRow(String[][] saa,int i){
		if(saa==null) return null;
		if(i<0||i>(saa.length-1)) return saa;
		String[][] saaNew = new String[saa.length-1][];
		for(int j=0;j<saa.length-1;j++){
			if(j<i) saaNew[j]=(saa[j]);
			else saaNew[j]=saa[j+1];
		}
		return saaNew;
	}
	
	/**
	 * Cut null elements of a sa
	 * 
	 * @param sa target string array
	 * @return return result
	 */
	public static String[] cutNullRow(String[] sa){
		if(sa==null||sa.length==0) return sa;
		// get rid of nulls
		for(int i=0;i<sa.length;i++){
			if(sa[i]==null){
				sa = cutColumn(sa,i);
				i--; // after get rid of sNew[i], sNew[i] should go backward once
			}
		}
		return sa;
	}
	
	/**
	 * Cut null rows from a two-dimension string array
	 * 
	 * @param saa target string array
	 * @return return result
	 */
	public static String[][] cutNullRow(String[][] saa){
		if(saa==null||saa.length==0) return saa;
		// get rid of nulls
		for(int i=0;i<saa.length;i++){
			if(saa[i]==null){
				saa = cutRow(saa,i);
				i--; // after get rid of saa[i], saa[i] should go backward once
			}
		}
		return saa;
	}
	
	/**
	 * Obtain the column i of a two-dimension string array
	 * 
	 * @param saa target array
	 * @param i ith
	 * @return return result
	 */
	public static String[] getColumn(String[][] saa, int i){
		if(saa==null) return null;
		if(!isEffectiveColumn(saa, i)) return null;
		// The result has one entry per row; rows that are null or too short give null.
		String[] sa = new String[saa.length];
		for(int r=0;r<saa.length;r++){
			if(saa[r]==null||i<0||i>=saa[r].length) continue;
			sa[r] = saa[r][i];
		}
		return sa;
	}
	
	/**
	 * Obtain the row from a two-dimension string
	 * @param saa
	 * @param i
	 * @return return result
	 */
	public static String[] getRow(String[][] saa, int i){
		if(saa==null||saa.length==0) return null;
		if(i<0) return null;
		if(i>saa.length-1) return null;
		return saa[i];
	}
	
	/**
	 * Exclude string s from string array vector sa, e.g. sa={"a","b","c"},
	 * cutFromArray(sa, "b")=new vector {"a","c"} 
	 * 
	 * @param sa string array
	 * @param s
	 * @return return result
	 */
	public static String[] cutFromArray(String[] sa,String s){
		if(sa==null) return null; // the original array doesn't had this element
		ArrayList<String> ve = new ArrayList<String>(); // this will cut even more than one element of s from sa 
		for(int i=0;i<sa.length;i++){
			if(!isEqual(sa[i],s)) ve.add(sa[i]);
		}
		// Removing every element gives null here, whereas cutFromArray with an array of values
		// gives an empty array.
		if(ve.size()==0) return null;
		return toArray(ve);
	}
	
	/**
	 * Cut string array sa_ from string array sa, eg: sa ={a,b,c}, sa_={a,b}, cutFromArray(sa,sa_)={c}
	 * 
	 * @param sa string array 
	 * @param sa_
	 * @return return result
	 */
	public static String[] cutFromArray(String[] sa,String[] sa_){
		if(sa==null) return null; // the original array doesn't had this element, so return null rather than sa
		if(sa_==null) return sa; // nothing to cut, so return the original array
		ArrayList<String> ve = new ArrayList<String>();
		boolean exists = false;
		for(int i=0;i<sa.length;i++){
			exists = false;
			for(int j=0;j<sa_.length;j++){
				if(isEqual(sa[i],sa_[j])){
					exists = true;
					break;
				}
			}
			if(!exists) ve.add(sa[i]); // keep elements not found in sa_
		}
		return toArray(ve);
	}
	
	/**
	 * Cut the same elements in sa_ from sa
	 * 
	 * @param sa string array
	 * @param sa_
	 * @return return result
	 */
	public static String[] cutEqualElementFromArray(String[] sa,String[] sa_){
		return cutEqualElementFromArray(sa, sa_,false);
	}
	
	/**
	 * Cut the same elements of sa_ from sa
	 * 
	 * @param sa string array
	 * @param sa_
	 * @param descending
	 * @return return result
	 */
	public static String[] cutEqualElementFromArray(String[] sa,String[] sa_,boolean descending){
		if(sa==null||sa.length==0) return null;
		if(sa_==null||sa_.length==0) return sa;
		ArrayList v = toArrayList(sa);

		// Each entry of sa_ removes only one matching element: sa={a,b,a} with sa_={a} gives
		// {b,a}, or {a,b} when descending searches from the end. sa is copied into a list first,
		// so the caller's array is not changed.
		for(int i=0;i<sa_.length;i++){
			for(int j=0;j<v.size();j++){
				// not descending, go forward, or go backward from the last position of the vector
				String el = (String)v.get(!descending?j:(v.size()-1-j));
				// only cut first match
				if(isEqual(sa_[i], el)){
					v.remove(!descending?j:(v.size()-1-j));
					break;
				}
			}
		}
		return toArray(v);
	}
	
	/**
	 * Obtain an array with same length, but all elements is fully same with sa. that is to say, sa and twiny are same-parameter same-method repeat items,
	 * not same items with same address
	 * 
	 * @param sa 
	 * @return return result
	 */
	public static String[] clone(String[] sa){
		if(sa==null) return sa;
		String[] twiny = new String[sa.length];
		for(int i=0;i<sa.length;i++){
			twiny[i] = sa[i];
		}
		return twiny;
	}
	
	public static String[][] clone(String[][] saa){
		if(saa==null) return saa;
		// Every level gets new arrays, but the String objects are shared; a null row stays null.
		String[][] twiny = new String[saa.length][];
		for(int i=0;i<saa.length;i++){
			twiny[i] = clone(saa[i]);
		}
		return twiny;
	}
	
	public static String[][][] clone(String[][][] saaa){
		if(saaa==null) return saaa;
		String[][][] twiny = new String[saaa.length][][];
		for(int i=0;i<saaa.length;i++){
			twiny[i] = clone(saaa[i]);
		}
		return twiny;
	}

	/**
	 * Initialize an array for array has null,saa={a,null,c}, initialize(saa,"b")
	 * saa={a,b,c}
	 * 
	 * @param sa
	 * @param s
	 * @return return result
	 */
	public static String[] initialize(String[] sa,String s){
		if(sa==null) return sa;
		for(int i=0;i<sa.length;i++){
			if(sa[i]==null) sa[i]=s;
		}
		return sa;
	}
	
	/**
	 * initialize column i for string array with s
	 * 
	 * @param saa
	 * @param i
	 * @param s
	 * @return return result
	 */
	public static String[][] initialize(String[][] saa,int i, String s){
		if(saa==null) return saa;
		// Cell i of every row gets s only when it is null or "". Shorter rows and null rows are
		// extended to length i+1, with nulls before the new cell.
		for(int j=0;j<saa.length;j++){
			saa[j] = fill(saa[j], i, null,s);
		}
		return saa;
	}

	/**
	 * initialize an array with single value of integer
	 * 
	 * @param ia
	 * @param i
	 * @return return result
	 */
	public static int[] initialize(int[] ia, int i){
		if(ia==null) return ia;
		for(int j=0;j<ia.length;j++){
			ia[j] = i;
		}
		return ia;
	}
	
	/**
	 * Replace every element equal to s_original with s_current
	 * 
	 * @param sa
	 * @param s_original
	 * @param s_current
	 * @param ignoreCase
	 * @return return result
	 */
	public static String[] replace(String[] sa,String s_original,String s_current,boolean ignoreCase){
		if(sa==null) return sa;
		// not doing anything in case of invalid argument
		if(ignoreCase && isEqualIgnoreCase(s_original, s_current)) return sa;
		// Together with the check above: when the old and new values match (ignoring case in
		// ignoreCase mode), a replaced element would still match, and the loop below would never
		// end.
		if(isEqual(s_original, s_current)) return sa;
		// Each pass replaces the first remaining match, so the array passed in is changed and
		// returned.
		while(true){
			// find the first occurance
			int i=-1;
			if(ignoreCase) i = getIndexIgnoreCase(sa, s_original);
			else i = getIndex(sa,s_original);
			if(i==-1) break;
			sa[i] = s_current;
		}
		return sa;
	}
	
	/**
	 * Set column col of saa with the cells of sa, overwriting existing cells
	 * 
	 * @param saa
	 * @param sa
	 * @param col
	 * @return return result
	 */
	public static String[][] setColumn(String[][] saa, String[] sa, int col){
		if(sa==null) return saa;
		if(col<0) return saa;
		// With no saa, sa alone becomes a one-column array.
		if(saa==null) return parallelToArray((String[])null,sa);
		int m = getColumnLength(saa);
		// no vanish cols
		if(col>(m-1)) col=m-1; // trace back to the original columns
		// Every row's cell in col is overwritten, and rows beyond the end of sa get null there.
		// Rows shorter than col, and null rows, are extended with nulls. Rows are replaced in saa
		// itself.
		for(int i=0;i<saa.length;i++){
			// overwrite cell col of every line with the cell of sa
			saa[i] = fill(saa[i], col, null, getCell(sa,i), false, true);
		}
		return saa;
	}
	
	/**
	 * 
	 * @param sa
	 * @param n
	 * @param cel
	 * @return return result
	 */
	public static String[] fill(String[] sa, int n, String cel){
		return fill(sa, n, null, cel);
	}
	
	/**
	 * 
	 * @param sa
	 * @param n
	 * @param cel_0
	 * @param cel_n
	 * @return return result
	 */
	public static String[] fill(String[] sa, int n, String cel_0, String cel_n){
		return fill(sa, n, cel_0, cel_n, false); // default don't activate insert mode
	}
	
	/**
	 * 
	 * @param sa
	 * @param n
	 * @param cel_0
	 * @param cel_n
	 * @param toInsert
	 * @return return result
	 */
	public static String[] fill(String[] sa, int n, String cel_0, String cel_n, boolean toInsert){
		return fill(sa, n, cel_0, cel_n, toInsert, false);
	}
	
	/**
	 * The main part of fill
	 * 
	 * @param sa
	 * @param n
	 * @param cel_0
	 * @param cel_n
	 * @param toInsert
	 * @param force
	 * @return return result
	 */
	public static String[] fill(String[] sa, int n, String cel_0, String cel_n, boolean toInsert, boolean force){
		// With n past the end the array grows to n+1; cells between the old end and n get cel_0,
		// and cell n gets cel_n. For example, fill({a},3,"x","y") gives {a,x,x,y}. A null sa
		// counts as length -1 and becomes an array of n+1. Within range the array is changed in
		// place unless toInsert is set: force overwrites, otherwise only a null or "" cell is
		// filled.
		int len = getLength(sa);
		if(n>(len-1)){
			String[] sa_new = new String[n+1];
			for(int i=0;i<sa_new.length;i++){
				if(i<len) sa_new[i] = sa[i];
				// auto fill cel_0 to mean there are elements betweent len and n
				else if(i<n) sa_new[i] = cel_0;
				else if(i==n) sa_new[i] = cel_n;
			}
			sa = sa_new;
		// fill directly at indexed position
		}else{
			if(!toInsert){
				if(force){
					sa[n] = cel_n;
				}else{
					// only fill an empty cell
					if(isNullOrEmpty(sa[n])) sa[n] = cel_n;
				}
			}else{
				sa = insert(sa,n,cel_n);
			}
		}
		return sa;
	}
	
	/**
	 * Insert a special indexed data to an string array
	 * 
	 * @param sa
	 * @param n
	 * @param cel
	 * @return return result
	 */
	public static String[] insert(String[] sa, int n, String cel){
		if((n<0)) return sa; // do nothing
		// An index past the end shifts nothing and fills as fill does, so insert({a},3,"c") gives
		// {a,null,null,c}.
		if(n>(getLength(sa)-1)) return fill(sa, n, null, cel, false); // auto fill when n>sa.length
		String[] sa_new = new String[sa.length+1];
		for(int i=0;i<sa_new.length;i++){
			if(i<n) sa_new[i] = sa[i]; // before n, copy unchanged
			if(i==n) sa_new[i] = cel; // insert cell
			if(i>n) sa_new[i] = sa[i-1]; // after n, shift one cell after
			// explanation for above: e.g. sa={a,b,c}, n=1,cel=null, then sa_new would like {a,null,b,c} 
		}
		return sa_new;
	}
	
	/**
	 * Obtain sub two-dimension saa from saa, e.g. saa={{a1,a2},{b1,b2},{c1,c2}}, getSubArray(saa,1,2)={{b1,b2}}
	 * @param saa
	 * @param r
	 * @param keepOrigin
	 * @return return result
	 */
	public static String[][] getSubArray(String[][] saa, int r, int keepOrigin){
		return getSubArray(saa, 0, r, keepOrigin);
	}
	
	/**
	 * Obtain sub two-dimension saa from saa,e.g. saa={{a1,a2},{b1,b2},{c1,c2}}, getSubArray(saa,0,1,3)={{b1,b2},{c1,c2}}
	 * @param saa
	 * @param startFrom
	 * @param skipRows
	 * @param keepOrigin
	 * @return return result
	 */
	public static String[][] getSubArray(String[][] saa, int startFrom, int skipRows, int keepOrigin){
		return getSubArray(saa, startFrom, skipRows, keepOrigin, false);
	}
	
	/**
	 * 
	 * @param saa
	 * @param startFrom
	 * @param skipRows
	 * @param keepOrigin
	 * @param incomingOrigin
	 * @return return result
	 */
	public static String[][] getSubArray(String[][] saa, int startFrom, int skipRows, int keepOrigin, boolean incomingOrigin){
		if(saa==null) return saa; // nothing change
		int len = saa.length;
		// count for retrievable data of origin array
		int len_ = len-startFrom;
		// counted for invisible sacked data for this array
		if(len_<=0) return (incomingOrigin?saa:null);
		if(skipRows<0) skipRows=0;
		// Rows are counted from startFrom. skipRows are dropped there, and keepOrigin is the
		// exclusive end, so rows startFrom+skipRows up to startFrom+keepOrigin-1 are copied. With
		// incomingOrigin the first startFrom rows go in front: five rows a..e with startFrom 1,
		// skipRows 1 and keepOrigin 3 give {a,c,d}. When skipRows covers every row the result is
		// null, or with incomingOrigin only the first startFrom rows.
		if(skipRows>(len_-1)){
			if(!incomingOrigin) return null; // final array 0 lines
			else skipRows = len_; // include last null row
		}
		if(keepOrigin>len_) keepOrigin = len_;
		// A keepOrigin below skipRows takes every row to the end.
		if(keepOrigin<skipRows) keepOrigin = len_; // no new data added
		// incoming origin
		int i = incomingOrigin?startFrom:0;
		String[][] saa_new = new String[i+keepOrigin-skipRows][];
		// keep origin data, number of startFrom
		for(int j=0;j<i;j++){
			saa_new[j] = saa[j];
		}
		for(int j=skipRows;j<keepOrigin;j++){
			// every hide origin, add origin
			saa_new[i+j-skipRows] = saa[j+startFrom];
		}
		
		return saa_new;
	}
	
	/**
	 * Obtain the elements of sa after skipping the first keepOrigin ones, e.g.
	 * sa = {a1,a2,a3}, getSubArray(sa, 1)={a2,a3}
	 * 
	 * @param sa
	 * @param keepOrigin
	 * @return return result
	 */
	public static String[] getSubArray(String[] sa, int keepOrigin){
		return getSubArray(sa, 0, keepOrigin);
	}
	
	/**
	 * 
	 * @param sa
	 * @param startFrom
	 * @param keepOrigin
	 * @return return result
	 */
	public static String[] getSubArray(String[] sa, int startFrom, int keepOrigin){
		if(sa==null) return sa;
		int len = sa.length;
		int len_ = len-startFrom;
		if(len_<=0) return null; // excluded all
		if(keepOrigin<0) keepOrigin=0;
		// Leaving nothing gives null, not an empty array: {a1,a2,a3} with startFrom 0 and
		// keepOrigin 3 gives null.
		if(keepOrigin>(len_-1)) return null;
		String[] sa_ = new String[len_-keepOrigin];
		for(int i=0;i<(len_-keepOrigin);i++){
			sa_[i]=sa[i+startFrom+keepOrigin];
		}
		return sa_;
	}
	
	/**
	 * Connect two arrays sa_org,sa_con, counting from zero to the lenth-1
	 * sa_org, sa_con has a key in each other
	 * 
	 * @param sa_org
	 * @param col
	 * @param sa_con
	 * @param col_con
	 * @return return result
	 */
	public static String[][] connectArray(String[][] sa_org, int col, String[][] sa_con,int col_con){
		return connectArray(sa_org, col, sa_con, col_con, 0); // default start count
	}
	
	/**
	 * Connect two arrays sa_org,sa_con
	 * sa_org, sa_con has a key in each other
	 * 
	 * @param sa_org
	 * @param col
	 * @param sa_con
	 * @param col_con
	 * @param startLine
	 * @return return result
	 */
	public static String[][] connectArray(String[][] sa_org, int col, String[][] sa_con,int col_con, int startLine){
		if(sa_org==null) return sa_org;
		if(sa_con==null) return sa_org;
		if(!StringUtil.isEffectiveColumn(sa_org, col)) return sa_org;
		if(!StringUtil.isEffectiveColumn(sa_con, col_con)) return sa_org;
		// This works like a left join. For each row of sa_org from startLine on, its cell in col
		// is looked up in column col_con of sa_con, searching from index startLine. The first
		// matching sa_con row, without its key column, is appended. Rows before startLine take the
		// sa_con row at the same index, so header rows pair up by position. Rows without a match
		// stay as they are, and sa_org is changed in place. Example: sa_org={{id,name},{1,A}} and
		// sa_con={{id,age},{1,30}}, both key columns 0, startLine 1, give
		// {{id,name,age},{1,A,30}}.
		String[] sia = StringUtil.getColumn(sa_con,col_con); // connector
		String[][] saCalled = StringUtil.cutColumn(sa_con, col_con); // called
		// join new col at col+1
		for(int r=0;r<sa_org.length;r++){
			// from the specified line count, if it is, go to the next connector,
			// start matching
			int j=r; // start point
			if(r>=startLine) j = getIndex(sia,getCell(sa_org,r,col),startLine);
			if(j>=0) sa_org[r] = StringUtil.appendToArray(sa_org[r],getRow(saCalled,j));
		}
		return sa_org;
	}

	/**
	 * Sort a two-dimension string array,such as:
	 * ---------------------------------------------------
	 * |recruitAreaCode|recruitAreaName|recruitNumber|			
	 * |_______________|_______________|_____________|
	 * |	  0501     |  北京市       |    123      |
	 * |_______________|_______________|_____________|
	 * |	  0507     |  江苏省南通市 |	    3       |
	 * |_______________|_______________|_____________|
	 * |	  0503     |  天津市       |     0       |
	 * |_______________|_______________|_____________|
	 * |	  0505     |  江苏省苏州市 |    45       |
	 * |_______________|_______________|_____________|
	 * |	  0510     |  广东省深圳市 |     8       |
	 * |_______________|_______________|_____________|
	 * |               |               |             |
	 * |_______________|_______________|_____________|
	 * if the second parameter is set to be 2, the string array will be sorted
	 * according to recruitNumber:
	 * |_______________|_______________|_____________|
	 * |	  0501     |  北京市       |    123      |
	 * |_______________|_______________|_____________|
	 * |	  0505     |  江苏省苏州市 |    45       |
	 * |_______________|_______________|_____________|
	 * |	  0510     |  广东省深圳市 |     8       |
	 * |_______________|_______________|_____________|
	 * |	  0507     |  江苏省南通市 |	    3       |
	 * |_______________|_______________|_____________|
	 * |	  0503     |  天津市       |     0       |
	 * |_______________|_______________|_____________|
	 * |               |               |             |
	 * |_______________|_______________|_____________|
	 * @param saa
	 * @param col Column priority
	 * @param descending bubble rules
	 * @return return result
	 */
	public static String[][] sort(String[][] saa,int col,boolean descending){
		// This bubble sort works in place on the integer value of column col and returns the same
		// array. Missing cells and text that does not parse count as -1, and "" counts as 0. Only
		// strictly out-of-order neighbours swap, so rows with equal keys keep their order. Passes
		// repeat until one makes no swap.
		if(saa==null||saa.length<2) return saa;
		if(!isEffectiveColumn(saa, col)) return saa;
		boolean allRight = false;
		// traverse all the string array
		while(!allRight){
			allRight = true;
			for (int r=0;r<saa.length-1;r++) {
				// recognize error
				boolean error=false;
				// two columns are all have null(it is null when the line exceeds aa length)
				int sa = -1;
				int sa_ = -1;
				if(saa[r]!=null&&col<saa[r].length) sa = parseInt(saa[r][col]); // line fore
				if(saa[r+1]!=null&&col<saa[r+1].length) sa_ = parseInt(saa[r+1][col]); // adding up
				// + or - sign show descending order or ascending order
				if(sa!=sa_){
					if(descending){
						if(sa < sa_) error=true;
					}else{
						if(sa > sa_) error=true;
					}
				}
				if(error){
					switchElement(saa, r, r+1);
					allRight=false;
				}
			}
		}
		return saa;
	}
	
	public static String[][] switchElement(String[][] saa,int a,int b){
		// Rows are swapped in place, and both indexes must lie within saa.
		String[] _tmp=saa[a];
		saa[a] = saa[b];
		saa[b] = _tmp;
		return saa;
	}
	
	public static String[] switchElement(String[] sa,int a,int b){
		String _tmp=sa[a];
		sa[a] = sa[b];
		sa[b] = _tmp;
		return sa;
	}

	/**
	 * A order column
	 * 
	 * @param saa
	 * @param orderCol
	 * @param order
	 * @return return result
	 */
	public static String[][] sort(String[][] saa,int orderCol,String order){
		return sort(saa,new int[]{orderCol},new String[]{order});
	}

	/**
	 * Order columns
	 * 
	 * @param saa
	 * @param orderCol
	 * @param order
	 * @return return result
	 */
	public static String[][] sort(String[][] saa,int[] orderCol,String[] order){
		// first line is the description line of the attributes, default 0
		return sort(saa, orderCol, order, 0);
	}

	/**
	 * Order columns given the first line. The default order is ascending.
	 * 
	 * @param saa
	 * @param orderCol
	 * @param order
	 * @param startFrom
	 * @return return result
	 */
	public static String[][] sort(String[][] saa,int[] orderCol,String[] order,int startFrom){
		// default: ascending
		return sort(saa, orderCol, null, order, startFrom);
	}
	
	/**
	 * Order a [saa] array by [orderCol] and [order], and with data of [dataType]
	 * 
	 * @param saa the array for sorting
	 * @param orderCol column
	 * @param dataType determines to sort by int or others
	 * @param order asc or desc
	 * @param startFrom description row
	 * @return return result
	 */
	public static String[][] sort(String[][] saa,int[] orderCol,int[] dataType,String[] order,int startFrom){
		// Rows before startFrom, such as a header, are never moved. Fewer than two rows after them
		// leaves saa as it is.
		if(saa==null||saa.length<(2+startFrom)) return saa;
		if(orderCol==null||orderCol.length==0) return saa;
		// delete IndexOutOfBoundsException situation
		for(int i=0;i<orderCol.length;i++){
			// A negative column is removed together with its order entry, so orderCol and order
			// stay aligned by index. cutColumn builds new arrays, so the caller's arrays are not
			// changed.
			if(orderCol[i]<0){
				orderCol = cutColumn(orderCol,i);
				order = cutColumn(order,i);
				i--; // roll back a space
			}
		}
		if(orderCol==null||orderCol.length==0) return saa;
		boolean allRight = false; // default wrong
		
		// traverse all the string array
		while(!allRight){
			allRight = true;
			for (int r=startFrom;r<saa.length-1;r++) {
				// recognize error
				boolean error=false;
				// find not equal column
				for(int i=0;i<orderCol.length;i++){
					// Two null rows count as equal and never swap.
					if((saa[r]==null)&&(saa[r+1]==null)) break;
					String sa = null;
					String sa_ = null;
					if(saa[r]!=null&&orderCol[i]<saa[r].length) sa = (saa[r][orderCol[i]]);// line fore
					if(saa[r+1]!=null&&orderCol[i]<saa[r+1].length) sa_ = (saa[r+1][orderCol[i]]); // adding up
					// skip equal rows
					if(isEqual(sa, sa_)) continue;
					
					// Any order other than "desc" (ignoring case and surrounding spaces),
					// including a missing one, sorts ascending.
					boolean ascending = true; // default ascending
					// descending order
					if(isEqualIgnoreCase(trim(getCell(order,i)),"desc")) ascending = false;
					
					// Whether a column compares as numbers is decided by SQLUtil.isNumeric on its
					// dataType entry; a missing entry passes 0.
					boolean isNumber = SQLUtil.isNumeric(dataType!=null&&i<dataType.length?dataType[i]:0);
					// + or - sign show descending order or ascending order
					if(isNumber){
						// As numbers, null, empty and unparseable cells all count as 0.
						double _sa = parseDouble(sa);
						double _sa_ = parseDouble(sa_);
						if(ascending){
							if(_sa > _sa_) error=true;
						}else{
							if(_sa < _sa_) error=true;
						}
					}else{
						// string compared
						if(ascending){
							// As text, null sorts before any string when ascending and after them
							// when descending. compareTo orders by UTF-16 code units, so "10"
							// comes before "9".
							if(sa!=null){
								if((sa_==null)||(sa.compareTo(sa_)>0)) error=true;
							}
						}else{
							if(sa_!=null){
								if((sa==null)||(sa.compareTo(sa_)<0)) error=true;
							}
						}
					}
					
					// the first different column decides the order
					break;
				}
				// exchange elements
				if(error){
					switchElement(saa, r, r+1);
					allRight=false;
				}
			}
		}
		return saa;
	}
	
	/**
	 * Filtering function, filter the couple of saa elements that containing s1,
	 * replace it with s2
	 * 
	 * @param saa
	 * @param s1
	 * @param s2
	 * @return return result
	 */
	public static String[] filter(String[] saa,String s1,String s2){
		if(saa==null||saa.length==0) return saa;
		for(int i=0;i<saa.length;i++){
			if(isInclude(saa[i], s1)){
				// Exceptions from replaceString are swallowed and the element is kept; the array
				// is changed in place.
				try{
					saa[i] = replaceString(saa[i], s1, s2);
				}catch(Exception exp){}
			}
		}
		return saa;
	}
	
	/**
	 * Removes spaces of both sides, like a qt trim function.
	 * 
	 * @param sa
	 * @return return result
	 */
	public static String[] trim(String[] sa){
		if(sa==null||sa.length==0) return sa;
		for(int i=0;i<sa.length;i++){
			if(sa[i]==null) continue;
			sa[i] = sa[i].trim();
		}
		return sa;
	}
	
	/**
	 * Removes spaces of both sides, like a qt trim function.
	 * 
	 * @param s
	 * @return return result
	 */
	public static String trim(String s){
		if(s==null) return s;
		return s.trim();
	}
	
	/**
	 * Matrix transformation, transforms a x*y string array to a y*x string array
	 * 
	 * @param saa
	 * @return return result
	 */
	public static String[][] getSymmetry(String[][] saa){
		if(saa==null) return saa;
		int rl = saa.length;
		int cl = getColumnLength(saa);
		// Rows shorter than the widest, and null rows, leave nulls: {{a,b},{c}} gives
		// {{a,c},{b,null}}.
		String[][] saa_new = new String[cl][rl]; // y*x type
		for(int r=0;r<rl;r++){
			if(saa[r]==null) continue;
			for(int c=0;c<cl;c++){
				if(c<saa[r].length) saa_new[c][r] = saa[r][c];
			}
		}
		return saa_new;
	}
	
	/**
	 * 
	 * @param s
	 * @param start
	 * @param compChar
	 * @return return result
	 */
	public static int moveToChar(String s, int start, String compChar){
		int i = s.indexOf(compChar,start);

		return i;
	}
	
	/**
	 * Escapes the quotes which have not been escaped yet with a backslash
	 * 
	 * @param s target string
	 * @param s_ quote chars
	 * @return return result
	 */
	public static String escapeQuote(String s,String s_){
		// A backslash is inserted before every s_ not already preceded by an odd run of
		// backslashes. With "'", a'b\'c becomes a\'b\'c.
		if(s==null||s.equals("")) return s;
		if(!isInclude(s,s_)) return s;
		StringBuffer s2E = new StringBuffer();
		int beginIndex = 0;
		int i=0;
		while(i<s.length()){
			i= moveToChar(s,i,s_);
			if(i<0||i>(s.length()-1)) break;
			// skip content which has been escaped
			if(!beenEscaped(s, i)){
				s2E.append(getSubString(s,beginIndex,i));
				s2E.append("\\"+s_);
				beginIndex = i+1;
			}
			i=i+1;
 		}
		s2E.append(getSubString(s,beginIndex));
		return s2E.toString();
	}
	
	public static String[] escapeQuote(String[] s_, String c){
		if(s_==null||s_.length==0) return s_;
		for(int i=0;i<s_.length;i++){
			s_[i] = escapeQuote(s_[i], c);
		}
		return s_;
	}
	
	/**
	 * Identify whether the char at position n has been escaped, that is 
	 * preceded by an odd number of backslashes
	 * e.g. for s="'a'",
	 * if n=1, 2, 3, beenEscaped(s,n)=false
	 * 
	 * @param s
	 * @param n
	 * @return return result
	 */
	public static boolean beenEscaped(String s, int n){
		// This counts the unbroken run of backslashes ending just before n. m grows by one
		// backslash per step, so each startsWith checks the whole run from i to n-1. For a\\' (two
		// backslashes, then the quote at 3) k is 2 and the quote is not escaped; with one
		// backslash it is. An n of 0 or less gives false.
		int k=0;
		String m = "\\";
		for(int i=n-1;i>=0;i--){
			if(s.startsWith(m, i)){
				k++;
				m=m+"\\";
			}else{
				// not escaped
				break;
			}
		}
		// even, not escaped
		if(k%2==0) return false;
		// odd, escaped
		return true;
	}
	
	/**
	 * 
	 * @param s
	 * @return return result
	 */
	public static String escapeDoubleQuote(String s){
		return escapeQuote(s,"\"");
	}
	
	public static String[] convertPreservingCharacter(String[] s){
		if(s==null||s.length==0) return s;
		for(int i=0;i<s.length;i++){
			s[i] = convertPreservingCharacter(s[i]);
		}
		return s;
	}
	
	/**
	 * Double convert some chars: '\' and '''
	 * 
	 * @param s target string
	 * @return return result
	 */
	public static String convertPreservingCharacter(String s){
		// Every single quote and backslash is doubled. A pair that is already doubled is copied
		// once as a pair and not doubled again: a'b becomes a''b, a''b stays a''b, and a\b becomes
		// a\\b.
		String[] sp = new String[]{"'","\\"};
		if(s==null||s.equals("")) return s;
		if(!isInclude(s,sp)) return s;
		StringBuffer s2E = new StringBuffer();
		int beginIndex = 0;
		int i=0;
		String compChar = null;
		while(i<s.length()){
			// search from i with length 1, search all the available r
			i = indexOfAnyFrom(s,i,sp);
			if(i<0||i>(s.length()-1)) break;
			// add s given beginIndex
			s2E.append(getSubString(s,beginIndex,i));
			// add current compChar
			compChar = getSubString(s,i,i+1);
			s2E.append(compChar+compChar);
			// escape itself but with only one
			if(s.startsWith("''",i)){
				// The second character of the existing pair is consumed here, so the scan resumes
				// after the pair.
				i+="''".length()-1;  // ignore double '' situation and makes search arrows goes to i+2
			}else if(s.startsWith("\\\\",i)){
				i+="\\\\".length()-1;  // ignore double \\ situation and makes search arrows goes to i+2
			}
			// new beginIndex
			beginIndex = i+1;
			i=i+1;
 		}
		s2E.append(getSubString(s,beginIndex));
		return s2E.toString();
	}
	
	/**
	 * Find all match for a string s1 in a string s, and replace them by s2
	 * e.g. s="asdfaassdf", s1="a", s2="c", res="csdfccssdf"
	 * 
	 * @param s1 target string
	 * @param s2 target string
	 * @param s
	 * @return return result
	 */
	public static String replaceString(String s, String s1, String s2){
		return replaceString(s, s1, s2, false); // replace inside quotes too
	}
	
	public static String replaceString(String s, String s1, String s2,boolean withoutQuote){
		return replaceString(s, s1, s2, withoutQuote, false);
	}
	
	/**
	 * Replace by string
	 * with or without quotes, the delimiter
	 * with or without case sensitive
	 * 
	 * @param s target string
	 * @param s1 target string
	 * @param s2 target string
	 * @param withoutQuote the specifited char between quotes
	 * @param ignoreCase
	 * @return return result
	 */
	public static String replaceString(String s, String s1, String s2, 
			boolean withoutQuote, boolean ignoreCase){
		// A null replacement leaves s unchanged, while an empty replacement deletes the matches.
		if(s==null||s.equals("")||s1==null||s1.equals("")
				||s2==null) return s;
		if(s.length()<s1.length()) return s;
		// s is constant default to avoid matching some delimiter contents
		// like sth., e.g. [\"\"\"\"]
		int[][] delimPairs = new int[][]{};
		// count ingore delims
		if(withoutQuote) delimPairs = findEscapedPair(s,new String[]{"\"","'"});
		StringBuffer s2E = new StringBuffer();
		int beginIndex = 0, r=-1;
		// The search always runs on the original s, not on the text built so far, so a replacement
		// that contains s1 is never matched again. Matches do not overlap: after one, the scan
		// resumes past its last character, so replacing "aa" by "b" in "aaa" gives "ba".
		for(int i=0;i<s.length();i++){
			// search for matches
			if(ignoreCase) r = s.toLowerCase().indexOf(s1.toLowerCase(), i);
			else r = s.indexOf(s1, i);
			if(r<0||r>(s.length()-1)) break;
			// match on the end
			int e = r+s1.length()-1;
			// discard find string within something between delims
			if(withoutQuote&&!isEffectiveIndexSegment(r,e,delimPairs)){
				// A skipped match also moves the scan past its end, so a match starting inside it
				// is not tried.
				i=e;
				continue;
			}
			s2E.append(getSubString(s,beginIndex,r));
			s2E.append(s2);
			// jump arrows to the end+1
			i=e;
			beginIndex = e+1;
		}
		s2E.append(getSubString(s,beginIndex));
		return s2E.toString();
	}
	
	/**
	 * Identify all or parts of [s,e] coincided with pairs
	 * true only when the whole [s,e] is not parts of array pairs
	 * 
	 * @param s
	 * @param e
	 * @param pairs
	 * @return return result
	 */
	public static boolean isEffectiveIndexSegment(int s, int e, int[][] pairs){
		// Pair bounds are inclusive. With pairs {{2,5}}, [0,1] gives true and [4,7] gives false.
		if(s>e) return false; // abnormal s,e pair
		if(pairs==null||pairs.length==0) return true;
		for(int i=0;i<pairs.length;i++){
			// [s,e] coincided with pairs
			if((s>=pairs[i][0]&&s<=pairs[i][1])
				||(e>=pairs[i][0]&&e<=pairs[i][1])) return false;
		}
		return true;
	}
	
	/**
	 * Find out all sets [i,j], where s[i]=s[j]=delim, and all chars between(i,j)
	 * has not been escaped.
	 * use a unite quote to close up
	 * 
	 * @param s
	 * @param delim
	 * @return return result
	 */
	public static int[][] findEscapedPair(String s, String[] delim){
		int[][] sets = new int[][]{};
		// Empty input gives an empty array rather than null, so callers can take its length
		// directly.
		if(s==null||s.equals("")) return sets;
		if(delim==null||delim.length==0) return sets;
		// [i,j] where s[i]=delim, s[j]=delim, and s[i,j] has not been escaped
		for(int i=0;i<s.length();i++){
			// search for all delimiters
			i = indexOfAnyFrom(s,i,delim);
			// avoid the first one has been escaped(availe for pattern: aasdfasfas\""sadf sdf"adfasdf\'")
			if(beenEscaped(s,i)) continue;
			if(i<0||i>(s.length()-1)) break;
			// An unescaped delimiter opens a stretch that ends at the next occurrence of the same
			// delimiter. A delimiter with no partner later in s opens nothing, and the scan goes
			// on after it. For x"ab"y'c' with both quote kinds the result is {{1,4},{6,8}}.
			for(int io=0;io<delim.length;io++){
				String _delim = delim[io];
				if(_delim==null||_delim.equals("")) continue;
				if(s.startsWith(_delim, i)){
					// find next valid until the end of s
					int s_ = i+_delim.length();
					// search for the next delim
					int si_ = indexOfAnyFrom(s, s_, new String[]{_delim});
					if((si_>i)&&(si_<s.length())){
						sets = appendToIntArray(sets, new int[]{i,si_});
						// continue search from the end of the delim
						i=si_+_delim.length()-1;
					}
					break;
				}
			}
		}
		return sets;
	}
	
	/**
	 * Return -1 if not found, lager then from if found, but possible from
	 * 
	 * @param s
	 * @param from
	 * @param strs
	 * @return return result
	 */
	private static int indexOfAnyFrom(String s, int from, String[] strs){
		// With no candidates this returns from itself, as if a match stood there. Otherwise it
		// gives the smallest index at or after from where any candidate starts, or -1; a match
		// exactly at from returns at once.
		if(strs==null||strs.length==0) return from;
		int min = s.length();
		boolean found = false;
		int t = 0;
		for(int i=0;i<strs.length;i++){
			// too far away(not = from)
			t = s.indexOf(strs[i], from);
			if((t>from)&&(t<min)){
				found = true;
				min = t;
			}
			// it is from
			if(t==from) return t;
		}
		// not used
		if(!found) return -1;
		// from or min(got min)
		return min;
	}
	
	/**
	 * Obtain a substring of s, like String.subString(start) within length limit
	 * 
	 * @param s target string
	 * @param start the starting point
	 * @return return result
	 */
	public static String getSubString(String s,int start){
		if(s==null) return null;
		return getSubString(s, start, s.length());
	}
	
	/**
	 * Obtain a substring of s, like String.subString(start) within length limit, length is fixed by start and end.
	 * Indexes out of range are moved into range instead of throwing an exception.
	 * 
	 * @param s target string
	 * @param start
	 * @param end
	 * @return return result
	 */
	public static String getSubString(String s,int start,int end){
		if(s==null) return null;
		// Indexes are clamped instead of throwing: getSubString("abc",-1,10) is "abc", a start of
		// 5 gives "", and an end before start gives "".
		if(start<0) start = 0;
		if(start>s.length()) start = s.length();
		if(end<start) end = start;
		if(end>s.length()) end = s.length();
		return s.substring(start, end);
	}
	
	/**
	 * Slightly truncate the string, with ... at the end of the truncated string.
	 * 
	 * @param s target string
	 * @param targetLength limited length
	 * @return return result
	 */
	public static String truncate(String s, int targetLength){
		// null comes back as "", not null.
		if(s==null||s.equals("")) return "";
		
		if(s.length()<=targetLength) return s;
		
		String omitStr = "...";
		// Limits no longer than "..." give only dots: 2 gives "..", and 0 or less gives "".
		if(targetLength<=omitStr.length()) return getSubString(omitStr,0,targetLength);
		
		// "abcdefgh" at 6 gives "abc...", exactly targetLength long.
		return getSubString(s,0,(targetLength-omitStr.length()))+omitStr;
	}

	/**
	 * Encode the last section of a url (after the last slash) with 
	 * URLEncoder in UTF-8
	 * 
	 * @param url
	 * @return return result
	 */
	public static String resolveCNEncoder(String url){
		if(url==null) return url;
		// Only the text after index regex is encoded; everything up to and including that index is
		// kept as is. URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
		int regex=FileUtil.getLastSlash(url);
		try{
			// always encode the last section of url only, even patterns like:
			// http(s)://host:port/../xxx/中文字符
			String regexURLHead=url.substring(regex+1);
			regexURLHead=URLEncoder.encode(regexURLHead,"UTF-8");
			// URLEncoder 对 / 会转义，也会对第一个 / 后面的内容转义
			url = url.substring(0, regex+1)+regexURLHead;
		}catch(UnsupportedEncodingException e){
			// Java always supports UTF-8, and here url keeps its value in any case.
			url = url;
		}
		
		return url;
	}
	
	/**
	 * Return the string unchanged
	 * 
	 * @param encode
	 * @return return result
	 */
	public static String toEncodeFilter(String encode){
		return encode;
	}
	
	public static String toEncodeFilter(String method, String encode){
		// Only POST, matched ignoring case, passes encode through; any other method, including
		// null, goes through toCn.
		if(StringUtil.isEqualIgnoreCase(method, "POST")) return encode;
		else return toCn(encode);
	}
	
	/**
	 * transfer to cn, usually for a none UTF-8 system
	 * 
	 * @param encode
	 * @return return result
	 */
	public static String toCn(String encode){
		if(encode==null) return null;
		try{
			// this is a simple encode transfer program, it does not useful for other decode 
			return new String(encode.getBytes("ISO-8859-1"),"GBK");
		}catch(Exception exp){
		}
		return encode;
	}

	/**
	 * Return the string unchanged
	 * 
	 * @param encode
	 * @return return result
	 */
	public static String toGBK(String encode) {
		if(ResourceUtil.DatabaseEncode.toCodeConvert&&!isNullOrEmpty(encode)) return encode;
		return encode;
	}

	public static String[][] toGBK(String[][] dataArray){
		if(!ResourceUtil.DatabaseEncode.toCodeConvert) return dataArray;
		// Arrays of at most one row hold only the header and are returned as they are; other rows
		// are converted in place.
		if(getLength(dataArray)<=1) return dataArray;
		// first line is column name, don't need to convert
		for(int i=1;i<dataArray.length;i++){
			for(int j=0;dataArray[i]!=null&&j<dataArray[i].length;j++){
				dataArray[i][j] = toGBK(dataArray[i][j]);
			}
		}
		return dataArray;
	}
	
	/**
	 * Return the string unchanged
	 * 
	 * @param encode
	 * @return return result
	 */
	public static String toDBEncoding(String encode) {
		if(ResourceUtil.DatabaseEncode.toCodeConvert&&!isNullOrEmpty(encode)) return encode;
		return encode;
	}
	
	public static String[][] toDBEncoding(String[][] dataArray){
		if(!ResourceUtil.DatabaseEncode.toCodeConvert) return dataArray;
		if(getLength(dataArray)<=1) return dataArray;
		// first line is column name, don't need to convert
		for(int i=1;i<dataArray.length;i++){
			for(int j=0;dataArray[i]!=null&&j<dataArray[i].length;j++){
				dataArray[i][j] = toDBEncoding(dataArray[i][j]);
			}
		}
		return dataArray;
	}
	
	/**
	 *transcoding
	 * 
	 * @param encode
	 * @return return result
	 */
	public static String to8859(String encode){
		if(encode==null) return null;
		try{
			return new String(encode.getBytes("GBK"),"ISO-8859-1");
		}catch(Exception exp){
		}
		return encode;
	}
	
	/**
	 * It only fetches the host and port, whatever the string url is
	 * 
	 * @param url
	 * @return return result
	 */
	public static String[] getHostAndPort(String url){
		String[] hostAndPort;
		if(url==null||url.equals("")) return null;
		
		// skip the protocol part if any
		int j=0;
		
		// delimiter, after this, could be the content string
		if((j=moveToChar(url, j, "//"))<0) j=0;
		else j+="//".length();
		
		// host and port end at the next slash, or at the end of url
		int i=j;
		// Host and port are the text between the first "//" (or the start, when there is none) and
		// the next "/" (or the end).
		i = moveToChar(url, j, "/");
		if(i<0) i=url.length();
		hostAndPort = stringToArray(getSubString(url,j,i), ":");
		return hostAndPort;
	}

	public static String replaceInvalidXMLCharacters(String oldXML){
		// replace invalid xml characters
		if(oldXML == null || "".equals(oldXML)) return oldXML;
		StringBuilder newXML = new StringBuilder();
		int codePoint;
		int i = 0;
		while (i < oldXML.length()) {
			// codePointAt joins a valid surrogate pair into one code point above 0xFFFF, which is
			// kept, and charCount then advances by 2. A lone surrogate comes back as its own value
			// in D800-DFFF, falls outside the allowed ranges and becomes one "*". Each disallowed
			// code point, such as 0x1, 0xFFFE or 0xFFFF, becomes a single "*".
			codePoint = oldXML.codePointAt(i);
			// allowed: #x09 | #x0A | #x0D | [#x20-#xD7FF] |
			// [#xE000-#xFFFD] | [#x10000-#x10FFFF]
			if ((codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
					|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF ))
					|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
					|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))) {
				newXML.append(Character.toChars(codePoint));
			} else {
				newXML.append("*");
			}
			i += Character.charCount(codePoint);
		}
		return newXML.toString();
	}

	public static void main(String args[]){
		
		// This prints an escape and unescape round trip and runs the encoding, sorting and
		// escaping helpers, printing a few results; most other results are discarded.
		String _es4 = "asfasd @@ asdfasf @@ @@ asdf @@\"@\" adsf @@\"@\"@\" trwqeq,";
		String delim = "@@";
		String es4=escapeElement(_es4, delim);
		String unes4=unescapeElement(es4, delim);
		System.out.println(es4);
		System.out.println(unes4);
		
		System.out.println(toDBEncoding("奥斯德拉克斯大厦的理发店是"));

		trim("my space ");
		
		Double tmpD=new Double(Math.random()*1000000);
		Encode.standardCode(String.valueOf(tmpD.intValue()), 6);
		Integer.parseInt("C0", 16);
		
		for(int i=0;i<10000;i++){
		String time=TimeCycle.getTimeStamp();
		String time1=TimeCycle.getTimeStamp();
		if(time1.compareTo(time)<0){
			System.out.println("time1="+time);
			System.out.println("time2="+time1);
		}
		}
		if(("2014").compareTo(null)<0) System.out.println("OK!");
		"##".split("##");
		ArrayList<String[]> ve = new ArrayList<String[]>();
		ve.add(new String[]{"userid2","TrueName","1.23","Email"});
		String[] sa=ve.get(0);
		sa[1]="FalseName";
		String[][] saOrig=new String[][]{
				{"userid2","TrueName","1.23","Email"},
				{"user10","test user","1.2","user10@mail.example"},
				{"000010","sample","-1.8","sample@mail.example"},
				{"userid","TrueName","1.23","Email"},
				{"user10","test user","2","user10@mail.example"},
				{"000010","sample","0.8","sample@mail.example"}
		};
		int[] sortTmp = new int[]{0,2};
		int[] numberIndicator = new int[]{0,2};
		String[] orderTmp = new String[]{null,"asc"};
		sort(saOrig, sortTmp, numberIndicator, orderTmp, 0);
		parseDouble("3.45");
		String[][] saa=new String[0][];
		isNull(saa);
		saa = new String[1][];
		saa[0] = new String[]{"qwe","We"};
		System.out.println("cba > 2");
		
		String[][] listTable = new String[][]{{"q","b"},{"ggg","hhh"}};
		sa=listTable[1];
		sa[1]="222";
		listTable[1]=appendToArray(sa,"1111");
		saa=new String[3][];
		saa[1]=new String[]{"q","b"};
		ResourceUtil.init();
		
		parseInt("-3");
		new Integer(parseInt(TimeCycle.getMicrosecond())).longValue();
		parseInt("-1 ");

		String _tmp = "asdfadsSDSDSDSDSDasdf";
		_tmp.toLowerCase().indexOf(_tmp.toLowerCase());
		
		_tmp = null;
		StringBuffer sb=new StringBuffer();
		sb.append("a");
		sb.append(", ");
		sb.append(_tmp);
		sb.append(", ");
		sb.append("asdfads");
		sb.toString();
		
		escapeElement("asfasd @@ asdfasf @@ @@ asdf @@\"@\" adsf @@\"@\"@\" trwqeq", "@@");
		stringToArray("asdf asdf   adsf  dfg hgj   g", " ", 0);
		String.valueOf(86.44000000000001);
		saa=new String[1][];
		saa[0]=null;
		saa=new String[1][];
		saa[0]=new String[0];
		
		"next chacr".indexOf('c', 6);
		System.out.print(SingleEscapeTag);
		
		// a string array coding example
		MetaDataEncode.decode1DArray("sum(_*_*_*_*_*_)", "_*_");
		String[][] sAA_={{"hh[\\\"\\\"*\\\"\\\"\\\"\\\"*\\\"\\\"\\\"\\\"*\\\"\\\"]***adad[\\\"\\\"#\\\"\\\"\\\"\\\"#\\\"\\\"]fasdff**j'",
				"second[\\\"\\\"*\\\"\\\"\\\"\\\"*\\\"\\\"\\\"\\\"*\\\"\\\"]***adad[\\\"\\\"#\\\"\\\"\\\"\\\"#\\\"\\\"]fasdff**j'##1111\\\"[\\\"\\\"\\\"\\\"#\\\"\\\"\\\"\\\"\\\"\\\"\\\"\\\"#\\\"\\\"\\\"\\\"]#\\\"\\\"#\\\"2222\\\"\\\"\\\"#\\\"\\\"\\\"\\\"\\\"\\\"#\\\"\\\"\\\"asfghjgjd\\\"*\\\"\\\"*\\\"\\\"*\\\"adsfagg\\\"\\\"*\\\"\\\"\\\"\\\"*\\\"\\\"\\\"\\\"*\\\"\\\"g^asd",
				"aa##aa***aaaa", "##bbbb;hh"}, {"a##", "***gg##\\\"g^***asd", "aaaa***aaaa", "##bbbb;hh"}};
		String s2e = MetaDataEncode.encode2DArray(sAA_);
		String[][] decodedAA = MetaDataEncode.decode2DArray(s2e);
		if(decodedAA[0][0].equals(sAA_[0][0])&&decodedAA[0][1].equals(sAA_[0][1])
				&&decodedAA[0][2].equals(sAA_[0][2])&&decodedAA[0][3].equals(sAA_[0][3])){
			System.out.println("\ndecode2DArray() is ok"+SingleEscapeTag);
		}
		String[] sA_ = new String[]{"", ";ads[\\\";\\\"]fas[\\\"\\\";\\\"\\\"]dds", "ads[\\\"\\\"\\\";\\\"\\\"\\\"]fa\\\"\\\"ds;gfsdf;", ";as;df"};
		String s1e = MetaDataEncode.encode1DArray(sA_, ";");
		sa = MetaDataEncode.decode1DArray(s1e,";");
		if(sa[0].equals(sA_[0])&&sa[1].equals(sA_[1])
				&&sa[2].equals(sA_[2])&&sa[3].equals(sA_[3])){
			System.out.println("\ndecode1DArray is ok"+SingleEscapeTag);
		}
		
		// a character escaping example
		String sOriginal = "\"s\\\"sssffff'ffff'ffsd\"'fff'fsfffffff\"fffffff'fffff'fhhhasdfads";
		String s1 = "fff'f";
		String sc = "yyy\"y";
		String s2 = replaceString(sOriginal, s1, sc);
		String s = replaceString(sOriginal, s1, sc, true);
		System.out.println(sOriginal);
		System.out.println(s2);
		System.out.println(s);
		// couple convertion
		s = convertPreservingCharacter(sOriginal);
		s = escapeQuote(s, "'");
		s = escapeQuote(s, "\"");
		
		System.out.println(sOriginal);
		System.out.println(s);
		
		s = "'a'";
		if(beenEscaped(s, 1)||beenEscaped(s, 2)||beenEscaped(s, 3)) System.out.println(s);
		replaceString("AFdf;asDF".toLowerCase(),"asdf","asdf");
	}
}
