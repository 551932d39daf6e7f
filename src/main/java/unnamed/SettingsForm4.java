/*
 * Edits and persists a block of game settings held in public static fields, through a form of text
 * fields and choice groups. Static initialization fills the labels and a packed integer table,
 * then gives each setting its default. loadSettings overwrites those defaults from the stored
 * record and only then builds the single form, so the form's fields open with the loaded values.
 * On the save command, commandAction parses and validates each field, writes the values back to
 * the statics, normalizes a few of them, and serializes them in a fixed order that loadSettings
 * reads back in the same order. Any other command, and each save that passes every check, switches
 * the display to the game canvas.
 */
package unnamed;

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
 * Only one instance exists; loadSettings creates it and getInstance returns it. It is its own
 * command listener, so both the save and cancel commands arrive at commandAction.
 */
public final class SettingsForm4 extends Form implements CommandListener {

    /**
     * Labels, option texts, messages and the record key are all filled by initStrings during
     * static initialization, before any instance exists. storageKey names the record that
     * loadSettings reads and commandAction overwrites.
     */
    private static String storageKey;
    private static String formTitle;
    private static String bytesLabel;
    private static String seedLabel;
    private static String enableLabel;
    private static String enableOptionOn;
    private static String enableOptionOff;
    private static String xLabel;
    private static String heightLabel;
    private static String speedLabel;
    private static String nameLabel;
    private static String widthLabel;
    private static String depthLabel;
    private static String healthLabel;
    private static String pathLabel;
    private static String shortLabel;
    private static String modeLabelText;
    private static String modeOptionOne;
    private static String modeOptionThree;
    private static String modeOptionTwo;
    private static String modeOptionFour;
    private static String modeOptionFive;
    private static String modeOptionSix;
    private static String styleLabel;
    private static String noOption;
    private static String yesOption;
    private static String styleOptionThree;
    private static String toggleLabel;
    private static String flagsLabel;
    private static String flagsOptionOne;
    private static String styleOptionOne;
    private static String styleOptionTwo;
    private static String orientationLabel;
    private static String flagsOptionZero;
    private static String flagsOptionTwo;
    private static String limitLabel;
    private static String modeLabel;
    private static String singleOption;
    private static String saveLabel;
    private static String cancelLabel;
    private static String errorTitle;
    private static String yRangeErrorMessage;
    private static String rangeErrorMessage;
    private static String parseErrorMessage;
    private static String invalidInputMessage;
    private static String saveKey;
    private static String unknownErrorMessage;
    private static int opFlag;

    /**
     * This field initializer runs at the start of the constructor, before its body. Its text comes
     * from bytesValue, so it shows whatever loadSettings has already read. Unlike most items, it
     * is not appended but inserted by position later in the constructor.
     */
    private final TextField bytesField = new TextField(bytesLabel, String.valueOf(bytesValue), constantValues[2], constantValues[2]);
    private final TextField seedField;

    private final ChoiceGroup enableGroup;
    private final TextField xField;
    private final TextField heightField;
    private final TextField speedField;

    private final TextField nameField;
    private final TextField widthField;
    private final TextField depthField;
    private final TextField healthField;

    private final TextField pathField;
    private final TextField shortField;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup styleGroup;
    private final ChoiceGroup toggleGroup;
    private final ChoiceGroup flagsGroup;

    private final ChoiceGroup orientationGroup;
    private final TextField limitField;
    private final ChoiceGroup singleGroup;

