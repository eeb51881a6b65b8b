/*
 * Wraps android.media.RemoteControlClient through reflection, so the code also runs on platforms
 * that lack it. The static initializer loads the class, copies matching public static constants
 * over the defaults declared here and looks up three methods; available becomes true only if every
 * lookup succeeds. While available is false, create returns null and the reflective calls are
 * skipped. setActive and deactivate register and unregister the wrapped client through
 * RemoteControlRegistry.
 */
package com.pelvazo.common.media;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection-based helper for android.media.RemoteControlClient, which may be
 * missing on the running platform.
 * 
 */
public class RemoteControlClientCompat {
	private static Class remoteControlClass = null;
	private static Method editMetadataMethod = null;
	private static Method setPlaybackStateMethod = null;
	private static Method setTransportControlFlagsMethod = null;

	/**
	 * These are defaults only: at class initialization, each public static field here is replaced
	 * by the same-named field of RemoteControlClient when that field exists.
	 */
	public static int PLAYSTATE_NONE = 0;
	public static int PLAYSTATE_STOPPED = 1;
	public static int PLAYSTATE_PAUSED = 2;
	public static int PLAYSTATE_PLAYING = 3;
	public static int PLAYSTATE_FAST_FORWARDING = 4;
	public static int PLAYSTATE_REWINDING = 5;
	public static int PLAYSTATE_SKIPPING_FORWARDS = 6;
	public static int PLAYSTATE_SKIPPING_BACKWARDS = 7;
	public static int PLAYSTATE_BUFFERING = 8;
	public static int PLAYSTATE_ERROR = 9;

	public static int FLAG_NONE = 0;
	public static int FLAG_KEY_MEDIA_PREVIOUS = 1;
	public static int FLAG_KEY_MEDIA_REWIND = 2;
	public static int FLAG_KEY_MEDIA_PLAY = 4;
	public static int FLAG_KEY_MEDIA_PLAY_PAUSE = 8;
	public static int FLAG_KEY_MEDIA_PAUSE = 16;
	public static int FLAG_KEY_MEDIA_STOP = 32;
	public static int FLAG_KEY_MEDIA_FAST_FORWARD = 64;
	public static int FLAG_KEY_MEDIA_NEXT = 128;

	public static int optionNone = 0;
	public static int optionOne = 1;
	public static int optionTwo = 2;
	public static int optionFour = 4;
	public static int optionEight = 8;

	/**
	 * Package-private, so the reflective copy, which only sees public fields, leaves it alone.
	 * MetadataEditorCompat also reads it.
	 */
	static boolean available = false;

	/**
	 * Throws ClassNotFoundException when the platform has no RemoteControlClient, and the static
	 * initializer treats that as unavailable.
	 */
	public static Class loadRemoteControlClass(ClassLoader classLoader)
			throws ClassNotFoundException {
		return classLoader.loadClass("android.media.RemoteControlClient");
	}

	/**
	 * Returns null when the platform class is unavailable, so callers must check the result before
	 * use.
	 */
	public static RemoteControlClientCompat create(Context context,
			AudioManager audioManager, ComponentName mediaButtonReceiverName) {
		if (available)
			return new RemoteControlClientCompat(context, audioManager,
					mediaButtonReceiverName);
		else
			return null;
	}

