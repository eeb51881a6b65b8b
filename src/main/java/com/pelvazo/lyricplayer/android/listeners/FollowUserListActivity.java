/*
 * Shows a paged list of followed or following users, either for the signed-in account or for
 * another user passed in as "other_user", and leaves the actual fetch and layout to subclasses. On
 * creation it reuses saved rows when the bundle still belongs to the same account; otherwise it
 * runs startInitialLoad, which builds a FollowUserListLoader through startLoad. The loader
 * callbacks onLoadFinished and onLoadFailed only act when the task they receive is still loadTask,
 * so a cancelled or replaced load cannot change the list. Each loaded page is merged into
 * followers and wrapped in a FollowUserPagingAdapter together with its PaginationInfo.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.FollowUserAdapter;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.common.dialog.TemplateDialog;
import com.pelvazo.lyricplayer.android.common.dialog.AppAlertDialog;
import com.pelvazo.lyricplayer.android.common.dialog.CommunicationsErrorDialog;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;
import com.pelvazo.lyricplayer.android.views.ProgressOverlay;

import java.util.ArrayList;
import java.util.List;

public abstract class FollowUserListActivity extends AbsFollowerListActivity
        implements ReadyCheck {

	/**
	 * Rows shown so far; null before the first page arrives and reset to null by startInitialLoad,
	 * so onLoadFinished starts a fresh list instead of appending to stale rows.
	 */
	ArrayList<FollowUser> followers;
	private PaginationInfo pagination;
    /**
     * The one load whose results are accepted; it is set to null when that load finishes, fails or
     * is cancelled, so late callbacks from older tasks are dropped.
     */
    FollowUserListLoader loadTask;
	/**
	 * Null means the list belongs to the signed-in account; otherwise it is the profile whose list
	 * is shown.
	 */
	private ListenerProfileInfo otherUser;
	/**
	 * Profile to follow once a login started for request code 2 succeeds; it is kept across state
	 * saves and cleared in onResult.
	 */
	ListenerProfileInfo followAfterLogin;

	private ProgressOverlay loadingIndicator;
	
	private boolean initialLoadPending = true;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation the fragment arguments take the place of saved state, so "other_user"
        // comes from the arguments then.
        if (savedInstanceState == null)
            savedInstanceState = getArguments();
        if (savedInstanceState != null) {
        	otherUser = savedInstanceState.getParcelable("other_user");
        }
        hideEmptyFollowers();
        if(savedInstanceState != null) {
        	if (savedInstanceState.containsKey("other_user"))
        		otherUser = (ListenerProfileInfo) savedInstanceState.getParcelable("other_user");
        	// Saved contents are reused only when they belong to the same user
        	if (savedInstanceState.containsKey("current_uuid")) {
        		String savedUuid = savedInstanceState.getString("current_uuid");
        		LocalUserAccount userAcc = getCommonState();
        		// "current_uuid" is written only for the signed-in user's own list, so this check
        		// applies only there; a different effective uuid drops the whole bundle and forces
        		// a fresh load.
        		if (StringUtils.compareNullable(savedUuid, userAcc.getEffectiveUuid()) != 0)
        			savedInstanceState = null; // User changed
        	}
        }
        boolean restoreSuccess = savedInstanceState != null;
        if(restoreSuccess) {
        	ArrayList<FollowUser> fus = savedInstanceState.getParcelableArrayList("contents");
        	Parcelable p = savedInstanceState.getParcelable("paging");
        	PaginationInfo pagination = null;
        	if (p instanceof PaginationInfo)
        		pagination = ((PaginationInfo)p);
        	// A bundle without "contents" counts as not restored. An empty saved list does count
        	// as restored: nothing is shown and no load starts, and updateEmptyState is not called
        	// here.
        	restoreSuccess = fus != null && initialLoadPending;
        	if(restoreSuccess) {
            	if(pagination == null)
            		pagination = new PaginationInfo(0, 50);
            	if(fus.size() > 0)
                	showFollowers(fus, pagination);
            	
            	restoreListState(savedInstanceState);
            	
            	if(savedInstanceState.containsKey("follow_after_login"))
            		followAfterLogin = (ListenerProfileInfo) savedInstanceState.getParcelable("follow_after_login");
        	}
        }
        if (!restoreSuccess)
        	startInitialLoad();
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels without interrupting the worker; clearing loadTask makes the loader's later
		// callbacks fail the task == loadTask test.
		if (loadTask != null) {
			loadTask.cancel(false);
			loadTask = null;
		}
	}

    protected final boolean isOtherUser() {
    	if (otherUser == null)
    		return false;
    	return true;
    }

    protected final String getUserUuid() {
    	if (otherUser == null) {
    		MainTabbedActivity mta = (MainTabbedActivity) getActivity();
    		return mta.getUserAccount().getEffectiveUuid();
    	}else{
    		return otherUser.getUserId();
    	}
    }
    
    protected final ListenerProfileInfo getOtherUser() {
    	return otherUser;
    }

    /**
     * For the local user's own list, an unverified account gets the empty state and nothing is
     * loaded. The overlay appears only while the list is empty, so a reload over existing rows
     * keeps them visible.
     */
    protected final void startInitialLoad() {
		if (!isOtherUser()) {
			MainTabbedActivity mta = (MainTabbedActivity) getActivity();
			if(!mta.getUserAccount().isVerified()) {
				updateEmptyState();
				return;
			}
			hideEmptyFollowers();
    	}
		if(getListView().getCount() == 0) {
			// The overlay is created once and reused by later reloads.
			if (loadingIndicator == null)
				loadingIndicator = new ProgressOverlay((ViewGroup)getView().findViewById(R.id.progress_zone),
                                                       getString(R.string.loading_list));
			loadingIndicator.show(getView().findViewById(android.R.id.list));
		}
		followers = null;
		startLoad(new PaginationInfo(0, 50));
    }
    
    void startLoad(PaginationInfo pagination) {
    	// Replacing loadTask does not cancel an earlier task, but the identity check in the
    	// callbacks ignores that task's results. The loader gets the signed-in account's effective
    	// uuid.
    	loadTask = new FollowUserListLoader(this, pagination,
                                            ((MainTabbedActivity) getActivity()).getUserAccount().getEffectiveUuid());
    	loadTask.execute();
    }

	void hideLoadingIndicator() {
		if (loadingIndicator != null)
			loadingIndicator.hide();
	}

	void onLoadFailed(FollowUserListLoader task, Throwable e) {
		// Results of a task that is no longer current are ignored
		if (task == loadTask) {
			hideEmptyFollowers();
			hideLoadingIndicator();
			// Both branches show the same message. A CommunicationException pairs it with a
			// FollowUserListRefresher action, and any other error pairs it with a
			// FollowUserListUpdater action.
			if (e instanceof CommunicationException) {
				TemplateDialog.showMessageWithAction(new CommunicationsErrorDialog(getActivity()),
						getString(R.string.communications_error), new FollowUserListRefresher(this));
			} else {
				TemplateDialog.showMessageWithAction(new AppAlertDialog(getActivity()),
						getString(R.string.communications_error), new FollowUserListUpdater(this));
			}
			loadTask = null;
		}
	}

	void onLoadFinished(FollowUserListLoader task, List<FollowUser> loaded, PaginationInfo pagination) {
		if (task == loadTask) {
			// Appends the new page while keeping the list's scroll position
			Parcelable listState = getListView().onSaveInstanceState();
			List<FollowUser> current = followers;
			if (current != null) {
				// Example: with 50 rows shown and 50 more loaded, the 100 rows are passed to
				// showFollowers, which copies them into a new list and builds a new adapter.
				current.addAll(loaded);
				loaded = current;
			}
			showFollowers(loaded, pagination);
			getListView().invalidateViews();
			getListView().onRestoreInstanceState(listState);
			hideLoadingIndicator();
			loadTask = null;
		}
	}

    protected abstract List<FollowUser> fetchFollowers(String userId, PaginationInfo copy)
                                                                          throws CommunicationException, Exception;

    protected void showFollowers(List<FollowUser> loaded, PaginationInfo pagination) {
    	// On a null or empty page the previous followers, pagination and adapter stay unchanged,
    	// and only the empty state is refreshed.
    	if (loaded == null || loaded.size() <= 0) {
    		hideEmptyFollowers();
    		updateEmptyState();
    	}else{
			// The adapter gets its own copy, so it never shares a list with the loader or with the
			// caller.
			followers = new ArrayList<FollowUser>();
			followers.addAll(loaded);
    		this.pagination = pagination;
    	
			ArrayList followers = this.followers;

			MainTabbedActivity mta = (MainTabbedActivity) getActivity();
			LocalUserAccount userAcc = getCommonState();
			// An unverified account is given an empty id.
			String myUserId = userAcc.isVerified() ? userAcc
					.getEffectiveUuid() : "";
			FollowUserAdapter adapter = new FollowUserAdapter(getActivity(),
									  mta.getCacheManager().getRemoteImageLoader(),
                                      mta.getTwApiClient(),
                                      myUserId, followers,
                                      new FollowUserClickListener(this));

    		setListAdapter(new FollowUserPagingAdapter(this, adapter, pagination));
    	}
    }

    protected final PaginationInfo getPagination() {
    	return pagination;
    }

    protected abstract int getLayoutId();
       
    /**
     * Does nothing here; subclasses may override it to show their own empty view.
     */
    @Override
    protected void updateEmptyState() {
    	
    }

    void followUser(ListenerProfileInfo lpi) {
        if (lpi.isVerified())
            follow(lpi);
        else
        	unfollow(lpi);
    }
    
	@Override
	protected void cancelTasks() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	protected final  void openUserProfile(FollowUser follower) {
        // Clears the row's new marker before its profile is opened.
        follower.isNew = false;
		UserId userId = new UserId(follower.uuid, follower.userName);
		UserProfileActivity fragment = new UserProfileActivity();
		fragment.setUserId(userId);        
		getPager().pushFragment(fragment);
    }

   @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        if (followers != null)
        	outstate.putParcelableArrayList("contents", followers);
    	// The pagination and "other_user" entries are written even when null; "current_uuid" is
    	// saved only for the signed-in user's own list and is used on restore to detect an account
    	// switch.
    	outstate.putParcelable("paging", this.pagination);
    	outstate.putParcelable("other_user", otherUser);
    	if (otherUser == null) {
    		LocalUserAccount userAcc = getCommonState();
    		outstate.putString("current_uuid", userAcc.getEffectiveUuid());
    	}
    	if (followAfterLogin != null)
    		outstate.putParcelable("follow_after_login", followAfterLogin);
    }
    
    @Override
	public final boolean isReady() {
		return false;
	}

	@Override
	public final void onResult(int requestCode, int resultCode, Bundle data) {
		// For request code 2, a successful login reloads the list and then performs the pending
		// follow. followAfterLogin is cleared whatever the result, and other request codes go to
		// the superclass.
		switch (requestCode) {
		case 2:
			// Login requested before following a user
			if (resultCode == Activity.RESULT_OK) {
				startInitialLoad();
				if (followAfterLogin != null)
					followUser(followAfterLogin);
			}
			followAfterLogin = null;
			break;
		default:
			super.onResult(requestCode, resultCode, data);
		}
	}

}
