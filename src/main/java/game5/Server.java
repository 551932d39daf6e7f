package game5;

public class Server {
    // ---- members its callers use
    public static int addReport(String arg0, String arg1, MenuItem arg2, MenuItem arg3) { return 0; }
}
