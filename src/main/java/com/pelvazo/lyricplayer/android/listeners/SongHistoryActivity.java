/*
 * Lists a user's song history, optionally filtered by source. Rows come from the
 * song_history_cache table through a QueryCursorLoader and are swapped into a
 * SongHistoryCursorAdapter. SongHistoryLoadMoreTask requests pages of 50 from the API with the
 * user uuid. Reshare tasks are queued in pendingTasks and run one at a time as currentTask. The
 * filter, and any like made before login, go into the instance state bundle and are restored from
 * it.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.cache.QueryCursorLoader;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.common.twapi.task.HistoryTask;
import com.pelvazo.common.twapi.task.StdRequestTask;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.SongHistoryCursorAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.db.SongHistoryDb;
import com.pelvazo.lyricplayer.android.common.dialog.SongActionsHelper;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

import java.util.ArrayList;

/**
 * Shows a user's song history, optionally filtered by source
 */
public class SongHistoryActivity extends PullToRefreshHistoryAbs implements LoaderCallbacks<Cursor> {
   
   /**
    * Optional filter: "songid", "share", another source, or empty to show the whole history
    */
   private String filter_;
   /**
    * Created in onCreate, so it is null before that point.
    */
   public SongActionsHelper songActionsHelper;
   
   int pageCount = 0;
   
   /**
    * createAdapter sets this back to true, and getHeaderFlags reads it to decide whether
    * LOAD_MORE_FOOTER is requested.
    */
   private boolean showMoreFooter_ = true;
   
   /**
    * Keep track if the user has tapped the like button and we have a pending status change
    */
   boolean likeStatusPending = false;
   /**
    * Saved in onSaveInstanceState only while likeStatusPending is true, and replayed through
    * likeSong by restoreFromBundle.
    */
   boolean likeStatusAfterLogin = false;
   String likeIdAfterLogin;
   /**
    * Task from the pending queue that is currently running
    */
   StdRequestTask currentTask;
   /**
    * Tasks waiting to run after the current one
    */
   ArrayList<StdRequestTask> pendingTasks = new ArrayList<StdRequestTask>();
   
   /**
    * The listeners are built once per fragment and reused by every adapter that createAdapter
    * builds.
    */
   private View.OnClickListener songClickListener = new SongHistoryProfileClickListener(this);
   
   private View.OnClickListener playClickListener = new SongHistoryAllLikesClickListener(this);
   
   private View.OnClickListener moreClickListener = new SongHistoryShareClickListener(this);
   
   private CompoundButton.OnCheckedChangeListener likeCheckListener = new SongHistoryCheckedChangeListener(this);
   
   private View.OnClickListener shareClickListener = new SongHistoryOpenDetailsClickListener(this);
   
   private View.OnClickListener addClickListener = new SongHistoryLikeToggleClickListener(this);
   
   /**
    * Holds the latest history task; each createHistoryTask call replaces it, and onDestroyView
    * cancels it.
    */
   private HistoryTask historyTask;
   
   @Override
   public final String getTitle(boolean full_title) {
      // Any filter other than share, songid or empty gives a null title, and full_title is
      // ignored.
      if("share".equals(filter_)) {
         return getString(R.string.shares);
      }
      else if("songid".equals(filter_)){
         return getString(R.string.songids);
      }
      else if(TextUtils.isEmpty(filter_)) {
         return getString(R.string.song_plays);
      }
      else {
         return null;
      }
   }
   
   /**
    * Stores the uuid under user_uuid and the flag under current_user; setArguments only works
    * before the fragment becomes active.
    */
   public final void setUserArguments(String userUuid, boolean isCurrentUser) {
      Bundle args = new Bundle();
      args.putString("user_uuid", userUuid);
      args.putBoolean("current_user", isCurrentUser);
      this.setArguments(args);
   }
   
