/*
 * Robolectric tests for the cross-promotion popups shown through ZenSDK. Before each test, setUp
 * serves images from a local ImageServer, has ZenSDK download them (one path is a 404), waits for
 * the native "all downloaded" notice, and clears the recorder so that tests see only their own
 * native calls. Each image has a distinct pixel size: 2x3 portrait, 5x4 landscape, 6x6 icon, 7x2
 * button and 8x2 reward. The tests read a bitmap's width or height to tell which image a view
 * shows. Helpers fetch the latest popup, read texts and bitmaps by view id, click and check that
 * the popup closed, and take the next started activity.
 */
package com.brilano.crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenSDK;

import java.util.Arrays;
import java.util.Collections;

import net.brilano.GameHost;

import org.cocos2dx.lib.NativeCallRecorder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ZenCrossPromotionDialogsTest {
    private ImageServer server;
    private Activity activity;
    private String image, imageLand, icon, buttonImage, rewardImage, missing;

    @Before
    public void setUp() throws Exception {
        server = new ImageServer();
        activity = GameHost.start(null).get();
        image = server.url("/2x3.png");
        imageLand = server.url("/5x4.png");
        icon = server.url("/6x6.png");
        buttonImage = server.url("/7x2.png");
        rewardImage = server.url("/8x2.png");
        missing = server.url("/gone.png");
        ZenSDK.downloadAllCrossPromotionImages(new String[]{image, imageLand, icon, buttonImage, rewardImage, missing});
        // The download batch includes the missing path, yet the notice still arrives, and the loop
        // idles until it does.
        GameHost.idleUntil(() -> NativeCallRecorder.lines().contains("informAllCrossPromotionImagesDownloaded()"));
        NativeCallRecorder.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ZenCrossPromotionGameInfo game(int id) {
        // Game 12's icon is the 404 path, so that game has no downloaded icon.
        return new ZenCrossPromotionGameInfo(id, "Game " + id, "About " + id, "market://details?id=game" + id,
                id == 12 ? missing : icon, image, imageLand);
    }

    private View popup() {
        GameHost.idle();
        // Idling first lets the posted popup appear, and the assertion requires it to be showing.
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        GameHost.idle();
        // Each button checked this way must dismiss the popup it belongs to.
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    private void assertOpened(String link) {
        // getNextStartedActivity consumes the intent it returns, so a later null means nothing
        // else was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getDataString());
    }

    @Test
    public void mainGameDialogWithMoreGamesShowsTheGameAndItsButtonsAct() {
        ZenSDK.showCrossPromotionMainGameDialog(true, game(7), rewardImage, buttonImage, "Get it", "More games");
        View root = popup();
        assertEquals("Game 7", text(root, R.id.cp_main_game_name_text));
        assertEquals("About 7", text(root, R.id.cp_main_game_description_text));
        // A height of 3 means the portrait 2x3 image, not the 5x4 landscape one.
        assertEquals(3, bitmap(root, R.id.cp_main_game_main_image).getHeight());
        assertEquals("More games", text(root, R.id.cp_main_game_hasmg_moregames_button_text));
        assertEquals("Get it", text(root, R.id.cp_main_game_hasmg_download_button_text));
        // A width of 8 means the download button shows the reward image (8x2), not the 7x2 button
        // image.
        assertEquals(8, bitmap(root, R.id.cp_main_game_hasmg_download_button).getWidth());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cp_main_game_has_more_games_button_layout).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.cp_main_game_hasnt_more_games_button_layout).getVisibility());

        click(root, R.id.cp_main_game_hasmg_moregames_button);
        ZenSDK.showCrossPromotionMainGameDialog(true, game(7), rewardImage, buttonImage, "Get it", "More games");
        click(popup(), R.id.cp_main_game_hasmg_download_button);
        assertOpened("market://details?id=game7");
        ZenSDK.showCrossPromotionMainGameDialog(true, game(7), rewardImage, buttonImage, "Get it", "More games");
        click(popup(), R.id.cp_main_game_close_button);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Each show asks hasAMainGameBeenCrossPromoted(7). The more-games button opens the
        // more-games dialog with true, the download reports the game as downloaded, and close adds
        // nothing.
        assertEquals(Arrays.asList("hasAMainGameBeenCrossPromoted(7)", "showCrossPromotionMoreGamesDialog(true)",
                "hasAMainGameBeenCrossPromoted(7)", "informCrossPromotionMainGameDownloaded(7)",
                "hasAMainGameBeenCrossPromoted(7)"), NativeCallRecorder.lines());
    }

    /**
     * With the landscape qualifier, the layout has no portrait image view, and the dialog shows
     * the 5-pixel-wide landscape image instead.
     */
    @Test
    @Config(qualifiers = "land")
    public void mainGameDialogWithoutMoreGamesInLandscapeShowsTheLandscapeImageAndACentredButton() {
        ZenSDK.showCrossPromotionMainGameDialog(false, game(9), rewardImage, buttonImage, "Get it", "More games");
        View root = popup();
        assertNull(root.findViewById(R.id.cp_main_game_main_image));
        assertEquals(5, bitmap(root, R.id.cp_main_game_main_image_land).getWidth());
        assertEquals("Get it", text(root, R.id.cp_main_game_hasntmg_download_button_text));
        assertEquals(8, bitmap(root, R.id.cp_main_game_hasntmg_download_button).getWidth());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.cp_main_game_has_more_games_button_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cp_main_game_hasnt_more_games_button_layout).getVisibility());
        View single = root.findViewById(R.id.cp_main_game_hasntmg_download_button);
        int[] at = new int[2];
        single.getLocationInWindow(at);
        // The single download button's centre must sit on the popup's horizontal centre, within 1
        // pixel.
        assertEquals(root.getWidth() / 2, at[0] + single.getWidth() / 2, 1);

        click(root, R.id.cp_main_game_hasntmg_download_button);
        assertOpened("market://details?id=game9");
        assertEquals(Arrays.asList("hasAMainGameBeenCrossPromoted(9)", "informCrossPromotionMainGameDownloaded(9)"),
                NativeCallRecorder.lines());
    }

    @Test
    public void moreGamesDialogListsTheGamesAndTheirButtonsAct() {
        ZenCrossPromotionGameInfo[] games = {game(11), game(12)};
        ZenSDK.showCrossPromotionMoreGamesDialog(games, rewardImage, buttonImage, "Get", "More games", true);
        View root = popup();
        assertEquals("More games", text(root, R.id.cp_more_games_title_text));
        // The final true argument gives the popup a background, and false at the second show
        // leaves it without one.
        assertNotNull(root.getBackground());
        ListView list = (ListView) root.findViewById(R.id.cp_more_games_list);
        assertEquals(2, list.getChildCount());
        assertEquals(6, bitmap(list.getChildAt(0), R.id.cp_more_games_item_background).getWidth());
        // The second game's icon failed to download: its row shows no icon.
        assertNull(((ImageView) list.getChildAt(1).findViewById(R.id.cp_more_games_item_background)).getDrawable());
        // Both rows, the one without an icon included, show the button text and the 8-pixel reward
        // image.
        for (int i = 0; i < 2; i++) {
            assertEquals("Get", text(list.getChildAt(i), R.id.cp_more_games_item_download_button_text));
            assertEquals(8, bitmap(list.getChildAt(i), R.id.cp_more_games_item_download_button).getWidth());
        }

        click(list.getChildAt(1), R.id.cp_more_games_item_download_button);
        assertOpened("market://details?id=game12");
        // Only the "inform" lines are compared, because the other native calls recorded here are
        // not under test.
        assertEquals(Collections.singletonList("informCrossPromotionOneOfMoreGamesDownloaded(12)"),
                Arrays.asList(NativeCallRecorder.lines().stream().filter(l -> l.startsWith("inform")).toArray()));

        ZenSDK.showCrossPromotionMoreGamesDialog(games, rewardImage, buttonImage, "Get", "More games", false);
        root = popup();
        assertNull(root.getBackground());
        click(root, R.id.cp_more_games_close_button);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
