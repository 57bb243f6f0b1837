// Stand-in for the CMCC billing SDK: it only logs that the app initialised it.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
	public static void initializeApp(Activity activity, String game, String company, String phone) {
		Log.i("GameInterface", "initializeApp " + game);
	}
}