   @Override
   public final void onListItemClick(final ListView l, final View v, final int position, final long id) {
      
      // When the list holds an ArrayAdapter, such as the message row set by showEmptyMessage, the
      // base class handles the tap.
      if(this.getListAdapter() instanceof ArrayAdapter<?>){
         super.onListItemClick(l, v, position, id);
         
      }
      else {
         // Header views shift list positions. For example, with one header and the load-more row
         // at adapter position 50, a tap at list position 51 matches it.
         int headerCount = this.getListView().getHeaderViewsCount();
         
         // This clicks into the "load more" item
         if(position - headerCount == ((SongHistoryCursorAdapter)this.getListAdapter()).getLoadMorePosition()) {
            
            ((SongHistoryCursorAdapter)this.getListAdapter()).setLoadMoreState(SongHistoryCursorAdapter.LoadMoreItemState.LOADING);
            
            // The page is advanced before the task is built, so the task asks for the new page,
            // with loadMore set to true.
            setCurrentPage(getCurrentPage() + 1);
            createHistoryTask(getCurrentPage(), getPageSize(), true);
         }
         else {
            // Any other row carries its song uuid in the twobble_id tag, which is used to open
            // that song's details in the pager.
            String songUuid = (String)v.getTag(R.id.twobble_id);
            SongDetailsFragment.showFor(
                  SongHistoryActivity.this.getPager(),
                  songUuid,
                  false,
                  null);
         }
      }
   }
   
   @Override
   protected final void loadFirstPage() {
      // The first request is page 0 with 50 rows and loadMore false.
      this.createHistoryTask(0, this.getPageSize(), false);
   }
   
   @Override
   protected final int getPageSize() {
      return 50;
   }
   
   @Override
   protected final void restoreState(Bundle savedInstanceState) {
      
      // The filter is restored first, so every later step in this method sees it.
      this.filter_ = savedInstanceState.getString("filter_string");
      super.restoreState(savedInstanceState);
      
      // The new adapter starts with no cursor; rows arrive when the loader calls onLoadFinished.
      this.setListAdapter(createAdapter(null));
      
      if(this.getListView() instanceof PullToRefreshListView) {
         PullToRefreshListView pullList = (PullToRefreshListView)getListView();
         try {
            // smoothScrollToPosition is called through reflection; if the lookup or the call
            // throws, setSelection jumps to the top instead.
            ListView.class.getMethod("smoothScrollToPosition", int.class).invoke(pullList, 0);
         } catch (Exception e) {
            pullList.setSelection(0);
         }
         pullList.prepareForRefresh();
      }
      
      if(this.getListAdapter() != null && this.getListAdapter().getCount() > 0) { 
         hideHeaderMessage();
      }
      
      this.setLoadingFooterVisible(false);
      
      // The current page becomes 1, so the next load-more tap asks for page 2.
      setCurrentPage(1);
   }
   
   @Override
   protected final void onAdapterReady(ListAdapter adapter) {
   }
   
   @Override
   public final void restoreFromBundle(Bundle savedState) {
      // The filter and user uuid are restored before the new empty adapter is set and before
      // super.restoreFromBundle runs.
      this.filter_ = savedState.getString("filter_string");
      this.setUserUuid(savedState.getString("user_uuid"));
      this.setListAdapter(createAdapter(null));
      super.restoreFromBundle(savedState);
      
      ListView listView = this.getListView();
      
      // When position 0 is the first visible row, the list is moved down to position 1.
      if(listView.getFirstVisiblePosition() == 0) {
         listView.setSelection(1);
      }
      
      setLoadingFooterVisible(false);
      
      // re-apply a like that was made before logging in
      if(savedState.containsKey("like_status_after_login")) {
         this.likeSong(savedState.getString("like id after login"), savedState.getBoolean("like_status_after_login"));
      }
   }
   
   @Override
   protected final ListAdapter createAdapter(ArrayList<? extends StandardListItemInfo> items) {
      
      // The reshare listener is attached only when the shown user is not the current user; the
      // other listeners are always attached.
      SongHistoryCursorAdapter songHistoryAdapter = new SongHistoryCursorAdapter(
            this.getActivity(),
            getCommonState());
      songHistoryAdapter.setMenuListener(this.moreClickListener);
      songHistoryAdapter.setLikeListener(likeCheckListener);
      songHistoryAdapter.setCommentListener(this.shareClickListener);
      songHistoryAdapter.setMoreListener(shareClickListener);
      songHistoryAdapter.setLoadMoreListener(playClickListener);
      songHistoryAdapter.setPlayListener(songClickListener);
      if(!isCurrentUser()) {
         songHistoryAdapter.setReshareListener(addClickListener);
      }
      
      showMoreFooter_ = true;
      
      return songHistoryAdapter;
   }
   
