/*
 * Borderless dialog fragment that renders one Tip passed in its arguments: a title, a message, an
 * icon and two buttons. The left button removes the dialog, and so does the right one for tips
 * without a link; with a link, the right button and the icon run OpenLinkClickListener. Once the
 * activity exists it calls Tip.recordShown, so conditions such as AppUsagesCondition stop matching
 * for the rest of this session.
 */
package com.pelvazo.lyricplayer.android.tips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.resources.StyleResources;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;

/**
 * A dialog that shows a tip to Lyric Player users. 
 */
public class TipDialog extends AbsDialogFragment {
	
	Tip tip;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, StyleResources.Theme_DialogNoBorder);
		
		// Arguments are expected to carry the tip under "key_tip"; if they are missing, tip stays
		// null and onViewReady would fail on its first use of it.
		final Bundle bundle = getArguments();
		if(bundle != null) {
			tip = (Tip)bundle.getSerializable("key_tip");
		}
	}
	
	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(Layouts.tip_dialog, container, false);
	}

	@Override
	protected final void onViewReady(final Bundle savedState, final boolean isRecreated) {
		super.onViewReady(savedState, isRecreated);
		
		TextView tv = (TextView) findViewById(IdRes.title_text);
		if(tv != null) {
			tv.setText(tip.getTitleRes());
		}
		
		// The left button always just dismisses. The right button shows the tip's own text and
		// opens its link, or just dismisses when the link id is 0.
		setupButton((Button)findViewById(IdRes.left), StringResources.maybe_later, new DismissDialogListener(this));
		setupButton((Button)findViewById(IdRes.right), tip.getButtonRes(),
				tip.getLinkRes() > 0 ? clickListener : new DismissDialogListener(this));
		
		tv = (TextView)findViewById(IdRes.tip_text);
		tv.setText(tip.getMessageRes());
		
		final ImageView iv = (ImageView) findViewById(IdRes.tip_image);
		iv.setImageResource(tip.getIconRes());
		if (tip.getLinkRes() > 0) {
    		ViewUtils.setClickListener(iv, clickListener);
    		iv.setClickable(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs again if the fragment is recreated, but storing the same session number twice
		// changes nothing for AppUsagesCondition.
		tip.recordShown(getActivity().getApplicationContext(), getPreferenceTools());
	}
	
	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.SCREEN_TIPS;
	}
	
	private void setupButton(final Button btn, final int text, final View.OnClickListener listener) {
		btn.setText(text);
		ViewUtils.setClickListener(btn, listener);
	}
	
	/**
	 * Built at field initialization with this fragment, so the same listener serves both the right
	 * button and the icon.
	 */
	private View.OnClickListener clickListener = new OpenLinkClickListener(this);
}
