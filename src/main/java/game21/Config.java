package game21;

public class Config {
    public static int maxItems;
    public int maxTargets;
}
