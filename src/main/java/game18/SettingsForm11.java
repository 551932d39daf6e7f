/*
 * Holds the game's numeric settings and a mode selection in static fields, and shows them on a
 * form so they can be edited and saved. A static initializer decodes every label and an integer
 * table, sets default values, then loads and range-checks the saved mode. loadSettings and the
 * save command share one record layout of five ints followed by a long, so both must list the
 * fields in the same order. Saving stores the mode in its own record, writes the settings record,
 * runs an action picked by the mode, and always returns the display to GameCanvas.instance.
 */
package game18;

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

public class SettingsForm11 extends Form implements CommandListener {
	/**
	 * gridWidth through timeLimit are shared static settings. They pre-fill the text fields when a
	 * form is built, are overwritten by loadSettings and by a save, and can be read without
	 * creating a form.
	 */
	public static int gridWidth;
	public static int gridHeight;
	public static int cellSize;
	public static int maxLevel;
	public static int hintCount;
	public static long timeLimit;
	/**
	 * Stored in its own record under modeRecordName rather than in the settings record, and kept
	 * within 0..table[4] by clampMode.
	 */
	private static int modeIndex;
	private ChoiceGroup modeGroup;
	private TextField gridWidthField;
	private TextField gridHeightField;
	private TextField cellSizeField;
	private TextField maxLevelField;
	private TextField hintCountField;
	private TextField timeLimitField;
	private Command saveCommand;
	private static String title;
	private static String modeGroupLabel;
	private static String modeOption2;
	private static String modeOption0;
	private static String modeOption3;
	private static String modeOption4;
	private static String gridWidthLabel;
	private static String gridHeightLabel;
	private static String cellSizeLabel;
	private static String maxLevelLabel;
	private static String hintCountLabel;
	private static String timeLimitLabel;
	private static String hintText;
	private static String saveLabel;
	private static String cancelLabel;
	private static String settingsRecordName;
	private static String modeRecordName;
	private static String modeKeyRecord;
	private static String applyMessage0;
	private static String message4;
	private static String otherActionMessage;
	private static int opaque = 0;
	/**
	 * Integers unpacked from decodedTableSource by initTable and used throughout as array sizes,
	 * indices, field limits and flag values.
	 */
	private static int[] table;
	private static String decodedTableSource;

	/**
	 * Any value outside 0..table[4] becomes table[4]; if table[4] held 3, then -1 and 5 would both
	 * give 3, while 2 would stay 2.
	 */
	private static int clampMode(int i) {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		return i >= 0 && i <= table[4] ? i : table[4];
	}

	// The last two bytes hold a checksum of the decoded text.
	private static String decodeString(byte[] encoded) {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		// Everything before the last two bytes is payload, so the input needs at least two bytes.
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};

