/*
 * Starts a background download of the given image URLs through ZenDownloadImageTask and, once that
 * task's post-execute callback runs, tells the native side through JNI that all cross-promotion
 * images have been downloaded.
 */
package com.brilano.crosspromotion;

import android.app.Activity;

import com.brilano.zensdk.ZenDownloadImageTask;

public class ZenCrossPromotionDownloadImageTask {
	private static native void informAllCrossPromotionImagesDownloaded();
	
    public ZenCrossPromotionDownloadImageTask(Activity the_activity, String[] the_urls) {

    	ZenDownloadImageTask downloadImageTask = new ZenDownloadImageTask(the_activity, new ZenDownloadImageTask.IPostExecute() {
			
			@Override
			public void execute() {
				/* informs the native side the images have been downloaded */
				ZenCrossPromotionDownloadImageTask.informAllCrossPromotionImagesDownloaded();
			}
		});
    	
    	downloadImageTask.execute(the_urls);
    }
}
