/*
 * Plain holder grouping frame bounds, alternate bounds and members under an id and a name.
 */
package game17;

public final class FrameSet {

    public int count;
    public Bounds[] frames;
    public Bounds[] altFrames;

    public SyncVector members;

    public int id;
    public String name;
}
