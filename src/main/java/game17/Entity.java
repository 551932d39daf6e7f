/*
 * Base for objects that are updated and painted, sharing static SyncVector lists; AnimatedEffect
 * joins activeList on spawn and leaves it when finished.
 */
package game17;

public abstract class Entity {

    public static SyncVector activeList = new SyncVector();
    public static SyncVector pendingList;
    public static SyncVector primaryList;
    public static SyncVector secondaryList = new SyncVector();

    static {
        pendingList = new SyncVector();
        primaryList = new SyncVector();
    }

    public abstract void paint(ScaledGraphics canvas);

    public abstract void update();
}
