package game4;

/** Hidden texts: no value is set for them. */
public class Strings {
    public static String acceptText;
    public static String blankText;
    public static String confirmLabel;
    public static String confirmPrompt;
    public static String connectingText;
    public static String continueText;
    public static String emptyNameError;
    public static String emptyPasswordError;
    public static String entriesRecord;
    public static String emptyRepeatError;
    public static String exitPrompt;
    public static String inputPrompt;
    public static String invalidNameError;
    public static String loginText;
    public static String menuOptionText;
    public static String menuText;
    public static String nameLabel;
    public static String namePrompt;
    public static String nameTemplate;
    public static String noText;
    public static String okText;
    public static String optionOffText;
    public static String optionOnText;
    public static String passwordLabel;
    public static String passwordMismatchError;
    public static String[] registerMessage;
    public static String repeatHint;
    public static String returnText;
    public static String savedText;
    public static String screenOptionText;
    public static String sendingText;
    public static String shortNameError;
    public static String shortNameHint;
    public static String shortPasswordHint;
    public static String shortRepeatHint;
    public static String[] tips;
    public static String toggleOffText;
    public static String toggleOnText;
    public static String wideCommandText;
    public static String yesText;

    /** The text with the value put in place of its %s mark (after it, where it has none). */
    public static String format(String text, String value) {
        if (text == null) {
            return value;
        }
        int at = text.indexOf("%s");
        if (at < 0) {
            return text + value;
        }
        return text.substring(0, at) + value + text.substring(at + 2);
    }
}
