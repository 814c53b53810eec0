package com.evrinix.biz.hrlibrary.gui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinix.biz.hrlibrary.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubservice.MobileServiceStub;

/**
 * The host's part: the stub service on the port of the service_base_name setting, and the app
 * started as Android's launcher starts it. The service is bound before the application is created
 * and answers once the splash is on screen, as over a real network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	static MobileServiceStub service;

	static int servicePort() throws Exception {
		String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")),
				StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"service_base_name\">([^<]+)<").matcher(strings);
		m.find();
		return URI.create(m.group(1)).getPort();
	}

	@BeforeClass
	public static void bindService() throws Exception {
		service = MobileServiceStub.bind(servicePort());
	}

	@After
	public void rebindService() throws Exception {
		screens.clear();
		service.stop();
		service = MobileServiceStub.bind(servicePort());
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** The screens open, the one in front last, as Android's activity stack holds them. */
	static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	/**
	 * Starts the splash from this intent, then lets the service answer the start-up load. The
	 * splash is on screen before then, else the service answers 10 s late and the launch fails.
	 */
	static SplashScreenActivity launch(Intent intent) throws Exception {
		final MobileServiceStub network = service;
		Thread late = new Thread(() -> {
			try {
				Thread.sleep(10000);
				network.start();
			} catch (InterruptedException e) {
			}
		});
		late.start();
		SplashScreenActivity splash = open(Robolectric.buildActivity(SplashScreenActivity.class, intent));
		assertTrue("the splash waited for the network", late.isAlive());
		late.interrupt();
		service.start();
		app().startingThread.join();
		idle();
		return splash;
	}

	/** The launcher's start: the splash for 2 s, then the vacancy list it opens. */
	static VacanciesWithCategoriesActivity startList() throws Exception {
		return afterSplash(launch(new Intent(Intent.ACTION_MAIN)));
	}

	static VacanciesWithCategoriesActivity afterSplash(SplashScreenActivity splash) {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return follow(splash, VacanciesWithCategoriesActivity.class);
	}

	/** Opens the activity that this one started, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("not started: " + type.getSimpleName() + ", but " + next);
		return open(Robolectric.buildActivity(type, next));
	}

	static <T extends Activity> T open(ActivityController<T> screen) {
		if (!screens.isEmpty()) {
			ActivityController<? extends Activity> front = screens.get(screens.size() - 1);
			if (front.get().isFinishing())
				close(front);
			else
				front.pause();
		}
		screens.add(screen);
		screen.setup();
		idle();
		return screen.get();
	}

	private static void close(ActivityController<? extends Activity> screen) {
		screen.pause().stop().destroy();
		screens.remove(screen);
	}

	/** The back key on the screen in front; the screen below comes back when it closes. */
	static void back() {
		ActivityController<? extends Activity> front = screens.get(screens.size() - 1);
		front.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		front.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		if (front.get().isFinishing()) {
			close(front);
			if (!screens.isEmpty())
				screens.get(screens.size() - 1).resume();
		}
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the app's background work makes this true. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			idle();
			if (condition.call())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** The list's row at this adapter position, as the list lays it out on screen. */
	static View row(ListView list, int position) {
		list.setSelection(position);
		layout(list);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The vacancy rows that the list holds, bound as the list binds them: title, company, dates. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.vanacy_item_title);
			if (title != null)
				rows.add(title.getText() + " | " + ((TextView) row.findViewById(R.id.vanacy_item_company)).getText()
						+ " | " + ((TextView) row.findViewById(R.id.vanacy_item_dates)).getText());
		}
		return rows;
	}
}
