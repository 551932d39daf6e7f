package game11;

public class Config {
    public static int isRtl;
}
