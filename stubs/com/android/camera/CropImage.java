// Stand-in for com.android.camera.CropImage (the AOSP Camera crop screen bundled with the app, not to be had): crops the picture
// of the intent's data to the asked aspect (extras aspectX/aspectY) and size (outputX/outputY), then writes it to the "output"
// URI in "outputFormat" or returns it in the "data" extra ("return-data", or no output URI). Drag moves the crop frame, pinch
// resizes it. Hooks: initContentView() sets the layout, getImageViewId() is the id of the ImageView that shows the picture,
// onSaveClicked() saves and finishes.
package com.android.camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class CropImage extends Activity {

	private static final int MAX_SIDE = 2048;

	private Bitmap bitmap;
	private final RectF crop = new RectF();
	private float aspect;
	private ImageView imageView;
	private final Drawable drawable = new CropDrawable();

	/** Sets the layout. */
	protected abstract void initContentView();

	/** The id of the layout's ImageView for the picture; without one, a picture view is laid over the layout. */
	protected abstract int getImageViewId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		bitmap = load(getIntent().getData());
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = extras.getInt("aspectX");
		int aspectY = extras.getInt("aspectY");
		aspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0;
		// the frame starts centred, as large as the aspect lets it be
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		if (aspect > 0) {
			w = Math.min(w, h * aspect);
			h = w / aspect;
		}
		crop.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);

		View view = findViewById(getImageViewId());
		if (view instanceof ImageView) {
			imageView = (ImageView) view;
		} else {
			imageView = new ImageView(this);
			addContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageDrawable(drawable);
		imageView.setOnTouchListener(new CropTouchListener());
	}

	private Bitmap load(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			in = getContentResolver().openInputStream(uri);
			Bitmap result = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/** Crops the picture, writes or returns it with RESULT_OK, and finishes. */
	protected void onSaveClicked() {
		if (bitmap == null) {
			return;
		}
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		int outputX = extras.getInt("outputX");
		int outputY = extras.getInt("outputY");
		int width = outputX > 0 && outputY > 0 ? outputX : Math.max(1, Math.round(crop.width()));
		int height = outputX > 0 && outputY > 0 ? outputY : Math.max(1, Math.round(crop.height()));
		Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		matrix.setRectToRect(crop, new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
		new Canvas(cropped).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

		Intent result = new Intent();
		Uri output = extras.getParcelable("output");
		if (output != null) {
			String format = extras.getString("outputFormat");
			try {
				OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(new File(output.getPath())) : getContentResolver().openOutputStream(output);
				cropped.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			result.setData(output);
		}
		if (output == null || extras.getBoolean("return-data")) {
			result.putExtra("data", cropped);
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/** Keeps the frame inside the picture and at most its size. */
	private void fit() {
		float w = Math.min(crop.width(), bitmap.getWidth());
		float h = Math.min(crop.height(), bitmap.getHeight());
		if (aspect > 0) {
			w = Math.min(w, h * aspect);
			h = w / aspect;
		}
		float left = Math.min(Math.max(crop.centerX() - w / 2, 0), bitmap.getWidth() - w);
		float top = Math.min(Math.max(crop.centerY() - h / 2, 0), bitmap.getHeight() - h);
		crop.set(left, top, left + w, top + h);
		drawable.invalidateSelf();
	}

	/** The picture with the area outside the frame dimmed and the frame outlined. */
	private final class CropDrawable extends Drawable {
		private final Paint dim = new Paint();
		private final Paint frame = new Paint();

		CropDrawable() {
			dim.setColor(0x99000000);
			frame.setColor(0xffffffff);
			frame.setStyle(Paint.Style.STROKE);
			frame.setStrokeWidth(3);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawRect(0, 0, bitmap.getWidth(), crop.top, dim);
			canvas.drawRect(0, crop.bottom, bitmap.getWidth(), bitmap.getHeight(), dim);
			canvas.drawRect(0, crop.top, crop.left, crop.bottom, dim);
			canvas.drawRect(crop.right, crop.top, bitmap.getWidth(), crop.bottom, dim);
			canvas.drawRect(crop, frame);
		}

		@Override
		public int getIntrinsicWidth() {
			return bitmap.getWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return bitmap.getHeight();
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.OPAQUE;
		}
	}

	/** Drag moves the frame, pinch scales it; touch points are mapped into picture coordinates. */
	private final class CropTouchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {
		private final ScaleGestureDetector scaler = new ScaleGestureDetector(CropImage.this, this);
		private float lastX, lastY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			scaler.onTouchEvent(event);
			float[] p = { event.getX(), event.getY() };
			Matrix inverse = new Matrix();
			imageView.getImageMatrix().invert(inverse);
			inverse.mapPoints(p);
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaler.isInProgress()) {
				crop.offset(p[0] - lastX, p[1] - lastY);
				fit();
			}
			lastX = p[0];
			lastY = p[1];
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float f = detector.getScaleFactor();
			float cx = crop.centerX(), cy = crop.centerY();
			float w = Math.max(crop.width() * f, 16), h = Math.max(crop.height() * f, 16);
			crop.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
			fit();
			return true;
		}
	}
}
