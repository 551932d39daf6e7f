/*
 * Holds a named, indexed group of Stage2 frames as plain public fields.
 */
package game19;

public final class FrameSet3
{

    public String name;
    public int index;
    public Stage2[] frames;
}
