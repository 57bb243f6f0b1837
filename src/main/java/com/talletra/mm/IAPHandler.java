/*
 * Shows a long toast on the given activity's main looper for each message whose what is 10000,
 * with obj as its text (a null obj shows as "null"); all other messages are ignored.
 */
package com.talletra.mm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the MM SDK's init result (message 10000, its text in obj) to the player.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	private Activity context;

	public IAPHandler(Activity context) {
		super(context.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			Toast.makeText(context, "" + msg.obj, Toast.LENGTH_LONG).show();
		}
	}
}
