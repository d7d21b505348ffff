/*
 * Exposes static helpers that read device state and launch system activities for the host app, all
 * working through one Activity stored by init. Mail, store and URL requests build ACTION_VIEW
 * intents and start them inside runnables handed to ZenSDK.AsyncRunOnUiThread. Orientation,
 * battery, uptime, locale and network queries answer directly with small coded ints or strings.
 * init must run before any method that touches the Activity.
 */
package com.prirovik.libzensdkjs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brilano.zensdk.ZenSDK;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JSZenSystemService {
	/*****************************************************************
	 * 
	 * Tool function:
	 * 		get some common resource in this class
	 * 
	 *****************************************************************/
	private static final JSONObject parseJson(String jsonString)
	{
		// Malformed input yields null instead of an exception, and sendMail treats null as a
		// silent no-op.
		try {
			return new JSONObject(jsonString);
		} catch (JSONException e) {
			return null;
		}
	}
	
	private static final String getMarketUrl() {
		return "market://details?id=" + mActivity.getPackageName();
	}

	/*****************************************************************
	 * 
	 * Member functions:
	 * 		developer can access on this functions
	 * 
	 *****************************************************************/
	static final String TAG = "JSZenSystemService";
	
	/**
	 * Shared by every method; only getAPNType checks it for null.
	 */
	private static Activity mActivity;
	public static final void init(Activity activity) {
		mActivity = activity;
	}
	
	// app ability
	/*
	 * param: JSON String { "address": string, "title": string, "body": string }
	 */
	public static final void sendMail(final String param) {
		ZenSDK.AsyncRunOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject json = parseJson(param);
					if(json == null)
						return;

					// A missing key throws JSONException here, which the catch below only prints.
					String address = json.getString("address");
					String title = json.getString("title");
					String body = json.getString("body");
					
					// The version code is appended with no space, so title "Help" at version code
					// 12 becomes the subject "Help(Android 12)".
					final String mailSubjectSuffix = 
							"(Android " + mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode +")";
					
					Uri uri = Uri.parse("mailto:" + address);
					Intent itn = new Intent(Intent.ACTION_VIEW, uri);
					itn.putExtra(Intent.EXTRA_SUBJECT, title + mailSubjectSuffix);
					itn.putExtra(Intent.EXTRA_TEXT, body);
					mActivity.startActivity(itn);
				}
				catch (Exception e) {
					e.printStackTrace();
				}			
			}
		});
	}
	
	public static final String getSystemUpTime() { 
		// Milliseconds since boot, sleep time included, returned as a decimal string.
		return Long.toString(SystemClock.elapsedRealtime()); 
	}
	// 0 for portrait, 1 for landscape
	public static final int getDeviceOrientation() {
		// Any orientation other than landscape, including undefined, reports 0.
		if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return 1;
		else 
			return 0;
	}
	// 0 for sensor orientation, 
	// 1 for portrait, 
	// 2 for landscape
	public static final void setDeviceOrientation(int orientation) {
		if(orientation == 0)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		else if(orientation == 1)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if(orientation == 2)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			Log.e(TAG, "JSZenSystemService.setDeviceOrientation PARAMETER ERROR");
	}
	
	// App to AppStore
	public static final void rateApp() {
		// Opens the store page through the market scheme; with no app handling it, nothing opens.
		ZenSDK.AsyncRunOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl())));
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "JSZenSystemService.rateApp no app opens the store page");
				}
			}
		});
	}
	
	public static final int getBatteryLevel() {
		try {
			// With a null receiver, registerReceiver just returns the last sticky battery
			// broadcast without registering anything.
			Intent bi = mActivity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int bilevel = bi.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int biscale = bi.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			
			// Level is scaled to a percentage and truncated, so level 3 of scale 4 gives 75.
			// Missing extras give 50, and so does any exception caught below.
			return (bilevel != -1 && biscale != -1) ? (int)((float)bilevel / biscale * 100) : 50;
		}
		catch (Exception e) {
			return 50;
		}
	}
	
	public static final void openUrl(final String url) {
		ZenSDK.AsyncRunOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The url string is parsed only when the runnable runs, and the system picks the
				// app that views it.
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));				
			}
		});
	}
	
	//getCountryCode:根据用户选择的area来获取对应的国家字符串
	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}
	
	
	
	
 public static int getAPNType() {  
		// 0-RET_TYPE_UNKNOWN, 
		// 1-RET_TYPE_WIFI, 
		// 2-RET_TYPE_2G, 
		// 3-RET_TYPE_3G
		// 4-RET_TYPE_4G
	    int netType = -1;  
		// -1 is returned only when init has not been called.
		if(null == mActivity)
		{
			return netType;
		}
		
	    ConnectivityManager connMgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo info = connMgr.getActiveNetworkInfo();  
	    // No active network counts as unknown, 0.
	    if (null == info) {      
	    	netType = 0;  
	    } else {         
	    	int type = info.getType();  
	    	if (type == ConnectivityManager.TYPE_WIFI) {              
	    		netType = 1;  
	    	} else if (type == ConnectivityManager.TYPE_MOBILE) {  
	    		int subType = info.getSubtype();  
	    		TelephonyManager manager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);  
	    		// LTE counts as 4 only when not roaming. Roaming LTE matches neither of the next
	    		// two lists, so it lands in the final branch as 2.
	    		if (subType == TelephonyManager.NETWORK_TYPE_LTE && !manager.isNetworkRoaming()) {
	    			netType = 4;
	    		} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || 
	    				subType == TelephonyManager.NETWORK_TYPE_HSDPA 
	    				|| (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !manager.isNetworkRoaming())) {                 
	    			netType = 3;
	    		} else if (subType == TelephonyManager.NETWORK_TYPE_GPRS 
	    				|| subType == TelephonyManager.NETWORK_TYPE_EDGE 
	    				|| (subType == TelephonyManager.NETWORK_TYPE_CDMA && manager.isNetworkRoaming())) {                 
	    			netType = 2;  
	    		} else {  
	    			// Every other mobile subtype is reported as 2.
	    			netType = 2;  
	    		}  
	    	} else {
	    		// Connection types other than Wi-Fi and mobile report 0.
	    		netType = 0;
	    	}
	    }
	    
	    return netType;  
	}
	
}
