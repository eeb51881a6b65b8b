package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.view.WindowManager;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.GenreListRequest;
import com.pelvazo.lyricplayer.android.common.dialog.CommunicationsErrorDialog;
import com.pelvazo.lyricplayer.android.common.dialog.StandardButtonDialogBase;
import com.pelvazo.lyricplayer.android.common.dialog.AppAlertDialog;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

/**
 * Loads the genres of the Shoutcast collection.
 */
final class GenresLoadTask extends AsyncTaskBase
{
    final ShoutCastGenresActivity activity;
    final boolean forceRefresh;
    /**
     * Set on the UI thread in onPreExecute and read on the background thread in loadGenres.
     */
    private PelvaZoProtocol api;

    /**
     * Constructor.
     * 
     * @param host: Host activity.
     * @param forceRefresh: Flag that should be passed to API.
     */
    GenresLoadTask(final ShoutCastGenresActivity host, final boolean forceRefresh)
    {
        this.activity = host;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Deliver genre listing.
     */
    @Override
    protected void onPostExecute(Object genreResult)
    {
        // doInBackground always returns an AsyncResult from loadGenres, so this cast holds.
        AsyncResult<ArrayList<String>> result = (AsyncResult<ArrayList<String>>) genreResult;
        // Cleared on every outcome: error, empty or success.
        activity.getListView().setLayoutAnimation(null);
        // An error takes precedence; the result list is not examined.
        if (result.error != null)
        {
            // The dialog is shown only when visible. BadTokenException is still caught because the
            // window can go away between this check and show.
            if (activity.isVisible())
            {
                try
                {
                    StandardButtonDialogBase.showMessageWithAction(new CommunicationsErrorDialog(this.activity.getActivity()), (String) null, new GenresLoadRetryRunnable(this));
                }
                catch(WindowManager.BadTokenException le)
                {
                	// If the activity is not visible, we throw cannot pop up dialog exception.
                }
            }
        }
        else if (result.result == null || result.result.size() <= 0)
        {
            // Both a null list and an empty list count as no results.
            if (activity.isVisible())
            {
                try
                {
                    StandardButtonDialogBase.showMessageWithAction(new AppAlertDialog(this.activity.getActivity()), this.activity.getString(StringResources.no_results), new GenresNoResultsRunnable(this));
                }
                catch(WindowManager.BadTokenException le)
                {
                	// If the activity is not visible, we throw cannot pop up dialog exception.
                }
            }
        }
        else
        {
            final ArrayList<String> genres = result.result;
            this.activity.populateGenres(genres);
        }

        // Runs on every outcome, including when no dialog was shown: the load is over.
        this.activity.genresLoader = null;
    }

    /**
     * Prepare to do task in background.
     */
    @Override
    protected Object doInBackground(Object[] params)
    {
        return loadGenres();
    }

    @Override
    protected void onPreExecute()
    {
        // Fetched on the UI thread before the background work starts.
        this.api = ((MainTabbedActivity) this.activity.getActivity()).getProtocol();
    }

    /**
     * Get genres based on current state.
     * 
     * @return Collection of genres.
     */
    private AsyncResult<ArrayList<String>> loadGenres()
    {
        AsyncResult<ArrayList<String>> outState;

        try
        {
            final GenreListRequest request = new GenreListRequest(this.api);
            // forceRefresh is passed through unchanged to the request.
            final ArrayList<String> entries = request.fetchGenres(this.forceRefresh);
            outState = new AsyncResult<ArrayList<String>>(entries);
        }
        catch (Exception e)
        {
            // Any exception, including runtime ones, becomes an error result, so onPostExecute
            // offers a retry instead of crashing.
            outState = new AsyncResult<ArrayList<String>>(e);
        }

        return outState;
    }
}
