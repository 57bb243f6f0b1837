/*
 * Receives purchase SDK callbacks and relays them. The init result goes to IAPHandler as an
 * INIT_FINISH message carrying a reason text. Billing results go to xapi's static callbacks. The
 * download, apply, query and unsubscribe callbacks do nothing.
 */
package com.talletra.mm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.peldevik.catpirate.CmgameApplication;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import net.selroria.xapi.xapi;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IAPListener implements OnPurchaseListener{
	private Cocos2dxActivity context;
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	public IAPListener(Context context, IAPHandler iapHandler){
		// The cast throws ClassCastException if the context is not a Cocos2dxActivity.
		this.context = (Cocos2dxActivity)context;
		this.iapHandler = iapHandler;
	}
	
	public void onAfterApply() {
		
	}

	
	public void onAfterDownload() {
		
	}

	
	public void onBeforeApply() {
		
	}

	
	public void onBeforeDownload() {
		
	}

	
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// INIT_FINISH marks init results, with the reason text in obj.
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);

		// The text is a Chinese "init result" label followed by the SDK's reason text for the
		// code.
		String result = "初始化结果：" + Purchase.getReason(code);
		msg.obj = result;
		msg.sendToTarget();
	}

	
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		
		String result = "订购结果：";
		iapHandler.obtainMessage(10001);
		// Codes 102 and 104 are treated as success. The success callback fires only when arg1 is
		// non-null, yet the result text reports success either way.
		if(code == 102 ||code==104){
			if(arg1 != null)
            	{
            		// The order id is read from xapi's static state, not from arg1.
            		//计费成功回调
            		xapi.BuyCallBack(xapi.m_strTransactionId);
            	}
				result += "订购成功";
		}
		else {
			// 支付失败，回调给游戏
            		xapi.BuyCancelCallBack(CmgameApplication.IndexChannel,xapi.m_strTransactionId);
				  
				  // For the three continue items the game is also told ContinueCallBack(0).
				  // xapi.m_strItemID must be non-null here.
				  if(xapi.m_strItemID.equals("Item_Continue") || xapi.m_strItemID.equals("Item_Continue_Second") || xapi.m_strItemID.equals("Item_Continue_Third")){
			  
					xapi.ContinueCallBack(0);	           
			  }
			result += Purchase.getReason(code);
		}
		
		
		// The result text only goes to standard output.
		System.out.println(result);
	}

	
	public void onQueryFinish(int code, HashMap arg1) {
		
	}

	
	public void onUnsubscribeFinish(int code) {
		
	}
	

}
