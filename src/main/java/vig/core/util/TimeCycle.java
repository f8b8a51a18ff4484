/*
 * Formats the current time, optionally shifted by some seconds, into the timestamp layouts the
 * program uses, and turns millisecond durations into seconds. Each method builds its own
 * SimpleDateFormat in the default locale, so no formatter is shared between calls.
 */
package vig.core.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeCycle {
	//转换为0.000
	public static String getDuringTime(long during){
		DecimalFormat df = new DecimalFormat("0.000"); 
		// Divides by 1000.0 to get seconds with three decimals: 1234 gives "1.234".
		return df.format(during/1000.0);
	}
	// 转换为yyyy-MM-dd HH:mm:ss
	public static String getTime(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	    return format.format(new Date());
	}
	// 转换为yyyy-MM-dd HH:mm:ss SSS
	public static String getTimeMillis() {
		String temp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault()).format(new Date());
	    return temp;
	}

	// 转换为yyyyMMddHHmmssSSS
	public static String getDate() {
		String temp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
	    return temp;
	}
	
	// 转换为yyyyMMddHHmmssSSS+随机六位数 保证时间戳的完全唯一
	public static String getMicrosecond(){
		// Appends a random integer from 0 to 999999, passed through Encode.standardCode with width
		// 6, to the millisecond timestamp.
		Double a=new Double(Math.random()*1000000);
		return TimeCycle.getDate()+Encode.standardCode(String.valueOf(a.intValue()),6);
	}
	
	// 转换为yyyyMMddHHmmssSSS 并以秒提前或延后
	public static String getDate(long second) {
		// Negative seconds move the time back; 60 gives the time one minute from now.
		Date now = new Date(System.currentTimeMillis() + second*1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
	    return format.format(now);
	}

	// 转换为yyyyMMddHHmmssSSS
	public static String getTimeStamp() {
		return getDate();
	}

	// 时间戳最小值
	@SuppressWarnings("deprecation")
	public static String getMinDate() {
		// The deprecated constructor adds 1900 to the year and counts months from 0, so this is
		// midnight on the first day of year 1900. getMaxDate's 8099 gives year 9999.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
		.format(new Date(0, 0, 1));
	}

	// 时间戳最大值
	@SuppressWarnings("deprecation")
	public static String getMaxDate() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
		.format(new Date(8099, 0, 1));
	}

	// 转换为yyyy-MM-dd-HH-mm
	public static String getlogTime(){
	    return new SimpleDateFormat("yyyy-MM-dd-HH-mm",
				Locale.getDefault()).format(new Date());
	}
	// 转换为yyyyMM
	public static String getYearMonth(){
	    return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
	}
	// 转换为long
	public static long getNowTime(){
		Date now=new Date(); 
		long nowTime=now.getTime();
		return nowTime;
	}
}
