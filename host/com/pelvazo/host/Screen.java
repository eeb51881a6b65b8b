/*
 * Turns the top activity into text and pictures and drives it like a user. windows() finds the
 * activity's decor view and the other visible root views the window manager holds for it, such as
 * dialogs and popups; the popup shadows make sure popups are added there. dump() prints the
 * activity, its task, fragments, running services, a view tree per window, the options menu, new
 * toasts, notifications and widgets. find() looks for a view in the top window only, and click,
 * scroll, drag, type, key and menu act on what it returns. draw() stacks the windows into one
 * bitmap, which frame() and writePng use.
 */
package com.pelvazo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** What the user sees and does: the windows of the top activity, as text and as a PNG. */
final class Screen {

	private final Application app;
	/**
	 * Index of the first toast not yet printed; dump() moves it forward, so each toast appears in
	 * exactly one dump.
	 */
	private int toastsSeen;

	Screen(Application app) {
		this.app = app;
	}

	// ---- windows ----

	/** Robolectric only records popups; here they are shown as windows, as on a device. */
	@Implements(PopupWindow.class)
	public static class PopupWindowShadow extends ShadowPopupWindow {
		@RealObject
		private PopupWindow real;

		@Implementation
		@Override
		protected void invokePopup(WindowManager.LayoutParams p) {
			// super keeps Robolectric's record of the popup; the direct call then runs
			// PopupWindow's own invokePopup, which adds the popup to the window manager so
			// windows() finds it.
			super.invokePopup(p);
			org.robolectric.util.reflector.Reflector.reflector(PopupWindowReflector.class, real).invokePopup(p);
		}

		@ForType(PopupWindow.class)
		interface PopupWindowReflector {
			@Direct
			void invokePopup(WindowManager.LayoutParams p);
		}
	}

	/** A drop-down list (spinner, suggestions, popup menu) shows its popup window. */
	@Implements(ListPopupWindow.class)
	public static class ListPopupWindowShadow extends ShadowListPopupWindow {
		@RealObject
		private ListPopupWindow real;

		@Implementation
		@Override
		protected void show() {
			// As with PopupWindow: Robolectric records the show, then the platform's show() runs
			// and adds the drop-down's window.
			super.show();
			org.robolectric.util.reflector.Reflector.reflector(ListPopupWindowReflector.class, real).show();
		}

		@ForType(ListPopupWindow.class)
		interface ListPopupWindowReflector {
			@Direct
			void show();
		}
	}

	/** The shown windows of the activity (its own, its dialogs and popups), bottom to top. */
	@SuppressWarnings("unchecked")
	static List<View> windows(Activity activity) {
		List<View> result = new ArrayList<View>();
		View decor = activity.getWindow().getDecorView();
		// The decor view is always first, so the last entry is the top window that find and the
		// actions use.
		result.add(decor);
		try {
			// WindowManagerGlobal and its mViews list of root views are hidden platform members,
			// reached by reflection; any failure becomes IllegalStateException.
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object instance = global.getMethod("getInstance").invoke(null);
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			for (View v : new ArrayList<View>((List<View>) views.get(instance))) {
				// Keeps only visible windows whose context leads back to this activity; the
				// application's own windows and other activities' windows are left out.
				if (v != decor && v.getVisibility() == View.VISIBLE && activityOf(v.getContext()) == activity) {
					result.add(v);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return result;
	}

	private static Activity activityOf(Context c) {
		// Unwraps wrapper contexts until an Activity is reached. A DecorContext is followed
		// through its phone window's context instead of its base context.
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			// a window's own context (e.g. a context menu's dialog) stands for its activity's window
			c = c.getClass().getName().equals("com.android.internal.policy.DecorContext")
					? ReflectionHelpers.<Window>getField(c, "mPhoneWindow").getContext() : ((ContextWrapper) c).getBaseContext();
		}
		// A chain that never reaches an Activity, such as the application context, gives null.
		return c instanceof Activity ? (Activity) c : null;
	}

	private static String describe(View window, Activity activity) {
		if (window == activity.getWindow().getDecorView()) {
			return "activity " + activity.getClass().getName();
		}
		// Matches a window to a shown dialog by its decor view and adds the dialog's title in
		// quotes when it has one.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView() == window) {
				CharSequence title = shadowOf(d).getTitle();
				return "dialog " + name(d.getClass()) + (title != null && title.length() > 0 ? " \"" + title + "\"" : "");
			}
		}
		// Other windows, such as popups, are named by their layout params' title.
		return "window " + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle();
	}

