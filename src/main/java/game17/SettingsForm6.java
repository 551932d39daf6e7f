/*
 * Holds the game's settings as public static fields, fills them with defaults and stored flags in
 * a static initializer, and shows them in an LCDUI form for editing. The static block first fills
 * the string fields through initStrings, then unpacks the int table through initConstants, then
 * reads four flags from RMS. The constructor copies the current static values into a ChoiceGroup
 * and six TextFields. When the save command fires, commandAction parses the fields back into the
 * statics and calls saveSettings, which writes each flag and two joined strings to RMS. apply
 * offers the same save path for values supplied from code.
 */
package game17;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Acts as its own CommandListener, so both commands on the form, save and reset, arrive at
 * commandAction.
 */
public class SettingsForm6 extends Form implements CommandListener
{
    /**
     * Int table unpacked from constantsSource; its entries serve as array indexes, counts, stored
     * flag codes and defaults across the class, so initConstants must run before any of them is
     * read.
     */
    private static int[] constants;
    private static int opaqueFlag;
    /**
     * Leading text of the serialize output; displayPrefix plays the same part for toDisplayString.
     */
    private static String serializePrefix;
    private static String displayPrefix;
    /**
     * RMS key under which Settings2.toggled is written; the other key fields name the remaining
     * stored flags and the two stored strings.
     */
    private static String toggleKey;
    private static String soundKey;
    private static String vibrationKey;
    private static String hintsKey;
    private static String fullscreenKey;
    private static String saveStringKey;
    private static String storageStringKey;
    private static String formTitle;
    private static String groupLabel;
    private static String optionOne;
    private static String optionTwo;
    private static String optionThree;
    private static String optionFour;
    private static String optionLabelFive;
    private static String widthLabel;
    private static String heightLabel;
    private static String moveDelayLabel;
    private static String fireDelayLabel;
    private static String livesLabel;
    private static String levelLabel;
    private static String saveLabel;
    private static String resetLabel;
    private static String saveKey;
    /**
     * Packed source for constants; initStrings must set it before initConstants reads it.
     */
    private static String constantsSource;
    private ChoiceGroup optionGroup;
    private TextField widthField;
    private TextField heightField;
    private TextField moveDelayField;
    private TextField fireDelayField;
    private TextField livesField;
    private TextField levelField;
    private Command saveCommand;
    /**
     * Shared settings read by other classes; the static block sets their starting values, and
     * commandAction or apply change them afterwards.
     */
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static boolean hintsEnabled;
    public static boolean fullscreen;
    public static int gridWidth;
    public static int gridHeight;
    public static int moveDelay;
    public static int fireDelay;
    public static int lives;
    public static int startLevel;
    
    // Every four chars of the packed string form one int
    private static void initConstants() {
        final int opaqueFlag = SettingsForm6.opaqueFlag;
        final String s = constantsSource;
        // Trailing characters beyond a multiple of four are dropped, e.g. a 10-char string gives
        // two ints.
        final int count = s.length() / 4;
        SettingsForm6.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each char is shifted into its own byte lane and the lanes are ORed without masking,
            // so each char is expected to fit in 8 bits; e.g. chars 0, 0, 1, 44 give 1<<8 | 44 =
            // 300.
            SettingsForm6.constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }
    
