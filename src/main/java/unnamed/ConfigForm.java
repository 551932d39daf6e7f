/*
 * Presents an editable settings screen: a one-entry choice group bound to Alert2.flagSet, followed
 * by a row of numeric text fields seeded from Alert2.values. On save it writes the edits back to
 * Alert2 and stores them through RMS. Its labels and every numeric parameter, from the field count
 * to command types and defaults, are produced in the static initializer: decodeString rebuilds the
 * strings, then initConstants unpacks an int table from one of them. Both commands end by
 * returning the display to GameCanvas2.instance.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ConfigForm extends Form implements CommandListener {
    private static int opaque;
    /**
     * Filled by initConstants. Entry 0 is the field count and 5 the starting index and choice
     * slot. Entry 6 is the fallback value and 7 the text field size. Entries 1 to 4 feed the
     * command types and priorities, entry 2 also sizes the choices and offsets labels, and entry 4
     * is also the choice type and field constraints.
     */
    private static int[] settingsConstants;
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String choiceLabel;
    private static String labelPrefix;
    private static String labelSuffix;
    private static String storageKey;
    private static String saveMessage;
    private static String intTableSource;
    private final TextField[] valueFields;
    private final ChoiceGroup flagChoice;
    private final Command saveCommand;
    private final Command backCommand;

    static {
        // initStrings must run first, because initConstants reads intTableSource, which
        // initStrings sets.
        initStrings();
        initConstants();
    }

    public ConfigForm() {
        super(title);
        valueFields = new TextField[ConfigForm.settingsConstants[0]];
        int count = settingsConstants[0];
        int choiceType = settingsConstants[4];
        saveCommand = new Command(saveLabel, settingsConstants[1], settingsConstants[2]);
        backCommand = new Command(backLabel, settingsConstants[3], settingsConstants[4]);

        String[] choices = new String[settingsConstants[2]];
        choices[settingsConstants[5]] = choiceLabel;
        flagChoice = new ChoiceGroup("", choiceType, choices, null);
        // Restores the saved flag; the selection state passed is true exactly when entry 2 is
        // nonzero.
        if (Alert2.flagSet) {
            flagChoice.setSelectedIndex(settingsConstants[5], settingsConstants[2] != 0);
        }
        append(flagChoice);
        int i = settingsConstants[5];
        while (i < count) {
            // Uses the stored value when Alert2.values exists and reaches index i, and otherwise
            // the entry-6 default, so a shorter saved array leaves the later fields at the
            // default.
            int v = (Alert2.values != null && i < Alert2.values.length) ? Alert2.values[i] : settingsConstants[6];
            // The label is the prefix, then i offset by entry 2, then the suffix; with an offset
            // of 1, field 0 is numbered 1. Entry 7 is the maximum size and entry 4 the input
            // constraints.
            valueFields[i] = new TextField(new StringBuilder(labelPrefix).append(i + settingsConstants[2]).append(labelSuffix).toString(), String.valueOf(v), settingsConstants[7], settingsConstants[4]);
            append(valueFields[i]);
            i++;
        }
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    // Decodes an obfuscated string; returns "" if the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }

        // The final two bytes hold a big-endian 16-bit checksum of the result and the rest is
        // payload, so the payload is two bytes shorter than the input.
        int length = data.length - 2;
        byte[] bytes = new byte[length];
        byte[] key = new byte[0];

        for (int i = 0; i < length; i++) {
            int encrypted = data[i] & 255;
            int keyByte = key[(i * 7 + 3) & 15] & 255;
            int keyByte2 = key[i & 15] & 255;
            // Each output byte is the input XORed with (i*13) mod 256 and one key byte, minus a
            // second key byte, wrapped to 0..255.
            bytes[i] = (byte) (((encrypted ^ ((i * 13) & 255) ^ keyByte) - keyByte2) & 255);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash kept to 16 bits: for plaintext bytes 1 and 2 it goes 0*31+1 = 1, then
            // 1*31+2 = 33, which must match a trailing pair of 0 and 33.
            checksum = ((checksum * 31) + (bytes[i] & 255)) & 65535;
        }

        int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(bytes, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        byte[] data1 = new byte[0];
        title = decodeString(data1);
        byte[] data2 = new byte[0];
        saveLabel = decodeString(data2);
        byte[] data3 = new byte[0];
        backLabel = decodeString(data3);
        byte[] data4 = {14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0};
        choiceLabel = decodeString(data4);
        byte[] data5 = new byte[0];
        labelPrefix = decodeString(data5);
        byte[] data6 = new byte[0];
        labelSuffix = decodeString(data6);
        byte[] data7 = new byte[0];
        storageKey = decodeString(data7);
        byte[] data8 = new byte[0];
        saveMessage = decodeString(data8);
        byte[] data9 = new byte[0];
        intTableSource = decodeString(data9);
    }

    // Builds the constant table, four chars per int.
    private static void initConstants() {
        if (opaque != opaque) {
        }
        String table = intTableSource;
        int count = table.length() / 4;
        settingsConstants = new int[count];

        for (int i = 0; i < count; i++) {
            // Packs four chars big-endian into one int, so chars 0, 0, 1, 2 give (1<<8)|2 = 258.
            // Chars past the last full group of four are ignored.
            settingsConstants[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16) | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaque != opaque) {
        }
        if (command == saveCommand) {
            Alert2.flagSet = flagChoice.isSelected(settingsConstants[5]);
            // Reallocates only when the array is missing or too short; the new array starts all
            // zero, but the loop below fills every slot up to entry 0.
            if (Alert2.values == null || Alert2.values.length < settingsConstants[0]) {
                Alert2.values = new int[settingsConstants[0]];
            }

            // The record is the flag as 1 or 0, then each value after a semicolon; for example,
            // the flag on with values 5 and 7 gives 1;5;7.
            StringBuffer sb = new StringBuffer(Alert2.flagSet ? "1" : "0");
            int i = settingsConstants[5];
            while (i < settingsConstants[0]) {
                try {
                    Alert2.values[i] = Integer.parseInt(valueFields[i].getString().trim());
                } catch (Exception ex) {
                    // Unparsable or empty input falls back to the entry-6 default, which is then
                    // also the value written.
                    Alert2.values[i] = settingsConstants[6];
                }
                sb.append(";").append(Alert2.values[i]);
                i++;
            }

            RMS.save(storageKey, sb.toString());
            Alert2.show(saveMessage);
        }

        // Runs for any command, so Back leaves without touching Alert2 and the edits are dropped.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
