package game18;

public class Session2 {
    public static String productId;
    public static int limit;
    public static void setLimit(int arg0) {
        limit = arg0;
    }
    public static int phase;
    public static int request;
    public static int response;
}
