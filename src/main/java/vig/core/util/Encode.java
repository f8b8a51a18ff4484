/*
 * Builds and takes apart fixed-width numeric address codes: a five-digit community, one type digit
 * and a five-digit object number, or a time-based object part for griplet codes, optionally
 * followed by a three-digit attribute serial. The static widths at the top feed every derived
 * length. splitAddress and standardCode turn loose forms such as "12.345" into padded parts that
 * the encode methods join. decode, getFlag, getSN and the is... validators go the other way,
 * recognising a code by its length and digits. Serials are moved into and out of an upper half
 * with upOffset or a "[VIEW]" suffix, and an MD5 hex helper sits alongside.
 */
package vig.core.util;

import java.security.MessageDigest;
import java.util.ArrayList;

import vig.core.exception.CommonException;
import vig.core.exception.OtherException;
import vig.core.exception.VIGException;

public class Encode {
	// //////////////地址编码长度配置/////////////////////////////////////////////

	// //////////////定义节点长度和区域长度///////////////////////////////////////
	public static int nLen = 3;
	public static int areaLen = 3;

	// //////////////定义社区长度///////////////////////////////////////////////
	public static int cLen = 5;

	// //////////////定义地址类型长度///////////////////////////////////////////
	public static int fLen = 1;

	// //////////////定义对象ID号码长度///////////////////////////////////////////
	public static int oLen = 5;
	/**
	 * Computed once when the class loads, 5 + 1 + 5 = 11; the width fields are public and not
	 * final, so reassigning cLen or oLen later leaves this and addressOnAttributeLen unchanged.
	 */
	public static int addressLen = cLen + fLen + oLen;

	// //////////////定义对象创建时间的长度///////////////////////////////////////
	public static int doLen = TimeCycle.getMicrosecond().length();

	// ////////////////定义社区号///////////////////////////////////////////////
	/**
	 * 加盟社区ID
	 */
	public String cid = null;

	// //////////////定义属性序列号长度///////////////////////////////////////////
	public static int aLen = 3;
	/**
	 * A full attribute code is the 11-digit address plus a 3-digit serial, so 14 digits.
	 */
	public static int addressOnAttributeLen = addressLen + aLen;

	// //////////////定义地址标志位//////////////////////////////////////////////
	/**
	 * 地址类型标识位，用名字空间区分 0------GRIPLET 5------资源地址 6------- 频道地址 7------- 用户地址 8------
	 * 岗位地址 9------局部源地址
	 */
	public static int gripletFlag = 0;
	public static int resourceFlag = 5;
	public static int channelFlag = 6;
	public static int userFlag = 7;
	public static int roleFlag = 8;
	public static int localsourceFlag = 9;

	/**
	 * These two values never appear as a type digit inside a code; getFlagLength and getNewDecode
	 * use them to pick the serial or community width, and isEncode treats CommunityFlag as a
	 * request to match a bare community code.
	 */
	public static int AttriSNFlag = 4;
	public static int CommunityFlag = 3;

	public static int aliasAppendLen = 3;
	// //////////////定义地址标志符//////////////////////////////////////////////
	/** 分割地址的分割符 **/
	public static String divisionPoint = ".";
	/**
	 * splitAddress looks for this pair before the division point, so "(12)345" is read as
	 * community 12 and object 345, and any text before "(" is ignored.
	 */
	public static String aheadParenthesesPoint = "(";
	public static String tailParenthesesPoint = ")";

	// /////////////序列号相关///////////////////////////////////////////////////
	private static int upOffset = getUpOffset();
	/**
	 * Appended to serials that are not three digits when shifting up; the serial is upper-cased
	 * before comparison, so "[view]" also matches.
	 */
	private static String viewSuffix = "[VIEW]";

	public static void main(String[] args) {
		try {
			String str = md5Encrypt("admin00007");
			System.out.println(str);
		} catch (VIGException ae) {
		}
		String str = "asdf";
		str = String.valueOf("asdf".charAt(1));
		System.out.println(str);

		str = "adsfasdad";
		StringUtil.getSubString(str, 2, 9);

		str.substring(9, 7);

		String[][] s = new String[1][];
		s[0] = null;

		s[0] = new String[] {};

	}

	/* **********地址编码规则 **Start ********************************************** */

	// /（1）地址由社区ID + 地址标志（1位）+ 对象ID组成
	// /（2）地址标志位：用名字空间区分，0--GRIPLET,5--资源地址，6--频道地址 ，7--用户地址，8--岗位地址 ,9--局部源地址

