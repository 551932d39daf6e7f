/*
 * Starts work on new threads: runJob wraps the job item in a JobRunner on its own thread, and
 * startWatchdog starts the shared session's connect thread.
 */
package app.strings;

public final class BackgroundJobs{
    public static void runJob(String name, String detail, ScreenItem listener, ScreenItem job){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // Arguments go in as (detail, name, detail), so the runner's name field receives detail
        // and its tag field receives name.
        new Thread(new JobRunner(detail, name, detail, listener, job)).start();
    }

    public static void startWatchdog(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        Session3.instance.connectThread.start();
    }
    private static int opaqueGuard;
}
