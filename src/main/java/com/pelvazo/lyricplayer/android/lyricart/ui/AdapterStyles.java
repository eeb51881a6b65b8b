/*
 * Supplies one row of the lyric art style panel per Item, in enum order. Each row is inflated from
 * its own layout, tagged with its Item, and shown or collapsed according to the expanded flags,
 * which saveState stores and the constructor restores. getView binds each row's control to the
 * current LyricArt settings and marks the selected typeface, color or filter button. The
 * update*Selection methods can redo that marking later, and refresh rebuilds every row. The
 * factories and click listeners built in the constructor hold this adapter and work through its
 * fields.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.lyricart.Font;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

import java.util.Arrays;

public final class AdapterStyles extends BaseAdapter implements SavedStateAdapter {
    /**
     * Row order follows declaration order, because getView indexes Item.values() by position and
     * expanded by ordinal. Reordering or adding constants changes both.
     */
    enum Item {
        TYPEFACE(R.layout.lyricart_composer_styles_item_typeface),
        IMAGE_BRIGHTNESS(R.layout.lyricart_composer_styles_item_brightness),
        FONT_SIZE(R.layout.lyricart_composer_styles_item_fontsize),
        TEXT_COLOR(R.layout.lyricart_composer_styles_item_textcolor),
        FILTER(R.layout.lyricart_composer_styles_item_filter);

        public final int layoutResId;

        private Item(int layoutId) {
            this.layoutResId = layoutId;
        }
    }

    StyleCallbacks callback;

    LayoutInflater inflater;

    /**
     * Holds one flag per Item, indexed by ordinal. A true flag shows the row content and selects
     * the header icon.
     */
    boolean[] expanded;

    /**
     * When set, every row starts expanded and its header gets neither an expand icon nor a toggle
     * listener.
     */
    private boolean expandAll;

    /**
     * Filter types offered as buttons, keyed from 0 in enum order, with full-size types left out.
     */
    SparseArray<FilterType> filterTypes;
    View.OnClickListener fontClickListener;
    View.OnClickListener filterClickListener;
    View.OnClickListener colorClickListener;

    private StyleItemFactory typefaceAdapter;
    private StyleItemFactory filterAdapter;
    private StyleItemFactory colorAdapter;

    LyricArt lyricArt;

    // Maps seek bar progress 0..100 to brightness -1..1.
    static float progressToBrightness(int progress) {
        // Progress is clamped to 0..100 first. For example, 75 gives 75 * 2 / 100 - 1 = 0.5.
        return Math.min(Math.max(0, progress), 100) * 2.0F / 100.0F - 1.0F;
    }

    // Walks up the view hierarchy to the nearest view tagged with a style item.
    static ItemViewHolder findItemHolder(View view) {
        View parent;
        // Only ancestors are tested, never the view passed in, so a control nested in a row finds
        // the container that getView tagged. The result is null when the root is reached without a
        // tagged view.
        for (; view != null; view = parent) {
            parent = (View) view.getParent();
            if (parent == null) {
                break;
            }
            Object tag = parent.getTag();
            if (tag instanceof Item) {
                return new ItemViewHolder((Item) tag, parent);
            }
        }
        return null;
    }

    // Maps seek bar progress 0..100 to font size 24..200.
    static int progressToFontSize(int progress) {
        // The result is rounded by adding 0.5 before truncating. For example, 50 gives 50 * 176 /
        // 100 + 24 + 0.5 = 112.5, which becomes 112.
        return (int) (Math.min(Math.max(0, progress), 100) * 1.0F * 176.0F / 100.0F + 24.0F + 0.5F);
    }

    public AdapterStyles(LyricArt lyricArt, StyleCallbacks style, LayoutInflater inflater,
            Parcelable inState, boolean expandAll) {
        this.lyricArt = lyricArt;
        this.callback = style;
        this.inflater = inflater;
        this.expandAll = expandAll;

        // inState is expected to be the Bundle from saveState, or null. A restored array is used
        // as is, so it must hold a flag for every Item.
        Bundle savedState = (Bundle) inState;

        if (savedState != null) {
            expanded = savedState.getBooleanArray("expanded");
        }

        if (expanded == null) {
            expanded = new boolean[Item.values().length];
            if (this.expandAll) {
                Arrays.fill(expanded, true);
            }
        }

        typefaceAdapter = new TypefaceItemFactory(this);
        fontClickListener = new TypefaceClickListener(this);

        colorAdapter = new TextColorItemFactory(this);
        colorClickListener = new TextColorClickListener(this);

        FilterType[] ftypes = FilterType.values();
        filterTypes = new SparseArray<FilterType>(ftypes.length);
        int count = 0;
        // Full-size types are skipped and the rest get consecutive keys. For example, if the
        // second type is full-size, the third gets key 1, so the keys run from 0 to size() - 1
        // with no gaps.
        for (FilterType ft : ftypes) {
            if (ft.fullSize)
                continue;

            filterTypes.append(count, ft);
            count++;
        }

        filterAdapter = new FilterItemFactory(this);
        filterClickListener = new FilterClickListener(this);
    }

    @Override
    public final int getCount() {
        return Item.values().length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Every row has its own view type, so a recycled convertView always comes from the same
        // layout and the casts in getView hold.
        return Item.values().length;
    }

    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Item styleItem = Item.values()[position];
        View container = convertView == null ?
                inflater.inflate(styleItem.layoutResId, parent, false)
                : convertView;

        // The tag lets findItemHolder map a click inside the row back to its Item.
        container.setTag(styleItem);

        // Disable generic click listener, inner controls have
        // their own click listeners.
        container.setOnClickListener(null);

        // Item header gets its own click listener.
        View header = container.findViewById(R.id.lyricart_styles_item_header);
        if (expandAll) {
            View exp = header.findViewById(R.id.lyricart_styles_item_header_icon);
            exp.setVisibility(View.GONE);
        } else {
            header.setOnClickListener(new ToggleClickListener(this));
        }

        // Applies the expanded flag before the row content is bound.
        updateItemState(styleItem, container);

        switch (styleItem) {
            case TYPEFACE: {
                MatrixView matrixView = (MatrixView) container
                        .findViewById(R.id.lyricart_styles_item_content);

                matrixView.setItemCount(Font.values().length);
                matrixView.setAdapter(typefaceAdapter);

                updateFontSelection(matrixView);
                break;
            }
            case IMAGE_BRIGHTNESS: {
                SeekBar seekBar = (SeekBar) container
                        .findViewById(R.id.lyricart_styles_item_content);

                seekBar.setMax(100);
                seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

                // Seeds the seek bar from the settings' getSpacing value, clamped to -1..1, as the
                // inverse of progressToBrightness. For example, 0.5 gives 0.5 + 100 * 1.5 / 2 =
                // 75.5, which becomes 75.
                float fract = Math.min(Math.max(-1.0f,
                        lyricArt.getSettings().getSpacing()), 1.0f);
                int progress = (int) (0.5f + 100 * (1.0f + fract) / 2.0f);

                seekBar.setProgress(progress);
                break;
            }
            case FONT_SIZE: {
                SeekBar seekBar = (SeekBar) container
                        .findViewById(R.id.lyricart_styles_item_content);

                seekBar.setMax(100);
                seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));

                // This is the inverse of progressToFontSize. For example, size 112 minus 24 is 88,
                // and 0.5 + 88 * 100 / 176 = 50.5 gives progress 50.
                float fract = Math.min(Math.max(24,
                        lyricArt.getSettings().getFontSize()), 200)
                        - 24;
                int ext = 200 - 24;
                int progress = (int) (0.5f + fract * 100 / ext);

                seekBar.setProgress(progress);
                break;
            }
            case TEXT_COLOR: {
                MatrixView matrixView = (MatrixView) container
                        .findViewById(R.id.lyricart_styles_item_content);

                matrixView.setItemCount(ColorInfo.values().length);
                matrixView.setAdapter(colorAdapter);

                updateColorSelection(matrixView);
                break;
            }
            case FILTER: {
                MatrixView matrixView = (MatrixView) container
                        .findViewById(R.id.lyricart_styles_item_content);

                matrixView.setItemCount(filterTypes.size());
                matrixView.setAdapter(filterAdapter);

                // After setAdapter the children are expected to be ImageButtons tagged with their
                // FilterType. The callback binds each one before the selection is marked.
                final int size = matrixView.getChildCount();
                for (int i = 0; i < size; i++) {
                    ImageButton imageButton = (ImageButton) matrixView.getChildAt(i);
                    FilterType type = (FilterType) imageButton.getTag();
                    callback.bindFilter(type, imageButton);
                }
                updateFilterSelection(matrixView);
                break;
            }
        }

        return container;
    }

    @Override
    public final Parcelable saveState() {
        Bundle state = new Bundle();
        state.putBooleanArray("expanded", expanded);

        return state;
    }

    final void updateFontSelection(MatrixView matrixView) {
        if (matrixView == null)
            return;

        Font activeFont = lyricArt.getSettings().getFont();

        // Selects the button whose Font tag equals the active font and clears the selection on all
        // the others.
        final int size = matrixView.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageButton imageButton = (ImageButton) matrixView.getChildAt(i);

            Font button = (Font) imageButton.getTag();
            imageButton.setSelected(activeFont == button);
        }
    }

    final void updateColorSelection(MatrixView matrixView) {
        if (matrixView == null)
            return;

        int activeColor = lyricArt.getSettings().getColor();

        // A color that matches no ColorInfo gives null, so none of the ColorInfo-tagged buttons is
        // selected.
        ColorInfo ci = ColorInfo.findByTextColor(activeColor);

        final int size = matrixView.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageButton imageButton = (ImageButton) matrixView.getChildAt(i);

            ColorInfo button = (ColorInfo) imageButton.getTag();
            imageButton.setSelected(ci == button);
        }
    }

    final void updateFilterSelection(MatrixView matrixView) {
        if (matrixView == null)
            return;

        FilterType type = lyricArt.getFilter().getType();
        // A filter with no type is treated as ASIS, so that button is the one marked.
        if (type == null) {
            type = FilterType.ASIS;
        }

        final int size = matrixView.getChildCount();
        for (int i = 0; i < size; i++) {
            ImageButton imageButton = (ImageButton) matrixView.getChildAt(i);

            FilterType button = (FilterType) imageButton.getTag();
            imageButton.setSelected(type == button);
        }
    }

    final void updateItemState(Item item, View container) {
        if (item == null)
            return;
        if (container == null)
            return;

        // The array is indexed by ordinal, so it must be at least as long as Item.values().
        final boolean expandItem = expanded[item.ordinal()];

        View indicator = container.findViewById(R.id.lyricart_styles_item_header_icon);
        indicator.setSelected(expandItem);

        View content = container.findViewById(R.id.lyricart_styles_item_content);
        content.setVisibility(expandItem ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void refresh() {
        // Rebuilds every row through getView, which re-reads the expanded flags and the current
        // settings.
        this.notifyDataSetChanged();
    }
}
