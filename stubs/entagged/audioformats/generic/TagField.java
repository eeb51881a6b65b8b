// Stand-in for entagged.audioformats.generic.TagField (entagged audioformats, not served): one field of a tag; wraps a jaudiotagger field.
package entagged.audioformats.generic;

public class TagField {

	private final org.jaudiotagger.tag.TagField field;

	public TagField(org.jaudiotagger.tag.TagField field) {
		this.field = field;
	}

	public String getId() {
		return field.getId();
	}

	public boolean isEmpty() {
		return field.isEmpty();
	}

	/** The jaudiotagger field to store in the given tag. */
	public org.jaudiotagger.tag.TagField toJaudiotagger(org.jaudiotagger.tag.Tag tag) {
		return field;
	}
}
