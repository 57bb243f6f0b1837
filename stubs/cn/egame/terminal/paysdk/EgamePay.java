// Stand-in for the Telecom Egame billing SDK, no billing service behind it: it logs each payment
// and fails it unless a test's own call to payNext() set the next one paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static final int NOT_PAID = -1;
	private static final String TAG = "EgamePay";
	private static boolean sNextPaid;

	public static void payNext() {
		sNextPaid = true;
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params.get("toolsPrice") + " " + params.get("toolsDesc") + " " + params.get("cpParams"));
		boolean paid = sNextPaid;
		sNextPaid = false;
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, NOT_PAID);
		}
	}
}
