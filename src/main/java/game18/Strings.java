package game18;

public class Strings {
    public static void initialize(int arg0) {
        // Does nothing: the texts it would load are hidden.
    }
    public static String acceptLabel;
    public static String amountOutOfRangeText;
    public static String backText;
    public static String cancelLabel;
    public static String closeLabel;
    public static String confirmLabel;
    public static String confirmNumberText;
    public static String confirmPrompt;
    public static String emptyInputText;
    public static String enterText;
    public static String fifthNoticeText;
    public static String firstNoticeText;
    public static String fourthNoticeText;
    public static String inputPrompt;
    public static String inputTooShortText;
    public static String invalidAmountText;
    public static String invalidNumberText;
    public static String legendText;
    public static String notANumberText;
    public static String okLabel;
    public static String pleaseWaitText;
    public static String secondNoticeText;
    public static String sixthNoticeText;
    public static String submitLabel;
    public static String thirdNoticeText;
    public static String valueTooSmallText;
    public static String[] labels;
}
