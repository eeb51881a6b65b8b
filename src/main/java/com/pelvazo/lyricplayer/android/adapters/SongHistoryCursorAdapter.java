/*
 * Shows a user's song history from a cursor as feed rows, with one extra load-more row spliced in
 * at loadMorePosition. getCount, getView and getItemViewType translate between list positions and
 * cursor positions around that row, which reads load more or loading depending on loadMoreState.
 * newView attaches a HistoryResponse to each row as its R.id.root tag, and bindView refills it
 * from the cursor. bindView then wires the play, comment, like, reshare and menu buttons to the
 * listeners given through the setters, tagging each with a Song or the HistoryResponse so the
 * listener can tell which entry was used.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvazo.common.Serializer;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.common.twapi.model.ResharesInfo;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.common.twapi.UserAccount;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;

/**
 * Implementing a cursor adapter... i dont want to.. but need to
 */
public final class SongHistoryCursorAdapter extends android.support.v4.widget.CursorAdapter
{

	/**
	 * Enums for fetch flag values
	 */
	public enum LoadMoreItemState {
		LOADING,
		LOAD_MORE
	}

	public void setLoadMoreListener(View.OnClickListener loadMoreListener)
	{
		this.loadMoreListener = loadMoreListener;
	}
	
	public void setPlayListener(View.OnClickListener playListener)
	{
		this.playListener = playListener;
	}
	
	public void setMoreListener(View.OnClickListener clickListener)
	{
		this.moreListener = clickListener;
	}

	public void setLikeListener(CompoundButton.OnCheckedChangeListener clickListener)
	{
		this.likeListener = clickListener;
	}
	
	public void setCommentListener(View.OnClickListener clickListener)
	{
		this.commentListener = clickListener;
	}
	
	public void setReshareListener(View.OnClickListener clickListener) 
	{
		this.reshareListener = clickListener;
	}
    
    /**
     * Only changes the text the load-more row gets the next time it is drawn; this setter does not
     * refresh the list.
     */
    public void setLoadMoreState(LoadMoreItemState s)
    {
        loadMoreState = s;
    }
	
    public int getLoadMorePosition()
    {
    	return loadMorePosition;
    }
    
    /**
     * Takes a list position, and -1 removes the row; getCount ignores a value above the cursor
     * count.
     */
    public void setLoadMorePosition(int p)
    {
    	loadMorePosition = p;
    }
    
	public void setMenuListener(View.OnClickListener menuListener)
    {
    	this.menuListener = menuListener;
    }
    
    private Context context = null;
    /**
     * Its user id decides whether the reshare button is disabled for entries the user owns.
     */
    private UserAccount account = null;
    
    // the listeners we care about
    private View.OnClickListener loadMoreListener;
    private View.OnClickListener playListener;
    private View.OnClickListener moreListener;
    private CompoundButton.OnCheckedChangeListener likeListener;
    private View.OnClickListener commentListener;
    private View.OnClickListener reshareListener;
    private View.OnClickListener menuListener;
    
    // position of the special row with load more text, -1 for none
    private int loadMorePosition = -1;
    private LoadMoreItemState loadMoreState = LoadMoreItemState.LOAD_MORE;

	public SongHistoryCursorAdapter(Context context, UserAccount acct)
	{
		// Starts with no cursor and auto-requery off, so a cursor has to be supplied later through
		// the CursorAdapter API.
		super(context, null, false);
		this.context = context;
        loadMoreState = LoadMoreItemState.LOAD_MORE;
        account = acct;
	}

