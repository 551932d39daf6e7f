package game23;

public class GameState {
// GEN-BEGIN
    public static boolean blockInput;
    public static boolean lowMemMode;
    public static boolean pointerActive;
    public static int pointerX;
    public static int pointerY;
    public static int isPointerInRegion(int a0, int a1, int a2, int a3) { return 0;
    }
// GEN-END
}