    private final Command saveCommand;
    /**
     * These are the live settings, read by other classes. The constructor copies them into the
     * form, and a save writes parsed form values back here before they are serialized.
     */
    public static boolean useDefaults;
    public static int xValue;
    public static int heightValue;
    public static int speedValue;
    public static String nameValue;
    public static int widthValue;
    public static int depthValue;
    public static int healthValue;
    public static short shortValue;
    public static byte modeIndex;
    public static byte styleIndex;
    public static byte bytesValue;
    public static int seedValue;
    public static byte styleMode;
    public static byte orientationIndex;
    public static boolean orientationFlag;
    public static byte limitValue;
    public static boolean optionAFlag;
    public static boolean optionBFlag;
    public static boolean optionCFlag;
    public static String pathValue;
    /**
     * This stays null until loadSettings has run.
     */
    private static SettingsForm4 instance;
    /**
     * initConstants packs this text into constantValues. Every count, index, bound and default
     * used in this class is an entry of that table.
     */
    private static String constantData;
    private static int[] constantValues;
    /**
     * firstLevel is not shown on the form. It holds the first id parsed from pathValue, or entry
     * 14 when the list is empty, and it is stored in the record beside pathValue.
     */
    private static int firstLevel;

    static {
        // initStrings must run first because it also assigns constantData, which initConstants
        // reads. Both must finish before the defaults below, since every one of them indexes
        // constantValues.
        initStrings();
        initConstants();
        useDefaults = constantValues[0] != 0;
        nameValue = "";
        widthValue = constantValues[15];
        depthValue = constantValues[16];
        healthValue = constantValues[14];
        firstLevel = constantValues[14];
        // Unlike the other defaults, the path default is a literal rather than a table entry.
        pathValue = "-1";
        speedValue = constantValues[17];
        xValue = constantValues[14];
        heightValue = constantValues[14];
        shortValue = (short) constantValues[14];
        styleIndex = (byte) constantValues[0];
        bytesValue = (byte) constantValues[9];
        seedValue = constantValues[18];
        modeIndex = (byte) constantValues[2];
        styleMode = (byte) constantValues[1];
        orientationIndex = (byte) constantValues[0];
        orientationFlag = constantValues[0] != 0;
        limitValue = (byte) constantValues[0];
        optionAFlag = constantValues[0] != 0;
        optionBFlag = constantValues[1] != 0;
        optionCFlag = constantValues[0] != 0;
    }

