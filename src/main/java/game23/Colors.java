package game23;

public class Colors {
    public static int highlight;
}
