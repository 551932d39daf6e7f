/*
 * Holds the game's settings in public static fields, shows them in a form for editing, and saves
 * them as one record. The static initializer first fills in the text labels, then the integer
 * table, then the default values. loadSettings overwrites those defaults from the saved record, if
 * there is one, and then builds the single form instance, so it must run before getInstance
 * returns anything but null. On OK, commandAction parses and checks every field, writes the
 * results back into the statics, and serializes them in the same order that loadSettings reads
 * them. On success or on any other command it shows GameCanvas.instance.
 */
package game8;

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
 * A single shared instance is used: the constructor is private, and only loadSettings creates one.
 */
public final class SettingsForm2 extends Form implements CommandListener {
    /**
     * Stays null until loadSettings runs; each later call to loadSettings replaces it with a form
     * built from the statics as they are at that moment.
     */
    private static SettingsForm2 instance;
    private final TextField xPosField;
    private final TextField yPosField;
    private final TextField delayField;
    private final TextField speedField;
    private final TextField nameListField;
    private final TextField levelLimitField;
    private final TextField countLimitField;
    private final TextField timeLimitField;
    private final TextField maxHealthField;
    private final TextField idListField;
    /**
     * The static settings are what other game code reads; only loadSettings, commandAction and the
     * static initializer assign them in this class.
     */
    public static boolean enabled;
    public static int xPos;
    public static int yPos;
    public static int delay;
    public static short speed;
    public static String nameList;
    public static int countLimit;
    public static int timeLimit;
    public static int maxHealth;
    public static String idList;
    /**
     * The first integer parsed from idList, or numbers[14] when the list is empty; it is saved and
     * loaded with the record.
     */
    private static int firstId;
    public static boolean hintsOn;
    public static boolean flag1;
    public static boolean flag2;
    public static boolean flag3;
    public static byte colorIndex;
    public static byte typeIndex;
    public static byte flipIndex;
    public static byte modeIndex;
    public static byte levelLimit;
    public static byte difficulty;
    public static int seed;
    private final ChoiceGroup colorChoice;
    private final ChoiceGroup flipChoice;
    private final ChoiceGroup typeChoice;
    private final ChoiceGroup flagsChoice;
    private final ChoiceGroup modeChoice;
    private final ChoiceGroup hintsChoice;
    private final ChoiceGroup enabledChoice;
    private final TextField seedField;
    private final Command okCommand;
    /**
     * This instance initializer runs before the constructor body but after the static initializer,
     * so the numbers table and difficultyLabel are already set when it is used.
     */
    private final TextField difficultyField = new TextField(SettingsForm2.difficultyLabel, String.valueOf(difficulty), numbers[2], numbers[2]);
    /**
     * Filled by initNumbers from numberData; indexes into it serve as option counts, indexes, size
     * caps, defaults and range limits throughout the class.
     */
    private static int[] numbers;
    private static String levelLimitLabel;
    private static String idListLabel;
    private static String maxHealthLabel;
    private static String timeLimitLabel;
    private static String countLimitLabel;
    private static String nameListLabel;
    private static String yPosLabel;
    private static String xPosLabel;
    private static String seedLabel;
    private static String difficultyLabel;
    private static String speedLabel;
    private static String delayLabel;
    private static String enabledLabel;
    private static String settingsStore;
    private static String flagOption1;
    private static String flagOption3;
    private static String flagOption2;
    private static String flipLabel;
    private static String typeOption5;
    private static String typeOption1;
    private static String typeOption2;
    private static String typeOption3;
    private static String typeOption4;
    private static String typeOption6;
    private static String hintsLabel;
    private static String hintOption1;
    private static String modeOption1;
    private static String flagsLabel;
    private static String modeOption2;
    private static String modeLabel;
    private static String colorOption3;
    private static String errorTitle;
    private static String okLabel;
    private static String cancelLabel;
    private static String invalidInput;
    private static String saveError;
    private static String title;
    private static String xRangeError;
    private static String optionOn;
    private static String colorLabel;
    private static String typeLabel;
    private static String enabledOnLabel;
    private static String enabledOffLabel;
    private static String optionOff;
    private static String yRangeError;
    private static String numberData;
    private static String idListError;
    private static String reloadTarget;
    private static int unusedMarker;

