/*
 * Presents and persists a set of game options. The static initializer fills every label and a
 * shared integer table, which supply list sizes, option positions, choice modes and command types.
 * The constructor builds the widgets and preselects them from the public static fields, so the
 * form shows whatever those fields hold when it is created, including values restored earlier by
 * loadSettings. On save, commandAction copies the widgets back into the statics and writes them as
 * one record in the same order loadSettings reads it; every command then returns the display to
 * the game canvas.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener {
	private ChoiceGroup modeGroup;
	private ChoiceGroup sizeGroup;
	private ChoiceGroup speedGroup;
	private TextField levelField;
	private ChoiceGroup flagGroup;
	private Command saveCommand;

	/**
	 * These statics are the single shared copy of the options: the constructor reads them,
	 * commandAction overwrites them, and loadSettings replaces them from storage.
	 */
	public static int modeIndex;
	public static int sizeIndex;
	public static int speedIndex;
	public static int levelValue;
	public static boolean flagA;
	private static boolean flagB;
	private ChoiceGroup kindGroup;
	public static int kindIndex;
	private static int opaqueZero;
	/**
	 * Filled by initNumbers from numericSource; entries serve as array sizes, indices, widget
	 * modes and command types throughout the class.
	 */
	private static int[] numericTable;

	private static String formTitle;
	private static String kindTitle;
	private static String kindOptionOne;
	private static String kindOptionZero;
	private static String modeTitle;
	private static String modeOptionZero;
	private static String modeOptionOne;
	private static String modeOptionTwo;
	private static String modeOptionThree;
	private static String sizeTitle;
	private static String sizeOptionZero;
	private static String sizeOptionOne;
	private static String speedTitle;
	private static String speedOptionZero;
	private static String speedOptionOne;
	private static String flagTitle;
	private static String flagOptionZero;
	private static String flagOptionOne;
	private static String levelLabel;
	private static String saveCommandLabel;
	private static String backCommandLabel;
	private static String recordKey;
	private static String savedNotice;
	private static String numericSource;

	static {
		// initStrings must run first because initNumbers reads numericSource, and the defaults
		// below read numericTable, so this order cannot change; loadSettings can later replace
		// these defaults.
		initStrings();
		initNumbers();
		levelValue = numericTable[7];
		flagA = numericTable[2] != 0;
		flagB = numericTable[2] != 0;
	}

	public SettingsForm6() {
		super(formTitle);
		String kindGroupTitle = kindTitle;
		// The option array's length and each option's slot come from table entries, so the labels
		// are placed by table values rather than fixed positions.
		int kindGroupChoiceMode = numericTable[0];
		String[] kindGroupOpts = new String[numericTable[1]];
		kindGroupOpts[numericTable[2]] = kindOptionOne;
		kindGroupOpts[numericTable[0]] = kindOptionZero;
		this.kindGroup = new ChoiceGroup(kindGroupTitle, kindGroupChoiceMode, kindGroupOpts, null);
		append(this.kindGroup);
		String modeGroupTitle = modeTitle;
		int modeGroupChoiceMode = numericTable[0];
		String[] modeGroupOpts = new String[numericTable[3]];
		modeGroupOpts[numericTable[2]] = modeOptionZero;
		modeGroupOpts[numericTable[0]] = modeOptionOne;
		modeGroupOpts[numericTable[1]] = modeOptionTwo;
		modeGroupOpts[numericTable[4]] = modeOptionThree;
		this.modeGroup = new ChoiceGroup(modeGroupTitle, modeGroupChoiceMode, modeGroupOpts, null);
		append(this.modeGroup);
		String sizeGroupTitle = sizeTitle;
		int sizeGroupChoiceMode = numericTable[0];
		String[] sizeGroupOpts = new String[numericTable[1]];
		sizeGroupOpts[numericTable[2]] = sizeOptionZero;
		sizeGroupOpts[numericTable[0]] = sizeOptionOne;
		this.sizeGroup = new ChoiceGroup(sizeGroupTitle, sizeGroupChoiceMode, sizeGroupOpts, null);
		append(this.sizeGroup);
		String speedGroupTitle = speedTitle;
		int speedGroupChoiceMode = numericTable[0];
		String[] speedGroupOpts = new String[numericTable[1]];
		speedGroupOpts[numericTable[2]] = speedOptionZero;
		speedGroupOpts[numericTable[0]] = speedOptionOne;
		this.speedGroup = new ChoiceGroup(speedGroupTitle, speedGroupChoiceMode, speedGroupOpts, null);
		append(this.speedGroup);
		String flagGroupTitle = flagTitle;
		// Unlike the other groups, this one takes its mode from numericTable[1], and it is later
		// read per element with isSelected instead of getSelectedIndex.
		int flagGroupChoiceMode = numericTable[1];
		String[] flagGroupOpts = new String[numericTable[1]];
		flagGroupOpts[numericTable[2]] = flagOptionZero;
		flagGroupOpts[numericTable[0]] = flagOptionOne;
		this.flagGroup = new ChoiceGroup(flagGroupTitle, flagGroupChoiceMode, flagGroupOpts, null);
		append(this.flagGroup);
		String levelFieldLabel = levelLabel;
		String levelFieldText = String.valueOf(levelValue);
		int levelFieldMaxSize = numericTable[5];
		int levelFieldConstraints = numericTable[1];
		this.levelField = new TextField(levelFieldLabel, levelFieldText, levelFieldMaxSize, levelFieldConstraints);
		append(this.levelField);
		String saveCommandLabelStr = saveCommandLabel;
		int saveCommandType = numericTable[3];
		int saveCommandPriority = numericTable[2];
		this.saveCommand = new Command(saveCommandLabelStr, saveCommandType, saveCommandPriority);
		addCommand(this.saveCommand);
		String backCommandLabelStr = backCommandLabel;
		int backCommandType = numericTable[6];
		int backCommandPriority = numericTable[2];
		Command backCommand = new Command(backCommandLabelStr, backCommandType, backCommandPriority);
		addCommand(backCommand);
		setCommandListener(this);
		// Single-selection groups are preselected from the stored indices; the boolean comes from
		// the table like every other constant here.
		boolean modeGroupScroll = numericTable[0] != 0;
		this.modeGroup.setSelectedIndex(modeIndex, modeGroupScroll);
		boolean sizeGroupScroll = numericTable[0] != 0;
		this.sizeGroup.setSelectedIndex(sizeIndex, sizeGroupScroll);
		boolean speedGroupScroll = numericTable[0] != 0;
		this.speedGroup.setSelectedIndex(speedIndex, speedGroupScroll);
		// Element numericTable[2] carries flagB and element numericTable[0] carries flagA;
		// commandAction reads the same two indices back, so the mapping must stay in step.
		this.flagGroup.setSelectedIndex(numericTable[2], flagB);
		this.flagGroup.setSelectedIndex(numericTable[0], flagA);
		boolean kindGroupScroll = numericTable[0] != 0;
		this.kindGroup.setSelectedIndex(kindIndex, kindGroupScroll);
	}

	@Override
	public void commandAction(Command command, Displayable displayable) {
		boolean saveCommandMatch = command == this.saveCommand;
		// Any command other than save skips straight to the display switch at the end.
		if (saveCommandMatch) {
			OutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				int modeSelectedIndex = this.modeGroup.getSelectedIndex();
				modeIndex = modeSelectedIndex;

				int sizeSelectedIndex = this.sizeGroup.getSelectedIndex();
				sizeIndex = sizeSelectedIndex;

				int speedSelectedIndex = this.speedGroup.getSelectedIndex();
				speedIndex = speedSelectedIndex;

				// If the text is empty or not a number, parseInt throws and the empty catch ends
				// the save: mode, size and speed are already updated in memory, but the level and
				// later values are not, nothing is stored, and no notice is posted.
				String typedLevel = this.levelField.getString();
				int promptLevelInt = Integer.parseInt(typedLevel);
				levelValue = promptLevelInt;

				flagB = this.flagGroup.isSelected(numericTable[2]);
				flagA = this.flagGroup.isSelected(numericTable[0]);

				int kindSelectedIndex = this.kindGroup.getSelectedIndex();
				kindIndex = kindSelectedIndex;

				// Record layout: five ints and two booleans, 22 bytes, in exactly the order
				// loadSettings reads them; reordering either side shifts every later value.
				dos.writeInt(modeIndex);
				dos.writeInt(sizeIndex);
				dos.writeInt(speedIndex);
				dos.writeInt(levelValue);
				dos.writeBoolean(flagB);
				dos.writeBoolean(flagA);
				dos.writeInt(kindIndex);

				RMS.save(recordKey, ((ByteArrayOutputStream) baos).toByteArray());
				dos.flush();
				baos.flush();
				// Reached only when every read and the store call complete without an exception.
				Settings2.post(savedNotice);
			} catch (Exception e) {
			}
		}

		Display disp;
		// Runs after both save and non-save commands, so leaving the form always returns to the
		// current game canvas.
		disp = Display.getDisplay(GameMidlet.instance);
		disp.setCurrent(GameCanvas.current);
	}

	// Decodes an obfuscated string; yields "" when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		// The last two bytes hold the checksum and are left out of the decoded text.
		int l = data.length - 2;
		byte[] u = new byte[l];
		byte[] key = new byte[]{};
		int i = 0;
		while (i < l) {
			// Each output byte depends only on its own input byte and its position i, masked back
			// to 8 bits.
			u[i] = (byte) (((int) ((data[i] & 255) ^ (i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
			i++;
		}
		// Rolling hash over the decoded bytes, kept to 16 bits; for bytes 65 and 66 it is 65, then
		// 65*31+66 = 2081.
		int h = 0;
		i = 0;
		while (i < l) {
			h = (h * 31 + (u[i] & 255)) & 65535;
			i++;
		}
		// The trailing two bytes form a big-endian 16-bit value, so a hash of 2081 needs them to
		// be 0x08 and 0x21.
		int expected = ((data[l] & 255) << 8) | (data[l + 1] & 255);
		if (h != expected) {
			return "";
		}
		try {
			return new String(u, 0, l, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Restores the statics from the stored record; call it before building the form so the widgets
	 * show the stored choices.
	 */
	static void loadSettings() {
		byte[] data = RMS.load(recordKey);
		// With no stored record, the statics keep their current values.
		boolean rec = data != null;
		if (rec) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			// A short record raises an exception caught below, leaving the fields read so far
			// updated and the rest unchanged.
			try {
				int modeReadInt = dis.readInt();
				modeIndex = modeReadInt;

				int sizeReadInt = dis.readInt();
				sizeIndex = sizeReadInt;

				int speedReadInt = dis.readInt();
				speedIndex = speedReadInt;

				int levelReadInt = dis.readInt();
				levelValue = levelReadInt;

				boolean flagBReadBool = dis.readBoolean();
				flagB = flagBReadBool;

				boolean flagAReadBool = dis.readBoolean();
				flagA = flagAReadBool;

				int kindReadInt = dis.readInt();
				kindIndex = kindReadInt;

				dis.close();
				bais.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each label comes from its own byte array; a checksum mismatch leaves that label as an empty
	 * string rather than failing.
	 */
	private static void initStrings() {
		byte[] u = new byte[]{};
		formTitle = SettingsForm6.decodeString(u);
		u = new byte[]{};
		kindTitle = SettingsForm6.decodeString(u);
		u = new byte[]{};
		kindOptionOne = SettingsForm6.decodeString(u);
		u = new byte[]{};
		kindOptionZero = SettingsForm6.decodeString(u);
		u = new byte[]{};
		modeTitle = SettingsForm6.decodeString(u);
		u = new byte[]{};
		modeOptionZero = SettingsForm6.decodeString(u);
		u = new byte[]{};
		modeOptionOne = SettingsForm6.decodeString(u);
		u = new byte[]{24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4,
				23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0,
				-36, -74};
		modeOptionTwo = SettingsForm6.decodeString(u);
		u = new byte[]{};
		modeOptionThree = SettingsForm6.decodeString(u);
		u = new byte[]{};
		sizeTitle = SettingsForm6.decodeString(u);
		u = new byte[]{};
		sizeOptionZero = SettingsForm6.decodeString(u);
		u = new byte[]{};
		sizeOptionOne = SettingsForm6.decodeString(u);
		u = new byte[]{};
		speedTitle = SettingsForm6.decodeString(u);
		u = new byte[]{};
		speedOptionZero = SettingsForm6.decodeString(u);
		u = new byte[]{};
		speedOptionOne = SettingsForm6.decodeString(u);
		u = new byte[]{};
		flagTitle = SettingsForm6.decodeString(u);
		u = new byte[]{};
		flagOptionZero = SettingsForm6.decodeString(u);
		u = new byte[]{};
		flagOptionOne = SettingsForm6.decodeString(u);
		u = new byte[]{16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42,
				-40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26,
				-21, -107, 58, 50, 23, 28, -60, 94, -121, -65};
		levelLabel = SettingsForm6.decodeString(u);
		u = new byte[]{};
		saveCommandLabel = SettingsForm6.decodeString(u);
		u = new byte[]{};
		backCommandLabel = SettingsForm6.decodeString(u);
		u = new byte[]{};
		recordKey = SettingsForm6.decodeString(u);
		u = new byte[]{};
		savedNotice = SettingsForm6.decodeString(u);
		u = new byte[]{};
		numericSource = SettingsForm6.decodeString(u);
	}

	// Packs every four characters of the decoded source into one int of the table.
	private static void initNumbers() {
		String s = numericSource;
		// Integer division drops any trailing characters beyond a multiple of four, and an empty
		// source gives an empty table.
		int n = s.length() / 4;
		numericTable = new int[n];
		int i = 0;
		while (i < n) {
			// The four characters fill the int from its high byte down, so the characters 0, 0, 1,
			// 2 give 258; each character is assumed to fit in one byte, since a larger char would
			// overlap its neighbours' bits.
			numericTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
			i++;
		}
	}
}
