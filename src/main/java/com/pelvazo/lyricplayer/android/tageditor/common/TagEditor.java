package com.pelvazo.lyricplayer.android.tageditor.common;

import android.os.Handler;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;

import entagged.audioformats.AudioFile;
import entagged.audioformats.AudioFileIO;
import entagged.audioformats.Tag;
import entagged.audioformats.mp3.Id3V2TagConverter;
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
    public final void saveTagsAsync(String path, TagWriteInfo val, TagSaveListener listener)
    {
	(new TagSaveThread(this, path, val, listener)).start();    
    }

    /**
     * Writes only the non-null fields of val, and may change val: an invalid or blank title,
     * artist or album becomes a placeholder and is also set back into val. Returns false if the
     * file or its tag can't be read or written; other exceptions propagate.
     */
    final boolean writeTags(String path, TagWriteInfo val)
    {
        boolean result = true;
        File file  = new File(path);
        Tag tag = null;
        AudioFile audioFile = null;
        try
        {
            audioFile = AudioFileIO.read(file);
            if (audioFile != null)
            {
                tag = audioFile.getTag();
        	if (tag == null)
                {
        	  result = false;
            	}
            	else
            	{            
                    // An ID3v2 tag is converted to ID3v2.4 before any field is set.
                    if (tag instanceof entagged.audioformats.mp3.Id3v2Tag) 
                    {
                        int version = entagged.audioformats.mp3.Id3v2Tag.ID3V24;
                        tag = Id3V2TagConverter.convert(entagged.audioformats.mp3.Id3v2Tag.class.cast(tag), version);
                    } 
                    String title = val.getTitle();
                    if (title != null)
                    {
                        // For example a title of "   " is stored as "Unknown track".
                        if (!MediaStoreUtils.isKnownArtist(title) || title.trim().length() == 0) 
                        {
                            title = "Unknown track";
                            val.setTitle(title);
                        }
                        tag.setTitle(title);
                    }
                    String artist = val.getArtist();
                    if (artist != null)
                    {
                        if (!MediaStoreUtils.isKnownArtist(artist) || artist.trim().length() == 0) 
                        {
                            artist = "Unknown artist";
                            val.setArtist(artist);
                        }
                        tag.setArtist(artist);
                    }
                    String album = val.getAlbum();
                    if (album != null)
                    {
                        if (!MediaStoreUtils.isKnownArtist(album) || album.trim().length() == 0) 
                        {
                            album = "Unknown album";
                            val.setAlbum(album);
                        }
                        tag.setAlbum(album);
                    }
                    // Genre and track are written as given, without validation. The editors carry the
                    // genre in val's comment and the track number in val's genre.
                    String comment = val.getComment();
                    if (comment != null)
                    {
                        tag.setGenre(comment);
                    }
                    String genre = val.getGenre();
                    if (genre != null)
                    {
                        tag.setTrack(genre);
                    }
                    String year = val.getYear();
                    if (year != null)
                    {
                        tag.setYear(year);
        		// Case-insensitive, so "song.MP3" matches; a path without a dot gives "" and skips
        		// this step.
        		int p = path.lastIndexOf(".");
                        String ext =  (p != -1 ?  path.substring(p+1) : "");
        		if (ext.equalsIgnoreCase("mp3"))
                        {
                            if (tag.get("TYER").size() == 0) 
                            {
                                // commit first, then re-read the file and add the TYER frame to the fresh tag
        			audioFile.commit();
        			audioFile = AudioFileIO.read(file);
        			tag = audioFile.getTag();
        			// The other fields are already on disk here; a false result only skips the
        			// final commit.
        			if (tag == null) 
                                {
                                    result = false;
                                } 
                                else 
                                {
                                    entagged.audioformats.mp3.util.id3frames.TextId3Frame year2v3 = new entagged.audioformats.mp3.util.id3frames.TextId3Frame("TYER", year);
                                    tag.add(year2v3);
                                }                        	
                            } 
                            else 
                            {
                                // An existing TYER frame is replaced instead of added.
                                tag.set(new entagged.audioformats.mp3.util.id3frames.TextId3Frame("TYER", year));
                            }
        		}
                    }
            	}
        	// All edits are committed together in one write.
        	if (result) 
                {
                    audioFile.commit();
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
     * @return the genre retrieved from the tag (the album and artist editors list it)
     */
    public static String readTitle(String path)
    {
        String title = null;
        File file = new File(path);
        AudioFile audioFile;
        try
        {
            audioFile = AudioFileIO.read(file);
            if (audioFile == null)
            {
                return title;
            }
            else
            {
                Tag tag = audioFile.getTag();
                if (tag != null) 
                {
                    title = tag.getFirstGenre();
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
    private static Tag readAudioTag(String path)
    {
        Tag tag = null;
        File file = new File(path);
        AudioFile audioFile;
        try
        {
            audioFile = AudioFileIO.read(file);
            if (audioFile != null)
            {
                tag = audioFile.getTag();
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
            Tag tag = TagEditor.readAudioTag(song.path);
            if (tag != null)
            {
        	song.title = tag.getFirstTitle();
    	        new StringBuilder("loaded title: ").append(song.title);
                song.artist = tag.getFirstArtist();
    	        new StringBuilder("loaded title: ").append(song.title);
                song.album = tag.getFirstAlbum();
    	        new StringBuilder("loaded title: ").append(song.title);
            }
        }
    }
}
