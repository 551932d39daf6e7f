/*
 * Lazily creates one form for an enabled flag and two integer preferences kept in Settings2, and
 * persists them through RMS as a newline-separated record that loadSettings parses back with
 * split. The static block decodes labels and keys before building intTable, which supplies
 * indices, fallbacks and widget parameters. Both loadSettings and commandAction clear the cached
 * instance, so the next getInstance builds a fresh form showing the current Settings2 values.
 */
package game10;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class PreferencesForm extends Form implements CommandListener {
    private static String title = null;
    private static String saveLabel = null;
    private static String cancelLabel = null;
    private static String enabledChoiceLabel = null;
    private static String firstLabel = null;
    private static String secondLabel = null;
    private static String recordKey = null;
    private static String afterSaveKey = null;
    private static String intTableSource = null;

    /**
     * Index 4 is the first index and the choice position, index 5 is the parse fallback and the
     * indexOf result that ends split, and index 2 is the minimum part count loadSettings accepts.
     */
    private static int[] intTable = null;

    private final ChoiceGroup enabledChoice;
    private final TextField firstValueField;
    private final TextField secondValueField;
    /**
     * Instance field initializers run after super(title); the static block has filled intTable
     * well before that.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
    private final Command cancelCommand = new Command(cancelLabel, intTable[2], intTable[3]);
    /**
     * A null value makes the next getInstance build a new form.
     */
    private static PreferencesForm instance = null;

    static {
        initStrings();
        // initIntTable needs intTableSource from initStrings, so this order is required.
        initIntTable();
    }

    private PreferencesForm() {
        super(title);
        String[] choiceLabels = new String[intTable[1]];
        choiceLabels[intTable[4]] = enabledChoiceLabel;
        enabledChoice = new ChoiceGroup("", intTable[3], choiceLabels, null);

        if (Settings2.preferencesEnabled) {
            enabledChoice.setSelectedIndex(intTable[4], intTable[1] != 0);
        }

        super.append(enabledChoice);

        append(firstValueField = new TextField(firstLabel,
                (Settings2.firstPreferenceValue >= 0 ? String.valueOf(Settings2.firstPreferenceValue) : "0"),
                intTable[2], intTable[3]));
        append(secondValueField = new TextField(secondLabel,
                (Settings2.secondPreferenceValue >= 0 ? String.valueOf(Settings2.secondPreferenceValue) : "0"),
                intTable[2], intTable[3]));

        super.addCommand(saveCommand);
        super.addCommand(cancelCommand);
        super.setCommandListener(this);
    }

    public static void loadSettings() {
        String stored;
        // A missing or empty record leaves Settings2 untouched and keeps the cached form.
        if ((stored = RMS.load(recordKey)) == null || stored.length() == 0) {
            return;
        }

        String[] parts;
        // Records with fewer than intTable[2] lines change no preference, but the cached form is
        // still dropped below.
        if ((parts = split(stored, "\n")).length >= intTable[2]) {
            // Anything other than exactly "1" disables the option.
            Settings2.preferencesEnabled = "1".equals(parts[intTable[4]]);
            try {
                // The first value is read from part intTable[1], the second from intTable[3], and
                // the flag from intTable[4].
                Settings2.firstPreferenceValue = Integer.parseInt(parts[intTable[1]]);
            } catch (Exception e) {
                Settings2.firstPreferenceValue = intTable[5];
            }
            try {
                Settings2.secondPreferenceValue = Integer.parseInt(parts[intTable[3]]);
            } catch (Exception e) {
                Settings2.secondPreferenceValue = intTable[5];
            }
        }

        // Forces getInstance to rebuild the fields from the freshly loaded values.
        instance = null;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            saveSettings();
        }

        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
        // Clearing the instance after every command means the next opening reflects Settings2
        // rather than unsaved text.
        instance = null;
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        byte[] data = encoded;
        byte[] key = {};
        byte[] decoded = new byte[data.length - 2];

        for (int i = 0; i < decoded.length; i++) {
            int mixed = (data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff);
            int value = (mixed - (key[i & 15] & 0xff)) & 0xff;
            decoded[i] = (byte) value;
        }

        int checksum = 0;
        for (int i = 0; i < decoded.length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }

        int expected = ((data[data.length - 2] & 0xff) << 8) | (data[data.length - 1] & 0xff);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        enabledChoiceLabel = decodeString(new byte[] {});
        firstLabel = decodeString(new byte[] {});
        secondLabel = decodeString(new byte[] {});
        recordKey = decodeString(new byte[] {});
        afterSaveKey = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});
    }

    // Packs every four characters of the source string into one int.
    private static void initIntTable() {
        String source = intTableSource;
        intTable = new int[source.length() / 4];

        for (int i = 0; i < intTable.length; i++) {
            intTable[i] = (source.charAt(i * 4) << 24)
                    | (source.charAt(i * 4 + 1) << 16)
                    | (source.charAt(i * 4 + 2) << 8)
                    | source.charAt(i * 4 + 3);
        }
    }

    private static String[] split(String text, String separator) {
        SyncVector parts = new SyncVector();

        int start;
        int index;
        // Each piece between start and the next separator is added, including empty pieces between
        // adjacent separators.
        for (start = intTable[4]; (index = text.indexOf(separator, start)) != intTable[5]; start = index + separator.length()) {
            parts.addElement(text.substring(start, index));
        }

        // The remainder after the last separator is added only when it is non-empty, so a trailing
        // separator yields no empty last part.
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        }

        String[] result = new String[parts.size()];
        for (int i = intTable[4]; i < parts.size(); i++) {
            result[i] = (String) parts.elementAt(i);
        }

        return result;
    }

    private void saveSettings() {
        Settings2.preferencesEnabled = enabledChoice.isSelected(intTable[4]);

        try {
            // Unparsable text falls back to intTable[5], and that fallback is what gets saved.
            Settings2.firstPreferenceValue = Integer.parseInt(firstValueField.getString().trim());
        } catch (Exception e) {
            Settings2.firstPreferenceValue = intTable[5];
        }

        try {
            Settings2.secondPreferenceValue = Integer.parseInt(secondValueField.getString().trim());
        } catch (Exception e) {
            Settings2.secondPreferenceValue = intTable[5];
        }

        // Enabled with values 4 and 9 gives "1\n4\n9", which split turns back into three parts for
        // loadSettings.
        RMS.save(recordKey,
                (Settings2.preferencesEnabled ? "1" : "0") + "\n" + String.valueOf(Settings2.firstPreferenceValue) + "\n" + String.valueOf(Settings2.secondPreferenceValue));

        // preferenceIndex is reset only on save, before Settings2.names runs with afterSaveKey.
        Settings2.preferenceIndex = intTable[5];
        Settings2.names(afterSaveKey);
    }

    public static PreferencesForm getInstance() {
        if (instance == null) {
            instance = new PreferencesForm();
        }

        return instance;
    }
}
