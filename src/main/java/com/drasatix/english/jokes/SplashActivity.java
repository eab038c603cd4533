/*
 * Shows the splash screen, prepares launch state and the database, then hands over to
 * MainActivity. onCreate clears preferences once and sets the title font and version text. Unless
 * this is the first open, it may play a startup sound and sets the IS_INTERTIAL_EN_1 flag. It then
 * starts LoadDB_AsyncTask. That task creates the database through DbHelperDN in the background,
 * and its onPostExecute calls splashDelay, whose thread waits one second before starting
 * MainActivity and finishing this activity.
 */
package com.drasatix.english.jokes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import xplo.app.adapter.DbHelperDN;
import xplo.app.utils.AppInfo;
import xplo.app.utils.DbgUtils;
import xplo.app.utils.NetworkUtils;
import xplo.app.utils.Pk;
import xplo.app.utils.PrefUtils;
import xplo.app.utils.ResUtils;

public class SplashActivity extends Activity {

	private final String TAG = DbgUtils.getClassTag(this);

	private final int MILLI_SEC = 1 * 1000;

	MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		// Runs once because the flag defaults to true: the first launch wipes all preferences and
		// then stores false, and that value survives because it is written after the clear.
		if (PrefUtils.getBoolean("IS_SHOULD_CLEAR_PREF1", true)) {
			PrefUtils.clear();
			PrefUtils.putBoolean("IS_SHOULD_CLEAR_PREF1", false);
		}

		setText();
		
		
		 // Debug toast of the stored launch counter, which reads 0 when the key was never written.
		 DbgUtils.pToast("Total Launch: " + PrefUtils.getLong("LAUNCH_COUNTER", 0), TAG);

		// On first open no sound plays and the interstitial flag is turned off. Otherwise the
		// sound follows its preference, and the flag is set true only for non-pro builds so that
		// TextScreenSlideActivity.showIntertial can consume it.
		if (PrefUtils.getBoolean("IS_FIRST_OPEN", true)) {

			Log.d(TAG, "First Open, Skip Sound, Ad");
			PrefUtils.putBoolean("IS_INTERTIAL_EN_1", false);
		} else {

			if (PrefUtils.getBoolean(Pk.pfIsStartupSound, true)) {
				playStartupSound();
			} 

			if(AppInfo.isPro()){
				PrefUtils.putBoolean("IS_INTERTIAL_EN_1", false);	
			}
			else{
				PrefUtils.putBoolean("IS_INTERTIAL_EN_1", true);
			}
		}

