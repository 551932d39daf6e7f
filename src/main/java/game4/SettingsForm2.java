/*
 * Keeps game settings in public static fields, shows them on a form of text fields and choice
 * groups, and stores them in one record-store entry when the save command is chosen. The static
 * initializer fills the labels and an int table, `numbers`, from encoded byte arrays, then sets
 * defaults from that table. `loadSettings` must run next: it overwrites the defaults from the
 * stored record and builds the single instance that `getInstance` returns. On save,
 * `commandAction` parses every field back into the statics, adjusts some values and writes them in
 * a fixed order that `loadSettings` reads back in the same order. `isExcluded` tests a title
 * against the comma-separated exclude list.
 */
package game4;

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
 * SettingsForm2 - Settings form whose values are persisted in the record store.
 */
public final class SettingsForm2 extends Form implements CommandListener {

    // --- Configuration fields (defaults are set in the static initializer) ---
    public static boolean enabled;
    /**
     * Comma-separated titles read by isExcluded; trimmed on save and written first in the stored
     * record.
     */
    public static String excludeList;
    public static int limit;
    public static int delay;
    public static int speed;
    /**
     * Set on save from the first id parsed out of listText, or numbers[14] when no id is parsed;
     * also the fallback for listText when a stored record ends before it.
     */
    private static int firstValue;
    /**
     * Raw text of the list field, parsed by SelectionStore.parseIds on save; starts as "-1".
     */
    public static String listText;
    public static int timeout;
    public static int width;
    public static int height;
    /**
     * Replaced by numbers[14] on save when neither TileMap check accepts it.
     */
    public static short size;
    public static byte choiceL;
    public static byte code;
    public static int seed;
    public static byte mode;
    public static byte choiceC;
    public static byte choiceD;
    public static boolean optionA;
    /**
     * Capped at numbers[7] on save.
     */
    public static byte level;
    public static boolean optionB;
    public static boolean optionC;
    /**
     * Read with an end-of-stream fallback, so records written without it still load.
     */
    public static boolean optionD;

    // --- Form components ---
    private final TextField levelField;
    private final ChoiceGroup enabledGroup;
    private final TextField widthField;
    private final TextField heightField;
    private final TextField timeoutField;
    private final TextField excludeField;
    private final TextField limitField;
    private final TextField delayField;
    private final TextField speedField;
    private final TextField listField;
    private final TextField sizeField;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup choiceLGroup;
    /**
     * This initializer runs inside the constructor, after super(formTitle) and before the
     * constructor body, so codeDefault and numbers must already be set; they are, because
     * instances are only created from loadSettings, after the static initializer.
     */
    private final TextField codeField = new TextField(codeDefault, String.valueOf(code), numbers[2], numbers[2]);
    private final ChoiceGroup choiceCGroup;
    private final TextField seedField;
    private final ChoiceGroup choiceDGroup;
    private final ChoiceGroup optionAGroup;
    private final ChoiceGroup optionsGroup;

    // --- Commands ---
    private final Command saveCommand;

    // --- Static singleton ---
    private static SettingsForm2 instance;

    // --- Decoded strings ---
    private static String formTitle, saveKey, codeDefault, seedLabel, enabledLabel;
    private static String enabledOnText, enabledOffText, widthLabel, heightLabel, timeoutLabel;
    private static String excludeLabel, limitLabel, delayLabel, speedLabel, listLabel, sizeLabel;
    private static String modeLabel, modeItem0, modeItem1, modeItem2, modeItem3, modeItem4, modeItem5, choiceLLabel;
    private static String choiceLItem0, choiceLItem1, choiceLItem2, choiceCLabel, choiceDLabel;
    private static String choiceDItem0, choiceDItem1, optionAGroupLabel, optionAItem0;
    private static String levelLabel, optionsLabel, optionsItem0, optionsItem1, optionsItem2;
    private static String applyCommandLabel, cancelCommandLabel, errorTitle, widthRangeError, heightRangeError;
    private static String listParseError, genericError, saveFileName, saveError, constantsData;

    // --- Constant array (decoded from a packed string) ---
    private static int[] numbers;

    // --- Operation flag (CFF guard) ---
    private static int opFlag;

