package game5;

public class Constants {
    // ---- members its callers use (generated; see report)
    public static int actionId;
}
