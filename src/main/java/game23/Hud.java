package game23;

public class Hud {
    public static Card[] rewardItems;
    public static int selectedIndex;
    public static int[] texts;
    public static int title;
    /** The panel the rewards show on: the game screen, the one Panel (as World.getPanel). */
    public static Panel getPanel() {
        return GameScreen.getInstance();
    }
}
