/*
 * Static app-exit entry point taking an Android Context; its body performs no action.
 */
package com.zenbevio.shutdown;

import android.content.Context;

public class ExitHelper
{
	public static void exitApp(Context context)
	{
	}
}
