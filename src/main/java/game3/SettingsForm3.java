/*
 * Holds the game's settings as public static fields, shows them in an editable form, and saves
 * them as one binary record. Class initialization decodes the label strings, then unpacks the
 * integer table from one of them, then sets defaults. loadSettings must run next: it overwrites
 * those defaults from the stored record and builds the single form instance. The constructor
 * copies the statics into the widgets, and on the save command commandAction parses the widgets
 * back into the statics, checks them, and writes the record in the same field order loadSettings
 * reads. containsEntry lets other code test a name against the comma-separated hiddenList.
 */
package game3;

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
 * A Form that is its own command listener, so the save and cancel commands added in the
 * constructor both arrive at commandAction.
 */
public final class SettingsForm3 extends Form implements CommandListener {

    /**
     * Record name under which RMS stores the serialized settings; loadSettings reads it,
     * commandAction writes it, and loadSettings deletes that record when reading it fails.
     */
    private static String settingsKey;
    private static String title;
    private static String strengthLabel;
    private static String intervalLabel;
    private static String enabledGroupLabel;
    private static String enabledOptionOne;
    private static String enabledOptionTwo;
    private static String xLabel;
    private static String yLabel;
    private static String timeoutLabel;
    private static String hiddenListLabel;
    private static String widthLabel;
    private static String speedLabel;
    private static String scoreLabel;
    private static String listLabel;
    private static String difficultyLabel;
    private static String modeGroupLabel;
    private static String modeOptionOne;
    private static String modeOptionTwo;
    private static String modeOptionThree;
    private static String modeOptionFour;
    private static String modeOptionFive;
    private static String modeOptionSix;
    private static String levelGroupLabel;
    private static String firstOptionText;
    private static String secondOptionText;
    private static String thirdOptionText;
    private static String variantGroupLabel;
    private static String flagsGroupLabel;
    private static String flagOne;
    private static String flagTwo;
    private static String flagThree;
    private static String optionGroupLabel;
    private static String optionOne;
    private static String optionTwo;
    private static String sizeLabel;
    private static String extraGroupLabel;
    private static String extraOptionText;
    private static String saveCommandLabel;
    private static String cancelLabel;
    private static String errorTitle;
    private static String yRangeError;
    private static String xRangeError;
    private static String parseErrorText;
    private static String invalidSettingsText;
    private static String savedMessage;
    private static String genericErrorText;
    /**
     * Packed source for the constants table; initConstants reads it four chars per int, so it must
     * be set by initStrings before initConstants runs.
     */
    private static String constantsSource;

    /**
     * Current settings shared with the rest of the game; the static block gives defaults,
     * loadSettings replaces them from the store, and a save in commandAction replaces them from
     * the form.
     */
    public static boolean enabled;
    public static String hiddenList;
    public static int width;
    public static int speed;
    public static int score;
    public static int originX;
    public static int originY;
    public static short difficulty;
    public static byte modeIndex;
    public static byte levelIndex;
    public static byte variant;
    public static byte optionIndex;
    public static boolean optionAEnabled;
    public static boolean optionBEnabled;
    public static boolean optionCEnabled;
    public static int timeout;
    /**
     * The widgets copy the statics only at construction; the form is not refreshed here if the
     * statics change later.
     */
    private final TextField widthField;
    private final ChoiceGroup enabledGroup;
    private final TextField xField;
    private final TextField yField;
    private final TextField timeoutField;
    private final TextField hiddenListField;
    private final TextField intervalField;
    private final TextField speedField;
    private final TextField scoreField;
    private final TextField listField;
    private final TextField difficultyField;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup levelGroup;
    private final ChoiceGroup variantGroup;
    private final ChoiceGroup flagsGroup;
    private final ChoiceGroup optionGroup;
    private final TextField sizeField;
    private final ChoiceGroup extraGroup;
    /**
     * This initializer runs right after super(title) and before the constructor body, so
     * strengthLabel, strength and constants must already be set by class initialization; the field
     * is inserted, not appended, near the end of the constructor.
     */
    private final TextField strengthField = new TextField(
            strengthLabel, String.valueOf(strength), constants[2], constants[2]);
    public static byte strength;
    private final Command saveCommand;
    /**
     * The one form, built by loadSettings; null until that runs.
     */
    private static SettingsForm3 instance;
    /**
     * Integer table unpacked from constantsSource and used for indices, sizes, limits and defaults
     * throughout; every reader depends on initConstants having run.
     */
    private static int[] constants;
    public static int interval;
    public static boolean extraFlag;
    public static byte maxLevel;
    /**
     * Derived on save from the element at constants[0] of the parsed levelList, or constants[14]
     * when that list is empty; stored separately and not recomputed from levelList on load.
     */
    private static int firstLevel;
    public static String levelList;

