/*
 * Builds and shows a full-window popup that promotes one main game: its name, description,
 * portrait and landscape images, and a set of buttons. The constructor does all the work in one
 * pass, reading game data from ZenCrossPromotionGameInfo and cached image files, then asking the
 * native side whether this game was already promoted. Click listeners capture m_window and
 * m_mainGame, and m_window is only assigned at the end, so clicks always see the created popup.
 * Download clicks open the game link and report back through JNI. More-games clicks hand control
 * to a native dialog.
 */
package com.brilano.crosspromotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenUtils;

public class ZenCrossPromotionMainGameView {
	
	/* JNI */
	private static native void informCrossPromotionMainGameDownloaded(int the_gameId);
	/**
	 * Native query by game id; its answer decides which bitmap the download button shows.
	 */
	private static native boolean hasAMainGameBeenCrossPromoted(int a_gameId);
	/**
	 * Native call that opens the more-games dialog; this class always passes true.
	 */
	private static native void showCrossPromotionMoreGamesDialog(boolean shouldShowAppdrivaWall);
	
	/**
	 * Chooses which of the two button layouts stays visible: the has-more-games set or the
	 * download-only set.
	 */
	private final boolean m_areThereAnyMoreGames;
	/**
	 * Stays null until the end of the constructor, and also if any step before that throws.
	 */
	private PopupWindow m_window = null;
	private final ZenCrossPromotionGameInfo m_mainGame;
	private Activity m_activity = null;
	
    public ZenCrossPromotionMainGameView(Activity the_activity, boolean the_areThereAnyMoreGames, ZenCrossPromotionGameInfo the_mainGame,
    		String the_downloadImageObjectIdentifier, String moreGamesImageObjectIdentifier,
    		String downloadButtonText, String moreGamesButtonText) {
    	
    	m_activity = the_activity;
		m_areThereAnyMoreGames = the_areThereAnyMoreGames;
		m_mainGame = the_mainGame;
		
		try
		{
	        LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View layout = inflater.inflate(R.layout.cross_promotion_main_game, (ViewGroup)m_activity.findViewById(R.id.cross_promotion_main_game));

	        ZenUtils.setViewSystemUiVisibility(layout);
	        
	        /* Adds the game name */
	        TextView textViewGameName = (TextView)layout.findViewById(R.id.cp_main_game_name_text);
	        textViewGameName.setText(m_mainGame.getName());
	        // The dimension resource is already converted to pixels, so the size is set in PX
	        // units to avoid scaling it a second time.
	        textViewGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_name_text_font_size));

