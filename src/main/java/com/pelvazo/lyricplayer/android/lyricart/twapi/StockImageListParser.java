/*
 * Parses the stock image list XML into a list of StockImageDesc. configureRoot attaches listeners
 * under root, art. These listeners share currentImage: the art listener opens and closes it, while
 * the thumbmail_url and art_url listeners fill in its sizes and URIs. Children that arrive outside
 * an open art are therefore ignored.
 */
package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;

import java.util.ArrayList;

final class StockImageListParser extends ResultParser<ArrayList<StockImageDesc>> {
    final StockImageListRequest task;
    /**
     * The image being built for the art element that is currently open, or null once it has been
     * added to the result.
     */
    StockImageDesc currentImage;

    StockImageListParser(StockImageListRequest stockImageListRequest) {
        task = stockImageListRequest;
    }

    @Override
    protected final ApiResult<ArrayList<StockImageDesc>> createResult() {
        // Each parse starts with an empty list, and the art end listener appends finished images
        // to it through getData.
        return new ApiResult<ArrayList<StockImageDesc>>(new ArrayList<StockImageDesc>());
    }

    @Override
    public final void configureRoot(RootElement root) {
        // root --> art
        Element resultListEl = root.getChild("art");

        resultListEl.setElementListener(new ArtElementListener(this));

        // root --> art --> thumbmail_url
        Element threadEl = resultListEl.getChild("thumbmail_url");

        threadEl.setStartElementListener(new ThumbnailSizeListener(this));
        threadEl.setEndTextElementListener(new ThumbnailUrlListener(this));

        // root --> art --> art_url
        threadEl = resultListEl.getChild("art_url");

        threadEl.setStartElementListener(new ArtSizeListener(this));
        threadEl.setEndTextElementListener(new ArtUrlListener(this));
    }
}
