/*
 * Serves a single AdMob interstitial unit for ZenNonFloorAdChannelBase by implementing its
 * unit-id, load and show hooks. One InterstitialAd is created per instance and reused for every
 * load. Its AdListener subclass turns SDK callbacks into the base class's handlers for load
 * success, load failure, close and click.
 */
package com.brilano.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brilano.zensdk.ZenConstants;

public class ZenAdChannelAdmobNoFloor extends ZenNonFloorAdChannelBase {
	private InterstitialAd m_interstitialAd;
	private String m_adUnitId;

	public ZenAdChannelAdmobNoFloor(Activity activity, String adUnitId) {
		super(activity);
        m_interstitialAd = null;
        m_adUnitId = null;

        m_adUnitId = adUnitId;

        m_interstitialAd = new InterstitialAd(activity);
        m_interstitialAd.setAdUnitId(adUnitId);
        // The listener is attached here, before any load, so SDK callbacks for this ad reach
        // AdmobListener.
        m_interstitialAd.setAdListener(new AdmobListener());
	}

	@Override
    protected String getAdUnitId() {
		return m_adUnitId;
	}

	@Override
    protected void showAdImpl() {
		m_interstitialAd.show();
	}

	@Override
    protected void loadAdImpl() {
		// Each load builds a new default request with no extra settings.
		AdRequest adRequest = new AdRequest.Builder().build();
        m_interstitialAd.loadAd(adRequest);
	}

	@Override
    public String getChannelName() {
		return ZenConstants.getAdChannelNameAdmobNoFloor();
	}

    private final class AdmobListener extends AdListener {
        @Override
        public void onAdClosed() {
        	ZenAdChannelAdmobNoFloor.this.onClosedImpl();
        }

        @Override
        public void onAdFailedToLoad(int error) {
            String code;
            // Turns AdMob's numeric error codes into their constant names for onLoadFailedImpl;
            // any other code becomes "unknown error".
            switch (error) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR: {
                    code = "ERROR_CODE_INTERNAL_ERROR";
                } break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST: {
                    code = "ERROR_CODE_INVALID_REQUEST";                 
                } break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR: {
                    code = "ERROR_CODE_NETWORK_ERROR";
                } break;
                case AdRequest.ERROR_CODE_NO_FILL: {
                    code = "ERROR_CODE_NO_FILL";
                } break;
                default: {
                    code = "unknown error";
                } break;
            }
            ZenAdChannelAdmobNoFloor.this.onLoadFailedImpl(code);
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the application is reported to the base class as a click.
            ZenAdChannelAdmobNoFloor.this.onClickAdImpl();
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLoaded() {
            ZenAdChannelAdmobNoFloor.this.onAdLoadedImpl();
        }
    }
}
