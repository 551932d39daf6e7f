/*
 * Plain holder for a sprite's label, kind, origin point, icon path, level and maximum health, all
 * set once by the constructor and left public and mutable.
 */
package game10;

public final class SpriteInfo {

    public String label;

    public int kind;

    public int originX;

    public int originY;

    public int maxHealth;

    public int level;

    public String iconPath;

    public SpriteInfo(byte kind, int originX, int originY, String label, String iconPath, int level, int maxHealth) {
        this.originX = originX;
        this.originY = originY;
        this.kind = kind;
        this.label = label;
        this.iconPath = iconPath;
        this.level = level;
        this.maxHealth = maxHealth;
    }

}
