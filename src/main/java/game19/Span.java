/*
 * Holds two SyncVector references; the constructor replaces both default instances with its
 * arguments.
 */
package game19;

public final class Span
{
    public SyncVector start = new SyncVector();
    public SyncVector end = new SyncVector();

    public Span(SyncVector left, SyncVector right)
    {
        start = left;
        end = right;
    }
}
