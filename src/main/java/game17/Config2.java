package game17;

public class Config2 {
    public static int itemCount;
    public static int level;
}
