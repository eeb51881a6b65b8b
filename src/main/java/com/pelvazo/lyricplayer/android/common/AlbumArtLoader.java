package com.pelvazo.lyricplayer.android.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.util.BitmapUtil;

import entagged.audioformats.AudioFile;
import entagged.audioformats.a_2;
import entagged.audioformats.b.a.a.a;
import entagged.audioformats.b_2;
import entagged.audioformats.d_2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;

/**
 * Reads artwork embedded in a track's audio file through the entagged tag library.
 */
public final class AlbumArtLoader {

	private static final a_2 audioFileFactory;
	
	static {
		audioFileFactory = new a_2();
	}
	
	/**
	 * Returns null when the track has no MediaStore row, the path is empty, the factory rejects
	 * the file, no artwork is found, or decoding fails.
	 */
	public static Bitmap getAlbumArt(Context context, int trackId, int imageViewWidth, int imageViewHeight) {
		final String path = getMediaPath(context, trackId);
		return decodeScaledArt(path, imageViewWidth, imageViewHeight);	
	}
	
    private static Bitmap decodeScaledArt(String path,int newWidth,int newHeight){
        Bitmap bitmap = null;
        
        if (!TextUtils.isEmpty(path)) {
        	final File file = new File(path);
        	
        	// Files the factory does not accept are rejected before any tag parsing.
        	if (!audioFileFactory.accept(file)) {
        		return null;
        	}
        	
        	final a art = findArtwork(path);
        	if ((art != null) && !art.e()) {
        		try {
		            final BitmapFactory.Options optionsD = new BitmapFactory.Options();
		            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
		            optionsD.inPreferredConfig = Bitmap.Config.RGB_565;
		            optionsD.inDither=true;
		            // The first pass reads only the bounds, so calculateInSampleSize can choose
		            // the subsampling. Each pass wraps the bytes in a new stream because the first
		            // pass consumes its own.
		            optionsD.inJustDecodeBounds= true;
		            BitmapFactory.decodeStream(new BufferedInputStream((new ByteArrayInputStream(art.g()))),null,optionsD);
					
		            BitmapUtil.calculateInSampleSize(optionsD, newWidth, newHeight);
		            optionsD.inJustDecodeBounds = false;
	        		bitmap = BitmapFactory.decodeStream(new BufferedInputStream((new ByteArrayInputStream(art.g()))), null, optionsD);
		            // Scales to exactly the requested size without keeping the aspect ratio, so
		            // 300x300 art in a 64x48 view is stretched. A failed decode ends in the catch,
		            // and null is returned.
		            bitmap = Bitmap.createScaledBitmap(bitmap,newWidth,newHeight, true);
        		} catch (Exception e) {
		        }
        	}
           
        }
        
        return bitmap;
    }
    
    private static a findArtwork(final String filePath) {
        final d_2 tag=readAudioFile(filePath);
        if(tag!=null){
        	// Returns the first field of type a. Any later ones are ignored.
        	for (Iterator i = tag.a(); i.hasNext();) {
				entagged.audioformats.a.j f = (entagged.audioformats.a.j) i.next();
				if (f instanceof a) {
					return (a) f;
				}
			}

        }
       return null; 
    }
   
    /** Returns the media path for a given track or null */
    public static String getMediaPath(Context context, int songId) {
        String mediaPath = null;
        // Returns null when the cursor is null or has no row. The cursor is closed in every case.
        final Cursor songCursor = MediaStoreQueries.querySongById(context, songId);
        if (songCursor != null) {
            try {
	            if (songCursor.moveToFirst()) {
	                mediaPath = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
	            }
            } finally {
            	songCursor.close();
            }
        }
        return mediaPath;
    }
    
    private static d_2 readAudioFile(String filename) {
        final File f = new File(filename);
        d_2 tag = null;
        final AudioFile af;

        try {
        	// A failure or null result while opening the file yields null instead of throwing.
        	af = b_2.a(f);
        	if (af == null) {
        		return tag;
        	}
        } catch (Exception ex) {
        	return tag;
        }

        tag = af.b();
        return tag;
    }
}
