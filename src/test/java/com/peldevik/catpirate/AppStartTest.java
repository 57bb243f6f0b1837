/*
 * Checks start-up: which channel index the application picks for each SIM operator, and how the
 * activity sets up its window and the Unicom and analytics SDKs. It also checks that a 46000 SIM
 * leads to a toast with the MM init result.
 */
package com.peldevik.catpirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import net.selroria.xapi.ChannelInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTest {
	@Test
	public void channelFollowsSimOperator() {
		// Pairs of operator code and expected CmgameApplication.IndexChannel: 46000 and 46002 give
		// 2, 46001 gives 3, 46003 gives 1, and an unknown code such as 45005 gives -1; the code is
		// also the assert message, so a failure names the case.
		String[][] cases = {{"46000", "2"}, {"46002", "2"}, {"46001", "3"}, {"46003", "1"}, {"45005", "-1"}};
		for (String[] c : cases) {
			startApp(c[0]);
			assertEquals(c[0], Integer.parseInt(c[1]), CmgameApplication.IndexChannel);
		}
		// ChannelInfo flags are static and shared by every test, so the finally block puts them
		// back; with MM off and CMCC on, 46000 gives channel 5 instead of 2.
		ChannelInfo.SUPPORT_MM = false;
		ChannelInfo.SUPPORT_CMCC = true;
		try {
			startApp("46000");
			assertEquals(5, CmgameApplication.IndexChannel);
		} finally {
			ChannelInfo.SUPPORT_MM = true;
			ChannelInfo.SUPPORT_CMCC = false;
		}
	}

	@Test
	public void unicomActivityStartsItsSdk() {
		start("46001");
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals("init YOUR_TALKINGDATA_APP_ID 91", logged("TalkingDataGA").get(0));
		assertEquals("init YOUR_UNICOM_APP_ID 海贼王子", logged("Unipay").get(0));
	}

	@Test
	public void mmActivityShowsInitResult() {
		start("46000");
		// The init-result toast only appears once idle() has run the messages queued on the main
		// looper.
		idle();
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
	}
}
