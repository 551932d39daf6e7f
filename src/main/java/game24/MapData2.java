package game24;

public final class MapData2 {
    public String[] lines;
    public Sprite3[] actors;
    public String title;
    public int width;
    public byte mode;
    public int alignment;
    public int tickCount;
    /** the skill's state, and the slot it is sent and cast by */
    public int state;
    public int slot;
    /** the skill's id as it is sent when the skill is chosen, and how it picks its targets */
    public short id;
    public byte type;
}
