/*
 * Holds the game's settings in public static fields and edits them through a single input form of
 * text fields and choice groups. The static initializer decodes the labels and an int table of
 * sizes, indexes and defaults, then fills the default settings from that table. load() overwrites
 * those defaults from a record store entry if one exists, then builds the form, so the form opens
 * showing the loaded values. When OK is pressed, commandAction validates the input and copies it
 * back into the statics. It then writes the same record in the same field order that load() reads
 * it.
 */
package game5;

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
 * Form with one shared instance, created by load() and returned by getInstance(). It is its own
 * command listener, so OK and cancel both come back to commandAction.
 */
public final class SettingsForm2 extends Form implements CommandListener {
    /**
     * Current speed setting. Both load() and the OK path write it, and the OK path can clamp it to
     * a table limit before saving.
     */
    public static byte speed;
    private static String titleError;
    /**
     * Packed source text for the int table, holding four chars per int. initStrings sets it, and
     * initConstants reads it, so the two must run in that order.
     */
    private static String constantsData;
    private static String soundLabel;
    private final TextField maxScoreField;
    private static String msgBadCodeList;
    private static String cancelLabel;
    public static byte modeIndex;
    public static int height;
    private static String modeF;
    private static String msgSaveFailed;
    public static boolean optionA;
    /**
     * Int table filled once in the static initializer. The code uses its entries as array sizes,
     * item indexes, field lengths, input constraints, range limits and defaults, and tests some of
     * them against zero to yield booleans.
     */
    private static int[] constants;
    public static byte styleIndex;
    private final ChoiceGroup colorGroup;
    private static String levelLabel;
    public static byte levelIndex;
    private static String msgNotAllowed;
    private final TextField delayField;
    private final ChoiceGroup customBoardGroup;
    private final TextField heightField;
    private static String choiceSecond;
    private final ChoiceGroup optionsGroup;
    private static String msgBadWidth;
    private final TextField speedField;
    private static String maxScoreLabel;
    private static String startScoreLabel;
    private static String customOff;
    private static String modeC;
    private static String choiceFirst;
    private static String styleSecond;
    private static String formTitle;
    private static String heightLabel;

    // Shared singleton
    private static SettingsForm2 instance;
    private static String optionOne;
    private static String scaleLabel;
    private static String choiceThird;
    private final TextField listField;
    private static String okLabel;
    private final Command okCommand;

    // RMS resources
    private static String recordKey;
    private static String timeLimitLabel;
    public static int startScore;
    private final TextField widthField;
    private static String styleFirst;
    private final TextField livesField;
    private static String widthLabel;
    private static String speedLabel;
    private final TextField codeListField;
    private static String colorLabel;
    private static String delayLabel;
    public static int delay;
    private static String customOn;
    private static int opaqueGuard;
    /**
     * This initializer runs inside the constructor, right after super(formTitle) and before the
     * constructor body. It relies on the static initializer having already filled scale and
     * constants. The field is not appended like the others but inserted at a table-given position
     * later in the constructor.
     */
    private final TextField scaleField = new TextField(SettingsForm2.scaleLabel, String.valueOf(SettingsForm2.scale),
            SettingsForm2.constants[2], SettingsForm2.constants[2]);
    public static short lives;
    private static String modeA;
    private static String optionsLabel;
    private static String listLabel;
    public static int maxScore;
    public static int width;
    private static String modeD;
    private final TextField startScoreField;
    private static String optionThree;
    private static String msgBadHeight;
    private static String minScoreLabel;
    public static boolean useCustomBoard;
    private static String customBoardLabel;
    public static byte scale;
    public static boolean optionB;
    private final TextField timeLimitField;
    /**
     * Comma-separated text searched by isInList. It is trimmed when taken from the form and saved
     * as the record's first field.
     */
    public static String listText;
    private final ChoiceGroup modeGroup;
    public static boolean optionC;
    public static int timeLimit;
    private static String msgSaved;
    public static boolean soundOn;
    private static String modeE;
    private static String soundOnLabel;
    private static String codeListLabel;
    public static int minScore;
    public static byte colorIndex;
    /**
     * First value parsed from the code list, or table entry 14 when the list parses to nothing. It
     * is stored in the record and used to rebuild codeListText from old records that lack it.
     */
    private static int firstCode;
    /**
     * Raw code list text, parsed by IdParser only when OK is pressed. A parse failure there
     * rejects the whole save.
     */
    public static String codeListText;
    private final ChoiceGroup soundGroup;
    private static String modeLabel;
    private final ChoiceGroup styleGroup;
    private final TextField minScoreField;
    private static String styleLabel;
    private static String modeB;
    private final ChoiceGroup levelGroup;
    private static String optionTwo;
    private static String livesLabel;

