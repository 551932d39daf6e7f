/*
 * Public data record; Sprite3 refers to one through its template field and draws the frame given
 * by its id.
 */
package game19;

public final class Stage2 {

    public Sprite3[] sprites;
    public int timeLimit;
    public String[] labels;
    public int width;
    public int id;
    public byte difficulty;
    public String title;
    public int isFriendly;
    public int templateId;
    public int type;
    public int typeId;
    public boolean stackable;
    public int state;
    public int category;
    public int kind;
    public String clientInfo;
}
