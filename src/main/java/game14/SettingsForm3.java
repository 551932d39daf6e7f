/*
 * Edits and stores a block of static game settings through a MIDP form. The public static fields
 * hold the live values: the static initializer fills them with defaults from a decoded integer
 * table, and loadSettings overwrites them from a record store entry before building the one form
 * instance. The constructor copies those statics into text fields and choice groups. On the save
 * command, commandAction parses and checks the inputs, writes them back to the statics, serializes
 * them under the same key in the field order loadSettings reads, and returns to the game canvas.
 * isListed lets other code test an id against the saved comma-separated list.
 */
package game14;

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
 * The form is its own command listener, so both of its commands arrive in commandAction below.
 */
public final class SettingsForm3 extends Form implements CommandListener {
    /**
     * Set only by loadSettings, so getInstance returns null until loadSettings has run once.
     */
    private static SettingsForm3 instance;
    private final ChoiceGroup useDefaultGroup;
    private final TextField gridWidthField;
    private final TextField gridHeightField;
    private final TextField depthField;
    private final TextField listField;
    private final TextField limitAField;
    private final TextField limitBField;
    private final TextField limitCField;
    private final TextField pathField;
    private final TextField shortValueField;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup tripleModeGroup;
    private final ChoiceGroup pairModeGroup;
    private final ChoiceGroup optionsGroup;
    private final ChoiceGroup switchModeGroup;
    private final TextField levelField;
    private final ChoiceGroup checkFlagGroup;
    private final Command saveCommand;
    private static int opaqueCheck = 0;

    private final TextField sizeField;
    /**
     * This instance initializer runs after super(formTitle) and before the constructor body, so it
     * reads byteLabel, byteValue and numbers as class initialization left them; numbers[2] serves
     * as both the maximum size and the constraint argument.
     */
    private final TextField byteField = new TextField(byteLabel, String.valueOf(byteValue), numbers[2], numbers[2]);

    /**
     * These statics are assigned in this class by the static initializer, by loadSettings and by
     * commandAction, and they are read by the constructor to seed the form.
     */
    public static boolean useDefault;
    public static short shortValue;
    public static int limitA;
    public static byte byteValue;
    public static byte mode;
    public static byte tripleMode;
    public static int limitB;
    public static int limitC;
    public static byte pairMode;
    public static byte switchMode;
    public static int gridWidth;
    public static int gridHeight;
    public static boolean checkFlag;
    public static byte level;
    public static int depth;
    public static int sizeValue;
    public static boolean firstOption;
    public static boolean secondOption;
    public static boolean thirdOption;
    /**
     * Comma-separated ids that isListed matches against; it is trimmed on save.
     */
    public static String listText;
    /**
     * Parsed by SelectionStore.parseIds on save, and its first id becomes firstItem; the default
     * is the text "-1".
     */
    public static String pathText;

    private static String rmsKey;
    private static String formTitle;
    private static String byteLabel;
    private static String sizeLabel;
    private static String useDefaultLabel;
    private static String useDefaultItemOne;
    private static String useDefaultItemTwo;
    private static String gridWidthLabel;
    private static String gridHeightLabel;
    private static String depthLabel;
    private static String listLabel;
    private static String limitALabel;
    private static String limitBLabel;
    private static String limitCLabel;
    private static String lineLabel;
    private static String shortValueLabel;
    private static String modeLabel;
    private static String modeItemOne;
    private static String modeItemTwo;
    private static String modeItemThree;
    private static String modeItemFour;
    private static String modeItemFive;
    private static String modeItemSix;
    private static String tripleModeLabel;
    private static String tripleItemOne;
    private static String tripleItemTwo;
    private static String tripleItemThree;
    private static String pairModeLabel;
    private static String optionsLabel;
    private static String optionItemOne;
    private static String optionItemTwo;
    private static String optionItemThree;
    private static String switchModeLabel;
    private static String switchItemOne;
    private static String switchItemTwo;
    private static String levelLabel;
    private static String checkFlagLabel;
    private static String checkFlagItem;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String alertTitle;
    private static String rangeErrorMsg2;
    private static String rangeErrorMsg1;
    private static String parseErrorMsg;
    private static String invalidMsg;
    private static String postSaveKey;
    private static String genericErrorMsg;
    /**
     * Packed integer data that initNumbers unpacks into numbers.
     */
    private static String numbersData;

