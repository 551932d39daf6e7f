package game5;

public class MailHelper {
    // ---- members its callers use (generated; see report)
    public static void open() { }
}
