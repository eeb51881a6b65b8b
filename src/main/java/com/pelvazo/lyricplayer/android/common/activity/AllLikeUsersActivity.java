package com.pelvazo.lyricplayer.android.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.discover.FollowUserList;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.model.UserProfile;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.ActiveSongboxRequest;
import com.pelvazo.common.user.UserIdProvider;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.FriendFinderAdapter;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.listeners.ListenersTool;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who like a song (or reshared it), each with a follow button. The users come with the
 * arguments (putArguments), or are loaded page by page from the song's page on the server when the
 * arguments name its history id ("song_history_id"); whom the user follows is asked for once.
 */
public class AllLikeUsersActivity extends AbsListFragment {

	private static final String ARG_USERS = "users";
	private static final String ARG_SONG = "song";
	private static final String ARG_HISTORY_ID = "song_history_id";

	ArrayList<StandardListItemInfo> listItems;
	PaginationInfo pagination;
	LocalUserAccount userSession;
	private String historyId;
	private LikesLoadCallback likesTask;
	private FollowUsersCallback followTask;

	/** Shows the given users (likes or profiles) of the song; avatars come from the API client. */
	public final void putArguments(PelvaZoProtocol protocol, List<? extends UserIdProvider> users, Song song) {
		ArrayList<UserProfile> profiles = new ArrayList<UserProfile>();
		for (UserIdProvider user : users) {
			UserId id = user.toUserId();
			String avatar = !TextUtils.isEmpty(user.getImageUrl()) ? user.getImageUrl() : protocol.getAvatarUrl(id.getUuid(), AvatarSize.SMALL);
			profiles.add(new UserProfile(id.getUuid(), id.getUsername(), avatar));
		}
		Bundle args = new Bundle();
		args.putParcelableArrayList(ARG_USERS, profiles);
		args.putParcelable(ARG_SONG, song);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.listeners_list_scrollable, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userSession = getCommonState();
		findView(IdRes.progress_zone).setVisibility(View.INVISIBLE);
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		historyId = args.getString(ARG_HISTORY_ID);
		listItems = new ArrayList<StandardListItemInfo>();
		ArrayList<UserProfile> users = args.getParcelableArrayList(ARG_USERS);
		if (users != null) {
			// the users are all there: no pages to load
			pagination = new PaginationInfo(0, users.size());
			pagination.setMore(false);
			for (UserProfile user : users) {
				listItems.add(toItem(user.getUuid(), user.getUsername(), user.getUserName()));
			}
			onLikesLoaded(this);
		} else {
			pagination = new PaginationInfo(0, 20);
			pagination.setMore(!TextUtils.isEmpty(historyId));
		}
		// the loading footer asks for the first page
		populateAdapter(listItems);
	}

	@Override
	public void onDestroyView() {
		if (likesTask != null) {
			likesTask.cancel();
			likesTask = null;
		}
		if (followTask != null) {
			followTask.cancel();
			followTask = null;
		}
		super.onDestroyView();
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		Object item = l.getItemAtPosition(position);
		if (item instanceof StandardListItemInfo) {
			StandardListItemInfo user = (StandardListItemInfo) item;
			UserProfileActivity profile = new UserProfileActivity();
			profile.setUserId(new UserId((String) user.getExtras().get(FriendFinderAdapter.userUuidKey), user.getValues().get(android.R.id.title)));
			getPager().showFragment(profile);
		}
	}

	/**
	 * Loads the next page of the users who like the song; footerPosition is the id of a view shown
	 * while loading (-1: none).
	 */
	final void loadPage(int footerPosition) {
		if (likesTask == null && !TextUtils.isEmpty(historyId)) {
			PelvaZoProtocol protocol = ((MainTabbedActivity) getActivity()).getTwApiClient();
			likesTask = new LikesLoadCallback(this, protocol, historyId, footerPosition);
			likesTask.setQuery(historyId);
			likesTask.setPage(0);
			likesTask.setPageSize(1);
			ActiveSongboxRequest request = new ActiveSongboxRequest(protocol, userSession.getEffectiveUuid());
			request.resetLikes();
			request.setLikeStart(pagination.getOffset());
			likesTask.execute(new ActiveSongboxRequest[] { request });
		}
	}

	/** A load has ended (done, failed or cancelled): the next may start, and whom the user follows is asked for once. */
	static void onLikesLoaded(AllLikeUsersActivity activity) {
		activity.likesTask = null;
		if (activity.followTask == null && activity.userSession.isLoggedIn() && !activity.listItems.isEmpty()) {
			activity.followTask = new FollowUsersCallback(activity, ((MainTabbedActivity) activity.getActivity()).getTwApiClient(),
					activity.userSession, activity.userSession.getEffectiveUuid(), ListenersTool.FollowUserType.MUSE, new PaginationInfo(0, 500));
			activity.followTask.execute();
		}
	}

	/** Shows the users, with the loading footer while more pages are to come. */
	final void populateAdapter(ArrayList<StandardListItemInfo> items) {
		MainTabbedActivity activity = (MainTabbedActivity) getActivity();
		FriendFinderAdapter adapter = new FriendFinderAdapter(activity, activity.getCacheManager().getRemoteImageLoader(), items, activity.getTwApiClient());
		adapter.setClickListener(new LikeToggleClickListener(this));
		if (!userSession.isLoggedIn()) {
			adapter.hideFollowButtons();
		}
		setListAdapter(new LoadingFooterAdapter(this, adapter, pagination));
	}

	/** Marks each user the user follows (the muses) as followed, the others as not followed. */
	final void updateFollowState(FollowUserList muses) {
		for (StandardListItemInfo item : listItems) {
			boolean followed = false;
			for (FollowUser muse : muses) {
				followed |= muse.uuid != null && muse.uuid.equals(item.getExtras().get(FriendFinderAdapter.userUuidKey));
			}
			item.getExtras().put(FriendFinderAdapter.followStatusKey, followed);
		}
		if (getListAdapter() instanceof BaseAdapter) {
			((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		}
	}

	private static StandardListItemInfo toItem(String uuid, String name, String avatar) {
		StandardListItemInfo item = new StandardListItemInfo();
		item.getValues().put(android.R.id.title, name);
		item.getExtras().put(FriendFinderAdapter.userUuidKey, uuid);
		item.getExtras().put(FriendFinderAdapter.userAvatarKey, avatar);
		return item;
	}

	@Override
	public final String getTitle(boolean full) {
		Song song = getArguments() != null ? (Song) getArguments().getParcelable(ARG_SONG) : null;
		return song != null ? song.title : null;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.SHOW_ALL_LIKES;
	}
}
