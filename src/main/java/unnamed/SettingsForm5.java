/*
 * Keeps six integer settings and five on/off options in static fields that other code reads and
 * writes. One of those options lives in GameState.optionOne. The static initializer decodes the
 * text and constant table first, then reads four options back from RMS. The constructor shows the
 * current values in a ChoiceGroup and six TextFields and registers itself as the listener. On
 * save, commandAction parses the fields, copies the choices back, writes everything through
 * persistSettings and, when online, sends toDisplayString; applyValues takes the same write path
 * without the form.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm5 extends Form implements CommandListener {
	private ChoiceGroup optionGroup;
	private TextField firstField;
	private TextField secondField;
	private TextField thirdField;
	private TextField fourthField;
	private TextField fifthField;
	private TextField sixthField;
	private Command saveCommand;
	public static int firstValue;
	public static int secondValue;
	public static int thirdValue;
	public static int fourthValue;
	public static int fifthValue;
	public static int sixthValue;
	public static boolean optionTwo;
	public static boolean optionThree;
	public static boolean optionFour;
	public static boolean optionFive;
	private static int opaqueCounter;
	private static String optionOneKey;
	private static String optionTwoKey;
	private static String optionThreeKey;
	private static String optionFourKey;
	private static String optionFiveKey;
	private static String settingsKey;
	private static String settingsDisplayKey;
	private static String settingsFileName;
	private static String title;
	private static String groupLabel;
	private static String option1Text;
	private static String option2Text;
	private static String option3Text;
	private static String option4Text;
	private static String option5Text;
	private static String label1;
	private static String label2;
	private static String label3;
	private static String label4;
	private static String label5;
	private static String label6;
	private static String saveLabel;
	private static String cancelLabel;
	private static String displayPrefix;
	private static String savePrefix;
	private static String constantsData;
	/**
	 * Filled by initConstants from constantsData; every count, type, index and default in this
	 * class is read from here.
	 */
	private static int[] constantTable;

	static {
		// initStrings must run first, because initConstants reads constantsData, which only
		// initStrings sets; constantTable is unusable until both have run.
		initStrings();
		initConstants();
		fourthValue = constantTable[11];
		thirdValue = constantTable[5];
		// A stored value equal to constantTable[2] gives the low bit of constantTable[2]; a value
		// equal to constantTable[3], or any other value, gives the low bit of constantTable[4].
		optionTwo = RMS.loadInt(optionTwoKey) == constantTable[3] ? (constantTable[4] & 1) != 0
				: (RMS.loadInt(optionTwoKey) == constantTable[2] ? (constantTable[2] & 1) != 0 : (constantTable[4] & 1) != 0);
		optionThree = RMS.loadInt(optionThreeKey) == constantTable[2] ? (constantTable[2] & 1) != 0 : (constantTable[4] & 1) != 0;
		// Unlike optionTwo, a stored value equal to either constantTable[3] or constantTable[2]
		// gives the low bit of constantTable[2]; only a value matching neither gives the low bit
		// of constantTable[4].
		optionFour = RMS.loadInt(optionFourKey) == constantTable[3] ? (constantTable[2] & 1) != 0
				: (RMS.loadInt(optionFourKey) == constantTable[2] ? (constantTable[2] & 1) != 0 : (constantTable[4] & 1) != 0);
		optionFive = RMS.loadInt(optionFiveKey) == constantTable[2] ? (constantTable[2] & 1) != 0 : (constantTable[4] & 1) != 0;
		// These are the same defaults that persistSettings and applyValues use to replace
		// non-positive fifth and sixth values.
		fifthValue = constantTable[0];
		sixthValue = constantTable[1];
	}

	public SettingsForm5() {
		super(title);
		// The array has constantTable[6] slots, filled at indices constantTable[4], [2], [5], [7]
		// and [8]. The same five indices are used by setSelectedIndex below and by isSelected in
		// commandAction, so all three places must stay in step.
		String[] optionTexts = new String[constantTable[6]];
		optionTexts[constantTable[4]] = option1Text;
		optionTexts[constantTable[2]] = option2Text;
		optionTexts[constantTable[5]] = option3Text;
		optionTexts[constantTable[7]] = option4Text;
		optionTexts[constantTable[8]] = option5Text;
		optionGroup = new ChoiceGroup(groupLabel, constantTable[5], optionTexts, null);
		append(optionGroup);
		// Each field is prefilled with the text of its current static value, with maximum size
		// constantTable[9] and constraints constantTable[5]; MIDP rejects initial text longer than
		// the maximum size.
		firstField = new TextField(label1, String.valueOf(firstValue), constantTable[9], constantTable[5]);
		append(firstField);
		secondField = new TextField(label2, String.valueOf(secondValue), constantTable[9], constantTable[5]);
		append(secondField);
		thirdField = new TextField(label3, String.valueOf(thirdValue), constantTable[9], constantTable[5]);
		append(thirdField);
		fourthField = new TextField(label4, String.valueOf(fourthValue), constantTable[9], constantTable[5]);
		append(fourthField);
		fifthField = new TextField(label5, String.valueOf(fifthValue), constantTable[9], constantTable[5]);
		append(fifthField);
		sixthField = new TextField(label6, String.valueOf(sixthValue), constantTable[9], constantTable[5]);
		append(sixthField);
		saveCommand = new Command(saveLabel, constantTable[8], constantTable[4]);
		addCommand(saveCommand);
		// The cancel command is not kept in a field, so commandAction treats any command other
		// than saveCommand as cancel.
		addCommand(new Command(cancelLabel, constantTable[10], constantTable[4]));
		setCommandListener(this);
		// Selections are applied only after the group is appended; the first option's state comes
		// from GameState rather than from this class.
		optionGroup.setSelectedIndex(constantTable[4], GameState.optionOne);
		optionGroup.setSelectedIndex(constantTable[2], optionTwo);
		optionGroup.setSelectedIndex(constantTable[5], optionThree);
		optionGroup.setSelectedIndex(constantTable[7], optionFour);
		optionGroup.setSelectedIndex(constantTable[8], optionFive);
	}

	// Packs every four characters of the constants string into one int.
	private static void initConstants() {
		if (opaqueCounter != opaqueCounter) {
		}

		String s = constantsData;
		// Characters left over after the last full group of four are dropped. For example, the
		// characters 0, 0, 1, 2 pack to (1 << 8) | 2 = 258.
		int count = s.length() / 4;
		constantTable = new int[count];

		for (int index = 0; index < count; ++index) {
			constantTable[index] = s.charAt(index * 4) << 24 | s.charAt(index * 4 + 1) << 16
					| s.charAt(index * 4 + 2) << 8 | s.charAt(index * 4 + 3);
		}
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if ((opaqueCounter != opaqueCounter)) {
		}

		// The fields are parsed in order, and an unparsable field stops the save there. If the
		// third field holds "abc", firstValue and secondValue are already updated in memory, but
		// no option changes and nothing is written to storage.
		if (command == saveCommand) {
			try {
				firstValue = Integer.parseInt(firstField.getString());
				secondValue = Integer.parseInt(secondField.getString());
				thirdValue = Integer.parseInt(thirdField.getString());
				fourthValue = Integer.parseInt(fourthField.getString());
				fifthValue = Integer.parseInt(fifthField.getString());
				sixthValue = Integer.parseInt(sixthField.getString());
				GameState.optionOne = optionGroup.isSelected(constantTable[4]);
				optionTwo = optionGroup.isSelected(constantTable[2]);
				optionThree = optionGroup.isSelected(constantTable[5]);
				optionFour = optionGroup.isSelected(constantTable[7]);
				optionFive = optionGroup.isSelected(constantTable[8]);
				// persistSettings writes this same key again with the same value.
				RMS.saveInt(optionOneKey, GameState.optionOne ? constantTable[2] : constantTable[3]);
				persistSettings();
				if (BaseTask2.isOnline()) {
					GameSender.getInstance().sendStringK(toDisplayString());
				}
				GameState.showNotice(settingsFileName);
			} catch (NumberFormatException numberformatexception) {
			}
		}

		// Runs after a successful save, after a parse failure and on cancel, so every command
		// returns to the game canvas.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
	}

	/**
	 * Writes savePrefix, then eleven values joined by ";": the six ints, then optionTwo,
	 * optionThree, GameState.optionOne, optionFour and optionFive, with the booleans as "true" or
	 * "false". Values 1 to 6 with all options off give the prefix followed by
	 * "1;2;3;4;5;6;false;false;false;false;false".
	 */
	public static String toSaveString() {
		if ((opaqueCounter != opaqueCounter)) {
		}
		return new StringBuilder(savePrefix).append(firstValue).append(";").append(secondValue).append(";")
				.append(thirdValue).append(";").append(fourthValue).append(";").append(fifthValue).append(";")
				.append(sixthValue).append(";").append(optionTwo).append(";").append(optionThree).append(";")
				.append(GameState.optionOne).append(";").append(optionFour).append(";").append(optionFive).toString();
	}

	/**
	 * Has the same effect as show().
	 */
	public void showForm() {
		if ((opaqueCounter != opaqueCounter)) {
		}
		Display.getDisplay(GameMidlet.instance).setCurrent(this);
	}

	public static void persistSettings() {
		if ((opaqueCounter != opaqueCounter)) {
		}
		// Non-positive fifth and sixth values are replaced by the defaults before anything is
		// written, so the stored strings never carry them.
		if (fifthValue <= 0) {
			fifthValue = constantTable[0];
		}

		if (sixthValue <= 0) {
			sixthValue = constantTable[1];
		}

		// True is stored as constantTable[2], and false as constantTable[3], except for
		// optionFour, whose false is stored as constantTable[4].
		RMS.saveInt(optionOneKey, GameState.optionOne ? constantTable[2] : constantTable[3]);
		RMS.saveInt(optionTwoKey, optionTwo ? constantTable[2] : constantTable[3]);
		RMS.saveInt(optionThreeKey, optionThree ? constantTable[2] : constantTable[3]);
		RMS.saveInt(optionFourKey, optionFour ? constantTable[2] : constantTable[4]);
		RMS.saveInt(optionFiveKey, optionFive ? constantTable[2] : constantTable[3]);
		RMS.saveString(settingsKey, toSaveString());
		RMS.saveString(settingsDisplayKey, toSettingsString());
	}

	/**
	 * Holds the same eleven values in the same order as toSaveString, but after displayPrefix and
	 * separated by single spaces; it is the text sent to GameSender.
	 */
	public static String toDisplayString() {
		if ((opaqueCounter != opaqueCounter)) {
		}
		return new StringBuilder(displayPrefix).append(firstValue).append(" ").append(secondValue).append(" ")
				.append(thirdValue).append(" ").append(fourthValue).append(" ").append(fifthValue).append(" ")
				.append(sixthValue).append(" ").append(optionTwo).append(" ").append(optionThree).append(" ")
				.append(GameState.optionOne).append(" ").append(optionFour).append(" ").append(optionFive).toString();
	}

	/**
	 * Holds the same eleven values as toSaveString without any prefix; persistSettings stores it
	 * under settingsDisplayKey.
	 */
	public static String toSettingsString() {
		if ((opaqueCounter != opaqueCounter)) {
		}
		return new StringBuilder().append(firstValue).append(";").append(secondValue).append(";").append(thirdValue)
				.append(";").append(fourthValue).append(";").append(fifthValue).append(";").append(sixthValue)
				.append(";").append(optionTwo).append(";").append(optionThree).append(";").append(GameState.optionOne).append(";")
				.append(optionFour).append(";").append(optionFive).toString();
	}

	/**
	 * Each byte array is passed through decodeString into one field. The assignment list below
	 * fixes which array feeds which field, and constantsData must be assigned before initConstants
	 * runs.
	 */
	private static void initStrings() {
		if (opaqueCounter != opaqueCounter) {
		}

		byte[] encodedEntry00 = new byte[] {};
		byte[] encodedEntry01 = new byte[] {};
		byte[] encodedEntry02 = new byte[] {};
		byte[] encodedEntry03 = new byte[] {};
		byte[] encodedEntry04 = new byte[13];
		encodedEntry04[0] = -112;
		encodedEntry04[1] = -81;
		encodedEntry04[2] = -44;
		encodedEntry04[3] = 25;
		encodedEntry04[4] = -62;
		encodedEntry04[5] = -75;
		encodedEntry04[6] = 102;
		encodedEntry04[7] = -15;
		encodedEntry04[8] = -66;
		encodedEntry04[9] = -44;
		encodedEntry04[11] = 45;
		encodedEntry04[12] = -58;

		byte[] encodedEntry05 = new byte[13];
		encodedEntry05[0] = -93;
		encodedEntry05[1] = -40;
		encodedEntry05[2] = 35;
		encodedEntry05[3] = 25;
		encodedEntry05[4] = -72;
		encodedEntry05[5] = -79;
		encodedEntry05[6] = 86;
		encodedEntry05[7] = -16;
		encodedEntry05[8] = -67;
		encodedEntry05[9] = -44;
		encodedEntry05[11] = 113;
		encodedEntry05[12] = -123;

		byte[] encodedEntry06 = new byte[13];
		encodedEntry06[0] = -85;
		encodedEntry06[1] = -61;
		encodedEntry06[2] = -33;
		encodedEntry06[3] = 60;
		encodedEntry06[4] = -41;
		encodedEntry06[5] = -82;
		encodedEntry06[6] = 87;
		encodedEntry06[7] = -6;
		encodedEntry06[8] = -67;
		encodedEntry06[9] = -44;
		encodedEntry06[11] = 123;
		encodedEntry06[12] = -6;
		byte[] encodedEntry07 = new byte[] {};
		byte[] encodedEntry08 = new byte[] {};
		byte[] encodedEntry09 = new byte[] {};
		byte[] encodedEntry10 = new byte[] {};
		byte[] encodedEntry11 = new byte[] {};
		byte[] encodedEntry12 = new byte[] {};
		byte[] encodedEntry13 = new byte[] {};
		byte[] encodedEntry14 = new byte[] {};
		byte[] encodedEntry15 = new byte[] {};
		byte[] encodedEntry16 = new byte[] {};
		byte[] encodedEntry17 = new byte[] {};
		byte[] encodedEntry18 = new byte[] {};
		byte[] encodedEntry19 = new byte[] {};
		byte[] encodedEntry20 = new byte[] {};
		byte[] encodedEntry21 = new byte[] {};
		byte[] encodedEntry22 = new byte[] {};
		byte[] encodedEntry23 = new byte[] {};
		byte[] encodedEntry24 = new byte[31];
		encodedEntry24[0] = -117;
		encodedEntry24[1] = 126;
		encodedEntry24[2] = -24;
		encodedEntry24[3] = -29;
		encodedEntry24[4] = -118;
		encodedEntry24[5] = -70;
		encodedEntry24[6] = -126;
		encodedEntry24[7] = 61;
		encodedEntry24[8] = -73;
		encodedEntry24[9] = 28;
		encodedEntry24[10] = -32;
		encodedEntry24[11] = -74;
		encodedEntry24[12] = -18;
		encodedEntry24[13] = -19;
		encodedEntry24[14] = 50;
		encodedEntry24[15] = 94;
		encodedEntry24[16] = -121;
		encodedEntry24[17] = 124;
		encodedEntry24[18] = -48;
		encodedEntry24[19] = 125;
		encodedEntry24[20] = 58;
		encodedEntry24[21] = -1;
		encodedEntry24[22] = 9;
		encodedEntry24[23] = -51;
		encodedEntry24[24] = -31;
		encodedEntry24[25] = 67;
		encodedEntry24[27] = -69;
		encodedEntry24[28] = -108;
		encodedEntry24[29] = 27;
		encodedEntry24[30] = -1;
		byte[] encodedEntry25 = new byte[] {};
		savePrefix = decodeString(encodedEntry00);
		displayPrefix = decodeString(encodedEntry01);
		optionOneKey = decodeString(encodedEntry02);
		optionTwoKey = decodeString(encodedEntry03);
		optionThreeKey = decodeString(encodedEntry04);
		optionFourKey = decodeString(encodedEntry05);
		optionFiveKey = decodeString(encodedEntry06);
		settingsKey = decodeString(encodedEntry07);
		settingsDisplayKey = decodeString(encodedEntry08);
		title = decodeString(encodedEntry09);
		groupLabel = decodeString(encodedEntry10);
		option1Text = decodeString(encodedEntry11);
		option2Text = decodeString(encodedEntry12);
		option3Text = decodeString(encodedEntry13);
		option4Text = decodeString(encodedEntry14);
		option5Text = decodeString(encodedEntry15);
		label1 = decodeString(encodedEntry16);
		label2 = decodeString(encodedEntry17);
		label3 = decodeString(encodedEntry18);
		label4 = decodeString(encodedEntry19);
		label5 = decodeString(encodedEntry20);
		label6 = decodeString(encodedEntry21);
		saveLabel = decodeString(encodedEntry22);
		cancelLabel = decodeString(encodedEntry23);
		settingsFileName = decodeString(encodedEntry24);
		constantsData = decodeString(encodedEntry25);
	}

	/**
	 * The parameter order follows the string layout, with the first option as the third boolean,
	 * not the field declaration order. Non-positive fifth and sixth values fall back to the
	 * defaults, and the result is persisted at once.
	 */
	public static void applyValues(int first, int second, int third, int fourth, int fifth, int sixth, boolean optionTwo,
			boolean optionThree, boolean optionOneValue, boolean optionFour, boolean optionFive) {
		if (opaqueCounter != opaqueCounter) {
		}

		firstValue = first;
		secondValue = second;
		thirdValue = third;
		fourthValue = fourth;
		fifthValue = fifth > 0 ? fifth : constantTable[0];
		sixthValue = sixth > 0 ? sixth : constantTable[1];
		// These assignments are qualified with the class name because the parameters hide the
		// static fields of the same name.
		SettingsForm5.optionTwo = optionTwo;
		SettingsForm5.optionThree = optionThree;
		GameState.optionOne = optionOneValue;
		SettingsForm5.optionFour = optionFour;
		SettingsForm5.optionFive = optionFive;
		persistSettings();
	}

	// Decodes the payload and returns it only if the trailing 16-bit checksum matches.
	private static String decodeString(byte[] encoded) {
		if (opaqueCounter != opaqueCounter) {
		}
		// The last two bytes are a big-endian checksum and are not part of the text.
		int payloadLength = encoded.length - 2;
		byte[] payload = new byte[payloadLength];
		byte[] key = new byte[] {};
		for (int index = 0; index < payloadLength; ++index) {
			// For each byte at position i: XOR with (i * 13) & 255, XOR with key[(i * 7 + 3) &
			// 15], subtract key[i & 15], then keep the low eight bits.
			payload[index] = (byte) ((((encoded[index] & 255) ^ (index * 13) & 255) ^ (key[(index * 7 + 3) & 15] & 255))
					- (key[index & 15] & 255) & 255);
		}

		int checksum = 0;
		for (int index = 0; index < payloadLength; ++index) {
			// The checksum is a 16-bit rolling hash over the decoded bytes. The bytes 65, 66 give
			// 65, then 65 * 31 + 66 = 2081, which is 0x0821, so the trailing bytes must be 0x08,
			// 0x21.
			checksum = (checksum * 31 + (payload[index] & 255)) & 65535;
		}

		int expected = ((encoded[payloadLength] & 255) << 8) | (encoded[payloadLength + 1] & 255);
		if (checksum != expected) {
			// A mismatch or a failed UTF-8 conversion yields "" instead of throwing.
			return "";
		} else {
			try {
				return new String(payload, 0, payloadLength, "UTF-8");
			} catch (Exception ex) {
				return "";
			}
		}
	}

	public void show() {
		Display.getDisplay(GameMidlet.instance).setCurrent(this);
	}
}