    private SettingsForm4() {
        super(formTitle);

        seedField = new TextField(seedLabel, String.valueOf(seedValue), constantValues[2], constantValues[2]);

        enableGroup = new ChoiceGroup(enableLabel, constantValues[1], new String[] { enableOptionOn, enableOptionOff }, null);
        xField = new TextField(xLabel, String.valueOf(xValue), constantValues[2], constantValues[2]);
        heightField = new TextField(heightLabel, String.valueOf(heightValue), constantValues[2], constantValues[2]);
        speedField = new TextField(speedLabel, String.valueOf(speedValue), constantValues[3], constantValues[2]);
        nameField = new TextField(nameLabel, nameValue, constantValues[4], constantValues[0]);
        widthField = new TextField(widthLabel, String.valueOf(widthValue), constantValues[5], constantValues[2]);
        depthField = new TextField(depthLabel, String.valueOf(depthValue), constantValues[5], constantValues[2]);
        healthField = new TextField(healthLabel, String.valueOf(healthValue), constantValues[5], constantValues[2]);
        pathField = new TextField(pathLabel, pathValue, constantValues[6], constantValues[0]);
        shortField = new TextField(shortLabel, String.valueOf(shortValue), constantValues[5], constantValues[2]);
        modeGroup = new ChoiceGroup(modeLabelText, constantValues[1], new String[] {
            modeOptionOne, modeOptionThree, modeOptionTwo, modeOptionFour, modeOptionFive, modeOptionSix
        }, null);
        styleGroup = new ChoiceGroup(styleLabel, constantValues[1], new String[] {
            noOption, yesOption, styleOptionThree
        }, null);
        toggleGroup = new ChoiceGroup(toggleLabel, constantValues[1], new String[] {
            yesOption, noOption
        }, null);
        flagsGroup = new ChoiceGroup(flagsLabel, constantValues[2], new String[] {
            flagsOptionOne, styleOptionOne, styleOptionTwo
        }, null);
        orientationGroup = new ChoiceGroup(orientationLabel, constantValues[1], new String[] {
            flagsOptionZero, flagsOptionTwo
        }, null);
        limitField = new TextField(limitLabel, String.valueOf(limitValue), constantValues[1], constantValues[2]);
        singleGroup = new ChoiceGroup(modeLabel, constantValues[2], new String[] {
            singleOption
        }, null);

        // Items are appended in a fixed order. The two inserts below then place bytesField and
        // seedField at the positions held in entries 10 and 11. Each insert shifts later items
        // down, so the second position counts the item added by the first insert.
        append(enableGroup);
        append(xField);
        append(heightField);
        append(speedField);
        append(nameField);
        append(widthField);
        append(depthField);
        append(healthField);
        append(pathField);
        append(shortField);
        append(modeGroup);
        append(styleGroup);
        append(toggleGroup);
        append(flagsGroup);
        append(orientationGroup);
        append(limitField);
        append(singleGroup);

        super.insert(constantValues[10], bytesField);
        super.insert(constantValues[11], seedField);

        // commandAction recognizes the save command by reference. The cancel command is not kept;
        // it reaches commandAction as any command other than saveCommand.
        saveCommand = new Command(saveLabel, constantValues[8], constantValues[1]);
        super.addCommand(saveCommand);
        super.addCommand(new Command(cancelLabel, constantValues[5], constantValues[1]));
        super.setCommandListener(this);

        // enableGroup selects the index in entry 0 when useDefaults holds and the index in entry 1
        // otherwise. commandAction maps selected index 0 back in the opposite direction.
        enableGroup.setSelectedIndex(useDefaults ? constantValues[0] : constantValues[1], constantValues[1] != 0);
        modeGroup.setSelectedIndex(modeIndex, constantValues[1] != 0);
        styleGroup.setSelectedIndex(styleIndex, constantValues[1] != 0);
        toggleGroup.setSelectedIndex(styleMode, constantValues[1] != 0);
        orientationGroup.setSelectedIndex(orientationIndex, constantValues[1] != 0);
        // singleGroup and flagsGroup are set one element at a time, with one stored boolean per
        // element, and are read back with isSelected. Each of the other groups holds a single
        // stored index.
        singleGroup.setSelectedIndex(constantValues[0], orientationFlag);
        flagsGroup.setSelectedIndex(constantValues[0], optionAFlag);
        flagsGroup.setSelectedIndex(constantValues[1], optionBFlag);
        flagsGroup.setSelectedIndex(constantValues[2], optionCFlag);
    }

    /**
     * Treats nameValue as a comma-separated list and checks each trimmed entry for an exact,
     * case-sensitive match. Example: nameValue " red, blue ,green" with query "blue" splits into
     * "red", "blue" and "green"; the second entry matches, so the result comes from entry 1. A
     * null query or name, a blank name, or no match give the result from entry 0.
     */
    public static boolean containsName(String query) {
        if (opFlag != opFlag) {
        }
        if (query == null || nameValue == null) {
            return constantValues[0] != 0;
        }
        String trimmed = nameValue.trim();
        if (trimmed.length() == 0) {
            return constantValues[0] != 0;
        }
        String[] entries = GameUtils.split(trimmed, ",");
        for (int i = constantValues[0]; i < entries.length; i++) {
            String entry = entries[i].trim();
            // Empty entries, such as those produced by ",,", are skipped, so an empty query never
            // matches.
            if (entry.length() > 0 && entry.equals(query)) {
                return constantValues[1] != 0;
            }
        }
        return constantValues[0] != 0;
    }

