package game9;
public class Actor {
    public int x;
    public int y;
    public int hp;
    public boolean special;
    public int templateId;
    public short group;
    public int status;
    public int spawnId;
    public int kind;
    public int state;
    public static FrameSet3[] animations;
    public int posX;
    public int posY;
    public int anchorRow;
    public double health;
    public double layer;
    public int height;
    public int width;
}
