/*
 * Runs the Android activity under Robolectric with its AsyncTasks held in a paused executor, so
 * ads load only when runTasks drains that executor and idles the main looper. send routes ids
 * below 100 to trackScreen and the others to trackEvent, then idles the looper so posted work
 * applies. get reads private fields by reflection. The tests check that the banner view is
 * attached and detached by id, count interstitial loads, check vibration, and check that an empty
 * banner id starts no banner task.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.InterstitialAd;
import com.smartgime.luffypirate.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SuperPlatformerAndroidTest {
	/** The same activity with an empty banner id. */
	public static class NoBanner extends SuperPlatformerAndroid {
		/**
		 * Cached, so every getResources call returns the same wrapper.
		 */
		private Resources res;

		@Override
		public Resources getResources() {
			Resources base = super.getResources();
			return res != null ? res : (res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public String getString(int id) {
					// Only the banner id is answered empty; all other strings come from the base
					// resources.
					return id == R.string.admob_banner_id ? "" : super.getString(id);
				}
			});
		}
	}

	private final PausedExecutorService bg = new PausedExecutorService();
	private SuperPlatformerAndroid activity;

	private void start(Class<? extends SuperPlatformerAndroid> c) {
		// The executor is set before the activity is built, so any task setup starts stays queued.
		ShadowPausedAsyncTask.overrideExecutor(bg);
		activity = Robolectric.buildActivity(c).setup().get();
	}

	/** Runs the queued AsyncTasks, then their onPostExecute and the posted ad reports. */
	private int runTasks() {
		int n = bg.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return n;
	}

	private void send(int... ids) {
		for (int id : ids) {
			if (id < 100) activity.trackScreen(id);
			else activity.trackEvent(id);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String name) throws Exception {
		// The field is looked up on SuperPlatformerAndroid, so this also reads it from the
		// NoBanner subclass.
		Field f = SuperPlatformerAndroid.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(activity);
	}

	@Test
	public void bannerFollowsShowAndHideIds() throws Exception {
		start(SuperPlatformerAndroid.class);
		ViewGroup main = get("mainLayout"), banner = get("bannerView");
		// Before any task runs, the layout holds only the GL view and no ad view exists.
		assertEquals(1, main.getChildCount());
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), main.getChildAt(0));
		assertNull(get("adView"));
		// Setup queues exactly one task; once it runs, the ad view sits in the banner.
		assertEquals(1, runTasks());
		assertSame(banner, ((View) get("adView")).getParent());
		for (int show : new int[] {2, 3, 103}) {
			for (int hide : new int[] {1, 4, 5, 6, 7, 104}) {
				// Each id is sent twice, so a repeated show adds the banner only once and a
				// repeated hide leaves it detached.
				send(show, show);
				assertSame(main, banner.getParent());
				assertEquals(2, main.getChildCount());
				send(hide, hide);
				assertNull(banner.getParent());
				assertEquals(1, main.getChildCount());
			}
		}
	}

	@Test
	public void interstitialAfterTwoLevelEndsAndVibration() throws Exception {
		start(SuperPlatformerAndroid.class);
		runTasks();
		// 101, 102 and then screen 5 queue one interstitial load, which only runTasks performs.
		send(101, 102, 5);
		assertNull(get("interstitial"));
		assertEquals(1, runTasks());
		InterstitialAd ad = get("interstitial");
		assertTrue(ad.isLoaded());
		// After 106 the ad reports itself no longer loaded.
		send(106);
		assertFalse(ad.isLoaded());
		send(101, 5); // count 0 -> 1: below 2, no load
		assertEquals(0, runTasks());
		send(102, 5); // 1 -> 2: loads again
		assertEquals(1, runTasks());
		send(105);
		// 105 vibrates for 200 ms.
		assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void emptyBannerIdSkipsBannerTask() throws Exception {
		start(NoBanner.class);
		assertEquals("", activity.getString(R.string.admob_banner_id));
		// No task is queued, so the ad view is never made.
		assertEquals(0, runTasks());
		assertNull(get("adView"));
	}
}
