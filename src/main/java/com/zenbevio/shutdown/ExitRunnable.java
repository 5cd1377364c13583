/*
 * Runnable that ends the whole process with status zero, meaning normal termination, when run.
 */
package com.zenbevio.shutdown;

final class ExitRunnable
	implements Runnable
{
	@Override
	public void run()
	{
		System.exit(0);
	}
}
