package game3;

public class Palette {
    public static int zero;  // Actor3.java:96
}
