/*
 * Builds a settings form with one choice group for mode and one for difficulty, preset from
 * Settings2.easyMode and Settings2.difficulty. Confirming writes the choices back into Settings2.
 * It either resets easy mode or starts a fresh session with reset timestamps and queued status
 * text. Every command, confirm or back, then returns the display to GameCanvas.instance. All
 * labels, and the int table used for array sizes, slots and command types, are decoded once when
 * the class loads.
 */
package game18;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm9 extends Form implements CommandListener {
	private static String formTitle;
	private static String modeTitle;
	private static String choiceNoneLabel;
	private static String difficultyTitle;
	private static String difficultyNoneLabel;
	private static String difficultyLabels;
	private static String startLabel;
	private static String backLabel;
	private static String resetMessage;
	private static String resetStatus;
	private static String disconnectMessage;
	private static String clearedMessage;
	private static String modeEasyLabel;
	private static String modeHardLabel;
	private static String statusPrefix;
	private static String statusMessagePrefix;
	private static String statusSuffix;
	private static String separatorText;
	private static String keyTableData;
	private ChoiceGroup modeGroup;
	private ChoiceGroup difficultyGroup;
	/**
	 * commandAction compares this reference by identity. The back command is not kept, so any
	 * other command only closes the form.
	 */
	private Command confirmCommand;

	public SettingsForm9() {
		super(formTitle);
		// Both label arrays take their size and their two filled slots from intTable, so the table
		// fixes the number and order of choices.
		String[] modeLabels = new String[intTable[1]];
		// The first mode choice reuses modeTitle as its text.
		modeLabels[intTable[2]] = modeTitle;
		modeLabels[intTable[0]] = choiceNoneLabel;
		this.modeGroup = new ChoiceGroup(modeTitle, intTable[0], modeLabels, null);
		this.append(this.modeGroup);
		String[] difficultyChoices = new String[intTable[1]];
		difficultyChoices[intTable[2]] = difficultyNoneLabel;
		difficultyChoices[intTable[0]] = difficultyLabels;
		this.difficultyGroup = new ChoiceGroup(difficultyTitle, intTable[0], difficultyChoices, null);
		this.append(this.difficultyGroup);
		// Command type and priority come from the table. The start command is stored for the
		// identity check in commandAction.
		this.addCommand(this.confirmCommand = new Command(startLabel, intTable[3], intTable[2]));
		this.addCommand(new Command(backLabel, intTable[4], intTable[2]));
		this.setCommandListener(this);
		// The preselection mirrors current settings: easy mode selects slot intTable[2], otherwise
		// slot intTable[0] is selected.
		this.modeGroup.setSelectedIndex(Settings2.easyMode ? intTable[2] : intTable[0], intTable[0] != 0);
		// The stored difficulty is used directly as an index, so it must lie within this group's
		// choices.
		this.difficultyGroup.setSelectedIndex(Settings2.difficulty, intTable[0] != 0);
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if (command == this.confirmCommand) {
			int modeIndex = this.modeGroup.getSelectedIndex();
			int difficultyIndex = this.difficultyGroup.getSelectedIndex();
			// The slot at intTable[0] acts only when easy mode is currently on. It then sets the
			// flag from intTable[2], queues a message and sets the status. Choosing it again when
			// the flag is already off does nothing.
			if (modeIndex == intTable[0]) {
				if (Settings2.easyMode) {
					Settings2.easyMode = intTable[2] != 0;
					Settings2.queueMessage(resetMessage);
					Settings2.setStatus(resetStatus);
				}
			} else {
				// An active Screen2 is dropped first: a message is queued and lastScreen is
				// cleared so it is not reused.
				if (Settings2.lastScreen instanceof Screen2) {
					Settings2.queueMessage(disconnectMessage);
					Settings2.lastScreen = null;
					Settings2.setStatus(clearedMessage);
				}

				Settings2.easyMode = intTable[0] != 0;
				Settings2.difficulty = difficultyIndex;
				// Both timestamps are zeroed and sessionStart is set to now, so anything measured
				// from them starts over.
				Settings2.lastResetTime = 0L;
				Settings2.lastSaveTime = 0L;
				Settings2.sessionStart = System.currentTimeMillis();
				// Only difficulty index 0 picks modeEasyLabel; every other index picks
				// modeHardLabel.
				String modeLabel = difficultyIndex == 0 ? modeEasyLabel : modeHardLabel;
				Settings2.queueMessage((new StringBuilder(statusPrefix)).append(modeLabel).append(")").toString());
				// The text joins the prefix, mode label, suffix, TileMap.levelIndex and separator
				// with the local player's position. For level 3 with the player at 10,20, it ends
				// with 3, the separator and "10,20)".
				Settings2.setStatus((new StringBuilder(statusMessagePrefix)).append(modeLabel).append(statusSuffix).append(TileMap.levelIndex).append(separatorText).append(Player.getLocalPlayer().posX).append(",").append(Player.getLocalPlayer().posY).append(")").toString());
			}
		}

		// This runs for every command, so the form always hands the display back to the game
		// canvas.
		Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
	}

	private static void initStrings() {
		formTitle = decodeString(new byte[]{});
		modeTitle = decodeString(new byte[]{});
		choiceNoneLabel = decodeString(new byte[]{});
		difficultyTitle = decodeString(new byte[]{});
		difficultyNoneLabel = decodeString(new byte[]{});
		difficultyLabels = decodeString(new byte[]{-90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115, 55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92});
		startLabel = decodeString(new byte[]{});
		backLabel = decodeString(new byte[]{});
		resetMessage = decodeString(new byte[]{});
		resetStatus = decodeString(new byte[]{});
		disconnectMessage = decodeString(new byte[]{-95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24});
		clearedMessage = decodeString(new byte[]{});
		modeEasyLabel = decodeString(new byte[]{});
		modeHardLabel = decodeString(new byte[]{});
		statusPrefix = decodeString(new byte[]{});
		statusMessagePrefix = decodeString(new byte[]{});
		statusSuffix = decodeString(new byte[]{});
		separatorText = decodeString(new byte[]{117, -28, 78, 64, 25, 0, -120, -65});
		keyTableData = decodeString(new byte[]{});
	}

	static {
		// initStrings must run first, because initIntTable parses keyTableData.
		initStrings();
		initIntTable();
	}

	/**
	 * The field has no initializer, so the table built in the static block survives.
	 */
	private static int[] intTable;

	// Packs every four characters of the table string into one int.
	private static void initIntTable() {
		String encoded = keyTableData;
		// A trailing group of fewer than four characters is ignored.
		int count = encoded.length() / 4;
		intTable = new int[count];

		for (int i = 0; i < count; ++i) {
			// The four characters form one int from the high byte to the low byte; 0, 0, 1, 2
			// gives 258.
			intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
		}
	}

	// Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		int length = data.length - 2;
		byte[] plain = new byte[length];
		byte[] key = {};
		for (int index = 0; index < length; index++) {
			// XOR with the low byte of index*13 and one key byte, then subtract a second key byte,
			// wrapping modulo 256.
			plain[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int index = 0; index < length; index++) {
			// A 16-bit hash of h*31 plus each byte, compared with the last two input bytes read
			// high byte first.
			checksum = checksum * 31 + (plain[index] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
