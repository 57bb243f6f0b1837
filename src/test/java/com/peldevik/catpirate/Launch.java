/*
 * Streams every log line to stdout, starts the app, drains the main looper, then prints the
 * channel index; without -Dsim it uses 46001.
 */
package com.peldevik.catpirate;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a phone does, the SIM operator taken from -Dsim:
 * mvn -q test -Dtest=Launch -Dsim=46001
 */
public class Launch extends AppTest {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		start(System.getProperty("sim", "46001"));
		idle();
		System.out.println("channel " + CmgameApplication.IndexChannel);
	}
}
