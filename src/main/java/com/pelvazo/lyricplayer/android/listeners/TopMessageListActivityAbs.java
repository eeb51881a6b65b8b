/*
 * A list fragment whose setListAdapter rebuilds the list extras each time an adapter is set. It
 * turns pull-to-refresh off, removes the old message header and clears the old adapter. Then it
 * adds back the refresh listener and a message header as the subclass flags ask, and sets the new
 * adapter. Subclasses change this through getHeaderFlags, getHeaderMessage, onPrepareAdapter,
 * onAdapterReady and getHeaderViewId. A separate view chosen by getHeaderViewId is shown or
 * hidden, and showEmptyMessage replaces the list with one disabled row.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pelvazo.common.Assertions;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;

/**
 * List fragment that can show a message header above its list.
 */
public abstract class TopMessageListActivityAbs extends AbsListFragment {
   
   /**
    * One listener instance is reused and attached again on each setListAdapter that shows the
    * load-more footer.
    */
   private final PullToRefreshListView.OnRefreshListener refreshListener = new TopMessageRefreshListener(this);
   
   /**
    * getHeaderViewId returns this when there is no message view, and showHeaderMessage and
    * hideHeaderMessage then do nothing.
    */
   protected static final int UNSET = -1;
   
   /**
    * These are bit flags combined in getHeaderFlags; for example, 0x3 asks for both the refresh
    * listener and the message header.
    */
   protected static final int LOAD_MORE_FOOTER = 0x1;
   protected static final int MESSAGE_HEADER = 0x2;
   
   @SuppressWarnings("deprecation")
   @Override
   public final void setListAdapter(ListAdapter adapter) {
      // Pull-to-refresh is turned off and its listener dropped first; it comes back below only if
      // LOAD_MORE_FOOTER is set.
      if(getListView() instanceof PullToRefreshListView) {
         PullToRefreshListView refreshView = (PullToRefreshListView)getListView();
         refreshView.setOnRefreshListener(null);
         refreshView.onRefreshComplete();
         refreshView.disablePullToRefresh();
      } 
      
      // The old message header is removed so repeated setListAdapter calls do not stack headers.
      View header = this.getListView().findViewById(R.id.listview_top_message_header);
      if(header != null) {
         this.getListView().removeHeaderView(header);
      }
      
      onPrepareAdapter(adapter);
      
      // The old adapter is cleared before headers are added, because older ListView versions
      // accept addHeaderView only while no adapter is set.
      if(this.getListAdapter() != null) {
         super.setListAdapter(null);
      }
      if(this.getListAdapter() != null) {
         Assertions.fail();
      }
      
      int flags = getHeaderFlags();
      
      if ((flags & LOAD_MORE_FOOTER) != 0 && (this.getListView() instanceof PullToRefreshListView)) {
         PullToRefreshListView pullList = (PullToRefreshListView)getListView();
         pullList.enablePullToRefresh();
         pullList.onRefreshComplete();
         
         pullList.setOnRefreshListener(refreshListener);
      }
      // A header is added only when the flag is set and the message is non-empty; a null or empty
      // message adds none.
      if((flags & MESSAGE_HEADER) != 0) {
         String message = this.getHeaderMessage(adapter);
         if(!TextUtils.isEmpty(message)) {
            View view = getLayoutInflater(null).inflate(R.layout.list_item_message, null, false);
            view.setId(R.id.listview_top_message_header);
            TextView text = (TextView)view.findViewById(R.id.text);
            text.setText(message);
            // The header is added with no data and as not selectable, so taps on it are not
            // treated as item clicks.
            this.getListView().addHeaderView(view, null, false);
         }
      }
      this.onAdapterReady(adapter);
      super.setListAdapter(adapter);
   }
   
   protected String getHeaderMessage(ListAdapter adapter) {
      return null;
   }
   
   protected void onPrepareAdapter(ListAdapter adapter) {
   }
   protected void onAdapterReady(ListAdapter adapter) {
   }
   
   /**
    * Id of the message view, or UNSET if there is none
    */
   protected int getHeaderViewId() {
      return UNSET;
   }
   
   /**
    * Load the first page of data
    */
   protected void loadFirstPage() {}
   
   /**
    * Show the message view
    */
   protected final void showHeaderMessage() {
      int headerId = this.getHeaderViewId();
      if(headerId != UNSET) {
         View view = this.findView(headerId);
         if(view != null) {
            view.setVisibility(View.VISIBLE);
         }
      }
   }
   
   /**
    * Hide the message view
    */
   protected final void hideHeaderMessage() {
      int headerId = getHeaderViewId();
      if(headerId != UNSET) {
         View view = this.findView(headerId);
         if(view != null) {
            view.setVisibility(View.GONE);
         }
      }
   }
   
   protected int getHeaderFlags() {
      return 0;
   }
   
   protected final void showEmptyMessage() {
      this.hideHeaderMessage();
      // With the scroll listener removed, scrolling fires no callbacks while the list holds only
      // the message row.
      this.getListView().setOnScrollListener(null);
      
      ArrayAdapter<String> adapter = new TopMessageDisabledAdapter(this, 
            getActivity(),
            R.layout.list_item_message,
            R.id.text);
      adapter.add(getEmptyMessage());
      // This runs the full setListAdapter rebuild, using the subclass's flags.
      this.setListAdapter(adapter);
   }
   
   protected abstract String getEmptyMessage();
}
