/*
 * Mutable holder for a share being composed; it starts with an empty network list and the PHOTO
 * upload feature, and owner links it to its fragment.
 */
package com.pelvazo.lyricplayer.android.community.external;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.task.UploadImageTask;

import java.util.ArrayList;

final class PostDraft {
	final PostFragment owner;
	ArrayList<String> networks;
	Song song;
	String title;
	String body;
	String imagePath;
	String twobbleId;
	boolean retrying;
	boolean retried;
	UploadImageTask.UploadImageFeature uploadFeature;

	public PostDraft(PostFragment owner) {
		this.owner = owner;
		this.uploadFeature = UploadImageTask.UploadImageFeature.PHOTO;
		this.networks = new ArrayList<String>();
	}
}
