/*
 * Shows an edit form of three numeric text fields filled from Settings2's config values. On OK it
 * parses each field, stores the results back into Settings2, saves them as one semicolon-joined
 * record through RMS and calls Settings2.names with a second key. Either command then returns the
 * display to MainMenu.instance. Labels, keys and numTable are built once in the static
 * initializer. initLabels must run before initNumbers, because numTable is unpacked from the
 * numData string that initLabels sets.
 */
package game11;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ConfigForm extends Form implements CommandListener {
    private final TextField idField;
    private final TextField valueField;
    private final TextField optionField;
    /**
     * Instance initializers run after the static block, so labels and numTable are ready here.
     * Entries 0 and 1 give this command's type and priority, and entries 2 and 3 give the cancel
     * command's.
     */
    private final Command okCommand = new Command(okLabel, numTable[0], numTable[1]);
    private final Command cancelCommand = new Command(cancelLabel, numTable[2], numTable[3]);
    private static int opCounter = 0;

    private static int[] numTable;
    private static String numData;

    private static String recordKey;
    private static String applyKey;
    private static String formTitle;
    private static String okLabel;
    private static String cancelLabel;

    private static String idLabel;
    private static String valueLabel;
    private static String optionLabel;

    public ConfigForm() {
        super(formTitle);
        // The id field stays blank unless configId is positive, while value and option always show
        // their digits, negatives included.
        this.append(this.idField = new TextField(idLabel, Settings2.configId > 0 ? String.valueOf(Settings2.configId) : "", numTable[4], numTable[3]));
        this.append(this.valueField = new TextField(valueLabel, String.valueOf(Settings2.configValue), numTable[0], numTable[3]));
        this.append(this.optionField = new TextField(optionLabel, String.valueOf(Settings2.configOption), numTable[0], numTable[3]));
        this.addCommand(this.okCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    private static void initLabels() {
        if (ConfigForm.opCounter != ConfigForm.opCounter)
            ConfigForm.opCounter &= ConfigForm.opCounter;
        ConfigForm.formTitle = decodeString(new byte[]{});
        ConfigForm.okLabel = decodeString(new byte[]{});
        ConfigForm.cancelLabel = decodeString(new byte[]{});
        ConfigForm.idLabel = decodeString(new byte[]{});
        ConfigForm.valueLabel = decodeString(new byte[]{});
        ConfigForm.optionLabel = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        applyKey = decodeString(new byte[]{});
        numData = decodeString(new byte[]{});
    }

    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        if (ConfigForm.opCounter != ConfigForm.opCounter)
            ConfigForm.opCounter &= ConfigForm.opCounter;
        // Any command other than OK, cancel included, skips saving and only switches back to the
        // main menu.
        if (command == this.okCommand) {
            Settings2.configId = parseField(this.idField, numTable[5]);
            Settings2.configValue = parseField(this.valueField, numTable[5]);
            Settings2.configOption = parseField(this.optionField, numTable[5]);
            // The record has the form id;value;option, so id 7, value 1 and option 0 give "7;1;0".
            RMS.save(recordKey, Settings2.configId + ";" + Settings2.configValue + ";" + Settings2.configOption);
            Settings2.names(applyKey);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    /**
     * Empty, non-numeric or out-of-int-range text throws, so the caller's default n comes back,
     * while " 42 " parses to 42.
     */
    private static int parseField(final TextField textField, final int n) {
        if (ConfigForm.opCounter != ConfigForm.opCounter)
            ConfigForm.opCounter &= ConfigForm.opCounter;
        try {
            return Integer.parseInt(textField.getString().trim());
        } catch (Exception ex) {
            return n;
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (ConfigForm.opCounter != ConfigForm.opCounter)
            ConfigForm.opCounter &= ConfigForm.opCounter;
        byte[] decoded;
        // data must hold at least two bytes: the payload, then two checksum bytes.
        int length = (decoded = new byte[data.length - 2]).length;
        byte[] key = new byte[]{};

        int n;
        for (n = 0; n < length; ++n) {
            decoded[n] = (byte) ((data[n] & 255 ^ n * 13 & 255 ^ key[n * 7 + 3 & 15] & 255) - (key[n & 15] & 255) & 255);
        }

        n = 0;

        for (int j = 0; j < length; ++j) {
            // The hash rolls in 16 bits: for decoded bytes 1 then 2 it goes 0*31+1=1, then
            // 1*31+2=33.
            n = (n * 31 + (decoded[j] & 255)) & '\uffff';
        }

        // The stored checksum is big-endian, so a hash of 33 must be stored as bytes 0 then 33.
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

    // Unpacks four chars of numData into each int of numTable.
    private static void initNumbers() {
        if (ConfigForm.opCounter != ConfigForm.opCounter)
            ConfigForm.opCounter &= ConfigForm.opCounter;
        final String s = numData;
        ConfigForm.numTable = new int[s.length() / 4];
        int i = 0;
        while (i < ConfigForm.numTable.length) {
            // Chars 0,0,1,2 give 1<<8|2=258. The result only matches the bytes when each char is
            // below 256, and chars past the last full group of four are ignored.
            ConfigForm.numTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
            ++i;
        }
    }

    static {
        initLabels();
        initNumbers();
    }
}
