package com.pelvazo.lyricplayer.android.tageditor.common;

import android.os.Handler;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;

import entagged.audioformats.AudioFile;
import entagged.audioformats.b.a_2;
import entagged.audioformats.b_2;
import entagged.audioformats.d_2;
import entagged.audioformats.exceptions.CannotReadException;
import entagged.audioformats.exceptions.CannotWriteException;

import java.io.File;

/**
 *
 * TagEditor : contains methods to edit tags of songs
 * 
 */

public class TagEditor
{
    /**
     * Created on the thread that constructs the editor, which needs a Looper; save listeners are
     * called on that thread.
     */
    final Handler handler = new Handler();

    /**
     * Write tag in asynchronous fashion
     * @param path path of song to operate on
     * @param val value to write
     * @param listener completion listener
     */
    @SuppressWarnings("boxing")
    public final void saveTagsAsync(String path, SongInfo2 val, TagSaveListener listener)
    {
	(new TagSaveThread(this, path, val, listener)).start();    
    }

    /**
     * Writes only the non-null fields of val, and may change val: an invalid or blank title,
     * artist or album becomes a placeholder and is also set back into val. Returns false if the
     * file or its tag can't be read or written; other exceptions propagate.
     */
    final boolean writeTags(String path, SongInfo2 val)
    {
        boolean result = true;
        File file  = new File(path);
        d_2 tag = null;
        AudioFile audioFile = null;
        try
        {
            audioFile = b_2.a(file);
            if (audioFile != null)
            {
                tag = audioFile.b();
        	if (tag == null)
                {
        	  result = false;
            	}
            	else
            	{            
                    // A tag of class c is converted with a_2.a using c.g before any field is set.
                    if (tag instanceof entagged.audioformats.b.c) 
                    {
                        int version = entagged.audioformats.b.c.g;
                        tag = a_2.a(entagged.audioformats.b.c.class.cast(tag), version);
                    } 
                    String title = val.getTitle();
                    if (title != null)
                    {
                        // For example a title of "   " is stored as "Unknown track".
                        if (!MediaStoreUtils.isValidTagValue(title) || title.trim().length() == 0) 
                        {
                            title = "Unknown track";
                            val.setTitle(title);
                        }
                        tag.e(title);
                    }
                    String artist = val.getArtist();
                    if (artist != null)
                    {
                        if (!MediaStoreUtils.isValidTagValue(artist) || artist.trim().length() == 0) 
                        {
                            artist = "Unknown artist";
                            val.setArtist(artist);
                        }
                        tag.c(artist);
                    }
                    String album = val.getAlbum();
                    if (album != null)
                    {
                        if (!MediaStoreUtils.isValidTagValue(album) || album.trim().length() == 0) 
                        {
                            album = "Unknown album";
                            val.setAlbum(album);
                        }
                        tag.b(album);
                    }
                    // Comment and genre are written as given, without validation.
                    String comment = val.getComment();
                    if (comment != null)
                    {
                        tag.d(comment);
                    }
                    String genre = val.getGenre();
                    if (genre != null)
                    {
                        tag.f(genre);
                    }
                    String year = val.getYear();
                    if (year != null)
                    {
                        tag.g(year);
        		// Case-insensitive, so "song.MP3" matches; a path without a dot gives "" and skips
        		// this step.
        		int p = path.lastIndexOf(".");
                        String ext =  (p != -1 ?  path.substring(p+1) : "");
        		if (ext.equalsIgnoreCase("mp3"))
                        {
                            if (tag.a("TYER").size() == 0) 
                            {
                                // commit first, then re-read the file and add the TYER frame to the fresh tag
        			audioFile.a();
        			audioFile = b_2.a(file);
        			tag = audioFile.b();
        			// The other fields are already on disk here; a false result only skips the
        			// final commit.
        			if (tag == null) 
                                {
                                    result = false;
                                } 
                                else 
                                {
                                    entagged.audioformats.b.a.a.e year2v3 = new entagged.audioformats.b.a.a.e("TYER", year);
                                    tag.a(year2v3);
                                }                        	
                            } 
                            else 
                            {
                                // An existing TYER frame is replaced instead of added.
                                tag.b(new entagged.audioformats.b.a.a.e("TYER", year));
                            }
        		}
                    }
            	}
        	// All edits are committed together in one write.
        	if (result) 
                {
                    audioFile.a();
                }
            }
            else
            {
                result = false;
            }
        } 
        catch(CannotReadException err) 
        {
            result = false;
        } 
        catch(CannotWriteException err) 
        {
            result = false;
        }
        return result;
    }

    /**
     * Loads tag from file
     * @param path to read
     * @return String retrieved from the tag 
     */
    public static String readTitle(String path)
    {
        String title = null;
        File file = new File(path);
        AudioFile audioFile;
        try
        {
            audioFile = b_2.a(file);
            if (audioFile == null)
            {
                return title;
            }
            else
            {
                d_2 tag = audioFile.b();
                if (tag != null) 
                {
                    title = tag.e();
                }
            }
        } 
        catch(CannotReadException err)
        {
        }
        return title;
    }

    /**
     * Loads tag from file
     * @param path to read
     * @return tag of the file, or null if it could not be read
     */
    private static d_2 readAudioTag(String path)
    {
        d_2 tag = null;
        File file = new File(path);
        AudioFile audioFile;
        try
        {
            audioFile = b_2.a(file);
            if (audioFile != null)
            {
                tag = audioFile.b();
            }
        } 
        catch(CannotReadException err)
        {
        }
        return tag;
    }

    /**
     * Load song tags from source: path extract path to file and parse tags
     * @param song song model
     */
    public static void loadSongTags(Song song) 
    {
        // A null or empty path leaves song untouched; a missing tag also leaves it untouched.
        if (StringUtils.isNotEmpty(song.path))
        {
            d_2 tag = TagEditor.readAudioTag(song.path);
            if (tag != null)
            {
        	song.title = tag.f();
    	        new StringBuilder("loaded title: ").append(song.title);
                song.artist = tag.c();
    	        new StringBuilder("loaded title: ").append(song.title);
                song.album = tag.b();
    	        new StringBuilder("loaded title: ").append(song.title);
            }
        }
    }
}
