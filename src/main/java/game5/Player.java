package game5;

public class Player {
    // ---- members its callers use (generated; see report)
    private static Player instance;
    public static Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }
    public int posX;
    public int posY;
    public int baseY;
    public String displayName;
    public int currentEnergy;
    public static java.util.Vector messages;
    public int effect;
    public void subStep() { }
    public boolean active;
    public void updateTarget() { }
    public int animFrame;
    public DualChoicePanel ally;
    public static boolean isPlayerNearby() { return false; }
    public int teamId;
    public static boolean workerEnabled;
    public void showDamage(int arg0, int arg1, boolean arg2, int arg3) { }
    public Unit2 animation;
    public Message[] buffs;
    public int facingSign;
    public int initialSpan;
}
