/*
 * A settings form with three numeric fields, prefilled from Settings2's advanced values. On save
 * it parses the fields back into Settings2, stores them as one semicolon-separated record through
 * RMS and shows an alert. Its labels, keys and int table are filled once by the static block, and
 * the Command fields read them, so that block must finish before any form is built. Both commands
 * end by putting GameCanvas.instance back on the display.
 */
package game4;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class AdvancedConfigForm extends Form implements CommandListener {
    private static String formTitle;
    private static String saveLabel;
    private static String backLabel;
    private static String idLabel;
    private static String valueLabel;
    private static String extraLabel;
    private static String storageKey;
    private static String settingsKey;
    private static int[] intTable;
    private static String intTableSource;
    private final TextField idField;
    private final TextField valueField;
    private final TextField extraField;
    /**
     * These initializers run at construction and read saveLabel, backLabel and intTable, so they
     * depend on the static block having set those first.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
    private final Command backCommand = new Command(backLabel, intTable[2], intTable[3]);
	
    static {
        // initStringFields must run first, because initIntTable reads intTableSource and only
        // initStringFields sets it.
        initStringFields();
        initIntTable();
    }
	
	public AdvancedConfigForm() {
		super(formTitle);
		// An advancedId of zero or below is shown as an empty field, while value and extra always
		// show their number.
		this.append(this.idField = new TextField(idLabel, (Settings2.advancedId > 0) ? String.valueOf(Settings2.advancedId) : "", intTable[4], intTable[3]));
		this.append(this.valueField = new TextField(valueLabel, String.valueOf(Settings2.advancedValue), intTable[0], intTable[3]));
		this.append(this.extraField = new TextField(extraLabel, String.valueOf(Settings2.advancedExtra), intTable[0], intTable[3]));
		this.addCommand(this.saveCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}
	
	private static void initStringFields() {
		formTitle = decodeString(new byte[] { });
		saveLabel = decodeString(new byte[] { });
		backLabel = decodeString(new byte[] { });
		idLabel = decodeString(new byte[] { });
		valueLabel = decodeString(new byte[] { });
		extraLabel = decodeString(new byte[] { });
		storageKey = decodeString(new byte[] { });
		settingsKey = decodeString(new byte[] { });
		intTableSource = decodeString(new byte[] { });
	}
	
    @Override
	public void commandAction(final Command command, final Displayable displayable) {
		if (command == this.saveCommand) {
			// A blank or non-numeric entry in any field stores intTable[5] instead of aborting the
			// save.
			Settings2.advancedId = parseField(this.idField, intTable[5]);
			Settings2.advancedValue = parseField(this.valueField, intTable[5]);
			Settings2.advancedExtra = parseField(this.extraField, intTable[5]);
			// Fields are joined in id, value, extra order, so id 12, value 5 and extra 0 are saved
			// as "12;5;0".
			final String payload = Settings2.advancedId + ";" + Settings2.advancedValue + ";" + Settings2.advancedExtra;
			RMS.save(storageKey, payload);
			GameScreen.showAlert(settingsKey);
		}
		// This runs for both commands, so back returns to the canvas without touching Settings2.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}
	
    private static int parseField(final TextField field, final int fallback) {
		try {
			return Integer.parseInt(field.getString().trim());
		} catch (Exception e) {
			return fallback;
		}
	}
	
	// The last two bytes hold a checksum; a mismatch yields an empty string.
	private static String decodeString(final byte[] encoded) {
		final int len = encoded.length - 2;
		final byte[] decoded = new byte[len];
		final byte[] key = new byte[] { };

		for (int i = 0; i < len; i++) {
			decoded[i] = (byte) (((encoded[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff));
		}

		int cs = 0;
		for (int i = 0; i < len; i++) {
			// This is a rolling 16-bit hash: bytes 65 and 66 give 65, then 65*31+66 = 2081, which
			// trailing bytes 0x08, 0x21 would match.
			cs = (cs * 31 + (decoded[i] & 0xff)) & 0xffff;
		}
		final int stored = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
		if (cs != stored) {
			return "";
		}

		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	// Packs every four chars of the decoded string into one int.
	private static void initIntTable() {
		final String s = intTableSource;
		final int i = s.length() / 4;
		intTable = new int[i];
		for (int j = 0; j < i; j++) {
			// Each char fills one byte of the int, with the first char highest, so chars 0,0,1,2
			// give 258; chars left over past a multiple of four are dropped.
			intTable[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
		}
	}
}
