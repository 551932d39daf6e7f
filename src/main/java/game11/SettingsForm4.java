/*
 * Holds the game's user settings in public static fields, shows them on one editable form, and
 * keeps them in a persistent record. The static initializer sets the labels and defaults. load()
 * then overwrites the fields from the stored record, if there is one, and builds the single form,
 * which reads those fields to prefill its items. On the save command, commandAction parses and
 * checks each item, copies it into the statics and writes them back in the exact field order that
 * load() reads. containsName lets other code test a name against the comma-separated list kept in
 * nameText.
 */
package game11;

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
 * The constructor is private and is called only from load(), so getInstance() returns whatever
 * form the most recent load() built.
 */
public final class SettingsForm4 extends Form implements CommandListener {
    /**
     * commandAction compares commands by identity against this one. Any other command, such as
     * cancel, skips saving and only switches back to the game canvas.
     */
    private final Command applyCommand;
    /**
     * scaleField and levelField are created but not appended. The constructor places them later
     * with insert, unlike the other fields.
     */
    private final TextField scaleField, levelField, cellXField, cellYField, speedField, nameField, limitAField, limitBField, limitCField, pathField, fontSizeField, maxCountField;
    private final ChoiceGroup kindGroup, flagGroup, optionsGroup, toggleGroup, modeGroup, cGroup, dGroup;
    /**
     * These statics are the live settings read elsewhere. Defaults come from the static block, are
     * replaced by load(), and are replaced again on each successful apply.
     */
    public static int cellX, cellY, speed, limitA, limitB, limitC, level;
    /**
     * Holds the first entry of the list parsed from pathText, or a table default when that list is
     * empty. It is saved in the record but has no form item of its own.
     */
    private static int firstValue;
    public static short fontSize;
    public static byte kind, scale, choiceD, maxCount;
    public static String nameText;
    public static boolean optionEnabled, optionA, optionC, optionD;
    public static String pathText;
    public static byte mode;
    public static byte choiceC;
    public static boolean optionB;
    /**
     * Stays null until load() runs.
     */
    private static SettingsForm4 instance;
    /**
     * Filled by initNumbers. Every default and form index below reads it, so it must exist before
     * those run.
     */
    private static int[] numbers;
    private static final String numbersSource;
    private static final String storageKey;
    private static final String title;
    private static final String scaleLabel;
    private static final String levelLabel;
    private static final String toggleLabel;
    private static final String toggleOn;
    private static final String toggleOff;
    private static final String cellXLabel;
    private static final String cellYLabel;
    private static final String speedLabel;
    private static final String nameLabel;
    private static final String limitALabel;
    private static final String limitBLabel;
    private static final String limitCLabel;
    private static final String pathLabel;
    private static final String fontSizeLabel;
    private static final String modeLabel;
    private static final String modeOption0;
    private static final String modeOption1;
    private static final String modeOption2;
    private static final String modeOption5;
    private static final String modeOption8;
    private static final String modeOption9;
    private static final String kindLabel;
    private static final String optionFirst;
    private static final String optionSecond;
    private static final String optionThird;
    private static final String cGroupLabel;
    private static final String optionsLabel;
    private static final String optionsItem0;
    private static final String optionsItem1;
    private static final String optionsItem2;
    private static final String dGroupLabel;
    private static final String dItem0;
    private static final String dItem1;
    private static final String maxCountLabel;
    private static final String flagLabel;
    private static final String flagItem0;
    private static final String saveLabel;
    private static final String cancelLabel;
    private static final String errorTitle;
    private static final String cellYError;
    private static final String cellXError;
    private static final String pathError;
    private static final String invalidError;
    private static final String saveError;
    /**
     * Passed to Settings2.names once the record has been written.
     */
    private static final String namesKey;

