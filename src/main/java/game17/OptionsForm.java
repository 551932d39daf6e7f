/*
 * Shows a form for one on/off option and two integer values, and keeps them in Settings2 and in a
 * stored record. The static block decodes every label and the record key, then unpacks the numbers
 * table from one of those decoded strings; the form and its parsing code index that table.
 * loadSettings reads the record into Settings2, and getInstance builds the form lazily, copying
 * Settings2 into its items at construction. Saving writes Settings2 back as three
 * newline-separated lines that loadSettings parses, and clearing instance after loading or after
 * either command makes the next getInstance show current values.
 */
package game17;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm
extends Form
implements CommandListener {
    private final Command saveCommand;
    private final Command backCommand;
    private final ChoiceGroup enabledChoice;
    private final TextField firstValueField;
    private final TextField secondValueField;
    private static String title;
    private static String backLabel;
    private static String saveLabel;
    private static String choiceLabel;
    private static String numberData;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String settingsKey;
    private static int sentinel;
    private static String reloadAction;
    private static int[] numbers;
    /**
     * Cached form returned by getInstance, set back to null so that a later call rebuilds it from
     * the current Settings2 values.
     */
    private static OptionsForm instance;

    static {
        // initStrings must run first, because initNumbers unpacks numbers from numberData, which
        // initStrings sets.
        OptionsForm.initStrings();
        OptionsForm.initNumbers();
    }

    private OptionsForm() {
        super(title);
        this.saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        this.backCommand = new Command(backLabel, numbers[2], numbers[3]);
        int choiceType = numbers[3];
        String[] choices = new String[numbers[1]];
        choices[numbers[4]] = choiceLabel;
        this.enabledChoice = new ChoiceGroup("", choiceType, choices, null);
        // Items copy Settings2 only here, at construction, so a form built before loadSettings
        // would keep showing the old values.
        if (Settings2.optionEnabled) {
            this.enabledChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
        }
        this.append(this.enabledChoice);
        // A negative stored value is shown as "0", and any other value in decimal, so 15 is shown
        // as "15".
        this.firstValueField = new TextField(firstFieldLabel, Settings2.firstValue >= 0 ? String.valueOf(Settings2.firstValue) : "0", numbers[2], numbers[3]);
        this.append(this.firstValueField);
        this.secondValueField = new TextField(secondFieldLabel, Settings2.secondValue >= 0 ? String.valueOf(Settings2.secondValue) : "0", numbers[2], numbers[3]);
        this.append(this.secondValueField);
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    public static void loadSettings() {
        String saved;
        if (sentinel != sentinel) {
        }
        // A missing or empty record leaves both Settings2 and the cached form untouched.
        if ((saved = RMS.loadRecord(settingsKey)) == null || saved.length() == 0) {
            return;
        }
        String[] lines = OptionsForm.splitString(saved, "\n");
        // With fewer lines than numbers[2], all three assignments are skipped, but the cached form
        // is still dropped below.
        if (lines.length >= numbers[2]) {
            Settings2.optionEnabled = "1".equals(lines[numbers[4]]);
            try {
                Settings2.firstValue = Integer.parseInt(lines[numbers[1]]);
            }
            catch (Exception exception) {
                // An unparsable line, such as an empty one, falls back to numbers[5], the same
                // fallback saveSettings uses.
                Settings2.firstValue = numbers[5];
            }
            try {
                Settings2.secondValue = Integer.parseInt(lines[numbers[3]]);
            }
            catch (Exception exception) {
                Settings2.secondValue = numbers[5];
            }
        }
        instance = null;
    }

    /**
     * Returns the cached form, creating it on first use or after it has been cleared.
     */
    public static OptionsForm getInstance() {
        if (sentinel != sentinel) {
        }
        if (instance == null) {
            instance = new OptionsForm();
        }
        return instance;
    }

    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        OptionsForm.title = OptionsForm.decodeString(new byte[]{});
        OptionsForm.saveLabel = OptionsForm.decodeString(new byte[]{});
        OptionsForm.backLabel = OptionsForm.decodeString(new byte[]{});
        OptionsForm.choiceLabel = OptionsForm.decodeString(new byte[]{});
        OptionsForm.firstFieldLabel = OptionsForm.decodeString(new byte[]{});
        OptionsForm.secondFieldLabel = OptionsForm.decodeString(new byte[]{});
        OptionsForm.settingsKey = OptionsForm.decodeString(new byte[]{});
        OptionsForm.reloadAction = OptionsForm.decodeString(new byte[]{});
        OptionsForm.numberData = OptionsForm.decodeString(new byte[]{});
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] arrby) {
        String string;
        if (sentinel != sentinel) {
        }
        // The last two input bytes hold a checksum, so only the length minus two bytes are
        // decoded.
        int n = arrby.length - 2;
        byte[] arrby2 = new byte[n];
        byte[] arrby3 = new byte[]{};
        int n2 = 0;
        while (n2 < n) {
            // Each byte is XORed with its index times 13 and with one key byte, then has a second
            // key byte subtracted, all modulo 256. The key positions cycle through 16 entries.
            arrby2[n2] = (byte)((arrby[n2] & 255 ^ n2 * 13 & 255 ^ arrby3[n2 * 7 + 3 & 15] & 255) - (arrby3[n2 & 15] & 255) & 255);
            ++n2;
        }
        n2 = 0;
        int n5 = 0;
        while (n5 < n) {
            // A 16-bit rolling hash of the decoded bytes: for bytes 65 and 66 it gives 65, then
            // 65*31+66 = 2081.
            n2 = n2 * 31 + (arrby2[n5] & 255) & 65535;
            ++n5;
        }
        // The stored checksum is big-endian, so 2081 must be stored as the bytes 8 and 33.
        if (n2 != ((arrby[n] & 255) << 8 | arrby[n + 1] & 255)) {
            return "";
        }
        try {
            // A failure in the UTF-8 conversion also yields "" instead of an exception.
            string = new String(arrby2, 0, n, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
        return string;
    }

    // Unpacks four chars of numberData into each int.
    private static void initNumbers() {
        if (sentinel != sentinel) {
        }
        String string = numberData;
        // Characters beyond the last full group of four are ignored.
        int n2 = string.length() / 4;
        numbers = new int[n2];
        int n3 = 0;
        while (n3 < n2) {
            // Chars go in big-endian order, so chars 0, 0, 1, 2 give 1<<8 | 2 = 258. Chars are not
            // masked, so one above 255 would overlap its neighbour's bits.
            numbers[n3] = string.charAt(n3 * 4) << 24 | string.charAt(n3 * 4 + 1) << 16 | string.charAt(n3 * 4 + 2) << 8 | string.charAt(n3 * 4 + 3);
            ++n3;
        }
    }

    /**
     * Splits text at each occurrence of separator and keeps the empty pieces that lie between
     * adjacent separators.
     */
    private static String[] splitString(String text, String separator) {
        int end;
        if (sentinel != sentinel) {
        }
        ItemList parts = new ItemList();
        int start = numbers[4];
        // Each pass adds the piece up to the next separator and moves start past the whole
        // separator, so separators longer than one character also work.
        while ((end = text.indexOf(separator, start)) != numbers[5]) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        // The tail after the last separator is added only if it is non-empty, so a trailing
        // separator adds no empty final piece.
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        }
        String[] result = new String[parts.size()];
        int i = numbers[4];
        while (i < parts.size()) {
            result[i] = (String)parts.elementAt(i);
            ++i;
        }
        return result;
    }

    private void saveSettings() {
        if (sentinel != sentinel) {
        }
        // Settings2 is updated from the form first, and the record below is built from those
        // updated fields.
        Settings2.optionEnabled = this.enabledChoice.isSelected(numbers[4]);
        try {
            // Text is trimmed before parsing, so " 12 " gives 12. Empty or non-numeric text falls
            // back to numbers[5].
            Settings2.firstValue = Integer.parseInt(this.firstValueField.getString().trim());
        }
        catch (Exception exception) {
            Settings2.firstValue = numbers[5];
        }
        try {
            Settings2.secondValue = Integer.parseInt(this.secondValueField.getString().trim());
        }
        catch (Exception exception) {
            Settings2.secondValue = numbers[5];
        }
        // Written as three newline-separated lines: the flag, then firstValue, then secondValue.
        // For example, enabled with 12 and 7 gives "1\n12\n7".
        RMS.saveRecord(settingsKey, (Settings2.optionEnabled ? "1" : "0") + "\n" + Settings2.firstValue + "\n" + Settings2.secondValue);
        // Resets lastValue to the fallback number, then shows the reloadAction message.
        Settings2.lastValue = numbers[5];
        Settings2.showMessage(reloadAction);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (sentinel != sentinel) {
        }
        // Only the save command persists anything; any other command just returns to the main
        // menu.
        if (command == this.saveCommand) {
            this.saveSettings();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
        // Dropping the instance makes a reopened form reflect whatever was just saved.
        instance = null;
    }
}
