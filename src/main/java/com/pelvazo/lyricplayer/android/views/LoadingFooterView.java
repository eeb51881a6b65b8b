/*
 * Footer row that shows a loading indicator, whose text can switch between a loading message and a
 * retry message.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvazo.lyricplayer.R;

public class LoadingFooterView extends LinearLayout  {
	
	public LoadingFooterView(Context context) {
		super(context);
		initView();
	}

	public LoadingFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private View loadingView;
	
	private boolean footerVisible;
	
	private boolean retryShown;
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.loading_footer, this, true);
		loadingView = findViewById(R.id.loading_footer);
	}
	
	public void setFooterVisible(boolean visible) {
		footerVisible = visible;
		// GONE rather than INVISIBLE, so a hidden footer takes no space in the list.
		loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public final boolean isRetryShown() {
		return retryShown;
	}
	
	public final void setRetryShown(boolean retryShown) {
		this.retryShown = retryShown;
		
		// Looked up on each call rather than kept in fields; afterwards exactly one of the two
		// texts is visible.
		View loadingText = findViewById(R.id.loading_text);
		View retryText = findViewById(R.id.retry_text);
		
		if (retryShown) {
			loadingText.setVisibility(View.GONE);
			retryText.setVisibility(View.VISIBLE);
		} else {
			loadingText.setVisibility(View.VISIBLE);
			retryText.setVisibility(View.GONE);
		}
	}
}
