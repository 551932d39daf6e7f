/*
 * Public per-level fields; FlashingSprite passes mapId to SpriteCache.drawImage when it draws its
 * image.
 */
package game11;

public final class Level3 {

    public byte mode;
    public int speed;
    public int mapId;
    public String title;
    public String[] lines;
    public int count;
    public FlashingSprite[] sprites;
    public int itemId;
    public int kind;
    public int unitIndex;
}
