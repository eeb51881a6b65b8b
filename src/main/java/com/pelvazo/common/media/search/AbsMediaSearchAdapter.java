/*
 * Base adapter for search result items. It hands the context and item array to ArrayAdapterBase
 * and adds no behaviour of its own.
 */
package com.pelvazo.common.media.search;

import android.content.Context;

import com.pelvazo.common.adapter.ArrayAdapterBase;
import com.pelvazo.common.media.search.MediaSearchItems.AbsItem;

public abstract class AbsMediaSearchAdapter extends ArrayAdapterBase<AbsItem> {

    public AbsMediaSearchAdapter(Context context, AbsItem[] items) {
        super(context, items);
    }

}
