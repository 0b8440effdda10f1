/*
 * Static helpers that parse, format, compare and shift dates. Strings become Date or Calendar
 * objects through the shared SimpleDateFormat fields or through patterns built per call, and the
 * same formats turn them back into strings. LastDayOfMonth, the seven-day and week helpers and
 * runToMonday move the Calendar they are given in place, so a caller that needs the original must
 * pass a clone. GetStartDate and GetEndDate together bound a 42-day month grid that starts on a
 * Monday.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 *
 */
@SuppressLint("SimpleDateFormat") public class DateUtil {
	public static String[] unit={"分钟前","小时前","日前","周前"};
	public static String[] weekStr={"周一","周二","周三","周四","周五","周六","周日"};
	
	/**
	 * These formats are shared by all callers. FormatDataUtil tries the first five in this order
	 * when parsing. DateFormat2 is the minute-precision form that GetDateDely and
	 * GetCreateSchedule read and write.
	 */
	public static SimpleDateFormat DateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat DateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
 	public static SimpleDateFormat DateFormat4 = new SimpleDateFormat("yyyy年MM月dd日");
	public static SimpleDateFormat DateFormat5 = new SimpleDateFormat("yyyy/MM/dd");
	public static SimpleDateFormat DateFormat6 = new SimpleDateFormat("HH:mm");
	
	/**
	 * 格式化数据
	 * @param dateStr
	 * @param dateFormat
	 * @return
	 */
	public static String FormatDataUtil(String dateStr,SimpleDateFormat dateFormat){
		// This starts as the current time, so if none of the five patterns parses dateStr, the
		// result is the current date and time written in dateFormat.
		Date date=new Date();
		String Str="";
		try {
			// Patterns go from most to least precise, and the first one that parses wins. parse
			// ignores trailing text, so DateFormat3 would also accept "2024-03-01 14:20" and drop
			// the time; that is why the patterns with a time must come first.
			date = DateFormat1.parse(dateStr);
		} catch (ParseException e1) {
			try {
				date = DateFormat2.parse(dateStr);
			} catch (ParseException e2) {
				try {
					date = DateFormat3.parse(dateStr);
				} catch (ParseException e3) {
					try {
						date = DateFormat4.parse(dateStr);
					} catch (ParseException e4) {
						try {
							date = DateFormat5.parse(dateStr);
						} catch (ParseException e5) {
						}
					}
				}
			}
		}
		if (date!=null) {
			Str=dateFormat.format(date);
		}
		return Str;
	}
	/**
	 * 返回一个日历类型的月末
	 * @param beg_Date
	 * @return
	 */
	public static Calendar LastDayOfMonth( Calendar beg_Date ) {   
        // Setting day 1 and then rolling back one day wraps within the same month, without
        // changing month or year. For example, 2024-02-10 becomes 2024-02-01 and then 2024-02-29.
        // The passed calendar itself is changed and returned.
        beg_Date.set( Calendar.DATE, 1 ); 
        beg_Date.roll( Calendar.DATE, -1 );   
        return beg_Date;   
	}  
	
	/**
	 * 将日历类型转换成字符串
	 * @param calendar
	 * @param dateFormat
	 * @return
	 */
 	public static String Calendar2String(Calendar calendar,SimpleDateFormat dateFormat) {
 		return dateFormat.format(calendar.getTime());
	}
 	
