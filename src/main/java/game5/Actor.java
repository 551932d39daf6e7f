package game5;

public class Actor {
    // ---- members its callers use (generated; see report)
    public int x;
    public static Actor player() { return null; }
    public int y;
    public static int moveSpeed;
    public static int scanRange;
    public static int skillSlot;
    public static int buffSlot;
    public static void moveTo(int arg0, int arg1) { }
    public int[] items;
    public Actor target;
}
