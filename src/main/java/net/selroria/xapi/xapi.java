/*
 * Bridges a cocos2d-x game's native code to Android services: device and network queries, dialogs,
 * overlaid web views, screen capture and in-app payment through one of several SDKs. Native code
 * calls the static export_* methods, which either answer directly or post work to the UI thread or
 * the GL thread; results go back to native code through the native methods on the singleton. The
 * constructor must run and init must be called with the activity before any export, because most
 * methods use mMainActivity and sXapiSingleton without null checks. A purchase starts in
 * export_NMPurchase_R, which fills shared static fields, passes through BillingCallHandler to the
 * SDK picked by CmgameApplication.IndexChannel, and ends when that SDK's listener calls
 * BuyCallBack or BuyCancelCallBack.
 */
package net.selroria.xapi;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.talletra.mm.IAPHandler;
import com.talletra.mm.IAPListener;
import com.peldevik.catpirate.CmgameApplication;
import com.unicom.dcLoader.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class xapi 
{
	/**
	 * Set by the constructor; every static callback reaches native code through this instance, so
	 * an instance must exist before any export or SDK listener fires.
	 */
	static xapi sXapiSingleton 	= null; 	
	/**
	 * Host activity stored by init; used for system services, dialogs and the hops to the UI
	 * thread and GL thread.
	 */
	public static Cocos2dxActivity mMainActivity 	= null;
	public static Boolean misDebug 	= false; 

    /**
     * These static strings hold the pricing of the purchase in progress for each channel.
     * export_NMPurchase_R overwrites them on each call and the payment paths read them later, so a
     * second purchase started before the first listener fires replaces the values that listener
     * will report.
     */
    public static String moneyYuan;
	public static String softgood;
		
	/**
	 * Read by every payment listener: the transaction id is what native code receives back, and
	 * the item id decides whether a failure also sends ContinueCallBack.
	 */
	public static String m_strItemID;
	public static String m_strTransactionId;
	public static String m_strToolsPrice;
	
	public static String BusinessCode;
    public static String Encoding;

    public static String BillingNumber;
    
    public static String ItemsDescribe;
    
    /**
     * Both maps use the id returned by export_displayWebView as key, and the shown code reads and
     * writes them only inside UI-thread runnables, so no other thread touches them.
     */
    private static Map<Integer, WebView> 			m_mapWebView 	= new HashMap<Integer, WebView>();
	private static Map<Integer, LinearLayout> 		m_mapWebLayout 	= new HashMap<Integer, LinearLayout>();
	/**
	 * Incremented before each use, so the first web view id is 1 and ids are never reused, even
	 * after removal.
	 */
	private static int 								nWebViewIDGenerator = 0;
	
	/**
	 * Message codes for BillingCallHandler: INITPURCHASE starts a real SDK payment, SIM reports
	 * success after a delay without any payment.
	 */
	private static final int HANDLER_BILLING_INITPURCHASE = 1;
	private static final int HANDLER_BILLING_SIM = 2;
	
	private String mPaycode;
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	private static final String PAYCODE = "Paycode";
	private static final String PRODUCTNUM = "ProductNUM";
	/**
	 * Paycode passed to purchase.order on IndexChannel 2; export_NMPurchase_R rewrites it for each
	 * known item.
	 */
	private static String LEASE_PAYCODE = "YOUR_MM_PAYCODE_01";
	
	public static IAPListener mListener;
	
	public static Purchase purchase;
	
	public static int m_Price = 0;
	
	public static int m_price = 0;
	
	public static String orderid;
	
	/**
	 * Each new instance replaces the previous singleton.
	 */
	public xapi()
	{
		sXapiSingleton = this;
	}
	
	/**
	 * Starts only the SDK for the current IndexChannel: 3 uses Utils, 2 uses Purchase, 5 uses
	 * GameInterface and 1 uses EgamePay. For channel 2 it also creates mListener and purchase,
	 * which BillingCallHandler needs later, so init must run before the first purchase.
	 */
	public void init(Cocos2dxActivity activity, boolean bDebug) 
	{
		misDebug 	= bDebug;
		mMainActivity = activity;
        if(CmgameApplication.IndexChannel == 3){
            Utils.getInstances().init(activity, 
                    "YOUR_UNICOM_APP_KEY",//AppKey
                    "YOUR_UNICOM_APP_ID",//AppId 
                    "YOUR_UNICOM_CP_ID", //MM的计费点  
                    "Example Studio",//开发商  
                    "400 000 0000",// 开发商联系方式  
                    "海贼王子",//游戏名字
                    new PayResultListener());
        }

        if (CmgameApplication.IndexChannel == 2) {
			IAPHandler iapHandler = new IAPHandler(activity);
			mListener = new IAPListener(activity, iapHandler);
			purchase = Purchase.getInstance();
			purchase.setAppInfo(APPID, APPKEY);
			purchase.setTimeout(10000, 10000);
			purchase.init(Cocos2dxActivity.getContext(), mListener);
		}

        if (CmgameApplication.IndexChannel == 5) {
        	GameInterface.initializeApp(activity, "海贼王子", "Example Studio", null);
        }
        
        if(CmgameApplication.IndexChannel == 1){
            EgamePay.init(mMainActivity);
        }
	}

	/**
	 * Unlike the other callbacks this checks both statics, so a registration id that arrives
	 * before init is dropped instead of crashing.
	 */
	public static void notifyPushRegId(final String strPushRegId)
	{
		if (sXapiSingleton != null && mMainActivity != null)
		{
			// Native methods are called on the GL thread, where the engine runs.
			mMainActivity.runOnGLThread(
				new Runnable()
				{
					@Override
					public void run()
					{
						sXapiSingleton.nativeNotifyPushRegId(strPushRegId);
					}
				}
			);
		}
	}

	// 基本Activity响应处理
	
	public void destroy() 
	{
		
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) 
	{
		return false;
	}
	
	public static void invokeShutdown()
	{
		
		// Called synchronously on the caller's thread, unlike the other native callbacks.
		sXapiSingleton.nativeShutdown();
	}
	
	/**
	 * Returns 1 at once; the value nativeBackButton returns on the GL thread is not passed back.
	 */
	public static int invokeBackButton()
	{
		mMainActivity.runOnGLThread( 
			new Runnable() 
			{
					@Override
					public void run() 
					{
						sXapiSingleton.nativeBackButton();
					}
			});
			return 1;
	}
	
	public void onAskShutdownAlert()
	{
		
	}
	
	public void onBatteryLow()
	{
		mMainActivity.runOnGLThread(new Runnable(){
					@Override
					public void run() 
					{
						nativeAlertBatteryLow();
					}
				});
	}
	
	/**
	 * Scans every installed application for a process or package name that contains any entry of
	 * arrHackModule, ignoring case. On the first match it posts a dialog whose only button exits
	 * the process, and returns 1; if nothing matches it returns 0. For example a package named
	 * "com.example.gamekiller" contains "GAMEKILLER" after upper-casing both sides.
	 */
	public static int export_CheckHack()
	{
		List<ApplicationInfo> applications =  mMainActivity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);    
		boolean bDetect = false;
		int result = 0;
		String arrHackModule[] ={"game_cih", "gamecih", "gamekiller", "game_killer", "Game Guardian", "GameGuardian", "Game_Guardian", "cn.maocai.gameki11er", "cn.mc.sq", "eun.jung.jjang", "cn.mc.sq", "com.aqua.gg", "wo1al3djqt5ek7.ekdjqt.alwo"}; 
		
		for (ApplicationInfo applicationInfo : applications) 
		{
			for (int i = 0; i < arrHackModule.length; i++)
			{
				String sHackModule = arrHackModule[i];
				// Both sides are upper-cased with the same locale, which makes the substring test
				// case-insensitive.
				if (applicationInfo.processName.toUpperCase( Locale.getDefault() ).indexOf( sHackModule.toUpperCase( Locale.getDefault() )) != -1 ||
					applicationInfo.packageName.toUpperCase( Locale.getDefault() ).indexOf( sHackModule.toUpperCase( Locale.getDefault() )) != -1	)
				{
					bDetect = true;
					break;
				}
			}
	        // Returning inside the outer loop means at most one dialog is shown, for the first
	        // matching application.
	        if ( bDetect )
	        {
	        	mMainActivity.runOnUiThread(new Runnable() 
	        	{
					@Override
					public void run()
	                {
	        			Builder dialog = new AlertDialog.Builder(mMainActivity);
	        			dialog.setMessage("您使用修改软件，请关闭后重新执行游戏！");
	        			dialog.setPositiveButton("游戏退出", new DialogInterface.OnClickListener()
	        			{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
								// System.exit ends the whole process, native engine included,
								// without a normal activity shutdown.
								System.exit(0);
							}
						});
	        	                
	        			dialog.show();
					}
				});		            
	            return 1;
	        }
	    }        
		return	result;
	}
		
	/**
	 * The purchase code checks for values 1, 2, 3 and 5.
	 */
	public static int export_GetOperatorID()
	{
        return CmgameApplication.IndexChannel;
	}
	
	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int export_GetVersion()
	{
		int nVersionCode = 0;
		try 
		{
			PackageInfo packageInfo = mMainActivity.getPackageManager().getPackageInfo(mMainActivity.getPackageName(), 0); 
			nVersionCode = packageInfo.versionCode;           	
		} catch (PackageManager.NameNotFoundException e) 
		{
		}
		
		return nVersionCode;
	}
	
	public static String export_GetVersionName()
	{
		String nVersionName = "";
		try 
		{
			PackageInfo packageInfo = mMainActivity.getPackageManager().getPackageInfo(mMainActivity.getPackageName(), 0); 
			nVersionName = packageInfo.versionName;           	
		} catch (PackageManager.NameNotFoundException e) 
		{
		}
		
		return nVersionName;
	}
	
	/**
	 * Returns a TelephonyManager SIM_STATE_ constant, or 0 if the lookup throws; 0 is also
	 * SIM_STATE_UNKNOWN, so callers can't tell the two cases apart.
	 */
	public static int export_GetSIMState()
	{
		int state 			= 0;
		try
		{
			TelephonyManager tm 	= (TelephonyManager)mMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
			
			state 	= tm.getSimState();		
	
		}
		catch( Exception e )
		{

		}
		return state;		
	}	
	public static int export_Open_URL(String strURL)
	{
		String actionURL = strURL;
		// String.replace changes every occurrence, so "a/cmge/cmge.apk" becomes "a/X/X.apk" when
		// CHANNEL_NAME is "X"; URLs without ".apk" pass through unchanged.
		if(strURL.contains(".apk") ){
			actionURL = strURL.replace("cmge", ChannelInfo.CHANNEL_NAME);

		}
		  
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(actionURL));
		// An exception such as no app being able to view the URI is not caught here and reaches
		// the caller.
		mMainActivity.startActivity(intent);    
		
		return 1;
	}
	
	public static int export_Open_Mail(String strEmailAddy)
	{

       // The address is appended as given, without encoding.
       Uri uri = Uri.parse("mailto:" + strEmailAddy);  
       Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
       mMainActivity.startActivity(it); 		
		
		return 1;
	}
	
	public static int export_debugLog(String strFileName, String strLog)
	{
		int 		result = 0;
		Calendar 	cal = Calendar.getInstance();
		
	    // Calendar.MONTH counts from 0, hence the +1; the result is a zero-padded YYYY-MM-DD.
	    String dateToString = String.format("%04d-%02d-%02d",  cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	    String timeToString = String.format("%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	    
	    String strCurTime 	= dateToString + " " + timeToString + " : ";
	    // Each entry ends with two line breaks, which leaves a blank line between entries.
	    String strLogLine 	= strCurTime + strLog + "\r\n\r\n";
	    
		// The file is opened in append mode in the public Downloads directory; the method returns
		// 1 only when the write finished without an IOException.
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File file = new File(path, strFileName); 
		
		try (FileOutputStream os = new FileOutputStream(file, true))
		{
			os.write(strLogLine.getBytes());
			os.flush();
			os.close();
			
			result = 1;
		} 
		catch (IOException e) 
		{

		} 

		return result;
	}
	
	public static int	export_alert		(final String strMsg, final String strTitle, final String strButtonText, final int nAlertPurpose)
	{
		int result = 0;
		
		// Returns 0 only when init has not run; otherwise 1, before the dialog is shown.
		if ( mMainActivity == null )
		{
			return result;
		}	
		
		// The runnable takes the title first, so the message and title arguments swap places here.
		mMainActivity.runOnUiThread(new alertWithTextRunnable (strTitle, strMsg, strButtonText, nAlertPurpose));

		
		result = 1;
		
		return result;
	}
	
	public static int export_Vibrate(int milliseconds)
	{
		int 			result 	= 0;
		
		if ( mMainActivity == null )
		{
			return result;
		}
		
		// vibrate takes the duration in milliseconds; the method returns 1 once the request is
		// made.
		Vibrator vibe 	= (Vibrator) mMainActivity.getSystemService(Context.VIBRATOR_SERVICE);
				
		vibe.vibrate(milliseconds);
		
		result = 1;
		
		return result;
	}
		
	/**
	 * Returns the new id at once while the view is built later on the UI thread. export_updateURL
	 * also posts through runOnUiThread, so a URL set right after this call runs after the view
	 * exists, since both runnables are queued in order.
	 */
	public static int export_displayWebView(int x, int y, int width, int height)
	{	
		nWebViewIDGenerator ++;
		final int nWebViewId = nWebViewIDGenerator;
		mMainActivity.runOnUiThread(new displayWebViewRunnable(nWebViewId, x, y, width, height));
		
		return nWebViewIDGenerator;
	}
	
	public static void export_updateURL(final int nMapID, final String url)
	{
		mMainActivity.runOnUiThread(
				new Runnable() {
					public void run() 
					{
						// An unknown or removed id does nothing.
						WebView webView = m_mapWebView.get(nMapID);
						if( webView != null )
						{
							webView.loadUrl(url);
						}
					}
				});		
	}
	
	public static void export_removeWebView(final int nMapID)
	{
		mMainActivity.runOnUiThread(
			new Runnable() {
				public void run() 
				{
					WebView webView 	= m_mapWebView.get(nMapID);
					LinearLayout layout = m_mapWebLayout.get(nMapID);
					
					// The layout is removed from its parent before the web view is destroyed, so
					// the view is out of the tree when destroy runs.
					if ( layout != null )
					{
						m_mapWebLayout.remove(nMapID);
						if( webView != null )
							layout.removeView(webView);
						// The parent is the activity's FrameLayout that displayWebViewRunnable
						// added the layout to.
						ViewManager vm = (ViewManager)layout.getParent();
						vm.removeView(layout);
					}
					if( webView != null )
					{
						m_mapWebView.remove(nMapID);
						webView.destroy();
					}							
				}
			});
			
	}
	
	public static int export_askShutdownAlert()
	{
		mMainActivity.runOnUiThread( 
			new Runnable() 
			{
					@Override
					public void run() 
					{
						// onAskShutdownAlert has an empty body in this class, so this only posts
						// an empty runnable unless a subclass overrides it.
						sXapiSingleton.onAskShutdownAlert();
					}
			}); 
		return 1;
	}
	
	/**
	 * The kakao exports shown here call native code right away on the GL thread with result 1,
	 * fixed literal tokens and error 0; no network call is made.
	 */
	public static int export_kakao_checkAuth()
	{
		mMainActivity.runOnGLThread( 
				new Runnable() 
				{
						@Override
						public void run() 
						{
							sXapiSingleton.onKakaoAuthChanged(1, "accesstoken", "refreshtoken",0 );
						}
				});

		return 1;
	}
	
	public static int export_kakao_login()
	{
		mMainActivity.runOnGLThread( 
				new Runnable() 
				{
						@Override
						public void run() 
						{
							sXapiSingleton.onKakaoAuthChanged(1, "accesstoken", "refreshtoken",0 );
						}
				});
		return 1;
	}
	
	public static int export_kakao_logout()
	{
		mMainActivity.runOnGLThread( 
				new Runnable() 
				{
						@Override
						public void run() 
						{
							sXapiSingleton.onKakaoLogout(1,0);
						}
				});
		return 1;
	}
	
	public static int export_kakao_unregister()
	{
		mMainActivity.runOnGLThread( 
				new Runnable() 
				{
						@Override
						public void run() 
						{
							sXapiSingleton.onKakaoUnregister(1,0);
						}
				});
		return 1;
	}
	
	/**
	 * user_id is the absolute value of the device id string's hashCode; String.valueOf turns a
	 * null device id into "null", so a hash is still produced.
	 */
	public static int export_kakao_localuser()
	{
		TelephonyManager tm 	= (TelephonyManager)mMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId 		= tm.getDeviceId();
		final String hashedDeviceId = String.valueOf(Math.abs(String.valueOf(deviceId).hashCode()));
		
		mMainActivity.runOnGLThread( 
				new Runnable() 
				{
						@Override
						public void run() 
						{
							// The JSON is built by concatenation, with a fixed nickname, an empty
							// image URL and message_blocked false.
							String strLocalUser = "{\"user_id\":\"" + hashedDeviceId +"\", \"nickname\":\"TestNickname\", \"profile_image_url\":\"\", \"message_blocked\":false}";
							sXapiSingleton.onKakaoLocalUser(1,strLocalUser,0);
						}
				});
		return 1;
	}
	
	public static int export_kakao_localuid()
	{
		TelephonyManager tm 	= (TelephonyManager)mMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId 		= tm.getDeviceId();
		final String hashedDeviceId = String.valueOf(Math.abs(String.valueOf(deviceId).hashCode()));
		
		mMainActivity.runOnGLThread( 
				new Runnable() 
				{
						@Override
						public void run() 
						{
							sXapiSingleton.onKakaoLocalUid(hashedDeviceId);
						}
				});
		return 1;
	}
	
	public static int export_kakao_frineds()
	{
		mMainActivity.runOnGLThread( 
				new Runnable() 
				{
						@Override
						public void run() 
						{
							// Fixed JSON with two entries in app_friends_info and two in
							// friends_info.
							String strFriend  = "{\"app_friends_info\":[{\"profile_image_url\":\"\",\"nickname\":\"friend01\",\"user_id\":\"00001\"}, {\"profile_image_url\":\"\",\"nickname\":\"friend02\",\"user_id\":\"00002\"}],\"friends_info\":[{\"profile_image_url\":\"\",\"nickname\":\"friend03\",\"user_id\":\"00003\"},{\"profile_image_url\":\"\",\"nickname\":\"friend04\",\"user_id\":\"00004\"}]}";
							sXapiSingleton.onKakaoFriends(1,strFriend,0);
						}
				});
		return 1;
	}
	
	/**
	 * These exports do nothing and always return 1.
	 */
	public static int export_kakao_sendMessage(String strFriendUserID, String strMsg, String strExeURLString, int nPurpose)
	{
		return 1;
	}
	
	public static int export_kakao_sendPaymentInfo(float fPrice, String strCurrency)
	{
		return 1;
	}
	
	public static int   export_NMInitPurchase(int bDebug)
	{
		return 1;
	}
	
	public static int   export_NMPurchase(String strTransactionId, String strItemID)
	{
		return 1;
	}
	
	public static int      export_MusicEnabled()
	{
		// The operator id is fetched and discarded; the method always returns -1.
		export_GetOperatorID();
		return -1;
	}

	/**
	 * Records the transaction, picks the item's price or code for the active channel, then posts
	 * either a real or a simulated purchase to BillingCallHandler. An item id not listed below
	 * leaves the pricing fields from the previous call unchanged, and the payment uses those.
	 */
	public static int   export_NMPurchase_R(String strTransactionId, String strItemID, int Price)
	{
        m_strTransactionId = strTransactionId;
        m_strItemID = strItemID;
        m_price = Price;
          
        // Each item sets only the fields its channel reads: channel 1 a price and description for
        // EgamePay, channel 2 the paycode, channel 3 the fields UnicomWoPay passes to Utils.pay,
        // channel 5 BillingNumber.
        if(strItemID.equals("pearls1100"))
		{
        	switch(CmgameApplication.IndexChannel)
        	{
        	case 1:
        		m_strToolsPrice = "6";
        		ItemsDescribe = "60珍珠";
        		break;
        	case 2:
        		LEASE_PAYCODE = "YOUR_MM_PAYCODE_01";
        		break;
        	case 3:
        		softgood = "60珍珠";
            	moneyYuan = "6";
            	BusinessCode = "140521036278";
            	Encoding  = "YOUR_UNICOM_VAC_CODE_001";
        		break;
        	case 5:
        		BillingNumber = "001";
        		break;

        	}
		}
		else if(strItemID.equals("pearls5500"))
		{
			switch(CmgameApplication.IndexChannel)
        	{
        	case 1:
        		m_strToolsPrice = "12";
        		ItemsDescribe = "150珍珠";
        		break;
        	case 2:
        		LEASE_PAYCODE = "YOUR_MM_PAYCODE_02";
        		break;
        	case 3:
        		softgood = "150珍珠";
            	moneyYuan = "12";
            	BusinessCode = "140521036279";
            	Encoding  = "YOUR_UNICOM_VAC_CODE_002";
        		break;
        	case 5:
        		BillingNumber = "002";
        		break;

        	}
		}
		else if(strItemID.equals("pearls11000"))
		{
			switch(CmgameApplication.IndexChannel)
        	{
        	case 1:
        		m_strToolsPrice = "20";
        		ItemsDescribe = "280珍珠";
        		break;
        	case 2:
        		LEASE_PAYCODE = "YOUR_MM_PAYCODE_03";
        		break;
        	case 3:
        		softgood = "280珍珠";
            	moneyYuan = "20";
            	BusinessCode = "140521036280";
            	Encoding  = "YOUR_UNICOM_VAC_CODE_003";
        		break;
        	case 5:
        		BillingNumber = "003";
        		break;
        	}
		}
		else if(strItemID.equals("Item_Continue"))
		{
			switch(CmgameApplication.IndexChannel)
        	{
        	case 1:
        		m_strToolsPrice = "2";
        		ItemsDescribe = "快速复活";
        		break;
        	case 2:
        		LEASE_PAYCODE = "YOUR_MM_PAYCODE_05";
        		break;
        	case 3:
        		softgood = "快速复活";
            	moneyYuan = "2";
            	BusinessCode = "140721046154";
            	Encoding  = "YOUR_UNICOM_VAC_CODE_008";
        		break;
        	case 5:
        		BillingNumber = "005";
        		break;
        	}
		}
		else if(strItemID.equals("Item_Continue_Second"))
		{
			switch(CmgameApplication.IndexChannel)
        	{
        	case 1:
        		m_strToolsPrice = "4";
        		ItemsDescribe = "再次复活";
        		break;
        	case 2:
        		LEASE_PAYCODE = "YOUR_MM_PAYCODE_06";
        		break;
        	case 3:
        		softgood = "再次复活";
            	moneyYuan = "4";
            	BusinessCode = "140721046155";
            	Encoding  = "YOUR_UNICOM_VAC_CODE_009";
        		break;
        	case 5:
        		BillingNumber = "006";
        		break;
        	}
		}
		else if(strItemID.equals("Item_Continue_Third"))
		{
			switch(CmgameApplication.IndexChannel)
        	{
        	case 1:
        		m_strToolsPrice = "6";
        		ItemsDescribe = "第三次复活";
        		break;
        	case 2:
        		LEASE_PAYCODE = "YOUR_MM_PAYCODE_07";
        		break;
        	case 3:
        		softgood = "第三次复活";
            	moneyYuan = "6";
            	BusinessCode = "140721046156";
            	Encoding  = "YOUR_UNICOM_VAC_CODE_010";
        		break;
        	case 5:
        		BillingNumber = "007";
        		break;
        	}
		}

		// orderid is set only for channel 3, the only channel that reads it; transaction "12345"
		// gives "000000012345".
		if (CmgameApplication.IndexChannel == 3) {
			orderid = "0000000" + m_strTransactionId;
		}
		Message msg = new Message();
        
        // A real payment needs both a matching channel and its ChannelInfo flag; any other
        // combination, including an unlisted channel, takes the simulated path.
        if((CmgameApplication.IndexChannel == 1 && ChannelInfo.SUPPORT_IGAME)
                || (CmgameApplication.IndexChannel == 2 && ChannelInfo.SUPPORT_MM)
                || (CmgameApplication.IndexChannel == 3 && ChannelInfo.SUPPORT_UNICOM)
                || (CmgameApplication.IndexChannel == 5 && ChannelInfo.SUPPORT_CMCC))//计费
        {
        	msg.what = HANDLER_BILLING_INITPURCHASE;
        }
        else//模拟
        {
        	msg.what = HANDLER_BILLING_SIM;
        }
        
        // Handled on the thread BillingCallHandler was created on, not on the caller's thread.
        BillingCallHandler.sendMessage(msg);

		return 1;
	}
	
	// Handle Billing Result
	public static Handler BillingCallHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
				case HANDLER_BILLING_INITPURCHASE:
		        	if(CmgameApplication.IndexChannel == 3)
		        	{
						UnicomWoPay(m_strTransactionId, m_strItemID, m_price);
						
		        	}
		        	else if(CmgameApplication.IndexChannel == 1)//电信SDK
		        	{
		        		EgamePay();
		        	}
		        	else if(CmgameApplication.IndexChannel == 2)
		        	{
		        		// Uses purchase and mListener, which init creates only for channel 2.
		        		purchase.order(mMainActivity, LEASE_PAYCODE, mListener);
		        	}

					break;
				case HANDLER_BILLING_SIM:
					// The delay is 2 seconds, or 1 second on channel 2; Thread.sleep blocks the
					// handler's thread for that time.
					int nInc = 2;
					if (CmgameApplication.IndexChannel == 2) {
						nInc = 1;
					}
					
					try
					{
						Thread.sleep(nInc*1000);
					} 
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					
					// The simulated path always reports success, using the transaction id stored
					// by export_NMPurchase_R.
					BuyCallBack(m_strTransactionId);
					break;
			}
		}
	};
	
	/**
	 * These three forward payment outcomes to native code on the calling thread, which for SDK
	 * listeners is whatever thread the SDK uses.
	 */
	public static void BuyCallBack(String strTransactionId)
	{
		sXapiSingleton.nativeBuyCallBack(strTransactionId);
	}
	
	public static void BuyCancelCallBack(int ChannelID, String orderID)
	{
		sXapiSingleton.nativeonBuyCancelCallBack(ChannelID,orderID);
	}
	
	public static void ContinueCallBack(int ItemID)
	{
		sXapiSingleton.nativeonContinueCallBack(ItemID);
	}
	
	public static int   export_NMConsumeItem()
	{								
		return 1;
	}
	
	/**
	 * Capture runs on the UI thread because it draws the activity's view hierarchy.
	 */
	public static int export_Capture_Screen()
	{		
		mMainActivity.runOnUiThread(
				new Runnable() 
				{
					public void run() 
					{
						captureScreen();
					}
				});
		
		return 1;
	}
	
    private static void captureScreen() 
    {   	
        WindowManager windowManager = mMainActivity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 display needs 1080 × 1920 × 4 =
        // 8,294,400 bytes.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        
        // Get current Activity screen view
        View view = mMainActivity.getWindow().getDecorView();
        view.draw(new Canvas(bmp));        

        // If external storage is not mounted the drawn bitmap is dropped and nothing is saved.
        String SDCardPath 	= getSDCardPath();
        if (SDCardPath == null) 
        {
            return;
        }
        String SavePath 	= SDCardPath + "/" + mMainActivity.getPackageName() + "/ScreenImages";
        
        // Save current Screen Capture to Sdcard
        try 
        {
            File path 		= new File(SavePath);
            // Files go to external storage under the package name in ScreenImages and are named by
            // the current time in milliseconds, such as 1000.jpg.
            String filepath = SavePath + "/" + System.currentTimeMillis() + ".jpg";
            File file 		= new File(filepath);
 
            if (!path.exists()) 
            {
                path.mkdirs();
            }            

            if (!file.exists()) 
            {
                    file.createNewFile();
            }
            
            try (FileOutputStream fos = new FileOutputStream(file))
            {
                if (fos != null) 
                {
                    // JPEG at quality 100, the highest the encoder accepts.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                }
            }
        } catch (Exception e) 
        {
            e.printStackTrace();
        }
 
        view.destroyDrawingCache();
    }
    
	/**
	 * Returns the external storage root only while its state is MEDIA_MOUNTED, otherwise null.
	 */
	private static String getSDCardPath()
	{
		File 		sdcardDir 	= null;
		
		boolean 	sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		if(sdcardExist)
		{
			sdcardDir = Environment.getExternalStorageDirectory();	
		}
		return sdcardDir == null ? null : sdcardDir.toString();
	}
	
	/**
	 * Returns the device IPv4 address as twelve digits, each octet padded by addZero: mobile
	 * networks read it from the network interfaces, Wi-Fi from WifiInfo, and no active network or
	 * another type gives "".
	 */
	public static String getIpAdd() 
	{
		ConnectivityManager cm = (ConnectivityManager)mMainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo ni = cm.getActiveNetworkInfo();  
           String ip;
           if (ni == null) 
		   {
    			  ip	= "";
    		} 
		    else 
		   {
    			switch(ni.getType())
    			{
	    			case ConnectivityManager.TYPE_MOBILE:
	    				ip = getIpAddress();
	    				ip	= ip == null ? "" : addZero(ip);
	    				break;
	                case ConnectivityManager.TYPE_WIFI:  
	                	ip = getCurrentIpAddress();  
	                	ip 	= addZero(ip);
	                	break;  
	                default :
	                	ip = "";
    			}
           }
		   return ip;             
 	 }
	
	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or null if there
	 * is none or the lookup throws.
	 */
	public static String getIpAddress() 
	{
	        try 
	        {
	            Enumeration<NetworkInterface> en = NetworkInterface
	                    .getNetworkInterfaces();
	            while (en.hasMoreElements()) 
	            {
	                NetworkInterface intf = en.nextElement();
	                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
	                while (enumIpAddr.hasMoreElements()) 
	                {
	                    InetAddress inetAddress = enumIpAddr.nextElement();
	                    if (!inetAddress.isLoopbackAddress()
	                            && inetAddress instanceof Inet4Address) 
	                    {
	                        return inetAddress.getHostAddress();
	                    }
	                }
	            }
	        } catch (Exception e) 
	        {
	            e.printStackTrace();
	        }
	        
	        return null;
	}
	
	/**
	 * Reads the first line of the wlan0 address file and removes spaces and colons, so
	 * "00:11:22:33:44:55" becomes "001122334455". Returns null when the line is missing, is one
	 * character or less, or reading fails.
	 */
	public static String getMacAddress() 
	{
		  String macSerial = null;  

		         try {
		             Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
		             InputStreamReader ir = new InputStreamReader(pp.getInputStream());
		             LineNumberReader input = new LineNumberReader(ir);
		             String str = input.readLine();
		             input.close();
		             pp.destroy();
		             if (str != null && str.length() > 1) 
		             {
		                	str = str.replaceAll(" ", "");
		                	macSerial = "";
		                    String[] tmp = str.split(":");  
		                    for(int i = 0; i < tmp.length; i++)  
		                        macSerial += tmp[i];  
		                     	return macSerial;
		             }
		         } catch (IOException ex) 
		         {
		        	ex.printStackTrace();
		        	return macSerial;
		         }
		         
		         return macSerial;
	}
	
	/**
	 * Runs cmd and returns the first output line that contains filter; if the output ends with no
	 * match, line is null and null is returned, and "" is returned only when an exception is
	 * thrown.
	 */
	public static String callCmd(String cmd,String filter)  
	{  
	        String result = "";  
	        String line = "";  
	        try {  
	            Process proc = Runtime.getRuntime().exec(cmd);  
	            InputStreamReader is = new InputStreamReader(proc.getInputStream());  
	            BufferedReader br = new BufferedReader (is);  

	            while ((line = br.readLine ()) != null && line.contains(filter)== false) 
	            {
	            	  Log.i("test","line: "+line);  
	            }  
	            br.close();
	            proc.destroy();
	           
	            result = line;  
	            Log.i("test","result: "+result);  
	        }
	        catch(Exception e) 
	        {  
	        	e.printStackTrace();   
	        }  
	        return result;  
	} 
	
	public static String export_Urlencode(String str)
	{
		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into "+".
		return URLEncoder.encode(str);
	}
	
	public static String addZero(String ip)
	{
		String result = "";
		String[] array = ip.split("\\.");
		for (int i = 0; i < array.length; i++)
		{
			while(array[i].length()<3)
			 {
			 	array[i] = "0"+array[i];
			 }
		}
		for (int i = 0; i < array.length; i++)
		{
			result = result + array[i];
		}
		return result;
	}
	
	public static String getCurrentIpAddress()  
	{
		WifiManager wm = (WifiManager)mMainActivity.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo wi = wm.getConnectionInfo(); 
	  
		// WifiInfo stores the address with the first octet in the lowest byte, so 0x0101A8C0 gives
		// 192.168.1.1.
		int ia = wi.getIpAddress();  
	  
		StringBuffer sb = new StringBuffer();  
	  
		sb.append(ia & 0xFF).append('.')  
		  .append((ia >> 8) & 0xFF).append('.')  
		  .append((ia >> 16) & 0xFF).append('.')  
		  .append((ia >> 24) & 0xFF);  
	 
		return sb.toString();  	  
	} 
	
	/**
	 * May return null when the device has no telephony id.
	 */
	public static String getDeviceId(){
		TelephonyManager tm 	= (TelephonyManager)mMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
    	String imei 	= tm.getDeviceId();
    	return imei;
	}
	
	/**
	 * Sends the channel 3 fields set by export_NMPurchase_R, including orderid, to Utils.pay; the
	 * result arrives through a new PayResultListener.
	 */
	public static void UnicomWoPay(String strTransactionId, String strItemID, int Price)
	{
		//支付url
		Utils.getInstances().setBaseInfo(mMainActivity,true,false,"http://billing.example:11443/mobileshopapi/MsPurchase/UnionPay");
		Utils.getInstances().pay(mMainActivity, 
				BusinessCode, 
				Encoding, 
				softgood, 
				moneyYuan,
				orderid,
				getDeviceId(),
				Utils.VacMode.single,new PayResultListener());

	}
    /**
     * Maps the Utils result flag: 1 reports success, 2 reports a cancel and shows the error text
     * in a toast, 3 reports a cancel without a toast, and any other flag is ignored. On 2 or 3 a
     * continue item also sends ContinueCallBack(0).
     */
    public static class PayResultListener implements Utils.UnipayPayResultListener  {

        @Override
		public void PayResult(String paycode, int flag, int flag2, String error) {
			switch(flag)
            {
                case 1:
                	BuyCallBack(m_strTransactionId);
                    break;
                case 2:
                	BuyCancelCallBack(CmgameApplication.IndexChannel, m_strTransactionId);
                	// The "" + prefix turns a null error into the text "null" instead of throwing.
                	Toast.makeText(mMainActivity, "" + error, Toast.LENGTH_LONG).show();
					if(m_strItemID.equals("Item_Continue")||m_strItemID.equals("Item_Continue_Second")||m_strItemID.equals("Item_Continue_Third"))
					{
						ContinueCallBack(0);
					}
                    break;
                case 3:
                	BuyCancelCallBack(CmgameApplication.IndexChannel, m_strTransactionId);
					if(m_strItemID.equals("Item_Continue")||m_strItemID.equals("Item_Continue_Second")||m_strItemID.equals("Item_Continue_Third"))
					{
						ContinueCallBack(0);
					}
                    break;
                default:
                    break;
            }
		}
    }
    
    /**
     * Builds EgamePay's parameter map from the channel 1 fields set by export_NMPurchase_R; the
     * transaction id goes in cpParams.
     */
    public static void EgamePay()
    {
    	Map<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsPrice", m_strToolsPrice);			//计费金额
        payParams.put("toolsDesc", ItemsDescribe);
        payParams.put("cpParams", m_strTransactionId);      //产品子信息 
        payParams.put("priority", "other");

		
		EgamePay.pay(mMainActivity, payParams, new EgamePayListener() {

			
			@Override
			public void paySuccess(Map<String, String> params) 
			{
				BuyCallBack(m_strTransactionId);
			}
			
			// A failed payment and a cancel are reported the same way, with the error code not
			// passed on.
			@Override
			public void payFailed(Map<String, String> params, int errorInt) 
			{
				BuyCancelCallBack(CmgameApplication.IndexChannel, m_strTransactionId);
				if(m_strItemID.equals("Item_Continue")||m_strItemID.equals("Item_Continue_Second")||m_strItemID.equals("Item_Continue_Third"))
				{
					ContinueCallBack(0);
				}
			}
			
			@Override
			public void payCancel(Map<String, String> params) 
			{
				BuyCancelCallBack(CmgameApplication.IndexChannel, m_strTransactionId);
				if(m_strItemID.equals("Item_Continue")||m_strItemID.equals("Item_Continue_Second")||m_strItemID.equals("Item_Continue_Third"))
				{
					ContinueCallBack(0);
				}

			}
		});
    }

	/**
	 * Native methods implemented by the game's native library; the Java side only calls them.
	 */
	final native void nativeAlertCallback(int result);

	//Native event callback
	private native void     	onNMPurchase			(String strTransactionId);
	private native void     	onNMPurchaseError		(int errorCode, int errorSubCode);
	private native void     	onNMConsumeSuccess		();
	private native void     	onNMRemainTransactions	(String transactions);
	
	private native void 	nativeAlertBatteryLow	();
	final native void 	nativeShutdown			();
	private native int  	nativeBackButton		();
	private native void 	nativeNotifyPushRegId	(String strPushRegId);
	
	private native void 	nativeBuyCallBack		(String strTransactionId		);
	private native void 	nativeonBuyCancelCallBack(int ChannelID,String orderID		);
	private native void 	nativeonContinueCallBack(int ChannelID		);
	

	// Kakao
	private native void		onKakaoAuthChanged(int result, String accessToken,String refreshToken,int kakaoError);
	private native void		onKakaoLogout(int result, int kakaoError);
	private native void		onKakaoSendMessage(int result, int msgIDFromResult, String msgToCallback, int kakaoError);
	
	private native void		onKakaoErrorInvalidGrant();
	private native void		onKakaoLocalUser(int result, String szlocalUser,int kakaoError );
	private native void		onKakaoLocalUid(String localId );
	private native void		onKakaoFriends(int result, String szFriends,int kakaoError );
	private native void 	onKakaoUnregister(int result, int kakaoError );

/**
 * Builds one web view on the UI thread, positions it by margins inside a full-size LinearLayout
 * and adds that layout to the activity's FrameLayout, storing both under the id
 * export_displayWebView returned.
 */
static class displayWebViewRunnable implements Runnable 
{
	private int   	x;
	private int 	y;
	private int 	width;
	private int   	height;
	private int 	nWebID;
	
	public displayWebViewRunnable(int iWebID, int x, int y, int width, int height) 
	{
		this.x 		= x;
		this.y 		= y;
		this.width 	= width;
		this.height = height;	
		this.nWebID = iWebID;
	}
	
    public void run() 
    {
		WebView myWebView = new WebView(mMainActivity);
		
		WebViewClient  webClient = new WebViewClient()
	    {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{		
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url)
			{		
				super.onPageFinished(view, url);		
			}
			
			@Override
			public void onLoadResource(WebView view, String url)
			{
				super.onLoadResource(view, url);
			}
			
	        @Override
	        public void onPageCommitVisible(WebView view, String url)
	        {
	       		super.onPageCommitVisible(view, url);
				// Makes the view visible once its first page is committed, so blank or half-loaded
				// content stays hidden.
				mMainActivity.runOnUiThread( 
						new Runnable() 
						{
								@Override
								public void run() 
								{
									view.setVisibility(View.VISIBLE);					
								}
						});
	        }
	    };			
	    
	    myWebView.clearCache(true);
	    myWebView.getSettings().setJavaScriptEnabled(true);
	    myWebView.setWebViewClient(webClient);
	    myWebView.setWebChromeClient(new WebChromeClient());
	    
	    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
	    // The two gravity constants use separate bits, so their sum equals their bitwise OR; with
	    // TOP and LEFT set, the margins place the view's corner at (x, y).
	    lp.gravity = Gravity.TOP + Gravity.LEFT;
	    lp.leftMargin = x;
	    lp.topMargin  = y;
		
	    myWebView.setLayoutParams(lp);
	    myWebView.setBackgroundColor(Color.TRANSPARENT);
	    // Stays invisible until onPageCommitVisible fires.
	    myWebView.setVisibility(View.INVISIBLE);
	    myWebView.requestFocus(View.FOCUS_DOWN);
	    myWebView.getSettings().setPluginState(PluginState.ON);
	    myWebView.setVisibility(View.INVISIBLE);
	    
	    LinearLayout llLayout = new LinearLayout(mMainActivity);
	    LinearLayout.LayoutParams llparam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
	    llLayout.setLayoutParams(llparam);
	    FrameLayout fl =  mMainActivity.getFrameLayout();
	    
	    // The maps are filled before the views join the tree, so export_removeWebView can find
	    // both as soon as this runnable has finished.
	    m_mapWebView.put(nWebID, myWebView);
	    m_mapWebLayout.put(nWebID, llLayout);
	    
	    llLayout.addView(myWebView);
	    fl.addView(llLayout);	    
    }
}

		
/**
 * Shows a one-button dialog built from the stored text on the UI thread.
 */
static class alertWithTextRunnable implements Runnable
{
	private String 			strMsg;
	private String 			strTitle;
	private String 			strButtonText;
	private int    			nPurpose;
	
	public alertWithTextRunnable (final String strTitle, final String strMsg, final String strButtonText, final int nPurpose) 	
	{
		this.strTitle		= strTitle;
		this.strMsg 		= strMsg;
		this.strButtonText	= strButtonText;
		this.nPurpose   	= nPurpose;
	}	
    public void run() 
    {   
        normalMsgBox(strTitle, strMsg, strButtonText, nPurpose);
    }
    
    private void normalMsgBox(String strTitle, final String strMessage, final String strButtonText, final int nPurpose)
    {
    	Builder builder = new AlertDialog.Builder(mMainActivity);
		builder.setMessage(strMessage).setTitle(strTitle);
		builder.setPositiveButton(strButtonText, new DialogInterface.OnClickListener()
		{
		    @Override
			public void onClick(DialogInterface dialog, int which) 
			{
		    	// The purpose code tells native code which alert was closed; this runs on the UI
		    	// thread, not the GL thread.
		    	sXapiSingleton.nativeAlertCallback(nPurpose);
		    	dialog.dismiss();
			}
		});	   
		
		builder.show();
    }
}

}
