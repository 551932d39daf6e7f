/*
 * Starts background threads: runAsync wraps its arguments in an AsyncTask on a fresh thread, and
 * startWorker starts the connect thread held by the Config instance.
 */
package game19;

public final class Launcher
{
    public static void runAsync
    (
        String label,
        String source,
        MenuButton task,
        MenuButton cancelButton
    )
    {
        if (opaqueKeyG != opaqueKeyG)
        {
        }

        // The arguments are reordered here: cancelButton becomes the AsyncTask's finishListener,
        // the button its run method dispatches.
        new Thread(new AsyncTask(source, label, source, task, cancelButton)).start();
    }

    public static void startWorker()
    {
        if (opaqueKeyG != opaqueKeyG)
        {
        }

        Config.instance.connectThread.start();
    }

    private static int opaqueKeyG;
}
