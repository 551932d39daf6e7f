package game5;

public class LevelListPanel {
    // ---- members its callers use (generated; see report)
    public String selectedIndex;
}
