/*
 * Builds and stores a game settings screen on a form. The static initializer decodes every label
 * and a packed integer table, then sets defaults for the public static settings fields.
 * loadSettings must run first: it reads the stored record into those fields and only then builds
 * the form that getInstance returns, so each widget starts from the loaded values. When the save
 * command fires, commandAction parses and validates the widgets, copies them back into the static
 * fields and writes them in the same field order loadSettings reads. Any other command, and a
 * successful save, returns to the game canvas.
 */
package game17;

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
 * The form holds one widget per stored setting; the widgets are seeded from the static fields when
 * the form is built and read back only when the save command fires.
 */
public final class SettingsForm4 extends Form implements CommandListener {

    private final TextField levelField;
    private final TextField delayField;
    private final TextField lifeField;
    private final TextField indexField;
    private final TextField xField;
    private final TextField yField;
    private final TextField speedField;
    private final TextField listField;
    private final TextField sizeField;
    private final TextField stageField;
    private final TextField volumeField;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup themeGroup;
    private final ChoiceGroup styleGroup;
    private final ChoiceGroup flagsGroup;
    private final ChoiceGroup layoutGroup;
    private final ChoiceGroup optionGroup;
    private final ChoiceGroup useModeGroup;
    private final TextField scaleField;
    private final Command saveCommand;

