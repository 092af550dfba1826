package kaka.log;

import android.util.Log;

/**
 * The game's verbose log, written through android.util.Log.
 */
public class MyLog {
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
