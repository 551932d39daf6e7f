package game5;

public class Service {
    // ---- members its callers use (generated; see report)
    public static Service getInstance() { return null; }
    public int talk() { return 0; }
    public int sendItem(int arg0, int arg1) { return 0; }
}