   @Override
   protected final int getHeaderFlags() {
      // Only LOAD_MORE_FOOTER can be requested here, and only while showMoreFooter_ is true;
      // MESSAGE_HEADER never is.
      return showMoreFooter_ ? LOAD_MORE_FOOTER : 0;
   }
   
   @Override
   protected final String getEmptyMessage() {
      // Each filter picks the self or other message by isCurrentUser. Any filter besides songid
      // and share, including an empty one, gets the history message.
      String message = null;
      if("songid".equals(filter_)) {
         message = isCurrentUser() ? getString(R.string.no_songids_self) : getString(R.string.no_songids_other);
      }
      else if("share".equals(filter_)) {
         message = isCurrentUser() ? getString(R.string.no_shares_self) : getString(R.string.no_shares_other);
      }
      else {
         message = isCurrentUser() ? getString(R.string.no_history_self) : getString(R.string.no_history_other);
      }
      
      return message;
   }
   
   @Override
   public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
      // Empty and unknown filters both map to PLAY_HISTORY.
      if("songid".equals(filter_)) {
         return PelvaZoAnalytics.TwAnalyticScreen.SONG_ID_LIST;
      } else if("share".equals(filter_)) {
         return PelvaZoAnalytics.TwAnalyticScreen.SHARE_HISTORY;
      } else {
         return PelvaZoAnalytics.TwAnalyticScreen.PLAY_HISTORY;
      }
   }
   
   @Override
   public void onStop() {
      super.onStop();
      // Stopping drops the running and queued reshare tasks; the history task is cancelled only in
      // onDestroyView.
      cancelTasks();
   }
   
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      
      if(this.historyTask != null) {
         this.historyTask.cancel();
         this.historyTask = null;
      }
   }
   
   @Override
   public final ApiAsyncTask<?, ?, ?> createLoadTask(int page, int pageSize) {
      return createHistoryTask(page, pageSize, false);
   }
   
   private ApiAsyncTask<?, ?, ?> createHistoryTask(int page, int pageSize, boolean loadMore) {
      
      // The casts require the host to be a MainTabbedActivity. The task gets this fragment and is
      // started with the user uuid as its only parameter.
      this.historyTask = new SongHistoryLoadMoreTask(
            this,
            ((MainTabbedActivity)getActivity()).getTwApiClient(),
            page,
            pageSize,
            loadMore);
      // A source is set only for a non-empty filter, so the unfiltered history sends none.
      if(StringUtils.isNotEmpty(this.filter_)) {
         this.historyTask.setSource(this.filter_);
      }
      this.historyTask.execute(new String[]{this.getUserUuid()});
      
      return this.historyTask;
   }
   
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      
      outState.putString("filter_string", this.filter_);
      
      if(likeStatusPending) {
         outState.putBoolean("like_status_after_login", likeStatusAfterLogin);
         outState.putString("like id after login", likeIdAfterLogin);
      }
   }
   
   /**
    * Queues a task for the request and starts it when nothing else is running
    */
   final void enqueueRequest(HistoryResponse request) {
      // The task is built from the response's historyId and the response itself, and it needs the
      // same MainTabbedActivity host.
      SongHistoryReshareTask task = new SongHistoryReshareTask(
            this,
            ((MainTabbedActivity)getActivity()).getTwApiClient(),
            request.historyId,
            request);
      pendingTasks.add(task);
      // If another reshare is running, this only queues the task; onReshareFinished starts it
      // later.
      runNextTask();
   }
   
   /** The running reshare has ended; the next queued one starts. */
   final void onReshareFinished() {
      // Clearing currentTask first is what lets runNextTask start the next entry.
      currentTask = null;
      runNextTask();
   }
   
   /**
    * A failure advances the queue in the same way as a success.
    */
   final void onReshareFailed() {
      onReshareFinished();
   }
   
   final void runNextTask() {
      // Tasks run first in, first out, one at a time. For example, with A running and B and C
      // queued, finishing A starts B and C keeps waiting.
      if(currentTask == null && !pendingTasks.isEmpty()) {
         currentTask = pendingTasks.remove(0);
         currentTask.execute(new Void[0]);
      }
   }
   
   final void cancelTasks() {
      // The running task is cancelled and the queue is emptied, so queued tasks never start.
      if(currentTask != null) {
         currentTask.cancel();
         currentTask = null;
      }
      if(!pendingTasks.isEmpty()) {
         pendingTasks.clear();
      }
   }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // set the header before trying to load
      this.showHeaderMessage();
      // restartLoader with id 0 replaces any earlier loader and queries again with the current
      // filter.
      initLoader();
   }
   
   @Override
   public void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      songActionsHelper = new SongActionsHelper();
   }
   
   final void initLoader() {
      getLoaderManager().restartLoader(0, null, this);
   }
   
   @Override
   public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      String[] fields = {
            "_id",
            "date_time",
            "artist",
            "artist_id",
            "album",
            "album_id",
            "title",
            "title_id",
            "like_count",
            "comment_count",
            "source",
            "visibility",
            "group_id",
            "history_id",
            "is_liked",
            "is_share",
            "reshares_info"
      };
      // Arguments follow the placeholders in order. With no filter, only the owner is bound. For
      // share, the owner and "0" select rows whose is_share is above 0. For any other filter, the
      // owner and the filter value are bound.
      String selection = "owner = ?";
      String[] whereArg;
      if(StringUtils.isNotEmpty(filter_)) {
         if("share".equals(filter_)) {
            selection = "owner = ?" + "AND is_share > ?";
            whereArg = new String[] {getUserUuid(), "0"};
         }
         else {
            selection = "owner = ?" + " AND source = ?";
            whereArg = new String[] {getUserUuid(), filter_};
         }
      }
      else {
         whereArg = new String[] {getUserUuid()};
      }
      
      showHeaderMessage();
      
      // The application context is given to the loader, so the loader holds no reference to the
      // activity.
      Context appContext = getActivity().getApplicationContext();
      // Rows are ordered newest first by date_time.
      return new QueryCursorLoader(appContext,
            SongHistoryDb.getHelper(appContext),
            "song_history_cache",
            fields,
            selection,
            whereArg,
            "date_time DESC",
            "1000");
      
   }
   
   /**
    * Set by the first empty cursor or by the server's answer (SongHistoryLoadMoreTask), whichever
    * comes first. Every empty cursor after it shows the empty message, and the flag is never reset.
    */
   boolean emptyShown = false;
   
   @Override
   public void onLoadFinished(Loader<Cursor> loader, Cursor result_cursor) {
      Cursor cursor = result_cursor;
      ListAdapter adapter = getListAdapter();
      // Only a SongHistoryCursorAdapter takes the cursor; any other adapter is left as it is.
      if(adapter instanceof SongHistoryCursorAdapter) {
         ((SongHistoryCursorAdapter)adapter).swapCursor(cursor);
      }
      // Any row hides the header. The first empty cursor only sets emptyShown, and later empty
      // ones show the message. For example, an empty cache sets the flag, and a second empty
      // result replaces the list with the empty message.
      int rowCount = cursor.getCount();
      
      if(rowCount > 0) {
         this.hideHeaderMessage();
      }
      else if(emptyShown) {
         this.showEmptyMessage();
      }
      else {
         emptyShown = true;
      }
   }
   
   @Override
   public void onLoaderReset(Loader<Cursor> loader) {
      // Swapping in null detaches the old cursor from the adapter before the loader releases it.
      ListAdapter adapter = getListAdapter();
      if(adapter instanceof SongHistoryCursorAdapter) {
         ((SongHistoryCursorAdapter)adapter).swapCursor((Cursor)null);
      }
   }
}
