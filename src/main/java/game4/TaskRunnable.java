/*
 * Runnable holding a tag, name, label and two widgets, whose run fires only the finisher on the
 * calling thread.
 */
package game4;

final class TaskRunnable implements Runnable
{
    private final String tag;
    private final String name;
    private final String label;
    private final Widget worker;
    private final Widget finisher;
    private static int guardValue = 0;

    TaskRunnable(final String tag, final String name, final String label, final Widget worker,
                 final Widget finisher)
    {
        this.tag = tag;
        this.name = name;
        this.label = label;
        this.worker = worker;
        this.finisher = finisher;
    }

    @Override
    public final void run()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        this.finisher.fire();
    }
}
