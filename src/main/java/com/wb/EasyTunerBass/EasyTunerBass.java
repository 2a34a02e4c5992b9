/*
 * Plays one looping reference note at a time, chosen with four toggle buttons, and shows a banner
 * ad, an interstitial ad and an info dialog. onCreate looks up the views and services, starts both
 * ad loads and builds the dialog, and onStart attaches the click and toggle listeners. The single
 * mediaPlayer field is shared by every toggle listener and the lifecycle methods: checking a
 * toggle unchecks the others and swaps in a new looping player, onPause and onResume pause and
 * restart it, and onDestroy releases it. onKeyDown handles back and the volume keys.
 */
package com.wb.EasyTunerBass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class EasyTunerBass extends Activity  {

private Button info;
private ToggleButton primo,secondo,terzo,quarto;
/**
 * Replaced with a fresh player each time a toggle is checked; until then it is an unprepared
 * player from the constructor.
 */
private MediaPlayer mediaPlayer;
private Vibrator vibrator;
private AudioManager audio;
private AlertDialog.Builder alert;
private AdView banner;
/**
 * Interstitial shown on back press, reloaded after each close until onKeyDown clears its listener.
 */
private InterstitialAd ad; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main); 
		
		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		primo = findViewById(R.id.ee);
		secondo = findViewById(R.id.a);
		terzo = findViewById(R.id.d);
		quarto = findViewById(R.id.g);
		info = findViewById(R.id.info);
		vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
		setTitle(R.string.app_name);
		banner = findViewById(R.id.adView);
		AdRequest adR= new AdRequest.Builder().build(); 
		banner.loadAd(adR);
		ad = new InterstitialAd(this);
        ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
       //load new ad after closed for new pubblicity request
        ad.setAdListener(new AdListener()
        {
        	@Override 
            public void onAdClosed()
        	{
                super.onAdClosed();
                // onKeyDown sets this listener to null right after show(), so the ad closed while
                // exiting triggers no further request.
                AdRequest request = new AdRequest.Builder().build();
                ad.loadAd(request);
            }
        });
        mediaPlayer = new MediaPlayer();
		alert= new AlertDialog.Builder(this);
		alert.setTitle("INFO");
		alert.setIcon(R.drawable.info2);
		alert.setMessage(R.string.messaggio);
		alert.setNeutralButton("ok", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});	
		// With cancel disabled and the key listener below consuming every key, back cannot close
		// the dialog, and only the ok button dismisses it.
		alert.setCancelable(false);
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		}); 
	}
	@Override
	protected void onResume() {
		super.onResume();			
		// Pairs with onPause: a toggle stays checked while the app is hidden, so its looping note
		// resumes where it was paused.
		if(primo.isChecked()||secondo.isChecked()||terzo.isChecked()||quarto.isChecked())
			mediaPlayer.start(); //play the checked note again
	}
	@Override
	protected void onPause() {
		super.onPause();
		// When finishing, the player is left alone here and released in onDestroy instead.
		if(!isFinishing() && mediaPlayer.isPlaying())
			mediaPlayer.pause(); //pause the note while the app is not visible
		System.gc();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release(); //free the player when the activity is destroyed
	}
	@Override
	protected void onStart() {
		super.onStart();
		info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrator.vibrate(50);//vibrate when touch info button
				alert.show(); //show message alert and dismissed
			}
		});
		primo.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() 
		{	
			 @Override
		     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		      {
		    	// Checking a toggle while another is on also fires that other toggle's listener
		    	// through setChecked(false), so the phone vibrates twice and the old player is
		    	// stopped there before the release below. setChecked(false) on a toggle that is
		    	// already unchecked changes nothing and calls no listener.
		    	vibrator.vibrate(50);	
		    	if ( isChecked ) 
		        { //if button pressed			         
				 buttonView.setBackgroundResource(R.drawable.epressed);//change background
				 secondo.setChecked(false);
				 terzo.setChecked(false);
				 quarto.setChecked(false);
				 // The previous player, already stopped, is released before a new one is created;
				 // only the newest instance is held in the field.
				 mediaPlayer.release();
				 mediaPlayer=MediaPlayer.create(EasyTunerBass.this, R.raw.e);
				 mediaPlayer.setLooping(true);
				 mediaPlayer.start(); //play sound
		        }
		    	 // Reached when the user unchecks this toggle and also when another toggle's check
		    	 // unchecks it, in which case the player stopped is still the one this toggle
		    	 // started.
		    	 if (!isChecked){ //if button not pressed
		    		 buttonView.setBackgroundResource(R.drawable.e); //change background	        	 
		        	 mediaPlayer.stop();//stop sound
		          }
		       }
		});
		// Same sequence as the first toggle, with the a sound and drawables and the other three
		// toggles cleared.
		secondo.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() 
		{	
			 @Override
		     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		      {
		    	vibrator.vibrate(50);	
		    	if ( isChecked ) 
		        {				
				 buttonView.setBackgroundResource(R.drawable.apressed);
				 primo.setChecked(false);
				 terzo.setChecked(false);
				 quarto.setChecked(false);				
		         mediaPlayer.release();
		         mediaPlayer=MediaPlayer.create(EasyTunerBass.this, R.raw.a);
		         mediaPlayer.setLooping(true);
		         mediaPlayer.start();
		        }
		    	 if (!isChecked){
		    		 buttonView.setBackgroundResource(R.drawable.a);
		        	 mediaPlayer.stop();	      
		          }
		       }
		});
		// Same sequence again with the d sound and drawables.
		terzo.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() 
		{	
			 @Override
		     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		      {
		    	vibrator.vibrate(50);	
		    	if ( isChecked ) 
		        {				
				 buttonView.setBackgroundResource(R.drawable.dpressed); 
				 primo.setChecked(false);
				 secondo.setChecked(false);
				 quarto.setChecked(false);				
		         mediaPlayer.release();
		         mediaPlayer=MediaPlayer.create(EasyTunerBass.this, R.raw.d);
		         mediaPlayer.setLooping(true);
		         mediaPlayer.start();
		        }
		    	 if (!isChecked){
		    		 buttonView.setBackgroundResource(R.drawable.d);
		        	 mediaPlayer.stop();	      
		          }
		       }
		});
		// Same sequence again with the g sound and drawables.
		quarto.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() 
		{	
			 @Override
		     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		      {
		    	vibrator.vibrate(50);	
		    	if ( isChecked ) 
		        {				
				 buttonView.setBackgroundResource(R.drawable.gpressed); 
				 primo.setChecked(false);
				 terzo.setChecked(false);
				 secondo.setChecked(false);				
		         mediaPlayer.release();
		         mediaPlayer=MediaPlayer.create(EasyTunerBass.this, R.raw.g);
		         mediaPlayer.setLooping(true);
		         mediaPlayer.start();
		        }
		    	 if (!isChecked){
		    		 buttonView.setBackgroundResource(R.drawable.g);
		        	 mediaPlayer.stop();	      
		          }
		       }
		});
}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A repeat count of 0 limits this to the first back event of a held key, so the ad is not
		// shown again for key repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0) {
			  if(ad.isLoaded())	{
		      ad.show(); //show advertise
		      // Clearing the listener stops the reload in onAdClosed, since the activity is
		      // finishing.
		      ad.setAdListener(null);
		      } 
			  // Release happens here only while a note is playing; a stopped or never-started player
			  // is released in onDestroy.
			  if(mediaPlayer.isPlaying()){
				  mediaPlayer.stop();	
			      mediaPlayer.release();	
			      finish();	        
			  }
			  finish();	
		} else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
			//if volume key up pressed increase volume
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,	AudioManager.FLAG_SHOW_UI);
		}	
	    else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
		//if volume key down pressed decrease volume
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
	}
		// Returning true consumes every key, including ones not handled above, so the system's
		// default back and volume handling never runs.
		return true;      
    }
}