	// ---- text ----

	String dump(String stack, Activity top) {
		StringBuilder b = new StringBuilder();
		b.append("activity: ").append(top.getClass().getName()).append("   (task: ").append(stack).append(")\n");
		List<String> fragments = new ArrayList<String>();
		fragments(top, fragments);
		if (!fragments.isEmpty()) {
			b.append("fragments: ").append(String.join(", ", fragments)).append('\n');
		}
		List<String> services = HostServices.names();
		if (!services.isEmpty()) {
			b.append("services: ").append(String.join(", ", services)).append('\n');
		}
		for (View w : windows(top)) {
			b.append(describe(w, top)).append(":\n");
			// A width of zero means the window has never had a layout pass.
			if (w.getWidth() == 0) {
				b.append("  (not laid out)\n");
			}
			tree(w, 1, b);
		}
		List<String> items = new ArrayList<String>();
		Menu menu = optionsMenu(top);
		if (menu != null) {
			menuItems(menu, "", items);
		}
		if (!items.isEmpty()) {
			b.append("menu: ").append(String.join(", ", items)).append('\n');
		}
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			// The toast's text is read from the shadow's private "text" field.
			Object text = ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text");
			b.append("toast: \"").append(text).append("\"\n");
		}
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			b.append("notification: \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
			if (n.contentIntent != null) {
				// The content intent is printed as the URI form of the intent saved by the
				// PendingIntent's shadow.
				b.append(" (opens ").append(shadowOf(n.contentIntent).getSavedIntent().toUri(0)).append(')');
			}
			b.append('\n');
			// its own layout, as the status bar shows it
			if (n.contentView != null) {
				// The remote views are applied into a new FrameLayout, so the printed tree is a
				// fresh copy of the notification's layout rather than a view on screen.
				tree(n.contentView.apply(app, new android.widget.FrameLayout(app)), 1, b);
			}
		}
		for (View w : HostWidgets.views(app)) {
			b.append("widget:\n");
			tree(w, 1, b);
		}
		return b.toString();
	}

	/** The visible fragments, native and support, with their nested ones. */
	private static void fragments(Activity activity, List<String> out) {
		// Native fragments are listed one level deep: only the activity's visible top-level
		// fragments.
		for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
			if (f.isVisible()) {
				out.add(name(f.getClass()) + (f.getTag() != null ? "[" + f.getTag() + "]" : ""));
			}
		}
		if (activity instanceof android.support.v4.app.FragmentActivity) {
			supportFragments(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), "", out);
		}
	}

	private static void supportFragments(android.support.v4.app.FragmentManager fm, String parent, List<String> out) {
		List<android.support.v4.app.Fragment> all = fm.getFragments();
		// The support manager's list can be null, which simply adds nothing.
		if (all == null) {
			return;
		}
		for (android.support.v4.app.Fragment f : new ArrayList<android.support.v4.app.Fragment>(all)) {
			// instanceof is false for a null entry, so a null fragment gets dialog set to false
			// and is skipped by the f != null check. A DialogFragment counts while its dialog is
			// showing, even if the fragment is not visible.
			boolean dialog = f instanceof android.support.v4.app.DialogFragment
					&& ((android.support.v4.app.DialogFragment) f).getDialog() != null
					&& ((android.support.v4.app.DialogFragment) f).getDialog().isShowing();
			if (f != null && (f.isVisible() || dialog)) {
				// Nested names carry their parents' path, for example "Parent[tag] > Child".
				String n = parent + name(f.getClass()) + (f.getTag() != null ? "[" + f.getTag() + "]" : "");
				out.add(n);
				supportFragments(f.getChildFragmentManager(), n + " > ", out);
			}
		}
	}

	private static String name(Class<?> c) {
		String n = c.getName();
		// Keeps the text after the last dot, so a nested class stays "Outer$Inner".
		return n.substring(n.lastIndexOf('.') + 1);
	}

	/**
	 * One line per shown view, indented two spaces per level. A view that is not shown is skipped
	 * together with all its children.
	 */
	private static void tree(View v, int depth, StringBuilder b) {
		if (!shown(v)) {
			return;
		}
		for (int i = 0; i < depth; i++) {
			b.append("  ");
		}
		b.append(name(v.getClass()));
		String id = idName(v);
		if (id != null) {
			b.append(" #").append(id);
		}
		// Text views show their text, or their hint when the text is empty. Other views show their
		// description, or the name of an enum tag.
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0) {
				b.append(' ').append(quote(t.getText()));
			} else if (t.getHint() != null) {
				b.append(" hint ").append(quote(t.getHint()));
			}
		} else if (v.getContentDescription() != null) {
			b.append(" desc ").append(quote(v.getContentDescription()));
		} else if (tagName(v) != null) {
			b.append(" tag ").append(tagName(v));
		}
		// the picture an image view shows, when it is a resource (e.g. a play or pause button's)
		if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
				&& !(((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
						&& ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap() == null)
				&& shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() != 0) {
			// Only drawables made from a resource are named; a BitmapDrawable without a bitmap is
			// skipped.
			b.append(" image ").append(resourceName(v.getResources(), shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId()));
		}
		if (v instanceof Checkable) {
			b.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
		}
		if (v instanceof android.widget.AbsSeekBar) {
			b.append(" [").append(((android.widget.AbsSeekBar) v).getProgress()).append('/').append(((android.widget.AbsSeekBar) v).getMax()).append(']');
		}
		if (!v.isEnabled()) {
			b.append(" [disabled]");
		}
		if (v.isFocused()) {
			b.append(" [focused]");
		}
		b.append('\n');
		// A web view's page text follows the view, one "page" line per line of text, one level
		// deeper.
		String page = v instanceof android.webkit.WebView ? WebViewShadow.text((android.webkit.WebView) v) : null;
		for (String line : page != null ? page.split("\n") : new String[0]) {
			b.append("  ".repeat(depth + 1)).append("page ").append(quote(line)).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				tree(g.getChildAt(i), depth + 1, b);
			}
		}
	}

	/** Visible and (once laid out) at least partly on the screen. */
	private static boolean shown(View v) {
		// Before layout the root's width is zero and every visible view counts. After layout the
		// view must also have a non-empty visible part on screen.
		return v.getVisibility() == View.VISIBLE && (v.getRootView().getWidth() == 0 || v.getGlobalVisibleRect(new Rect()));
	}

	private static String quote(CharSequence s) {
		// Newlines become \n. Text longer than 100 characters is cut, so a 150-character text
		// shows its first 100 characters followed by "...".
		String t = s.toString().replace("\n", "\\n");
		return "\"" + (t.length() > 100 ? t.substring(0, 100) + "..." : t) + "\"";
	}

	/** A tag that names a choice (an enum's constant, e.g. a style button's), or null. */
	private static String tagName(View v) {
		return v.getTag() instanceof Enum ? ((Enum<?>) v.getTag()).name() : null;
	}

	static String idName(View v) {
		return resourceName(v.getResources(), v.getId());
	}

	private static String resourceName(Resources res, int id) {
		// Ids with a zero top byte are not resource ids, such as those from View.generateViewId,
		// so they get no name. An id that is not found also gives null.
		if (id == View.NO_ID || id == 0 || (id >>> 24) == 0) {
			return null;
		}
		try {
			String n = res.getResourceEntryName(id);
			// Platform ids get an "android:" prefix, which matches what find() makes of a target
			// such as android:id/title.
			return "android".equals(res.getResourcePackageName(id)) ? "android:" + n : n;
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	// ---- finding a view ----

	/** By id name (name, id/name, @id/name, android:id/name), else by text, description or hint. */
	private static View find(Activity top, String target) throws StartApp.StepFailure {
		List<View> ws = windows(top);
		// Only the top window is searched, as a user can only reach that one.
		View window = ws.get(ws.size() - 1);
		View found = find(window, target);
		// ROW>TARGET: the TARGET in the list row that shows ROW (e.g. a row's menu button)
		int at = target.lastIndexOf('>');
		// at > 0 keeps a target that starts with '>' from being split.
		if (found == null && at > 0) {
			View row = find(window, target.substring(0, at));
			// Climbs from the matched view to the ancestor that is a direct child of a list, which
			// is the row.
			while (row != null && row.getParent() instanceof View && !(row.getParent() instanceof AbsListView)) {
				row = (View) row.getParent();
			}
			found = row != null && row.getParent() instanceof AbsListView ? find(row, target.substring(at + 1)) : null;
		}
		if (found == null) {
			throw new StartApp.StepFailure("no view '" + target + "' shown in the top window (" + describe(window, top) + ")");
		}
		return found;
	}

	private static View find(View root, String target) {
		// "@id/play" and "id/play" become "play", "@android:id/x" becomes "android:x", and a bare
		// "play" is unchanged.
		String id = target.replaceFirst("^@?(android:)?id/", "$1");
		// A target written with an id prefix is matched by id only, so just the first pass runs.
		boolean byIdOnly = !id.equals(target);
		List<View> all = new ArrayList<View>();
		collect(root, all);
		// The passes go in order: id name, exact text, then hint, description or enum tag, then
		// trimmed text ignoring case. A view that matches an earlier pass wins over any view that
		// matches a later one, wherever it is in the tree.
		for (int pass = 0; pass < (byIdOnly ? 1 : 4); pass++) {
			for (View v : all) {
				CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
				CharSequence other = v instanceof TextView ? ((TextView) v).getHint()
						: v.getContentDescription() != null ? v.getContentDescription() : tagName(v);
				if (pass == 0 ? id.equals(idName(v))
						: pass == 1 ? text != null && target.equals(text.toString())
						: pass == 2 ? other != null && target.equals(other.toString())
						: text != null && target.trim().equalsIgnoreCase(text.toString().trim())) {
					return v;
				}
			}
		}
		// a view without id or text by its class's name, the Nth shown one with [N] (e.g. VerticalSeekBar[2])
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("([A-Z]\\w*)(?:\\[(\\d+)\\])?").matcher(target);
		// n is 0 when the target is not a class name, the number in brackets when one is given,
		// and 1 otherwise. "VerticalSeekBar[2]" gives 2, so the second shown VerticalSeekBar is
		// returned; a name starting with a lower-case letter never matches.
		int n = !m.matches() ? 0 : m.group(2) != null ? Integer.parseInt(m.group(2)) : 1;
		for (View v : all) {
			// n is counted down only on views of the right class.
			if (n > 0 && v.getClass().getSimpleName().equals(m.group(1)) && --n == 0) {
				return v;
			}
		}
		return null;
	}

	private static void collect(View v, List<View> out) {
		if (shown(v)) {
			out.add(v);
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					collect(((ViewGroup) v).getChildAt(i), out);
				}
			}
		}
	}

	// ---- actions ----

	/**
	 * A tap (or long press) on the view: it goes to the view or the nearest parent that takes
	 * clicks, or to the list whose row it is in.
	 */
	void click(Activity top, String target, boolean longPress) throws Exception {
		View v;
		try {
			v = find(top, target);
		} catch (StartApp.StepFailure e) {
			// When no view matches, a plain tap first tries a link in the text, then a web page. A
			// long press has no fallback, and the original failure is rethrown.
			if (longPress || !tapLink(top, target) && !tapWebPage(top, target)) {
				throw e;
			}
			return;
		}
		if (!v.isEnabled()) {
			throw new StartApp.StepFailure("'" + target + "' is disabled");
		}
		// Walks up from the view itself to the first ancestor that takes this kind of click.
		for (View h = v; h != null; h = h.getParent() instanceof View ? (View) h.getParent() : null) {
			if (longPress ? h.isLongClickable() : h.isClickable()) {
				if (longPress) {
					h.performLongClick();
				} else {
					h.performClick();
				}
				return;
			}
			// A row that does not take clicks itself goes through its list, with its position and
			// item id, as the list's item listeners expect.
			if (h.getParent() instanceof AbsListView) {
				AbsListView list = (AbsListView) h.getParent();
				int position = list.getPositionForView(h);
				long itemId = list.getItemIdAtPosition(position);
				if (longPress) {
					// AbsListView's performLongPress is not public, so it is called by reflection.
					Method m = AbsListView.class.getDeclaredMethod("performLongPress", View.class, int.class, long.class);
					m.setAccessible(true);
					m.invoke(list, h, position, itemId);
				} else {
					list.performItemClick(h, position, itemId);
				}
				return;
			}
		}
		// Reached when no ancestor handled the tap and none was a list row.
		if (longPress) {
			v.performLongClick();
		} else if (!v.hasOnClickListeners()) {
			// a view that reads touches itself (e.g. items it draws): a tap at the centre of its shown part
			Rect shown = new Rect();
			// The visible part of the view in its own coordinates, so the tap lands on what is on
			// screen.
			v.getLocalVisibleRect(shown);
			long now = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
			// The up event comes 50 ms after the down event at the same point, which reads as a
			// tap rather than a long press.
			v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
		} else {
			v.performClick();
		}
	}

	/** A link of a shown text whose words are TARGET (a ClickableSpan): a tap on its first character. */
	private static boolean tapLink(Activity top, String target) {
		List<View> ws = windows(top);
		List<View> all = new ArrayList<View>();
		collect(ws.get(ws.size() - 1), all);
		for (View v : all) {
			// Only laid-out text with spans can hold a link that has a position to tap.
			if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned) || ((TextView) v).getLayout() == null) {
				continue;
			}
			TextView t = (TextView) v;
			Spanned text = (Spanned) t.getText();
			for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
				int start = text.getSpanStart(span);
				// The whole span text must equal the target exactly.
				if (target.equals(text.subSequence(start, text.getSpanEnd(span)).toString())) {
					Layout layout = t.getLayout();
					int line = layout.getLineForOffset(start);
					// x is the first character's left edge moved into view coordinates by the
					// padding and scroll, plus 1 pixel to land inside the character; y is the
					// middle of that line.
					float x = layout.getPrimaryHorizontal(start) + t.getTotalPaddingLeft() - t.getScrollX() + 1;
					float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + t.getTotalPaddingTop() - t.getScrollY();
					long now = SystemClock.uptimeMillis();
					t.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					t.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
					return true;
				}
			}
		}
		return false;
	}

	/** A link or button of a shown web page whose words are TARGET. */
	private static boolean tapWebPage(Activity top, String target) {
		List<View> ws = windows(top);
		List<View> all = new ArrayList<View>();
		collect(ws.get(ws.size() - 1), all);
		for (View v : all) {
			if (v instanceof android.webkit.WebView && WebViewShadow.tap((android.webkit.WebView) v, target)) {
				return true;
			}
		}
		return false;
	}

	/** Swipes the largest scrollable view of the top window by most of its height (down or up). */
	void scroll(Activity top, String direction) throws StartApp.StepFailure {
		int sign = direction.equals("down") ? 1 : direction.equals("up") ? -1 : 0;
		if (sign == 0) {
			throw new StartApp.StepFailure("scroll down or scroll up, not " + direction);
		}
		List<View> ws = windows(top);
		List<View> all = new ArrayList<View>();
		collect(ws.get(ws.size() - 1), all);
		View best = null;
		for (View v : all) {
			// The largest area wins among the views that can still scroll that way. The comparison
			// is strict, so of two equal views the first in tree order stays.
			if (v.canScrollVertically(sign) && (best == null || v.getWidth() * v.getHeight() > best.getWidth() * best.getHeight())) {
				best = v;
			}
		}
		if (best == null) {
			throw new StartApp.StepFailure("nothing to scroll " + direction);
		}
		// The multiplication runs before the division, so a view 1000 pixels high scrolling down
		// moves by 800 and scrolling up by -800.
		int by = sign * best.getHeight() * 4 / 5;
		// A list is moved with scrollListBy, which moves its rows; other views have their scroll
		// offset changed.
		if (best instanceof AbsListView) {
			((AbsListView) best).scrollListBy(by);
		} else {
			best.scrollBy(0, by);
		}
	}

	/** Presses on the view FROM, moves to the view TO and lets go there (a drag, e.g. by a list row's handle). */
	void drag(Activity top, String from, String to) throws Exception {
		// Both views are found before any event, so a missing target fails without a half-done
		// drag.
		int[] p = centre(find(top, from));
		int[] q = centre(find(top, to));
		List<View> ws = windows(top);
		View window = ws.get(ws.size() - 1);
		long t = SystemClock.uptimeMillis();
		// The centres are window coordinates, which is what the top window's root view expects.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		for (int k = 1; k <= 10; k++) {
			// Ten moves 20 ms apart, spaced evenly. For example, from y 500 to y 300 the fifth
			// move is at y 400.
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, p[0] + (q[0] - p[0]) * k / 10f,
					p[1] + (q[1] - p[1]) * k / 10f, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, q[0], q[1], 0));
	}

	/** The view's centre in its window. */
	private static int[] centre(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new int[] { at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2 };
	}

	/** Puts the text into the field one character at a time, as a keyboard would. */
	void type(Activity top, String target, String text) throws Exception {
		View v = find(top, target);
		// onCheckIsTextEditor separates editable fields from plain labels, which are also
		// TextViews.
		if (!(v instanceof TextView) || !((TextView) v).onCheckIsTextEditor()) {
			throw new StartApp.StepFailure("'" + target + "' is not a text field");
		}
		TextView field = (TextView) v;
		// Focus comes first and the old text is cleared, so the field ends up holding exactly the
		// given text.
		field.requestFocus();
		field.setText("");
		// Steps by code point, so a character made of a surrogate pair is appended whole.
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			field.append(text.substring(i, text.offsetByCodePoints(i, 1)));
		}
	}

	/** Presses a key (KeyEvent's name without KEYCODE_: BACK, ENTER, SEARCH, MENU...) on the top window. */
	void key(Activity top, String name) throws StartApp.StepFailure {
		// The name is upper-cased first, so "back" works like "BACK". An unknown name gives
		// KEYCODE_UNKNOWN.
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
		if (code == KeyEvent.KEYCODE_UNKNOWN) {
			throw new StartApp.StepFailure("no key " + name);
		}
		List<View> ws = windows(top);
		View window = ws.get(ws.size() - 1);
		// keys go to the top window that takes focus (not a drop-down such as a search box's suggestions)
		for (int i = ws.size() - 1; i > 0 && ws.get(i).getLayoutParams() instanceof WindowManager.LayoutParams
				&& (((WindowManager.LayoutParams) ws.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0; i--) {
			window = ws.get(i - 1);
		}
		long now = SystemClock.uptimeMillis();
		KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
		KeyEvent up = new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0);
		// The non-short-circuit | sends the up event even when the down event was handled.
		boolean handled = window.dispatchKeyEvent(down) | window.dispatchKeyEvent(up);
		// a media key the window leaves goes to the app's media button receiver, as the system sends it
		if (!handled && KeyEvent.isMediaSessionKey(code)) {
			for (KeyEvent e : new KeyEvent[] { down, up }) {
				// The down and up events are broadcast separately, each limited to the app's
				// package.
				app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName()).putExtra(Intent.EXTRA_KEY_EVENT, e));
			}
		}
	}

	/** Picks an item of the options menu (action bar and overflow) by id name or title. */
	void menu(Activity top, String target) throws Exception {
		Menu menu = optionsMenu(top);
		// The id form drops "@id/" or "id/", and the title is compared with the whole target,
		// ignoring case.
		MenuItem item = menu == null ? null : findItem(menu, target.replaceFirst("^@?id/", ""), target);
		if (item == null) {
			throw new StartApp.StepFailure("no menu item '" + target + "'");
		}
		if (!item.isEnabled()) {
			throw new StartApp.StepFailure("menu item '" + target + "' is disabled");
		}
		// performItemAction is looked up by name on the menu's own class and called with flags 0.
		menu.getClass().getMethod("performItemAction", MenuItem.class, int.class).invoke(menu, item, 0);
	}

	/**
	 * Depth first over visible items: an item is checked before its submenu, and hidden items and
	 * their submenus are skipped.
	 */
	private MenuItem findItem(Menu menu, String id, String title) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (!item.isVisible()) {
				continue;
			}
			if (id.equals(resourceName(app.getResources(), item.getItemId()))
					|| item.getTitle() != null && title.equalsIgnoreCase(item.getTitle().toString())) {
				return item;
			}
			MenuItem inner = item.hasSubMenu() ? findItem(item.getSubMenu(), id, title) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	private void menuItems(Menu menu, String prefix, List<String> out) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible()) {
				String id = resourceName(app.getResources(), item.getItemId());
				// For example: #play "Play" [disabled]. Submenu items are prefixed with their
				// parent's text and " > ".
				String s = prefix + (id != null ? "#" + id + " " : "") + quote(String.valueOf(item.getTitle()))
						+ (item.isEnabled() ? "" : " [disabled]");
				out.add(s);
				if (item.hasSubMenu()) {
					menuItems(item.getSubMenu(), s + " > ", out);
				}
			}
		}
	}

	/** The activity's options menu as its window prepares it (onCreate/onPrepareOptionsMenu). */
	private static Menu optionsMenu(Activity activity) {
		Window w = activity.getWindow();
		// With its second argument true, getPanelState creates the options panel's state;
		// preparePanel then fills its menu through the activity's menu callbacks and returns false
		// when there is no menu.
		Object state = ReflectionHelpers.callInstanceMethod(w, "getPanelState",
				ReflectionHelpers.ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL),
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		try {
			Method prepare = w.getClass().getMethod("preparePanel", state.getClass(), KeyEvent.class);
			if (!(Boolean) prepare.invoke(w, state, null)) {
				return null;
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return ReflectionHelpers.getField(state, "menu");
	}

	// ---- picture ----

	/** Draws a frame, as the screen does: drawing runs the views' scrolls and animations. */
	void frame(Activity top) {
		// The bitmap is thrown away; only the side effects of drawing matter here.
		draw(top);
	}

	/** Writes the screen as PNG. */
	void writePng(Activity top, File file) throws Exception {
		Bitmap bitmap = draw(top);
		File parent = file.getAbsoluteFile().getParentFile();
		// A path with no parent directory needs no directories made.
		if (parent != null) {
			parent.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The activity's windows drawn bottom to top into one bitmap of the screen's size. */
	private static Bitmap draw(Activity top) {
		View decor = top.getWindow().getDecorView();
		// At least 1 by 1 pixel, because a bitmap cannot be created with a size of zero before the
		// decor view is laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View w : windows(top)) {
			// the frame's time, as the view root sets it: view animations advance by it
			Object attachInfo = ReflectionHelpers.getField(w, "mAttachInfo");
			if (attachInfo != null) {
				ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
			}
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
			// A dimming window darkens everything drawn before it. A dimAmount of 0.6, for
			// example, gives an alpha of 153.
			if (w != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			}
			// where the window manager puts a window smaller than the screen
			Rect frame = new Rect();
			// Gravity 0 is treated as top-start. A 400×300 window with CENTER gravity on a
			// 1080×1920 screen lands at left 340, top 810, shifted by the layout params' x and y.
			// The decor view is always drawn at the origin.
			Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, w.getWidth(), w.getHeight(),
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, frame, w.getLayoutDirection());
			// Saving and restoring the canvas keeps one window's offset from carrying over to the
			// next.
			canvas.save();
			canvas.translate(w == decor ? 0 : frame.left, w == decor ? 0 : frame.top);
			w.draw(canvas);
			canvas.restore();
		}
		return bitmap;
	}
}
