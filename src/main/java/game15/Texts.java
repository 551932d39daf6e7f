package game15;

import javax.microedition.lcdui.*;

public class Texts {
	public static String acceptLabel;
	public static String alertMessage;
	public static String cancelLabel;
	public static String closeLabel;
	public static String confirmLabel;
	public static String confirmValuePrompt;
	public static String emptyInput;
	public static String enterValuePrompt;
	public static String errorMessage;
	public static String exitLabel;
	public static String exitPrompt;
	public static String infoMessage;
	public static String inputTooShort;
	public static String invalidAmount;
	public static String invalidNumber;
	public static String invalidQuantity;
	public static String notANumber;
	public static String okLabel;
	public static String pleaseWait;
	public static String resultMessage;
	public static String statusMessage;
	public static String valueTooSmall;
	public static String warningMessage;

	// Loads the text table of that number (the start's and the chosen game's); the tables are hidden
	// strings, so there is nothing to load.
	public static void load(int table) {
	}
}
