// Stand-in for entagged.audioformats.AudioFile (entagged audioformats, not served): an audio file read by AudioFileIO, its tag and the write-back; over jaudiotagger.
package entagged.audioformats;

import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;

import entagged.audioformats.exceptions.CannotWriteException;
import entagged.audioformats.mp3.Id3v2Tag;

public class AudioFile {

	private final org.jaudiotagger.audio.AudioFile file;
	private final Tag tag;

	AudioFile(org.jaudiotagger.audio.AudioFile file) {
		this.file = file;
		// an MP3 with only an ID3v1 tag is read through an ID3v2 tag holding its values
		if (file instanceof MP3File && !((MP3File) file).hasID3v2Tag() && ((MP3File) file).hasID3v1Tag()) {
			file.setTag(new ID3v24Tag(((MP3File) file).getID3v1Tag()));
		}
		// a file without a tag gets an empty one of its format, written on commit
		org.jaudiotagger.tag.Tag t = file.getTagOrCreateAndSetDefault();
		this.tag = t instanceof AbstractID3v2Tag ? new Id3v2Tag(file, (AbstractID3v2Tag) t) : new Tag(file, t);
	}

	public Tag getTag() {
		return tag;
	}

	/** Writes the file's tag (as the last converter call left it) back into the file. */
	public void commit() throws CannotWriteException {
		try {
			file.commit();
		} catch (Exception e) {
			throw new CannotWriteException("Cannot write " + file.getFile(), e);
		}
	}
}
