/*
 * Keeps the game's settings as public static fields, shows them in an editable form, and stores
 * them as one binary record. At class load, initStrings decodes the labels and the table text,
 * initIntTable turns that text into intTable, and the static block seeds every setting from the
 * table. load() must run before getInstance(): it overwrites the defaults from the stored record
 * when one exists, and only then builds the form, so the form's items start from the loaded
 * values. On the save command, commandAction validates the items, copies them back into the
 * statics, writes the record in the same field order load() reads it, and shows the game canvas.
 * isInList lets other code test a name against the comma-separated exclusion list.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

/**
 * Single instance, built only by load(). It is its own command listener, so both the save and
 * cancel commands arrive in commandAction.
 */
public final class SettingsForm3 extends Form implements CommandListener {
   
   /**
    * Filled once by initIntTable. The defaults, item sizes, choice indexes, command settings and
    * validation limits all read from it, so every index used here must exist in the decoded table.
    */
   private static int[] intTable;
   private static String intTableSource; // 4 chars per int, big-endian
   /**
    * Must run after initStrings, because intTableSource is only set there.
    */
   private static void initIntTable() {
       if (guardValue != guardValue) { }
       String s = intTableSource;
       // Integer division drops a trailing group shorter than four chars, so a 10-char source
       // yields 2 ints.
       int n = s.length() / 4;
       intTable = new int[n];
       for (int i = 0; i < n; i++) {
           // Each char is shifted into one byte position. For example, the chars 0x00, 0x00, 0x01,
           // 0x02 give 0x0102 = 258. A char above 0xFF would spill into the next byte through the
           // OR.
           intTable[i] = ((int)s.charAt(i*4) << 24)
                       | ((int)s.charAt(i*4+1) << 16)
                       | ((int)s.charAt(i*4+2) << 8)
                       | ((int)s.charAt(i*4+3));
       }
   }
    /**
     * Each item mirrors one static setting below: the constructor copies the statics into the
     * items, and commandAction copies them back on save.
     */
    private final ChoiceGroup themeChoice;
    private final TextField offsetXField;
    private final TextField offsetYField;
    private final TextField speedField;
    private final TextField excludeField;
    private final TextField livesField;
    private final TextField bonusField;
    private final TextField maxScoreField;
    private final TextField levelIdsField;
    private final TextField timeoutField;  
    private final ChoiceGroup typeChoice;
    private final ChoiceGroup modeChoice;
    private final TextField countField;
    private final TextField delayField;    
    private final ChoiceGroup styleChoice;
    private final ChoiceGroup layoutChoice;
    private final ChoiceGroup optionsChoice;
    private final TextField levelField;
    private final ChoiceGroup soundChoice;
    // Never changes, so the comparisons against itself are always false
    private static int guardValue;
    /**
     * Kept in a field so commandAction can tell save apart from the cancel command by identity.
     */
    private final Command saveCommand;
    /**
     * Record name shared by load(), the save in commandAction, and the delete in load() when a
     * record fails to read.
     */
    private static String saveKey;
    private static String formTitle;
    private static String countDefault;
    private static String delayLabel;
    private static String themeLabel;
    private static String themeItemA;
    private static String themeItemB;
    private static String offsetXLabel;
    private static String offsetYLabel;
    private static String speedLabel;
    private static String excludeLabel;
    private static String livesLabel;
    private static String bonusLabel;
    private static String maxScoreLabel;
    private static String levelIdsLabel;
    private static String timeoutLabel;
    private static String typeLabel;
    private static String typeItemA;
    private static String typeItemB;
    private static String typeItemC;
    private static String typeItemD;
    private static String typeItemE;
    private static String typeItemF;
    private static String modeLabel;
    private static String modeItemA;
    private static String choiceItemB;
    private static String styleLabel;
    private static String modeItemC;
    private static String layoutLabel;
    private static String layoutItemA;
    private static String layoutItemB;
    private static String flagsLabel;
    private static String flagItemA;
    private static String flagItemB;
    private static String flagItemC;
    private static String levelLabel;
    private static String soundLabel;
    private static String soundItemA;
    private static String saveCommandLabel;
    private static String cancelLabel;
    private static String errorTitle;
    private static String offsetYRangeMsg;
    private static String offsetXRangeMsg;
    private static String levelParseError;
    private static String invalidInputMsg;
    private static String reloadTarget;
    private static String genericErrorMsg;

