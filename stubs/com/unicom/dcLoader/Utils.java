// Stand-in for the Unicom billing SDK, no billing service behind it: it logs each payment and
// answers unpaid (flag 2) unless a test's own call to payNext() set the next one paid (flag 1).
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Unipay";
	private static Utils sInstance;
	private static boolean sNextPaid;

	public enum VacMode {
		single
	}

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		if (sInstance == null) {
			sInstance = new Utils();
		}
		return sInstance;
	}

	public static void payNext() {
		sNextPaid = true;
	}

	public void init(Context context, String appKey, String appId, String cpId, String company,
			String phone, String game, UnipayPayResultListener listener) {
		Log.i(TAG, "init " + appId + " " + game);
	}

	public void setBaseInfo(Context context, boolean otherPays, boolean online, String url) {
	}

	public void pay(Context context, String paycode, String vacCode, String props, String money,
			String orderId, String imei, VacMode mode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + paycode + " " + vacCode + " " + props + " " + money + " " + orderId);
		boolean paid = sNextPaid;
		sNextPaid = false;
		if (paid) {
			listener.PayResult(paycode, 1, 0, "");
		} else {
			listener.PayResult(paycode, 2, 0, "未支付");
		}
	}
}
