/*
 * Shows the outcome of a finished post and offers further sharing. setShareArguments fills the
 * arguments Bundle that onActivityCreated later reads, so it has to run before the fragment's
 * activity is created. If an image path is given, a WatermarkTask starts right away.
 * shareImageIfReady sends the image only once onWatermarkFinished has set watermarked and a share
 * target has set shareType, so it can be called after either event. A header names the networks
 * posted to, and the list below it offers app-specific and generic share targets.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.lyricplayer.android.adapters.AdapterEntry;
import com.pelvazo.lyricplayer.android.adapters.DelegatingAdapter;
import com.pelvazo.lyricplayer.android.adapters.ViewFactory;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostResultFragment extends AbsFragment implements ReadyCheck {

	static final String[] SHARE_PACKAGES_PRIMARY = new String[] {
			"com.facebook.katana", "com.instagram.android",
			"com.pinterest", "com.google.android.apps.plus", "com.tumblr" };

	static final String[] SHARE_PACKAGES_SECONDARY = new String[] {
			"com.twitter.android", "com.android.bluetooth" };

	/**
	 * Networks the post went to; null when the arguments lack the key.
	 */
	private List<String> networks;
	String subject;
	String body;
	/**
	 * Built in onActivityCreated from a fixed base address plus twobbleId.
	 */
	String shareUrl;
	private String twobbleId;
	private String imagePath;

	/**
	 * Non-null only while watermarking runs; cleared by onWatermarkFinished or onDestroyView.
	 */
	WatermarkTask imageTask;
	/**
	 * Target picked for the image share; while it is null, shareImageIfReady does nothing.
	 */
	PostResultFragment.ShareType shareType;
	boolean watermarked;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Layouts.post_result, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(StringResources.congratulations);
		final Bundle args = getArguments();
		this.networks = args.getStringArrayList("key_networks");
		this.subject = args.getString("key_subject");
		this.body = args.getString("key_body");
		this.twobbleId = args.getString("key_twobble_id");
		shareUrl = "http://www.lyrics-app.example/shares/" + twobbleId;
		imagePath = args.getString("key_image_path");

		new StringBuilder("PostResultFragment::onActivityCreated: imagePath = ")
				.append(imagePath);

		if (imagePath != null) {
			if (imagePath.startsWith("file")) {
				imagePath = Uri.parse(imagePath).getPath();
			}
			// Started at once, so the watermark may be ready before the user picks a target.
			this.imageTask = new WatermarkTask(this, imagePath);
			imageTask.execute();
		}

		// send to info header
		View header = getLayoutInflater(null).inflate(
				Layouts.post_results_header_list_item, null);
		TextView networksMsg = (TextView) header
				.findViewById(IdRes.networks_msg);
		// "pelvazo" is dropped so the message names only external networks. If nothing else is
		// left, the message says "sent to pelvazo". Past two networks, only the first two are
		// named.
		if (networks != null)
			networks.remove("pelvazo");
		// With networks ["pelvazo", "facebook", "twitter"], the removal leaves two, and the
		// message names Facebook and Twitter.
		String msg = null;
		if (networks == null || networks.isEmpty()) {
			msg = getString(StringResources.sent_to_pelvazo);
		} else if (networks.size() == 1) {
			msg = getString(StringResources.sent_to_networks_1,
					formatNetworkName(networks.get(0)));
		} else {
			msg = getString(StringResources.sent_to_networks_2,
					formatNetworkName(networks.get(0)), formatNetworkName(networks.get(1)));
		}
		if (!TextUtils.isEmpty(msg)) {
			networksMsg.setText(msg);
			networksMsg.setVisibility(View.VISIBLE);
		} else {
			networksMsg.setVisibility(View.GONE);
		}

		// share menu list
		final ListView listView = (ListView) findView(IdRes.list_view);
		// The header is not selectable and takes list position 0, which moves every share entry
		// down by one.
		listView.addHeaderView(header, null, false);
		final DelegatingAdapter adapter = new DelegatingAdapter(itemListener);
		// Instagram and Pinterest are offered only with an image and only when that app is
		// installed; Facebook, MMS and Other are always listed, in this order.
		if (imagePath != null) {
			if (AndroidUtils.isPackageInstalled(getActivity(),
					"com.instagram.android")) {
				adapter.addEntry(new AdapterEntry(SHARE_INSTAGRAM));
			}
			if (AndroidUtils.isPackageInstalled(getActivity(),
					"com.pinterest")) {
				adapter.addEntry(new AdapterEntry(SHARE_PINTEREST));
			}
		}
		adapter.addEntry(new AdapterEntry(SHARE_FACEBOOK));
		adapter.addEntry(new AdapterEntry(SHARE_MMS));
		adapter.addEntry(new AdapterEntry(SHARE_OTHER));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShareTargetClickListener(this));

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a running watermark and drops the reference along with the view.
		if (imageTask != null) {
			imageTask.cancel();
			imageTask = null;
		}
	}

	/**
	 * Capitalises the first 'f' and the first 't' in the name, e.g. "facebook" becomes "Facebook"
	 * and "twitter" becomes "Twitter".
	 */
	private static String formatNetworkName(String name) {
		return name.replaceFirst("f", "F").replaceFirst("t", "T");
	}

	/**
	 * Ids of the share list entries, handed to AdapterEntry.
	 */
	static final int SHARE_INSTAGRAM = 0;
	static final int SHARE_PINTEREST = 1;
	static final int SHARE_FACEBOOK = 2;
	static final int SHARE_MMS = 3;
	static final int SHARE_OTHER = 4;

	/**
	 * Set at construction, before onActivityCreated passes it to the DelegatingAdapter.
	 */
	private ViewFactory itemListener = new ShareItemViewFactory(this);

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.POST_RESULTS;
	}

	/**
	 * The keys written here are the ones onActivityCreated reads; any earlier arguments are
	 * replaced.
	 */
	public final void setShareArguments(ArrayList<String> networks,
			String subject, String body, String twobbleId, String imagePath) {

		Bundle args = new Bundle();
		args.putString("key_twobble_id", twobbleId);
		args.putString("key_image_path", imagePath);
		args.putString("key_subject", subject);
		args.putString("key_body", body);
		args.putStringArrayList("key_networks", networks);
		setArguments(args);
	}

	@Override
	public final void prepareMenu(final com.actionbarsherlock.view.Menu menu) {
		super.prepareMenu(menu);

		menu.findItem(IdRes.menu_now_playing).setVisible(false);
		menu.findItem(IdRes.menu_post).setVisible(false);
	}

	final void deleteImageFile() {
		if (imagePath != null)
			new File(imagePath).delete();
	}

	final void shareImageIfReady() {
		new StringBuilder("PostResultFragment::showImageShareIfReady: watermarked = ")
				.append(watermarked).append(", share type = ").append(shareType)
				.append(", path = ").append(imagePath);
		// Both must hold: watermarked comes from onWatermarkFinished and shareType from the chosen
		// target.
		if (watermarked && shareType != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + imagePath));
			// Instagram and Pinterest get the intent sent straight to their package along with an
			// analytics event; CHOOSER wraps it in the system chooser without an event.
			switch (shareType) {
			case INSTAGRAM:
				intent.setPackage("com.instagram.android");
				getAnalytics().trackEvent("com.instagram.android",
						"External Photo Share", twobbleId, 0L);
				break;
			case PINTEREST:
				intent.setPackage("com.pinterest");
				getAnalytics().trackEvent("com.pinterest",
						"External Photo Share", twobbleId, 0L);
				break;
			case CHOOSER:
				intent = Intent.createChooser(intent,
						getString(StringResources.share_via));
				break;
			default:
				break;
			}
			startActivity(intent);
		}
	}

	// the watermarked image is ready: drop the task and share if a target was picked
	static void onWatermarkFinished(PostResultFragment fragment) {
		fragment.imageTask = null;
		// Set before shareImageIfReady runs, since that method checks this flag.
		fragment.watermarked = true;
		fragment.shareImageIfReady();
	}

	@Override
	public final String getTitle(boolean shortForm) {
		return getString(StringResources.congratulations);
	}

	/**
	 * Each call deletes the image file and reports not ready.
	 */
	@Override
	public final boolean isReady() {
		deleteImageFile();
		return false;
	}

/**
 * INSTAGRAM and PINTEREST each target one app; CHOOSER lets the user pick.
 */
enum ShareType {
	INSTAGRAM, PINTEREST, CHOOSER
}
}
