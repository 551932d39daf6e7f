package game5;

public class MapScreen extends BattleScreen {
    // ---- members its callers use
    public MapScreen savedMode;
    public MapScreen mode;
    public int setState(int arg0) { return 0; }
    public int showText(String arg0, String arg1, boolean arg2) { return 0; }
}
