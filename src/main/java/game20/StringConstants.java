package game20;

/**
 * The package's texts. Their values are hidden, so every member is null until something sets it.
 */
public final class StringConstants {
    public static String acceptText;
    public static String altModeCaption;
    public static String backLabel;
    public static String backText;
    public static String cancelLabel;
    public static String cancelText;
    public static String clearLabel;
    /** The labels of World's command menus: its tasks, then its forms, then its lists. */
    public static String[] commandLabels;
    /** The world screen's soft keys: the tasks, forms and lists menus. */
    public static String tasksLabel;
    public static String formsLabel;
    public static String listsLabel;
    public static String closeText;
    public static int code;
    public static String confirmNumberText;
    public static String confirmPromptText;
    public static String confirmText;
    public static String confirmTitle;
    public static String continueText;
    public static String[] detailTabTexts;
    public static String emptyInputText;
    public static String enterValueText;
    public static String errorText;
    public static String[] extraTabTexts;
    public static String firstLabel;
    public static String focusLabel;
    public static String gameStartedText;
    public static String hintText;
    public static String homeTitle;
    public static String infoText;
    public static String inputTitle;
    public static String inputTooShortText;
    public static String introText;
    public static String invalidAmountText;
    public static String invalidCountText;
    public static String invalidNumberText;
    public static String[] itemLabels;
    public static String levelTitle;
    public static String[] listItems;
    public static String markerLegend;
    public static String menuLabel;
    public static String[] menuRows;
    public static String modeCaption;
    public static String moreLabel;
    public static String msgGiven;
    public static String msgTo;
    public static String msgUnavailable;
    public static String nextPageText;
    public static String noPointerHint;
    public static String notANumberText;
    public static String notEnoughItems;
    public static String noticeText;
    public static String okLabel;
    public static String okText;
    public static String pendingLabel;
    public static String playLabel;
    public static String primaryLabel;
    public static String[] primaryTabTexts;
    public static String quitLabel;
    public static String relationPrefix;
    public static String relationSuffix;
    public static String reminderText;
    public static String resumeLabel;
    public static String rulesLabel;
    public static String secondLabel;
    public static String secondaryLabel;
    public static String[] secondaryTabTexts;
    public static String selectLabel;
    public static String sendText;
    public static String submitText;
    public static String targetTooFar;
    public static String tertiaryLabel;
    public static String titleText;
    public static String toggleOpenText;
    public static String toggleText;
    public static String tooFewSelectedText;
    public static String[] typeNames;
    public static String[] unitLabels;
    public static String valueTooLowText;
    public static String[][] variantNames;
    public static String waitText;
    public static String warningText;

    private StringConstants() {
    }

    /** Does nothing: the texts of the language it would pick are hidden. */
    public static void init(int language) {
    }
}
