/*
 * Plain record holding a level's name template and its type, code and kind values.
 */
package game16;

public final class LevelData2 {
    public String name;
    public int type;
    public int code;
    public int kind;
}
