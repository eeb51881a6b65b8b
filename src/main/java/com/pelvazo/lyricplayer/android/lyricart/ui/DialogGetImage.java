package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.util.BitmapUtil;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.photo_crop.CropImageCamera;
import com.pelvazo.lyricplayer.android.photo_crop.CropImageGallery3D;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.io.File;

/**
 * Fragment that handles lyric art image pick dialogs
 */
public class DialogGetImage extends AbsDialogFragment implements ResultCallback {
   
   /**
    * States of the dialog fragment
    */
   enum State { 
      /**
       * The ordinal of each constant is what gets saved and restored, so reordering or inserting
       * constants changes the meaning of saved state. A null state is saved as 0, which reads back
       * as INITIAL.
       */
      INITIAL,
      IMAGE_SOURCE,
      IMAGE,
      CROP,
      LOADING_IMAGE,
      DONE 
   };
   
   
   private boolean crop;
   private boolean returnImage;
   private ContextSong song;
   private boolean gotoPost;
   
   // state restored fields
   private State state;
   private String uri;
   private String cameraUri;
   private String cropUri;
   private Bitmap thumbnail;
   
   private static final String KEY_GOTO_POST = DialogGetImage.class.getCanonicalName() + ".goto_post";
   
   private static final String KEY_RETURN_IMAGE = DialogGetImage.class.getCanonicalName() + ".return_image";
   
   private static final String KEY_SONG = DialogGetImage.class.getCanonicalName() + ".song";
   
   private static final String KEY_CROP = DialogGetImage.class.getCanonicalName() + ".crop";
   
   private static final String KEY_URI = DialogGetImage.class.getCanonicalName() + ".uri";
   
   private static final String KEY_IMAGE = DialogGetImage.class.getCanonicalName() + ".image";
   
   private static final String KEY_STATE = DialogGetImage.class.getCanonicalName() + ".state";
   
   private static final String KEY_IMAGE_CAMERA_URI = DialogGetImage.class.getCanonicalName() + ".image_camera_uri";
   
   private static final String KEY_IMAGE_CROP_URI = DialogGetImage.class.getCanonicalName() + ".image_crop_uri";
   
   /**
    * Configures the dialog to hand back the image uri
    * 
    * @param useCrop flag to use crop after image is selected
    */
   public final void startWithCrop(boolean useCrop) {
      putArguments(useCrop, false);
   }
   
   /**
    * Configures the dialog to crop the image and hand back the bitmap
    */
   public final void startForCroppedBitmap() {
      putArguments(true, true);
   }
   
   private void putArguments(boolean useCrop, boolean returnImage) {
      Bundle args = new Bundle();
      args.putBoolean(KEY_GOTO_POST, false);
      args.putSerializable(KEY_SONG, null);
      args.putBoolean(KEY_CROP, useCrop);
      args.putBoolean(KEY_RETURN_IMAGE, returnImage);
      setArguments(args);
   }
   
   /**
    * Both getters return null for a null bundle or a missing key.
    */
   public static String getUriArgument(Bundle b) {
      return b != null ? b.getString(KEY_URI) : null;
   }
   
   public static Bitmap getImageArgument(Bundle b) {
      return b != null ? (Bitmap)b.getParcelable(KEY_IMAGE) : null;
   }
   
   @Override
   public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
      return null;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      Bundle args = getArguments();
      gotoPost = args.getBoolean(KEY_GOTO_POST);
      // A bitmap is returned only when a result is sent back; with gotoPost the uri goes to the
      // composer instead.
      returnImage = !gotoPost && args.getBoolean(KEY_RETURN_IMAGE);
      song = (ContextSong)args.getSerializable(KEY_SONG);
      
      // prepare initial values
      state = State.INITIAL;
      uri = null;
      cameraUri = null;
      cropUri = null;
      
      // restore saved instance, if available
      if( savedInstanceState != null ) {
         state = State.values()[savedInstanceState.getInt(KEY_STATE)];
         uri = savedInstanceState.getString(KEY_URI);
         cameraUri = savedInstanceState.getString(KEY_IMAGE_CAMERA_URI);
         cropUri = savedInstanceState.getString(KEY_IMAGE_CROP_URI);
         // After recreation the saved crop flag wins over the arguments.
         crop = savedInstanceState.getBoolean(KEY_CROP);
      }
      else {
         crop = args.getBoolean(KEY_CROP);
      }
      
