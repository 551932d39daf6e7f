package game5;

public class Actor {
    public int x;
    public int y;
    public static int moveSpeed;
    public static int scanRange;
    public static int skillSlot;
    public static int buffSlot;
    public ItemSlot[] items;
    public Actor target;
    public static Actor player() {
        if (player == null) {
            player = new Actor();
        }
        return player;
    }
    public static void moveTo(int arg0, int arg1) {
        Actor p = player();
        p.x = arg0;
        p.y = arg1;
        Unit.moveTo(arg0, arg1);
    }
    private static Actor player;
    /** The character's id, as World.findCharacter matches it. */
    public int id;
}
