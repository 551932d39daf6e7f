package game23;

public class GameFont {
// GEN-BEGIN
    public static GameFont fontD;
    public static GameFont fontE;
    public static GameFont fontH;
    public static GameFont fontI;
    public int drawString(ScaledGraphics a0, String a1, int a2, int a3, int a4, BitmapFont a5) { return 0;
    }
    public int getHeight() { return 0;
    }
// GEN-END
}
