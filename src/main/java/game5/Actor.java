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
    public static void moveTo(int x, int y) {
        Actor p = player();
        p.x = x;
        p.y = y;
        Unit.moveTo(x, y);
    }
    private static Actor player;
    /** The character's id, as World.findCharacter matches it. */
    public int id;
}
