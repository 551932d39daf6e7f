/*
 * Holds the game's settings as static fields, shows them in an editable form, and stores them as
 * one binary record. The static initializer first fills label strings through decodeString, then
 * builds intTable from one of those strings, then sets defaults from intTable, so those three
 * steps must stay in that order. loadSettings reads the stored record over the defaults and only
 * then creates the single form instance, whose widgets start from the current static values.
 * commandAction parses and checks the widgets on the save command, writes the fields back,
 * serializes them in the same order loadSettings reads them, and returns to the game canvas.
 */
package game12;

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
 * The constructor is private, so the only instance is the one loadSettings builds and keeps in
 * instance. Code that reads the static fields works even before the form exists.
 */
public final class SettingsForm4 extends Form implements CommandListener {
    public static boolean autoSave;
    public static String ignoredNames;
    public static int startLives;
    public static int startGold;
    public static int startHealth;
    /**
     * Set to the first id parsed from levelList when saving, or to the intTable[14] default when
     * the list yields no ids. It is stored in the record and becomes the levelList fallback when a
     * record has no level list.
     */
    private static int firstLevel;
    public static String levelList;
    public static int columnCount;
    public static int xOffset;
    public static int yOffset;
    public static short tickDelay;
    public static byte colorScheme;
    public static byte fontSize;
    public static int timeLimit;
    public static byte mode;
    public static byte soundMode;
    public static byte styleMode;
    public static boolean vibrateEnabled;
    public static byte volume;
    public static boolean showHints;
    public static boolean showGrid;
    public static boolean showTimer;
    private static String formTitle;
    private final TextField fontSizeField;
    private static String fontSizeLabel;
    private final TextField timeLimitField;
    private static String timeLimitLabel;
    private final ChoiceGroup autoSaveGroup;
    private static String autoSaveLabel;
    private static String autoSaveOptionOff;
    private static String autoSaveOptionOn;
    private final TextField xOffsetField;
    private static String xOffsetLabel;
    private final TextField yOffsetField;
    private static String yOffsetLabel;
    private final TextField columnCountField;
    private static String columnCountLabel;
    private final TextField ignoredNamesField;
    private static String ignoredNamesLabel;
    private final TextField startLivesField;
    private static String startLivesLabel;
    private final TextField startGoldField;
    private static String startGoldLabel;
    private final TextField startHealthField;
    private static String startHealthLabel;
    private final TextField levelListField;
    private static String levelListLabel;
    private final TextField tickDelayField;
    private static String tickDelayLabel;
    private final ChoiceGroup modeGroup;
    private static String modeLabel;
    private static String modeOption1;
    private static String modeOption2;
    private static String modeOption3;
    private static String modeOption4;
    private static String modeOption5;
    private static String modeOption6;
    private final ChoiceGroup colorGroup;
    private static String colorLabel;
    private static String colorOption1;
    private static String colorOption2;
    private static String colorOption3;
    private final ChoiceGroup soundGroup;
    private static String soundLabel;
    private final ChoiceGroup optionsGroup;
    private static String optionsLabel;
    private static String optionOne;
    private static String optionTwo;
    private static String optionThree;
    private final ChoiceGroup styleGroup;
    private static String styleLabel;
    private static String styleOption1;
    private static String styleOption2;
    private final TextField volumeField;
    private static String volumeLabel;
    private final ChoiceGroup vibrateGroup;
    private static String vibrateLabel;
    private static String vibrateOption;
    private final Command saveCommand;
    private static String saveCommandLabel;
    private static String resetCommandLabel;
    private static String errorTitle;
    private static String columnRangeError;
    private static String rowRangeError;
    private static String levelParseError;
    private static String invalidSettingsMessage;
    /**
     * Passed to Settings2.names after each successful save.
     */
    private static String cacheKey;
    private static String saveFailedMessage;
    /**
     * Decoded text whose chars initIntTable packs four at a time into intTable.
     */
    private static String intTableSource;
    private static String settingsKey;
    /**
     * Integer constants read by index for defaults, widget sizes, option positions, limits and
     * command settings. The array is empty until initIntTable runs, so any use before the static
     * initializer finishes would fail.
     */
    private static int[] intTable;
    /**
     * Set only by loadSettings; null until that method has run.
     */
    static SettingsForm4 instance;
    private static int opaqueCheck = 0;

