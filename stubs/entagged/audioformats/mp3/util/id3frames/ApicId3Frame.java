// Stand-in for entagged.audioformats.mp3.util.id3frames.ApicId3Frame (entagged audioformats, not served): an ID3v2 attached picture frame (APIC, PIC in v2.2) and its image bytes.
package entagged.audioformats.mp3.util.id3frames;

import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.framebody.FrameBodyAPIC;
import org.jaudiotagger.tag.id3.framebody.FrameBodyPIC;

import entagged.audioformats.generic.TagField;

public class ApicId3Frame extends TagField {

	private final byte[] data;

	public ApicId3Frame(org.jaudiotagger.tag.TagField field) {
		super(field);
		Object body = ((AbstractID3v2Frame) field).getBody();
		data = body instanceof FrameBodyAPIC ? ((FrameBodyAPIC) body).getImageData() : ((FrameBodyPIC) body).getImageData();
	}

	/** True for an ID3v2 picture frame. */
	public static boolean isPicture(org.jaudiotagger.tag.TagField field) {
		if (!(field instanceof AbstractID3v2Frame)) {
			return false;
		}
		Object body = ((AbstractID3v2Frame) field).getBody();
		return body instanceof FrameBodyAPIC || body instanceof FrameBodyPIC;
	}

	/** The picture's bytes (e.g. JPEG or PNG). */
	public byte[] getData() {
		return data;
	}

	@Override
	public boolean isEmpty() {
		return data == null || data.length == 0;
	}
}
