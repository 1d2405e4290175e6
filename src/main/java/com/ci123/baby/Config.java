/*
 * Process-wide mutable statics shared between screens: display sizes, flags, counters and one
 * shared list of maps. Init restores every field to its declared starting value except list, which
 * it leaves as it is.
 */
package com.ci123.baby;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Config {

	public static int NOW_SCREEN = 2;
	/**
	 * Welcome.onCreate fills this field and ScreenHeight from the device display; both read zero
	 * until then.
	 */
	public static int ScreenWidth =0;
	public static int ScreenHeight=0;
	public static int TOOLBAR_HEIGHT=0;
	public static int GROUPPOSITION = 1;
	public static int COUNT = 0;
	public static int dayforrightside = 0;
	public static int k = 1;
	public static int FLAG=0;
	public static int FLAGCHONGCE = 0;
	public static int flagdaily = 0;
	public static int month = 0;
	public static int cepingflag = 0;
	public static int oldabove = 0;
	public static int monthformorethan36 = 0;
	public static int random = 0;
	public static int shangwu = 1,zhongwu=2,xiawu=3,wanshang=4;
	public static int dayfortask = 0;
	public static int FLAGfloatview = 0;
	public static String FLAGforchangeadapter="";
	public static List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
	public static int play = 0;
	public static int FLAGstopservice = 0;
	/**
	 * Calling this after Welcome has run also zeroes ScreenWidth and ScreenHeight, and they stay
	 * zero until something sets them again.
	 */
	public static void Init() {
		NOW_SCREEN = 2;
		ScreenWidth =0;
		ScreenHeight=0;
		TOOLBAR_HEIGHT=0;
		GROUPPOSITION = 1;
		COUNT = 0;
		k = 1;
		dayforrightside = 0;
		FLAG=0;
		FLAGCHONGCE = 0;
		flagdaily = 0;
		month = 0;
		cepingflag = 0;
		monthformorethan36 = 0;
		oldabove = 0;
		random = 0;
		shangwu = 1;zhongwu=2;xiawu=3;wanshang=4;
		dayfortask= 0;
		FLAGforchangeadapter="";
		FLAGfloatview = 0;
		play = 0;
		FLAGstopservice = 0;
	}
}
