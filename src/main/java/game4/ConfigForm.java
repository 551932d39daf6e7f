/*
 * A settings form with five numeric fields (x, y, z, size, mode), prefilled from Settings2's
 * config values. On save it parses them back, clamps the size, resets configModeState and stores a
 * semicolon-separated record through RMS before showing an alert. Labels, keys and the int table
 * come from the static block, which runs initStringFields before initIntTable because the table is
 * built from the decoded intTableSource. The Command fields also read those statics, so they must
 * be set first. Save and back both return the display to GameCanvas.instance.
 */
package game4;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ConfigForm extends Form implements CommandListener {
    private static String formTitle;
    private static String saveLabel;
    private static String backLabel;
    private static String xLabel;
    private static String yLabel;
    private static String zLabel;
    private static String sizeLabel;
    private static String modeLabel;
    private static String storageKey;
    private static String settingsKey;
    private static int[] intTable;
    private static String intTableSource;
    private final TextField xField;
    private final TextField yField;
    private final TextField zField;
    private final TextField sizeField;
    private final TextField modeField;
    /**
     * These are evaluated per instance from saveLabel, backLabel and intTable, so they rely on the
     * static block having already run.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
    private final Command backCommand = new Command(backLabel, intTable[2], intTable[3]);
	
    static {
        initStringFields();
        initIntTable();
    }
	
	public ConfigForm() {
		super(formTitle);
		// x, y and mode use constraint intTable[4], and z and size use intTable[0]; toFieldText
		// shows negative stored values as blank.
		this.append(this.xField = new TextField(xLabel, toFieldText(Settings2.configX), intTable[4], intTable[3]));
		this.append(this.yField = new TextField(yLabel, toFieldText(Settings2.configY), intTable[4], intTable[3]));
		this.append(this.zField = new TextField(zLabel, toFieldText(Settings2.configZ), intTable[0], intTable[3]));
		this.append(this.sizeField = new TextField(sizeLabel, toFieldText(Settings2.configSize), intTable[0], intTable[3]));
		this.append(this.modeField = new TextField(modeLabel, toFieldText(Settings2.configMode), intTable[4], intTable[3]));
		this.addCommand(this.saveCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}
	
    @Override
	public void commandAction(final Command command, final Displayable displayable) {
		if (command == this.saveCommand) {
			// An unparsable or blank x, y or z falls back to intTable[5].
			Settings2.configX = parseField(this.xField, intTable[5]);
			Settings2.configY = parseField(this.yField, intTable[5]);
			Settings2.configZ = parseField(this.zField, intTable[5]);
			// Size never ends below intTable[1]: a smaller number is raised to it, and a blank or
			// invalid entry becomes it directly.
			Settings2.configSize = Math.max(intTable[1], parseField(this.sizeField, intTable[1]));
			Settings2.configMode = parseField(this.modeField, intTable[6]);
			// Every save resets configModeState to intTable[6], the same value an unparsable mode
			// falls back to.
			Settings2.configModeState = intTable[6];
			// The record opens with a literal 0 field, so x 3, y 4, z 0, size 8 and mode 1 are
			// saved as "0;3;4;0;8;1".
			final String payload = "0;" + Settings2.configX + ";" + Settings2.configY + ";" + Settings2.configZ + ";" + Settings2.configSize + ";" + Settings2.configMode;
			RMS.save(storageKey, payload);
			GameScreen.showAlert(settingsKey);
		}
		// This is reached for both commands, so back leaves Settings2 unchanged.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}
	
    private static int parseField(final TextField field, final int fallback) {
		try {
			// Trimming lets " 42 " parse as 42, while an empty string or "4a" throws and yields
			// the fallback.
			return Integer.parseInt(field.getString().trim());
		} catch (Exception e) {
			return fallback;
		}
	}
	
	// Packs every four chars of the decoded string into one int.
	private static void initIntTable() {
		final String s = intTableSource;
		final int i = s.length() / 4;
		intTable = new int[i];
		for (int j = 0; j < i; j++) {
			intTable[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
		}
	}
	
	// The last two bytes hold a checksum; a mismatch yields an empty string.
	private static String decodeString(final byte[] encoded) {
		final int len = encoded.length - 2;
		final byte[] decoded = new byte[len];
		final byte[] key = new byte[] { };

		for (int i = 0; i < len; i++) {
			// Each byte is XORed with a position term (i*13) and a key byte, then has another key
			// byte subtracted; the & 0xf masks keep both key indexes within 0 to 15.
			decoded[i] = (byte) (((encoded[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff));
		}

		int cs = 0;
		for (int i = 0; i < len; i++) {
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
	
	private static void initStringFields() {
		formTitle = decodeString(new byte[] { });
		saveLabel = decodeString(new byte[] { });
		backLabel = decodeString(new byte[] { });
		xLabel = decodeString(new byte[] { });
		yLabel = decodeString(new byte[] { });
		zLabel = decodeString(new byte[] { });
		sizeLabel = decodeString(new byte[] { });
		modeLabel = decodeString(new byte[] { });
		storageKey = decodeString(new byte[] { });
		settingsKey = decodeString(new byte[] { });
		intTableSource = decodeString(new byte[] { });
	}
	
    private static String toFieldText(final int v) {
		// Zero counts as a value and shows "0"; only negatives become blank.
		return (v >= 0) ? String.valueOf(v) : "";
	}
}
