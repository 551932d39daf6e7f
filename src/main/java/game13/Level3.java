/*
 * Data record for one level: its tiles, title, hint texts, theme byte, sprite id, size in tiles
 * and identifiers.
 */
package game13;

public final class Level3 {
    public Tile2[] tiles;
    public String title;
    public String[] hints;
    public byte theme;
    public int spriteId;
    public int widthTiles;
    public int heightTiles;
    public int entityId;
    public int id;
    public int isGrounded;
    public int slotIndex;
}
