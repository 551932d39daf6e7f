package game5;

public class Service {
    // ---- members its callers use
    private static Service instance;
    public static Service getInstance() {
        if (instance == null) {
            instance = new Service();
        }
        return instance;
    }
    public int pickUp(short arg0) { return 0; }
    public int talk() { return 0; }
    public int sendItem(int arg0, int arg1) { return 0; }
}
