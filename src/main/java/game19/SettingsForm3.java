/*
 * A settings screen that keeps every setting in static fields, shows them in a form and saves them
 * to the record store. The static block decodes the labels, then builds the integer table that
 * supplies array sizes, indices, limits and defaults to the rest of the class. load() reads the
 * stored record into the statics, then builds the single form, whose widgets start from those
 * values; getInstance() returns null until load() has run. On the OK command, commandAction parses
 * and checks each widget, copies the values back into the statics, and writes them in the exact
 * order load() reads them. It then returns to the game canvas.
 */
package game19;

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

public final class SettingsForm3
extends Form
implements CommandListener {
    public static byte extraByte;
    private static String errorTitle;
    private static String numberTableData;
    private static String flagLabel;
    private final TextField levelCField;
    private static String pathError;
    private static String cancelLabel;
    public static byte themeIndex;
    public static int posY;
    private static String modeOption5;
    private static String saveFailed;
    public static boolean flagA;
    /**
     * Integer table built by initNumberTable from numberTableData; almost every size, index, limit
     * and default in this class is looked up here, so it must be filled before any other static
     * default is set.
     */
    private static int[] numberTable;
    public static byte colorIndex;
    private final ChoiceGroup sizeGroup;
    private static String themeLabel;
    public static byte modeIndex;
    private static String formError;
    private final TextField seedField;
    private final ChoiceGroup enabledGroup;
    private final TextField posYField;
    private static String themeOption1;
    private final ChoiceGroup flagGroup;
    private static String posXError;
    private final TextField byteField;
    private static String levelCLabel;
    private static String levelALabel;
    private static String optionOn;
    private static String modeOption2;
    private static String themeOption0;
    private static String soundOption1;
    /**
     * Field initializers run at the start of the constructor, so this widget is built from
     * limitHint, limitValue and numberTable, which the static block has already set.
     */
    private final TextField limitField = new TextField(limitHint, String.valueOf(limitValue), numberTable[2], numberTable[2]);
    private static String title;
    private static String posYLabel;
    /**
     * Single form, assigned only at the end of load(); each call to load() replaces it with a new
     * form built from the current statics.
     */
    private static SettingsForm3 instance;
    private static String colorOption0;
    private static String limitHint;
    private static String themeOption2;
    private final TextField nameField;
    private static String okLabel;
    private final Command okCommand;
    private static String recordKey;
    private static String speedLabel;
    public static int levelA;
    private final TextField posXField;
    private static String soundOption0;
    private final TextField shortField;
    private static String posXLabel;
    private static String byteLabel;
    private final TextField pathField;
    private static String sizeLabel;
    private static String seedLabel;
    public static int seedValue;
    private static String optionOff;
    public static short shortSetting;
    private static String modeOption0;
    private static String colorLabel;
    private static String nameLabel;
    public static int levelC;
    public static int posX;
    private static String modeOption3;
    private final TextField levelAField;
    private static String colorOption2;
    private static String posYError;
    private static String levelBLabel;
    public static boolean useFirst;
    private static String enabledLabel;
    public static byte limitValue;
    public static boolean flagB;
    private final TextField speedField;
    /**
     * Comma-separated list, stored trimmed by commandAction and searched entry by entry by
     * isInList.
     */
    public static String savedNames;
    private final ChoiceGroup themeGroup;
    public static boolean flagC;
    public static int speed;
    private static String settingsKey;
    public static boolean soundFlag;
    private static String modeOption4;
    private static String flagOption0;
    private static String pathLabel;
    public static int levelB;
    public static byte sizeIndex;
    /**
     * First id parsed from savedPath, or the table-14 default when the path holds no ids; it is
     * saved with the record and is the fallback for savedPath when an older record has no path.
     */
    private static int firstPathValue;
    public static String savedPath;
    private final ChoiceGroup soundGroup;
    private static String modeLabel;
    private final ChoiceGroup colorGroup;
    private final TextField levelBField;
    private static String soundLabel;
    private static String modeOption1;
    private final ChoiceGroup modeGroup;
    private static String colorOption1;
    private static String shortLabel;

    static {
        // initStrings must run first because it sets numberTableData, which initNumberTable
        // unpacks; every later default in this block reads numberTable.
        SettingsForm3.initStrings();
        SettingsForm3.initNumberTable();
        // These are the values in use when no record exists, and they remain for any field that
        // load() does not reach before a read fails.
        useFirst = numberTable[0] != 0;
        savedNames = "";
        levelA = numberTable[15];
        levelB = numberTable[16];
        levelC = numberTable[14];
        firstPathValue = numberTable[14];
        savedPath = "-1";
        speed = numberTable[17];
        posX = numberTable[14];
        posY = numberTable[14];
        shortSetting = (short)numberTable[14];
        modeIndex = (byte)numberTable[0];
        limitValue = (byte)numberTable[9];
        seedValue = numberTable[18];
        themeIndex = (byte)numberTable[2];
        sizeIndex = (byte)numberTable[1];
        colorIndex = (byte)numberTable[0];
        soundFlag = numberTable[0] != 0;
        extraByte = (byte)numberTable[0];
        flagA = numberTable[0] != 0;
        flagB = numberTable[1] != 0;
        flagC = numberTable[0] != 0;
    }

    /**
     * Every widget takes its starting value from the statics, so the form only shows stored
     * settings if load() read the record before this constructor ran.
     */
    private SettingsForm3() {
        super(SettingsForm3.title);
        this.seedField = new TextField(seedLabel, String.valueOf(seedValue), SettingsForm3.numberTable[2], SettingsForm3.numberTable[2]);
        // Option arrays are sized and filled through table entries, so each array length must
        // exceed every index written into it, or construction throws.
        String[] enabledOptions = new String[SettingsForm3.numberTable[2]];
        enabledOptions[SettingsForm3.numberTable[0]] = SettingsForm3.optionOff;
        enabledOptions[SettingsForm3.numberTable[1]] = SettingsForm3.optionOn;
        this.enabledGroup = new ChoiceGroup(SettingsForm3.enabledLabel, SettingsForm3.numberTable[1], enabledOptions, null);
        this.posXField = new TextField(posXLabel, String.valueOf(posX), SettingsForm3.numberTable[2], SettingsForm3.numberTable[2]);
        this.posYField = new TextField(posYLabel, String.valueOf(posY), SettingsForm3.numberTable[2], SettingsForm3.numberTable[2]);
        this.speedField = new TextField(speedLabel, String.valueOf(speed), SettingsForm3.numberTable[3], SettingsForm3.numberTable[2]);
        this.nameField = new TextField(nameLabel, savedNames, SettingsForm3.numberTable[4], SettingsForm3.numberTable[0]);
        this.levelAField = new TextField(levelALabel, String.valueOf(levelA), SettingsForm3.numberTable[5], SettingsForm3.numberTable[2]);
        this.levelBField = new TextField(levelBLabel, String.valueOf(levelB), SettingsForm3.numberTable[5], SettingsForm3.numberTable[2]);
        this.levelCField = new TextField(levelCLabel, String.valueOf(levelC), SettingsForm3.numberTable[5], SettingsForm3.numberTable[2]);
        this.pathField = new TextField(pathLabel, savedPath, SettingsForm3.numberTable[6], SettingsForm3.numberTable[0]);
        this.shortField = new TextField(shortLabel, String.valueOf(shortSetting), SettingsForm3.numberTable[5], SettingsForm3.numberTable[2]);
        String[] modeOptions = new String[SettingsForm3.numberTable[7]];
        modeOptions[SettingsForm3.numberTable[0]] = SettingsForm3.modeOption0;
        modeOptions[SettingsForm3.numberTable[1]] = SettingsForm3.modeOption1;
        modeOptions[SettingsForm3.numberTable[2]] = SettingsForm3.modeOption2;
        modeOptions[SettingsForm3.numberTable[5]] = SettingsForm3.modeOption3;
        modeOptions[SettingsForm3.numberTable[8]] = SettingsForm3.modeOption4;
        modeOptions[SettingsForm3.numberTable[9]] = SettingsForm3.modeOption5;
        this.modeGroup = new ChoiceGroup(SettingsForm3.modeLabel, SettingsForm3.numberTable[1], modeOptions, null);
        String[] themeOptions = new String[SettingsForm3.numberTable[5]];
        themeOptions[SettingsForm3.numberTable[0]] = SettingsForm3.themeOption0;
        themeOptions[SettingsForm3.numberTable[1]] = SettingsForm3.themeOption1;
        themeOptions[SettingsForm3.numberTable[2]] = SettingsForm3.themeOption2;
        this.themeGroup = new ChoiceGroup(SettingsForm3.themeLabel, SettingsForm3.numberTable[1], themeOptions, null);
        String[] sizeOptions = new String[SettingsForm3.numberTable[2]];
        // The size group reuses the two theme option strings, in reverse order.
        sizeOptions[SettingsForm3.numberTable[0]] = SettingsForm3.themeOption1;
        sizeOptions[SettingsForm3.numberTable[1]] = SettingsForm3.themeOption0;
        this.sizeGroup = new ChoiceGroup(SettingsForm3.sizeLabel, SettingsForm3.numberTable[1], sizeOptions, null);
        String[] colorOptions = new String[SettingsForm3.numberTable[5]];
        colorOptions[SettingsForm3.numberTable[0]] = SettingsForm3.colorOption0;
        colorOptions[SettingsForm3.numberTable[1]] = SettingsForm3.colorOption1;
        colorOptions[SettingsForm3.numberTable[2]] = SettingsForm3.colorOption2;
        // This group shows the color label and options, uses choice type table[2] instead of the
        // table[1] type used by the other groups, and is read element by element into flagA, flagB
        // and flagC.
        this.flagGroup = new ChoiceGroup(SettingsForm3.colorLabel, SettingsForm3.numberTable[2], colorOptions, null);
        String[] soundOptions = new String[SettingsForm3.numberTable[2]];
        soundOptions[SettingsForm3.numberTable[0]] = SettingsForm3.soundOption0;
        soundOptions[SettingsForm3.numberTable[1]] = SettingsForm3.soundOption1;
        // Despite its name, this group shows the sound label and options; its selection feeds
        // colorIndex.
        this.colorGroup = new ChoiceGroup(SettingsForm3.soundLabel, SettingsForm3.numberTable[1], soundOptions, null);
        this.byteField = new TextField(SettingsForm3.byteLabel, String.valueOf(extraByte), SettingsForm3.numberTable[1], SettingsForm3.numberTable[2]);
        String[] soundOptions2 = new String[SettingsForm3.numberTable[1]];
        soundOptions2[SettingsForm3.numberTable[0]] = SettingsForm3.flagOption0;
        // This group shows the flag label with a single option; whether that option is selected
        // becomes soundFlag.
        this.soundGroup = new ChoiceGroup(SettingsForm3.flagLabel, SettingsForm3.numberTable[2], soundOptions2, null);
        this.append(this.enabledGroup);
        this.append(this.posXField);
        this.append(this.posYField);
        this.append(this.speedField);
        this.append(this.nameField);
        this.append(this.levelAField);
        this.append(this.levelBField);
        this.append(this.levelCField);
        this.append(this.pathField);
        this.append(this.shortField);
        this.append(this.modeGroup);
        this.append(this.themeGroup);
        this.append(this.sizeGroup);
        this.append(this.flagGroup);
        this.append(this.colorGroup);
        this.append(this.byteField);
        this.append(this.soundGroup);
        // The two inserts happen after all appends, so their table positions count against the
        // full list of items built above; the seed field's position is counted after the limit
        // field is already in place.
        SettingsForm3.super.insert(SettingsForm3.numberTable[10], this.limitField);
        SettingsForm3.super.insert(SettingsForm3.numberTable[11], this.seedField);
        // okCommand is kept so that commandAction can recognise OK by identity; the cancel command
        // is not stored, so any other command only returns to the canvas.
        SettingsForm3.super.addCommand(this.okCommand = new Command(okLabel, SettingsForm3.numberTable[8], SettingsForm3.numberTable[1]));
        SettingsForm3.super.addCommand(new Command(cancelLabel, SettingsForm3.numberTable[5], SettingsForm3.numberTable[1]));
        SettingsForm3.super.setCommandListener(this);
        // This maps useFirst onto the two choices with the same table entries that commandAction
        // uses to map the selection back.
        this.enabledGroup.setSelectedIndex(useFirst ? SettingsForm3.numberTable[0] : SettingsForm3.numberTable[1], SettingsForm3.numberTable[1] != 0);
        // modeGroup shows themeIndex and themeGroup shows modeIndex; commandAction writes them
        // back crossed in the same way, so a save followed by a load keeps each value in the group
        // it came from.
        this.modeGroup.setSelectedIndex(themeIndex, SettingsForm3.numberTable[1] != 0);
        this.themeGroup.setSelectedIndex(modeIndex, SettingsForm3.numberTable[1] != 0);
        this.sizeGroup.setSelectedIndex(sizeIndex, SettingsForm3.numberTable[1] != 0);
        this.colorGroup.setSelectedIndex(colorIndex, SettingsForm3.numberTable[1] != 0);
        // Groups read per element are set one element at a time: each call marks or clears the
        // element at that index with the given flag.
        this.soundGroup.setSelectedIndex(SettingsForm3.numberTable[0], soundFlag);
        this.flagGroup.setSelectedIndex(SettingsForm3.numberTable[0], flagA);
        this.flagGroup.setSelectedIndex(SettingsForm3.numberTable[1], flagB);
        this.flagGroup.setSelectedIndex(SettingsForm3.numberTable[2], flagC);
    }

    /**
     * Checks for an exact, case-sensitive match of the argument among the trimmed, non-empty
     * comma-separated entries of savedNames. A null argument, null savedNames or blank savedNames
     * returns the table[0] flag without splitting. For example, savedNames " a, b ,," with
     * argument "b" splits into "a", "b" and two empty entries; the empty ones are skipped, and "b"
     * matches and returns the table[1] flag.
     */
    public static boolean isInList(String string) {
        String string2;
        if (string == null) {
            return numberTable[0] != 0;
        }
        if (savedNames == null) {
            return numberTable[0] != 0;
        }
        String string3 = savedNames.trim();
        if (string3.length() == 0) {
            return numberTable[0] != 0;
        }
        String[] stringArray = Settings.split(string3, ",");
        int n = numberTable[0];
        while (n < stringArray.length) {
            string2 = stringArray[n].trim();
            if (string2.length() > 0 && string2.equals(string)) {
                return numberTable[1] != 0;
            }
            ++n;
        }
        return numberTable[0] != 0;
    }

    // Unpacks the encoded table string, four chars per int.
    private static void initNumberTable() {
        // Each int takes four consecutive chars, most significant first; leftover chars beyond a
        // multiple of four are dropped by the integer division.
        String string = numberTableData;
        int n = string.length() / 4;
        numberTable = new int[n];
        int n2 = 0;
        while (n2 < n) {
            // Chars are ORed in without masking, so each char has to fit in 8 bits or it bleeds
            // into the neighbouring byte. For example, codes 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            SettingsForm3.numberTable[n2] = string.charAt(n2 * 4) << 24 | string.charAt(n2 * 4 + 1) << 16 | string.charAt(n2 * 4 + 2) << 8 | string.charAt(n2 * 4 + 3);
            ++n2;
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        // Only OK parses and saves; every other command falls through to the return to the canvas.
        if (command == this.okCommand) {
            try {
                // The first choice maps to table[1] and the other to table[0]; useFirst takes the
                // low bit and is set before any check, so a rejected save still changes it in
                // memory.
                int value = this.enabledGroup.getSelectedIndex() == 0 ? SettingsForm3.numberTable[1] : SettingsForm3.numberTable[0];
                useFirst = (value & 1) != 0;
                // Positions are parsed and range-checked only when the mapped value is non-zero;
                // otherwise posX and posY keep their previous values and the text in those fields
                // is ignored.
                if (value != 0) {
                    int newX = Integer.parseInt(this.posXField.getString());
                    int newY = Integer.parseInt(this.posYField.getString());
                    // posX must lie in 0..table[12] and posY in 0..table[13], both ends included;
                    // on failure an alert is shown and nothing else is saved.
                    if (newX < 0 || newX > SettingsForm3.numberTable[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, posXError, null, AlertType.ERROR));
                        return;
                    }
                    if (newY < 0 || newY > SettingsForm3.numberTable[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, posYError, null, AlertType.ERROR));
                        return;
                    }
                    posX = newX;
                    posY = newY;
                }
                // A non-numeric or out-of-range entry here throws into the outer catch and shows
                // the save-failed alert. Statics assigned before the failing parse keep their new
                // values without being stored.
                speed = Integer.parseInt(this.speedField.getString());
                shortSetting = Short.parseShort(this.shortField.getString());
                themeIndex = (byte)this.modeGroup.getSelectedIndex();
                modeIndex = (byte)this.themeGroup.getSelectedIndex();
                // Byte.parseByte accepts only -128..127, so an entry such as "200" ends the save
                // with the save-failed alert.
                limitValue = Byte.parseByte(this.limitField.getString());
                seedValue = Integer.parseInt(this.seedField.getString());
                savedNames = this.nameField.getString().trim();
                levelA = Integer.parseInt(this.levelAField.getString());
                levelB = Integer.parseInt(this.levelBField.getString());
                levelC = Integer.parseInt(this.levelCField.getString());
                savedPath = this.pathField.getString().trim();
                int[] pathIds;
                try {
                    // A path that parseIds rejects shows the path alert; savedPath has already
                    // been replaced by the trimmed text.
                    pathIds = GameSettings.parseIds(savedPath);
                } catch (Exception exception) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, pathError, null, AlertType.ERROR));
                    return;
                }
                // An empty id list stores the table-14 default instead of indexing into an empty
                // array.
                firstPathValue = pathIds.length > 0 ? pathIds[SettingsForm3.numberTable[0]] : SettingsForm3.numberTable[14];
                // Called once the path is accepted and before the remaining checks, so it runs
                // even if levelA is rejected below.
                SignalGate.releaseAll();
                sizeIndex = (byte)this.sizeGroup.getSelectedIndex();
                colorIndex = (byte)this.colorGroup.getSelectedIndex();
                soundFlag = this.soundGroup.isSelected(SettingsForm3.numberTable[0]);
                extraByte = Byte.parseByte(this.byteField.getString());
                flagA = this.flagGroup.isSelected(SettingsForm3.numberTable[0]);
                flagB = this.flagGroup.isSelected(SettingsForm3.numberTable[1]);
                flagC = this.flagGroup.isSelected(SettingsForm3.numberTable[2]);
                // levelA has to pass TileMap.isHazard; otherwise the save stops with an alert, and
                // the statics assigned above keep their new values in memory only.
                if (!TileMap.isHazard(levelA)) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, formError, null, AlertType.ERROR));
                    return;
                }
                // Only an upper bound is applied, so negative values are stored unchanged.
                if (extraByte > SettingsForm3.numberTable[7]) {
                    extraByte = (byte)SettingsForm3.numberTable[7];
                }
                // Selecting the sound option sets the shared overlay config's enabled flag to the
                // table[0] value, provided an overlay config exists.
                if (soundFlag && Settings.overlayConfig != null) {
                    Settings.overlayConfig.enabled = SettingsForm3.numberTable[0] != 0;
                }
                // Zero is replaced by the default only after the isHazard check, so this branch
                // matters only when isHazard accepts zero.
                if (levelA == 0) {
                    levelA = SettingsForm3.numberTable[14];
                }
                // A shortSetting that neither tile check accepts is replaced by the table-14
                // default instead of failing the save.
                if (!TileMap.isHazardTile(shortSetting) && !TileMap.isHazard(shortSetting)) {
                    shortSetting = (short)numberTable[14];
                }
                // The write order and types must match load() exactly, since the record holds no
                // field tags; adding a field means appending it here and reading it at the same
                // point in load().
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                try {
                    dataOutputStream.writeUTF(savedNames);
                    dataOutputStream.writeInt(levelA);
                    dataOutputStream.writeInt(levelB);
                    dataOutputStream.writeInt(levelC);
                    dataOutputStream.writeInt(firstPathValue);
                    dataOutputStream.writeInt(speed);
                    dataOutputStream.writeInt(posX);
                    dataOutputStream.writeInt(posY);
                    dataOutputStream.writeBoolean(useFirst);
                    dataOutputStream.writeShort(shortSetting);
                    dataOutputStream.writeByte(themeIndex);
                    dataOutputStream.writeByte(modeIndex);
                    dataOutputStream.writeByte(limitValue);
                    dataOutputStream.writeByte(sizeIndex);
                    dataOutputStream.writeInt(seedValue);
                    dataOutputStream.writeByte(colorIndex);
                    // value is reused as a scratch int to write each flag as a boolean.
                    value = SettingsForm3.soundFlag ? 1 : 0;
                    dataOutputStream.writeBoolean(value != 0);
                    dataOutputStream.writeByte(extraByte);
                    value = flagA ? 1 : 0;
                    dataOutputStream.writeBoolean(value != 0);
                    value = flagB ? 1 : 0;
                    dataOutputStream.writeBoolean(value != 0);
                    value = flagC ? 1 : 0;
                    dataOutputStream.writeBoolean(value != 0);
                    dataOutputStream.writeUTF(savedPath);
                    // The record is stored before the save counter is reset and the notice is
                    // shown, so a failing store skips both and shows the save-failed alert.
                    RMS.writeBytes(recordKey, byteArrayOutputStream.toByteArray());
                    Settings.saveCount = SettingsForm3.numberTable[14];
                    Settings.showNotice(settingsKey);
                    dataOutputStream.flush();
                    byteArrayOutputStream.flush();
                } catch (Exception exception) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveFailed, null, AlertType.ERROR));
                    return;
                } finally {
                    try {
                        byteArrayOutputStream.close();
                        dataOutputStream.close();
                    } catch (IOException iOException) {}
                }
            } catch (Exception exception) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveFailed, null, AlertType.ERROR));
                return;
            }
        }
        // Reached after a successful save or after any command other than OK; each error path
        // returns earlier and leaves its alert on screen.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an encoded string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] byArray) {
        // The last two bytes of the input are a checksum, and the rest is the encoded body.
        int n2 = byArray.length - 2;
        byte[] byArray2 = new byte[n2];
        byte[] byArray3 = new byte[]{};
        int n3 = 0;
        while (n3 < n2) {
            // Each body byte is XORed with thirteen times its index and with a key byte, then a
            // second key byte is subtracted, modulo 256.
            int n4 = byArray[n3] & 255 ^ n3 * 13 & 255 ^ byArray3[n3 * 7 + 3 & 15] & 255;
            byArray2[n3] = (byte)(n4 - (byArray3[n3 & 15] & 255) & 255);
            ++n3;
        }
        n3 = 0;
        int n6 = 0;
        while (n6 < n2) {
            // Rolling checksum over the decoded bytes: h = (h * 31 + b) mod 65536. For example,
            // bytes 1 and 2 give 1, then 31 + 2 = 33.
            n3 = (n3 * 31 + (byArray2[n6] & 255)) % 0x10000;
            ++n6;
        }
        // The stored checksum is read big-endian from the two trailing bytes; any mismatch yields
        // an empty string instead of a partly decoded one.
        n6 = (byArray[n2] & 255) << 8 | byArray[n2 + 1] & 255;
        if (n3 != n6) {
            return "";
        }
        try {
            // The checked bytes are read as UTF-8; a decoding failure also yields an empty string.
            return new String(byArray2, 0, n2, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Decodes every label, option, message and key into the statics; numberTableData is decoded
     * last, and the static block must call this before initNumberTable.
     */
    private static void initStrings() {
        byte[] byArray = new byte[]{};
        // recordKey names the record-store entry that load() reads and deletes and commandAction
        // writes.
        SettingsForm3.recordKey = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.title = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.limitHint = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.seedLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.enabledLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.optionOff = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.optionOn = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.posXLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.posYLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.speedLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{(byte)202, (byte)177, (byte)39, (byte)66, (byte)39, (byte)9, (byte)173, (byte)56, (byte)7, (byte)227, (byte)166, (byte)125, (byte)175, (byte)206, (byte)190, (byte)230, (byte)249, (byte)60, (byte)80, (byte)255, (byte)116, (byte)88, (byte)62, (byte)75, (byte)31, (byte)158, (byte)224, (byte)0, (byte)95, (byte)94, (byte)252};
        SettingsForm3.nameLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.levelALabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.levelBLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.levelCLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.pathLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.shortLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{(byte)73, (byte)158, (byte)180, (byte)254, (byte)182, (byte)245, (byte)82, (byte)47, (byte)79, (byte)6, (byte)88, (byte)183, (byte)0, (byte)89, (byte)90, (byte)174, (byte)139};
        SettingsForm3.modeLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.modeOption0 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.modeOption1 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.modeOption2 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.modeOption3 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.modeOption4 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.modeOption5 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.themeLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.themeOption0 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.themeOption1 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.themeOption2 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.sizeLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.colorLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.colorOption0 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.colorOption1 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.colorOption2 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.soundLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.soundOption0 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.soundOption1 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{(byte)73, (byte)158, (byte)180, (byte)254, (byte)182, (byte)12, (byte)110, (byte)50, (byte)7, (byte)162, (byte)125, (byte)183, (byte)0, (byte)83, (byte)133, (byte)58, (byte)70, (byte)65, (byte)80, (byte)188, (byte)33, (byte)157, (byte)199, (byte)28, (byte)157, (byte)199};
        SettingsForm3.byteLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.flagLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.flagOption0 = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.okLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.cancelLabel = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.errorTitle = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.posYError = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.posXError = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.pathError = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.formError = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{(byte)66, (byte)79, (byte)120, (byte)248, (byte)182, (byte)3, (byte)0, (byte)236, (byte)4, (byte)162, (byte)175, (byte)7, (byte)238, (byte)96, (byte)210, (byte)41, (byte)70, (byte)29, (byte)98, (byte)255, (byte)106, (byte)88, (byte)80, (byte)156, (byte)81, (byte)90, (byte)27, (byte)233, (byte)248, (byte)170, (byte)181, (byte)106, (byte)238, (byte)95};
        SettingsForm3.settingsKey = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.saveFailed = SettingsForm3.decodeString(byArray);
        byArray = new byte[]{};
        SettingsForm3.numberTableData = SettingsForm3.decodeString(byArray);
    }

    /**
     * Returns null until load() has completed.
     */
    public static SettingsForm3 getInstance() {
        return instance;
    }

    /**
     * Reads the stored record into the statics, then builds the form; with no record, the static
     * defaults stay in place.
     */
    public static void load() {
        byte[] byArray = RMS.readBytes(recordKey);
        if (byArray != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byArray);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            try {
                // The read order mirrors the writes in commandAction field for field.
                savedNames = dataInputStream.readUTF();
                levelA = dataInputStream.readInt();
                levelB = dataInputStream.readInt();
                levelC = dataInputStream.readInt();
                firstPathValue = dataInputStream.readInt();
                speed = dataInputStream.readInt();
                posX = dataInputStream.readInt();
                posY = dataInputStream.readInt();
                useFirst = dataInputStream.readBoolean();
                shortSetting = dataInputStream.readShort();
                themeIndex = dataInputStream.readByte();
                modeIndex = dataInputStream.readByte();
                limitValue = dataInputStream.readByte();
                sizeIndex = dataInputStream.readByte();
                seedValue = dataInputStream.readInt();
                colorIndex = dataInputStream.readByte();
                soundFlag = dataInputStream.readBoolean();
                extraByte = dataInputStream.readByte();
                flagA = dataInputStream.readBoolean();
                flagB = dataInputStream.readBoolean();
                // Older records end before these fields.
                try {
                    flagC = dataInputStream.readBoolean();
                } catch (EOFException eOFException) {
                    flagC = numberTable[0] != 0;
                }
                try {
                    savedPath = dataInputStream.readUTF();
                } catch (EOFException eOFException) {
                    // A record without a path falls back to the stored first id, written as a
                    // decimal string.
                    savedPath = String.valueOf(firstPathValue);
                }
            } catch (Exception exception) {
                RMS.deleteRMS(recordKey);
            } finally {
                try {
                    dataInputStream.close();
                    byteArrayInputStream.close();
                } catch (IOException iOException) {}
            }
        }
        // The form is built after reading, so its widgets start from the loaded values; a failed
        // read still produces a form.
        instance = new SettingsForm3();
    }
}
