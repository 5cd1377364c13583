/*
 * Static app-exit entry point taking an Android Context: posts ExitRunnable to the main thread,
 * which ends the process.
 */
package com.zenbevio.shutdown;

import android.content.Context;
import android.os.Handler;

public class ExitHelper
{
	public static void exitApp(Context context)
	{
		new Handler(context.getMainLooper()).post(new ExitRunnable());
	}
}
