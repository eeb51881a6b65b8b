/*
 * A news feed screen built on the base feed list fragment. It asks the activity's news cache for
 * page 0 on refresh and for later pages on expand, and turns the returned feed entries into
 * image-group list items. It builds one of two adapters depending on a feature flag, and the grid
 * column count follows the screen orientation. Taps open a link, a song details screen or a user
 * profile, chosen from the item's group name and image count. Each kind of request is held in a
 * Cancellable field, and while that field is non-null a second request of the same kind is not
 * started.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvazo.common.LinkHandler;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.twapi.model.NewsFeedResponse;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.AppConfig;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseFeedListFragment {

	/**
	 * Marks the screen as opened from a notification; onCreate reads the same key, and
	 * requestRefresh then passes true as the request flag even when the list is still empty.
	 */
	public static Bundle createNotificationArguments() {
		final Bundle b = new Bundle();
		b.putBoolean("NewsActivity.from_notification", true);
		return b;
	}

	private final int portraitColumns = 3;
	private final int landscapeColumns = 5;
	/**
	 * Set from orientation, 5 in landscape and 3 otherwise; only the feature-enabled adapter
	 * receives it.
	 */
	private int columnCount;

	Cancellable refreshRequest;
	Cancellable expandRequest;
	/**
	 * Starts at -1 and each refresh resets it to -1, so requestExpand can tell when it would ask
	 * for the page it asked for last time.
	 */
	private int lastRequestedPage = -1;
	/**
	 * Divided by 20 in requestExpand to find the page to load; onCreate starts it at 0.
	 */
	int itemOffset;
	private boolean fromNotification;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		itemOffset = 0;
		final Bundle args = getArguments();
		// Without arguments the flag stays false.
		fromNotification = args != null
				&& args.getBoolean("NewsActivity.from_notification");
		// The count must be known before the first adapter is built in createAdapter.
		updateColumnCount();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A rotation can change the column count, so it is checked again here.
		applyColumnCount();
	}

	@Override
	public final void onShown() {
		super.onShown();
		applyColumnCount();
	}

	/**
	 * Rebuilds the adapter only when the count really changed; for example, portrait to landscape
	 * goes from 3 to 5 and creates a new adapter, while a repeated onShown in the same orientation
	 * keeps the current one.
	 */
	private void applyColumnCount() {
		// Adjust for new settings
		final int oldColCount = columnCount;
		updateColumnCount();
		if (columnCount != oldColCount) {
			setListAdapter(createAdapter());
		}
	}

	private void updateColumnCount() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columnCount = landscapeColumns;
		} else {
			columnCount = portraitColumns;
		}
	}

	/* Turns the news feed entries into list items; trending and generic
	 * entries give one item for each of their inner entries. */
	ArrayList<SongboxImageGroupItem> createListItems(
			List<? extends NewsFeedResponse.Base> feed) {
		final ArrayList<SongboxImageGroupItem> result = new ArrayList<SongboxImageGroupItem>();
		final String currentUserId = getCommonState().getEffectiveUuid();
		final Context context = getActivity();
		final MainTabbedActivity activity = (MainTabbedActivity) getActivity();
		final PelvaZoProtocol urls = activity.getTwApiClient();
		final LyricPlayerLib application = (LyricPlayerLib) activity
				.getApplication();

		for (NewsFeedResponse.Base base : feed) {
			// Entries without a timestamp are dropped, except Generic entries, whose inner items
			// can supply their own group id.
			if (base.timestamp == null
					&& !(base instanceof NewsFeedResponse.Generic)) {
				continue;
			}
			final SongboxImageGroupItem item = new SongboxImageGroupItem();
			item.setGroupId(base.timestamp != null ? base.timestamp
					.longValue() : 0L);
			// The expanded flag carries the read state, and openItem later uses it to decide
			// whether a fan entry opens a profile.
			item.setExpanded(base.isRead.booleanValue());
			// openItem reads this extra as the id passed to the song details screen.
			item.getExtras().put("history_id", base.type);
			if (StringUtils.isNotEmpty(base.link)) {
				item.setCaption(base.link);
			}

			if (base instanceof NewsFeedResponse.Mention) {
				final NewsFeedResponse.Mention mention = (NewsFeedResponse.Mention) base;
				// The title text is set only when the entry is read or has at least one user.
				if (base.isRead || !mention.users.isEmpty()) {
					item.getValues().put(android.R.id.title, base.text);
				}
				// The image count doubles as a kind marker: openItem treats 0, 1 and 3 as song
				// entries and 2 as a fan entry, while mentions (5), reshares (6) and generic items
				// (4) open only when they carry a link in the group name.
				item.setImageCount(5);
				// For every user the avatar URL, name and id go into three parallel lists at the
				// same index; the entry image added after the loop makes the image list one longer
				// than the other two.
				for (NewsFeedResponse.User user : mention.users) {
					item.getImageUrls().add(
							urls.getAvatarUrl(user.id, AvatarSize.MEDIUM));
					item.getThumbUrls().add(user.name);
					item.getLargeUrls().add(user.id);
				}
				item.getImageUrls().add(mention.imageUrl);
				item.setGroupName(mention.footer);
				result.add(item);
			} else if (base instanceof NewsFeedResponse.Reshare) {
				final NewsFeedResponse.Reshare reshare = (NewsFeedResponse.Reshare) base;
				if (base.isRead || !reshare.users.isEmpty()) {
					item.getValues().put(android.R.id.title, base.text);
				}
				item.setImageCount(6);
				for (NewsFeedResponse.User user : reshare.users) {
					item.getImageUrls().add(
							urls.getAvatarUrl(user.id, AvatarSize.MEDIUM));
					item.getThumbUrls().add(user.name);
					item.getLargeUrls().add(user.id);
				}
				item.getImageUrls().add(reshare.imageUrl);
				item.setGroupName(reshare.footer);
				result.add(item);
			} else if (base instanceof NewsFeedResponse.Comment) {
				final NewsFeedResponse.Comment comment = (NewsFeedResponse.Comment) base;
				if (base.isRead || !comment.users.isEmpty()) {
					item.getValues().put(android.R.id.title, base.text);
				}
				// Unread comments also show their subtitle inside quotes, with mentions turned
				// into links.
				if (!base.isRead) {
					item.getValues().put(
							android.R.id.text1,
							context.getString(StringResources.format_quotes,
									LinkUtils.linkifyMentions((AppConfig) application,
											comment.subtitle)));
				}
				item.setImageCount(1);
				for (NewsFeedResponse.User user : comment.users) {
					item.getImageUrls().add(
							urls.getAvatarUrl(user.id, AvatarSize.MEDIUM));
					item.getThumbUrls().add(user.name);
					item.getLargeUrls().add(user.id);
				}
				item.getImageUrls().add(comment.imageUrl);
				result.add(item);
			} else if (base instanceof NewsFeedResponse.CommentReply) {
				final NewsFeedResponse.CommentReply reply = (NewsFeedResponse.CommentReply) base;
				item.getValues().put(android.R.id.title, base.text);
				if (!base.isRead) {
					item.getValues().put(
							android.R.id.text1,
							context.getString(StringResources.format_quotes,
									LinkUtils.linkifyMentions((AppConfig) application,
											reply.subtitle)));
				}
				item.setImageCount(1);
				for (NewsFeedResponse.User user : reply.users) {
					item.getImageUrls().add(
							urls.getAvatarUrl(user.id, AvatarSize.MEDIUM));
					item.getThumbUrls().add(user.name);
					item.getLargeUrls().add(user.id);
				}
				item.getImageUrls().add(reply.imageUrl);
				result.add(item);
			} else if (base instanceof NewsFeedResponse.Fan) {
				final NewsFeedResponse.Fan fan = (NewsFeedResponse.Fan) base;
				if (base.isRead || !fan.users.isEmpty()) {
					item.getValues().put(android.R.id.title, base.text);
				}
				item.setImageCount(2);
				for (NewsFeedResponse.User user : fan.users) {
					// With the feature flag on, fans get large avatars instead of medium ones.
					final AvatarSize size = ((MainTabbedActivity) getActivity())
							.isFeatureEnabled() ? AvatarSize.LARGE
							: AvatarSize.MEDIUM;
					item.getImageUrls().add(urls.getAvatarUrl(user.id, size));
					item.getThumbUrls().add(user.name);
					item.getLargeUrls().add(user.id);
				}
				// Unlike the other kinds, fan items get no trailing entry image.
				result.add(item);
			} else if (base instanceof NewsFeedResponse.Like) {
				final NewsFeedResponse.Like like = (NewsFeedResponse.Like) base;
				if (base.isRead || !like.users.isEmpty()) {
					item.getValues().put(android.R.id.title, base.text);
				}
				item.setImageCount(0);
				for (NewsFeedResponse.User user : like.users) {
					item.getImageUrls().add(
							urls.getAvatarUrl(user.id, AvatarSize.MEDIUM));
					item.getThumbUrls().add(user.name);
					item.getLargeUrls().add(user.id);
				}
				item.getImageUrls().add(like.imageUrl);
				result.add(item);
			} else if (base instanceof NewsFeedResponse.Trending) {
				final NewsFeedResponse.Trending trending = (NewsFeedResponse.Trending) base;
				// Each inner trending entry becomes its own item, so the item built above for this
				// entry is not added.
				for (int i = 0; i < trending.items.size(); i++) {
					final SongboxImageGroupItem trendingGroup = new SongboxImageGroupItem();
					final NewsFeedResponse.TrendingItem entry = trending.items
							.get(i);
					// The inner timestamp wins; otherwise the outer one is used, which is non-null
					// here because entries without one were skipped above.
					if (entry.timestamp != null) {
						trendingGroup.setGroupId(entry.timestamp.longValue());
					} else {
						trendingGroup.setGroupId(base.timestamp.longValue());
					}
					trendingGroup.setExpanded(false);
					trendingGroup.getExtras().put("history_id", entry.id);
					trendingGroup.setImageCount(3);
					// The first entry is always kept, and any later entry whose id appears again
					// further down is skipped; for ids A, B, C, B, index 1 is dropped and index 3
					// is kept.
					if (i > 0) {
						// a song that shows up again further down is only listed there
						boolean repeated = false;
						for (int k = i + 1; k < trending.items.size(); k++) {
							if (TextUtils.equals(entry.id,
									trending.items.get(k).id)) {
								repeated = true;
								break;
							}
						}
						if (repeated) {
							continue;
						}
					}
					// Only the first user of each trending entry is shown.
					final NewsFeedResponse.User user = entry.users.get(0);
					// The trending link is preferred over the trending image as the item's first
					// image.
					if (StringUtils.isNotEmpty(trending.link)) {
						trendingGroup.getImageUrls().add(trending.link);
					} else if (StringUtils.isNotEmpty(trending.imageUrl)) {
						trendingGroup.getImageUrls().add(trending.imageUrl);
					}
					// The avatar is added only for a user with an id who is not the current user,
					// so one's own trending songs show no avatar.
					if (!TextUtils.isEmpty(user.id)
							&& !currentUserId.equals(user.id)) {
						trendingGroup.getImageUrls().add(
								urls.getAvatarUrl(user.id, AvatarSize.MEDIUM));
						trendingGroup.getThumbUrls().add(user.name);
						trendingGroup.getLargeUrls().add(user.id);
					}
					trendingGroup.getValues().put(android.R.id.title, base.text);
					result.add(trendingGroup);
				}
			} else if (base instanceof NewsFeedResponse.Generic) {
				// Each inner generic entry becomes its own item; its URL is stored as the group
				// name, so openItem opens it as a link.
				for (NewsFeedResponse.GenericItem entry : ((NewsFeedResponse.Generic) base).items) {
					final SongboxImageGroupItem genericGroup = new SongboxImageGroupItem();
					genericGroup.setExpanded(false);
					genericGroup.getExtras().put("history_id", base.type);
					genericGroup.setImageCount(4);
					genericGroup.getValues().put(android.R.id.text1,
							entry.title);
					genericGroup.getValues().put(android.R.id.text2,
							entry.subtitle);
					if (StringUtils.isNotEmpty(entry.imageUrl)) {
						genericGroup.getImageUrls().add(entry.imageUrl);
					}
					genericGroup.setGroupName(entry.url);
					// The outer timestamp is preferred, and the entry's own timestamp is the
					// fallback.
					if (base.timestamp != null) {
						genericGroup.setGroupId(base.timestamp.longValue());
					} else {
						genericGroup.setGroupId(entry.timestamp);
					}
					result.add(genericGroup);
				}
			}
		}
		return result;
	}

	@Override
	public final String getTitle(boolean compactTitle) {
		return getString(StringResources.news);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.SONGBOX_NEWS;
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		Object tag = v.getTag();
		// Rows tagged with an item open it; any other row, such as the loading footer, goes to the
		// base class for its retry handling.
		if (tag instanceof SongboxImageGroupItem) {
			openItem((SongboxImageGroupItem) tag);
		} else {
			super.onListItemClick(l, v, position, id);
		}
	}

	void openItem(final SongboxImageGroupItem item) {
		String url = item.getGroupName();
		// A non-empty group name is treated as a URL and takes priority over the image-count
		// choice below.
		if (StringUtils.isNotEmpty(url)) {
			LinkHandler.openUrl(getView(), url);
		} else {
			String historyId, userId;
			switch (item.getImageCount()) {
			case 0:
			case 1:
			case 3:
				// open song details
				historyId = (String) item.getExtras().get("history_id");
				SongDetailsFragment.showFor(getPager(), historyId,
						false, null);
				break;
			case 2:
				// A fan item opens the profile of its first user, and only when the entry was
				// unread (not expanded).
				if (!item.getLargeUrls().isEmpty() && !item.getExpanded())
				{
					userId = item.getLargeUrls().get(0);
					UserId uid = new UserId(userId, null);
					UserProfileActivity f = new UserProfileActivity();
					f.setUserId(uid);
					this.getPager().showScreen(f);
				}
				break;
			}
		}
	}

	@Override
	protected final void cancelRequests() {
		if (refreshRequest != null) {
			refreshRequest.cancel();
			refreshRequest = null;
		}

		if (expandRequest != null) {
			expandRequest.cancel();
			expandRequest = null;
			// Cancelling a page load reports it as successful, so the base class leaves EXPAND
			// mode, returns to NORMAL (or FRIEND_FINDER on an empty list) and allows expanding
			// again.
			onExpansionCompleted(true);
		}
	}

	@Override
	public final String getNoFollowersDescription() {
		return this.getString(StringResources.no_followers_description_news);
	}

	@Override
	protected final ListAdapter createAdapter() {
		// This is the base class's own item list, so items replaced by setItems reach the adapter
		// once it is notified.
		final ArrayList<SongboxImageGroupItem> groups = getItems();

		final UserProfileClickListener userClickListener = new UserProfileClickListener(
				this);
		final SongDetailsClickListener songClickListener = new SongDetailsClickListener(
				this);

		final BaseAdapter a;
		// The feature flag selects the column-based adapter, which uses the current column count
		// and draws no list dividers; otherwise the older adapter is used, with the click
		// listeners set afterwards.
		if (((MainTabbedActivity) getActivity()).isFeatureEnabled()) {
			// prep item callback
			getListView().setDivider(null);
			getListView().setDividerHeight(0);
			final NewsItemCallback itemCallback = new NewsItemCallback(this);

			final RemoteImageLoader imageLoader = ((MainTabbedActivity) getActivity())
					.getCacheManager().getRemoteImageLoader();

			a = new SongboxImageGroupAdapter2(getActivity(), imageLoader,
					getCommonState(), groups, columnCount,
					getLayoutInflater(null), itemCallback, userClickListener,
					songClickListener);

		} else {
			final SongboxImageGroupAdapter adapter = new SongboxImageGroupAdapter(
					getActivity(),
					((MainTabbedActivity) getActivity()).getCacheManager()
							.getRemoteImageLoader(), groups, getCommonState());
			adapter.setUserClickListener(userClickListener);
			adapter.setSongClickListener(songClickListener);
			a = adapter;
		}
		return a;
	}

	@Override
	protected final void requestRefresh() {
		// Only one refresh runs at a time, and resetting the page memory makes the next expand
		// compute its page afresh.
		if (refreshRequest == null) {
			lastRequestedPage = -1;

			final NewsLoadListener ll = new NewsLoadListener(this);
			setListViewMode(ListViewMode.REFRESH);
			// Page 0 is requested; the last argument is true when items are already shown or the
			// screen came from a notification.
			refreshRequest = ((MainTabbedActivity) getActivity())
					.getCacheManager()
					.getCacheManager()
					.getNewsCache()
					.requestNews(ll, 0,
							getItems().size() > 0 || fromNotification);
		}
	}

	@Override
	protected final void requestExpand() {
		if (expandRequest == null) {
			// For example, an offset of 40 gives page 2, and if page 2 was the last one requested,
			// page 3 is asked for instead.
			int page = (itemOffset / 20);
			if (lastRequestedPage == page) {
				page++;
			}
			lastRequestedPage = page;

			final NewsPageLoadListener ll = new NewsPageLoadListener(this);
			// EXPAND mode shows the loading footer and stops loadMore from starting another expand
			// until the request completes.
			setListViewMode(ListViewMode.EXPAND);
			expandRequest = ((MainTabbedActivity) getActivity())
					.getCacheManager().getCacheManager().getNewsCache()
					.requestNews(ll, page, false);
		}
	}

}
