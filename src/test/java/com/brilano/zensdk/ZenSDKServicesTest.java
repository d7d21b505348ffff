/*
 * Covers ZenSDK's device services, each answering the game through recorded native calls: sharing
 * text and an asset image through a chooser dialog and a FileProvider, the account and image
 * pickers via activity results, the host-name check, and storage of cross-promotion configs. The
 * heard helper idles the looper, returns the recorder's lines as one string and clears them, so
 * each assertion sees only what happened since the previous call.
 */
package com.brilano.zensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.cocos2dx.lib.NativeCallRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ZenSDKServicesTest {
    /**
     * Share request JSON whose image field names an asset file that the share must serve through
     * the file provider.
     */
    private static final String SHARE =
            "{\"title\":\"T\",\"content\":\"C\",\"url\":\"https://example.com\",\"image\":\"share.png\"}";

    private static String heard() {
        GameHost.idle();
        String lines = NativeCallRecorder.lines().toString();
        NativeCallRecorder.clear();
        return lines;
    }

    /**
     * Reads a single chunk of up to 4096 bytes, enough for the small files here; a -1 from an
     * empty stream becomes an empty array through max.
     */
    private static byte[] read(InputStream in) throws Exception {
        byte[] bytes = new byte[4096];
        int n = in.read(bytes);
        in.close();
        return java.util.Arrays.copyOf(bytes, Math.max(n, 0));
    }

    @Test
    public void shareAnAssetImageThroughTheFileProvider() throws Exception {
        SolitaireJS activity = GameHost.start(null).get();
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Registers an app that accepts image sends, so the share dialog has an entry to click.
        pm.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(chat, filter);
        heard();

        ZenSDK.share(SHARE);
        // Item 0 is the one registered app; choosing it reports result 0 with its package name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("[OnNativeShareResult(0, com.example.chat)]", heard());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(chat, sent.getComponent());
        // Title, content and url are joined with single spaces into the text extra.
        assertEquals("T C https://example.com", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.freegame8.solitaire", image.getAuthority());
        // The bytes behind the content URI must equal the asset's own bytes.
        assertArrayEquals(read(activity.getAssets().open("share.png")),
                read(activity.getContentResolver().openInputStream(image)));

        ZenSDK.share(SHARE);
        // Cancelling the dialog reports result 1 with unknown as the target.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertEquals("[OnNativeShareResult(1, unknown)]", heard());

        // Reset so the null check below only sees a dialog from the next share.
        ShadowAlertDialog.reset();
        // Without an image field no dialog opens and nothing is reported.
        ZenSDK.share("{\"title\":\"T\",\"content\":\"C\",\"url\":\"u\"}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[]", heard());

        // With an empty authority the share fails at once with an error text and opens no dialog.
        ZenSDK.setFileProviderAuthority("");
        ZenSDK.share(SHARE);
        assertEquals("[OnNativeShareResult(1, FILE_PROVIDER_AUTHORITY not set)]", heard());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pickerResultsReachTheGame() throws Exception {
        SolitaireJS activity = GameHost.start(null).get();
        heard();

        ZenSDK.tryAccountPicker();
        IntentForResult accounts = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is limited to Google account types.
        assertArrayEquals(new String[]{"com.google"}, accounts.intent.getStringArrayExtra("allowableAccountTypes"));
        // RESULT_OK is -1, which is why the report starts with -1.
        shadowOf(activity).receiveResult(accounts.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        assertEquals("[OnAccountPickerResult(-1, player@example.com)]", heard());
        ZenSDK.tryAccountPicker();
        // A cancelled pick with no data reports 0 and a null name.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("[OnAccountPickerResult(0, null)]", heard());

        ZenSDK.tryShowImagePicker("Pick a photo");
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("Pick a photo", chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri photo = Uri.parse("content://media/external/images/1");
        // Gives the content resolver a stream for the picked URI, which the SDK copies to a local
        // file.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("img".getBytes()));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Pulls the file path out of the single report line; that file must hold the picked bytes.
        String path = heard().replaceAll("^\\[OnImagePickerResult\\(-1, (.+)\\)\\]$", "$1");
        assertEquals("img", new String(read(new FileInputStream(path))));

        // A request code the SDK does not own is ignored, so nothing reaches the game.
        ZenSDK.onActivityResult(4711, Activity.RESULT_OK, new Intent());
        assertEquals("[]", heard());
    }

    @Test
    public void domainCheckReportsKnownAndUnknownHosts() throws Exception {
        GameHost.start(null);
        heard();
        ZenSDK.checkIsDomainAvailable("localhost");
        ZenSDK.checkIsDomainAvailable("no-such-host.invalid");
        // The lookups answer asynchronously and in no fixed order, hence the wait for two lines
        // and the contains checks.
        GameHost.idleUntil(() -> NativeCallRecorder.lines().size() >= 2);
        List<String> lines = NativeCallRecorder.lines();
        assertEquals(2, lines.size());
        assertEquals(true, lines.contains("OnIsDomainAvailable(localhost, true)"));
        assertEquals(true, lines.contains("OnIsDomainAvailable(no-such-host.invalid, false)"));
    }

    @Test
    public void crossPromotionConfigsAreKept() throws Exception {
        GameHost.start(null);
        // Before any write the read yields null.
        assertNull(ZenSDK.readCrossPromotionConfigs());
        ZenSDK.writeCrossPromotionConfigs("[{\"id\":1}]");
        assertEquals("[{\"id\":1}]", ZenSDK.readCrossPromotionConfigs());
    }
}
