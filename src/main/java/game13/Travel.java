package game13;

public class Travel {
// GEN-BEGIN
    public static int defaultRoute;
// GEN-END
}
