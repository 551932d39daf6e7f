/*
 * Mutable holder for animation frames, a name and step-tracking fields that callers set.
 */
package app.strings;

public final class Movement {
    public Level2[] frames;
    public int frame;
    public String name;

    // ---- members its callers use ----
    public int index;
    public int mode;
    public int state;
    public int step;
    public int[] steps;
}