    /**
     * Every item is prefilled from the current statics, so the form must be built after load() has
     * restored them, as load() does. Selections are set last because the groups must already hold
     * their items.
     */
    private SettingsForm4() {
        super(title);
        this.scaleField = new TextField(scaleLabel, String.valueOf(scale), numbers[2], numbers[2]);
        this.levelField = new TextField(levelLabel, String.valueOf(level), numbers[2], numbers[2]);
        final String[] toggleItems = new String[numbers[2]];
        toggleItems[numbers[0]] = toggleOn;
        toggleItems[numbers[1]] = toggleOff;
        this.append(this.toggleGroup = new ChoiceGroup(toggleLabel, numbers[1], toggleItems, null));
        this.cellXField = new TextField(cellXLabel, String.valueOf(cellX), numbers[2], numbers[2]);
        this.append(this.cellXField);
        this.cellYField = new TextField(cellYLabel, String.valueOf(cellY), numbers[2], numbers[2]);
        this.append(this.cellYField);
        this.speedField = new TextField(speedLabel, String.valueOf(speed), numbers[3], numbers[2]);
        this.append(this.speedField);
        this.nameField = new TextField(nameLabel, nameText, numbers[4], numbers[0]);
        this.append(this.nameField);
        this.limitAField = new TextField(limitALabel, String.valueOf(limitA), numbers[5], numbers[2]);
        this.append(this.limitAField);
        this.limitBField = new TextField(limitBLabel, String.valueOf(limitB), numbers[5], numbers[2]);
        this.append(this.limitBField);
        this.limitCField = new TextField(limitCLabel, String.valueOf(limitC), numbers[5], numbers[2]);
        this.append(this.limitCField);
        this.pathField = new TextField(pathLabel, pathText, numbers[6], numbers[0]);
        this.append(this.pathField);
        this.fontSizeField = new TextField(fontSizeLabel, String.valueOf(fontSize), numbers[5], numbers[2]);
        this.append(this.fontSizeField);
        final String[] modeItems = new String[numbers[7]];
        modeItems[numbers[0]] = modeOption0;
        modeItems[numbers[1]] = modeOption1;
        modeItems[numbers[2]] = modeOption2;
        modeItems[numbers[5]] = modeOption5;
        modeItems[numbers[8]] = modeOption8;
        modeItems[numbers[9]] = modeOption9;
        this.append(this.modeGroup = new ChoiceGroup(modeLabel, numbers[1], modeItems, null));
        final String[] kindItems = new String[numbers[5]];
        kindItems[numbers[0]] = optionFirst;
        kindItems[numbers[1]] = optionSecond;
        kindItems[numbers[2]] = optionThird;
        this.append(this.kindGroup = new ChoiceGroup(kindLabel, numbers[1], kindItems, null));
        final String[] cItems = new String[numbers[2]];
        cItems[numbers[0]] = optionSecond;
        cItems[numbers[1]] = optionFirst;
        this.append(this.cGroup = new ChoiceGroup(cGroupLabel, numbers[1], cItems, null));
        final String[] optionsItems = new String[numbers[5]];
        optionsItems[numbers[0]] = optionsItem0;
        optionsItems[numbers[1]] = optionsItem1;
        optionsItems[numbers[2]] = optionsItem2;
        this.append(this.optionsGroup = new ChoiceGroup(optionsLabel, numbers[2], optionsItems, null));
        final String[] dItems = new String[numbers[2]];
        dItems[numbers[0]] = dItem0;
        dItems[numbers[1]] = dItem1;
        this.append(this.dGroup = new ChoiceGroup(dGroupLabel, numbers[1], dItems, null));
        this.maxCountField = new TextField(maxCountLabel, String.valueOf(maxCount), numbers[1], numbers[2]);
        this.append(this.maxCountField);
        final String[] flagItems = new String[numbers[1]];
        flagItems[numbers[0]] = flagItem0;
        this.append(this.flagGroup = new ChoiceGroup(flagLabel, numbers[2], flagItems, null));
        // insert shifts later items down. levelField's index therefore counts scaleField, which is
        // already in place when levelField is inserted.
        super.insert(numbers[10], this.scaleField);
        super.insert(numbers[11], this.levelField);
        this.addCommand(this.applyCommand = new Command(saveLabel, numbers[8], numbers[1]));
        this.addCommand(new Command(cancelLabel, numbers[5], numbers[1]));
        this.setCommandListener(this);
        // This index mapping must stay the reverse of the one in commandAction. Otherwise opening
        // the form and applying it unchanged would flip optionEnabled.
        this.toggleGroup.setSelectedIndex(optionEnabled ? numbers[0] : numbers[1], numbers[1] != 0);
        // mode, kind, choiceC and choiceD are stored raw selected indices. A stored value outside
        // a group's item range makes setSelectedIndex throw IndexOutOfBoundsException while the
        // form is built.
        this.modeGroup.setSelectedIndex(mode, numbers[1] != 0);
        this.kindGroup.setSelectedIndex(kind, numbers[1] != 0);
        this.cGroup.setSelectedIndex(choiceC, numbers[1] != 0);
        this.dGroup.setSelectedIndex(choiceD, numbers[1] != 0);
        // These groups are set one item at a time, each boolean setting tied to one item index.
        // commandAction reads them back with isSelected at the same indices.
        this.flagGroup.setSelectedIndex(numbers[0], optionA);
        this.optionsGroup.setSelectedIndex(numbers[0], optionB);
        this.optionsGroup.setSelectedIndex(numbers[1], optionC);
        this.optionsGroup.setSelectedIndex(numbers[2], optionD);
    }

