package game5;

public class Constants {
    // ---- members its callers use
    public static int actionId;
}
