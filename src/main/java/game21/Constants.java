package game21;

public class Constants {
    public static int defaultMode;
}
