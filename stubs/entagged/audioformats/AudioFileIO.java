// Stand-in for entagged.audioformats.AudioFileIO (entagged audioformats, not served): reads an audio file and its tag through jaudiotagger.
package entagged.audioformats;

import java.io.File;

import entagged.audioformats.exceptions.CannotReadException;

public class AudioFileIO {

	public static AudioFile read(File f) throws CannotReadException {
		try {
			return new AudioFile(org.jaudiotagger.audio.AudioFileIO.read(f));
		} catch (Exception e) {
			throw new CannotReadException("Cannot read " + f, e);
		}
	}
}