	@Override
	public int getCount()
	{
		int count = super.getCount();
		// The load-more row is counted only when its position lies within 0 to count; with 20
		// cursor rows, loadMorePosition 20 gives 21 list rows, while -1 or 25 gives 20.
		return (loadMorePosition >= 0 && loadMorePosition <= count) ? count + 1 : count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View ret = null;

		if (position == loadMorePosition)
		{
			// A recycled view here is a TextView, because getItemViewType gives this row its own
			// type and the list only passes back views of the same type.
			if (convertView == null)
			{
				TextView tv = new TextView(context);
				tv.setTextAppearance(context, R.style.textListMajor);
				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				
				ret = tv;
			}
			else
			{
				ret = convertView;
			}
			
			if (LoadMoreItemState.LOAD_MORE == loadMoreState)
			{
				((TextView)ret).setText(R.string.load_more);
			}
			else
			{
				((TextView)ret).setText(R.string.loading_list);
			}
		}
		else
		{
			// if they are going after an item below our load more position, then they mean the 
			// position in the cursor, not the list, so decrement to correct for load more
			if ((position >= loadMorePosition) && (loadMorePosition >= 0))
			{
				// For example, with loadMorePosition 5, list position 7 maps to cursor row 6;
				// positions before 5 pass through unchanged.
				position--;
			}
			
			ret = super.getView(position, convertView, parent);
		}

		return ret;
	}
	
