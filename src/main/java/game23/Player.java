package game23;

public class Player {
// GEN-BEGIN
    public int anchorNum;
    public Object animation2;
    public static boolean autoSave;
    public Card[] bandItems;
    public String displayName;
    public int health;
    public boolean posX;
    public int posY;
    public int startSlot;
    public int teamId;
    private static Player instance0;
    public static Player getInstance() {
        if (instance0 == null) {
            instance0 = new Player();
        }
        return instance0;
    }
// GEN-END
}
