/*
 * Background task that fetches the first CatSearchRequest passed to execute and hands the
 * resulting ApiResult to onPostExecute, which subclasses override to update the screen.
 */
package com.pelvazo.lyricplayer.android.search;

import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;

public class CatSearchTask extends ApiAsyncTask
{
  @Override
  protected final Object doInBackground(Object[] params)
  {
    return doSearch((CatSearchRequest[])params);
  }

  public CatSearchTask(PelvaZoProtocol proto)
  {
    super(proto);
  }

  private ApiResult<CatSearchResult> doSearch(CatSearchRequest[] requests)
  {
    ApiResult result = null;
    // Any exception during the fetch yields null, which the callbacks treat like a failed result.
    try
    {
      result = requests[0].fetch();
      return result;
    }
    catch (Exception e)
    {
    }
    return null;
  }

  @Override
  protected final String getAnalyticsName()
  {
    return ApiUrls.catSearchUrl;
  }
}
