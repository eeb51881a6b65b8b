// Stand-in for entagged.audioformats.mp3.util.id3frames.TextId3Frame (entagged audioformats, not served): an ID3v2 text frame (id and text) to add to or set in a tag.
package entagged.audioformats.mp3.util.id3frames;

import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.framebody.AbstractFrameBodyTextInfo;

import entagged.audioformats.generic.TagField;

public class TextId3Frame extends TagField {

	private final String id;
	private final String content;

	public TextId3Frame(String id, String content) {
		super(null);
		this.id = id;
		this.content = content;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public boolean isEmpty() {
		return content.length() == 0;
	}

	/** A frame of this id in the tag's own ID3v2 version, holding the text. */
	@Override
	public org.jaudiotagger.tag.TagField toJaudiotagger(org.jaudiotagger.tag.Tag tag) {
		AbstractID3v2Frame frame = ((AbstractID3v2Tag) tag).createFrame(id);
		((AbstractFrameBodyTextInfo) frame.getBody()).setText(content);
		return frame;
	}
}
