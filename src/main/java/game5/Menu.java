package game5;

public class Menu {
    // ---- members its callers use (generated; see report)
    public void show(SyncVector arg0) { }
}