    /**
     * Builds the form from the current static values, so it must run after loadSettings has read
     * the record. Items are appended in a fixed order, then codeField and seedField are inserted
     * at positions numbers[10] and numbers[11] among them.
     */
    private SettingsForm2() {
        super(formTitle);

        // Created here but placed on the form only by the insert call further down.
        seedField = new TextField(seedLabel, String.valueOf(seed), numbers[2], numbers[2]);

        // The item order must agree with commandAction, which treats a selected index of 0 as the
        // enabled case.
        enabledGroup = new ChoiceGroup(enabledLabel, numbers[1],
                new String[]{enabledOnText, enabledOffText}, null);
        append(enabledGroup);

        widthField = new TextField(widthLabel, String.valueOf(width), numbers[2], numbers[2]);
        append(widthField);

        heightField = new TextField(heightLabel, String.valueOf(height), numbers[2], numbers[2]);
        append(heightField);

        timeoutField = new TextField(timeoutLabel, String.valueOf(timeout), numbers[3], numbers[2]);
        append(timeoutField);

        excludeField = new TextField(excludeLabel, excludeList, numbers[4], numbers[0]);
        append(excludeField);

        limitField = new TextField(limitLabel, String.valueOf(limit), numbers[5], numbers[2]);
        append(limitField);

        delayField = new TextField(delayLabel, String.valueOf(delay), numbers[5], numbers[2]);
        append(delayField);

        speedField = new TextField(speedLabel, String.valueOf(speed), numbers[5], numbers[2]);
        append(speedField);

        listField = new TextField(listLabel, listText, numbers[6], numbers[0]);
        append(listField);

        sizeField = new TextField(sizeLabel, String.valueOf(size), numbers[5], numbers[2]);
        append(sizeField);

        modeGroup = new ChoiceGroup(modeLabel, numbers[1],
                new String[]{modeItem0, modeItem1, modeItem2, modeItem3, modeItem4, modeItem5}, null);
        append(modeGroup);

        choiceLGroup = new ChoiceGroup(choiceLLabel, numbers[1],
                new String[]{choiceLItem0, choiceLItem1, choiceLItem2}, null);
        append(choiceLGroup);

        // Reuses the choiceL item strings in swapped order.
        choiceCGroup = new ChoiceGroup(choiceCLabel, numbers[1],
                new String[]{choiceLItem1, choiceLItem0}, null);
        append(choiceCGroup);

        optionsGroup = new ChoiceGroup(optionsLabel, numbers[2],
                new String[]{optionsItem0, optionsItem1, optionsItem2}, null);
        append(optionsGroup);

        choiceDGroup = new ChoiceGroup(choiceDLabel, numbers[1],
                new String[]{choiceDItem0, choiceDItem1}, null);
        append(choiceDGroup);

        levelField = new TextField(levelLabel, String.valueOf(level), numbers[1], numbers[2]);
        append(levelField);

        optionAGroup = new ChoiceGroup(optionAGroupLabel, numbers[2],
                new String[]{optionAItem0}, null);
        append(optionAGroup);

        // The insert index must lie between 0 and the current item count, so these inserts have to
        // follow all the appends.
        super.insert(numbers[10], codeField);
        super.insert(numbers[11], seedField);

        // Kept in a field so commandAction can recognise it by identity; the cancel command is not
        // stored, and any command other than save just returns to the game canvas.
        saveCommand = new Command(applyCommandLabel, numbers[8], numbers[1]);
        super.addCommand(saveCommand);
        super.addCommand(new Command(cancelCommandLabel, numbers[5], numbers[1]));
        super.setCommandListener(this);

        // Copies the stored values into the groups; a single-choice group gets one index selected,
        // while each flag of a multiple-choice group is set separately below.
        enabledGroup.setSelectedIndex(enabled ? numbers[0] : numbers[1], (numbers[1] != 0));
        modeGroup.setSelectedIndex(mode, (numbers[1] != 0));
        choiceLGroup.setSelectedIndex(choiceL, (numbers[1] != 0));
        choiceCGroup.setSelectedIndex(choiceC, (numbers[1] != 0));
        choiceDGroup.setSelectedIndex(choiceD, (numbers[1] != 0));
        // Multiple-choice groups take one boolean per item, so optionA, optionB, optionC and
        // optionD map to their item indexes.
        optionAGroup.setSelectedIndex(numbers[0], optionA);
        optionsGroup.setSelectedIndex(numbers[0], optionB);
        optionsGroup.setSelectedIndex(numbers[1], optionC);
        optionsGroup.setSelectedIndex(numbers[2], optionD);
    }

