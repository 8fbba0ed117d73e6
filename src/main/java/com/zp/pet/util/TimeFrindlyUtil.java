/*
 * Turns a Unix timestamp in seconds into a Chinese relative label such as "2小时前", building it in
 * one static buffer that each call clears and refills.
 */
package com.zp.pet.util;

public class TimeFrindlyUtil {
	static StringBuffer result = new StringBuffer();

	private static long stringtoLong(String seconds) {
		long cc=-1;
		try {
			cc=Long.parseLong(seconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cc;
	}

	/**
	 * Takes a Unix time in seconds and turns it into a relative label. Text
	 * that fails to parse, or the value -1, yields "异常".
	 */
	public static String getTimeString(String seconds) {
		// The buffer is static and shared between calls, so text from the previous call must go
		// first.
		result.delete(0, result.length());
		long mm = stringtoLong(seconds);
		if (mm == -1) {
			return "异常";
		} else {
			long time = System.currentTimeMillis() - mm * 1000; // 得到时间差
			long sec, min, hour, day;
			sec = (long) Math.ceil(time / 1000); // 秒

			min = (long) Math.ceil(time / 60 / 1000f); // 分钟

			hour = (long) Math.ceil(time / 60 / 60 / 1000f); // 小时
			day = (long) Math.ceil(time / 24 / 60 / 60 / 1000f); // 天
			// Larger units are tested first: 90 minutes ago gives day 1, hour ceil(1.5)=2, so the
			// hour branch yields "2小时".
			if (day - 1 > 0 && day - 1 < 30) {
				result.append((day) + "天");
			} else if (day - 1 >= 30 && day - 1 < 365) {
				result.append((Math.round((day - 1) / 30)) + "个月");
			} else if (day >= 366) {
				result.append((Math.round((day - 1) / 365)) + "年");
			} else if (hour - 1 > 0) {
				if (hour >= 24) {
					result.append("1天");
				} else {
					result.append(hour + "小时" );
				}
			} else if (min - 1 > 0) {
				if (min == 60) {
					result.append("1小时" );
				} else {
					result.append(min + "分钟");
				}
			} else if (sec - 1 > 0) {
				if (sec == 60) {
					result.append("1分钟");
				} else {
					result.append( sec + "秒" );
				}
			} else {
				// Anything under two seconds old, or in the future, leaves every count at 1 or
				// below and lands here.
				result.append("刚刚");
			}
			// "刚刚" alone gets no "前" suffix.
			if (result.toString().equals("刚刚")) {
				
			}else{
				result.append("前");
			}
			
			return result.toString();
		}
	}

}
