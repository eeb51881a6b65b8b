// Stand-in for entagged.audioformats.mp3.Id3v2Tag (entagged audioformats, not served): the ID3v2 tag of an MP3 file; over a jaudiotagger ID3v2 tag.
package entagged.audioformats.mp3;

import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;

import entagged.audioformats.Tag;

public class Id3v2Tag extends Tag {

	/** Target version ID3v2.4 for Id3V2TagConverter. */
	public static final int ID3V24 = 4;

	public Id3v2Tag(org.jaudiotagger.audio.AudioFile file, AbstractID3v2Tag tag) {
		super(file, tag);
	}

	/** This tag as ID3v2.4, made the tag its file writes on commit. */
	Id3v2Tag toVersion24() {
		if (tag instanceof ID3v24Tag) {
			return this;
		}
		ID3v24Tag converted = new ID3v24Tag((AbstractID3v2Tag) tag);
		// an ID3v2.3 genre given by its number, e.g. "(17)", is kept as the genre it names
		String genre = tag.getFirst(org.jaudiotagger.tag.FieldKey.GENRE);
		if (genre.length() > 0) {
			try {
				converted.setField(org.jaudiotagger.tag.FieldKey.GENRE, genre);
			} catch (org.jaudiotagger.tag.FieldDataInvalidException e) {
				throw new IllegalArgumentException(e);
			}
		}
		file.setTag(converted);
		return new Id3v2Tag(file, converted);
	}
}
