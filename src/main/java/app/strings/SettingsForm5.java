/*
 * Holds the game settings in static fields, fills them in the static block, shows them in a form,
 * and writes them back to RMS. The static block calls initStrings before initNumbers because
 * initNumbers reads numbersText, and every later step indexes the numbers table. The constructor
 * copies the current static values into text fields and a choice group. commandAction parses the
 * widgets back into the statics and calls saveSettings, which stores each flag as an int and the
 * whole state as two delimited strings.
 */
package app.strings;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Settings form with numeric parameters and option toggles.
 */
public class SettingsForm5 extends Form implements CommandListener {
    private static int guard;

    private static String title;
    private static String groupLabel;
    /**
     * Int table built by initNumbers. Index 0 and 1 are fallback board width and height. Index 2
     * is stored for a true flag, and 3 for a false one (4 for vibration). Other indexes supply
     * widget sizes, constraints, command types and choice positions.
     */
    private static int[] numbers;

    private static String label4;
    private static String label2;
    private static String label5;
    private static String label7;
    private static String label8;

    private static String rowsLabel;
    private static String columnsLabel;
    private static String minesLabel;
    private static String timeLabel;
    private static String widthLabel;
    private static String heightLabel;
    private static String saveLabel;
    private static String cancelLabel;

    private static String musicKey;
    private static String soundKey;
    private static String vibrationKey;
    private static String hintsKey;
    private static String optionKey;
    private static String saveStringKey;
    private static String saveStringPrefix;
    private static String displayPrefix;
    private static String compactKey;
    /**
     * One shared copy of the current settings, read and written by other classes. The form widgets
     * only mirror these values between construction and a save.
     */
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean vibrationEnabled;
    public static boolean hintsEnabled;
    public static int timeLimit;
    public static int mineCount;
    public static int rowCount;
    public static int columnCount;
    public static int boardWidth;
    public static int boardHeight;
    private ChoiceGroup modeChoice;
    private TextField rowsField;
    private TextField columnsField;
    private TextField minesField;
    private TextField timeField;
    private TextField widthField;
    private TextField heightField;
    private Command saveCommand;
    private static String namesKey;
    private static String numbersText;
    static {
        initStrings();
        initNumbers();
        // rowCount and columnCount are not set here, so they stay 0 until applySettings or a
        // successful save assigns them.
        timeLimit = numbers[11];
        mineCount = numbers[5];
        // A stored numbers[3] yields bit 0 of numbers[4]. A stored numbers[2] yields bit 0 of
        // numbers[2]. Any other value, including a missing entry, falls back to bit 0 of
        // numbers[4].
        soundEnabled = RMS.getInt(soundKey) == numbers[3] ? (numbers[4] & 1) != 0 : RMS.getInt(soundKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0;
        // Only a stored numbers[2] gives bit 0 of numbers[2]; every other stored value gives bit 0
        // of numbers[4].
        musicEnabled = RMS.getInt(musicKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0;
        // Both numbers[2] and numbers[3] map to bit 0 of numbers[2], and only other values map to
        // numbers[4]'s bit. This matches saveSettings, which writes numbers[4] for a false
        // vibration flag.
        vibrationEnabled = RMS.getInt(vibrationKey) == numbers[3] ? (numbers[2] & 1) != 0 : RMS.getInt(vibrationKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0;
        hintsEnabled = RMS.getInt(hintsKey) == numbers[2] ? (numbers[2] & 1) != 0 : (numbers[4] & 1) != 0;
        boardWidth = numbers[0];
        boardHeight = numbers[1];
    }

    public SettingsForm5() {
        super(title);
        // The five labels sit at slots numbers[4], [2], [5], [7] and [8]. The same slots are used
        // by setSelectedIndex here and by isSelected in commandAction, so each label stays tied to
        // the flag it toggles.
        String[] labels = new String[numbers[6]];
        labels[numbers[4]] = label4;
        labels[numbers[2]] = label2;
        labels[numbers[5]] = label5;
        labels[numbers[7]] = label7;
        labels[numbers[8]] = label8;
        modeChoice = new ChoiceGroup(groupLabel, numbers[5], labels, null);
        append(modeChoice);
        // Each field starts from the current static value, with maximum size numbers[9] and input
        // constraints numbers[5].
        rowsField = new TextField(rowsLabel, String.valueOf(rowCount), numbers[9], numbers[5]);
        append(rowsField);
        columnsField = new TextField(columnsLabel, String.valueOf(columnCount), numbers[9], numbers[5]);
        append(columnsField);
        minesField = new TextField(minesLabel, String.valueOf(mineCount), numbers[9], numbers[5]);
        append(minesField);
        timeField = new TextField(timeLabel, String.valueOf(timeLimit), numbers[9], numbers[5]);
        append(timeField);
        widthField = new TextField(widthLabel, String.valueOf(boardWidth), numbers[9], numbers[5]);
        append(widthField);
        heightField = new TextField(heightLabel, String.valueOf(boardHeight), numbers[9], numbers[5]);
        append(heightField);
        // Command arguments are label, command type and priority; only this instance is compared
        // in commandAction.
        saveCommand = new Command(saveLabel, numbers[8], numbers[4]);
        addCommand(saveCommand);
        addCommand(new Command(cancelLabel, numbers[10], numbers[4]));
        setCommandListener(this);
        // Selections are set after the group is built, so each box shows the flag it will write
        // back on save.
        modeChoice.setSelectedIndex(numbers[4], Console.optionEnabled);
        modeChoice.setSelectedIndex(numbers[2], soundEnabled);
        modeChoice.setSelectedIndex(numbers[5], musicEnabled);
        modeChoice.setSelectedIndex(numbers[7], vibrationEnabled);
        modeChoice.setSelectedIndex(numbers[8], hintsEnabled);
    }

    private static void initNumbers() {
        if (guard != 0)
            guard = guard;

        String data = numbersText;
        // Four chars make one int, and trailing chars beyond a multiple of four are dropped. For
        // example, 10 chars give count 2.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // The chars are joined most significant first, so chars 0, 0, 1, 2 give (1 << 8) | 2 =
            // 258.
            numbers[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (guard != 0) {
            guard = guard;
        }
        // Any command other than save, such as cancel, skips straight to returning to the game
        // canvas.
        if (c == saveCommand) {
            try {
                // Fields are parsed and assigned one by one. A bad entry in a later field leaves
                // the earlier counts changed in memory, but skips the flags, the save and the
                // message.
                rowCount = Integer.parseInt(rowsField.getString());
                columnCount = Integer.parseInt(columnsField.getString());
                mineCount = Integer.parseInt(minesField.getString());
                timeLimit = Integer.parseInt(timeField.getString());
                boardWidth = Integer.parseInt(widthField.getString());
                boardHeight = Integer.parseInt(heightField.getString());
                Console.optionEnabled = modeChoice.isSelected(numbers[4]);
                soundEnabled = modeChoice.isSelected(numbers[2]);
                musicEnabled = modeChoice.isSelected(numbers[5]);
                vibrationEnabled = modeChoice.isSelected(numbers[7]);
                hintsEnabled = modeChoice.isSelected(numbers[8]);
                RMS.setInt(optionKey, Console.optionEnabled ? numbers[2] : numbers[3]);
                saveSettings();
                // The display form of the settings is sent only while a task is active.
                if (Task.isActive()) {
                    MessageSender.getInstance().sendKeyName(toDisplayString());
                }

                Console.showMessage(namesKey);
            } catch (NumberFormatException e) {
                // игнорируем ввод при неверном числе
            }
        }
        // Runs for every command and after a failed parse, so the form always hands the screen
        // back to the canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(
                GameCanvas.instance);
    }

    /**
     * Eleven values follow the prefix, separated by ";" in this order: rows, columns, mines, time,
     * width, height, sound, music, option, vibration and hints. Booleans print as true or false,
     * so 9, 9, 10 ... ends like "9;9;10;...;false".
     */
    public static String toSaveString() {
        if (guard != 0)
            guard = guard;
        StringBuilder sb = new StringBuilder(saveStringPrefix);
        sb.append(rowCount).append(";")
                .append(columnCount).append(";")
                .append(mineCount).append(";")
                .append(timeLimit).append(";")
                .append(boardWidth).append(";")
                .append(boardHeight).append(";")
                .append(soundEnabled).append(";")
                .append(musicEnabled).append(";")
                .append(Console.optionEnabled).append(";")
                .append(vibrationEnabled).append(";")
                .append(hintsEnabled);
        return sb.toString();
    }

    public void show() {
        if (guard != 0)
            guard = guard;
        // Makes this form the current screen of the midlet's display.
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public static void saveSettings() {
        if (guard != 0)
            guard = guard;
        // Non-positive dimensions are reset before anything is written, so both strings stored
        // below carry the fallback sizes.
        if (boardWidth <= 0) {
            boardWidth = numbers[0];
        }
        if (boardHeight <= 0) {
            boardHeight = numbers[1];
        }
        RMS.setInt(optionKey, Console.optionEnabled ? numbers[2] : numbers[3]);
        RMS.setInt(soundKey, soundEnabled ? numbers[2] : numbers[3]);
        RMS.setInt(musicKey, musicEnabled ? numbers[2] : numbers[3]);
        // False is written as numbers[4] here, where the other flags use numbers[3]; the static
        // block reads vibration with that pairing.
        RMS.setInt(vibrationKey, vibrationEnabled ? numbers[2] : numbers[4]);
        RMS.setInt(hintsKey, hintsEnabled ? numbers[2] : numbers[3]);
        // Both string forms are rebuilt from the statics at save time, after the dimension
        // fallback.
        RMS.setString(saveStringKey, toSaveString());
        RMS.setString(compactKey, toCompactString());
    }

    public static String toDisplayString() {
        if (guard != 0)
            guard = guard;
        // Same value order as toSaveString, but separated by spaces after displayPrefix;
        // commandAction sends this form through MessageSender.
        StringBuilder sb = new StringBuilder(displayPrefix);
        sb.append(rowCount).append(" ")
                .append(columnCount).append(" ")
                .append(mineCount).append(" ")
                .append(timeLimit).append(" ")
                .append(boardWidth).append(" ")
                .append(boardHeight).append(" ")
                .append(soundEnabled).append(" ")
                .append(musicEnabled).append(" ")
                .append(Console.optionEnabled).append(" ")
                .append(vibrationEnabled).append(" ")
                .append(hintsEnabled);
        return sb.toString();
    }

    public static String toCompactString() {
        if (guard != 0)
            guard = guard;
        // Same order and ";" separator as toSaveString, without a prefix.
        return rowCount + ";" + columnCount + ";" + mineCount + ";" + timeLimit + ";" + boardWidth + ";" + boardHeight + ";" + soundEnabled + ";" + musicEnabled + ";" + Console.optionEnabled + ";" + vibrationEnabled + ";" + hintsEnabled;
    }

    public static void applySettings(int rows, int columns, int mines, int time, int width, int height, boolean sound, boolean music, boolean mode, boolean vibration, boolean hints) {
        if (guard != 0)
            guard = guard;
        rowCount = rows;
        columnCount = columns;
        mineCount = mines;
        timeLimit = time;
        // Rows, columns, mines and time are taken as given. Only width and height fall back to
        // numbers[0] and numbers[1] when they are zero or negative.
        boardWidth = width > 0 ? width : numbers[0];
        boardHeight = height > 0 ? height : numbers[1];
        soundEnabled = sound;
        musicEnabled = music;
        Console.optionEnabled = mode;
        vibrationEnabled = vibration;
        hintsEnabled = hints;
        // Saves right away, so a caller never has to call saveSettings after applying.
        saveSettings();
    }

    private static void initStrings() {
        if (guard != 0)
            guard = guard;
        // Every key, label and numbersText is produced here; this must finish before initNumbers
        // and before the constructor reads any label.
        musicKey = unpackText(new byte[] { (byte) 0x90, (byte) 0xAF, (byte) 0xD4, (byte) 0x19, (byte) 0xC2, (byte) 0xB5, (byte) 0x66, (byte) 0xF1, (byte) 0xBE, (byte) 0xD4, (byte) 0x00, (byte) 0x2D, (byte) 0xC6 });
        vibrationKey = unpackText(new byte[] { (byte) 0xA3, (byte) 0xD8, (byte) 0x23, (byte) 0x19, (byte) 0xB8, (byte) 0xB1, (byte) 0x56, (byte) 0xF0, (byte) 0xBD, (byte) 0xD4, (byte) 0x00, (byte) 0x71, (byte) 0x85 });
        hintsKey = unpackText(new byte[] { (byte) 0xAB, (byte) 0xC3, (byte) 0xDF, (byte) 0x3C, (byte) 0xD7, (byte) 0xAE, (byte) 0x57, (byte) 0xFA, (byte) 0xBD, (byte) 0xD4, (byte) 0x00, (byte) 0x7B, (byte) 0xFA });
        namesKey = unpackText(new byte[] { (byte) 0x8B, (byte) 0x7E, (byte) 0xE8, (byte) 0xE3, (byte) 0x8A, (byte) 0xBA, (byte) 0x82, (byte) 0x3D, (byte) 0xB7, (byte) 0x1C, (byte) 0xE0, (byte) 0xB6, (byte) 0xEE, (byte) 0xED, (byte) 0x32, (byte) 0x5E, (byte) 0x87, (byte) 0x7C, (byte) 0xD0, (byte) 0x7D, (byte) 0x3A, (byte) 0xFF, (byte) 0x09, (byte) 0xCD, (byte) 0xE1, (byte) 0x43, (byte) 0x00, (byte) 0xBB, (byte) 0x94, (byte) 0x1B, (byte) 0xFF });
        soundKey = unpackText(new byte[] {});
        optionKey = unpackText(new byte[] {});
        saveStringPrefix = unpackText(new byte[] {});
        title = unpackText(new byte[] {});
        groupLabel = unpackText(new byte[] {});
        label4 = unpackText(new byte[] {});
        label2 = unpackText(new byte[] {});
        label5 = unpackText(new byte[] {});
        label7 = unpackText(new byte[] {});
        label8 = unpackText(new byte[] {});
        rowsLabel = unpackText(new byte[] {});
        columnsLabel = unpackText(new byte[] {});
        minesLabel = unpackText(new byte[] {});
        timeLabel = unpackText(new byte[] {});
        widthLabel = unpackText(new byte[] {});
        heightLabel = unpackText(new byte[] {});
        saveLabel = unpackText(new byte[] {});
        cancelLabel = unpackText(new byte[] {});
        saveStringKey = unpackText(new byte[] {});
        compactKey = unpackText(new byte[] {});
        displayPrefix = unpackText(new byte[] {});
        numbersText = unpackText(new byte[] {});
    }

    // Decodes a packed string; the last two bytes hold a checksum, mismatch yields "".
    private static String unpackText(byte[] in) {
        if (guard != 0) guard = guard;
        // The last two input bytes are not decoded; they hold the expected checksum.
        int len = in.length - 2;
        byte[] out = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i * 13) & 0xFF and with key byte (i * 7 + 3) mod 16. Key
            // byte i mod 16 is then subtracted, and the result is truncated to 8 bits.
            out[i] = (byte) (((in[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits. For example, bytes 0x41, 0x42 give 65, then 65 * 31 +
            // 66 = 2081, which is 0x0821.
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // Compared with the last two input bytes, high byte first; in the example above they would
        // be 0x08, 0x21.
        if (sum != (((in[len] & 0xFF) << 8) | (in[len + 1] & 0xFF))) return "";
        try {
            // If the UTF-8 charset is unsupported, the catch also returns "".
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
