package com.pelvazo.lyricplayer.android.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;
import com.pelvazo.lyricplayer.android.fragments.FragmentStateVisibilityManager;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.viewpager.FragmentResult;
import com.pelvazo.lyricplayer.android.viewpager.FragmentResultHolder;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.android.viewpager.VisibilityAware;
import com.pelvazo.lyricplayer.resources.IdRes;

/**
 * Our generic fragment. Class auto saves and restore
 * (if available) fragment results. Contains automated mechanisms to restore
 * fragment demanded by the fragment.
 */
public abstract class AbsDialogFragment extends DialogFragment implements BooleanStateHolder, AnalyticsScreenProvider,
	FragmentResultHolder, VisibilityAware
{
	/**
	 * Keys are prefixed with the class name so they don't clash with other entries in the same
	 * state Bundle.
	 */
	private static final String CLASS_TAG = AbsDialogFragment.class.getSimpleName();
	private static final String RESULT_KEY = CLASS_TAG + "KEY_RESULT";
	private static final String REQUESTED_FRAGMENT_KEY = CLASS_TAG + "REQUESTED_FRAGMENT";

	/**
	 * Set through setResult by another fragment. Saved in onSaveInstanceState and restored in
	 * onCreate under RESULT_KEY.
	 */
	private FragmentResult fragmentResult;
	/**
	 * Set by attachFragment. Saved and restored through the pager manager under
	 * REQUESTED_FRAGMENT_KEY.
	 */
	private Fragment requestedFragment;

	/**
	 * Shown in onStart and force-hidden in onStop.
	 */
	private FragmentStateVisibilityManager visibilityManager = new FragmentStateVisibilityManager();

	/**
	 * Handles a key event of the fragment's dialog. A back key press closes
	 * the fragment in the pager if the fragment allows it.
	 * 
	 * @return true if the event was consumed, false otherwise.
	 */
	static boolean handleDialogKey(AbsDialogFragment fragment, int keyCode, KeyEvent event)
	{
		// Only the key-down of an uncanceled back press on a resumed fragment is handled. It is
		// consumed even when the fragment is not removed.
		if (fragment.isResumed() && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
			&& !event.isCanceled())
		{
			if (fragment.isCancelable())
			{
				fragment.getPagerController().removeFragment(fragment, true);
			}
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		logStage("onCreateView");

		FrameLayout containerWrapper = new FrameLayout(getActivity());
		containerWrapper.setId(IdRes.rotate_container_wrapper);

		// Subclasses must override createContentView with a non-null view. The default null would
		// make getLayoutParams throw below.
		View contentView = createContentView(inflater, containerWrapper);
		// Layout params the content set on itself move to the wrapper, and the content then fills
		// the wrapper.
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		if (null != params)
		{
			containerWrapper.setLayoutParams(params);
		}
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		containerWrapper.addView(contentView);
		return containerWrapper;
	}

	/**
	 * Finds the wrapper either as the root view or as a direct child of it, one level only.
	 * Returns null before the view exists.
	 */
	private FrameLayout getContainerWrapper()
	{
		View view = getView();

		if (null == view)
		{
			return null;
		}
		else if (view.getId() == IdRes.rotate_container_wrapper)
		{
			return (FrameLayout) view;
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				View child = group.getChildAt(i);
				if (child.getId() == IdRes.rotate_container_wrapper) { return (FrameLayout) child; }
			}
		}

		return null;
	}

	/**
	 * Creates the content view. It is added to the container wrapper of this
	 * fragment.
	 */
	protected View createContentView(LayoutInflater inflater, ViewGroup rootView)
	{
		return null;
	}

	/**
	 * On view ready call back. Called either when view is physically ready or
	 * when it was recreated (i.e. after device rotation). Note that for
	 * fragment's that're interested in saved state, this method will be called
	 * during {@link #onActivityCreated(Bundle)}.
	 * 
	 * @param savedInstanceState
	 *            saved instance state bundle or null.
	 * @param physicallyReady
	 *            true if view was physically ready, false otherwise.
	 */
	protected void onViewReady(Bundle savedInstanceState, boolean physicallyReady)
	{
		// No-op
	}

	/** {@inheritDoc} */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		logStage("onActivityCreated");
		if (null != savedInstanceState)
		{
			// Pairs with putFragment in onSaveInstanceState under the same key.
			requestedFragment = ((MainTabbedActivity) getActivity()).getViewPagerManager().getFragmentFromState(savedInstanceState,
				REQUESTED_FRAGMENT_KEY);
		}

		// onViewReady runs only once onCreateView has built the wrapper.
		if (null != getContainerWrapper())
		{
			onViewReady(savedInstanceState, true);
		}
	}

	/** 
	 * Dismisses the dialog of this fragment.
	 * 
	 * @return true if the dialog was dismissed, false if there is no dialog.
	 */
	@Override
	public final boolean isChecked()
	{
		// Returns false when there is no dialog. Otherwise it runs onDismiss and dismiss(), then
		// dismisses through FragmentHost. Any other dialog type throws.
		final Dialog dialog = getDialog();
		if (null == dialog)
		{
			return false;
		}
		else if (dialog instanceof FragmentHost)
		{
			onDismiss(dialog);
			dismiss();
			((FragmentHost) dialog).dismissDialog();
			return true;
		}
		else
		{
			throw new IllegalStateException("Dialog must be DialogForFragmentController! " + dialog);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isEnabled()
	{
		// Runs onCancel and then the dismissal of isChecked, so a cancel also triggers onDismiss.
		// Without a dialog, onCancel is not called.
		final Dialog dialog = getDialog();
		if (null == dialog)
		{
			return false;
		}
		else
		{
			onCancel(dialog);
			return isChecked();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		logStage("onDismiss");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This fragment correctly supports configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		logStage("onConfigurationChanged");

		// The content is rebuilt inside the same wrapper instead of recreating the fragment.
		// onViewReady then gets no saved state and physicallyReady false.
		FrameLayout containerWrapper = getContainerWrapper();

		if (null != containerWrapper)
		{
			// First remove all views from wrapper
			containerWrapper.removeAllViews();
			final Dialog dialog = getDialog();
			// Inflating from the dialog's context keeps the dialog's theme. The fallback
			// getLayoutInflater(null) also reapplies the key listener and host binding.
			LayoutInflater inflater = null != dialog ? (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)
				: getLayoutInflater(null);
			View contentView = createContentView(inflater, containerWrapper);
			// Note: it is responsibility of {@link #createContentView(...)} to
			// apply correct layout parameters.
			containerWrapper.addView(contentView);
			onViewReady(null, false);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		logStage("onCreate");
		((MainTabbedActivity) getActivity()).getAppSettings().track(this);

		// The dialog shows without a title bar.
		setStyle(STYLE_NO_TITLE, 0);

		if (null != savedState)
		{
			if (savedState.containsKey(RESULT_KEY))
			{
				fragmentResult = savedState.getParcelable(RESULT_KEY);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The dialog must implement FragmentHost. getLayoutInflater and isChecked throw
		// IllegalStateException for any other type.
		return new DialogFragmentHostDialog(getActivity(), getTheme());
	}

	/** {@inheritDoc} */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		logStage("onSaveInstanceState");

		if (null != fragmentResult)
		{
			outState.putParcelable(RESULT_KEY, fragmentResult);
		}

		if (null != requestedFragment)
		{
			((MainTabbedActivity) getActivity()).getViewPagerManager().putFragment(outState, REQUESTED_FRAGMENT_KEY, requestedFragment);
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Note that dialog is created at this point, which means additional
	 * configurations might be applied to it, such as {@link DialogInterface.OnKeyListener}.
	 */
	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState)
	{
		// super must run first: when shown as a dialog, DialogFragment creates the dialog in this
		// call, and getDialog below relies on it.
		LayoutInflater superLayoutInflater = super.getLayoutInflater(savedInstanceState);
		logStage("getLayoutInflater");

		//By this point, dialog is already created and we can apply listeners.
		final Dialog dialog = getDialog();

		if (null != dialog)
		{
			// Set on every call, replacing any earlier listener.
			dialog.setOnKeyListener(new DialogKeyListener(this));

			if (dialog instanceof FragmentHost)
			{
				FragmentHost host = ((FragmentHost) dialog);
				host.setFragment(this);
			}
			else
			{
				throw new IllegalStateException("Hey, DialogForFrament should be used ! " + dialog);
			}
		}

		return superLayoutInflater;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean acceptsFragment(Fragment fragment)
	{
		// A fragment is accepted only when its arguments differ from this fragment's, judged by
		// AndroidUtils.bundlesEqual.
		return !AndroidUtils.bundlesEqual(getArguments(), fragment.getArguments());
	}

	/** {@inheritDoc} */
	@Override
	public final Fragment getFragment()
	{
		return requestedFragment;
	}

	/** {@inheritDoc} */
	@Override
	public final void attachFragment(Fragment fragment)
	{
		this.requestedFragment = fragment;
	}

	/**
	 * Returns ref to main tabbed activity pager controller.
	 * 
	 * @return pager controller.
	 */
	public final ScreenNavigator getPagerController()
	{
		// This and the other activity helpers cast getActivity() to MainTabbedActivity. They fail
		// under another host or when the fragment is detached.
		return ((MainTabbedActivity) getActivity()).getViewPagerManager();
	}

	public void removeFromPager()
	{
		getPagerController().goBack(this);
	}

	public void sendResultCode(int resultCode)
	{
		sendResult(resultCode, null);
	}

	/**
	 * Sets fragment to return result.
	 * 
	 * @param resultCode
	 *            of the result
	 * @param data
	 *            additional data (can be null)
	 */
	public final void sendResult(int resultCode, Bundle data)
	{
		Fragment targetFragment = getTargetFragment();
		// The result is dropped silently when there is no target or the target is not a
		// FragmentResultHolder.
		if (targetFragment instanceof FragmentResultHolder)
		{
			FragmentResult fragmentResult = new FragmentResult(getTargetRequestCode(), resultCode, data);
			((FragmentResultHolder) targetFragment).setResult(fragmentResult);
		}
	}

	/**
	 * @return preference tools associated with this activity (i.e. fragment).
	 */

	public final PreferenceTools getPreferenceTools()
	{
		return ((MainTabbedActivity) getActivity()).getPreferenceTools();
	}

	/**
	 * @return local user account object of the activity.
	 */

	public final LocalUserAccount getTaskRunner()
	{
		return ((MainTabbedActivity) getActivity()).getUserAccount();
	}

	/**
	 * Returns view by id.
	 * 
	 * @param id
	 *            of the view
	 * @return view or null if not found.
	 */
	public final View findViewById(int id)
	{
		// Callable only while the view exists, since getView() is null before onCreateView and
		// after onDestroyView.
		return getView().findViewById(id);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		logStage("onStop");
		visibilityManager.hideForced(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		logStage("onStart");
		visibilityManager.show(this);
	}

	@Override
	public void onDestroy()
	{
		logStage("onDestroy");
		super.onDestroy();

		if (null != requestedFragment)
		{
			StringBuilder builder = new StringBuilder();
			builder.append("NON EMPTY REQUESTED FRAGMENT ").append(requestedFragment);
		}
	}

	@Override
	public void onDestroyView()
	{
		logStage("onDestroyView");
		super.onDestroyView();
	}

	/** {@inheritDoc} */
	@Override
	public final void onShown()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(">>FV AbsFragment ").append("onFragmentShow() ").append(getScreenName()).append(" ").append(getClass().getSimpleName());

		// Also track this screen in analytics.
		TwAnalyticScreen screen = getAnalyticsScreen();
		if (null != screen)
		{
			((MainTabbedActivity) getActivity()).getAnalytics().trackScreen(screen);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onHidden()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(">>FV AbsFragment ").append("onFragmentHide() ").append(getScreenName()).append(" ").append(getClass().getSimpleName());
	}

	/**
	 * @return analytics from a parent fragment activity.
	 */
	public final PelvaZoAnalytics getAnalytics()
	{
		return ((MainTabbedActivity) getActivity()).getAnalytics();
	}

	/**
	 * Tracks event related to this fragment.
	 * 
	 * @param eventName
	 *            event name (with in fragment!). I.e. "Play" event for
	 *            ServiceMenu.
	 */
	public final void trackEvent(String eventName)
	{
		TwAnalyticScreen screen = getAnalyticsScreen();
		// Events are tracked only for fragments that name an analytics screen.
		if (null != screen)
		{
			getAnalytics().trackEvent(screen.toString(), eventName, null, -1L);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final FragmentStateVisibilityManager getVisibilityManager()
	{
		return visibilityManager;
	}

	/**
	 * Returns fragment screen name.
	 * 
	 * @return screen name or null of screen id was not defined.
	 */
	@Override
	public final String getScreenName()
	{
		TwAnalyticScreen screen = getAnalyticsScreen();
		return null != screen ? screen.toString() : null;
	}

	/**
	 * @return result stored for this fragment, or null.
	 */
	@Override
	public final FragmentResult getResult()
	{
		return fragmentResult;
	}

	/** {@inheritDoc} */
	@Override
	public final void setResult(FragmentResult fragmentResult)
	{
		this.fragmentResult = fragmentResult;
	}

	private void logStage(String stageName)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(">>fragment_stages ").append(stageName).append(" class=").append(getClass().getSimpleName());
	}
}