    /**
     * A null s, a null or blank nameText, or no match all return the numbers[0] result, and a
     * match returns the numbers[1] result. Each piece from Settings2.split is trimmed, empty
     * pieces are skipped, and the comparison is exact and case-sensitive, so a piece " b " matches
     * "b" but not "B".
     */
    public static boolean containsName(final String s) {
        if (s == null || nameText == null) {
            return numbers[0] != 0;
        }
        final String trim;
        if ((trim = nameText.trim()).length() == 0) {
            return numbers[0] != 0;
        }
        final String[] split = Settings2.split(trim, ",");
        for (int i = numbers[0]; i < split.length; ++i) {
            final String trim2;
            if ((trim2 = split[i].trim()).length() > 0 && trim2.equals(s)) {
                return numbers[1] != 0;
            }
        }
        return numbers[0] != 0;
    }

    // Unpacks the constant table: every four chars form one big-endian int.
    private static void initNumbers() {
        final String numbersSource;
        // Any one to three trailing chars beyond a multiple of four are dropped.
        final int[] numbers = SettingsForm4.numbers = new int[(numbersSource = SettingsForm4.numbersSource).length() / 4];
        for (int i = 0; i < numbers.length; ++i) {
            // For example, the chars 0x00, 0x00, 0x01, 0x2C pack to 0x0000012C, which is 300.
            numbers[i] = (numbersSource.charAt(i * 4) << 24 | numbersSource.charAt(i * 4 + 1) << 16 | numbersSource.charAt(i * 4 + 2) << 8 | numbersSource.charAt(i * 4 + 3));
        }
    }

