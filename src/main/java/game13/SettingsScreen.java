/*
 * Shows a form for editing game settings and keeps those settings in public static fields that
 * other classes read. On class load, the static block builds the label, key and number tables and
 * then restores several flags from RMS. The constructor fills a choice group and six text fields
 * from the current statics. On save, commandAction parses the fields back into the statics,
 * persists them through saveSettings, and may also send them through PacketSender. Any command
 * then returns the display to the game canvas.
 */
package game13;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsScreen extends Form implements CommandListener {
	/**
	 * Integer table built by initNumbers from numberText; entries in it are used as defaults,
	 * choice positions, field sizes and stored flag values.
	 */
	private static int[] numbers;
	private static String numberText;
	private static String storagePrefix, displayPrefix;
	private static String fullScreenKey, hintsKey, tutorialKey, autoSaveKey, invertKey, storageKey, compactKey, namesKey;
	private static String title, groupLabel;
	private static String choiceLabel4, choiceLabel2, choiceLabel5, choiceLabel7, choiceLabel8;
	private static String heightLabel, widthLabel, depthLabel, speedLabel, livesLabel, refreshLabel;
	private static String saveLabel, cancelLabel;

	/**
	 * Shared settings; commandAction and applySettings overwrite them, and the constructor reads
	 * them when a new form is built.
	 */
	public static int heightValue, widthValue, depthValue;
	public static int speedValue;
	public static int livesValue;
	public static int refreshRate;
	public static boolean hintsOn;
	public static boolean tutorialOn;
	public static boolean autoSave;
	public static boolean invertControls;

	static {
		// initTexts must run first because initNumbers reads the numberText it assigns, and every
		// later line indexes numbers.
		initTexts();
		initNumbers();
		speedValue = numbers[11];
		depthValue = numbers[5];
		// If the stored value equals numbers[3], the result is the low bit of numbers[4]; if it
		// equals numbers[2], the low bit of numbers[2]; any other value also gives the low bit of
		// numbers[4].
		hintsOn = RMS.loadInt(hintsKey) == numbers[3] ? ((numbers[4] & 1) != 0) : (RMS.loadInt(hintsKey) == numbers[2] ? ((numbers[2] & 1) != 0) : ((numbers[4] & 1) != 0));
		// Only a stored value equal to numbers[2] takes the low bit of numbers[2]; every other
		// value takes the low bit of numbers[4].
		tutorialOn = RMS.loadInt(tutorialKey) == numbers[2] ? ((numbers[2] & 1) != 0) : ((numbers[4] & 1) != 0);
		autoSave = RMS.loadInt(autoSaveKey) == numbers[3] ? ((numbers[2] & 1) != 0) : (RMS.loadInt(autoSaveKey) == numbers[2] ? ((numbers[2] & 1) != 0) : ((numbers[4] & 1) != 0));
		invertControls = RMS.loadInt(invertKey) == numbers[2] ? ((numbers[2] & 1) != 0) : ((numbers[4] & 1) != 0);
		// These are the same entries that saveSettings and applySettings fall back to when lives
		// or refresh are not positive.
		livesValue = numbers[0];
		refreshRate = numbers[1];
	}

	private TextField heightField;
	private TextField widthField;
	private TextField depthField;
	private TextField speedField;
	private TextField livesField;
	private TextField refreshField;
	private ChoiceGroup optionGroup;
	private Command saveCommand;

	public SettingsScreen() {
		super(title);
		// Labels are placed by the positions held in the table, and the same positions are later
		// used for setSelectedIndex and isSelected. Any slot not assigned here stays null.
		String[] choices = new String[numbers[6]];
		choices[numbers[4]] = choiceLabel4;
		choices[numbers[2]] = choiceLabel2;
		choices[numbers[5]] = choiceLabel5;
		choices[numbers[7]] = choiceLabel7;
		choices[numbers[8]] = choiceLabel8;
		optionGroup = new ChoiceGroup(groupLabel, numbers[5], choices, null);
		append(optionGroup);
		// Each field starts from the current static value, with size limit numbers[9] and
		// constraints numbers[5].
		heightField = new TextField(heightLabel, String.valueOf(heightValue), numbers[9], numbers[5]);
		append(heightField);
		widthField = new TextField(widthLabel, String.valueOf(widthValue), numbers[9], numbers[5]);
		append(widthField);
		depthField = new TextField(depthLabel, String.valueOf(depthValue), numbers[9], numbers[5]);
		append(depthField);
		speedField = new TextField(speedLabel, String.valueOf(speedValue), numbers[9], numbers[5]);
		append(speedField);
		livesField = new TextField(livesLabel, String.valueOf(livesValue), numbers[9], numbers[5]);
		append(livesField);
		refreshField = new TextField(refreshLabel, String.valueOf(refreshRate), numbers[9], numbers[5]);
		append(refreshField);
		// The save command is kept in a field so commandAction can match it by reference. The
		// cancel command is not kept, so it reaches only the shared return-to-canvas step.
		saveCommand = new Command(saveLabel, numbers[8], numbers[4]);
		addCommand(saveCommand);
		addCommand(new Command(cancelLabel, numbers[10], numbers[4]));
		setCommandListener(this);
		// Checked states are set only after the group is built and appended, so the form shows the
		// flags as they are right now.
		optionGroup.setSelectedIndex(numbers[4], Settings2.fullScreen);
		optionGroup.setSelectedIndex(numbers[2], hintsOn);
		optionGroup.setSelectedIndex(numbers[5], tutorialOn);
		optionGroup.setSelectedIndex(numbers[7], autoSave);
		optionGroup.setSelectedIndex(numbers[8], invertControls);
	}

	// Unpacks the number table, four characters per int.
	private static void initNumbers() {
		// Characters past the last full group of four are ignored. For example, the characters 0,
		// 0, 1, 2 give (1 << 8) | 2 = 258. A character above 255 would OR into the byte above it.
		String t = numberText; int n = t.length() / 4;
		numbers = new int[n]; for (int i = 0; i < n; i++) numbers[i] = (t.charAt(i*4) << 24) | (t.charAt(i*4+1) << 16) | (t.charAt(i*4+2) << 8) | t.charAt(i*4+3);
	}

	@Override
	public void commandAction(Command cmd, Displayable disp) {
		if (cmd == saveCommand) {
			try {
				// Parsing runs in field order. If one field fails, the values parsed before it are
				// already assigned, while the flags and all RMS writes are skipped.
				heightValue = Integer.parseInt(heightField.getString());
				widthValue = Integer.parseInt(widthField.getString());
				depthValue = Integer.parseInt(depthField.getString());
				speedValue = Integer.parseInt(speedField.getString());
				livesValue = Integer.parseInt(livesField.getString());
				refreshRate = Integer.parseInt(refreshField.getString());
				Settings2.fullScreen = optionGroup.isSelected(numbers[4]);
				hintsOn = optionGroup.isSelected(numbers[2]);
				tutorialOn = optionGroup.isSelected(numbers[5]);
				autoSave = optionGroup.isSelected(numbers[7]);
				invertControls = optionGroup.isSelected(numbers[8]);
				// The full-screen flag is written here and then written again inside saveSettings.
				RMS.saveInt(fullScreenKey, Settings2.fullScreen ? numbers[2] : numbers[3]);
				saveSettings();
				// The space-separated form is sent only while Selection reports it is active.
				if (Selection.isActive()) PacketSender.getInstance().sendStringC(toDisplayString());
				Settings2.names(namesKey);
			} catch (NumberFormatException e) {}
		}
		// This runs for every command, including a save whose parse failed.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}

	public static String toStorageString() {
		// Eleven values are joined by semicolons after storagePrefix, with booleans written as
		// true or false. Anything that parses this string depends on this order.
		return new StringBuilder(storagePrefix).append(heightValue).append(";").append(widthValue).append(";").append(depthValue).append(";").append(speedValue).append(";").append(livesValue).append(";").append(refreshRate).append(";").append(hintsOn).append(";").append(tutorialOn).append(";").append(Settings2.fullScreen).append(";").append(autoSave).append(";").append(invertControls).toString();
	}

	public void show() {
		Display.getDisplay(GameMidlet.instance).setCurrent(this);
	}

	public static void saveSettings() {
		// Non-positive lives or refresh values are reset to the table defaults before anything is
		// stored.
		if (livesValue <= 0) livesValue = numbers[0];
		if (refreshRate <= 0) refreshRate = numbers[1];
		RMS.saveInt(fullScreenKey, Settings2.fullScreen ? numbers[2] : numbers[3]);
		RMS.saveInt(hintsKey, hintsOn ? numbers[2] : numbers[3]);
		RMS.saveInt(tutorialKey, tutorialOn ? numbers[2] : numbers[3]);
		// Unlike the other flags, a false autoSave is stored as numbers[4] rather than numbers[3].
		// The static block tests this key against both numbers[3] and numbers[2].
		RMS.saveInt(autoSaveKey, autoSave ? numbers[2] : numbers[4]);
		RMS.saveInt(invertKey, invertControls ? numbers[2] : numbers[3]);
		RMS.saveString(storageKey, toStorageString());
		RMS.saveString(compactKey, toCompactString());
	}

	public static String toDisplayString() {
		// Holds the same eleven values in the same order as toStorageString, but separated by
		// spaces and led by displayPrefix.
		return new StringBuilder(displayPrefix).append(heightValue).append(" ").append(widthValue).append(" ").append(depthValue).append(" ").append(speedValue).append(" ").append(livesValue).append(" ").append(refreshRate).append(" ").append(hintsOn).append(" ").append(tutorialOn).append(" ").append(Settings2.fullScreen).append(" ").append(autoSave).append(" ").append(invertControls).toString();
	}

	public static String toCompactString() {
		// Holds the same order as toStorageString, with no prefix.
		return heightValue + ";" + widthValue + ";" + depthValue + ";" + speedValue + ";" + livesValue + ";" + refreshRate + ";" + hintsOn + ";" + tutorialOn + ";" + Settings2.fullScreen + ";" + autoSave + ";" + invertControls;
	}

	private static void initTexts() {
		// Each text comes from decodeText, so a record whose checksum does not match leaves that
		// text empty.
		storagePrefix = decodeText(new byte[]{});
		displayPrefix = decodeText(new byte[]{});
		fullScreenKey = decodeText(new byte[]{});
		hintsKey = decodeText(new byte[]{});
		tutorialKey = decodeText(new byte[]{(byte)0x90, (byte)0xaf, (byte)0xd4, (byte)0x19, (byte)0xc2, (byte)0xb5, (byte)0x66, (byte)0xf1, (byte)0xbe, (byte)0xd4, (byte)0x0, (byte)0x2d, (byte)0xc6});
		autoSaveKey = decodeText(new byte[]{(byte)0xa3, (byte)0xd8, (byte)0x23, (byte)0x19, (byte)0xb8, (byte)0xb1, (byte)0x56, (byte)0xf0, (byte)0xbd, (byte)0xd4, (byte)0x0, (byte)0x71, (byte)0x85});
		invertKey = decodeText(new byte[]{(byte)0xab, (byte)0xc3, (byte)0xdf, (byte)0x3c, (byte)0xd7, (byte)0xae, (byte)0x57, (byte)0xfa, (byte)0xbd, (byte)0xd4, (byte)0x0, (byte)0x7b, (byte)0xfa});
		storageKey = decodeText(new byte[]{});
		compactKey = decodeText(new byte[]{});
		title = decodeText(new byte[]{});
		groupLabel = decodeText(new byte[]{});
		choiceLabel4 = decodeText(new byte[]{});
		choiceLabel2 = decodeText(new byte[]{});
		choiceLabel5 = decodeText(new byte[]{});
		choiceLabel7 = decodeText(new byte[]{});
		choiceLabel8 = decodeText(new byte[]{});
		heightLabel = decodeText(new byte[]{});
		widthLabel = decodeText(new byte[]{});
		depthLabel = decodeText(new byte[]{});
		speedLabel = decodeText(new byte[]{});
		livesLabel = decodeText(new byte[]{});
		refreshLabel = decodeText(new byte[]{});
		saveLabel = decodeText(new byte[]{});
		cancelLabel = decodeText(new byte[]{});
		namesKey = decodeText(new byte[]{(byte)0x8b, (byte)0x7e, (byte)0xe8, (byte)0xe3, (byte)0x8a, (byte)0xba, (byte)0x82, (byte)0x3d, (byte)0xb7, (byte)0x1c, (byte)0xe0, (byte)0xb6, (byte)0xee, (byte)0xed, (byte)0x32, (byte)0x5e, (byte)0x87, (byte)0x7c, (byte)0xd0, (byte)0x7d, (byte)0x3a, (byte)0xff, (byte)0x9, (byte)0xcd, (byte)0xe1, (byte)0x43, (byte)0x0, (byte)0xbb, (byte)0x94, (byte)0x1b, (byte)0xff});
		numberText = decodeText(new byte[]{});
	}

	/**
	 * Sets every setting in one call, applies the same non-positive fallbacks as saveSettings, and
	 * then persists the result.
	 */
	public static void applySettings(int h, int w, int d, int s, int l, int r, boolean hints, boolean tutorial, boolean full, boolean auto, boolean invert) {
		heightValue = h; widthValue = w; depthValue = d; speedValue = s;
		livesValue = l > 0 ? l : numbers[0];
		refreshRate = r > 0 ? r : numbers[1];
		hintsOn = hints; tutorialOn = tutorial; Settings2.fullScreen = full; autoSave = auto; invertControls = invert;
		saveSettings();
	}

	// Decodes an encoded text; the last two bytes hold a checksum, and a mismatch yields "".
	private static String decodeText(byte[] data) {
		// The final two bytes are the checksum, so only the bytes before them are decoded.
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] k = new byte[]{};
		// Each byte is XORed with (i*13)&255 and with a key byte at (i*7+3)&15, then the key byte
		// at i&15 is subtracted, wrapping modulo 256. The key is indexed modulo 16.
		for (int i = 0; i < len; i++) buf[i] = (byte)((((data[i] & 255) ^ ((i * 13) & 255) ^ (k[(i * 7 + 3) & 15] & 255)) - (k[i & 15] & 255)) & 255);
		// The hash is a 16-bit rolling value: hash*31 plus each byte. For example, the bytes 1 and
		// 2 give 1*31+2 = 33.
		int hash = 0; for (int i = 0; i < len; i++) hash = (hash * 31 + (buf[i] & 255)) & 65535;
		// Reads the stored checksum big-endian: first byte high, second byte low.
		int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
		if (hash != expected) return "";
		// A UTF-8 decoding failure also returns an empty string.
		try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
	}
}
