/*
 * Hosts the Cocos2d-x game: it loads the native "game" library, keeps the screen on in sensor
 * landscape, and starts TalkingData analytics and one xapi instance in onCreate. Lifecycle events,
 * activity results, battery-low broadcasts and the back key are forwarded to xapi. When xapi asks
 * to shut down, its callback shows a confirmation dialog, and the static flag bAlert keeps a
 * second dialog from opening while one is up.
 */
package com.peldevik.catpirate;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.peldevik.catpirate.jy.R;
import com.tendcloud.tenddata.TalkingDataGA;

import net.selroria.xapi.ChannelInfo;
import net.selroria.xapi.xapi;

import org.cocos2dx.lib.Cocos2dxActivity;

public class fish extends Cocos2dxActivity {
	public static final int ANDROID_BUILD_GINGERBREAD = Build.VERSION_CODES.GINGERBREAD;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	static final String TAG = "bubblecat";
	/**
	 * Set in onCreate and used as the dialog context in alertShutDown.
	 */
	private static Cocos2dxActivity activity;
	/**
	 * Set to true just before the dialog shows and reset by No or cancel. Yes leaves it true,
	 * since the game then shuts down.
	 */
	static Boolean bAlert = false;

	static {
		try {
			// Runs once when the class loads, before onCreate. A load failure is only logged.
			System.loadLibrary("game");
		} catch (UnsatisfiedLinkError e) {
			Log.d(TAG, e.getMessage());
		}
	}
	
	public static final boolean TD = true;
	
	protected boolean isDebugMode() {
		// ANDs the application flags with FLAG_DEBUGGABLE. A nonzero result means a debuggable
		// build, and that result is passed to mXapi.init.
		return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The landscape request is only made on API level 9 or later.
		if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD)
		{
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		activity = this;
		
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", ChannelInfo.CHANNEL_NAME);
		
		boolean bDebug = this.isDebugMode();
		// The anonymous subclass sends xapi's shutdown request to alertShutDown.
		mXapi = new xapi() {
			@Override
			public void onAskShutdownAlert() {
				alertShutDown();
			}			
		};
		// mXapi must be assigned here before onActivityResult, onDestroy or the battery receiver
		// use it.
		mXapi.init(this, bDebug);
		
	}

	@Override 
	protected void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
		// The receiver is registered on every resume and unregistered in onPause, so each register
		// call has a matching unregister call.
		IntentFilter btFilter = new IntentFilter();
        btFilter.addAction(Intent.ACTION_BATTERY_LOW);
        btFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatteryReceiver,btFilter);
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
		unregisterReceiver(mBatteryReceiver);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        
        // When xapi reports the result as handled, the superclass never sees it.
        if (!mXapi.handleActivityResult(requestCode, resultCode, data)) {
        	super.onActivityResult(requestCode, resultCode, data);
        } else {
        	Log.d(TAG, "onActivityResult handled by mXapi.");
        }
    }
	
	@Override
	public void onDestroy() {
		// Destroy the variable
		mXapi.destroy();
		super.onDestroy();
	}  
	
	xapi mXapi;
	BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// ACTION_BATTERY_CHANGED is also delivered here but ignored. Only a low battery is
			// passed to mXapi.
			if (action.equals(Intent.ACTION_BATTERY_LOW)) {
				mXapi.onBatteryLow();
			}
		}
	};
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is consumed on key up and handed to xapi. Other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			xapi.invokeBackButton();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	public void alertShutDown()
	{
		if (bAlert == false)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(getString(R.string.alert_end_title));
			builder.setMessage(this.getString(R.string.alert_end_desc));
			builder.setPositiveButton(this.getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
			        		// mXapi is destroyed before the shutdown is invoked.
			        		mXapi.destroy();
			        		xapi.invokeShutdown();
						}
					});
			builder.setNegativeButton(this.getString(R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							bAlert = false;
						}

					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					bAlert = false;
				}

			});

			bAlert = true;
			builder.show();
		}
	}


}