    /**
     * Holds the constants used in this class as array sizes, item indices, TextField constraints,
     * range limits and default values, so it must be built before any of those uses.
     */
    private static int[] numbers;

    /**
     * Has no form item of its own; it is derived from pathText and stored between limitC and depth
     * in the record.
     */
    private static int firstItem;

    static {
        // initStrings must run first, because initNumbers reads numbersData and the defaults below
        // index into numbers.
        initStrings();
        initNumbers();

        // These defaults stand only until loadSettings reads a stored record.
        useDefault = numbers[0] != 0;
        listText = "";
        limitA = numbers[15];
        limitB = numbers[16];
        limitC = numbers[14];
        firstItem = numbers[14];
        pathText = "-1";
        depth = numbers[17];
        gridWidth = numbers[14];
        gridHeight = numbers[14];
        shortValue = (short) numbers[14];

        tripleMode = (byte) numbers[0];
        byteValue = (byte) numbers[9];
        sizeValue = numbers[18];
        mode = (byte) numbers[2];
        pairMode = (byte) numbers[1];
        switchMode = (byte) numbers[0];
        checkFlag = numbers[0] != 0;
        level = (byte) numbers[0];
        firstOption = numbers[0] != 0;
        secondOption = numbers[1] != 0;
        thirdOption = numbers[0] != 0;
    }

