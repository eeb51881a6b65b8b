/*
 * Base list fragment for inviting people and finding friends. It builds an SMS invite intent and
 * opens e-mail search results for the typed query. It also manages a friend-finder panel that is
 * inflated into a placeholder view. friendFinderState records whether the panel should be shown.
 * onConfigurationChanged uses it to empty the placeholder and then either rebuild the panel or
 * hide it and clear the search query. The panel's list gets an InviteOptionsAdapter and an
 * InviteItemClickListener, both built with this fragment.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.SearchUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;

public abstract class AbsInviteLoginStaff extends AbsListFragment {
    
    /** don't show anything */
    private static final int NOTHING_STATE = 0;
    /** show the friend finder panel */
    private static final int FRIEND_FINDER_STATE= 2;
    
    /**
     * Only NOTHING_STATE or FRIEND_FINDER_STATE is ever assigned; onConfigurationChanged fails an
     * assertion on any other value.
     */
    private int friendFinderState = NOTHING_STATE;
    /**
     * Text that startSearch reads. It is reset to empty when the panel is hidden after a
     * configuration change.
     */
    String searchQuery  = "";
    
    /**
     * Builds the intent that opens the SMS composer with the invite text.
     */
    Intent createSmsInviteIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // This MIME type targets the SMS/MMS composer, and the invite text goes in the sms_body
        // extra.
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("sms_body", getString(R.string.sms_invite));
        return intent;
    }
    
    MainTabbedActivity getMainActivity() {
        return (MainTabbedActivity) getActivity();
    }
    
    /**
     * Opens the e-mail search results for the current query, if it is not blank.
     */
    void startSearch() {
        new StringBuilder("AbsInviteLoginStaff::startSearch: q[").append(searchQuery).append("]");
        
        // The untrimmed check skips null or empty input, and the trimmed check then catches
        // whitespace-only text. For example, "   " passes the first test but trims to "", so no
        // search starts.
        if(!TextUtils.isEmpty(searchQuery)) {
            String query = searchQuery.trim();
            
            if(!TextUtils.isEmpty(query)) {
                SearchUtils.prepareSearch((MainTabbedActivity) getActivity());
                new StringBuilder("AbsInviteLoginStaff::startSearch: will search for [").append(query).append("]");
                EmailSearchResultsActivity results = new EmailSearchResultsActivity();
                Bundle args = new Bundle();
                // The trimmed query goes to the results fragment under the "query" key, which
                // EmailSearchResultsActivity reads in onActivityCreated.
                args.putString("query", query);
                results.setArguments(args);
                getPager().startFragment(results);
            }
        }
    }
    
    /**
     * Resets the state to friend finder and renders the given view
     */
    protected final void showFriendFinder() {
        // The state is recorded even when the placeholder is missing, so a later configuration
        // change still tries to rebuild the panel.
        friendFinderState = FRIEND_FINDER_STATE;
        ViewGroup placeholder = (ViewGroup) findView(R.id.friend_finder_placeholder);
        
        if(placeholder != null) {
            placeholder.setVisibility(View.VISIBLE);
            View v = findView(R.id.friend_finder_group);
            
            // The panel is inflated only when no friend_finder_group is present, so repeated calls
            // do not add a second copy.
            if(v == null) {
                LayoutInflater inflater = getLayoutInflater(null);
                // adding the main group (the one taking all the space)
                View friendFinderGroup = inflater.inflate(R.layout.friend_finder_group, placeholder);
                // style it
                TextView inviteTitle = (TextView) friendFinderGroup.findViewById(R.id.title);
                TextView inviteDescription = (TextView) friendFinderGroup.findViewById(R.id.description);
                ListView networkList = (ListView) friendFinderGroup.findViewById(R.id.network_list);
                
                inviteTitle.setText(R.string.invite_main_text_1);
                inviteDescription.setText(R.string.invite_main_text_2);
                networkList.setAdapter(new InviteOptionsAdapter(this));
                networkList.setOnItemClickListener(new InviteItemClickListener(this));
            }
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        ViewGroup placeholder = (ViewGroup) findView(R.id.friend_finder_placeholder);
        
        if(placeholder != null) {
            // Emptying the placeholder drops the old panel. This lets showFriendFinder's group
            // lookup come up empty so that it inflates a fresh panel for the new configuration.
            placeholder.removeAllViews();
        }
        
        switch(friendFinderState) {
            case FRIEND_FINDER_STATE: {
                showFriendFinder();
                break;
            }
            
            case NOTHING_STATE: {
                friendFinderState = NOTHING_STATE;
                // hide the placeholder if in "no friends" mode
                View v = findView(R.id.friend_finder_placeholder);
                
                if(v != null) {
                    // GONE rather than INVISIBLE, so the placeholder takes no layout space.
                    v.setVisibility(View.GONE);
                }
                
                searchQuery = "";
                break;
            }
            default: {
                Assertions.fail();
            }
        }
    }
    
}
