package com.miyu.game.lib.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.example.mouldsdklib_miyu.R;

/**
 * The splash shown while the game starts: the landscape or the portrait logo.
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context, boolean isLand) {
		super(context);
		// This must come before setContentView; Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back and outside taps can't close the splash, so only code dismisses it.
		setCancelable(false);
		ImageView logo = new ImageView(context);
		logo.setImageResource(isLand ? R.drawable.fuse19_img_logo_l : R.drawable.fuse19_img_logo_p);
		setContentView(logo);
	}
}
