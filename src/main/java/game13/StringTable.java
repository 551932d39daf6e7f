package game13;

public class StringTable {
    public static String acceptLabel;
    public static String accountText;
    public static String agreeLabel;
    public static String backLabel;
    public static String cancelLabel;
    public static String cancelText;
    public static String choicePrompt;
    public static String closeLabel;
    public static String confirmLabel;
    public static String confirmNamePrompt;
    public static String confirmNumberText;
    public static String confirmPasswordLabel;
    public static String confirmPrompt;
    public static String continueLabel;
    public static String currentScreenMenuLabel;
    public static String defaultText;
    public static String deleteLabel;
    public static String emptyConfirmMessage;
    public static String emptyInputText;
    public static String emptyNameMessage;
    public static String emptyPasswordMessage;
    public static String event88823Text;
    public static String event88824Text;
    public static String event88825Text;
    public static String event88826Text;
    public static String event88827Text;
    public static String event88828Text;
    public static String exitPrompt;
    public static String extraMenuLabel;
    public static String fieldLabel;
    public static String firstLabel;
    public static String[] floorNames;
    public static String idleText;
    public static String infoMessage;
    public static String inputTitle;
    public static String inputTooShortText;
    public static String invalidAmountText;
    public static String invalidCountText;
    public static String invalidNameMessage;
    public static String invalidNumberText;
    public static String[] labels;
    public static int languageIndex;
    public static String leftKeyLabel;
    public static String levelText;
    public static String mazeTitle;
    public static String[] menuHints;
    public static String[] menuItems;
    public static String menuLabel;
    public static String[] menuLabels;
    public static String[] menuTitles;
    public static String[] menuValues;
    public static String nameRequestMessage;
    public static String nameResultFormat;
    public static String nextLabel;
    public static String noLabel;
    public static String notEnoughSelected;
    public static String notNumberText;
    public static String numberPrompt;
    public static String okLabel;
    public static String optionCheckedLabel;
    public static String optionLabel;
    public static String passwordLabel;
    public static String passwordMismatchMessage;
    public static String passwordShortLabel;
    public static String pleaseWaitMessage;
    public static String proceedText;
    public static String quickPlayText;
    public static String[] registerConfirmParts;
    public static String registerText;
    public static String registeringMessage;
    public static String retypeLabel;
    public static String retypeShortLabel;
    public static String rightLabel;
    public static String secondLabel;
    public static String selectLabel;
    public static String selectText;
    public static String sendLabel;
    public static String settingSavedMessage;
    public static String shortNameMessage;
    public static String[][] subItemNames;
    public static String submitLabel;
    public static String thirdLabel;
    public static String[] tips;
    public static String titleText;
    public static String tooFewUnits;
    public static String tooltipText;
    public static String turnOffLabel;
    public static String turnOnLabel;
    public static String usernameLabel;
    public static String usernameShortLabel;
    public static String[] valueLabels;
    public static String valueTooSmallText;
    public static String waitText;
    public static String warningText;
    public static String yesLabel;
    /** The template with the value put in at its "#" mark (the mark the game's templates use). */
    public static String format(String pattern, String value) {
        return GameUtil.replaceAll(pattern, "#", value);
    }
    /** Loading the texts' set (load at the start, setMode for the chosen level) would decode the hidden strings; they do nothing. */
    public static void load(int a0) {
    }
    public static void setMode(int a0) {
    }
}
