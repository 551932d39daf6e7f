/*
 * A settings screen for the game that keeps every option in public static fields, so other classes
 * read them without holding the form. Class loading decodes the label strings, then the numeric
 * table, then sets defaults; loadSettings then overwrites those defaults from the stored record
 * and builds the single form instance, which getInstance returns. The form shows the static values
 * when it is built, and its save command parses, validates and clamps the input, writes it back to
 * the statics and stores it in the same field order that loadSettings reads. After a save, or
 * after any other command, the display returns to GameCanvas2.instance.
 */
package game22;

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
 * Acts as its own CommandListener, so commandAction handles both the save command and the cancel
 * command that the constructor adds.
 */
public final class SettingsForm extends Form implements CommandListener {

    // runtime instance
    private static SettingsForm instance;

    // obfuscated strings
    private static String titleStr;
    /**
     * Record store name used both by loadSettings to read and by commandAction to write, so the
     * two must refer to the same record.
     */
    private static String storageKeyStr;
    private static String codeLabelStr;
    private static String sizeFieldLabelStr;
    private static String typeLabelStr;
    private static String typeOption0Str;
    private static String typeOption1Str;
    private static String widthLabelStr;
    private static String heightLabelStr;
    private static String frameRateLabelStr;
    private static String nameLabelStr;
    private static String countLabelStr;
    private static String delayLabelStr;
    private static String limitLabelStr;
    private static String pathLabelStr;
    private static String indexLabelStr;
    private static String modeLabelStr;
    private static String modeOption0Str;
    private static String modeOption1Str;
    private static String modeOption2Str;
    private static String modeOption5Str;
    private static String modeOption8Str;
    private static String modeOption9Str;
    private static String levelLabelStr;
    private static String levelOption0Str;
    private static String levelOption1Str;
    private static String levelOption2Str;
    private static String sortLabelStr;
    private static String orderLabelStr;
    private static String orderOption0Str;
    private static String orderOption1Str;
    private static String optionsLabelStr;
    private static String optionsOption0Str;
    private static String optionsOption1Str;
    private static String optionsOption2Str;
    private static String volumeLabelStr;
    private static String flagLabelStr;
    private static String flagOption0Str;
    private static String saveLabelStr;
    private static String cancelLabelStr;
    private static String alertTitleStr;
    private static String heightErrorStr;
    private static String widthErrorStr;
    private static String parseErrorStr;
    private static String flagErrorStr;
    private static String saveFailedStr;
    private static String settingsKeyStr;
    /**
     * Source text for the numbers table, read four characters per int by initNumbers; it must be
     * assigned before initNumbers runs.
     */
    private static String numbersDataStr;

    // static numbers
    private static int[] numbers;

    // static fields
    public static boolean enabled;
    /**
     * Comma-separated list that containsItem searches; it is stored trimmed and written first in
     * the record as a UTF string.
     */
    public static String savedText;
    public static int bufferCount;
    public static int bufferDelay;
    public static int limitValue;
    /**
     * Not shown in the form: it is set from the first id parsed out of savedPath on save,
     * persisted, and used by loadSettings to rebuild savedPath when a record ends early.
     */
    private static int fallbackValue;
    /**
     * Edited as text and passed to SelectionStore.parseIds on save; text that fails to parse
     * blocks the whole save.
     */
    public static String savedPath;
    public static int frameRate;
    public static int maxWidth;
    public static int maxHeight;
    public static short indexValue;
    public static byte modeIndex;
    public static byte levelIndex;
    /**
     * Edited through codeField and parsed with Byte.parseByte, so only values from -128 to 127 are
     * accepted.
     */
    public static byte sizeLimit;
    /**
     * Shown and edited through sortChoice, while sortOrder below is shown through orderChoice.
     */
    public static byte typeIndex;
    public static int sizeValue;
    public static byte sortOrder;
    public static boolean flagP;
    public static byte volume;
    public static boolean optionA;
    public static boolean optionB;
    public static boolean optionC;
    private static int opaqueFlag;

