package app.strings;

public class Strings {
    public static String defaultBannerText;
}
