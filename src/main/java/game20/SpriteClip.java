/*
 * Plain holder for a clip's name, frames and frameDelay value.
 */
package game20;

public final class SpriteClip {
    public int frameDelay;
    public Level2[] frames;
    public String name;
}
