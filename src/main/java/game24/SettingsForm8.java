/*
 * Holds the game's tunable settings in shared static fields and offers a form to edit, save and
 * apply them. Class loading first fills the string and integer tables, then seeds the settings
 * from the integer table and restores the chosen mode from the record store. loadSettings can
 * later overwrite the numbers from a saved record. The form shows one choice group and six text
 * fields prefilled from the statics. On save it stores the mode, parses every field back into the
 * statics, writes them as one byte record and calls Notifier according to the chosen index; both
 * commands end by showing the game canvas.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm8 extends Form
                          implements CommandListener {
    /**
     * Live settings read by other classes; they are written by the static initializer, by
     * loadSettings and by a successful save in commandAction.
     */
    public static int gridWidth;
    public static int gridHeight;
    public static int levelCount;
    public static int speedLevel;
    public static int maxLives;
    public static long timeLimit;

    /**
     * Index of the chosen mode; every assignment passes it through clampMode first.
     */
    private static int selectedMode;

    private ChoiceGroup modeChoice;
    private TextField gridWidthInput;
    private TextField gridHeightInput;
    private TextField levelCountInput;
    private TextField speedLevelInput;
    private TextField maxLivesInput;
    private TextField timeLimitInput;
    private Command saveCommand;

    private static int opaqueFlag;
    private static String formTitle;
    private static String modeTitle;
    private static String modeLabel2;
    private static String modeLabel0;
    private static String modeLabel3;
    private static String modeLabel4;
    private static String gridWidthLabel;
    private static String gridHeightLabel;
    private static String levelCountLabel;
    private static String speedLevelLabel;
    private static String maxLivesLabel;
    private static String timeLimitLabel;
    private static String footerText;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String settingsKey;
    private static String modeKey;
    private static String levelKey;
    private static String firstMessage; private static String secondMessage; private static String defaultMessage;
    private static String defaultTable;
    /**
     * Integer table unpacked from defaultTable. It supplies every index, size, command type,
     * priority and flag value this class uses, so it must be filled before any of them is read.
     */
    private static int[] defaultValues;

    static {
        // initStrings must run first: initDefaults unpacks defaultTable, which initStrings sets,
        // and clampMode below needs both modeKey and defaultValues.
        initStrings();
        initDefaults();
        gridWidth = defaultValues[8];
        gridHeight = defaultValues[9];
        levelCount = defaultValues[3];
        speedLevel = defaultValues[10];
        maxLives = defaultValues[11];
        // timeLimit is the only setting seeded from a literal rather than from the table.
        timeLimit = 80;
        selectedMode = clampMode(RMS.readInt(modeKey));
    }

    public SettingsForm8() {
        super(formTitle);
        // The array is sized by one table entry and each label goes into the slot another entry
        // names, so the on-screen order of the modes comes from the table, not from the order of
        // these lines.
        String[] modeLabels = new String[defaultValues[1]];
        modeLabels[defaultValues[2]] = modeLabel2;
        modeLabels[defaultValues[0]] = modeLabel0;
        modeLabels[defaultValues[3]] = modeLabel3;
        modeLabels[defaultValues[4]] = modeLabel4;
        // The choice type comes from table entry 0; the null image array gives text-only entries.
        append(modeChoice = new ChoiceGroup(modeTitle, defaultValues[0], modeLabels, null));

        // Each field starts with the current static value, with table entry 5 as its maximum size
        // and entry 3 as its constraints; text left in a field that is not a number makes the
        // matching parse in commandAction throw.
        gridWidthInput = new TextField(gridWidthLabel, String.valueOf(gridWidth), defaultValues[5], defaultValues[3]);
        gridHeightInput = new TextField(gridHeightLabel, String.valueOf(gridHeight), defaultValues[5], defaultValues[3]);
        levelCountInput = new TextField(levelCountLabel, String.valueOf(levelCount), defaultValues[5], defaultValues[3]);
        speedLevelInput = new TextField(speedLevelLabel, String.valueOf(speedLevel), defaultValues[5], defaultValues[3]);
        maxLivesInput = new TextField(maxLivesLabel, String.valueOf(maxLives), defaultValues[5], defaultValues[3]);
        timeLimitInput = new TextField(timeLimitLabel, String.valueOf(timeLimit), defaultValues[5], defaultValues[3]);

        append(gridWidthInput);
        append(gridHeightInput);
        append(levelCountInput);
        append(speedLevelInput);
        append(maxLivesInput);
        append(timeLimitInput);
        append(footerText);

        // Command type and priority come from the table; the back command below shares the
        // priority but takes its type from entry 6.
        saveCommand = new Command(saveCommandLabel, defaultValues[1], defaultValues[2]);
        addCommand(saveCommand);
        addCommand(new Command(backCommandLabel, defaultValues[6], defaultValues[2]));
        // The form handles its own commands, so commandAction receives both save and back.
        setCommandListener(this);

        // Restores the stored mode, which is already clamped, so the index stays within the range
        // clampMode allows.
        modeChoice.setSelectedIndex(selectedMode, defaultValues[0] != 0);
    }

    /**
     * Takes a byte array whose last two bytes are a check value. Each payload byte at position i
     * is XORed with (i*13)&0xff and with one key byte, then has another key byte subtracted,
     * modulo 256. The result must pass the hash check or the empty string is returned; the same
     * happens if UTF-8 conversion fails.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
            // Never true.
            int flag = opaqueFlag;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((((encoded[index] & 0xff) ^ ((index * 13) & 0xff) ^ (key[(index * 7 + 3) & 15] & 0xff)) - (key[index & 15] & 0xff)) & 0xff);
        }
        // Rolling 16-bit hash over the decoded bytes: for payload {65, 66} it is 65, then 65*31+66
        // = 2081 = 0x0821, so the check bytes must be 0x08, 0x21.
        int hash = 0;
        for (int hashIndex = 0; hashIndex < length; hashIndex++) {
            hash = (hash * 31 + (decoded[hashIndex] & 0xff)) & 0xffff;
        }
        if (hash != (((encoded[length] & 0xff) << 8) | (encoded[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * An out-of-range mode is replaced by the upper bound itself, not by 0, so -1 and any value
     * above defaultValues[4] both become defaultValues[4].
     */
    private static int clampMode(int mode) {
        if (opaqueFlag != opaqueFlag) {
            // Never true.
            int flag = opaqueFlag;
        }
        if (mode < 0 || mode > defaultValues[4]) {
            mode = defaultValues[4];
        }
        return mode;
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
            // Never true.
            int flag = opaqueFlag;
        }
        formTitle = decodeString(new byte[] {});
        modeTitle = decodeString(new byte[] {});
        modeLabel2 = decodeString(new byte[] {});
        modeLabel0 = decodeString(new byte[] {});
        modeLabel3 = decodeString(new byte[] {});
        modeLabel4 = decodeString(new byte[] {});
        gridWidthLabel = decodeString(new byte[] {});
        gridHeightLabel = decodeString(new byte[] {});
        levelCountLabel = decodeString(new byte[] {});
        speedLevelLabel = decodeString(new byte[] {});
        maxLivesLabel = decodeString(new byte[] {});
        timeLimitLabel = decodeString(new byte[] {});
        footerText = decodeString(new byte[] {});
        saveCommandLabel = decodeString(new byte[] {});
        backCommandLabel = decodeString(new byte[] {});
        settingsKey = decodeString(new byte[] {});
        modeKey = decodeString(new byte[] {});
        levelKey = decodeString(new byte[] {});
        firstMessage = decodeString(new byte[] {});
        secondMessage = decodeString(new byte[] {});
        defaultMessage = decodeString(new byte[] {});
        defaultTable = decodeString(new byte[] {66, 120, -4, -96, 7, -121, -75, 60, -108, -45, -73, -73, -48, 0, 34, -23, -110, -88, 12, 114, 55, -41, -27, 71, -60, -29, 103, 108, -27, 17, -47, 118, -91, -97, -101, -114, -25, 39, 21, -116, -12, -77, 23, 12, 112, -32, -62, -21, 50, 8, 108, -46, 15, -89, -68});
    }

    /**
     * Packs each group of four chars into one int, with the first two forming the high 16 bits:
     * chars 0, 0, 1, 44 give (1 << 8) | 44 = 300. Trailing chars that do not fill a group are
     * ignored.
     */
    private static void initDefaults() {
        if (opaqueFlag != opaqueFlag) {
            // Never true.
            int flag = opaqueFlag;
        }
        String table = defaultTable;
        int count = table.length() / 4;
        defaultValues = new int[count];
        for (int index = 0; index < count; index++) {
            defaultValues[index] = (((table.charAt(index * 4) << 8) | table.charAt(index * 4 + 1)) << 16) | (table.charAt(index * 4 + 2) << 8) | table.charAt(index * 4 + 3);
        }
    }

    /**
     * Reads back the layout commandAction writes: five ints then one long, 28 bytes in the same
     * order. With no stored record the current values stay. A short record throws inside the try;
     * fields read before the failure keep their new values.
     */
    static void loadSettings() {
        if (opaqueFlag != opaqueFlag) {
            // Never true.
            int flag = opaqueFlag;
        }
        byte[] bytes = RMS.readBytes(settingsKey);
        if (bytes == null) return;
        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        DataInputStream dataIn = new DataInputStream(input);
        try {
            gridWidth = dataIn.readInt();
            gridHeight = dataIn.readInt();
            levelCount = dataIn.readInt();
            speedLevel = dataIn.readInt();
            maxLives = dataIn.readInt();
            timeLimit = dataIn.readLong();
            dataIn.close();
            input.close();
        } catch (Exception ignored) {}
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag != opaqueFlag) {
            // Never true.
            int flag = opaqueFlag;
        }
        // Any other command, such as back, skips straight to the display switch at the end.
        if (command == saveCommand) {
            OutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(buffer);
            try {
                int selectedIndex;
                // The raw index is kept in selectedIndex for the branch below, while the clamped
                // copy is what gets stored.
                selectedMode = clampMode(selectedIndex = modeChoice.getSelectedIndex());
                // The mode is stored before any field is parsed, so it persists even when a parse
                // fails. A failure jumps to the empty catch: statics parsed before it keep their
                // new values, later ones are unchanged, and neither the settings record nor the
                // Notifier branch is written or run.
                RMS.writeInt(modeKey, selectedMode);
                gridWidth = Integer.parseInt(gridWidthInput.getString());
                gridHeight = Integer.parseInt(gridHeightInput.getString());
                levelCount = Integer.parseInt(levelCountInput.getString());
                speedLevel = Integer.parseInt(speedLevelInput.getString());
                maxLives = Integer.parseInt(maxLivesInput.getString());
                timeLimit = Long.parseLong(timeLimitInput.getString());

                dataOut.writeInt(gridWidth);
                dataOut.writeInt(gridHeight);
                dataOut.writeInt(levelCount);
                dataOut.writeInt(speedLevel);
                dataOut.writeInt(maxLives);
                dataOut.writeLong(timeLimit);
                // DataOutputStream writes straight through to the ByteArrayOutputStream, so the
                // array taken here already holds all 28 bytes before the flush calls.
                RMS.writeBytes(settingsKey, ((ByteArrayOutputStream) buffer).toByteArray());
                dataOut.flush();
                buffer.flush();

                // Compares the raw selected index, not the clamped one. Index 0 is tested first,
                // so it takes the first branch even when a later entry also equals 0.
                if (selectedIndex == 0) {
                    Notifier.enabled = defaultValues[0] != 0;
                    RMS.writeInt(levelKey, defaultValues[0]);
                    Notifier.post(firstMessage);
                } else if (selectedIndex == defaultValues[4]) {
                    Notifier.enabled = defaultValues[2] != 0;
                    RMS.writeInt(levelKey, defaultValues[7]);
                    Notifier.post(secondMessage);
                } else if (selectedIndex == defaultValues[0]) {
                    Notifier.accept();
                } else if (selectedIndex == defaultValues[3]) {
                    Notifier.decline();
                } else {
                    Notifier.post(defaultMessage);
                }
            } catch (Exception ignored) {}
        }
        // Runs for every command, including a save that failed part way.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
