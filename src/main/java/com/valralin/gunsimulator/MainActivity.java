/*
 * Runs the pistol screen: taps on one transparent button fire, left flings on another reload, and
 * a third returns to the menu, alongside a banner and an interstitial ad. The fire handler
 * restarts a frame animation, plays a throwaway shot player and vibrates, while the fling listener
 * replays the shared reload player mpR. mpR and vibrator are set in onCreate before any listener
 * can run, are shared with onBackPressed and onDestroy, and mpR lives until onDestroy.
 */
package com.valralin.gunsimulator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Gun screen: tapping btnFire fires (animation on btnGun, shot sound, half-second vibration). A
 * left swipe on btnSwipe reloads (animation on btnL, reload sound from mpR).
 */
public class MainActivity extends Activity {

	Handler handler;
	Button btnGun, btnSwipe, btnFire, btnL, btnB, btnG;
	AnimationDrawable shotAnimation, loading;
	Camera.Parameters params;
	boolean isFlashOn = false;
	Camera camera = null;
	/**
	 * Pixels the fling must travel leftward, measured as first minus last x, and strictly
	 * exceeded.
	 */
	private static final int SWIPE_MIN_DISTANCE = 60;
	/**
	 * Pixels per second, compared with the absolute x velocity, so only the distance test fixes
	 * the direction.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mpR = MediaPlayer.create(this, R.raw.reload_sound_pistol);
		btnGun = findViewById(R.id.button1);
		btnSwipe = findViewById(R.id.button4);
		btnFire = findViewById(R.id.button3);
		btnL = findViewById(R.id.button5);
		btnB = findViewById(R.id.button6);
		btnFire.setBackgroundColor(Color.TRANSPARENT);
		btnSwipe.setBackgroundColor(Color.TRANSPARENT);

		btnFire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				btnGun.setBackgroundResource(R.drawable.animation);
				shotAnimation = (AnimationDrawable) btnGun.getBackground();
				playsound();
				// Hides reload frames left visible by an earlier swipe.
				btnL.setVisibility(View.INVISIBLE);

				// Stop the animation
				if (shotAnimation.isRunning()) {
					// A running AnimationDrawable ignores start(), so stopping it first lets each
					// tap replay from the first frame.
					shotAnimation.stop();
				}
				// Start the animation
				shotAnimation.start();

				vibrator.vibrate(500);
			}
		});

		// -----------------------gestures

		btnSwipe.setBackgroundColor(Color.TRANSPARENT);
		btnSwipe.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// btnSwipe is a clickable Button, so it still gets the gesture's later events even
				// when the detector declines the DOWN event.
				return detector.onTouchEvent(event);
			}
		});

		// ----------Back Button

		btnB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(getApplicationContext(),
						MainScreen.class);
				// If MainScreen is already in the task, CLEAR_TOP drops everything above it and
				// SINGLE_TOP hands it this intent instead of creating a new one; finish() closes
				// this screen either way.
				myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(myintent);
				finish();
			}
		});

		 interstitial=new InterstitialAd(this);
		 interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		 AdView mAdView = findViewById(R.id.adView);
		 AdRequest adRequest = new
		 AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		 .addTestDevice("").build();
		 mAdView.loadAd(adRequest);
		 interstitial.loadAd(adRequest);

		// --------------FUll Screen AD

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
		});

	}

	// ---------- SOund start
	public void playsound() {

		// A fresh player per shot lets rapid taps overlap, and each player frees itself in its
		// completion listener.
		MediaPlayer mp = MediaPlayer.create(MainActivity.this, R.raw.shootsoundnew);

		mp.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mPlayer) {
				mPlayer.reset();
				mPlayer.release();
			}
		});
		mp.start();

	}

	// ----------------- Only Back Button

	MediaPlayer mpR;
	Vibrator vibrator;
	private InterstitialAd interstitial;

	@Override
	public void onBackPressed() {
		// Cuts short a running 500 ms shot vibration before the default back handling ends the
		// activity.
		vibrator.cancel();

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mpR.release();
		super.onDestroy();
	}

	// -------------------Gestures
	private final GestureDetector detector = new GestureDetector(
			new SwipeGestureDetector());

	// Swipe gestures
	private class SwipeGestureDetector extends SimpleOnGestureListener {

		// Swipe Left
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Example: down at x=300, up at x=200 with velocityX -500 gives 100 > 60 and 500 >
				// 100, so it reloads; the reverse swipe gives -100 and falls to the else branch.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					btnL.setBackgroundResource(R.drawable.loading);
					loading = (AnimationDrawable) btnL.getBackground();
					btnL.setVisibility(View.VISIBLE);

					// Stop the animation
					if (loading.isRunning()) {
						loading.stop();
					}
					// Start the animation
					loading.start();

					mpR.start();
					vibrator.cancel();

				} else {
					// A rejected fling pauses the reload sound, and the next accepted one resumes
					// it where it stopped.
					mpR.pause();
					return true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after a reload or a caught exception; detector.onTouchEvent passes this back
			// as the touch listener's result.
			return false;
		}
	}

	private void displayinterstitial() {
		if(interstitial.isLoaded()){
		interstitial.show();}
	}

	@Override
	protected void onStart() {
		// Runs on every start, including the first one after onCreate, when the asynchronous ad
		// load may still be pending and nothing shows.
		displayinterstitial();
		super.onStart();
	}

}
