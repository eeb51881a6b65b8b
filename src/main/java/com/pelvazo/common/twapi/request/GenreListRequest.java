/*
 * Fetches a genre list either from the PelvaZo top-genres endpoint or, when pelvaZo is false,
 * directly from the Shoutcast genre list URL. Both paths use the same GenreParser. On the
 * Shoutcast path the parser is bound to a genrelist root element, and the XML is parsed here with
 * the session's user agent.
 */
package com.pelvazo.common.twapi.request;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.shoutcast.ShoutCastSearch;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.GenreParser;
import com.pelvazo.common.xml.XmlLoader;

import java.util.ArrayList;

public final class GenreListRequest extends ApiRequest<ArrayList<String>> {
    public GenreListRequest(PelvaZoProtocol protocol) {
        super(protocol);
    }

    /**
     * Fetch a list of genres from PelvaZo or Shoutcast
     * 
     * @param pelvaZo genre list or shoutcast servers.
     */
    public final ArrayList<String> fetchGenres(boolean pelvaZo) throws CommunicationException {
        ArrayList<String> list = null;
        GenreParser parser = new GenreParser();
        try {
            if (pelvaZo) {
                SignedRequest request = newParams(ApiUrls.getTopGenresUrl);
                list = (ArrayList<String>) this.execute(request, parser).getData();
            } else {
                RootElement rootElement = new RootElement("", "genrelist");
                parser.bindElements((Element) rootElement);
                parser.configureRoot(rootElement);
                XmlLoader.parse(ShoutCastSearch.genreListUrl, rootElement,
                        getSession().getUserAgent());

                list = ((ApiResult<ArrayList<String>>) parser.getResult()).getData();
            }
            // a list with at most one entry counts as empty
            if (list.size() <= 1) {
                // For example, a result holding just one genre returns null, so callers must
                // handle null as well as a list.
                list = null;
            }
        } catch (Exception e) {
            // Any failure on either path, including a null list from the parser, reaches the
            // caller only as a CommunicationException without the original cause.
            throw new CommunicationException();
        }
        return list;
    }

}
