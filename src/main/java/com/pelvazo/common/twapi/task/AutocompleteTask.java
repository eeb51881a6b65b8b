/*
 * Requests autocomplete suggestions as a signed GET to the autocomplete URL and parses the reply
 * into a StringListHolder with StringListParser. The query and its type are fixed at construction,
 * and configureParams sends them as "t", the type's code, and "q", the raw text.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.StringListHolder;
import com.pelvazo.common.twapi.parser.StringListParser;

/**
 * Get autocomplete users
 */
public final class AutocompleteTask extends XmlNetworkTask<StringListHolder>
{
    private String query;
    private AutocompleteTask.QueryType queryType;

    public AutocompleteTask(ResultCallback<StringListHolder> resultTo,
            PelvaZoProtocol protocol,
            AutocompleteTask.QueryType qt, String query)
    {
        super(resultTo, protocol);
        this.query = query;
        this.queryType = qt;
    }

    /**
     * Returns the query text exactly as it was passed to the constructor.
     */
    public final String getQuery()
    {
        return query;
    }

    @Override
    protected final ResultParser<StringListHolder> createParser()
    {
        return new StringListParser();
    }

    @Override
    protected final void configureParams(SignedRequest req)
    {
        // queryType must be non-null here, since getCode is called on it; HANDLE sends "h".
        req.addParam("t", queryType.getCode());
        req.addParam("q", query);
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.autocompleteUrl;
    }

    @Override
    protected final AbstractNetworkTaskTW.REQUEST_TYPE getRequestType()
    {
        return AbstractNetworkTaskTW.REQUEST_TYPE.GET;
    }

/**
 * Each constant carries the short code sent as the "t" parameter; HANDLE is the only one.
 */
public enum QueryType
{
    HANDLE("h");

    private String code;

    private QueryType(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return code;
    }
}
}
