/*
 * Public data holder for a count, Vec3 entries and Unit2 frames.
 */
package game6;

public final class Grid
{
    public int count;
    public Vec3[] entries;

    public Grid()
    {
    }

    public Unit2[] frames;
}
