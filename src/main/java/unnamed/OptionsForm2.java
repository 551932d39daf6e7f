/*
 * Offers a singleton settings screen with one toggle and two numeric fields that mirror
 * Alert2.optionFlag, firstValue and secondValue, and stores them through RMS as three
 * newline-separated lines. Strings and the optionsConstants table are built in the static
 * initializer as in ConfigForm, strings first because the table is unpacked from intTableSource.
 * getInstance builds the form lazily from the current Alert2 values. Leaving the form, and
 * loadSettings finding a stored record, both clear the instance, so the next request rebuilds it
 * with fresh values.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm2 extends Form implements CommandListener {

    private final TextField firstValueField;
    private final TextField secondValueField;
    private final ChoiceGroup toggleChoice;
    private final Command saveCommand;
    private final Command cancelCommand;
    /**
     * The cached form, cleared after each exit so that a rebuilt form shows values changed
     * elsewhere.
     */
    private static OptionsForm2 instance;
    private static int opaque;

    static {
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }

        title = decodeString(new byte[0]);
        saveLabel = decodeString(new byte[0]);
        cancelLabel = decodeString(new byte[0]);
        choiceLabel = decodeString(new byte[0]);
        firstLabel = decodeString(new byte[0]);
        secondLabel = decodeString(new byte[0]);
        storageKey = decodeString(new byte[0]);
        saveMessage = decodeString(new byte[0]);
        intTableSource = decodeString(new byte[0]);
    }

    // Builds the constant table, four chars per int.
    private static void initConstants() {
        if (opaque != opaque) {
        }

        String table = intTableSource;
        int count = table.length() / 4;
        optionsConstants = new int[count];

        int i = 0;
        while (i < count) {
            optionsConstants[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16) | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
            i += 1;
        }
    }

    /**
     * Declared after the static block with no initializer, so the value the block assigns stays;
     * static initializers run in textual order, so adding an initializer here would overwrite the
     * table once the block has run.
     */
    private static int[] optionsConstants;

    // Decodes an obfuscated string; returns "" if the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }

        int length = data.length - 2;
        byte[] bytes = new byte[length];
        byte[] key = new byte[0];

        int i = 0;
        while (i < length) {
            int encrypted = data[i] & 255;
            int keyVal = key[(i * 7 + 3) & 15] & 255;
            int keyVal2 = key[i & 15] & 255;
            int decrypted = ((encrypted ^ ((i * 13) & 255) ^ keyVal) - keyVal2) & 255;
            bytes[i] = (byte) decrypted;
            i++;
        }

        int checksum = 0;
        int j = 0;
        while (j < length) {
            // The same 31-multiplier hash truncated to 16 bits; for a single byte 7 it is simply
            // 7.
            checksum = ((checksum * 31) + (bytes[j] & 255)) & 65535;
            j++;
        }

        int expectedChecksum = ((data[length] & 255) << 8) | (data[length + 1] & 255);
        // A mismatch yields an empty String rather than null, and so does a failed UTF-8
        // conversion below.
        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            return new String(bytes, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String choiceLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String storageKey;
    private static String saveMessage;
    private static String intTableSource;

    private OptionsForm2() {
        super(title);
        // Entry 2 serves both as the cancel command type and as the text field size. Entry 3
        // serves as the cancel priority, the choice type and the field constraints.
        final int saveCommandConstant = optionsConstants[0];
        final int cancelCommandConstant = optionsConstants[2];
        final int choiceType = optionsConstants[3];

        saveCommand = new Command(saveLabel, saveCommandConstant, optionsConstants[1]);
        cancelCommand = new Command(cancelLabel, cancelCommandConstant, choiceType);
        String[] choices = new String[optionsConstants[1]];
        choices[optionsConstants[4]] = choiceLabel;
        toggleChoice = new ChoiceGroup("", optionsConstants[3], choices, null);
        if (Alert2.optionFlag) {
            toggleChoice.setSelectedIndex(optionsConstants[4], optionsConstants[1] != 0);
        }
        append(toggleChoice);
        // A negative stored value is shown as 0 rather than as its number.
        firstValueField = new TextField(firstLabel, Alert2.firstValue >= 0 ? String.valueOf(Alert2.firstValue) : "0", cancelCommandConstant, choiceType);
        append(firstValueField);
        secondValueField = new TextField(secondLabel, Alert2.secondValue >= 0 ? String.valueOf(Alert2.secondValue) : "0", cancelCommandConstant, choiceType);
        append(secondValueField);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public static void loadSettings() {
        if (opaque != opaque) {
        }

        // Does nothing when no record exists or the record is empty, leaving Alert2 and any cached
        // form untouched.
        String data = RMS.load(storageKey);
        if (!(data == null || data.length() == 0)) {
            String[] lines = splitString(data, "\n");
            // Needs at least as many lines as entry 2, or all three values stay as they were. The
            // flag, first value and second value are read from the lines at entries 4, 1 and 3,
            // while saveSettings writes them as lines one to three in that order.
            if (lines.length >= optionsConstants[2]) {
                Alert2.optionFlag = "1".equals(lines[optionsConstants[4]]);
                try {
                    Alert2.firstValue = Integer.parseInt(lines[optionsConstants[1]]);
                } catch (Exception e) {
                    // A line that does not parse falls back to entry 5, separately for each value.
                    Alert2.firstValue = optionsConstants[5];
                }
                try {
                    Alert2.secondValue = Integer.parseInt(lines[optionsConstants[3]]);
                } catch (Exception e) {
                    Alert2.secondValue = optionsConstants[5];
                }
            }
            // Discards the cached form so the next getInstance shows the loaded values. This also
            // happens when the record had too few lines.
            instance = null;
            return;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaque != opaque) {
        }

        if (command == saveCommand) {
            saveSettings();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
        // Cleared on every exit, so Cancel drops unsaved edits and the next open re-reads Alert2.
        instance = null;
    }

    private static String[] splitString(String str, String delimiter) {
        if (opaque != opaque) {
        }

        SyncVector vec = new SyncVector();
        int start = optionsConstants[4];
        // Scanning stops when indexOf returns the entry-5 value.
        int idx = str.indexOf(delimiter, start);
        while (idx != optionsConstants[5]) {
            vec.addElement(str.substring(start, idx));
            start = idx + delimiter.length();
            idx = str.indexOf(delimiter, start);
        }
        // A trailing delimiter adds no empty last piece, but empty pieces between adjacent
        // delimiters are kept. With the scan starting at 0, "a\n\nb" gives a, an empty string and
        // b, while "a\nb\n" gives just a and b.
        if (start < str.length()) {
            vec.addElement(str.substring(start));
        }
        String[] result = new String[vec.size()];
        int i = optionsConstants[4];
        while (i < vec.size()) {
            result[i] = (String) vec.elementAt(i);
            i++;
        }
        return result;
    }

    private void saveSettings() {
        if (opaque != opaque) {
        }

        Alert2.optionFlag = toggleChoice.isSelected(optionsConstants[4]);
        try {
            Alert2.firstValue = Integer.parseInt(firstValueField.getString().trim());
        } catch (Exception e) {
            Alert2.firstValue = optionsConstants[5];
        }
        try {
            Alert2.secondValue = Integer.parseInt(secondValueField.getString().trim());
        } catch (Exception e) {
            Alert2.secondValue = optionsConstants[5];
        }
        // Writes the flag, first value and second value on separate lines; for example, on, 12 and
        // 0 give "1\n12\n0", the layout loadSettings splits on newlines.
        String data = (Alert2.optionFlag ? "1" : "0") + "\n" + Alert2.firstValue + "\n" + Alert2.secondValue;
        RMS.save(storageKey, data);
        // Alert2.changed is set to the same entry-5 value that serves as the parse fallback, after
        // the record is stored.
        Alert2.changed = optionsConstants[5];
        Alert2.show(saveMessage);
    }

    public static OptionsForm2 getInstance() {
        if (opaque != opaque) {
        }

        // Built lazily, and the constructor reads Alert2 at that moment, so a kept instance would
        // show stale values until it is cleared.
        if (instance == null) {
            instance = new OptionsForm2();
        }
        return instance;
    }
}
