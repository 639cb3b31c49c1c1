package com.gardelor.prabhupada.tamil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as a phone's launcher does, with Robolectric as the host, and prints the daily
 * page on screen. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity daily = launch().get();
		View page = pageOnScreen((ViewPager) daily.findViewById(com.daily.pedia.tamil.R.id.viewPager));
		System.out.println("Title:    " + webText(page, R.id.top_title));
		System.out.println("Date:     " + ((TextView) page.findViewById(R.id.date)).getText());
		System.out.println("Category: " + webText(page, R.id.category_name));
		System.out.println("Quote:    " + webText(page, R.id.webview));
	}

	/** Opens the launcher activity, taps its continue control and starts the activity it leads to. */
	public static ActivityController<? extends Activity> launch() {
		// Splash gets the same intent that the phone's launcher would send.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.gardelor.prabhupada.tamil");
		Activity splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
		// 200 ms lets Splash finish starting up; the 5000 ms after the tap cover its delay before
		// it starts the next activity.
		idle(200);
		findButton(splash.getWindow().getDecorView()).performClick();
		idle(5000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return follow(next);
	}

	/** Starts the activity that an intent names, as the system does. */
	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> follow(Intent intent) {
		try {
			// An intent without a component throws NullPointerException here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Searches depth first and returns the first Button found, or null if the tree has none.
	 */
	public static Button findButton(View view) {
		if (view instanceof Button) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button button = findButton(((ViewGroup) view).getChildAt(i));
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/** The pager's page that stands where the pager is scrolled to. */
	public static View pageOnScreen(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pager children lie side by side, so the page on screen is the one whose left edge
			// equals the scroll offset; null if none does.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** The text of a page's WebView, without its markup. */
	public static String webText(View page, int id) {
		WebView webView = (WebView) page.findViewById(id);
		// (?s) lets the style pattern span lines, and its greedy .* removes everything from the
		// first <style to the last </style>; the remaining tags go next.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<style.*</style>", "")
				.replaceAll("<[^>]*>", "").trim();
	}
}
