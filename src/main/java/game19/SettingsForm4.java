/*
 * Shows a settings form with one checkbox and intTable[0] numbered text fields, backed by
 * Settings.flagEnabled and Settings.fieldValues. The static initializer decodes the labels and
 * keys and then unpacks intTable, which both the fields array size and the constructor need. On
 * save, the form's values are copied into Settings and stored in RMS under saveKey as the flag
 * digit followed by each value after a semicolon, and then the notice for applyKey is shown.
 * Either command then returns to the game canvas. Each construction builds a new form, so it
 * reflects Settings at that moment.
 */
package game19;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm4 extends Form implements CommandListener {
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String flagLabel;
    private static String fieldLabelPrefix;
    private static String fieldLabelSuffix;

    // Keys passed to RMS.save and Settings.names.
    private static String saveKey;
    private static String applyKey;
    private static String intTableSource;

    /**
     * Integer constants from intTableSource; every count, index, command argument, default value
     * and text field size in the class is read from it.
     */
    private static int[] intTable;

    private final ChoiceGroup flagChoice;
    /**
     * Sized during instance initialization, which runs only after the static block has filled
     * intTable.
     */
    private final TextField[] fields = new TextField[intTable[0]];
    private final Command saveCommand;
    private final Command backCommand;

    public SettingsForm4() {
        super(title);
        saveCommand = new Command(saveLabel, intTable[1], intTable[2]);
        backCommand = new Command(backLabel, intTable[3], intTable[4]);

        String[] choices = new String[intTable[2]];
        choices[intTable[5]] = flagLabel;
        flagChoice = new ChoiceGroup("", intTable[4], choices, null);
        if (Settings.flagEnabled) {
            flagChoice.setSelectedIndex(intTable[5], intTable[2] != 0);
        }
        append(flagChoice);

        for (int i = intTable[5]; i < intTable[0]; i++) {
            int val = intTable[6];
            // If Settings.fieldValues is null or too short, that field shows the default
            // intTable[6].
            if (Settings.fieldValues != null && i < Settings.fieldValues.length) {
                val = Settings.fieldValues[i];
            }
            // Field labels are numbered from intTable[2] upward, built as prefix, number, suffix.
            fields[i] = new TextField(fieldLabelPrefix + (i + intTable[2]) + fieldLabelSuffix, String.valueOf(val), intTable[7], intTable[4]);
            append(fields[i]);
        }

        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            Settings.flagEnabled = flagChoice.isSelected(intTable[5]);
            // Replaces the array when it is absent or shorter than the field count; the loop below
            // then overwrites every slot it covers.
            if (Settings.fieldValues == null || Settings.fieldValues.length < intTable[0]) {
                Settings.fieldValues = new int[intTable[0]];
            }
            StringBuffer sb = new StringBuffer(Settings.flagEnabled ? "1" : "0");
            for (int i = intTable[5]; i < intTable[0]; i++) {
                try {
                    Settings.fieldValues[i] = Integer.parseInt(fields[i].getString().trim());
                } catch (Exception e) {
                    // Unparseable text stores intTable[6], the same default the constructor shows.
                    Settings.fieldValues[i] = intTable[6];
                }
                // With the flag set and values 3 and 7, the saved string becomes "1;3;7".
                sb.append(";").append(Settings.fieldValues[i]);
            }
            RMS.save(saveKey, sb.toString());
            Settings.showNotice(applyKey);
        }
        // Runs for both commands, so back leaves without changing Settings or RMS.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // ---- runtime string decoding ----
    private static String decodeString(byte[] enc) {
        byte[] key = {};
        int len = enc.length - 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            // Same byte transform and trailing 16-bit hash check as
            // ExtraSettingsForm2.decodeString.
            out[i] = (byte) ((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = ((sum * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }
        // A hash mismatch returns an empty string instead of failing.
        if (sum != ((enc[len] & 0xFF) << 8 | (enc[len + 1] & 0xFF))) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        flagLabel = decodeString(new byte[] {14,-14,5,-35,-100,44,-120,16,41,-8,49,-16,-9,5,9,51,1,-31,-122,-110,39,0});
        fieldLabelPrefix = decodeString(new byte[] {});
        fieldLabelSuffix = decodeString(new byte[] {});
        saveKey = decodeString(new byte[] {});
        applyKey = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});

    }

    private static void initIntTable() {
        String s = intTableSource;
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++) {
            // Packs four chars per int, high char first, dropping any leftover chars.
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    static {
        // initIntTable reads intTableSource, so it must run after initStrings.
        initStrings();
        initIntTable();
    }
}
