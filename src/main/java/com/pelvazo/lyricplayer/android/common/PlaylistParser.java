package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.model.Song;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses details from an input stream to determine details about a stream
 */
public final class PlaylistParser {

	/**
	 * Holds one Song per entry number. File, Title and Length lines with the same number all fill
	 * the same Song.
	 */
	private final LinkedHashMap<Integer, Song> songsByIndex;
	/**
	 * Group 2 is the entry number that ties the lines of one entry together.
	 */
	private final Pattern entryPattern;
	
	public PlaylistParser() {
		songsByIndex = new LinkedHashMap<Integer, Song>();
		// File1=http://stream.example/track1.mp3
		// Length1=100
		// Title1=Track1
		// Version=2
		entryPattern = Pattern.compile("^(File|Length|Title)(\\d+)=(.*)");
	}

    public final Song[] parse(InputStream playlistIS) {
    	
    	try {
    		BufferedReader br = new BufferedReader(new InputStreamReader(playlistIS));
    		String line;
    		Song song;

			while ((line = br.readLine()) != null) {
				
				if (line.startsWith("File")) {
					// File number is number to differentiate between each playlist entry so media player is not getting confused 
					// if couple entries have same URL
					Matcher matcher = entryPattern.matcher(line);
					matcher.find();
					
					song = getSong(Integer.valueOf(matcher.group(2)));
					song.path = matcher.group(3);
					if (song.path.startsWith("http://")) {
						// An http path gets the same 0x10 flag that a Length of -1 sets.
						song.flags |= 2 | 0x10;
					}
				}
				else if (line.startsWith("Version")) {
					// ignore
				}
				else if (line.startsWith("Title")) {
					Matcher matcher = entryPattern.matcher(line);
					matcher.find();
					
					song = getSong(Integer.valueOf(matcher.group(2)));
					song.title = matcher.group(3);
				}
				else if (line.startsWith("Length")) {
					Matcher matcher = entryPattern.matcher(line);
					matcher.find();
					
					song = getSong(Integer.valueOf(matcher.group(2)));
					String length = matcher.group(3);
					if ("-1".equals(length)) {
						// infinite buffer
						song.flags |= 0x10;
					}
				}
				else {
					// ignore unknown lines
				}
			}
			
		} catch (IOException e) {
		}
			
		// An IOException ends reading but keeps the entries parsed so far. The TreeMap orders them
		// by number, whatever their line order. Gaps close up: entries 1 and 3 give a two-element
		// array.
		Song[] songs = new Song[songsByIndex.size()];
		int position = 0;
		for (Song entry : new TreeMap<Integer, Song>(songsByIndex).values()) {
			// entries are placed in the order of their index
			songs[position++] = entry;
		}
    	return songs;
    }

	/**
	 * @param index (starts at 1)
	 * @return
	 */
	private Song getSong(int index) {
		final Song song;
		// An entry is created on the first line that mentions its number.
		if (songsByIndex.containsKey(index)) {
			song = songsByIndex.get(index);
		}
		else {
			song = new Song();
			songsByIndex.put(index, song);
		}
		return song;
	}
}