    /**
     * Builds the form from the static values as they stand now, so it shows what was last loaded,
     * applied or saved.
     */
    public SettingsForm6()
    {
        super(SettingsForm6.formTitle);
        // constants[6] sets the number of choice entries; each label goes to the index that
        // setSelectedIndex below and isSelected in commandAction also use, so these indexes must
        // stay in step across both methods.
        String[] choiceItems = new String[SettingsForm6.constants[6]];
        choiceItems[SettingsForm6.constants[4]] = optionOne;
        choiceItems[SettingsForm6.constants[2]] = optionTwo;
        choiceItems[SettingsForm6.constants[5]] = optionThree;
        choiceItems[SettingsForm6.constants[7]] = optionFour;
        choiceItems[SettingsForm6.constants[8]] = optionLabelFive;
        // The ChoiceGroup type comes from constants[5] and is passed straight to the LCDUI
        // constructor.
        this.append(optionGroup = new ChoiceGroup(
            SettingsForm6.groupLabel, SettingsForm6.constants[5], choiceItems, null));
        
        // All six TextFields share max size constants[9] and constraints constants[5]; each starts
        // with the current static value as text.
        this.append(widthField = new TextField(
            SettingsForm6.widthLabel, String.valueOf(SettingsForm6.gridWidth), SettingsForm6.constants[9], SettingsForm6.constants[5]));
        this.append(heightField = new TextField(
            SettingsForm6.heightLabel, String.valueOf(SettingsForm6.gridHeight), SettingsForm6.constants[9], SettingsForm6.constants[5]));
        this.append(moveDelayField = new TextField(
            SettingsForm6.moveDelayLabel, String.valueOf(SettingsForm6.moveDelay), SettingsForm6.constants[9], SettingsForm6.constants[5]));
        this.append(fireDelayField = new TextField(
            SettingsForm6.fireDelayLabel, String.valueOf(SettingsForm6.fireDelay), SettingsForm6.constants[9], SettingsForm6.constants[5]));
        this.append(livesField = new TextField(
            SettingsForm6.livesLabel, String.valueOf(SettingsForm6.lives), SettingsForm6.constants[9], SettingsForm6.constants[5]));
        this.append(levelField = new TextField(
            SettingsForm6.levelLabel, String.valueOf(SettingsForm6.startLevel), SettingsForm6.constants[9], SettingsForm6.constants[5]));
        // commandAction recognises this command by reference, which is why it is kept in a field
        // and the reset command is not.
        this.addCommand(saveCommand = new Command(
            SettingsForm6.saveLabel, SettingsForm6.constants[8], SettingsForm6.constants[4]));
        // commandAction has no branch for this command, so choosing it only returns to the game
        // canvas without saving anything.
        this.addCommand(new Command(
            SettingsForm6.resetLabel, SettingsForm6.constants[10], SettingsForm6.constants[4]));
        this.setCommandListener(this);
        // Restores each checkbox from its static flag at the same index used for its label,
        // including Settings2.toggled.
        optionGroup.setSelectedIndex(SettingsForm6.constants[4], Settings2.toggled);
        optionGroup.setSelectedIndex(SettingsForm6.constants[2], soundEnabled);
        optionGroup.setSelectedIndex(SettingsForm6.constants[5], vibrationEnabled);
        optionGroup.setSelectedIndex(SettingsForm6.constants[7], hintsEnabled);
        optionGroup.setSelectedIndex(SettingsForm6.constants[8], fullscreen);
    }
    
    static {
        // Order matters: the strings must exist before initConstants reads constantsSource, and
        // the constants must exist before any default below indexes them.
        initStrings();
        initConstants();
        // Start-up values for the two delays; gridWidth and gridHeight keep Java's zero default
        // until apply or a save changes them.
        fireDelay = SettingsForm6.constants[11];
        moveDelay = SettingsForm6.constants[5];
        final String soundKey = SettingsForm6.soundKey;
        // A stored constants[2] yields the low bit of constants[2]; a stored constants[3], or any
        // other value, yields the low bit of constants[4].
        soundEnabled = ((RMS.getInt(soundKey) == SettingsForm6.constants[3]) ? ((SettingsForm6.constants[4] & 0x1) != 0x0)
            : ((RMS.getInt(soundKey) == SettingsForm6.constants[2]) ? ((SettingsForm6.constants[2] & 0x1) != 0x0) : ((SettingsForm6.constants[4] & 0x1) != 0x0)));
        final String vibrationKey = SettingsForm6.vibrationKey;
        // Two-way test: only a stored constants[2] gives the low bit of constants[2]; anything
        // else gives that of constants[4].
        vibrationEnabled = ((RMS.getInt(vibrationKey) == SettingsForm6.constants[2]) ? ((SettingsForm6.constants[2] & 0x1) != 0x0) : ((SettingsForm6.constants[4] & 0x1) != 0x0));
        final String hintsKey = SettingsForm6.hintsKey;
        // Unlike sound, a stored constants[3] gives the same result as constants[2] here;
        // saveSettings writes constants[4] for hints, which falls to the last branch.
        hintsEnabled = ((RMS.getInt(hintsKey) == SettingsForm6.constants[3]) ? ((SettingsForm6.constants[2] & 0x1) != 0x0)
            : ((RMS.getInt(hintsKey) == SettingsForm6.constants[2]) ? ((SettingsForm6.constants[2] & 0x1) != 0x0) : ((SettingsForm6.constants[4] & 0x1) != 0x0)));
        final String fullscreenKey = SettingsForm6.fullscreenKey;
        fullscreen = ((RMS.getInt(fullscreenKey) == SettingsForm6.constants[2]) ? ((SettingsForm6.constants[2] & 0x1) != 0x0) : ((SettingsForm6.constants[4] & 0x1) != 0x0));
        // Defaults for lives and start level; saveSettings and apply fall back to these same two
        // entries whenever a value is not positive.
        lives = SettingsForm6.constants[0];
        startLevel = SettingsForm6.constants[1];
    }
    
