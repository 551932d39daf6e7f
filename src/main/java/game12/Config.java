package game12;

public class Config {
    public static boolean blackBackground;
    public static int platformMode;
    public static int frameDelay;

    public static void setAutoAttack(boolean p0) {
    }
}
