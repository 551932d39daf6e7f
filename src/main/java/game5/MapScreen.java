package game5;

public class MapScreen extends BattleScreen {
    public MapScreen savedMode;
    public MapScreen mode;
    /** Gives 0: the map screen keeps no state for the command to set, and its answer is not read. */
    public int setState(int arg0) { return 0; }
    /** Shows the text in the canvas's dialog with its OK button. */
    public void showText(String title, String text, boolean flag) {
        GameCanvas.showMessage(text);
    }
}
