/*
 * Holds the game's settings in public static fields and gives a form for editing them and saving
 * them to a record store. The static initializer fills its label strings and an integer table,
 * then sets default values from that table. loadSettings must run first: it reads the stored
 * record into the statics and only then builds the single form instance, so the form shows the
 * loaded values. On the OK command, commandAction checks and parses every field, writes the
 * results back to the statics and serializes them in the same order loadSettings reads them. Any
 * other command goes straight back to the game canvas.
 */
package game24;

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

    private static int opaqueFlag;
    
    private final TextField levelField;
    private final TextField seedField;
    private final ChoiceGroup enabledChoice;
    private final TextField xField;
    private final TextField yField;
    private final TextField delayField;
    private final TextField filterField;
    private final TextField sizeField;
    private final TextField gapField;
    private final TextField depthField;
    private final TextField pathField;
    private final TextField speedField;
    private final TextField limitField;
    private final ChoiceGroup styleChoice;
    private final ChoiceGroup sortChoice;
    private final ChoiceGroup colorChoice;
    private final ChoiceGroup flagsChoice;
    private final ChoiceGroup flagBChoice;
    private final ChoiceGroup modeChoice;
    private final Command okCommand;
    /**
     * Record-store key used by loadSettings to read or delete the record and by commandAction to
     * save it.
     */
    private static String saveKey;
    /**
     * Singleton form, assigned only at the end of loadSettings, so it stays null until
     * loadSettings has run.
     */
    private static SettingsForm3 instance;

    /**
     * These statics are the live settings: the static initializer gives defaults, loadSettings
     * overwrites them from storage, and a successful OK in commandAction replaces them.
     */
    public static boolean enabled;
    public static String filterText;
    public static int size;
    public static int gap;
    public static int depth;
    private static int firstValue; // First element of parsed list
    public static String pathText; // Original path text
    public static int delay;
    public static int xOffset;
    public static int yOffset;
    public static short speed;
    public static byte typeIndex;
    public static byte sortIndex;
    public static byte level;
    public static byte colorIndex;
    public static int seed;
    public static byte modeIndex;
    public static boolean flagB;           // flagB toggle
    public static byte limit;              // limit value
    public static boolean flagA;
    public static boolean flagC;
    public static boolean flagD;

    /**
     * Integer table built by initConstants; every default, field size, choice index, command
     * argument and range limit in this class is read from it.
     */
    private static int[] constants;
    private static String formTitle;
    private static String levelValue;
    private static String seedLabel;
    private static String enabledLabel;
    private static String enabledOptionOn;
    private static String enabledOptionOff;
    private static String xOffsetLabel;
    private static String yOffsetLabel;
    private static String delayLabel;
    private static String filterLabel;
    private static String sizeLabel;
    private static String gapLabel;
    private static String depthLabel;
    private static String pathLabel;
    private static String speedLabel;
    private static String styleLabel;
    private static String styleOptionOne;
    private static String styleOptionTwo;
    private static String styleOptionThree;
    private static String styleOptionFour;
    private static String styleOptionFive;
    private static String styleOptionSix;
    private static String sortLabel;
    private static String sortOptionOne;
    private static String sortOptionTwo;
    private static String sortOptionThree;
    private static String colorLabel;
    private static String flagsLabel;
    private static String flagsOptionOne;
    private static String flagsOptionTwo;
    private static String flagsOptionThree;
    private static String flagLabel;
    private static String flagOptionOne;
    private static String flagOptionTwo;
    private static String limitLabel;
    private static String flagBLabel;
    private static String flagBOptionOne;
    private static String okLabel;
    private static String cancelLabel;
    private static String errorTitle;
    private static String yRangeErrorText;
    private static String xRangeErrorText;
    private static String invalidInputText;
    private static String parseErrorText;
    private static String notifyKey;
    private static String saveErrorText;
    private static String constantsData;

    static {
    	// initStrings must run first because it also fills constantsData, which initConstants
    	// unpacks; every default below reads from the resulting table.
    	initStrings();
        initConstants();

        // Defaults come from table entries rather than literals, and several settings share entry
        // 14 as their default.
        enabled = constants[0] != 0;
        filterText = "";
        size = constants[15];
        gap = constants[16];
        depth = constants[14];
        firstValue = constants[14];
        pathText = "-1"; // Default path text
        delay = constants[17];
        xOffset = constants[14];
        yOffset = constants[14];
        speed = (short) constants[14];
        typeIndex = (byte) constants[2];
        sortIndex = (byte) constants[0];
        level = (byte) constants[9];
        colorIndex = (byte) constants[1];
        seed = constants[18];
        modeIndex = (byte) constants[0];
        flagB = constants[0] != 0;
        limit = (byte) constants[0];
        flagA = constants[0] != 0;
        flagC = constants[1] != 0;
        flagD = constants[0] != 0;
    }

    /**
     * Builds one item per setting, each holding the current static value, so the form reflects
     * whatever loadSettings left in the statics.
     */
    private SettingsForm3() {
        super(formTitle);

        // The level and seed fields are created here but not appended; they are inserted later at
        // fixed positions.
        levelField = new TextField(levelValue, String.valueOf(level), constants[2], constants[2]);
        seedField = new TextField(seedLabel, String.valueOf(seed), constants[2], constants[2]);
        String[] enabledOptions = new String[constants[2]];
        enabledOptions[constants[0]] = enabledOptionOn;
        enabledOptions[constants[1]] = enabledOptionOff;
        enabledChoice = new ChoiceGroup(enabledLabel, constants[1], enabledOptions, null);
        append(enabledChoice);
        xField = new TextField(xOffsetLabel, String.valueOf(xOffset), constants[2], constants[2]);
        append(xField);
        yField = new TextField(yOffsetLabel, String.valueOf(yOffset), constants[2], constants[2]);
        append(yField);
        delayField = new TextField(delayLabel, String.valueOf(delay), constants[3], constants[2]);
        append(delayField);
        filterField = new TextField(filterLabel, filterText, constants[4], constants[0]);
        append(filterField);
        sizeField = new TextField(sizeLabel, String.valueOf(size), constants[5], constants[2]);
        append(sizeField);
        gapField = new TextField(gapLabel, String.valueOf(gap), constants[5], constants[2]);
        append(gapField);
        depthField = new TextField(depthLabel, String.valueOf(depth), constants[5], constants[2]);
        append(depthField);
        pathField = new TextField(pathLabel, pathText, constants[6], constants[0]);
        append(pathField);
        speedField = new TextField(speedLabel, String.valueOf(speed), constants[5], constants[2]);
        append(speedField);
        String[] styleOptions = new String[constants[7]];
        styleOptions[constants[0]] = styleOptionOne;
        styleOptions[constants[1]] = styleOptionTwo;
        styleOptions[constants[2]] = styleOptionThree;
        styleOptions[constants[5]] = styleOptionFour;
        styleOptions[constants[8]] = styleOptionFive;
        styleOptions[constants[9]] = styleOptionSix;
        styleChoice = new ChoiceGroup(styleLabel, constants[1], styleOptions, null);
        append(styleChoice);
        String[] sortOptions = new String[constants[5]];
        sortOptions[constants[0]] = sortOptionOne;
        sortOptions[constants[1]] = sortOptionTwo;
        sortOptions[constants[2]] = sortOptionThree;
        sortChoice = new ChoiceGroup(sortLabel, constants[1], sortOptions, null);
        append(sortChoice);
        String[] colorOptions = new String[constants[2]];
        // The colour choice reuses the two sort option labels, in swapped order, rather than
        // strings of its own.
        colorOptions[constants[0]] = sortOptionTwo;
        colorOptions[constants[1]] = sortOptionOne;
        colorChoice = new ChoiceGroup(colorLabel, constants[1], colorOptions, null);
        append(colorChoice);
        String[] flagsOptions = new String[constants[5]];
        flagsOptions[constants[0]] = flagsOptionOne;
        flagsOptions[constants[1]] = flagsOptionTwo;
        flagsOptions[constants[2]] = flagsOptionThree;
        flagsChoice = new ChoiceGroup(flagsLabel, constants[2], flagsOptions, null);
        append(flagsChoice);
        String[] modeOptions = new String[constants[2]];
        modeOptions[constants[0]] = flagOptionOne;
        modeOptions[constants[1]] = flagOptionTwo;
        modeChoice = new ChoiceGroup(flagLabel, constants[1], modeOptions, null);
        append(modeChoice);
        limitField = new TextField(limitLabel, String.valueOf(limit), constants[1], constants[2]);
        append(limitField);
        String[] flagBOptions = new String[constants[1]];
        flagBOptions[constants[0]] = flagBOptionOne;
        flagBChoice = new ChoiceGroup(flagBLabel, constants[2], flagBOptions, null);
        append(flagBChoice);

        // Each insert goes into the list of items already appended, so the positions are counted
        // among them; the seed insert sees the list after the level field has shifted it.
        insert(constants[10], levelField);
        insert(constants[11], seedField);

        // The OK command is kept in a field so commandAction can tell it apart by identity; the
        // cancel command is not kept, and it falls through to the plain return to the canvas.
        okCommand = new Command(okLabel, constants[8], constants[1]);
        addCommand(okCommand);
        addCommand(new Command(cancelLabel, constants[5], constants[1]));
        setCommandListener(this);

        // Exclusive choices are set from their stored index, and enabled maps its boolean onto one
        // of the two entries.
        enabledChoice.setSelectedIndex(enabled ? constants[0] : constants[1], constants[1] != 0);
        styleChoice.setSelectedIndex(typeIndex, constants[1] != 0);
        sortChoice.setSelectedIndex(sortIndex, constants[1] != 0);
        colorChoice.setSelectedIndex(colorIndex, constants[1] != 0);
        modeChoice.setSelectedIndex(modeIndex, constants[1] != 0);
        flagBChoice.setSelectedIndex(constants[0], flagB); // Set flagB selection
        // Each of the three entries in the flags group is set on its own from flagA, flagC and
        // flagD, matching the three isSelected reads in commandAction.
        flagsChoice.setSelectedIndex(constants[0], flagA);
        flagsChoice.setSelectedIndex(constants[1], flagC);
        flagsChoice.setSelectedIndex(constants[2], flagD);
    }

    /**
     * Returns true when value matches one of the comma-separated tokens in filterText, after
     * trimming; a null value, a null filter or a blank filter gives false before any splitting.
     */
    public static boolean isInFilter(String value) {
    	
        if (value == null || filterText == null) {
            return false;
        }
        String trimmed = filterText.trim();
        if (trimmed.length() == 0) {
            return false;
        }
        // Tokenising is left to Notifier.split; empty tokens are skipped below, so text like
        // "a,,b" still matches only "a" or "b".
        String[] values = Notifier.split(trimmed, ",");
        for (int i = constants[0]; i < values.length; i++) {
            String token = values[i].trim();
            if (token.length() > 0 && token.equals(value)) {
                return true;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Unpacks constantsData into ints, four chars per entry, most significant char first; trailing
     * chars that do not fill a group of four are ignored.
     */
    private static void initConstants() {
        String data = constantsData;
        int length = data.length() / 4;
        constants = new int[length];

        for (int i = 0; i < length; i++) {
            // For example, the chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
            constants[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * On OK, checks and parses the form, updates the statics, applies the range fixes and saves;
     * any failure shows an error alert and returns without going back to the canvas.
     */
    @Override
    public final void commandAction(Command cmd, Displayable displayable) {
    	
    	
        if (cmd == okCommand) {
            try {

                // The first entry of the enabled choice means on; the result is turned into a
                // boolean through its low bit.
                int newEnabled = enabledChoice.getSelectedIndex() == 0 ? constants[1] : constants[0];
                // enabled is updated before any check below, so a later rejection still leaves the
                // new value in memory, unsaved.
                enabled = (newEnabled & 1) != 0;
                // The offsets are parsed and range-checked only when enabled; otherwise xOffset
                // and yOffset keep their previous values.
                if (newEnabled != 0) {
                    int newXOffset = Integer.parseInt(xField.getString());
                    int newYOffset = Integer.parseInt(yField.getString());

                    // Each offset must be between 0 and its own upper bound from the table; a
                    // value out of range shows an alert and aborts before either offset is stored.
                    if (newXOffset < 0 || newXOffset > constants[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, xRangeErrorText, null, AlertType.ERROR));
                        return;
                    }
                    if (newYOffset < 0 || newYOffset > constants[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, yRangeErrorText, null, AlertType.ERROR));
                        return;
                    }
                    xOffset = newXOffset;
                    yOffset = newYOffset;
                }

                // A NumberFormatException from any parse here is caught by the outer handler,
                // which shows the save error alert; statics assigned before the failing field keep
                // their new values.
                delay = Integer.parseInt(delayField.getString());
                speed = Short.parseShort(speedField.getString());
                typeIndex = (byte) styleChoice.getSelectedIndex();
                sortIndex = (byte) sortChoice.getSelectedIndex();
                level = Byte.parseByte(levelField.getString());
                seed = Integer.parseInt(seedField.getString());
                filterText = filterField.getString().trim();
                size = Integer.parseInt(sizeField.getString());
                gap = Integer.parseInt(gapField.getString());
                depth = Integer.parseInt(depthField.getString());
                pathText = pathField.getString().trim();
                int[] parsedValues;
                // The path list gets its own handler, so a bad list shows the parse error message
                // instead of the generic save error.
                try {
                    parsedValues = GameSettings.parseIntList(pathText);
                } catch (Exception e) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, parseErrorText, null, AlertType.ERROR));
                    return;
                }
                // An empty parsed list falls back to table entry 14, so firstValue always gets a
                // value before it is written.
                firstValue = parsedValues.length > 0 ? parsedValues[constants[0]] : constants[14];

                // Called after the path is parsed and before the colour, mode, flag and limit
                // fields are read.
                SyncUtil.notifyAllArmed();

                colorIndex = (byte) colorChoice.getSelectedIndex();
                modeIndex = (byte) modeChoice.getSelectedIndex();
                flagB = flagBChoice.isSelected(constants[0]);
                limit = Byte.parseByte(limitField.getString());
                flagA = flagsChoice.isSelected(constants[0]);
                flagC = flagsChoice.isSelected(constants[1]);
                flagD = flagsChoice.isSelected(constants[2]);

                // Saving goes ahead only if TileMap accepts size as an id; otherwise the invalid
                // input alert is shown and nothing is written.
                if (TileMap.isValidId(size)) {
                    // limit is capped at table entry 7 before it is saved.
                    if (limit > constants[7]) {
                        limit = (byte) constants[7];
                    }
                    // When flagB is set and a current Notifier exists, its active flag is set from
                    // the first table entry.
                    if (flagB && Notifier.current != null) {
                        Notifier.current.active = constants[0] != 0;
                    }
                    if (size == 0) {
                        size = constants[14];
                    }
                    // A speed that TileMap accepts neither as an extra id nor as a valid id is
                    // reset to the default from entry 14.
                    if (!TileMap.isExtraId(speed) && !TileMap.isValidId(speed)) {
                        speed = (short) constants[14];
                    }

                    // The write order below must match the read order in loadSettings field for
                    // field; a change to one without the other mixes up every later field.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    try {
                        dos.writeUTF(filterText);
                        dos.writeInt(size);
                        dos.writeInt(gap);
                        dos.writeInt(depth);
                        dos.writeInt(firstValue);
                        dos.writeInt(delay);
                        dos.writeInt(xOffset);
                        dos.writeInt(yOffset);
                        dos.writeBoolean(enabled);
                        dos.writeShort(speed);
                        dos.writeByte(typeIndex);
                        dos.writeByte(sortIndex);
                        dos.writeByte(level);
                        dos.writeByte(colorIndex);
                        dos.writeInt(seed);
                        dos.writeByte(modeIndex);
                        // flagD and pathText are written last because loadSettings falls back to
                        // defaults when a record ends before them.
                        dos.writeBoolean(flagB);
                        dos.writeByte(limit);
                        dos.writeBoolean(flagA);
                        dos.writeBoolean(flagC);
                        dos.writeBoolean(flagD);
                        dos.writeUTF(pathText);
                        // The record is saved before the notification, so if saveRMS throws,
                        // neither the counter reset nor the post happens and the save error alert
                        // is shown.
                        RMS.saveRMS(saveKey, baos.toByteArray());
                        Notifier.counter = constants[14];
                        Notifier.post(notifyKey);
                        dos.flush();
                        baos.flush();
                    } catch (Exception e) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveErrorText, null, AlertType.ERROR));
                        return;
                    } finally {
                        // Both streams are closed whether or not the save worked; close errors are
                        // ignored because the bytes are already taken or the error has been
                        // reported.
                        try {
                            baos.close();
                            dos.close();
                        } catch (IOException e) {
                        }
                    }
                } else {
                    Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, invalidInputText, null, AlertType.ERROR));
                    return;
                }
            } catch (Exception e) {
                // Catches parse failures and anything else from the steps above that no inner
                // handler caught.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, saveErrorText, null, AlertType.ERROR));
                return;
            }
        }
        // Reached after a successful save or for any command other than OK.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Turns an encoded byte array into a string: every byte but the last two is transformed with
     * key bytes and its position, and the last two hold a big-endian 16-bit checksum of the
     * result.
     */
    private static String decodeString(byte[] data) {
    	
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] keyBytes = new byte[]{};

        for (int i = 0; i < length; i++) {
            int byteVal = data[i] & 0xFF;
            // Each output byte is the input XORed with a key byte picked by (i * 7 + 3) mod 16 and
            // with (i * 13) mod 256, minus the key byte at i mod 16, kept to 8 bits.
            int keyVal = keyBytes[i * 7 + 3 & 0xF] & 0xFF;
            int indexKey = (i * 13) & 0xFF;
            byteVal = byteVal ^ indexKey ^ keyVal;
            byteVal = byteVal - (keyBytes[i & 0xF] & 0xFF);
            decoded[i] = (byte) (byteVal & 0xFF);
        }

        // The checksum is a running hash times 31 plus each decoded byte, masked to 16 bits after
        // every step; for decoded bytes 1 and 2 it is (1 * 31 + 2) = 33.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            int x = decoded[i] & 0xFF;
            checksum = checksum * 31 + x;
            checksum &= 0xFFFF;
        }
        int expectedChecksum = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        // A checksum mismatch returns an empty string instead of throwing, so a bad entry appears
        // as a blank label rather than stopping the class from loading.
        if (checksum != expectedChecksum) {
            return "";
        }

        // The decoded bytes are read as UTF-8; an encoding failure also gives an empty string.
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decodes every label, message and key used by the form; it runs from the static initializer
     * before initConstants.
     */
    private static void initStrings() {
    	

        saveKey = decodeString(new byte[]{});

        formTitle = decodeString(new byte[]{});

        levelValue = decodeString(new byte[]{});

        seedLabel = decodeString(new byte[]{});

        enabledLabel = decodeString(new byte[]{});

        enabledOptionOn = decodeString(new byte[]{});

        enabledOptionOff = decodeString(new byte[]{});

        xOffsetLabel = decodeString(new byte[]{});

        yOffsetLabel = decodeString(new byte[]{});

        delayLabel = decodeString(new byte[]{});

        filterLabel = decodeString(new byte[]{-54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26, -7, 60, 80, -1, 116, 88, 62, 75, 31, -98, -32, 0, 95, 94, -4});

        sizeLabel = decodeString(new byte[]{});

        gapLabel = decodeString(new byte[]{});

        depthLabel = decodeString(new byte[]{});

        pathLabel = decodeString(new byte[]{});

        speedLabel = decodeString(new byte[]{});

        styleLabel = decodeString(new byte[]{73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117});

        styleOptionOne = decodeString(new byte[]{});

        styleOptionTwo = decodeString(new byte[]{});

        styleOptionThree = decodeString(new byte[]{});

        styleOptionFour = decodeString(new byte[]{});

        styleOptionFive = decodeString(new byte[]{});

        styleOptionSix = decodeString(new byte[]{});

        sortLabel = decodeString(new byte[]{});

        sortOptionOne = decodeString(new byte[]{});

        sortOptionTwo = decodeString(new byte[]{});

        sortOptionThree = decodeString(new byte[]{});

        colorLabel = decodeString(new byte[]{});

        flagsLabel = decodeString(new byte[]{});

        flagsOptionOne = decodeString(new byte[]{});

        flagsOptionTwo = decodeString(new byte[]{});

        flagsOptionThree = decodeString(new byte[]{});

        flagLabel = decodeString(new byte[]{});

        flagOptionOne = decodeString(new byte[]{});

        flagOptionTwo = decodeString(new byte[]{});

        limitLabel = decodeString(new byte[]{73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58, 70, 65, 80, -68, 33, -99, -57, 28, -99, -57});

        flagBLabel = decodeString(new byte[]{});

        flagBOptionOne = decodeString(new byte[]{});

        okLabel = decodeString(new byte[]{});

        cancelLabel = decodeString(new byte[]{});

        errorTitle = decodeString(new byte[]{});

        yRangeErrorText = decodeString(new byte[]{});

        xRangeErrorText = decodeString(new byte[]{});

        parseErrorText = decodeString(new byte[]{});

        invalidInputText = decodeString(new byte[]{});

        notifyKey = decodeString(new byte[]{66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41, 70, 29, 98, -1, 106, 88, 80, -100, 81, 90, 27, -23, -8, -86, -75, 106, -18, 95});

        saveErrorText = decodeString(new byte[]{});

        // constantsData must be filled here, because initConstants reads it right after this
        // method returns.
        constantsData = decodeString(new byte[]{});

    }

    /**
     * Returns the form built by loadSettings, or null if loadSettings has not run yet.
     */
    public static SettingsForm3 getInstance() {
    	
        return instance;
    }

    /**
     * Loads the saved record, if any, into the statics and then creates the form instance.
     */
    public static void loadSettings() {
    	
        byte[] data = RMS.loadRMS(saveKey);
        // With no stored record the statics keep their defaults and only the form is built.
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // Fields are read in the exact order commandAction writes them.
                filterText = dis.readUTF();
                size = dis.readInt();
                gap = dis.readInt();
                depth = dis.readInt();
                firstValue = dis.readInt();
                delay = dis.readInt();
                xOffset = dis.readInt();
                yOffset = dis.readInt();
                enabled = dis.readBoolean();
                speed = dis.readShort();
                typeIndex = dis.readByte();
                sortIndex = dis.readByte();
                level = dis.readByte();
                colorIndex = dis.readByte();
                seed = dis.readInt();
                modeIndex = dis.readByte();
                flagB = dis.readBoolean();
                limit = dis.readByte();
                flagA = dis.readBoolean();
                flagC = dis.readBoolean();
                // A record that ends before flagD gets the default from the first table entry
                // instead of failing.
                try {
                    flagD = dis.readBoolean();
                } catch (EOFException e) {
                    flagD = constants[0] != 0;
                }
                // A record that ends before the path text rebuilds it from firstValue, so the path
                // field still shows a single number.
                try {
                    pathText = dis.readUTF();
                } catch (EOFException e) {
                    pathText = String.valueOf(firstValue);
                }
            } catch (Exception e) {
                // Any other read failure, including a record cut off before flagD, deletes the
                // stored record; statics already read keep what was read, and the rest keep their
                // previous values.
                RMS.deleteRMS(saveKey);
            } finally {
                // Both streams are closed after reading whether or not it worked, and close errors
                // are ignored.
                try {
                    dis.close();
                    bais.close();
                } catch (IOException e) {
                }
            }
        }
        // The form is built after loading so its fields start from the loaded values; each call
        // replaces the previous instance.
        instance = new SettingsForm3();
    }
}