    /**
     * Stays null until load() runs, and getInstance returns it as is.
     */
    private static SettingsForm3 instance;
    public static String levelIds;
    public static boolean soundOn;
    public static int speed;
    public static int lives;
    public static boolean autoMode;
    public static int offsetX;
    public static int offsetY;
    public static short timeout;
    public static byte typeIndex;
    public static byte modeIndex;
    public static byte count;
    public static int delay;
    public static byte styleIndex;
    public static byte layoutIndex;   
    public static boolean optionA;
    public static boolean optionB;
    public static byte level;
    public static boolean optionC;
    public static String excludedNames;
    public static int maxScore;
    public static int bonus;
    /**
     * First id parsed from levelIds, or intTable[14] when none parse. It is stored in the record,
     * and load() rebuilds levelIds from it when the record ends early.
     */
    private static int firstLevel;

    static {
        // Order matters: the table text is one of the decoded strings, and every default below
        // reads intTable.
        initStrings();
        initIntTable();
        autoMode = intTable[0] != 0;
        excludedNames = "";
        lives = intTable[15];
        bonus = intTable[16];
        maxScore = intTable[14];
        firstLevel = intTable[14];
        // Default id-list text. It is parsed only on save, while firstLevel gets its own default
        // from intTable[14].
        levelIds = "-1";
        speed = intTable[17];
        offsetX = intTable[14];
        offsetY = intTable[14];
        timeout = (short) intTable[14];
        modeIndex = (byte) intTable[0];
        count = (byte) intTable[9];
        delay = intTable[18];
        typeIndex = (byte) intTable[2];
        styleIndex = (byte) intTable[1];
        layoutIndex = (byte) intTable[0];
        soundOn = intTable[0] != 0;
        level = (byte) intTable[0];
        optionA = intTable[0] != 0;
        optionB = intTable[1] != 0;
        optionC = intTable[0] != 0;
    }

    /**
     * Private; load() calls it once after the statics hold their final values, so each item's
     * initial text and selection reflect the loaded record or the defaults.
     */
    private SettingsForm3() {
        super(formTitle);
        // Created first but not appended here; it is placed later with insert so it lands at a
        // fixed position.
        delayField = new TextField(delayLabel, String.valueOf(delay), intTable[2], intTable[2]);
        themeChoice = new ChoiceGroup(themeLabel, intTable[1], new String[]{themeItemA, themeItemB}, null);
        append(themeChoice);
        offsetXField = new TextField(offsetXLabel, String.valueOf(offsetX), intTable[2], intTable[2]);
        append(offsetXField);
        offsetYField = new TextField(offsetYLabel, String.valueOf(offsetY), intTable[2], intTable[2]);
        append(offsetYField);
        speedField = new TextField(speedLabel, String.valueOf(speed), intTable[3], intTable[2]);
        append(speedField);
        excludeField = new TextField(excludeLabel, excludedNames, intTable[4], intTable[0]);
        append(excludeField);
        livesField = new TextField(livesLabel, String.valueOf(lives), intTable[5], intTable[2]);
        append(livesField);
        bonusField = new TextField(bonusLabel, String.valueOf(bonus), intTable[5], intTable[2]);
        append(bonusField);
        maxScoreField = new TextField(maxScoreLabel, String.valueOf(maxScore), intTable[5], intTable[2]);
        append(maxScoreField);
        levelIdsField = new TextField(levelIdsLabel, levelIds, intTable[6], intTable[0]);
        append(levelIdsField);
        timeoutField = new TextField(timeoutLabel, String.valueOf(timeout), intTable[5], intTable[2]);
        append(timeoutField);    
        typeChoice = new ChoiceGroup(typeLabel, intTable[1], new String[]{typeItemA, typeItemB, typeItemC, typeItemD, typeItemE, typeItemF}, null);
        append(typeChoice);
        modeChoice = new ChoiceGroup(modeLabel, intTable[1], new String[]{modeItemA, choiceItemB, modeItemC}, null);
        append(modeChoice);
        // Like delayField, this is built but added later by insert rather than append.
        countField = new TextField(countDefault, String.valueOf(count), intTable[2], intTable[2]);
        // Uses the same two item strings as modeChoice, in swapped order.
        styleChoice = new ChoiceGroup(styleLabel, intTable[1], new String[]{choiceItemB, modeItemA}, null);
        append(styleChoice);
        optionsChoice = new ChoiceGroup(flagsLabel, intTable[2], new String[]{flagItemA, flagItemB, flagItemC}, null);
        append(optionsChoice);
        layoutChoice = new ChoiceGroup(layoutLabel, intTable[1], new String[]{layoutItemA, layoutItemB}, null);
        append(layoutChoice);
        levelField = new TextField(levelLabel, String.valueOf(level), intTable[1], intTable[2]);
        append(levelField);
        soundChoice = new ChoiceGroup(soundLabel, intTable[2], new String[]{soundItemA}, null);
        append(soundChoice);
        // Runs after every append, so the positions refer to the full item list. countField goes
        // in before delayField, and the second position counts the first insert.
        super.insert(intTable[10], countField);
        super.insert(intTable[11], delayField);
        saveCommand = new Command(saveCommandLabel, intTable[8], intTable[1]);
        super.addCommand(saveCommand);
        // The cancel command is not stored. Any command other than saveCommand skips the save
        // block and goes straight to the game canvas.
        super.addCommand(new Command(cancelLabel, intTable[5], intTable[1]));
        super.setCommandListener(this);
        // Mirrors commandAction: index 0 of themeChoice maps to intTable[1] there, so the index
        // chosen here depends on autoMode.
        themeChoice.setSelectedIndex(autoMode ? intTable[0] : intTable[1], intTable[1] != 0);
        typeChoice.setSelectedIndex(typeIndex, intTable[1] != 0);
        modeChoice.setSelectedIndex(modeIndex, intTable[1] != 0);
        styleChoice.setSelectedIndex(styleIndex, intTable[1] != 0);
        layoutChoice.setSelectedIndex(layoutIndex, intTable[1] != 0);
        // Each multiple-selection item is set index by index from its boolean: one entry for sound
        // and three for optionA to optionC.
        soundChoice.setSelectedIndex(intTable[0], soundOn);
        optionsChoice.setSelectedIndex(intTable[0], optionA);
        optionsChoice.setSelectedIndex(intTable[1], optionB);
        optionsChoice.setSelectedIndex(intTable[2], optionC);
    }
    
