package game13;

public class Travel {
    public static int defaultRoute;
}
