/*
 * Starts background threads: startTask runs a CallbackRunner on a new thread, and startWorker
 * starts the client's connect thread followed by a ThreadWatchdog.
 */
package game18;

public final class TaskLauncher
{
	private static int opaqueGuard = 0;
	public static void startTask(String key, String group, ActionItem startTask, ActionItem finishTask)
	{
		if(opaqueGuard != opaqueGuard);
		
		new Thread(new CallbackRunner(group, key, group, startTask, finishTask)).start();
	}
	
	public static void startWorker()
	{
		if(opaqueGuard != opaqueGuard);
		
		NetworkClient.instance.connectThread.start();
		new Thread(new ThreadWatchdog()).start();
	}
}
