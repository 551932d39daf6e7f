/*
 * Plain holder for sprite frames, counters, name, id, parts and state.
 */
package game16;

public final class SpriteData {
    public Level2[] frames;
    public int frameCount;
    public String name;
    public int frame;
    public int id;
    public int[] parts;
    public int state;
}
