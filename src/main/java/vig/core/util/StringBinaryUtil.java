/*
 * Converts a string to a flat boolean array of bits, 16 per character, and back again. StrToBool
 * writes each char's binary form as a space-separated group, pads every group to 16 bits, then
 * copies the bits out. BoolToStr regroups the bits by 16, strips leading zeros and parses each
 * group back into a char.
 */
package vig.core.util;

public class StringBinaryUtil {
	/**
	 * 将字符串转换成为二进制串以boolean数组的形式返回
	 * 先将输入的字符串的每个字符转换成为int整数，再将每个int整数转换为二进制字符串
	 * 如果结果中的二进制字符串的长度不为16位，补长到16位，整体作为一个boolean数组返回
	 */
	public boolean[] StrToBool(String string)	{
		char[] s = string.toCharArray();	//将输入字符串转换为字符数组
		String tempString = "";
		for(int i = 0; i < s.length; i++)	{
			// Integer.toBinaryString omits leading zeros, so 'A' (65) gives "1000001". A char
			// never exceeds 16 bits, so the padding step never needs to cut a group.
			tempString += Integer.toBinaryString((int)s[i]) + " ";	//把一串字符编码的二进制放在字符串中
		}
		tempString = padBinaryGroups(tempString);	//将每段二进制串补齐到16位
		boolean[] binary = toBoolArray(tempString);	//将二进制串转成boolean数组
		return binary;
	}
	
	public String BoolToStr(boolean[] binary) {
		StringBuffer buffer = new StringBuffer();	//创建缓冲区
		int counter = 0;
		while(counter < binary.length)	{	//还有数据存在
			if(binary[counter])	{
				buffer.append('1');
			}
			else	{
				buffer.append('0');
			}
			counter++;
			if(counter % 16 == 0)	{
				buffer.append(' ');
			}
		}
		// This extra space leaves a trailing separator, and split drops it.
		buffer.append(' ');	//最后一个空格作为结束标识
		return binaryToString(stripLeadingZeros(buffer.toString()));
	}
	
	private String binaryToString(String binary)	{	//将以空格分隔的二进制串转为字符串
		char[] chars = new char[binary.split(" ").length];	//字符数组
		for(int i = 0; i < binary.split(" ").length; i++)	{
			String temp = binary.split(" ")[i];	//获取那一节二进制
			int[] elements = new int[temp.toCharArray().length];//把一串二进制的每位转换为一个整数
			for(int j = 0; j < temp.toCharArray().length; j++)	{//转换
				elements[j] = temp.toCharArray()[j] - '0';	//得到整型代表的二进制位
			}
			int number = 0;//将二进制转为10进制数
			for(int j =0; j < elements.length; j++)	{
				// Bits are weighted from the right, so "1000001" sums 1<<6 + 1<<0 = 65, which
				// gives 'A'.
				number += elements[elements.length - 1 - j] << j;
			}
			chars[i] = (char)number;	//转成字符
		}
		return String.valueOf(chars);	//把字符数组转成字符串
	}
	
	private String padBinaryGroups(String binary)	{
		StringBuffer buffer = new StringBuffer();
		String[] words = binary.split(" ");
		for(int i = 0; i < words.length; i++)	{
			int j = 16 - words[i].length();
			while(j > 0)	{
				buffer.append('0');
				j--;
			}
			buffer.append(words[i] + " ");
		}
		return buffer.toString();
	}
	
	private String stripLeadingZeros(String binary)	{
		StringBuffer buffer = new StringBuffer();
		String[] words = binary.split(" ");
		for(int i = 0; i < words.length; i++)	{
			// Each group must have 16 characters, which BoolToStr produces when the array length
			// is a multiple of 16; a shorter last group makes charAt run past its end. An all-zero
			// group becomes "0", which decodes to char 0.
			for(int j = 0; j < 16; j++){
				if(words[i].charAt(j) == '1')	{
					buffer.append(words[i].substring(j) + " ");
					break;
				}
				else if(j == 15 && words[i].charAt(j) == '0')	{
					buffer.append("0 ");
				}
			}
		}
		return buffer.toString();
	}
	
	private boolean[] toBoolArray(String binary)	{	//转成boolean[]数组
		String[] words = binary.split(" ");
		// The array size is words times 16. j steps back on each space, so only bit characters
		// advance the output index.
		boolean[] booleans = new boolean[words.length << 4];
		int i = 0;
		int j = 0;
		while(i < binary.length())	{	//逐个字符处理，跳过分隔用的空格
			if(binary.charAt(i) == '1')	{	//为1时置为true
				booleans[j] = true;
			}
			else if(binary.charAt(i) == '0')	{
				booleans[j] = false;
			}
			else j--;
			i++;
			j++;
		}
		return booleans;
	}
}
