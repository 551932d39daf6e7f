/*
 * Holds the game's settings in static fields that the rest of the program reads, and offers a form
 * to edit them. The static initializer decodes the labels and keys, then unpacks the constants
 * table, and then reads the toggle flags back from RMS. The constructor copies the current statics
 * into one choice group and six text fields. When the save command fires, commandAction parses
 * those fields back into the statics and stores them through persist; if a chat link is up, it
 * also sends a space-separated summary. setValues is a second way to change the statics, and it
 * also ends in persist.
 */
package game8;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm4 extends Form implements CommandListener {
	/**
	 * Width and height are never set by the static initializer, so they start at 0 until a save or
	 * setValues call.
	 */
	public static int widthValue;
	public static int heightValue;
	public static int depthValue;
	public static int speedValue;
	public static int radiusValue;
	public static int durationValue;
	public static boolean soundOn;
	public static boolean vibrateOn;
	public static boolean debugOn;
	public static boolean hintsOn;

	private ChoiceGroup optionsGroup;
	private TextField widthField;
	private TextField heightField;
	private TextField depthField;
	private TextField speedField;
	private TextField radiusField;
	private TextField durationField;
	private Command saveCommand;

	private static int guardFlag;
	/**
	 * Filled by initConstants; its entries serve as default values, RMS flag codes, choice
	 * indexes, text-field size and constraints, and command type and priority.
	 */
	private static int[] constants = null;
	/**
	 * Passed to Session.names, which is called only after every text field parses.
	 */
	private static String configSaveKey = "";

	private static String detailPrefix = "";
	private static String summaryPrefix = "";
	private static String formTitle = "";
	private static String groupTitle = "";
	private static String option0Label = "";
	private static String option1Label = "";
	private static String option2Label = "";
	private static String option3Label = "";
	private static String option4Label = "";
	private static String widthLabel = "";
	private static String heightLabel = "";
	private static String depthLabel = "";
	private static String speedLabel = "";
	private static String radiusLabel = "";
	private static String durationLabel = "";
	private static String optionsKey = "";
	private static String saveCommandLabel = "";
	private static String secondCommandLabel = "";
	private static String constantsText = "";
	private static String soundKey = "";
	private static String summaryKey = "";
	private static String storageSummaryKey = "";
	private static String vibrateKey = "";
	private static String debugKey = "";
	private static String hintsKey = "";

	static {
		// Order matters: initConstants unpacks constantsText, so initStrings must run first. Both
		// must finish before the RMS reads below, which need the decoded keys.
		initStrings();
		initConstants();
		speedValue = constants[11];
		depthValue = constants[5];
		// A stored constants[3] gives the low bit of constants[4], a stored constants[2] gives the
		// low bit of constants[2], and any other value falls back to the low bit of constants[4].
		soundOn = (RMS.readInt(soundKey) == constants[3])
				? ((constants[4] & 1) != 0)
				: ((RMS.readInt(soundKey) == constants[2])
						? ((constants[2] & 1) != 0)
						: ((constants[4] & 1) != 0));
		// Two-way check: only a stored constants[2] selects the constants[2] bit; anything else
		// gives the constants[4] bit.
		vibrateOn = RMS.readInt(vibrateKey) == constants[2]
				? ((constants[2] & 1) != 0)
				: ((constants[4] & 1) != 0);
		// Same three-way test as soundOn. The first two branches both yield the constants[2] bit,
		// and the fallback covers the constants[4] code that persist writes when debug is off.
		debugOn = (RMS.readInt(debugKey) == constants[3])
				? ((constants[2] & 1) != 0)
				: ((RMS.readInt(debugKey) == constants[2])
						? ((constants[2] & 1) != 0)
						: ((constants[4] & 1) != 0));
		hintsOn = RMS.readInt(hintsKey) == constants[2]
				? ((constants[2] & 1) != 0)
				: ((constants[4] & 1) != 0);
		// These are the same defaults that persist and setValues put back when a stored value is
		// not positive.
		radiusValue = constants[0];
		durationValue = constants[1];
	}

	/**
	 * The label slots and the choice indexes must match the ones commandAction reads with
	 * isSelected, or a checkbox would write to the wrong setting.
	 */
	public SettingsForm4() {
		super(formTitle);
		// The labels array has constants[6] slots, and five of them are filled at the indexes
		// constants[4], [2], [5], [7] and [8].
		String[] labels = new String[constants[6]];
		labels[constants[4]] = option0Label;
		labels[constants[2]] = option1Label;
		labels[constants[5]] = option2Label;
		labels[constants[7]] = option3Label;
		labels[constants[8]] = option4Label;
		// The choice type comes from constants[5], the same entry used as a label index and as the
		// text-field constraint.
		ChoiceGroup choiceGroupVal = new ChoiceGroup(
				groupTitle,
				constants[5],
				labels,
				null);
		optionsGroup = choiceGroupVal;
		append(optionsGroup);
		// Each field is pre-filled from the static current when the form is built. Later changes
		// made through setValues do not reach an existing form.
		widthField = new TextField(widthLabel, String.valueOf(widthValue), constants[9], constants[5]);
		append(widthField);
		heightField = new TextField(heightLabel, String.valueOf(heightValue), constants[9], constants[5]);
		append(heightField);
		depthField = new TextField(depthLabel, String.valueOf(depthValue), constants[9], constants[5]);
		append(depthField);
		speedField = new TextField(speedLabel, String.valueOf(speedValue), constants[9], constants[5]);
		append(speedField);
		radiusField = new TextField(radiusLabel, String.valueOf(radiusValue), constants[9], constants[5]);
		append(radiusField);
		durationField = new TextField(durationLabel, String.valueOf(durationValue), constants[9], constants[5]);
		append(durationField);
		// Only this command triggers the save path; the second command just falls through to the
		// screen switch in commandAction.
		saveCommand = new Command(saveCommandLabel, constants[8], constants[4]);
		addCommand(saveCommand);
		addCommand(new Command(secondCommandLabel, constants[10], constants[4]));
		setCommandListener(this);
		// The checkbox states mirror the statics, with Session.optionOn at index constants[4].
		optionsGroup.setSelectedIndex(constants[4], Session.optionOn);
		optionsGroup.setSelectedIndex(constants[2], soundOn);
		optionsGroup.setSelectedIndex(constants[5], vibrateOn);
		optionsGroup.setSelectedIndex(constants[7], debugOn);
		optionsGroup.setSelectedIndex(constants[8], hintsOn);
	}

	// Unpacks constantsText into ints, four chars per value.
	private static void initConstants() {
		int resultRef = guardFlag;
		if (resultRef != resultRef) {
			return;
		}
		String source = constantsText;
		// Integer division drops a partial group: 10 chars give 2 ints, and the last 2 chars are
		// ignored.
		int length = source.length() / 4;
		constants = new int[length];
		for (int i = 0; i < length; i++) {
			int idx = i * 4;
			// The four chars fill the bytes from high to low; for example, chars 0, 0, 1, 2 give
			// 0x0102 = 258.
			constants[i] = (source.charAt(idx) << 24)
					| (source.charAt(idx + 1) << 16)
					| (source.charAt(idx + 2) << 8)
					| source.charAt(idx + 3);
		}
	}

	@Override
	public void commandAction(Command cmd, Displayable d) {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return;
		}
		// Fields are parsed in order and assigned at once. If the height text is not a number,
		// widthValue is already updated, but the rest, the flags and the RMS records stay as they
		// were.
		if (cmd == saveCommand) {
			try {
				widthValue = Integer.parseInt(widthField.getString());
				heightValue = Integer.parseInt(heightField.getString());
				depthValue = Integer.parseInt(depthField.getString());
				speedValue = Integer.parseInt(speedField.getString());
				radiusValue = Integer.parseInt(radiusField.getString());
				durationValue = Integer.parseInt(durationField.getString());
				Session.optionOn = optionsGroup.isSelected(constants[4]);
				soundOn = optionsGroup.isSelected(constants[2]);
				vibrateOn = optionsGroup.isSelected(constants[5]);
				debugOn = optionsGroup.isSelected(constants[7]);
				hintsOn = optionsGroup.isSelected(constants[8]);
				RMS.save(optionsKey, Session.optionOn ? constants[2] : constants[3]);
				persist();
				// The chat summary is sent only while MessagePacketSender reports a connection. It
				// uses the space-separated form.
				if (MessagePacketSender.isConnected()) {
					MessagePacketSender.getInstance().sendChat(toDisplayString());
				}
				Session.names(configSaveKey);
			} catch (NumberFormatException e) {
			}
		}
		// This runs for every command, including a save whose parse failed, so the user always
		// returns to the game canvas.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}

	/**
	 * Eleven values are joined by semicolons after summaryPrefix. Booleans appear as "true" or
	 * "false", and Session.optionOn sits ninth, between vibrate and debug.
	 */
	public static String toRecordValues() {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return "";
		}
		return summaryPrefix + widthValue + ";" + heightValue + ";" + depthValue + ";"
				+ speedValue + ";" + radiusValue + ";" + durationValue + ";" + soundOn + ";"
				+ vibrateOn + ";" + Session.optionOn + ";" + debugOn + ";" + hintsOn;
	}

	/**
	 * The constructor has already registered this form as its own command listener, so showing it
	 * is enough to handle its commands.
	 */
	public void show() {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return;
		}
		Display.getDisplay(GameMidlet.instance).setCurrent(this);
	}

	/**
	 * Values that are zero or negative are replaced in the statics themselves; for example, a
	 * radius of -3 becomes constants[0] for every later reader.
	 */
	public static void persist() {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return;
		}
		if (radiusValue <= 0) {
			radiusValue = constants[0];
		}
		if (durationValue <= 0) {
			durationValue = constants[1];
		}
		// Each flag is stored as constants[2] when on and constants[3] when off. The exception is
		// debug, which writes constants[4] when off.
		RMS.save(optionsKey, Session.optionOn ? constants[2] : constants[3]);
		RMS.save(soundKey, soundOn ? constants[2] : constants[3]);
		RMS.save(vibrateKey, vibrateOn ? constants[2] : constants[3]);
		RMS.save(debugKey, debugOn ? constants[2] : constants[4]);
		RMS.save(hintsKey, hintsOn ? constants[2] : constants[3]);
		// Both summaries are written last, so they carry the corrected radius and duration.
		RMS.save(summaryKey, toRecordValues());
		RMS.save(storageSummaryKey, toStorageString());
	}

	/**
	 * Same field order as toRecordValues, but separated by spaces and prefixed by detailPrefix.
	 * commandAction sends this form over chat.
	 */
	public static String toDisplayString() {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return "";
		}
		return detailPrefix + widthValue + " " + heightValue + " " + depthValue + " "
				+ speedValue + " " + radiusValue + " " + durationValue + " " + soundOn + " "
				+ vibrateOn + " " + Session.optionOn + " " + debugOn + " " + hintsOn;
	}

	/**
	 * Identical to toRecordValues without the prefix; persist stores it under storageSummaryKey.
	 */
	public static String toStorageString() {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return "";
		}
		return widthValue + ";" + heightValue + ";" + depthValue + ";" + speedValue + ";"
				+ radiusValue + ";" + durationValue + ";" + soundOn + ";" + vibrateOn + ";"
				+ Session.optionOn + ";" + debugOn + ";" + hintsOn;
	}

	/**
	 * A value that fails its checksum decodes to "", so the related label or key stays empty. This
	 * must run before initConstants and before any RMS access.
	 */
	private static void initStrings() {
		int flag = guardFlag;
		if (flag != flag) {
			return;
		}

		summaryPrefix = decodeString(new byte[] {});

		detailPrefix = decodeString(new byte[] {});

		optionsKey = decodeString(new byte[] {});

		soundKey = decodeString(new byte[] {});

		byte[] data4 = { (byte)0x90, (byte)0xAF, (byte)0xD4, (byte)0x19, (byte)0xC2, (byte)0xB5, (byte)0x66, (byte)0xF1, (byte)0xBE, (byte)0xD4, (byte)0x00, (byte)0x2D, (byte)0xC6 };
		vibrateKey = decodeString(data4);

		byte[] data2 = { (byte)0xA3, (byte)0xD8, (byte)0x23, (byte)0x19, (byte)0xB8, (byte)0xB1, (byte)0x56, (byte)0xF0, (byte)0xBD, (byte)0xD4, (byte)0x00, (byte)0x71, (byte)0x85 };
		debugKey = decodeString(data2);

		byte[] data3 = { (byte)0xAB, (byte)0xC3, (byte)0xDF, (byte)0x3C, (byte)0xD7, (byte)0xAE, (byte)0x57, (byte)0xFA, (byte)0xBD, (byte)0xD4, (byte)0x00, (byte)0x7B, (byte)0xFA };
		hintsKey = decodeString(data3);

		summaryKey = decodeString(new byte[] {});

		storageSummaryKey = decodeString(new byte[] {});

		formTitle = decodeString(new byte[] {});

		groupTitle = decodeString(new byte[] {});

		option0Label = decodeString(new byte[] {});

		option1Label = decodeString(new byte[] {});

		option2Label = decodeString(new byte[] {});

		option3Label = decodeString(new byte[] {});

		option4Label = decodeString(new byte[] {});

		widthLabel = decodeString(new byte[] {});

		heightLabel = decodeString(new byte[] {});

		depthLabel = decodeString(new byte[] {});

		speedLabel = decodeString(new byte[] {});

		radiusLabel = decodeString(new byte[] {});

		durationLabel = decodeString(new byte[] {});

		saveCommandLabel = decodeString(new byte[] {});

		secondCommandLabel = decodeString(new byte[] {});

		byte[] text = { (byte)0x8B, (byte)0x7E, (byte)0xE8, (byte)0xE3, (byte)0x8A, (byte)0xBA, (byte)0x82, (byte)0x3D, (byte)0xB7, (byte)0x1C, (byte)0xE0, (byte)0xB6, (byte)0xEE, (byte)0xED, (byte)0x32, (byte)0x5E, (byte)0x87, (byte)0x7C, (byte)0xD0, (byte)0x7D, (byte)0x3A, (byte)0xFF, (byte)0x09, (byte)0xCD, (byte)0xE1, (byte)0x43, (byte)0x00, (byte)0xBB, (byte)0x94, (byte)0x1B, (byte)0xFF };
		configSaveKey = decodeString(text);

		constantsText = decodeString(new byte[] {});
	}

	/**
	 * Arguments are taken in the order width, height, depth, speed, radius, duration, then sound,
	 * vibrate, option, debug, hints. A radius or duration of 0 or less falls back to its default,
	 * and the result is saved at once.
	 */
	public static void setValues(int w, int h, int d, int s, int r, int dur, boolean so, boolean vi, boolean op, boolean db, boolean hi) {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return;
		}
		widthValue = w;
		heightValue = h;
		depthValue = d;
		speedValue = s;
		radiusValue = r > 0 ? r : constants[0];
		durationValue = dur > 0 ? dur : constants[1];
		soundOn = so;
		vibrateOn = vi;
		Session.optionOn = op;
		debugOn = db;
		hintsOn = hi;
		persist();
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeString(byte[] encoded) {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return "";
		}
		int length = encoded.length - 2;
		byte[] plain = new byte[length];
		byte[] keyBytes = {};

		for (int i = 0; i < length; i++) {
			byte value = encoded[i];
			// This is the low byte of 13*i: i = 3 gives 39, and i = 20 gives 260 & 255 = 4.
			byte shift = (byte) (i * 13 & 255);
			// The key index wraps at 16: i = 2 gives (14 + 3) & 15 = 1.
			byte keyVal = keyBytes[(i * 7 + 3) & 15];
			int result = (value & 255) ^ (shift & 255) ^ (keyVal & 255);
			// The subtraction happens after the XOR, and the & 255 on the next line wraps a
			// negative result back into a byte.
			result -= (keyBytes[i & 15] & 255);
			plain[i] = (byte) (result & 255);
		}

		int checksum = 0;
		for (int i = 0; i < length; i++) {
			// This is a base-31 rolling sum kept to 16 bits: plain bytes 65, 66 give 65, then
			// 65*31 + 66 = 2081.
			checksum = (checksum * 31 + (plain[i] & 255)) & 65535;
		}

		// The two trailer bytes are read big-endian: 0x08, 0x21 give 2081.
		int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
		if (checksum != expected) {
			return "";
		}
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
    public static int primaryMap;
    public static int primaryZone;
    public static boolean offsetCheckOff;
    public static boolean altTargetOn;
    public static int altMap;
    public static int altZone;
}
