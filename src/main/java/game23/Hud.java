package game23;

public class Hud {
// GEN-BEGIN
    public static Card[] rewardItems;
    public static int selectedIndex;
    public static int[] texts;
    public static int title;
    public static Panel getPanel() { return null;
    }
// GEN-END
}
