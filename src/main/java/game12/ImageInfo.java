/*
 * Pairs an image path with a variant number, both read by SpriteFrame.getKey.
 */
package game12;

public final class ImageInfo {
    public String path;
    public int variant;
}
