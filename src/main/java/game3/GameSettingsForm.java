/*
 * Edits and stores one flag and two integers held in Settings, through a single cached form.
 * Static setup decodes the labels and storage keys, then unpacks an int table from one decoded
 * string; later indices, sizes and fallback values all come from that table. loadSettings reads a
 * newline-separated record from RMS into Settings and drops the cached form, so the next
 * getInstance rebuilds its fields from the new values. On save, commandAction parses the fields
 * into Settings, writes the record back and sends a notification; every command then returns to
 * the main menu and clears the cache.
 */
package game3;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GameSettingsForm extends Form implements CommandListener {
    /**
     * Filled once by initConstants, so it must hold entries up to index 5, the highest index this
     * class reads.
     */
    private static int[] intConstants;
    /**
     * Cleared by loadSettings and commandAction, so the next getInstance call builds a new form
     * from the current Settings.
     */
    private static GameSettingsForm instance = null;
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String choiceItemLabel;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String storageKey;
    private static String reloadKey;
    private static String constantsData;

    static {
        // The strings must come first because initConstants unpacks constantsData, which
        // initStrings sets.
        initStrings();
        initConstants();
    }

    private final TextField firstValueField;

    private final TextField secondValueField;
    /**
     * Instance field initializers run after static setup, so the labels and the table are ready by
     * this point.
     */
    private final Command saveCommand = new Command(saveLabel, intConstants[0], intConstants[1]);
    private final Command cancelCommand = new Command(cancelLabel, intConstants[2], intConstants[3]);

    private final ChoiceGroup flagChoice;

    private GameSettingsForm() {
        super(title);
        // The same value serves as the ChoiceGroup type and as the TextField constraints below.
        int i = intConstants[3];
        String[] items = new String[intConstants[1]];
        items[intConstants[4]] = choiceItemLabel;
        this.flagChoice = new ChoiceGroup("", i, items, null);
        if (Settings.settingFlag) this.flagChoice
                .setSelectedIndex(
                        intConstants[4], (intConstants[1] != 0));
        append(this.flagChoice);
        // A negative stored value is shown as "0"; intConstants[2] is the field's maximum size.
        append(this.firstValueField = new TextField(firstFieldLabel, (Settings.firstValue >= 0) ?
                String.valueOf(Settings.firstValue) : "0", intConstants[2], i));
        append(this.secondValueField = new TextField(secondFieldLabel, (Settings.secondValue >= 0) ?
                String.valueOf(Settings.secondValue) : "0", intConstants[2], i));

        addCommand(this.saveCommand);
        addCommand(this.cancelCommand);
        setCommandListener(this);
    }

    public static void loadSettings() {
        String str;
        // A missing or empty record returns early, leaving Settings and the cached form as they
        // are.
        if ((str = RMS.read(storageKey)) == null || str.length() == 0) {
            return;
        }
        String[] parts = split(str, "\n");
        // A record with fewer parts than intConstants[2] is ignored, but the cached form is still
        // cleared below.
        if (parts.length >= intConstants[2]) {
            Settings.settingFlag = "1".equals(parts[intConstants[4]]);
            try {
                Settings.firstValue = Integer.parseInt(parts[intConstants[1]]);
            } catch (Exception exception) {
                // Text that is not a number falls back to intConstants[5], the same entry split
                // uses as its indexOf stop value.
                Settings.firstValue = intConstants[5];
            }
            try {
                Settings.secondValue = Integer.parseInt(parts[intConstants[3]]);
            } catch (Exception exception) {
                Settings.secondValue = intConstants[5];
            }
        }
        instance = null;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Only the save command writes; any other command just goes back to the menu.
        if (command == this.saveCommand) saveSettings();
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
        instance = null;
    }

    private static void initStrings() {
        title = decode(new byte[]{});
        saveLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        choiceItemLabel = decode(new byte[]{});
        firstFieldLabel = decode(new byte[]{});
        secondFieldLabel = decode(new byte[]{});
        storageKey = decode(new byte[]{});
        reloadKey = decode(new byte[]{});
        constantsData = decode(new byte[]{});
    }

    // Decodes an obfuscated string; returns "" if the trailing checksum does not match.
    private static String decode(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum over the decoded payload, so the
        // payload is everything before them.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int pos = 0; pos < length; pos++) {
            decoded[pos] = (byte) ((data[pos] & 0xff ^ pos * 13 & 0xff ^ key[pos * 7 + 3 & 0xf] & 0xff) - (key[pos & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int pos = 0; pos < length; pos++) {
            // A rolling hash kept to 16 bits, for example payload bytes 65 and 66 give 65, then
            // 65*31+66 = 2081, which is stored as bytes 0x08 and 0x21.
            checksum = checksum * 31 + (decoded[pos] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    // Unpacks the int constants, four chars per value, big-endian.
    private static void initConstants() {
        String packed = constantsData;
        // Each value takes four chars in big-endian order and any leftover chars are ignored; for
        // example chars 0, 0, 1, 2 give 258.
        int count = packed.length() / 4;
        intConstants = new int[count];
        for (int index = 0; index < count; index++) {
            intConstants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8
                    | packed.charAt(index * 4 + 3);
        }
    }

    private static String[] split(String text, String separator) {
        ElementList list = new ElementList();
        int start;
        int indexOf;
        // Empty pieces between two separators are kept as empty strings, and scanning starts at
        // offset intConstants[4].
        for (start = intConstants[4]; (indexOf = text.indexOf(separator, start)) != intConstants[5]; start = indexOf + separator.length()) {
            list.addElement(text.substring(start, indexOf));
        }
        // Text after the last separator is added, but a separator at the very end adds no empty
        // piece.
        if (start < text.length()) {
            list.addElement(text.substring(start));
        }
        String[] parts = new String[list.size()];
        for (int index = intConstants[4]; index < list.size(); index++) {
            parts[index] = list.elementAt(index);
        }
        return parts;
    }

    private void saveSettings() {
        Settings.settingFlag = this.flagChoice.isSelected(intConstants[4]);
        try {
            Settings.firstValue = Integer.parseInt(this.firstValueField.getString().trim());
        } catch (Exception exception) {
            Settings.firstValue = intConstants[5];
        }
        try {
            Settings.secondValue = Integer.parseInt(this.secondValueField.getString().trim());
        } catch (Exception exception) {
            Settings.secondValue = intConstants[5];
        }
        // Writes the newline-separated layout that loadSettings splits, with the flag stored as
        // "1" or "0".
        RMS.write(storageKey, ((Settings.settingFlag ? "1" : "0") + "\n" + Settings.firstValue + "\n" + Settings.secondValue));
        // The dirty marker is set before notifyChanged runs.
        Settings.dirty = intConstants[5];
        Settings.notifyChanged(reloadKey);
    }

    public static GameSettingsForm getInstance() {
        if (instance == null) instance = new GameSettingsForm();
        return instance;
    }
}
