/*
 * Plain data record grouping id, rank, labels, flags, limits, title and TimedEffect entries with
 * owner, level and skill fields.
 */
package game21;

public final class Level2 {
    public int rank;
    public int id;
    public String[] labels;
    public TimedEffect[] effects;
    public byte flags;
    public int sizeLimit;
    public String title;

    // Members that callers in the package use.
    public int blocked;
    public String entryName;
    public int level;
    public int ownerId;
    public int skillId;
    public int skillType;
}
