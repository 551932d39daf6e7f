package game11;

public class Config {
    public static boolean isRtl;
}
