package game3;

public class TrigTable {
    public static boolean abs(int p0) { return false; }  // ScrollController.java:135
    public static int atan2(int p0, int p1) { return 0; }  // SpriteTracker.java:298
    public static int cos(int p0) { return 0; }  // Missile.java:162
    public static int normalizeAngle(int p0) { return 0; }  // Missile.java:210
    public static int randomInt(int p0) { return 0; }  // ParticleEffect.java:40
    public static boolean randomRange(int p0, byte p1) { return false; }  // Unit.java:1086
    public static int randomRange(int p0, int p1) { return 0; }  // LevelMenu.java:350
    public static int sin(int p0) { return 0; }  // Missile.java:163
    public static String[] split(String p0, String p1, int p2) { return null; }  // SpeechBubble.java:47
}
