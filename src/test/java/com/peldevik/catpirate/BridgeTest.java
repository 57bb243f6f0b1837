/*
 * Tests of the xapi bridge that native code calls into. Each test starts fish on a given SIM, sets
 * Android state through Robolectric shadows, then calls an xapi export and checks its return
 * value. It also checks what the call did: intents started, dialogs, views, files, the vibrator,
 * or lines logged to the game.
 */
package com.peldevik.catpirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;

import net.selroria.xapi.xapi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class BridgeTest extends AppTest {
	/**
	 * This is the TelephonyManager whose shadow the tests configure before calling xapi.
	 */
	private TelephonyManager phone() {
		return activity.getSystemService(TelephonyManager.class);
	}

	@Test
	public void deviceAndAppFacts() {
		start("46003");
		shadowOf(phone()).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(phone()).setDeviceId("356938035643809");
		// On SIM 46003 the operator ID is 1, and the SIM state and device ID come back exactly as
		// set on the shadow.
		assertEquals(1, xapi.export_GetOperatorID());
		assertEquals(3, xapi.export_GetVersion());
		assertEquals("1.2", xapi.export_GetVersionName());
		assertEquals(TelephonyManager.SIM_STATE_READY, xapi.export_GetSIMState());
		assertEquals(-1, xapi.export_MusicEnabled());
		assertEquals("356938035643809", xapi.getDeviceId());
		// Form encoding: a space becomes +, & and = are percent-escaped, and 中 becomes its UTF-8
		// bytes E4 B8 AD.
		assertEquals("a+b%26c%3D%E4%B8%AD", xapi.export_Urlencode("a b&c=中"));
	}

	@Test
	public void networkAddress() throws Exception {
		start("46001");
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// With no active network, getIpAdd answers an empty string.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", xapi.getIpAdd());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] {10, 1, 20, (byte) 203}));
		shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		assertEquals("010001020203", xapi.getIpAdd());
		// The command prints two lines, a and b:c; only b:c is returned.
		assertEquals("b:c", xapi.callCmd("printf a\\nb:c", ":"));
	}

	@Test
	public void hackToolCheck() {
		start("46001");
		// Installing the package com.aqua.gg turns the answer from 0 to 1 and shows an alert whose
		// only checked button quits the game.
		assertEquals(0, xapi.export_CheckHack());
		PackageInfo tool = new PackageInfo();
		tool.packageName = "com.aqua.gg";
		shadowOf(activity.getPackageManager()).installPackage(tool);
		assertEquals(1, xapi.export_CheckHack());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您使用修改软件，请关闭后重新执行游戏！", shadowOf(dialog).getMessage());
		assertEquals("游戏退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void openLinkAndMail() {
		start("46001");
		// On a 46001 SIM, both cmge parts of the link are replaced by 91 before the ACTION_VIEW
		// intent starts.
		xapi.export_Open_URL("http://localhost/cmge/game_cmge.apk");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/91/game_91.apk", view.getDataString());
		xapi.export_Open_Mail("help@localhost");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@localhost", mail.getDataString());
	}

	@Test
	public void debugLogAndScreenCapture() throws Exception {
		start("46001");
		// The log and the screenshot are written to external storage, so the test marks it mounted
		// first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, xapi.export_debugLog("game.log", "hello"));
		File log = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.log");
		// Each entry is a yyyy-MM-dd HH:mm:ss timestamp, then " : ", then the text, then two
		// CRLFs, in the public Downloads folder.
		assertTrue(new String(Files.readAllBytes(log.toPath())).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d : hello\r\n\r\n"));

		assertEquals(1, xapi.export_Capture_Screen());
		File[] shots = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/ScreenImages").listFiles();
		// One capture leaves exactly one file under <package>/ScreenImages, and it starts with the
		// JPEG start-of-image marker FF D8.
		assertEquals(1, shots.length);
		byte[] jpeg = Files.readAllBytes(shots[0].toPath());
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
	}

	@Test
	public void vibrate() {
		start("46001");
		assertEquals(1, xapi.export_Vibrate(300));
		// The duration passed to export_Vibrate reaches the Vibrator unchanged.
		assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void webView() {
		start("46001");
		int first = xapi.export_displayWebView(10, 20, 300, 200);
		int second = xapi.export_displayWebView(0, 0, 100, 100);
		// Each web view gets its own handle, and later calls use that handle to address it.
		assertNotEquals(first, second);
		FrameLayout frame = activity.getFrameLayout();
		// Each web view sits in a LinearLayout added to the activity's FrameLayout; the first
		// child holds the view from the first call.
		WebView web = (WebView) ((LinearLayout) frame.getChildAt(0)).getChildAt(0);
		ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
		// x and y become the left and top margins, and w and h become the width and height.
		assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(place.leftMargin, place.topMargin, place.width, place.height));
		xapi.export_updateURL(first, "http://localhost/news");
		assertEquals("http://localhost/news", shadowOf(web).getLastLoadedUrl());
		// Removing both handles leaves the frame with no children.
		xapi.export_removeWebView(first);
		xapi.export_removeWebView(second);
		assertEquals(0, frame.getChildCount());
	}

	@Test
	public void pushIdAndKakao() {
		start("46001");
		shadowOf(phone()).setDeviceId("356938035643809");
		// The Kakao user ID is the absolute value of the device ID string's hashCode, in decimal.
		String user = String.valueOf(Math.abs("356938035643809".hashCode()));
		xapi.notifyPushRegId("reg-1");
		xapi.export_kakao_checkAuth();
		xapi.export_kakao_login();
		xapi.export_kakao_logout();
		xapi.export_kakao_unregister();
		xapi.export_kakao_localuser();
		xapi.export_kakao_localuid();
		xapi.export_kakao_frineds();
		assertEquals(1, xapi.export_kakao_sendMessage("00001", "hi", "", 0));
		assertEquals(1, xapi.export_kakao_sendPaymentInfo(6f, "CNY"));
		// Each call answers on the game log in call order: push ID, auth for both checkAuth and
		// login, logout, unregister, local user, then local UID. The friends answer follows at
		// index 7.
		assertEquals(Arrays.asList("nativeNotifyPushRegId reg-1",
				"onKakaoAuthChanged 1 accesstoken refreshtoken 0", "onKakaoAuthChanged 1 accesstoken refreshtoken 0",
				"onKakaoLogout 1 0", "onKakaoUnregister 1 0",
				"onKakaoLocalUser 1 {\"user_id\":\"" + user + "\", \"nickname\":\"TestNickname\", \"profile_image_url\":\"\", \"message_blocked\":false} 0",
				"onKakaoLocalUid " + user), game().subList(0, 7));
		assertTrue(game().get(7).startsWith("onKakaoFriends 1 {\"app_friends_info\":[{"));

		// With no device ID, local user and UID still return 1 and still report a user_id, but its
		// value is not checked here.
		shadowOf(phone()).setDeviceId(null);
		assertEquals(1, xapi.export_kakao_localuser());
		assertEquals(1, xapi.export_kakao_localuid());
		assertTrue(game().get(8).startsWith("onKakaoLocalUser 1 {\"user_id\":\""));
		assertTrue(game().get(9).startsWith("onKakaoLocalUid "));
	}
}