    /**
     * Builds the widgets from the current statics and registers itself as listener; since the
     * widgets copy values here, loadSettings must set the statics before calling it.
     */
    private SettingsForm3() {
        super(title);
        // widthField holds interval and intervalField below holds width; commandAction reads them
        // back in the same pairing, so changing one side means changing both.
        this.widthField = new TextField(
                intervalLabel, String.valueOf(interval), constants[2], constants[2]);
        // The enabled group uses type constants[1]; its item positions come from the constants
        // table, so the array size constants[2] must exceed both indices used.
        int enabledType = constants[1];
        String[] enabledItems = new String[constants[2]];
        enabledItems[constants[0]] = enabledOptionOne;
        enabledItems[constants[1]] = enabledOptionTwo;
        this.enabledGroup = new ChoiceGroup(enabledGroupLabel, enabledType, enabledItems, null);
        append(this.enabledGroup);
        this.xField = new TextField(xLabel, String.valueOf(originX), constants[2], constants[2]);
        append(this.xField);
        this.yField = new TextField(yLabel, String.valueOf(originY), constants[2], constants[2]);
        append(this.yField);
        this.timeoutField = new TextField(
                timeoutLabel, String.valueOf(timeout), constants[3], constants[2]);
        append(this.timeoutField);
        // Text entries use constraint constants[0] while the numeric fields use constants[2]; the
        // third argument is the maximum size.
        this.hiddenListField = new TextField(hiddenListLabel, hiddenList, constants[4], constants[0]);
        append(this.hiddenListField);
        this.intervalField = new TextField(widthLabel, String.valueOf(width), constants[5], constants[2]);
        append(this.intervalField);
        this.speedField = new TextField(speedLabel, String.valueOf(speed), constants[5], constants[2]);
        append(this.speedField);
        this.scoreField = new TextField(scoreLabel, String.valueOf(score), constants[5], constants[2]);
        append(this.scoreField);
        this.listField = new TextField(listLabel, levelList, constants[6], constants[0]);
        append(this.listField);
        this.difficultyField = new TextField(
                difficultyLabel, String.valueOf(difficulty), constants[5], constants[2]);
        append(this.difficultyField);
        int modeType = constants[1];
        // The six mode items sit at the positions held in constants 0, 1, 2, 5, 8 and 9, so
        // constants[7] must be larger than each of those values or the assignments throw.
        String[] modeItems = new String[constants[7]];
        modeItems[constants[0]] = modeOptionOne;
        modeItems[constants[1]] = modeOptionTwo;
        modeItems[constants[2]] = modeOptionThree;
        modeItems[constants[5]] = modeOptionFour;
        modeItems[constants[8]] = modeOptionFive;
        modeItems[constants[9]] = modeOptionSix;
        this.modeGroup = new ChoiceGroup(modeGroupLabel, modeType, modeItems, null);
        append(this.modeGroup);
        // The level group lists secondOptionText before firstOptionText, unlike the variant group
        // below, so the same stored index shows different text in the two groups.
        int levelType = constants[1];
        String[] levelItems = new String[constants[5]];
        levelItems[constants[0]] = secondOptionText;
        levelItems[constants[1]] = firstOptionText;
        levelItems[constants[2]] = thirdOptionText;
        this.levelGroup = new ChoiceGroup(levelGroupLabel, levelType, levelItems, null);
        append(this.levelGroup);
        int variantType = constants[1];
        String[] variantItems = new String[constants[2]];
        variantItems[constants[0]] = firstOptionText;
        variantItems[constants[1]] = secondOptionText;
        this.variantGroup = new ChoiceGroup(variantGroupLabel, variantType, variantItems, null);
        append(this.variantGroup);
        // The flags and extra groups use type constants[2] and are read back item by item with
        // isSelected, whereas the other groups are read with getSelectedIndex.
        int flagsType = constants[2];
        String[] flagsItems = new String[constants[5]];
        flagsItems[constants[0]] = flagOne;
        flagsItems[constants[1]] = flagTwo;
        flagsItems[constants[2]] = flagThree;
        this.flagsGroup = new ChoiceGroup(flagsGroupLabel, flagsType, flagsItems, null);
        append(this.flagsGroup);
        int optionType = constants[1];
        String[] optionItems = new String[constants[2]];
        optionItems[constants[0]] = optionOne;
        optionItems[constants[1]] = optionTwo;
        this.optionGroup = new ChoiceGroup(optionGroupLabel, optionType, optionItems, null);
        append(this.optionGroup);
        // sizeField shows maxLevel, which commandAction parses with Byte.parseByte, so entries
        // outside -128..127 end in the generic error alert.
        this.sizeField = new TextField(sizeLabel, String.valueOf(maxLevel), constants[1], constants[2]);
        append(this.sizeField);
        int extraType = constants[2];
        String[] extraItems = new String[constants[1]];
        extraItems[constants[0]] = extraOptionText;
        this.extraGroup = new ChoiceGroup(extraGroupLabel, extraType, extraItems, null);
        append(this.extraGroup);
        // Inserted after all appends, so the positions constants[10] and constants[11] count
        // against the full item list; strengthField goes in first, so widthField's position is
        // counted with strengthField already present.
        super.insert(constants[10], this.strengthField);
        super.insert(constants[11], this.widthField);
        // commandAction recognizes saving by comparing against this stored reference; the cancel
        // command is not kept, so any other command returns to the menu.
        this.saveCommand = new Command(saveCommandLabel, constants[8], constants[1]);
        super.addCommand(this.saveCommand);
        super.addCommand(new Command(cancelLabel,
                constants[5], constants[1]));
        super.setCommandListener(this);
        ChoiceGroup enabledChoice = this.enabledGroup;
        // When enabled is set, item constants[0] is selected, otherwise item constants[1];
        // commandAction reverses this by testing whether the selected index is 0.
        int enabledSelection = enabled ? constants[0] : constants[1];
        enabledChoice.setSelectedIndex(enabledSelection, constants[1] != 0);
        ChoiceGroup modeChoice = this.modeGroup;
        byte modeSelection = modeIndex;
        boolean selectMode = constants[1] != 0;
        modeChoice.setSelectedIndex(modeSelection, selectMode);
        ChoiceGroup levelChoice = this.levelGroup;
        byte levelSelection = levelIndex;
        boolean selectLevel = constants[1] != 0;
        levelChoice.setSelectedIndex(levelSelection, selectLevel);
        ChoiceGroup variantChoice = this.variantGroup;
        byte variantSelection = variant;
        boolean selectVariant = constants[1] != 0;
        variantChoice.setSelectedIndex(variantSelection, selectVariant);
        ChoiceGroup optionChoice = this.optionGroup;
        byte optionSelection = optionIndex;
        boolean selectOption = constants[1] != 0;
        optionChoice.setSelectedIndex(optionSelection, selectOption);
        // Multiple-choice items are set one by one with the boolean as the selected state,
        // matching the isSelected reads in commandAction.
        this.extraGroup.setSelectedIndex(constants[0], extraFlag);
        this.flagsGroup.setSelectedIndex(constants[0], optionAEnabled);
        this.flagsGroup.setSelectedIndex(constants[1], optionBEnabled);
        this.flagsGroup.setSelectedIndex(constants[2], optionCEnabled);
    }