    // Packs every four chars of the constant string into one int.
    private static void initConstants() {
        if (opFlag != opFlag) {
        }
        String data = constantData;
        // Integer division drops a trailing group shorter than four chars, so text of length 10
        // yields two entries.
        int count = data.length() / 4;
        constantValues = new int[count];
        for (int i = 0; i < count; i++) {
            // The first char of each group lands in the top byte, so chars 0x0000, 0x0000, 0x0001
            // and 0x0002 give 0x00000102, which is 258. Each char is shifted whole, so a char
            // above 0xFF spills into the neighbouring byte.
            constantValues[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | (data.charAt(i * 4 + 3));
        }
    }

    /**
     * Only saveCommand does work here. Each alert path returns before the switch to the game
     * canvas, while statics assigned before that point keep their new values.
     */
    @Override
    public final void commandAction(Command cmd, Displayable d) {
        if (opFlag != opFlag) {
        }
        if (cmd == saveCommand) {
            try {
                // Selected index 0 gives entry 1, and any other index gives entry 0. Only the low
                // bit of enableIdx sets useDefaults, while any nonzero value turns on the x and
                // height check. useDefaults is assigned before validation, so it keeps its new
                // value even if a later step fails.
                int enableIdx = enableGroup.getSelectedIndex() == 0 ? constantValues[1] : constantValues[0];
                useDefaults = (enableIdx & 0x01) != 0;
                if (enableIdx != 0) {
                    int x = Integer.parseInt(xField.getString());
                    int h = Integer.parseInt(heightField.getString());
                    // x must lie in the range 0 to entry 12, inclusive, and height in the range 0
                    // to entry 13. Neither value is stored unless both pass, so a rejected height
                    // leaves xValue unchanged.
                    if (x < 0 || x > constantValues[12]) {

                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, rangeErrorMessage, null, AlertType.ERROR));
                        return;
                    }
                    if (h < 0 || h > constantValues[13]) {

                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, yRangeErrorMessage, null, AlertType.ERROR));
                        return;
                    }
                    xValue = x;
                    heightValue = h;
                }
                // Each parse throws NumberFormatException on non-numeric or out-of-range text,
                // which lands in the outer catch. Values assigned before the failing line keep
                // their new values. Byte.parseByte accepts only -128 to 127, so "200" in
                // bytesField fails.
                speedValue = Integer.parseInt(speedField.getString());
                shortValue = Short.parseShort(shortField.getString());
                modeIndex = (byte) modeGroup.getSelectedIndex();
                styleIndex = (byte) styleGroup.getSelectedIndex();
                bytesValue = Byte.parseByte(bytesField.getString());
                seedValue = Integer.parseInt(seedField.getString());
                // The name and path are trimmed before they are stored, so containsName and
                // parseIds never see outer spaces.
                nameValue = nameField.getString().trim();
                widthValue = Integer.parseInt(widthField.getString());
                depthValue = Integer.parseInt(depthField.getString());
                healthValue = Integer.parseInt(healthField.getString());
                pathValue = pathField.getString().trim();
                int[] levels;
                // A path that parseIds rejects shows its own parse message instead of the generic
                // one. Otherwise firstLevel takes the first parsed id.
                try {
                    levels = SettingsStore2.parseIds(pathValue);
                } catch (Exception e) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, parseErrorMessage, null, AlertType.ERROR));

                    return;
                }
                firstLevel = levels.length > 0 ? levels[constantValues[0]] : constantValues[14];
                Options.complete();
                styleMode = (byte) toggleGroup.getSelectedIndex();
                orientationIndex = (byte) orientationGroup.getSelectedIndex();
                orientationFlag = singleGroup.isSelected(constantValues[0]);
                limitValue = Byte.parseByte(limitField.getString());
                optionAFlag = flagsGroup.isSelected(constantValues[0]);
                optionBFlag = flagsGroup.isSelected(constantValues[1]);
                optionCFlag = flagsGroup.isSelected(constantValues[2]);
                // widthValue must pass TileMap.isSpecialNode, or the save stops with the
                // invalid-input alert. By this point every edited static has already been
                // overwritten; only the clamps below, the record write and the display switch are
                // skipped.
                if (!TileMap.isSpecialNode(widthValue)) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, invalidInputMessage, null, AlertType.ERROR));
                    return;
                } else {
                    // This clamp works only from above: a limitValue above entry 7 becomes entry
                    // 7, and lower values pass unchanged.
                    if (limitValue > constantValues[7]) {
                        limitValue = (byte) constantValues[7];
                    }
                    // When the single option is selected, any existing current task gets its
                    // active flag from entry 0.
                    if (orientationFlag && BaseTask2.currentTask != null) {
                        BaseTask2.currentTask.active = constantValues[0] != 0;
                    }
                    // This replacement runs after the isSpecialNode check, so it applies only when
                    // a width of zero passed that check.
                    if (widthValue == 0) {
                        widthValue = constantValues[14];
                    }
                    // shortValue falls back to entry 14 unless it is either a plain tile or a
                    // special node.
                    if (!TileMap.isPlainTile(shortValue) && !TileMap.isSpecialNode(shortValue)) {
                        shortValue = (short) constantValues[14];
                    }
                    // The order and types written here define the record layout, and loadSettings
                    // reads the same sequence. A new field belongs at the end, and loadSettings
                    // must tolerate its absence, as it does for the last two fields.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    try {
                        dos.writeUTF(nameValue);
                        dos.writeInt(widthValue);
                        dos.writeInt(depthValue);
                        dos.writeInt(healthValue);
                        dos.writeInt(firstLevel);
                        dos.writeInt(speedValue);
                        dos.writeInt(xValue);
                        dos.writeInt(heightValue);
                        dos.writeBoolean(useDefaults);
                        dos.writeShort(shortValue);
                        dos.writeByte(modeIndex);
                        dos.writeByte(styleIndex);
                        dos.writeByte(bytesValue);
                        dos.writeByte(styleMode);
                        dos.writeInt(seedValue);
                        dos.writeByte(orientationIndex);
                        dos.writeBoolean(orientationFlag);
                        dos.writeByte(limitValue);
                        dos.writeBoolean(optionAFlag);
                        dos.writeBoolean(optionBFlag);
                        dos.writeBoolean(optionCFlag);
                        dos.writeUTF(pathValue);
                        // The record is saved before the counter and notice are touched. If
                        // saveRMS throws, the catch shows the unknown-error alert and leaves both
                        // unchanged.
                        RMS.saveRMS(storageKey, baos.toByteArray());

                        Settings2.counter = constantValues[14];
                        Settings2.showNotice(saveKey);
                        dos.flush();
                        baos.flush();
                    } catch (Exception e) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, unknownErrorMessage, null, AlertType.ERROR));
                        return;
                    } finally {
                        // Both streams are closed whether or not the write succeeded, and close
                        // errors are ignored.
                        try {
                            baos.close();
                            dos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } catch (Exception e) {

                // This catch covers parse failures and anything else thrown along the save path
                // outside the inner handlers.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, unknownErrorMessage, null, AlertType.ERROR));
                return;
            }
        }
        // This line is reached by cancel and by a save that got through every check.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opFlag != opFlag) {
        }
        // The last two bytes hold the checksum, so length excludes them. Each byte is XORed with
        // (i*13)&0xff and with a key byte chosen by (i*7+3)&15. A second key byte, at i&15, is
        // then subtracted, masked to 8 bits.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int c = (data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff);
            decoded[i] = (byte) ((c - (key[i & 15] & 0xff)) & 0xff);
        }
        // The checksum is a base-31 rolling hash kept to 16 bits and compared with the big-endian
        // trailing pair. Decoded bytes {1,2} give 1, then 1*31+2 = 33, so the last two bytes must
        // be 0x00 and 0x21.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = ((checksum * 31) + (decoded[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        // A UTF-8 conversion failure also yields the empty result.
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every label and message is filled through decodeString. constantData is assigned last, and
     * initConstants needs it, which is why the static block calls this method first. Some inputs
     * are built one element at a time; any position never assigned stays zero, as a new byte array
     * starts zeroed.
     */
    private static void initStrings() {
        if (opFlag != opFlag) {
        }
        storageKey = decodeString(new byte[] {});
        formTitle = decodeString(new byte[] {});
        bytesLabel = decodeString(new byte[] {});
        seedLabel = decodeString(new byte[] {});
        enableLabel = decodeString(new byte[] {});
        enableOptionOn = decodeString(new byte[] {});
        enableOptionOff = decodeString(new byte[] {});
        xLabel = decodeString(new byte[] {});
        heightLabel = decodeString(new byte[] {});
        speedLabel = decodeString(new byte[] {});
        byte[] nameLabelData = new byte[31];
        nameLabelData[0] = -54;
        nameLabelData[1] = -79;
        nameLabelData[2] = 39;
        nameLabelData[3] = 66;
        nameLabelData[4] = 39;
        nameLabelData[5] = 9;
        nameLabelData[6] = -83;
        nameLabelData[7] = 56;
        nameLabelData[8] = 7;
        nameLabelData[9] = -29;
        nameLabelData[10] = -90;
        nameLabelData[11] = 125;
        nameLabelData[12] = -81;
        nameLabelData[13] = -50;
        nameLabelData[14] = -66;
        nameLabelData[15] = -26;
        nameLabelData[16] = -7;
        nameLabelData[17] = 60;
        nameLabelData[18] = 80;
        nameLabelData[19] = -1;
        nameLabelData[20] = 116;
        nameLabelData[21] = 88;
        nameLabelData[22] = 62;
        nameLabelData[23] = 75;
        nameLabelData[24] = 31;
        nameLabelData[25] = -98;
        nameLabelData[26] = -32;
        nameLabelData[28] = 95;
        nameLabelData[29] = 94;
        nameLabelData[30] = -4;
        nameLabel = decodeString(nameLabelData);
        widthLabel = decodeString(new byte[] {});
        depthLabel = decodeString(new byte[] {});
        healthLabel = decodeString(new byte[] {});
        pathLabel = decodeString(new byte[] {});
        shortLabel = decodeString(new byte[] {});
        byte[] modeData = new byte[17];
        modeData[0] = 73;
        modeData[1] = -98;
        modeData[2] = -76;
        modeData[3] = -2;
        modeData[4] = -74;
        modeData[5] = -11;
        modeData[6] = 82;
        modeData[7] = 47;
        modeData[8] = 79;
        modeData[9] = 6;
        modeData[10] = 88;
        modeData[11] = -73;
        modeData[13] = 89;
        modeData[14] = 90;
        modeData[15] = -82;
        modeData[16] = -117;
        modeLabelText = decodeString(modeData);
        modeOptionOne = decodeString(new byte[] {});
        modeOptionThree = decodeString(new byte[] {});
        modeOptionTwo = decodeString(new byte[] {});
        modeOptionFour = decodeString(new byte[] {});
        modeOptionFive = decodeString(new byte[] {});
        modeOptionSix = decodeString(new byte[] {});
        styleLabel = decodeString(new byte[] {});
        noOption = decodeString(new byte[] {});
        yesOption = decodeString(new byte[] {});
        styleOptionThree = decodeString(new byte[] {});
        toggleLabel = decodeString(new byte[] {});
        flagsLabel = decodeString(new byte[] {});
        flagsOptionOne = decodeString(new byte[] {});
        styleOptionOne = decodeString(new byte[] {});
        styleOptionTwo = decodeString(new byte[] {});
        orientationLabel = decodeString(new byte[] {});
        flagsOptionZero = decodeString(new byte[] {});
        flagsOptionTwo = decodeString(new byte[] {});
        byte[] limitData = new byte[26];
        limitData[0] = 73;
        limitData[1] = -98;
        limitData[2] = -76;
        limitData[3] = -2;
        limitData[4] = -74;
        limitData[5] = 12;
        limitData[6] = 110;
        limitData[7] = 50;
        limitData[8] = 7;
        limitData[9] = -94;
        limitData[10] = 125;
        limitData[11] = -73;
        limitData[13] = 83;
        limitData[14] = -123;
        limitData[15] = 58;
        limitData[16] = 70;
        limitData[17] = 65;
        limitData[18] = 80;
        limitData[19] = -68;
        limitData[20] = 33;
        limitData[21] = -99;
        limitData[22] = -57;
        limitData[23] = 28;
        limitData[24] = -99;
        limitData[25] = -57;
        limitLabel = decodeString(limitData);
        modeLabel = decodeString(new byte[] {});
        singleOption = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        errorTitle = decodeString(new byte[] {});
        yRangeErrorMessage = decodeString(new byte[] {});
        rangeErrorMessage = decodeString(new byte[] {});
        parseErrorMessage = decodeString(new byte[] {});
        invalidInputMessage = decodeString(new byte[] {});
        byte[] saveKeyData = new byte[34];
        saveKeyData[0] = 66;
        saveKeyData[1] = 79;
        saveKeyData[2] = 120;
        saveKeyData[3] = -8;
        saveKeyData[4] = -74;
        saveKeyData[5] = 3;
        saveKeyData[7] = -20;
        saveKeyData[8] = 4;
        saveKeyData[9] = -94;
        saveKeyData[10] = -81;
        saveKeyData[11] = 7;
        saveKeyData[12] = -18;
        saveKeyData[13] = 96;
        saveKeyData[14] = -46;
        saveKeyData[15] = 41;
        saveKeyData[16] = 70;
        saveKeyData[17] = 29;
        saveKeyData[18] = 98;
        saveKeyData[19] = -1;
        saveKeyData[20] = 106;
        saveKeyData[21] = 88;
        saveKeyData[22] = 80;
        saveKeyData[23] = -100;
        saveKeyData[24] = 81;
        saveKeyData[25] = 90;
        saveKeyData[26] = 27;
        saveKeyData[27] = -23;
        saveKeyData[28] = -8;
        saveKeyData[29] = -86;
        saveKeyData[30] = -75;
        saveKeyData[31] = 106;
        saveKeyData[32] = -18;
        saveKeyData[33] = 95;
        saveKey = decodeString(saveKeyData);
        unknownErrorMessage = decodeString(new byte[] {});
        constantData = decodeString(new byte[] {});
    }

    /**
     * This returns null before loadSettings has run. Each loadSettings call replaces the instance
     * with a new form.
     */
    public static SettingsForm4 getInstance() {
        if (opFlag != opFlag) {
        }
        return instance;
    }

    /**
     * Reads the stored record, if there is one, into the statics in write order, then builds a new
     * form from the resulting values. Without a record, the defaults stay in place.
     */
    public static void loadSettings() {
        if (opFlag != opFlag) {
        }
        byte[] data = RMS.loadRMS(storageKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                nameValue = dis.readUTF();
                widthValue = dis.readInt();
                depthValue = dis.readInt();
                healthValue = dis.readInt();
                firstLevel = dis.readInt();
                speedValue = dis.readInt();
                xValue = dis.readInt();
                heightValue = dis.readInt();
                useDefaults = dis.readBoolean();
                shortValue = dis.readShort();
                modeIndex = dis.readByte();
                styleIndex = dis.readByte();
                bytesValue = dis.readByte();
                styleMode = dis.readByte();
                seedValue = dis.readInt();
                orientationIndex = dis.readByte();
                orientationFlag = dis.readBoolean();
                limitValue = dis.readByte();
                optionAFlag = dis.readBoolean();
                optionBFlag = dis.readBoolean();
                // Shorter records lack the trailing fields; fall back to defaults.
                try {
                    optionCFlag = dis.readBoolean();
                } catch (EOFException e) {
                    optionCFlag = constantValues[0] != 0;
                }
                try {
                    pathValue = dis.readUTF();
                } catch (EOFException e) {
                    // Without a stored path, the path text is rebuilt from firstLevel, which was
                    // read earlier in the record.
                    pathValue = String.valueOf(firstLevel);
                }
            } catch (Exception e) {
                // Any other read failure deletes the record. Fields read before the failure keep
                // their loaded values, the rest keep their previous ones, and the form is still
                // built.
                RMS.deleteRMS(storageKey);
            } finally {
                try {
                    dis.close();
                    bais.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The form is built after reading so that its fields open with the loaded values.
        instance = new SettingsForm4();
    }
}
