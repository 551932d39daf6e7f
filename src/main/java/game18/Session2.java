package game18;

public class Session2 {
    public static String productId;
}
