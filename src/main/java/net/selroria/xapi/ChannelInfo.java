package net.selroria.xapi;

public class ChannelInfo {

	/**
	 * These are not final, so any class may reassign them at runtime.
	 */
	public static String CHANNEL_NAME = "91"; //Default channel name
	public static boolean SUPPORT_MM = true;
	public static boolean SUPPORT_UNICOM = true;
	public static boolean SUPPORT_IGAME = true;
	public static boolean SUPPORT_CMCC = false;
}
