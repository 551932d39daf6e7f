package game18;

public class Graphics2 {
    public static int scale;

}
