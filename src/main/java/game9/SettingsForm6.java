/*
 * Holds the game's settings in static fields and offers a form to edit them. Class initialization
 * reads the stored flag codes from RMS and sets defaults. The constructor fills a choice group and
 * six numeric text fields from those statics, and commandAction writes the edited values back.
 * saveToStore persists each flag as an int code plus two text summaries, and loadSettings reaches
 * the same path without the form. The three string builders emit the same eleven values in the
 * same order, with Settings2.compactMode taken from outside this class.
 */
package game9;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener {

    /**
     * Shared settings read by the constructor and written by commandAction and loadSettings.
     * gridWidth and gridHeight are not set during class initialization, so they stay 0 until one
     * of those writes them.
     */
    public static int gridWidth;
    public static int gridHeight;
    public static int speedLevel;
    public static int difficulty;
    public static int cellWidth;
    public static int cellHeight;
    /**
     * Each flag maps to one choice-group index: soundOn to constants[2], vibrationOn to
     * constants[5], hintsOn to constants[7], fullscreenOn to constants[8], and
     * Settings2.compactMode to constants[4]. The constructor and commandAction must keep the same
     * mapping.
     */
    public static boolean soundOn;
    public static boolean vibrationOn;
    public static boolean hintsOn;
    public static boolean fullscreenOn;

    private ChoiceGroup modeChoice;
    /**
     * Text fields are filled only once, in the constructor, so later changes to the statics (for
     * example through loadSettings) do not show in a form already built.
     */
    private TextField gridWidthField;
    private TextField gridHeightField;
    private TextField speedField;
    private TextField difficultyField;
    private TextField cellWidthField;
    private TextField cellHeightField;

    /**
     * Kept so commandAction can tell Save apart from the Back command, which is added without a
     * field; any other command just leaves the form.
     */
    private Command saveCommand;

    static {
        // initStrings must run first because initConstants reads constantsData and the flag reads
        // below use the keys it sets; constants must exist before any default is read.
        initStrings();
        initConstants();
        difficulty = SettingsForm6.constants[11];
        speedLevel = SettingsForm6.constants[5];
        // A stored constants[3] or any unrecognized value gives the low bit of constants[4], while
        // a stored constants[2] gives the low bit of constants[2].
        soundOn = RMS.readInt(SettingsForm6.soundKey) == SettingsForm6.constants[3] ? (SettingsForm6.constants[4] & 1) != 0 : (RMS.readInt(SettingsForm6.soundKey) == SettingsForm6.constants[2] ? (SettingsForm6.constants[2] & 1) != 0 : (SettingsForm6.constants[4] & 1) != 0);
        // Only a stored constants[2] yields the low bit of constants[2]; every other stored value
        // gives the low bit of constants[4].
        vibrationOn = RMS.readInt(SettingsForm6.vibrationKey) == SettingsForm6.constants[2] ? (SettingsForm6.constants[2] & 1) != 0 : (SettingsForm6.constants[4] & 1) != 0;
        // A stored constants[3] and a stored constants[2] both give the low bit of constants[2],
        // and any other value gives that of constants[4]. saveToStore writes constants[4] for
        // hints off, which is then compared against these two codes.
        hintsOn = RMS.readInt(SettingsForm6.hintsKey) == SettingsForm6.constants[3] ? (SettingsForm6.constants[2] & 1) != 0 : (RMS.readInt(SettingsForm6.hintsKey) == SettingsForm6.constants[2] ? (SettingsForm6.constants[2] & 1) != 0 : (SettingsForm6.constants[4] & 1) != 0);
        // Same two-way mapping as vibrationOn: only constants[2] gives the low bit of
        // constants[2].
        fullscreenOn = RMS.readInt(SettingsForm6.fullscreenKey) == SettingsForm6.constants[2] ? (SettingsForm6.constants[2] & 1) != 0 : (SettingsForm6.constants[4] & 1) != 0;
        // Cell sizes start at constants[0] and constants[1], the same defaults saveToStore and
        // loadSettings fall back to for non-positive sizes.
        cellWidth = SettingsForm6.constants[0];
        cellHeight = SettingsForm6.constants[1];
    }

    public SettingsForm6() {
        super(formTitle);
        // The label array has constants[6] slots; five are filled at the indices of the flag
        // mapping, matching the setSelectedIndex calls below.
        String[] choiceLabels = new String[constants[6]];
        choiceLabels[constants[4]] = choiceOption0;
        choiceLabels[constants[2]] = choiceOptionMid;
        choiceLabels[constants[5]] = choiceOption1;
        choiceLabels[constants[7]] = choiceOption2;
        choiceLabels[constants[8]] = choiceLabel4;
        // Choice type comes from constants[5] with no images; commandAction reads each entry back
        // on its own with isSelected.
        modeChoice = new ChoiceGroup(modeLabel, constants[5], choiceLabels, null);
        append(modeChoice);
        // Each field gets maximum size constants[9] and constraint constants[5], starting from the
        // current static as decimal text. Under MIDP, text longer than the maximum size makes the
        // TextField constructor throw IllegalArgumentException.
        append(gridWidthField = new TextField(gridWidthLabel, String.valueOf(gridWidth), constants[9], constants[5]));
        append(gridHeightField = new TextField(gridHeightLabel, String.valueOf(gridHeight), constants[9], constants[5]));
        append(speedField = new TextField(speedLabel, String.valueOf(speedLevel), constants[9], constants[5]));
        append(difficultyField = new TextField(difficultyLabel, String.valueOf(difficulty), constants[9], constants[5]));
        append(cellWidthField = new TextField(cellWidthLabel, String.valueOf(cellWidth), constants[9], constants[5]));
        append(cellHeightField = new TextField(cellHeightLabel, String.valueOf(cellHeight), constants[9], constants[5]));
        // Save uses command type constants[8] and Back uses constants[10], both at priority
        // constants[4].
        saveCommand = new Command(saveCommandLabel, constants[8], constants[4]);
        addCommand(saveCommand);
        addCommand(new Command(backCommandLabel, constants[10], constants[4]));
        // Registering this object routes both commands to commandAction.
        setCommandListener(this);
        // Selection states are set after the items are appended, from Settings2.compactMode and
        // the four flags loaded during class initialization.
        modeChoice.setSelectedIndex(constants[4], Settings2.compactMode);
        modeChoice.setSelectedIndex(constants[2], soundOn);
        modeChoice.setSelectedIndex(constants[5], vibrationOn);
        modeChoice.setSelectedIndex(constants[7], hintsOn);
        modeChoice.setSelectedIndex(constants[8], fullscreenOn);
    }

    private static int opaqueFlag;
    private static String formTitle;
    private static String modeLabel;
    private static String choiceOption0;
    private static String choiceOptionMid;
    private static String choiceOption1;
    private static String choiceOption2;
    private static String choiceLabel4;
    private static String gridWidthLabel;
    private static String gridHeightLabel;
    private static String speedLabel;
    private static String difficultyLabel;
    private static String cellWidthLabel;
    private static String cellHeightLabel;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String flagKey;
    private static String soundKey;
    private static String vibrationKey;
    private static String hintsKey;
    private static String fullscreenKey;
    private static String summaryKey;
    private static String summaryCsvKey;
    private static String spacedSettingsPrefix;
    private static String csvPrefix;
    private static String profileKey;
    private static String constantsData;
    private static int[] constants;

    // Packs every four chars of the decoded constant string into one int.
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        String s = constantsData;
        // Any chars past the last full group of four are dropped by the integer division.
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            // Example: chars 0x0000, 0x0000, 0x0001, 0x0002 pack to 0x00000102, which is 258.
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16
                         | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        // The six fields are parsed in order before any flag is touched. If a parse fails, the
        // NumberFormatException is swallowed: fields parsed before it keep their new values, and
        // the flags, storage and send are skipped.
        if (command == saveCommand) {
            try {
                gridWidth         = Integer.parseInt(gridWidthField.getString());
                gridHeight        = Integer.parseInt(gridHeightField.getString());
                speedLevel        = Integer.parseInt(speedField.getString());
                difficulty        = Integer.parseInt(difficultyField.getString());
                cellWidth         = Integer.parseInt(cellWidthField.getString());
                cellHeight        = Integer.parseInt(cellHeightField.getString());
                Settings2.compactMode = modeChoice.isSelected(constants[4]);
                soundOn               = modeChoice.isSelected(constants[2]);
                vibrationOn           = modeChoice.isSelected(constants[5]);
                hintsOn               = modeChoice.isSelected(constants[7]);
                fullscreenOn          = modeChoice.isSelected(constants[8]);
                RMS.writeInt(flagKey, Settings2.compactMode ? constants[2] : constants[3]);
                saveToStore();
                // The space-separated summary goes out through PacketSender only when Selection
                // reports a selection; otherwise the values are only stored locally.
                if (Selection.hasSelection()) {
                    PacketSender.getInstance().sendTextK(toDisplayString());
                }
                Console.names(profileKey);
            } catch (NumberFormatException nfe) {
            }
        }
        // Reached whether the save succeeded, a parse failed, or Back was chosen, so the game
        // canvas becomes current in each of these cases.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Builds csvPrefix followed by the eleven values joined by ';', with booleans as true or
     * false. compactMode comes after vibration here, unlike the choice group where it is first.
     * Example: sizes 10 and 12, speed 3, difficulty 1, cells 8 and 8, and all flags off give the
     * prefix plus 10;12;3;1;8;8;false;false;false;false;false.
     */
    public static String toCsvString() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        StringBuilder sb = new StringBuilder(csvPrefix);
        sb.append(gridWidth).append(";")
          .append(gridHeight).append(";")
          .append(speedLevel).append(";")
          .append(difficulty).append(";")
          .append(cellWidth).append(";")
          .append(cellHeight).append(";")
          .append(soundOn).append(";")
          .append(vibrationOn).append(";")
          .append(Settings2.compactMode).append(";")
          .append(hintsOn).append(";")
          .append(fullscreenOn);
        return sb.toString();
    }

    /**
     * Makes this form the current screen on the MIDlet's display; the form is built once and can
     * be shown again.
     */
    public void showForm() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    /**
     * Non-positive cell sizes are reset to their defaults first, so both summaries below carry the
     * corrected values. Flags are written as constants[2] for on and constants[3] for off, except
     * hints, which writes constants[4] when off; the static block reads these codes back. The CSV
     * and compact summaries are written last.
     */
    public static void saveToStore() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        if (cellWidth  <= 0) { cellWidth  = constants[0]; }
        if (cellHeight <= 0) { cellHeight = constants[1]; }
        RMS.writeInt(flagKey,        Settings2.compactMode ? constants[2] : constants[3]);
        RMS.writeInt(soundKey,       soundOn          ? constants[2] : constants[3]);
        RMS.writeInt(vibrationKey,   vibrationOn      ? constants[2] : constants[3]);
        RMS.writeInt(hintsKey,       hintsOn          ? constants[2] : constants[4]);
        RMS.writeInt(fullscreenKey,  fullscreenOn     ? constants[2] : constants[3]);
        RMS.writeString(summaryCsvKey, toCsvString());
        RMS.writeString(summaryKey, toCompactString());
    }

    /**
     * Same eleven values and order as toCsvString, but joined by single spaces after
     * spacedSettingsPrefix; commandAction sends this text.
     */
    public static String toDisplayString() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        StringBuilder sb = new StringBuilder(spacedSettingsPrefix);
        sb.append(gridWidth).append(" ")
          .append(gridHeight).append(" ")
          .append(speedLevel).append(" ")
          .append(difficulty).append(" ")
          .append(cellWidth).append(" ")
          .append(cellHeight).append(" ")
          .append(soundOn).append(" ")
          .append(vibrationOn).append(" ")
          .append(Settings2.compactMode).append(" ")
          .append(hintsOn).append(" ")
          .append(fullscreenOn);
        return sb.toString();
    }

    /**
     * Same order and ';' separators as toCsvString but without a prefix; saveToStore stores it
     * under summaryKey.
     */
    public static String toCompactString() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        return gridWidth + ";" + gridHeight + ";" +
               speedLevel  + ";" + difficulty  + ";" +
               cellWidth   + ";" + cellHeight  + ";" +
               soundOn     + ";" + vibrationOn + ";" +
               Settings2.compactMode + ";" + hintsOn + ";" + fullscreenOn;
    }

    /**
     * Assigns every static String field, constantsData included, by decoding byte arrays. It must
     * finish before initConstants runs and before the constructor reads any label.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        csvPrefix = decodeString(new byte[] {});
        spacedSettingsPrefix = decodeString(new byte[] {});
        flagKey = decodeString(new byte[] {});
        soundKey = decodeString(new byte[] {});
        vibrationKey = decodeString(new byte[] {
            -112, -81, -44, 25, -62, -75, 102, -15, -66, -44, 0, 45, -58 });
        hintsKey = decodeString(new byte[] { -93, -40, 35, 25, -72, -79, 86, -16, -67, -44, 0, 113, -123 });
        fullscreenKey = decodeString(new byte[] { -85, -61, -33, 60, -41, -82, 87, -6, -67, -44, 0, 123, -6 });
        summaryCsvKey = decodeString(new byte[] {});
        summaryKey = decodeString(new byte[] {});
        formTitle        = decodeString(new byte[] {});
        modeLabel        = decodeString(new byte[] {});
        choiceOption0     = decodeString(new byte[] {});
        choiceOptionMid  = decodeString(new byte[] {});
        choiceOption1  = decodeString(new byte[] {});
        choiceOption2 = decodeString(new byte[] {});
        choiceLabel4  = decodeString(new byte[] {});
        gridWidthLabel       = decodeString(new byte[] {});
        gridHeightLabel      = decodeString(new byte[] {});
        speedLabel           = decodeString(new byte[] {});
        difficultyLabel      = decodeString(new byte[] {});
        cellWidthLabel       = decodeString(new byte[] {});
        cellHeightLabel      = decodeString(new byte[] {});
        saveCommandLabel     = decodeString(new byte[] {});
        backCommandLabel     = decodeString(new byte[] {});
        profileKey           = decodeString(new byte[] {
            -117, 126, -24, -29, -118, -70, -126, 61, -73, 28, -32, -74, -18, -19, 50, 94,
            -121, 124, -48, 125, 58, -1, 9, -51, -31, 67, 0, -69, -108, 27, -1 });
        constantsData        = decodeString(new byte[] {});
    }

    /**
     * Sets all settings at once without the form, replacing a non-positive cell size with its
     * default (cw 0 becomes constants[0]), then persists through saveToStore.
     */
    public static void loadSettings(int gw, int gh, int sl, int diff,
                                    int cw, int ch, boolean sound, boolean vibe,
                                    boolean mode, boolean hints, boolean fullscreen) {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        gridWidth    = gw;
        gridHeight   = gh;
        speedLevel   = sl;
        difficulty   = diff;
        cellWidth    = (cw > 0) ? cw : constants[0];
        cellHeight   = (ch > 0) ? ch : constants[1];
        soundOn      = sound;
        vibrationOn  = vibe;
        Settings2.compactMode = mode;
        hintsOn      = hints;
        fullscreenOn = fullscreen;
        saveToStore();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] enc) {
        if (opaqueFlag != opaqueFlag) { opaqueFlag = 0; }
        // Each byte at position i below len is XORed with (i*13) masked to 8 bits and with
        // k[(i*7+3)&0xF], then k[i&0xF] is subtracted and the result truncated to a byte. The
        // checksum is a rolling sum*31+byte kept to 16 bits. Example: decoded bytes 1 and 2 give
        // 1, then 33, so the trailing bytes must be 0 and 33.
        int len = enc.length - 2, sum = 0;
        byte[] dec = new byte[len];
        byte[] k   = new byte[] {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF));
        }
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (sum != expected) return "";
        // A failed UTF-8 conversion also yields an empty string.
        try { return new String(dec, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
}
