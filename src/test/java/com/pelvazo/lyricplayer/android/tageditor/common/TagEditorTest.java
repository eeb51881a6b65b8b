/*
 * Checks TagEditor against a real MP3 built in a temporary folder. taggedMp3 writes 40 silent
 * frames, then adds an ID3v2.3 tag with title, artist, album, genre and a PNG picture through
 * jaudiotagger. writesAndReadsTags writes new values through TagWriteInfo and reads them back with
 * both jaudiotagger and TagEditor's own readers. It also checks that the embedded picture survives
 * and can be decoded, and covers a blank title, a repeated year save and a file that is not audio.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.AlbumArtLoader;

/** The tag editor reads and writes a real MP3's tags (entagged stand-in over jaudiotagger). */
@RunWith(RobolectricTestRunner.class)
public class TagEditorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 40 silent MPEG-1 layer III frames with an ID3v2.3 tag and a picture, tagged by jaudiotagger. */
	private File taggedMp3() throws Exception {
		File f = tmp.newFile("song.mp3");
		// Each frame has its header in the first three bytes and zeros after them; 40 copies give
		// jaudiotagger an audio stream it can read before any tag exists.
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xff; frame[1] = (byte) 0xfb; frame[2] = (byte) 0x90;
		try (FileOutputStream out = new FileOutputStream(f)) {
			for (int i = 0; i < 40; i++) {
				out.write(frame);
			}
		}
		// The bare frames must be readable here; setTag and commit then write the tag into the
		// file.
		AudioFile af = AudioFileIO.read(f);
		ID3v23Tag tag = new ID3v23Tag();
		tag.setField(FieldKey.TITLE, "Old title");
		tag.setField(FieldKey.ARTIST, "Old artist");
		tag.setField(FieldKey.ALBUM, "Old album");
		tag.setField(FieldKey.GENRE, "Blues");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 image encoded as PNG supplies the artwork's bytes.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		Artwork art = ArtworkFactory.getNew();
		art.setBinaryData(png.toByteArray());
		art.setMimeType("image/png");
		tag.setField(art);
		af.setTag(tag);
		af.commit();
		return f;
	}

	@Test
	public void writesAndReadsTags() throws Exception {
		File f = taggedMp3();
		// readTitle returns the genre here ("Blues"), not the title; after the write it gives
		// "Jazz".
		assertEquals("Blues", TagEditor.readTitle(f.getPath()));

		TagWriteInfo val = new TagWriteInfo();
		val.setTitle("New title");
		val.setArtist("New artist");
		val.setAlbum("New album");
		// the editors carry the genre in the comment and the track number in the genre
		val.setComment("Jazz");
		// "7" set as the genre comes out as the TRACK field in the check below.
		val.setGenre("7");
		val.setYear("2004");
		assertTrue(new TagEditor().writeTags(f.getPath(), val));

		org.jaudiotagger.tag.Tag tag = AudioFileIO.read(f).getTag();
		assertEquals("New title", tag.getFirst(FieldKey.TITLE));
		assertEquals("New artist", tag.getFirst(FieldKey.ARTIST));
		assertEquals("New album", tag.getFirst(FieldKey.ALBUM));
		assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
		assertEquals("2004", tag.getFirst(FieldKey.YEAR));
		assertEquals("7", tag.getFirst(FieldKey.TRACK));
		// After the write there must be exactly one TYER frame.
		assertEquals(1, tag.getFields("TYER").size());
		// The picture added in taggedMp3 must survive the rewrite of the tag.
		assertNotNull(tag.getFirstArtwork());

		assertEquals("Jazz", TagEditor.readTitle(f.getPath()));
		Song song = new Song();
		song.path = f.getPath();
		TagEditor.loadSongTags(song);
		assertEquals("New title", song.title);
		assertEquals("New artist", song.artist);
		assertEquals("New album", song.album);

		// the embedded picture is found and decoded
		Method decode = AlbumArtLoader.class.getDeclaredMethod("decodeScaledArt", String.class, int.class, int.class);
		decode.setAccessible(true);
		assertNotNull(decode.invoke(null, f.getPath(), 4, 4));

		// a blank title is stored as the placeholder, a second save keeps one TYER frame
		val = new TagWriteInfo();
		// Two spaces count as a blank title.
		val.setTitle("  ");
		val.setYear("2005");
		assertTrue(new TagEditor().writeTags(f.getPath(), val));
		tag = AudioFileIO.read(f).getTag();
		assertEquals("Unknown track", tag.getFirst(FieldKey.TITLE));
		// The second year save replaces the TYER frame rather than adding another.
		assertEquals(1, tag.getFields("TYER").size());

		// a file that can't be read is reported, not thrown
		File bad = tmp.newFile("bad.mp3");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("not audio".getBytes("UTF-8"));
		}
		// writeTags returns false for a file of text instead of throwing.
		assertFalse(new TagEditor().writeTags(bad.getPath(), new TagWriteInfo()));
	}
}
