/*
 * Shows a settings screen with one checkbox and two numeric text fields, filled from the static
 * fields of Settings2. The same three values are stored under settingsKey as newline-separated
 * text. getInstance builds the form lazily, and loadSettings or commandAction set the cached form
 * back to null so the next getInstance rebuilds it from current Settings2 values. Saving parses
 * the fields back into Settings2, writes the record and queues a message before control returns to
 * GameCanvas. The static initializer must fill the strings before the numbers, because initNumbers
 * parses numbersSource.
 */
package game18;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm4 extends Form implements CommandListener
{
	private final Command saveCommand;
	private final Command cancelCommand;
	private final ChoiceGroup toggleGroup;
	private final TextField firstField;
	private final TextField secondField;
	private static SettingsForm4 instance;
	private static String title;
	private static String saveLabel;
	private static String cancelLabel;
	private static String toggleLabel;
	private static String firstLabel;
	private static String secondLabel;
	private static String settingsKey;
	private static String saveTag;
	/**
	 * Packed integer constants unpacked by initNumbers and used for command types, priorities,
	 * indices and fallback values.
	 */
	private static int[] numbers;
	private static String numbersSource;
	private static int opaqueFlag;

	static {
		// initNumbers reads numbersSource, so initStrings has to run first.
		initStrings();
		initNumbers();
	}

	private SettingsForm4() {
		super(title);
		saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
		cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
		int choiceType = numbers[3];
		String[] choices = new String[numbers[1]];
		choices[numbers[4]] = toggleLabel;
		toggleGroup = new ChoiceGroup("", choiceType, choices, null);
		if(Settings2.optionEnabled) {
			toggleGroup.setSelectedIndex(numbers[4], numbers[1]!=0);
		}

		super.append(toggleGroup);
		// A negative stored value is shown as "0" instead of its own digits.
		super.append(firstField = new TextField(firstLabel, Settings2.firstValue >= 0
				? String.valueOf(Settings2.firstValue) : "0", numbers[2], numbers[3]));
		super.append(secondField = new TextField(secondLabel, Settings2.secondValue >= 0
				? String.valueOf(Settings2.secondValue) : "0", numbers[2], numbers[3]));
		this.addCommand(saveCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
	}

	/**
	 * Reads the stored record into Settings2 if it has enough lines; with too few lines Settings2
	 * keeps its old values. Each number that fails to parse falls back to numbers[5].
	 */
	public static void loadSettings() {
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}

		String data;
		if((data = RMS.load(settingsKey)) != null && data.length() != 0) {
			String[] parts;
			if((parts = splitLines(data, "\n")).length >= numbers[2]) {
				// Only the exact text "1" turns the option on; any other text turns it off.
				Settings2.optionEnabled = "1".equals(parts[numbers[4]]);

				try {
					Settings2.firstValue = Integer.parseInt(parts[numbers[1]]);
				} catch (Exception e) {
					Settings2.firstValue = numbers[5];
				}

				try {
					Settings2.secondValue = Integer.parseInt(parts[numbers[3]]);
				} catch (Exception e) {
					Settings2.secondValue = numbers[5];
				}
			}

			// Any non-empty record drops the cached form, even one with too few lines, so the next
			// getInstance shows the loaded values.
			instance = null;
		}
	}

	/**
	 * Only the save command writes anything; every other command just closes the form without
	 * touching Settings2.
	 */
	@Override
	public void commandAction(Command command, Displayable displayable) {
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}
		if(command == saveCommand) {
			this.saveSettings();
		}

		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
		// Clearing the singleton makes the next getInstance rebuild the fields from the values
		// just saved.
		instance = null;
	}

	private static void initStrings()
	{
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}

		title = decodeString(new byte[]{});
		saveLabel = decodeString(new byte[]{});
		cancelLabel = decodeString(new byte[]{});
		toggleLabel = decodeString(new byte[]{});
		firstLabel = decodeString(new byte[]{});
		secondLabel = decodeString(new byte[]{});
		settingsKey = decodeString(new byte[]{});
		saveTag = decodeString(new byte[]{});
		numbersSource =  decodeString(new byte[]{});
	}

	// Decodes an encoded string; yields "" when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}

		// The last two bytes hold the expected checksum, high byte first, and are not part of the
		// text.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};

		for(int i = 0; i < length; ++i) {
			decoded[i] = (byte)(((data[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255))
					- (key[i & 15] & 255) & 255);
		}

		int checksum = 0;

		for(int i = 0; i < length; ++i) {
			checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
		}

		int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
		if(checksum != expected) {
			return "";
		} else {
			try {
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}


	// Unpacks the numeric constants, four chars per int.
	private static void initNumbers()
	{
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}

		String data = numbersSource;
		int count = data.length() / 4;
		numbers = new int[count];

		for(int i = 0; i < count; i++) {
			numbers[i] = (data.charAt(i * 4) << 24)
					| (data.charAt(i * 4 + 1) << 16)
					| (data.charAt(i * 4 + 2) << 8)
					| (data.charAt(i * 4 + 3));
		}
	}

	/**
	 * Splits on every occurrence of the separator and keeps the empty pieces that lie between
	 * separators. The tail after the last separator is added only when it is non-empty.
	 */
	private static String[] splitLines(String text, String separator)
	{
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}

		ItemList list = new ItemList();
		int start = numbers[4];

		int end;
		while((end = text.indexOf(separator, start)) != numbers[5]) {
			list.addElement(text.substring(start, end));
			start = end + separator.length();
		}

		if(start < text.length()) {
			list.addElement(text.substring(start));
		}

		String[] result = new String[list.size()];

		for(int i = numbers[4]; i < list.size(); ++i) {
			result[i] = (String)list.elementAt(i);
		}

		return result;
	}

	/**
	 * Parses both fields after trimming them, and an empty or non-numeric entry stores numbers[5].
	 * It writes the same three-line layout that loadSettings reads.
	 */
	private void saveSettings()
	{
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}

		Settings2.optionEnabled = toggleGroup.isSelected(numbers[4]);

		try {
			Settings2.firstValue = Integer.parseInt(firstField.getString().trim());
		} catch (Exception e) {
			Settings2.firstValue = numbers[5];
		}

		try {
			Settings2.secondValue = Integer.parseInt(secondField.getString().trim());
		} catch (Exception e) {
			Settings2.secondValue = numbers[5];
		}

		// For example, the option on with 10 and 20 is stored as "1\n10\n20".
		RMS.save(settingsKey, new StringBuffer(Settings2.optionEnabled ?
				"1" : "0").append("\n").append(Settings2.firstValue).append("\n")
				.append(Settings2.secondValue).toString());
		Settings2.pendingValue = numbers[5];
		Settings2.queueMessage(saveTag);
	}

	/**
	 * The form reads Settings2 only at creation time, so a cached form keeps the values it was
	 * built with.
	 */
	public static SettingsForm4 getInstance() {
		if(opaqueFlag != opaqueFlag) {
			opaqueFlag = opaqueFlag;
		}

		if(instance == null) {
			instance = new SettingsForm4();
		}

		return instance;
	}
}
