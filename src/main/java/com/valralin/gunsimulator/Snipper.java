/*
 * Runs the sniper screen with the same fire, back, swipe and ad wiring as the other gun screens,
 * using a sniper shot sound from playsound and the sniperload reload player mpR. mpR is created in
 * onCreate, restarted by accepted left flings and released in onDestroy. Reloading here does not
 * cancel a running shot vibration.
 */
package com.valralin.gunsimulator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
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
 * Sniper screen: a tap on btnFire fires (snipper_shotting on btnGun, shot sound, 500 ms vibration).
 * A left swipe on btnSwipe reloads with s_loading on btnL and the sniperload sound.
 */
public class Snipper extends Activity {

	Button btnGun, btnSwipe, btnFire, btnL, btnB, btnG;
	AnimationDrawable shotAnimation, loading;
	Vibrator vibrator;
	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	MediaPlayer mpR;
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snipper_main);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		btnGun = findViewById(R.id.button1);
		btnSwipe = findViewById(R.id.button4);
		btnFire = findViewById(R.id.button3);
		btnL = findViewById(R.id.button5);
		btnB = findViewById(R.id.button6);

		// Created once per activity and reused for every reload, then released in onDestroy.
		mpR = MediaPlayer.create(this, R.raw.sniperload);

		btnFire.setBackgroundColor(Color.TRANSPARENT);
		btnSwipe.setBackgroundColor(Color.TRANSPARENT);
		btnB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(getApplicationContext(),
						MainScreen.class);
				// Reuses an existing MainScreen rather than stacking another, clearing the screens
				// above it; finish() closes this screen in either case.
				myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(myintent);
				finish();
			}
		});

		btnFire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Setting the resource on each tap gives a new drawable, which must be an
				// animation for the cast to succeed.
				btnGun.setBackgroundResource(R.drawable.snipper_shotting);
				shotAnimation = (AnimationDrawable) btnGun.getBackground();
				playsound();
				// Hides the reload animation until the next accepted fling shows it again.
				btnL.setVisibility(View.INVISIBLE);

				// Stop the animation
				if (shotAnimation.isRunning()) {
					// Without this stop, start() on a running animation would do nothing and the
					// shot would not restart.
					shotAnimation.stop();
				}
				// Start the animation
				shotAnimation.start();

				// Vibrates 500 ms, and the reload path on this screen leaves it running.
				vibrator.vibrate(500);
			}
		});
		
		interstitial=new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
		mAdView.loadAd(adRequest);
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
		});


		btnSwipe.setBackgroundColor(Color.TRANSPARENT);
		btnSwipe.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// btnSwipe forwards every touch to the swipe detector. As a clickable Button it still
				// receives the rest of a gesture.
				return detector.onTouchEvent(event);
			}
		});

	}

	// ---------- SOund start
		public void playsound() {

			// Uses the sniper shot sound, with one new player per shot freed by its completion
			// listener, so quick taps overlap.
			MediaPlayer mp = MediaPlayer.create(Snipper.this, R.raw.snipershoot_sound);

			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mPlayer) {
					mPlayer.reset();
					mPlayer.release();
				}
			});
			mp.start();

		}
		@Override
		protected void onStart() {
			// Called on each start, including right after onCreate, when the ad may still be
			// loading and nothing is shown.
			displayinterstitial();
			super.onStart();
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
						// Example: from x=400 to x=320 at velocityX -300 gives 80 > 60 and 300 >
						// 100, so it reloads; any rightward, short or slow fling goes to the else
						// branch.
						if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
								&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

							btnL.setBackgroundResource(R.drawable.s_loading);
							loading = (AnimationDrawable) btnL.getBackground();
							btnL.setVisibility(View.VISIBLE);

							// Stop the animation
							if (loading.isRunning()) {
								loading.stop();
							}
							// Start the animation
							loading.start();

							mpR.start();

						} else {

							// Pauses the reload sound, so the next accepted fling resumes it
							// mid-clip rather than from the start.
							mpR.pause();
							return true;

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached after a reload or a printed exception, and returned through
					// detector.onTouchEvent to the touch listener.
					return false;
				}
			}
			private void displayinterstitial() {
				if(interstitial.isLoaded()){
				interstitial.show();}
			}
}
