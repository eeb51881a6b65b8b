/*
 * Finds the signed-in user's friends on one social network and lists them. When the fragment is
 * first created it checks the Gigya session: if the session is invalid it shows a login dialog
 * whose result arrives in onResult under request code 1, and if it is valid it starts the search
 * at once. startFriendSearch cancels any unfinished request and runs a FriendFinderLoadTask for
 * the single provider named by "network". Pausing cancels the search and remembers whether it was
 * unfinished so that onResume can restart it. Invitations go through a FriendInvitationManager
 * that is created when first needed.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.gigya.Friend;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.RequestTask;
import com.pelvazo.common.twapi.request.SocialProvidersRequest;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.FriendListAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.dialog.LoginSocialDialog;
import com.pelvazo.lyricplayer.android.fragments.AbsNetworkErrorListFragment;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;

import java.util.List;

/**
 * Shows the list of friends from a social network
 */
public class FriendFinderActivity extends AbsNetworkErrorListFragment
			implements ReadyCheck, ResultCallback {

	protected final Handler handler = new Handler();
	protected List<Friend> friends = null;
	/**
	 * The running friend request; startFriendSearch replaces it and the lifecycle methods cancel
	 * it.
	 */
	protected RequestTask searchTask;
	protected String network;

	String category, label;

    /**
     * Saved in the state bundle, so the login prompt or first search runs once per fragment and is
     * not repeated after recreation.
     */
    private boolean initialActionsDone;

    /**
     * Set in onPause when a search was cancelled before it finished; onResume consumes it and
     * searches again.
     */
    private boolean searchPending;

	FriendInvitationManager friendActions;

	MainTabbedActivity mainActivity;

	/**
	 * Returns false for a null friend; otherwise it returns what the manager's updateFriendStatus
	 * reports.
	 */
	boolean inviteFriend(Friend friend) {
		boolean handled = false;
		if (friend != null) {
			if (friendActions == null)
				friendActions = new FriendInvitationManager(this, (byte) 0);
			handled = friendActions.updateFriendStatus(friend);
		}
		return handled;
	}

	/**
	 * Category and label are stored only as a pair when both are non-empty; otherwise
	 * onActivityCreated reads both as null.
	 */
	public final void setSourceArguments(String network, String category, String label) {
		Bundle args = new Bundle();
		args.putString("network", network);
		if (StringUtils.isNotEmpty(category) && StringUtils.isNotEmpty(label)) {
			args.putString("category", category);
			args.putString("label", label);
		}
		setArguments(args);
	}

	@Override
	public final String getTitle(boolean inNavPanel) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.friend_finder, parent, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mainActivity = (MainTabbedActivity) getActivity();
        Bundle args = getArguments();
        // The arguments must already be set through setSourceArguments, because they are read here
        // without a null check.
        category = args.getString("category");
        label = args.getString("label");
        network = args.getString("network");
        if (savedInstanceState != null)
            initialActionsDone = savedInstanceState.getBoolean("initialActionsExecuted");
        if (!initialActionsDone) {
        	initialActionsDone = true;
        	com.gigya.socialize.GSSession loginSession = ((MainTabbedActivity)getActivity()).createGigyaClient().getSession();
        	boolean isLoggedIn = (loginSession != null && loginSession.isValid());
        	if (!isLoggedIn) {
                LoginSocialDialog loginDialog = new LoginSocialDialog();
                loginDialog.setLoginArguments(network, null);
                // The login result comes back to onResult with request code 1.
                getPager().showDialogForResult(loginDialog, this, 1);
        	}else{
        		startFriendSearch();
        	}
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putBoolean("initialActionsExecuted", initialActionsDone);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.FRIEND_RESULTS;
	}

	private void startFriendSearch() {
		// An unfinished earlier search is cancelled so that only one request runs at a time.
		if (searchTask != null && !searchTask.isDone()) {
			searchTask.cancel();
			searchTask = null;
		}
		setProgressVisible(true);
        SocialProvidersRequest req = new SocialProvidersRequest(
        		((MainTabbedActivity)getActivity()).getTwApiClient());
        req.providers.add(SocialProvider.fromValue(network));
        searchTask = new FriendFinderLoadTask(this,
        			((MainTabbedActivity) getActivity()).getTwApiClient());
        searchTask.execute(new SocialProvidersRequest[]{req});
	}

	protected final void showFriends() {
		setProgressVisible(false);
		// The old adapter is cleared before the new one is built from the current friends.
		setListAdapter((ListAdapter)null);

		ListAdapter adapter;
		FragmentActivity activity = getActivity();
		RemoteImageLoader imgLoader = ((MainTabbedActivity)getActivity()).getCacheManager().getRemoteImageLoader();
		List<Friend> friends = this.friends;
		// The network label stays empty for any provider other than Facebook or Twitter; network
		// must be non-null at this point.
		String friendDisplay = "";
		if (network.equals(SocialProvider.FACEBOOK.getValue()))
			friendDisplay = getString(R.string.facebook);
		else if (network.equals(SocialProvider.TWITTER.getValue()))
			friendDisplay = getString(R.string.twitter);
		adapter = new FriendListAdapter(activity,
									imgLoader, friends, friendDisplay);
		((FriendListAdapter)adapter).setClickListener(new FriendInviteClickListener(this));
		setListAdapter(adapter);
	}

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
        Friend item = (Friend) getListView().getAdapter().getItem(position);
        // Clicks on friends who are not PelvaZo users do nothing here.
        if (item != null && item.isSiteUid()) {
            UserId userId = new UserId(item.getUID(), null);
            UserProfileActivity profileActivity = new UserProfileActivity();
            profileActivity.setUserId(userId);
            getPager().pushFragment(profileActivity);
        }
    }

    @Override
    public void onPause() {
    	if (friendActions != null) {
    		// The flag passed is true while the fragment is paused but not being removed.
    		friendActions.cancel(!isRemoving());
    		friendActions = null;
    	}
    	if (searchTask != null) {
    		// Whether a restart is needed is recorded before the task is cancelled.
    		searchPending = !searchTask.isDone();
    		searchTask.cancel();
    		searchTask = null;
    	}
    	super.onPause();
    }

    @Override
    public void onResume() {
    	super.onResume();
    	if (searchPending) {
    		searchPending = false;
    		startFriendSearch();
    	}
    }

	@Override
	public final boolean isReady() {
		return false;
	}

	@Override
	public final void onResult(int requestCode, int resultCode, Bundle data) {
		// Only request code 1 is handled: OK starts the search, and any other result shows the
		// error view.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				startFriendSearch();
			}else{
				showError();
			}
		}
	}

	@Override
	public final void onRetry() {
		startFriendSearch();
	}
	
	@Override
	public void onDestroyView() {
		// The task is cancelled but the field is not cleared, so a later startFriendSearch sees it
		// as done or cancels it again.
		if (searchTask != null)
			searchTask.cancel();
		super.onDestroyView();
	}

}
