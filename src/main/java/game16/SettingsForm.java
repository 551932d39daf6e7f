/*
 * Lets the user edit five integer settings kept in static fields of Settings2 and persist them.
 * The constructor shows each current value in a text field and listens for its own commands. On
 * save, commandAction parses every field with a per-field fallback, clamps the fourth value to a
 * floor, resets Settings2.resetValue, writes one semicolon-separated record under storeKey and
 * logs a message. With either command, the main menu is shown afterwards. All text and numeric
 * arguments come from static tables filled by the static initializer.
 */
package game16;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm 
		extends Form
		implements CommandListener 
{
	private final TextField firstField;
	private final TextField secondField;
	private final TextField thirdField;
	private final TextField fourthField;
	private final TextField fifthField;
	private final Command saveCommand	= new Command(saveLabel, intConstants[0], intConstants[1]);
	private final Command backCommand	= new Command(backLabel, intConstants[2], intConstants[3]);



	public SettingsForm() {
		super(title);

		// Per the MIDP TextField constructor, the third and fourth arguments are maximum size and
		// input constraints; the fields use two different size limits, intConstants[4] and
		// intConstants[0].
		append(this.firstField = new TextField(firstLabel, intToText(Settings2.firstValue), intConstants[4], intConstants[3]));
		append(this.secondField = new TextField(secondLabel, intToText(Settings2.secondValue), intConstants[4], intConstants[3]));
		append(this.thirdField = new TextField(thirdLabel, intToText(Settings2.thirdValue), intConstants[0], intConstants[3]));
		append(this.fourthField = new TextField(fourthLabel, intToText(Settings2.fourthValue), intConstants[0], intConstants[3]));
		append(this.fifthField = new TextField(fifthLabel, intToText(Settings2.fifthValue), intConstants[4], intConstants[3]));

		addCommand(this.saveCommand);
		addCommand(this.backCommand);
		setCommandListener(this);
	}



	@Override
	public void commandAction(Command c, Displayable d) {
		// Any command other than save skips parsing and storage, so Settings2 keeps its earlier
		// values.
		if (c == this.saveCommand) {
			Settings2.firstValue   = parseField(this.firstField, intConstants[5]);
			Settings2.secondValue  = parseField(this.secondField, intConstants[5]);
			Settings2.thirdValue   = parseField(this.thirdField, intConstants[5]);
			// The fallback equals the floor, so a blank entry, unparseable text or any number
			// below intConstants[1] all end up as intConstants[1].
			Settings2.fourthValue  = Math.max(intConstants[1], parseField(this.fourthField, intConstants[1]));
			Settings2.fifthValue   = parseField(this.fifthField, intConstants[6]);
			// Each save overwrites resetValue with the same constant used as the fifth field's
			// fallback.
			Settings2.resetValue   = intConstants[6];
			StringBuffer sb = new StringBuffer();
			// The record always starts with a literal "0;" ahead of the five values, so values 3,
			// 4, 5, 6 and 7 are stored as "0;3;4;5;6;7".
			sb.append("0;")
			  .append(Settings2.firstValue).append(';')
			  .append(Settings2.secondValue).append(';')
			  .append(Settings2.thirdValue).append(';')
			  .append(Settings2.fourthValue).append(';')
			  .append(Settings2.fifthValue);
			RMS.save(storeKey, sb.toString());
			Settings2.logMessage(nextAction);
		}
		Display.getDisplay(GameMidlet.instance)
		   .setCurrent(MainMenu.instance);
	}



	/**
	 * Surrounding whitespace is trimmed; any parse failure, including overflow, returns the
	 * fallback rather than propagating.
	 */
	private static int parseField(TextField f, int fallback) {
		try {
			return Integer.parseInt(f.getString().trim());
		} catch (Exception e) {
			return fallback;
		}
	}



	// negative values are shown as an empty field
	private static String intToText(int v) {
		// Zero still shows as "0", while -1 shows as blank; a blank field then parses back to the
		// field's fallback on save.
		return v >= 0 ? String.valueOf(v) : "";
	}



	// decodes an obfuscated string, empty on checksum mismatch
	private static String decodeString(byte[] enc) {
			// The final two bytes hold a big-endian 16-bit checksum of the decoded payload.
			int len = enc.length - 2;
			byte[] out = new byte[len];
			byte[] key = {};
			for (int i = 0; i < len; i++)
					out[i] = (byte)((((enc[i]&0xFF)^(i*13&0xFF)^(key[(i*7+3)&0xF]&0xFF))
							-(key[i&0xF]&0xFF))&0xFF);
			int chk = 0;
			for (int i = 0; i < len; i++)
					chk = (chk*31+(out[i]&0xFF))&0xFFFF;
			// A checksum mismatch yields an empty string instead of partly decoded text.
			if (chk != ((enc[len]&0xFF)<<8|(enc[len+1]&0xFF))) return "";
			try { return new String(out, 0, len, "UTF-8"); }
			catch (Exception ex) { return ""; }
	}

private static void initIntConstants() {
	String src = intConstantsSource;
	// Each group of four chars becomes one int, most significant byte first; leftover chars beyond
	// a multiple of four are dropped.
	int n = src.length() / 4;
	intConstants = new int[n];
	for (int i = 0; i < n; i++) {
		intConstants[i] = (src.charAt(i * 4) << 24)
				  | (src.charAt(i * 4 + 1) << 16)
				  | (src.charAt(i * 4 + 2) << 8)
				  |  src.charAt(i * 4 + 3);
	}
}
static {
	// The order matters: intConstantsSource is assigned in initStrings and consumed by
	// initIntConstants.
	initStrings();
	initIntConstants();
}
private static void initStrings() {
	title = decodeString(new byte[]{});
		saveLabel = decodeString(new byte[]{});
		backLabel = decodeString(new byte[]{});
		firstLabel = decodeString(new byte[]{});
		secondLabel = decodeString(new byte[]{});
		thirdLabel = decodeString(new byte[]{});
		fourthLabel = decodeString(new byte[]{});
		fifthLabel = decodeString(new byte[]{});
		storeKey = decodeString(new byte[]{});
		nextAction = decodeString(new byte[]{});
	
		intConstantsSource = decodeString(new byte[]{});
}
/**
 * These are declared after the static block and carry no initializers, so the values set during
 * static initialization are not reset.
 */
private static String title;
private static String saveLabel;
private static String backLabel;
private static String firstLabel;
private static String secondLabel;
private static String thirdLabel;
private static String fourthLabel;
private static String fifthLabel;
private static String storeKey;
private static String nextAction;

private static String intConstantsSource;
private static int[] intConstants;
}
