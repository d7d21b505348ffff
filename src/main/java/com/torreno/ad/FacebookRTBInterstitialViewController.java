/*
 * Caches a Facebook interstitial through a real-time bid rather than a direct load. A cache
 * request sends a bid request for the placement. A successful bid's price is checked against the
 * manager's eCPM list, added to it as an RTB entry, and the ad is then loaded from the bid
 * payload. A failed bid, a price with no place in the list, or a rejected insert is reported as a
 * load failure. The RTB entries under this controller's channel name are removed again when the ad
 * is dismissed or the SDK reports an error, so the next bid can be inserted.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.brilano.ad.EcpmDataAdpter;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.List;

public class FacebookRTBInterstitialViewController extends InterstitialViewControllerBase  implements InterstitialAdListener {
    private String mPlacementId = null;
    private String TAG = "FacebookRTB";
    private InterstitialAd mInterstitialAd = null;
    private Context mActivity = null;
    private FBAdBidRequest mBidRequest = null;
    /**
     * Passed to the manager with each bid price to find its slot; it is overwritten by the
     * constructor argument.
     */
    private int mRange = -1;
    private FBAdBidResponse mBidResponse = null;

    public FacebookRTBInterstitialViewController(Context _activity, String bidSource, String _placementId,
                                                 int delayToNextCache, int tryCacheTimes, InterstitialViewManager _interstitialViewManager,
                                                 boolean loadOnce,int range) {
        super(delayToNextCache, tryCacheTimes, loadOnce, _interstitialViewManager);

        mPlacementId = _placementId;
        mInterstitialAd = new InterstitialAd(_activity, _placementId);
        mActivity= _activity;
        mInterstitialAd.setAdListener(this);
        setmRange(range);
        // Built once, with the bid source, placement and interstitial format, and reused for every
        // cache request.
        mBidRequest = new FBAdBidRequest(mActivity, bidSource, mPlacementId, FBAdBidFormat.INTERSTITIAL);
    }

    public void setmRange(int mRange) {
        this.mRange = mRange;
    }

    public void loadFacebookRTBAd(FBAdBidResponse fbAdBidResponse){
        // The payload from the winning bid is what gets loaded; the result arrives through
        // onAdLoaded or onError.
        mInterstitialAd.loadAdFromBid(fbAdBidResponse.getPayload());
    }

    /**
     * Returns true once the bid request has been issued, not when it wins. It returns false when
     * the request or context is null, or when issuing the request throws.
     */
    public boolean requestFacebookRTB(){
        if(mBidRequest != null && mActivity != null) {
            try {
                mBidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                    @Override
                    public void handleBidResponse(final FBAdBidResponse fbAdBidResponse) {
                        ((Activity) mActivity).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fbAdBidResponse.isSuccess()) {
                                    double price = fbAdBidResponse.getPrice();
                                    final String currency = fbAdBidResponse.getCurrency();
                                    ZenLog.print(TAG, "FacebookRTB getFBBid sucess price: [" + price + "] with currency :[" + currency + "]");
                                    ZenAdManager zenAdManager = ZenAdManager.getInstance();
                                    // A result of -1 means the manager found no slot for this
                                    // price within mRange.
                                    int curPos = zenAdManager.getFacebookRTBinEcpmPos(price,mRange);
                                    ZenLog.print(TAG, "FacebookRTB getFBBid curPos: " + curPos + "]");
                                    if(curPos != -1){
                                        List<EcpmDataAdpter> ecpmList = zenAdManager.getmEcpmDataList();
                                        final EcpmDataAdpter rtbEcpmDataAdpter = new EcpmDataAdpter(price,fbAdBidResponse.getPlacementId(), ZenConstants.getAdChannelNameFBRTB());
                                        // Inserts only when the list already has entries and holds
                                        // no equal entry; an empty list fails just like a
                                        // duplicate.
                                        if(!ecpmList.isEmpty() && !ecpmList.contains(rtbEcpmDataAdpter)){
                                            boolean success = zenAdManager.insertRTBEcpmData(rtbEcpmDataAdpter);
                                            if(success){
                                                // The response is kept only once the insert
                                                // succeeds, just before loading from its payload.
                                                mBidResponse = fbAdBidResponse;
                                                // load FB interstitial Ad
                                                loadFacebookRTBAd(fbAdBidResponse);
                                            }else{
                                                interstitialFailedToLoad("Facebook is not in ecpm list");
                                            }
                                        }else{
                                            interstitialFailedToLoad("Facebook is not in ecpm list");
                                        }
                                    }else{
                                        interstitialFailedToLoad("Facebook is not in ecpm list");
                                    }
                                } else {
                                    ZenLog.print(TAG, "FacebookRTB getFBBid is failed with error: [" + fbAdBidResponse.getErrorMessage() + "]");
                                    interstitialFailedToLoad(fbAdBidResponse.getErrorMessage());
                                }
                            }
                        });
                    }
                });
                return true;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }else{
            return false;
        }
    }

    @Override
    public void cacheInterstitialImpl() {
        try{
            // Only starts the bid; the ad itself loads later, from the bid callback, once the
            // price has been accepted.
            requestFacebookRTB();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showImpl() {
        try{
            mInterstitialAd.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getAdUnitId() {
        return mPlacementId;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        ZenLog.print(TAG, "Facebook RTB ad has been show");
        super.interstitialShowSucceed();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        ZenLog.print(TAG, "Facebook RTB ad has been dismissed");
        super.interstitialDidDismiss();
        super.interstitialClosed();
        // Drops the RTB entries under this channel name so the next bid is not rejected as a
        // duplicate.
        ZenAdManager.getInstance().removeRTBEcpmDataByChannelName(getAdChannelName());
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        ZenLog.print(TAG, "Facebook RTB ad has been load error");
        super.interstitialFailedToLoad(adError.getErrorMessage());
        // Runs after the failure has been reported; it clears the entry whether the error came
        // from loading or from showing.
        ZenAdManager.getInstance().removeRTBEcpmDataByChannelName(getAdChannelName());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        ZenLog.print(TAG, "Facebook RTB ad has been loaded");
        super.interstitialDidLoad();
    }

    @Override
    public void onAdClicked(Ad ad) {
        ZenLog.print(TAG, "Facebook RTB ad has been clicked");
        super.interstitialDidClick();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Logged only; no base-class hook is called for impressions.
        ZenLog.print(TAG, "Facebook RTB ad has been onLoggingImpression");

    }
}