    /**
     * The constructor is private, so a form is only built through loadSettings, after the static
     * fields hold loaded or default values.
     */
    private SettingsForm4() {
        super(formTitle);
        this.stageField = new TextField(stageInitial, String.valueOf((int) stageValue), numbers[2], numbers[2]);
        this.sizeField = new TextField(sizeLabel, String.valueOf(sizeValue), numbers[2], numbers[2]);

        String[] useModeOptions = new String[numbers[2]];
        useModeOptions[numbers[0]] = useModeOption0;
        useModeOptions[numbers[1]] = useModeOption1;
        this.useModeGroup = new ChoiceGroup(useModeLabel, numbers[1], useModeOptions, null);
        append(this.useModeGroup);

        this.xField = new TextField(xLabel, String.valueOf(posX), numbers[2], numbers[2]);
        append(this.xField);
        this.yField = new TextField(yLabel, String.valueOf(posY), numbers[2], numbers[2]);
        append(this.yField);
        this.speedField = new TextField(speedLabel, String.valueOf(speedValue), numbers[3], numbers[2]);
        append(this.speedField);
        this.listField = new TextField(listLabel, listText, numbers[4], numbers[0]);
        append(this.listField);
        this.levelField = new TextField(levelLabel, String.valueOf(levelValue), numbers[5], numbers[2]);
        append(this.levelField);
        this.delayField = new TextField(delayLabel, String.valueOf(delayValue), numbers[5], numbers[2]);
        append(this.delayField);
        this.lifeField = new TextField(lifeLabel, String.valueOf(lifeValue), numbers[5], numbers[2]);
        append(this.lifeField);
        this.indexField = new TextField(indexLabel, indexText, numbers[6], numbers[0]);
        append(this.indexField);
        this.volumeField = new TextField(volumeLabel, String.valueOf((int) volumeValue), numbers[5], numbers[2]);
        append(this.volumeField);

        // The selected index is stored as modeValue, so the order of these slots gives the stored
        // byte its meaning; reordering them changes what saved records select.
        String[] modeOptions = new String[numbers[7]];
        modeOptions[numbers[0]] = modeOption0;
        modeOptions[numbers[1]] = modeOption1;
        modeOptions[numbers[2]] = modeOption2;
        modeOptions[numbers[5]] = modeOption3;
        modeOptions[numbers[8]] = modeOption4;
        modeOptions[numbers[9]] = modeOption5;
        this.modeGroup = new ChoiceGroup(modeLabel, numbers[1], modeOptions, null);
        append(this.modeGroup);

        String[] themeOptions = new String[numbers[5]];
        themeOptions[numbers[0]] = themeOptionA;
        themeOptions[numbers[1]] = themeOptionB;
        themeOptions[numbers[2]] = themeOptionC;
        this.themeGroup = new ChoiceGroup(themeLabel, numbers[1], themeOptions, null);
        append(this.themeGroup);

        // styleOptions reuses the theme texts in reverse order: the slot at numbers[0] shows
        // themeOptionB and the slot at numbers[1] shows themeOptionA.
        String[] styleOptions = new String[numbers[2]];
        styleOptions[numbers[0]] = themeOptionB;
        styleOptions[numbers[1]] = themeOptionA;
        this.styleGroup = new ChoiceGroup(styleLabel, numbers[1], styleOptions, null);
        append(this.styleGroup);

        String[] flagOptions = new String[numbers[5]];
        flagOptions[numbers[0]] = flagOption0;
        flagOptions[numbers[1]] = flagOption1;
        flagOptions[numbers[2]] = flagOption2;
        // flagsGroup, like optionGroup, is built with type numbers[2] rather than numbers[1], and
        // both are read entry by entry with isSelected instead of getSelectedIndex.
        this.flagsGroup = new ChoiceGroup(flagsLabel, numbers[2], flagOptions, null);
        append(this.flagsGroup);

        String[] layoutOptions = new String[numbers[2]];
        layoutOptions[numbers[0]] = layoutOption0;
        layoutOptions[numbers[1]] = layoutOption1;
        this.layoutGroup = new ChoiceGroup(layoutLabel, numbers[1], layoutOptions, null);
        append(this.layoutGroup);

        this.scaleField = new TextField(scaleLabel, String.valueOf((int) scaleValue), numbers[1], numbers[2]);
        append(this.scaleField);

        String[] optionOptions = new String[numbers[1]];
        optionOptions[numbers[0]] = optionOption0;
        this.optionGroup = new ChoiceGroup(optionLabel, numbers[2], optionOptions, null);
        append(this.optionGroup);

        // stageField and sizeField are created first but inserted only after all appends, so
        // numbers[10] and numbers[11] index into the full item list, and the second insert counts
        // against a list that already contains stageField.
        super.insert(numbers[10], this.stageField);
        super.insert(numbers[11], this.sizeField);

        // Only the save command is kept in a field; commandAction treats any command that is not
        // saveCommand, including cancel, as a plain return to the canvas.
        this.saveCommand = new Command(saveLabel, numbers[8], numbers[1]);
        super.addCommand(this.saveCommand);
        super.addCommand(new Command(cancelLabel, numbers[5], numbers[1]));
        super.setCommandListener(this);

        // How useMode maps to a selected index here must be kept in step with the reverse mapping
        // at the start of the save branch in commandAction.
        this.useModeGroup.setSelectedIndex(useMode ? numbers[0] : numbers[1], numbers[1] != 0);
        this.modeGroup.setSelectedIndex(modeValue, numbers[1] != 0);
        this.themeGroup.setSelectedIndex(themeValue, numbers[1] != 0);
        this.styleGroup.setSelectedIndex(styleValue, numbers[1] != 0);
        this.layoutGroup.setSelectedIndex(layoutValue, numbers[1] != 0);
        // Multi-entry groups are set per entry with a boolean, matching how commandAction reads
        // them back with isSelected.
        this.optionGroup.setSelectedIndex(numbers[0], autoRepeat);
        this.flagsGroup.setSelectedIndex(numbers[0], flagA);
        this.flagsGroup.setSelectedIndex(numbers[1], flagB);
        this.flagsGroup.setSelectedIndex(numbers[2], flagC);
    }