		// Loading runs off the UI thread, and MainActivity opens only after it finishes, through
		// onPostExecute and then splashDelay.
		new LoadDB_AsyncTask(this).execute();
	}

	private void monetizeJob() {
		
	   if(!AppInfo.isPro() && AppInfo.isAdEnabled() && NetworkUtils.isConnectingToInternet(this)){
		} 
		else {	
			Log.d(TAG, "No ad calling or showing");
		}
	}

	

	@Override
	protected void onStart() {
		
		super.onStart();
	}

	private void splashDelay() {
		// Waits on a worker thread, and gotToMainAct runs in finally, so the splash still moves on
		// if sleep is interrupted.
		Thread timerThread = new Thread() {
			public void run() {
				try {
					
					if(AppInfo.isPro()){
						sleep(1 * MILLI_SEC);
					}else{
						sleep(1 * MILLI_SEC);
					}
					
				} catch (Exception e) {
					Log.e("TAG", " Sleep Didn't Work properly");
					e.printStackTrace();
				} finally {
					gotToMainAct();
				}
			}
		};
		timerThread.start();
	}

	private void gotToMainAct() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	
	
	private void playStartupSound() {
		try {
			// Any failure creating or starting the player is caught and logged, so startup
			// continues without sound.
			mp = MediaPlayer.create(getBaseContext(), R.raw.startup);
			mp.start();
		} catch (Exception e) {
			Log.e(TAG, "Startup Sound Didn't start properly");
		}
	}

	private void setText() {
		
		Typeface tf = Typeface.createFromAsset(getAssets(),
				getString(R.string.font_ts));

		TextView tvAppTitle = (TextView) findViewById(R.id.tvAppTitle);
		TextView tvVersionName = (TextView) findViewById(R.id.tvVersionName);

		tvAppTitle.setTypeface(tf);
		tvVersionName.setTypeface(tf);
		tvVersionName.setText("Version " + AppInfo.getAppVersionName());
	}

	
	/**
	 * Creates the database named by the db_name1 resource. An IOException becomes an Error, so the
	 * caller is stopped instead of getting a return.
	 */
	public void prepareDatabase() {
		String dbName = getResources().getString(R.string.db_name1);

		DbHelperDN dbHelper = new DbHelperDN(this, dbName);
		try {
			dbHelper.createDataBase();
			Log.d(TAG, dbName + " created successfully");
		} catch (IOException ioe) {
			Log.e(TAG, dbName + " not created successfully");
			throw new Error("Unable to create database");
		}

	}
	
	@Override
	protected void onPause() {

		Log.d(TAG, "onPause called");
		// mp stays null when the sound was skipped, so release happens only if a player was made.
		if (mp != null) {
			mp.release();
		}
		super.onPause();
	}

	
	/**
	 * Shows a spinner the user cannot cancel while DbHelperDN creates the database. It then
	 * reports whether this run created the database and starts splashDelay.
	 */
	public class LoadDB_AsyncTask extends AsyncTask<Void, Void, Boolean> {
			    
	    private ProgressDialog progressDialog;
	    DbHelperDN dbHelperDN; 
	    boolean loadedDB = false;
	    Context mContext;
	    
	       
	    public LoadDB_AsyncTask(Context context) {
	    	this.mContext=context;    	
	    }
	 
	    protected void onPreExecute() {
	        super.onPreExecute();
	        
	        Log.d(TAG, "onPreExecute in loadDB");
	        progressDialog = new ProgressDialog(mContext);
	        progressDialog.setMessage("Data loading ...");
	        progressDialog.setCancelable(false);
	        
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.show();
	
	    }
	 
	    protected void onProgressUpdate(Void... values) {
	        super.onProgressUpdate(values);
	        
	        Log.d(TAG,"onProgressUpdate in loadDB");
	    }
	 
	    protected Boolean doInBackground(Void... params) {
	    	Log.d(TAG,"doInBackground in loadDB");
    	    	
	    	dbHelperDN = new DbHelperDN(mContext, ResUtils.DB_NAME1);
	
	        // Remember whether the database already existed before copying it
	        if(dbHelperDN.checkDataBase()){
	            loadedDB = true;
	        }
	 
	        try {
	            // The IOException is rethrown as an Error, so onPostExecute, and the navigation it
	            // triggers, is not reached.
	            dbHelperDN.createDataBase();

	            Log.d(TAG, "DB Created");
	        }catch(IOException e){
	        	Log.e(TAG, "Error on create DataBase");
				throw new Error("Error on create DataBase");
			}
	 
	        dbHelperDN.close();
	        
	        return null;
	    }
	 
	    protected void onPostExecute(Boolean result) {
	        super.onPostExecute(result);
	        
	        Log.d(TAG,"onPostExecute in loadDB");
	        
	        if (progressDialog.isShowing()) {
	        	progressDialog.dismiss();
	        }
	        
	        // loadedDB was set before createDataBase, so false means the database did not exist
	        // before this run, and the "Data Loaded" toast is shown.
	        if (!loadedDB) {
	        	Log.d(TAG,"Loaded DataBase");
	        	Toast.makeText(mContext, "Data Loaded", Toast.LENGTH_SHORT ).show();
	        }
	        else{
	        	Log.d(TAG,"The database was already loaded");
	        }
	        
	        
	        try {
				finalize();
			} catch (Throwable e) {				
				e.printStackTrace();
			}
	        
	        Log.d(TAG,"onPostExecute complete");
	        
	        // Called last, so the one-second delay starts only after the database is ready and the
	        // dialog is gone.
	        splashDelay();
	    }
	 
	   
	}
	
	/**
	 * Like LoadDB_AsyncTask, but it reports through a Boolean: true after the database is created
	 * and closed, false if an Exception escapes. Its dialog is created in onPreExecute rather than
	 * in the constructor.
	 */
	public class ProgressTask2 extends AsyncTask<String, Void, Boolean> {
        
	    private ProgressDialog dialog; 
	    Context mContext;
	    
	    public ProgressTask2(Context context) {
	        this.mContext = context;
	    }
	 
	    protected void onPreExecute() {
	    	
	    	dialog = new ProgressDialog(mContext);
	        dialog.setMessage("Progress start");
	        dialog.show();
	    }
	 
	    protected void onPostExecute(final Boolean success) {
	        if (dialog.isShowing()) {
	            dialog.dismiss();
	        }
	        if (success) {
	            Toast.makeText(mContext, "OK", Toast.LENGTH_LONG).show();
	        } else {
	            Toast.makeText(mContext, "Error", Toast.LENGTH_LONG).show();
	        }
	    }
	 
	    protected Boolean doInBackground(final String... args) {
	    	
	    	try {
	    		boolean loadedDB = false;
	    		
	    		DbHelperDN dbHelperDN = new DbHelperDN(mContext, ResUtils.DB_NAME1);
	    
	            if(dbHelperDN.checkDataBase()){
	                loadedDB = true;
	            }
	     
	            if(!loadedDB){
	            	Log.d(TAG, "publishProgress(null) st");
	            	Log.d(TAG, "publishProgress(null) end");
	            }
		 
		        // The Error thrown below is not an Exception, so the outer catch does not turn it
		        // into false.
		        try {
		            dbHelperDN.createDataBase();
		        }catch(IOException e){
		        	Log.e(TAG, "Error on create DataBase");
					throw new Error("Error on create DataBase");
				}
		 
		        dbHelperDN.close();
	            return true;
	        } catch (Exception e) {
	            Log.e("tag", "error", e);
	            return false;
	        }
	        
	        
	        
	    }
	    private void pToast(String text){
	        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	    }
	 
	}
	

    private void pToast(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
	

}