    /**
     * Tests whether s equals one of the comma-separated entries in hiddenList, comparing trimmed
     * entries exactly and case-sensitively. A null s, a null list or a blank list give the
     * constants[0] result without splitting. For hiddenList " a, b ,," and s "b", the second entry
     * trims to "b" and the match result constants[1] != 0 is returned, while the empty entries
     * from the trailing commas are skipped.
     */
    public static boolean containsEntry(String s) {
        if (s == null || hiddenList == null) {
            return constants[0] != 0;
        }
        String trimmedList;
        if ((trimmedList = hiddenList.trim()).length() == 0) {
            return constants[0] != 0;
        }
        String[] entries = GameUtil.splitString(trimmedList, ",");
        for (int i = constants[0]; i < entries.length; i++) {
            String entry;
            if ((entry = entries[i].trim()).length() > 0 && entry.equals(s)) {
                return constants[1] != 0;
            }
        }
        return constants[0] != 0;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (command != this.saveCommand) {
            // Any command other than save, such as cancel, returns to MainMenu without touching
            // the statics; the widgets keep their edited text for the next time the form is shown.
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
            return;
        }
        try {
            int choice;
            // Selected index 0 yields choice constants[1] and any other index yields constants[0];
            // enabled takes the low bit of choice, while the origin check below runs whenever
            // choice is nonzero at all.
            enabled = ((choice = this.enabledGroup.getSelectedIndex() == 0
                    ? constants[1] : constants[0]) & 1) != 0;
            if (choice != 0) {
                int x = Integer.parseInt(this.xField.getString());
                int y = Integer.parseInt(this.yField.getString());
                // Bounds are inclusive, x in 0..constants[12] and y in 0..constants[13]; x is
                // checked first so only one alert shows, and neither origin is stored unless both
                // pass.
                if (x < 0 || x > constants[12]) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorTitle, xRangeError, null, AlertType.ERROR));
                    return;
                } else if (y < 0 || y > constants[13]) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorTitle, yRangeError, null, AlertType.ERROR));
                    return;
                } else {
                    originX = x;
                    originY = y;
                }
            }
            // Parse failures here, such as empty text or "12a", throw NumberFormatException, which
            // the outer catch turns into the generic error alert.
            timeout = Integer.parseInt(this.timeoutField.getString());
            difficulty = Short.parseShort(this.difficultyField.getString());
            modeIndex = (byte) this.modeGroup.getSelectedIndex();
            levelIndex = (byte) this.levelGroup.getSelectedIndex();
            // Byte.parseByte rejects values outside -128..127, for example "200", which also ends
            // in the generic alert.
            strength = Byte.parseByte(this.strengthField.getString());
            interval = Integer.parseInt(this.widthField.getString());
            // Trimmed so that containsEntry and the stored record see the list without surrounding
            // blanks.
            hiddenList = this.hiddenListField.getString().trim();
            width = Integer.parseInt(this.intervalField.getString());
            speed = Integer.parseInt(this.speedField.getString());
            score = Integer.parseInt(this.scoreField.getString());
            levelList = this.listField.getString().trim();
            int[] levels;
            try {
                // The level list has its own catch so a malformed list shows parseErrorText
                // instead of the generic message; levelList itself has already been updated at
                // this point.
                levels = IntListParser.parse(levelList);
            } catch (Exception e) {
                Display.getDisplay(GameMidlet.instance)
                        .setCurrent(new Alert(errorTitle, parseErrorText, null, AlertType.ERROR));
                return;
            }
            firstLevel = levels.length > 0 ? levels[constants[0]] : constants[14];
            ThreadGate.notifyAllAndReset();
            variant = (byte) this.variantGroup.getSelectedIndex();
            optionIndex = (byte) this.optionGroup.getSelectedIndex();
            extraFlag = this.extraGroup.isSelected(constants[0]);
            maxLevel = Byte.parseByte(this.sizeField.getString());
            optionAEnabled = this.flagsGroup.isSelected(constants[0]);
            optionBEnabled = this.flagsGroup.isSelected(constants[1]);
            optionCEnabled = this.flagsGroup.isSelected(constants[2]);
            // The record is written only when TileMap.isValid accepts width; otherwise the
            // invalidSettingsText alert shows and nothing is stored, though the statics above have
            // already changed.
            if (TileMap.isValid(width)) {
                // Clamps maxLevel to constants[7], the same value used as the mode item count.
                if (maxLevel > constants[7]) {
                    maxLevel = (byte) constants[7];
                }
                // With extraFlag set, an existing Settings2 instance gets active set to the
                // constants[0] result; a null instance is left alone.
                if (extraFlag && Settings2.instance != null) {
                    Settings2.instance.active = constants[0] != 0;
                }
                // A zero width that passed TileMap.isValid is replaced by constants[14] before it
                // is stored.
                if (width == 0) {
                    width = constants[14];
                }
                // difficulty is kept only if TileMap accepts it through isAlternate or isValid;
                // otherwise it falls back to constants[14].
                if (!TileMap.isAlternate(difficulty) && !TileMap.isValid(difficulty)) {
                    difficulty = (short) constants[14];
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                try {
                    // Field order and types here must match loadSettings read for read; new fields
                    // belong at the end, where loadSettings can catch EOFException for older
                    // records.
                    dataOutputStream.writeUTF(hiddenList);
                    dataOutputStream.writeInt(width);
                    dataOutputStream.writeInt(speed);
                    dataOutputStream.writeInt(score);
                    dataOutputStream.writeInt(firstLevel);
                    dataOutputStream.writeInt(timeout);
                    dataOutputStream.writeInt(originX);
                    dataOutputStream.writeInt(originY);
                    dataOutputStream.writeBoolean(enabled);
                    dataOutputStream.writeShort(difficulty);
                    dataOutputStream.writeByte(modeIndex);
                    dataOutputStream.writeByte(levelIndex);
                    dataOutputStream.writeByte(strength);
                    dataOutputStream.writeByte(variant);
                    dataOutputStream.writeInt(interval);
                    dataOutputStream.writeByte(optionIndex);
                    dataOutputStream.writeBoolean(extraFlag);
                    dataOutputStream.writeByte(maxLevel);
                    dataOutputStream.writeBoolean(optionAEnabled);
                    dataOutputStream.writeBoolean(optionBEnabled);
                    dataOutputStream.writeBoolean(optionCEnabled);
                    dataOutputStream.writeUTF(levelList);
                    // DataOutputStream writes straight through to the ByteArrayOutputStream, so
                    // toByteArray already holds every field; the flushes below come after the
                    // bytes are taken. Settings2.timer and the saved message are reached only once
                    // writeBytes returns.
                    RMS.writeBytes(settingsKey, byteArrayOutputStream.toByteArray());
                    Settings2.timer = constants[14];
                    Settings.showMessage(savedMessage);
                    dataOutputStream.flush();
                    byteArrayOutputStream.flush();
                } catch (Exception e) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorTitle, genericErrorText, null, AlertType.ERROR));
                    return;
                } finally {
                    try {
                        byteArrayOutputStream.close();
                        dataOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            } else {
                Display.getDisplay(GameMidlet.instance)
                        .setCurrent(new Alert(errorTitle,
                                invalidSettingsText, null, AlertType.ERROR));
                return;
            }
        } catch (Exception e) {
            Display.getDisplay(GameMidlet.instance)
                    .setCurrent(new Alert(errorTitle, genericErrorText, null, AlertType.ERROR));
            return;
        }
        // Reached only after a successful write, because every error path above returns with its
        // alert shown.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    /**
     * Turns a stored byte array into a string. The last two bytes hold a big-endian 16-bit
     * checksum. Each earlier byte is XORed with (i*13)&255 and with the key byte at ((i*7)+3)&15,
     * and then the key byte at i&15 is subtracted. The checksum folds the decoded bytes as c =
     * (c*31 + b) & 65535: decoded bytes 65 and 66 give 65, then 65*31+66 = 2081, which must equal
     * trailing bytes 8 and 33 (8*256+33). A mismatch or a failed UTF-8 conversion returns an empty
     * string.
     */
    private static String decodeString(byte[] raw) {
        int i;
        int length = raw.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (i = 0; i < length; i++) {
            decoded[i] = (byte) ((((raw[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int checksum = 0;
        for (i = 0; i < length; i++) {
            checksum = ((checksum * 31) + (decoded[i] & 255)) & 65535;
        }
        if (checksum != ((raw[length] & 255) << 8) + (raw[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills the label, message, record-key and constantsSource fields through decodeString; it
     * must run first in the static block because initConstants, the defaults and the form all read
     * these fields.
     */
    private static void initStrings() {
        settingsKey = decodeString(new byte[]{});
        title = decodeString(new byte[]{});
        strengthLabel = decodeString(new byte[]{});
        intervalLabel = decodeString(new byte[]{});
        enabledGroupLabel = decodeString(new byte[]{});
        enabledOptionOne = decodeString(new byte[]{});
        enabledOptionTwo = decodeString(new byte[]{});
        xLabel = decodeString(new byte[]{});
        yLabel = decodeString(new byte[]{});
        timeoutLabel = decodeString(new byte[]{});
        // The array is built element by element, so unassigned slots such as index 27 keep the
        // array default of zero before decoding.
        byte[] hiddenListLabelBytes = new byte[31];
        hiddenListLabelBytes[0] = (byte) -54;
        hiddenListLabelBytes[1] = (byte) -79;
        hiddenListLabelBytes[2] = (byte) 39;
        hiddenListLabelBytes[3] = (byte) 66;
        hiddenListLabelBytes[4] = (byte) 39;
        hiddenListLabelBytes[5] = (byte) 9;
        hiddenListLabelBytes[6] = (byte) -83;
        hiddenListLabelBytes[7] = (byte) 56;
        hiddenListLabelBytes[8] = (byte) 7;
        hiddenListLabelBytes[9] = (byte) -29;
        hiddenListLabelBytes[10] = (byte) -90;
        hiddenListLabelBytes[11] = (byte) 125;
        hiddenListLabelBytes[12] = (byte) -81;
        hiddenListLabelBytes[13] = (byte) -50;
        hiddenListLabelBytes[14] = (byte) -66;
        hiddenListLabelBytes[15] = (byte) -26;
        hiddenListLabelBytes[16] = (byte) -7;
        hiddenListLabelBytes[17] = (byte) 60;
        hiddenListLabelBytes[18] = (byte) 80;
        hiddenListLabelBytes[19] = (byte) -1;
        hiddenListLabelBytes[20] = 116;
        hiddenListLabelBytes[21] = (byte) 88;
        hiddenListLabelBytes[22] = 62;
        hiddenListLabelBytes[23] = 75;
        hiddenListLabelBytes[24] = 31;
        hiddenListLabelBytes[25] = (byte) -98;
        hiddenListLabelBytes[26] = (byte) -32;
        hiddenListLabelBytes[28] = 95;
        hiddenListLabelBytes[29] = 94;
        hiddenListLabelBytes[30] = -4;
        hiddenListLabel = decodeString(hiddenListLabelBytes);
        widthLabel = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        scoreLabel = decodeString(new byte[]{});
        listLabel = decodeString(new byte[]{});
        difficultyLabel = decodeString(new byte[]{});
        byte[] modeGroupLabelBytes = new byte[17];
        modeGroupLabelBytes[0] = (byte) 73;
        modeGroupLabelBytes[1] = (byte) -98;
        modeGroupLabelBytes[2] = (byte) -76;
        modeGroupLabelBytes[3] = (byte) -2;
        modeGroupLabelBytes[4] = (byte) -74;
        modeGroupLabelBytes[5] = (byte) -11;
        modeGroupLabelBytes[6] = (byte) 82;
        modeGroupLabelBytes[7] = (byte) 47;
        modeGroupLabelBytes[8] = (byte) 79;
        modeGroupLabelBytes[9] = (byte) 6;
        modeGroupLabelBytes[10] = (byte) 88;
        modeGroupLabelBytes[11] = (byte) -73;
        modeGroupLabelBytes[13] = (byte) 89;
        modeGroupLabelBytes[14] = (byte) 90;
        modeGroupLabelBytes[15] = (byte) -82;
        modeGroupLabelBytes[16] = (byte) -117;
        modeGroupLabel = decodeString(modeGroupLabelBytes);
        modeOptionOne = decodeString(new byte[]{});
        modeOptionTwo = decodeString(new byte[]{});
        modeOptionThree = decodeString(new byte[]{});
        modeOptionFour = decodeString(new byte[]{});
        modeOptionFive = decodeString(new byte[]{});
        modeOptionSix = decodeString(new byte[]{});
        levelGroupLabel = decodeString(new byte[]{});
        secondOptionText = decodeString(new byte[]{});
        firstOptionText = decodeString(new byte[]{});
        thirdOptionText = decodeString(new byte[]{});
        variantGroupLabel = decodeString(new byte[]{});
        flagsGroupLabel = decodeString(new byte[]{});
        flagOne = decodeString(new byte[]{});
        flagTwo = decodeString(new byte[]{});
        flagThree = decodeString(new byte[]{});
        optionGroupLabel = decodeString(new byte[]{});
        optionOne = decodeString(new byte[]{});
        optionTwo = decodeString(new byte[]{});
        byte[] sizeLabelBytes = new byte[26];
        sizeLabelBytes[0] = (byte) 73;
        sizeLabelBytes[1] = (byte) -98;
        sizeLabelBytes[2] = (byte) -76;
        sizeLabelBytes[3] = (byte) -2;
        sizeLabelBytes[4] = (byte) -74;
        sizeLabelBytes[5] = (byte) 12;
        sizeLabelBytes[6] = (byte) 110;
        sizeLabelBytes[7] = (byte) 50;
        sizeLabelBytes[8] = (byte) 7;
        sizeLabelBytes[9] = (byte) -94;
        sizeLabelBytes[10] = (byte) 125;
        sizeLabelBytes[11] = (byte) -73;
        sizeLabelBytes[13] = 83;
        sizeLabelBytes[14] = (byte) -123;
        sizeLabelBytes[15] = (byte) 58;
        sizeLabelBytes[16] = 70;
        sizeLabelBytes[17] = 65;
        sizeLabelBytes[18] = 80;
        sizeLabelBytes[19] = (byte) -68;
        sizeLabelBytes[20] = (byte) 33;
        sizeLabelBytes[21] = (byte) -99;
        sizeLabelBytes[22] = (byte) -57;
        sizeLabelBytes[23] = 28;
        sizeLabelBytes[24] = (byte) -99;
        sizeLabelBytes[25] = (byte) -57;
        sizeLabel = decodeString(sizeLabelBytes);
        extraGroupLabel = decodeString(new byte[]{});
        extraOptionText = decodeString(new byte[]{});
        saveCommandLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        errorTitle = decodeString(new byte[]{});
        yRangeError = decodeString(new byte[]{});
        xRangeError = decodeString(new byte[]{});
        parseErrorText = decodeString(new byte[]{});
        invalidSettingsText = decodeString(new byte[]{});
        byte[] savedMessageBytes = new byte[34];
        savedMessageBytes[0] = (byte) 66;
        savedMessageBytes[1] = (byte) 79;
        savedMessageBytes[2] = (byte) 120;
        savedMessageBytes[3] = (byte) -8;
        savedMessageBytes[4] = (byte) -74;
        savedMessageBytes[5] = (byte) 3;
        savedMessageBytes[7] = (byte) -20;
        savedMessageBytes[8] = (byte) 4;
        savedMessageBytes[9] = (byte) -94;
        savedMessageBytes[10] = (byte) -81;
        savedMessageBytes[11] = (byte) 7;
        savedMessageBytes[12] = (byte) -18;
        savedMessageBytes[13] = 96;
        savedMessageBytes[14] = (byte) -46;
        savedMessageBytes[15] = (byte) 41;
        savedMessageBytes[16] = 70;
        savedMessageBytes[17] = 29;
        savedMessageBytes[18] = 98;
        savedMessageBytes[19] = (byte) -1;
        savedMessageBytes[20] = 106;
        savedMessageBytes[21] = (byte) 88;
        savedMessageBytes[22] = 80;
        savedMessageBytes[23] = (byte) -100;
        savedMessageBytes[24] = 81;
        savedMessageBytes[25] = 90;
        savedMessageBytes[26] = 27;
        savedMessageBytes[27] = (byte) -23;
        savedMessageBytes[28] = (byte) -8;
        savedMessageBytes[29] = (byte) -86;
        savedMessageBytes[30] = (byte) -75;
        savedMessageBytes[31] = (byte) 106;
        savedMessageBytes[32] = (byte) -18;
        savedMessageBytes[33] = 95;
        savedMessage = decodeString(savedMessageBytes);
        genericErrorText = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    /**
     * Returns the form built by the latest loadSettings call, or null before the first call.
     */
    public static SettingsForm3 getInstance() {
        return instance;
    }

    /**
     * Overwrites the defaults with the stored record when one exists, then builds a new form
     * instance from the resulting statics; it must therefore precede getInstance and any display
     * of the form.
     */
    public static void loadSettings() {
        byte[] stored = RMS.readBytes(settingsKey);
        // With no stored record, the static-block defaults stay in place.
        if (stored != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(stored);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                hiddenList = dataInputStream.readUTF();
                width = dataInputStream.readInt();
                speed = dataInputStream.readInt();
                score = dataInputStream.readInt();
                firstLevel = dataInputStream.readInt();
                timeout = dataInputStream.readInt();
                originX = dataInputStream.readInt();
                originY = dataInputStream.readInt();
                enabled = dataInputStream.readBoolean();
                difficulty = dataInputStream.readShort();
                modeIndex = dataInputStream.readByte();
                levelIndex = dataInputStream.readByte();
                strength = dataInputStream.readByte();
                variant = dataInputStream.readByte();
                interval = dataInputStream.readInt();
                optionIndex = dataInputStream.readByte();
                extraFlag = dataInputStream.readBoolean();
                maxLevel = dataInputStream.readByte();
                optionAEnabled = dataInputStream.readBoolean();
                optionBEnabled = dataInputStream.readBoolean();
                // older saves end before these two entries
                try {
                    optionCEnabled = dataInputStream.readBoolean();
                } catch (EOFException e) {
                    optionCEnabled = constants[0] != 0;
                }
                // When optionCEnabled is missing, this readUTF also hits the end of the stream, so
                // both fallbacks apply together.
                try {
                    levelList = dataInputStream.readUTF();
                } catch (EOFException e) {
                    // Falls back to the text of firstLevel, for example "7" when firstLevel is 7,
                    // so the form shows a single-entry list.
                    levelList = String.valueOf(firstLevel);
                }
            } catch (Exception e) {
                // Any other read failure, including a record that ends before optionBEnabled,
                // deletes the record; fields read before the failure keep the stored values and
                // the rest keep their prior values.
                RMS.deleteRMS(settingsKey);
            } finally {
                try {
                    dataInputStream.close();
                    byteArrayInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Built after reading so the widgets show the loaded values; calling loadSettings again
        // replaces the instance.
        instance = new SettingsForm3();
    }

    // Each int is packed big-endian into four chars of the source string.
    private static void initConstants() {
        // The table length is str.length()/4, so one to three trailing chars are ignored; for
        // chars 0, 0, 1, 2 the shifts give (1<<8) | 2 = 258.
        String str = constantsSource;
        constants = new int[(str.length() / 4)];
        for (int i = 0; i < constants.length; i++) {
            constants[i] = ((((str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16))
                    | (str.charAt((i * 4) + 2) << 8)) | str.charAt((i * 4) + 3));
        }
    }

    static {
        // initStrings must run before initConstants, which reads constantsSource, and both must
        // run before the defaults below, which index constants; the static fields have no
        // initializers, so these defaults are not overwritten later during class initialization.
        initStrings();
        initConstants();
        enabled = constants[0] != 0;
        hiddenList = "";
        width = constants[15];
        speed = constants[16];
        score = constants[14];
        firstLevel = constants[14];
        // levelList starts as a literal rather than from the table, and it is parsed again only
        // when the form is saved.
        levelList = "-1";
        timeout = constants[17];
        originX = constants[14];
        originY = constants[14];
        difficulty = (short) constants[14];
        levelIndex = (byte) constants[0];
        strength = (byte) constants[9];
        interval = constants[18];
        modeIndex = (byte) constants[2];
        variant = (byte) constants[1];
        optionIndex = (byte) constants[0];
        extraFlag = constants[0] != 0;
        maxLevel = (byte) constants[0];
        optionAEnabled = constants[0] != 0;
        optionBEnabled = constants[1] != 0;
        optionCEnabled = constants[0] != 0;
    }
    public static boolean pFlag;
}
