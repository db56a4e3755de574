/*
 * Hosts the libGDX game in a full-screen Android activity and adds AdMob banner and interstitial
 * ads around it. The game reports numeric ids through trackScreen and trackEvent, and each id
 * becomes an empty message on a Handler. The handler uses the id to show or hide the banner, count
 * toward, request or show an interstitial, or vibrate the device. The banner AdView goes into
 * bannerView when its first ad loads. showBanner and hideBanner only attach or detach that
 * container at the top center.
 */
package com.melvevio.games.superplatformer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.smartgime.luffypirate.R;

public class SuperPlatformerAndroid extends AndroidApplication implements GameTracker {
	private RelativeLayout mainLayout;

	private ViewGroup bannerView;
	private RelativeLayout.LayoutParams adParams;
	
	private InterstitialAd interstitial;
	/**
	 * This counts ids 101 and 102 since the last interstitial request. Because it starts at 1, a
	 * single such event before id 5 is enough for the first request.
	 */
	private int adCount = 1;
	/**
	 * This is true from the start of an interstitial request until the ad is shown or fails to
	 * load, so initInterstitial does not begin a second request in between.
	 */
	private boolean stillLoading;
	private AdView adView;
	/**
	 * The handler is created during construction on the main thread, so its messages run there and
	 * can change views whichever thread calls trackScreen or trackEvent.
	 */
	private Handler handler = new HandlerExtension();

	private AdListener bannerListener = new AdListener() {
		@Override
		public void onAdLoaded() {

			Gdx.app.log("SuperPlatformerAndroid", "banner loaded");

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// A later onAdLoaded for the same AdView would otherwise pass a view that already has
			// a parent, and addView throws on that.
			if(adView.getParent() == null)
			    bannerView.addView(adView,lp);
			
			super.onAdLoaded();
		}
	};

	private AdListener adListener = new AdListener(){
		public void onAdFailedToLoad(int errorCode) {
			Gdx.app.log("SuperPlatformerAndroid","onAdFailedToLoad, code = "+errorCode);
			stillLoading = false;
		};
		
		public void onAdLoaded(){
			Gdx.app.log("SuperPlatformerAndroid","onAdLoaded");
		}
		
	};
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must run before setContentView below, because Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);  
		
		mainLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.main, null);
		
		setContentView(mainLayout);
		
		View gameView = initializeForView(new SuperPlatformer(this));
		mainLayout.addView(gameView);


		adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// This container stays in the layout tree across ad loads, and showing or hiding the
		// banner attaches or detaches it rather than the AdView.
		bannerView = new LinearLayout(this);
		
		// No banner is requested when the banner unit id resource is empty, and bannerView then
		// stays empty even when it is shown.
		if(!getString(R.string.admob_banner_id).equals("")){
			new AdmobBannerTask().execute();				
		}


	}

	private void vibrate(){
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(200);
	}

	private void showBanner() {
		Gdx.app.log("SuperPlatformerAndroid", "show banner");

		if(bannerView.getParent()==null)
			mainLayout.addView(bannerView,adParams);
		
	}
	
	private void hideBanner() {
		Gdx.app.log("SuperPlatformerAndroid", "hide banner");
		if(bannerView.getParent()!=null)
			mainLayout.removeView(bannerView);

	}
	
	/**
	 * Does nothing if no interstitial was ever requested or the ad has not finished loading. An
	 * unloaded ad is left to finish and can be shown by a later id 106.
	 */
	private void showInterstitials() {		
		if(interstitial!=null){
			Gdx.app.log("SuperPlatformerAndroid", "showInterstitials");
			if(interstitial.isLoaded()){
				interstitial.show();
				stillLoading = false;
			}else{
				Gdx.app.log("SuperPlatformerAndroid", "showInterstitials not loaded yet");
			}
		}
	}
	
	private void initInterstitial() {

		if(!stillLoading){
			new AdmobInterstitialsTask().execute();
			stillLoading = true;
		}		
	}

	@Override
	public void trackScreen(int id) {
		Gdx.app.log("SuperPlatformerAndroid", "trackScreen, id="+id);
		// Screen ids and event ids share one id space, because both become the message's what
		// field on the same handler.
		handler.sendEmptyMessage(id);
	}

	@Override
	public void trackEvent(int id) {
		Gdx.app.log("SuperPlatformerAndroid", "trackEvent, id="+id);
		handler.sendEmptyMessage(id);
	}

	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView> {
		@Override
		protected AdView doInBackground(Void... params) {
			Gdx.app.log("SuperPlatformerAndroid", "inside asynctask , loadAdmobBanner");

			return new AdView(SuperPlatformerAndroid.this);
		}

		@Override
		protected void onPostExecute(AdView result) {
			adView = result;
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.admob_banner_id));
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

			adView.setAdListener(bannerListener);
			adView.loadAd(adRequest);
		}

	}


	
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest> {

		@Override
		protected AdRequest doInBackground(Void... params) {
			
			if(!getString(R.string.admob_interstitials_id).equals("")){	
				Gdx.app.log("SuperPlatformerAndroid", "initInterstitial");
				interstitial = new InterstitialAd(SuperPlatformerAndroid.this);
				interstitial.setAdUnitId(getString(R.string.admob_interstitials_id));
				return new AdRequest.Builder().build();
			}else{
				return null;
			}
		}

		@Override
		protected void onPostExecute(AdRequest result) {			
			if(result!=null){
				interstitial.loadAd(result);
				interstitial.setAdListener(adListener);
			}
		}
	}
	
	@Override
	protected void onDestroy(){
		if(adView!=null)
			adView.destroy();
		super.onDestroy();
	}
		
	// Reacts to the ids passed in through trackScreen and trackEvent
	private final class HandlerExtension extends Handler {

		@Override
		public void handleMessage(Message msg) {
			
			// Ids not matched below are ignored.
			if(msg.what==1){
				hideBanner();
			}else if(msg.what==2){
				showBanner();				
			}else if(msg.what==3){
				showBanner();
			}else if(msg.what==4){
				hideBanner();
			}else if(msg.what==5){
				// Id 5 also requests a fresh interstitial once the count reaches 2, then resets
				// the count. For example, with a count of 1, id 102 makes it 2, and id 5 then
				// requests an ad and sets the count to 0, so two more 101 or 102 events are needed
				// before the next request.
				hideBanner();
				if(adCount>=2){
					initInterstitial();
					adCount = 0;
				}
			}else if(msg.what==6){
				hideBanner();
			}else if(msg.what==7){
				hideBanner();
			}else if(msg.what==106){
				showInterstitials();
			}else if(msg.what==102){
				adCount++;
			}else if(msg.what==101){
				adCount++;
			}else if(msg.what==103){
				showBanner();
			}else if(msg.what==104){
				hideBanner();
			}else if(msg.what==105){
				vibrate();
			}
		}
	}
		
}