    /**
     * Fills every string field through decodeString; a failed checksum leaves that field as an
     * empty string rather than stopping class setup.
     */
    private static void initStrings() {
        if (SettingsForm6.opaqueFlag != SettingsForm6.opaqueFlag) {
        }
        serializePrefix = decodeString(new byte[0]);
        displayPrefix = decodeString(new byte[0]);
        toggleKey = decodeString(new byte[0]);
        soundKey = decodeString(new byte[0]);
        byte[] data = new byte[13];
        data[0] = -112;
        data[1] = -81;
        data[2] = -44;
        data[3] = 25;
        data[4] = -62;
        data[5] = -75;
        data[6] = 102;
        data[7] = -15;
        data[8] = -66;
        data[9] = -44;
        data[11] = 45;
        data[12] = -58;
        vibrationKey = decodeString(data);
        byte[] data2 = new byte[13];
        data2[0] = -93;
        data2[1] = -40;
        data2[2] = 35;
        data2[3] = 25;
        data2[4] = -72;
        data2[5] = -79;
        data2[6] = 86;
        data2[7] = -16;
        data2[8] = -67;
        data2[9] = -44;
        data2[11] = 113;
        data2[12] = -123;
        hintsKey = decodeString(data2);
        byte[] data3 = new byte[13];
        data3[0] = -85;
        data3[1] = -61;
        data3[2] = -33;
        data3[3] = 60;
        data3[4] = -41;
        data3[5] = -82;
        data3[6] = 87;
        data3[7] = -6;
        data3[8] = -67;
        data3[9] = -44;
        data3[11] = 123;
        data3[12] = -6;
        fullscreenKey = decodeString(data3);
        saveStringKey = decodeString(new byte[0]);
        storageStringKey = decodeString(new byte[0]);
        formTitle = decodeString(new byte[0]);
        groupLabel = decodeString(new byte[0]);
        optionOne = decodeString(new byte[0]);
        optionTwo = decodeString(new byte[0]);
        optionThree = decodeString(new byte[0]);
        optionFour = decodeString(new byte[0]);
        optionLabelFive = decodeString(new byte[0]);
        widthLabel = decodeString(new byte[0]);
        heightLabel = decodeString(new byte[0]);
        moveDelayLabel = decodeString(new byte[0]);
        fireDelayLabel = decodeString(new byte[0]);
        livesLabel = decodeString(new byte[0]);
        levelLabel = decodeString(new byte[0]);
        saveLabel = decodeString(new byte[0]);
        resetLabel = decodeString(new byte[0]);
        byte[] data4 = new byte[31];
        data4[0] = -117;
        data4[1] = 126;
        data4[2] = -24;
        data4[3] = -29;
        data4[4] = -118;
        data4[5] = -70;
        data4[6] = -126;
        data4[7] = 61;
        data4[8] = -73;
        data4[9] = 28;
        data4[10] = -32;
        data4[11] = -74;
        data4[12] = -18;
        data4[13] = -19;
        data4[14] = 50;
        data4[15] = 94;
        data4[16] = -121;
        data4[17] = 124;
        data4[18] = -48;
        data4[19] = 125;
        data4[20] = 58;
        data4[21] = -1;
        data4[22] = 9;
        data4[23] = -51;
        data4[24] = -31;
        data4[25] = 67;
        data4[27] = -69;
        data4[28] = -108;
        data4[29] = 27;
        data4[30] = -1;
        saveKey = decodeString(data4);
        // Set last, and read by initConstants, which the static block calls only after this method
        // returns.
        constantsSource = decodeString(new byte[0]);
    }
    
