/*
 * Shows a full-screen popup that lists cross-promoted games, one row per element of the given
 * array, each with a cached icon, a download button and its caption. The constructor inflates the
 * layout, sets the title, wires the close button and the list adapter, then sizes a PopupWindow to
 * the activity's decor view and shows it at the top-left corner. The inner adapter shares the
 * outer instance's game array, inflater, activity and window. Tapping a row's button dismisses the
 * popup, opens the game's link with ACTION_VIEW and reports the game id to native code. Icons and
 * button images are read from local files whose path is built from the MD5 of their URL, so they
 * must already be stored there.
 */
package com.brilano.crosspromotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenUtils;

public class ZenCrossPromotionMoreGamesView {
    /**
     * Kept by reference and indexed directly by the adapter; its length is the row count and each
     * position maps to the same index.
     */
    private final ZenCrossPromotionGameInfo[] m_moreGames;

    /**
     * Assigned late in the constructor, but the close and item listeners only read it on a click,
     * after the popup is showing.
     */
    private PopupWindow m_window = null;
    private Activity m_activity = null;
    LayoutInflater m_inflater = null;

    public ZenCrossPromotionMoreGamesView(Activity activity,
                                          ZenCrossPromotionGameInfo[] moreGames,
                                          String rewardButtonImageUrl,
                                          String buttonImageUrl,
                                          String downloadButtonText,
                                          String title,
                                          boolean showBackground) {
        m_activity = activity;
        m_moreGames = moreGames;
        try {
            m_inflater = (LayoutInflater) this.m_activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // When findViewById finds a matching view, the two-argument inflate attaches the
            // layout to it and returns that root; otherwise the newly inflated layout is returned.
            View view = m_inflater.inflate(R.layout.cross_promotion_more_games,
                    (ViewGroup) m_activity.findViewById(R.id.cross_promotion_more_games));

            if(showBackground){
                Drawable background = m_activity.getResources().getDrawable(R.drawable.cpmg_background);
                view.setBackgroundDrawable(background);
            }
            ZenUtils.setViewSystemUiVisibility(view);

            TextView titleTextView = (TextView) view.findViewById(R.id.cp_more_games_title_text);
            titleTextView.setText(title);
            // getDimensionPixelSize already converts to pixels, so the size is applied as raw px.
            // For example, 20dp at density 2 gives 40 and sets 40 px rather than 40 scaled units.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_activity.getResources().getDimensionPixelSize(R.dimen.more_game_title_text_font_size));
            ImageButton closeButton = (ImageButton) view.findViewById(R.id.cp_more_games_close_button);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_window.dismiss();
                }
            });


            ListView moreGamesList = (ListView) view.findViewById(R.id.cp_more_games_list);
            moreGamesList.setAdapter(new ZenCrossPromotionMoreGamesListAdapter(rewardButtonImageUrl, buttonImageUrl, downloadButtonText));


            // These are the decor view's laid-out size, which is 0 before its first layout pass.
            int width = m_activity.getWindow().getDecorView().getWidth();
            int height = m_activity.getWindow().getDecorView().getHeight();

            // The fourth argument makes the popup focusable, so it receives key and touch input
            // ahead of the activity.
            m_window = new PopupWindow(
                    view, width, height, true);

            // NO_GRAVITY with offsets 0,0 places the popup's top-left corner at the window's
            // top-left; the view supplies the window token.
            m_window.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);


            // lay the window out over the whole screen
            m_activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);


            ZenUtils.setViewBackPressedSupport(m_window);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented natively; the answer for a game id picks which button image its row shows.
     */
    private static native boolean hasAMoreGameBeenCrossPromoted(int item_id);

    /**
     * Implemented natively; called only after the game's link activity was started.
     */
    private static native void informCrossPromotionOneOfMoreGamesDownloaded(int item_id);

    private class ZenCrossPromotionMoreGamesListAdapter extends BaseAdapter {


        /**
         * Image shown for games not yet promoted; the other URL is used once the native check
         * returns true.
         */
        private final String m_rewardButtonImageUrl;
        private final String m_buttonImageUrl;
        private final String m_downloadButtonText;

        public ZenCrossPromotionMoreGamesListAdapter(String rewardButtonImageUrl,
                                                     String buttonImageUrl,
                                                     String downloadButtonText) {
            m_rewardButtonImageUrl = rewardButtonImageUrl;
            m_buttonImageUrl = buttonImageUrl;
            m_downloadButtonText = downloadButtonText;
        }


        @Override
        public int getCount() {
            return m_moreGames.length;
        }

        @Override
        public Object getItem(int position) {
            return m_moreGames[position];
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, matching getItem's direct array indexing.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so every row is built anew.
            View listItemView = m_inflater.inflate(R.layout.cross_promotion_more_games_item, parent, false);

            final ZenCrossPromotionGameInfo gameInfo = m_moreGames[position];
            ImageView iconImageView = (ImageView) listItemView.findViewById(R.id.cp_more_games_item_background);
            // The icon file is located by the MD5 of the icon URL; if the file is missing or
            // undecodable, createFromPath returns null and the ImageView is cleared.
            Drawable icon = Drawable.createFromPath(ZenUtils.getFilePath(m_activity, ZenUtils.getMd5(gameInfo.getIcon())));
            iconImageView.setImageDrawable(icon);


            OnClickListener itemClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // hide view
                        m_window.dismiss();

                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(gameInfo.getLink()));
                        m_activity.startActivity(i);

                        // Reported only after startActivity returns; if it throws, the catch skips
                        // this call.
                        informCrossPromotionOneOfMoreGamesDownloaded(gameInfo.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            };



            ImageButton downloadButton = (ImageButton) listItemView.findViewById(R.id.cp_more_games_item_download_button);
            String displayButtonImageUrl;
            if (hasAMoreGameBeenCrossPromoted(gameInfo.getId())) {
                displayButtonImageUrl = m_buttonImageUrl;
            } else {
                displayButtonImageUrl = m_rewardButtonImageUrl;
            }
            // A null or empty URL leaves the layout's default button image in place.
            if (displayButtonImageUrl != null && !displayButtonImageUrl.isEmpty()) {
                Bitmap downloadImage = BitmapFactory.decodeFile(ZenUtils.getFilePath(m_activity, ZenUtils.getMd5(displayButtonImageUrl)));
                downloadButton.setImageBitmap(downloadImage);
            }
            downloadButton.setOnClickListener(itemClickListener);

            TextView downloadButtonTextView = (TextView) listItemView.findViewById(R.id.cp_more_games_item_download_button_text);
            downloadButtonTextView.setText(m_downloadButtonText);
            downloadButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_activity.getResources().getDimensionPixelSize(R.dimen.download_button_text_font_size));
            return listItemView;
        }
    }
}
