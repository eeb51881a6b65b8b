/*
 * Login screen that runs either as a full-window dialog (welcome style) or as content inside a
 * pager (content style). The login origin is stored in the arguments by setRequestFrom and read
 * back in onCreate. onCreate defaults the style to ContentLogin, and onCreateDialog switches it to
 * WelcomeLogin when it runs. Both must happen before createContentView, which reads the style to
 * choose the layout and analytics screen. The fragment reports a cancelled result up front. When
 * request 1 returns OK, it logs success and the attempt count, reports OK and removes itself from
 * the pager.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.activity.DialogFragmentHostDialog;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.fragments.TitleProvider;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.resources.StyleResources;

public class LoginDialogFragment extends AbsDialogFragment implements TitleProvider, ResultCallback {
	
	private String requestFrom;
	private int attemptCount;
	private LoginStyle loginStyle;
	
	/**
	 * This replaces the whole arguments bundle, and a null item stores a null origin. onCreate
	 * reads the arguments without a null check, so call this before the fragment is created.
	 */
	public final void setRequestFrom(TwAnalyticScreen item)
	{
		String value = item != null ? item.toString() : null;
		Bundle args = new Bundle();
		args.putString("code_request_from", value);
		setArguments(args);
	}
	
	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
        if(loginStyle == LoginStyle.WelcomeLogin)
        {
            return TwAnalyticScreen.LOGIN_SCREEN;
        }
        else
        {
            return TwAnalyticScreen.LOGIN_SCREEN_CONTENT;
        }
    }

	/**
	 * A selected page has no title. An unselected page is titled by origin: SONGBOX_ACTIVE gives
	 * feed and SONGBOX_FEED gives playbacks. Any other origin, or no origin, gives null.
	 */
	@Override
	public final String getTitle(boolean isSelected) 
	{
		String text = null;

		if (!isSelected)
		{
			Bundle args = getArguments();		
			if (args != null) 
			{
				String code = args.getString("code_request_from");
				if (code != null)
				{
					if (code.equals(TwAnalyticScreen.SONGBOX_ACTIVE.toString()))
					{
						text = getString(StringResources.feed);
					}
					else if (code.equals(TwAnalyticScreen.SONGBOX_FEED.toString()))
					{
						text = getString(StringResources.playbacks);
					}				
				}
			}
		}
		
		return text;
	}
	
    @Override
    public void onCreate (Bundle savedInstanceState) 
	{
		// This default is set before super.onCreate, so a later onCreateDialog call can override
		// it.
		loginStyle = LoginStyle.ContentLogin;
    	super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		requestFrom = arguments.getString("code_request_from");
    }
    
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
		loginStyle = LoginStyle.WelcomeLogin;
		DialogFragmentHostDialog dialog = new DialogFragmentHostDialog(getActivity(), StyleResources.Theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;    	
    }

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup parent) 
	{
		int resource = loginStyle == LoginStyle.WelcomeLogin ? Layouts.app_login : Layouts.content_login;
		return inflater.inflate(resource, parent, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
	    super.onActivityCreated(savedInstanceState);
		// Callers see a cancellation unless a successful login later sends OK.
		sendResultCode(Activity.RESULT_CANCELED);
	}
    
	@Override
	protected final void onViewReady(Bundle savedInstanceState, boolean isOnPage) 
	{
		super.onViewReady(savedInstanceState, isOnPage);

		ViewGroup parent =  (ViewGroup) getView();
		
		View 
			account1View = parent.findViewById(IdRes.account1),
			account2View = parent.findViewById(IdRes.account2);
		
		ViewUtils.setOnClickListener(account1View, new FacebookLoginClickListener(this));
		ViewUtils.setOnClickListener(account2View, new TwitterLoginClickListener(this));			

		View account3View = parent.findViewById(IdRes.account3);
		ViewUtils.setOnClickListener(account3View, new PelvaZoLoginClickListener(this));			

		View account4View = parent.findViewById(IdRes.account4);
		ViewUtils.setOnClickListener(account4View, new NewAccountClickListener(this));			
		
        // The focus target exists only in some layouts, hence the null check.
        if (isOnPage) 
        {
        	View contentLogin = parent.findViewById(IdRes.content_login);
        	if (null != contentLogin)
        	{
        		contentLogin.requestFocus(View.FOCUS_DOWN);
        	}

        }
	}
	
	@Override
	public final void onResult(int request, int result, Bundle data) 
    {
    	// onResume counts every resume, and the decrement discounts one of them. For example,
    	// three resumes before success are reported as 2 attempts.
    	if (request == 1 && result == Activity.RESULT_OK)
    	{
    		attemptCount--;
    		final PelvaZoAnalytics analytics = getAnalytics();   	
    		analytics.trackEvent(getScreenName(), "Succeeded From", requestFrom, 0L);
    		analytics.trackEvent(getScreenName(), "Number of Attemps", "", attemptCount);
    		sendResultCode(Activity.RESULT_OK);
    		// The OK result is sent before the page is removed, so the caller receives it first.
    		removeFromPager();
    	}    	
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The count is held only in a field and is not saved in instance state.
    	++attemptCount;
    }
}
