package com.pelvazo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.pelvazo.common.cache.DiskCacheEntry;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.cache.storagecache.StorageCacheImpl;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.SettingsEndpoints;
import com.pelvazo.standin.media.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The start command's host, not a test: it starts the app under Robolectric the way Android does
 * (the manifest's Application, then the launcher activity or the activity an intent resolves to)
 * and carries out the steps of the command line, printing the screen after each step and writing
 * a PNG at the end. ./start runs it through surefire (-Dtest=StartApp); the arguments come in the
 * file named by the system property start.args (NUL-separated), the output folder in start.out.
 * The syntax is in ./start and README.md ("Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = { HostServices.ContextImplShadow.class, Screen.PopupWindowShadow.class, Screen.ListPopupWindowShadow.class, WebViewShadow.class,
		SearchManagerShadow.class, MediaScannerShadow.class, com.pelvazo.lyricplayer.android.service.DeviceEqualizerShadow.class,
		com.pelvazo.lyricplayer.android.service.OutputVisualizerShadow.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

	private static final List<String> STEPS = Arrays.asList("click", "longclick", "drag", "type", "key", "menu", "back", "idle", "wait", "scroll",
			"relaunch", "notification", "widget", "network");
	/** The options a broadcast step takes after its action, as `am broadcast`. */
	private static final List<String> BROADCAST_OPTIONS = Arrays.asList("-n", "-p", "-d", "-c", "--es", "--ei", "--el", "--ez");

	private final List<Record> stack = new ArrayList<Record>();
	private int reportsSeen;
	/** After `network off`: the API stand-in is stopped. */
	private boolean offline;
	/** The MiB of pictures long use left in the app's storage cache (--cache); 0: none. */
	private int cacheMiB;
	private long timeoutMs = 30000;
	/** The file the system's picker hands back when the app asks for one (--pick). */
	private File pick;
	/** The mobile network the device is on, MCC and MNC (--operator); null: none. */
	private String operator;
	private Application app;
	private Screen screen;

	private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2, CREATED = 3;

	/** One activity of the task: its controller, its state and who waits for its result. */
	private static final class Record {
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		int state = CREATED;

		Record(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	@Test
	public void start() throws Exception {
		File out = new File(System.getProperty("start.out", "target/start"));
		out.mkdirs();
		File status = new File(out, "status");
		Files.write(status.toPath(), "1".getBytes(StandardCharsets.US_ASCII));
		List<String> args = readArgs();
		Intent intent = new Intent();
		File png = new File(out, "screen.png");
		File media = null;
		boolean widget = false;
		String component = null;
		List<String[]> steps = new ArrayList<String[]>();
		List<String[]> prefs = new ArrayList<String[]>();
		int i = 0;
		try {
			for (; i < args.size(); i++) {
				String a = args.get(i);
				if (a.equals("-a")) {
					intent.setAction(args.get(++i));
				} else if (a.equals("-d")) {
					intent.setDataAndType(Uri.parse(args.get(++i)), intent.getType());
				} else if (a.equals("-t")) {
					intent.setDataAndType(intent.getData(), args.get(++i));
				} else if (a.equals("-c")) {
					intent.addCategory(args.get(++i));
				} else if (a.equals("-n")) {
					component = args.get(++i);
				} else if (a.equals("--es")) {
					intent.putExtra(args.get(++i), args.get(++i));
				} else if (a.equals("--ei")) {
					intent.putExtra(args.get(++i), Integer.parseInt(args.get(++i)));
				} else if (a.equals("--el")) {
					intent.putExtra(args.get(++i), Long.parseLong(args.get(++i)));
				} else if (a.equals("--ez")) {
					intent.putExtra(args.get(++i), Boolean.parseBoolean(args.get(++i)));
				} else if (a.equals("--png")) {
					png = new File(args.get(++i));
				} else if (a.equals("--media")) {
					media = new File(args.get(++i));
				} else if (a.equals("--widget")) {
					widget = true;
				} else if (a.equals("--pick")) {
					pick = new File(args.get(++i));
				} else if (a.equals("--operator")) {
					operator = args.get(++i);
				} else if (a.equals("--cache")) {
					cacheMiB = Integer.parseInt(args.get(++i));
				} else if (a.equals("--pref")) {
					prefs.add(new String[] { args.get(++i), args.get(++i), args.get(++i) });
				} else if (a.equals("--timeout")) {
					timeoutMs = Long.parseLong(args.get(++i)) * 1000;
				} else if (a.equals("broadcast")) {
					int end = i + 2;
					while (end < args.size() && BROADCAST_OPTIONS.contains(args.get(end))) {
						end += args.get(end).startsWith("--") ? 3 : 2;
					}
					steps.add(args.subList(i, end).toArray(new String[0]));
					i = end - 1;
				} else if (STEPS.contains(a)) {
					int n = a.equals("type") || a.equals("drag") ? 2 : a.equals("back") || a.equals("idle") || a.equals("relaunch") ? 0 : 1;
					String[] step = new String[n + 1];
					for (int k = 0; k <= n; k++) {
						step[k] = args.get(i + k);
					}
					i += n;
					if (a.equals("wait")) {
						Long.parseLong(step[1]);
					}
					steps.add(step);
				} else {
					throw new IllegalArgumentException("unknown option or step: " + a);
				}
			}
		} catch (IndexOutOfBoundsException e) {
			System.out.println("start: " + args.get(args.size() - 1) + " lacks its argument");
			return;
		} catch (IllegalArgumentException e) {
			System.out.println("start: " + e.getMessage());
			return;
		}

		boolean ok = false;
		Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
		try {
			System.out.println("API stand-in: " + ApiStandIn.start());
			StreamPlayback.install();
			// the device's shared storage (memory card) is there
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			// view animations run as the frames are drawn (a view that sets its own alpha sees it)
			ShadowView.setUseRealViewAnimations(true);
			app = RuntimeEnvironment.getApplication();
			System.out.println("application: " + app.getClass().getName());
			if (operator != null) {
				// the device on a mobile network, its SIM's own (the code as TelephonyManager gives it)
				android.telephony.TelephonyManager phone = app.getSystemService(android.telephony.TelephonyManager.class);
				shadowOf(phone).setNetworkOperator(operator);
				shadowOf(phone).setSimOperator(operator);
			}
			// a device always has a media store: without --media it holds no songs
			startMediaStore(media != null ? media : Files.createTempDirectory("media").toFile());
			// what the app stored before (e.g. an older version), as on a device after an update
			for (String[] pref : prefs) {
				android.content.SharedPreferences.Editor editor = app.getSharedPreferences(pref[0], 0).edit();
				if (pref[2].equals("true") || pref[2].equals("false")) {
					editor.putBoolean(pref[1], Boolean.parseBoolean(pref[2]));
				} else if (pref[2].matches("-?\\d+")) {
					editor.putInt(pref[1], Integer.parseInt(pref[2]));
				} else {
					editor.putString(pref[1], pref[2]);
				}
				editor.commit();
			}
			if (cacheMiB > 0) {
				fillStorageCache();
			}
			if (widget) {
				HostWidgets.place(app);
			}
			screen = new Screen(app);
			if (component != null) {
				// am's forms: package/class, package/.Class, or the class alone
				String cls = component.substring(component.indexOf('/') + 1);
				intent.setClassName(app.getPackageName(), cls.startsWith(".") ? app.getPackageName() + cls : cls);
			}
			settle();
			launchFirst(intent);
			settle();
			print("start");
			for (String[] step : steps) {
				if (step[0].equals("relaunch")) {
					launchFirst(launcher());
					settle();
					print("relaunch");
					continue;
				}
				// the clock runs on with the app in the background (its services live on)
				if (stack.isEmpty() && !step[0].equals("wait") && !step[0].equals("broadcast")) {
					throw new StepFailure("the app has no activity left for " + step[0]);
				}
				run(step);
				settle();
				StringBuilder title = new StringBuilder();
				for (String part : step) {
					title.append(title.length() > 0 ? " " : "").append(part.contains(" ") || part.isEmpty() ? "'" + part + "'" : part);
				}
				print(title.toString());
			}
			ok = true;
		} catch (StepFailure e) {
			System.out.println("STEP FAILED: " + e.getMessage());
		} catch (Throwable e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			System.out.println("CRASH: " + trace);
			crashed(e, hostHandler);
		}
		if (!stack.isEmpty()) {
			try {
				screen.writePng(top().activity(), png);
				System.out.println("screen: " + png.getAbsolutePath());
			} catch (Throwable e) {
				System.out.println("no PNG: " + e);
			}
		}
		Files.write(status.toPath(), (ok ? "0" : "1").getBytes(StandardCharsets.US_ASCII));
	}

	/** Puts cacheMiB of pictures (8 MiB each, oldest first) through the app's own storage cache, off the main thread as it asks. */
	private void fillStorageCache() throws Exception {
		final StorageCacheImpl cache = ((LyricPlayerLib) app).requireDataCache().getStorageCache();
		ExecutorService worker = Executors.newSingleThreadExecutor();
		worker.submit(() -> {
			for (int k = 0; k * 8 < cacheMiB; k++) {
				DiskCacheEntry entry = new DiskCacheEntry();
				entry.uri = "http://pictures.example/" + k;
				cache.put(entry, null, new byte[8 << 20]);
				SystemClock.sleep(5);
			}
			return null;
		}).get();
		worker.shutdown();
	}

	/** The files of the storage cache (the app's external cache folder stg, less its index). */
	private String storageCacheSize() throws java.io.IOException {
		File dir = new File(app.getExternalCacheDir(), "stg");
		if (!dir.isDirectory()) {
			return "0 files, 0 MiB";
		}
		try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(dir.toPath())) {
			long[] sizes = all.filter(f -> Files.isRegularFile(f) && !f.getFileName().toString().startsWith("index.db"))
					.mapToLong(f -> f.toFile().length()).toArray();
			return sizes.length + " files, " + (Arrays.stream(sizes).sum() >> 20) + " MiB";
		}
	}

	/** The device's music: the media-store stand-in serves the audio files of the folder. */
	private void startMediaStore(File folder) throws StepFailure {
		if (!folder.isDirectory()) {
			throw new StepFailure("--media: no folder " + folder);
		}
		MediaStoreStandIn.install(app, folder);
		System.out.println("media store: " + folder.getAbsolutePath());
	}

	private static List<String> readArgs() throws Exception {
		String file = System.getProperty("start.args");
		List<String> args = new ArrayList<String>();
		if (file != null) {
			String all = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
			// each argument ends with a NUL; an empty one (type FIELD "") stays
			String[] parts = all.split("\0", -1);
			args.addAll(Arrays.asList(parts).subList(0, parts.length - 1));
		}
		return args;
	}

	// ---- steps ----

	static final class StepFailure extends Exception {
		StepFailure(String message) {
			super(message);
		}
	}

	private void run(String[] step) throws Exception {
		Activity top = stack.isEmpty() ? null : top().activity();
		switch (step[0]) {
		case "click":
			screen.click(top, step[1], false);
			break;
		case "longclick":
			screen.click(top, step[1], true);
			break;
		case "drag":
			screen.drag(top, step[1], step[2]);
			break;
		case "type":
			screen.type(top, step[1], step[2]);
			break;
		case "key":
			screen.key(top, step[1]);
			break;
		case "back":
			screen.key(top, "BACK");
			break;
		case "menu":
			screen.menu(top, step[1]);
			break;
		case "scroll":
			screen.scroll(top, step[1]);
			break;
		case "network":
			// off: the device reaches no server (the API stand-in stops); on: it does again
			offline = step[1].equals("off");
			if (offline) {
				ApiStandIn.stop();
			} else {
				ApiStandIn.start();
				reportsSeen = 0; // a new stand-in, with its data as at the start
			}
			break;
		case "wait":
			settle(Long.parseLong(step[1]));
			break;
		case "broadcast":
			broadcast(step);
			break;
		case "notification":
			openNotification(step[1]);
			break;
		case "widget":
			HostWidgets.tap(app, step[1]);
			break;
		default:
			break;
		}
	}

	/** Sends ACTION to the app's receivers, as `am broadcast` does, with its options (-n, -p, -d, -c, extras). */
	private void broadcast(String[] step) {
		Intent intent = new Intent(step[1]);
		for (int k = 2; k < step.length; k++) {
			String o = step[k];
			if (o.equals("-n")) {
				String cls = step[++k].substring(step[k].indexOf('/') + 1);
				intent.setClassName(app.getPackageName(), cls.startsWith(".") ? app.getPackageName() + cls : cls);
			} else if (o.equals("-p")) {
				intent.setPackage(step[++k]);
			} else if (o.equals("-d")) {
				intent.setData(Uri.parse(step[++k]));
			} else if (o.equals("-c")) {
				intent.addCategory(step[++k]);
			} else {
				String key = step[++k], value = step[++k];
				if (o.equals("--ei")) {
					intent.putExtra(key, Integer.parseInt(value));
				} else if (o.equals("--el")) {
					intent.putExtra(key, Long.parseLong(value));
				} else if (o.equals("--ez")) {
					intent.putExtra(key, Boolean.parseBoolean(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		app.sendBroadcast(intent);
	}

	/** Taps the shown notification with the title or text: its intent is sent (and it goes if it cancels itself). */
	private void openNotification(String text) throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification s : manager.getActiveNotifications()) {
			Notification n = s.getNotification();
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
					|| text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				if (n.contentIntent == null) {
					throw new StepFailure("the notification \"" + text + "\" opens nothing");
				}
				n.contentIntent.send();
				if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					manager.cancel(s.getTag(), s.getId());
				}
				return;
			}
		}
		// a view of a notification's own layout (e.g. its pause button), by id name or text
		for (StatusBarNotification s : manager.getActiveNotifications()) {
			RemoteViews views = s.getNotification().contentView;
			if (views != null && HostWidgets.tapIn(views.apply(app, new FrameLayout(app)), text)) {
				return;
			}
		}
		throw new StepFailure("no notification \"" + text + "\"");
	}

	/**
	 * As on a device, the app's own handler of uncaught exceptions (when it installed one, e.g. the
	 * player service's) takes the crash; the services it started then run (a crash report goes out).
	 */
	private void crashed(Throwable e, Thread.UncaughtExceptionHandler hostHandler) {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		if (handler == null || handler == hostHandler) {
			return;
		}
		try {
			handler.uncaughtException(Looper.getMainLooper().getThread(), e);
		} catch (Throwable passedOn) {
			// the handler it passes the crash on to (the device's kills the app)
		}
		try {
			settle();
			print("crash");
		} catch (Throwable again) {
			System.out.println("after the crash: " + again);
		}
	}

	private void print(String step) throws java.io.IOException {
		System.out.println();
		System.out.println("== " + step + " ==");
		for (List<SettingsEndpoints.CrashReport> reports = offline ? new ArrayList<SettingsEndpoints.CrashReport>()
				: SettingsEndpoints.crashReports(); reportsSeen < reports.size(); reportsSeen++) {
			System.out.println("crash report received by the API stand-in: \"" + reports.get(reportsSeen).subject + "\"");
		}
		if (cacheMiB > 0) {
			System.out.println("storage cache: " + storageCacheSize());
		}
		if (stack.isEmpty()) {
			System.out.println("(the app has no activity left)");
			System.out.println("services: " + String.join(", ", HostServices.names()));
			return;
		}
		System.out.print(screen.dump(stackNames(), top().activity()));
	}

	private String stackNames() {
		StringBuilder b = new StringBuilder();
		for (Record r : stack) {
			b.append(b.length() > 0 ? " > " : "").append(r.activity().getClass().getSimpleName());
		}
		return b.toString();
	}

	// ---- idle ----

	/** Simulated time that passes after each step, in frames, so animations and scrolls end. */
	private static final long SETTLE_MS = 1000, FRAME_MS = 16, MAX_MS = 10000;

	private void settle() throws Exception {
		settle(SETTLE_MS);
	}

	/**
	 * Runs the main looper, the services and the activity launches and finishes it leads to, and
	 * waits for the other threads of the app (executors, AsyncTasks, network), while simMs of the
	 * app's clock pass frame by frame (each frame drawn; past the first second, from one task or
	 * alarm to the next); then until all of it is quiet.
	 */
	private void settle(long simMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		long start = SystemClock.uptimeMillis();
		long until = start + simMs;
		int quiet = 0;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (quiet < 3) {
			// work that reached the main thread after the frames (a load finished on another
			// thread, e.g. an image that fades in) gets its own frames
			if (SystemClock.uptimeMillis() >= until && !main.isIdle() && SystemClock.uptimeMillis() - start < MAX_MS) {
				until = SystemClock.uptimeMillis() + SETTLE_MS;
			}
			runDue(main);
			if (HostServices.run() | HostAlarms.run() | activities()) {
				quiet = 0;
				continue;
			}
			String busy = busyThread();
			if (busy != null) {
				quiet = 0;
				if (System.currentTimeMillis() > end) {
					System.out.println("(still busy after " + timeoutMs / 1000 + " s: " + busy + "; going on)");
					return;
				}
				Thread.sleep(2);
			} else if (SystemClock.uptimeMillis() < until) {
				// the timeout is for the app staying busy, not for the time a long wait takes
				end = System.currentTimeMillis() + timeoutMs;
				// past the first second, time in which nothing is due (no main-thread task, no
				// alarm) passes at once, undrawn: a long wait takes as long as its work
				long now = SystemClock.uptimeMillis();
				long next = Math.min(until, HostAlarms.nextDue());
				Duration task = main.getNextScheduledTaskTime();
				if (!task.isZero()) {
					next = Math.min(next, task.toMillis());
				}
				if (now - start >= SETTLE_MS && next - now > FRAME_MS) {
					ShadowSystemClock.advanceBy(Duration.ofMillis(next - now));
					runDue(main);
					continue;
				}
				for (int ms = 0; ms < FRAME_MS; ms++) {
					ShadowSystemClock.advanceBy(Duration.ofMillis(1));
					runDue(main);
				}
				if (!stack.isEmpty()) {
					screen.frame(top().activity());
				}
			} else {
				Thread.sleep(15);
				quiet++;
				// work posted from another thread meanwhile gets its own time to settle
				if (!main.isIdle() && SystemClock.uptimeMillis() - start < MAX_MS) {
					until = SystemClock.uptimeMillis() + SETTLE_MS;
					quiet = 0;
				}
			}
		}
	}

	/**
	 * Runs the main looper's due tasks, a millisecond of the app's clock passing with each, as time
	 * passes on a device while a task runs: a task that posts itself again at once until its time
	 * is up (a scroller's step) ends. Bounded, so a task that never stops posting leaves the rest
	 * of the run going.
	 */
	private static void runDue(ShadowLooper main) {
		for (int n = 0; n < 100000 && !main.isIdle(); n++) {
			main.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
	}

	/**
	 * A thread of the app that has work (a pool worker running a task, a looper handling a message,
	 * another thread running or sleeping), or null.
	 */
	private static String busyThread() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			String stack = Arrays.toString(e.getValue());
			if (t == Thread.currentThread() || e.getValue().length == 0 || t.getThreadGroup() == null
					|| "system".equals(t.getThreadGroup().getName()) || t.getName().startsWith("surefire-") || StreamPlayback.idle(t, stack)) {
				continue;
			}
			boolean busy;
			if (stack.contains("ThreadPoolExecutor.runWorker")) {
				busy = !stack.contains("ThreadPoolExecutor.getTask");
			} else if (stack.contains("android.os.Looper.loop")) {
				busy = !stack.contains("android.os.MessageQueue.next");
			} else {
				// a selector waiting for connections (the stand-in's dispatcher) is idle
				busy = t.getState() == Thread.State.RUNNABLE && !stack.contains("sun.nio.ch.EPoll.wait")
						|| stack.contains("java.lang.Thread.sleep");
			}
			if (busy) {
				return t.getName() + " at " + e.getValue()[0];
			}
		}
		return null;
	}

	// ---- the task: activities as the system starts and finishes them ----

	private Record top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** What the home screen's icon sends. */
	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Starts the intent from outside the app (a new task), by default the launcher intent. */
	private void launchFirst(Intent intent) throws StepFailure {
		if (intent.getComponent() == null && intent.getAction() == null) {
			intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		System.out.println("intent: " + intent.toUri(0));
		String failure = launch(intent, -1);
		if (failure != null) {
			throw new StepFailure(failure);
		}
	}

	/** Launches what the app started and finishes what it finished; true if anything changed. */
	private boolean activities() {
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null) {
			int requestCode = -1;
			Record top = top();
			if (top != null) {
				ShadowActivity.IntentForResult forResult = shadowOf(top.activity()).peekNextStartedActivityForResult();
				if (forResult != null && forResult.intent.filterEquals(next)) {
					requestCode = shadowOf(top.activity()).getNextStartedActivityForResult().requestCode;
				}
			}
			String failure = launch(next, requestCode);
			// a chooser offers the apps that answer the intent it wraps
			Intent asked = Intent.ACTION_CHOOSER.equals(next.getAction()) && next.getParcelableExtra(Intent.EXTRA_INTENT) != null
					? (Intent) next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
			if (failure != null && pick != null && requestCode >= 0 && top != null
					&& (Intent.ACTION_GET_CONTENT.equals(asked.getAction()) || Intent.ACTION_PICK.equals(asked.getAction()))) {
				// the system's picker: the user picks the file, the app comes back with it
				System.out.println("(picker: " + pick + ")");
				pause(top);
				shadowOf(top.activity()).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
				resume(top);
			} else if (failure != null) {
				System.out.println("(not started: " + failure + ")");
			}
			return true;
		}
		for (int k = stack.size() - 1; k >= 0; k--) {
			if (stack.get(k).activity().isFinishing()) {
				finish(k);
				return true;
			}
		}
		return false;
	}

	private ActivityInfo resolve(Intent intent) {
		PackageManager pm = app.getPackageManager();
		if (intent.getComponent() != null) {
			try {
				return pm.getActivityInfo(intent.getComponent(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null) {
			// a launcher intent has no DEFAULT category
			List<ResolveInfo> all = pm.queryIntentActivities(intent, 0);
			info = all.isEmpty() ? null : all.get(0);
		}
		return info == null || !app.getPackageName().equals(info.activityInfo.packageName) ? null : info.activityInfo;
	}

	/** Starts the activity the intent resolves to, as the system does; returns why not, or null. */
	@SuppressWarnings("unchecked")
	private String launch(Intent intent, int requestCode) {
		ActivityInfo info = resolve(intent);
		ComponentName given = intent.getComponent();
		String name = info != null ? info.name
				: given != null && given.getPackageName().equals(app.getPackageName()) ? given.getClassName() : null;
		if (name == null) {
			return "no activity of the app handles " + intent.toUri(0);
		}
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			return name + " is not in the build";
		}
		intent.setComponent(new ComponentName(app.getPackageName(), type.getName()));
		int flags = intent.getFlags();
		int mode = info == null ? ActivityInfo.LAUNCH_MULTIPLE : info.launchMode;
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
			while (!stack.isEmpty()) {
				destroy(stack.remove(stack.size() - 1));
			}
		}
		int existing = -1;
		for (int k = 0; k < stack.size(); k++) {
			if (stack.get(k).activity().getClass() == type) {
				existing = k;
			}
		}
		boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
				|| mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
		if (existing >= 0 && (clearTop || existing == stack.size() - 1 && singleTop)) {
			pause(top());
			while (stack.size() > existing + 1) {
				destroy(stack.remove(stack.size() - 1));
			}
			Record r = top();
			if (singleTop) {
				if (r.state == STOPPED) {
					r.controller.restart();
					r.state = PAUSED;
				}
				r.controller.newIntent(intent);
				resume(r);
				return null;
			}
			destroy(stack.remove(stack.size() - 1));
		}
		Record prev = top();
		pause(prev);
		Record r = new Record(Robolectric.buildActivity(type, intent).create(), requestCode);
		stack.add(r);
		if (!r.activity().isFinishing()) {
			r.controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
			r.state = RESUMED;
			stop(prev, true);
		}
		return null;
	}

	private void finish(int index) {
		Record r = stack.remove(index);
		pause(r);
		Record below = index == stack.size() ? top() : null;
		if (below != null) {
			if (below.state == STOPPED) {
				below.controller.restart();
				below.state = PAUSED;
			}
			if (r.requestCode >= 0) {
				ShadowActivity s = shadowOf(r.activity());
				shadowOf(below.activity()).callOnActivityResult(r.requestCode, s.getResultCode(), s.getResultIntent());
			}
			resume(below);
		}
		destroy(r);
	}

	private static void pause(Record r) {
		if (r != null && r.state == RESUMED) {
			r.controller.pause();
			r.state = PAUSED;
			// what the pause set going (the side menu closing, a scroll that posts itself until
			// its time is up) runs with the clock moving; the controller's next steps idle with it
			// stopped
			runDue(shadowOf(Looper.getMainLooper()));
		}
	}

	private static void stop(Record r, boolean save) {
		pause(r);
		if (r != null && r.state == PAUSED) {
			r.controller.windowFocusChanged(false);
			if (save) {
				r.controller.saveInstanceState(new Bundle());
			}
			r.controller.stop();
			r.state = STOPPED;
		}
	}

	private static void resume(Record r) {
		if (r.state == STOPPED) {
			r.controller.restart();
		}
		if (r.state != RESUMED) {
			r.controller.resume().windowFocusChanged(true);
			r.state = RESUMED;
		}
	}

	private static void destroy(Record r) {
		stop(r, false);
		r.controller.destroy();
	}
}
