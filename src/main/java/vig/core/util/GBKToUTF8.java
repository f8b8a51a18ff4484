/*
 * Encodes a Java string into UTF-8 bytes by hand, splitting each char's 16-bit code into a lead
 * byte and continuation bytes; toUTF8 then decodes those bytes back into a String with the UTF-8
 * charset.
 */
package vig.core.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class GBKToUTF8 {

	public static void main(String[] args) {
		try {
			new GBKToUTF8();
			String gb = null;

			gb = toUTF8("奥斯德拉克斯大厦的理发店是");

			System.out.println("string from GBK to UTF-8 byte: "+gb);

		} catch (Exception ex) {
	ex.printStackTrace();
	
    }

}
	
/**
* UTF-8编码用3个字节来表示一个汉字，而各个字节前几位是"1110","10","10"。
* 这里把每个字符的16位编码按此格式拆分重组，得到对应的UTF-8字节；ASCII字符占1个字节，0x800以下的字符占2个字节，其余占3个字节。
 */

	public static String toUTF8(String text) throws UnsupportedEncodingException {
		String utf8 = null;
				
		byte [] b = gbk2utf8(text);
		
		utf8 = new String(b,"UTF-8");
				
		return utf8;
	}

	public static byte[] gbk2utf8(String chenese) {

		char c[] = chenese.toCharArray();
		// ASCII takes one byte, chars below 0x800 take two, all others take three.
		byte[] fullByte = new byte[3 * c.length];
		// n counts the bytes written; the buffer allows the three-byte worst case per char and is
		// trimmed to n with Arrays.copyOf at the end.
		int n = 0;
		for (int i = 0; i < c.length; i++) {
			int m = (int) c[i];
			if (m < 0x80) {
				fullByte[n++] = (byte) m;
				continue;
			}
			if (m < 0x800) {
				// Two-byte form, e.g. 0xE9 gives 0xC0|3 = 0xC3 and 0x80|0x29 = 0xA9.
				fullByte[n++] = (byte) (0xC0 | (m >> 6));
				fullByte[n++] = (byte) (0x80 | (m & 0x3F));
				continue;
			}
			String word = Integer.toBinaryString(m);

			StringBuffer sb = new StringBuffer();
			int len = 16 - word.length();
			for (int j = 0; j < len; j++) {// 补足16位的二进制码
				sb.append("0");
			}

			sb.append(word); // 本句执行后，得到字符的16位Unicode二进制码
			// The three inserts frame the 16 bits as 1110xxxx 10xxxxxx 10xxxxxx, e.g. 0x4E2D
			// becomes E4 B8 AD.
			sb.insert(0, "1110"); // 前四个字符插入4个1，具体收UTF-8定义限制
			sb.insert(8, "10");
			sb.insert(16, "10");

			String s1 = sb.substring(0, 8); // 分别取得相应字符，即把Unicode拆成3个字符
			String s2 = sb.substring(8, 16);
			String s3 = sb.substring(16);

			byte b0 = Integer.valueOf(s1, 2).byteValue(); // 把上述字符转换成二进制byte
			byte b1 = Integer.valueOf(s2, 2).byteValue();
			byte b2 = Integer.valueOf(s3, 2).byteValue();
			fullByte[n++] = b0;
			fullByte[n++] = b1;
			fullByte[n++] = b2;

		}

		return Arrays.copyOf(fullByte, n);
	}

}
