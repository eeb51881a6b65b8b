/*
 * Lets the listener edit their profile from a fixed list of settings: change the avatar, set a
 * personal message or location through dialogs, change the screen name, or log out. The profile
 * being edited is read from saved state or the fragment arguments and is written back to saved
 * state. Changing the avatar is a chain of activity results: row 0 opens an image chooser (request
 * 1), the chosen image is sent to a crop activity (request 3), and the crop result starts an
 * AvatarUploadTask. The dialog runnables, the upload task and the progress-dialog cancel listener
 * all receive this fragment. The task fields are cancelled and cleared on every pause.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvazo.common.StorageDirs;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.twapi.task.AccountTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.common.dialog.MultiFieldDialog;
import com.pelvazo.lyricplayer.android.common.dialog.MultiFieldDialogBuilder;
import com.pelvazo.lyricplayer.android.photo_crop.CropImageCamera;
import com.pelvazo.lyricplayer.android.photo_crop.CropImageGallery3D;
import com.pelvazo.lyricplayer.android.preferences.ChangeScreenNameActivity;
import com.pelvazo.lyricplayer.resources.ArrayResources;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.io.File;
import java.io.IOException;

public class EditProfileFragment extends AbsListFragment {

	/**
	 * Profile under edit; onCreate guarantees it is non-null once creation completes.
	 */
	ListenerProfileInfo listenerProfile;

    /**
     * Work in progress is held here so cancelTasks can stop it; null means nothing is held.
     */
    AvatarUploadTask uploadTask = null;
    ProgressDialog progressDialog = null;

    PersonalMessageUpdateTask saveTask = null;
    AccountTask twapiTask = null;

    /**
     * Created on the first publishProfileResult call and reused after that, with its "profile"
     * entry overwritten each time.
     */
    Bundle resultBundle = null;

	/**
	 * Saved state is checked before the arguments, so a profile kept across recreation wins over
	 * the one first passed in; if neither has one, creation fails with IllegalArgumentException.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (savedInstanceState != null) {
			listenerProfile = savedInstanceState.getParcelable("profile");
		}
		if (listenerProfile == null) {
			if (args != null) {
				listenerProfile = args.getParcelable("profile");
			}
			if (listenerProfile == null) {
				throw new IllegalArgumentException("Surely you don't intend to edit a null profile");
			}
		}
	}

	/**
	 * Every held task is cancelled and dropped on pause, and nothing here restarts it on resume.
	 */
	public void onPause() {
		super.onPause();
		cancelTasks();
	}

	/**
	 * Uses the same "profile" key that onCreate reads back.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("profile", listenerProfile);
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id)  {
        switch(position) {
		case 0:
			// Request code 1 is how onActivityResult recognises the picked image.
			Intent photoPickerIntent = new Intent();
			photoPickerIntent.setType("image/*");
			photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(photoPickerIntent,
					getString(StringResources.select_avatar)), 1);
			break;
		case 1:
			// The field starts empty rather than holding the current message; the runnable is
			// given both this fragment and the dialog.
			MultiFieldDialog personalMessageDialog = new MultiFieldDialog(getActivity());
			new MultiFieldDialogBuilder(personalMessageDialog)
				.addFieldWithValue("personal_message", "")
				.setTitle(StringResources.add_personal_message)
				.setPositiveButton(StringResources.save, new SavePersonalMessageRunnable(this, personalMessageDialog))
				.setNegativeButton(StringResources.cancel, null)
				.show();
			break;
		case 2:
			// Change screen name.
			getPager().attachFragment(new ChangeScreenNameActivity());
			break;
		case 3:
			// Same pattern as the personal message dialog, with an empty "location" field.
			MultiFieldDialog locationDialog = new MultiFieldDialog(getActivity());
			new MultiFieldDialogBuilder(locationDialog)
				.addFieldWithValue("location", "")
				.setTitle(StringResources.edit_location)
				.setPositiveButton(StringResources.save, new SaveLocationRunnable(this, locationDialog))
				.setNegativeButton(StringResources.cancel, null)
				.show();
			break;
		case 4:
		    ((MainTabbedActivity)getActivity()).logOutUser();
		    trackEvent("logout");
			sendCancelResult();
			unregisterFromPager();
			break;
		}
    }

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The array order must stay in step with the case positions in onListItemClick.
		String[] menu = getResources().getStringArray(ArrayResources.edit_profile_options);
		setListAdapter(new ArrayAdapter<String>(getActivity(), Layouts.edit_profile_item,
				IdRes.text, menu));
	}

	@Override
	public final View createRotatedView(LayoutInflater inflater,
			ViewGroup container) {
	    // Unlike a plain inflate for return, this attaches the layout to the container.
	    return inflater.inflate(Layouts.list_activity_light_bg, container, true);
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public final String getTitle(boolean selected) {
		return getString(StringResources.profile_settings);
	}

	/**
	 * Stores a new ListenerProfileInfo built from the given profile, under the key that onCreate
	 * reads.
	 */
	public static Bundle createArguments(ListenerProfileInfo profile) {
		Bundle arguments = new Bundle();
		arguments.putParcelable("profile", new ListenerProfileInfo(profile));
		return arguments;
	}

    /**
     * Each field is nulled after cancelling, so a second call does nothing and a later task starts
     * from an empty field.
     */
    final void cancelTasks() {
        if (saveTask !=  null) {
            saveTask.cancel();
            saveTask = null;
        }
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        if (twapiTask != null) {
            twapiTask.cancel();
            twapiTask = null;
        }
    }

    // Replaces any open progress dialog with a new cancelable one.
    final void showProgressDialog(int messageResId) {
        // Dismissing first keeps at most one progress dialog referenced by the field.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Only the back key can cancel it; EditProfileCancelListener receives that cancel.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(messageResId));
        progressDialog.setOnCancelListener(new EditProfileCancelListener(this));
        progressDialog.show();
    }

    // Hands the edited profile back as the fragment result and updates the cached copy.
    final void publishProfileResult() {
        // Result code 2 carries the edited profile; the profile cache is updated with the same
        // object.
        if (resultBundle == null) {
            resultBundle = new Bundle();
        }
        resultBundle.putParcelable("profile", listenerProfile);
        sendResult(2, resultBundle);
        ((MainTabbedActivity)getActivity()).getCacheManager().getProfileCache().updateProfile(listenerProfile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result for any request goes straight to the superclass, so backing out of
		// the chooser or the cropper changes nothing.
		if (resultCode == Activity.RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

        switch(requestCode) {
		case 1:
			// With no data from the chooser, nothing further happens.
			if (data != null) {
				Uri avatarUri = null;
				switch(requestCode) {
				case 1:
					avatarUri = data.getData();
					break;
				}
				Intent cropAvatarIntent;
				// SDK levels below 10 use CropImageCamera; 10 and above use CropImageGallery3D.
				if (Build.VERSION.SDK_INT < 10) {
				    cropAvatarIntent = new Intent(getActivity(), CropImageCamera.class);
				} else {
				    cropAvatarIntent = new Intent(getActivity(), CropImageGallery3D.class);
				}
				try {
					// The crop output goes to a fixed file under StorageDirs.basePath; its
					// directories are made before the file is created, and an existing file is
					// reused.
					File cropAvatar = new File(StorageDirs.basePath + "share-crop.jpg");
					if (!cropAvatar.exists()) {
					    new File(StorageDirs.basePath).mkdirs();
						cropAvatar.createNewFile();
					}


					cropAvatarIntent.setDataAndType(avatarUri, "image/*");
					// Equal aspect values ask the cropper for a square avatar.
					cropAvatarIntent.putExtra("aspectX", 1);
					cropAvatarIntent.putExtra("aspectY", 1);
					cropAvatarIntent.putExtra("noFaceDetection", true);
					cropAvatarIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					cropAvatarIntent.putExtra("output", Uri.parse("file://" +
							StorageDirs.basePath	+ "share-crop.jpg"));

					cropAvatarIntent.setAction("com.android.camera.action.CROP");
					startActivityForResult(cropAvatarIntent, 3);
				} catch (IOException ioe) {
					// The crop is skipped if its output file can't be created, and the user is told.
					Toast.makeText(getActivity(), StringResources.save_error, Toast.LENGTH_LONG).show();
				}
			}

			break;
		case 3:
			// The cropper's result intent is passed to the upload task.
			if (Activity.RESULT_OK == resultCode) {
				// We got here from the cropper
				uploadTask = new AvatarUploadTask(this, ((MainTabbedActivity)getActivity()).getTwApiClient());
				uploadTask.execute(new Intent[]{data});
			}
			break;
		// Request codes other than 1 and 3 go to the superclass.
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;

		}

    }

    /**
     * Redraws the settings list after a change to the profile.
     */
    static void refreshProfileView(EditProfileFragment fragment) {
        // Invalidating the views makes every visible row redraw.
        fragment.getListView().invalidateViews();
    }

    /**
     * Does nothing when no dialog is held, and clears the field so the next showProgressDialog
     * starts from none.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
