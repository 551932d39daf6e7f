package game10;

public class Sound {
// GEN-BEGIN
    public static void spawnAt(short a0, int a1, int a2, int a3, byte a4) {
    }
    public static void spawnFixed(int a0, int a1, int a2, int a3) {
    }
    public static void spawnOn(int a0, Unit a1, int a2) {
    }
// GEN-END
}
