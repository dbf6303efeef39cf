/*
 * Runs the shotgun screen with the same structure as the pistol screen but its own animations and
 * reload sound. onCreate loads the reload player mpR and wires the fire, back and swipe buttons
 * plus the ads. The fling listener restarts mpR, and onDestroy releases it. Reloading here leaves
 * any shot vibration running, and the back key uses default handling.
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
 * Shotgun screen: tapping btnFire fires (short_ani on btnGun, shot sound, 500 ms vibration). A left
 * swipe on btnSwipe plays the reload animation on btnL and the reload sound.
 */
public class Shotgun extends Activity {

	Button btnGun, btnSwipe, btnFire, btnL, btnB, btnG;
	AnimationDrawable shotAnimation, loading;
	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	MediaPlayer mpR;
	Vibrator vibrator;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shotgun_main);

		// Fetched before the listeners are attached, since the fire handler uses it directly.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		btnGun = findViewById(R.id.button1);
		btnSwipe = findViewById(R.id.button4);
		btnFire = findViewById(R.id.button3);
		btnL = findViewById(R.id.button5);
		btnB = findViewById(R.id.button6);

		btnFire.setBackgroundColor(Color.TRANSPARENT);
		btnSwipe.setBackgroundColor(Color.TRANSPARENT);

		// Loading sound
		mpR = MediaPlayer.create(this, R.raw.short_gun_re);

		btnFire.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reinflating the background on every tap yields a fresh animation; the cast
				// requires the resource to be an animation drawable.
				btnGun.setBackgroundResource(R.drawable.short_ani);
				shotAnimation = (AnimationDrawable) btnGun.getBackground();
				playsound();
				btnL.setVisibility(View.INVISIBLE);

				// Stop the animation
				if (shotAnimation.isRunning()) {
					// start() has no effect on an already running animation, so it is stopped
					// first to replay from frame one.
					shotAnimation.stop();
				}
				// Start the animation
				shotAnimation.start();

				// Vibrates 500 ms per shot, and nothing on this screen cancels it.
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


		// -------------------Back Button
		btnB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(getApplicationContext(),
						MainScreen.class);
				// With CLEAR_TOP and SINGLE_TOP, an existing MainScreen is reused and the screens
				// above it are removed; finish() ends this one either way.
				myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(myintent);
				finish();
			}
		});

		// ------------------------Gestures
		btnSwipe.setBackgroundColor(Color.TRANSPARENT);
		btnSwipe.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on btnSwipe reach only the swipe detector. It is a clickable Button, so
				// later events of a gesture still arrive.
				return detector.onTouchEvent(event);
			}
		});

	}

	// ---------- SOund start
		public void playsound() {

			// Each shot gets its own player, so shots can overlap; the completion listener resets
			// and releases it.
			MediaPlayer mp = MediaPlayer.create(Shotgun.this, R.raw.shootsoundnew);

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
		protected void onStart() {displayinterstitial();
			super.onStart();
		}
		@Override
		protected void onDestroy() {
			// Only mpR needs releasing here, because shot players release themselves on
			// completion.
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
					// For example, 250 to 150 px at -400 px/s passes (100 > 60, 400 > 100), while
					// 150 to 250 px gives -100 and is rejected.
					if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

						btnL.setBackgroundResource(R.drawable.short_loading);
						loading = (AnimationDrawable) btnL.getBackground();
						btnL.setVisibility(View.VISIBLE);

						// Stop the animation
						if (loading.isRunning()) {
							loading.stop();
						}
						// Start the animation
						loading.start();

						// Replays from the start after completing, or resumes from wherever a
						// rejected fling paused it.
						mpR.start();

					} else {

						mpR.pause();
						// Rejected flings report true, while a reload or an exception falls
						// through to false, which the touch listener returns.
						return true;

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		}
		private void displayinterstitial() {
			// Shows the interstitial only if loading has finished; nothing requests a new one
			// afterward.
			if(interstitial.isLoaded()){
			interstitial.show();}
		}
		
}