    /**
     * Returns intTable[1] != 0 when name equals a trimmed, non-empty piece of excludedNames split
     * on commas. It returns intTable[0] != 0 for a null name or list, an all-blank list, or no
     * match. For example, " a , b" trims to "a , b", its pieces trim to "a" and "b", and the name
     * "b" matches.
     */
    public static boolean isInList(String name) {
        if (guardValue != guardValue) { }
        if (name != null && excludedNames != null) {
            String trimmed = excludedNames.trim();
            if (trimmed.length() == 0) return intTable[0] != 0;
            String[] parts = GameEngine.split(trimmed, ",");
            for (int i = intTable[0]; i < parts.length; i++) {
                String part = parts[i].trim();
                // The length check skips blank pieces, such as the middle one in "a,,b", so they
                // never match.
                if (part.length() > 0 && part.equals(name)) return intTable[1] != 0;
            }
            return intTable[0] != 0;
        }
        return intTable[0] != 0;
    }
    
    /**
     * On save, reads the items in order and stops with an error alert at the first check that
     * fails. Because assignments run in sequence, statics set before a failing step keep their new
     * values while no record is written. Both a completed save and a non-save command end by
     * showing the game canvas.
     */
    @Override
    public final void commandAction(Command c, Displayable d) {
        if (guardValue != guardValue) { }
        if (c == saveCommand) {
            try {
                // Theme index 0 gives intTable[1] and any other index gives intTable[0]; only the
                // low bit sets autoMode, while the whole value decides whether offsets are read.
                int tempVal = themeChoice.getSelectedIndex() == 0 ? intTable[1] : intTable[0];
                autoMode = (tempVal & 1) != 0;
                if (tempVal != 0) {
                    int ox = Integer.parseInt(offsetXField.getString());
                    int oy = Integer.parseInt(offsetYField.getString());
                    // The offsets must lie in 0..intTable[12] and 0..intTable[13]. On failure the
                    // method returns before either offset or any later setting changes.
                    if (ox < 0 || ox > intTable[12]) {
                        Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, offsetXRangeMsg, null, AlertType.ERROR));
                        return;
                    } else if (oy < 0 || oy > intTable[13]) {
                        Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, offsetYRangeMsg, null, AlertType.ERROR));
                        return;
                    } else {
                        offsetX = ox;
                        offsetY = oy;
                    }
                }
                // Parse errors from any numeric field fall to the outer catch and show
                // genericErrorMsg.
                speed = Integer.parseInt(speedField.getString());
                // Short.parseShort and Byte.parseByte reject out-of-range text, so a count of
                // "200" throws and ends in the generic alert.
                timeout = Short.parseShort(timeoutField.getString());
                typeIndex = (byte) typeChoice.getSelectedIndex();
                modeIndex = (byte) modeChoice.getSelectedIndex();
                count = Byte.parseByte(countField.getString());
                delay = Integer.parseInt(delayField.getString());
                excludedNames = excludeField.getString().trim();
                lives = Integer.parseInt(livesField.getString());
                bonus = Integer.parseInt(bonusField.getString());
                maxScore = Integer.parseInt(maxScoreField.getString());
                levelIds = levelIdsField.getString().trim();
                int[] parsedIds;
                // A failure in IntListParser gets its own message, separate from the generic one.
                try {
                    parsedIds = IntListParser.parseIds(levelIds);
                } catch (Exception ex) {
                    Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, levelParseError, null, AlertType.ERROR));
                    return;
                }
                // Only the first parsed id is kept; an empty list falls back to intTable[14].
                if (parsedIds.length > 0) {
                    firstLevel = parsedIds[intTable[0]];
                } else {
                    firstLevel = intTable[14];
                }
                Gate.open();
                styleIndex = (byte) styleChoice.getSelectedIndex();
                layoutIndex = (byte) layoutChoice.getSelectedIndex();
                soundOn = soundChoice.isSelected(intTable[0]);
                level = Byte.parseByte(levelField.getString());
                optionA = optionsChoice.isSelected(intTable[0]);
                optionB = optionsChoice.isSelected(intTable[1]);
                optionC = optionsChoice.isSelected(intTable[2]);
                // Runs after style, layout, sound, level and the options are already assigned, so
                // a failure here leaves those changes in the statics.
                if (!TileMap.isCrossable(lives)) {
                    Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, invalidInputMsg, null, AlertType.ERROR));
                    return;
                }
                // Caps level at intTable[7]; there is no lower bound.
                if (level > intTable[7]) { level = (byte) intTable[7]; }
                if (soundOn && GameEngine.settings != null) {
                    GameEngine.settings.sharedFlag = intTable[0] != 0;
                }
                // A lives value of 0 is replaced by intTable[14] before saving.
                if (lives == 0) { lives = intTable[14]; }
                // timeout is reset to intTable[14] unless at least one of the two TileMap checks
                // accepts it.
                if (!TileMap.isBlockedKey(timeout) && !TileMap.isCrossable(timeout)) { timeout = (short) intTable[14]; }
                // DataOutputStream adds no buffer of its own, so baos.toByteArray() already holds
                // every byte written before the later flush.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                try {
                    // The field order and types must match load() exactly. optionC and levelIds go
                    // last because load() tolerates their absence.
                    dos.writeUTF(excludedNames); dos.writeInt(lives); dos.writeInt(bonus); dos.writeInt(maxScore);
                    dos.writeInt(firstLevel); dos.writeInt(speed); dos.writeInt(offsetX); dos.writeInt(offsetY);
                    dos.writeBoolean(autoMode); dos.writeShort(timeout); dos.writeByte(typeIndex); dos.writeByte(modeIndex);
                    dos.writeByte(count); dos.writeByte(styleIndex); dos.writeInt(delay); dos.writeByte(layoutIndex);
                    dos.writeBoolean(soundOn); dos.writeByte(level); dos.writeBoolean(optionA); dos.writeBoolean(optionB);
                    dos.writeBoolean(optionC); dos.writeUTF(levelIds);
                    // Writes the record before the engine updates, so an exception from the store
                    // skips both of them.
                    RMS.saveRMS(saveKey, baos.toByteArray());
                    GameEngine.resetCounter = intTable[14];
                    GameEngine.names(reloadTarget);
                    dos.flush(); baos.flush();
                } catch (Exception ex) {
                    Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, genericErrorMsg, null, AlertType.ERROR));
                    return;
                } finally {
                    // Runs on success and on failure alike; close errors are ignored.
                    try { baos.close(); dos.close(); } catch (IOException e) { }
                }
            } catch (Exception ex) {
                Display.getDisplay(GameMidlet.midlet).setCurrent(new Alert(errorTitle, genericErrorMsg, null, AlertType.ERROR));
                return;
            }
        }
        // Reached after a successful save and for every non-save command.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas2.instance);
    }
    
    /**
     * Returns the text for one byte array whose last two bytes hold a big-endian 16-bit checksum
     * of the decoded bytes. It returns an empty string when the checksum differs or UTF-8 decoding
     * throws.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) { }
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] keyTable = new byte[]{};
        int posMask = 15;
        int stepSize = 7;
        int offset = 3;
        for (int i = 0; i < len; i++) {
            // The key position wraps through 16 slots. For i = 1 it is (7 + 3) & 15 = 10, and for
            // i = 3 it is (21 + 3) & 15 = 8.
            int pos = (i * stepSize + offset) & posMask;
            int val = ((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (keyTable[pos] & 0xFF);
            // A second key byte, indexed by i & 15, is subtracted after the XOR step. The & 0xFF
            // below keeps the result to one byte when it goes negative.
            val = val - (keyTable[i & posMask] & 0xFF);
            decoded[i] = (byte) (val & 0xFF);
        }
        // Rolling hash with multiplier 31, kept to 16 bits. For decoded bytes 1 and 2: 0·31 + 1 =
        // 1, then 1·31 + 2 = 33.
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = ((checksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The two trailing bytes are read high byte first to match the 16-bit checksum.
        int storedChecksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != storedChecksum) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Runs first in the static block. Each call fills one label, message or key, and field names
     * here decide where each string shows up in the form and alerts.
     */
    private static void initStrings() {
        if (guardValue != guardValue) { }
        saveKey = decodeString(new byte[] {});
        formTitle = decodeString(new byte[] {});
        countDefault = decodeString(new byte[] {});
        delayLabel = decodeString(new byte[] {});
        themeLabel = decodeString(new byte[] {});
        themeItemA = decodeString(new byte[] {});
        themeItemB = decodeString(new byte[] {});
        offsetXLabel = decodeString(new byte[] {});
        offsetYLabel = decodeString(new byte[] {});
        speedLabel = decodeString(new byte[] {});
        excludeLabel = decodeString(new byte[] { (byte)0xca, (byte)0xb1, (byte)0x27, (byte)0x42, (byte)0x27, (byte)0x09, (byte)0xad, (byte)0x38, (byte)0x07, (byte)0xe3, (byte)0xa6, (byte)0x7d, (byte)0xaf, (byte)0xce, (byte)0xbe, (byte)0xe6, (byte)0xf9, (byte)0x3c, (byte)0x50, (byte)0xff, (byte)0x74, (byte)0x58, (byte)0x3e, (byte)0x4b, (byte)0x1f, (byte)0x9e, (byte)0xe0, (byte)0x00, (byte)0x5f, (byte)0x5e, (byte)0xfc });
        livesLabel = decodeString(new byte[] {});
        bonusLabel = decodeString(new byte[] {});
        maxScoreLabel = decodeString(new byte[] {});
        levelIdsLabel = decodeString(new byte[] {});
        timeoutLabel = decodeString(new byte[] {});
        typeLabel = decodeString(new byte[] { (byte)0x49, (byte)0x9e, (byte)0xb4, (byte)0xfe, (byte)0xb6, (byte)0xf5, (byte)0x52, (byte)0x2f, (byte)0x4f, (byte)0x06, (byte)0x58, (byte)0xb7, (byte)0x00, (byte)0x59, (byte)0x5a, (byte)0xae, (byte)0x8b });
        typeItemA = decodeString(new byte[] {});
        typeItemB = decodeString(new byte[] {});
        typeItemC = decodeString(new byte[] {});
        typeItemD = decodeString(new byte[] {});
        typeItemE = decodeString(new byte[] {});
        typeItemF = decodeString(new byte[] {});
        modeLabel = decodeString(new byte[] {});
        modeItemA = decodeString(new byte[] {});
        choiceItemB = decodeString(new byte[] {});
        modeItemC = decodeString(new byte[] {});
        styleLabel = decodeString(new byte[] {});
        flagsLabel = decodeString(new byte[] {});
        flagItemA = decodeString(new byte[] {});
        flagItemB = decodeString(new byte[] {});
        flagItemC = decodeString(new byte[] {});
        layoutLabel = decodeString(new byte[] {});
        layoutItemA = decodeString(new byte[] {});
        layoutItemB = decodeString(new byte[] {});
        levelLabel = decodeString(new byte[] { (byte)0x49, (byte)0x9e, (byte)0xb4, (byte)0xfe, (byte)0xb6, (byte)0x0c, (byte)0x6e, (byte)0x32, (byte)0x07, (byte)0xa2, (byte)0x7d, (byte)0xb7, (byte)0x00, (byte)0x53, (byte)0x85, (byte)0x3a, (byte)0x46, (byte)0x41, (byte)0x50, (byte)0xbc, (byte)0x21, (byte)0x9d, (byte)0xc7, (byte)0x1c, (byte)0x9d, (byte)0xc7 });
        soundLabel = decodeString(new byte[] {});
        soundItemA = decodeString(new byte[] {});
        saveCommandLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        errorTitle = decodeString(new byte[] {});
        offsetYRangeMsg = decodeString(new byte[] {});
        offsetXRangeMsg = decodeString(new byte[] {});
        levelParseError = decodeString(new byte[] {});
        invalidInputMsg = decodeString(new byte[] {});
        reloadTarget = decodeString(new byte[] { (byte)0x42, (byte)0x4f, (byte)0x78, (byte)0xf8, (byte)0xb6, (byte)0x03, (byte)0x00, (byte)0xec, (byte)0x04, (byte)0xa2, (byte)0xaf, (byte)0x07, (byte)0xee, (byte)0x60, (byte)0xd2, (byte)0x29, (byte)0x46, (byte)0x1d, (byte)0x62, (byte)0xff, (byte)0x6a, (byte)0x58, (byte)0x50, (byte)0x9c, (byte)0x51, (byte)0x5a, (byte)0x1b, (byte)0xe9, (byte)0xf8, (byte)0xaa, (byte)0xb5, (byte)0x6a, (byte)0xee, (byte)0x5f });
        genericErrorMsg = decodeString(new byte[] {});
        // Decoded last, but initIntTable reads it only after this whole method returns.
        intTableSource = decodeString(new byte[] {});
    }
    
    /**
     * Returns null until load() has run.
     */
    public static SettingsForm3 getInstance() { if (guardValue != guardValue) { int unused = guardValue; } return instance; }

    /**
     * Must be called once before the form is used. Without a stored record, the static defaults
     * stay in place; either way, the form is built at the end.
     */
    public static void load() {
        if (guardValue != guardValue) { }
        byte[] data;
        // A null result means no record exists, and the defaults from the static block are kept.
        if ((data = RMS.loadRMS(saveKey)) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // Reads the fields in the exact order commandAction writes them.
                excludedNames = dis.readUTF(); lives = dis.readInt(); bonus = dis.readInt(); maxScore = dis.readInt();
                firstLevel = dis.readInt(); speed = dis.readInt(); offsetX = dis.readInt(); offsetY = dis.readInt();
                autoMode = dis.readBoolean(); timeout = dis.readShort(); typeIndex = dis.readByte(); modeIndex = dis.readByte();
                count = dis.readByte(); styleIndex = dis.readByte(); delay = dis.readInt(); layoutIndex = dis.readByte();
                soundOn = dis.readBoolean(); level = dis.readByte(); optionA = dis.readBoolean(); optionB = dis.readBoolean();
                // Trailing fields may be missing from shorter records
                try {
                    optionC = dis.readBoolean();
                } catch (EOFException e) {
                    // An EOFException here means the record ended after optionB.
                    optionC = intTable[0] != 0;
                }
                try {
                    levelIds = dis.readUTF();
                } catch (EOFException e) {
                    // For example, a firstLevel of 5 becomes the list text "5".
                    levelIds = String.valueOf(firstLevel);
                }
            } catch (Exception ex) {
                // Any other read error deletes the record. Fields read before the error keep their
                // values, and later ones keep their defaults.
                RMS.deleteRMS(saveKey);
            } finally {
                try { dis.close(); bais.close(); } catch (IOException e) { }
            }
        }
        // Built after reading, so every item starts from the loaded values. Calling load() again
        // replaces the instance.
        instance = new SettingsForm3();
    }
}