      setStyle(2, 0);
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(Layouts.lyricart_getimage, container, false);
   }
   
   @Override
   public void onResume() {
      super.onResume();
      
      // if we don't have camera - go straight to gallery picker
      if( state == State.INITIAL ) {
         PackageManager pm = getActivity().getApplicationContext().getPackageManager();
         boolean hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
         if( hasCamera ) {
            // show chooser dialog
            state = State.IMAGE_SOURCE;
            // The choice comes back through onResult with RESULT_IMAGE_SOURCE.
            getPagerController().showForResult(new DialogImageSource(), this, RESULT_IMAGE_SOURCE);
         }
         else {
            // have no camera - go straight to picker
            if( !startImageSource(ImageSource.GALLERY) ) {
               // gallery failed to start
               state = State.DONE;
            }
         }
      }
      
      // check for CROP state, if set go there if possible
      if( state == State.CROP ) {
         // Reached when a crop was requested while paused, or when a CROP state was restored.
         if( !startCrop() ) {
            // crop failed to start
            state = State.DONE;
            // without a crop there is no bitmap to hand back
            if( returnImage )
               uri = null;
         }
      }
      
      // once all has been done - send result and exit
      if( state == State.DONE )
         finishWithResult();
   }

   @Override
   public void onSaveInstanceState(Bundle instance) {
      // save state and the image path obtained so far
      super.onSaveInstanceState(instance);
      instance.putInt(KEY_STATE, state != null ? state.ordinal() : 0);
      instance.putString(KEY_URI, uri);
      instance.putString(KEY_IMAGE_CAMERA_URI, cameraUri);
      instance.putString(KEY_IMAGE_CROP_URI, cropUri);
      instance.putBoolean(KEY_CROP, crop);
   }

   /**
    * Shares the value 1 with RESULT_GALLERY, but this code arrives through onResult while the
    * gallery code arrives through onActivityResult, so the two never meet.
    */
   private static final int RESULT_IMAGE_SOURCE = 1;

   @Override
   public final void onResult(int request, int code, Bundle result) {
      boolean close = true;
      
      // A cancel, a missing bundle or a null source falls through to finishWithResult, which
      // reports cancel if no uri has been obtained.
      if( request == RESULT_IMAGE_SOURCE && code == Activity.RESULT_OK && result != null ) {
         ImageSource source = DialogImageSource.getSourceArgument(result);
         if( source != null ) {
            // source returned and is not null
            close = !startImageSource(source);
         }
      }
      
      // close if failed to start next image picker dialog
      if( close )
         finishWithResult();
   }
   
   // Request codes for other activities
   private static final int RESULT_GALLERY = 1;
   private static final int RESULT_CAMERA = 2;
   private static final int RESULT_CROP = 3;
   
   
   @Override
   public void onActivityResult(int request, int code, Intent result)
   {
      // set when the request is one of ours
      boolean close = false;
      
      // trace message, not printed
      new StringBuilder("DialogGetImage::onActivityResult: req=").append(request).append(" code=").append(code);
      
      if( request == RESULT_GALLERY ) {
         // return from gallery selection activity
         if( code != Activity.RESULT_CANCELED && result != null ) {
            // obtain new image
            Uri u = result.getData();
            if( u != null ) {
               uri = u.toString();
               // trace message, not printed
               new StringBuilder("DialogGetImage::onActivityResult: uri[").append(uri).append("]");
            }
         }
         
         close = true;
      }
      else if( request == RESULT_CAMERA ) {
         // return from camera activity
         if( code != Activity.RESULT_CANCELED && !TextUtils.isEmpty(cameraUri) )
            uri = cameraUri;
         
         close = true;
      }
      else if( request == RESULT_CROP ) {
         // return from crop activity
         state = State.DONE;
         if( code == Activity.RESULT_CANCELED )
            uri = null;
         else if( !TextUtils.isEmpty(cropUri) ) {
            // obtained cropped image - remember just the crop output uri
            if( cameraUri != null ) {
               // Only the cropped copy is kept, so the temporary capture file from the camera is
               // removed.
               new File(Uri.parse(cameraUri).getPath()).delete();
               cameraUri = null;
            }
            uri = cropUri;
            
            // we may need to convey the bitmap in result - load it while we are here
            if( returnImage ) {
               // load bitmap to convey to caller
               try {
                  // A decode failure clears the uri, so the caller gets RESULT_CANCELED rather
                  // than a null bitmap.
                  thumbnail = BitmapUtil.decodeFile(Uri.parse(uri).getPath());
               }
               catch( Throwable t ) {
                  thumbnail = null;
               }
               if( thumbnail == null )
                  uri = null;
            }
         }

         close = true;
      }
      
      // uri is empty when the picker was cancelled or returned nothing, which finishes with
      // RESULT_CANCELED.
      if( close ) {
         // start crop if needed and can - else finish
         if( !crop || state == State.DONE || TextUtils.isEmpty(uri) )
            finishWithResult();
         else
            startCrop();
      }
      else {
         // not our request - let the base class handle it
         super.onActivityResult(request, code, result);
      }
   }

   /**
    * Attempt to start cropping
    */
   private boolean startCrop() {
      // CROP is recorded before the resume check, so a crop requested while paused is retried from
      // onResume, which sees the CROP state.
      state = State.CROP;
      
      if( !this.isResumed() )
         return false;
      
      // check for external storage availability
      if( !AndroidUtils.isExternalStorageAvailable(true) ) {
         // something is not right, return in failure
         Toast.makeText(getActivity(), StringResources.no_music_to_paly_card_error, Toast.LENGTH_LONG).show();
         return false;
      }
      
      String cropImagePath = new LyricArt().createTempImagePath();
      if( !TextUtils.isEmpty(cropImagePath) ) {
         Uri uriToCrop = Uri.fromFile(new File(cropImagePath));
         cropUri = uriToCrop.toString();
         Intent intent = null;
         // API levels below 10 use CropImageCamera and the rest use CropImageGallery3D; both
         // receive the same extras.
         if( Build.VERSION.SDK_INT < 10 )
            intent = new Intent(getActivity(), CropImageCamera.class);
         else
            intent = new Intent(getActivity(), CropImageGallery3D.class);
         intent.setDataAndType(Uri.parse(uri), "image/*");
         // aspectX and aspectY of 1 ask for a square crop.
         intent.putExtra("aspectX", 1);
         intent.putExtra("aspectY", 1);
         intent.putExtra("noFaceDetection", true);
         intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
         intent.putExtra("output", uriToCrop);
         intent.setAction("com.android.camera.action.CROP");
         
         // A start failure, such as no activity for the intent, returns false; when called from
         // onResume the dialog is then marked DONE.
         try {
            startActivityForResult(intent, RESULT_CROP);
         }
         catch( Exception e ) {
            return false;
         }
         
         return true;
      }
      else {
         // no place for the crop output, return in failure
         return false;
      }
   }
   

   /**
    * Starts the activity to show image picker dialog with appropriate options
    * @return true if picker started successfully
    */
   private boolean startImageSource(ImageSource src) {
      boolean ret = false;
      // trace message, not printed
      new StringBuilder("DialogGetImage::startGettingImageUi: src=").append(src);

      if( src != null ) {
         // check for external storage availability
         if( !AndroidUtils.isExternalStorageAvailable(true) ) {
            // something is not right, show message and exit
            Toast
               .makeText(getActivity(), StringResources.no_music_to_paly_card_error, Toast.LENGTH_LONG)
               .show();
         }
         else {
            Intent intent = null;
            int request = 0;
            // Cleared so a capture path from an earlier attempt is never taken as this attempt's
            // output.
            cameraUri = null;
   
            switch( src ) {
            case CAMERA:
               // starting camera
               request = RESULT_CAMERA;
               Intent captureIntent = new Intent();
               captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
               // prepare output images
               String tempImage = new LyricArt().createTempImagePath();
               // Without a temp path the capture intent is dropped, intent stays null and the
               // method returns false.
               if( !TextUtils.isEmpty(tempImage) ) {
                  // can prepare files for temp uris
                  Uri u = Uri.fromFile(new File(tempImage));
                  cameraUri = u.toString();
                  captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                  intent = captureIntent;
               }
               break;
            case GALLERY:
               // starting image picker
               request = RESULT_GALLERY;
               intent = new Intent();
               intent.setType("image/*");
               intent.setAction(Intent.ACTION_GET_CONTENT);
               break;
            }
   
            if( intent != null ) {
               try {
                  startActivityForResult(intent, request);
                  ret = true;
                  // IMAGE is set only once the activity has actually started; on failure the state
                  // is left for the caller to decide.
                  state = State.IMAGE;
               }
               catch( Exception e ) {
                  // trace message, not printed
                  new StringBuilder("DialogGetImage::startGettingImageUi: starting [").append(src)
                     .append("] UI failed");
               }
            }
         }
      }
      
      return ret;
   }

   private void finishWithResult() {
      // DONE is set before the resume check. When not resumed nothing is sent, and the next
      // onResume sees DONE and calls here again.
      state = State.DONE;
      
      // can shut down only while resumed
      if( isResumed() ) {
         // An empty uri means nothing was picked, so the caller gets RESULT_CANCELED with no
         // bundle.
         if( TextUtils.isEmpty(uri) ) {
            sendResultCode(Activity.RESULT_CANCELED);
            removeFromPager();
         }
         else if( !gotoPost ) {
            Bundle result = new Bundle();
            // The bundle holds either the uri under KEY_URI or the bitmap under KEY_IMAGE, never
            // both; read it with the matching getter.
            if( !returnImage ) {
               // fill out result bundle
               result.putString(KEY_URI, uri);
            }
            else {
               result.putParcelable(KEY_IMAGE, thumbnail);
            }

            // send result back
            sendResult(Activity.RESULT_OK, result);
            removeFromPager();
         }
         else {
            // shut down and go to a new composer
            removeFromPager();
            LyricArt art = new LyricArt();
            art.setSong(song);
            art.setArtUri(uri);
            LyricArtComposer.showFor(getPagerController(), null, 0, art, true);
         }
      }
   }
}
