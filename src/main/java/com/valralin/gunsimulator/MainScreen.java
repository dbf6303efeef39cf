/*
 * Shows the menu: three transparent buttons each start one gun screen (MainActivity, Snipper,
 * Shotgun), and the screen loads a banner and an interstitial. The menu never finishes itself, so
 * it stays beneath the gun screens, whose back buttons return to this instance. onStart shows the
 * interstitial once it has loaded.
 */
package com.valralin.gunsimulator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainScreen extends Activity {
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen);

		Button btnG = findViewById(R.id.button1);
		Button btnSN = findViewById(R.id.button2);
		Button btnSHT = findViewById(R.id.button3);

		btnG.setBackgroundColor(Color.TRANSPARENT);
		btnSN.setBackgroundColor(Color.TRANSPARENT);
		btnSHT.setBackgroundColor(Color.TRANSPARENT);

		// ---------- GUn Main
		btnG.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(getApplicationContext(),
						MainActivity.class);
				// No flags and no finish(), so each tap pushes a new gun screen above this menu.
				startActivity(myintent);

			}
		});

		// ---------Snipper
		btnSN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(getApplicationContext(),
						Snipper.class);
				startActivity(myintent);

			}
		});
		// ---------Shotgun
		btnSHT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(getApplicationContext(),
						Shotgun.class);
				startActivity(myintent);

			}
		});

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("").build();
		mAdView.loadAd(adRequest);
		// Loading is asynchronous, so the interstitial becomes showable only after it completes;
		// the empty listener below adds nothing.
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
		});

	}
	private void displayinterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	@Override
	protected void onStart() {
		// Checked on each start, such as when a gun screen returns here, and shows the
		// interstitial if loading has finished.
		displayinterstitial();
		super.onStart();
	}
}
