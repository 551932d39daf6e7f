package game13;

public class Anchors {
    public static int standard;
}
