/*
 * Holds the game's settings in public static fields, edits them on a form, and stores them as one
 * binary record. The static initializer decodes the label strings and the `intConstants` table,
 * then sets the defaults. `loadSettings` reads the stored record over those defaults and only then
 * builds the single form, so the fields start from the loaded values. When the save command
 * arrives, `commandAction` parses and validates every field into the statics, rewrites the record
 * and returns to `GameCanvas.current`. `isExcluded` lets other code test a name against the stored
 * comma-separated list.
 */
package game21;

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
 * The form is its own command listener; its constructor is private, so only `loadSettings` creates
 * it, and `getInstance` hands that object out.
 */
public final class SettingsForm4 extends Form implements CommandListener {
    /**
     * Mirrors the `styleGroup` selection. On save it takes the low bit of `styleValue`, which also
     * decides whether the width and height fields are parsed.
     */
    public static boolean useDefault;
    /**
     * Comma-separated names read by `isExcluded`. Save stores the trimmed field text, and the
     * default is empty, which `isExcluded` treats as excluding nothing.
     */
    public static String excludedNames;
    public static int firstCount;
    public static int secondCount;
    public static int thirdCount;
    /**
     * Not shown on the form. On save it is derived from `indexList` and written to the record, and
     * `loadSettings` uses it to rebuild `indexList` for records that lack that string.
     */
    private static int firstIndex;
    /**
     * Text form of the ids that `SelectionStore.parseIds` reads on save; its first id becomes
     * `firstIndex`.
     */
    public static String indexList;
    public static int timeoutValue;
    public static int cellWidth;
    public static int cellHeight;
    /**
     * The selected index of `modeChoice`, stored as one byte.
     */
    public static byte modeIndex;
    public static boolean flagEnabled;
    public static boolean featureAEnabled;
    public static byte styleIndex;
    public static boolean featureBEnabled;
    public static boolean featureCEnabled;
    public static byte codeValue;
    public static byte selectedOption;
    public static byte listIndex;
    private static String formTitle;
    private static String codeFieldLabel;
    private static String sizeFieldLabel;
    private static String styleLabel;
    private static String styleOptionA;
    private static String styleOptionB;
    private static String widthLabel;
    private static String heightLabel;
    private static String qDummy;
    private static String excludedLabel;
    private static String countOneLabel;
    private static String countTwoLabel;
    private static String maxLabel;
    private static String indexLabel;

    private static String modeLabel;
    private static String modeOptionA;
    private static String modeOptionB;
    private static String modeOptionC;
    private static String modeOptionD;
    private static String modeOptionE;
    private static String modeOptionF;

    private static String listLabel;
    private static String optionFirst;
    private static String optionSecond;
    private static String listOptionC;

    private static String styleAltLabel;

    private static String featureLabel;
    private static String featureOptionA;
    private static String featureOptionB;
    private static String featureOptionC;

    private static String optionLabel;
    private static String optionA;
    private static String optionB;

    private static String charLabel;

    private static String flagLabel;
    private static String flagOption;

    private static String saveLabel;
    private static String cancelLabel;
    private static String errorTitle;
    private static String heightError;
    private static String widthError;
    private static String parseError;
    private static String invalidError;
    private static String reloadKey;
    private static String saveError;
    private static String storageKey;

    private static String featureLabelExtra;

