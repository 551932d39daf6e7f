package game5;

public class MapScreen extends BattleScreen {
    // ---- members its callers use
    public MapScreen savedMode;
    public MapScreen mode;
    /** Stays as it is: at the command's spot every variant calls a written screen member, none in a first commit; its answer is not read. */
    public int setState(int arg0) { return 0; }
    /** Shows the text in the canvas's dialog with its OK button. */
    public void showText(String arg0, String arg1, boolean arg2) {
        GameCanvas.showMessage(arg1);
    }
}
