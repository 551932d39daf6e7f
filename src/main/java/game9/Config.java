package game9;
public class Config {
    public static int threshold;
}
