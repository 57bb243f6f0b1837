/*
 * Picks a billing channel index from the SIM's operator code when the application starts, and
 * loads the native billing library "megjb" only when that index is 5. The index is kept in a
 * static field so other classes can read it.
 */
package com.peldevik.catpirate;

import android.app.Application;
import android.telephony.TelephonyManager;

import net.selroria.xapi.ChannelInfo;

public class CmgameApplication extends Application {
	/**
	 * A value of -1 means no channel was chosen. The value is only replaced when checkSIM matches
	 * an operator code.
	 */
	public static int IndexChannel = -1;
	
	@Override
	public void onCreate() {
		try{
			// checkSIM must run before the check below, because it is what sets IndexChannel.
			checkSIM();
			
			if(IndexChannel==5)
			{
				//加载计费库
				System.loadLibrary("megjb");
			}
		}
		catch (Exception e) {
        }



	}
	
	
	public void checkSIM(){
		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
      	String operator = telManager.getSimOperator();
        // If the operator is null, IndexChannel keeps its earlier value. It also stays unchanged
        // for "46000"/"46002" when neither support flag is true.
        if (operator != null){
        	//中国移动
        	if (operator.equals("46000") || operator.equals("46002")){
        		// 优先移动MM，其次移动基地
        		if(ChannelInfo.SUPPORT_MM == true)
        			IndexChannel = 2;
        		else if(ChannelInfo.SUPPORT_CMCC == true)
        			IndexChannel = 5;
        	}
        	//中国联通
        	else if (operator.equals("46001")){
        		IndexChannel = 3;
        	}
        	//中国电信
        	else if (operator.equals("46003")){
        		IndexChannel = 1;
        	}else{
        		IndexChannel = -1;
        	}
        }
	}
}
