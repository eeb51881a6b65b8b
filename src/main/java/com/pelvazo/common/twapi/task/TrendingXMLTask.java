/*
 * Holds the paging, domain and latest-marker state shared by the trending tasks and turns it into
 * their common query parameters; subclasses supply the URL and parser and add their own start or
 * offset. configureParams reads the fields when the request is built, so every setter must be
 * called before then. Every request these tasks make is a GET.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.TrendingResult;

/**
 * Base class for trending fetcher task
 */
public abstract class TrendingXMLTask extends XmlNetworkTask<TrendingResult>
{
    /**
     * Defaults to GLOBAL, which is sent as "all".
     */
    private TrendingXMLTask.Domain domain = TrendingXMLTask.Domain.GLOBAL;
    /**
     * Zero-based as the subclasses use it: page 0 starts at item 0.
     */
    private int pageNumber;
    /**
     * Sent as "limit" and multiplied by the page in subclasses; 0 until setPageSize is called.
     */
    private int pageSize;
    /**
     * Kept here for all trending tasks, but only TrendingLatestTask sends it.
     */
    private String latest;

    public TrendingXMLTask(ResultCallback<TrendingResult> resultTo, PelvaZoProtocol protocol)
    {
        super(resultTo, protocol);
    }

    public final void setPage(int pn)
    {
        this.pageNumber = pn;
    }

    public final int getPage()
    {
        return pageNumber;
    }

    public final void setPageSize(int size)
    {
        this.pageSize = size;
    }

    public final int getPageSize()
    {
        return this.pageSize;
    }

    public final void setDomain(TrendingXMLTask.Domain domain)
    {
        this.domain = domain;
    }

    public final String getLatest()
    {
        return latest;
    }

    public final void setLatest(String latest)
    {
        this.latest = latest;
    }

    /**
     * Left non-final so subclasses can extend it; an override must call super to keep these
     * parameters.
     */
    @Override
    protected void configureParams(SignedRequest req)
    {
        req.addParam("limit", pageSize);

        req.addParam("omitComments", "true");
        req.addParam("llimit", 0);
        req.addParam("slimit", 0);

        // request the minimal number of fields that we'll need to show
        // the trending list
        req.addParam("minimal", "true");

        // set the desired domain
        req.addParam("domain", domain.getCode());
    }

    @Override
    protected final AbstractNetworkTaskTW.REQUEST_TYPE getRequestType()
    {
        return AbstractNetworkTaskTW.REQUEST_TYPE.GET;
    }

/**
 * Maps each language domain to the code sent as "domain".
 */
public enum Domain
{
    GLOBAL("all"),
    ENGLISH("en"),
    ESPANOL("es"),
    PORTUGUESE("pt");

    private String code;

    private Domain(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return code;
    }

    /**
     * Reverses getCode: "en", "es" and "pt" map to their constants, and anything else, including
     * "all", an unknown code or null, falls back to GLOBAL; equals is called on the constant's
     * code, so a null argument is accepted.
     */
    public static TrendingXMLTask.Domain fromCode(String code)
    {
        if (TrendingXMLTask.Domain.ENGLISH.code.equals(code)) {
            return TrendingXMLTask.Domain.ENGLISH;
        } else if (TrendingXMLTask.Domain.ESPANOL.code.equals(code)) {
            return TrendingXMLTask.Domain.ESPANOL;
        } else if (TrendingXMLTask.Domain.PORTUGUESE.code.equals(code)) {
            return TrendingXMLTask.Domain.PORTUGUESE;
        }

        return TrendingXMLTask.Domain.GLOBAL;
    }
}
}