    static {
        // initStrings must run first, because initConstants decodes constantsData, which
        // initStrings assigns as its last step.
        initStrings();
        initConstants();
        // Built-in defaults, each taken from the int table. load() replaces them whenever a
        // readable record exists.
        useCustomBoard = constants[0] != 0;
        listText = "";
        startScore = constants[15];
        minScore = constants[16];
        maxScore = constants[14];
        firstCode = constants[14];
        codeListText = "-1";
        timeLimit = constants[17];
        width = constants[14];
        height = constants[14];
        lives = (short) constants[14];
        levelIndex = (byte) constants[0];
        scale = (byte) constants[9];
        delay = constants[18];
        modeIndex = (byte) constants[2];
        colorIndex = (byte) constants[1];
        styleIndex = (byte) constants[0];
        soundOn = constants[0] != 0;
        speed = (byte) constants[0];
        optionA = constants[0] != 0;
        optionB = constants[1] != 0;
        optionC = constants[0] != 0;
    }

    /**
     * Builds the items in append order, so each item's index in the form follows that order until
     * the two inserts near the end shift later items. The choice groups and checkboxes are then
     * set from the current static values.
     */
    private SettingsForm2() {
        super(formTitle);
        // Created here but not appended. It is inserted at a table-given position after all
        // appends.
        delayField = new TextField(delayLabel, String.valueOf(delay), constants[2], constants[2]);
        String customTitle = customBoardLabel;
        int customType = constants[1];
        String[] customChoices = new String[constants[2]];
        customChoices[constants[0]] = customOn;
        customChoices[constants[1]] = customOff;
        // commandAction treats selected index 0 of this group as "custom board on". The selection
        // set at the end of the constructor must follow that same mapping.
        append(customBoardGroup = new ChoiceGroup(customTitle, customType, customChoices, null));
        append(widthField = new TextField(widthLabel, String.valueOf(width), constants[2], constants[2]));
        append(heightField = new TextField(heightLabel, String.valueOf(height), constants[2], constants[2]));
        // TextField takes label, initial text, maximum length and input constraint. Here the
        // length and constraint both come from the table. Numeric fields share constraint entry 2,
        // and the two free-text fields use entry 0.
        append(timeLimitField = new TextField(timeLimitLabel, String.valueOf(timeLimit), constants[3], constants[2]));
        append(listField = new TextField(listLabel, listText, constants[4], constants[0]));
        append(startScoreField = new TextField(startScoreLabel, String.valueOf(startScore), constants[5], constants[2]));
        append(minScoreField = new TextField(minScoreLabel, String.valueOf(minScore), constants[5], constants[2]));
        append(maxScoreField = new TextField(maxScoreLabel, String.valueOf(maxScore), constants[5], constants[2]));
        append(codeListField = new TextField(codeListLabel, codeListText, constants[6], constants[0]));
        append(livesField = new TextField(livesLabel, String.valueOf(lives), constants[5], constants[2]));
        String modeTitle = modeLabel;
        int modeType = constants[1];
        String[] modeChoices = new String[constants[7]];
        modeChoices[constants[0]] = modeA;
        modeChoices[constants[1]] = modeB;
        modeChoices[constants[2]] = modeC;
        modeChoices[constants[5]] = modeD;
        modeChoices[constants[8]] = modeE;
        modeChoices[constants[9]] = modeF;
        // Mode choices are filled at table-given indexes. modeIndex is later used directly as the
        // selected index, so a saved index must stay within this array.
        append(modeGroup = new ChoiceGroup(modeTitle, modeType, modeChoices, null));
        String levelTitle = levelLabel;
        int levelType = constants[1];
        String[] levelChoices = new String[constants[5]];
        levelChoices[constants[0]] = choiceFirst;
        levelChoices[constants[1]] = choiceSecond;
        levelChoices[constants[2]] = choiceThird;
        append(levelGroup = new ChoiceGroup(levelTitle, levelType, levelChoices, null));
        String colorTitle = colorLabel;
        int colorType = constants[1];
        String[] colorChoices = new String[constants[2]];
        colorChoices[constants[0]] = choiceSecond;
        colorChoices[constants[1]] = choiceFirst;
        append(colorGroup = new ChoiceGroup(colorTitle, colorType, colorChoices, null));
        String optionsTitle = optionsLabel;
        int optionsType = constants[2];
        String[] optionChoices = new String[constants[5]];
        optionChoices[constants[0]] = optionOne;
        optionChoices[constants[1]] = optionTwo;
        optionChoices[constants[2]] = optionThree;
        // This group uses type entry 2, unlike the exclusive-style groups above that use entry 1.
        // Each of its three slots is then checked or unchecked on its own, from optionA to
        // optionC.
        append(optionsGroup = new ChoiceGroup(optionsTitle, optionsType, optionChoices, null));
        String styleTitle = styleLabel;
        int styleType = constants[1];
        String[] styleChoices = new String[constants[2]];
        styleChoices[constants[0]] = styleFirst;
        styleChoices[constants[1]] = styleSecond;
        append(styleGroup = new ChoiceGroup(styleTitle, styleType, styleChoices, null));
        // The speed field's maximum length is table entry 1. Byte.parseByte at save time also
        // rejects anything outside -128..127.
        append(speedField = new TextField(speedLabel, String.valueOf(speed), constants[1], constants[2]));
        String soundTitle = soundLabel;
        int soundType = constants[2];
        String[] soundChoices = new String[constants[1]];
        soundChoices[constants[0]] = soundOnLabel;
        // Single-entry group whose only checkbox reflects soundOn.
        append(soundGroup = new ChoiceGroup(soundTitle, soundType, soundChoices, null));
        // Insert runs after every append, so the index counts positions among the items already in
        // the form.
        super.insert(constants[10], scaleField);
        // This insert sees the form with scaleField already in place. If its index is not past
        // scaleField's position, it shifts scaleField down by one.
        super.insert(constants[11], delayField);
        // The OK command is kept in a field so commandAction can compare by identity. The cancel
        // command is not kept, so any other command falls through to showing the game canvas.
        super.addCommand(okCommand = new Command(okLabel, constants[8], constants[1]));
        super.addCommand(new Command(cancelLabel, constants[5], constants[1]));
        super.setCommandListener(this);
        // setSelectedIndex(index, flag) selects the element in the groups built with type entry 1.
        // In the checkbox groups it sets each element to the given flag.
        customBoardGroup.setSelectedIndex(useCustomBoard ? constants[0] : constants[1], constants[1] != 0);
        modeGroup.setSelectedIndex(modeIndex, constants[1] != 0);
        levelGroup.setSelectedIndex(levelIndex, constants[1] != 0);
        colorGroup.setSelectedIndex(colorIndex, constants[1] != 0);
        styleGroup.setSelectedIndex(styleIndex, constants[1] != 0);
        // For the checkbox groups, the flag argument carries the stored boolean, so sound and all
        // three options start as last saved.
        soundGroup.setSelectedIndex(constants[0], soundOn);
        optionsGroup.setSelectedIndex(constants[0], optionA);
        optionsGroup.setSelectedIndex(constants[1], optionB);
        optionsGroup.setSelectedIndex(constants[2], optionC);
    }

