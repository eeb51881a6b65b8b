/*
 * Handles taps on the post result rows, switching on the row id. Ids 0 and 1 set the fragment's
 * shareType and call shareImageIfReady; id 2 builds a filtered, ordered chooser of text-sharing
 * apps for the link; id 3 copies the link to the clipboard. Copying always logs an event and shows
 * a toast, while sharing logs an event only when some app can receive it and shows a toast
 * otherwise.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelvazo.lyricplayer.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Click listener for the most of rows in the list
 */
final class ShareTargetClickListener implements AdapterView.OnItemClickListener {
    
    final PostResultFragment fragment;

    ShareTargetClickListener(final PostResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        // The adapter id, not the position, selects the action.
        switch((int) id) {
            case 0:
                // Instagram
                this.fragment.shareType = PostResultFragment.ShareType.INSTAGRAM;
                this.fragment.shareImageIfReady();
                break;
            case 1:
                // Pinterest
                this.fragment.shareType = PostResultFragment.ShareType.PINTEREST;
                this.fragment.shareImageIfReady();
                break;
            case 2:
                // Share Link
                Intent actionIntent = new Intent(Intent.ACTION_SEND);
                actionIntent.setType("text/plain");

                // Always show the dialog, never a default application with the
                // action.
                List<ResolveInfo> activities = this.fragment.getActivity().getPackageManager()
                        .queryIntentActivities(actionIntent, 0);

                // Filter out excluded packages and our own application
                for (int i = activities.size() - 1; i >= 0; i--) {
                    String packageName = activities.get(i).activityInfo.packageName;
                    boolean found = false;
                    for (String pkg : PostResultFragment.SHARE_PACKAGES_SECONDARY) {
                        if (pkg.equals(packageName)) {
                            found = true;
                            break;
                        }
                    }
                    // Every package starting with com.pelvazo is removed, along with the
                    // secondary list.
                    if (!found && packageName.startsWith("com.pelvazo")) {
                        found = true;
                    }
                    if (found) {
                        activities.remove(i);
                    }
                }

                // Build the content of the intent
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                // One base intent carries the subject and the text, which is the body, a space and
                // the share URL; each target gets its own copy with the package set.
                Intent intent = new Intent(actionIntent);
                intent.putExtra(Intent.EXTRA_SUBJECT, this.fragment.subject);
                intent.putExtra(Intent.EXTRA_TEXT, this.fragment.body + " " + this.fragment.shareUrl);
                intent.putExtra(Intent.EXTRA_SUBJECT, this.fragment.subject);

                // Add the preferred targets in the preferred order
                for (String pkg : PostResultFragment.SHARE_PACKAGES_PRIMARY) {
                    int activitySize = activities.size();
                    int i;
                    for (i = 0; i < activitySize; i++) {
                        if (pkg.equals(activities.get(i).activityInfo.packageName)) {
                            break;
                        }
                    }
                    if (i >= activitySize) {
                        break; // Stop at the first missing package
                    }
                    Intent newIntent = new Intent(intent);
                    newIntent.setPackage(pkg);
                    targetedShareIntents.add(newIntent);

                    // Removing the match keeps it from being added a second time by the loop
                    // below.
                    activities.remove(i);
                }

                for (final ResolveInfo resolveInfo : activities) {
                    Intent newIntent = new Intent(intent);
                    newIntent.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(newIntent);
                }

                // Every matching app may have been filtered out, which leaves this list empty.
                if (targetedShareIntents.isEmpty()) {
                    // No share options found
                    Toast.makeText(this.fragment.getActivity(),
                            R.string.no_applications_for_action, Toast.LENGTH_LONG).show();
                } else {
                    this.fragment.getAnalytics().trackEvent(this.fragment.getScreenName(), "Share Link", "",
                            0);

                    // The last targeted intent becomes the chooser's main intent and the rest
                    // become initial intents, e.g. three targets give one main intent and two
                    // initial ones.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents
                            .size() - 1), this.fragment.getString(R.string.share_via));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[0]));

                    this.fragment.startActivity(chooserIntent);
                }
                break;
            case 3:
                // Copy Link
                try {
                    this.fragment.getAnalytics().trackEvent(this.fragment.getScreenName(), "Copy Link", "", 0);

                    // Set clipboard label and text using the new ICS API
                    Class<?> clibboardManagerClass = Class.forName("android.content.ClipboardManager");
                    Class<?> clipDataClass = Class.forName("android.content.ClipData");
                    Method setPrimaryClipMethod = clibboardManagerClass.getMethod("setPrimaryClip",
                            clipDataClass);

                    Method newPlainTextMethod = clipDataClass.getMethod("newPlainText",
                            new Class<?>[] { CharSequence.class, CharSequence.class });
                    Object clipData = newPlainTextMethod.invoke(clipDataClass, this.fragment.subject,
                            this.fragment.shareUrl);
                    Object clipboardManager = this.fragment.getActivity().getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    setPrimaryClipMethod.invoke(clipboardManager, clipData);
                } catch (Exception ex) {
                    // Set clipboard text using the old API
                    ClipboardManager clipboardManager = (ClipboardManager) this.fragment.getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // On this path only the URL is copied, with no label.
                    clipboardManager.setText(this.fragment.shareUrl);
                }

                // The toast is shown after either clipboard path.
                Toast.makeText(this.fragment.getActivity(), R.string.link_copied, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
