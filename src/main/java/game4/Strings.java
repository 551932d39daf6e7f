package game4;

public class Strings {
    public static int acceptText;
    public static String blankText;
    public static String confirmLabel;
    public static int confirmPrompt;
    public static String connectingText;
    public static int continueText;
    public static String emptyNameError;
    public static String emptyPasswordError;
    public static String emptyRepeatError;
    public static int exitPrompt;
    public static int inputPrompt;
    public static String invalidNameError;
    public static String loginText;
    public static int menuOptionText;
    public static int menuText;
    public static String nameLabel;
    public static int namePrompt;
    public static int nameTemplate;
    public static int noText;
    public static int okText;
    public static int optionOffText;
    public static int optionOnText;
    public static String passwordLabel;
    public static String passwordMismatchError;
    public static int[] registerMessage;
    public static String repeatHint;
    public static int returnText;
    public static String savedText;
    public static int screenOptionText;
    public static String sendingText;
    public static String shortNameError;
    public static String shortNameHint;
    public static String shortPasswordHint;
    public static String shortRepeatHint;
    public static int[] tips;
    public static String toggleOffText;
    public static String toggleOnText;
    public static int wideCommandText;
    public static int yesText;

    public static int format(int a0, String a1) {
        return 0;
    }
}
