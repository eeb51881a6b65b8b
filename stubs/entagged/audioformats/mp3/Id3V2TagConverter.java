// Stand-in for entagged.audioformats.mp3.Id3V2TagConverter (entagged audioformats, not served): converts an ID3v2 tag to another ID3v2 version.
package entagged.audioformats.mp3;

public class Id3V2TagConverter {

	/** The tag in the target version; a tag already in it (or a version not known here) comes back as it is. */
	public static Id3v2Tag convert(Id3v2Tag tag, int targetVersion) {
		return targetVersion == Id3v2Tag.ID3V24 ? tag.toVersion24() : tag;
	}
}