    private final ChoiceGroup styleGroup;
    private final TextField widthField;
    private final TextField heightField;
    private final TextField timeoutField;
    private final TextField excludedField;
    private final TextField countOneField;
    private final TextField countTwoField;
    private final TextField maxField;
    private final TextField indexField;
    private final TextField shortField;
    private final ChoiceGroup modeChoice;
    private final ChoiceGroup styleChoice;
    private final ChoiceGroup optionChoice;
    private final ChoiceGroup featureChoice;
    private final ChoiceGroup flagChoice;
    private final TextField charField;
    private final Command saveCommand;
    private final ChoiceGroup listChoice;
    private final TextField codeField;
    private final TextField sizeField;
    public static byte charCount;
    public static int sizeValue;
    public static short shortValue;
    /**
     * Filled by `initConstants`. Most sizes, indices, limits and defaults in this class are read
     * from it, so it must be filled before the default assignments and the constructor run.
     */
    private static int[] intConstants;
    /**
     * Four chars of this string make one `intConstants` entry; any chars past the last whole group
     * of four are ignored.
     */
    private static String constantsData;
    /**
     * Null until `loadSettings` runs; each call to `loadSettings` replaces it.
     */
    private static SettingsForm4 instance;
    private static int opaqueFlag;

    static {
        // `initStrings` must come first because it sets `constantsData`, which `initConstants`
        // reads. Both must finish before the defaults below index into `intConstants`.
        initStrings();
        initConstants();
        // These defaults stay in effect when no record is stored; otherwise `loadSettings`
        // overwrites them field by field.
        useDefault = intConstants[0] != 0;
        excludedNames = "";
        firstCount = intConstants[15];
        secondCount = intConstants[16];
        thirdCount = intConstants[14];
        firstIndex = intConstants[14];
        indexList = "-1";
        timeoutValue = intConstants[17];
        cellWidth = intConstants[14];
        cellHeight = intConstants[14];
        shortValue = (short) intConstants[14];
        listIndex = (byte) intConstants[0];

        codeValue = (byte) intConstants[9];
        sizeValue = intConstants[18];

        modeIndex = (byte) intConstants[2];
        styleIndex = (byte) intConstants[1];
        selectedOption = (byte) intConstants[0];
        flagEnabled = intConstants[0] != 0;
        charCount = (byte) intConstants[0];
        featureAEnabled = intConstants[0] != 0;
        featureBEnabled = intConstants[1] != 0;
        featureCEnabled = intConstants[0] != 0;
    }
    /**
     * Copies the current static values into the widgets, so it must run after the stored record
     * has been applied, which `loadSettings` ensures.
     */
    private SettingsForm4() {
        super(formTitle);

        // These two fields are built first but placed last, through `insert` at table-given
        // positions, after the other items are appended.
        codeField = new TextField(codeFieldLabel, String.valueOf(codeValue), intConstants[2], intConstants[2]);
        sizeField = new TextField(sizeFieldLabel, String.valueOf(sizeValue), intConstants[2], intConstants[2]);
        
        // MIDP's `ChoiceGroup` rejects a null element, so the table indices used for the slots
        // must cover the whole array length.
        String[] styleOptions = new String[intConstants[2]];
        styleOptions[intConstants[0]] = styleOptionA;
        styleOptions[intConstants[1]] = styleOptionB;
        append(styleGroup = new ChoiceGroup(styleLabel, intConstants[1], styleOptions, null));
        append(widthField = new TextField(widthLabel, String.valueOf(cellWidth), intConstants[2], intConstants[2]));
        append(heightField = new TextField(heightLabel, String.valueOf(cellHeight), intConstants[2], intConstants[2]));
        // The timeout field takes its maximum length from a different table entry than the width
        // and height fields.
        append(timeoutField = new TextField(qDummy, String.valueOf(timeoutValue), intConstants[3], intConstants[2]));
        append(excludedField = new TextField(excludedLabel, excludedNames, intConstants[4], intConstants[0]));
        append(countOneField = new TextField(countOneLabel, String.valueOf(firstCount), intConstants[5], intConstants[2]));
        append(countTwoField = new TextField(countTwoLabel, String.valueOf(secondCount), intConstants[5], intConstants[2]));
        append(maxField = new TextField(maxLabel, String.valueOf(thirdCount), intConstants[5], intConstants[2]));
        append(indexField = new TextField(indexLabel, indexList, intConstants[6], intConstants[0]));
        append(shortField = new TextField(featureLabelExtra, String.valueOf(shortValue), intConstants[5], intConstants[2]));

        // The six options go into slots chosen by table entries 0, 1, 2, 5, 8 and 9. These must
        // fill every slot of an array sized by entry 7.
        String[] modeOptions = new String[intConstants[7]];
        modeOptions[intConstants[0]] = modeOptionA;
        modeOptions[intConstants[1]] = modeOptionB;
        modeOptions[intConstants[2]] = modeOptionC;
        modeOptions[intConstants[5]] = modeOptionD;
        modeOptions[intConstants[8]] = modeOptionE;
        modeOptions[intConstants[9]] = modeOptionF;
        append(modeChoice = new ChoiceGroup(modeLabel, intConstants[1], modeOptions, null));

        String[] listOptions = new String[intConstants[5]];
        listOptions[intConstants[0]] = optionFirst;
        listOptions[intConstants[1]] = optionSecond;
        listOptions[intConstants[2]] = listOptionC;
        append(listChoice = new ChoiceGroup(listLabel, intConstants[1], listOptions, null));

        // Reuses the two list strings in the opposite order, so slot 0 here shows `optionSecond`.
        String[] styleAltOptions = new String[intConstants[2]];
        styleAltOptions[intConstants[0]] = optionSecond;
        styleAltOptions[intConstants[1]] = optionFirst;
        append(styleChoice = new ChoiceGroup(styleAltLabel, intConstants[1], styleAltOptions, null));

        String[] featureOptions = new String[intConstants[5]];
        featureOptions[intConstants[0]] = featureOptionA;
        featureOptions[intConstants[1]] = featureOptionB;
        featureOptions[intConstants[2]] = featureOptionC;
        // Its three entries are set one by one below and read back with `isSelected` on save, one
        // boolean per entry.
        append(featureChoice = new ChoiceGroup(featureLabel, intConstants[2], featureOptions, null));

        String[] optionOptions = new String[intConstants[2]];
        optionOptions[intConstants[0]] = optionA;
        optionOptions[intConstants[1]] = optionB;
        append(optionChoice = new ChoiceGroup(optionLabel, intConstants[1], optionOptions, null));
        // `charCount` is typed here as text and parsed back with `Byte.parseByte`, so values
        // outside -128..127 fail on save.
        append(charField = new TextField(charLabel, String.valueOf(charCount), intConstants[1], intConstants[2]));

        String[] flagOptions = new String[intConstants[1]];
        flagOptions[intConstants[0]] = flagOption;
        // A single entry whose selection state is the `flagEnabled` boolean.
        append(flagChoice = new ChoiceGroup(flagLabel, intConstants[2], flagOptions, null));

        // Runs after all appends, so the positions count the items already on the form.
        insert(intConstants[10], codeField);
        insert(intConstants[11], sizeField);
        // Kept in a field so `commandAction` can tell it apart; the second command is not kept,
        // and any command other than save only returns to the game screen.
        addCommand(saveCommand = new Command(saveLabel, intConstants[8], intConstants[1]));
        addCommand(new Command(cancelLabel, intConstants[5], intConstants[1]));
        setCommandListener(this);
        // Restores each single-choice selection from the stored indices. A stored index outside a
        // group's size would make `setSelectedIndex` throw here.
        styleGroup.setSelectedIndex(useDefault ? intConstants[0] : intConstants[1], intConstants[1] != 0);
        modeChoice.setSelectedIndex(modeIndex, intConstants[1] != 0);
        listChoice.setSelectedIndex(listIndex, intConstants[1] != 0);
        styleChoice.setSelectedIndex(styleIndex, intConstants[1] != 0);
        optionChoice.setSelectedIndex(selectedOption, intConstants[1] != 0);
        // Per-entry selection for the groups that hold booleans.
        flagChoice.setSelectedIndex(intConstants[0], flagEnabled);
        featureChoice.setSelectedIndex(intConstants[0], featureAEnabled);
        featureChoice.setSelectedIndex(intConstants[1], featureBEnabled);
        featureChoice.setSelectedIndex(intConstants[2], featureCEnabled);
    }
    
