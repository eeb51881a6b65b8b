package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.view.WindowManager;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.shoutcast.ShoutCastSearch;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.lyricplayer.android.common.dialog.CommunicationsErrorDialog;
import com.pelvazo.lyricplayer.android.common.dialog.StandardButtonDialogBase;
import com.pelvazo.lyricplayer.android.common.dialog.AppAlertDialog;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

/**
 * Performs remote search against Shoutcast servers to look for potential stations.
 */
final class StationsLoadTask extends AsyncTaskBase
{
    final ShoutCastStationsActivity activity;
    final String genre;
    final String query;
    /**
     * Passed straight to the search as the station cap.
     */
    final int limit;

   /**
    * Constructor.
    * 
    * @param host: Host activity.
    * @param genre: Genre to target.
    * @param query: Free-form search query.
    * @param limit: Limit on how many stations to retrieve.
    */
    StationsLoadTask(
            final ShoutCastStationsActivity host,
            final String genre,
            final String query,
            final int limit)
    {
        this.activity = host;
        this.genre = genre;
        this.query = query;
        this.limit = limit;
    }

    /**
     * Gets the final result once the task operation has executed.
     */
    @Override
    protected void onPostExecute(Object radioSearchResult)
    {
        AsyncResult<ArrayList<ShoutCastStation>> result = (AsyncResult<ArrayList<ShoutCastStation>>) radioSearchResult;
        // A cancelled task touches nothing, not even the search dialog.
        if (!isCancelled())
        {
            // Dismissed before any outcome is handled, so it closes on error, empty result and
            // success alike.
            this.activity.dismissSearchDialog();
            activity.getListView().setLayoutAnimation(null);
            // An error takes precedence; the result list is not examined.
            if (result.error != null)
            {
                // The dialog is shown only when visible. BadTokenException is still caught because
                // the window can go away between this check and show.
                if (activity.isVisible())
                {
                    try
                    {
                        StandardButtonDialogBase.showMessageWithAction(new CommunicationsErrorDialog(this.activity.getActivity()), (String) null, new StationsLoadRetryRunnable(this));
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
                        StandardButtonDialogBase.showMessageWithAction(new AppAlertDialog(this.activity.getActivity()), this.activity.getString(StringResources.no_results), new StationsNoResultsRunnable(this));
                    }
                    catch(WindowManager.BadTokenException le)
                    {
                    	// If the activity is not visible, we throw cannot pop up dialog exception.
                    }
                }
            }
            else
            {
                // Only a non-empty list reaches showStations.
                this.activity.showStations(result.result);
            }
        }
    }

    /**
     * Preparation for task.
     */
    @Override
    protected Object doInBackground(Object[] params)
    {
        return loadStations();
    }

    /**
     * Loads the stations based on back state.
     * 
     * @return Returns the stations that are available.
     */
    private AsyncResult<ArrayList<ShoutCastStation>> loadStations()
    {
        AsyncResult<ArrayList<ShoutCastStation>> outState;

        try
        {
            // A new search object each run. Either genre or query may be null, depending on how
            // the screen was configured.
            final ArrayList<ShoutCastStation> entries = new ShoutCastSearch().searchStations(this.genre, this.query, this.limit);
            outState = new AsyncResult<ArrayList<ShoutCastStation>>(entries);
        }
        catch (Exception e)
        {
            // Any exception, including runtime ones, becomes an error result handled in
            // onPostExecute.
            outState = new AsyncResult<ArrayList<ShoutCastStation>>(e);
        }

        return outState;
    }
}