    // True when the value appears in the comma-separated list text
    public static boolean isInList(String value) {
        // A null value or null list falls through to the result at the end, which is table entry 0
        // tested against zero. An all-blank list returns that same result early.
        if (value != null && listText != null) {
            String trimmed;
            if ((trimmed = listText.trim()).length() == 0) {
                return constants[0] != 0;
            }
            // Each piece from the split is trimmed, and empty pieces are skipped. A piece such as
            // " 7 " therefore matches the value "7", but "07" does not.
            String[] entries = GameCore.split(trimmed, ",");
            for (int i = constants[0]; i < entries.length; i++) {
                String entry;
                if ((entry = entries[i].trim()).length() > 0 && entry.equals(value)) {
                    return constants[1] != 0;
                }
            }
            return constants[0] != 0;
        }
        return constants[0] != 0;
    }

    // Unpacks the int table, four chars per value
    private static void initConstants() {
        String data = constantsData;
        // Only whole groups of four chars are used, so any trailing chars are ignored.
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Big-endian packing: each char fills one byte position. For example, chars 0x00,
            // 0x00, 0x01, 0x2C give 0x12C, or 300. A char above 0xFF would spill into the next
            // byte's bits through the OR.
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Handles both commands. On OK it validates and stores the input, saves the record and returns
     * to the canvas. On a rejected or failed save it leaves an error alert showing instead.
     */
    @Override
    public final void commandAction(Command command, Displayable displayable) {
        // Breaking out of this block jumps to the final line that shows the game canvas. Only a
        // successful save, or a command other than OK, gets there. Every failure path returns
        // early with an alert showing.
        l1: {
            if (command == okCommand) {
                try {
                    // Index 0 maps to table entry 1 and any other index maps to entry 0. The flag
                    // comes from the low bit of that value, while the width/height branch runs
                    // whenever the value is nonzero.
                    int custom = customBoardGroup.getSelectedIndex() == 0 ? constants[1] : constants[0];
                    useCustomBoard = (custom & 1) != 0;
                    if (custom != 0) {
                        // A non-numeric width or height throws NumberFormatException, which the
                        // outer catch turns into the save-failed alert.
                        int newWidth = Integer.parseInt(widthField.getString());
                        int newHeight = Integer.parseInt(heightField.getString());
                        // Accepted widths run from 0 to table entry 12 inclusive. Returning here
                        // leaves useCustomBoard already updated but width and height unchanged.
                        if (newWidth < 0 || newWidth > constants[12]) {
                            Display.getDisplay(GameMidlet.instance)
                                    .setCurrent(new Alert(titleError, msgBadWidth, null, AlertType.ERROR));
                            return;
                        }
                        // Heights use the same inclusive check, with table entry 13 as the limit.
                        if (newHeight < 0 || newHeight > constants[13]) {
                            Display.getDisplay(GameMidlet.instance)
                                    .setCurrent(new Alert(titleError, msgBadHeight, null, AlertType.ERROR));
                            return;
                        }
                        width = newWidth;
                        height = newHeight;
                    }
                    // Fields are assigned one by one with no rollback. If a later parse throws,
                    // values already copied into the statics stay changed while nothing is saved.
                    timeLimit = Integer.parseInt(timeLimitField.getString());
                    lives = Short.parseShort(livesField.getString());
                    modeIndex = (byte) modeGroup.getSelectedIndex();
                    levelIndex = (byte) levelGroup.getSelectedIndex();
                    // Byte.parseByte rejects values outside -128..127, so entering 200 here ends
                    // at the save-failed alert.
                    scale = Byte.parseByte(scaleField.getString());
                    delay = Integer.parseInt(delayField.getString());
                    listText = listField.getString().trim();
                    startScore = Integer.parseInt(startScoreField.getString());
                    minScore = Integer.parseInt(minScoreField.getString());
                    maxScore = Integer.parseInt(maxScoreField.getString());
                    codeListText = codeListField.getString().trim();
                    int[] codes;
                    try {
                        // Any exception from the parser, not just a format error, produces the
                        // bad-code-list alert and stops the save.
                        codes = IdParser.parse(codeListText);
                    } catch (Exception e) {
                        Display.getDisplay(GameMidlet.instance)
                                .setCurrent(new Alert(titleError, msgBadCodeList, null, AlertType.ERROR));
                        return;
                    }
                    // An empty parse result falls back to table entry 14 instead of indexing into
                    // an empty array.
                    firstCode = codes.length > 0 ? codes[constants[0]] : constants[14];
                    ThreadSignals.signalAll();
                    colorIndex = (byte) colorGroup.getSelectedIndex();
                    styleIndex = (byte) styleGroup.getSelectedIndex();
                    // isSelected reads the checkbox state directly, and the same happens for the
                    // three option boxes below.
                    soundOn = soundGroup.isSelected(constants[0]);
                    speed = Byte.parseByte(speedField.getString());
                    optionA = optionsGroup.isSelected(constants[0]);
                    optionB = optionsGroup.isSelected(constants[1]);
                    optionC = optionsGroup.isSelected(constants[2]);
                    // Only start scores accepted by this check go on to adjustment and saving.
                    // Otherwise the values entered so far stay in the statics, but nothing is
                    // written and the not-allowed alert is shown.
                    if (TileMap.isPortal(startScore)) {
                        // Clamp applied only on the save path. For example, with a limit of 5, an
                        // entered speed of 9 is stored and saved as 5.
                        if (speed > constants[7]) {
                            speed = (byte) constants[7];
                        }
                        // When sound is on and a game is active, the active game's enabled flag is
                        // set from table entry 0.
                        if (soundOn && GameCore.current != null) {
                            GameCore.current.enabled = constants[0] != 0;
                        }
                        // A zero start score is replaced with table entry 14 before it is saved.
                        if (startScore == 0) {
                            startScore = constants[14];
                        }
                        // Lives values not accepted by either tile check are reset to table entry
                        // 14.
                        if (!TileMap.isSpecialTile(lives) && !TileMap.isPortal(lives)) {
                            lives = (short) constants[14];
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        DataOutputStream out = new DataOutputStream(stream);
                        l2: {
                            try {
                                try {
                                    // Write order must exactly match the read order in load().
                                    // optionC and codeListText come last so that shorter records
                                    // can still be read, with those two falling back to defaults.
                                    out.writeUTF(listText);
                                    out.writeInt(startScore);
                                    out.writeInt(minScore);
                                    out.writeInt(maxScore);
                                    out.writeInt(firstCode);
                                    out.writeInt(timeLimit);
                                    out.writeInt(width);
                                    out.writeInt(height);
                                    out.writeBoolean(useCustomBoard);
                                    out.writeShort(lives);
                                    out.writeByte(modeIndex);
                                    out.writeByte(levelIndex);
                                    out.writeByte(scale);
                                    out.writeByte(colorIndex);
                                    out.writeInt(delay);
                                    out.writeByte(styleIndex);
                                    out.writeBoolean(soundOn);
                                    out.writeByte(speed);
                                    out.writeBoolean(optionA);
                                    out.writeBoolean(optionB);
                                    out.writeBoolean(optionC);
                                    out.writeUTF(codeListText);
                                    // The byte array is taken after every write, because
                                    // DataOutputStream passes each write straight to the byte
                                    // stream. The game message and pending action are set only
                                    // after the store call returns without throwing.
                                    RMS.saveRMS(recordKey, stream.toByteArray());
                                    GameCore.pendingAction = constants[14];
                                    GameCore.showMessage(msgSaved);
                                    out.flush();
                                    stream.flush();
                                } catch (Exception e) {
                                    Display.getDisplay(GameMidlet.instance)
                                            .setCurrent(new Alert(titleError, msgSaveFailed, null, AlertType.ERROR));
                                    break l2;
                                }
                            } catch (Throwable t) {
                                try {
                                    stream.close();
                                    out.close();
                                } catch (IOException e2) {}
                                throw t;
                            }
                            // Success path: the streams are closed and control jumps to the line
                            // that shows the canvas. A close failure takes the same jump.
                            try {
                                stream.close();
                                out.close();
                                break l1;
                            } catch (IOException e) {
                                break l1;
                            }
                        }
                        // Reached only after a failed store. The streams are closed and the method
                        // returns, leaving the alert on screen.
                        try {
                            stream.close();
                            out.close();
                            return;
                        } catch (IOException e) {
                            return;
                        }
                    }
                    Display.getDisplay(GameMidlet.instance)
                            .setCurrent(new Alert(titleError, msgNotAllowed, null, AlertType.ERROR));
                    return;
                } catch (Exception e) {
                    Display.getDisplay(GameMidlet.instance)
                            .setCurrent(new Alert(titleError, msgSaveFailed, null, AlertType.ERROR));
                    return;
                }
            }
        }
        // Reached on cancel or after a successful save. It hands the display back to the shared
        // game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // Decodes a packed string; the last two bytes hold a checksum
    private static String decode(byte[] data) {
        // The input must hold at least the two checksum bytes, and everything before them is the
        // encoded payload.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each output byte is computed from the input byte, its position times 13, and two
            // bytes chosen from the key by index. The result is masked to 8 bits.
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash over the decoded bytes, kept to 16 bits. For example, bytes 0x41 then
            // 0x42 give 65, then 65*31+66 = 2081, which would be stored as 0x08, 0x21.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        // The stored checksum is read big-endian from the last two bytes. Any mismatch yields an
        // empty string instead of partly decoded text.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // The payload is read as UTF-8, and an unsupported encoding also yields an empty
            // string.
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decodes every label, message, the record key and the packed table text into the static
     * string fields. It must finish before initConstants runs.
     */
    private static void initStrings() {
        recordKey = decode(new byte[]{});
        formTitle = decode(new byte[]{});
        scaleLabel = decode(new byte[]{});
        delayLabel = decode(new byte[]{});
        customBoardLabel = decode(new byte[]{});
        customOn = decode(new byte[]{});
        customOff = decode(new byte[]{});
        widthLabel = decode(new byte[]{});
        heightLabel = decode(new byte[]{});
        timeLimitLabel = decode(new byte[]{});
        // Indexes that are not assigned below keep Java's default value of zero for byte arrays.
        byte[] listBytes = new byte[31];
        listBytes[0] = -54;
        listBytes[1] = -79;
        listBytes[2] = 39;
        listBytes[3] = 66;
        listBytes[4] = 39;
        listBytes[5] = 9;
        listBytes[6] = -83;
        listBytes[7] = 56;
        listBytes[8] = 7;
        listBytes[9] = -29;
        listBytes[10] = -90;
        listBytes[11] = 125;
        listBytes[12] = -81;
        listBytes[13] = -50;
        listBytes[14] = -66;
        listBytes[15] = -26;
        listBytes[16] = -7;
        listBytes[17] = 60;
        listBytes[18] = 80;
        listBytes[19] = -1;
        listBytes[20] = 116;
        listBytes[21] = 88;
        listBytes[22] = 62;
        listBytes[23] = 75;
        listBytes[24] = 31;
        listBytes[25] = -98;
        listBytes[26] = -32;
        listBytes[28] = 95;
        listBytes[29] = 94;
        listBytes[30] = -4;
        listLabel = decode(listBytes);
        startScoreLabel = decode(new byte[]{});
        minScoreLabel = decode(new byte[]{});
        maxScoreLabel = decode(new byte[]{});
        codeListLabel = decode(new byte[]{});
        livesLabel = decode(new byte[]{});
        byte[] modeBytes = new byte[17];
        modeBytes[0] = 73;
        modeBytes[1] = -98;
        modeBytes[2] = -76;
        modeBytes[3] = -2;
        modeBytes[4] = -74;
        modeBytes[5] = -11;
        modeBytes[6] = 82;
        modeBytes[7] = 47;
        modeBytes[8] = 79;
        modeBytes[9] = 6;
        modeBytes[10] = 88;
        modeBytes[11] = -73;
        modeBytes[13] = 89;
        modeBytes[14] = 90;
        modeBytes[15] = -82;
        modeBytes[16] = -117;
        modeLabel = decode(modeBytes);
        modeA = decode(new byte[]{});
        modeB = decode(new byte[]{});
        modeC = decode(new byte[]{});
        modeD = decode(new byte[]{});
        modeE = decode(new byte[]{});
        modeF = decode(new byte[]{});
        levelLabel = decode(new byte[]{});
        choiceFirst = decode(new byte[]{});
        choiceSecond = decode(new byte[]{});
        choiceThird = decode(new byte[]{});
        colorLabel = decode(new byte[]{});
        optionsLabel = decode(new byte[]{});
        optionOne = decode(new byte[]{});
        optionTwo = decode(new byte[]{});
        optionThree = decode(new byte[]{});
        styleLabel = decode(new byte[]{});
        styleFirst = decode(new byte[]{});
        styleSecond = decode(new byte[]{});
        byte[] speedBytes = new byte[26];
        speedBytes[0] = 73;
        speedBytes[1] = -98;
        speedBytes[2] = -76;
        speedBytes[3] = -2;
        speedBytes[4] = -74;
        speedBytes[5] = 12;
        speedBytes[6] = 110;
        speedBytes[7] = 50;
        speedBytes[8] = 7;
        speedBytes[9] = -94;
        speedBytes[10] = 125;
        speedBytes[11] = -73;
        speedBytes[13] = 83;
        speedBytes[14] = -123;
        speedBytes[15] = 58;
        speedBytes[16] = 70;
        speedBytes[17] = 65;
        speedBytes[18] = 80;
        speedBytes[19] = -68;
        speedBytes[20] = 33;
        speedBytes[21] = -99;
        speedBytes[22] = -57;
        speedBytes[23] = 28;
        speedBytes[24] = -99;
        speedBytes[25] = -57;
        speedLabel = decode(speedBytes);
        soundLabel = decode(new byte[]{});
        soundOnLabel = decode(new byte[]{});
        okLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        titleError = decode(new byte[]{});
        msgBadHeight = decode(new byte[]{});
        msgBadWidth = decode(new byte[]{});
        msgBadCodeList = decode(new byte[]{});
        msgNotAllowed = decode(new byte[]{});
        byte[] savedBytes = new byte[34];
        savedBytes[0] = 66;
        savedBytes[1] = 79;
        savedBytes[2] = 120;
        savedBytes[3] = -8;
        savedBytes[4] = -74;
        savedBytes[5] = 3;
        savedBytes[7] = -20;
        savedBytes[8] = 4;
        savedBytes[9] = -94;
        savedBytes[10] = -81;
        savedBytes[11] = 7;
        savedBytes[12] = -18;
        savedBytes[13] = 96;
        savedBytes[14] = -46;
        savedBytes[15] = 41;
        savedBytes[16] = 70;
        savedBytes[17] = 29;
        savedBytes[18] = 98;
        savedBytes[19] = -1;
        savedBytes[20] = 106;
        savedBytes[21] = 88;
        savedBytes[22] = 80;
        savedBytes[23] = -100;
        savedBytes[24] = 81;
        savedBytes[25] = 90;
        savedBytes[26] = 27;
        savedBytes[27] = -23;
        savedBytes[28] = -8;
        savedBytes[29] = -86;
        savedBytes[30] = -75;
        savedBytes[31] = 106;
        savedBytes[32] = -18;
        savedBytes[33] = 95;
        msgSaved = decode(savedBytes);
        msgSaveFailed = decode(new byte[]{});
        constantsData = decode(new byte[]{});
    }

    /**
     * Returns null until load() has run once, and afterwards the most recently built form.
     */
    public static SettingsForm2 getInstance() {
        return instance;
    }

    // Loads saved settings from RMS, then builds the form
    public static void load() {
        // Breaking out of this block skips the second cleanup and goes straight to building the
        // form.
        l1: {
            byte[] data;
            // With no stored record, the defaults from the static initializer stay in place.
            if ((data = RMS.loadRMS(recordKey)) != null) {
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                DataInputStream in = new DataInputStream(stream);
                l2: {
                    try {
                        try {
                            // Read order mirrors the write order in commandAction field for field.
                            // Changing either side without the other would misread every later
                            // field.
                            listText = in.readUTF();
                            startScore = in.readInt();
                            minScore = in.readInt();
                            maxScore = in.readInt();
                            firstCode = in.readInt();
                            timeLimit = in.readInt();
                            width = in.readInt();
                            height = in.readInt();
                            useCustomBoard = in.readBoolean();
                            lives = in.readShort();
                            modeIndex = in.readByte();
                            levelIndex = in.readByte();
                            scale = in.readByte();
                            colorIndex = in.readByte();
                            delay = in.readInt();
                            styleIndex = in.readByte();
                            soundOn = in.readBoolean();
                            speed = in.readByte();
                            optionA = in.readBoolean();
                            optionB = in.readBoolean();
                            // Older records may end before these fields
                            try {
                                optionC = in.readBoolean();
                            } catch (EOFException e) {
                                // An old record without this field gets table entry 0 tested
                                // against zero.
                                optionC = constants[0] != 0;
                            }
                            try {
                                codeListText = in.readUTF();
                            } catch (EOFException e) {
                                // With no stored code list text, it is rebuilt from firstCode, so
                                // a firstCode of 42 becomes "42".
                                codeListText = String.valueOf(firstCode);
                            }
                        } catch (Exception e) {
                            RMS.deleteRMS(recordKey);
                            break l2;
                        }
                    } catch (Throwable t) {
                        try {
                            in.close();
                            stream.close();
                        } catch (IOException e2) {}
                        throw t;
                    }
                    // On a full read the streams are closed and control jumps past the second
                    // cleanup. A close failure takes the same jump.
                    try {
                        in.close();
                        stream.close();
                        break l1;
                    } catch (IOException e) {
                        break l1;
                    }
                }
                // Reached only after a failed read and the record deletion. It closes the streams
                // before the form is built.
                try {
                    in.close();
                    stream.close();
                } catch (IOException e) {}
            }
        }
        // A new form is built on every call and replaces the previous instance. Because the
        // constructor reads the statics, the form always shows what was just loaded.
        instance = new SettingsForm2();
    }
}
