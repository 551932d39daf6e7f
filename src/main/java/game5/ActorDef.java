/*
 * Plain data holder grouping a frame array, a duration and a label.
 */
package game5;

public final class ActorDef {
    public Level2[] frames;
    public int duration;
    public String label;
}