    /**
     * Appends the items in a fixed order, then inserts the difficulty and seed fields, attaches
     * the two commands, and finally selects the choices that match the current statics.
     */
    private SettingsForm2() {
        super(title);
        this.seedField = new TextField(seedLabel, String.valueOf(seed), numbers[2], numbers[2]);
        String groupLabel = enabledLabel;
        int defaultIndex = numbers[1];
        // In the javax ChoiceGroup constructor the second argument is the choice type, not a
        // starting index; the selection is made at the end of this constructor.
        String[] options = new String[numbers[2]];
        options[numbers[0]] = enabledOnLabel;
        options[numbers[1]] = enabledOffLabel;
        this.enabledChoice = new ChoiceGroup(groupLabel, defaultIndex, options, null);
        this.append(this.enabledChoice);
        this.xPosField = new TextField(xPosLabel, String.valueOf(xPos), numbers[2], numbers[2]);
        this.append(this.xPosField);
        this.yPosField = new TextField(yPosLabel, String.valueOf(yPos), numbers[2], numbers[2]);
        this.append(this.yPosField);
        // In the TextField constructor the third argument caps the length and the fourth sets the
        // input constraint; an initial value longer than its cap makes the constructor throw.
        this.delayField = new TextField(delayLabel, String.valueOf(delay), numbers[3], numbers[2]);
        this.append(this.delayField);
        this.nameListField = new TextField(nameListLabel, nameList, numbers[4], numbers[0]);
        this.append(this.nameListField);
        this.countLimitField = new TextField(countLimitLabel, String.valueOf(countLimit), numbers[5], numbers[2]);
        this.append(this.countLimitField);
        this.timeLimitField = new TextField(timeLimitLabel, String.valueOf(timeLimit), numbers[5], numbers[2]);
        this.append(this.timeLimitField);
        this.maxHealthField = new TextField(maxHealthLabel, String.valueOf(maxHealth), numbers[5], numbers[2]);
        this.append(this.maxHealthField);
        this.idListField = new TextField(idListLabel, idList, numbers[6], numbers[0]);
        this.append(this.idListField);
        this.speedField = new TextField(speedLabel, String.valueOf(speed), numbers[5], numbers[2]);
        this.append(this.speedField);
        String typeGroupLabel = typeLabel;
        int typeDefault = numbers[1];
        String[] typeOptions = new String[numbers[7]];
        typeOptions[numbers[0]] = typeOption1;
        typeOptions[numbers[1]] = typeOption2;
        typeOptions[numbers[2]] = typeOption3;
        typeOptions[numbers[5]] = typeOption4;
        typeOptions[numbers[8]] = typeOption5;
        typeOptions[numbers[9]] = typeOption6;
        this.typeChoice = new ChoiceGroup(typeGroupLabel, typeDefault, typeOptions, null);
        this.append(this.typeChoice);
        String colorGroupLabel = colorLabel;
        int colorDefault = numbers[1];
        String[] colorOptions = new String[numbers[5]];
        colorOptions[numbers[0]] = optionOff;
        colorOptions[numbers[1]] = optionOn;
        colorOptions[numbers[2]] = colorOption3;
        this.colorChoice = new ChoiceGroup(colorGroupLabel, colorDefault, colorOptions, null);
        this.append(this.colorChoice);
        String flipGroupLabel = flipLabel;
        int flipDefault = numbers[1];
        String[] flipOptions = new String[numbers[2]];
        flipOptions[numbers[0]] = optionOn;
        flipOptions[numbers[1]] = optionOff;
        this.flipChoice = new ChoiceGroup(flipGroupLabel, flipDefault, flipOptions, null);
        this.append(this.flipChoice);
        String flagsGroupLabel = flagsLabel;
        int flagsDefault = numbers[2];
        String[] flagsOptions = new String[numbers[5]];
        flagsOptions[numbers[0]] = flagOption1;
        flagsOptions[numbers[1]] = flagOption2;
        flagsOptions[numbers[2]] = flagOption3;
        this.flagsChoice = new ChoiceGroup(flagsGroupLabel, flagsDefault, flagsOptions, null);
        this.append(this.flagsChoice);
        String modeGroupLabel = modeLabel;
        int modeDefault = numbers[1];
        String[] modeOptions = new String[numbers[2]];
        modeOptions[numbers[0]] = modeOption1;
        modeOptions[numbers[1]] = modeOption2;
        this.modeChoice = new ChoiceGroup(modeGroupLabel, modeDefault, modeOptions, null);
        this.append(this.modeChoice);
        this.levelLimitField = new TextField(levelLimitLabel, String.valueOf(levelLimit), numbers[1], numbers[2]);
        this.append(this.levelLimitField);
        String hintsGroupLabel = hintsLabel;
        int hintsDefault = numbers[2];
        String[] hintsOptions = new String[numbers[1]];
        hintsOptions[numbers[0]] = hintOption1;
        this.hintsChoice = new ChoiceGroup(hintsGroupLabel, hintsDefault, hintsOptions, null);
        this.append(this.hintsChoice);
        // Each insert shifts the items after it, so the seed position counts the difficulty field
        // that was inserted just before it.
        super.insert(numbers[10], this.difficultyField);
        super.insert(numbers[11], this.seedField);
        // Keeping okCommand in a field lets commandAction tell OK apart by identity; the cancel
        // command needs no reference because every other command simply returns to the canvas.
        this.okCommand = new Command(okLabel, numbers[8], numbers[1]);
        super.addCommand(this.okCommand);
        super.addCommand(new Command(cancelLabel, numbers[5], numbers[1]));
        super.setCommandListener(this);
        // Each stored index must be below its group's option count, otherwise setSelectedIndex
        // throws; the enabled flag is mapped onto an index the same way commandAction maps it
        // back.
        this.enabledChoice.setSelectedIndex(enabled ? numbers[0] : numbers[1], numbers[1] != 0);
        this.typeChoice.setSelectedIndex(typeIndex, numbers[1] != 0);
        this.colorChoice.setSelectedIndex(colorIndex, numbers[1] != 0);
        this.flipChoice.setSelectedIndex(flipIndex, numbers[1] != 0);
        this.modeChoice.setSelectedIndex(modeIndex, numbers[1] != 0);
        // The hints and flags groups are built with a different choice type, so each option is set
        // on its own from a boolean instead of being picked as the single selection.
        this.hintsChoice.setSelectedIndex(numbers[0], hintsOn);
        this.flagsChoice.setSelectedIndex(numbers[0], flag1);
        this.flagsChoice.setSelectedIndex(numbers[1], flag2);
        this.flagsChoice.setSelectedIndex(numbers[2], flag3);
    }

