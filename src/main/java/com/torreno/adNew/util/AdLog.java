/*
 * Sends Log.i output only while a static flag is set; the flag starts false.
 */
package com.torreno.adNew.util;

import android.util.Log;

public class AdLog {

	private static boolean SHOW_LOG;

	public static void print(String tag, String msg){
		if(SHOW_LOG)
			Log.i(tag, msg);
	}
	
	public static void enableShowLog() {
		SHOW_LOG = true;		
	}
	
	public static void disableShowLog() {
		SHOW_LOG = false;		
	}

}
