package game18;

public class Strings {
    public static void initialize(int arg0) { // Strings.initialize(numberTable[2]);
        // STUB
    }
    public static int acceptLabel;
    public static int amountOutOfRangeText;
    public static int backText;
    public static int cancelLabel;
    public static int closeLabel;
    public static int confirmLabel;
    public static int confirmNumberText;
    public static int confirmPrompt;
    public static int emptyInputText;
    public static int enterText;
    public static int fifthNoticeText;
    public static int firstNoticeText;
    public static int fourthNoticeText;
    public static int inputPrompt;
    public static int inputTooShortText;
    public static int invalidAmountText;
    public static int invalidNumberText;
    public static int legendText;
    public static int notANumberText;
    public static int okLabel;
    public static int pleaseWaitText;
    public static int secondNoticeText;
    public static int sixthNoticeText;
    public static int submitLabel;
    public static int thirdNoticeText;
    public static int valueTooSmallText;
}