    /**
     * Integer table unpacked from numbersSource by initNumbers. The constructor, commandAction,
     * isListed and the static defaults index into it for array sizes, option positions, bounds and
     * default values, so it must be filled before any of them run.
     */
    private static int[] numbers;
    /**
     * Decoded by initStrings and read only by initNumbers.
     */
    private static String numbersSource;
    private static String stageInitial;
    private static String sizeLabel;
    private static String useModeLabel;
    private static String useModeOption0;
    private static String useModeOption1;
    private static String themeLabel;
    private static String flagsLabel;
    private static String xLabel;
    private static String yLabel;
    private static String speedLabel;
    private static String listLabel;
    private static String levelLabel;
    private static String delayLabel;
    private static String lifeLabel;
    private static String indexLabel;
    private static String volumeLabel;
    private static String modeLabel;
    private static String modeOption0;
    private static String modeOption1;
    private static String modeOption2;
    private static String modeOption3;
    private static String modeOption4;
    private static String modeOption5;
    private static String themeOptionA;
    private static String themeOptionB;
    private static String themeOptionC;
    private static String styleLabel;
    private static String flagOption0;
    private static String flagOption1;
    private static String flagOption2;
    private static String layoutLabel;
    private static String layoutOption0;
    private static String layoutOption1;
    private static String scaleLabel;
    private static String optionLabel;
    private static String optionOption0;
    /**
     * Message texts shown as error Alerts by commandAction, each under errorTitle.
     */
    private static String xRangeMessage;
    private static String yRangeMessage;
    private static String badPathMessage;
    private static String invalidMessage;
    private static String errorTitle;
    private static String saveErrorMessage;
    private static String saveLabel;
    private static String cancelLabel;
    /**
     * Record name used by loadSettings, by the save path, and by deleteRMS when a stored record
     * fails to parse.
     */
    private static String settingsRecordName;
    private static String settingsChangedKey;
    private static String formTitle;
    private static int guardValue;

    // True when name is one of the comma-separated entries of listText
    public static boolean isListed(String name) {
        if (guardValue != guardValue) {
        }
        // A null name, a null list, or a list that is blank after trimming all short-circuit to
        // the no-match result numbers[0] != 0.
        if (name == null || listText == null) {
            return numbers[0] != 0;
        }
        String trimmed = listText.trim();
        if (trimmed.length() == 0) {
            return numbers[0] != 0;
        }
        // Example: listText " a, b ,c" trims to "a, b ,c"; splitting on commas and trimming each
        // part gives a, b and c, so name "b" reaches the match branch while " b" does not, because
        // name itself is never trimmed.
        String[] parts = Settings2.split(trimmed, ",");
        for (int i = numbers[0]; i < parts.length; i++) {
            String part = parts[i].trim();
            // Empty parts from doubled or trailing commas are skipped, so an empty name never
            // matches.
            if (part.length() > 0 && part.equals(name)) {
                return numbers[1] != 0;
            }
        }
        return numbers[0] != 0;
    }

    // Each int is packed into four consecutive characters, high byte first
    private static void initNumbers() {
        if (guardValue != guardValue) {
        }
        String raw = numbersSource;
        // Integer division drops a trailing partial group: a 10-character source yields two ints
        // and ignores its last two characters.
        numbers = new int[raw.length() / 4];
        for (int i = 0; i < numbers.length; i++) {
            // Example: characters 0x00, 0x00, 0x01, 0x02 give (1 << 8) | 2 = 258. Nothing masks a
            // character, so one above 0xFF would spill into the bits of the next byte.
            numbers[i] = raw.charAt(i * 4) << 24
                | raw.charAt(i * 4 + 1) << 16
                | raw.charAt(i * 4 + 2) << 8
                | raw.charAt(i * 4 + 3);
        }
    }

