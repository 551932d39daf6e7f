package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class EncodedStrings {
	public static String X;
	public static String aO;
	public static String aP;
	public static String alertMessage;
	public static String blankText;
	public static String centerItemLabel;
	public static String centerLabel;
	public static String changeUserText;
	public static String confirmLabel;
	public static String confirmTitle;
	public static String continueText;
	public static String ct;
	public static String cursorLabel;
	public static String daysLabel;
	public static String defaultBanner;
	public static String deleteButtonText;
	public static String firstLabel;
	public static String[] firstTabTexts;
	public static String fmtInvite;
	public static String[] fourthTabTexts;
	public static String hintName1;
	public static String hintName2;
	public static String hintPassword;
	public static String hintPassword2;
	public static String hoursLabel;
	public static String idleText;
	public static String[] infoLabels;
	public static String labelCancel;
	public static String labelExit;
	public static String labelHidden;
	public static String labelNew;
	public static String labelOptions;
	public static String labelPause;
	public static String labelPlay;
	public static String labelQuit;
	public static String labelResume;
	public static String labelSave;
	public static String labelSoundOff;
	public static String labelSoundOn;
	public static String labelStart;
	public static String labelYes;
	public static String[] labels;
	public static int languageId;
	public static String[] lineLabels;
	public static String loginText;
	public static String mapHintText;
	public static String messageKey;
	public static String minutesLabel;
	public static String monthsLabel;
	public static String msgBadChars;
	public static String msgConnecting;
	public static String msgNameRequired;
	public static String msgPasswordMismatch;
	public static String msgPasswordRequired;
	public static String msgPasswordShort;
	public static String msgSaved;
	public static String msgSecondNameRequired;
	public static String msgSending;
	public static String msgWait;
	public static String newGameText;
	public static String newTabLine;
	public static String nextLabel;
	public static String noTimeLabel;
	public static String notEnoughItemsText;
	public static String okLabel;
	public static String okText;
	public static String pendingMessage;
	public static String promptEnterCode;
	public static String promptQuit;
	public static String promptReset;
	public static String promptSave;
	public static String resetText;
	public static String rightItemLabel;
	public static String rightLabel;
	public static String secondLabel;
	public static String[] secondTabTexts;
	public static String sendText;
	public static String shortName1;
	public static String shortName2;
	public static String shortPassword;
	public static String[] storyPages;
	public static String[] teamLabels;
	public static String[] thirdTabTexts;
	public static String title;
	public static String titleText;
	public static String weeksLabel;

	// A stored text followed by the value it introduces.
	public static String joinKey(String prefix, String value) {
		return prefix + value;
	}
}
