package game11;

public class Player {
    public void checkRoomChange() {
        
    }
    public static Record findItemByKey(int p0) {
        return null;
    }
    public static Player getInstance() {
        return null;
    }
    public void updateOrders() {
        
    }
    public Object action;
    public Object animation;
    public boolean canRoam;
    public int direction;
    public String displayName;
    public static boolean escapeAllowed;
    public static int flagAR;
    public Actor followTarget;
    public int halfWidth;
    public boolean health;
    public Object inventory;
    public int levelValue;
    public int posX;
    public int posY;
    public int renderer;
    public boolean active;
    public int ammoCount;
    public int direction3;
    public boolean flags;
    public int id;
}