    private SettingsForm3() {
        super(formTitle);
        // sizeField is created here but placed on the form later by insert, not append.
        this.sizeField = new TextField(sizeLabel, String.valueOf(sizeValue), numbers[2], numbers[2]);
        String[] useDefaultItems = new String[numbers[2]];
        useDefaultItems[numbers[0]] = useDefaultItemOne;
        useDefaultItems[numbers[1]] = useDefaultItemTwo;
        // The single-choice groups are built with numbers[1] as the type, while optionsGroup and
        // checkFlagGroup use numbers[2] and are read item by item with isSelected.
        this.useDefaultGroup = new ChoiceGroup(useDefaultLabel, numbers[1], useDefaultItems, null);
        this.append(useDefaultGroup);
        this.gridWidthField = new TextField(gridWidthLabel, String.valueOf(gridWidth), numbers[2], numbers[2]);
        this.append(gridWidthField);
        this.gridHeightField = new TextField(gridHeightLabel, String.valueOf(gridHeight), numbers[2], numbers[2]);
        this.append(gridHeightField);
        this.depthField = new TextField(depthLabel, String.valueOf(depth), numbers[3], numbers[2]);
        this.append(depthField);
        this.listField = new TextField(listLabel, listText, numbers[4], numbers[0]);
        this.append(listField);
        this.limitAField = new TextField(limitALabel, String.valueOf(limitA), numbers[5], numbers[2]);
        this.append(limitAField);
        this.limitBField = new TextField(limitBLabel, String.valueOf(limitB), numbers[5], numbers[2]);
        this.append(limitBField);
        this.limitCField = new TextField(limitCLabel, String.valueOf(limitC), numbers[5], numbers[2]);
        this.append(limitCField);
        this.pathField = new TextField(lineLabel, pathText, numbers[6], numbers[0]);
        this.append(pathField);
        this.shortValueField = new TextField(shortValueLabel, String.valueOf(shortValue), numbers[5], numbers[2]);
        this.append(shortValueField);
        // The six mode labels go into slots numbers[0], [1], [2], [5], [8] and [9] of an array
        // sized numbers[7].
        String[] modeItems = new String[numbers[7]];
        modeItems[numbers[0]] = modeItemOne;
        modeItems[numbers[1]] = modeItemTwo;
        modeItems[numbers[2]] = modeItemThree;
        modeItems[numbers[5]] = modeItemFour;
        modeItems[numbers[8]] = modeItemFive;
        modeItems[numbers[9]] = modeItemSix;
        this.modeGroup = new ChoiceGroup(modeLabel, numbers[1], modeItems, null);
        this.append(modeGroup);
        String[] tripleItems = new String[numbers[5]];
        tripleItems[numbers[0]] = tripleItemOne;
        tripleItems[numbers[1]] = tripleItemTwo;
        tripleItems[numbers[2]] = tripleItemThree;
        this.tripleModeGroup = new ChoiceGroup(tripleModeLabel, numbers[1], tripleItems, null);
        this.append(tripleModeGroup);
        String[] pairItems = new String[numbers[2]];
        // The pair group reuses the two first triple labels, but in swapped order.
        pairItems[numbers[0]] = tripleItemTwo;
        pairItems[numbers[1]] = tripleItemOne;
        this.pairModeGroup = new ChoiceGroup(pairModeLabel, numbers[1], pairItems, null);
        this.append(pairModeGroup);
        String[] optionItems = new String[numbers[5]];
        optionItems[numbers[0]] = optionItemOne;
        optionItems[numbers[1]] = optionItemTwo;
        optionItems[numbers[2]] = optionItemThree;
        this.optionsGroup = new ChoiceGroup(optionsLabel, numbers[2], optionItems, null);
        this.append(optionsGroup);
        String[] switchItems = new String[numbers[2]];
        switchItems[numbers[0]] = switchItemOne;
        switchItems[numbers[1]] = switchItemTwo;
        this.switchModeGroup = new ChoiceGroup(switchModeLabel, numbers[1], switchItems, null);
        this.append(switchModeGroup);
        this.levelField = new TextField(levelLabel, String.valueOf(level), numbers[1], numbers[2]);
        this.append(levelField);
        String[] checkFlagItems = new String[numbers[1]];
        checkFlagItems[numbers[0]] = checkFlagItem;
        this.checkFlagGroup = new ChoiceGroup(checkFlagLabel, numbers[2], checkFlagItems, null);
        this.append(checkFlagGroup);
        // Both inserts run after every append, so numbers[10] and numbers[11] are positions in the
        // full item list, and the second insert sees the list already shifted by the first.
        super.insert(numbers[10], byteField);
        super.insert(numbers[11], sizeField);
        // saveCommand is kept because commandAction compares commands by identity; the back
        // command is not stored, so it falls through to the canvas switch.
        super.addCommand(this.saveCommand = new Command(saveCommandLabel, numbers[8], numbers[1]));
        super.addCommand(new Command(backCommandLabel, numbers[5], numbers[1]));
        super.setCommandListener(this);
        // Selections are restored from the statics only after every group exists; the multi-item
        // groups get one boolean per item at indices 0 to 2.
        this.useDefaultGroup.setSelectedIndex(useDefault ? numbers[0] : numbers[1], numbers[1] != 0);
        this.modeGroup.setSelectedIndex(mode, numbers[1] != 0);
        this.tripleModeGroup.setSelectedIndex(tripleMode, numbers[1] != 0);
        this.pairModeGroup.setSelectedIndex(pairMode, numbers[1] != 0);
        this.switchModeGroup.setSelectedIndex(switchMode, numbers[1] != 0);
        this.checkFlagGroup.setSelectedIndex(numbers[0], checkFlag);
        this.optionsGroup.setSelectedIndex(numbers[0], firstOption);
        this.optionsGroup.setSelectedIndex(numbers[1], secondOption);
        this.optionsGroup.setSelectedIndex(numbers[2], thirdOption);
    }

    /**
     * Returns the numbers[1] flag when id equals one entry of listText, and otherwise the
     * numbers[0] flag, including for a null id, a null list or a blank list.
     */
    public static boolean isListed(String id) {
        if (opaqueCheck != opaqueCheck) return false;
        if (id == null || listText == null) return numbers[0] != 0;
        String trimmed = listText.trim();
        if (trimmed.length() == 0) return numbers[0] != 0;
        // Entries are compared after trimming and must match exactly. For example, with the list "
        // 3, 7 ,9" and the id "7", the parts "3", " 7 " and "9" trim to "3", "7" and "9", and the
        // second one matches.
        String[] parts = Settings2.split(trimmed, ",");
        for (int i = numbers[0]; i < parts.length; i++) {
            String part = parts[i].trim();
            // Entries that are empty after trimming, as in "3,,9", never match.
            if (part.length() > 0 && part.equals(id)) {
                return numbers[1] != 0;
            }
        }
        return numbers[0] != 0;
    }

