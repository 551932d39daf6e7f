/*
 * Runnable that keeps three strings and two MenuButton references from its constructor; when run,
 * typically on its own thread, it does nothing but call dispatch on the last button,
 * finishListener, and leaves the other stored values unused here.
 */
package game19;

final class AsyncTask implements Runnable
{
    AsyncTask
        (
            String label,
            String source,
            String task,
            MenuButton cancelButton,
            MenuButton target
        )
    {
         primaryKey = label;
         url = source;
         fallbackKey = task;
         startListener = cancelButton;
         finishListener = target;
    }

    @Override
    public final void run()
    {
        if (opaqueKeyF != opaqueKeyF)
        {
        }
        finishListener.dispatch();
    }

    private final String primaryKey;
    private final String url;
    private final String fallbackKey;
    private final MenuButton startListener;
    private final MenuButton finishListener;

    private static int opaqueKeyF;
}