	/**
	 * Type 1 marks the load-more row and type 0 every cursor row, matching the two types from
	 * getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return (position == loadMorePosition) ? 1 : 0;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		LayoutInflater li = LayoutInflater.from(context);
		View rowView = li.inflate(R.layout.songbox_feed_list_item_old, null, false);
		
		// The holder is created once per row view and reused for every later bind, so bindView has
		// to overwrite each field it shows.
		HistoryResponse historyRes = new HistoryResponse();
		rowView.setTag(R.id.root, historyRes);
		bindView(rowView, context, cursor);
		return rowView;
	}

	@Override
	public void bindView(View row, Context context, Cursor cursor)
	{
		// we need to clear the background, because it gets reused, so we need to reset it
		// before binding
		
		Resources res = context.getResources();
		// A recycled row may carry an earlier background, so it is reset to transparent before
		// binding.
		row.setBackgroundColor(res.getColor(android.R.color.transparent));
		
		// Relies on newView having set this tag; a row without it would give a null holder here.
		HistoryResponse historyRes = (HistoryResponse)row.getTag(R.id.root);
		historyRes.dateTime = cursor.getLong(cursor.getColumnIndex("date_time"));
		historyRes.artist = cursor.getString(cursor.getColumnIndex("artist"));
		historyRes.artistId = cursor.getString(cursor.getColumnIndex("artist_id"));
		historyRes.album = cursor.getString(cursor.getColumnIndex("album"));
		historyRes.albumId = cursor.getString(cursor.getColumnIndex("album_id"));
		historyRes.title = cursor.getString(cursor.getColumnIndex("title"));
		historyRes.titleId = cursor.getString(cursor.getColumnIndex("title_id"));
		historyRes.likeCount = cursor.getInt(cursor.getColumnIndex("like_count"));
		historyRes.commentCount = cursor.getInt(cursor.getColumnIndex("comment_count"));
		historyRes.source = cursor.getString(cursor.getColumnIndex("source"));
		historyRes.visibility = cursor.getInt(cursor.getColumnIndex("visibility"));
		historyRes.groupId = cursor.getString(cursor.getColumnIndex("group_id"));
		historyRes.historyId = cursor.getString(cursor.getColumnIndex("history_id"));
        
        historyRes.isLiked = cursor.getShort(cursor.getColumnIndex("is_liked"));
        historyRes.isShare = cursor.getShort(cursor.getColumnIndex("is_share"));

		// deserialize the reshare information
		Serializer<ResharesInfo> s = new Serializer<ResharesInfo>();
		try
        {
		    // get the blob encoded reshares info
			byte[] infoBoxBlob = cursor.getBlob(cursor.getColumnIndex("reshares_info"));
			// With no blob, the entry gets the default reshares info of a fresh HistoryResponse;
			// if deserialization throws, the holder keeps whatever reshares info it already had.
			if (infoBoxBlob != null)
			{
				ResharesInfo infoBox = s.deserialize(infoBoxBlob);
                historyRes.setResharesInfo(infoBox);
			}
			else
			{
				historyRes.setResharesInfo(new HistoryResponse().getResharesInfo());
			}
		}
		catch (java.io.IOException e)
        {
		}
		catch (ClassNotFoundException e)
		{          
		}
		
		// create a song object that we can bind to the various child views so they can work with it
		
		final Song song = new Song();
		// from song box
		song.album = historyRes.album;
		song.artist = historyRes.artist;
		song.title = historyRes.title;
		// The history id travels on the song as its tagline, so listeners that receive the song
		// can find the entry.
		song.tagline = historyRes.historyId;
		
		// play
		View playButton = row.findViewById(R.id.play);
		if (null != playListener)
		{
			playButton.setTag(song);
            ViewUtils.setClickListener(playButton, playListener);
		}
		else
		{
			// Without a play listener the button is hidden instead of wired.
			playButton.setVisibility(View.GONE);
		}
		
	
		// comment
		Button btnComment = (Button)row.findViewById(R.id.btn_comment);
		btnComment.setTag(song); 
		// The comment button carries the song as its plain tag and the HistoryResponse under
		// R.id.root, so its listener can read either.
		btnComment.setTag(R.id.root, historyRes); 
		ViewUtils.setClickListener(btnComment, commentListener);
		
		// like
		ToggleButton likeButton= (ToggleButton)row.findViewById(R.id.like);
		// The listener is removed while the checked state is set, so restoring a recycled row's
		// like state does not fire the like listener; it is attached again right after.
		likeButton.setOnCheckedChangeListener(null);
		likeButton.setChecked(historyRes.isLiked > 0);
		likeButton.setOnCheckedChangeListener(likeListener);
		likeButton.setTag(historyRes);
		
		// reshare. this one is a little more complicated.. only hook up the listener for
		// entries that are reshareable, and then set it invisible if they aren't. also,
		// disable the button if this instance is owned by the current user
		Button btnRshare= (Button)row.findViewById(R.id.reshare);
		if (null != btnRshare)
		{
			btnRshare.setTag(historyRes);
			// Shown only when a reshare listener exists and the entry is reshareable; it is then
			// enabled unless the entry is owned by the account's user uuid.
			if ((null != reshareListener) && historyRes.getResharesInfo().isReshareable())
			{
				ViewUtils.setClickListener(btnRshare, reshareListener);
				btnRshare.setVisibility(View.VISIBLE);
				
				if (historyRes.getResharesInfo().isOwnedBy(account.getUserId().getUuid()))
				{
					btnRshare.setEnabled(false);
				}
				else
				{
					btnRshare.setEnabled(true);
				}
			}
			else
			{
				btnRshare.setVisibility(View.GONE);
			}
		}
		
		// artwork
		AlbumArtView albumArtView = (AlbumArtView)row.findViewById(R.id.art);
		albumArtView.setSong(song);
	
		// song title
		TextView titleView = (TextView)row.findViewById(R.id.title);
		titleView.setText(historyRes.title);
		titleView.setVisibility(View.VISIBLE);
        
		
		// artist
		TextView artistView = (TextView)row.findViewById(R.id.text1);
		artistView.setText(historyRes.artist);
		artistView.setVisibility(View.VISIBLE);
		
        // time posted
        TextView elapsedTime = (TextView)row.findViewById(R.id.elapsed_time);
        // dateTime is multiplied by 1000, so it is treated as seconds against the millisecond
        // clock; a dateTime 60 seconds before now gives an elapsed 60000 ms.
        String elapsedString = LinkUtils.formatTimeAgo(context, (System.currentTimeMillis() - (historyRes.dateTime * 1000)));
        elapsedTime.setText(elapsedString);
        elapsedTime.setVisibility(View.VISIBLE);
               
        ImageView menuButton = (ImageView)row.findViewById(R.id.menu_button);
		ViewUtils.setClickListener(menuButton, menuListener);
		menuButton.setTag(song);
		
		// set the song information on the top-level item
		row.setTag(R.id.song, song);
		
		// set the twobble ID on the top level item
		row.setTag(R.id.twobble_id, historyRes.historyId);
	}
}
