package com.pelvazo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.media.album.RemoteImageLoader;

/**
 * View with a remote/local image and an optional loading progress bar.
 */
public abstract class AbsRemoteImageView extends FrameLayout {

    /**
     * Created in initViews from every constructor, so it is never null after construction.
     */
    AbsImageView imageView;
    private ProgressBar progressBar;
    boolean useProgress;

    private RemoteImageLoader albumCache;
    private BitmapCache.BitmapType bitmapType;

    private String url;
    private boolean saveToFsCache;

    BitmapRequest loadRequest;
    private final BitmapDecodeCallback loadCallback = new RemoteImageCallback(this);


    /**
     * Used for concrete instances
     * @param context
     */
    public AbsRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AbsRemoteImageView(Context context) {
        super(context);
        initViews(context);
    }

    public AbsRemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * album must be non-null. Its cache is given to the image view before the loader is stored.
     */
    public final void setAlbum(RemoteImageLoader album, BitmapCache.BitmapType type) {
        imageView.setCache(album.getCache());
        albumCache = album;
        bitmapType = type;
    }

    private void initViews(Context context) {
        imageView = new RemoteImageDisplay(this, context);

        // The image fills the frame. It is added first so the progress bar, added later, draws
        // over it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        addView(imageView, lp);

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);

        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // 5 px margin on each side, centered, and hidden until loading.
        lp.setMargins(5,5,5,5);
        lp.gravity = Gravity.CENTER;
        addView(progressBar, lp);
    }


    /**
     * Set spinner to only show while loading, caller is responsible for layout
     * @param useProgress
     */
    public void setUseProgress(boolean useProgress) {
        this.useProgress = useProgress;
        if (this.useProgress) {
            // Turning progress off does not take back a bar already handed to the image view.
            imageView.setLoadingProgress(progressBar);
        }
    }

    public void setScaleType(ImageView.ScaleType type) {
        imageView.setScaleType(type);
    }

    /**
     * Set the default image to be displayed for this view
     * @param resId
     */
    public void setDefaultImgResId(int resId) {
        imageView.setDefaultImgResId(resId);
    }

    /**
     * Set a default image (usually blank) used when you haven't yet decoded a remote bitmap.
     * @param bitmap
     */
    public void setDefaultImage(Bitmap bitmap) {
        imageView.setDefaultImage(bitmap);
    }

    /**
     * Set an image resource directly
     * @param resid
     */
    public void setImageResource(int resid) {
        imageView.setImageResourceDirect(resid);
    }

    /**
     * Set a bitmap directly
     * @param bm
     */
    public void setImageBitmap(Bitmap bm){
        imageView.setImageBitmapDirect(bm);
    }

    /**
     * Call this function to cause this to decode the specified image
     * @param url
     */
    public void setUrl(String url) {
        // Allow for changes wither from or to null
        if ((url != null || this.url != null) &&
            (url == null || this.url == null || this.url.equals(url) == false) ) {
            // Reloads only when the url actually changes, including to or from null. For example,
            // "a" then "a" does nothing, while "a" then null reloads.
            this.url = url;

            imageView.loadImage();
        }
    }

    /**
     * Turn on and off filesystem cache of remote media.
     * @param save
     */
    public void setSaveToFSCache(boolean save) {
        if (this.saveToFsCache!=save) {
            this.saveToFsCache = save;
        }
    }

    protected final BitmapCache.BitmapType getBitmapType() {
        return bitmapType;
    }

    protected final void loadImage() {
        // A null or empty url falls back to loadBitmap without building a request.
        if (url == null || TextUtils.isEmpty(url)) {
            imageView.loadBitmap();
            return;
        }

        // one week when saving to the filesystem cache
        final long expiresInMs = this.saveToFsCache ? 604800000L : 0L;
        loadRequest = new BitmapRequest(url, bitmapType, expiresInMs, loadCallback);

        // A cache hit is shown at once. A miss marks the view as loading, and the request carrying
        // loadCallback stays in loadRequest so cancelRequest can cancel it.
        Bitmap bmp = albumCache.decode(loadRequest);
        if (bmp != null) {
            imageView.setBitmap(bmp);
        }
        else {
            imageView.setLoading(true);
            imageView.loadBitmap();
        }
    }

    /**
     * Cancel outstanding request from loading, if available
     */
    protected final void cancelRequest() {
        if (loadRequest != null) {
            // The field is cleared afterwards, so repeated calls do nothing.
            loadRequest.cancel();
            loadRequest = null;
        }
    }

} // end class AbsRemoteImageView
