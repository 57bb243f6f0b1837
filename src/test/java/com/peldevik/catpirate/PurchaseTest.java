/*
 * Tests xapi.export_NMPurchase_R for each billing channel, picked by the SIM operator. The test
 * calls payNext() so that only the first order is paid. It then checks the callbacks that reach
 * the game and the lines each billing class logged. A failed continue item sends a cancel callback
 * followed by nativeonContinueCallBack 0.
 */
package com.peldevik.catpirate;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import net.selroria.xapi.xapi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;
import mm.purchasesdk.Purchase;

public class PurchaseTest extends AppTest {
	@Test
	public void simulatedWhereNoSdkServes() {
		// 45005 selects no billing SDK, and the purchase is reported as bought without any
		// payment.
		start("45005");
		xapi.export_NMPurchase_R("T1", "pearls1100", 6);
		assertEquals(Arrays.asList("nativeBuyCallBack T1"), game());
	}

	@Test
	public void unicom() {
		start("46001");
		// payNext() covers only the next payment, so T3 fails.
		Utils.payNext();
		xapi.export_NMPurchase_R("T2", "pearls5500", 12);
		assertEquals(Arrays.asList("nativeBuyCallBack T2"), game());
		xapi.export_NMPurchase_R("T3", "Item_Continue", 2);
		// The number after nativeonBuyCancelCallBack equals the channel index for the SIM: 3 here,
		// 1 for 46003 and 2 for 46000.
		assertEquals(Arrays.asList("nativeBuyCallBack T2", "nativeonBuyCancelCallBack 3 T3", "nativeonContinueCallBack 0"), game());
		// Entry 0 is the init line. The order ID is the transaction ID left-padded with zeros to
		// nine characters: T2 becomes 0000000T2.
		assertEquals(Arrays.asList("pay 140521036279 YOUR_UNICOM_VAC_CODE_002 150珍珠 12 0000000T2",
				"pay 140721046154 YOUR_UNICOM_VAC_CODE_008 快速复活 2 0000000T3"), logged("Unipay").subList(1, 3));
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void egame() {
		start("46003");
		EgamePay.payNext();
		xapi.export_NMPurchase_R("T4", "pearls11000", 20);
		// idle() lets the first purchase's posted callbacks run before the next order.
		idle();
		xapi.export_NMPurchase_R("T5", "Item_Continue_Second", 4);
		assertEquals(Arrays.asList("nativeBuyCallBack T4", "nativeonBuyCancelCallBack 1 T5", "nativeonContinueCallBack 0"), game());
		assertEquals(Arrays.asList("pay 20 280珍珠 T4", "pay 4 再次复活 T5"), logged("EgamePay").subList(1, 3));
	}

	@Test
	public void mm() {
		start("46000");
		Purchase.payNext();
		xapi.export_NMPurchase_R("T6", "pearls1100", 6);
		idle();
		xapi.export_NMPurchase_R("T7", "Item_Continue_Third", 6);
		idle();
		xapi.export_NMPurchase_R("T8", "pearls5500", 12);
		// T8 fails because payNext() was used up by T6; a failed item that is not a continue gets
		// no continue callback.
		assertEquals(Arrays.asList("nativeBuyCallBack T6", "nativeonBuyCancelCallBack 2 T7", "nativeonContinueCallBack 0",
				"nativeonBuyCancelCallBack 2 T8"), game());
		assertEquals(Arrays.asList("order YOUR_MM_PAYCODE_01", "order YOUR_MM_PAYCODE_07", "order YOUR_MM_PAYCODE_02"),
				logged("Purchase").subList(1, 4));
	}
}
