/*
 * Runs the app's launcher activity under Robolectric and follows the chain of activities it
 * starts, printing each screen's visible text and clickable ids to standard output. `launch`
 * resolves the first launcher activity and builds it with `start`. It then loops: `waitForStart`
 * polls the shadow activity for a started intent, and if none comes, `click` applies the next name
 * from the `click` property. Each started explicit intent becomes the next activity through
 * `start`. The two `print` overloads walk the decor view tree, and `idName` prefixes entries with
 * their resource names. The looper is idled after every step so posted work and delayed starts run
 * before the screen is read.
 */
package com.veltano.project.moneyclip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a launcher does and prints each screen's visible text, following the activities it
 * starts. Run: mvn -q test -Dtest=Launch [-Dclick=idName,idName,back] [-Dhops=8] [-Dwait=6000]
 * Each name in -Dclick is clicked in turn on the screen then showing ("back" presses Back). The screen is
 * the 720x1280 one the app's layouts are made for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	@Test
	public void launch() throws Exception {
		// Restricting the launcher query to the app's own package means only its own entry
		// activity can match; if the package declares none, `found.get(0)` throws before anything
		// is printed.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
		// An empty or unset `click` property gives no clicks; otherwise names are taken in order,
		// so "a,back,b" clicks `a`, presses Back, then clicks `b`.
		String[] clicks = System.getProperty("click", "").isEmpty() ? new String[0] : System.getProperty("click").split(",");
		int hops = Integer.getInteger("hops", 8);
		long wait = Long.getLong("wait", 6000);
		Activity activity = start(intent);
		int next = 0;
		// Every pass counts as a hop, including one where a click starts nothing. With the default
		// of 8, at most eight screens or clicks are handled after the first screen.
		for (int hop = 0; activity != null && hop < hops; hop++) {
			Intent started = waitForStart(activity, wait);
			// A click is spent only when the screen started nothing on its own within `wait`;
			// after a click the shorter 1500 ms wait is used.
			if (started == null && next < clicks.length) {
				click(activity, clicks[next++]);
				started = waitForStart(activity, 1500);
				if (started == null) {
					print(activity);
					continue;
				}
			}
			// An intent without a component is implicit, so it cannot be built as an app class; it
			// is reported and the walk stops, as it does when nothing starts at all.
			if (started == null || started.getComponent() == null) {
				if (started != null) {
					System.out.println("== intent sent out of the app: " + started);
				}
				break;
			}
			activity = start(started);
		}
	}

	private Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// `setup()` drives the activity through create, start and resume and makes it visible, so
		// its views are laid out before printing.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle(300);
		print(activity);
		return activity;
	}

	/**
	 * Polls in 100 ms steps, so `millis` of 6000 allows up to 60 checks. Each step sleeps in real
	 * time so background threads can progress, and it advances the paused main looper so their
	 * posted results are handled.
	 */
	private Intent waitForStart(Activity activity, long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(100);
			idle(100);
		}
		return null;
	}

	private void click(Activity activity, String name) {
		System.out.println("== click " + name);
		if ("back".equals(name)) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			// `getIdentifier` returns 0 for an unknown name; the lookup is skipped in that case,
			// and the view is reported missing like an id absent from this screen.
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			View view = id == 0 ? null : activity.findViewById(id);
			if (view == null) {
				System.out.println("   no view " + name + " on this screen");
			} else {
				view.performClick();
			}
		}
		// Idling lets click handlers that post work or start activities run before `waitForStart`
		// looks for an intent.
		idle(300);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void print(Activity activity) {
		System.out.println("== screen " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		print(activity.getWindow().getDecorView(), "   ");
	}

	private static void print(View view, String indent) {
		// `isShown` is false when this view or any ancestor is not visible, so returning here
		// skips the whole hidden subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText prints its hint in parentheses, for example "(null)" when it has
			// no hint, so empty input fields still appear.
			CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? "(" + text.getHint() + ")" : text.getText();
			// `getGlobalVisibleRect` is false for views clipped entirely out of the window, so
			// text scrolled off screen is not printed.
			if (shown != null && shown.length() > 0 && view.getGlobalVisibleRect(new Rect())) {
				System.out.println(indent + idName(view) + shown.toString().replace('\n', ' '));
			}
		} else if (view.isClickable() && view.getId() != View.NO_ID) {
			System.out.println(indent + idName(view) + "(" + view.getClass().getSimpleName() + ")");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}

	private static String idName(View view) {
		try {
			// Ids at or below zero get no prefix. Ids created at runtime have no resource entry,
			// and the lookup then throws a RuntimeException, which is caught below so printing
			// goes on.
			return view.getId() <= 0 ? "" : "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
		} catch (RuntimeException e) {
			return "";
		}
	}
}
