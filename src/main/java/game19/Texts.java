package game19;

/** Hidden texts: declared as callers read them, with no values in this build. */
public class Texts {
    public static String cancelLabel;
    public static String closeLabel;
    public static String codePrompt;
    public static String confirmLabel;
    public static String confirmNumberText;
    public static String emptyNameText;
    public static String exitConfirmText;
    public static String exitLabel;
    public static String idTooSmallText;
    public static String invalidCountText;
    public static String invalidNumberText;
    public static String notEnoughText;
    public static String notNumberText;
    public static String noticeText23;
    public static String noticeText24;
    public static String noticeText25;
    public static String noticeText26;
    public static String noticeText27;
    public static String noticeText28;
    public static String okLabel;
    public static String sendLabel;
    public static String tooShortText;
    public static String waitText;

    // Does nothing: the texts it would load are hidden.
    public static void load(int table) {
    }
}
