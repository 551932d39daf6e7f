/*
 * Runnable that BackgroundJobs.runJob starts on its own thread; run calls dispatchEvent on the job
 * item from that thread. The constructor keeps both strings, the detail and both items in final
 * fields.
 */
package app.strings;

final class JobRunner implements Runnable{
    private final String detail;
    private final ScreenItem job;
    private final ScreenItem listener;
    private final String name;
    private final String tag;

    JobRunner(String name, String tag, String detail, ScreenItem listener, ScreenItem job){
        this.name = name;
        this.tag = tag;
        this.detail = detail;
        this.listener = listener;
        this.job = job;
    }
    @Override
    public final void run(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        this.job.dispatchEvent();
    }
    private static int opaqueGuard;
}
