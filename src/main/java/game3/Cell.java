package game3;

public final class Cell {
    public byte count;
    public byte kind;
    public short level;
    public int image;  // Tile.java:135
    public int imageId;  // LevelSelectScreen.java:430
    public int offsetX;  // LevelSelectScreen.java:440
    public int offsetY;  // LevelSelectScreen.java:440
    public int spriteId;  // GameScreen.java:243
}
