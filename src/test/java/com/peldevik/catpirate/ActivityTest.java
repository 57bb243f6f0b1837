/*
 * Robolectric tests of the fish activity started on a 46001 SIM through AppTest.start. They drive
 * the activity with keys, broadcasts, lifecycle steps and xapi calls, then read the log tag "game"
 * to see what reached the native side. They also read the analytics and the activity's own log
 * tags, and inspect the alert dialogs that were shown.
 */
package com.peldevik.catpirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.Arrays;

import net.selroria.xapi.xapi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ActivityTest extends AppTest {
	@Test
	public void lifecycleBatteryBackAndResult() {
		start("46001");
		// Only the back key and the low-battery broadcast reach the game, so
		// ACTION_BATTERY_CHANGED adds nothing to the list checked below.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		assertEquals(Arrays.asList("nativeBackButton", "nativeAlertBatteryLow"), game());
		// Once paused, a further low-battery broadcast is not forwarded, so the game list stays at
		// two entries.
		controller.pause();
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		assertEquals(2, game().size());
		// Each lifecycle step is logged with the activity's local class name, after an init line
		// carrying channel 91.
		assertEquals(Arrays.asList("init YOUR_TALKINGDATA_APP_ID 91", "onResume com.peldevik.catpirate.fish",
				"onPause com.peldevik.catpirate.fish"), logged("TalkingDataGA"));

		// RESULT_OK appears as -1 in the logged text, and the null data appears as null.
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("onActivityResult(7,-1,null"), logged(fish.TAG));
		controller.stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void quitDialog() {
		start("46001");
		// Asking twice while the first dialog is up shows only one dialog.
		xapi.export_askShutdownAlert();
		xapi.export_askShutdownAlert();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏", shadowOf(dialog).getTitle());
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage());
		assertEquals("否", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The negative button closes the dialog without telling the game anything; idle() runs
		// what the click posted before the next ask, and that ask opens a second dialog.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		xapi.export_askShutdownAlert();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("是", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Only the positive button sends nativeShutdown.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("nativeShutdown"), game());
	}

	@Test
	public void gameAlert() {
		start("46001");
		// export_alert answers 1 at once; the last argument, 4, comes back in nativeAlertCallback
		// when the positive button is clicked, and that click also dismisses the dialog.
		assertEquals(1, xapi.export_alert("text", "title", "OK", 4));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("title", shadowOf(dialog).getTitle());
		assertEquals("text", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("nativeAlertCallback 4"), game());
		assertFalse(dialog.isShowing());
	}
}
