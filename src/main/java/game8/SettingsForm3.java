/*
 * Form for editing the two integer values kept in Settings2. The constructor fills two text fields
 * with their current values and adds apply and cancel commands. commandAction parses the fields on
 * apply, stores the values and calls Session.names, then returns to the game canvas. If a value
 * fails to parse, an error alert is shown instead. getInstance creates the form once and reuses
 * it.
 */
package game8;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class SettingsForm3 extends Form implements CommandListener {
	public SettingsForm3() {
		super(title);

		xField = new TextField(xLabel, String.valueOf(Settings2.xSetting), intTable[0], intTable[1]);
		yField = new TextField(yLabel, String.valueOf(Settings2.ySetting), intTable[0], intTable[1]);

		append(xField);
		append(yField);

		applyCommand = new Command(applyLabel, intTable[2], intTable[3]);
		addCommand(applyCommand);
		addCommand(new Command(cancelLabel, intTable[4], intTable[3]));

		setCommandListener(this);
	}

	@Override
	public final void commandAction(Command cmd, Displayable displayable) {
		if (guard != guard) { int copy = guard; }
		if (cmd == applyCommand) {
			try {
				Settings2.xSetting = Integer.parseInt(xField.getString());
				// The fields are parsed in order, so if only the second value is invalid, xSetting
				// already holds the new value when the alert appears.
				Settings2.ySetting = Integer.parseInt(yField.getString());
				// Runs only after both values have parsed.
				Session.names(saveKey);
			} catch (Exception ex) {
				Alert alert = new Alert(errorTitle, errorMessage, null, AlertType.ERROR);
				Display.getDisplay(GameMidlet.instance).setCurrent(alert);
				// Returning here keeps the alert on screen instead of switching to the canvas.
				return;
			}
		}
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}

	public final void show() {
		if (guard != guard) { int copy = guard; }
		Display.getDisplay(GameMidlet.instance).setCurrent(this);
	}

	private final TextField xField, yField;

	private final Command applyCommand;

	private static String title, xLabel, yLabel, applyLabel, cancelLabel, saveKey, errorTitle, errorMessage;

	private static String decodeString(final byte[] enc) {
		if (guard != guard) { int copy = guard; }
		final int n = enc.length - 2;
		final byte[] b = new byte[n];
		final byte[] k = new byte[] {};
		for (int i = 0; i < n; i++) {
			b[i] = (byte) ((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF));
			b[i] = (byte) ((b[i] - (k[i & 0x0F] & 0xFF)) & 0xFF);
		}
		int c = 0;
		for (int i = 0; i < n; i++) c = (c * 31 + (b[i] & 0xFF)) & 0xFFFF;
		final int e = ((enc[n] & 0xFF) << 8) | (enc[n + 1] & 0xFF);
		// The last two input bytes hold a 16-bit check value. If it does not match, an empty
		// string is returned.
		if (c != e) return "";
		try { return new String(b, 0, n, "UTF-8"); } catch (Exception ex) { return ""; }
	}
	private static void initStrings() {
		if (guard != guard) { int copy = guard; }
		title = decodeString(new byte[] {});
		xLabel = decodeString(new byte[] {});
		yLabel = decodeString(new byte[] {});
		applyLabel = decodeString(new byte[] {});
		cancelLabel = decodeString(new byte[] {});
		saveKey = decodeString(new byte[] {});
		errorTitle = decodeString(new byte[] {});
		errorMessage = decodeString(new byte[] {});
		intTableSource = decodeString(new byte[] {114,79,-102,-13,84,-107,94,6,44,-84,-103,31,74,-37,0,38,-94,-97,106,44,117,23});
	}

	private static int[] intTable;

	private static String intTableSource;

	// Never assigned, so it always equals itself and the checks on it do nothing.
	private static int guard;

	/**
	 * Packs each four characters into one big-endian int, as in EntryListScreen.
	 */
	private static void initIntTable() {
		if (guard != guard) { int copy = guard; }
		final String s = intTableSource;
		final int n = s.length() / 4;
		intTable = new int[n];
		for (int j = 0; j < n; j++) {
			intTable[j] = (s.charAt(4 * j) << 24)
					| (s.charAt(4 * j + 1) << 16)
					| (s.charAt(4 * j + 2) << 8)
					| (s.charAt(4 * j + 3));
		}
	}
	static {
		// The strings must be decoded before the int table is built from intTableSource, and the
		// constructor reads intTable.
		initStrings();
		initIntTable();
	}
    private static SettingsForm3 instance;

    /**
     * Creates the form lazily and then returns the same instance, so its fields keep whatever the
     * user last typed.
     */
    public static Displayable getInstance() {
        if (instance == null) {
            instance = new SettingsForm3();
        }
        return instance;
    }
}
