package game5;

public class Sync {
    // ---- members its callers use
    public static void waitForReply() { }
    public static void finishSelling() { }
    public static void closeWindow() { }
    public static void afterPurchase() { }
}