 	/**
 	 * 将字符串转换成日历类型
 	 * @param str
 	 * @param dateFormat
 	 * @return
 	 */
	public static Calendar String2Calendar(String str,SimpleDateFormat dateFormat) {
		// If parsing fails, the stack trace is printed and the returned calendar still holds the
		// current time.
		Calendar calendar=Calendar.getInstance();
		Date date;
		try {
			date = dateFormat.parse(str);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	/**
	 * 获取起始日期之间所有的日期
	 * @param begStr
	 * @param endStr
	 * @return
	 * @throws ParseException
	 */
	public static Date[] getDaysBetweenTwoString(String begStr,String endStr) throws ParseException{
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		Date begDate = s.parse(begStr);
		Date endDate = s.parse(endStr);
		// Whole days, rounded to the nearest day so a clock change of an hour does not alter the
		// count. For 2024-01-01 to 2024-01-05 this gives 4, so the array holds 5
		// dates with both ends included. If end is before begin, the array size drops to zero or
		// below and this throws.
		long day  = Math.round((endDate.getTime() - begDate.getTime())/(1000.0*60*60*24));
		int dayInt = new Long(day).intValue();
		Calendar c = Calendar.getInstance();  
		c.clear();  
		c.setTime(begDate);
		Date date = null;
		Date[] dayStrArray = new Date[dayInt+1];
		dayStrArray[0] = begDate;
		// Each pass moves the calendar one day forward from begDate, so slot i holds begDate plus
		// i days.
		for (int i=1;i<dayInt+1;i++) {  
			c.add(Calendar.DAY_OF_WEEK, 1);  
            date = c.getTime();  
            dayStrArray[i] = date;  
		}
		return dayStrArray;
	}
	
	/**
	 * 获取七天的日期跨度
	 * @param calendar
	 * @return
	 */
	public static Date[] getSevenDaysBefore(Calendar calendar) {  
		Date date = null;  
        Date[] dayStrArray = new Date[7];
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");  
        // Slots are filled from 6 down to 0, so the array runs oldest first and ends on the day
        // before the calendar's date. From 2024-01-08 it holds 2024-01-01 through 2024-01-07, and
        // the calendar is left on 2024-01-01.
        calendar.add(Calendar.DAY_OF_WEEK, -1);
      	date = calendar.getTime();  
        dayStrArray[6] = date;
        for (int i=5;i>=0;i--) {  
        	calendar.add(Calendar.DAY_OF_WEEK, -1);
          	date = calendar.getTime();  
            dayStrArray[i] = date;  
		}  
        return dayStrArray;
    }  
	
	/**
	 * 后七天获取日期
	 * @param calendar
	 * @return
	 */
	public static Date[] getSevenDaysAfter(Calendar calendar) {  
		Date date = null;  
        Date[] dayStrArray = new Date[7];
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");  
        // Slot 0 is the calendar's own date and each later slot is one day on. From 2024-01-08 the
        // array covers 2024-01-08 to 2024-01-14, and the calendar is left on 2024-01-14.
        date = calendar.getTime();
        dayStrArray[0] = date;   
        for (int i=1;i<7;i++) {
        	calendar.add(Calendar.DAY_OF_WEEK, 1);
          	date = calendar.getTime();  
            dayStrArray[i] = date;  
		}  
        return dayStrArray;
    }  

	/**
	 * 获取本周日期
	 * @param calendar
	 * @return
	 */
	public static String getAWeekStr(Calendar calendar){
		StringBuffer sb = new StringBuffer();
		Date date = null;  
        // 用于格式化日期  
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");  
		int min = 0;
		int firstday = 0;
		// Stepping back one day first makes a Sunday count as the end of the week before. Then
		// adding (1 - DAY_OF_WEEK) + 1 lands on Monday. For Sunday 2024-01-07: it steps back to
		// Saturday (7), firstday is -6, and adding -5 reaches Monday 2024-01-01. A Monday input
		// comes back to itself.
		calendar.add(Calendar.DAY_OF_WEEK, -1);  
        // Get Monday  
        min = calendar.getActualMinimum(Calendar.DAY_OF_WEEK);  
        firstday = min - calendar.get(Calendar.DAY_OF_WEEK);

        calendar.add(Calendar.DAY_OF_WEEK, firstday + 1);  
      	date = calendar.getTime();  
      	String dateStr = s.format(date);
        sb.append(dateStr+"&");
        for (int i=1;i<7;i++) {
        	calendar.add(Calendar.DAY_OF_WEEK, 1);
          	date = calendar.getTime();  
          	dateStr = s.format(date);
          	sb.append(dateStr+"&");
		}
        String result = sb.toString();
        // This drops the trailing '&', leaving seven yyyy-MM-dd dates from Monday to Sunday joined
        // by '&'.
        return result.substring(0,result.length()-1);
	}
	

	/**
	 * 获取当前系统时间,并转换格式
	 * 
	 * @param dateformat
	 * @return
	 */
	public static String getCurrentTime(SimpleDateFormat dateformat) {
		Calendar cal = Calendar.getInstance();
		return dateformat.format(cal.getTime());
	}
	
	/**
	 * 获取本周日期
	 * @param calendar
	 * @return
	 */
	public static Date[] getAWeekDate(Calendar calendar){
		Date date = null;  
        Date[] dayStrArray = new Date[7];
		int min = 0;
		int firstday = 0;
		// This uses the same Monday search as getAWeekStr. The array holds Monday through Sunday,
		// and the calendar is left on that Sunday.
		calendar.add(Calendar.DAY_OF_WEEK, -1);  
        // Get Monday  
        min = calendar.getActualMinimum(Calendar.DAY_OF_WEEK);  
        firstday = min - calendar.get(Calendar.DAY_OF_WEEK);

        calendar.add(Calendar.DAY_OF_WEEK, firstday + 1);  
      	date = calendar.getTime();  
        dayStrArray[0] = date;
        for (int i=1;i<7;i++) {
        	calendar.add(Calendar.DAY_OF_WEEK, 1);
          	date = calendar.getTime();  
            dayStrArray[i] = date;
		}
        return dayStrArray;
	}
	
	/**
	 * 将日期转换成指定的日期格式
	 * @param pattern
	 * @param date
	 * @return
	 */
	public static String date2String(String pattern,Date date){
		SimpleDateFormat s = new SimpleDateFormat(pattern);  
		return s.format(date);
	}
	
	/**
	 * 将日历转换成字符串格式的日期
	 * @param date
	 * @param dateFormat
	 * @return
	 */
	public static String date2String(Date date,SimpleDateFormat dateFormat){
		return dateFormat.format(date);
	}
	
	/**
	 * 将字符串转换成指定格式的日期
	 * @param dateStr
	 * @param pattern
	 * @return
	 * @throws ParseException 
	 */
	public static Date String2Date(String pattern,String dateStr) throws ParseException{
		// 用于格式化日期  
        SimpleDateFormat s = new SimpleDateFormat(pattern);  	
        // This throws ParseException when dateStr does not start with text matching pattern. Any
        // text after a match is ignored.
        return s.parse(dateStr);
	}
	
	/**
	 * 日期大小的比较
	 * @param nowDateStr
	 * @param begDateStr
	 * @param endDateStr
	 * @return
	 * @throws ParseException 
	 */
	public static boolean compareToInTwo(String nowDateStr,String begDateStr,String endDateStr) throws ParseException{	
		//获取当前年月日日期
		Date nowdate = String2Date("yyyy-MM-dd",nowDateStr);
		Date begDate = String2Date("yyyy-MM-dd",begDateStr);
		Date endDate = String2Date("yyyy-MM-dd hh:mm:ss",endDateStr+" 23:59:59");
		// True when the date in nowDateStr falls from the start of begDateStr's day up to and
		// including endDateStr's day.
		if (nowdate.compareTo(begDate)>=0 && nowdate.compareTo(endDate)<=0) {
			return true;
		}
		return false;
	}

	/**
	 * @param nowDateStr
	 * @param date1Str
	 */
	public static String compareToOther(String nowDateStr, String date1Str) {
		nowDateStr = nowDateStr.replaceAll("-", "").replaceAll(":", "");
		date1Str = date1Str.replaceAll("-", "").replaceAll(":", "");

		// After '-' and ':' are removed, both strings must be only digits and must fit in an int,
		// such as "2024-01-05" (20240105) or "10:30" (1030). A space, as in "2024-01-05 10:30",
		// makes parseInt throw NumberFormatException. The result is "1", "0" or "-1" when now is
		// after, equal to or before the other value.
		int i1 = Integer.parseInt(nowDateStr);
		int i2 = Integer.parseInt(date1Str);
		if(i1 > i2){
			return "1";
		}else if(i1 == i2){
			return "0";
		}else{
			return "-1";
		}
	}
	/**
	 * 将字符串日期转换成日历后进行比较开始结束日期
	 * @param startDateStr
	 * @param endDate1Str
	 * @param simpleDateFormat 
	 * @return
	 */
	public static int CompareToString(String startDateStr,String endDate1Str,SimpleDateFormat simpleDateFormat) {
		Calendar calendarStart = String2Calendar(startDateStr,simpleDateFormat);
		Calendar calendarEnd = String2Calendar(endDate1Str,simpleDateFormat);
		// A string that does not parse falls back to the current time inside String2Calendar, so
		// that side of the comparison uses now.
		return calendarStart.compareTo(calendarEnd);
	}
	
	/**
	 * @param calendar
	 */
	public static void runToMonday(Calendar calendar){
		int min = 0;
		int firstday = 0;
		// This moves the calendar in place to the Monday of its Monday-to-Sunday week, using the
		// same steps as getAWeekStr.
		calendar.add(Calendar.DAY_OF_WEEK, -1);
        // Get Monday  
        min = calendar.getActualMinimum(Calendar.DAY_OF_WEEK);  
        firstday = min - calendar.get(Calendar.DAY_OF_WEEK);

        calendar.add(Calendar.DAY_OF_WEEK, firstday + 1);
	}
	
	/**
	 * @param now
	 * @param sendDate
	 * @return
	 */
	public static int getMinutes(String now, String sendDate) {
		int returnInt = 0;
		try {
			Date dateNow = String2Date("yyyy-MM-dd HH:mm",now);
			Date date2 = String2Date("yyyy-MM-dd HH:mm",sendDate);
			// The result is now minus sendDate in whole minutes, truncated toward zero. For
			// example, 10:30 and 09:45 on the same day give 45, and a sendDate later than now
			// gives a negative value. If either string fails to parse, 0 is returned.
			Long i = dateNow.getTime() - date2.getTime();
			i = i/1000/60;
			returnInt = new Long(i).intValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnInt;
	}	
	/**
	 * 添加星期显示方式
	 * @param begDateStr
	 * @return
	 */
	public static String addWeekMsgd(String begDateStr) {
		Date date=new Date();
		try {
			date = String2Date("yyyy-MM-dd",begDateStr);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		String begDateStr1="";
		if (begDateStr.contains("-")) {
			// Formatting again normalizes the input, so "2024-1-5" becomes "2024-01-05". The
			// weekday follows after a leading space.
			begDateStr1=date2String("yyyy-MM-dd",date);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int weekInt=cal.get(Calendar.DAY_OF_WEEK);
		String weekStr="";
		switch (weekInt) {
		case 0:
			weekStr=" 周六";
			break;
		case 1:
			weekStr=" 周日";
			break;
		case 2:
			weekStr=" 周一";
			break;
		case 3:
			weekStr=" 周二";
			break;
		case 4:
			weekStr=" 周三";
			break;
		case 5:
			weekStr=" 周四";
			break;
		case 6:
			weekStr=" 周五";
			break;
		case 7:
			weekStr=" 周六";
			break;
		}
		return begDateStr1+weekStr;
	}
	
/**
 * 添加星期
 * @param begDateStr
 * @return
 */
	public static String addWeekMsg(String begDateStr) {
		Date date=new Date();
		try {
			date = String2Date("yyyy-MM-dd",begDateStr);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		String begDateStr1="";
		// For 2024-01-05 this yields "01月05日(周五)". If begDateStr has no '-', the parse above has
		// already failed, the date stays at today, and only today's weekday in brackets is
		// returned.
		if (begDateStr.contains("-")) {
			begDateStr1=date2String("MM月dd日",date);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int weekInt=cal.get(Calendar.DAY_OF_WEEK);
		String weekStr="";
		// DAY_OF_WEEK: 1 为周日，7 为周六
		switch (weekInt) {
		case 1:
			weekStr="(周日)";
			break;
		case 2:
			weekStr="(周一)";
			break;
		case 3:
			weekStr="(周二)";
			break;
		case 4:
			weekStr="(周三)";
			break;
		case 5:
			weekStr="(周四)";
			break;
		case 6:
			weekStr="(周五)";
			break;
		case 7:
			weekStr="(周六)";
			break;
		}
		return begDateStr1+weekStr;
	}
	/**
	 * 获取当前时间
	 * @return
	 */
	public static Calendar GetTodayDate() {
		Calendar cal_Today = Calendar.getInstance();
		// Hour, minute and second are set to zero so the calendar sits at the start of today.
		cal_Today.set(Calendar.HOUR_OF_DAY, 0);
		cal_Today.set(Calendar.MINUTE, 0);
		cal_Today.set(Calendar.SECOND, 0);
		cal_Today.setFirstDayOfWeek(Calendar.MONDAY); // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
		return cal_Today;
	}
	/**
	 * 设置当前月第一天
	 * @return
	 */
	public static Calendar GetStartDate() {
		Calendar cal_Now = Calendar.getInstance();
		cal_Now.set(Calendar.DATE, 1); 
		cal_Now.set(Calendar.HOUR_OF_DAY, 0);
		cal_Now.set(Calendar.MINUTE, 0);
		cal_Now.set(Calendar.SECOND, 0);
		cal_Now.setFirstDayOfWeek(Calendar.MONDAY); // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
		// This is the number of days from the Monday on or before the first of the month back to
		// the first. DAY_OF_WEEK minus 2 gives 0 for Monday up to 5 for Saturday, and Sunday's -1
		// becomes 6. So a month that starts on a Sunday starts the grid six days earlier.
		int iDay = cal_Now.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY; // 已过的天数
		if (iDay < 0)
			iDay = 6;
		cal_Now.add(Calendar.DAY_OF_WEEK, -iDay);
		return cal_Now;
	}
	/**
	 * 通过开始时间设置结束时间
	 * @param startDate
	 * @return
	 */
	public static Calendar GetEndDate(Calendar startDate) {
		Calendar EnDate = Calendar.getInstance();
		EnDate = (Calendar) (startDate.clone()); // 深度拷贝日历到当前时间
		// The clone leaves startDate unchanged. Adding 41 days gives the last of 42 days, or six
		// full weeks, counting startDate as day one.
		EnDate.add(Calendar.DAY_OF_MONTH, 41); // 开始后42天是每月6周的日历
		return EnDate;
	}	
	/**
	 * 获取推迟的时间
	 * @param orTime
	 * @param HOUR_MIN
	 * @param delyNum
	 * @return
	 */
    public static String GetDateDely(String orTime,int HOUR_MIN,int delyNum){
		// orTime must match yyyy-MM-dd HH:mm; otherwise the delay is applied to the current time.
		Calendar tempCalendar = DateUtil.String2Calendar(orTime, DateFormat2);
		// HOUR_MIN is a Calendar field constant and its value is raised by delyNum. The lenient
		// calendar normalizes overflow, so with HOUR_OF_DAY and 1, 23:30 becomes 00:30 the next day.
		tempCalendar.set(HOUR_MIN, tempCalendar.get(HOUR_MIN)+delyNum);
		return DateUtil.Calendar2String(tempCalendar, DateFormat2);
	}
	/**
	 * 创建日程时自动获得开始结束时间
	 */
	public static String[] GetCreateSchedule(String TIME_CHOOSE){
		// Begin is the chosen date plus the current clock time. For example, TIME_CHOOSE
		// "2024-03-01" at 14:20 gives "2024-03-01 14:20", and the end one hour later is
		// "2024-03-01 15:20". A begin hour of 23 carries the end into the next day.
		String timeBeginStr=FormatDataUtil(TIME_CHOOSE, DateFormat3)+" "+getCurrentTime(DateFormat6);
		timeBeginStr=FormatDataUtil(timeBeginStr, DateFormat2);
		Calendar tempCalendar = String2Calendar(timeBeginStr, DateFormat2);
		tempCalendar.set(Calendar.HOUR_OF_DAY, tempCalendar.get(Calendar.HOUR_OF_DAY)+1);
		String timeEndStr=Calendar2String(tempCalendar, DateFormat2);
		String[] re={timeBeginStr,timeEndStr};
		return re;
	}
	

}
