/*
 * Plain data record for a level: its mode, Highlight entities, label strings, time limit, and
 * several id and index fields. Highlight reads id from it when drawing.
 */
package game10;

public final class Level2 {
    public byte mode;
    public Highlight[] entities;
    public String[] labels;
    public int spawnCount;
    public int id;
    public String title;
    public int timeLimit;
    public int active;
    public int levelId;
    public int poolIndex;
    public int slotIndex;
    public int userId;
}