    /**
     * On saveCommand the method validates and stores the settings, showing an error Alert and
     * returning early on any failure; otherwise, and after a successful save, it shows
     * GameCanvas2.instance.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (guardValue != guardValue) {
        }
        if (command == this.saveCommand) {
            try {
                // The group's first entry maps to numbers[1] and any other to numbers[0]. Only the
                // low bit becomes useMode, and the coordinates are parsed and checked only when
                // the mapped value is nonzero.
                int selected = this.useModeGroup.getSelectedIndex() == 0 ? numbers[1] : numbers[0];
                useMode = (selected & 1) != 0;
                if (selected != 0) {
                    int x = Integer.parseInt(this.xField.getString());
                    int y = Integer.parseInt(this.yField.getString());
                    // The bounds are inclusive, so x equal to numbers[12] is accepted; an
                    // out-of-range value returns before posX and posY change, but after useMode
                    // has already been assigned.
                    if (x < 0 || x > numbers[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, xRangeMessage, null, AlertType.ERROR));
                        return;
                    }
                    if (y < 0 || y > numbers[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, yRangeMessage, null, AlertType.ERROR));
                        return;
                    }
                    posX = x;
                    posY = y;
                }
                // Each field is assigned as soon as it is parsed, so a later NumberFormatException
                // leaves the earlier static fields changed. For example, stage text "200" fails
                // Byte.parseByte; the outer catch then shows saveErrorMessage and no record is
                // written.
                speedValue = Integer.parseInt(this.speedField.getString());
                volumeValue = Short.parseShort(this.volumeField.getString());
                modeValue = (byte) this.modeGroup.getSelectedIndex();
                themeValue = (byte) this.themeGroup.getSelectedIndex();
                stageValue = Byte.parseByte(this.stageField.getString());
                sizeValue = Integer.parseInt(this.sizeField.getString());
                listText = this.listField.getString().trim();
                levelValue = Integer.parseInt(this.levelField.getString());
                delayValue = Integer.parseInt(this.delayField.getString());
                lifeValue = Integer.parseInt(this.lifeField.getString());
                indexText = this.indexField.getString().trim();

                int[] values;
                try {
                    // indexText is parsed in its own try, so a malformed list gets badPathMessage
                    // rather than the generic save error. firstValue takes its first value, or
                    // numbers[14] when the list is empty.
                    values = IntListParser.parseValues(indexText);
                } catch (Exception ex) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, badPathMessage, null, AlertType.ERROR));
                    return;
                }
                firstValue = values.length > 0 ? values[numbers[0]] : numbers[14];
                // SettingsApplier.apply runs after the list, level, delay, life, index and numeric
                // fields are updated but before style, layout, autoRepeat, scale and the flags are
                // read from the form, so it still sees the previous values of those.
                SettingsApplier.apply();
                styleValue = (byte) this.styleGroup.getSelectedIndex();
                layoutValue = (byte) this.layoutGroup.getSelectedIndex();
                autoRepeat = this.optionGroup.isSelected(numbers[0]);
                scaleValue = Byte.parseByte(this.scaleField.getString());
                flagA = this.flagsGroup.isSelected(numbers[0]);
                flagB = this.flagsGroup.isSelected(numbers[1]);
                flagC = this.flagsGroup.isSelected(numbers[2]);
                // Saving goes ahead only when TileMap reports levelValue as a bridge tile;
                // otherwise invalidMessage is shown and no record is written, although the static
                // fields already hold the new values.
                if (TileMap.isBridgeTile(levelValue)) {
                    // scaleValue is capped at numbers[7]; anything at or below the cap is kept as
                    // entered.
                    if (scaleValue > numbers[7]) {
                        scaleValue = (byte) numbers[7];
                    }
                    if (autoRepeat && Settings2.current != null) {
                        Settings2.current.enabled = numbers[0] != 0;
                    }
                    // A level of 0, and a volume that is neither a special nor a bridge tile, are
                    // both replaced by numbers[14] before writing, so a record saved here never
                    // holds those values.
                    if (levelValue == 0) {
                        levelValue = numbers[14];
                    }
                    if (!TileMap.isSpecialTile(volumeValue) && !TileMap.isBridgeTile(volumeValue)) {
                        volumeValue = (short) numbers[14];
                    }

                    // This write order is the record format: loadSettings reads the same fields in
                    // the same order and with the same types. flagC and indexText come last, so
                    // older, shorter records still load; a field added before indexText would
                    // shift every later read.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    DataOutputStream out = new DataOutputStream(bytes);
                    try {
                        out.writeUTF(listText);
                        out.writeInt(levelValue);
                        out.writeInt(delayValue);
                        out.writeInt(lifeValue);
                        out.writeInt(firstValue);
                        out.writeInt(speedValue);
                        out.writeInt(posX);
                        out.writeInt(posY);
                        out.writeBoolean(useMode);
                        out.writeShort(volumeValue);
                        out.writeByte(modeValue);
                        out.writeByte(themeValue);
                        out.writeByte(stageValue);
                        out.writeByte(styleValue);
                        out.writeInt(sizeValue);
                        out.writeByte(layoutValue);
                        out.writeBoolean(autoRepeat);
                        out.writeByte(scaleValue);
                        out.writeBoolean(flagA);
                        out.writeBoolean(flagB);
                        out.writeBoolean(flagC);
                        out.writeUTF(indexText);
                        // DataOutputStream passes each write straight to the
                        // ByteArrayOutputStream, so toByteArray already holds every field before
                        // the later flush calls. dirtyFlag and the message are set only if saveRMS
                        // returns without throwing.
                        RMS.saveRMS(settingsRecordName, bytes.toByteArray());
                        Settings2.dirtyFlag = numbers[14];
                        Settings2.showMessage(settingsChangedKey);
                        out.flush();
                        bytes.flush();
                    } catch (Exception ex) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveErrorMessage, null, AlertType.ERROR));
                        return;
                    } finally {
                        try {
                            bytes.close();
                            out.close();
                        } catch (IOException ex) {
                        }
                    }
                } else {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, invalidMessage, null, AlertType.ERROR));
                    return;
                }
            } catch (Exception ex) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveErrorMessage, null, AlertType.ERROR));
                return;
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // The last two bytes of data hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        // length counts only the encoded text; data[length] and data[length + 1] are read below as
        // the checksum's high and low bytes.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; i++) {
            // Each byte is XORed with i * 13 and with one key byte, then a second key byte is
            // subtracted, all modulo 256. Both key positions are masked with 0xF, so they cycle
            // through 16 entries; at i = 2, for example, they are 17 & 0xF = 1 and 2.
            decoded[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // The checksum is a 16-bit rolling hash h = h * 31 + b. Decoded bytes 65 and 66 give
            // 65, then 65 * 31 + 66 = 2081, so the two trailing bytes must be 0x08 and 0x21.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        // A checksum mismatch, or an exception while building the String, yields the empty string
        // instead of throwing.
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Fills every text field of the class from encoded byte arrays. numbersSource is among them,
     * which is why the static initializer calls this before initNumbers.
     */
    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        settingsRecordName = decodeString(new byte[]{});
        formTitle = decodeString(new byte[]{});
        stageInitial = decodeString(new byte[]{});
        sizeLabel = decodeString(new byte[]{});
        useModeLabel = decodeString(new byte[]{});
        useModeOption0 = decodeString(new byte[]{});
        useModeOption1 = decodeString(new byte[]{});
        xLabel = decodeString(new byte[]{});
        yLabel = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        listLabel = decodeString(new byte[]{
            -54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26,
            -7, 60, 80, -1, 116, 88, 62, 75, 31, -98, -32, 0, 95, 94, -4});
        levelLabel = decodeString(new byte[]{});
        delayLabel = decodeString(new byte[]{});
        lifeLabel = decodeString(new byte[]{});
        indexLabel = decodeString(new byte[]{});
        volumeLabel = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{
            73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117});
        modeOption0 = decodeString(new byte[]{});
        modeOption1 = decodeString(new byte[]{});
        modeOption2 = decodeString(new byte[]{});
        modeOption3 = decodeString(new byte[]{});
        modeOption4 = decodeString(new byte[]{});
        modeOption5 = decodeString(new byte[]{});
        themeLabel = decodeString(new byte[]{});
        themeOptionA = decodeString(new byte[]{});
        themeOptionB = decodeString(new byte[]{});
        themeOptionC = decodeString(new byte[]{});
        styleLabel = decodeString(new byte[]{});
        flagsLabel = decodeString(new byte[]{});
        flagOption0 = decodeString(new byte[]{});
        flagOption1 = decodeString(new byte[]{});
        flagOption2 = decodeString(new byte[]{});
        layoutLabel = decodeString(new byte[]{});
        layoutOption0 = decodeString(new byte[]{});
        layoutOption1 = decodeString(new byte[]{});
        scaleLabel = decodeString(new byte[]{
            73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58,
            70, 65, 80, -68, 33, -99, -57, 28, -99, -57});
        optionLabel = decodeString(new byte[]{});
        optionOption0 = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        errorTitle = decodeString(new byte[]{});
        yRangeMessage = decodeString(new byte[]{});
        xRangeMessage = decodeString(new byte[]{});
        badPathMessage = decodeString(new byte[]{});
        invalidMessage = decodeString(new byte[]{});
        settingsChangedKey = decodeString(new byte[]{
            66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41,
            70, 29, 98, -1, 106, 88, 80, -100, 81, 90, 27, -23, -8, -86, -75, 106,
            -18, 95});
        saveErrorMessage = decodeString(new byte[]{});
        numbersSource = decodeString(new byte[]{});
    }

    /**
     * Set by loadSettings; getInstance returns null until loadSettings has run, and each call to
     * loadSettings replaces it with a new form.
     */
    private static SettingsForm4 instance;

    public static SettingsForm4 getInstance() {
        if (guardValue != guardValue) {
        }
        return instance;
    }

    /**
     * Restores the static settings from the stored record, if there is one, then always builds a
     * new form from whatever values result.
     */
    public static void loadSettings() {
        if (guardValue != guardValue) {
        }
        byte[] record = RMS.loadRMS(settingsRecordName);
        if (record != null) {
            ByteArrayInputStream bytes = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(bytes);
            // A record that fails partway keeps the fields read so far, leaves the rest at their
            // earlier values and is deleted.
            try {
                listText = in.readUTF();
                levelValue = in.readInt();
                delayValue = in.readInt();
                lifeValue = in.readInt();
                firstValue = in.readInt();
                speedValue = in.readInt();
                posX = in.readInt();
                posY = in.readInt();
                useMode = in.readBoolean();
                volumeValue = in.readShort();
                modeValue = in.readByte();
                themeValue = in.readByte();
                stageValue = in.readByte();
                styleValue = in.readByte();
                sizeValue = in.readInt();
                layoutValue = in.readByte();
                autoRepeat = in.readBoolean();
                scaleValue = in.readByte();
                flagA = in.readBoolean();
                flagB = in.readBoolean();

                // Older records end before these fields
                try {
                    flagC = in.readBoolean();
                } catch (EOFException ex) {
                    flagC = numbers[0] != 0;
                }
                try {
                    indexText = in.readUTF();
                } catch (EOFException ex) {
                    // A record without indexText rebuilds it from the stored firstValue; for
                    // example, firstValue 7 gives "7".
                    indexText = String.valueOf(firstValue);
                }
            } catch (Exception ex) {
                RMS.deleteRMS(settingsRecordName);
            } finally {
                try {
                    in.close();
                    bytes.close();
                } catch (IOException ex) {
                }
            }
        }
        instance = new SettingsForm4();
    }

    /**
     * Live settings state: the static initializer sets defaults, loadSettings overwrites them from
     * the record, and a save copies the form's widgets back in.
     */
    public static String listText;
    public static int levelValue;
    public static int delayValue;
    public static int lifeValue;
    /**
     * First value parsed from indexText. It is stored with it in the record and used to rebuild
     * indexText when an older record lacks that field.
     */
    private static int firstValue;
    public static String indexText;
    public static int speedValue;
    public static int posX;
    public static int posY;
    public static boolean useMode;
    public static short volumeValue;
    public static byte modeValue;
    public static byte themeValue;
    public static byte stageValue;
    public static int sizeValue;
    public static byte styleValue;
    public static byte layoutValue;
    public static boolean autoRepeat;
    public static byte scaleValue;
    public static boolean flagA;
    public static boolean flagB;
    public static boolean flagC;

    static {
        // initStrings must come first because initNumbers unpacks numbersSource, and both must run
        // before the defaults below, which index numbers.
        initStrings();
        initNumbers();
        listText = "";
        levelValue = numbers[15];
        delayValue = numbers[16];
        lifeValue = numbers[14];
        firstValue = numbers[14];
        indexText = "-1";
        speedValue = numbers[17];
        posX = numbers[14];
        posY = numbers[14];
        useMode = numbers[0] != 0;
        volumeValue = (short) numbers[14];
        modeValue = (byte) numbers[2];
        themeValue = (byte) numbers[0];
        stageValue = (byte) numbers[9];
        styleValue = (byte) numbers[1];
        sizeValue = numbers[18];
        layoutValue = (byte) numbers[0];
        autoRepeat = numbers[0] != 0;
        scaleValue = (byte) numbers[0];
        flagA = numbers[0] != 0;
        flagB = numbers[1] != 0;
        flagC = numbers[0] != 0;
    }

    public static boolean enabled;
}
