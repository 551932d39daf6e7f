package app.strings;

public class GlowEffect {
    public static int rightColor;
}