    /**
     * Unpacks numbersData into numbers, reading four chars per int with the first char as the high
     * part.
     */
    private static void initNumbers() {
        if (opaqueCheck != opaqueCheck) return;
        // Every four chars form one big-endian int
        String d = numbersData;
        // Integer division drops any trailing one to three chars; a 10-char string gives 2 ints
        // and ignores the last 2 chars.
        int n = d.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; i++) {
            int b0 = d.charAt(i * 4);
            int b1 = d.charAt(i * 4 + 1);
            int b2 = d.charAt(i * 4 + 2);
            int b3 = d.charAt(i * 4 + 3);
            // Example: the chars 0, 0, 1 and 2 give (1 << 8) | 2 = 258. A char above 0xFF would
            // spill into the bits of the neighbouring char, because chars are 16 bits wide.
            numbers[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    @Override
    public final void commandAction(Command cmd, Displayable d) {
        if (opaqueCheck != opaqueCheck) return;
        // A successful save leaves this block and returns to the menu
        toMenu: {
            if (cmd == saveCommand) {
                try {
                    // Group index 0 maps to numbers[1] and any other index to numbers[0];
                    // useDefault then keeps only the low bit of that value.
                    int selected = useDefaultGroup.getSelectedIndex() == 0 ? numbers[1] : numbers[0];
                    SettingsForm3.useDefault = (selected & 1) != 0;
                    // The grid size is read only when selected is nonzero; otherwise the earlier
                    // gridWidth and gridHeight stay and are saved unchanged.
                    if (selected != 0) {
                        int w = Integer.parseInt(gridWidthField.getString());
                        int h = Integer.parseInt(gridHeightField.getString());
                        // Both bounds are inclusive, so w may run from 0 to numbers[12]. By this
                        // point useDefault has already been written, and a range error does not
                        // restore it.
                        if (w < 0 || w > numbers[12]) {
                            Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, rangeErrorMsg1, null, AlertType.ERROR));
                            return;
                        }
                        if (h < 0 || h > numbers[13]) {
                            Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, rangeErrorMsg2, null, AlertType.ERROR));
                            return;
                        }
                        SettingsForm3.gridWidth = w;
                        SettingsForm3.gridHeight = h;
                    }
                    // A non-numeric entry here or below throws NumberFormatException, which the
                    // outer catch turns into the generic alert; statics assigned before the
                    // failing field keep their new values.
                    SettingsForm3.depth = Integer.parseInt(depthField.getString());
                    // Short.parseShort rejects text outside -32768..32767, and Byte.parseByte
                    // below rejects text outside -128..127; for example, "200" in byteField fails.
                    SettingsForm3.shortValue = Short.parseShort(shortValueField.getString());
                    SettingsForm3.mode = (byte) modeGroup.getSelectedIndex();
                    SettingsForm3.tripleMode = (byte) tripleModeGroup.getSelectedIndex();
                    SettingsForm3.byteValue = Byte.parseByte(byteField.getString());
                    SettingsForm3.sizeValue = Integer.parseInt(sizeField.getString());
                    SettingsForm3.listText = listField.getString().trim();
                    SettingsForm3.limitA = Integer.parseInt(limitAField.getString());
                    SettingsForm3.limitB = Integer.parseInt(limitBField.getString());
                    SettingsForm3.limitC = Integer.parseInt(limitCField.getString());
                    SettingsForm3.pathText = pathField.getString().trim();
                    int[] parsed;
                    try {
                        // Any exception from parsing the path list shows parseErrorMsg and aborts
                        // the save before applySettings runs.
                        parsed = SelectionStore.parseIds(SettingsForm3.pathText);
                    } catch (Exception e) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, parseErrorMsg, null, AlertType.ERROR));
                        return;
                    }
                    // An empty id list falls back to numbers[14] instead of indexing past the end
                    // of the array.
                    SettingsForm3.firstItem = parsed.length > 0 ? parsed[numbers[0]] : numbers[14];
                    // applySettings runs before pairMode, switchMode, checkFlag, level and the
                    // three options are read from the form, so any of those it reads still hold
                    // their previous values.
                    Settings2.applySettings();
                    SettingsForm3.pairMode = (byte) pairModeGroup.getSelectedIndex();
                    SettingsForm3.switchMode = (byte) switchModeGroup.getSelectedIndex();
                    SettingsForm3.checkFlag = checkFlagGroup.isSelected(numbers[0]);
                    SettingsForm3.level = Byte.parseByte(levelField.getString());
                    SettingsForm3.firstOption = optionsGroup.isSelected(numbers[0]);
                    SettingsForm3.secondOption = optionsGroup.isSelected(numbers[1]);
                    SettingsForm3.thirdOption = optionsGroup.isSelected(numbers[2]);
                    // A save happens only when limitA passes isSpecialNode; otherwise control
                    // reaches the invalidMsg alert, and the statics assigned above keep their new
                    // values without being stored.
                    if (TileMap.isSpecialNode(SettingsForm3.limitA)) {
                        // level is capped at numbers[7], because Byte.parseByte alone allows up to
                        // 127.
                        if (SettingsForm3.level > numbers[7]) {
                            SettingsForm3.level = (byte) numbers[7];
                        }
                        if (SettingsForm3.checkFlag && Settings2.currentTask != null) {
                            Settings2.currentTask.enabled = numbers[0] != 0;
                        }
                        // A limitA of zero that passed the check above is replaced by numbers[14]
                        // before it is written.
                        if (SettingsForm3.limitA == 0) {
                            SettingsForm3.limitA = numbers[14];
                        }
                        // shortValue is kept only if it is a movement key or a special node; any
                        // other value is reset to numbers[14].
                        if (!TileMap.isMovementKey(SettingsForm3.shortValue) && !TileMap.isSpecialNode(SettingsForm3.shortValue)) {
                            SettingsForm3.shortValue = (short) numbers[14];
                        }
                        // The write order below must match the read order in loadSettings field
                        // for field. New fields belong after pathText, where loadSettings already
                        // treats the end of the data as optional.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(baos);
                        boolean saved = false;
                        try {
                            try {
                                dos.writeUTF(SettingsForm3.listText);
                                dos.writeInt(SettingsForm3.limitA);
                                dos.writeInt(SettingsForm3.limitB);
                                dos.writeInt(SettingsForm3.limitC);
                                dos.writeInt(SettingsForm3.firstItem);
                                dos.writeInt(SettingsForm3.depth);
                                dos.writeInt(SettingsForm3.gridWidth);
                                dos.writeInt(SettingsForm3.gridHeight);
                                dos.writeBoolean(SettingsForm3.useDefault);
                                dos.writeShort(SettingsForm3.shortValue);
                                dos.writeByte(SettingsForm3.mode);
                                dos.writeByte(SettingsForm3.tripleMode);
                                dos.writeByte(SettingsForm3.byteValue);
                                dos.writeByte(SettingsForm3.pairMode);
                                dos.writeInt(SettingsForm3.sizeValue);
                                dos.writeByte(SettingsForm3.switchMode);
                                dos.writeBoolean(SettingsForm3.checkFlag);
                                dos.writeByte(SettingsForm3.level);
                                dos.writeBoolean(SettingsForm3.firstOption);
                                dos.writeBoolean(SettingsForm3.secondOption);
                                dos.writeBoolean(SettingsForm3.thirdOption);
                                dos.writeUTF(SettingsForm3.pathText);
                                // The state update and the names call run only if saveRMS returns
                                // without throwing, so they follow a completed store write.
                                RMS.saveRMS(rmsKey, baos.toByteArray());
                                Settings2.state = numbers[14];
                                Settings2.names(postSaveKey);
                                dos.flush();
                                baos.flush();
                                // Set last, so an exception anywhere above leaves saved false and
                                // the method returns with the error alert still showing.
                                saved = true;
                            } catch (Exception ex) {
                                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, genericErrorMsg, null, AlertType.ERROR));
                            }
                        } catch (Throwable t) {
                            try {
                                baos.close();
                                dos.close();
                            } catch (IOException ignored) {
                            }
                            throw t;
                        }
                        // The normal path closes both in-memory streams, again ignoring
                        // IOException.
                        try {
                            baos.close();
                            dos.close();
                        } catch (IOException ignored) {
                        }
                        if (!saved) {
                            return;
                        }
                        // Leaves the labelled block, so the display switches to the game canvas.
                        break toMenu;
                    }
                    // Reached when limitA fails the isSpecialNode check.
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, invalidMsg, null, AlertType.ERROR));
                    return;
                } catch (Exception ex) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, genericErrorMsg, null, AlertType.ERROR));
                    return;
                }
            }
        }
        // Reached for the back command, or any other non-save command, and after a successful
        // save.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Turns a byte array into text: each byte is XORed with (i*13) & 0xFF and a key byte, then has
     * another key byte subtracted, and the result is checked against a trailing checksum.
     */
    private static String decodeString(byte[] enc) {
        if (opaqueCheck != opaqueCheck) return "";
        // The last two bytes hold a 16-bit checksum of the decoded text
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte) ((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
        }
        int h = 0;
        // The checksum is h = (h*31 + byte) mod 65536 over the decoded bytes; for the decoded
        // bytes 1 and 2, h becomes 1 and then 33.
        for (int i = 0; i < len; i++) {
            h = (h * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        // The two trailing bytes hold the expected checksum, high byte first.
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        // A checksum mismatch, or a failed UTF-8 conversion below, yields an empty string instead
        // of an exception.
        if (h != expected) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs once during class initialization and fills every label, message and key before any form
     * is built; numbersData must be set here before initNumbers runs.
     */
    private static void initStrings() {
        if (opaqueCheck != opaqueCheck) return;
        rmsKey = decodeString(new byte[] {});
        formTitle = decodeString(new byte[] {});
        byteLabel = decodeString(new byte[] {});
        sizeLabel = decodeString(new byte[] {});
        useDefaultLabel = decodeString(new byte[] {});
        useDefaultItemOne = decodeString(new byte[] {});
        useDefaultItemTwo = decodeString(new byte[] {});
        gridWidthLabel = decodeString(new byte[] {});
        gridHeightLabel = decodeString(new byte[] {});
        depthLabel = decodeString(new byte[] {});
        listLabel = decodeString(new byte[] {(byte) -54, (byte) -79, (byte) 39, (byte) 66, (byte) 39, (byte) 9, (byte) -83, (byte) 56, (byte) 7, (byte) -29, (byte) -90, (byte) 125, (byte) -81, (byte) -50, (byte) -66, (byte) -26, (byte) -7, (byte) 60, (byte) 80, (byte) -1, (byte) 116, (byte) 88, (byte) 62, (byte) 75, (byte) 31, (byte) -98, (byte) -32, (byte) 0, (byte) 95, (byte) 94, (byte) -4});
        limitALabel = decodeString(new byte[] {});
        limitBLabel = decodeString(new byte[] {});
        limitCLabel = decodeString(new byte[] {});
        lineLabel = decodeString(new byte[] {});
        shortValueLabel = decodeString(new byte[] {});
        modeLabel = decodeString(new byte[] {(byte) 73, (byte) -98, (byte) -76, (byte) -2, (byte) -74, (byte) -11, (byte) 82, (byte) 47, (byte) 79, (byte) 6, (byte) 88, (byte) -73, (byte) 0, (byte) 89, (byte) 90, (byte) -82, (byte) -117});
        modeItemOne = decodeString(new byte[] {});
        modeItemTwo = decodeString(new byte[] {});
        modeItemThree = decodeString(new byte[] {});
        modeItemFour = decodeString(new byte[] {});
        modeItemFive = decodeString(new byte[] {});
        modeItemSix = decodeString(new byte[] {});
        tripleModeLabel = decodeString(new byte[] {});
        tripleItemOne = decodeString(new byte[] {});
        tripleItemTwo = decodeString(new byte[] {});
        tripleItemThree = decodeString(new byte[] {});
        pairModeLabel = decodeString(new byte[] {});
        optionsLabel = decodeString(new byte[] {});
        optionItemOne = decodeString(new byte[] {});
        optionItemTwo = decodeString(new byte[] {});
        optionItemThree = decodeString(new byte[] {});
        switchModeLabel = decodeString(new byte[] {});
        switchItemOne = decodeString(new byte[] {});
        switchItemTwo = decodeString(new byte[] {});
        levelLabel = decodeString(new byte[] {(byte) 73, (byte) -98, (byte) -76, (byte) -2, (byte) -74, (byte) 12, (byte) 110, (byte) 50, (byte) 7, (byte) -94, (byte) 125, (byte) -73, (byte) 0, (byte) 83, (byte) -123, (byte) 58, (byte) 70, (byte) 65, (byte) 80, (byte) -68, (byte) 33, (byte) -99, (byte) -57, (byte) 28, (byte) -99, (byte) -57});
        checkFlagLabel = decodeString(new byte[] {});
        checkFlagItem = decodeString(new byte[] {});
        saveCommandLabel = decodeString(new byte[] {});
        backCommandLabel = decodeString(new byte[] {});
        alertTitle = decodeString(new byte[] {});
        rangeErrorMsg2 = decodeString(new byte[] {});
        rangeErrorMsg1 = decodeString(new byte[] {});
        parseErrorMsg = decodeString(new byte[] {});
        invalidMsg = decodeString(new byte[] {});
        postSaveKey = decodeString(new byte[] {(byte) 66, (byte) 79, (byte) 120, (byte) -8, (byte) -74, (byte) 3, (byte) 0, (byte) -20, (byte) 4, (byte) -94, (byte) -81, (byte) 7, (byte) -18, (byte) 96, (byte) -46, (byte) 41, (byte) 70, (byte) 29, (byte) 98, (byte) -1, (byte) 106, (byte) 88, (byte) 80, (byte) -100, (byte) 81, (byte) 90, (byte) 27, (byte) -23, (byte) -8, (byte) -86, (byte) -75, (byte) 106, (byte) -18, (byte) 95});
        genericErrorMsg = decodeString(new byte[] {});
        numbersData = decodeString(new byte[] {});
    }

    /**
     * Returns the form built by the most recent loadSettings call, or null if loadSettings has not
     * run yet.
     */
    public static SettingsForm3 getInstance() {
        if (opaqueCheck != opaqueCheck) return null;
        return instance;
    }

    /**
     * Overwrites the statics from the stored record when there is one, then always builds a fresh
     * form from the current statics; with no record, the form shows the static defaults.
     */
    public static void loadSettings() {
        if (opaqueCheck != opaqueCheck) return;
        byte[] data = RMS.loadRMS(rmsKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                try {
                    // The read order mirrors the write order in commandAction exactly; a mismatch
                    // would shift every later field.
                    SettingsForm3.listText = dis.readUTF();
                    SettingsForm3.limitA = dis.readInt();
                    SettingsForm3.limitB = dis.readInt();
                    SettingsForm3.limitC = dis.readInt();
                    SettingsForm3.firstItem = dis.readInt();
                    SettingsForm3.depth = dis.readInt();
                    SettingsForm3.gridWidth = dis.readInt();
                    SettingsForm3.gridHeight = dis.readInt();
                    SettingsForm3.useDefault = dis.readBoolean();
                    SettingsForm3.shortValue = dis.readShort();
                    SettingsForm3.mode = dis.readByte();
                    SettingsForm3.tripleMode = dis.readByte();
                    SettingsForm3.byteValue = dis.readByte();
                    SettingsForm3.pairMode = dis.readByte();
                    SettingsForm3.sizeValue = dis.readInt();
                    SettingsForm3.switchMode = dis.readByte();
                    SettingsForm3.checkFlag = dis.readBoolean();
                    SettingsForm3.level = dis.readByte();
                    SettingsForm3.firstOption = dis.readBoolean();
                    SettingsForm3.secondOption = dis.readBoolean();
                    // A record that ends before thirdOption still loads, and thirdOption takes the
                    // numbers[0] default.
                    try {
                        SettingsForm3.thirdOption = dis.readBoolean();
                    } catch (EOFException e) {
                        SettingsForm3.thirdOption = numbers[0] != 0;
                    }
                    try {
                        // A record that ends before pathText rebuilds it from firstItem; for
                        // example, a firstItem of 42 gives "42".
                        SettingsForm3.pathText = dis.readUTF();
                    } catch (EOFException e) {
                        SettingsForm3.pathText = String.valueOf(SettingsForm3.firstItem);
                    }
                } catch (Exception ex) {
                    RMS.deleteRMS(rmsKey);
                }
            } catch (Throwable t) {
                // On an unchecked throwable the streams are closed and the throwable is rethrown,
                // so the form below is not built.
                try {
                    dis.close();
                    bais.close();
                } catch (IOException ignored) {
                }
                throw t;
            }
            try {
                dis.close();
                bais.close();
            } catch (IOException ignored) {
            }
        }
        // Each call replaces the instance, so a form obtained earlier through getInstance no
        // longer matches getInstance afterwards.
        instance = new SettingsForm3();
    }

    public static boolean pFlag;
}
