/*
 * Lets the user edit three integer settings held in static fields of Settings2 and write them to
 * persistent storage. The constructor fills three text fields from the current values and
 * registers the form as its own command listener. commandAction then parses the fields back,
 * stores them as one semicolon-joined record under storeKey and returns to the main menu. The
 * title, the labels and every numeric argument come from static tables that the static initializer
 * builds before any instance exists.
 */
package game16;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm extends Form 
	implements CommandListener {

	private final TextField	firstField;
	private final TextField secondField;
	private final TextField	thirdField;
	
	/**
	 * Per the MIDP Command constructor, the second and third arguments are command type and
	 * priority; these initializers can read intConstants because the static block has filled it
	 * before any constructor runs.
	 */
	private final Command okCommand 	= new Command( okLabel, intConstants[0], intConstants[1] );
	private final Command backCommand	= new Command( backLabel, intConstants[2], intConstants[3] );



	public ExtraSettingsForm() {
		super(title);

		// A non-positive first value is shown as an empty field, while the other two always show
		// their number, zero included.
		String d = Settings2.extraFirstValue > 0 ? String.valueOf(Settings2.extraFirstValue) : "";
			append(this.firstField  = new TextField(firstLabel, d,  intConstants[4], intConstants[3]));
			append(this.secondField = new TextField(secondLabel, String.valueOf(Settings2.extraSecondValue),  intConstants[0], intConstants[3]));
			append(this.thirdField  = new TextField(thirdLabel, String.valueOf(Settings2.extraThirdValue),  intConstants[0], intConstants[3]));

		addCommand(this.okCommand);
		addCommand(this.backCommand);
		setCommandListener(this);
	}



	@Override
	public void commandAction(Command c, Displayable d) {
		// Only the OK command parses and saves; any other command, such as back, goes straight to
		// the main menu and leaves Settings2 unchanged.
		if (c == this.okCommand) {
			Settings2.extraFirstValue = parseField(this.firstField,  intConstants[5]);
			Settings2.extraSecondValue = parseField(this.secondField, intConstants[5]);
			  Settings2.extraThirdValue = parseField(this.thirdField,  intConstants[5]);
			// The record is built from the values just assigned, so storage and memory agree;
			// values 3, 0 and 12 are stored as "3;0;12".
			RMS.save(storeKey,
						  String.valueOf(Settings2.extraFirstValue) + ";"
						+ Settings2.extraSecondValue + ";" + Settings2.extraThirdValue);
			Settings2.logMessage(nextAction);
		}
		
		Display.getDisplay(GameMidlet.instance)
		   .setCurrent(MainMenu.instance);
	}



	/**
	 * Whitespace is trimmed first, so " 42 " gives 42; an empty, non-numeric or out-of-int-range
	 * entry returns the fallback instead of throwing.
	 */
	private static int parseField(TextField f, int fallback) {
		try {
			return Integer.parseInt(f.getString().trim());
		} catch (Exception e) {
			return fallback;
		}
	}



	// decodes an obfuscated string, empty on checksum mismatch
	private static String decodeString(byte[] enc) {
			// The last two bytes of enc are a big-endian checksum rather than payload.
			int len = enc.length - 2;
			byte[] out = new byte[len];
			byte[] key = {};
			for (int i = 0; i < len; i++)
					out[i] = (byte)((((enc[i]&0xFF)^(i*13&0xFF)^(key[(i*7+3)&0xF]&0xFF))
							-(key[i&0xF]&0xFF))&0xFF);
			int chk = 0;
			for (int i = 0; i < len; i++)
					chk = (chk*31+(out[i]&0xFF))&0xFFFF;
			if (chk != ((enc[len]&0xFF)<<8|(enc[len+1]&0xFF))) return "";
			try { return new String(out, 0, len, "UTF-8"); }
			catch (Exception ex) { return ""; }
	}

private static void initIntConstants() {
	String src = intConstantsSource;
	// Each four chars pack into one int with the first char in the top byte; a length of 10 yields
	// two ints and the last two chars are ignored.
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
	// initStrings must run first, because initIntConstants reads intConstantsSource, which
	// initStrings sets.
	initStrings();
	initIntConstants();
}
private static void initStrings() {
	title = decodeString(new byte[]{});
		okLabel = decodeString(new byte[]{});
		backLabel = decodeString(new byte[]{});
		firstLabel = decodeString(new byte[]{});
		secondLabel = decodeString(new byte[]{});
		thirdLabel = decodeString(new byte[]{});
		storeKey = decodeString(new byte[]{});
		nextAction = decodeString(new byte[]{});
	
		intConstantsSource = decodeString(new byte[]{});
}
/**
 * These fields are declared after the static block without initializers, so the values assigned
 * there survive; adding an initializer such as = null here would overwrite them.
 */
private static String title;
private static String okLabel;
private static String backLabel;
private static String firstLabel;
private static String secondLabel;
private static String thirdLabel;
private static String storeKey;
private static String nextAction;

private static String intConstantsSource;
private static int[] intConstants;
}
