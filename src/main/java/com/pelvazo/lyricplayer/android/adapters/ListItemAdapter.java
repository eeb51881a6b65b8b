/*
 * Base list adapter that inflates one row layout and fills its title, text1 and text2 views from
 * items that supply text values, hiding any view whose value is missing. Rows whose item is an
 * ExtrasHolder show a menu button. Its click goes through ListItemMenuListener back to
 * showItemMenu, which asks the SongListProvider for the songs at that position and opens a context
 * menu on the host activity. The chosen action returns through SongPopupCallback to the
 * PopupActionListener set here.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.util.SpanSelectionMovementMethod;
import com.pelvazo.common.util.URLSpanNoUnderline;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.views.listitems.model.ExtrasHolder;
import com.pelvazo.lyricplayer.android.views.listitems.model.ExtrasProvider;
import com.pelvazo.lyricplayer.android.views.listitems.model.TextValuesProvider;

import java.util.ArrayList;
import java.util.List;

public class ListItemAdapter extends BaseAdapter {

    /**
     * Package-private so that SongPopupCallback can read it when a menu action is chosen. While it
     * is null, selections are dropped.
     */
    PopupActionListener actionListener;

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<? extends ExtrasProvider> items;
    private Activity activity;

    private SongListProvider songProvider;

    private LayoutInflater inflater;
    private int layoutResId = Layouts.standard_list_item;

    public ListItemAdapter(Activity act, List<? extends ExtrasProvider> values) {
        items = values;
        activity = act;
        inflater = activity.getLayoutInflater();
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        // Returns null when items is null or the position is at or past the end of the list.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes whenever the list shifts.
        return position;
    }

    /** Sets listener for selection from popup menu. */
    public final void setItemActionListener(final PopupActionListener lst)
    {
        actionListener = lst;
    }

    /** Must be provided if popup menu is in use. */
    public final void setSongProvider(final SongListProvider lst) {
        songProvider = lst;
    }

    /**
     * getView inflates new rows from this value, so a subclass that overrides it fixes the layout
     * regardless of setLayoutResId.
     */
    public int getLayoutResId()
    {
        return layoutResId;
    }

    public final void setLayoutResId(int resId)
    {
        // Affects only rows inflated afterwards, because recycled rows keep the layout they were
        // built with.
        layoutResId = resId;
    }

    /////////////////////////////////////////////////////////////////
    // Show text1 and text2 objects on the screen
    /////////////////////////////////////////////////////////////////

    public int getViewTypeCount()
    {
        // With a single view type, any recycled row may be handed to any position, so getView must
        // reset every view it touches.
        return 1;
    }

    public int getItemViewType(int position)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent.
            convertView = inflater.inflate(getLayoutResId(), parent, false);
        }

        final ExtrasProvider item = (ExtrasProvider)getItem(position);
        // Tags the row with its item so code that holds only the view can read the item back. The
        // tag is null when getItem returns null.
        convertView.setTag(getItem(position));

        // Items without text values leave the text views as a recycled row last set them.
        if (item instanceof TextValuesProvider) {
            TextValuesProvider textItem = (TextValuesProvider)item;

            // Values are keyed by the platform ids android.R.id.title, text1 and text2, while the
            // views are found by the app's own IdRes ids.
            String title = textItem.getValues().get(android.R.id.title);
            TextView titleView = (TextView)convertView.findViewById(IdRes.title);

            // A null value hides the view so a recycled row cannot show another item's text. A
            // layout lacking the view is skipped.
            if (title != null && titleView != null) {
                setTextOrLinks(titleView, title);
                titleView.setVisibility(View.VISIBLE);
            }
            else if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }

            String text1 = textItem.getValues().get(android.R.id.text1);
            TextView text1View = (TextView)convertView.findViewById(IdRes.text1);

            if (text1 != null && text1View != null) {
                setTextOrLinks(text1View, text1);
                text1View.setVisibility(View.VISIBLE);
            }
            else if (text1View != null) {
                text1View.setVisibility(View.GONE);
            }

            String text2 = textItem.getValues().get(android.R.id.text2);
            TextView text2View = (TextView)convertView.findViewById(IdRes.text2);

            if (text2 != null && text2View != null) {
                setTextOrLinks(text2View, text2);
                text2View.setVisibility(View.VISIBLE);
            }
            else if (text2View != null) {
                text2View.setVisibility(View.GONE);
            }
        }

        // activity instanceof Activity is false only when activity is null.
        if (item instanceof ExtrasHolder && activity instanceof Activity) {
            ImageView menuButton = (ImageView) convertView.findViewById(IdRes.menu_button);

            if (menuButton != null) {
                menuButton.setVisibility(View.VISIBLE);
                // A new listener on every bind carries this row's current position, so a recycled
                // button never opens the menu for an old position.
                ViewUtils.setClickListener(menuButton, new ListItemMenuListener(this, position));
            }
        }
        else {
            // Rows without extras hide the button so that a recycled row cannot keep it visible.
            View menuButton = convertView.findViewById(IdRes.menu_button);

            if (menuButton != null) {
                menuButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    protected final void showItemMenu(final View rowView, final int position)
    {
        // Without a song provider no menu opens, and a null result from getSongsAt also opens
        // nothing.
        if (songProvider == null)
        {
            return;
        }
        ArrayList<ItemInfo> targets = songProvider.getSongsAt(position);

        // The cast requires the host activity to be a MainTabbedActivity, and any other activity
        // throws ClassCastException here.
        if (targets != null) {
            ((MainTabbedActivity)activity).getContextMenuHelper()
            .showContextMenu(new SongPopupCallback(this, rowView, position, targets), rowView);
        }
    }

    public final Context getContext()
    {
        return activity;
    }

    /**
     * Text containing "<a href" is parsed into link spans and made clickable through the span
     * movement method, and anything else is set as plain text. The check is case-sensitive, so
     * text containing "<A HREF" stays plain.
     */
    private void setTextOrLinks(TextView view, String text) {
        if (text.contains("<a href")) {
            view.setText(URLSpanNoUnderline.parseLinks(text));
            LinkUtils.setLinkColor(view);
            view.setMovementMethod(SpanSelectionMovementMethod.getInstance());
            URLSpanNoUnderline.applyLinkStyle(view);
        }
        else {
            view.setText(text);
        }
    }
}
