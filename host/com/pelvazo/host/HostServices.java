/*
 * Intercepts the app's service calls through a replacement ContextImpl shadow. Intents that
 * resolve to a service in the app's own package are turned into actions queued in PENDING, and
 * intents for anything else fall through to Robolectric. Each queued action runs when run() drains
 * the queue, which must be called from the host's loop between the app's messages. RUNNING holds
 * each service's state: its controller, whether it is started, its start and stop ids, its cached
 * binders and its connections. CONNECTIONS lets unbindService tell the host's connections from
 * Robolectric's. After draining, run() checks each service for stopSelf and destroys services that
 * are neither started nor bound.
 */
package com.pelvazo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.UserHandle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The host's part of the system for the app's own services: startService, bindService and their
 * stops create one instance per service, call onStartCommand, onBind and onServiceConnected on
 * the main thread, and destroy the service when it is neither started nor bound any more (also
 * after stopSelf). Intents for services of other apps go to Robolectric as before.
 */
final class HostServices {

	/**
	 * Kept in insertion order, so names() lists services in the order they were first seen. An
	 * entry's controller is null while a bind without BIND_AUTO_CREATE waits for something else to
	 * create the service.
	 */
	private static final Map<ComponentName, Running> RUNNING = new LinkedHashMap<ComponentName, Running>();
	/**
	 * Actions run in the order they were posted, so a stop posted after a start always runs after
	 * it.
	 */
	private static final List<Runnable> PENDING = new ArrayList<Runnable>();
	/**
	 * Filled when bind is called, before the posted bind runs, so an unbind in the same message
	 * still finds the connection. A second bind of the same connection overwrites the component.
	 */
	private static final Map<ServiceConnection, ComponentName> CONNECTIONS = new HashMap<ServiceConnection, ComponentName>();

	private HostServices() {
	}

	/**
	 * started follows startService and stopService. lastStartId counts starts. stopId and
	 * stopResultId hold the last stopSelf ids seen, so a changed id can be told apart. binders
	 * caches one binder per intent filter, null included. connections holds both waiting and
	 * connected connections.
	 */
	private static final class Running {
		ServiceController<? extends Service> controller;
		boolean started;
		int lastStartId;
		int stopId;
		int stopResultId;
		final Map<Intent.FilterComparison, IBinder> binders = new HashMap<Intent.FilterComparison, IBinder>();
		final Map<ServiceConnection, Intent> connections = new LinkedHashMap<ServiceConnection, Intent>();
	}

	/** Replaces Robolectric's ContextImpl shadow: the service calls go to the host. */
	@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
	public static class ContextImplShadow extends ShadowContextImpl {

		/**
		 * Each override below asks component() first; a null result means the intent is not for
		 * one of the app's services and goes to Robolectric's behaviour.
		 */
		@Implementation
		@Override
		protected ComponentName startService(Intent service) {
			ComponentName c = component(service);
			return c == null ? super.startService(service) : start(c, service);
		}

		@Implementation
		@Override
		protected ComponentName startForegroundService(Intent service) {
			ComponentName c = component(service);
			return c == null ? super.startForegroundService(service) : start(c, service);
		}

		@Implementation
		@Override
		protected boolean stopService(Intent name) {
			ComponentName c = component(name);
			return c == null ? super.stopService(name) : stop(c);
		}

		@Implementation
		@Override
		protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
			ComponentName c = component(service);
			return c == null ? super.bindService(service, conn, flags) : bind(c, service, conn, flags);
		}

		/**
		 * The executor is not used: the connection's callbacks are called directly from run().
		 */
		@Implementation
		@Override
		protected boolean bindService(Intent service, int flags, Executor executor, ServiceConnection conn) {
			ComponentName c = component(service);
			return c == null ? super.bindService(service, flags, executor, conn) : bind(c, service, conn, flags);
		}

