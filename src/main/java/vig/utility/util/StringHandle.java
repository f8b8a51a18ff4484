/*
 * Wraps string helpers from vig.core.util.StringUtil and adds HTML display formatting. toView
 * escapes special characters and turns newlines into <br>. It then runs replaceRegularExpression
 * with the http, ftp and email patterns, and each match is wrapped by outputNetworkAddress. That
 * method picks the anchor form by comparing the rule string with the three pattern constants.
 */
package vig.utility.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vig.core.util.StringUtil;

public class StringHandle {
	/**
	 * ASCII and full-width forms of semicolon, comma and colon. Index 0, the ASCII semicolon, is
	 * the default split separator.
	 */
	public static String[] delimList = {";","；",",","，",":","："};
	public static String EmailExp = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; //Email正则表达式
	public static String HttpExp = "http://(([0-9a-zA-Z_-]+(\\.)?)+)((:[0-9]+)*)((\\\\|/)([^:*?\"<>(\\s)])+)*"; //网址正则表达式
	public static String FtpExp = "ftp://(([0-9a-zA-Z_-]+(\\.)?)+)((:[0-9]+)*)((\\\\|/)([^:*?\"<>(\\s)])+)*"; //网址正则表达式
	
	public StringHandle() {
	}

	/**
	 * This and the other wrappers pass straight to vig.core.util.StringUtil, so null or malformed
	 * input behaves as that method decides.
	 */
	public static int parseInt(String str) {
		return vig.core.util.StringUtil.parseInt(str);
	}

	public static String replaceString(String st, String srcToken,
			String destToken) throws Exception {
		return vig.core.util.StringUtil.replaceString(st, srcToken, destToken);
	}

	/**
	 * Separates a delimited string into values
	 *
	 * @param str
	 *            String to split
	 * @param delim
	 *            delimiter
	 * @return String[]
	 */
	public static String[] stringToArray(String str, String delim) {
		return vig.core.util.StringUtil.stringToArray(str, delim);
	}
	
	public static String[] stringToArray(String str, String delim,int i) {
		return vig.core.util.StringUtil.stringToArray(str, delim,i);
	}
	
	/**
	 * 把String按“模式串”分成数组
	 */
	public static String[] stringToArray(String str, String[] delims) {
        return vig.core.util.StringUtil.stringToArray(str, delims,0);
	}
    
	/**
	 * 将模式串转化为统一形式
	 * @param delim 模式
	 */
	public static String StandardDelim(String str,String delim)
	{   
		if(str==null || str.equals(""))
			return str;
		// Rewrites each listed separator into delim. If one replacement throws, the loop stops and
		// the partly replaced string is returned.
		for(int i=0;i<delimList.length;i++)
		{
			try{
				str=replaceString(str,delimList[i],delim);
			}catch(Exception e)
			{
				break;
			}
		}
		return str;	
	}
	public static String[] stringToArray(String str, int mode) {
		//mode 1: 按所有分隔符(; ； , ， : ：)分割，否则只按 ; 分割
		if(mode == 1)
		    return stringToArray(str, delimList);
		return stringToArray(str,delimList[0]);
	}
	
	public static String[] toArray(ArrayList str) {
		return vig.core.util.StringUtil.toArray(str);
	}
	
	public static String[][] toArray2D(ArrayList str) {
		return vig.core.util.StringUtil.toArray2D(str);
	}

	public static ArrayList toArrayList(String[] str) {
		return vig.core.util.StringUtil.toArrayList(str);
	}
	
	public static ArrayList toArrayList(String[][] str) {
		return vig.core.util.StringUtil.toArrayList(str);
	}

	/**
	 * 美化页面显示
	 */
	public static String toView(String str) {
		if (str == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			switch (str.charAt(i)) {
			case '\n':
				sb.append("<br>");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(str.charAt(i));
				break;
			}
		}
		// Escaping runs before link detection, so the anchor markup added below is not escaped.
		String s = sb.toString();
		//对带链接的文本转换为超链接
		if(s != null && s.indexOf("://") != -1)
		{
			// Only text containing "://" goes through the http and ftp passes. Each pass trims the
			// string.
			s = vig.core.util.StringUtil.to8859(s);
			s = replaceRegularExpression(s, StringHandle.HttpExp);
			s = replaceRegularExpression(s, StringHandle.FtpExp);
			s = vig.core.util.StringUtil.toCn(s);
		}
		if (s != null && s.indexOf("@") != -1) {
			s = replaceRegularExpression(s, StringHandle.EmailExp);
		}
		return s;
	}
	/**
	 * 美化页面显示
	 */
	public static String[][] toView(String[][] str) {
		// Rewrites the cells in place and returns the same array; null rows are skipped.
		if (str == null || str.length == 0)
			return str;
		for(int i = 0; i<str.length; i ++){
			if ( str[i] != null ){
				for(int j = 0; j< str[i].length; j++){
					str[i][j] = toView(str[i][j]);
				}	
			}
		}
		return str;
	}

	public static String  ChineseStringToAscii(String input) {
		return input;
	}
	
	public static String AsciiToChineseString(String input){
		return input;
	}
	//转换指定的正则表达式为超链接
	public static String replaceRegularExpression(String input,String rules){
		Pattern pattern = Pattern.compile(rules,Pattern.CASE_INSENSITIVE);
		input = input.trim();
		Matcher matcher = pattern.matcher(input);		
		StringBuffer sb = new StringBuffer();
		boolean result1 = matcher.find();
		String output = "";
		while(result1){
			//处理匹配的表达式
			output = matcher.group();	//得到的匹配地址
			output = outputNetworkAddress(output,rules);
			// quoteReplacement stops a '$' or '\' in the address from being read as a group
			// reference.
			matcher.appendReplacement(sb,Matcher.quoteReplacement(output));
			// The matcher is reset onto the text after this match, which also restarts its append
			// position. So appendReplacement and appendTail keep working on that remainder.
			input = input.substring(matcher.end());
			if (input == null || input.equals(""))
				break;
			matcher = matcher.reset(input);
			result1 = matcher.find();
		}
		//结束替换		
		matcher.appendTail(sb);
		output = sb.toString();
		return output;
	}
	//根据正则表达式的不同使用不同的格式显示
	public static String outputNetworkAddress(String address,String rule){
		String output = address;
		//如果是邮件地址
		if(EmailExp.equals(rule))
			output = "<a href=\"mailto:"+ address + "\">" +address+"</a>";
		//如果是http地址
		else if(HttpExp.equals(rule))
			output = "<a href=\"" + address + "\">" +address+"</a>";
		else if(FtpExp.equals(rule))
			output = "<a href=\"" + address + "\">" +address+"</a>";
		return output;
	}

	/**
	 * Prints the sample text with each email address wrapped in a mailto link.
	 */
	public static void main(String args[]) {
		 String str ="adfAAAsadf";
		
		 int begpos = str.indexOf("AAA");
		 
		 String repStr = str.substring(str.length());
		 
		 String aimStr ="user1@mail.example user2@mail.example";
		 String acl = replaceRegularExpression(aimStr,EmailExp);
		 System.out.println("acl is :" + acl);
	}
}