    static {
        // Order matters in this block: numbersSource must be set before initNumbers runs, and
        // initNumbers before any default that indexes numbers.
        storageKey = decodeString(new byte[] {});
        title = decodeString(new byte[] {});
        scaleLabel = decodeString(new byte[] {});
        levelLabel = decodeString(new byte[] {});
        toggleLabel = decodeString(new byte[] {});
        toggleOn = decodeString(new byte[] {});
        toggleOff = decodeString(new byte[] {});
        cellXLabel = decodeString(new byte[] {});
        cellYLabel = decodeString(new byte[] {});
        speedLabel = decodeString(new byte[] {});
        nameLabel = decodeString(new byte[] { -54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26, -7, 60, 80, -1, 116, 88, 62, 75, 31, -98, -32, 0, 95, 94, -4 });
        limitALabel = decodeString(new byte[] {});
        limitBLabel = decodeString(new byte[] {});
        limitCLabel = decodeString(new byte[] {});
        pathLabel = decodeString(new byte[] {});
        fontSizeLabel = decodeString(new byte[] {});
        modeLabel = decodeString(new byte[] { 73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117 });
        modeOption0 = decodeString(new byte[] {});
        modeOption1 = decodeString(new byte[] {});
        modeOption2 = decodeString(new byte[] {});
        modeOption5 = decodeString(new byte[] {});
        modeOption8 = decodeString(new byte[] {});
        modeOption9 = decodeString(new byte[] {});
        kindLabel = decodeString(new byte[] {});
        optionFirst = decodeString(new byte[] {});
        optionSecond = decodeString(new byte[] {});
        optionThird = decodeString(new byte[] {});
        cGroupLabel = decodeString(new byte[] {});
        optionsLabel = decodeString(new byte[] {});
        optionsItem0 = decodeString(new byte[] {});
        optionsItem1 = decodeString(new byte[] {});
        optionsItem2 = decodeString(new byte[] {});
        dGroupLabel = decodeString(new byte[] {});
        dItem0 = decodeString(new byte[] {});
        dItem1 = decodeString(new byte[] {});
        maxCountLabel = decodeString(new byte[] { 73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58, 70, 65, 80, -68, 33, -99, -57, 28, -99, -57 });
        flagLabel = decodeString(new byte[] {});
        flagItem0 = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        errorTitle = decodeString(new byte[] {});
        cellYError = decodeString(new byte[] {});
        cellXError = decodeString(new byte[] {});
        pathError = decodeString(new byte[] {});
        invalidError = decodeString(new byte[] {});
        namesKey = decodeString(new byte[] { 66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41, 70, 29, 98, -1, 106, 88, 80, -100, 81, 90, 27, -23, -8, -86, -75, 106, -18, 95 });
        saveError = decodeString(new byte[] {});
        numbersSource = decodeString(new byte[] {});
        initNumbers();
        optionEnabled = numbers[0] != 0;
        // With an empty list, containsName finds no match until names are loaded or typed.
        nameText = "";
        limitA = numbers[15];
        limitB = numbers[16];
        limitC = numbers[14];
        firstValue = numbers[14];
        // This literal default is separate from firstValue, which takes its own default from the
        // table. The two only stay in step after an apply or a load.
        pathText = "-1";
        speed = numbers[17];
        cellX = numbers[14];
        cellY = numbers[14];
        fontSize = (short) numbers[14];
        kind = (byte) numbers[0];
        scale = (byte) numbers[9];
        level = numbers[18];
        mode = (byte) numbers[2];
        choiceC = (byte) numbers[1];
        choiceD = (byte) numbers[0];
        optionA = numbers[0] != 0;
        maxCount = (byte) numbers[0];
        optionB = numbers[0] != 0;
        optionC = numbers[1] != 0;
        optionD = numbers[0] != 0;
    }

