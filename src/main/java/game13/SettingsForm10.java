/*
 * A settings form that lets the user pick a mode and edit six numeric values, then stores them in
 * record storage. The static block decodes the labels and a table of numbers, sets defaults, and
 * restores the saved mode before any form is built. The constructor pre-fills each field from the
 * public static values, which loadSettings can also overwrite from storage. On the save command,
 * commandAction stores the mode, parses the fields, and writes them in the same order loadSettings
 * reads them. It then hands control to Settings2 according to the chosen index. Any command ends
 * by showing GameCanvas.instance again.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm10 extends Form implements CommandListener {
    /**
     * Selected index kept within 0..numbers[4] by clampMode and stored under savedModeKey,
     * separately from the numeric record.
     */
    private static int savedMode;
    /**
     * The constructor reads these shared values to fill its fields, loadSettings replaces them
     * from storage, and commandAction replaces them from user input.
     */
    public static int colsValue;
    public static int rowsValue;
    public static int linesValue;
    public static int spacingValue;
    public static int marginValue;
    public static long timeoutValue;
    private static int guard;
    private ChoiceGroup modeGroup;
    private TextField colsField;
    private TextField rowsField;
    private TextField linesField;
    private TextField spacingField;
    private TextField marginField;
    private TextField timeoutField;
    private Command saveCommand;
    private static String numbersEncoded;
    /**
     * Decoded once from numbersEncoded; the constructor, clampMode and commandAction use its
     * entries as sizes, indexes, flags and stored values.
     */
    private static int[] numbers;
    private static String title;
    private static String choiceGroupLabel;
    private static String choiceItem0;
    private static String choiceItem1;
    private static String choiceItem2;
    private static String choiceItem3;
    private static String colsLabel;
    private static String rowsLabel;
    private static String linesLabel;
    private static String spacingLabel;
    private static String marginLabel;
    private static String timeoutLabel;
    private static String hintText;
    private static String saveLabel;
    private static String backCommandLabel;
    private static String settingsKey;
    private static String savedModeKey;
    private static String modeFlagKey;
    private static String messageMode0;
    private static String messageMode4;
    private static String defaultMessage;
    static {
        // initStrings must run first because initNumbers unpacks numbersEncoded, and clampMode
        // below reads numbers[4], so the numbers must exist before it is called.
        initStrings();
        initNumbers();
        colsValue = numbers[8];
        rowsValue = numbers[9];
        linesValue = numbers[3];
        spacingValue = numbers[10];
        marginValue = numbers[11];
        timeoutValue = 0x50L;
        // The loaded mode is clamped so that setSelectedIndex in the constructor never gets an
        // index outside the choice list.
        savedMode = clampMode(RMS.loadInt(savedModeKey));
    }

    /**
     * Builds one choice group and six text fields; each field starts with the current static
     * value, such as String.valueOf(colsValue).
     */
    public SettingsForm10() {
        super(title);
        String groupLabel = choiceGroupLabel;
        int choiceType = numbers[0];
        // The item array is sized from numbers[1], and the four items go to slots numbered by
        // table entries rather than by fixed indexes.
        String[] items = new String[numbers[1]];
        items[numbers[2]] = choiceItem0;
        items[numbers[0]] = choiceItem1;
        items[numbers[3]] = choiceItem2;
        items[numbers[4]] = choiceItem3;
        this.modeGroup = new ChoiceGroup(groupLabel, choiceType, items, null);
        this.append(this.modeGroup);
        String label = colsLabel;
        String text = String.valueOf(colsValue);
        // All six fields share the same maximum size numbers[5] and constraint mask numbers[3].
        int maxSize = numbers[5];
        int constraints = numbers[3];
        this.colsField = new TextField(label, text, maxSize, constraints);
        this.append(this.colsField);
        label = rowsLabel;
        text = String.valueOf(rowsValue);
        maxSize = numbers[5];
        constraints = numbers[3];
        this.rowsField = new TextField(label, text, maxSize, constraints);
        this.append(this.rowsField);
        label = linesLabel;
        text = String.valueOf(linesValue);
        maxSize = numbers[5];
        constraints = numbers[3];
        this.linesField = new TextField(label, text, maxSize, constraints);
        this.append(this.linesField);
        label = spacingLabel;
        text = String.valueOf(spacingValue);
        maxSize = numbers[5];
        constraints = numbers[3];
        this.spacingField = new TextField(label, text, maxSize, constraints);
        this.append(this.spacingField);
        label = marginLabel;
        text = String.valueOf(marginValue);
        maxSize = numbers[5];
        constraints = numbers[3];
        this.marginField = new TextField(label, text, maxSize, constraints);
        this.append(this.marginField);
        label = timeoutLabel;
        text = String.valueOf(timeoutValue);
        maxSize = numbers[5];
        constraints = numbers[3];
        this.timeoutField = new TextField(label, text, maxSize, constraints);
        this.append(this.timeoutField);
        this.append(hintText);
        // Keeping saveCommand in a field lets commandAction tell it apart from the back command by
        // reference; the back command is not kept.
        this.addCommand(this.saveCommand = new Command(saveLabel, numbers[1], numbers[2]));
        this.addCommand(new Command(backCommandLabel, numbers[6], numbers[2]));
        this.setCommandListener(this);
        // savedMode is already clamped, so this index lies within 0..numbers[4].
        this.modeGroup.setSelectedIndex(savedMode, numbers[0] != 0);
    }

    // Decodes an encoded literal; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            int mixed = data[i] & 255 ^ i * 13 & 255;
            int keyed = mixed ^ key[i * 7 + 3 & 0xF] & 255;
            decoded[i] = (byte)(keyed - (key[i & 0xF] & 255) & 255);
            ++i;
        }
        int checksum = 0;
        int j = 0;
        while (j < length) {
            // Rolling hash kept to 16 bits: payload bytes 1 and 2 give 0*31+1 = 1, then 1*31+2 =
            // 33.
            checksum = (checksum * 31 + (decoded[j] & 255) & 65535);
            ++j;
        }
        // The two trailing bytes are read big-endian, so 0x01 and 0x21 give 289.
        int stored = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != stored) {
            return "";
        }
        try {
            // Only payload bytes are turned into text; the two checksum bytes are excluded by
            // length.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    /**
     * Any value below 0 or above numbers[4] maps to numbers[4], not to 0, so an out-of-range
     * stored mode selects the last allowed index.
     */
    private static int clampMode(int mode) {
        if (mode >= 0 && mode <= numbers[4]) {
            return mode;
        }
        return numbers[4];
    }

    private static void initStrings() {
        title = SettingsForm10.decodeString(new byte[]{});
        choiceGroupLabel = SettingsForm10.decodeString(new byte[]{});
        choiceItem0 = SettingsForm10.decodeString(new byte[]{});
        choiceItem1 = SettingsForm10.decodeString(new byte[]{});
        choiceItem2 = SettingsForm10.decodeString(new byte[]{});
        choiceItem3 = SettingsForm10.decodeString(new byte[]{});
        colsLabel = SettingsForm10.decodeString(new byte[]{});
        rowsLabel = SettingsForm10.decodeString(new byte[]{});
        linesLabel = SettingsForm10.decodeString(new byte[]{});
        spacingLabel = SettingsForm10.decodeString(new byte[]{});
        marginLabel = SettingsForm10.decodeString(new byte[]{});
        timeoutLabel = SettingsForm10.decodeString(new byte[]{});
        hintText = SettingsForm10.decodeString(new byte[]{});
        saveLabel = SettingsForm10.decodeString(new byte[]{});
        backCommandLabel = SettingsForm10.decodeString(new byte[]{});
        settingsKey = SettingsForm10.decodeString(new byte[]{});
        savedModeKey = SettingsForm10.decodeString(new byte[]{});
        modeFlagKey = SettingsForm10.decodeString(new byte[]{});
        messageMode0 = SettingsForm10.decodeString(new byte[]{});
        messageMode4 = SettingsForm10.decodeString(new byte[]{});
        defaultMessage = SettingsForm10.decodeString(new byte[]{});
        // The 55 bytes hold 53 payload bytes plus the two checksum bytes; index 13 is never
        // assigned and stays 0.
        byte[] encoded = new byte[55];
        encoded[0] = 66;
        encoded[1] = 120;
        encoded[2] = -4;
        encoded[3] = -96;
        encoded[4] = 7;
        encoded[5] = -121;
        encoded[6] = -75;
        encoded[7] = 60;
        encoded[8] = -108;
        encoded[9] = -45;
        encoded[10] = -73;
        encoded[11] = -73;
        encoded[12] = -48;
        encoded[14] = 34;
        encoded[15] = -23;
        encoded[16] = -110;
        encoded[17] = -88;
        encoded[18] = 12;
        encoded[19] = 114;
        encoded[20] = 55;
        encoded[21] = -41;
        encoded[22] = -27;
        encoded[23] = 71;
        encoded[24] = -60;
        encoded[25] = -29;
        encoded[26] = 103;
        encoded[27] = 108;
        encoded[28] = -27;
        encoded[29] = 17;
        encoded[30] = -47;
        encoded[31] = 118;
        encoded[32] = -91;
        encoded[33] = -97;
        encoded[34] = -101;
        encoded[35] = -114;
        encoded[36] = -25;
        encoded[37] = 39;
        encoded[38] = 21;
        encoded[39] = -116;
        encoded[40] = -12;
        encoded[41] = -77;
        encoded[42] = 23;
        encoded[43] = 12;
        encoded[44] = 112;
        encoded[45] = -32;
        encoded[46] = -62;
        encoded[47] = -21;
        encoded[48] = 50;
        encoded[49] = 8;
        encoded[50] = 108;
        encoded[51] = -46;
        encoded[52] = 15;
        encoded[53] = -89;
        encoded[54] = -68;
        numbersEncoded = SettingsForm10.decodeString(encoded);
    }

    /**
     * With no stored record, the defaults from the static block stay in force.
     */
    static void loadSettings() {
        byte[] data;
        if ((data = RMS.load(settingsKey)) == null) {
            return;
        }
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(input);
        try {
            // The read order (five ints, then one long) must match the write order in
            // commandAction.
            colsValue = dataInputStream.readInt();
            rowsValue = dataInputStream.readInt();
            linesValue = dataInputStream.readInt();
            spacingValue = dataInputStream.readInt();
            marginValue = dataInputStream.readInt();
            timeoutValue = dataInputStream.readLong();
            dataInputStream.close();
            input.close();
        }
        catch (Exception exception) {
            return;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // Only the save command writes anything; every other command falls through to the display
        // switch below.
        if (command == this.saveCommand) {
            OutputStream output = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(output);
            try {
                int selectedIndex;
                // The raw index is kept for the branch below, while the clamped copy is stored and
                // saved.
                savedMode = SettingsForm10.clampMode(selectedIndex = this.modeGroup.getSelectedIndex());
                // The mode is saved before any field is parsed, so it persists even if a later
                // field fails to parse.
                RMS.saveInt(savedModeKey, savedMode);
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text;
                // fields parsed before that one keep their new values, but nothing more is written
                // and no mode branch runs.
                colsValue = Integer.parseInt(this.colsField.getString());
                rowsValue = Integer.parseInt(this.rowsField.getString());
                linesValue = Integer.parseInt(this.linesField.getString());
                spacingValue = Integer.parseInt(this.spacingField.getString());
                marginValue = Integer.parseInt(this.marginField.getString());
                timeoutValue = Long.parseLong(this.timeoutField.getString());
                // This write order is the layout loadSettings expects: cols, rows, lines, spacing,
                // margin, then timeout as a long.
                dataOutputStream.writeInt(colsValue);
                dataOutputStream.writeInt(rowsValue);
                dataOutputStream.writeInt(linesValue);
                dataOutputStream.writeInt(spacingValue);
                dataOutputStream.writeInt(marginValue);
                dataOutputStream.writeLong(timeoutValue);
                RMS.save(settingsKey, ((ByteArrayOutputStream)output).toByteArray());
                dataOutputStream.flush();
                output.flush();
                // The branches test the unclamped index in order (0, numbers[4], numbers[0],
                // numbers[3]), and the first match wins; any other index only passes
                // defaultMessage to Settings2.names.
                if (selectedIndex == 0) {
                    Settings2.useLegacy = numbers[0] != 0;
                    RMS.saveInt(modeFlagKey, numbers[0]);
                    Settings2.names(messageMode0);
                } else if (selectedIndex == numbers[4]) {
                    Settings2.useLegacy = numbers[2] != 0;
                    RMS.saveInt(modeFlagKey, numbers[7]);
                    Settings2.names(messageMode4);
                } else if (selectedIndex == numbers[0]) {
                    Settings2.applyDefaultMode();
                } else if (selectedIndex == numbers[3]) {
                    Settings2.applyAltMode();
                } else {
                    Settings2.names(defaultMessage);
                }
            }
            catch (Exception exception) {
                // a non-numeric field stops saving the numeric settings
            }
        }
        // This runs after save, after a parse failure, and for the back command alike.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Unpacks four chars of the decoded string into each int
    private static void initNumbers() {
        String encoded = numbersEncoded;
        // Four chars make one int, so a 10-char string gives 2 entries and the last 2 chars are
        // ignored.
        int count = encoded.length() / 4;
        numbers = new int[count];
        int i = 0;
        while (i < count) {
            // Chars are placed high to low: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            SettingsForm10.numbers[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
            ++i;
        }
    }
}