    // form components
    private final TextField sizeField;
    private final ChoiceGroup enabledChoice;
    private final TextField widthField;
    private final TextField heightField;
    private final TextField frameRateField;
    private final TextField nameField;
    private final TextField countField;
    private final TextField delayField;
    private final TextField limitField;
    private final TextField pathField;
    private final TextField indexField;
    private final ChoiceGroup modeChoice;
    private final ChoiceGroup levelChoice;
    /**
     * Built by a field initializer, which runs after super(titleStr) but before the constructor
     * body, so it depends on the static block having already filled numbers and sizeLimit; unlike
     * the appended items it is placed with insert later.
     */
    private final TextField codeField = new TextField(codeLabelStr, String.valueOf((int) sizeLimit), numbers[2], numbers[2]);
    private final ChoiceGroup sortChoice;
    private final ChoiceGroup orderChoice;
    private final ChoiceGroup optionsChoice;
    private final TextField volumeField;
    private final ChoiceGroup flagChoice;
    private final Command saveCommand;

    /**
     * Each item is prefilled from the static values current at construction, and loadSettings
     * builds the form only after loading, so the form shows the stored values; later changes to
     * the statics are not reflected in this instance.
     */
    private SettingsForm() {
        super(titleStr);
        sizeField = new TextField(sizeFieldLabelStr, String.valueOf(sizeValue), numbers[2], numbers[2]);
        String[] typeOptions = new String[numbers[2]];
        typeOptions[numbers[0]] = typeOption0Str;
        typeOptions[numbers[1]] = typeOption1Str;
        // The options array has numbers[2] slots with only the first two filled; it is named
        // enabledChoice because its selection drives the enabled flag and the width and height
        // check.
        enabledChoice = new ChoiceGroup(typeLabelStr, numbers[1], typeOptions, null);
        widthField = new TextField(widthLabelStr, String.valueOf(maxWidth), numbers[2], numbers[2]);
        heightField = new TextField(heightLabelStr, String.valueOf(maxHeight), numbers[2], numbers[2]);
        frameRateField = new TextField(frameRateLabelStr, String.valueOf(frameRate), numbers[3], numbers[2]);
        nameField = new TextField(nameLabelStr, savedText, numbers[4], numbers[0]);
        countField = new TextField(countLabelStr, String.valueOf(bufferCount), numbers[5], numbers[2]);
        delayField = new TextField(delayLabelStr, String.valueOf(bufferDelay), numbers[5], numbers[2]);
        limitField = new TextField(limitLabelStr, String.valueOf(limitValue), numbers[5], numbers[2]);
        pathField = new TextField(pathLabelStr, savedPath, numbers[6], numbers[0]);
        indexField = new TextField(indexLabelStr, String.valueOf((int) indexValue), numbers[5], numbers[2]);
        String[] modeOptions = new String[numbers[7]];
        modeOptions[numbers[0]] = modeOption0Str;
        modeOptions[numbers[1]] = modeOption1Str;
        modeOptions[numbers[2]] = modeOption2Str;
        modeOptions[numbers[5]] = modeOption5Str;
        modeOptions[numbers[8]] = modeOption8Str;
        modeOptions[numbers[9]] = modeOption9Str;
        modeChoice = new ChoiceGroup(modeLabelStr, numbers[1], modeOptions, null);
        String[] levelOptions = new String[numbers[5]];
        levelOptions[numbers[0]] = levelOption0Str;
        levelOptions[numbers[1]] = levelOption1Str;
        levelOptions[numbers[2]] = levelOption2Str;
        levelChoice = new ChoiceGroup(levelLabelStr, numbers[1], levelOptions, null);
        String[] sortOptions = new String[numbers[2]];
        // sortChoice reuses the level option labels in swapped order instead of having labels of
        // its own.
        sortOptions[numbers[0]] = levelOption1Str;
        sortOptions[numbers[1]] = levelOption0Str;
        sortChoice = new ChoiceGroup(sortLabelStr, numbers[1], sortOptions, null);
        String[] optionLabels = new String[numbers[5]];
        optionLabels[numbers[0]] = optionsOption0Str;
        optionLabels[numbers[1]] = optionsOption1Str;
        optionLabels[numbers[2]] = optionsOption2Str;
        // Built with a choice type different from the single-pick groups, and commandAction reads
        // it back one item at a time with isSelected.
        optionsChoice = new ChoiceGroup(optionsLabelStr, numbers[2], optionLabels, null);
        String[] orderOptions = new String[numbers[2]];
        orderOptions[numbers[0]] = orderOption0Str;
        orderOptions[numbers[1]] = orderOption1Str;
        orderChoice = new ChoiceGroup(orderLabelStr, numbers[1], orderOptions, null);
        volumeField = new TextField(volumeLabelStr, String.valueOf((int) volume), numbers[1], numbers[2]);
        String[] flagOptions = new String[numbers[1]];
        flagOptions[numbers[0]] = flagOption0Str;
        flagChoice = new ChoiceGroup(flagLabelStr, numbers[2], flagOptions, null);

        append(enabledChoice);
        append(widthField);
        append(heightField);
        append(frameRateField);
        append(nameField);
        append(countField);
        append(delayField);
        append(limitField);
        append(pathField);
        append(indexField);
        append(modeChoice);
        append(levelChoice);
        append(sortChoice);
        append(optionsChoice);
        append(orderChoice);
        append(volumeField);
        append(flagChoice);
        // These inserts run after all appends; the second insert shifts every item at or after its
        // position, so swapping the two lines changes where codeField ends up.
        super.insert(numbers[10], codeField);
        super.insert(numbers[11], sizeField);

        // Only this command is kept in a field: commandAction matches it by identity, and the
        // unnamed cancel command falls through to the return to the canvas.
        saveCommand = new Command(saveLabelStr, numbers[8], numbers[1]);
        super.addCommand(saveCommand);
        super.addCommand(new Command(cancelLabelStr, numbers[5], numbers[1]));
        super.setCommandListener(this);

        // Selection mapping mirrors commandAction, which reads index 0 of this group back as the
        // numbers[1] choice.
        enabledChoice.setSelectedIndex(enabled ? numbers[0] : numbers[1], numbers[1] != 0);
        modeChoice.setSelectedIndex(modeIndex, numbers[1] != 0);
        levelChoice.setSelectedIndex(levelIndex, numbers[1] != 0);
        sortChoice.setSelectedIndex(typeIndex, numbers[1] != 0);
        orderChoice.setSelectedIndex(sortOrder, numbers[1] != 0);
        // flagChoice and optionsChoice restore each item with its own boolean instead of a
        // selected index.
        flagChoice.setSelectedIndex(numbers[0], flagP);
        optionsChoice.setSelectedIndex(numbers[0], optionA);
        optionsChoice.setSelectedIndex(numbers[1], optionB);
        optionsChoice.setSelectedIndex(numbers[2], optionC);
    }

