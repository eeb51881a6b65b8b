/*
 * Deletes the songs chosen in a removal dialog from the device's external audio store on a
 * background thread. Once done it tells the dialog, unless the task was cancelled.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvazo.common.AsyncResult;

import java.util.ArrayList;

	final class RemoveSongsTask extends RemoveSongsDialogTask
	{
		/**
		 * Holds the same list object as the dialog's selectedItems, not a copy.
		 */
		private ArrayList<DialogRemoveSongsFromStorage.Item> mItems;
		
		@Override
		protected final void onPostExecute(Object o)
		{
			 if (!isCancelled() && dialog != null)
			 {
			   dialog.onSongsRemoved();
			 }
		}
	
		@Override
		protected final Object doInBackground(Object... params) 
		{
			return deleteSongs();
		}

		public RemoveSongsTask(DialogRemoveSongsFromStorage dialog)
		{
			super(dialog);
			mItems = dialog.selectedItems;
		}

		private AsyncResult<Void> deleteSongs ()
		{
			try {
				int numSongs = mItems.size();
				// An empty selection deletes nothing and still returns a success result.
				if (numSongs > 0) 
				{
					StringBuilder where = new StringBuilder();
					where.append("_id");
					// One id gives "_id = 7", while ids 1, 2 and 3 give "_id IN ( 1, 2, 3 )": the
					// first id is preceded by a space and each later one by a comma.
					if (numSongs == 1) {
						where.append(" = ");
						where.append(mItems.get(0).id);
					} 
					else 
					{
						where.append(" IN (");
						for (int i = 0; i < numSongs; i++) 
						{
							if (i > 0)
								where.append(", ");
							else 
							{
								where.append(" ");
							}
							where.append(mItems.get(i).id);
						}
						where.append(" )");
					}
	
					ContentResolver resolver = context.getContentResolver();
					resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
	
					// Notify the media database that files have been deleted
					Uri contentUri = Uri.parse("content://media");
					// Sent after the delete so that observers registered on the media provider's
					// root uri hear of it.
					resolver.notifyChange(contentUri, null);
				}
			}
			 
			 catch (Exception e) 
			 {
			   // Any exception, including one from the delete, is returned inside the result
			   // instead of being thrown.
			   return new AsyncResult<Void>(e);
			 }
			return new AsyncResult<Void>((Void) null);
		}
	};
