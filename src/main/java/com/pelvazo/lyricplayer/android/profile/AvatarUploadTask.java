/*
 * Uploads the cropped avatar while the fragment shows a progress dialog. doInBackground describes
 * a fixed crop file and passes it to the inherited uploadAvatar. Afterwards the task either clears
 * the old avatar from the memory and disk caches and unregisters the fragment, or shows an error
 * alert. If the task was cancelled, none of the post-upload steps run.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.app.AlertDialog;

import com.pelvazo.common.StorageDirs;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.APICallErrorEnum;
import com.pelvazo.lyricplayer.resources.StringResources;

final class AvatarUploadTask extends UploadAvatarTask
{
  final EditProfileFragment fragment;
  
  public AvatarUploadTask(EditProfileFragment fragment, PelvaZoProtocol twapi) 
  {
    super(twapi);
    this.fragment = fragment;
  }

  @Override
  protected void onPreExecute() 
  {
    super.onPreExecute();
    // Shown before the upload starts; onPostExecute dismisses it.
    this.fragment.showProgressDialog(StringResources.uploading_avatar);
  }

  @Override
  protected APICallErrorEnum doInBackground(android.content.Intent... params)
  {
    // The upload always reads this one crop file under the storage base directory, with
    // orientation (count) set to 0.
    String avatarUri = StorageDirs.baseDir + "share-crop.jpg";
    MediaStoreUtils.BitmapInfo info = new MediaStoreUtils.BitmapInfo();
    info.label = avatarUri;
    info.count = 0;
    new StringBuilder("Avatar URI string is ").append(info);
    return uploadAvatar(info);
  }

  @Override
  protected void onPostExecute(APICallErrorEnum objectResult) 
  {
    APICallErrorEnum result = objectResult;
    // When cancelled, nothing below runs: the progress dialog is not dismissed here and no alert
    // appears.
    if(!isCancelled())
    {
      // Other tasks are cancelled and the dialog dismissed before either outcome is handled.
      fragment.cancelTasks();
      fragment.dismissProgressDialog();
      if(result == APICallErrorEnum.NO_ERROR)
      {
        // erase our existing avatar from the cache so we see it immediately 
        PelvaZoProtocol twapi = getSession();
        // Each of the three sizes is cleared in turn.
        cacheAvatar(twapi, AvatarSize.SMALL);
        cacheAvatar(twapi, AvatarSize.MEDIUM);
        cacheAvatar(twapi, AvatarSize.LARGE);
        fragment.unregisterFromPager();
      }
      else
      {
        // The generic upload message is used unless the result is ERROR_IMAGE_TOO_BIG, the only
        // error given its own text.
        int msgId = StringResources.error_uploading_avatar;
        switch(result)
        {
          case ERROR_IMAGE_TOO_BIG: msgId = StringResources.error_image_too_big; break;
        }
        
        // The alert has a single OK button with no listener, so it only closes the alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        AlertDialog alert = builder.setTitle(StringResources.pelvazo)
                                   .setMessage(msgId)
                                   .setPositiveButton(StringResources.ok, null)
                                   .create();
        alert.show();
      }
    }    
  }

  // remove the cached bitmap and the cached file of the avatar in this size
  private void cacheAvatar(PelvaZoProtocol twapi, AvatarSize size)
  {
    // The memory entry comes from the profile's user id, while the disk entry below uses a URL
    // built from the session's own id.
    String url = twapi.getAvatarUrl(this.fragment.listenerProfile.getUserId(), size);
    
    BitmapCache cache = ((MainTabbedActivity) this.fragment.getActivity()).getCacheManager().getBitmapMemoryCache();
    // The memory cache is keyed by the URL hash of a BitmapRequest of type AVATAR_MY, so an
    // equivalent request is built only to compute that key.
    cache.remove(BitmapCache.BitmapType.AVATAR_MY, new BitmapRequest(url, BitmapCache.BitmapType.AVATAR_MY, 0L, null).getUrlHash());
    ((MainTabbedActivity) this.fragment.getActivity()).getCacheManager().getStorageCache().delete(twapi.getAvatarUrl(twapi.getUuid(), size));
  }

}