    /**
     * Reports whether targetName appears, by exact and case-sensitive match, among the
     * comma-separated entries of nameList. For example, with nameList " bob, ann" and target
     * "ann", the trimmed entry "ann" matches.
     */
    public static boolean isNameListed(String targetName) {
        if (unusedMarker != unusedMarker) {
        }
        // A null name, a null list or an all-blank list gives the same result as a search that
        // finds nothing.
        if (targetName == null || nameList == null) {
            return numbers[0] != 0;
        }
        String trimmedList = nameList.trim();
        if (trimmedList.length() == 0) {
            return numbers[0] != 0;
        }
        String[] parts = Session.split(trimmedList, ",");
        int i = numbers[0];
        while (i < parts.length) {
            String trimmed = parts[i].trim();
            // Entries that are blank after trimming are skipped, so stray commas never match
            // anything.
            if (trimmed.length() > 0 && trimmed.equals(targetName)) {
                return numbers[1] != 0;
            }
            ++i;
        }
        return numbers[0] != 0;
    }

    // Each int is packed from four consecutive chars, high byte first.
    private static void initNumbers() {
        if (unusedMarker != unusedMarker) {
        }
        String data = numberData;
        // Characters beyond the last full group of four are ignored. For example, the chars
        // 0,0,1,2 pack to 258; each char has to fit in 8 bits, because a wider value would spill
        // into the next byte's position.
        int count = data.length() / 4;
        numbers = new int[count];
        int i = 0;
        while (i < count) {
            numbers[i] = data.charAt(4 * i) << 24
                    | data.charAt(4 * i + 1) << 16
                    | data.charAt(4 * i + 2) << 8
                    | data.charAt(4 * i + 3);
            ++i;
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (unusedMarker != unusedMarker) {
        }
        // Any command other than OK skips straight to showing the canvas, which leaves the statics
        // unchanged.
        if (command == this.okCommand) {
            try {
                int parsedX;
                int parsedY;
                // The first option turns on the enabled setting and the position check; this
                // mirrors the index chosen in the constructor.
                int selectedEnabled = this.enabledChoice.getSelectedIndex() == 0 ? numbers[1] : numbers[0];
                // enabled is assigned before the range checks, so it stays changed even when the X
                // or Y check rejects the input.
                enabled = (selectedEnabled & 1) != 0;
                if (selectedEnabled != 0) {
                    parsedX = Integer.parseInt(this.xPosField.getString());
                    parsedY = Integer.parseInt(this.yPosField.getString());
                    // Both coordinates must lie between 0 and their limit from the numbers table,
                    // inclusive; on failure an alert is shown and nothing after this point is
                    // updated.
                    if (parsedX < 0 || parsedX > numbers[12]) {
                        Alert alert = new Alert(errorTitle, xRangeError, null, AlertType.ERROR);
                        Display.getDisplay(GameMidlet.instance).setCurrent(alert);
                        return;
                    }
                    if (parsedY < 0 || parsedY > numbers[13]) {
                        Alert alert = new Alert(errorTitle, yRangeError, null, AlertType.ERROR);
                        Display.getDisplay(GameMidlet.instance).setCurrent(alert);
                        return;
                    }
                    xPos = parsedX;
                    yPos = parsedY;
                }
                // A bad number in any field makes parse throw into the outer catch, which shows
                // saveError; the statics assigned before that field keep their new values.
                delay = Integer.parseInt(this.delayField.getString());
                speed = Short.parseShort(this.speedField.getString());
                typeIndex = (byte) this.typeChoice.getSelectedIndex();
                colorIndex = (byte) this.colorChoice.getSelectedIndex();
                difficulty = Byte.parseByte(this.difficultyField.getString());
                seed = Integer.parseInt(this.seedField.getString());
                nameList = this.nameListField.getString().trim();
                countLimit = Integer.parseInt(this.countLimitField.getString());
                timeLimit = Integer.parseInt(this.timeLimitField.getString());
                maxHealth = Integer.parseInt(this.maxHealthField.getString());
                idList = this.idListField.getString().trim();
                int[] parsedIds = null;
                // Only a failure in parsing the ID list gets its own alert; idList itself has
                // already been stored by then.
                try {
                    parsedIds = Settings.parseIntList(idList);
                }
                catch (Exception ex) {
                    Alert alert = new Alert(errorTitle, idListError, null, AlertType.ERROR);
                    Display.getDisplay(GameMidlet.instance).setCurrent(alert);
                    return;
                }
                // An empty list falls back to numbers[14], which is the same value the static
                // initializer gives firstId.
                firstId = parsedIds.length > 0 ? parsedIds[numbers[0]] : numbers[14];
                // Called only after idList and firstId hold their new values, and before the rest
                // of the fields are read.
                Gate.refresh();
                flipIndex = (byte) this.flipChoice.getSelectedIndex();
                modeIndex = (byte) this.modeChoice.getSelectedIndex();
                hintsOn = this.hintsChoice.isSelected(numbers[0]);
                levelLimit = Byte.parseByte(this.levelLimitField.getString());
                flag1 = this.flagsChoice.isSelected(numbers[0]);
                flag2 = this.flagsChoice.isSelected(numbers[1]);
                flag3 = this.flagsChoice.isSelected(numbers[2]);
                // The record is saved only when countLimit passes TileMap.isListedTile; any other
                // countLimit shows invalidInput, with the earlier statics already changed.
                if (TileMap.isListedTile(countLimit)) {
                    // This clamp uses the same table entry that sizes the type option array.
                    if (levelLimit > numbers[7]) {
                        levelLimit = (byte) numbers[7];
                    }
                    // When hints are on, any existing Settings2.current object is set to inactive.
                    if (hintsOn && Settings2.current != null) {
                        Settings2.current.active = numbers[0] != 0;
                    }
                    if (countLimit == 0) {
                        countLimit = numbers[14];
                    }
                    // A speed that TileMap accepts as neither special nor listed is replaced with
                    // the numbers[14] default before it is saved.
                    if (!TileMap.isSpecialTile(speed) && !TileMap.isListedTile(speed)) {
                        speed = (short) numbers[14];
                    }
                    // The write order and types here must match loadSettings read for read;
                    // writeUTF throws if a string encodes to more than 65535 bytes, and that ends
                    // in the saveError alert.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    try {
                        dos.writeUTF(nameList);
                        dos.writeInt(countLimit);
                        dos.writeInt(timeLimit);
                        dos.writeInt(maxHealth);
                        dos.writeInt(firstId);
                        dos.writeInt(delay);
                        dos.writeInt(xPos);
                        dos.writeInt(yPos);
                        dos.writeBoolean(enabled);
                        dos.writeShort(speed);
                        dos.writeByte(typeIndex);
                        dos.writeByte(colorIndex);
                        dos.writeByte(difficulty);
                        dos.writeByte(flipIndex);
                        dos.writeInt(seed);
                        dos.writeByte(modeIndex);
                        dos.writeBoolean(hintsOn);
                        dos.writeByte(levelLimit);
                        dos.writeBoolean(flag1);
                        dos.writeBoolean(flag2);
                        dos.writeBoolean(flag3);
                        dos.writeUTF(idList);
                        // DataOutputStream writes straight through to the ByteArrayOutputStream,
                        // so the array already holds every field before the flushes below.
                        byte[] settingsData = bos.toByteArray();
                        RMS.saveRMS(settingsStore, settingsData);
                        // The reload hooks run only after saveRMS returns without throwing.
                        Settings2.reloadTicks = numbers[14];
                        Session.names(reloadTarget);
                        dos.flush();
                        bos.flush();
                    }
                    catch (Exception ex) {
                        Alert alert = new Alert(errorTitle, saveError, null, AlertType.ERROR);
                        Display.getDisplay(GameMidlet.instance).setCurrent(alert);
                        return;
                    }
                    finally {
                        // Errors while closing are ignored, because the record has either been
                        // saved already or been reported through an alert.
                        try {
                            bos.close();
                            dos.close();
                        }
                        catch (IOException ex) {}
                    }
                } else {
                    Alert alert = new Alert(errorTitle, invalidInput, null, AlertType.ERROR);
                    Display.getDisplay(GameMidlet.instance).setCurrent(alert);
                    return;
                }
            }
            catch (Exception ex) {
                Alert alert = new Alert(errorTitle, saveError, null, AlertType.ERROR);
                Display.getDisplay(GameMidlet.instance).setCurrent(alert);
                return;
            }
        }
        // Reached after a successful save or after any command other than OK.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (unusedMarker != unusedMarker) {
        }
        // data must hold at least the two trailing checksum bytes, and only the bytes before them
        // are transformed.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; ++i) {
            int b = data[i] & 0xFF;
            // Each byte is XORed with the low byte of i*13, XORed with a key byte, and then
            // reduced by another key byte modulo 256; both key lookups mask their index to 0..15.
            // For example, at i = 2 the lookups use indexes 1 and 2.
            b = b ^ i * 13 & 0xFF;
            decoded[i] = (byte) ((b ^= key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        int j = 0;
        while (j < len) {
            // The checksum is a 16-bit multiply-by-31 hash over the decoded bytes. For example,
            // decoded bytes 1 and 2 give (1*31 + 2) = 33, so the trailing bytes would have to be
            // 0x00 and 0x21.
            hash = hash * 31 + (decoded[j] & 0xFF) & 0xFFFF;
            ++j;
        }
        int expected = (data[len] & 0xFF) << 8 | data[len + 1] & 0xFF;
        if (hash != expected) {
            return "";
        }
        try {
            // The bytes that pass the check are read as UTF-8, and a decoding failure also yields
            // an empty string.
            return new String(decoded, 0, len, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Must run before initNumbers, because it sets numberData, which initNumbers reads.
     */
    private static void initStrings() {
        if (unusedMarker != unusedMarker) {
        }
        settingsStore = SettingsForm2.decodeString(new byte[0]);
        title = SettingsForm2.decodeString(new byte[0]);
        difficultyLabel = SettingsForm2.decodeString(new byte[0]);
        seedLabel = SettingsForm2.decodeString(new byte[0]);
        enabledLabel = SettingsForm2.decodeString(new byte[0]);
        enabledOnLabel = SettingsForm2.decodeString(new byte[0]);
        enabledOffLabel = SettingsForm2.decodeString(new byte[0]);
        xPosLabel = SettingsForm2.decodeString(new byte[0]);
        yPosLabel = SettingsForm2.decodeString(new byte[0]);
        delayLabel = SettingsForm2.decodeString(new byte[0]);
        nameListLabel = SettingsForm2.decodeString(new byte[]{
            -54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26, -7, 60, 80, -1, 116, 88, 62, 75,
            31, -98, -32, 0, 95, 94, -4
        });
        countLimitLabel = SettingsForm2.decodeString(new byte[0]);
        timeLimitLabel = SettingsForm2.decodeString(new byte[0]);
        maxHealthLabel = SettingsForm2.decodeString(new byte[0]);
        idListLabel = SettingsForm2.decodeString(new byte[0]);
        speedLabel = SettingsForm2.decodeString(new byte[0]);
        typeLabel = SettingsForm2.decodeString(new byte[]{
            73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117
        });
        typeOption1 = SettingsForm2.decodeString(new byte[0]);
        typeOption2 = SettingsForm2.decodeString(new byte[0]);
        typeOption3 = SettingsForm2.decodeString(new byte[0]);
        typeOption4 = SettingsForm2.decodeString(new byte[0]);
        typeOption5 = SettingsForm2.decodeString(new byte[0]);
        typeOption6 = SettingsForm2.decodeString(new byte[0]);
        colorLabel = SettingsForm2.decodeString(new byte[0]);
        optionOff = SettingsForm2.decodeString(new byte[0]);
        optionOn = SettingsForm2.decodeString(new byte[0]);
        colorOption3 = SettingsForm2.decodeString(new byte[0]);
        flipLabel = SettingsForm2.decodeString(new byte[0]);
        flagsLabel = SettingsForm2.decodeString(new byte[0]);
        flagOption1 = SettingsForm2.decodeString(new byte[0]);
        flagOption2 = SettingsForm2.decodeString(new byte[0]);
        flagOption3 = SettingsForm2.decodeString(new byte[0]);
        modeLabel = SettingsForm2.decodeString(new byte[0]);
        modeOption1 = SettingsForm2.decodeString(new byte[0]);
        modeOption2 = SettingsForm2.decodeString(new byte[0]);
        levelLimitLabel = SettingsForm2.decodeString(new byte[]{
            73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58, 70, 65, 80, -68, 33, -99, -57, 28,
            -99, -57
        });
        hintsLabel = SettingsForm2.decodeString(new byte[0]);
        hintOption1 = SettingsForm2.decodeString(new byte[0]);
        okLabel = SettingsForm2.decodeString(new byte[0]);
        cancelLabel = SettingsForm2.decodeString(new byte[0]);
        errorTitle = SettingsForm2.decodeString(new byte[0]);
        yRangeError = SettingsForm2.decodeString(new byte[0]);
        xRangeError = SettingsForm2.decodeString(new byte[0]);
        idListError = SettingsForm2.decodeString(new byte[0]);
        invalidInput = SettingsForm2.decodeString(new byte[0]);
        reloadTarget = SettingsForm2.decodeString(new byte[]{
            66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41, 70, 29, 98, -1, 106, 88, 80, -100,
            81, 90, 27, -23, -8, -86, -75, 106, -18, 95
        });
        saveError = SettingsForm2.decodeString(new byte[0]);
        numberData = SettingsForm2.decodeString(new byte[0]);
    }

    public static SettingsForm2 getInstance() {
        if (unusedMarker != unusedMarker) {
        }
        return instance;
    }

    /**
     * Reads the saved record, if one exists, into the statics, and then always builds a new form
     * instance from whatever values the statics hold.
     */
    public static void loadSettings() {
        if (unusedMarker != unusedMarker) {
        }
        byte[] savedData = RMS.loadRMS(settingsStore);
        if (savedData != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(savedData);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // The read order must match the write order in commandAction exactly.
                nameList = dis.readUTF();
                countLimit = dis.readInt();
                timeLimit = dis.readInt();
                maxHealth = dis.readInt();
                firstId = dis.readInt();
                delay = dis.readInt();
                xPos = dis.readInt();
                yPos = dis.readInt();
                enabled = dis.readBoolean();
                speed = dis.readShort();
                typeIndex = dis.readByte();
                colorIndex = dis.readByte();
                difficulty = dis.readByte();
                flipIndex = dis.readByte();
                seed = dis.readInt();
                modeIndex = dis.readByte();
                hintsOn = dis.readBoolean();
                levelLimit = dis.readByte();
                flag1 = dis.readBoolean();
                flag2 = dis.readBoolean();
                // A record that ends before flag3 leaves flag3 at the default from the numbers
                // table instead of failing the whole load.
                try {
                    flag3 = dis.readBoolean();
                }
                catch (EOFException ex) {
                    flag3 = numbers[0] != 0;
                }
                try {
                    // If the record ends here, idList is rebuilt from the single firstId that was
                    // already loaded.
                    idList = dis.readUTF();
                }
                catch (EOFException ex) {
                    idList = String.valueOf(firstId);
                }
            }
            catch (Exception ex) {
                RMS.deleteRMS(settingsStore);
            }
            finally {
                try {
                    dis.close();
                    bais.close();
                }
                catch (IOException ex) {}
            }
        }
        // Created after loading, so the form's fields and selections show the values just read or
        // the defaults.
        instance = new SettingsForm2();
    }

    static {
        SettingsForm2.initStrings();
        SettingsForm2.initNumbers();
        enabled = numbers[0] != 0;
        nameList = "";
        countLimit = numbers[15];
        timeLimit = numbers[16];
        maxHealth = numbers[14];
        firstId = numbers[14];
        // The ID list default is a literal string rather than a table value, and loadSettings may
        // later replace it.
        idList = "-1";
        delay = numbers[17];
        xPos = numbers[14];
        yPos = numbers[14];
        speed = (short) numbers[14];
        colorIndex = (byte) numbers[0];
        difficulty = (byte) numbers[9];
        seed = numbers[18];
        typeIndex = (byte) numbers[2];
        flipIndex = (byte) numbers[1];
        modeIndex = (byte) numbers[0];
        hintsOn = numbers[0] != 0;
        levelLimit = (byte) numbers[0];
        flag1 = numbers[0] != 0;
        flag2 = numbers[1] != 0;
        flag3 = numbers[0] != 0;
    }
}
