/*
 * Holds the game's settings as static fields and lets the user edit them on a form with a
 * five-item choice group and six numeric text fields. The static initializer decodes labels and
 * storage keys, unpacks an int table of defaults, codes and indices, and restores four stored
 * flags from RMS. On the save command, commandAction parses the fields into the statics, persists
 * them through saveSettings, may send a summary over the network, and returns to the game canvas.
 * applySettings takes the same saving path from arguments. Every constant comes from intTable, so
 * initStrings must run before initIntTable, and both before any other member.
 */
package game22;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm2 extends Form implements CommandListener {
    /**
     * The six ints and four booleans are shared static state read by the string builders and
     * saveSettings; scoreLimit and lives get no value in the static initializer and start at 0.
     */
    public static int scoreLimit;
    public static int lives;
    public static int speed;
    public static int level;
    public static int width;
    public static int heightValue;
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static boolean autoSave;
    public static boolean hintsEnabled;

    private TextField limitField;
    private TextField livesField;
    private TextField speedField;
    private TextField levelField;
    private TextField widthField;
    private TextField heightField;
    private ChoiceGroup optionGroup;
    private Command saveCommand;

    /**
     * Filled by initIntTable; its entries serve as defaults, RMS flag codes, choice indices and
     * form parameters, so a different intTableSource changes all of them at once.
     */
    private static int[] intTable;
    private static String intTableSource;
    private static String formTitle;
    private static String limitLabel;
    private static String livesLabel;
    private static String speedLabel;
    private static String levelLabel;
    private static String widthLabel;
    private static String heightLabel;
    private static String optionGroupLabel;
    private static String optionItem0;
    private static String optionItem1;
    private static String optionItem2;
    private static String optionItem3;
    private static String optionLabelLast;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String boolOptionKey;
    private static String soundKey;
    private static String vibrationKey;
    private static String autoSaveKey;
    private static String hintsKey;
    private static String listKey;
    private static String summaryKey;
    private static String listPrefix;
    private static String summaryPrefix;
    private static int opaqueValue;
    private static String recordName;

    /**
     * Relies on the static initializer having already set the labels and intTable; each text field
     * starts with the current static value as text.
     */
    public SettingsForm2() {
        super(formTitle);

        String label = optionGroupLabel;
        int choiceType = intTable[5];
        // The array length is intTable[6], and the five items go at indices intTable[4], [2], [5],
        // [7] and [8]; these must be distinct and below that length, and the same indices
        // preselect the items below and are read back in commandAction.
        String[] options = new String[intTable[6]];
        options[intTable[4]] = optionItem0;
        options[intTable[2]] = optionItem1;
        options[intTable[5]] = optionItem2;
        options[intTable[7]] = optionItem3;
        options[intTable[8]] = optionLabelLast;
        this.optionGroup = new ChoiceGroup(label, choiceType, options, null);
        append(this.optionGroup);

        // TextField arguments are label, initial text, maximum size intTable[9] and input
        // constraints intTable[5]; all six fields share these.
        this.limitField = new TextField(limitLabel, String.valueOf(scoreLimit), intTable[9], intTable[5]);
        append(this.limitField);

        this.livesField = new TextField(livesLabel, String.valueOf(lives), intTable[9], intTable[5]);
        append(this.livesField);

        this.speedField = new TextField(speedLabel, String.valueOf(speed), intTable[9], intTable[5]);
        append(this.speedField);

        this.levelField = new TextField(levelLabel, String.valueOf(level), intTable[9], intTable[5]);
        append(this.levelField);

        this.widthField = new TextField(widthLabel, String.valueOf(width), intTable[9], intTable[5]);
        append(this.widthField);

        this.heightField = new TextField(heightLabel, String.valueOf(heightValue), intTable[9], intTable[5]);
        append(this.heightField);

        // Command arguments are label, command type and priority; commandAction tells the two
        // commands apart only by comparing against saveCommand.
        this.saveCommand = new Command(saveCommandLabel, intTable[8], intTable[4]);
        addCommand(this.saveCommand);

        Command backCmd = new Command(backCommandLabel, intTable[10], intTable[4]);
        addCommand(backCmd);

        setCommandListener(this);

        // Index intTable[4] mirrors Settings2.boolOption rather than a field of this class.
        this.optionGroup.setSelectedIndex(intTable[4], Settings2.boolOption);
        this.optionGroup.setSelectedIndex(intTable[2], soundEnabled);
        this.optionGroup.setSelectedIndex(intTable[5], vibrationEnabled);
        this.optionGroup.setSelectedIndex(intTable[7], autoSave);
        this.optionGroup.setSelectedIndex(intTable[8], hintsEnabled);
    }

    static {
        // initStrings must come first because initIntTable reads intTableSource, which initStrings
        // sets.
        initStrings();
        initIntTable();
        level = intTable[11];
        speed = intTable[5];
        // The stored code is compared with intTable[3] and then with intTable[2], and the flag is
        // the low bit of the chosen table entry; the first branch and the fallback both use
        // intTable[4], so only a code equal to intTable[2] and not to intTable[3] yields the low
        // bit of intTable[2].
        soundEnabled = RMS.getInt(soundKey) == intTable[3] ? (intTable[4] & 1) != 0 : (RMS.getInt(soundKey) == intTable[2] ? (intTable[2] & 1) != 0 : (intTable[4] & 1) != 0);
        vibrationEnabled = RMS.getInt(vibrationKey) == intTable[2] ? (intTable[2] & 1) != 0 : (intTable[4] & 1) != 0;
        // A stored code equal to either intTable[3] or intTable[2] yields the low bit of
        // intTable[2], and any other code yields the low bit of intTable[4]; saveSettings writes
        // autoSave false as intTable[4], unlike the other flags.
        autoSave = RMS.getInt(autoSaveKey) == intTable[3] ? (intTable[2] & 1) != 0 : (RMS.getInt(autoSaveKey) == intTable[2] ? (intTable[2] & 1) != 0 : (intTable[4] & 1) != 0);
        hintsEnabled = RMS.getInt(hintsKey) == intTable[2] ? (intTable[2] & 1) != 0 : (intTable[4] & 1) != 0;
        // saveSettings and applySettings fall back to these same defaults when a size is not
        // positive.
        width = intTable[0];
        heightValue = intTable[1];
    }

    // Unpacks the decoded source string into ints, four chars per value.
    private static void initIntTable() {
        String text = intTableSource;
        // Integer division drops up to three trailing chars; for example, a 10-char source yields
        // two ints.
        int count = text.length() / 4;
        intTable = new int[count];
        int idx = 0;
        while (idx < count) {
            // Chars are not masked, so each one is expected to fit in 8 bits; chars 0, 0, 1, 2
            // give (1 << 8) | 2 = 258, and a first char of 0x80 or more gives a negative int.
            intTable[idx] = (text.charAt(idx * 4) << 24) | (text.charAt(idx * 4 + 1) << 16) | (text.charAt(idx * 4 + 2) << 8) | text.charAt(idx * 4 + 3);
            idx++;
        }
    }

    @Override
    public void commandAction(Command cmd, Displayable disp) {

        // Any command other than saveCommand, which here is the back command, returns to the game
        // canvas without changing stored values.
        if (cmd != saveCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            return;
        }

        try {
            // Each parse assigns immediately, so a NumberFormatException on a later field leaves
            // earlier statics changed while the flag, RMS, network and logging steps are skipped.
            scoreLimit = Integer.parseInt(limitField.getString());
            lives = Integer.parseInt(livesField.getString());
            speed = Integer.parseInt(speedField.getString());
            level = Integer.parseInt(levelField.getString());
            width = Integer.parseInt(widthField.getString());
            heightValue = Integer.parseInt(heightField.getString());

            Settings2.boolOption = optionGroup.isSelected(intTable[4]);
            soundEnabled = optionGroup.isSelected(intTable[2]);
            vibrationEnabled = optionGroup.isSelected(intTable[5]);
            autoSave = optionGroup.isSelected(intTable[7]);
            hintsEnabled = optionGroup.isSelected(intTable[8]);

            RMS.putInt(boolOptionKey, Settings2.boolOption ? intTable[2] : intTable[3]);
            saveSettings();

            // The space-separated display string is the form that gets sent, not the semicolon
            // form, and it is sent only while BaseTask reports itself active.
            if (BaseTask.isActive()) {
                NetworkSender.getInstance().sendStringK(toDisplayString());
            }

            Settings2.logLine(recordName);
        } catch (NumberFormatException nfe) {
        }

        // Reached both after a successful save and after a parse failure.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    /**
     * The field order is limit, lives, speed, level, width, height, sound, vibration, boolOption,
     * autoSave, hints, which differs from the option group's index order; booleans print as true
     * or false, so all flags off ends in ;false;false;false;false;false.
     */
    public static String toSemicolonString() {
        return listPrefix + scoreLimit + ";" + lives + ";" + speed + ";" + level + ";" + width + ";" + heightValue + ";" + soundEnabled + ";" + vibrationEnabled + ";" + Settings2.boolOption + ";" + autoSave + ";" + hintsEnabled;
    }

    public void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    /**
     * Non-positive sizes are replaced before anything is written, so the stored strings always
     * carry the corrected width and height.
     */
    public static void saveSettings() {

        if (width <= 0) {
            width = intTable[0];
        }
        if (heightValue <= 0) {
            heightValue = intTable[1];
        }

        // Flags are stored as int codes, intTable[2] for true and intTable[3] for false; autoSave
        // is the exception and uses intTable[4] for false. The static initializer reads these
        // codes back.
        RMS.putInt(boolOptionKey, Settings2.boolOption ? intTable[2] : intTable[3]);
        RMS.putInt(soundKey, soundEnabled ? intTable[2] : intTable[3]);
        RMS.putInt(vibrationKey, vibrationEnabled ? intTable[2] : intTable[3]);
        RMS.putInt(autoSaveKey, autoSave ? intTable[2] : intTable[4]);
        RMS.putInt(hintsKey, hintsEnabled ? intTable[2] : intTable[3]);
        // Both string records are built after the size correction above, so they hold the same
        // values as the ints just stored.
        RMS.putString(listKey, toSemicolonString());
        RMS.putString(summaryKey, toPlainString());
    }

    /**
     * Same values and order as toSemicolonString, but separated by spaces and placed after
     * summaryPrefix.
     */
    public static String toDisplayString() {
        return summaryPrefix + scoreLimit + " " + lives + " " + speed + " " + level + " " + width + " " + heightValue + " " + soundEnabled + " " + vibrationEnabled + " " + Settings2.boolOption + " " + autoSave + " " + hintsEnabled;
    }

    /**
     * Same as toSemicolonString without listPrefix; saveSettings stores it under summaryKey.
     */
    public static String toPlainString() {
        return scoreLimit + ";" + lives + ";" + speed + ";" + level + ";" + width + ";" + heightValue + ";" + soundEnabled + ";" + vibrationEnabled + ";" + Settings2.boolOption + ";" + autoSave + ";" + hintsEnabled;
    }

    /**
     * Sets every label, key and intTableSource; initIntTable needs intTableSource, and the
     * constructor needs formTitle and the labels.
     */
    private static void initStrings() {

        listPrefix = decodeString(new byte[]{});
        summaryPrefix = decodeString(new byte[]{});
        boolOptionKey = decodeString(new byte[]{});
        soundKey = decodeString(new byte[]{});

        // Elements left unassigned keep Java's default 0 and form part of the encoded input.
        byte[] arr1 = new byte[13];
        arr1[0] = -112;
        arr1[1] = -81;
        arr1[2] = -44;
        arr1[3] = 25;
        arr1[4] = -62;
        arr1[5] = -75;
        arr1[6] = 102;
        arr1[7] = -15;
        arr1[8] = -66;
        arr1[9] = -44;
        arr1[11] = 45;
        arr1[12] = -58;
        vibrationKey = decodeString(arr1);

        byte[] arr2 = new byte[13];
        arr2[0] = -93;
        arr2[1] = -40;
        arr2[2] = 35;
        arr2[3] = 25;
        arr2[4] = -72;
        arr2[5] = -79;
        arr2[6] = 86;
        arr2[7] = -16;
        arr2[8] = -67;
        arr2[9] = -44;
        arr2[11] = 113;
        arr2[12] = -123;
        autoSaveKey = decodeString(arr2);

        byte[] arr3 = new byte[13];
        arr3[0] = -85;
        arr3[1] = -61;
        arr3[2] = -33;
        arr3[3] = 60;
        arr3[4] = -41;
        arr3[5] = -82;
        arr3[6] = 87;
        arr3[7] = -6;
        arr3[8] = -67;
        arr3[9] = -44;
        arr3[11] = 123;
        arr3[12] = -6;
        hintsKey = decodeString(arr3);

        listKey = decodeString(new byte[]{});
        summaryKey = decodeString(new byte[]{});
        formTitle = decodeString(new byte[]{});
        optionGroupLabel = decodeString(new byte[]{});
        optionItem0 = decodeString(new byte[]{});
        optionItem1 = decodeString(new byte[]{});
        optionItem2 = decodeString(new byte[]{});
        optionItem3 = decodeString(new byte[]{});
        optionLabelLast = decodeString(new byte[]{});
        limitLabel = decodeString(new byte[]{});
        livesLabel = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        levelLabel = decodeString(new byte[]{});
        widthLabel = decodeString(new byte[]{});
        heightLabel = decodeString(new byte[]{});
        saveCommandLabel = decodeString(new byte[]{});
        backCommandLabel = decodeString(new byte[]{});

        byte[] arr4 = new byte[31];
        arr4[0] = -117;
        arr4[1] = 126;
        arr4[2] = -24;
        arr4[3] = -29;
        arr4[4] = -118;
        arr4[5] = -70;
        arr4[6] = -126;
        arr4[7] = 61;
        arr4[8] = -73;
        arr4[9] = 28;
        arr4[10] = -32;
        arr4[11] = -74;
        arr4[12] = -18;
        arr4[13] = -19;
        arr4[14] = 50;
        arr4[15] = 94;
        arr4[16] = -121;
        arr4[17] = 124;
        arr4[18] = -48;
        arr4[19] = 125;
        arr4[20] = 58;
        arr4[21] = -1;
        arr4[22] = 9;
        arr4[23] = -51;
        arr4[24] = -31;
        arr4[25] = 67;
        arr4[27] = -69;
        arr4[28] = -108;
        arr4[29] = 27;
        arr4[30] = -1;
        recordName = decodeString(arr4);

        intTableSource = decodeString(new byte[]{});
    }

    /**
     * Sets every setting from the arguments and persists it, like the save command but with no
     * parsing, network sending or logging; a non-positive w or h falls back to the table default.
     */
    public static void applySettings(int limit, int livesCount, int spd, int lvl, int w, int h,
                                     boolean sound, boolean vibration, boolean option, boolean save, boolean hints) {
        scoreLimit = limit;
        lives = livesCount;
        speed = spd;
        level = lvl;
        width = w > 0 ? w : intTable[0];
        heightValue = h > 0 ? h : intTable[1];
        soundEnabled = sound;
        vibrationEnabled = vibration;
        Settings2.boolOption = option;
        autoSave = save;
        hintsEnabled = hints;
        saveSettings();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] arr) {

        // The input must hold at least two checksum bytes, and the decoded length is two less than
        // the input length.
        int outLen = arr.length - 2;
        byte[] out = new byte[outLen];
        byte[] key = {};

        int i = 0;
        while (i < outLen) {
            // Each byte is XORed with (i*13) & 0xFF and with the key byte at (i*7+3) & 0xF, then
            // the key byte at i & 0xF is subtracted modulo 256; for i = 1 this uses key positions
            // 10 and 1.
            out[i] = (byte)((arr[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF));
            out[i] = (byte)((out[i] & 0xFF) - (key[i & 0xF] & 0xFF));
            i++;
        }

        int sum = 0;
        i = 0;
        while (i < outLen) {
            // A rolling hash over the decoded bytes, kept to 16 bits; decoded bytes 1 and 2 give
            // 1, then 31 + 2 = 33.
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
            i++;
        }

        // The last two input bytes form the expected sum, high byte first.
        int mask = ((arr[outLen] & 0xFF) << 8) | (arr[outLen + 1] & 0xFF);
        if (sum != mask) {
            return "";
        }

        try {
            // The decoded bytes are read as UTF-8, and an encoding failure also yields the empty
            // string.
            return new String(out, 0, outLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
