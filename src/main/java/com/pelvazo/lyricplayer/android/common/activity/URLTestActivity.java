/*
 * Lists fixed sample links and opens the tapped one as a view intent, so the app's link handling
 * can be tried by hand. onCreate fills the list adapter once from SAMPLE_URLS, and onListItemClick
 * reads the string back by position and starts an activity for it. No analytics screen or title is
 * supplied.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.Layouts;

/** Allows one to test URLs */
public class URLTestActivity extends AbsListFragment {
    /**
     * Rows appear in this array's order, and each entry goes unchanged to Uri.parse, so
     * percent-encoded parts stay encoded until a handler decodes them. The entries cover the
     * custom scheme with and without query parameters as well as plain http links.
     */
    public static final String[] SAMPLE_URLS = {
        "pelvazo://lyrics/",
        "pelvazo://lyrics/?mode=select",
        "pelvazo://lyrics/?mode=sync",
        "pelvazo://lyrics/?mode=normal",
        "pelvazo://lyrics/?mode=normal&artist=The+Knife&title=Got+2+Let+U",        
        "pelvazo://lyrics/?mode=normal&song_id=5",
        
        "pelvazo://share/",
        "pelvazo://share/?artist=massive+attack&title=risingson",
        
        "pelvazo://removeAds",
        
        "pelvazo://purchase/?artist=daft+punk&album=human+after+all&song=human+after+all",
        "pelvazo://purchase/?artist=two+gallants&album=two+gallants",
        "pelvazo://purchase/?album=the+fame+monster",
        
        "pelvazo://songbox/?twobble=1328375410120562083",
        "pelvazo://songbox/?twobble=1338482619695980736&THIS_ONE_HAS_A_PHOTO_SHARE",
        "pelvazo://songbox/?twobble=1328375410120562083&title=Top+Lyrics",
        
        "pelvazo://video",
        "pelvazo://video/?artist=Flo+Rida&title=Good+Feeling",
        
        "pelvazo://trending",
        
        "pelvazo://map/?artist=Adele&title=Rolling+in+the+deep",
        "pelvazo://map/?latitude=39.62835&longitude=-84.15916&zoom=10",
        
        "pelvazo://friendFinder/?network=twitter",
        "pelvazo://friendFinder/?network=facebook",

        "pelvazo://tagEditor",
        "pelvazo://playPreview/?artist=Flo+Rida&title=Good+Feeling",
        "pelvazo://newsFeed",
        "pelvazo://settings",
        "pelvazo://sendFeedback",        
        
        "pelvazo://login",
        "pelvazo://login/?network=facebook",
        "pelvazo://login/?network=twitter",
        "pelvazo://login/?network=facebook&uri=pelvazo%3A%2F%2Fshare%2F%3Fartist%3Dmassive%2Battack%26title%3Drisingson",
        "pelvazo://login/?uri=pelvazo%3A%2F%2Fshare%2F%3Fartist%3Dmassive%2Battack%26title%3Drisingson",
        
        "pelvazo://toast?message=This%20is%20a%20toast!&duration=length_long",
        "pelvazo://intent?type=text/plain&flags=268435456&action=android.intent.action.SEND&method=startActivity&extras={\"android.intent.extra.SUBJECT\":\"Songbook rocks!\",\"android.intent.extra.TEXT\":\"It's the bestest!\"}",
        
        "pelvazo://intent?action=com.pelvazo.lyricplayer.android.event.PLAY_PAUSE&method=sendBroadcast",
        
        "pelvazo://webview?url=http://google.com",
        
        "http://songsite.example/shares/1328375410120562083",
        "http://www.songsite.example/shares/1328375410120562083",
        "http://www.songsite.example/lyrics/the-who/",
        "http://www.songsite.example/lyrics/mumford-and-sons/timshel",
        "http://www.songsite.example/lyrics/guided-by-voices/peep--hole",
        
        "pelvazo://songbox"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // This ArrayAdapter constructor takes no text view id, so the Layouts.simple_list_item
        // layout must itself be a TextView.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), Layouts.simple_list_item, SAMPLE_URLS);
        setListAdapter(adapter);
    }
    
    @Override
    public final void onListItemClick(ListView listView, View view, int position,
            long id) {
        // The adapter holds only the SAMPLE_URLS strings, so a position maps straight to an array
        // entry.
        String url = (String)getListAdapter().getItem(position);
        
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Both categories must be accepted by a receiving activity's intent filter, as for a link
        // opened from a browser.
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse(url));
        // If no activity matches the intent, startActivity throws ActivityNotFoundException.
        startActivity(i);        
    }
    
    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        // Returning null means this screen names no analytics screen.
        return null;
    }
    
    @Override
    public final String getTitle(boolean isFullTitle) {
        // No title is given for either the full or the short form.
        return null;
    }
}
