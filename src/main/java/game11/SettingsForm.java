/*
 * Shows an edit form of five numeric fields filled from Settings2's setting values, leaving a
 * field blank for a negative value. On save it parses each field with a default from numTable,
 * keeps the limit at or above a floor, and resets settingState. It then writes one
 * semicolon-joined record through RMS and calls Settings2.names with a second key. Both commands
 * end on MainMenu.instance. The static block sets the strings before unpacking numTable, because
 * numTable comes from numData.
 */
package game11;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {
    private final TextField xField;
    private final TextField yField;
    private final TextField zField;
    private final TextField limitField;
    private final TextField extraField;
    /**
     * Entries 0 and 1 give save's command type and priority, and entries 2 and 3 give back's. The
     * static block has filled them before any instance exists.
     */
    private final Command saveCommand = new Command(saveLabel, numTable[0], numTable[1]);
    private final Command backCommand = new Command(backLabel, numTable[2], numTable[3]);
    private static int opCounter = 0;

    private static int[] numTable;
    private static String settingsKey;
    private static String recordKey;
    private static String numData;
    private static String formTitle;
    private static String saveLabel;
    private static String backLabel;
    private static String xLabel;
    private static String yLabel;
    private static String zLabel;
    private static String limitLabel;
    private static String extraLabel;

    public SettingsForm() {
        super(formTitle);
        // Entry 4 or 0 sets each field's maximum size, and entry 3 its constraints, for all five
        // fields.
        this.append(this.xField = new TextField(xLabel, toText(Settings2.settingX), numTable[4], numTable[3]));
        this.append(this.yField = new TextField(yLabel, toText(Settings2.settingY), numTable[4], numTable[3]));
        this.append(this.zField = new TextField(zLabel, toText(Settings2.settingZ), numTable[0], numTable[3]));
        this.append(this.limitField = new TextField(limitLabel, toText(Settings2.settingLimit), numTable[0], numTable[3]));
        this.append(this.extraField = new TextField(extraLabel, toText(Settings2.settingExtra), numTable[4], numTable[3]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        if (SettingsForm.opCounter != SettingsForm.opCounter)
            SettingsForm.opCounter &= SettingsForm.opCounter;
        // The back command, or any other, skips saving and just returns to the menu.
        if (command == this.saveCommand) {
            Settings2.settingX = parseField(this.xField, numTable[5]);
            Settings2.settingY = parseField(this.yField, numTable[5]);
            Settings2.settingZ = parseField(this.zField, numTable[5]);
            // Both the parse default and the Math.max floor are entry 1, so the stored limit is
            // never below it. A typed value under entry 1 is raised to entry 1.
            Settings2.settingLimit = Math.max(numTable[1], parseField(this.limitField, numTable[1]));
            // Entry 6 serves as the extra field's default and, on the next line, as the value
            // settingState is reset to on every save.
            Settings2.settingExtra = parseField(this.extraField, numTable[6]);
            Settings2.settingState = numTable[6];
            // The record begins with a literal 0, so x=3, y=4, z=5, limit=10 and extra=2 give
            // "0;3;4;5;10;2".
            RMS.save(recordKey, "0;" + Settings2.settingX + ";" + Settings2.settingY + ";" + Settings2.settingZ + ";" + Settings2.settingLimit + ";" + Settings2.settingExtra);
            Settings2.names(settingsKey);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    /**
     * Text that is empty, non-numeric or out of int range throws, and n is returned instead.
     */
    private static int parseField(final TextField textField, final int n) {
        if (SettingsForm.opCounter != SettingsForm.opCounter)
            SettingsForm.opCounter &= SettingsForm.opCounter;
        try {
            return Integer.parseInt(textField.getString().trim());
        } catch (Exception ex) {
            return n;
        }
    }

    // Unpacks four chars of numData into each int of numTable.
    private static void initNumbers() {
        if (SettingsForm.opCounter != SettingsForm.opCounter)
            SettingsForm.opCounter &= SettingsForm.opCounter;
        final String numData = SettingsForm.numData;
        SettingsForm.numTable = new int[numData.length() / 4];
        for (int i = 0; i < SettingsForm.numTable.length; ++i) {
            SettingsForm.numTable[i] = (numData.charAt(i * 4) << 24 | numData.charAt(i * 4 + 1) << 16 | numData.charAt(i * 4 + 2) << 8 | numData.charAt(i * 4 + 3));
        }
    }

    private static String toText(final int n) {
        if (SettingsForm.opCounter != SettingsForm.opCounter)
            SettingsForm.opCounter &= SettingsForm.opCounter;
        // Negative values show as a blank field, while 0 shows as "0".
        if (n >= 0) {
            return String.valueOf(n);
        }
        return "";
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (SettingsForm.opCounter != SettingsForm.opCounter)
            SettingsForm.opCounter &= SettingsForm.opCounter;
        byte[] decoded;
        // data must hold at least two bytes, the last two being a big-endian checksum.
        int length = (decoded = new byte[data.length - 2]).length;
        byte[] key = new byte[]{};

        int n;
        for (n = 0; n < length; ++n) {
            // Each byte is XORed with the low byte of n*13 and one key byte, then another key byte
            // is subtracted, all modulo 256.
            decoded[n] = (byte) ((data[n] & 255 ^ n * 13 & 255 ^ key[n * 7 + 3 & 15] & 255) - (key[n & 15] & 255) & 255);
        }

        n = 0;

        for (int j = 0; j < length; ++j) {
            // A 16-bit rolling hash: bytes 1 then 2 give 1, then 1*31+2=33.
            n = (n * 31 + (decoded[j] & 255)) & '\uffff';
        }

        if (n != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception ex) {
                return "";
            }
        }
    }

    private static void initLabels() {
        if (SettingsForm.opCounter != SettingsForm.opCounter)
            SettingsForm.opCounter &= SettingsForm.opCounter;
        SettingsForm.formTitle = decodeString(new byte[]{});
        SettingsForm.saveLabel = decodeString(new byte[]{});
        SettingsForm.backLabel = decodeString(new byte[]{});
        SettingsForm.xLabel = decodeString(new byte[]{});
        SettingsForm.yLabel = decodeString(new byte[]{});
        SettingsForm.zLabel = decodeString(new byte[]{});
        SettingsForm.limitLabel = decodeString(new byte[]{});
        SettingsForm.extraLabel = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        numData = decodeString(new byte[]{});
    }

    static {
        // initNumbers reads numData, so initLabels must run first.
        initLabels();
        initNumbers();
    }
}
