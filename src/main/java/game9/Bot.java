package game9;
public class Bot {
    public static boolean lowHealthMode;
    public static boolean stopped;
    public static boolean waiting;
}
