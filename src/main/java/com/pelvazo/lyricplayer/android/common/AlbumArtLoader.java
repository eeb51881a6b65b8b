/*
 * Finds the file behind a MediaStore track id, reads its audio tags and decodes the first embedded
 * picture frame into a bitmap sized for an image view. getAlbumArt runs getMediaPath first and
 * then decodeScaledArt, which relies on findArtwork and readAudioFile to reach the tag. A missing
 * row, a rejected or unreadable file, an absent picture frame and bad image data all end in a null
 * bitmap rather than an exception.
 */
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
import entagged.audioformats.AudioFileFilter;
import entagged.audioformats.AudioFileIO;
import entagged.audioformats.Tag;
import entagged.audioformats.mp3.util.id3frames.ApicId3Frame;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;

public final class AlbumArtLoader {

	/**
	 * Shared filter that decides which files are worth opening for tags; it is created once in the
	 * static block.
	 */
	private static final AudioFileFilter audioFileFactory;
	
	static {
		audioFileFactory = new AudioFileFilter();
	}
	
	/**
	 * Returns null when the track has no path, no readable tag or no non-empty picture frame.
	 */
	public static Bitmap getAlbumArt(Context context, int trackId, int imageViewWidth, int imageViewHeight) {
		final String path = getMediaPath(context, trackId);
		return decodeScaledArt(path, imageViewWidth, imageViewHeight);	
	}
	
    private static Bitmap decodeScaledArt(String path,int newWidth,int newHeight){
        Bitmap bitmap = null;
        
        if (!TextUtils.isEmpty(path)) {
        	final File file = new File(path);
        	
        	// Files the filter rejects return null before any tag parsing is attempted.
        	if (!audioFileFactory.accept(file)) {
        		return null;
        	}
        	
        	final ApicId3Frame art = findArtwork(path);
        	if ((art != null) && !art.isEmpty()) {
        		try {
		            final BitmapFactory.Options optionsD = new BitmapFactory.Options();
		            // RGB_565 stores two bytes per pixel instead of four, which halves the memory
		            // used by the decoded art.
		            optionsD.inPreferredConfig = Bitmap.Config.RGB_565;
		            optionsD.inDither=true;
		            // With inJustDecodeBounds set, this first pass only fills outWidth and
		            // outHeight: no pixels are allocated and decodeStream returns null.
		            optionsD.inJustDecodeBounds= true;
		            BitmapFactory.decodeStream(new BufferedInputStream((new ByteArrayInputStream(art.getData()))),null,optionsD);
					
		            BitmapUtil.calculateInSampleSize(optionsD, newWidth, newHeight);
		            optionsD.inJustDecodeBounds = false;
	        		// A fresh stream over the same bytes is needed because the bounds pass
	        		// consumed the first one.
	        		bitmap = BitmapFactory.decodeStream(new BufferedInputStream((new ByteArrayInputStream(art.getData()))), null, optionsD);
		            // Scales to exactly the requested size without keeping the aspect ratio, so
		            // 600x300 art for a 200x200 view is stretched to 200x200.
		            bitmap = Bitmap.createScaledBitmap(bitmap,newWidth,newHeight, true);
        		} catch (Exception e) {
		        }
        	}
           
        }
        
        // Because exceptions are swallowed, the caller gets null, or the unscaled decode if only
        // the scaling step failed.
        return bitmap;
    }
    
    private static ApicId3Frame findArtwork(final String filePath) {
        final Tag tag=readAudioFile(filePath);
        if(tag!=null){
        	// Returns the first field of type ApicId3Frame. Any later ones are ignored.
        	for (Iterator i = tag.getFields(); i.hasNext();) {
				entagged.audioformats.generic.TagField f = (entagged.audioformats.generic.TagField) i.next();
				if (f instanceof ApicId3Frame) {
					return (ApicId3Frame) f;
				}
			}

        }
       return null; 
    }
   
    /** Returns the media path for a given track or null */
    public static String getMediaPath(Context context, int songId) {
        String mediaPath = null;
        // The cursor is closed in the finally block even if reading the column throws; when there
        // is no matching row, the path stays null.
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
    
    private static Tag readAudioFile(String filename) {
        final File f = new File(filename);
        Tag tag = null;
        final AudioFile af;

        // A read error and a null AudioFile both yield a null tag, which findArtwork treats as
        // having no artwork.
        try {
        	af = AudioFileIO.read(f);
        	if (af == null) {
        		return tag;
        	}
        } catch (Exception ex) {
        	return tag;
        }

        tag = af.getTag();
        return tag;
    }
}
