package game5;

public class LicenseCheck {
    // ---- members its callers use (generated; see report)
    public static int openCode;
    public static int buyCode;
    public static int retryCode;
    public static int closeCode;
    public static void connect() { }
    public static void showInfo(String arg0) { }
    public static void showPrompt(String arg0) { }
    public static void open() { }
    public static void buy() { }
    public static void retry() { }
    public static void flushPending() { }
}
