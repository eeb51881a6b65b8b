// Stand-in for entagged.audioformats.Tag (entagged audioformats, not served): the tag of an audio file, its common fields, raw fields and the genre list; over a jaudiotagger tag.
package entagged.audioformats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.reference.GenreTypes;

import entagged.audioformats.generic.TagField;
import entagged.audioformats.mp3.util.id3frames.ApicId3Frame;

public class Tag {

	public static final String[] DEFAULT_GENRES = GenreTypes.getInstanceOf().getIdToValueMap().values().toArray(new String[0]);

	protected final org.jaudiotagger.audio.AudioFile file;
	protected final org.jaudiotagger.tag.Tag tag;

	protected Tag(org.jaudiotagger.audio.AudioFile file, org.jaudiotagger.tag.Tag tag) {
		this.file = file;
		this.tag = tag;
	}

	public String getFirstTitle() {
		return tag.getFirst(FieldKey.TITLE);
	}

	public String getFirstArtist() {
		return tag.getFirst(FieldKey.ARTIST);
	}

	public String getFirstAlbum() {
		return tag.getFirst(FieldKey.ALBUM);
	}

	public String getFirstGenre() {
		return tag.getFirst(FieldKey.GENRE);
	}

	public void setTitle(String s) {
		set(FieldKey.TITLE, s);
	}

	public void setArtist(String s) {
		set(FieldKey.ARTIST, s);
	}

	public void setAlbum(String s) {
		set(FieldKey.ALBUM, s);
	}


	public void setGenre(String s) {
		set(FieldKey.GENRE, s);
	}

	public void setTrack(String s) {
		set(FieldKey.TRACK, s);
	}

	public void setYear(String s) {
		set(FieldKey.YEAR, s);
	}

	/** An empty value removes the field. */
	private void set(FieldKey key, String value) {
		try {
			if (value.length() == 0) {
				tag.deleteField(key);
			} else {
				tag.setField(key, value);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot set " + key + " to " + value, e);
		}
	}

	/** The fields stored under a format's own id, e.g. "TYER" in an ID3v2 tag. */
	public List<TagField> get(String id) {
		List<TagField> fields = new ArrayList<TagField>();
		for (org.jaudiotagger.tag.TagField f : tag.getFields(id)) {
			fields.add(wrap(f));
		}
		return fields;
	}

	public Iterator<TagField> getFields() {
		List<TagField> fields = new ArrayList<TagField>();
		for (Iterator<org.jaudiotagger.tag.TagField> i = tag.getFields(); i.hasNext();) {
			fields.add(wrap(i.next()));
		}
		return fields.iterator();
	}

	/** Adds a field next to those of the same id. */
	public void add(TagField field) {
		try {
			tag.addField(field.toJaudiotagger(tag));
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot add " + field.getId(), e);
		}
	}

	/** Replaces the fields of the same id by this one. */
	public void set(TagField field) {
		try {
			tag.setField(field.toJaudiotagger(tag));
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot set " + field.getId(), e);
		}
	}

	private static TagField wrap(org.jaudiotagger.tag.TagField f) {
		return ApicId3Frame.isPicture(f) ? new ApicId3Frame(f) : new TagField(f);
	}
}
