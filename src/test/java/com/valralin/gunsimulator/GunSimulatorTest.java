/*
 * Robolectric tests drive the three gun screens and the menu through their views and check the
 * results through shadows of the media players, vibrator, animations and started activities. A
 * `@Before` hook records every `MediaPlayer` shadow in `players`, which `fireAndReload` clears per
 * gun and `player` searches by sound resource. Reloading is driven by synthetic horizontal flings
 * on the swipe area, and the ad test advances the main looper so that the posted ad load completes
 * before the menu restarts.
 */
package com.valralin.gunsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class GunSimulatorTest {
	/**
	 * Filled in creation order for the whole test and searched by resource id, so each gun run
	 * must clear it first.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void answerEverySound() {
		// Gives every sound source a 100 ms duration and no preparation delay, so any sound an
		// activity loads can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void launcherOpensTheMenu() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher activity from the manifest rather than naming it, so the test
		// checks what the launcher entry actually opens.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

		assertTrue(menu instanceof MainScreen);
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3 }) {
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		}
	}

	@Test
	public void menuButtonsOpenTheirGuns() {
		MainScreen menu = Robolectric.buildActivity(MainScreen.class).setup().get();
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3 };
		Class<?>[] guns = { MainActivity.class, Snipper.class, Shotgun.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(guns[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// Starting a gun must leave the menu running.
		assertFalse(menu.isFinishing());
	}

	@Test
	public void eachGunFiresAndReloads() {
		fireAndReload(MainActivity.class, R.drawable.animation, R.raw.shootsoundnew, R.drawable.loading,
				R.raw.reload_sound_pistol, true);
		fireAndReload(Snipper.class, R.drawable.snipper_shotting, R.raw.snipershoot_sound,
				R.drawable.s_loading, R.raw.sniperload, false);
		fireAndReload(Shotgun.class, R.drawable.short_ani, R.raw.shootsoundnew, R.drawable.short_loading,
				R.raw.short_gun_re, false);
	}

	private void fireAndReload(Class<? extends Activity> gunClass, int shot, int shotSound, int reload,
			int reloadSound, boolean reloadStopsVibration) {
		// Without clearing, `player()` could return a player left over from the previous gun with
		// the same sound, such as `shootsoundnew`, which the pistol and the shotgun share.
		players.clear();
		Activity gun = Robolectric.buildActivity(gunClass).setup().get();
		ShadowVibrator vibrator = shadowOf((Vibrator) gun.getSystemService(Context.VIBRATOR_SERVICE));
		Button reloadView = gun.findViewById(R.id.button5);

		gun.findViewById(R.id.button3).performClick();
		assertAnimation(shot, gun.findViewById(R.id.button1));
		assertEquals(State.STARTED, player(shotSound).getState());
		// One shot must create exactly one player for the shot sound.
		assertEquals(1, players.stream().filter(player -> player.getSourceResId() == shotSound).count());
		assertTrue(vibrator.isVibrating());
		assertEquals(500, vibrator.getMilliseconds());
		assertEquals(View.INVISIBLE, reloadView.getVisibility());

		// Looked up before any fling, so the reload player must already exist once the activity is
		// set up.
		ShadowMediaPlayer reloadPlayer = player(reloadSound);
		// A 50 px leftward fling must not reload, while the 80 px one below must, so the threshold
		// lies between those distances.
		fling(gun, 300, 250);
		assertEquals(View.INVISIBLE, reloadView.getVisibility());
		fling(gun, 300, 220);
		assertEquals(View.VISIBLE, reloadView.getVisibility());
		assertAnimation(reload, reloadView);
		assertEquals(State.STARTED, reloadPlayer.getState());
		// Only the pistol's reload stops the vibration left over from the shot.
		assertEquals(!reloadStopsVibration, vibrator.isVibrating());
		// A rightward fling pauses the reload sound.
		fling(gun, 220, 300);
		assertEquals(State.PAUSED, reloadPlayer.getState());
	}

	/**
	 * Returns the first recorded player whose source matches, and fails the test when none
	 * matches.
	 */
	private ShadowMediaPlayer player(int resId) {
		for (ShadowMediaPlayer player : players) {
			if (player.getSourceResId() == resId) {
				return player;
			}
		}
		throw new AssertionError("no player for " + resId);
	}

	private static void assertAnimation(int resId, View view) {
		// The cast fails unless the view's background is an `AnimationDrawable`.
		AnimationDrawable animation = (AnimationDrawable) view.getBackground();
		assertEquals(resId, shadowOf(animation).getCreatedFromResId());
		assertTrue(animation.isRunning());
	}

	/** Sends a horizontal fling from x1 to x2 over 100 ms to the swipe area. */
	private static void fling(Activity gun, float x1, float x2) {
		View area = gun.findViewById(R.id.button4);
		long down = SystemClock.uptimeMillis();
		// For 300 to 220 the events land at x 300, 260, 220 and 220, at times 0, 50, 100 and 100
		// ms, all at y 50.
		float[] xs = { x1, (x1 + x2) / 2, x2, x2 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			area.dispatchTouchEvent(MotionEvent.obtain(down, down + Math.min(i, 2) * 50, actions[i], xs[i], 50, 0));
		}
	}

	@Test
	public void backReturnsToTheMenu() {
		for (Class<? extends Activity> gunClass : List.of(MainActivity.class, Snipper.class, Shotgun.class)) {
			Activity gun = Robolectric.buildActivity(gunClass).setup().get();
			gun.findViewById(R.id.button6).performClick();
			assertEquals(MainScreen.class.getName(),
					shadowOf(gun).getNextStartedActivity().getComponent().getClassName());
			assertTrue(gun.isFinishing());
		}

		MainActivity pistol = Robolectric.buildActivity(MainActivity.class).setup().get();
		pistol.findViewById(R.id.button3).performClick();
		// Back is pressed after a shot so the test can check that leaving stops the vibration.
		pistol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pistol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(shadowOf((Vibrator) pistol.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(pistol.isFinishing());
	}

	@Test
	public void menuShowsItsInterstitialOnceLoaded() {
		ActivityController<MainScreen> menu = Robolectric.buildActivity(MainScreen.class).setup();
		// Nothing is logged yet, because the ad load is only posted to the main looper.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		// Running the posted load marks the ad as loaded.
		shadowOf(Looper.getMainLooper()).idle();

		// The restart must show the loaded ad exactly once, which logs one line under the
		// `InterstitialAd` tag.
		menu.pause().stop().restart();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
