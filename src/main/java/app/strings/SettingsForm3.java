/*
 * Holds a game's settings as public static fields, shows them on an LCDUI form and stores them as
 * a single record written with DataOutputStream. The static initializer decodes the labels and
 * numeric constants, then sets default values. loadSettings must be called next: it overwrites
 * those defaults from the record store and builds the one form instance that getInstance returns.
 * On the save command, commandAction parses and checks the form, writes the record and then shows
 * GameCanvas. isIgnored lets other code test a name against the comma-separated list kept in
 * ignoredNames.
 */
package app.strings;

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
 * The form's controls are created from the static values when it is constructed, and they are read
 * back into those statics only when the save command runs. The statics are the shared state that
 * other classes read.
 */
public final class SettingsForm3
        extends Form
        implements CommandListener {

    // Never assigned, so it always equals itself; the branches it guards are never taken.
    private static int opaqueGuard;
    // Integer constants unpacked from constantsData, four chars per value.
    private static int[] numericConstants;
    /**
     * Set at the end of initStrings and read by initNumericConstants. It must hold a value before
     * the unpacking runs.
     */
    private static String constantsData;
    private static String ignoreLabel;
    private static String livesLabel;
    private static String bombsLabel;
    private static String speedLabel;
    private static String hotkeyLabel;
    private static String vibrateOptionOne;
    private static String musicOff;

    static {
        // The order is required here. initNumericConstants reads constantsData, which initStrings
        // sets, and every default below indexes numericConstants.
        initStrings();
        initNumericConstants();
        // These are only defaults. loadSettings replaces them with any stored record before the
        // form is built.
        musicOn2 = numericConstants[0] != 0;
        ignoredNames = "";
        lives = numericConstants[15];
        bombs = numericConstants[16];
        speed = numericConstants[14];
        firstLevel = numericConstants[14];
        hotkeys = "-1";
        delay = numericConstants[17];
        xOffset = numericConstants[14];
        yOffset = numericConstants[14];
        bonus = (short) numericConstants[14];
        difficulty = (byte) numericConstants[0];
        shotLimit = (byte) numericConstants[9];
        timeLimit = numericConstants[18];
        modeIndex = (byte) numericConstants[2];
        controlScheme = (byte) numericConstants[1];
        language = (byte) numericConstants[0];
        vibrate = numericConstants[0] != 0;
        qualityLevel = (byte) numericConstants[0];
        featureA = numericConstants[0] != 0;
        featureB = numericConstants[1] != 0;
        featureC = numericConstants[0] != 0;
    }

    /**
     * The statics declared after the static block have no initializers, so the values the block
     * assigns are kept. Adding an initializer to any of these declarations would run after the
     * block and silently replace its default.
     */
    public static byte modeIndex;
    public static byte difficulty;
    public static byte controlScheme;
    public static byte language;
    public static byte qualityLevel;
    public static boolean vibrate;
    public static boolean musicOn2;
    public static boolean featureA;
    public static boolean featureB;
    public static boolean featureC;
    public static int lives;
    public static int bombs;
    public static int speed;
    public static short bonus;
    public static int timeLimit;
    public static int delay;
    public static int xOffset;
    public static int yOffset;
    /**
     * Taken from the first id in the parsed hotkey list when settings are saved, and written to
     * the record. When an older record has no hotkey string, loadSettings uses it as the fallback
     * value.
     */
    private static int firstLevel;
    public static byte shotLimit;
    public static String ignoredNames;
    public static String hotkeys;
    /**
     * Null until loadSettings runs. Each call to loadSettings replaces it with a new form.
     */
    private static SettingsForm3 instance;
    /**
     * The record-store name shared by the save in commandAction and by the load and delete in
     * loadSettings.
     */
    private static String rmsKey;
    private static String formTitle;
    private static String shotLabel;
    private static String timeLimitLabel;
    private static String musicLabel;
    private static String musicOn;
    private static String xOffsetLabel;
    private static String yOffsetLabel;
    private static String delayLabel;

    /**
     * Looks for an exact, case-sensitive match between name and one trimmed entry of the comma
     * list. A match returns the flag built from constant entry 1. A null argument, a null or blank
     * list, or no match returns the flag built from entry 0.
     */
    public static boolean isIgnored(String name) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (name == null || ignoredNames == null) {
            return numericConstants[0] != 0;
        }
        final String cleaned = ignoredNames.trim();
        if (cleaned.length() == 0) {
            return numericConstants[0] != 0;
        }
        // Example: the list " foo, bar ,," splits on commas, and each piece is trimmed, so the
        // name "bar" matches the second piece.
        final String[] parts = Console.split(cleaned, ",");
        for (int k = numericConstants[0]; k < parts.length; k++) {
            final String itemName = parts[k].trim();
            // The length check skips the empty pieces that doubled or trailing commas produce.
            // Without it, an empty name would match them.
            if (itemName.length() > 0 && itemName.equals(name)) {
                return numericConstants[1] != 0;
            }
        }
        return numericConstants[0] != 0;
    }
    private static String modeLabel;
    private static String modeOptionOne;
    private static String modeOptionTwo;
    private static String modeOptionThree;
    private static String modeOptionFour;
    private static String modeOptionFive;
    private static String modeOptionSix;
    private static String difficultyLabel;
    private static String difficultyOptionOne;
    private static String difficultyOptionTwo;
    private static String difficultyOptionThree;
    private static String schemeLabel;
    private static String featureLabel;

    private static void initNumericConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        final String encoded = constantsData;
        final int count = encoded.length() / 4;
        numericConstants = new int[count];
        for (int idx = 0; idx < count; idx++) {
            numericConstants[idx] = encoded.charAt(idx * 4) << 24
                    | encoded.charAt(idx * 4 + 1) << 16
                    | encoded.charAt(idx * 4 + 2) << 8
                    | encoded.charAt(idx * 4 + 3);
        }
    }
    private static String featureOptionOne;
    private static String featureOptionTwo;
    private static String featureOptionThree;

    /**
     * Before this body runs, Java creates shotField from its field initializer, just after super.
     * The body reads every settings static, so it must run after loadSettings has loaded them;
     * loadSettings calls it last.
     */
    private SettingsForm3() {
        super(formTitle);

        // Created here but not appended. It is placed later by the insert below.
        timeLimitField = new TextField(timeLimitLabel, String.valueOf(timeLimit), numericConstants[2], numericConstants[2]);

        append(musicChoice = new ChoiceGroup(musicLabel, numericConstants[1], new String[]{musicOff, musicOn}, null));

        append(xOffsetField = new TextField(xOffsetLabel, String.valueOf(xOffset), numericConstants[2], numericConstants[2]));

        append(yOffsetField = new TextField(yOffsetLabel, String.valueOf(yOffset), numericConstants[2], numericConstants[2]));

        append(delayField = new TextField(delayLabel, String.valueOf(delay), numericConstants[3], numericConstants[2]));

        append(ignoreField = new TextField(ignoreLabel, ignoredNames, numericConstants[4], numericConstants[0]));

        append(livesField = new TextField(livesLabel, String.valueOf(lives), numericConstants[5], numericConstants[2]));

        append(bombsField = new TextField(bombsLabel, String.valueOf(bombs), numericConstants[5], numericConstants[2]));

        append(speedField = new TextField(speedLabel, String.valueOf(speed), numericConstants[5], numericConstants[2]));

        append(hotkeyField = new TextField(hotkeyLabel, hotkeys, numericConstants[6], numericConstants[0]));

        append(bonusField = new TextField(bonusLabel, String.valueOf(bonus), numericConstants[5], numericConstants[2]));

        append(modeChoice = new ChoiceGroup(modeLabel, numericConstants[1], new String[]{modeOptionOne, modeOptionTwo, modeOptionThree, modeOptionFour, modeOptionFive, modeOptionSix}, null));

        append(difficultyChoice = new ChoiceGroup(difficultyLabel, numericConstants[1], new String[]{difficultyOptionOne, difficultyOptionTwo, difficultyOptionThree}, null));

        // Uses the same two strings as the difficulty choices, in reverse order. The selected
        // index is stored directly in controlScheme.
        append(schemeChoice = new ChoiceGroup(schemeLabel, numericConstants[1], new String[]{difficultyOptionTwo, difficultyOptionOne}, null));

        append(featureChoice = new ChoiceGroup(featureLabel, numericConstants[2], new String[]{featureOptionOne, featureOptionTwo, featureOptionThree}, null));

        append(languageChoice = new ChoiceGroup(languageLabel, numericConstants[1], new String[]{languageOptionOne, languageOptionTwo}, null));

        append(qualityField = new TextField(qualityLabel, String.valueOf(qualityLevel), numericConstants[1], numericConstants[2]));

        append(vibrateChoice = new ChoiceGroup(vibrateLabel, numericConstants[2], new String[]{vibrateOptionOne}, null));

        // The two inserts run in this order. The second index counts the shot field, which is
        // already in place, so reordering them would shift where the time-limit field lands.
        super.insert(numericConstants[10], shotField);
        super.insert(numericConstants[11], timeLimitField);
        // The save command is kept in a field so commandAction can recognise it by reference. The
        // cancel command is not stored, so it falls through to the canvas switch.
        super.addCommand(saveCommand = new Command(saveCommandLabel, numericConstants[8], numericConstants[1]));
        super.addCommand(new Command(cancelLabel, numericConstants[5], numericConstants[1]));
        super.setCommandListener(this);
        // commandAction reads this choice back by testing whether index 0 is selected. The mapping
        // here and the test there must stay in step, or musicOn2 flips each time the form is
        // saved.
        musicChoice.setSelectedIndex(musicOn2 ? numericConstants[0] : numericConstants[1], numericConstants[1] != 0);
        modeChoice.setSelectedIndex(modeIndex, numericConstants[1] != 0);
        difficultyChoice.setSelectedIndex(difficulty, numericConstants[1] != 0);
        schemeChoice.setSelectedIndex(controlScheme, numericConstants[1] != 0);
        languageChoice.setSelectedIndex(language, numericConstants[1] != 0);
        // Each element of the vibrate and feature groups is set one at a time from its own
        // boolean, and isSelected reads it back on save.
        vibrateChoice.setSelectedIndex(numericConstants[0], vibrate);
        featureChoice.setSelectedIndex(numericConstants[0], featureA);
        featureChoice.setSelectedIndex(numericConstants[1], featureB);
        featureChoice.setSelectedIndex(numericConstants[2], featureC);
    }
    private static String languageLabel;
    private static String languageOptionOne;
    private static String languageOptionTwo;
    private static String qualityLabel;
    private static String vibrateLabel;
    private static String saveCommandLabel;
    private static String cancelLabel;
    private static String errorTitle;
    private static String xOffsetRangeMsg;
    private static String yOffsetRangeMsg;
    private static String hotkeyErrorMsg;
    private static String invalidStateMsg;
    private static String notifyMsg;
    private static String saveErrorMsg;

    /**
     * Any return inside the labelled block keeps the form on screen after an Alert. Only a
     * complete save, or a command other than save, reaches the GameCanvas switch at the end.
     */
    @Override
    public final void commandAction(Command c, Displayable d) {
        if (opaqueGuard != opaqueGuard) {
        }
        showCanvas:
        {
            if (c == saveCommand) {
                try {
                    // The numeric value s does more than set musicOn2. It also decides whether the
                    // offset fields are read at all.
                    int s = musicChoice.getSelectedIndex() == 0 ? numericConstants[1] : numericConstants[0];
                    musicOn2 = (s & 1) != 0;
                    // When s is zero, the offset fields are neither parsed nor checked, and the
                    // stored xOffset and yOffset keep their old values.
                    if (s != 0) {
                        int newXOffset = Integer.parseInt(xOffsetField.getString());
                        int newYOffset = Integer.parseInt(yOffsetField.getString());
                        // Both offsets must fall within 0 to the bound in entry 12 or entry 13. If
                        // one does not, the method returns before anything is written, but
                        // musicOn2 has already changed in memory.
                        if (newXOffset < 0 || newXOffset > numericConstants[12]) {
                            Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, yOffsetRangeMsg, null, AlertType.ERROR));
                            return;
                        }
                        if (newYOffset < 0 || newYOffset > numericConstants[13]) {
                            Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, xOffsetRangeMsg, null, AlertType.ERROR));
                            return;
                        }
                        xOffset = newXOffset;
                        yOffset = newYOffset;
                    }
                    // Each static is assigned as soon as its field parses. A later
                    // NumberFormatException goes to the outer catch with saveErrorMsg, which
                    // leaves the earlier values changed in memory but not stored.
                    delay = Integer.parseInt(delayField.getString());
                    bonus = Short.parseShort(bonusField.getString());
                    modeIndex = (byte) modeChoice.getSelectedIndex();
                    difficulty = (byte) difficultyChoice.getSelectedIndex();
                    // Byte.parseByte accepts only -128 to 127. For example, "200" throws, and the
                    // outer catch reports it.
                    shotLimit = Byte.parseByte(shotField.getString());
                    timeLimit = Integer.parseInt(timeLimitField.getString());
                    ignoredNames = ignoreField.getString().trim();
                    lives = Integer.parseInt(livesField.getString());
                    bombs = Integer.parseInt(bombsField.getString());
                    speed = Integer.parseInt(speedField.getString());
                    hotkeys = hotkeyField.getString().trim();
                    int[] hotkeyIds;
                    // This has its own try so that a bad hotkey list shows hotkeyErrorMsg instead
                    // of the general save error.
                    try {
                        hotkeyIds = Settings.parseIntList(hotkeys);
                    } catch (Exception e) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, hotkeyErrorMsg, null, AlertType.ERROR));
                        return;
                    }
                    // An empty list falls back to constant entry 14. Otherwise the first parsed id
                    // becomes firstLevel.
                    firstLevel = hotkeyIds.length > 0 ? hotkeyIds[numericConstants[0]] : numericConstants[14];
                    // Runs after mode, difficulty, lives and the other values above are assigned,
                    // but before scheme, language, vibrate, quality and the features are assigned.
                    // Moving it changes which values it sees.
                    Gate.apply();
                    controlScheme = (byte) schemeChoice.getSelectedIndex();
                    language = (byte) languageChoice.getSelectedIndex();
                    vibrate = vibrateChoice.isSelected(numericConstants[0]);
                    qualityLevel = Byte.parseByte(qualityField.getString());
                    featureA = featureChoice.isSelected(numericConstants[0]);
                    featureB = featureChoice.isSelected(numericConstants[1]);
                    featureC = featureChoice.isSelected(numericConstants[2]);
                    // The whole save, including these adjustments, depends on lives passing
                    // TileMap.isSpecialCell. If it fails, the code shows invalidStateMsg, and the
                    // statics assigned above stay changed without being stored.
                    if (TileMap.isSpecialCell(lives)) {
                        // Caps qualityLevel at entry 7 before it is stored. Values below the cap
                        // are kept as typed.
                        if (qualityLevel > numericConstants[7]) {
                            qualityLevel = (byte) numericConstants[7];
                        }
                        if (vibrate && Settings2.instance != null) {
                            Settings2.instance.vibrate = numericConstants[0] != 0;
                        }
                        // A lives value of 0 is replaced with entry 14 before it is written.
                        if (lives == 0) {
                            lives = numericConstants[14];
                        }
                        // A bonus that is neither a blocked tile nor a special cell is reset to
                        // entry 14.
                        if (!TileMap.isBlockedTile(bonus) && !TileMap.isSpecialCell(bonus)) {
                            bonus = (short) numericConstants[14];
                        }
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        DataOutputStream dataOut = new DataOutputStream(output);
                        try {
                            // The write order must match loadSettings exactly. Only the last two
                            // items, featureC and hotkeys, may be missing when a record is read,
                            // so a new item belongs at the end, and its read needs its own
                            // EOFException fallback.
                            dataOut.writeUTF(ignoredNames);
                            dataOut.writeInt(lives);
                            dataOut.writeInt(bombs);
                            dataOut.writeInt(speed);
                            dataOut.writeInt(firstLevel);
                            dataOut.writeInt(delay);
                            dataOut.writeInt(xOffset);
                            dataOut.writeInt(yOffset);
                            dataOut.writeBoolean(musicOn2);
                            dataOut.writeShort(bonus);
                            dataOut.writeByte(modeIndex);
                            dataOut.writeByte(difficulty);
                            dataOut.writeByte(shotLimit);
                            dataOut.writeByte(controlScheme);
                            dataOut.writeInt(timeLimit);
                            dataOut.writeByte(language);
                            dataOut.writeBoolean(vibrate);
                            dataOut.writeByte(qualityLevel);
                            dataOut.writeBoolean(featureA);
                            dataOut.writeBoolean(featureB);
                            dataOut.writeBoolean(featureC);
                            dataOut.writeUTF(hotkeys);
                            // The record is saved before dirtyFlag is set and the message is
                            // shown. If saveRMS throws, both are skipped and saveErrorMsg is
                            // shown.
                            RMS.saveRMS(rmsKey, output.toByteArray());
                            Settings2.dirtyFlag = numericConstants[14];
                            Console.showMessage(notifyMsg);
                            dataOut.flush();
                            output.flush();
                        } catch (Exception e) {
                            Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveErrorMsg, null, AlertType.ERROR));
                            return;
                        } finally {
                            try {
                                output.close();
                                dataOut.close();
                            } catch (IOException ioEx) {
                            }
                        }
                        // Leaves the labelled block so that the final line shows the canvas.
                        break showCanvas;
                    }
                    // Reached only when lives failed the TileMap check. Nothing is written.
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, invalidStateMsg, null, AlertType.ERROR));
                    return;
                } catch (Exception e) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveErrorMsg, null, AlertType.ERROR));
                    return;
                }
            }
        }
        // Runs after a successful save and for every command other than save.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // len leaves out the last two bytes, which hold the checksum. Each remaining byte is
        // combined with a mask based on its position and with the key bytes.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            b ^= i * 13 & 0xFF;
            b ^= key[i * 7 + 3 & 0xF] & 0xFF;
            b -= key[i & 0xF] & 0xFF;
            buf[i] = (byte) (b & 0xFF);
        }
        // A rolling hash: each byte is added to the running value times 31, kept to 16 bits. For
        // example, the bytes 0x41 and 0x42 give 65, then 65*31+66 = 2081, which is 0x0821.
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (buf[i] & 0xFF);
            checksum &= 0xFFFF;
        }
        // The stored checksum is big-endian: the high byte first, then the low byte.
        int expected = (data[len] & 0xFF) << 8 | data[len + 1] & 0xFF;
        if (checksum != expected) {
            return "";
        }
        try {
            // A failed UTF-8 conversion also gives an empty string, the same result as a checksum
            // mismatch.
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Called once, from the static initializer. Its only ordering rule is that constantsData is
     * set before initNumericConstants runs.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        rmsKey = decodeString(new byte[]{});
        formTitle = decodeString(new byte[]{});
        shotLabel = decodeString(new byte[]{});
        timeLimitLabel = decodeString(new byte[]{});
        musicLabel = decodeString(new byte[]{});
        musicOff = decodeString(new byte[]{});
        musicOn = decodeString(new byte[]{});
        xOffsetLabel = decodeString(new byte[]{});
        yOffsetLabel = decodeString(new byte[]{});
        delayLabel = decodeString(new byte[]{});
        ignoreLabel = decodeString(new byte[]{(byte) 0xca, (byte) 0xb1, (byte) 0x27, (byte) 0x42, (byte) 0x27, (byte) 0x09, (byte) 0xad, (byte) 0x38, (byte) 0x07, (byte) 0xe3, (byte) 0xa6, (byte) 0x7d, (byte) 0xaf, (byte) 0xce, (byte) 0xbe, (byte) 0xe6, (byte) 0xf9, (byte) 0x3c, (byte) 0x50, (byte) 0xff, (byte) 0x74, (byte) 0x58, (byte) 0x3e, (byte) 0x4b, (byte) 0x1f, (byte) 0x9e, (byte) 0xe0, (byte) 0x00, (byte) 0x5f, (byte) 0x5e, (byte) 0xfc});
        livesLabel = decodeString(new byte[]{});
        bombsLabel = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        hotkeyLabel = decodeString(new byte[]{});
        bonusLabel = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{(byte) 0x49, (byte) 0x9e, (byte) 0xb4, (byte) 0xfe, (byte) 0xb6, (byte) 0xf5, (byte) 0x52, (byte) 0x2f, (byte) 0x4f, (byte) 0x06, (byte) 0x58, (byte) 0xb7, (byte) 0x00, (byte) 0x59, (byte) 0x5a, (byte) 0xae, (byte) 0x8b});
        modeOptionOne = decodeString(new byte[]{});
        modeOptionTwo = decodeString(new byte[]{});
        modeOptionThree = decodeString(new byte[]{});
        modeOptionFour = decodeString(new byte[]{});
        modeOptionFive = decodeString(new byte[]{});
        modeOptionSix = decodeString(new byte[]{});
        difficultyLabel = decodeString(new byte[]{});
        difficultyOptionOne = decodeString(new byte[]{});
        difficultyOptionTwo = decodeString(new byte[]{});
        difficultyOptionThree = decodeString(new byte[]{});
        schemeLabel = decodeString(new byte[]{});
        featureLabel = decodeString(new byte[]{});
        featureOptionOne = decodeString(new byte[]{});
        featureOptionTwo = decodeString(new byte[]{});
        featureOptionThree = decodeString(new byte[]{});
        languageLabel = decodeString(new byte[]{});
        languageOptionOne = decodeString(new byte[]{});
        languageOptionTwo = decodeString(new byte[]{});
        qualityLabel = decodeString(new byte[]{(byte) 0x49, (byte) 0x9e, (byte) 0xb4, (byte) 0xfe, (byte) 0xb6, (byte) 0x0c, (byte) 0x6e, (byte) 0x32, (byte) 0x07, (byte) 0xa2, (byte) 0x7d, (byte) 0xb7, (byte) 0x00, (byte) 0x53, (byte) 0x85, (byte) 0x3a, (byte) 0x46, (byte) 0x41, (byte) 0x50, (byte) 0xbc, (byte) 0x21, (byte) 0x9d, (byte) 0xc7, (byte) 0x1c, (byte) 0x9d, (byte) 0xc7});
        vibrateLabel = decodeString(new byte[]{});
        vibrateOptionOne = decodeString(new byte[]{});
        saveCommandLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        errorTitle = decodeString(new byte[]{});
        xOffsetRangeMsg = decodeString(new byte[]{});
        yOffsetRangeMsg = decodeString(new byte[]{});
        hotkeyErrorMsg = decodeString(new byte[]{});
        invalidStateMsg = decodeString(new byte[]{});
        notifyMsg = decodeString(new byte[]{(byte) 0x42, (byte) 0x4f, (byte) 0x78, (byte) 0xf8, (byte) 0xb6, (byte) 0x03, (byte) 0x00, (byte) 0xec, (byte) 0x04, (byte) 0xa2, (byte) 0xaf, (byte) 0x07, (byte) 0xee, (byte) 0x60, (byte) 0xd2, (byte) 0x29, (byte) 0x46, (byte) 0x1d, (byte) 0x62, (byte) 0xff, (byte) 0x6a, (byte) 0x58, (byte) 0x50, (byte) 0x9c, (byte) 0x51, (byte) 0x5a, (byte) 0x1b, (byte) 0xe9, (byte) 0xf8, (byte) 0xaa, (byte) 0xb5, (byte) 0x6a, (byte) 0xee, (byte) 0x5f});
        saveErrorMsg = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }
    private static String bonusLabel;

    /**
     * Returns null if loadSettings has not been called yet.
     */
    public static SettingsForm3 getInstance() {
        if (opaqueGuard != opaqueGuard) {
        }
        return instance;
    }

    /**
     * Reads the stored record into the statics, then builds the form from them. If no record
     * exists, the defaults from the static initializer are kept.
     */
    public static void loadSettings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // A null result means nothing has been saved yet, so the record is not read.
        byte[] data = RMS.loadRMS(rmsKey);
        if (data != null) {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(input);
            try {
                // The fields are read in the same order commandAction writes them. Any change to
                // one side must be made to the other.
                ignoredNames = in.readUTF();
                lives = in.readInt();
                bombs = in.readInt();
                speed = in.readInt();
                firstLevel = in.readInt();
                delay = in.readInt();
                xOffset = in.readInt();
                yOffset = in.readInt();
                musicOn2 = in.readBoolean();
                bonus = in.readShort();
                modeIndex = in.readByte();
                difficulty = in.readByte();
                shotLimit = in.readByte();
                controlScheme = in.readByte();
                timeLimit = in.readInt();
                language = in.readByte();
                vibrate = in.readBoolean();
                qualityLevel = in.readByte();
                featureA = in.readBoolean();
                featureB = in.readBoolean();
                // Records that end before featureC or hotkeys still load. The missing value falls
                // back, instead of the whole record being deleted.
                try {
                    featureC = in.readBoolean();
                } catch (EOFException eof) {
                    featureC = numericConstants[0] != 0;
                }
                try {
                    hotkeys = in.readUTF();
                } catch (EOFException eof) {
                    // The hotkey string defaults to the saved firstLevel, so the first hotkey id
                    // still matches it.
                    hotkeys = String.valueOf(firstLevel);
                }
            } catch (Exception e) {
                // Any other failure, including running out of data before featureC, deletes the
                // record. Values read before the failure stay in the statics.
                RMS.deleteRMS(rmsKey);
            } finally {
                try {
                    in.close();
                    input.close();
                } catch (IOException ioEx) {
                }
            }
        }
        // The form is always built, whatever the load outcome. This is the only place instance is
        // assigned.
        instance = new SettingsForm3();
    }
    /**
     * These control fields are assigned once in the constructor. commandAction reads them back by
     * reference when saving.
     */
    private final ChoiceGroup musicChoice;
    private final ChoiceGroup modeChoice;
    private final ChoiceGroup difficultyChoice;
    private final ChoiceGroup schemeChoice;
    private final ChoiceGroup featureChoice;
    private final ChoiceGroup languageChoice;
    private final ChoiceGroup vibrateChoice;
    private final TextField xOffsetField;
    private final TextField yOffsetField;
    private final TextField delayField;
    private final TextField ignoreField;
    private final TextField livesField;
    private final TextField bombsField;
    private final TextField speedField;
    private final TextField hotkeyField;
    private final TextField bonusField;
    /**
     * Created by an instance initializer, which runs before the constructor body. It reads
     * shotLabel and shotLimit at that moment.
     */
    private final TextField shotField = new TextField(shotLabel, String.valueOf(shotLimit), numericConstants[2], numericConstants[2]);
    private final TextField timeLimitField;
    private final TextField qualityField;
    /**
     * Compared by reference in commandAction to tell the save command apart from the cancel
     * command.
     */
    private final Command saveCommand;
}
