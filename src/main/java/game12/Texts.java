package game12;

public class Texts {
    public static String confirmQuestion;
    public static String confirmLabel;
    public static String cancelLabel;
    public static String comingSoonText;
    public static String unavailableText;
    public static String requirementText;
    public static String limitReachedText;
    public static String levelTooLowText;
    public static String notAllowedText;
    public static String waitText;
    public static String invalidAmountText;
    public static String invalidCountText;
    public static String enterCodeTitle;
    public static String sendLabel;
    public static String valueTooSmallText;
    public static String invalidNumberText;
    public static String tooShortText;
    public static String confirmTransferText;
    public static String notNumberText;
    public static String emptyInputText;
    public static String closeLabel;
    public static String okLabel;
    public static String acceptLabel;

    /** The language chosen, which the client packet tells the server. */
    public static int language;

    // Keeps the language; its texts are hidden, so none is loaded.
    public static void load(int language) {
        Texts.language = language;
    }
}
