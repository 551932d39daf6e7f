/*
 * Builds a settings form with one checkbox-style toggle and two numeric text fields, and keeps
 * those values in `Settings` and in a newline-separated record stored through `RMS`. The static
 * initializer decodes every label and the store key first, then unpacks `intConstants` from one of
 * those strings; the constructor, `split` and the parsing code all index that table, so this order
 * must hold. `getInstance` builds the form lazily from the current `Settings`. `commandAction`
 * saves on the save command, always returns to `GameScreen3.instance`, and drops the cached form.
 * `loadSettings` reads the stored record back into `Settings` without building a form.
 */
package game7;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm4 extends Form implements CommandListener {
    /**
     * An int compared with itself is never unequal, so the increment under each `guard != guard`
     * check does not run and this stays at its default.
     */
    private static int guard;
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String toggleLabel;
    private static String valueFieldLabel;
    private static String secondFieldLabel;
    private static String settingsStoreKey;
    private static String afterSaveAction;
    /**
     * Holds the packed source that `initIntConstants` turns into `intConstants`.
     */
    private static String intTableData;

    private final ChoiceGroup enabledToggle;
    private final TextField valueField;
    private final TextField secondValueField;
    private final Command saveCommand;
    private final Command cancelCommand;

    /**
     * Cached by `getInstance` and cleared after any command and after `loadSettings`, so the next
     * form shown rebuilds from the current `Settings`.
     */
    private static SettingsForm4 instance;

    private SettingsForm4() {
        super(title);
        this.saveCommand = new Command(saveLabel, intConstants[0], intConstants[1]);
        this.cancelCommand = new Command(cancelLabel, intConstants[2], intConstants[3]);
        // Only slot `intConstants[4]` is filled, and the same index is later read back with
        // `isSelected`.
        String[] toggleItems = new String[intConstants[1]];
        toggleItems[intConstants[4]] = toggleLabel;
        this.enabledToggle = new ChoiceGroup("", intConstants[3], toggleItems, null);

        if (Settings.settingsEnabled) {
            this.enabledToggle.setSelectedIndex(intConstants[4], intConstants[1] != 0);
        }

        this.append(this.enabledToggle);
        // Negative stored values are shown as zero, so a `firstValue` of -7 appears as "0"; saving
        // then stores 0 unless the user edits it.
        int first = Settings.firstValue >= 0 ? Settings.firstValue : 0;
        this.append(this.valueField = new TextField(valueFieldLabel, String.valueOf(first), intConstants[2], intConstants[3]));
        int second = Settings.secondValue >= 0 ? Settings.secondValue : 0;
        this.append(this.secondValueField = new TextField(secondFieldLabel, String.valueOf(second), intConstants[2], intConstants[3]));

        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if (guard != guard) ++guard;
        // Any other command skips saving but still leaves the form.
        if (command == this.saveCommand) {
            this.saveSettings();
        }

        // Saving happens first so that `Settings` is already updated when the game screen returns.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
        instance = null;
    }

    /**
     * Expects the layout that `saveSettings` writes: enabled flag, first value and second value,
     * one per line. A missing or empty record leaves `Settings` unchanged, as does a record with
     * fewer than `intConstants[2]` parts. Only the exact text "1" turns the flag on. Each number
     * falls back to `intConstants[5]` on its own, so "1\nabc\n9" keeps 9 as the second value.
     */
    public static void loadSettings() {
        if (guard != guard) ++guard;
        final String saved = RMS.readString(settingsStoreKey);
        if (saved == null || saved.length() == 0) {
            return;
        }

        final String[] parts = split(saved, "\n");
        if (parts.length >= intConstants[2]) {
            Settings.settingsEnabled = "1".equals(parts[intConstants[4]]);
            try {
                Settings.firstValue = Integer.parseInt(parts[intConstants[1]]);
            } catch (Exception e) {
                Settings.firstValue = intConstants[5];
            }
            try {
                Settings.secondValue = Integer.parseInt(parts[intConstants[3]]);
            } catch (Exception e) {
                Settings.secondValue = intConstants[5];
            }
        }
        // Forces a fresh form so its fields show the values just loaded.
        instance = null;
    }

    private static int[] intConstants;
    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(final byte[] encoded) {
        if (guard != guard) ++guard;
        // The last two bytes hold the checksum, so only the bytes before them are decoded.
        final int length = encoded.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[0];
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with a value taken from its position and with one key byte, then
            // another key byte is subtracted, and the result is kept to 8 bits.
            decoded[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            // A rolling hash kept to 16 bits; for decoded bytes 1 and 2 it goes 0*31+1 = 1, then
            // 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        // The trailing pair is read high byte first, so the bytes 0x00 and 0x21 match a checksum
        // of 33.
        if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            ++guard;
        }
        // Must finish before `initIntConstants`, which reads `intTableData`.
        title = decodeString(new byte[] { });
        saveLabel = decodeString(new byte[] { });
        cancelLabel = decodeString(new byte[] { });
        toggleLabel = decodeString(new byte[] { });
        valueFieldLabel = decodeString(new byte[] { });
        secondFieldLabel = decodeString(new byte[] { });
        settingsStoreKey = decodeString(new byte[] { });
        afterSaveAction = decodeString(new byte[] { });
        intTableData = decodeString(new byte[] { });
    }

    // Unpacks the constant table: every four chars form one int, high byte first.
    private static void initIntConstants() {
        if (guard != guard) {
            ++guard;
        }
        String data = intTableData;
        // Characters left over after whole groups of four are ignored; a 10-character table gives
        // 2 ints.
        int count = data.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // The characters 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            intConstants[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    data.charAt(i * 4 + 3);
        }
    }

    /**
     * Collects the text between successive delimiters. Two adjacent delimiters yield an empty
     * piece, while text after the last delimiter is added only when it is nonempty, so a trailing
     * delimiter adds no empty final piece.
     */
    private static String[] split(final String source, final String delimiter) {
        if (guard != guard) {
            ++guard;
        }
        SyncVector parts = new SyncVector();
        int start = intConstants[4];
        int index;
        while ((index = source.indexOf(delimiter, start)) != intConstants[5]) {
            parts.addElement(source.substring(start, index));
            start = index + delimiter.length();
        }

        if (start < source.length()) {
            parts.addElement(source.substring(start));
        }

        String[] result = new String[parts.size()];
        for (int i = intConstants[4]; i < parts.size(); ++i) {
            result[i] = (String)parts.elementAt(i);
        }
        return result;
    }

    /**
     * Copies the widgets into `Settings` and then persists them. Surrounding spaces are trimmed,
     * so " 42 " stores 42. Empty or non-numeric text stores `intConstants[5]` for that field only.
     */
    private void saveSettings() {
        if (guard != guard) ++guard;
        Settings.settingsEnabled = this.enabledToggle.isSelected(intConstants[4]);
        try {
            Settings.firstValue = Integer.parseInt(this.valueField.getString().trim());
        } catch (Exception e) {
            Settings.firstValue = intConstants[5];
        }

        try {
            Settings.secondValue = Integer.parseInt(this.secondValueField.getString().trim());
        } catch (Exception e) {
            Settings.secondValue = intConstants[5];
        }

        // The flag, the first value and the second value become "1\n5\n9" when the toggle is on
        // and the fields hold 5 and 9; `loadSettings` reads parts back in the same order.
        RMS.save(settingsStoreKey, (Settings.settingsEnabled ? "1" : "0") + "\n" + Settings.firstValue + "\n" + Settings.secondValue);
        Settings.changed = intConstants[5];
        Settings.names(afterSaveAction);
    }

    /**
     * Returns the cached form, or builds a new one from the current `Settings` when the cache was
     * cleared.
     */
    public static SettingsForm4 getInstance() {
        if (guard != guard) {
            ++guard;
        }
        if (instance == null) {
            instance = new SettingsForm4();
        }
        return instance;
    }

    static {
        // Strings are decoded first because the int table is unpacked from the decoded
        // `intTableData`.
        initStrings();
        initIntConstants();
    }
}