    // --- Check if title is in exclude list ---

    public static boolean isExcluded(String title) {
        if (opFlag == opFlag) { /* no-op */ }

        // A null title or null list gives the same numbers[0]-based result as finding no match.
        if (title == null || excludeList == null) {
            return numbers[0] != 0;
        }

        String trimmed = excludeList.trim();
        if (trimmed.length() == 0) {
            return numbers[0] != 0;
        }

        // Entries are trimmed and compared with equals, so the match is exact and case-sensitive.
        // For example, the list "Alpha, Beta" matches "Beta" but not "beta". Empty entries such as
        // the one between ",," are skipped.
        String[] entries = Settings2.splitString(trimmed, ",");
        for (int i = numbers[0]; i < entries.length; i++) {
            String entry = entries[i].trim();
            if (entry.length() > 0 && entry.equals(title)) {
                return numbers[1] != 0;
            }
        }

        return numbers[0] != 0;
    }

    // --- Initialize constant array from encoded string ---

    private static void initNumbers() {
        if (opFlag == opFlag) { /* no-op */ }

        // Every four chars make one int, big-endian. For example, the chars 0, 0, 1, 2 give (1 <<
        // 8) | 2 = 258. Chars past the last full group of four are ignored, and there is no
        // masking, so a char above 0xFF would spill into the next byte.
        String encoded = constantsData;
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = encoded.charAt(i * 4) << 24
                       | encoded.charAt(i * 4 + 1) << 16
                       | encoded.charAt(i * 4 + 2) << 8
                       | encoded.charAt(i * 4 + 3);
        }
    }

    // --- CommandListener implementation ---

    @Override
    public final void commandAction(Command cmd, Displayable d) {
        if (opFlag == opFlag) { /* no-op */ }

        // Only the save command reads the form; every other command skips straight to the final
        // line that shows the game canvas.
        if (cmd == saveCommand) {
            try {
                int enabledIdx = enabledGroup.getSelectedIndex();
                // Selected index 0 maps to numbers[1] and any other index to numbers[0]. `enabled`
                // is then taken from bit 0, and it is updated even if a later check aborts the
                // save.
                int enabledVal = (enabledIdx == 0) ? numbers[1] : numbers[0];

                enabled = (enabledVal & 1) != 0;

                // Width and height are parsed and range-checked only in the enabled case. An
                // out-of-range value shows an alert and returns, leaving the form on screen and
                // the stored record unchanged.
                if (enabledVal != 0) {
                    int newWidth = Integer.parseInt(widthField.getString());
                    int newHeight = Integer.parseInt(heightField.getString());

                    if (newWidth < 0 || newWidth > numbers[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(
                            errorTitle, widthRangeError, null, AlertType.ERROR));
                        return;
                    }

                    if (newHeight < 0 || newHeight > numbers[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(
                            errorTitle, heightRangeError, null, AlertType.ERROR));
                        return;
                    }

                    width = newWidth;
                    height = newHeight;
                }

                // A NumberFormatException from any of these parses reaches the outer catch and
                // shows saveError. Statics assigned before the failing field keep their new
                // values.
                timeout = Integer.parseInt(timeoutField.getString());
                size = Short.parseShort(sizeField.getString());
                mode = (byte) modeGroup.getSelectedIndex();
                choiceL = (byte) choiceLGroup.getSelectedIndex();
                // Byte.parseByte accepts only -128 to 127, so an entry such as "200" fails here
                // and goes to the outer catch.
                code = Byte.parseByte(codeField.getString());
                seed = Integer.parseInt(seedField.getString());
                excludeList = excludeField.getString().trim();
                limit = Integer.parseInt(limitField.getString());
                delay = Integer.parseInt(delayField.getString());
                speed = Integer.parseInt(speedField.getString());

                listText = listField.getString().trim();
                int[] ids;
                try {
                    // Parse failures get their own message, listParseError, instead of the generic
                    // saveError from the outer catch.
                    ids = SelectionStore.parseIds(listText);
                } catch (Exception parseEx) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(
                        errorTitle, listParseError, null, AlertType.ERROR));
                    return;
                }

                firstValue = (ids.length > 0) ? ids[numbers[0]] : numbers[14];
                // Runs before choiceC, choiceD, optionA, level and optionB to optionD are copied
                // from the form, so at this point those statics still hold their previous values.
                ConfigWriter.write();

                choiceC = (byte) choiceCGroup.getSelectedIndex();
                choiceD = (byte) choiceDGroup.getSelectedIndex();
                optionA = optionAGroup.isSelected(numbers[0]);
                level = Byte.parseByte(levelField.getString());
                optionB = optionsGroup.isSelected(numbers[0]);
                optionC = optionsGroup.isSelected(numbers[1]);
                optionD = optionsGroup.isSelected(numbers[2]);

                // The adjustments and the write happen only when TileMap.isBlocking(limit) is
                // true. Otherwise the else branch shows genericError, and nothing is stored even
                // though the statics above were already updated.
                if (TileMap.isBlocking(limit)) {
                    if (level > numbers[7]) {
                        level = (byte) numbers[7];
                    }

                    // With optionA checked, the current game state's enabled flag is set to the
                    // numbers[0]-based value.
                    if (optionA && GameState.current != null) {
                        GameState.current.enabled = (numbers[0] != 0);
                    }

                    // A limit of 0 is replaced by numbers[14] before it is written.
                    if (limit == 0) {
                        limit = numbers[14];
                    }

                    if (!TileMap.isBlockingTile(size) && !TileMap.isBlocking(size)) {
                        size = (short) numbers[14];
                    }

                    // The write order below is the record layout that loadSettings reads back
                    // field by field. A new field must be appended at the end and read there with
                    // an end-of-stream fallback, or older records will misread.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    try {
                        dos.writeUTF(excludeList);
                        dos.writeInt(limit);
                        dos.writeInt(delay);
                        dos.writeInt(speed);
                        dos.writeInt(firstValue);
                        dos.writeInt(timeout);
                        dos.writeInt(width);
                        dos.writeInt(height);
                        dos.writeBoolean(enabled);
                        dos.writeShort(size);
                        dos.writeByte(mode);
                        dos.writeByte(choiceL);
                        dos.writeByte(code);
                        dos.writeByte(choiceC);
                        dos.writeInt(seed);
                        dos.writeByte(choiceD);
                        dos.writeBoolean(optionA);
                        dos.writeByte(level);
                        dos.writeBoolean(optionB);
                        dos.writeBoolean(optionC);
                        dos.writeBoolean(optionD);
                        // Written last; loadSettings falls back to firstValue when this string is
                        // missing.
                        dos.writeUTF(listText);
                        // The bytes are taken here, before the flush calls below. DataOutputStream
                        // writes straight through to the ByteArrayOutputStream, so toByteArray
                        // already holds every field.
                        RMS.saveRMS(saveKey, baos.toByteArray());
                        // After a successful write the save slot is reset to numbers[14] and an
                        // alert showing saveFileName is raised.
                        GameState.saveSlot = numbers[14];
                        GameScreen.showAlert(saveFileName);
                        dos.flush();
                        baos.flush();
                    } catch (Exception saveEx) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(
                            errorTitle, saveError, null, AlertType.ERROR));
                        return;
                    } finally {
                        try {
                            baos.close();
                            dos.close();
                        } catch (IOException ioEx) {
                            // Ignore close errors
                        }
                    }
                } else {
                    // Reached when the limit check above fails; returning keeps the form on
                    // screen.
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(
                        errorTitle, genericError, null, AlertType.ERROR));
                    return;
                }
            } catch (Exception ex) {
                // Catches the parse errors above and anything else thrown while reading the form
                // or adjusting values.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(
                    errorTitle, saveError, null, AlertType.ERROR));
                return;
            }
        }

        // Reached on cancel, on any other command and after a successful save; every error path
        // returns before this line, so its alert stays visible.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // --- Decode custom XOR-encoded string with 16-bit checksum ---

    private static String decodeString(byte[] encoded) {
        if (opFlag == opFlag) { /* no-op */ }

        // The last two bytes hold a big-endian checksum and the rest are data, so the input must
        // be at least two bytes long.
        int dataLen = encoded.length - 2;
        byte[] decoded = new byte[dataLen];

        // Key table for XOR derivation
        byte[] keyTable = new byte[]{};

        for (int i = 0; i < dataLen; i++) {
            // For each data byte at index i: XOR with (i * 13) & 0xFF, XOR with key-table entry (i
            // * 7 + 3) & 0x0F, then subtract key-table entry i & 0x0F modulo 256. The table index
            // never exceeds 15.
            int val = (encoded[i] & 0xFF);
            val ^= (i * 13) & 0xFF;
            val ^= keyTable[(i * 7 + 3) & 0x0F] & 0xFF;
            val = (val - (keyTable[i & 0x0F] & 0xFF)) & 0xFF;
            decoded[i] = (byte) val;
        }

        // 16-bit checksum verification
        int crc = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling hash: multiply by 31, add the byte, keep the low 16 bits. For example,
            // decoded bytes 1 and 2 give 1, then 31 + 2 = 33.
            crc = ((crc * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int storedCrc = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
        // A checksum mismatch yields an empty string instead of failing, and so does a UTF-8
        // decoding error below.
        if (crc != storedCrc) {
            return "";
        }

        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // --- Initialize all strings ---

    private static void initStrings() {
        if (opFlag == opFlag) { /* no-op */ }

        // Every label, message and key is filled here before the constructor or loadSettings uses
        // it.
        saveKey = decodeString(new byte[]{});
        formTitle = decodeString(new byte[]{});
        codeDefault = decodeString(new byte[]{});
        seedLabel = decodeString(new byte[]{});
        enabledLabel = decodeString(new byte[]{});
        enabledOnText = decodeString(new byte[]{});
        enabledOffText = decodeString(new byte[]{});
        widthLabel = decodeString(new byte[]{});
        heightLabel = decodeString(new byte[]{});
        timeoutLabel = decodeString(new byte[]{});
        excludeLabel = decodeString(new byte[]{(byte)202,(byte)177,(byte)39,(byte)66,(byte)39,(byte)9,(byte)173,(byte)56,(byte)7,(byte)227,(byte)166,(byte)125,(byte)175,(byte)206,(byte)190,(byte)230,(byte)249,(byte)60,(byte)80,(byte)255,(byte)116,(byte)88,(byte)62,(byte)75,(byte)31,(byte)158,(byte)224,(byte)0,(byte)95,(byte)94,(byte)252});
        limitLabel = decodeString(new byte[]{});
        delayLabel = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        listLabel = decodeString(new byte[]{});
        sizeLabel = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{(byte)73,(byte)158,(byte)180,(byte)254,(byte)182,(byte)245,(byte)82,(byte)47,(byte)79,(byte)6,(byte)88,(byte)183,(byte)0,(byte)89,(byte)90,(byte)174,(byte)139});
        modeItem0 = decodeString(new byte[]{});
        modeItem1 = decodeString(new byte[]{});
        modeItem2 = decodeString(new byte[]{});
        modeItem3 = decodeString(new byte[]{});
        modeItem4 = decodeString(new byte[]{});
        modeItem5 = decodeString(new byte[]{});
        choiceLLabel = decodeString(new byte[]{});
        choiceLItem0 = decodeString(new byte[]{});
        choiceLItem1 = decodeString(new byte[]{});
        choiceLItem2 = decodeString(new byte[]{});
        choiceCLabel = decodeString(new byte[]{});
        optionsLabel = decodeString(new byte[]{});
        optionsItem0 = decodeString(new byte[]{});
        optionsItem1 = decodeString(new byte[]{});
        optionsItem2 = decodeString(new byte[]{});
        choiceDLabel = decodeString(new byte[]{});
        choiceDItem0 = decodeString(new byte[]{});
        choiceDItem1 = decodeString(new byte[]{});
        levelLabel = decodeString(new byte[]{(byte)73,(byte)158,(byte)180,(byte)254,(byte)182,(byte)12,(byte)110,(byte)50,(byte)7,(byte)162,(byte)125,(byte)183,(byte)0,(byte)83,(byte)133,(byte)58,(byte)70,(byte)65,(byte)80,(byte)188,(byte)33,(byte)157,(byte)199,(byte)28,(byte)157,(byte)199});
        optionAGroupLabel = decodeString(new byte[]{});
        optionAItem0 = decodeString(new byte[]{});
        applyCommandLabel = decodeString(new byte[]{});
        cancelCommandLabel = decodeString(new byte[]{});
        errorTitle = decodeString(new byte[]{});
        heightRangeError = decodeString(new byte[]{});
        widthRangeError = decodeString(new byte[]{});
        listParseError = decodeString(new byte[]{});
        genericError = decodeString(new byte[]{});
        saveFileName = decodeString(new byte[]{(byte)66,(byte)79,(byte)120,(byte)248,(byte)182,(byte)3,(byte)0,(byte)236,(byte)4,(byte)162,(byte)175,(byte)7,(byte)238,(byte)96,(byte)210,(byte)41,(byte)70,(byte)29,(byte)98,(byte)255,(byte)106,(byte)88,(byte)80,(byte)156,(byte)81,(byte)90,(byte)27,(byte)233,(byte)248,(byte)170,(byte)181,(byte)106,(byte)238,(byte)95});
        saveError = decodeString(new byte[]{});
        // Must be set before initNumbers runs, because that method builds the numbers table from
        // this string.
        constantsData = decodeString(new byte[]{});
    }

    // --- Singleton accessor ---

    public static SettingsForm2 getInstance() {
        if (opFlag == opFlag) { /* no-op */ }
        // Returns null until loadSettings has run once.
        return instance;
    }

    // --- Static initializer ---

    static {
        // The order is required: initNumbers reads constantsData set by initStrings, and the
        // defaults below read the numbers table.
        initStrings();
        initNumbers();
        enabled = (numbers[0] != 0);
        excludeList = "";
        limit = numbers[15];
        delay = numbers[16];
        speed = numbers[14];
        firstValue = numbers[14];
        // The default list text; on save it is parsed by SelectionStore.parseIds like any other
        // entry.
        listText = "-1";
        timeout = numbers[17];
        width = numbers[14];
        height = numbers[14];
        size = (short) numbers[14];
        choiceL = (byte) numbers[0];
        code = (byte) numbers[9];
        seed = numbers[18];
        mode = (byte) numbers[2];
        choiceC = (byte) numbers[1];
        choiceD = (byte) numbers[0];
        optionA = (numbers[0] != 0);
        level = (byte) numbers[0];
        optionB = (numbers[0] != 0);
        optionC = (numbers[1] != 0);
        optionD = (numbers[0] != 0);
    }

    // --- Static loadSettings method ---

    public static void loadSettings() {
        if (opFlag == opFlag) { /* no-op */ }

        byte[] data;
        // When no record exists, the defaults from the static initializer stay in place.
        if ((data = RMS.loadRMS(saveKey)) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            try {
                // Fields are read in exactly the order commandAction writes them.
                excludeList = dis.readUTF();
                limit = dis.readInt();
                delay = dis.readInt();
                speed = dis.readInt();
                firstValue = dis.readInt();
                timeout = dis.readInt();
                width = dis.readInt();
                height = dis.readInt();
                enabled = dis.readBoolean();
                size = dis.readShort();
                mode = dis.readByte();
                choiceL = dis.readByte();
                code = dis.readByte();
                choiceC = dis.readByte();
                seed = dis.readInt();
                choiceD = dis.readByte();
                optionA = dis.readBoolean();
                level = dis.readByte();
                optionB = dis.readBoolean();
                optionC = dis.readBoolean();

                // Records that end before optionD still load; the flag takes the numbers[0]-based
                // default.
                try {
                    optionD = dis.readBoolean();
                } catch (EOFException eof) {
                    optionD = (numbers[0] != 0);
                }

                // A record without list text gets the stored firstValue as its text, for example
                // "7" for 7.
                try {
                    listText = dis.readUTF();
                } catch (EOFException eof) {
                    listText = String.valueOf(firstValue);
                }
            } catch (Exception ex) {
                // Any other read failure deletes the stored record. Fields read before the failure
                // keep their new values, and the rest keep their previous ones.
                RMS.deleteRMS(saveKey);
            } finally {
                try {
                    dis.close();
                    bais.close();
                } catch (IOException ioEx) {
                    // Ignore
                }
            }
        }

        // Built after loading because the constructor copies the static values into the form; each
        // call replaces the previous instance.
        instance = new SettingsForm2();
    }
}
