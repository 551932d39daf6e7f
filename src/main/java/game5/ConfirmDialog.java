package game5;

public class ConfirmDialog {
    public static boolean isPending() {
        return pending;
    }
    public static boolean isConfirmed() {
        return confirmed;
    }
    public static void close() {
        pending = false;
    }
    /** Whether a confirmation is asked and not yet answered, and the answer. */
    public static boolean pending;
    public static boolean confirmed;
}
