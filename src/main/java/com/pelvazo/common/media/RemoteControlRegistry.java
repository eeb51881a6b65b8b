package com.pelvazo.common.media;

import android.media.AudioManager;

import java.lang.reflect.Method;

/**
 * A one-stop wrapper for the remote controls interactions needed by
 * RemoteControlClientCompat to interact with the AudioManager.
 * 
 */
public class RemoteControlRegistry {
	/**
	 * Registers a remote control client with an audio manager.
	 * 
	 * @param manager
	 *            the audio manager.
	 * @param rcc
	 *            the remote control client to register with the audio manager.
	 */
	public static void registerClient(AudioManager manager,
			RemoteControlClientCompat rcc) {
		// A no-op when lookup failed. Invocation failures are swallowed, so callers get no signal
		// that registration did not happen.
		if (available)
			try {
				registerMethod.invoke(manager, new Object[] { rcc
						.getRemoteControlClient() });
			} catch (final Exception e) {
				e.getMessage();
			}
	}

	/**
	 * Unregisters the remote control client with the audio manager.
	 * 
	 * @param manager
	 *            the audio manager.
	 * @param rcc
	 *            the remote control client to unregister from the audio manager.
	 */
	public static void unregisterClient(AudioManager manager,
			RemoteControlClientCompat rcc) {
		if (available)
			try {
				// Passes the wrapped platform object, not the compat wrapper, because the method
				// was looked up with the platform class as its parameter type.
				unregisterMethod.invoke(manager, new Object[] { rcc
						.getRemoteControlClient() });
			} catch (final Exception e) {
				e.getMessage();
			}
	}

	/**
	 * Looks up the register and unregister methods by reflection.
	 */
	static {
		// Both methods must resolve before available becomes true. They are looked up against the
		// platform class loaded through this class's loader.
		available = false;
		try {
			Class<AudioManager> audioManagerClass = AudioManager.class;
			Class remoteControlClass = RemoteControlClientCompat
					.loadRemoteControlClass(RemoteControlRegistry.class
							.getClassLoader());
			RemoteControlRegistry.registerMethod = audioManagerClass.getMethod(
					"registerRemoteControlClient", new Class[] { remoteControlClass });
			RemoteControlRegistry.unregisterMethod = AudioManager.class
					.getMethod("unregisterRemoteControlClient", new Class[] { remoteControlClass });
			RemoteControlRegistry.available = true;
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		}
	}

	/**
	 * These fields are declared after the static block and must stay without initializers.
	 * Initializers run in textual order, so "= false" here would undo the block's result.
	 */
	private static boolean available;

	private static Method registerMethod;

	private static Method unregisterMethod;
}
