/*
 * Plain holder for a level's name template, limits and display settings.
 */
package game12;

public final class LevelInfo {
   public String name;
   public int maxLevel;
   public int baseValue;
    public int type;
    public int blendMode;
}
