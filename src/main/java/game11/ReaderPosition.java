/*
 * Points at one frame of a FrameGroup; getItemId returns that frame's id, so itemIndex must be a
 * valid frames index.
 */
package game11;

public final class ReaderPosition {
    private static int opaqueGuard;

    public Actor listener;
    public Creature owner;
    public FrameGroup items;
    public int itemIndex;
    public boolean visible;

    public final int getItemId() {
        if (opaqueGuard != opaqueGuard) {
        }
        return this.items.frames[this.itemIndex].id;
    }
}
