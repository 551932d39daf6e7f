/*
 * Settings screen that edits shared game settings. It shows one mode choice and six numeric
 * fields, each filled from the public statics. Saving parses the fields into those statics, stores
 * them as one record through RMS under settingsKey, and stores the mode index under modeKey. It
 * then calls Navigator2 according to the chosen mode. loadSettings reads the same record back in
 * the same order. Every command ends by putting GameCanvas back on screen.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class OptionsForm4 extends Form implements CommandListener {
	/**
	 * Other code reads these shared values; loadSettings and a successful save overwrite them.
	 */
	public static int initialLives;
	public static int initialTime;
	public static int initialScore;
	public static int maxCombo;
	public static int hitPoints;
	public static long timeLimit;

	private static String title;
	private static String modeLabel;
	private static String option0;
	private static String option1;
	private static String option2;
	private static String option3;
	private static String livesLabel;
	private static String timeLabel;
	private static String scoreLabel;
	private static String comboLabel;
	private static String hitPointsLabel;
	private static String limitLabel;
	private static String footerText;
	private static String saveLabel;
	private static String cancelLabel;
	private static String settingsKey;
	private static String modeKey;
	private static String modeFlagKey;
	private static String message0;
	private static String message4;
	private static String defaultMessage;
	private static String intTableData;

	private static int[] intTable;
	/**
	 * Kept across form instances and always passed through clampIndex before it is stored.
	 */
	private static int selectedMode;

	static {
		// The order is required: the table is built from intTableData, the defaults read the
		// table, and the RMS lookup needs modeKey, which initStrings sets.
		initStrings();
		initIntTable();

		initialLives = intTable[8];
		initialTime = intTable[9];
		initialScore = intTable[3];
		maxCombo = intTable[10];
		hitPoints = intTable[11];

		// This default is a literal, not a table entry.
		timeLimit = 80L;
		// A stored mode index outside the valid range falls back to the upper bound.
		selectedMode = clampIndex(RMS.getInt(modeKey));
	}

	private ChoiceGroup modeGroup;
	private TextField livesField;
	private TextField timeField;
	private TextField scoreField;
	private TextField comboField;
	private TextField hitPointsField;
	private TextField limitField;
	private Command saveCommand;

	public OptionsForm4() {
		super(title);

		// Table entries give the array size (entry 1) and the slots for the four labels (entries
		// 2, 0, 3, 4). Those slots must be distinct and below entry 1, or the array throws or
		// keeps a null label.
		String[] options = new String[intTable[1]];
		options[intTable[2]] = option0;
		options[intTable[0]] = option1;
		options[intTable[3]] = option2;
		options[intTable[4]] = option3;
		modeGroup = new ChoiceGroup(modeLabel, intTable[0], options, null);
		append(modeGroup);

		// All six fields share entry 5 as their maximum size and entry 3 as their constraints. The
		// starting text is the current static value, so it must fit that size.
		livesField = new TextField(livesLabel, String.valueOf(initialLives), intTable[5], intTable[3]);
		append(livesField);

		timeField = new TextField(timeLabel, String.valueOf(initialTime), intTable[5], intTable[3]);
		append(timeField);

		scoreField = new TextField(scoreLabel, String.valueOf(initialScore), intTable[5], intTable[3]);
		append(scoreField);

		comboField = new TextField(comboLabel, String.valueOf(maxCombo), intTable[5], intTable[3]);
		append(comboField);

		hitPointsField = new TextField(hitPointsLabel, String.valueOf(hitPoints), intTable[5], intTable[3]);
		append(hitPointsField);

		limitField = new TextField(limitLabel, String.valueOf(timeLimit), intTable[5], intTable[3]);
		append(limitField);

		append(footerText);

		// The save command uses entry 1 as its type and entry 2 as its priority. Cancel uses entry
		// 6 as its type with the same priority.
		saveCommand = new Command(saveLabel, intTable[1], intTable[2]);
		addCommand(saveCommand);

		addCommand(new Command(cancelLabel, intTable[6], intTable[2]));
		setCommandListener(this);

		// Preselects the mode saved last, so reopening the form shows the stored choice.
		modeGroup.setSelectedIndex(selectedMode, intTable[0] != 0);
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum of the result.
	private static String decodeString(byte[] bytes) {
		byte[] decoded = new byte[bytes.length - 2];
		byte[] key = {};

		for (int i = 0; i < decoded.length; i++) {
			int decoded_element = bytes[i] & 0xFF;
			decoded_element ^= i * 13 & 0xFF;
			decoded_element ^= key[i * 7 + 3 & 0xF] & 0xFF;
			decoded_element -= key[i & 0xF] & 0xFF;
			decoded[i] = (byte) decoded_element;
		}

		int checksum = 0;
		for (int i = 0; i < decoded.length; i++) {
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		int packed = ((bytes[decoded.length] & 0xFF) << 8) | (bytes[decoded.length + 1] & 0xFF);
		if (checksum != packed) return "";

		try {
			return new String(decoded, 0, decoded.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Accepts 0 up to intTable[4], both ends included, and maps anything else to the upper bound.
	 * Example with bound 3: 2 stays 2, while 5 and -1 both become 3.
	 */
	private static int clampIndex(int index) {
		if (index >= 0 && index <= intTable[4]) {
			return index;
		}
		return intTable[4];
	}

	// Packs every four chars of the decoded table string into one int.
	private static void initIntTable() {
		String tableString = intTableData;
		int intCount = tableString.length() / 4;
		intTable = new int[intCount];

		for (int i = 0; i < intCount; ++i) {
			intTable[i] = (tableString.charAt(i * 4) << 24) |
			(tableString.charAt(i * 4 + 1) << 16) |
			(tableString.charAt(i * 4 + 2) << 8) |
			(tableString.charAt(i * 4 + 3));
		}
	}

	private static void initStrings() {
		title = decodeString(new byte[]{});
		modeLabel = decodeString(new byte[]{});
		option0 = decodeString(new byte[]{});
		option1 = decodeString(new byte[]{});
		option2 = decodeString(new byte[]{});
		option3 = decodeString(new byte[]{});
		livesLabel = decodeString(new byte[]{});
		timeLabel = decodeString(new byte[]{});
		scoreLabel = decodeString(new byte[]{});
		comboLabel = decodeString(new byte[]{});
		hitPointsLabel = decodeString(new byte[]{});
		limitLabel = decodeString(new byte[]{});
		footerText = decodeString(new byte[]{});
		saveLabel = decodeString(new byte[]{});
		cancelLabel = decodeString(new byte[]{});
		settingsKey = decodeString(new byte[]{});
		modeKey = decodeString(new byte[]{});
		modeFlagKey = decodeString(new byte[]{});
		message0 = decodeString(new byte[]{});
		message4 = decodeString(new byte[]{});
		defaultMessage = decodeString(new byte[]{});
		byte[] intTableBytes = new byte[]{66, 120, -4, -96, 7, -121, -75, 60, -108, -45, -73, -73, -48, 0, 34, -23, -110, -88, 12, 114, 55, -41, -27, 71, -60, -29, 103, 108, -27, 17, -47, 118, -91, -97, -101, -114, -25, 39, 21, -116, -12, -77, 23, 12, 112, -32, -62, -21, 50, 8, 108, -46, 15, -89, -68};
		intTableData = decodeString(intTableBytes);
	}

	static void loadSettings() {
		byte[] data = RMS.getBytes(settingsKey);
		// With no saved record, the statics keep their static-init defaults.
		if (data == null) return;
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		// Fields are read in write order: five ints, then one long. If the record is short, the
		// exception is swallowed; values read before the failure are updated and the rest keep
		// their old values.
		try {
			initialLives = dis.readInt();
			initialTime = dis.readInt();
			initialScore = dis.readInt();
			maxCombo = dis.readInt();
			hitPoints = dis.readInt();
			timeLimit = dis.readLong();
			dis.close();
			bais.close();
		} catch (Exception e) {
		}
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		if (command == saveCommand) {
			ByteArrayOutputStream saveBuffer = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(saveBuffer);

			try {
				int selected = modeGroup.getSelectedIndex();
				// The mode is stored before any field is parsed, so a later parse failure still
				// leaves the new mode saved.
				selectedMode = clampIndex(selected);
				RMS.putInt(modeKey, selectedMode);

				// Non-numeric text throws and is caught below. Fields parsed before it keep their
				// new values, nothing is written under settingsKey, and Navigator2 is not called.
				initialLives = Integer.parseInt(livesField.getString());
				initialTime = Integer.parseInt(timeField.getString());
				initialScore = Integer.parseInt(scoreField.getString());
				maxCombo = Integer.parseInt(comboField.getString());
				hitPoints = Integer.parseInt(hitPointsField.getString());
				timeLimit = Long.parseLong(limitField.getString());

				// Must match the read order in loadSettings: 5 * 4 + 8 = 28 bytes.
				dos.writeInt(initialLives);
				dos.writeInt(initialTime);
				dos.writeInt(initialScore);
				dos.writeInt(maxCombo);
				dos.writeInt(hitPoints);
				dos.writeLong(timeLimit);

				RMS.putBytes(settingsKey, saveBuffer.toByteArray());
				dos.flush();
				saveBuffer.flush();

				// These branches test the raw selection, not the clamped one, against 0 and then
				// entries 4, 0 and 3; the first match wins. Only the first two branches set
				// Navigator2.modeFlag and store a value under modeFlagKey before showing their
				// message.
				if (selected == 0) {
					Navigator2.modeFlag = intTable[0] != 0;
					RMS.putInt(modeFlagKey, intTable[0]);
					Navigator2.names(message0);
				} else if (selected == intTable[4]) {
					Navigator2.modeFlag = intTable[2] != 0;
					RMS.putInt(modeFlagKey, intTable[7]);
					Navigator2.names(message4);
				} else if (selected == intTable[0]) {
					Navigator2.applySecondMode();
				} else if (selected == intTable[3]) {
					Navigator2.applyThirdMode();
				} else {
					Navigator2.names(defaultMessage);
				}
			} catch (Exception e) {
			}
		}

		// Runs for every command, including cancel and failed saves.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}
}