	/* **********地址编码规则 **End ************************************************* */

	/**
	 * 根据编码获取编码属性名称为SN的编码长度
	 * 
	 */
	public static int getAddressAttributeLength() {
		return addressOnAttributeLen;
	}

	/**
	 * 获得物理对象地址串
	 * 
	 */
	public static String getGid() {
		String rtn = null;
		// The same time string source whose length, read at class load, fixed doLen for griplet
		// codes.
		rtn = TimeCycle.getMicrosecond();
		return rtn;
	}

	/**
	 * Total code length for a flag: griplet codes use the time-based width, 5 + 1 + doLen;
	 * AttriSNFlag gives 14; CommunityFlag gives 5; every other flag gives the plain 11.
	 */
	private static int getFlagLength(int fg) {
		if (fg == gripletFlag) {
			return cLen + fLen + doLen;
		}
		if (fg == AttriSNFlag) {
			return cLen + fLen + oLen + aLen;
		}
		if (fg == CommunityFlag) {
			return cLen;
		}
		return cLen + fLen + oLen;
	}

	/**
	 * Returns its argument unchanged in both branches, null included.
	 */
	public static String compatibleVersion1(String sn) {
		if (sn == null) {
			return sn;
		}
		return sn;
	}

	/**
	 * 将地址转换成计算机可以识别的编码格式串
	 */
	public static String parse2Encode(String addr, int f) throws Exception {
		// Joins the normalised community, the flag and the object, so "12.345" with flag 5 gives
		// "00012" + 5 + "00345" = "00012500345"; any failure in splitAddress, including a null
		// address, is rethrown wrapped in a plain Exception.
		String rtn = null;
		try {
			String[] arr = splitAddress(addr);
			rtn = arr[0] + f + arr[1];
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return rtn;
	}

	public static String[] parse2Decode(String addr) throws Exception {
		// Returns the two normalised parts without a flag, element 0 the 5-digit community and
		// element 1 the 5-digit object; errors are wrapped as in parse2Encode.
		String[] re = null;
		try {
			re = splitAddress(addr);
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return re;
	}

	private static String[] splitAddress(String addr) throws Exception {
		// Accepts three forms: "(comm)obj", "comm.obj", or a bare object that gets community "0",
		// padded to "00000". Each part goes through standardCode, so short parts are zero-padded
		// and long ones keep only their rightmost characters. A ")" before "(" raises
		// CommonException, and if only one parenthesis is present the dot form is tried instead.
		String[] rtn = new String[2];

		// 先判断简单地址
		int first = -1;
		int last = -1;
		int indx = addr.indexOf(aheadParenthesesPoint);
		if (indx != -1) {
			first = indx;
		}
		indx = addr.indexOf(tailParenthesesPoint);
		if (indx != -1) {
			last = indx;
		}

		String comm = null;
		String obj = null;
		String cAddr = null;
		String oAddr = null;

		if ((first != -1) && (last != -1)) {
			if (last > first) {
				// 地址本体
				comm = addr.substring(first + 1, last);
				// Everything after ")" is the object, so "(12)345" gives "00012" and "00345".
				obj = addr.substring(last + 1);
				// 标准化地址
				cAddr = standardCode(comm, cLen);
				// 标准化地址
				oAddr = standardCode(obj, oLen);
			} else {

				throw new CommonException(CommonException.PARSE_ADDRESS_ERR, addr + ":" + "地址解析错误",
						"parse", "Encode");
			}
		} else {
			// Only the first dot splits; in "1.2.3" the object part "2.3" becomes "002.3", since
			// standardCode does not check for digits.
			indx = addr.indexOf(divisionPoint);
			if (indx != -1) {
				comm = addr.substring(0, indx);
				obj = addr.substring(indx + 1);

				// 标准化社区地址
				cAddr = standardCode(comm, cLen);
				// 标准化对象ID地址
				oAddr = standardCode(obj, oLen);

			} else {
				/* 社区 */
				cAddr = standardCode("0", cLen);

				/* 对象 */
				oAddr = standardCode(addr, oLen);
			}
		}
		rtn[0] = cAddr;
		rtn[1] = oAddr;
		return rtn;
	}

	/* ********************************************************************* */

	public static String standardCode(String sn, int len) {
		if (sn == null) {
			return sn;
		}

		if (sn.length() < len) {

			String fillCode = "0";

			sn = fillStringBefore(sn, len, fillCode);

		} else if (sn.length() > len) {// 截去前面多余的位数
			sn = decStringBefore(sn, len);
		}
		return sn;
	}

	/**
	 * 字符串前面追加,直到追加到总长度为止.
	 * 
	 * @param totalLen
	 *            总长度
	 * @param filler
	 *            被追加填充字符
	 */
	private static String fillStringBefore(String src, int totalLen,
			String filler) {
		String pad = src;
		if (src != null) {
			int orgLen = pad.length();// 源串的长度
			// Prepends filler totalLen - orgLen times, which lands exactly on totalLen for the
			// one-character "0" that standardCode passes; a src already long enough is returned as
			// is.
			for (int j = 0; j < totalLen - orgLen; j++) {
				pad = filler + pad;
			}
		}
		return pad;
	}

	/**
	 * 字符串前面减少,取剩余部分.
	 * 
	 * @param totalLen
	 *            总长度
	 */
	private static String decStringBefore(String src, int totalLen) {
		String pad = src;
		if (pad != null) {
			int orgLen = pad.length();// 源串的长度
			if (orgLen > totalLen) {
				// Keeps the rightmost totalLen characters: "1234567" with totalLen 5 starts at
				// index 2 and yields "34567".
				pad = pad.substring(orgLen - totalLen);
			}
		}
		return pad;
	}

	/**
	 * 采用普通地址编码
	 * 
	 * @param acode
	 *            社区号
	 * @param ocode
	 *            对象号
	 * @param flag
	 *            地址标志
	 */
	static public String encode(String acode, String ocode, int flag) {
		// Joins the parts without padding or checks, so callers must pass an already padded
		// 5-digit community and object; ("00012", "00345", 7) gives "00012700345".
		return acode + flag + ocode;
	}

	/**
	 * 采用普通地址编码
	 * 
	 * @param acode
	 *            社区号
	 * @param ocode
	 *            对象号
	 * @return 新的地址编码
	 * @see encodeResource()
	 */
	static public String encode(String acode, String ocode) {
		// Plain encoding means the resource type digit 5.
		return encodeResource(acode, ocode);
	}

	/**
	 * 资源编码
	 * 
	 * @param acode
	 *            社区号
	 * @param ocode
	 *            对象号
	 * @return 新的地址编码
	 */
	static public String encodeResource(String acode, String ocode) {
		return acode + resourceFlag + ocode;
	}

	/**
	 * 实体编码
	 * 
	 * @param acode
	 *            社区号
	 * @param ocode
	 *            对象号
	 * @return 新的实体编码
	 */
	static public String encodeGriplet(String acode, String ocode) {
		return acode + gripletFlag + ocode;
	}

	/**
	 * 用户编码
	 * 
	 * @param acode
	 *            社区号
	 * @param ocode
	 *            对象号
	 * @return 新的用户编码
	 */
	static public String encodeUser(String acode, String ocode) {
		return acode + userFlag + ocode;
	}

	/**
	 * 频道地址编码
	 * 
	 * @param acode
	 *            社区号
	 * @param ocode
	 *            对象号
	 * @return 新的频道编码
	 */
	static public String encodeChannel(String acode, String ocode) {
		return acode + channelFlag + ocode;
	}

	/**
	 * 岗位地址编码
	 * 
	 * @param acode
	 *            社区号
	 * @param ocode
	 *            对象号
	 * @return 新的岗位编码
	 */
	static public String encodeRole(String acode, String ocode) {
		return acode + roleFlag + ocode;
	}

	/**
	 * 局部源地址编码
	 * 
	 * @param acode
	 *            社区号
	 * @param ocode
	 *            对象号
	 * @return 新的局部源编码
	 */
	static public String encodePhsicsRelation(String acode, String ocode) {
		return acode + localsourceFlag + ocode;
	}

	// ////////////////////Encode attribute

	/**
	 * 采用普通属性编码
	 * 
	 * @param addrCode
	 *            地址号
	 * @param attriCode
	 *            属性号
	 * @return 新的属性编码
	 */
	static public String encodeAttribute(String addrCode, String attriCode) {
		// Plain concatenation: "00012500345" + "007" gives the 14-digit attribute code that
		// isEncodeSn and getSN expect.
		return addrCode + attriCode;
	}

	/**
	 * 检测地址是否实体地址格式
	 * 
	 */
	private static boolean isGriplet(String addrCode) {
		String fg = null;
		// The length must equal the griplet total cLen + fLen + doLen before the type digit at
		// index cLen (5) is read and compared with 0.
		if (addrCode.length() != getFlagLength(gripletFlag)) {
			return false;
		}
		fg = StringUtil.getSubString(addrCode, cLen, cLen + 1);
		if (fg == null || fg.equals("")) {
			return false;
		}
		int ifg = StringUtil.parseInt(fg);
		if (ifg == gripletFlag) {
			return true;
		}
		return false;
	}

	/**
	 * 解码：将地址转换成数组 0 社区ID，1 对象ID，2 属性序列号，3 地址标志
	 */
	public static String[] decode(String srcCode) throws CommonException {

		// Slot 2 stays null unless the code carries an attribute serial.
		String[] rtn = new String[4];

		String cId = null; // 社区代码串
		String oId = null; // 对象代码串
		String flag = null;// 地址标志

		if ((srcCode == null) || (srcCode.equals("")) || srcCode.equals("null")) {
			throw new CommonException(CommonException.DECODE_ADDRESS_ERR, srcCode + ":" + "地址是空地址",
					"decode", "Encode");
		}

		if (!isNumberEncode(srcCode)) {
			throw new CommonException(CommonException.DECODE_ADDRESS_ERR, srcCode + ":"
					+ "地址不合法, 含有非数字字符！", "decode", "Encode");
		}

		// Length branches are tested first, so a code is tried as a griplet only when its length
		// is none of 11, 14 or 5 (the last also requiring isCommunity). "00012500345" gives
		// ["00012", "00345", null, "5"]; the type digit is not checked against the known flags.
		if (srcCode.length() == addressLen) {
			String[] arr = splitAddressFields(srcCode);
			cId = arr[0];
			oId = arr[1];
			flag = arr[3];

		} else if (srcCode.length() == addressOnAttributeLen) {
			// "00012500345007" gives ["00012", "00345", "007", "5"] and is returned at once.
			String[] arr = new String[4];
			arr[0] = srcCode.substring(0, cLen);
			arr[1] = srcCode
					.substring(cLen + fLen, cLen + fLen + oLen);
			arr[2] = srcCode.substring(cLen + fLen + oLen,
					srcCode.length());
			arr[3] = srcCode.substring(cLen, cLen + fLen);
			rtn = arr;
			return rtn;
		} else if (srcCode.length() == cLen && isCommunity(srcCode)) {
			// A bare community leaves slots 1 to 3 null, which isEncode relies on for
			// CommunityFlag.
			String[] arr = new String[4];
			arr[0] = srcCode;
			rtn = arr;
			return rtn;
		} else if (isGriplet(srcCode)) {
			// For a griplet, slot 1 holds the whole time-based part after the type digit.
			String[] arr = splitAddressFields(srcCode);
			cId = arr[0];
			oId = arr[1];
			flag = arr[3];
		} else {
			throw new CommonException(CommonException.DECODE_ADDRESS_ERR, srcCode + ":" + "地址解析错误",
					"decode", "Encode");
		}

		rtn[0] = cId;
		rtn[1] = oId;
		rtn[3] = flag;
		return rtn;
	}

	public static String takeOutSn(String srcCode) {
		// Returns the address prefix without its serial, through getAddressLen.
		return getAddressLen(srcCode);
	}

	/**
	 * 拆分地址：0 社区ID，1 对象ID，3 地址标志
	 */
	private static String[] splitAddressFields(String addrCode)
			throws CommonException {
		// Slot 1 takes everything after the type digit, so one split serves both 11-digit codes
		// and longer griplet codes; slot 2 is left null.
		String[] rtn = new String[4];
		rtn[0] = addrCode.substring(0, cLen);
		rtn[1] = addrCode.substring(cLen + 1);
		rtn[3] = addrCode.substring(cLen, cLen + 1);
		return rtn;
	}

	/**
	 * 判断编码是否全由数字构成
	 * 
	 * @param srcCode
	 *            代码串
	 * @return boolean
	 */
	static public boolean isNumberEncode(String srcCode) {
		String numberString = "0123456789";
		String tempOChar = null;
		int loopTime = 0;

		// Only ASCII '0' to '9' pass; null or empty gives false, as does any sign, space or
		// full-width digit.
		if ((srcCode == null) || (srcCode.equals(""))) {
			return false;
		}
		loopTime = srcCode.length();
		for (int i = 0; i < loopTime; i++) {
			tempOChar = String.valueOf(srcCode.charAt(i));
			if (numberString.indexOf(tempOChar) == -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断节点代码是否规范,符合规则为：<br>
	 * 1-含非数字字符则不符合 <br>
	 * 2-长度不正确者不符合 //
	 * <P>
	 * 调用<Encode.isNumberEncode>模块<BR>
	 * 
	 * @return <B>boolean</B>。
	 * @param srcCode
	 *            节点代码串
	 */
	static public boolean isNode(String srcCode) {

		// The literal text "null" is rejected along with null and empty, as in the other
		// validators; a node code is exactly nLen (3) digits.
		if ((srcCode == null) || (srcCode.equals("")) || srcCode.equals("null")) {
			return false;
		}
		if (srcCode.length() != nLen) {
			return false;
		}
		return isNumberEncode(srcCode);
	}

	static public boolean isSystemAddress(String code) {
		return StringUtil.isElement(ResourceUtil.SystemAddress.SystemResource,
				code);

	}

	// ///////////////判断加盟社区地址编码是否合法//////////////////////////////
	/**
	 * 判断加盟社区地址编码是否合法,符合规则为：<br>
	 * 1-含非数字字符则不符合 <br>
	 * 2-长度不正确者不符合 //
	 * <P>
	 * 调用<Encode.isNumberEncode>模块<BR>
	 * 
	 * @param srcCode
	 *            代码串
	 * @return BOOLEAN
	 * @see isNumberEncode()
	 */
	static public boolean isCommunity(String srcCode) {

		if ((srcCode == null) || (srcCode.equals("")) || srcCode.equals("null")) {
			return false;
		}

		if (srcCode.length() != cLen) {
			return false;
		}

		return isNumberEncode(srcCode);
	}

	// //////////////判断对象ID号码地址编码是否合法/////////////////////////////
	/**
	 * 判断对象ID号码地址编码是否合法,符合规则为：<br>
	 * 1-含非数字字符则不符合 <br>
	 * 2-长度不正确者不符合 //
	 * <P>
	 * 调用<Encode.isNumberEncode>模块<BR>
	 * 
	 * @param srcCode
	 *            代码串
	 * @return BOOLEAN
	 * @see isNumberEncode()
	 */
	static public boolean isObject(String srcCode) {
		if ((srcCode == null) || (srcCode.equals("")) || srcCode.equals("null")) {
			return false;
		}

		// Accepts either object width: 5 digits for plain codes, or doLen digits for the
		// time-based griplet part.
		if (srcCode.length() != oLen && srcCode.length() != doLen) {
			return false;
		}

		return isNumberEncode(srcCode);
	}

	// ////////////判断属性地址编码是否合法////////////////////////////////
	/**
	 * 判断属性地址编码是否合法,符合规则为：<br>
	 * 1-含非数字字符则不符合 <br>
	 * 2-长度不正确者不符合 //
	 * <P>
	 * 调用<Encode.isNumberEncode>模块<BR>
	 * 
	 * @param srcCode
	 *            代码串
	 * @return BOOLEAN
	 * @see isNumberEncode()
	 */
	static public boolean isEncodeSn(String srcCode) {
		if ((srcCode == null) || (srcCode.equals("")) || srcCode.equals("null")) {
			return false;
		}

		// Only the full 14-digit address-plus-serial form passes, not a bare 3-digit serial (see
		// isSn).
		if (srcCode.length() != addressOnAttributeLen) {
			return false;
		}

		return isNumberEncode(srcCode);
	}

	// ////////////////判断属性ID地址编码是否合法///////////////////////////////////////
	/**
	 * 判断属性ID地址编码是否合法,符合规则为：<br>
	 * 1-含非数字字符则不符合 <br>
	 * 2-长度不正确者不符合 //
	 * <P>
	 * 调用<Encode.isNumberEncode>模块<BR>
	 * 
	 * @param srcCode
	 *            代码串
	 * @return BOOLEAN
	 * @see isNumberEncode()
	 */
	static public boolean isSn(String srcCode) {
		if ((srcCode == null) || (srcCode.equals("")) || srcCode.equals("null")) {
			return false;
		}

		if (srcCode.length() != aLen) {
			return false;
		}

		return isNumberEncode(srcCode);
	}

	// ////////////////判断是否为某个类型的编码///////////////////////////////////////
	/**
	 * 判断是否为某个类型的编码
	 * 
	 * @param srcCode
	 *            代码串
	 * @param flag
	 *            标志字段
	 * @return BOOLEAN
	 */

	static public boolean isEncode(String srcCode, int flag) {
		if ((srcCode == null) || (srcCode.equals("")) || srcCode.equals("null")) {
			return false;
		}

		String[] code = null;
		try {
			// Any decode failure returns false. For a type flag the decoded digit in slot 3 must
			// equal it, so "00012700345" matches userFlag 7; for CommunityFlag only the bare
			// 5-digit branch of decode, with slots 1 to 3 null, matches.
			code = decode(srcCode);
			if (flag != CommunityFlag) {
				if (code[3] != null && code[3].equals(String.valueOf(flag))) {
					return true;
				}
			} else {
				if (code[1] == null && code[2] == null && code[3] == null) {
					return true;
				}
			}

		} catch (Exception ex) {
			return false;
		}
		return false;
	}

	static public boolean isEncode(String srcCode) {
		if ((srcCode == null) || (srcCode.equals("")) || srcCode.equals("null")) {
			return false;
		}

		// Accepts an 11-digit code or a griplet-length code whose type digit is 0; the type digit
		// of the 11-digit form is not checked.
		if ((srcCode.length() != addressLen) && (!isGriplet(srcCode))) {
			return false;
		}

		return isNumberEncode(srcCode);
	}

	/**
	 * 得到社区下未使用的最小对象编号
	 * 
	 * @param cId
	 *            社区ID
	 * @param alOID
	 *            对象ID列表
	 * @param flag
	 *            类型标志
	 * @return String[]
	 */

	static public String[] getNewDecode(String cId, ArrayList alOID,
			int flag) {
		// Passes a start value of 0, so the search begins at object number 0.
		return getNewDecode(cId, alOID, 0, flag);
	}

	/**
	 * 得到社区下未使用的最小对象编号
	 * 
	 * @param cId
	 *            社区ID
	 * @param oIds
	 *            对象ID数组
	 * @param flag
	 *            类型标志
	 * @return String[]
	 */

	static public String[] getNewDecode(String cId, String[] oIds, int flag) {
		return getNewDecode(cId, oIds, 0, flag);
	}

	static public String[] getNewDecode(String cId, String[] oIds, int minValue,
			int flag) {
		// Returns [cId, padded new object number, flag as text]; ids {"0","1","3"} with flag 7
		// give [cId, "00002", "7"].
		String[] rtn = new String[3];
		int newIndex = -1;
		newIndex = getNewIndex(oIds, minValue);
		rtn[0] = cId;
		rtn[1] = getNewDecode(newIndex, flag);
		rtn[2] = String.valueOf(flag);
		return rtn;
	}

	static public String[] getNewDecode(String cId, ArrayList oIds, int minValue,
			int flag) {
		String[] rtn = new String[3];
		int newIndex = -1;
		newIndex = getNewIndex(oIds, minValue);
		rtn[0] = cId;
		rtn[1] = getNewDecode(newIndex, flag);
		rtn[2] = String.valueOf(flag);
		return rtn;
	}

	/**
	 * Finds the smallest number from minValue upward that is missing from arr, trying only
	 * minValue to minValue + len - 1 and returning minValue + len when all of those are present.
	 * With minValue 0, {"0","1","3"} gives 2, {"0","1","2"} gives 3, and duplicates {"0","0"} give
	 * 1; null or empty gives minValue. Each candidate rescans the whole array, so the cost grows
	 * with the square of the length.
	 */
	static public int getNewIndex(String[] arr, int minValue) {
		int len = arr == null ? 0 : arr.length;
		boolean exist = false;
		int i = 0;
		int j = 0;
		int rtn = len + minValue;
		for (i = 0; i < len; i++) {
			exist = false;
			for (j = 0; j < len; j++) {
				int k = StringUtil.parseInt(arr[j]);
				if (k == i + minValue) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				rtn = i + minValue;
				break;
			}
		}
		return rtn;
	}

	/**
	 * Same search over a list; each element is cast to String, so any other element type throws
	 * ClassCastException.
	 */
	static public int getNewIndex(ArrayList alArr, int minValue) {
		int len = alArr == null ? 0 : alArr.size();
		boolean exist = false;
		int i = 0;
		int j = 0;
		int rtn = len + minValue;
		for (i = 0; i < len; i++) {
			exist = false;
			for (j = 0; j < len; j++) {
				String s = (String) alArr.get(j);
				int k = StringUtil.parseInt(s);
				if (k == i + minValue) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				rtn = i + minValue;
				break;
			}
		}
		return rtn;
	}

	/**
	 * 得到地址编码的具体数字部分
	 */
	static public String getNewDecode(int oId, int flag) {
		// The width follows the flag: doLen for griplets, 3 for serials, 5 for communities and 5
		// for every other type. standardCode then pads or trims, so 42 with flag 7 gives "00042",
		// while 123456 keeps only "23456".
		int len = flag == gripletFlag ? doLen
				: flag == AttriSNFlag ? aLen
						: flag == CommunityFlag ? cLen : oLen;
		return standardCode(String.valueOf(oId), len);
	}

	/**
	 * 获得最大的对象ID
	 */
	static public String getMaxObjectID() {
		String oid = "";
		// Builds oLen nines, "99999" with the widths above.
		for (int i = 0; i < oLen; i++) {
			oid = oid + "9";
		}
		return oid;
	}

	/**
	 * 获得最大的社区ID
	 */
	static public String getMaxCID() {
		String cid = "";
		// Builds cLen nines, "99999" with the widths above.
		for (int i = 0; i < cLen; i++) {
			cid = cid + "9";
		}
		return cid;
	}

	/**
	 * 取得序列号的正向对应值
	 * 
	 */
	public static String getUpEncode(String encode) {
		return convertSn(encode, true);
	}

	/**
	 * 取得序列号的反向对应值
	 * 
	 */
	public static String getDownEncode(String encode) {
		return convertSn(encode, false);
	}

	/**
	 * 取得序列号的正向或反向结果
	 * 
	 * @param encode
	 *            序列号
	 * @param forward
	 *            是否为正值
	 * @return String
	 */
	private static String convertSn(String encode, boolean forward) {
		// null or empty is returned unchanged. A 14-digit attribute code keeps its first 11 digits
		// and shifts only its serial, a bare 3-digit serial is shifted numerically, and any other
		// text gets the "[VIEW]" suffix added or removed.
		if (StringUtil.isNullOrEmpty(encode)) {
			return encode;
		}

		if (isEncodeSn(encode)) {
			String addr = StringUtil.getSubString(encode, 0,
					getFlagLength(resourceFlag));
			String sn = StringUtil.getSubString(encode,
					getFlagLength(resourceFlag));
			return encodeAttribute(addr, shiftSn(sn, true, forward));
		}
		if (isSn(encode)) {

			return shiftSn(encode, true, forward);
		}

		return shiftSn(encode, false, forward);
	}

	/**
	 * 偏移序列号
	 * 
	 * @param sn
	 *            序列号
	 * @param isSnEncode
	 *            是否为序列号
	 * @param forward
	 *            是否为正向计算-源加上一个偏移地址
	 * @return String
	 */
	private static String shiftSn(String sn, boolean isSnEncode, boolean forward) {
		// Numeric serials are compared as strings, which matches numeric order because both sides
		// are three digits against "500". Forward adds 500 only below 500 ("007" becomes "507"),
		// and backward subtracts it only from 500 up ("507" becomes "007"), so repeating either
		// direction changes nothing. Text serials get "[VIEW]" appended once going up, and lose
		// their last six characters going down.
		if (forward) {
			if (isSnEncode) {
				if (sn.compareTo(String.valueOf(upOffset)) < 0) {
					int value = StringUtil.parseInt(sn) + upOffset;
					sn = standardCode(String.valueOf(value), aLen);
				}
			} else {
				if (!sn.toUpperCase().endsWith(viewSuffix)) {
					sn = sn + viewSuffix;
				}
			}
		} else {
			if (isSnEncode) {
				if (sn.compareTo(String.valueOf(upOffset)) >= 0) {
					int value = StringUtil.parseInt(sn) - upOffset;
					sn = standardCode(String.valueOf(value), aLen);
				}
			} else {
				if (sn.toUpperCase().endsWith(viewSuffix)) {
					sn = StringUtil.getSubString(sn, 0, sn.length()
							- viewSuffix.length());
				}
			}
		}
		return sn;
	}

	/**
	 * 判断是否为改变过的序号
	 * 
	 * @param encode
	 *            序号
	 * @return boolean
	 */
	public static boolean isUpSN(String encode) {
		// A 3-digit serial counts as shifted when it is 500 or more; anything else only when it
		// ends in "[VIEW]", so a 14-digit numeric attribute code always gives false here.
		if (StringUtil.isNullOrEmpty(encode)) {
			return false;
		}

		if (isSn(encode)) {
			if (encode.compareTo(String.valueOf(upOffset)) >= 0) {
				return true;
			}
			return false;
		}
		if (encode.toUpperCase().endsWith(viewSuffix)) {
			return true;
		}

		return false;
	}

	/**
	 * 取得序列的偏移值（定义为序号地址能用最大地址的一半）
	 * 
	 */
	public static int getUpOffset() {
		// 10 raised to aLen, then halved: 1000 / 2 = 500, so serials 000 to 499 form the lower
		// half and 500 to 999 the upper half.
		int tmp = 1;
		for (int i = 0; i < aLen; i++) {
			tmp = tmp * 10;
		}
		return tmp / 2;
	}

	/**
	 * 说明：抽取对象的加盟社区地址ID
	 * 
	 * @param addr
	 *            地址
	 * @return String
	 */
	public static String getCID(String addr) {
		if (addr == null) {
			return addr;
		}
		String cid = null;
		// The first cLen characters count as a community only if they are five digits; otherwise
		// the result is null.
		cid = StringUtil.getSubString(addr, 0, cLen);
		if (isCommunity(cid)) {
			return cid;
		}

		return null;
	}

	public static String getAddressLen(String addr) {
		if (addr == null) {
			return addr;
		}
		// Uses the 11-character prefix unless addr is longer than 14 characters, in which case it
		// takes the griplet length. "00012500345007" yields "00012500345"; a prefix that isEncode
		// rejects gives null.
		int len = getFlagLength(resourceFlag);
		if (addr.length() > getFlagLength(AttriSNFlag)) {
			len = getFlagLength(gripletFlag);
		}
		String akey = null;
		akey = StringUtil.getSubString(addr, 0, len);
		if (isEncode(akey)) {
			return akey;
		}

		return null;
	}

	/**
	 * 返回编码的属性编码，非可识别地址返回空
	 * 
	 * @param encode
	 *            地址+属性编码串
	 * @return String
	 */
	public static String getSN(String encode) {
		if (!isEncodeSn(encode)) {
			return null;
		}
		// Returns the characters after the first 11, so "00012500345007" gives "007"; anything
		// that is not a 14-digit code gives null.
		return StringUtil.getSubString(encode, getFlagLength(resourceFlag),
				encode.length());
	}

	/**
	 * 返回编码的标志位 根据参数encode，返回标志位
	 * 
	 * @param encode
	 *            编码
	 * @return String
	 */
	public static String getFlag(String encode) {
		String[] oaKey = null;
		try {
			// Failures are printed to standard error rather than thrown.
			oaKey = decode(encode);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Slot 3 of decode holds the flag digit. It is null for a bare community code or an
		// undecodable code.
		return oaKey == null ? null : oaKey[3];
	}

	public static String md5Encrypt(String resrouceCode) throws VIGException {
		try {
			// Hashes the bytes of resrouceCode in the platform default charset, so non-ASCII input
			// can hash differently between machines, and returns 32 upper-case hex digits.
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.update(resrouceCode.getBytes());
			byte digest[] = messagedigest.digest();

			String hex = "";
			String hexByte = null;
			for (int i = 0; i < digest.length; i++) {
				hexByte = Integer.toHexString(digest[i] & 0xff);
				// Integer.toHexString drops the leading zero of bytes below 0x10, so one is put
				// back to keep two digits per byte; the & 0xff stops negative bytes from expanding
				// to eight digits.
				if (hexByte.length() == 1) {
					hex = hex + "0" + hexByte;
				} else {
					hex = hex + hexByte;
				}
			}
			return hex.toUpperCase();
		} catch (Exception ex) {
			// Any failure, including a null argument, is rethrown as OtherException with code
			// MD5_ENCRYPT.
			throw new OtherException(OtherException.MD5_ENCRYPT, resrouceCode
					+ " 加密出错！", "Encode.md5Encrypt()", "Encode");
		}

	}

	/**
	 * 提取列表中的序列号信息
	 * 
	 * @param srcSnKeys
	 *            序列号
	 * @return String[]
	 */
	public static String[] filterSN(String[] srcSnKeys) {

		// Null or empty input comes back as the same reference. Otherwise a new array of the same
		// length is built, with 14-digit codes reduced to their 3-digit serial and other entries
		// copied as they are.
		if (srcSnKeys == null || srcSnKeys.length == 0) {
			return srcSnKeys;
		}

		String[] snKeys = new String[srcSnKeys.length];

		for (int i = 0; i < srcSnKeys.length; i++) {
			if (isEncodeSn(srcSnKeys[i])) {
				snKeys[i] = getSN(srcSnKeys[i]);
			} else {
				snKeys[i] = srcSnKeys[i];
			}
		}
		return snKeys;
	}

	// ///////////////////属性地址转为属性的地址///////////////////////
	public static String getAttributeEncode(String addr, String sn) {
		// Same joining as encodeAttribute.
		return addr + sn;
	}

	public static String getSystemCommunity() {
		// Object number 0 at community width gives "00000", the community that splitAddress
		// assigns to bare addresses.
		return getNewDecode(0, CommunityFlag);
	}

}
