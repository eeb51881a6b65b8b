/*
 * Gathers the state of one piece of lyric art and moves it across Android parcels: song, lyric,
 * background and overlay images, placed texts, scale, offset, filter, text settings and file
 * paths. The setters for images, texts, offset and filter copy values into objects this instance
 * owns, so callers' objects are not aliased. release and deleteTempFile delete files on disk named
 * by the stored paths and URIs. isSameAs compares most of the state, and equals adds the rest.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.graphics.Point;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StorageDirs;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.twapi.model.Lyric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LyricArt implements Parcelable {
    
    private ContextSong song;

    private ImageDesc image;

    private ImageDesc overlayImage;

    private String imagePath;

    private Lyric lyric;

    private ArrayList<ArtText> artTexts;

    private String artUri;
    
    private ImageScale imageScale;

    private Point offset;

    private FilterDesc filter;

    private Settings settings;
    
    private String tempPath;
    
    private ArrayList<ImageDesc> imageDescs;
    
    /**
     * Starts with empty lists, the default scale type, a zero offset, an empty filter and default
     * settings, while song, images, paths and lyric stay null.
     */
    public LyricArt() {
        artTexts = new ArrayList<ArtText>();
        imageScale = new ImageScale(ArtDefaults.defaultImageScaleType);
        offset = new Point();
        filter = new FilterDesc();
        settings = new Settings();
        imageDescs = new ArrayList<ImageDesc>();
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them, with song and lyric as
     * Serializable and nested descriptors as parcelables, so both methods must change together.
     * Image and overlay come back null if they were written as null.
     */
    public LyricArt(Parcel in) {
        song = (ContextSong) in.readSerializable();
        image = in.readParcelable(ImageDesc.class.getClassLoader());
        overlayImage = in.readParcelable(ImageDesc.class.getClassLoader());
        imagePath = in.readString();
        lyric = (Lyric)in.readSerializable();
        artTexts = new ArrayList<ArtText>();
        in.readTypedList(artTexts, ArtText.CREATOR);
        artUri = in.readString();
        
        imageScale = in.readParcelable(ImageScale.class.getClassLoader());
        
        offset = new Point();
        offset.x = in.readInt();
        offset.y = in.readInt();
        
        filter = in.readParcelable(FilterDesc.class.getClassLoader());
        
        settings = in.readParcelable(Settings.class.getClassLoader());
        
        tempPath = in.readString();
        
        imageDescs = new ArrayList<ImageDesc>();
        in.readTypedList(imageDescs, ImageDesc.CREATOR);
    }

    public final ContextSong getSong() {
        return song;
    }

    public final void setSong(ContextSong song) {
        this.song = song;
    }

    public final ImageDesc getImage() {
        return image;
    }

    /**
     * A null argument clears the image. Otherwise the values are copied into an owned ImageDesc,
     * created on first use, so later edits to the argument don't reach this object; passing the
     * stored instance itself does nothing.
     */
    public final void setImage(ImageDesc image) {
        if (image == null) {
            this.image = null;
        } else if (this.image != image) {
            if (this.image == null) {
                this.image = new ImageDesc();
            }
            this.image.copyFrom(image);
        }
    }

    public final ImageDesc getOverlayImage() {
        return overlayImage;
    }

    public final void setOverlayImage(ImageDesc overlayImage) {
        if (overlayImage == null) {
            this.overlayImage = null;
        } else if (this.overlayImage != overlayImage) {
            if (this.overlayImage == null) {
                this.overlayImage = new ImageDesc();
            }
            this.overlayImage.copyFrom(overlayImage);
        }
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final Lyric getLyric() {
        return lyric;
    }

    public final void setLyric(Lyric lyric) {
        this.lyric = lyric;
    }
    
    public final ArrayList<ArtText> getArtTexts() {
        return artTexts;
    }

    /**
     * The identity check is needed because passing the list from getArtTexts would otherwise clear
     * it before addAll reads it, leaving it empty. A null argument empties the list, and the
     * elements are shared, not copied.
     */
    public final void setArtTexts(List<ArtText> texts) {
        if (this.artTexts != texts) {
            this.artTexts.clear();
            if (texts != null) {
                this.artTexts.addAll(texts);
            }
        }
    }

    public final String getArtUri() {
        return artUri;
    }

    public final void setArtUri(String artUri) {
        this.artUri = artUri;
    }

    public final ImageScale getImageScale() {
        return imageScale;
    }

    public final Point getOffset() {
        return offset;
    }

    /**
     * A null argument leaves the offset unchanged; otherwise the coordinates are copied into the
     * owned Point.
     */
    public final void setOffset(Point offset) {
        if (offset != null) {
            this.offset.set(offset.x, offset.y);
        }
    }
    
    public final FilterDesc getFilter() {
        return filter;
    }

    /**
     * Delegates to FilterDesc.copyFrom, so a null argument keeps the current filter and the
     * parameter Bundle is cloned.
     */
    public final void setFilter(FilterDesc filter) {
        this.filter.copyFrom(filter);
    }

    public final Settings getSettings() {
        return settings;
    }

    public final String getTempPath() {
        return tempPath;
    }

    public final void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public final ArrayList<ImageDesc> getImageDescs() {
        return imageDescs;
    }

    public final void setImageDescs(List<ImageDesc> imageDescs) {
        if (this.imageDescs != imageDescs) {
            this.imageDescs.clear();
            if (imageDescs != null) {
                this.imageDescs.addAll(imageDescs);
            }
        }
    }

    public final void deleteTempFile() {
        deleteFile(tempPath);
        tempPath = null;
    }
    
    /**
     * Clears the art URI, installs a new default ImageScale, zeroes the offset and empties the
     * filter, while texts, images, song and settings are kept. Because the ImageScale object is
     * replaced, a reference taken earlier from getImageScale no longer reflects this art.
     */
    public final void reset() {
        artUri = null;
        imageScale = new ImageScale(ArtDefaults.defaultImageScaleType);
        offset.set(0, 0);
        setFilter(new FilterDesc());
    }
    
    public final void clear() {
        release(true);
    }
    
    /**
     * Deletes the image and overlay files before those fields are nulled, because their URIs are
     * needed to find the files. Texts, the descriptor list and settings survive.
     */
    public final void release(boolean deleteTempFile) {
        if (deleteTempFile) {
            deleteTempFile();
        }
        reset();
        if (image != null) {
            deleteFile(image.getUri());
        }
        if (overlayImage != null) {
            deleteFile(overlayImage.getUri());
        }
        song = null;
        image = null;
        overlayImage = null;
        imagePath = null;
        lyric = null;
    }
    
    public final boolean hasAnyContent() {
        return hasContent(artTexts.size());
    }
    
    /**
     * Returns true when an art URI is set or textCount is positive. For example, a null artUri
     * with textCount 0 gives false.
     */
    public final boolean hasContent(int textCount) {
        return !TextUtils.isEmpty(artUri) || textCount > 0;
    }
    
    /**
     * Creates an empty file with the given prefix and suffix in the directory from StorageDirs,
     * and returns its absolute path, or null if an IOException is thrown. The path is not stored.
     */
    public final String createTempImagePath() {
        String res = null;
        
        try {
            File file = File.createTempFile("dat", "zqq", StorageDirs.getDir("lyricart/images"));
            res = file.getAbsolutePath();
        } catch (IOException ex) {
        }
        
        return res;
    }

    public final void deleteFile(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("file")) {
                Uri u = Uri.parse(uri);
                uri = u.getPath();
                if (TextUtils.isEmpty(uri)) {
                    return;
                }
            }

            File file = new File(uri);
            file.delete();
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(song);
        out.writeParcelable(image, 0);
        out.writeParcelable(overlayImage, 0);
        out.writeString(imagePath);
        out.writeSerializable(lyric);
        out.writeTypedList(artTexts);
        out.writeString(artUri);
        out.writeParcelable(imageScale, 0);
        out.writeInt(offset.x);
        out.writeInt(offset.y);
        out.writeParcelable(filter, 0);
        out.writeParcelable(settings, 0);
        out.writeString(tempPath);
        out.writeTypedList(imageDescs);
    }
    
    public static final Parcelable.Creator<LyricArt> CREATOR = new LyricArtCreator();
    
    /**
     * Does nothing for null or for itself. Images, scale, offset, filter and settings are copied
     * into owned objects, while song, lyric and the list elements stay shared references.
     */
    public final void copyFrom(LyricArt other) {
        if ((other != null) && (this != other)) {
            song = other.song;
            setImage(other.image);
            setOverlayImage(other.overlayImage);
            imagePath = other.imagePath;
            lyric = other.lyric;
            artTexts.clear();
            artTexts.addAll(other.artTexts);
            artUri = other.artUri;
            imageScale.copyFrom(other.imageScale);
            offset.set(other.offset.x, other.offset.y);
            setFilter(other.filter);
            settings.copyFrom(other.settings);
            tempPath = other.tempPath;
            imageDescs.clear();
            imageDescs.addAll(other.imageDescs);
        }
    }
    
    /**
     * This null-safe comparison leaves out the texts, the offset and the filter parameters, and
     * checks only the filter type. Two art objects that differ only in text positions therefore
     * count as the same here.
     */
    public final boolean isSameAs(LyricArt other) {
        return (other == this) ||
            ((other != null) &&
                ContextSong.areEqual(song, other.song) &&
                ImageDesc.isSameImage(image, other.image) &&
                ImageDesc.isSameImage(overlayImage, other.overlayImage) &&
                TextUtils.equals(imagePath, other.imagePath) &&
                Lyric.areEqual(lyric, other.lyric) &&
                TextUtils.equals(artUri, other.artUri) &&
                imageScale.equals(other.imageScale) &&
                filter.getType() == other.filter.getType() &&
                settings.equals(other.settings) &&
                TextUtils.equals(tempPath, other.tempPath) &&
                imageDescs.equals(other.imageDescs));
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if(!(o instanceof LyricArt)) return false;
        
        LyricArt la = (LyricArt)o;
        return isSameAs(la) &&
            artTexts.equals(la.artTexts) &&
            offset.equals(la.offset) &&
            AndroidUtils.objectsEqual(filter.getParams(), la.filter.getParams());
    }
    
}
