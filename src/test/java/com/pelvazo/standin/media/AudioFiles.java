package com.pelvazo.standin.media;

import java.io.File;
import java.io.FileOutputStream;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.jaudiotagger.tag.id3.ID3v23Tag;

/** Test helper: tiny valid MP3s (silent MPEG-1 layer III frames, 26 ms each) tagged with jaudiotagger. */
public final class AudioFiles {

	public static File mp3(File dir, String name, String title, String artist, String album, int track, int frames) throws Exception {
		File f = new File(dir, name);
		// 128 kbit/s at 44.1 kHz, no padding: 417 bytes a frame
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xff; frame[1] = (byte) 0xfb; frame[2] = (byte) 0x90;
		try (FileOutputStream out = new FileOutputStream(f)) {
			for (int i = 0; i < frames; i++) {
				out.write(frame);
			}
		}
		AudioFile af = AudioFileIO.read(f);
		ID3v23Tag tag = new ID3v23Tag();
		tag.setField(FieldKey.TITLE, title);
		tag.setField(FieldKey.ARTIST, artist);
		tag.setField(FieldKey.ALBUM, album);
		tag.setField(FieldKey.TRACK, Integer.toString(track));
		af.setTag(tag);
		af.commit();
		return f;
	}

	/** Embeds a cover (an 8x8 picture) in the file's tag. */
	public static void cover(File mp3) throws Exception {
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff336699);
		File png = new File(mp3.getParentFile(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		AudioFile af = AudioFileIO.read(mp3);
		Tag tag = af.getTag();
		tag.setField(ArtworkFactory.createArtworkFromFile(png));
		af.commit();
		png.delete();
	}

	/** Three songs: two of one album by one artist, one of another album by another artist. */
	public static File library(File dir) throws Exception {
		mp3(dir, "one.mp3", "First Light", "Alpha Band", "Morning", 1, 40);
		mp3(dir, "two.mp3", "Second Wind", "Alpha Band", "Morning", 2, 60);
		mp3(dir, "three.mp3", "Third Rail", "Beta Trio", "Evening", 1, 80);
		return dir;
	}
}
