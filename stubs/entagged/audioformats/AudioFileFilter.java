// Stand-in for entagged.audioformats.AudioFileFilter (entagged audioformats, not served): accepts the audio files whose tags can be read, by their extension; the work is done by jaudiotagger.
package entagged.audioformats;

import java.io.File;
import java.io.FileFilter;

public class AudioFileFilter implements FileFilter {

	private final org.jaudiotagger.audio.AudioFileFilter filter = new org.jaudiotagger.audio.AudioFileFilter();

	@Override
	public boolean accept(File f) {
		return filter.accept(f);
	}
}
