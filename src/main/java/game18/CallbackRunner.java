/*
 * Runnable carrying a key, group, label and two action items; TaskLauncher gives it its own
 * thread, and running it fires the finishing action item.
 */
package game18;

final class CallbackRunner implements Runnable
{
	private final String key;
	private final String group;
	private final String label;
	private final ActionItem startTask;
	private final ActionItem finishTask;
	private static int opaqueGuard = 0;
	
	CallbackRunner(String key, String group, String label, ActionItem startTask, ActionItem finishTask)
	{
		this.key = key;
		this.group = group;
		this.label = label;
		this.startTask = startTask;
		this.finishTask = finishTask;
	}
	
	@Override
	public final void run()
	{
		if(opaqueGuard != opaqueGuard);
		
		this.finishTask.fireAction();
	}
}
