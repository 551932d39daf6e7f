package game4;

public class BaseScreen2 extends MenuScreen5 {
    public static int defaultHeight;
    public static int defaultWidth;
}