    @Override
    public final void commandAction(Command command, Displayable screen) {
        // ===== OPAQUE PREDICATES =====
        if (opaqueCheck != opaqueCheck) {
        }
        // Any command other than saveCommand skips this block and only returns to the game canvas.
        // That includes the second command added in the constructor.
        if (command == this.saveCommand) {
            try {
                // Selection index 0 maps to intTable[1] and any other index to intTable[0]. The
                // constructor maps autoSave back to a selection using the reverse table indices,
                // so both places must change together.
                int autoSaveValue = (this.autoSaveGroup.getSelectedIndex() == 0) ? intTable[1] : intTable[0];
                autoSave = (autoSaveValue & 1) != 0;
                // Offsets are parsed and range-checked only when the auto-save value is non-zero.
                // Otherwise the stored xOffset and yOffset stay as they were.
                if (autoSaveValue != 0) {
                    int xOffset = Integer.parseInt(this.xOffsetField.getString());
                    int yOffset = Integer.parseInt(this.yOffsetField.getString());
                    // An out-of-range xOffset reports rowRangeError and an out-of-range yOffset
                    // reports columnRangeError. Both return before the static offsets are touched.
                    if (xOffset < 0 || xOffset > intTable[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, rowRangeError, null, AlertType.ERROR));
                        return;
                    }
                    if (yOffset < 0 || yOffset > intTable[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, columnRangeError, null, AlertType.ERROR));
                        return;
                    }
                    // The qualified names are needed because the locals of the same name shadow
                    // the static fields here.
                    SettingsForm4.xOffset = xOffset;
                    SettingsForm4.yOffset = yOffset;
                }
                // Values go into the static fields as they are parsed, so a later parse error or
                // failed check returns with these earlier assignments already made. A
                // NumberFormatException from any parse falls to the outer catch and shows
                // saveFailedMessage.
                columnCount = Integer.parseInt(this.columnCountField.getString());
                tickDelay = Short.parseShort(this.tickDelayField.getString());
                mode = (byte) this.modeGroup.getSelectedIndex();
                colorScheme = (byte) this.colorGroup.getSelectedIndex();
                fontSize = Byte.parseByte(this.fontSizeField.getString());
                timeLimit = Integer.parseInt(this.timeLimitField.getString());
                ignoredNames = this.ignoredNamesField.getString().trim();
                startLives = Integer.parseInt(this.startLivesField.getString());
                startGold = Integer.parseInt(this.startGoldField.getString());
                startHealth = Integer.parseInt(this.startHealthField.getString());
                levelList = this.levelListField.getString().trim();
                int[] levelIds;
                try {
                    // Only this parse has its own catch, so a bad level list shows levelParseError
                    // rather than the generic save failure.
                    levelIds = SaveState.parseIds(levelList);
                } catch (Exception e) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, levelParseError, null, AlertType.ERROR));
                    return;
                }
                if (levelIds.length > 0) {
                    firstLevel = levelIds[intTable[0]];
                } else {
                    firstLevel = intTable[14];
                }
                // Runs after the level and gameplay fields above are updated, but before sound,
                // style, vibrate, volume and the option flags are read from the widgets.
                Gate.apply();
                soundMode = (byte) this.soundGroup.getSelectedIndex();
                styleMode = (byte) this.styleGroup.getSelectedIndex();
                // The vibrate group has a single option, so its selection at intTable[0] decides
                // the flag.
                vibrateEnabled = this.vibrateGroup.isSelected(intTable[0]);
                volume = Byte.parseByte(this.volumeField.getString());
                // The options group is read at three separate indices, one per flag, so each flag
                // follows its own entry's state.
                showHints = this.optionsGroup.isSelected(intTable[0]);
                showGrid = this.optionsGroup.isSelected(intTable[1]);
                showTimer = this.optionsGroup.isSelected(intTable[2]);
                // The lives check runs only after all fields are assigned. A failure leaves them
                // assigned but writes no record.
                if (!Config2.isValidLives(startLives)) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, invalidSettingsMessage, null, AlertType.ERROR));
                    return;
                }
                // Volume is clamped down to intTable[7] rather than rejected. A value below zero
                // is kept as parsed.
                if (volume > intTable[7]) {
                    volume = (byte) intTable[7];
                }
                // Settings2.current may be null, so the flag is only touched when vibration is on
                // and a current object exists.
                if (vibrateEnabled && Settings2.current != null) {
                    Settings2.current.dirty = intTable[0] != 0;
                }
                // A lives value of 0 gets through to this point and is replaced by the
                // intTable[14] default before saving.
                if (startLives == 0) {
                    startLives = intTable[14];
                }
                // tickDelay is kept if either Config2 check accepts it; otherwise it is reset to
                // the intTable[14] default.
                if (!(Config2.isValidTickDelay(tickDelay) || Config2.isValidLives(tickDelay))) {
                    tickDelay = (short) intTable[14];
                }
                // DataOutputStream passes writes straight to the byte buffer, so toByteArray
                // already holds every written field. The later flush calls do not change the saved
                // bytes.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                try {
                    // Write order and types must match loadSettings exactly. showTimer and
                    // levelList come last because loadSettings accepts a record that ends before
                    // them.
                    dataOutputStream.writeUTF(ignoredNames);
                    dataOutputStream.writeInt(startLives);
                    dataOutputStream.writeInt(startGold);
                    dataOutputStream.writeInt(startHealth);
                    dataOutputStream.writeInt(firstLevel);
                    dataOutputStream.writeInt(columnCount);
                    dataOutputStream.writeInt(SettingsForm4.xOffset);
                    dataOutputStream.writeInt(SettingsForm4.yOffset);
                    dataOutputStream.writeBoolean(autoSave);
                    dataOutputStream.writeShort(tickDelay);
                    dataOutputStream.writeByte(mode);
                    dataOutputStream.writeByte(colorScheme);
                    dataOutputStream.writeByte(fontSize);
                    dataOutputStream.writeByte(soundMode);
                    dataOutputStream.writeInt(timeLimit);
                    dataOutputStream.writeByte(styleMode);
                    dataOutputStream.writeBoolean(vibrateEnabled);
                    dataOutputStream.writeByte(volume);
                    dataOutputStream.writeBoolean(showHints);
                    dataOutputStream.writeBoolean(showGrid);
                    dataOutputStream.writeBoolean(showTimer);
                    dataOutputStream.writeUTF(levelList);
                    // Settings2 is updated only after the record is stored. If saveRMS throws,
                    // revision and names are left as they were.
                    RMS.saveRMS(settingsKey, byteArrayOutputStream.toByteArray());
                    Settings2.revision = intTable[14];
                    Settings2.names(cacheKey);
                    dataOutputStream.flush();
                    byteArrayOutputStream.flush();
                } catch (Exception e) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveFailedMessage, null, AlertType.ERROR));
                    return;
                } finally {
                    // The finally block closes both streams on success and on the failed-save
                    // return. IOExceptions from close are ignored.
                    try {
                        byteArrayOutputStream.close();
                        dataOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            } catch (Exception e) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveFailedMessage, null, AlertType.ERROR));
                return;
            }
        }
        // Reached after a successful save or any other command. Every failed check returns earlier
        // and leaves its alert showing instead.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Reverses a byte transform and verifies a trailer. The last two bytes of data are a
     * big-endian 16-bit checksum, and the bytes before them are the payload.
     */
    private static String decodeString(byte[] data) {
        // ===== OPAQUE PREDICATES =====
        if (opaqueCheck != opaqueCheck) {
        }
        int dataLength = data.length - 2;
        byte[] result = new byte[dataLength];
        byte[] key = {};
        for (int i = 0; i < dataLength; i++) {
            // Each payload byte is XORed with (i * 13) & 0xFF and with the key byte at (i * 7 + 3)
            // & 0xF. The key byte at i & 0xF is then subtracted and the result cut to eight bits.
            // For example, at i = 2 the mask is 26, the XOR key index is 1 and the subtracted key
            // index is 2.
            int encrypted = data[i] & 0xFF;
            int mask = (i * 13) & 0xFF;
            int keyByte1 = key[i & 0xF] & 0xFF;
            int keyByte2 = key[(i * 7 + 3) & 0xF] & 0xFF;
            result[i] = (byte) ((encrypted ^ mask ^ keyByte2) - keyByte1);
        }
        int checksum = 0;
        // A rolling hash over the decoded bytes: checksum = (checksum * 31 + byte) mod 65536. For
        // decoded bytes 1 then 2 it gives 1, then 1 * 31 + 2 = 33.
        for (int i = 0; i < dataLength; i++) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expectedChecksum = ((data[dataLength] & 0xFF) << 8) | (data[dataLength + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 conversion returns an empty string instead of
        // throwing.
        if (checksum != expectedChecksum) return "";
        try {
            return new String(result, 0, dataLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Must run before initIntTable, which reads the intTableSource set at the end here. It must
     * also run before the constructor builds widgets from these labels.
     */
    private static void initStrings() {
        // ===== OPAQUE PREDICATES =====
        if (opaqueCheck != opaqueCheck) {
        }
        formTitle = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        cacheKey = decodeString(new byte[]{66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41, 70, 29, 98, -1, 106, 88, 80, -100, 81, 90, 27, -23, -8, -86, -75, 106, -18, 95});
        fontSizeLabel = decodeString(new byte[]{});
        timeLimitLabel = decodeString(new byte[]{});
        autoSaveLabel = decodeString(new byte[]{});
        autoSaveOptionOff = decodeString(new byte[]{});
        autoSaveOptionOn = decodeString(new byte[]{});
        xOffsetLabel = decodeString(new byte[]{});
        yOffsetLabel = decodeString(new byte[]{});
        columnCountLabel = decodeString(new byte[]{});
        ignoredNamesLabel = decodeString(new byte[]{-54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26, -7, 60, 80, -1, 116, 88, 62, 75, 31, -98, -32, 0, 95, 94, -4});
        startLivesLabel = decodeString(new byte[]{});
        startGoldLabel = decodeString(new byte[]{});
        startHealthLabel = decodeString(new byte[]{});
        levelListLabel = decodeString(new byte[]{});
        tickDelayLabel = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117});
        modeOption1 = decodeString(new byte[]{});
        modeOption2 = decodeString(new byte[]{});
        modeOption3 = decodeString(new byte[]{});
        modeOption4 = decodeString(new byte[]{});
        modeOption5 = decodeString(new byte[]{});
        modeOption6 = decodeString(new byte[]{});
        colorLabel = decodeString(new byte[]{});
        colorOption1 = decodeString(new byte[]{});
        colorOption2 = decodeString(new byte[]{});
        colorOption3 = decodeString(new byte[]{});
        soundLabel = decodeString(new byte[]{});
        optionsLabel = decodeString(new byte[]{});
        optionOne = decodeString(new byte[]{});
        optionTwo = decodeString(new byte[]{});
        optionThree = decodeString(new byte[]{});
        styleLabel = decodeString(new byte[]{});
        styleOption1 = decodeString(new byte[]{});
        styleOption2 = decodeString(new byte[]{});
        volumeLabel = decodeString(new byte[]{73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58, 70, 65, 80, -68, 33, -99, -57, 28, -99, -57});
        vibrateLabel = decodeString(new byte[]{});
        vibrateOption = decodeString(new byte[]{});
        saveCommandLabel = decodeString(new byte[]{});
        resetCommandLabel = decodeString(new byte[]{});
        errorTitle = decodeString(new byte[]{});
        columnRangeError = decodeString(new byte[]{});
        rowRangeError = decodeString(new byte[]{});
        levelParseError = decodeString(new byte[]{});
        invalidSettingsMessage = decodeString(new byte[]{});
        saveFailedMessage = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    private static void initIntTable() {
        // ===== OPAQUE PREDICATES =====
        if (opaqueCheck != opaqueCheck) {
        }
        // Each run of four chars becomes one int, with the first char in the top byte. For
        // example, chars 0x01, 0x02, 0x03 and 0x04 give 0x01020304. Chars left over when the
        // length is not a multiple of 4 are dropped.
        String str = intTableSource;
        int numInts = str.length() / 4;
        intTable = new int[numInts];
        for (int i = 0; i < numInts; i++) {
            int high = str.charAt(i * 4) << 24;
            int upper = str.charAt(i * 4 + 1) << 16;
            int lower = str.charAt(i * 4 + 2) << 8;
            int low = str.charAt(i * 4 + 3);
            intTable[i] = high | upper | lower | low;
        }
    }

    static {
        // Strings come first, then the table built from them, then the defaults taken from the
        // table. Swapping these calls would read a null intTableSource or a null intTable.
        initStrings();
        initIntTable();
        autoSave = intTable[0] != 0;
        // levelList starts as "-1" while firstLevel comes from intTable[14]. loadSettings replaces
        // both when a stored record exists.
        ignoredNames = "";
        startLives = intTable[15];
        startGold = intTable[16];
        startHealth = intTable[14];
        firstLevel = intTable[14];
        levelList = "-1";
        columnCount = intTable[17];
        xOffset = intTable[14];
        yOffset = intTable[14];
        tickDelay = (short) intTable[14];
        colorScheme = (byte) intTable[0];
        fontSize = (byte) intTable[9];
        timeLimit = intTable[18];
        mode = (byte) intTable[2];
        soundMode = (byte) intTable[1];
        styleMode = (byte) intTable[0];
        vibrateEnabled = intTable[0] != 0;
        volume = (byte) intTable[0];
        showHints = intTable[0] != 0;
        showGrid = intTable[1] != 0;
        showTimer = intTable[0] != 0;
    }

    /**
     * Every widget is seeded from the static fields, so the stored record must be read before this
     * runs. loadSettings ensures that by constructing the instance last.
     */
    private SettingsForm4() {
        super(formTitle);
        // The font size and time limit fields are created here but added last, inserted at
        // positions intTable[10] and intTable[11]. The second position counts the first inserted
        // field.
        this.fontSizeField = new TextField(fontSizeLabel, String.valueOf(fontSize), intTable[2], intTable[2]);
        this.timeLimitField = new TextField(timeLimitLabel, String.valueOf(timeLimit), intTable[2], intTable[2]);

        String autoSaveCaption = autoSaveLabel;
        int autoSaveType = intTable[1];
        // Option arrays are sized from intTable and filled at intTable indices. An index outside
        // an array's size would throw during construction.
        String[] autoSaveOptions = new String[intTable[2]];
        autoSaveOptions[intTable[0]] = autoSaveOptionOff;
        autoSaveOptions[intTable[1]] = autoSaveOptionOn;
        this.autoSaveGroup = new ChoiceGroup(autoSaveCaption, autoSaveType, autoSaveOptions, null);
        append(this.autoSaveGroup);

        this.xOffsetField = new TextField(xOffsetLabel, String.valueOf(xOffset), intTable[2], intTable[2]);
        append(this.xOffsetField);
        this.yOffsetField = new TextField(yOffsetLabel, String.valueOf(yOffset), intTable[2], intTable[2]);
        append(this.yOffsetField);

        this.columnCountField = new TextField(columnCountLabel, String.valueOf(columnCount), intTable[3], intTable[2]);
        append(this.columnCountField);
        this.ignoredNamesField = new TextField(ignoredNamesLabel, ignoredNames, intTable[4], intTable[0]);
        append(this.ignoredNamesField);
        this.startLivesField = new TextField(startLivesLabel, String.valueOf(startLives), intTable[5], intTable[2]);
        append(this.startLivesField);
        this.startGoldField = new TextField(startGoldLabel, String.valueOf(startGold), intTable[5], intTable[2]);
        append(this.startGoldField);

        this.startHealthField = new TextField(startHealthLabel, String.valueOf(startHealth), intTable[5], intTable[2]);
        append(this.startHealthField);
        this.levelListField = new TextField(levelListLabel, levelList, intTable[6], intTable[0]);
        append(this.levelListField);

        this.tickDelayField = new TextField(tickDelayLabel, String.valueOf(tickDelay), intTable[5], intTable[2]);
        append(this.tickDelayField);

        String modeCaption = modeLabel;
        int modeType = intTable[1];
        String[] modeOptions = new String[intTable[7]];
        modeOptions[intTable[0]] = modeOption1;
        modeOptions[intTable[1]] = modeOption2;
        modeOptions[intTable[2]] = modeOption3;
        modeOptions[intTable[5]] = modeOption4;
        modeOptions[intTable[8]] = modeOption5;
        modeOptions[intTable[9]] = modeOption6;
        this.modeGroup = new ChoiceGroup(modeCaption, modeType, modeOptions, null);
        append(this.modeGroup);

        String colorCaption = colorLabel;
        int colorType = intTable[1];
        String[] colorOptions = new String[intTable[5]];
        colorOptions[intTable[0]] = colorOption1;
        colorOptions[intTable[1]] = colorOption2;
        colorOptions[intTable[2]] = colorOption3;
        this.colorGroup = new ChoiceGroup(colorCaption, colorType, colorOptions, null);
        append(this.colorGroup);

        String soundCaption = soundLabel;
        int soundType = intTable[1];
        String[] soundOptions = new String[intTable[2]];
        // The sound choices reuse the color option labels, with colorOption2 first and
        // colorOption1 second.
        soundOptions[intTable[0]] = colorOption2;
        soundOptions[intTable[1]] = colorOption1;
        this.soundGroup = new ChoiceGroup(soundCaption, soundType, soundOptions, null);
        append(this.soundGroup);

        String opcionesCaption = optionsLabel;
        int opcionesType = intTable[2];
        String[] opcionesOptions = new String[intTable[5]];
        opcionesOptions[intTable[0]] = optionOne;
        opcionesOptions[intTable[1]] = optionTwo;
        opcionesOptions[intTable[2]] = optionThree;
        this.optionsGroup = new ChoiceGroup(opcionesCaption, opcionesType, opcionesOptions, null);
        append(this.optionsGroup);

        String styleCaption = styleLabel;
        int styleType = intTable[1];
        String[] styleOptions = new String[intTable[2]];
        styleOptions[intTable[0]] = styleOption1;
        styleOptions[intTable[1]] = styleOption2;
        this.styleGroup = new ChoiceGroup(styleCaption, styleType, styleOptions, null);
        append(this.styleGroup);

        this.volumeField = new TextField(volumeLabel, String.valueOf(volume), intTable[1], intTable[2]);
        append(this.volumeField);
        String vibrateCaption = vibrateLabel;
        int vibrateType = intTable[2];
        String[] vibrateOptions = new String[intTable[1]];
        vibrateOptions[intTable[0]] = vibrateOption;
        this.vibrateGroup = new ChoiceGroup(vibrateCaption, vibrateType, vibrateOptions, null);
        append(this.vibrateGroup);
        super.insert(intTable[10], this.fontSizeField);
        super.insert(intTable[11], this.timeLimitField);
        // The save command is kept in a field so commandAction can compare it by identity. The
        // second command is not stored, so it always takes the no-save path.
        this.saveCommand = new Command(saveCommandLabel, intTable[8], intTable[1]);
        super.addCommand(this.saveCommand);
        super.addCommand(new Command(resetCommandLabel, intTable[5], intTable[1]));
        super.setCommandListener(this);
        // The mode, color, sound and style groups get their stored index. The vibrate and options
        // groups get a fixed index plus the stored flag. A stored mode, colorScheme, soundMode or
        // styleMode outside its group's option count makes setSelectedIndex throw here.
        boolean loadOnStartup = intTable[1] != 0;
        this.autoSaveGroup.setSelectedIndex(autoSave ? intTable[0] : intTable[1], loadOnStartup);
        this.modeGroup.setSelectedIndex(mode, loadOnStartup);
        this.colorGroup.setSelectedIndex(colorScheme, loadOnStartup);
        this.soundGroup.setSelectedIndex(soundMode, loadOnStartup);
        this.styleGroup.setSelectedIndex(styleMode, loadOnStartup);
        this.vibrateGroup.setSelectedIndex(intTable[0], vibrateEnabled);
        this.optionsGroup.setSelectedIndex(intTable[0], showHints);
        this.optionsGroup.setSelectedIndex(intTable[1], showGrid);
        this.optionsGroup.setSelectedIndex(intTable[2], showTimer);
    }

    /**
     * Looks for name in the comma-separated ignoredNames list. It returns the intTable[0] result
     * for a null name, a null or blank list, or no match, and the intTable[1] result on a match.
     */
    public static boolean isIgnored(String name) {
        // ===== OPAQUE PREDICATES =====
        if (opaqueCheck != opaqueCheck) {
        }
        if (name == null || ignoredNames == null) return intTable[0] != 0;
        String trimmed = ignoredNames.trim();
        if (trimmed.length() == 0) return intTable[0] != 0;
        String[] items = Settings2.split(trimmed, ",");
        for (int i = intTable[0]; i < items.length; i++) {
            // Items are trimmed, empty ones are skipped, and the rest are compared with
            // case-sensitive equals. With ignoredNames " bob , ann", the name "ann" matches but
            // "Ann" does not.
            String item = items[i].trim();
            if (item.length() > 0 && item.equals(name)) return intTable[1] != 0;
        }
        return intTable[0] != 0;
    }

    public static SettingsForm4 getInstance() {
        // ===== OPAQUE PREDICATES =====
        if (opaqueCheck != opaqueCheck) {
        }
        return instance;
    }

    /**
     * Reads the record that commandAction stores over the defaults, then creates instance. This is
     * the only place instance is set, so it must run before getInstance can return a form.
     */
    public static void loadSettings() {
        // ===== OPAQUE PREDICATES =====
        if (opaqueCheck != opaqueCheck) {
        }
        // A missing record leaves all defaults in place; the form is still built below.
        byte[] data = RMS.loadRMS(settingsKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                ignoredNames = dis.readUTF();
                startLives = dis.readInt();
                startGold = dis.readInt();
                startHealth = dis.readInt();
                firstLevel = dis.readInt();
                columnCount = dis.readInt();
                xOffset = dis.readInt();
                yOffset = dis.readInt();
                autoSave = dis.readBoolean();
                tickDelay = dis.readShort();
                mode = dis.readByte();
                colorScheme = dis.readByte();
                fontSize = dis.readByte();
                soundMode = dis.readByte();
                timeLimit = dis.readInt();
                styleMode = dis.readByte();
                vibrateEnabled = dis.readBoolean();
                volume = dis.readByte();
                showHints = dis.readBoolean();
                showGrid = dis.readBoolean();
                // A record that ends before showTimer or before levelList still loads. showTimer
                // then falls back to the intTable[0] flag, and levelList to the text form of
                // firstLevel.
                try {
                    showTimer = dis.readBoolean();
                } catch (EOFException eof) {
                    showTimer = intTable[0] != 0;
                }
                try {
                    levelList = dis.readUTF();
                } catch (EOFException eof) {
                    levelList = String.valueOf(firstLevel);
                }
            } catch (Exception e) {
                RMS.deleteRMS(settingsKey);
            } finally {
                try {
                    dis.close();
                    bais.close();
                } catch (IOException ioe) {
                }
            }
        }
        // The form is built on every path through the method, including after a failed load.
        instance = new SettingsForm4();
    }
}
