// Stand-in for the Cocos2d-x engine's activity: a plain Activity holding one FrameLayout, with
// no GL surface, so runOnGLThread runs its Runnable at once.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;
	private FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}

	public static Context getContext() {
		return sContext;
	}

	public FrameLayout getFrameLayout() {
		return mFrameLayout;
	}

	/**
	 * Cocos2d-x itself queues the Runnable onto its GL thread instead.
	 */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
