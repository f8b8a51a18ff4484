/*
 * Computes summary figures over a column of text values and counts coded selections. stat maps
 * each rule name (count, max, min, avg, sum, in any case) to one result string. count counts every
 * cell, while the max, min, avg and sum helpers skip blank and non-numeric cells. selectItemStat
 * and getTotalSelectItem split entries with MetaDataEncode.decode1DArray on ';'.
 */
package vig.utility.util;

import java.math.BigDecimal;

import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class StatUtil {
	
	/**
	 * 根据提供的统计条件和 字段值，给出统计结果
	 * 
	 *@return String[] 统计结果， v[0,1,2...] 与 rule[0,1,2...]一一对应
	 */
	public static String[] stat(String[] value,String[] rule){
		if(value == null || rule == null)
			return null;
	    // Each slot matches the rule at the same index. A rule name outside the five handled
	    // leaves its slot null, and a null rule name throws NullPointerException.
	    String[]v = new String[rule.length];
		for(int i =0;i< rule.length;i++){
			//计录个数
			if(rule[i].equalsIgnoreCase("count")){
				if(value == null)
					v[i] = String.valueOf("0");
				else
				    v[i] = String.valueOf(value.length);
			}
			//最大值
			if(rule[i].equalsIgnoreCase("max")){
				v[i] = findMax(value);
			}
			//最小值
			if(rule[i].equalsIgnoreCase("min")){
				v[i] = findMin(value);
			}
			//平均值
			if(rule[i].equalsIgnoreCase("avg")){
				v[i] = average(value);
			}
			//求和
			if(rule[i].equalsIgnoreCase("sum")){
				v[i] = sum(value);
			}
		}
		return v;
	}
	
	private static String findMax(String[] input){
		if(input ==null)
	    	return String.valueOf("0");
		double max = -Double.MAX_VALUE ;
		int index = -1;
		for(int i =0; i < input.length ; i ++){
			double n;
			if(StringUtil.isNullOrEmpty(input[i]))
				continue;
			try{
				n = Double.parseDouble(input[i]);
			}catch(Exception ex){
				//当字段值为非数字类型时忽略
				continue;
			}
			if (index < 0 || n > max){
				max = n;
				index = i;
			}
		}
		// Returns the winning cell's own text, not the parsed double, so {"3", "07.5", "x"} gives
		// "07.5". The result is "0" when no cell parses.
		return index < 0 ? String.valueOf("0") : input[index];
	}
	
	private static String findMin(String[] input){
		if(input == null)
		    return String.valueOf("0");
		double min = Double.MAX_VALUE;
		int index = -1;
		for(int i =0 ;i < input.length ;i ++){
			double n;
			if(StringUtil.isNullOrEmpty(input[i]))
				continue;
			try{
				n = Double.parseDouble(input[i]);
			}catch(Exception ex){
				//当字段值为非数字类型时忽略
				continue;
			}
			if(index < 0 || n < min){
				min = n;
				index = i;
			}

		}
		// On equal values the earliest cell is kept, because only a strictly smaller value
		// replaces it.
		return index < 0 ? String.valueOf("0") : input[index];
	}
	
	/**
	 *  字段求平均
	 *  当字段值为非数字类型时忽略
	 */
	private static String average(String[] input){
		if(input ==null )
			return String.valueOf("0");
		int count = 0;
		BigDecimal sum = new BigDecimal(0);
		BigDecimal num = new BigDecimal(0);
		BigDecimal avg = null;
		
		for(int i =0 ;i< input.length;i++){
			if(StringUtil.isNullOrEmpty(input[i]))
				continue;
			try{
				// BigDecimal parsing rejects surrounding spaces, unlike Double.parseDouble. So "
				// 5" counts for max and min but is skipped here and in sum.
				num = new BigDecimal(input[i]);
			}catch(Exception ex){
				//当字段值为非数字类型时忽略
				continue;
			}
			sum = sum.add(num);
			count++;
		}
		if(count == 0)
			return String.valueOf("0");
		// Divides by the number of parsed cells, not all cells, to two places with half-even
		// rounding: "1", "2", "4", "x" give 7/3 = "2.33".
		avg = sum.divide(new BigDecimal(count),2,BigDecimal.ROUND_HALF_EVEN);
		return avg.toString();
		
	}
	
	/**
	 *  字段求和
	 *  当字段值为非数字类型时忽略
	 */
	private static String sum(String[] input){
		if(input ==null )
			return String.valueOf("0");
		BigDecimal sum = new BigDecimal(0);
		BigDecimal num = new BigDecimal(0);
		BigDecimal avg = null;
		
		for(int i =0 ;i< input.length;i++){
			if(StringUtil.isNullOrEmpty(input[i]))
				continue;
			try{
				num = new BigDecimal(input[i]);
			}catch(Exception ex){
				//当字段值为非数字类型时忽略
				continue;
			}
			sum = sum.add(num);
		}
		// Dividing by one only sets two decimal places, so "1.5" and "2" give "3.50", and an
		// all-blank column gives "0.00" rather than "0".
		avg = sum.divide(new BigDecimal("1"),2,BigDecimal.ROUND_HALF_EVEN);
		return avg.toString();
	}
	
	/** 获得个小项的个数
	 * @param itemlist 有统计项个列表
	 * @param selectitem 要统计的小项
	 * @return long[]
	 */
	public static long[] selectItemStat(String [] itemlist,String [] selectitem){
		// Null inputs give an empty array, not null.
		long [] result=new long[0];
		if(itemlist == null || selectitem ==null)
			return result;
		result=new long[selectitem.length];
		for(int i =0;i<result.length;i++){
			result[i]=0;
		}
		
		// Each matching piece in every non-blank entry adds one to the count of its selected item.
		for(int i =0 ;i< selectitem.length ;i++){
			 
            result[i] = 0;
		String sel = selectitem[i];
		for(int j =0; j< itemlist.length;j++){
			if(itemlist[j] ==null || itemlist[j].trim().equals(""))
				continue;
		String[] items = MetaDataEncode.decode1DArray(itemlist[j],";");
		for(int k =0;k<items.length ;k++){
			if(items[k] != null && items[k].equals(sel)){
				result[i]++;
			}
		}
		}
		}
		return result;
	}
	
	/**取得所有的select个数
	 */
	public static long getTotalSelectItem(String[] items){
		long result = 0;
		if(items==null)
			return 0;
		for(int i=0;i<items.length ;i++){
			if(items[i]==null || items[i].trim().equals(""))
				continue;
			String[] r = MetaDataEncode.decode1DArray(items[i],";");
			result = result + r.length;
		}
		return result;	
	}
}
