package game5;

public class ConfirmDialog {
    // ---- members its callers use (generated; see report)
    public static boolean isPending() { return false; }
    public static boolean isConfirmed() { return false; }
    public static void close() { }
}
