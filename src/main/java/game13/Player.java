package game13;

public class Player {
// GEN-BEGIN
    public int age;
    public int baseY;
    public String displayName;
    public int health;
    public Object info;
    public int posX;
    public int posY;
    public Object profile;
    public int sessionToken;
    public SpeechBubble speechBubble;
    public int typeId;
    private static Player instance0;
    public static Player getInstance() {
        if (instance0 == null) {
            instance0 = new Player();
        }
        return instance0;
    }
    public static void moveCameraTo(int a0, int a1) {
    }
// GEN-END
}
