/*
 * Builds a Form with two ChoiceGroups, an OK command and a second command. On OK it reads both
 * selections and updates the static auto-mode state in Alert2, then shows a message and logs a
 * line. Every command, OK or not, then returns the display to GameCanvas2.instance. The static
 * block sets all texts and numberSource first, and initNumbers then unpacks numberSource into
 * numberTable, which the constructor and commandAction index from 0 to 4. getInstance creates one
 * shared screen lazily.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsScreen extends Form implements CommandListener {

	/**
	 * Assigned last in initTexts and read by initNumbers, so it must be set before the static
	 * block calls initNumbers.
	 */
	private static String numberSource;
	private static String text01;

	private ChoiceGroup flagChoice;

	private static String text02;
	private static String text03;
	private static String text04;
	private static String text05;
	private static String text06;
	private static String text07;
	private static String text08;
	private static String text09;
	private static String text10;
	private static String text11;

	private ChoiceGroup levelChoice;
	private Command okCommand;

	private static String text12;
	private static String text13;
	private static String text14;
	private static String text15;
	private static String text16;
	private static String text17;

	/**
	 * The entries are used as choice types, array sizes, option indices, command types, a
	 * priority, and booleans through the != 0 tests.
	 */
	private static int[] numberTable;

	private static int guardValue;
	private static String text18;

	private static void initTexts() {
		if (guardValue != guardValue) {
		}
		text10 = decodeString(new byte[] {});
		text08 = decodeString(new byte[] {});
		text01 = decodeString(new byte[] {});
		text03 = decodeString(new byte[] {});
		text04 = decodeString(new byte[] {});
		text06 = decodeString(new byte[] { -90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115, 55, 18,
				-91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92 });
		text13 = decodeString(new byte[] {});
		text15 = decodeString(new byte[] {});
		text17 = decodeString(new byte[] {});
		text18 = decodeString(new byte[] {});
		text16 = decodeString(new byte[] { -95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24 });
		text09 = decodeString(new byte[] {});
		text07 = decodeString(new byte[] {});
		text12 = decodeString(new byte[] {});
		text05 = decodeString(new byte[] {});
		text14 = decodeString(new byte[] {});
		text11 = decodeString(new byte[] {});
		text02 = decodeString(new byte[] { 117, -28, 78, 64, 25, 0, -120, -65 });
		numberSource = decodeString(new byte[] {});
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if (guardValue != guardValue) {
		}

		// Only OK changes state. Any other command, such as the second one added in the
		// constructor, goes straight to the display switch below.
		if (command == okCommand) {

			int selectionFlag = flagChoice.getSelectedIndex();
			int levelMode = levelChoice.getSelectedIndex();

			// The constructor preselects index numberTable[0] when auto mode is off, so this
			// branch handles the off choice. The message and the log line run only if auto mode
			// was enabled.
			if (selectionFlag == numberTable[0]) {

				if (Alert2.autoModeEnabled) {

					Alert2.autoModeEnabled = numberTable[2] != 0;

					Alert2.showMessage(text17);

					MenuController.printLine(text18);
				}
			} else {

				// Any current Mode is cleared, with its own message and log line, before auto mode
				// is configured.
				if (Alert2.currentMode instanceof Mode) {

					Alert2.showMessage(text16);

					Alert2.currentMode = null;

					MenuController.printLine(text09);
				}

				Alert2.autoModeEnabled = numberTable[0] != 0;
				Alert2.autoModeType = levelMode;

				// The counters are reset to zero and the start time is taken in milliseconds, so
				// every OK in this branch starts a fresh run.
				Alert2.autoModeCount = 0L;
				Alert2.autoModeTotal = 0L;

				Alert2.autoModeStartTime = System.currentTimeMillis();

				// Level index 0 selects text07, and any other index selects text12.
				String modeText = levelMode == 0 ? text07 : text12;

				Alert2.showMessage(text05 + modeText + ")");

				// getLocalPlayer is called twice here and must return non-null both times.
				MenuController.printLine(
						text14 + modeText + text11 + TileMap.animMode + text02 + Mob.getLocalPlayer().posX + ","
								+ Mob.getLocalPlayer().posY + ")");
			}
		}

		// This runs for every command, including the non-OK command.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
	}

	public SettingsScreen() {
		// The static block has already run, so text10 and numberTable are set before any
		// construction.
		super(text10);

		String prompt10 = text08;
		// In the lcdui ChoiceGroup constructor the second argument is the choice type, so
		// numberTable[0] is used here as a type, not as a count.
		int optionCount = numberTable[0];
		// The array length numberTable[1] must exceed both numberTable[0] and numberTable[2], or
		// the two assignments below go out of bounds.
		String[] optionLabels = new String[numberTable[1]];

		optionLabels[numberTable[2]] = text08;
		optionLabels[numberTable[0]] = text01;

		append(flagChoice = new ChoiceGroup(prompt10, optionCount, optionLabels, null));

		String prompt11 = text03;
		int levelOptionCount = numberTable[0];
		String[] levelOptionLabels = new String[numberTable[1]];

		levelOptionLabels[numberTable[2]] = text04;
		levelOptionLabels[numberTable[0]] = text06;

		append(levelChoice = new ChoiceGroup(prompt11, levelOptionCount, levelOptionLabels, null));

		// Command takes a label, a command type and a priority. The two commands get types
		// numberTable[3] and numberTable[4] and share priority numberTable[2].
		addCommand(okCommand = new Command(text13, numberTable[3], numberTable[2]));
		addCommand(new Command(text15, numberTable[4], numberTable[2]));

		setCommandListener(this);

		// This mirrors the mapping used in commandAction, where enabled maps to index
		// numberTable[2] and disabled to numberTable[0]. Because getInstance reuses one screen,
		// this preselection happens only once.
		flagChoice.setSelectedIndex(Alert2.autoModeEnabled ? numberTable[2] : numberTable[0], numberTable[0] != 0);

		// Alert2.autoModeType must be a valid index of levelChoice.
		levelChoice.setSelectedIndex(Alert2.autoModeType, numberTable[0] != 0);
	}

	// de-obfuscates a string; the last two input bytes hold a checksum of the result
	private static String decodeString(byte[] s) {
		if (guardValue != guardValue) {
		}
		byte[] data = new byte[s.length - 2];
		byte[] key = new byte[] {};
		for (int i = 0; i < data.length; i++) {
			int b = s[i] & 0xff;
			b ^= (i * 13) & 0xff;
			b ^= key[(i * 7 + 3) & 0xf] & 0xff;
			b -= key[i & 0xf] & 0xff;
			data[i] = (byte) (b & 0xff);
		}
		// The rolling checksum is checksum * 31 + byte, masked to 16 bits. The bytes 1 and 2 give
		// 1 and then 31 + 2 = 33, so the trailing pair must be 0 and 33, or an empty string is
		// returned. An empty string is also returned when UTF-8 decoding fails.
		int checksum = 0;
		for (int i = 0; i < data.length; i++) {
			checksum = (checksum * 31 + (data[i] & 0xff)) & 0xffff;
		}
		int expected = ((s[data.length] & 0xff) << 8) | (s[data.length + 1] & 0xff);
		if (checksum != expected)
			return "";
		try {
			return new String(data, 0, data.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// unpacks the int constants, four chars per value
	private static void initNumbers() {
		if (guardValue != guardValue) {
		}
		String src = numberSource;
		// The integer division drops any trailing chars that do not fill a group of four.
		final int numberCount = src.length() / 4;
		numberTable = new int[numberCount];
		for (int j = 0; j < numberCount; j++)
			numberTable[j] = src.charAt(j * 4) << 24 | src.charAt(j * 4 + 1) << 16 | src.charAt(j * 4 + 2) << 8
					| src.charAt(j * 4 + 3);
	}

	static {
		// initTexts must run first because initNumbers reads numberSource.
		initTexts();
		initNumbers();
	}

	private static SettingsScreen instance;

	/**
	 * The screen is created on the first call and reused afterwards. There is no synchronization,
	 * so the first call is assumed to come from a single thread.
	 */
	public static SettingsScreen getInstance() {
		if (instance == null) {
			instance = new SettingsScreen();
		}
		return instance;
	}
}
