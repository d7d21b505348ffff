/*
 * Adapts an IabHelper billing session to the ZenPaymentListener callbacks as the Google Play
 * payment channel. The calls must come in order: init stores config, activity and listener;
 * onCreate starts asynchronous setup that sets mSetupDone; requestProducts then queries inventory,
 * which fills the SKU details, subscription and one-time purchase maps and sets mReceivedProducts;
 * only after that can purchase and consume run. Results reach the listener as integer codes, 0 for
 * success and 1 for failure, with purchase failures also able to report 2 or 3. One-time purchases
 * are held by order id until consumed, and owned subscriptions are held by SKU so the same one is
 * not bought twice. onActivityResult must be forwarded so the purchase flow can complete.
 */
package com.brilano.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.brilano.payment.utils.IabHelper;
import com.brilano.payment.utils.IabResult;
import com.brilano.payment.utils.Inventory;
import com.brilano.payment.utils.Purchase;
import com.brilano.payment.utils.SkuDetails;
import com.brilano.paymentsmall.ZenPaymentChannelBase;
import com.brilano.paymentsmall.ZenPaymentChannelConfig;
import com.brilano.paymentsmall.ZenPaymentListener;
import com.brilano.paymentsmall.ZenPaymentPurchaseData;
import com.brilano.paymentsmall.ZenPaymentSkuData;
import com.brilano.paymentsmall.utils.ReceiptRecords;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZenPaymentChannelGooglePlay extends ZenPaymentChannelBase
{
    /**
     * Set by casting the generic config in init; onCreate reads the public key taken from it.
     */
    protected ZenPaymentChannelConfigGooglePlay        m_config;           // config data

    protected String						    m_strPublicKey;
    protected String                            m_strAndroidId;                     // Unique identification

    protected Activity							m_activity;		// activity reference
    protected ZenPaymentListener		        m_listener;		// callback when iap complete
    /**
     * new Handler() binds to the Looper of the thread that builds this object; requestProducts
     * posts its inventory query there.
     */
    protected Handler					        m_handler = new Handler();

    protected ReceiptRecords			        m_receipts = null;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 999;
    public static String TAG = "ZenPaymentGooglePlay";

    // The helper object
    protected IabHelper mHelper = null;

    // Has the in-app billing setup finished successfully
    protected boolean mSetupDone = false;
    // Reveive products
    protected boolean mReceivedProducts = false;

    private  static String KEY = "YOUR_KEY_HERE";
    /**
     * One-time purchases keyed by order id, added by inventory queries and successful purchases
     * and removed when a consume finishes; consume and getUnverifiedReceiptList read it.
     */
    private Map<String, com.brilano.payment.utils.Purchase> skuPurchaseMap = new HashMap();
    /**
     * Owned subscriptions keyed by SKU, cleared and rebuilt on each inventory query; purchase uses
     * it to block repeats and to build oldSkus.
     */
    private Map<String, com.brilano.payment.utils.Purchase> skuSubscriptionMap = new HashMap();
    /**
     * Details of every SKU returned by a query, keyed by SKU; purchase takes the item type from
     * here.
     */
    private Map<String, SkuDetails> skuAllMap = new HashMap();

    public ZenPaymentChannelGooglePlay()
    {
        // set tape of the payment channel
        SetPaymentChannel(10000);
    }

    // Get payment channel name
    public	String	getPaymentChannelName()
    {
        return "GooglePlay";
    }
    // Get the channel config
    public	ZenPaymentChannelConfig  getConfig()
    {
        return m_config;
    }

    // Create purchase representation
    private ZenPaymentPurchaseData CreatePurchase(com.brilano.payment.utils.Purchase purchase){
        // Also called with null to give failure reports a purchase object.
        return new PurchaseDataGooglePlay(purchase);
    }

    @Override
    public void init(ZenPaymentChannelConfig config, Activity activity, ZenPaymentListener listener) {
        // The config must be the Google Play subtype, otherwise this cast throws
        // ClassCastException.
        m_config = (ZenPaymentChannelConfigGooglePlay) config;

        m_strPublicKey = m_config.google_public_key;
        m_strAndroidId = m_config.device_id;
        m_activity = activity;
        m_listener = listener;

        // init receipt list
        m_receipts = new ReceiptRecords(m_activity, "googleplay_receipts");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "Google Play IAP plugin onCreate");


        try
        {
            // init google paid
            mHelper = new IabHelper(m_activity, m_strPublicKey);
            mHelper.enableDebugLogging(true);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener()
            {
                public void onIabSetupFinished(IabResult result)
                {
                    Log.d(TAG, "onIabSetupFinished: " + result);

                    if (!result.isSuccess())
                    {
                        // Oh noes, there was a problem.
                        Log.e(TAG, "Problem setting up in-app billing: " + result);
                        return;
                    }

                    // have succeed
                    mSetupDone = true;

                    Log.d(TAG, "Setup successful. Querying inventory.");
                }
            };

            // Setup finishes later on the listener; a failed result only logs and leaves
            // mSetupDone false.
            mHelper.startSetup(setupListener);
        } catch (Exception e) {
            if (e != null)
            {
                Log.e(TAG, "Error in setup Google InApp Billing: "+ e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        try {
            if (mHelper != null) {
                try {
                    // Errors from dispose are swallowed so mHelper is still cleared to null.
                    mHelper.dispose();
                }catch (Exception ex){

                }
            }
            mHelper = null;
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data))
            return false;
        // Returns the helper's verdict unchanged; false tells the caller the result was not
        // handled here.
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void requestProducts(final String[] strProductId)
    {
        Log.d(TAG, "RequestProducts");
        if (!mSetupDone)
        {
            // We are not setup yet, so we can not get products
            m_listener.onReceiveProducts(1, null, "google play payment is not yet setup done!");
            return ;
        }

        // A null or empty id array gets code 1 with no products and no query.
        if (strProductId == null || strProductId.length == 0)
        {
            // Invalid skus
            m_listener.onReceiveProducts(1, null, "can't get product info");
            return;
        }

        // The query is started from a Runnable on m_handler's thread rather than directly in this
        // call.
        m_handler.post(new Runnable(){
            public void run()
            {
                try
                {

                    List<String> additionalSkuList = new ArrayList<String>();
                    for(int i=0;i<strProductId.length;i++){
                        additionalSkuList.add(strProductId[i]);
                    }
                    // The same list is passed for both SKU lists, so each id is queried as both
                    // types; the result arrives at mRequestProductListener.
                    mHelper.queryInventoryAsync(true, additionalSkuList,additionalSkuList, mRequestProductListener);

                } catch (Exception e) {
                    Log.e(TAG, "Error:"+ e.getMessage());
                }
            }
        });
    }

    @Override
    public void purchase(final String strProductId) {
        // Products must have been received because the item type comes from skuAllMap, which the
        // query fills.
        if (!mReceivedProducts)
        {
            // Not available
            Log.e(TAG,  "Not received products");
            m_listener.onPurchaseFinished(1, CreatePurchase(null), "no available SKU");
            return;
        }

        // Valid pid
        Log.e(TAG, "Purchase: " + strProductId);

        String fail = "Please retry in a few seconds.";

        try
        {
            List<String> oldSkus = null;

            //prevent the user having a repeat subscription
            String type = skuAllMap.get(strProductId).getType();
            if(type.equals("subs")) {
                com.brilano.payment.utils.Purchase purchase = skuSubscriptionMap.get(strProductId);
                if (purchase != null) {//if has purchase then do not purchase
                    Log.e(TAG, "[Purchase Error] has owned the subscription : " + strProductId);
                    m_listener.onPurchaseFinished(1, CreatePurchase(null), "repeat SKU");
                    return;
                } else {//put all subscription's skuId into oldskus
                    // For a new subscription, every owned subscription SKU is collected; owning
                    // "a" and buying "b" passes ["a"]. For other types oldSkus stays null.
                    oldSkus = new ArrayList<String>();
                    Collection<com.brilano.payment.utils.Purchase> subscriptionList = skuSubscriptionMap.values();
                    for(com.brilano.payment.utils.Purchase purchaseIterator : subscriptionList){
                        oldSkus.add(purchaseIterator.getSku());
                    }
                }
            }
            // The outcome is delivered to mPurchaseFinishedListener once onActivityResult passes
            // the RC_REQUEST result to the helper.
            mHelper.launchPurchaseFlow(m_activity, strProductId,type, oldSkus,RC_REQUEST,mPurchaseFinishedListener,simple_payload);
        } catch (Exception e) {
            // Any exception only shows the toast; the listener gets no onPurchaseFinished call
            // here.
            Toast.makeText(m_activity, fail, Toast.LENGTH_SHORT).show();
        }
    }
    private static final String simple_payload = "simple_payload";
    @Override
    public void consume(String orderId)
    {

        try
        {
            Log.d(TAG, "consume: " + orderId);
            // Get the purchase
            com.brilano.payment.utils.Purchase purchase = skuPurchaseMap.get(orderId);
            if (purchase!=null)
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            else
                Log.e(TAG, "consume error, can not find purchaseId:" + orderId);

        } catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    public void getUnverifiedReceiptList() {
        // One-time purchases held by order id, not yet consumed
        List<ZenPaymentPurchaseData> rstReceipts = new ArrayList<ZenPaymentPurchaseData>();
        // Reports the map as it stands, so before any query or purchase the list is empty.
        for (Purchase userPurchased : skuPurchaseMap.values())
        {
            rstReceipts.add(CreatePurchase(userPurchased));
        }
        m_listener.onGetUnverifiedReceiptList(rstReceipts, "");
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mRequestProductListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            try
            {
                Log.d(TAG, "mRequestProductFinished");
                // A failed query or null inventory gives code 1 and leaves all maps and flags
                // unchanged.
                if (result.isFailure() || inventory == null)
                {
                    Log.e(TAG, result.toString());

                    m_listener.onReceiveProducts(1, null, result.toString());
                    return;
                }

                // Received products
                Log.d(TAG, "mRequestProductFinished: mReceivedProducts = true");
                // Set before the SKUs are mapped, so purchase is allowed from here even if a later
                // step throws.
                mReceivedProducts = true;

                Map<String, SkuDetails> SkuDetailsMap = inventory.getAllSkuDetails();
                List<ZenPaymentSkuData> rst = new ArrayList<ZenPaymentSkuData>();
                for(Map.Entry<String,SkuDetails> entry: SkuDetailsMap.entrySet()) {
                    Log.d(TAG, "onQueryInventoryFinished: sku:"+entry.getKey());
                    SkuDetails skuD = entry.getValue();

                    rst.add(new ZenPaymentSkuData(skuD.getSku(), skuD.getTitle(), skuD.getPrice(), skuD.getDescription()));

                    // Entries from earlier queries remain, because this map is never cleared.
                    skuAllMap.put(skuD.getSku(),skuD);
                }
                // Send to usr
                m_listener.onReceiveProducts(0, rst, "");

                // Get unconsumedlist
                List<Purchase> purchases = inventory.getAllPurchases();


                List<ZenPaymentPurchaseData> rstReceipts = new ArrayList<ZenPaymentPurchaseData>();
                List<ZenPaymentPurchaseData> rstSubscriptionReceipts = new ArrayList<ZenPaymentPurchaseData>();
                // Only subscriptions are rebuilt; one-time purchases already in skuPurchaseMap
                // stay until consumed, and entries with the same order id are overwritten.
                skuSubscriptionMap.clear();
                for (Purchase userPurchased : purchases)
                {
                    // Each purchase goes to exactly one list and map by item type: "subs" to
                    // subscriptions by SKU, anything else to one-time purchases by order id.
                    if(userPurchased.getItemType().equals("subs")){//if is subscription
                        rstSubscriptionReceipts.add(CreatePurchase(userPurchased));
                        skuSubscriptionMap.put(userPurchased.getSku(),userPurchased);
                    }else{
                        rstReceipts.add(CreatePurchase(userPurchased));
                        skuPurchaseMap.put(userPurchased.getOrderId(), userPurchased);
                    }
                }

                // Send un-verified receipts
                m_listener.onGetUnverifiedReceiptList(rstReceipts, "");

                // Sent after the product list and the one-time receipts, so listeners see products
                // first.
                m_listener.onGetSubscriptionList(rstSubscriptionReceipts, "");

                Log.d(TAG, "Query inventory finished, inventory has " + purchases.size() + " purchases" );

            } catch (Exception e)
            {
                Log.e(TAG,  e.getMessage());
                e.printStackTrace();
            }
        }
    };



    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            try
            {
                Log.i(TAG, "onIabPurchaseFinished result:"+result.isFailure());

                // Failures map to listener codes: 1 by default, 2 for -1005 and 3 for -1011; for
                // example a response of -1011 reaches the listener as 3.
                if (result.isFailure()) {
                    int iPurchaseResult =1;
                    if(result.getResponse()==-1005){		// user canceled
                        iPurchaseResult = 2;
                    }else if(result.getResponse()==-1011){
                        iPurchaseResult = 3;
                    }
                    m_listener.onPurchaseFinished(iPurchaseResult, CreatePurchase(purchase), result.getMessage());
                }
                else
                {
                    // The listener is told before the purchase is stored; subscriptions are not
                    // added to skuSubscriptionMap here, so the repeat guard in purchase sees them
                    // only after the next inventory query.
                    m_listener.onPurchaseFinished(0, CreatePurchase(purchase), result.getMessage());
                    if(purchase.getItemType().equals("subs")) {
                        Log.i(TAG,"You have subscribe sku "+purchase.getSku());
                    }else {
                        skuPurchaseMap.put(purchase.getOrderId(), purchase);
                    }
                }
            } catch (Exception e)
            {
                Log.e(TAG, e.getMessage());
                // Any exception in handling is reported as code 1 with a wrapper around null.
                m_listener.onPurchaseFinished(1, CreatePurchase(null), e.getMessage());
            }
        }
    };


    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
            try {
                // Code 0 on success, 1 otherwise, with the helper's message.
                if (result.isSuccess())
                    m_listener.onConsume(0, result.getMessage());
                else
                    // handle error
                    m_listener.onConsume(1, result.getMessage());

                // Removed whether or not the consume succeeded; a later inventory query re-adds a
                // purchase that is still owned.
                skuPurchaseMap.remove(purchase.getOrderId());

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };

}
