package game17;

public class Config2 {
    public static Object cellCode;
    public static BitmapFont itemCount;
    public static int level;
    public static int volume;
}
