/*
 * Computes gaps between dates: a plain difference in seconds, minutes, hours or days, a whole-day
 * count back from now, a month's length, and an age string built from calendar fields. The age
 * path also writes its results into static Config fields (two month counts, a day count and k), so
 * callers read those after calling getIntervalString. The one-argument form measures from the
 * current time. All arithmetic uses the device's default calendar and time zone.
 */
package com.ci123.baby.tool;

import com.ci123.baby.Config;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	private static final int millisPerHour = 1000 * 60 * 60;
	// 每天中毫秒数
	private static final int millisPerDay = millisPerHour * 24;

	public static long howLong(String type, String start, String end) throws ParseException {
		Date startt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start);
		Date endt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end);
		long times = 0;

		// Takes the absolute difference, so the order of the arguments does not matter.
		if (startt.getTime() - endt.getTime() < 0) {
			times = endt.getTime() - startt.getTime();
		} else {
			times = startt.getTime() - endt.getTime();
		}

		// Each unit truncates by integer division; for example, 90,000 ms gives 90 for s and 1 for
		// m. Any other type returns 0.
		if (type.equals("s")) {
			return times / 1000;
		} else if (type.equals("m")) {
			return times / 1000 / 60;
		} else if (type.equals("h")) {
			return times / 1000 / 60 / 60;
		} else if (type.equals("d")) {
			return times / 1000 / 60 / 60 / 24;
		} else {
			return 0;
		}
	}
	/**
	 * 返回参数为多少天前
	 * 
	 * @param tar
	 *            开始日期
	 * @return 时间string
	 */
	public static String getIntervalString(Date tar) {
		return getIntervalString(new Date(), tar, true);
	}
	
	/**
	 * 返回参数为多少天前，int value
	 * @param tar 开始日期
	 * @return int
	 */
	public static int getIntervalDay(Date tar) {
		int ret = -1;
		Calendar calNow = Calendar.getInstance();
		// A null or non-past date returns -1. Otherwise it counts whole 24-hour spans, so 47 hours
		// back gives 1.
		if (tar != null && tar.before(calNow.getTime())) {
			long millisNow = calNow.getTimeInMillis();
			long millisTar = tar.getTime();
			if (millisTar < millisNow) {
				ret = (int) ((millisNow - millisTar) / millisPerDay);
			}
		}
		return ret;
	}
	public static int getDaysOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// 先设为1号，避免当前日期超出目标月份天数时滚动到下个月
		cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so month is taken as 1 to 12; for example, month 2 of a
        // leap year gives 29.
        cal.set(Calendar.MONTH, month - 1);
        int days_of_month = cal.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取月份中的天数
        return days_of_month;

    }

	/**
	 *
	 * @param after
	 *            之后的日期
	 * @param before
	 *            之前的日期
	 */
	private static String getIntervalString(Date after, Date before) {
		StringBuffer ret = new StringBuffer();
		Calendar calAfter = Calendar.getInstance();
		calAfter.setTime(after);
		Calendar calBefore = Calendar.getInstance();
		calBefore.setTime(before);

		int year = 0;
		int month = 0;
		int day = 0;
		float hour = 0;
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		// The hour part is the fraction of the millisecond gap left after whole days; for example,
		// 1 day and 13.5 hours gives 13.5.
		hour = ((calAfter.getTimeInMillis() - calBefore.getTimeInMillis()) % millisPerDay) / (float) millisPerHour;

		// The day difference comes from the day-of-month fields, shifted by
		// Config.dayforrightside. A negative result borrows a month's length of days and one
		// month.
		day = (calAfter.get(Calendar.DAY_OF_MONTH) - calBefore.get(Calendar.DAY_OF_MONTH));
		day = day + Config.dayforrightside;
		System.out.println("dat" + day);
		if (day<0) {
			day = day + getDaysOfMonth(calAfter.get(Calendar.YEAR), calAfter.get(Calendar.MONTH));
			System.out.println("day===" + day);
			month--;
		}

		// The month difference includes any borrow, and a negative value borrows 12 months from
		// the year.
		month = month + calAfter.get(Calendar.MONTH) - calBefore.get(Calendar.MONTH);
		if (month < 0) {
			month = month + 12;
			year--;
		}
		year = year + calAfter.get(Calendar.YEAR) - calBefore.get(Calendar.YEAR);

		if (year > 0) {
			ret.append(year).append("岁");
		}
		if (month > 0) {
			// Six months after at least one year is written as 半 instead of 6个月.
			if (month == 6 && year != 0) {
				ret.append("半");
			} else {
				ret.append(month).append("个月");
			}
			Config.k = month;
		}

		if (month == 0)
			Config.k = 0;
		// Days are shown only below one year. When the leftover hours exceed 12, the day count is
		// rounded up by one, and the value shown also goes to Config.dayfortask.
		if (year <= 0 && hour > 0) {
			if (hour > 12) {
				if ((day+1) != 0)
					ret.append(day + 1).append("天");
				Config.dayfortask = day + 1;
			} else {
				if (day != 0)
					ret.append(day).append("天");
				Config.dayfortask = day;
			}
		}
		// Total months feed two Config fields. month is held between 1 and 36, and
		// monthformorethan36 is capped at 71 once it reaches 72. For example, 2 years 3 months
		// gives 27 in both, while 0 months gives 1 and 0.
		Config.month = (year * 12) + month;
		Config.monthformorethan36 = (year * 12) + month;
		if (Config.month == 0) {
			Config.month = 1;
		}
		if (Config.month >= 36) {
			Config.month = 36;
		}
		if (Config.monthformorethan36 >= 72) {
			
			Config.monthformorethan36 = 71;
		
		}
		
		return ret.toString();
	}

	/**
	 * 获取两个日期之间的间隔
	 * 
	 * @param after
	 *            之后的日期
	 * @param before
	 *            之前的日期
	 * @param check
	 *            是否检查先后顺序
	 */
	public static String getIntervalString(Date after, Date before,
			boolean check) {
		// With check set, an after that is earlier than before yields an empty string; otherwise
		// the two dates are swapped. A null in either gives an empty string and leaves Config
		// untouched.
		String intervalString = "";
		if (after != null && before != null) {
			if (after.before(before)) {
				if (check) {
					return "";
				} else {
					Date tmpDate = after;
					after = before;
					before = tmpDate;
				}
			}
			intervalString = getIntervalString(after, before);
		}
		return intervalString;
	}
}
