/*
 * Shows a form with one checkbox and two numeric text fields that mirror Settings.flagActive,
 * firstValue and secondValue, and persists them to RMS. The static initializer fills the labels
 * and intTable before any instance exists, and the command fields and the constructor depend on
 * both. getInstance caches one form. loadSettings and commandAction clear that cache, so the next
 * call rebuilds the form from the current Settings. Saved data is three newline-separated lines:
 * the flag as 1 or 0, then the two numbers. saveSettings writes them and loadSettings reads them
 * back.
 */
package game19;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm2 extends Form implements CommandListener {
    private static String title;
    private static String backLabel;
    private static String applyLabel;
    private static String flagLabel;
    private static String firstFieldLabel;
    private static String secondFieldLabel;

    // RMS key used by saveSettings/loadSettings.
    private static String storeKey;
    // Passed to Settings.names after saving.
    private static String reloadTag;

    /**
     * Integer constants unpacked from intTableSource by initIntTable; every index, array size,
     * command argument and fallback value in the class is read from here.
     */
    private static int[] intTable;

    /**
     * Cached form returned by getInstance; null means the next call builds a fresh one from
     * Settings.
     */
    private static ExtraSettingsForm2 instance;

    private final ChoiceGroup flagChoice;
    private final TextField firstValueField;
    private final TextField secondValueField;

    /**
     * Instance field initializers run only after the static block has finished, so intTable and
     * the labels are already filled here.
     */
    private final Command backCommand = new Command(backLabel, intTable[0], intTable[1]);
    private final Command applyCommand = new Command(applyLabel, intTable[2], intTable[3]);
    private static String intTableSource;

    private ExtraSettingsForm2() {
        super(title);

        String[] choices = new String[intTable[1]];
        choices[intTable[4]] = flagLabel;
        flagChoice = new ChoiceGroup("", intTable[3], choices, null);
        if (Settings.flagActive) {
            flagChoice.setSelectedIndex(intTable[4], intTable[1] != 0);
        }
        append(flagChoice);

        firstValueField = new TextField(firstFieldLabel,
            Settings.firstValue >= 0 ? "" + Settings.firstValue : "0", intTable[2], intTable[3]);
        append(firstValueField);

        secondValueField = new TextField(secondFieldLabel,
            Settings.secondValue >= 0 ? "" + Settings.secondValue : "0", intTable[2], intTable[3]);
        append(secondValueField);

        addCommand(backCommand);
        addCommand(applyCommand);
        setCommandListener(this);
    }

    public static void loadSettings() {
        String s = RMS.load(storeKey);
        if (s == null || s.length() == 0) return;
        String[] parts = split(s, "\n");
        // With fewer than intTable[2] lines, all three settings keep their current values.
        if (parts.length >= intTable[2]) {
            Settings.flagActive = "1".equals(parts[intTable[4]]);
            try {
                Settings.firstValue = Integer.parseInt(parts[intTable[1]]);
            } catch (Exception e) {
                // An unparseable line falls back to intTable[5], the same value saveSettings
                // stores for bad input.
                Settings.firstValue = intTable[5];
            }
            try {
                Settings.secondValue = Integer.parseInt(parts[intTable[3]]);
            } catch (Exception e) {
                Settings.secondValue = intTable[5];
            }
        }
        // An empty or missing record returns early above, so only a loaded record clears the
        // cache.
        instance = null; // force rebuild so fields reflect loaded values
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // Only backCommand saves; any other command, applyCommand included, returns to the game
        // canvas without storing anything.
        if (c == backCommand) {
            saveSettings();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        // Dropping the cached form makes the next getInstance rebuild it from Settings, including
        // any values just saved.
        instance = null;
    }

    // ---- runtime string decoding ----
    private static void initStrings() {
        title = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        applyLabel = decodeString(new byte[] {});
        flagLabel = decodeString(new byte[] {});
        firstFieldLabel = decodeString(new byte[] {});
        secondFieldLabel = decodeString(new byte[] {});
        storeKey = decodeString(new byte[] {});
        reloadTag = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});

    }

    private static String decodeString(byte[] enc) {
        byte[] key = {};
        int len = enc.length - 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each output byte is the input byte XORed with (i*13)&0xFF and with the key byte at
            // (i*7+3)&15, then reduced by the key byte at i&15, all modulo 256.
            out[i] = (byte) ((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling 16-bit hash of the output; for bytes 65 and 66 the sum goes 65, then
            // 65*31+66 = 2081.
            sum = ((sum * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes carry the expected hash high byte first (2081 would be 0x08,
        // 0x21); any mismatch yields an empty string.
        if (sum != ((enc[len] & 0xFF) << 8 | (enc[len + 1] & 0xFF))) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntTable() {
        String s = intTableSource;
        // Each group of four chars forms one int, high char first, and chars past the last full
        // group are dropped; chars 0, 0, 1, 44 give 256+44 = 300.
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++) {
            intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    static {
        // Strings come first because initIntTable parses intTableSource, which initStrings sets.
        initStrings();
        initIntTable();
    }

    private static String[] split(String str, String delim) {
        SyncVector v = new SyncVector();
        int start = intTable[4];
        int idx;
        // Loops until indexOf returns the value held in intTable[5], collecting each piece between
        // delimiters, empty pieces included.
        while ((idx = str.indexOf(delim, start)) != intTable[5]) {
            v.addElement(str.substring(start, idx));
            start = idx + delim.length();
        }
        // Text after the last delimiter is added only if non-empty, so a trailing newline adds no
        // extra part.
        if (start < str.length()) v.addElement(str.substring(start));
        String[] result = new String[v.size()];
        for (int i = intTable[4]; i < v.size(); i++) {
            result[i] = (String) v.elementAt(i);
        }
        return result;
    }

    private void saveSettings() {
        Settings.flagActive = flagChoice.isSelected(intTable[4]);
        try {
            Settings.firstValue = Integer.parseInt(firstValueField.getString().trim());
        } catch (Exception e) {
            Settings.firstValue = intTable[5];
        }
        try {
            Settings.secondValue = Integer.parseInt(secondValueField.getString().trim());
        } catch (Exception e) {
            Settings.secondValue = intTable[5];
        }
        // Writes the line order loadSettings expects: flag, first value, second value.
        RMS.save(storeKey,
            (Settings.flagActive ? "1" : "0") + "\n" +
            Settings.firstValue + "\n" +
            Settings.secondValue);
        // Sets Settings.revision from intTable[5] and then shows the notice keyed by reloadTag.
        Settings.revision = intTable[5];
        Settings.showNotice(reloadTag);
    }

    public static ExtraSettingsForm2 getInstance() {
        if (instance == null) {
            instance = new ExtraSettingsForm2();
        }
        return instance;
    }
}