    /**
     * Returns the match result only when `selection` equals, case-sensitively, a non-blank trimmed
     * piece of `excludedNames` split on commas. A null selection, a null or blank list, or no
     * match gives the non-match result. For example, with pieces " a" and " b " and selection "b",
     * the second piece trims to "b" and matches.
     */
    public static boolean isExcluded(String selection) {
        if (opaqueFlag != opaqueFlag) return intConstants[0] != 0;
        
        if (selection == null || excludedNames == null) {
            return intConstants[0] != 0;
        } else {
            String trimmedExcluded = excludedNames.trim();
            
            if (trimmedExcluded.length() == 0) {
                return intConstants[0] != 0;
            } else {
            String[] excludedArray = Settings2.split(trimmedExcluded, ",");
                
                for (int i = intConstants[0]; i < excludedArray.length; i++) {
                    String trimmedExcluded2 = excludedArray[i].trim();
                    
                    // Blank pieces are skipped so that empty segments in the list never match.
                    if (trimmedExcluded2.length() > 0 && trimmedExcluded2.equals(selection)) {
                        return intConstants[1] != 0;
                    }
                }
                
                return intConstants[0] != 0;
            }
        }
    }
    
    /**
     * Each entry is built as c0<<24 | c1<<16 | c2<<8 | c3. For chars 0, 0, 1, 2 that gives 0x102 =
     * 258. A 10-char string yields 2 entries. The chars are not masked, so each must be at most
     * 0xFF or it spills into the neighbouring byte.
     */
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) return;
        
        // Each constant is packed into four chars, high byte first
        String constantsStr = constantsData;
        int count = constantsStr.length() / 4;
        intConstants = new int[count];

        for (int i = 0; i < count; i++) {
            intConstants[i] = constantsStr.charAt(i * 4) << 24 | constantsStr.charAt(i * 4 + 1) << 16
                    | constantsStr.charAt(i * 4 + 2) << 8 | constantsStr.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag != opaqueFlag) return;
        
        if (command == saveCommand) {
            try {
            // The first `styleGroup` entry maps to table entry 1, any other entry to entry 0.
            // `useDefault` keeps only the low bit of the result.
            int styleValue = (styleGroup.getSelectedIndex() == 0) ? intConstants[1] : intConstants[0];
                useDefault = (styleValue & 1) != 0;

                // Width and height are parsed only when `styleValue` is nonzero; otherwise the
                // previous `cellWidth` and `cellHeight` stay. A non-numeric entry throws and
                // reaches the outer catch.
                if (styleValue != 0) {
                    int width = Integer.parseInt(widthField.getString());
                    int height = Integer.parseInt(heightField.getString());

                    // The accepted range is 0 up to table entry 12, inclusive. Width is checked
                    // before height, so one bad value shows only the width alert.
                    if (width < 0 || width > intConstants[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(
                                new Alert(errorTitle, widthError, null, AlertType.ERROR));
                        return;
                    }

                    if (height < 0 || height > intConstants[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(
                                new Alert(errorTitle, heightError, null, AlertType.ERROR));
                        return;
                    }

                    // Both are assigned only after both checks pass, so a failed height check
                    // leaves the old width too.
                    cellWidth = width;
                    cellHeight = height;
                }

                // A parse failure in any field from here on goes to the outer catch and shows
                // `saveError`.
                timeoutValue = Integer.parseInt(timeoutField.getString());
                shortValue = Short.parseShort(shortField.getString());
                modeIndex = (byte) modeChoice.getSelectedIndex();
                listIndex = (byte) listChoice.getSelectedIndex();
                // `Byte.parseByte` accepts only -128..127; larger input throws.
                codeValue = Byte.parseByte(codeField.getString());
                sizeValue = Integer.parseInt(sizeField.getString());
                // Stored trimmed, so surrounding spaces never reach `isExcluded` or the record.
                excludedNames = excludedField.getString().trim();
                firstCount = Integer.parseInt(countOneField.getString());
                secondCount = Integer.parseInt(countTwoField.getString());
                thirdCount = Integer.parseInt(maxField.getString());
                indexList = indexField.getString().trim();

                int[] indices = null;
                // Kept in its own try so that an id-list error shows `parseError` instead of the
                // generic save error.
                try {
                    indices = SelectionStore.parseIds(indexList);
                } catch (Exception exception) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorTitle, parseError, null, AlertType.ERROR));
                    return;
                }

                // An empty id list falls back to table entry 14. Otherwise the first parsed id is
                // used, e.g. "7,3" would give 7 if `parseIds` returns them in order.
                firstIndex = indices.length > 0 ? indices[intConstants[0]] : intConstants[14];
                // Runs after `firstIndex` is updated and before the tile checks, so it runs even
                // when the save is rejected below.
                Gate.refresh();
                styleIndex = (byte) styleChoice.getSelectedIndex();
                selectedOption = (byte) optionChoice.getSelectedIndex();
                flagEnabled = flagChoice.isSelected(intConstants[0]);
                charCount = Byte.parseByte(charField.getString());

                featureAEnabled = featureChoice.isSelected(intConstants[0]);
                featureBEnabled = featureChoice.isSelected(intConstants[1]);
                featureCEnabled = featureChoice.isSelected(intConstants[2]);

                // The record is written only when `firstCount` passes `TileMap.isSpecialTile`;
                // otherwise the `invalidError` alert appears and nothing is stored.
                if (TileMap.isSpecialTile(firstCount)) {
                // Caps `charCount` at table entry 7 before storing.
                if (charCount > intConstants[7]) {
                    charCount = (byte) intConstants[7];
                }

                    // When the flag is set, the current `Settings2` object, if one exists, gets
                    // its `active` field set from table entry 0.
                    if (flagEnabled && Settings2.current != null) {
                        Settings2.current.active = intConstants[0] != 0;
                    }

                    // Zero is replaced by table entry 14; this is reached only when zero passed
                    // the special-tile test above.
                    if (firstCount == 0) {
                        firstCount = intConstants[14];
                    }

                    // A `shortValue` that is neither a blocking nor a special tile is reset to
                    // table entry 14.
                    if (!TileMap.isBlockingTile(shortValue) && !TileMap.isSpecialTile(shortValue)) {
                        shortValue = (short) intConstants[14];
                    }

                    // The write order below must match the read order in `loadSettings` exactly.
                    // Appending at the end keeps older, shorter records readable, because the
                    // loader treats a missing trailing field as a default.
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(outputStream);

                    try {
                        // `writeUTF` writes a two-byte length and then modified UTF-8; text longer
                        // than 65535 encoded bytes throws and shows `saveError`.
                        dataOutputStream.writeUTF(excludedNames);
                        dataOutputStream.writeInt(firstCount);
                        dataOutputStream.writeInt(secondCount);
                        dataOutputStream.writeInt(thirdCount);
                        dataOutputStream.writeInt(firstIndex);
                        dataOutputStream.writeInt(timeoutValue);
                        dataOutputStream.writeInt(cellWidth);
                        dataOutputStream.writeInt(cellHeight);
                        dataOutputStream.writeBoolean(useDefault);
                        dataOutputStream.writeShort(shortValue);
                        dataOutputStream.writeByte(modeIndex);
                        dataOutputStream.writeByte(listIndex);
                        dataOutputStream.writeByte(codeValue);


                        dataOutputStream.writeByte(styleIndex);
                        dataOutputStream.writeInt(sizeValue);
                        dataOutputStream.writeByte(selectedOption);

                        dataOutputStream.writeBoolean(flagEnabled);
                    dataOutputStream.writeByte(charCount);
                        dataOutputStream.writeBoolean(featureAEnabled);
                        dataOutputStream.writeBoolean(featureBEnabled);
                        dataOutputStream.writeBoolean(featureCEnabled);

                        dataOutputStream.writeUTF(indexList);

                        // `DataOutputStream` passes each write straight to the
                        // `ByteArrayOutputStream`, so `toByteArray` already holds every byte even
                        // though `flush` comes later.
                        RMS.write(storageKey, outputStream.toByteArray());
                        // Only after a successful write are the refresh state and the `reloadKey`
                        // message set.
                        Settings2.refreshState = intConstants[14];
                        Settings2.showMessage(reloadKey);
                        dataOutputStream.flush();
                        outputStream.flush();
                    } catch (Exception exception) {
                        // Any failure while writing or storing keeps the form on screen behind the
                        // alert.
                        Display.getDisplay(GameMidlet.instance).setCurrent(
                                new Alert(errorTitle, saveError, null, AlertType.ERROR));
                        return;
                    } finally {
                        try {
                            // Close failures are ignored; the record has already been stored or
                            // reported by then.
                            outputStream.close();
                            dataOutputStream.close();
                        } catch (IOException initialOrbs) {}
                    }
                } else {
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorTitle, invalidError, null, AlertType.ERROR));
                    return;
                }
            } catch (Exception exception) {
                Display.getDisplay(GameMidlet.instance).setCurrent(
                        new Alert(errorTitle, saveError, null, AlertType.ERROR));
                return;
            }
        }
        // Reached after a successful save or any other command; every error path returns before
        // this.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }
    
    /**
     * Each input holds the encoded bytes plus two trailing checksum bytes, high byte first. The
     * decoded text is returned only when a 31-multiplier hash of the decoded bytes, kept to 16
     * bits, equals those two bytes. For decoded bytes {1, 2} the hash is 31*1+2 = 33, so trailing
     * bytes 0x00, 0x21 pass. A mismatch or a failed UTF-8 conversion returns "".
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) return "";
        
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with the low byte of i*13 and with key byte (i*7+3)&15, then key
            // byte i&15 is subtracted, all kept to 8 bits. At i = 1 the position term is 13 and
            // the key indices are 10 and 1, so key positions repeat every 16 bytes.
            decoded[i] = (byte)((encoded[i] ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }

        int runtimeChecksum = 0;
        for (int i = 0; i < length; i++) {
            runtimeChecksum = 31 * runtimeChecksum + (decoded[i] & 0xFF) & 65535;
        }
        
        int expectedChecksum = (encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF;
        
        if (runtimeChecksum != expectedChecksum) {
            return "";
        }
        
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception decodeError) {
            return "";
        }
    }

    /**
     * Fills every label, the storage key and `constantsData`. `constantsData` is decoded last, and
     * `initConstants` reads it right after this method returns.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) return;
        
        // Storage key
        storageKey = decodeString(new byte[]{});
        
        // Form title
        formTitle = decodeString(new byte[]{});
        
        // Labels
        codeFieldLabel = decodeString(new byte[]{});
        sizeFieldLabel = decodeString(new byte[]{});
        styleLabel = decodeString(new byte[]{});
        styleOptionA = decodeString(new byte[]{});
        styleOptionB = decodeString(new byte[]{});
        widthLabel = decodeString(new byte[]{});
        heightLabel = decodeString(new byte[]{});
        qDummy = decodeString(new byte[]{});
        
        // The last two slots hold the checksum, so this 31-byte array decodes to 29 bytes. Slots
        // left unset stay zero.
        byte[] temp1 = new byte[31];
        temp1[0] = -54;
        temp1[1] = -79;
        temp1[2] = 0x27;
        temp1[3] = 0x42;
        temp1[4] = 0x27;
        temp1[5] = 0x09;
        temp1[6] = -83;
        temp1[7] = 0x38;
        temp1[8] = 0x07;
        temp1[9] = -29;
        temp1[10] = -90;
        temp1[11] = 0x7d;
        temp1[12] = -81;
        temp1[13] = -50;
        temp1[14] = -66;
        temp1[15] = -26;
        temp1[16] = -7;
        temp1[17] = 0x3c;
        temp1[18] = 0x50;
        temp1[19] = -1;
        temp1[20] = 0x74;
        temp1[21] = 0x58;
        temp1[22] = 0x3e;
        temp1[23] = 0x4b;
        temp1[24] = 0x1f;
        temp1[25] = -98;
        temp1[26] = -32;
        temp1[28] = 0x5f;
        temp1[29] = 0x5e;
        temp1[30] = -4;
        excludedLabel = decodeString(temp1);
        
        countOneLabel = decodeString(new byte[]{});
        countTwoLabel = decodeString(new byte[]{});
        maxLabel = decodeString(new byte[]{});
        
        indexLabel = decodeString(new byte[]{});
        featureLabelExtra = decodeString(new byte[]{});
        // Seventeen bytes give fifteen decoded bytes plus the two-byte checksum.
        byte[] temp2 = new byte[17];
        temp2[0] = 73;
        temp2[1] = -98;
        temp2[2] = -76;
        temp2[3] = -2;
        temp2[4] = -74;
        temp2[5] = -11;
        temp2[6] = 82;
        temp2[7] = 47;
        temp2[8] = 79;
        temp2[9] = 6;
        temp2[10] = 88;
        temp2[11] = -73;
        temp2[13] = 89;
        temp2[14] = 90;
        temp2[15] = -82;
        temp2[16] = -117;
        modeLabel = decodeString(temp2);
        
        modeOptionA = decodeString(new byte[]{});
        modeOptionB = decodeString(new byte[]{});
        modeOptionC = decodeString(new byte[]{});
        modeOptionD = decodeString(new byte[]{});
        modeOptionE = decodeString(new byte[]{});
        modeOptionF = decodeString(new byte[]{});
        
        listLabel = decodeString(new byte[]{});
        optionFirst = decodeString(new byte[]{});
        optionSecond = decodeString(new byte[]{});
        listOptionC = decodeString(new byte[]{});
        
        styleAltLabel = decodeString(new byte[]{});
        
        featureLabel = decodeString(new byte[]{});
        featureOptionA = decodeString(new byte[]{});
        featureOptionB = decodeString(new byte[]{});
        featureOptionC = decodeString(new byte[]{});
        
        optionLabel = decodeString(new byte[]{});
        optionA = decodeString(new byte[]{});
        optionB = decodeString(new byte[]{});
        
        // Twenty-six bytes give twenty-four decoded bytes plus the checksum; slot 12 stays zero.
        byte[] temp3 = new byte[26];
        temp3[0] = 73;
        temp3[1] = -98;
        temp3[2] = -76;
        temp3[3] = -2;
        temp3[4] = -74;
        temp3[5] = 12;
        temp3[6] = 110;
        temp3[7] = 50;
        temp3[8] = 7;
        temp3[9] = -94;
        temp3[10] = 0x7d;
        temp3[11] = -73;
        temp3[13] = 83;
        temp3[14] = -123;
        temp3[15] = 58;
        temp3[16] = 70;
        temp3[17] = 65;
        temp3[18] = 80;
        temp3[19] = -68;
        temp3[20] = 33;
        temp3[21] = -99;
        temp3[22] = -57;
        temp3[23] = 28;
        temp3[24] = -99;
        temp3[25] = -57;
        charLabel = decodeString(temp3);
        
        flagLabel = decodeString(new byte[]{});
        flagOption = decodeString(new byte[]{});
        
        // Commands
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        
        // Error messages
        errorTitle = decodeString(new byte[]{});
        heightError = decodeString(new byte[]{});
        widthError = decodeString(new byte[]{});
        parseError = decodeString(new byte[]{});
        invalidError = decodeString(new byte[]{});
        
        // Thirty-four bytes give thirty-two decoded bytes plus the checksum; slot 6 stays zero.
        byte[] temp4 = new byte[34];
        temp4[0] = 66;
        temp4[1] = 79;
        temp4[2] = 120;
        temp4[3] = -8;
        temp4[4] = -74;
        temp4[5] = 0x03;
        temp4[7] = -20;
        temp4[8] = 0x04;
        temp4[9] = -94;
        temp4[10] = -81;
        temp4[11] = 0x07;
        temp4[12] = -18;
        temp4[13] = 0x60;
        temp4[14] = -46;
        temp4[15] = 0x29;
        temp4[16] = 0x46;
        temp4[17] = 0x1d;
        temp4[18] = 0x62;
        temp4[19] = -1;
        temp4[20] = 0x6a;
        temp4[21] = 0x58;
        temp4[22] = 0x50;
        temp4[23] = -100;
        temp4[24] = 0x51;
        temp4[25] = 0x5a;
        temp4[26] = 0x1b;
        temp4[27] = -23;
        temp4[28] = -8;
        temp4[29] = -86;
        temp4[30] = -75;
        temp4[31] = 0x6a;
        temp4[32] = -18;
        temp4[33] = 0x5f;
        reloadKey = decodeString(temp4);
        
        // Save error message
        saveError = decodeString(new byte[]{});
        
        // Obfuscated constants
        constantsData = decodeString(new byte[]{});
    }

    /**
     * Returns null until `loadSettings` has run.
     */
    public static SettingsForm4 getInstance() {
        if (opaqueFlag != opaqueFlag) return null;
        return instance;
    }

    /**
     * Applies the stored record, if any, over the current values and then builds the form. With no
     * record, the static defaults are shown.
     */
    public static void loadSettings() {
        if (opaqueFlag != opaqueFlag) return;
        
        // Uses the same key that save writes under, so the two stay paired.
        byte[] data = RMS.read(storageKey);
        
        if (data != null) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            DataInputStream dataInputStream = new DataInputStream(inputStream);

            try {
                excludedNames = dataInputStream.readUTF();
                firstCount = dataInputStream.readInt();
                secondCount = dataInputStream.readInt();
                thirdCount = dataInputStream.readInt();
                firstIndex = dataInputStream.readInt();
                timeoutValue = dataInputStream.readInt();
                cellWidth = dataInputStream.readInt();
                cellHeight = dataInputStream.readInt();
                useDefault = dataInputStream.readBoolean();
                shortValue = dataInputStream.readShort();
                modeIndex = dataInputStream.readByte();
                listIndex = dataInputStream.readByte();
                codeValue = dataInputStream.readByte();
                
                styleIndex = dataInputStream.readByte();
                sizeValue = dataInputStream.readInt();
                selectedOption = dataInputStream.readByte();
                flagEnabled = dataInputStream.readBoolean();
                charCount = dataInputStream.readByte();
                featureAEnabled = dataInputStream.readBoolean();
                featureBEnabled = dataInputStream.readBoolean();

                // Older records end before these fields
                try {
                    featureCEnabled = dataInputStream.readBoolean();
                } catch (EOFException eofOld) {
                    // Missing field gets the same default as the static initializer.
                    featureCEnabled = intConstants[0] != 0;
                }

                try {
                    indexList = dataInputStream.readUTF();
                } catch (EOFException eofException) {
                    // Older records keep only `firstIndex`, so the list is rebuilt as that single
                    // id.
                    indexList = String.valueOf(firstIndex);
                }
            } catch (Exception exception) {
                // Any other read failure deletes the record so the next load finds none. Fields
                // read before the failure keep their loaded values for this run.
                RMS.deleteRMS(storageKey);
            } finally {
                try {
                    dataInputStream.close();
                    inputStream.close();
                } catch (IOException initial_orbs) {}
            }
        }

        // Built after reading, so the widgets start from the loaded values; this is the only place
        // an instance is created.
        instance = new SettingsForm4();
    }

    // Members that callers in the package use.
    public static boolean featureOne;
}