    /**
     * On the save command, this parses the items into the statics one by one. Any error shows an
     * Alert and returns while leaving the form on screen. Statics assigned before a failing step
     * keep their new in-memory values even though no record is written. After a successful save,
     * or for any other command, it switches to GameCanvas.instance.
     */
    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.applyCommand) {
            try {
                // Reverses the constructor's mapping from optionEnabled to a group index. Only the
                // low bit of the result decides optionEnabled.
                final int selectedIndex = (this.toggleGroup.getSelectedIndex() == 0) ? numbers[1] : numbers[0];
                optionEnabled = (selectedIndex & 1) != 0;
                // The coordinates are parsed and checked only when the mapped index is nonzero.
                // Otherwise cellX and cellY keep their old values.
                if (selectedIndex != 0) {
                    final int newCellX = Integer.parseInt(this.cellXField.getString());
                    final int newCellY = Integer.parseInt(this.cellYField.getString());
                    // The range runs from 0 to the table bound inclusive. Both coordinates are
                    // checked before either is assigned, so they change together or not at all.
                    if (newCellX < 0 || newCellX > numbers[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(SettingsForm4.errorTitle, SettingsForm4.cellXError, null, AlertType.ERROR));
                        return;
                    }
                    if (newCellY < 0 || newCellY > numbers[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(SettingsForm4.errorTitle, SettingsForm4.cellYError, null, AlertType.ERROR));
                        return;
                    }
                    SettingsForm4.cellX = newCellX;
                    SettingsForm4.cellY = newCellY;
                }
                // A non-numeric or empty entry makes parseInt throw NumberFormatException, which
                // the outer catch shows as saveError. Byte.parseByte also throws outside -128 to
                // 127.
                speed = Integer.parseInt(this.speedField.getString());
                fontSize = Short.parseShort(this.fontSizeField.getString());
                mode = (byte)this.modeGroup.getSelectedIndex();
                kind = (byte)this.kindGroup.getSelectedIndex();
                scale = Byte.parseByte(this.scaleField.getString());
                level = Integer.parseInt(this.levelField.getString());
                // The name list is trimmed before it is stored, so both the record and
                // containsName see the trimmed text.
                nameText = this.nameField.getString().trim();
                limitA = Integer.parseInt(this.limitAField.getString());
                limitB = Integer.parseInt(this.limitBField.getString());
                limitC = Integer.parseInt(this.limitCField.getString());
                pathText = this.pathField.getString().trim();
                final int[] parseIntList;
                try {
                    // This parse has its own catch so that a bad path list shows pathError instead
                    // of the generic saveError.
                    parseIntList = SavedSelection.parseIntList(pathText);
                }
                catch (Exception ex2) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(SettingsForm4.errorTitle, SettingsForm4.pathError, null, AlertType.ERROR));
                    return;
                }
                // For example, if parseIntList returns {4, 9}, firstValue becomes 4. If it returns
                // an empty array, firstValue takes the table default.
                firstValue = ((parseIntList.length > 0) ? parseIntList[numbers[0]] : numbers[14]);
                // Runs only after the path list has parsed without error.
                SignalGate.resetSignals();
                choiceC = (byte)this.cGroup.getSelectedIndex();
                choiceD = (byte)this.dGroup.getSelectedIndex();
                optionA = this.flagGroup.isSelected(numbers[0]);
                maxCount = Byte.parseByte(this.maxCountField.getString());
                optionB = this.optionsGroup.isSelected(numbers[0]);
                optionC = this.optionsGroup.isSelected(numbers[1]);
                optionD = this.optionsGroup.isSelected(numbers[2]);
                // This check runs before the zero replacement below. A limitA of 0 must therefore
                // pass isRouteNode to reach that replacement.
                if (!TileMap.isRouteNode(limitA)) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(SettingsForm4.errorTitle, invalidError, null, AlertType.ERROR));
                    return;
                }
                // Only the upper bound is enforced. Negative parsed bytes are kept.
                if (maxCount > numbers[7]) {
                    maxCount = (byte)numbers[7];
                }
                // Runs only when optionA is set and Settings2.active exists. It writes a
                // table-derived flag to that object's enabled field.
                if (optionA && Settings2.active != null) {
                    Settings2.active.enabled = (numbers[0] != 0);
                }
                if (limitA == 0) {
                    limitA = numbers[14];
                }
                // A fontSize that is neither a special tile nor a route node falls back to the
                // table default instead of being rejected.
                if (!TileMap.isSpecialTile(fontSize) && !TileMap.isRouteNode(fontSize)) {
                    fontSize = (short)numbers[14];
                }
                // The record layout is fixed: load() reads these fields in exactly this order.
                // writeUTF adds a two-byte length prefix and each boolean takes one byte. optionD
                // and pathText are written last because load() tolerates records that end before
                // them.
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                try {
                    dataOutputStream.writeUTF(nameText);
                    dataOutputStream.writeInt(limitA);
                    dataOutputStream.writeInt(limitB);
                    dataOutputStream.writeInt(limitC);
                    dataOutputStream.writeInt(firstValue);
                    dataOutputStream.writeInt(speed);
                    dataOutputStream.writeInt(cellX);
                    dataOutputStream.writeInt(cellY);
                    dataOutputStream.writeBoolean(optionEnabled);
                    dataOutputStream.writeShort(fontSize);
                    dataOutputStream.writeByte(mode);
                    dataOutputStream.writeByte(kind);
                    dataOutputStream.writeByte(scale);
                    dataOutputStream.writeByte(choiceC);
                    dataOutputStream.writeInt(level);
                    dataOutputStream.writeByte(choiceD);
                    dataOutputStream.writeBoolean(optionA);
                    dataOutputStream.writeByte(maxCount);
                    dataOutputStream.writeBoolean(optionB);
                    dataOutputStream.writeBoolean(optionC);
                    dataOutputStream.writeBoolean(optionD);
                    dataOutputStream.writeUTF(pathText);
                    // DataOutputStream adds no buffer of its own here, so toByteArray already
                    // holds every field before the flush calls below.
                    RMS.saveRMS(SettingsForm4.storageKey, byteArrayOutputStream.toByteArray());
                    // Runs only if saveRMS returned without throwing. A failure jumps straight to
                    // the catch, skipping both of these steps.
                    Settings2.dirty = numbers[14];
                    Settings2.names(SettingsForm4.namesKey);
                    dataOutputStream.flush();
                    byteArrayOutputStream.flush();
                }
                catch (Exception ex5) {
                    // The finally block still closes both streams after this return, and any
                    // IOException from closing is ignored.
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(SettingsForm4.errorTitle, SettingsForm4.saveError, null, AlertType.ERROR));
                    return;
                }
                finally {
                    try {
                        byteArrayOutputStream.close();
                        dataOutputStream.close();
                    }
                    catch (IOException ex) {}
                }
            }
            catch (Exception ex6) {
                // Number-format errors from the parse calls above land here, as does any other
                // exception not caught inside.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(SettingsForm4.errorTitle, SettingsForm4.saveError, null, AlertType.ERROR));
                return;
            }
        }
        // Reached on cancel or any other command, and after a successful save.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the plain text.
    private static String decodeString(final byte[] array) {
        // The output is two bytes shorter than the input, because the last two input bytes carry
        // the checksum.
        final byte[] array2 = new byte[array.length - 2];
        // placeholder key table
        byte[] array3 = {};
        for (int i = 0; i < array2.length; ++i) {
            final int n = array[i] & 0xFF;
            // Each byte is XORed with a position term (i * 13, mod 256) and with one key byte,
            // then another key byte is subtracted, all mod 256. Both key indexes are masked with
            // 0xF, so the table is read as 16 entries.
            array2[i] = (byte)(((n ^ i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < array2.length; ++j) {
            // A rolling hash kept to 16 bits. For example, plain bytes 0x41, 0x42 give 65 * 31 +
            // 66 = 2081 = 0x0821, so the trailing input bytes must be 0x08 and 0x21.
            n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        // A mismatch returns an empty string instead of throwing, so a bad input yields an empty
        // label or key.
        if (n2 != ((array[array2.length] & 0xFF) << 8 | (array[array2.length + 1] & 0xFF))) {
            return "";
        }
        try {
            // Any decoding exception also results in an empty string.
            return new String(array2, 0, array2.length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns null if load() has not run yet.
     */
    public static SettingsForm4 getInstance() {
        return SettingsForm4.instance;
    }

    /**
     * Reads the stored record in the same order commandAction writes it. Only optionD and pathText
     * may be missing at the end of the record. Any other read error deletes the record but leaves
     * the fields read so far changed and the rest at their prior values. A new form is always
     * built afterwards, so calling load() again replaces the instance.
     */
    public static void load() {
        final byte[] loadRMS;
        // When loadRMS returns null, the static defaults stay in place and only the form is built.
        if ((loadRMS = RMS.loadRMS(SettingsForm4.storageKey)) != null) {
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(loadRMS);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                nameText = dataInputStream.readUTF();
                limitA = dataInputStream.readInt();
                limitB = dataInputStream.readInt();
                limitC = dataInputStream.readInt();
                firstValue = dataInputStream.readInt();
                speed = dataInputStream.readInt();
                cellX = dataInputStream.readInt();
                cellY = dataInputStream.readInt();
                optionEnabled = dataInputStream.readBoolean();
                fontSize = dataInputStream.readShort();
                mode = dataInputStream.readByte();
                kind = dataInputStream.readByte();
                scale = dataInputStream.readByte();
                choiceC = dataInputStream.readByte();
                level = dataInputStream.readInt();
                choiceD = dataInputStream.readByte();
                optionA = dataInputStream.readBoolean();
                maxCount = dataInputStream.readByte();
                optionB = dataInputStream.readBoolean();
                optionC = dataInputStream.readBoolean();
                // older records end before these fields
                try {
                    optionD = dataInputStream.readBoolean();
                }
                catch (EOFException ex3) {
                    // Falls back to the same table value used as optionD's default in the static
                    // block.
                    optionD = (numbers[0] != 0);
                }
                try {
                    pathText = dataInputStream.readUTF();
                }
                catch (EOFException ex4) {
                    // The fallback is firstValue as text, for example 7 becomes "7", so a later
                    // apply parses back the same first value.
                    pathText = String.valueOf(firstValue);
                }
            }
            catch (Exception ex5) {
                // Removes the unreadable record so that the next save writes a fresh one.
                RMS.deleteRMS(SettingsForm4.storageKey);
            }
            finally {
                try {
                    dataInputStream.close();
                    byteArrayInputStream.close();
                }
                catch (IOException ex) {}
            }
        }
        // Built after reading, so the form's items show the restored values.
        SettingsForm4.instance = new SettingsForm4();
    }
}
