/*
 * Sends the clicked blog name back as an OK result under "key_blog_name_chosen", then removes the
 * picker from the pager.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

final class TumblrBlogClickListener implements DialogInterface.OnClickListener {

	final TumblrBlogPickerDialog dialog;

	TumblrBlogClickListener(TumblrBlogPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The click position indexes blogNames directly, because the list items were built from it
		// in the same order.
		String blogName = this.dialog.blogNames.get(which);

		Bundle data = new Bundle();
		data.putString("key_blog_name_chosen", blogName);
		TumblrBlogPickerDialog.sendChosenBlog(this.dialog, data);
		this.dialog.removeFromPager();
	}
}
