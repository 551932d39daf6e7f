package app.strings;

/** Texts of the screens, read as named fields. Their data is not in this build: the fields stay unset. */
public class Strings {
    public static String defaultBannerText;
}
