/*
 * Tests the Google Play payment channel behind ZenPaymentChannelManager's statics, with a fake
 * InAppBillingService. Before each test, setUp resets the fake store and nulls the manager
 * singleton through reflection, so every test builds a new manager and channel. The answers()
 * helper keeps only the payment callbacks from the native recorder and clears it, so each call
 * sees only what happened since the last one. The tests cover setup and lifecycle forwarding,
 * product listing, and purchase and consume answers, including failure codes and messages.
 */
package com.brilano.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.brilano.paymentsmall.ZenPaymentChannelBase;
import com.brilano.paymentsmall.ZenPaymentChannelConfig;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.paymentsmall.ZenPaymentListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.cocos2dx.lib.NativeCallRecorder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Google Play channel as the game reaches it: SolitaireJS starts it, the game calls
 * ZenPaymentChannelManager's statics, answers reach the native side. The app's public key stays
 * the placeholder, so no purchase passes the signature check here.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenPaymentChannelGooglePlayTest {
    /**
     * The empty purchase JSON carried by every finished purchase that yields no usable purchase.
     */
    private static final String NO_PURCHASE =
            "{\"orderId\":\"\",\"sku\":\"\",\"purchaseTime\":0,\"developerPayload\":\"\",\"receipt\":\"\",\"signature\":\"\"}";
    /**
     * Products are reported with sku, title, price and description, in that order, and joined into
     * one array.
     */
    private static final String COINS = "{\"sku\":\"coins_100\",\"title\":\"100 Coins\",\"price\":\"0.99\",\"description\":\"A pile\"}";
    private static final String VIP = "{\"sku\":\"vip_month\",\"title\":\"VIP\",\"price\":\"4.99\",\"description\":\"No ads\"}";

    @Before
    public void setUp() throws Exception {
        InAppBillingService.reset();
        GameHost.setField(ZenPaymentChannelManager.class, null, "s_instance", null);
    }

    private static void addTwoProducts() {
        InAppBillingService.addProduct("coins_100", "inapp", "100 Coins", "0.99", "A pile");
        // One one-time product and one subscription, both known to the fake store.
        InAppBillingService.addProduct("vip_month", "subs", "VIP", "4.99", "No ads");
    }

    private static ZenPaymentChannelGooglePlay channel() throws Exception {
        // The channel the manager selected, read by reflection because the test needs its fields.
        return (ZenPaymentChannelGooglePlay) GameHost.field(ZenPaymentChannelManager.class,
                ZenPaymentChannelManager.getInstance(), "m_selectedChannel");
    }

    // Runs the main looper, then returns and forgets the payment answers the native side received.
    private static List<String> answers() {
        GameHost.idle();
        List<String> out = new ArrayList<String>();
        for (String line : NativeCallRecorder.lines()) {
            // Only lines that begin with one of the five payment callback names followed by "("
            // count as answers.
            if (line.matches("On(ReceiveProducts|PurchaseFinished|GetUnverifiedReceiptList|GetSubscriptionList|Consume)\\(.*")) {
                out.add(line);
            }
        }
        NativeCallRecorder.clear();
        return out;
    }

    /**
     * Purchases are refused until products have been requested, so purchase tests go through this
     * first and drop its answers.
     */
    private static void startWithProducts() throws Exception {
        GameHost.start(null);
        ZenPaymentChannelManager.requestProducts("[\"coins_100\",\"vip_month\"]");
        answers();
    }

    // Job: set up
    @Test
    public void startSetsUpTheChannelAndForwardsTheLifecycle() throws Exception {
        addTwoProducts();
        ActivityController<SolitaireJS> c = GameHost.start(null);
        ZenPaymentChannelGooglePlay channel = channel();
        assertEquals("PLACEHOLDER_PUBLIC_KEY", channel.m_strPublicKey);
        assertTrue(channel.mSetupDone);

        // The recorder channel joins the manager's list only after start, so "create" never
        // appears and every later event should.
        final List<String> heard = new ArrayList<String>();
        ((List<ZenPaymentChannelBase>) GameHost.field(ZenPaymentChannelManager.class,
                ZenPaymentChannelManager.getInstance(), "m_channels")).add(new ZenPaymentChannelBase() {
            public void init(ZenPaymentChannelConfig config, Activity activity, ZenPaymentListener listener) { }
            public void onCreate(Bundle savedInstanceState) { heard.add("create"); }
            public void onStart() { heard.add("start"); }
            public void onResume() { heard.add("resume"); }
            public void onPause() { heard.add("pause"); }
            public void onStop() { heard.add("stop"); }
            public void onDestroy() { heard.add("destroy"); }
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) { heard.add("result " + requestCode); return true; }
            public void onNewIntent(Intent intent) { heard.add("intent " + intent.getAction()); }
            public void requestProducts(String[] strProductId) { }
            public void purchase(String strProductId) { }
            public void consume(String orderId) { }
            public void getUnverifiedReceiptList() { }
        });
        // The new intent's action "deep" and the result's request code 7 both appear in the
        // recorded strings.
        c.pause().stop().restart().resume().newIntent(new Intent("deep"));
        shadowOf(c.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        c.pause().stop().destroy();
        assertEquals("[pause, stop, start, resume, intent deep, result 7, pause, stop, destroy]", heard.toString());
        // Destroying the activity leaves the channel with no helper.
        assertNull(channel.mHelper);
    }

    // Job: products
    @Test
    public void requestProductsAnswersTheStoreProductsThenReceiptsAndSubscriptions() throws Exception {
        addTwoProducts();
        GameHost.start(null);
        NativeCallRecorder.clear();
        // "gems" is not in the store, so only two products come back, followed by an empty
        // unverified-receipt list and an empty subscription list.
        ZenPaymentChannelManager.requestProducts("[\"coins_100\",\"vip_month\",\"gems\"]");
        assertEquals(Arrays.asList("OnReceiveProducts(0, [" + COINS + "," + VIP + "], )",
                "OnGetUnverifiedReceiptList([], )", "OnGetSubscriptionList([], )"), answers());
    }

    // Job: purchase (two products; the store cancels)
    @Test
    public void purchaseTheStoreCancelsAnswersCode2() throws Exception {
        addTwoProducts();
        startWithProducts();
        ZenPaymentChannelManager.purchase("coins_100");
        // Without setNextPurchasePays, the store cancels, which gives code 2 and the store's
        // message.
        assertEquals(Arrays.asList("OnPurchaseFinished(2, " + NO_PURCHASE + ", User canceled.)"), answers());
    }

    // Job: unverified receipts
    @Test
    public void unverifiedReceiptListAnswersThePurchasesNotConsumed() throws Exception {
        GameHost.start(null);
        NativeCallRecorder.clear();
        ZenPaymentChannelManager.getUnverifiedReceiptList();
        assertEquals(Arrays.asList("OnGetUnverifiedReceiptList([], )"), answers());
    }

    @Test
    public void productsBeforeSetupOrWithoutIdsAnswerCode1() throws Exception {
        addTwoProducts();
        GameHost.start(null);
        NativeCallRecorder.clear();
        // Clearing the flag makes the channel behave as if setup had not finished.
        channel().mSetupDone = false;
        ZenPaymentChannelManager.requestProducts("[\"coins_100\"]");
        assertEquals(Arrays.asList("OnReceiveProducts(1, [], google play payment is not yet setup done!)"), answers());

        channel().mSetupDone = true;
        // An empty JSON array and a bare id that is not a JSON array both fail with code 1.
        ZenPaymentChannelManager.requestProducts("[]");
        ZenPaymentChannelManager.requestProducts("coins_100");
        assertEquals(Arrays.asList("OnReceiveProducts(1, [], can't get product info)",
                "OnReceiveProducts(1, [], can't get product info)"), answers());
    }

    @Test
    public void purchaseBeforeProductsOrOfAnUnknownSkuIsRefused() throws Exception {
        addTwoProducts();
        GameHost.start(null);
        NativeCallRecorder.clear();
        // No products have been requested yet, so the purchase fails at once with code 1.
        ZenPaymentChannelManager.purchase("coins_100");
        assertEquals(Arrays.asList("OnPurchaseFinished(1, " + NO_PURCHASE + ", no available SKU)"), answers());

        ZenPaymentChannelManager.requestProducts("[\"coins_100\"]");
        answers();
        // vip_month was not among the requested products, so nothing reaches the native side and
        // only a toast appears.
        ZenPaymentChannelManager.purchase("vip_month");
        assertEquals(Arrays.asList(), answers());
        assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
    }

    // A purchase the store lets pay carries no signature that the app's key verifies: it is not a
    // success and cannot be consumed through the channel.
    @Test
    public void aPaidPurchaseFailingTheSignatureCheckCountsForNothing() throws Exception {
        addTwoProducts();
        startWithProducts();
        InAppBillingService.setNextPurchasePays(true);
        ZenPaymentChannelManager.purchase("coins_100");
        assertEquals(Arrays.asList("OnPurchaseFinished(1, " + NO_PURCHASE + ", Signature verification failed.)"), answers());

        // Consuming an order id sends no answer back.
        ZenPaymentChannelManager.consume("GPA.STANDIN.1");
        assertEquals(Arrays.asList(), answers());
    }
}
