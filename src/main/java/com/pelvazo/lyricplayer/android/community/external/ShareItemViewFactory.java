/*
 * Builds the post result list rows by position: four text rows with a right icon for Instagram,
 * Pinterest, share link and copy link, then a Done row. The row numbers match the cases handled by
 * ShareTargetClickListener, and the Done row gets a DoneClickListener bound to this factory's
 * fragment.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.adapters.ViewFactory;

final class ShareItemViewFactory implements ViewFactory {

    final PostResultFragment fragment;

    ShareItemViewFactory(final PostResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View createView(final View recycleView, final int position) {
        ImageView rightIcon = null;
        TextView titleView = null;
        View out = null;
        // Positions 0 to 3 share one layout, inflated anew on every call without using
        // recycleView; the switch below relies on titleView and rightIcon being set for exactly
        // these positions.
        if (position == 0 || 1 == position || 2 == position || 3 == position) {
            out = this.fragment.getLayoutInflater(null).inflate(R.layout.standard_list_item_text_dark, null);
            titleView = (TextView) out.findViewById(R.id.title);
            titleView.setVisibility(View.VISIBLE);
            rightIcon = (ImageView) out.findViewById(R.id.right_icon);
            rightIcon.setVisibility(View.VISIBLE);
        }

        switch (position) {
            case 0:
                titleView.setText(R.string.share_lyric_art_on_instagram);
                // The icon is taken from the installed app with this package name.
                rightIcon.setImageDrawable(AndroidUtils.getAppIcon(this.fragment.getActivity(),
                        "com.instagram.android"));
                break;
            case 1:
                titleView.setText(R.string.share_lyric_art_on_pinterest);
                rightIcon.setImageDrawable(AndroidUtils.getAppIcon(this.fragment.getActivity(),
                        "com.pinterest"));
                break;
            case 2:
                titleView.setText(this.fragment.getString(R.string.share_link));
                rightIcon.setImageResource(R.drawable.ic_menu_share_holo_dark);
                break;
            case 3:
                titleView.setText(this.fragment.getString(R.string.copy_link));
                final TextView subtextView = (TextView) out.findViewById(R.id.text1);
                // The copy row shows the share URL itself as a subtitle of up to two lines.
                subtextView.setText(this.fragment.shareUrl);
                subtextView.setVisibility(View.VISIBLE);
                subtextView.setMaxLines(2);
                rightIcon.setImageResource(R.drawable.ic_menu_copy_holo_dark);
                break;
            case 4:
                out = this.fragment.getLayoutInflater(null).inflate(R.layout.post_result_done_list_item,
                        null);
                final View doneImageView = out.findViewById(R.id.done);
                ViewUtils.setClickListener(doneImageView, new DoneClickListener(this));
                break;
            // Positions past 4 return null.
            default:
                break;
        }
        return out;
    }
}
