package game22;

public class StringTable {
    /** the tool menu's entry labels (hidden texts: declared, no values) */
    public static String[] toolLabels;
    public static String actionLabel;
    public static String adminLabel;
    public static String backLabel;
    public static String cancelLabel;
    public static String closeLabel;
    public static String closeText;
    public static String commandConnecting;
    public static String commandLogin;
    public static String confirmLabel;
    public static String confirmLabelShort;
    public static String confirmLabelWide;
    public static String confirmNumberQuestion;
    public static String confirmTitle;
    public static String[][] cursorLabels;
    public static String[] cycleTexts;
    public static String daysSuffix;
    public static String defaultLabel;
    public static String defaultStatusText;
    public static String deleteConfirmTitle;
    public static String deleteLabel;
    public static String deleteText;
    public static String dialogTitle;
    public static String emptyInput;
    public static String emptyText;
    public static Object[] entryFieldLabels;
    public static String exitLabel;
    public static String exitQuestion;
    public static String[] firstLogTexts;
    public static String[] fourthLogTexts;
    public static String helpLabel;
    public static String helpText1;
    public static String helpText2;
    public static String helpText3;
    public static String helpText4;
    public static String helpText5;
    public static String helpText6;
    public static String hoursSuffix;
    public static String infoLabel;
    public static String inputPrompt;
    public static String inputTooShort;
    public static String invalidCharMessage;
    public static String invalidNumber;
    public static String invalidQuantity;
    public static String[] labels;
    public static int language;
    public static String leftCommandLabel;
    public static String leftLabel;
    public static String[] levelNames;
    public static String loginLabel;
    public static String logoutLabel;
    public static String mapToggleText;
    public static String markerHintText;
    public static String messageFormat;
    public static String minutesSuffix;
    public static String mirrorOffLabel;
    public static String mirrorOnLabel;
    public static String monthsSuffix;
    public static String msgEnterConfirm;
    public static String msgEnterPass;
    public static String msgEnterUser;
    public static String msgPassMismatch;
    public static String msgShortPass;
    public static Object[] nameParts;
    public static String newLogHint;
    public static String nextLabel;
    public static String notANumber;
    public static String notEnoughFunds;
    public static String notEnoughItems;
    public static String notEnoughSelected;
    public static String okLabel;
    public static String optionsLabel;
    public static String passLabelShort;
    public static String passwordLabel;
    public static String quitTitle;
    public static String registerLabel;
    public static String resetLabel;
    public static String rightCommandLabel;
    public static String rowLabelA;
    public static String rowLabelB;
    public static String rowLabelC;
    public static String[] rowLabels;
    public static String sayingText;
    public static String[] secondLogTexts;
    public static String selectLabel;
    public static String selectText;
    public static String selectedCommandLabel;
    public static String sendLabel;
    public static String settingSavedMessage;
    public static String soundOffLabel;
    public static String soundOnLabel;
    public static String startText;
    public static String[] thirdLogTexts;
    public static String title;
    public static String topLabel;
    public static String touchLabel;
    public static String userLabel;
    public static String userLabelShort;
    public static String valueTooSmall;
    public static String waitMessage;
    public static String weeksSuffix;
    /** the texts of the language are the ones in force (the texts themselves are hidden) */
    public static void load(int lang) {
        language = lang;
    }
    /** the format with the name put in its place mark */
    public static String pairKey(String format, String name) {
        if (format == null) {
            return name;
        }
        int at = format.indexOf('#');
        return at < 0 ? format + name : format.substring(0, at) + name + format.substring(at + 1);
    }
    public static void selectStringSet(int lang) {
        load(lang);
    }
}
