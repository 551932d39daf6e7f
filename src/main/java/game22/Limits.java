package game22;

public class Limits {
    public static int maxTargets;
}
