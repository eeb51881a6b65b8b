/*
 * Reports the now-playing track as a signed GET to the modules URL and parses the reply into a
 * ModuleDataList with ModulesParser. The NowPlayingInfo is fixed at construction and read getter
 * by getter when configureParams builds the request, alongside the OS level, the current time and,
 * when present, the session uuid.
 */
package com.pelvazo.common.twapi.task;

import android.os.Build;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.ModuleDataList;
import com.pelvazo.common.twapi.model.NowPlayingInfo;
import com.pelvazo.common.twapi.parser.ModulesParser;

public final class SongReportTask extends XmlNetworkTask<ModuleDataList>
{
    /**
     * Must be non-null; configureParams calls its getters without a check.
     */
    private NowPlayingInfo nowPlaying;

    public SongReportTask(ResultCallback<ModuleDataList> resultTo, PelvaZoProtocol protocol,
            NowPlayingInfo nowPlaying)
    {
        super(resultTo, protocol);
        this.nowPlaying = nowPlaying;
    }

    @Override
    protected final void configureParams(SignedRequest req)
    {
        req.addParam("artist", this.nowPlaying.getArtist());
        req.addParam("title", this.nowPlaying.getAlbum());
        req.addParam("domain", this.nowPlaying.getSource());
        req.addParam("deviceID", this.nowPlaying.getLyrics());
        req.addParam("lang", this.nowPlaying.getSongId());
        req.addParam("appVer", this.nowPlaying.getLastUpdated());
        // osVer is the Android API level as an int and time is the current epoch milliseconds, so
        // each request built carries a fresh timestamp.
        req.addParam("osVer", Build.VERSION.SDK_INT);
        req.addParam("time", System.currentTimeMillis());
        req.addParam("callCount", this.nowPlaying.getPosition());

        // "tu" is added only when the uuid is non-empty, so a session without a uuid sends the
        // report without it.
        String uuid = getSession().getUuid();
        if (StringUtils.isNotEmpty(uuid)) {
            req.addParam("tu", uuid);
        }
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.modulesUrl;
    }

    @Override
    protected final AbstractNetworkTaskTW.REQUEST_TYPE getRequestType()
    {
        return AbstractNetworkTaskTW.REQUEST_TYPE.GET;
    }

    @Override
    protected final ResultParser<ModuleDataList> createParser()
    {
        return new ModulesParser();
    }
}
