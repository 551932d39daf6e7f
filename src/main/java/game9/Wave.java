/*
 * Data record for a wave: level id, a unit array with names, a time limit, a title, a difficulty
 * and several integer fields.
 */
package game9;

public final class Wave {

    public int levelId;
    public int altitude;
    public Unit3[] units;
    public int timeLimit;
    public String title;
    public String[] unitNames;
    public byte difficulty;
    public int id;
    public int active;
    public int code;
    public int kind;
    public int index;
    public int slot;
}
