package game8;

public class Target3 {
    public static int startDelay;
    public static int maxSpeed;
    public static int retryCount;
    public static int lifeCount;
}
