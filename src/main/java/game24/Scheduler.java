/*
 * Base type for per-tick tasks: update advances state and run draws it. Four shared static
 * SyncVector queues hold the tasks.
 */
package game24;

// 动画任务
public abstract class Scheduler
{
	public static SyncVector activeQueue = new SyncVector();
	public static SyncVector doneQueue = new SyncVector();
	public static SyncVector pendingQueue = new SyncVector();
	public static SyncVector idleQueue = new SyncVector();

	public abstract void update();

	public abstract void run(ScaledGraphics renderTarget);
}