	        /* Sets the close button */
	        ImageButton closeButton = (ImageButton)layout.findViewById(R.id.cp_main_game_close_button);
	        closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_window.dismiss();
				}
			});
	        
	        /* Adds the description */
	        TextView textViewDescription = (TextView)layout.findViewById(R.id.cp_main_game_description_text);
	        textViewDescription.setText(m_mainGame.getDescription());
	        textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_description_text_font_size));

	        /* Adds the main image */
	        ImageView imageViewMainImage = (ImageView)layout.findViewById(R.id.cp_main_game_main_image);
	        // Cached images are looked up by a file name built from the MD5 of the image
	        // identifier, not by the identifier itself.
	        String filePath = ZenUtils.getFilePath(the_activity, ZenUtils.getMd5(m_mainGame.getImage()));
	        // Only set when the inflated layout contains this view. The portrait and landscape
	        // images are handled separately, so a layout may hold either one.
	        if(imageViewMainImage != null)
	        	imageViewMainImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
	        
	        /* Adds the main image landscape if any */
	        ImageView imageViewMainImageLandscape = (ImageView)layout.findViewById(R.id.cp_main_game_main_image_land);
	        String filePathMainImageLandscape = ZenUtils.getFilePath(the_activity, ZenUtils.getMd5(m_mainGame.getImageLandscape()));
	        if(imageViewMainImageLandscape != null)
	        	imageViewMainImageLandscape.setImageBitmap(BitmapFactory.decodeFile(filePathMainImageLandscape));
	        
	        /* Gets the button layouts */
	        LinearLayout layout_buttonHasMoreGames = (LinearLayout)layout.findViewById(R.id.cp_main_game_has_more_games_button_layout);
	        LinearLayout layout_buttonHasntMoreGames = (LinearLayout)layout.findViewById(R.id.cp_main_game_hasnt_more_games_button_layout);
	        
	        /* Click listeners */
	        View.OnClickListener onclick_moreGames = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before the native dialog is requested, so the two
					// never stack.
					m_window.dismiss();
					ZenCrossPromotionMainGameView.showCrossPromotionMoreGamesDialog(true);
				}
			};
	        
	        View.OnClickListener onclick_download = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try
					{
						// The game link is opened in whatever app handles ACTION_VIEW for that
						// URI.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_mainGame.getLink()));
						m_activity.startActivity(browserIntent);
						
						/* informs the native side that the main game has been downloaded */
						informCrossPromotionMainGameDownloaded(m_mainGame.getId());
						
						m_window.dismiss();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			
	        /* Uses the appropriate buttons */
	        Bitmap download_bmp = ((the_downloadImageObjectIdentifier != null) && (!the_downloadImageObjectIdentifier.isEmpty())) ? BitmapFactory.decodeFile(ZenUtils.getFilePath(the_activity, ZenUtils.getMd5(the_downloadImageObjectIdentifier))) : null;
	        Bitmap moreGames_bmp = ((moreGamesImageObjectIdentifier != null) && (!moreGamesImageObjectIdentifier.isEmpty())) ? BitmapFactory.decodeFile(ZenUtils.getFilePath(the_activity, ZenUtils.getMd5(moreGamesImageObjectIdentifier))) : null;

	        // Asked once per construction; later changes on the native side don't update an open
	        // popup.
	        boolean hasMainGameAlreadyBeenCrossPromoted = ZenCrossPromotionMainGameView.hasAMainGameBeenCrossPromoted(m_mainGame.getId());
	        if(m_areThereAnyMoreGames)
	        {
	        	/* has-more-games buttons */
	        	ImageButton imageButton = (ImageButton) layout.findViewById(R.id.cp_main_game_hasmg_moregames_button);
	        	if(moreGames_bmp != null)
	        		imageButton.setImageBitmap(moreGames_bmp);
	        	imageButton.setOnClickListener(onclick_moreGames);

	        	TextView moreGamesButtonTextView = (TextView) layout.findViewById(R.id.cp_main_game_hasmg_moregames_button_text);
	        	moreGamesButtonTextView.setText(moreGamesButtonText);
	        	moreGamesButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_hasmg_more_games_button_text_font_size));
	        	
	        	imageButton = (ImageButton) layout.findViewById(R.id.cp_main_game_hasmg_download_button);
	        	// The image is swapped only when both bitmaps exist. Example: both decoded and the
	        	// game not yet promoted shows download_bmp; already promoted shows moreGames_bmp;
	        	// either missing leaves the layout's default.
	        	if((download_bmp != null) && (moreGames_bmp != null))
	        		imageButton.setImageBitmap(!hasMainGameAlreadyBeenCrossPromoted ? download_bmp : moreGames_bmp);
	        	imageButton.setOnClickListener(onclick_download);

	        	TextView downloadButtonTextView = (TextView) layout.findViewById(R.id.cp_main_game_hasmg_download_button_text);
	        	downloadButtonTextView.setText(downloadButtonText);
	        	downloadButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_hasmg_download_button_text_font_size));
	        	
	        	// INVISIBLE rather than GONE, so the hidden button set still takes up its space in
	        	// the layout.
	        	layout_buttonHasntMoreGames.setVisibility(View.INVISIBLE);
	        }
	        else
	        {
	        	/* hasn't-more-games buttons */
	        	ImageButton imageButton = (ImageButton) layout.findViewById(R.id.cp_main_game_hasntmg_download_button);
	        	// Same choice as the other branch, written with the condition the other way round:
	        	// promoted shows moreGames_bmp, otherwise download_bmp.
	        	if((download_bmp != null) && (moreGames_bmp != null))
	        		imageButton.setImageBitmap(hasMainGameAlreadyBeenCrossPromoted ? moreGames_bmp : download_bmp);

	        	imageButton.setOnClickListener(onclick_download);

	        	TextView downloadButtonTextView = (TextView) layout.findViewById(R.id.cp_main_game_hasntmg_download_button_text);
	        	downloadButtonTextView.setText(downloadButtonText);
	        	downloadButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_activity.getResources().getDimensionPixelSize(R.dimen.main_game_hasntmg_download_button_text_font_size));
	        	
	        	layout_buttonHasMoreGames.setVisibility(View.INVISIBLE);
	        }

	        /* Sets the window view */
	        int width = m_activity.getWindow().getDecorView().getWidth();
			int height = m_activity.getWindow().getDecorView().getHeight();
			
	        // The last argument makes the popup focusable, so it takes key and touch focus from
	        // the activity while shown.
	        m_window = new PopupWindow(layout, width, height, true);
	        m_window.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
	        
	    	// Keeps the activity full screen and laid out over the whole screen while the popup is
	    	// up.
	    	m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	ZenUtils.setViewBackPressedSupport(m_window);
		}
		catch(Exception e)
		{
			// Any failure while building the view is only printed, and no popup is shown.
			e.printStackTrace();
		}
    }
}
