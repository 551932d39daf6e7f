/*
 * A settings form that shows a choice group and six numeric text fields preloaded from static
 * settings. On save it stores the choice index and the settings through RMS, applies a mode and
 * returns to the main menu. Its labels and record names come from decode, and its integer
 * constants come from a Vector unpacked from the decoded numberPoolText. All of these must be
 * ready before any static field initializer or the constructor runs. loadSettings reads back the
 * same record layout that commandAction writes.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class Target3 extends Form implements CommandListener {
	
	private Command saveCommand;

	private static String numberPoolText;
	private static String titleText;
	private static String choiceLabel;
	private static String firstChoice;
	private static String secondChoice;
	private static String thirdChoice;
	private static String fourthChoice;
	private static String firstFieldLabel;
	private static String secondFieldLabel;
	private static String thirdFieldLabel;
	private static String fourthFieldLabel;
	private static String fifthFieldLabel;
	private static String longFieldLabel;
	private static String noteText;
	private static String saveCommandLabel;
	private static String closeCommandLabel;
	private static String settingsRecord;
	private static String choiceRecord;
	private static String modeRecord;
	private static String firstModeMessage;
	private static String lastModeMessage;
	private static String otherModeMessage;

	static {
		// Static initializers run in textual order, so this block fills the strings and numbers
		// before the setting fields below call getNumbers(). The numbers field declared later has
		// no initializer, so it keeps the Vector set here.
		initStrings();
		initNumbers();
	}

	/**
	 * These defaults hold until loadSettings or a save replaces them.
	 */
	public static int firstSetting = ((Integer) getNumbers().elementAt(8)).intValue();
	public static int secondSetting = ((Integer) getNumbers().elementAt(9)).intValue();
	public static int thirdSetting = ((Integer) getNumbers().elementAt(3)).intValue();
	public static int fourthSetting = ((Integer) getNumbers().elementAt(10)).intValue();
	public static int fifthSetting = ((Integer) getNumbers().elementAt(11)).intValue();
	public static long longSetting = 80L;

	/**
	 * Read once at class load from the choice record, with out-of-range values clamped.
	 */
	private static int choiceIndex = clampChoice(RMS.readInt(choiceRecord));
	private ChoiceGroup choiceGroup;
	private TextField firstField;
	private TextField secondField;
	private TextField thirdField;
	private TextField fourthField;
	private TextField fifthField;
	private TextField longField;
	// Integer constants unpacked from numberPoolText, four chars per value.
	private static Vector numbers;

	public Target3() {
		super(titleText);

		// The array length and the slot indexes all come from the number pool, so each index must
		// be below the length or construction throws.
		String[] choices = new String[((Integer) getNumbers().elementAt(1)).intValue()];
		choices[((Integer) getNumbers().elementAt(2)).intValue()] = firstChoice;
		choices[((Integer) getNumbers().elementAt(0)).intValue()] = secondChoice;
		choices[((Integer) getNumbers().elementAt(3)).intValue()] = thirdChoice;
		choices[((Integer) getNumbers().elementAt(4)).intValue()] = fourthChoice;
		choiceGroup = new ChoiceGroup(choiceLabel, ((Integer) getNumbers().elementAt(0)).intValue(),
				choices, null);

		append(choiceGroup);
		// Every field starts with the current static value and shares one maximum size (entry 5)
		// and one constraint value (entry 3).
		firstField = new TextField(firstFieldLabel, String.valueOf(firstSetting),
				((Integer) getNumbers().elementAt(5)).intValue(),
				((Integer) getNumbers().elementAt(3)).intValue());
		append(firstField);
		secondField = new TextField(secondFieldLabel, String.valueOf(secondSetting),
				((Integer) getNumbers().elementAt(5)).intValue(),
				((Integer) getNumbers().elementAt(3)).intValue());
		append(secondField);
		thirdField = new TextField(thirdFieldLabel, String.valueOf(thirdSetting),
				((Integer) getNumbers().elementAt(5)).intValue(),
				((Integer) getNumbers().elementAt(3)).intValue());
		append(thirdField);
		fourthField = new TextField(fourthFieldLabel, String.valueOf(fourthSetting),
				((Integer) getNumbers().elementAt(5)).intValue(),
				((Integer) getNumbers().elementAt(3)).intValue());
		append(fourthField);
		fifthField = new TextField(fifthFieldLabel, String.valueOf(fifthSetting),
				((Integer) getNumbers().elementAt(5)).intValue(),
				((Integer) getNumbers().elementAt(3)).intValue());
		append(fifthField);
		longField = new TextField(longFieldLabel, String.valueOf(longSetting),
				((Integer) getNumbers().elementAt(5)).intValue(),
				((Integer) getNumbers().elementAt(3)).intValue());
		append(longField);

		append(noteText);

		saveCommand = new Command(saveCommandLabel, ((Integer) getNumbers().elementAt(1)).intValue(),
				((Integer) getNumbers().elementAt(2)).intValue());
		addCommand(saveCommand);
		addCommand(new Command(closeCommandLabel, ((Integer) getNumbers().elementAt(6)).intValue(),
				((Integer) getNumbers().elementAt(2)).intValue()));

		setCommandListener(this);

		// Restores the last saved selection; choiceIndex has already passed through clampChoice.
		choiceGroup.setSelectedIndex(choiceIndex, ((Integer) getNumbers().elementAt(0)).intValue() != 0);
	}

	private static int clampChoice(int st) {
		// Negative values and values above entry 4 both map to entry 4, not to zero. With an upper
		// bound of 3, -1 and 7 give 3, while 2 stays 2.
		if ((st < 0)
				|| (st > ((Integer) getNumbers().elementAt(4)).intValue())) {
			return ((Integer) getNumbers().elementAt(4)).intValue();
		}
		return st;
	}

	private static void initStrings() {
		titleText = decode(new byte[] {});
		choiceLabel = decode(new byte[] {});
		firstChoice = decode(new byte[] {});
		secondChoice = decode(new byte[] {});
		thirdChoice = decode(new byte[] {});
		fourthChoice = decode(new byte[] {});
		firstFieldLabel = decode(new byte[] {});
		secondFieldLabel = decode(new byte[] {});
		thirdFieldLabel = decode(new byte[] {});
		fourthFieldLabel = decode(new byte[] {});
		fifthFieldLabel = decode(new byte[] {});
		longFieldLabel = decode(new byte[] {});
		noteText = decode(new byte[] {});
		saveCommandLabel = decode(new byte[] {});
		closeCommandLabel = decode(new byte[] {});
		settingsRecord = decode(new byte[] {});
		choiceRecord = decode(new byte[] {});
		modeRecord = decode(new byte[] {});
		firstModeMessage = decode(new byte[] {});
		lastModeMessage = decode(new byte[] {});
		otherModeMessage = decode(new byte[] {});

		byte[] pool = { 'B', 'x', -4, -96, 7, -121, -75, '<',

		-108, -45, -73, -73, -48, 0, '"', -23,

		-110, -88, 12, 'r', '7', -41, -27, 'G',

		-60, -29, 'g', 'l', -27, 17, -47, 'v',

		-91, -97, -101, -114, -25, '\'', 21, -116,

		-12, -77, 23, 12, 'p', -32, -62, -21,

		'2', 8, 'l', -46, 15, -89, -68 };

		numberPoolText = decode(pool);
	}

	private static String decode(byte[] enc) {
		int len = enc.length - 2;
		byte[] dec = new byte[len];

		byte[] key = {};

		for (int i = 0; i < len; i++) {
			dec[i] = ((byte) ((enc[i] & 0xFF ^ i * 13 & 0xFF ^ key[(i * 7 + 3 & 0xF)] & 0xFF) - (key[(i & 0xF)] & 0xFF) & 0xFF));
		}

		int check = 0;
		for (int i = 0; i < len; i++) {
			check = check * 31 + (dec[i] & 0xFF) & 0xFFFF;
		}
		// The final two bytes are a big-endian 16-bit checksum (check*31 + byte, mod 65536) of the
		// decoded bytes. A mismatch or an encoding failure gives an empty string.
		if (check != ((enc[len] & 0xFF) << 8 | enc[(len + 1)] & 0xFF)) {
			return ""; //$NON-NLS-1$
		}
		try {
			return new String(dec, 0, len, "UTF-8"); //$NON-NLS-1$
		} catch (Exception e) {
		}
		return ""; //$NON-NLS-1$
	}

	private static void initNumbers() {
		Vector r = new Vector();
		String s = numberPoolText;
		int i = 0;
		// Same four-chars-per-int big-endian packing: chars 0, 0, 0, 5 give 5, and a tail of fewer
		// than four chars is dropped.
		while (i + 3 < s.length()) {
			int v = s.charAt(i) << '\030' | s.charAt(i + 1) << '\020'
					| s.charAt(i + 2) << '\b' | s.charAt(i + 3);

			r.addElement(new Integer(v));
			i += 4;
		}
		numbers = r;
	}

	/**
	 * When no record exists, every setting keeps its current value.
	 */
	static void loadSettings() {
		byte[] w = RMS.readBytes(settingsRecord);
		if (w != null) {
			ByteArrayInputStream bas = new ByteArrayInputStream(w);
			DataInputStream s = new DataInputStream(bas);
			try {
				// Values are read in the order and widths commandAction writes them: five ints,
				// then a long. If the record is short, settings read before the failure keep their
				// new values and the rest are untouched.
				firstSetting = s.readInt();
				secondSetting = s.readInt();
				thirdSetting = s.readInt();
				fourthSetting = s.readInt();
				fifthSetting = s.readInt();
				longSetting = s.readLong();
				s.close();
				bas.close();
			} catch (Exception localException) {
			}
		}
	}

	@Override
	public void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(bas);
			try {
				// The raw index in s drives the mode choice below, while the clamped copy is
				// stored. The choice record is written before any parsing, so it persists even if
				// a field fails to parse.
				int s = choiceGroup.getSelectedIndex();
				choiceIndex = clampChoice(s);
				RMS.writeInt(choiceRecord, choiceIndex);

				// Parsing updates the static settings one by one. A non-numeric field throws,
				// which skips the settings write and the mode handling, but settings parsed before
				// it keep their new values.
				firstSetting = Integer.parseInt(firstField.getString());
				secondSetting = Integer.parseInt(secondField.getString());
				thirdSetting = Integer.parseInt(thirdField.getString());
				fourthSetting = Integer.parseInt(fourthField.getString());
				fifthSetting = Integer.parseInt(fifthField.getString());
				longSetting = Long.parseLong(longField.getString());
				os.writeInt(firstSetting);
				os.writeInt(secondSetting);
				os.writeInt(thirdSetting);
				os.writeInt(fourthSetting);
				os.writeInt(fifthSetting);
				os.writeLong(longSetting);
				RMS.writeBytes(settingsRecord, bas.toByteArray());
				os.flush();
				bas.flush();
				// Index 0 and the index equal to entry 4 set Controller.modeFlag and write a value
				// to the mode record before showing a message. Other indices go to
				// Controller.applyModeB, Controller.applyModeC or a message.
				if (s == 0) {
					Controller.modeFlag = ((Integer) getNumbers().elementAt(0)).intValue() != 0;
					RMS.writeInt(modeRecord,
							((Integer) getNumbers().elementAt(0)).intValue());
					Settings.showMessage(firstModeMessage);
				} else if (s == ((Integer) getNumbers().elementAt(4)).intValue()) {
					Controller.modeFlag = ((Integer) getNumbers().elementAt(2)).intValue() != 0;
					RMS.writeInt(modeRecord,
							((Integer) getNumbers().elementAt(7)).intValue());
					Settings.showMessage(lastModeMessage);
				} else {
					if (s == ((Integer) getNumbers().elementAt(0)).intValue()) {
						Controller.applyModeB();
					} else {
						if (s == ((Integer) getNumbers().elementAt(3)).intValue()) {
							Controller.applyModeC();
						} else {
							Settings.showMessage(otherModeMessage);
						}
					}
				}
			} catch (Exception localException1) {
			}
		}
		// Runs for every command, including a save that fails, so the form always returns to the
		// main menu.
		Display.getDisplay(GameMidlet.instance).setCurrent(
				MainMenu.instance);
	}

	private static Vector getNumbers() {
		return numbers;
	}
    public static int depth;
    public static int speedSetting;
    public static int volumeSetting;
    public static int heightSetting;
}