    /**
     * Every path, including a parse failure or the reset command, ends by switching the display
     * back to GameCanvas2.instance.
     */
    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        final int opaqueFlag = SettingsForm6.opaqueFlag;
        if (command == saveCommand) {
            // A NumberFormatException in any field skips the rest of the block, so fields parsed
            // before it are already updated while the flags, storage, sending and message are not.
            try {
                gridWidth = Integer.parseInt(widthField.getString());
                gridHeight = Integer.parseInt(heightField.getString());
                moveDelay = Integer.parseInt(moveDelayField.getString());
                fireDelay = Integer.parseInt(fireDelayField.getString());
                lives = Integer.parseInt(livesField.getString());
                startLevel = Integer.parseInt(levelField.getString());
                // Each checkbox is read at the same index the constructor used to set it.
                Settings2.toggled = optionGroup.isSelected(SettingsForm6.constants[4]);
                soundEnabled = optionGroup.isSelected(SettingsForm6.constants[2]);
                vibrationEnabled = optionGroup.isSelected(SettingsForm6.constants[5]);
                hintsEnabled = optionGroup.isSelected(SettingsForm6.constants[7]);
                fullscreen = optionGroup.isSelected(SettingsForm6.constants[8]);
                // The toggle is written here and again inside saveSettings with the same value.
                RMS.putInt(toggleKey, Settings2.toggled ? SettingsForm6.constants[2] : SettingsForm6.constants[3]);
                saveSettings();
                // The space-separated form is handed to PacketSender only while Task reports a
                // connection.
                if (Task.isConnected()) {
                    PacketSender.getInstance().sendString89(toDisplayString());
                }
                // Shown only after every parse and the save have succeeded.
                Settings2.showMessage(saveKey);
            }
            catch (NumberFormatException ex) {}
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
    
    /**
     * Joins serializePrefix and the eleven settings with semicolons, in the same order as
     * toStorageString and toDisplayString; booleans print as true or false, e.g. width 10 and
     * height 12 start the list with 10;12.
     */
    public static String serialize() {
        final int opaqueFlag = SettingsForm6.opaqueFlag;
        return new StringBuilder().append(serializePrefix).append(gridWidth).append(";").append(gridHeight).append(";").append(moveDelay).append(";").append(fireDelay).append(";").append(lives).append(";").append(startLevel).append(";").append(soundEnabled).append(";").append(vibrationEnabled).append(";").append(Settings2.toggled).append(";").append(hintsEnabled).append(";").append(fullscreen).toString();
    }
    
    /**
     * Makes this form current; its contents reflect the statics at construction time, not at this
     * call.
     */
    public void show() {
        final int opaqueFlag = SettingsForm6.opaqueFlag;
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }
    
    /**
     * Clamps lives and startLevel to their defaults when zero or negative, then writes each flag
     * as an int code and both joined strings to RMS; e.g. lives 0 becomes constants[0] before
     * anything is stored.
     */
    public static void saveSettings() {
        final int opaqueFlag = SettingsForm6.opaqueFlag;
        if (lives <= 0) {
            lives = SettingsForm6.constants[0];
        }
        if (startLevel <= 0) {
            startLevel = SettingsForm6.constants[1];
        }
        RMS.putInt(toggleKey, Settings2.toggled ? SettingsForm6.constants[2] : SettingsForm6.constants[3]);
        RMS.putInt(soundKey, soundEnabled ? SettingsForm6.constants[2] : SettingsForm6.constants[3]);
        RMS.putInt(vibrationKey, vibrationEnabled ? SettingsForm6.constants[2] : SettingsForm6.constants[3]);
        // Hints off is written as constants[4] where the other flags use constants[3]; the static
        // initializer's hints decoding covers that code in its last branch.
        RMS.putInt(hintsKey, hintsEnabled ? SettingsForm6.constants[2] : SettingsForm6.constants[4]);
        RMS.putInt(fullscreenKey, fullscreen ? SettingsForm6.constants[2] : SettingsForm6.constants[3]);
        // Both strings are built after the clamping above, so they hold the corrected lives and
        // startLevel.
        RMS.putString(saveStringKey, serialize());
        RMS.putString(storageStringKey, toStorageString());
    }
    
    /**
     * The same eleven values in the same order as serialize, separated by spaces and led by
     * displayPrefix; commandAction sends this form.
     */
    public static String toDisplayString() {
        final int opaqueFlag = SettingsForm6.opaqueFlag;
        return new StringBuilder().append(displayPrefix).append(gridWidth).append(" ").append(gridHeight).append(" ").append(moveDelay).append(" ").append(fireDelay).append(" ").append(lives).append(" ").append(startLevel).append(" ").append(soundEnabled).append(" ").append(vibrationEnabled).append(" ").append(Settings2.toggled).append(" ").append(hintsEnabled).append(" ").append(fullscreen).toString();
    }
    
    /**
     * The same semicolon list as serialize, built by string concatenation and without any prefix.
     */
    public static String toStorageString() {
        final int opaqueFlag = SettingsForm6.opaqueFlag;
        return gridWidth + ";" + gridHeight + ";" + moveDelay + ";" + fireDelay + ";" + lives + ";" + startLevel + ";" + soundEnabled + ";" + vibrationEnabled + ";" + Settings2.toggled + ";" + hintsEnabled + ";" + fullscreen;
    }
    
    /**
     * Sets every setting from the arguments, replacing non-positive lives or startLevel with the
     * defaults, then persists through saveSettings; unlike commandAction it neither sends the
     * settings nor shows a message.
     */
    public static void apply(final int gridWidth, final int gridHeight, final int moveDelay, final int fireDelay, final int lives, final int startLevel, final boolean soundEnabled, final boolean vibrationEnabled, final boolean toggled, final boolean hintsEnabled, final boolean fullscreen) {
        final int opaqueFlag = SettingsForm6.opaqueFlag;
        // The parameters shadow the statics, so each assignment names the class explicitly.
        SettingsForm6.gridWidth = gridWidth;
        SettingsForm6.gridHeight = gridHeight;
        SettingsForm6.moveDelay = moveDelay;
        SettingsForm6.fireDelay = fireDelay;
        SettingsForm6.lives = ((lives > 0) ? lives : SettingsForm6.constants[0]);
        SettingsForm6.startLevel = ((startLevel > 0) ? startLevel : SettingsForm6.constants[1]);
        SettingsForm6.soundEnabled = soundEnabled;
        SettingsForm6.vibrationEnabled = vibrationEnabled;
        Settings2.toggled = toggled;
        SettingsForm6.hintsEnabled = hintsEnabled;
        SettingsForm6.fullscreen = fullscreen;
        saveSettings();
    }
    
    // Decodes an obfuscated string; the last two bytes hold a checksum, mismatch gives ""
    private static String decodeString(final byte[] encoded) {
        final int opaqueFlag = SettingsForm6.opaqueFlag;
        // Everything before the last two bytes is payload; those two bytes are read as a
        // big-endian 16-bit value.
        final int length = encoded.length - 2;
        final byte[] bytes = new byte[length];
        final byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }; // placeholder key
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with i*13 and one key byte, then another key byte is subtracted
            // modulo 256; e.g. at i=2 the position mask is 26 and the key indexes are (2*7+3)&15 =
            // 1 and 2&15 = 2.
            bytes[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = checksum; j < length; ++j) {
            // Base-31 hash over the decoded bytes, cut to 16 bits after each step; e.g. bytes 65
            // then 66 give 65, then 65*31+66 = 2081.
            checksum = (checksum * 31 + (bytes[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            // Any exception during UTF-8 decoding also yields an empty string through the catch.
            return new String(bytes, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    public static boolean enabled;
}
