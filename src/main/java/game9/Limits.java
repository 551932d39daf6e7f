package game9;
public class Limits {
    public static int maxUnits;
}
