/*
 * Holds six integer settings and four boolean settings in static fields, plus a fifth flag kept in
 * Settings.firstOptionEnabled, and lets the user edit all of them on an LCDUI form that is
 * persisted through RMS. The static initializer decodes labels and keys and unpacks the int table,
 * then seeds the numeric defaults from the table and four flags from stored ints. The constructor
 * fills a five-entry choice group and six text fields from the current values. commandAction
 * copies the values back, calls saveSettings, may send a text form to the server, and returns to
 * the main menu. saveSettings, reached directly or through applySettings, writes the flag ints and
 * the two serialized strings.
 */
package game3;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class Settings3 extends Form implements CommandListener {

    /**
     * rowCount and columnCount get no value in the static initializer, so they stay 0 until
     * applySettings or a form save sets them.
     */
    public static int rowCount;
    public static int columnCount;
    public static int speed;
    public static int delay;
    public static int timeout;
    public static int retryCount;
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static boolean invertControls;
    public static boolean showHints;

    private TextField rowCountField;
    private TextField columnCountField;
    private ChoiceGroup optionGroup;
    private TextField speedField;
    private TextField delayField;
    private TextField timeoutField;
    private TextField retryField;
    private Command saveCommand;

    private static String firstFlagKey;
    private static String soundKey;
    private static String vibrationKey;
    private static String invertKey;
    private static String showHintsKey;
    private static String encodedKey;
    private static String csvKey;
    private static String saveKey;

    private static String encodedPrefix;
    private static String displayPrefix;

    private static String formTitle;
    private static String optionGroupLabel;
    private static String optionLabel1;
    private static String optionLabel2;
    private static String optionLabel3;
    private static String optionLabel4;
    private static String optionLabel5;
    private static String rowCountLabel;
    private static String columnCountLabel;
    private static String speedLabel;
    private static String delayLabel;
    private static String timeoutLabel;
    private static String retryLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String keyTableData;

    /**
     * Entries serve as defaults, stored flag values, option positions and form parameters, so each
     * index must keep the same meaning wherever it is used.
     */
    private static int[] constants;
    private static int opaqueSeed;

    static {
        // initStrings runs first because initConstants unpacks keyTableData, and the lines below
        // index constants.
        initStrings();
        initConstants();

        speed = constants[5];
        delay = constants[11];
        // The stored int is compared with table entries; a match takes the low bit of a table
        // entry as the flag, and any other value falls back to the low bit of constants[4].
        // saveSettings stores constants[2] for a true flag, so these comparisons must use the same
        // entries.
        soundEnabled = RMS.readInt(soundKey) == constants[3]
                ? (constants[4] & 1) != 0
                : RMS.readInt(soundKey) == constants[2]
                        ? (constants[2] & 1) != 0
                        : (constants[4] & 1) != 0;
        vibrationEnabled = RMS.readInt(vibrationKey) == constants[2]
                ? (constants[2] & 1) != 0
                : (constants[4] & 1) != 0;
        invertControls = RMS.readInt(invertKey) == constants[3]
                ? (constants[2] & 1) != 0
                : RMS.readInt(invertKey) == constants[2]
                        ? (constants[2] & 1) != 0
                        : (constants[4] & 1) != 0;
        showHints = RMS.readInt(showHintsKey) == constants[2]
                ? (constants[2] & 1) != 0
                : (constants[4] & 1) != 0;
        // These are the same defaults that saveSettings and applySettings use when a value is zero
        // or negative.
        timeout = constants[0];
        retryCount = constants[1];
    }

    public Settings3() {
        super(formTitle);

        // The five positions constants[4], [2], [5], [7] and [8] must each be below the length
        // constants[6]; the same positions are used by setSelectedIndex below and by isSelected in
        // commandAction.
        String[] options = new String[constants[6]];
        options[constants[4]] = optionLabel1;
        options[constants[2]] = optionLabel2;
        options[constants[5]] = optionLabel3;
        options[constants[7]] = optionLabel4;
        options[constants[8]] = optionLabel5;

        optionGroup = new ChoiceGroup(optionGroupLabel, constants[5], options, null);
        append(optionGroup);

        // Each field shows the value current when the form is built, with max size constants[9]
        // and constraints constants[5]; later changes to the statics appear only in a newly built
        // form.
        rowCountField = new TextField(rowCountLabel, String.valueOf(rowCount), constants[9], constants[5]);
        append(rowCountField);

        columnCountField = new TextField(columnCountLabel, String.valueOf(columnCount), constants[9], constants[5]);
        append(columnCountField);

        speedField = new TextField(speedLabel, String.valueOf(speed), constants[9], constants[5]);
        append(speedField);

        delayField = new TextField(delayLabel, String.valueOf(delay), constants[9], constants[5]);
        append(delayField);

        timeoutField = new TextField(timeoutLabel, String.valueOf(timeout), constants[9], constants[5]);
        append(timeoutField);

        retryField = new TextField(retryLabel, String.valueOf(retryCount), constants[9], constants[5]);
        append(retryField);

        // commandAction tells the commands apart only by comparing with saveCommand, so cancel and
        // any other command just return to the menu.
        saveCommand = new Command(saveLabel, constants[8], constants[4]);
        addCommand(saveCommand);
        Command cancelCommand = new Command(cancelLabel, constants[10], constants[4]);
        addCommand(cancelCommand);
        setCommandListener(this);

        // The first choice mirrors the flag in Settings, and the other four mirror this class's
        // flags.
        optionGroup.setSelectedIndex(constants[4], Settings.firstOptionEnabled);
        optionGroup.setSelectedIndex(constants[2], soundEnabled);
        optionGroup.setSelectedIndex(constants[5], vibrationEnabled);
        optionGroup.setSelectedIndex(constants[7], invertControls);
        optionGroup.setSelectedIndex(constants[8], showHints);
    }

    /** Unpacks the constant table, four chars per int. */
    private static void initConstants() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = keyTableData;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | (s.charAt(i * 4 + 3));
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (opaqueSeed != opaqueSeed) {
        }
        if (c == saveCommand) {
            try {
                // Fields are parsed and assigned one at a time, so if the delay field holds "abc",
                // rowCount, columnCount and speed already hold the new values, the rest stay
                // unchanged, and nothing is saved.
                rowCount = Integer.parseInt(rowCountField.getString());
                columnCount = Integer.parseInt(columnCountField.getString());
                speed = Integer.parseInt(speedField.getString());
                delay = Integer.parseInt(delayField.getString());
                timeout = Integer.parseInt(timeoutField.getString());
                retryCount = Integer.parseInt(retryField.getString());

                Settings.firstOptionEnabled = optionGroup.isSelected(constants[4]);
                soundEnabled = optionGroup.isSelected(constants[2]);
                vibrationEnabled = optionGroup.isSelected(constants[5]);
                invertControls = optionGroup.isSelected(constants[7]);
                showHints = optionGroup.isSelected(constants[8]);

                RMS.writeInt(firstFlagKey, Settings.firstOptionEnabled ? constants[2] : constants[3]);
                saveSettings();

                // The server copy uses the space-separated display form and is sent only while
                // BotTask reports itself active.
                if (BotTask.isActive()) {
                    ServerSender.getInstance().sendStringK(toDisplayString());
                }
                Settings.showMessage(saveKey);
            } catch (NumberFormatException e) {
            }
        }
        // This runs after any command, including a save that failed to parse, so the form always
        // returns to the main menu.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    public static String encode() {
        if (opaqueSeed != opaqueSeed) {
        }
        // The order is rows, columns, speed, delay, timeout, retries, sound, vibration, first
        // option, invert, hints, joined by semicolons after encodedPrefix; booleans appear as
        // "true" or "false".
        return new StringBuilder(encodedPrefix)
                .append(rowCount).append(";")
                .append(columnCount).append(";")
                .append(speed).append(";")
                .append(delay).append(";")
                .append(timeout).append(";")
                .append(retryCount).append(";")
                .append(soundEnabled).append(";")
                .append(vibrationEnabled).append(";")
                .append(Settings.firstOptionEnabled).append(";")
                .append(invertControls).append(";")
                .append(showHints).toString();
    }

    public void showScreen() {
        if (opaqueSeed != opaqueSeed) {
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public static void saveSettings() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Zero or negative values are replaced by table defaults before anything is written, so
        // the stored strings carry the defaults.
        if (timeout <= 0) {
            timeout = constants[0];
        }
        if (retryCount <= 0) {
            retryCount = constants[1];
        }
        // Each flag is stored as an int: constants[2] when true and constants[3] when false,
        // except invertKey, which stores constants[4] when false. The static initializer maps
        // these ints back to flags.
        RMS.writeInt(firstFlagKey, Settings.firstOptionEnabled ? constants[2] : constants[3]);
        RMS.writeInt(soundKey, soundEnabled ? constants[2] : constants[3]);
        RMS.writeInt(vibrationKey, vibrationEnabled ? constants[2] : constants[3]);
        RMS.writeInt(invertKey, invertControls ? constants[2] : constants[4]);
        RMS.writeInt(showHintsKey, showHints ? constants[2] : constants[3]);
        // Both serialized forms are rewritten on every save, so they match the flag ints written
        // just above.
        RMS.write(encodedKey, encode());
        RMS.write(csvKey, toDelimitedString());
    }

    public static String toDisplayString() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Same order as encode but space-separated after displayPrefix; commandAction sends this
        // form to the server.
        return new StringBuilder(displayPrefix)
                .append(rowCount).append(" ")
                .append(columnCount).append(" ")
                .append(speed).append(" ")
                .append(delay).append(" ")
                .append(timeout).append(" ")
                .append(retryCount).append(" ")
                .append(soundEnabled).append(" ")
                .append(vibrationEnabled).append(" ")
                .append(Settings.firstOptionEnabled).append(" ")
                .append(invertControls).append(" ")
                .append(showHints).toString();
    }

    public static String toDelimitedString() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Same eleven values with no prefix: rows 3, columns 4, speed 5, delay 6, timeout 7,
        // retries 8 and all flags off give "3;4;5;6;7;8;false;false;false;false;false".
        return rowCount + ";"
                + columnCount + ";"
                + speed + ";"
                + delay + ";"
                + timeout + ";"
                + retryCount + ";"
                + soundEnabled + ";"
                + vibrationEnabled + ";"
                + Settings.firstOptionEnabled + ";"
                + invertControls + ";"
                + showHints;
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Every label, record key and the table source are decoded once here; a string whose
        // checksum does not match becomes empty.
        encodedPrefix = decodeString(new byte[]{});
        displayPrefix = decodeString(new byte[]{});
        firstFlagKey = decodeString(new byte[]{});
        soundKey = decodeString(new byte[]{});
        vibrationKey = decodeString(new byte[]{(byte) 0x90, (byte) 0xAF, (byte) 0xD4, (byte) 0x19, (byte) 0xC2, (byte) 0xB5, (byte) 0x66, (byte) 0xF1, (byte) 0xBE, (byte) 0xD4, (byte) 0x00, (byte) 0x2D, (byte) 0xC6});
        invertKey = decodeString(new byte[]{(byte) 0xA3, (byte) 0xD8, (byte) 0x23, (byte) 0x19, (byte) 0xB8, (byte) 0xB1, (byte) 0x56, (byte) 0xF0, (byte) 0xBD, (byte) 0xD4, (byte) 0x00, (byte) 0x71, (byte) 0x85});
        showHintsKey = decodeString(new byte[]{(byte) 0xAB, (byte) 0xC3, (byte) 0xDF, (byte) 0x3C, (byte) 0xD7, (byte) 0xAE, (byte) 0x57, (byte) 0xFA, (byte) 0xBD, (byte) 0xD4, (byte) 0x00, (byte) 0x7B, (byte) 0xFA});
        encodedKey = decodeString(new byte[]{});
        csvKey = decodeString(new byte[]{});
        formTitle = decodeString(new byte[]{});
        optionGroupLabel = decodeString(new byte[]{});
        optionLabel1 = decodeString(new byte[]{});
        optionLabel2 = decodeString(new byte[]{});
        optionLabel3 = decodeString(new byte[]{});
        optionLabel4 = decodeString(new byte[]{});
        optionLabel5 = decodeString(new byte[]{});
        rowCountLabel = decodeString(new byte[]{});
        columnCountLabel = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        delayLabel = decodeString(new byte[]{});
        timeoutLabel = decodeString(new byte[]{});
        retryLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        saveKey = decodeString(new byte[]{(byte) 0x8B, (byte) 0x7E, (byte) 0xE8, (byte) 0xE3, (byte) 0x8A, (byte) 0xBA, (byte) 0x82, (byte) 0x3D, (byte) 0xB7, (byte) 0x1C, (byte) 0xE0, (byte) 0xB6, (byte) 0xEE, (byte) 0xED, (byte) 0x32, (byte) 0x5E, (byte) 0x87, (byte) 0x7C, (byte) 0xD0, (byte) 0x7D, (byte) 0x3A, (byte) 0xFF, (byte) 9, (byte) 0xCD, (byte) 0xE1, (byte) 0x43, (byte) 0x00, (byte) 0xBB, (byte) 0x94, (byte) 0x1B, (byte) 0xFF});
        keyTableData = decodeString(new byte[]{});
    }

    public static void applySettings(int rows, int cols, int s, int d, int t, int r,
            boolean sound, boolean vib, boolean inv, boolean extra, boolean hints) {
        if (opaqueSeed != opaqueSeed) {
        }
        // Parameter order differs from the stored order: inv sets Settings.firstOptionEnabled and
        // extra sets invertControls. Non-positive t or r take table defaults, and the result is
        // saved at once without sending anything to the server or updating an open form.
        rowCount = rows;
        columnCount = cols;
        speed = s;
        delay = d;
        timeout = t > 0 ? t : constants[0];
        retryCount = r > 0 ? r : constants[1];
        soundEnabled = sound;
        vibrationEnabled = vib;
        Settings.firstOptionEnabled = inv;
        invertControls = extra;
        showHints = hints;
        saveSettings();
    }

    /**
     * Decodes an obfuscated string; the last two bytes hold a checksum,
     * and an empty string is returned when it does not match.
     */
    private static String decodeString(byte[] d) {
        if (opaqueSeed != opaqueSeed) {
        }
        int n = d.length - 2;
        byte[] o = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            byte b0 = key[(i * 7 + 3) & 15];
            byte b1 = key[i & 15];
            // At i = 1 the position mask is 13, and the key bytes come from indices 10 and 1.
            o[i] = (byte) ((((d[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (b0 & 0xFF)) - (b1 & 0xFF));
        }
        int ck = 0;
        for (int i = 0; i < n; i++) {
            // Masking after each step keeps the hash within 16 bits: a hash of 3000 and a byte of
            // 5 give (93000+5)&0xFFFF = 27469.
            ck = (ck * 31 + (o[i] & 0xFF)) & 0xFFFF;
        }
        int exp = ((d[n] & 0xFF) << 8) | (d[n + 1] & 0xFF);
        if (ck != exp) {
            return "";
        }
        try {
            // An unsupported encoding or any other failure here also yields an empty string.
            return new String(o, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