		@Implementation
		@Override
		protected boolean bindServiceAsUser(Intent service, ServiceConnection conn, int flags, UserHandle user) {
			ComponentName c = component(service);
			return c == null ? super.bindServiceAsUser(service, conn, flags, user) : bind(c, service, conn, flags);
		}

		/** Another player's announcement of its song (not the app's own): music plays on the device, unless it says it stopped. */
		@Implementation
		@Override
		protected void sendBroadcast(Intent intent) {
			Context app = RuntimeEnvironment.getApplication();
			// A null "source" extra counts as another player. "playing" defaults to true, and
			// super still delivers the broadcast.
			if (intent.getAction() != null && intent.getAction().startsWith("com.android.music.")
					&& !app.getPackageName().equals(intent.getStringExtra("source"))) {
				shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(intent.getBooleanExtra("playing", true));
			}
			super.sendBroadcast(intent);
		}

		@Implementation
		@Override
		protected void unbindService(ServiceConnection conn) {
			if (!CONNECTIONS.containsKey(conn)) {
				super.unbindService(conn);
				return;
			}
			// Removed right away, so a second unbind of the same connection takes the Robolectric
			// path.
			ComponentName c = CONNECTIONS.remove(conn);
			post(() -> {
				Running r = RUNNING.get(c);
				// Only the removal of a service's last connection unbinds it and may destroy it. A
				// waiting entry has no controller to unbind.
				if (r != null && r.connections.remove(conn) != null && r.connections.isEmpty()) {
					if (r.controller != null) {
						r.controller.unbind();
					}
					stopIfIdle(c, r);
				}
			});
		}
	}

	/** The app's service the intent names or resolves to, or null. */
	private static ComponentName component(Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		// A null result or a service in another package returns null, which leaves the call to
		// Robolectric.
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
			return null;
		}
		return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
	}

	/** The system's side runs between the app's messages: StartApp's idle loop calls run(). */
	private static void post(Runnable r) {
		PENDING.add(r);
	}

	private static Running create(ComponentName c, Intent intent) {
		// The entry may already exist from a bind that is still waiting. The service itself is
		// built and created only once.
		Running r = RUNNING.get(c);
		if (r == null) {
			r = new Running();
			RUNNING.put(c, r);
		}
		if (r.controller == null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(c.getClassName());
				r.controller = Robolectric.buildService(type, new Intent(intent).setComponent(c)).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("service not in the build: " + c.getClassName(), e);
			}
		}
		return r;
	}

	private static ComponentName start(ComponentName c, Intent intent) {
		// Copied when the call is made, so later changes the caller makes to its intent do not
		// reach the queued start.
		Intent copy = new Intent(intent).setComponent(c);
		post(() -> {
			Running before = RUNNING.get(c);
			// Checked before create() fills in the controller. Only the start that creates the
			// service connects the binds that were waiting for it.
			boolean fresh = before == null || before.controller == null;
			Running r = create(c, copy);
			r.started = true;
			// Each start gets the next id, 1 for the first and 2 for the second, so stopSelf ids
			// can be compared with it in run().
			r.controller.withIntent(copy).startCommand(0, ++r.lastStartId);
			if (fresh) {
				connectWaiting(r);
			}
		});
		// Returns before the service exists; it is created when run() runs the action.
		return c;
	}

	private static boolean stop(ComponentName c) {
		Running r = RUNNING.get(c);
		// Reflects the state when the call is made, before any queued start has run. For example,
		// startService followed by stopService in the same message returns false, because the
		// start has not run yet.
		boolean wasStarted = r != null && r.started;
		post(() -> {
			Running p = RUNNING.get(c);
			if (p != null) {
				p.started = false;
				stopIfIdle(c, p);
			}
		});
		return wasStarted;
	}

	private static boolean bind(ComponentName c, Intent intent, ServiceConnection conn, int flags) {
		Intent copy = new Intent(intent).setComponent(c);
		CONNECTIONS.put(conn, c);
		post(() -> {
			Running r = RUNNING.get(c);
			if (r == null || r.controller == null) {
				// Without BIND_AUTO_CREATE the connection is parked in an entry with no
				// controller; connectWaiting connects it once a start creates the service.
				if ((flags & Context.BIND_AUTO_CREATE) == 0) {
					// connects once something creates the service
					r = r != null ? r : new Running();
					RUNNING.put(c, r);
					r.connections.put(conn, copy);
					return;
				}
				// A service created only by binding has started set to false, so the last unbind
				// destroys it.
				r = create(c, copy);
			}
			r.connections.put(conn, copy);
			// The connection is called again on every bind, even if it is already connected.
			connect(r, conn, copy);
		});
		return true;
	}

	private static void connectWaiting(Running r) {
		for (Map.Entry<ServiceConnection, Intent> e : new ArrayList<Map.Entry<ServiceConnection, Intent>>(r.connections.entrySet())) {
			connect(r, e.getKey(), e.getValue());
		}
	}

	private static void connect(Running r, ServiceConnection conn, Intent intent) {
		Intent.FilterComparison key = new Intent.FilterComparison(intent);
		IBinder binder = r.binders.get(key);
		// containsKey separates a cached null binder from no entry at all, so onBind runs once per
		// intent filter even when it returns null.
		if (binder == null && !r.binders.containsKey(key)) {
			binder = r.controller.get().onBind(intent);
			r.binders.put(key, binder);
		}
		ComponentName c = new ComponentName(r.controller.get(), r.controller.get().getClass());
		// With a null binder the connection gets onNullBinding instead of onServiceConnected.
		if (binder != null) {
			conn.onServiceConnected(c, binder);
		} else {
			conn.onNullBinding(c);
		}
	}

	private static void stopIfIdle(ComponentName c, Running r) {
		// Entries that only held a waiting connection have no controller, so they are removed
		// without a destroy.
		if (!r.started && r.connections.isEmpty()) {
			RUNNING.remove(c);
			if (r.controller != null) {
				r.controller.destroy();
			}
		}
	}

	/** Carries out the service calls and stopSelf of the app; true if there were any. */
	static boolean run() {
		boolean any = !PENDING.isEmpty();
		while (!PENDING.isEmpty()) {
			// Actions posted while the queue drains are run in the same call, because the loop
			// checks for emptiness each time.
			PENDING.remove(0).run();
		}
		// Iterates over a copy because stopIfIdle removes entries from RUNNING.
		for (Iterator<Map.Entry<ComponentName, Running>> it = new ArrayList<Map.Entry<ComponentName, Running>>(RUNNING.entrySet()).iterator(); it.hasNext();) {
			Map.Entry<ComponentName, Running> e = it.next();
			Running r = e.getValue();
			if (r.controller == null) {
				continue;
			}
			ShadowService s = shadowOf(r.controller.get());
			if (!s.isStoppedBySelf()) {
				continue;
			}
			// Clears the shadow's flag, so a later run() does not see the same stopSelf again.
			ReflectionHelpers.setField(s, "selfStopped", false);
			// If neither stopSelf id changed since the last check, id stays -1 and the stop does
			// not depend on a start id.
			int id = -1;
			if (s.getStopSelfId() != r.stopId) {
				id = r.stopId = s.getStopSelfId();
			} else if (s.getStopSelfResultId() != r.stopResultId) {
				id = r.stopResultId = s.getStopSelfResultId();
			}
			// A stop with an id ends the started state only for the latest start. For example,
			// after two starts lastStartId is 2, so stopSelf(1) keeps the service running and
			// stopSelf(2) stops it.
			if (r.started && (id < 0 || id == r.lastStartId)) {
				r.started = false;
				stopIfIdle(e.getKey(), r);
				any = true;
			}
		}
		return any;
	}

	/**
	 * Lists only services that have been created, skipping entries for waiting connections, as
	 * short class names in RUNNING's order.
	 */
	static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<ComponentName, Running> e : RUNNING.entrySet()) {
			if (e.getValue().controller != null) {
				names.add(e.getKey().getShortClassName());
			}
		}
		return names;
	}
}