    /**
     * Checks whether target is one entry of the comma-separated savedText; entries are trimmed and
     * compared exactly and case-sensitively, and empty entries never match. A null target, a null
     * savedText or a blank savedText gives the same result as no match. For example, an entry " b
     * " is trimmed to "b" and matches target "b".
     */
    public static boolean containsItem(String target) {
        if (target == null || savedText == null) {
            return numbers[0] != 0;
        }
        String trimmed = savedText.trim();
        if (trimmed.length() == 0) {
            return numbers[0] != 0;
        }
        String[] parts = Config.split(trimmed, ",");
        int i = numbers[0];
        while (i < parts.length) {
            String item = parts[i].trim();
            if (item.length() > 0 && item.equals(target)) {
                return numbers[1] != 0;
            }
            i++;
        }
        return numbers[0] != 0;
    }

    // packs every four chars of the data string into one int
    private static void initNumbers() {
        // Characters left over when the length is not a multiple of four are ignored. For example,
        // the characters 0x00, 0x00, 0x01, 0x2C yield 300; a character above 0xFF would spill into
        // the neighbouring byte because the parts are combined with OR, not masked.
        String data = numbersDataStr;
        int count = data.length() / 4;
        numbers = new int[count];
        int idx = 0;
        while (idx < count) {
            numbers[idx] = (data.charAt(idx * 4) << 24) | (data.charAt(idx * 4 + 1) << 16) | (data.charAt(idx * 4 + 2) << 8) | data.charAt(idx * 4 + 3);
            idx++;
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        // Only the save command runs validation and storage; any other command just goes back to
        // the canvas at the end.
        if (command == saveCommand) {
            try {
                int s;
                if (enabledChoice.getSelectedIndex() == 0) {
                    s = numbers[1];
                } else {
                    s = numbers[0];
                }
                // enabled is updated here, before width and height are validated, so an early
                // return on a range error leaves enabled already changed.
                enabled = (s & 1) != 0;
                // Width and height are parsed and checked only when s is nonzero; otherwise
                // maxWidth and maxHeight keep their previous values.
                if (s != 0) {
                    int w = Integer.parseInt(widthField.getString());
                    int h = Integer.parseInt(heightField.getString());
                    // Width must be 0 to numbers[12] and height 0 to numbers[13]; a failing value
                    // shows an alert and returns, leaving the form on screen and both statics
                    // unchanged.
                    if (w < 0 || w > numbers[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitleStr, widthErrorStr, null, AlertType.ERROR));
                        return;
                    } else if (h < 0 || h > numbers[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitleStr, heightErrorStr, null, AlertType.ERROR));
                        return;
                    } else {
                        maxWidth = w;
                        maxHeight = h;
                    }
                }
                // From here each static is assigned as soon as its field parses, so when a later
                // field throws a NumberFormatException, the outer catch shows the failure alert
                // while the earlier fields keep their new values.
                frameRate = Integer.parseInt(frameRateField.getString());
                indexValue = Short.parseShort(indexField.getString());
                modeIndex = (byte) modeChoice.getSelectedIndex();
                levelIndex = (byte) levelChoice.getSelectedIndex();
                sizeLimit = Byte.parseByte(codeField.getString());
                sizeValue = Integer.parseInt(sizeField.getString());
                savedText = nameField.getString().trim();
                bufferCount = Integer.parseInt(countField.getString());
                bufferDelay = Integer.parseInt(delayField.getString());
                limitValue = Integer.parseInt(limitField.getString());
                savedPath = pathField.getString().trim();
                int[] ids;
                try {
                    // A parse failure gets its own alert instead of the generic failure message,
                    // and nothing after this point is applied.
                    ids = SelectionStore.parseIds(savedPath);
                } catch (Exception ex) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitleStr, parseErrorStr, null, AlertType.ERROR));
                    return;
                }
                // An empty id list stores numbers[14] instead of reading past the end of the
                // array.
                fallbackValue = (ids.length > 0) ? ids[numbers[0]] : numbers[14];
                Gate.open();
                typeIndex = (byte) sortChoice.getSelectedIndex();
                sortOrder = (byte) orderChoice.getSelectedIndex();
                flagP = flagChoice.isSelected(numbers[0]);
                volume = Byte.parseByte(volumeField.getString());
                optionA = optionsChoice.isSelected(numbers[0]);
                optionB = optionsChoice.isSelected(numbers[1]);
                optionC = optionsChoice.isSelected(numbers[2]);
                // This check uses bufferCount as typed, before the zero replacement below; a
                // rejected value returns with the alert while the fields above are already
                // updated.
                if (!AssetTable.isSpecialNode(bufferCount)) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitleStr, flagErrorStr, null, AlertType.ERROR));
                    return;
                }
                // Only the upper bound is clamped; a negative volume passes unchanged.
                if (volume > numbers[7]) {
                    volume = (byte) numbers[7];
                }
                if (flagP && Config.activeSettings != null) {
                    Config.activeSettings.enabledFlag = numbers[0] != 0;
                }
                // A zero count is replaced with numbers[14] before it is stored.
                if (bufferCount == 0) {
                    bufferCount = numbers[14];
                }
                // An index that AssetTable accepts neither as blocked nor as a special node is
                // reset to numbers[14].
                if (!AssetTable.isBlocked(indexValue) && !AssetTable.isSpecialNode(indexValue)) {
                    indexValue = (short) numbers[14];
                }
                // The write order below must match the read order in loadSettings exactly;
                // loadSettings treats only the last two values as optional, so any new value must
                // be added at the end on both sides.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                try {
                    dos.writeUTF(savedText);
                    dos.writeInt(bufferCount);
                    dos.writeInt(bufferDelay);
                    dos.writeInt(limitValue);
                    dos.writeInt(fallbackValue);
                    dos.writeInt(frameRate);
                    dos.writeInt(maxWidth);
                    dos.writeInt(maxHeight);
                    dos.writeBoolean(enabled);
                    dos.writeShort(indexValue);
                    dos.writeByte(modeIndex);
                    dos.writeByte(levelIndex);
                    dos.writeByte(sizeLimit);
                    dos.writeByte(typeIndex);
                    dos.writeInt(sizeValue);
                    dos.writeByte(sortOrder);
                    dos.writeBoolean(flagP);
                    dos.writeByte(volume);
                    dos.writeBoolean(optionA);
                    dos.writeBoolean(optionB);
                    dos.writeBoolean(optionC);
                    dos.writeUTF(savedPath);
                    // DataOutputStream writes straight through to the ByteArrayOutputStream, so
                    // toByteArray already holds every value even though flush is called only
                    // afterwards.
                    RMS.saveRMS(storageKeyStr, baos.toByteArray());
                    Config.savedCode = numbers[14];
                    Config.logLine(settingsKeyStr);
                    dos.flush();
                    baos.flush();
                } catch (Exception ex) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitleStr, saveFailedStr, null, AlertType.ERROR));
                    return;
                } finally {
                    // Errors while closing are ignored because the bytes have already been handed
                    // to RMS.saveRMS by then.
                    try { baos.close(); dos.close(); } catch (IOException ignored) {}
                }
            } catch (Exception ex) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitleStr, saveFailedStr, null, AlertType.ERROR));
                return;
            }
        }
        // Reached after a successful save or any non-save command; every error path returns
        // earlier and leaves the form showing.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // decodes the payload and checks the trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        // The last two bytes hold the checksum, high byte first, and every byte before them is
        // decoded using its position and the key.
        int len = data.length - 2;
        byte[] key = {};
        byte[] buf = new byte[len];
        int i = 0;
        while (i < len) {
            buf[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff));
            i++;
        }
        // The hash is h = (h * 31 + byte) mod 65536 over the decoded bytes; for decoded bytes 65
        // and 66 it gives 65 and then 65 * 31 + 66 = 2081, so the trailing bytes must be 0x08 and
        // 0x21.
        int hash = 0;
        int k = 0;
        while (k < len) {
            hash = (hash * 31 + (buf[k] & 0xff)) & 0xffff;
            k++;
        }
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        // A checksum mismatch or a failed UTF-8 conversion both yield an empty string, so a wrong
        // label shows up as blank text rather than an exception.
        if (hash != expected) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs first in the static initializer and assigns each string field, including storageKeyStr
     * used by loadSettings and numbersDataStr, which initNumbers needs next.
     */
    private static void initStrings() {
        storageKeyStr = decodeString(new byte[]{});
        titleStr = decodeString(new byte[]{});
        codeLabelStr = decodeString(new byte[]{});
        sizeFieldLabelStr = decodeString(new byte[]{});
        typeLabelStr = decodeString(new byte[]{});
        typeOption0Str = decodeString(new byte[]{});
        typeOption1Str = decodeString(new byte[]{});
        widthLabelStr = decodeString(new byte[]{});
        heightLabelStr = decodeString(new byte[]{});
        frameRateLabelStr = decodeString(new byte[]{});
        nameLabelStr = decodeString(new byte[]{-54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26, -7, 60, 80, -1, 116, 88, 62, 75, 31, -98, -32, 0, 95, 94, -4});
        countLabelStr = decodeString(new byte[]{});
        delayLabelStr = decodeString(new byte[]{});
        limitLabelStr = decodeString(new byte[]{});
        pathLabelStr = decodeString(new byte[]{});
        indexLabelStr = decodeString(new byte[]{});
        modeLabelStr = decodeString(new byte[]{73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117});
        modeOption0Str = decodeString(new byte[]{});
        modeOption1Str = decodeString(new byte[]{});
        modeOption2Str = decodeString(new byte[]{});
        modeOption5Str = decodeString(new byte[]{});
        modeOption8Str = decodeString(new byte[]{});
        modeOption9Str = decodeString(new byte[]{});
        levelLabelStr = decodeString(new byte[]{});
        levelOption0Str = decodeString(new byte[]{});
        levelOption1Str = decodeString(new byte[]{});
        levelOption2Str = decodeString(new byte[]{});
        sortLabelStr = decodeString(new byte[]{});
        optionsLabelStr = decodeString(new byte[]{});
        optionsOption0Str = decodeString(new byte[]{});
        optionsOption1Str = decodeString(new byte[]{});
        optionsOption2Str = decodeString(new byte[]{});
        orderLabelStr = decodeString(new byte[]{});
        orderOption0Str = decodeString(new byte[]{});
        orderOption1Str = decodeString(new byte[]{});
        volumeLabelStr = decodeString(new byte[]{73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58, 70, 65, 80, -68, 33, -99, -57, 28, -99, -57});
        flagLabelStr = decodeString(new byte[]{});
        flagOption0Str = decodeString(new byte[]{});
        saveLabelStr = decodeString(new byte[]{});
        cancelLabelStr = decodeString(new byte[]{});
        alertTitleStr = decodeString(new byte[]{});
        heightErrorStr = decodeString(new byte[]{});
        widthErrorStr = decodeString(new byte[]{});
        parseErrorStr = decodeString(new byte[]{});
        flagErrorStr = decodeString(new byte[]{});
        settingsKeyStr = decodeString(new byte[]{66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41, 70, 29, 98, -1, 106, 88, 80, -100, 81, 90, 27, -23, -8, -86, -75, 106, -18, 95});
        saveFailedStr = decodeString(new byte[]{});
        numbersDataStr = decodeString(new byte[]{});
    }

    /**
     * Returns null until loadSettings has run, because only loadSettings creates the instance.
     */
    public static SettingsForm getInstance() {
        return instance;
    }

    /**
     * Must be called before getInstance is used; with no stored record the form is still built,
     * showing the static defaults.
     */
    public static void loadSettings() {
        byte[] data = RMS.loadRMS(storageKeyStr);
        if (data != null) {
            DataInputStream dis = null;
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            try {
                dis = new DataInputStream(bais);
                // Values are read in the order commandAction writes them; if a read fails partway,
                // the values read so far stay, the rest keep their defaults, and the catch below
                // deletes the record.
                savedText = dis.readUTF();
                bufferCount = dis.readInt();
                bufferDelay = dis.readInt();
                limitValue = dis.readInt();
                fallbackValue = dis.readInt();
                frameRate = dis.readInt();
                maxWidth = dis.readInt();
                maxHeight = dis.readInt();
                enabled = dis.readBoolean();
                indexValue = dis.readShort();
                modeIndex = dis.readByte();
                levelIndex = dis.readByte();
                sizeLimit = dis.readByte();
                typeIndex = dis.readByte();
                sizeValue = dis.readInt();
                sortOrder = dis.readByte();
                flagP = dis.readBoolean();
                volume = dis.readByte();
                optionA = dis.readBoolean();
                optionB = dis.readBoolean();
                // A record that ends before optionC keeps reading and sets optionC from
                // numbers[0], and one that ends before savedPath takes the text form of
                // fallbackValue, so fallbackValue 5 gives "5".
                try {
                    optionC = dis.readBoolean();
                } catch (EOFException ex) {
                    optionC = numbers[0] != 0;
                }
                try {
                    savedPath = dis.readUTF();
                } catch (EOFException ex) {
                    savedPath = String.valueOf(fallbackValue);
                }
            } catch (Exception ex) {
                // Any other read failure deletes the stored record, so the next save writes a
                // fresh one in the current layout.
                RMS.deleteRMS(storageKeyStr);
            } finally {
                try {
                    dis.close();
                    bais.close();
                } catch (IOException ex) {}
            }
        }
        // Built after loading so the constructor prefills the items with the loaded values.
        instance = new SettingsForm();
    }

    static {
        // Order matters: the numbers table is built from a decoded string, and every default below
        // reads the table, so neither call may move after these assignments.
        initStrings();
        initNumbers();
        enabled = numbers[0] != 0;
        savedText = "";
        bufferCount = numbers[15];
        bufferDelay = numbers[16];
        limitValue = numbers[14];
        fallbackValue = numbers[14];
        // Default path text written directly, not taken from the numbers table; it is replaced
        // when a stored record contains a path.
        savedPath = "-1";
        frameRate = numbers[17];
        maxWidth = numbers[14];
        maxHeight = numbers[14];
        indexValue = (short) numbers[14];
        levelIndex = (byte) numbers[0];
        sizeLimit = (byte) numbers[9];
        sizeValue = numbers[18];
        modeIndex = (byte) numbers[2];
        typeIndex = (byte) numbers[1];
        sortOrder = (byte) numbers[0];
        flagP = numbers[0] != 0;
        volume = (byte) numbers[0];
        optionA = numbers[0] != 0;
        optionB = numbers[1] != 0;
        optionC = numbers[0] != 0;
    }
}