	/**
	 * Creates the wrapped RemoteControlClient with a media button broadcast
	 * aimed at the given receiver.
	 * 
	 * @param context
	 *            application context.
	 * @param audioManager
	 *            the audio manager the client is registered with.
	 * @param mediaButtonReceiverName
	 *            the component that receives the media button broadcast.
	 */
	@SuppressWarnings("unchecked")
	private RemoteControlClientCompat(Context context,
			AudioManager audioManager, ComponentName mediaButtonReceiverName) {
		if (available) {
			mContext = context;
			mAudioManager = audioManager;
			Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			mediaButtonIntent.setComponent(mediaButtonReceiverName);
			// The client's media button events are delivered as a broadcast to
			// mediaButtonReceiverName through this PendingIntent.
			PendingIntent pi = PendingIntent.getBroadcast(mContext, 0,
					mediaButtonIntent, 0);
			try {
				// Any reflective failure here is rethrown unchecked, so construction either yields
				// a wrapped client or fails.
				mRemoteControlClient = remoteControlClass.getConstructor(
						PendingIntent.class).newInstance(pi);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A MetadataEditorCompat instance to edit the metadata currently associated
	 * with the RemoteControlClient.
	 */
	public final MetadataEditorCompat editMetadata() {
		Object metadataEditor = null;
		if (available) {
			try {
				// Passing true asks for an editor that starts from empty metadata rather than from
				// the current values.
				metadataEditor = editMetadataMethod.invoke(
						mRemoteControlClient, true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		// When unavailable, the editor is built around null, which MetadataEditorCompat accepts
		// only in that case.
		return new MetadataEditorCompat(this, metadataEditor);
	}

	/**
	 * Notify of a change in playback state.
	 * 
	 * @param state
	 *            the new playback state
	 */
	public final void setPlaybackState(int state) {
		if (available) {
			try {
				setPlaybackStateMethod.invoke(mRemoteControlClient, state);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Declare a change in supported transport controls.
	 * 
	 * @param transportControlFlags
	 *            flags indicating what transport controls are supported
	 */
	public final void setTransportControlFlags(int transportControlFlags) {
		if (available) {
			try {
				setTransportControlFlagsMethod.invoke(mRemoteControlClient,
						transportControlFlags);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@SuppressWarnings("unused")
	private Context mContext = null;
	private AudioManager mAudioManager = null;
	private Object mRemoteControlClient = null;
	/**
	 * Tracks registration state so that setActive can skip redundant register or unregister calls.
	 */
	private boolean mActive = false;

	// Copies same-named public fields from RemoteControlClient and looks up its methods.
	static {
		try {
			remoteControlClass = loadRemoteControlClass(RemoteControlClientCompat.class
					.getClassLoader());
			for (final Field field : RemoteControlClientCompat.class
					.getFields()) {
				try {
					// get(null) and set(null, ...) work because every public field of this class
					// is static. A missing counterpart raises NoSuchFieldException, and the field
					// keeps its default.
					field.set(null, remoteControlClass.getField(field.getName())
							.get(null));
				} catch (final NoSuchFieldException e) {
					new StringBuilder("Could not get real field: ").append(
							field.getName()).toString();
				} catch (IllegalArgumentException e) {
					new StringBuilder("Error trying to pull field value for: ")
							.append(field.getName()).append(" ").append(
									e.getMessage()).toString();
				} catch (IllegalAccessException e) {
					new StringBuilder("Error trying to pull field value for: ")
							.append(field.getName()).append(" ").append(
									e.getMessage()).toString();
				}
			}
			// If any of these lookups throws NoSuchMethodException, available stays false even
			// though the class itself was found.
			editMetadataMethod = remoteControlClass.getMethod("editMetadata",
					new Class[] { boolean.class });
			setPlaybackStateMethod = remoteControlClass.getMethod(
					"setPlaybackState", new Class[] { int.class });
			setTransportControlFlagsMethod = remoteControlClass.getMethod(
					"setTransportControlFlags", new Class[] { int.class });
			available = true;
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		}
	}

	public final Object getRemoteControlClient() {
		return mRemoteControlClient;
	}

	public final boolean getActive() {
		return mActive;
	}

	/**
	 * Does nothing when the state is unchanged; otherwise it registers the client, or unregisters
	 * it via deactivate, and records the new state.
	 */
	public final void setActive(boolean active) {
		if (active == mActive)
			return;
		if (active)
			RemoteControlRegistry.registerClient(mAudioManager, this);
		else
			deactivate();
		mActive = active;
	}

	/**
	 * Unregisters unconditionally, without checking whether the client was registered.
	 */
	public final void deactivate() {
		mActive = false;
		RemoteControlRegistry.unregisterClient(mAudioManager, this);
	}
}
