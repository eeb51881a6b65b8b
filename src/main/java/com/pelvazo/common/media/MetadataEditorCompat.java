package com.pelvazo.common.media;

import android.graphics.Bitmap;

import java.lang.reflect.Method;

/**
 * Helper for the MetadataEditor object used to edit content in
 * {@link RemoteControlClientCompat}.
 * 
 */
public final class MetadataEditorCompat {
	/**
	 * Resolved per editor from the wrapped object's runtime class; they stay null when the API is
	 * absent.
	 */
	private Method putStringMethod = null;
	private Method putBitmapMethod = null;
	private Method putLongMethod = null;
	private Method clearMethod = null;
	private Method applyMethod = null;

	/**
	 * When the API is present, a null editor is rejected. When it is absent, every method is a
	 * no-op that still returns this for chaining.
	 */
	MetadataEditorCompat(final RemoteControlClientCompat remoteControl,
			final Object metadataEditor) {
		this.remoteControl = remoteControl;
		if (RemoteControlClientCompat.available)
			if (metadataEditor == null)
				throw new IllegalArgumentException(
						"Remote Control API's exist, should not be given a "
								+ "null MetadataEditor");
		if (RemoteControlClientCompat.available) {
			// getMethod finds public methods, including inherited ones, on the editor's actual
			// class.
			Class metaEditorClass = metadataEditor.getClass();
			try {
				this.putStringMethod = metaEditorClass.getMethod("putString",
						new Class[] { int.class, String.class });
				this.putBitmapMethod = metaEditorClass.getMethod("putBitmap",
						new Class[] { int.class, Bitmap.class });
				this.putLongMethod = metaEditorClass.getMethod("putLong",
						new Class[] { int.class, long.class });
				this.clearMethod = metaEditorClass.getMethod("clear",
						new Class[0]);
				this.applyMethod = metaEditorClass.getMethod("apply",
						new Class[0]);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		this.metadataEditor = metadataEditor;
	}

	private Object metadataEditor;
	final RemoteControlClientCompat remoteControl;

	/**
	 * Sets the specified String data for the specified key.
	 * 
	 * @param key
	 *            The key the value is mapped to.
	 * @param value
	 *            String value
	 * @return Reference to self for use with method chaining.
	 */
	public final MetadataEditorCompat putString(int key, String value) {
		if (RemoteControlClientCompat.available)
			try {
				this.putStringMethod.invoke(metadataEditor,
						new Object[] { Integer.valueOf(key), value });
			} catch (Exception e) {
				// Failures from the underlying call are rethrown unchecked, keeping the original
				// message.
				throw new RuntimeException(e.getMessage(), e);
			}
		return this;
	}

	/**
	 * Sets the artwork bitmap for the media playing (key 100).
	 * 
	 * @param bitmap
	 *            The bitmap for the album art
	 * @return Reference to self for use with method chaining.
	 */
	public final MetadataEditorCompat putBitmap(final Bitmap bitmap) {
		if (RemoteControlClientCompat.available)
			try {
				// The key stays fixed at 100, so this method cannot set other bitmap keys.
				this.putBitmapMethod.invoke(metadataEditor, new Object[] {
						Integer.valueOf(100), bitmap });
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		return this;
	}

	/**
	 * Sets a long value for the media playing (key 9).
	 * 
	 * @param value
	 *            the value to store.
	 * @return Reference to self for use with method chaining.
	 */
	public final MetadataEditorCompat putLong(long value) {
		if (RemoteControlClientCompat.available)
			try {
				// The key stays fixed at 9. The value is boxed as a Long to match the long
				// parameter found by getMethod.
				this.putLongMethod.invoke(metadataEditor, new Object[] {
						Integer.valueOf(9), Long.valueOf(value) });
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		return this;
	}

	/**
	 * Commits all of the changes made to the MetadataEditorCompat object.
	 */
	public final void apply() {
		if (RemoteControlClientCompat.available)
			try {
				this.applyMethod.invoke(metadataEditor, new Object[0]);
			} catch (Exception e) {
				// Invocation failures are rethrown unchecked, like the put methods.
				throw new RuntimeException(e.getMessage(), e);
			}
	}
}