		for (int i = 0; i < length; ++i) {
			// Each payload byte is XORed with (i * 13) mod 256 and one key byte, then a second key
			// byte is subtracted modulo 256; both key positions repeat every 16 bytes.
			decoded[i] = (byte) (((encoded[i] & 255 ^ (i * 13 & 255) ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
		}

		int checksum = 0;
		for (int i = 0; i < length; ++i) {
			// Rolling hash kept modulo 65536: for decoded bytes {1, 2} it goes 1, then 1*31+2 =
			// 33, which must match the stored bytes 0x00, 0x21.
			checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
		}

		// A mismatch returns the empty string instead of throwing, so callers receive "" for
		// corrupt input.
		if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public SettingsForm11() {
		super(title);
		// The four option labels go into slots whose positions come from the table. Each setting
		// then gets a text field pre-filled with its current static value, and all fields share
		// size limit table[5] and constraint table[3].
		String[] options = new String[table[1]];
		options[table[2]] = modeOption2;
		options[table[0]] = modeOption0;
		options[table[3]] = modeOption3;
		options[table[4]] = modeOption4;
		this.append(this.modeGroup = new ChoiceGroup(modeGroupLabel, table[0], options, null));
		this.append(this.gridWidthField = new TextField(gridWidthLabel, String.valueOf(gridWidth), table[5], table[3]));
		this.append(this.gridHeightField = new TextField(gridHeightLabel, String.valueOf(gridHeight), table[5], table[3]));
		this.append(this.cellSizeField = new TextField(cellSizeLabel, String.valueOf(cellSize), table[5], table[3]));
		this.append(this.maxLevelField = new TextField(maxLevelLabel, String.valueOf(maxLevel), table[5], table[3]));
		this.append(this.hintCountField = new TextField(hintCountLabel, String.valueOf(hintCount), table[5], table[3]));
		this.append(this.timeLimitField = new TextField(timeLimitLabel, String.valueOf(timeLimit), table[5], table[3]));
		this.append(hintText);
		this.addCommand(this.saveCommand = new Command(saveLabel, table[1], table[2]));
		this.addCommand(new Command(cancelLabel, table[6], table[2]));
		this.setCommandListener(this);
		// Selects the saved mode, so the choice shows the last stored selection.
		this.modeGroup.setSelectedIndex(modeIndex, table[0] != 0);
	}

	private static void initStrings() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		// These labels must be decoded before any form is built, because the constructor passes
		// them straight to the widgets.
		title = decodeString(new byte[]{});
		modeGroupLabel = decodeString(new byte[]{});
		modeOption2 = decodeString(new byte[]{});
		modeOption0 = decodeString(new byte[]{});
		modeOption3 = decodeString(new byte[]{});
		modeOption4 = decodeString(new byte[]{});
		gridWidthLabel = decodeString(new byte[]{});
		gridHeightLabel = decodeString(new byte[]{});
		cellSizeLabel = decodeString(new byte[]{});
		maxLevelLabel = decodeString(new byte[]{});
		hintCountLabel = decodeString(new byte[]{});
		timeLimitLabel = decodeString(new byte[]{});
		hintText = decodeString(new byte[]{});
		saveLabel = decodeString(new byte[]{});
		cancelLabel = decodeString(new byte[]{});
		settingsRecordName = decodeString(new byte[]{});
		modeRecordName = decodeString(new byte[]{});
		modeKeyRecord = decodeString(new byte[]{});
		applyMessage0 = decodeString(new byte[]{});
		message4 = decodeString(new byte[]{});
		otherActionMessage = decodeString(new byte[]{});
		// This decoded text is the only input to initTable, so it must be set before initTable
		// runs.
		decodedTableSource = decodeString(new byte[]{66, 120, -4, -96, 7, -121, -75, 60, -108, -45, -73, -73, -48, 0, 34, -23, -110, -88, 12, 114, 55, -41, -27, 71, -60, -29, 103, 108, -27, 17, -47, 118, -91, -97, -101, -114, -25, 39, 21, -116, -12, -77, 23, 12, 112, -32, -62, -21, 50, 8, 108, -46, 15, -89, -68});
	}

	// Packs each four characters of the decoded source into one int.
	private static void initTable() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		String s = decodedTableSource;
		// Integer division drops any trailing characters that don't make a full group. Each
		// character fills one byte lane, so the characters 0, 0, 1, 2 give 258.
		int length = s.length() / 4;
		table = new int[length];

		for (int i = 0; i < length; ++i) {
			table[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
		}

	}

	static {
		// The order matters: labels and table source first, then the table, because the defaults
		// and clampMode below index into the table.
		initStrings();
		initTable();
		gridWidth = table[8];
		gridHeight = table[9];
		cellSize = table[3];
		maxLevel = table[10];
		hintCount = table[11];
		// Unlike the other defaults, the time limit is a fixed constant and not read from the
		// table.
		timeLimit = 80L;
		int i = RMS.loadInt(modeRecordName);
		// The stored mode is clamped, so an out-of-range saved value falls back to table[4].
		modeIndex = clampMode(i);
	}

	static void loadSettings() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		// A null result, meaning no stored record, keeps the current values.
		byte[] data = RMS.loadRecord(settingsRecordName);
		if (data != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream dataStream = new DataInputStream(byteStream);

			try {
				// Read in the same order commandAction writes. A failure partway is swallowed, so
				// fields read before it keep their new values and the rest stay unchanged.
				gridWidth = dataStream.readInt();
				gridHeight = dataStream.readInt();
				cellSize = dataStream.readInt();
				maxLevel = dataStream.readInt();
				hintCount = dataStream.readInt();
				timeLimit = dataStream.readLong();
				dataStream.close();
				byteStream.close();
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void commandAction(Command cmd, Displayable disp) {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		int selectedMode;
		// Only the save command stores anything. Any other command goes straight to switching back
		// to the canvas.
		if (cmd == this.saveCommand) {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(byteStream);

			try {
				// The mode is saved before any text is parsed. A bad number in a field still keeps
				// the new mode, but it skips the settings record and the mode action below.
				selectedMode = this.modeGroup.getSelectedIndex();
				modeIndex = clampMode(selectedMode);
				RMS.saveInt(modeRecordName, modeIndex);
				gridWidth = Integer.parseInt(this.gridWidthField.getString());
				gridHeight = Integer.parseInt(this.gridHeightField.getString());
				cellSize = Integer.parseInt(this.cellSizeField.getString());
				maxLevel = Integer.parseInt(this.maxLevelField.getString());
				hintCount = Integer.parseInt(this.hintCountField.getString());
				timeLimit = Long.parseLong(this.timeLimitField.getString());
				// Five ints and then a long, the layout loadSettings expects.
				dataStream.writeInt(gridWidth);
				dataStream.writeInt(gridHeight);
				dataStream.writeInt(cellSize);
				dataStream.writeInt(maxLevel);
				dataStream.writeInt(hintCount);
				dataStream.writeLong(timeLimit);
				byte[] data = byteStream.toByteArray();
				RMS.saveRecord(settingsRecordName, data);
				dataStream.flush();
				byteStream.flush();
				// The action uses the raw selection, not the clamped modeIndex. Tests run in the
				// order 0, table[4], table[0], table[3]; the first match wins, and anything else
				// queues otherActionMessage.
				if (selectedMode == 0) {
					Network.showMarkers = table[0] != 0;
					RMS.saveInt(modeKeyRecord, table[0]);
					Settings2.queueMessage(applyMessage0);
				} else if (selectedMode == table[4]) {
					Network.showMarkers = table[2] != 0;
					RMS.saveInt(modeKeyRecord, table[7]);
					Settings2.queueMessage(message4);
				} else if (selectedMode == table[0]) {
					Settings2.openGrid();
				} else if (selectedMode == table[3]) {
					Settings2.openLevels();
				} else {
					Settings2.queueMessage(otherActionMessage);
				}
			} catch (Exception e) {
			}
		}

		// Runs after a save, after any other command, and after a swallowed exception, so the form
		// is left in every case.
		Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
	}
}
