/*
 * Shows another listener's avatar enlarged in a borderless dialog. It first displays the small
 * bitmap passed in the arguments and scales it in with an animation, then asks the remote image
 * loader for the large avatar. If decode returns a bitmap at once, it replaces the small one right
 * away; the request also carries an AvatarLoadListener bound to this fragment. Each time the
 * bitmap or the configuration changes, the window is resized to fit the bitmap's shape within the
 * screen. The pending request is cancelled when the view is destroyed.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.DialogFragmentHostDialog;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StyleResources;

/**
 * Display the listener's avatar in a dialog.
 *
 */
public class ProfileAvatarDialog extends AbsDialogFragment {

	/**
	 * Identifies whose large avatar URL is requested.
	 */
	private String userUuid;

	/**
	 * Kept so onDestroyView can cancel it.
	 */
	BitmapRequest avatarRequest;

	private Bitmap avatarBitmap;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// This small bitmap must be present, because updateDialogSize reads its width and height
		// before any large image arrives.
		avatarBitmap = args.getParcelable("avatar_small_bmp");
		userUuid = args.getString("uuid");
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DialogFragmentHostDialog(getActivity(), StyleResources.Theme_DialogNoBorder);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.profile_pic_popup, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        final ImageView bigAvatarView =
            (ImageView)findViewById(IdRes.big_avatar);
        bigAvatarView.setImageBitmap(avatarBitmap);

        updateDialogSize();

        // Grows from 30% to full size in both axes, pivoting on the view's top-left corner.
        ScaleAnimation animation = new ScaleAnimation(0.3f, 1, 0.3f, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setRepeatCount(0);
        animation.setDuration(250L);
        bigAvatarView.startAnimation(animation);

		// Load the large bitmap, cached for one week.
		String avatarUrl = ((MainTabbedActivity)getActivity()).getTwApiClient().getAvatarUrl(userUuid, AvatarSize.LARGE);

		avatarRequest = new BitmapRequest(avatarUrl, BitmapType.AVATAR_OTHER,
		            604800000L, new AvatarLoadListener(this));
		// A non-null result is shown at once in place of the small bitmap.
		Bitmap loadResult = ((MainTabbedActivity)getActivity()).getCacheManager()
				.getRemoteImageLoader().decode(avatarRequest);
		if (loadResult != null) {
		    setAvatarBitmap(loadResult);
		}

		// Assign the close listener.
        View buttonView = findViewById(IdRes.close_button);
		ViewUtils.setOnClickListener(buttonView, new AvatarDialogClickListener(this));
	}

	@Override
	public void onDestroyView() {
		// The request is cancelled before the view is torn down and then cleared.
		if (avatarRequest != null) {
			avatarRequest.cancel();
			avatarRequest = null;
		}

		super.onDestroyView();
	}

	/**
	 * The field is set before resizing so the new size comes from the new bitmap's dimensions.
	 */
	void setAvatarBitmap(Bitmap bitmap) {
        this.avatarBitmap = bitmap;
        ImageView bigAvatarView = (ImageView)findViewById(IdRes.big_avatar);
        bigAvatarView.setImageBitmap(this.avatarBitmap);
        updateDialogSize();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Update the size of the dialog to match the screen size.
		updateDialogSize();
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	private void updateDialogSize() {
		// The window is 75% of the largest size that fits the bitmap's aspect ratio on screen;
		// e.g. a 200x200 bitmap on 1080x1920 gives min(5.4, 9.6) = 5.4, scale 4.05, window
		// 810x810.
		int w = avatarBitmap.getWidth(), h = avatarBitmap.getHeight();

		Dialog d = getDialog();
		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		float scale = 0.75f;
		scale *= Math.min((float) metrics.widthPixels / (float) w,
				(float) metrics.heightPixels / (float) h);

		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		lp.width = (int) (scale * (float) w);
		lp.height = (int) (scale * (float) h);
		d.getWindow().setAttributes(lp);
	}
}
