/*
 * Turns a loaded songbox page into rows of users who liked it. onPreExecute shows the loading
 * footer. onPostExecute appends one row per Like to the activity's listItems, moves pagination
 * forward, refreshes the adapter, hides the footer and then calls onLikesLoaded. A footer position
 * of -1 means no footer view is touched.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.Like;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.FriendFinderAdapter;
import com.pelvazo.lyricplayer.android.listeners.songbox.SongboxListTask;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

import java.util.ArrayList;

final class LikesLoadCallback extends SongboxListTask{

	final AllLikeUsersActivity activity;
	final int footerPosition;
	
	LikesLoadCallback(AllLikeUsersActivity activity, PelvaZoProtocol twApiClient, String songboxId, int footerPosition){
		super(twApiClient, songboxId);
		this.activity= activity;
		this.footerPosition = footerPosition;
	}
	
	@Override
	protected final void onPostExecute(Object data) {
		SongboxPage songboxPage = (SongboxPage) data;
		
        // onLikesLoaded runs after every branch, including cancel and failure, so the activity
        // always learns that the load ended.
        if (isCancelled()) {
            // Do nothing
        } else if (hasFailed()) {
            // An invalid token is passed to the fragment helper; other errors end here without
            // further action.
            if (getError() instanceof OAuthTokenInvalidException) {
                MainTabbedActivity home = (MainTabbedActivity) activity.getActivity();
                home.getFragmentHelper().onTokenInvalid(activity);
            }
            
        } else if (songboxPage != null) {   
            
        	// The list is created only on the first page, sized by the number of songbox items,
        	// and later pages add to it.
        	if(activity.listItems == null){
        		activity.listItems  = new ArrayList<StandardListItemInfo>(songboxPage.getItems().size());
        	}
        			
            PelvaZoProtocol protocol = ((MainTabbedActivity) activity.getActivity()).getTwApiClient();
            
    		for(SongboxListItemInfo item : songboxPage.getItems()){
    			
    			//Update pagination variables
    			activity.pagination = activity.pagination.nextPage();
    			// More data is assumed while an item has at least as many likes as the page limit:
    			// a limit of 20 with 20 likes sets more, and 12 likes clears it.
    			activity.pagination.setMore(activity.pagination.getLimit() <= item.getLikes().size());
    			
    			for(Like like : item.getLikes()){
    			
	        		StandardListItemInfo likeItem = new StandardListItemInfo();
	        		
	        		AvatarSize thumbChecksum = null;
	        		String userUuid = like.getUserId();
	        		// Each row carries the avatar URL for its user, built from the user id.
	        		String imageUrl = protocol.getAvatarUrl(userUuid, thumbChecksum);
	        		
	        		likeItem.getValues().put(android.R.id.title, like.getUserName());
	        		
	        		likeItem.getExtras().put(FriendFinderAdapter.userUuidKey, userUuid);
	        		likeItem.getExtras().put(FriendFinderAdapter.userAvatarKey, imageUrl);
	        		
	        		new StringBuilder("AllLikeUsersActivity: Added ").append(like);
	        		
	        		activity.listItems.add(likeItem);
	        	}		
        								
    			((BaseAdapter)activity.getListAdapter()).notifyDataSetChanged();
    			
    			// INVISIBLE hides the footer but keeps its space in the layout.
    			if(footerPosition != -1){
                    activity.findView(footerPosition).setVisibility(View.INVISIBLE);
    			}
                
                activity.populateAdapter(activity.listItems);
                
            }
            
        }
		
        AllLikeUsersActivity.onLikesLoaded(activity);
        
	}
	
    @Override
    public final void onPreExecute() {
    		if(footerPosition != -1){
    			activity.findView(footerPosition).setVisibility(View.VISIBLE);
    		}
    }

}
