/*
 * Drives a PullToRefreshListView with synthetic touch events under Robolectric and checks its
 * header. A pull shorter than the header's full height springs back without an update. A longer
 * pull runs the OnUpdateTask callbacks in the order start, background, ui, with background off the
 * main thread, and the header then closes with its icon shown again. The task writes into calls
 * and backgroundThread, and the test reads them.
 */
package com.evrinix.biz.hrlibrary.gui.customviews.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.evrinix.biz.hrlibrary.gui.customviews.widget.extend.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshableListViewTest {

	private final List<String> calls = new ArrayList<String>();
	private Thread backgroundThread;

	/**
	 * Measuring and laying out at 480 by 800 gives the header a measured height before any touch
	 * arrives. Without this step, full would be meaningless.
	 */
	private PullToRefreshListView list() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {
			public void onUpdateStart() {
				calls.add("start");
			}

			public void updateBackground() {
				backgroundThread = Thread.currentThread();
				calls.add("background");
			}

			public void updateUI() {
				calls.add("ui");
			}
		});
		activity.setContentView(list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/**
	 * Presses at y 100 and moves down by distance. Without release the gesture stays open, so the
	 * caller can check the header mid-pull.
	 */
	private static void drag(View view, int distance, boolean release) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 100 + distance, 0));
		if (release)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 100 + distance, 0));
	}

	@Test
	public void headerOpensWithPullAndUpdatesOnlyPastItsFullHeight() throws Exception {
		PullToRefreshListView list = list();
		View header = list.mListHeaderView;
		// Taking the negative top padding back out gives the header's open height. The next line
		// checks that the header starts hidden by exactly that much.
		int full = header.getMeasuredHeight() - header.getPaddingTop();
		assertEquals(-full, header.getPaddingTop());

		drag(list, full / 2, false);
		// Pulling half the height moves the padding by the same amount: with full 100 it goes from
		// -100 to -50.
		assertEquals(full / 2 - full, header.getPaddingTop());
		// Releasing short of the full height closes the header again and starts no update.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 100 + full / 2, 0));
		assertEquals(-full, header.getPaddingTop());
		assertEquals("[]", calls.toString());

		// Pulling 20 past the full height and releasing calls onUpdateStart at once and shows the
		// spinner.
		drag(list, full + 20, true);
		assertEquals("start", calls.get(0));
		assertEquals(View.VISIBLE, header.findViewById(com.evrinix.biz.hrlibrary.R.id.refresh_loading).getVisibility());
		// Polls for up to about two seconds, idling the main looper each time so the ui step
		// posted from the background thread can run.
		for (int i = 0; i < 200 && calls.size() < 3; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[start, background, ui]", calls.toString());
		// updateBackground ran on a thread other than the main one.
		assertNotSame(Looper.getMainLooper().getThread(), backgroundThread);
		assertEquals(-full, header.getPaddingTop());
		assertEquals(View.INVISIBLE, header.findViewById(com.evrinix.biz.hrlibrary.R.id.refresh_loading).getVisibility());
		assertEquals(View.VISIBLE, header.findViewById(com.evrinix.biz.hrlibrary.R.id.refresh_icon).getVisibility());
	}
}
