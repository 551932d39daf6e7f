/*
 * Builds a settings screen of five choice groups and one numeric text field, and keeps the chosen
 * values in public static fields so other code can read them without an instance. A static
 * initializer first fills the labels from byte arrays, then unpacks a number table from one of
 * those strings, then sets defaults. loadSettings can then overwrite the settings from a record
 * store, and the constructor shows whatever the statics hold. On the save command the values are
 * read back from the widgets and written as one record, in the same order that loadSettings reads
 * them, and the game canvas is shown again.
 */
package game8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener {
    private ChoiceGroup firstChoiceGroup;
    private ChoiceGroup modeChoiceGroup;
    private TextField valueField;
    private ChoiceGroup choiceGGroup;
    private ChoiceGroup choiceFGroup;
    private ChoiceGroup flagChoiceGroup;
    private Command saveCommand;
    /**
     * Every array size, index, choice type, field size and command type used below is read from
     * this table, so it needs at least eight entries before the static block finishes or any
     * instance is built.
     */
    private static int[] numericTable;
    /**
     * Raw text that initNumbers packs into numericTable; initStrings must set it first.
     */
    private static String numericTableSource;
    private static int opaqueCounter;
    private static String firstGroupTitle;
    private static String firstGroupOptionZero;
    private static String firstGroupOptionOne;
    private static String firstGroupOptionTwo;
    private static String firstGroupOptionThree;
    private static String modeGroupTitle;
    private static String modeOptionTwo;
    private static String modeOptionFour;
    private static String flagOptionZero;
    private static String flagOptionOne;
    private static String valueFieldLabel;
    private static String secondGroupTitle;
    private static String choiceFOptionZero;
    private static String choiceFOptionOne;
    private static String thirdGroupLabel;
    private static String choiceGOptionZero;
    private static String choiceGOptionOne;
    private static String thirdGroupTitle;
    private static String saveCommandLabel;
    private static String secondCommandLabel;
    private static String formTitle;
    private static String settingsStoreName;
    private static String savedMessage;
    /**
     * Settings shared with the rest of the game: the static block, loadSettings and commandAction
     * write them, and the constructor copies them into the widgets.
     */
    public static int modeIndex;
    public static int choiceFIndex;
    public static int choiceGIndex;
    public static int valueSetting;
    public static boolean flagSecond;
    /**
     * Private, unlike the other settings, but still saved and loaded with them.
     */
    private static boolean flagFirst;
    public static int firstChoiceIndex;

    public SettingsForm6() {
        super(formTitle);

        // Option arrays are sized and filled through table indexes, so each slot an option is
        // written to must lie inside the size taken from the table.
        String[] firstGroupOptions = new String[numericTable[1]];
        firstGroupOptions[numericTable[2]] = firstGroupOptionZero;
        firstGroupOptions[numericTable[0]] = firstGroupOptionThree;
        firstChoiceGroup = new ChoiceGroup(
                firstGroupTitle,
                numericTable[0],
                firstGroupOptions,
                null
        );
        append(firstChoiceGroup);

        String[] modeOptions = new String[numericTable[3]];
        modeOptions[numericTable[2]] = firstGroupOptionOne;
        modeOptions[numericTable[0]] = firstGroupOptionTwo;
        modeOptions[numericTable[1]] = modeOptionTwo;
        modeOptions[numericTable[4]] = modeOptionFour;
        modeChoiceGroup = new ChoiceGroup(
                modeGroupTitle,
                numericTable[0],
                modeOptions,
                null
        );
        append(modeChoiceGroup);

        String[] choiceFOptions = new String[numericTable[1]];
        choiceFOptions[numericTable[2]] = choiceFOptionZero;
        choiceFOptions[numericTable[0]] = choiceFOptionOne;
        choiceFGroup = new ChoiceGroup(
                secondGroupTitle,
                numericTable[0],
                choiceFOptions,
                null
        );
        append(choiceFGroup);

        String[] choiceGOptions = new String[numericTable[1]];
        choiceGOptions[numericTable[2]] = choiceGOptionZero;
        choiceGOptions[numericTable[0]] = choiceGOptionOne;
        choiceGGroup = new ChoiceGroup(
                thirdGroupLabel,
                numericTable[0],
                choiceGOptions,
                null
        );
        append(choiceGGroup);

        // The flag group takes numericTable[1] as its choice type rather than numericTable[0], and
        // its two items are later set and read one by one as two separate booleans.
        String[] flagOptions = new String[numericTable[1]];
        flagOptions[numericTable[2]] = flagOptionZero;
        flagOptions[numericTable[0]] = flagOptionOne;
        flagChoiceGroup = new ChoiceGroup(
                thirdGroupTitle,
                numericTable[1],
                flagOptions,
                null
        );
        append(flagChoiceGroup);

        // Shows the current valueSetting as text; the maximum size and the input constraints are
        // table entries.
        valueField = new TextField(
                valueFieldLabel,
                String.valueOf(valueSetting),
                numericTable[5],
                numericTable[1]
        );
        append(valueField);

        saveCommand = new Command(
                saveCommandLabel,
                numericTable[3],
                numericTable[2]
        );
        addCommand(saveCommand);

        Command backCommand = new Command(
                secondCommandLabel,
                numericTable[6],
                numericTable[2]
        );
        addCommand(backCommand);

        // Both commands are delivered to commandAction on this instance.
        setCommandListener(this);

        // Selections are restored only after all items exist; a stored index outside its option
        // array makes setSelectedIndex throw here.
        modeChoiceGroup.setSelectedIndex(modeIndex, numericTable[0] != 0);
        choiceFGroup.setSelectedIndex(choiceFIndex, numericTable[0] != 0);
        choiceGGroup.setSelectedIndex(choiceGIndex, numericTable[0] != 0);
        // Each flag item is set from its own boolean, so both, one or neither can start selected.
        flagChoiceGroup.setSelectedIndex(numericTable[2], flagFirst);
        flagChoiceGroup.setSelectedIndex(numericTable[0], flagSecond);
        firstChoiceGroup.setSelectedIndex(firstChoiceIndex, numericTable[0] != 0);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // never true; opaque check
        if (opaqueCounter != opaqueCounter) {
        }

        // Any command other than save goes straight to the game canvas, so the back command drops
        // unsaved edits.
        if (command == saveCommand) {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);

            try {
                modeIndex = modeChoiceGroup.getSelectedIndex();
                choiceFIndex = choiceFGroup.getSelectedIndex();
                choiceGIndex = choiceGGroup.getSelectedIndex();
                // If the text is not a whole number, parseInt throws and the catch ends the save.
                // The three indexes above are already updated in memory, but the flags,
                // firstChoiceIndex and the stored record keep their old values, and no message is
                // shown.
                valueSetting = Integer.parseInt(valueField.getString());
                flagFirst = flagChoiceGroup.isSelected(numericTable[2]);
                flagSecond = flagChoiceGroup.isSelected(numericTable[0]);
                firstChoiceIndex = firstChoiceGroup.getSelectedIndex();

                // Record layout is four ints, two booleans, then one int; loadSettings reads in
                // exactly this order, so reordering makes existing records load into the wrong
                // fields.
                dataOut.writeInt(modeIndex);
                dataOut.writeInt(choiceFIndex);
                dataOut.writeInt(choiceGIndex);
                dataOut.writeInt(valueSetting);
                dataOut.writeBoolean(flagFirst);
                dataOut.writeBoolean(flagSecond);
                dataOut.writeInt(firstChoiceIndex);

                RMS.saveRecord(settingsStoreName, byteOut.toByteArray());
                dataOut.flush();
                byteOut.flush();

                Session.names(savedMessage);
            } catch (Exception ignored) {
            }
        }

        // Runs after a save that succeeds or fails, and after any other command.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded data.
    private static String decodeString(byte[] encoded) {
        if (opaqueCounter != opaqueCounter) {
        }

        // The last two bytes are the checksum trailer, so len counts only the payload.
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] key = new byte[]{};

        for (int i = 0; i < len; i++) {
            int valByte = encoded[i] & 255;
            int pos1 = (i * 7 + 3) & 15;
            int pos2 = i & 15;
            // Each payload byte is XORed with the position mask (i*13)&255, XORed with the key
            // byte at (i*7+3)&15, and then has the key byte at i&15 subtracted, keeping eight
            // bits. Both key positions wrap every 16 bytes.
            data[i] = (byte) ((((valByte ^ ((i * 13) & 255)) & 255) ^ (key[pos1] & 255)) - (key[pos2] & 255) & 255);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits. For payload bytes 65 and 66 it goes 65, then 65*31+66
            // = 2081, so the trailer must be 0x08 0x21. Because + binds tighter than &, the mask
            // applies to the whole sum.
            checksum = checksum * 31 + (data[i] & 255) & 0xffff;
        }
        // A mismatch yields an empty string, not an error, so callers cannot tell a bad array from
        // an empty label.
        if (checksum != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
            return "";
        }

        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            // An encoding failure also falls back to the empty string.
            return "";
        }
    }

    /**
     * Replaces the settings with the stored record, if there is one; with no record the static
     * defaults stay. On a short or corrupt record, reading stops at the first failure. Fields read
     * before it are updated and the rest keep their values.
     */
    static void loadSettings() {
        if (opaqueCounter != opaqueCounter) {
        }

        byte[] data = RMS.loadRecord(settingsStoreName);
        if (data != null) {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteIn);

            try {
                modeIndex = dataIn.readInt();
                choiceFIndex = dataIn.readInt();
                choiceGIndex = dataIn.readInt();
                valueSetting = dataIn.readInt();
                flagFirst = dataIn.readBoolean();
                flagSecond = dataIn.readBoolean();
                firstChoiceIndex = dataIn.readInt();

                dataIn.close();
                byteIn.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Assigns each static string field, including numericTableSource, so it must run before
     * initNumbers.
     */
    private static void initStrings() {
        if (opaqueCounter != opaqueCounter) {
        }

        formTitle = decodeString(new byte[]{});

        firstGroupTitle = decodeString(new byte[]{});

        firstGroupOptionZero = decodeString(new byte[]{});

        firstGroupOptionThree = decodeString(new byte[]{});

        modeGroupTitle = decodeString(new byte[]{});

        firstGroupOptionOne = decodeString(new byte[]{});

        firstGroupOptionTwo = decodeString(new byte[]{});

        modeOptionTwo = decodeString(new byte[]{24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74});

        modeOptionFour = decodeString(new byte[]{});

        secondGroupTitle = decodeString(new byte[]{});

        choiceFOptionZero = decodeString(new byte[]{});

        choiceFOptionOne = decodeString(new byte[]{});

        thirdGroupLabel = decodeString(new byte[]{});

        choiceGOptionZero = decodeString(new byte[]{});

        choiceGOptionOne = decodeString(new byte[]{});

        thirdGroupTitle = decodeString(new byte[]{});

        flagOptionZero = decodeString(new byte[]{});

        flagOptionOne = decodeString(new byte[]{});

        valueFieldLabel = decodeString(new byte[]{16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65});

        saveCommandLabel = decodeString(new byte[]{});

        secondCommandLabel = decodeString(new byte[]{});

        settingsStoreName = decodeString(new byte[]{});

        savedMessage = decodeString(new byte[]{});

        numericTableSource = decodeString(new byte[]{});
    }

    // Packs every four characters of the source string into one int.
    private static void initNumbers() {
        if (opaqueCounter != opaqueCounter) {
        }

        String source = numericTableSource;
        // Any one to three characters after the last full group of four are dropped.
        int len = source.length() / 4;
        numericTable = new int[len];
        for (int i = 0; i < len; i++) {
            // Characters are packed high to low without masking, so each should fit in eight bits.
            // For example, chars 0, 0, 1, 2 give 1<<8 | 2 = 258.
            numericTable[i] = source.charAt(i * 4) << 24 |
                    source.charAt(i * 4 + 1) << 16 |
                    source.charAt(i * 4 + 2) << 8 |
                    source.charAt(i * 4 + 3);
        }
    }

    static {
        // Order matters: strings first, then the table built from one of them, then defaults read
        // from that table.
        initStrings();
        initNumbers();
        // These defaults hold until loadSettings replaces them; both flags start from the same
        // table entry.
        valueSetting = numericTable[7];
        flagSecond = numericTable[2] != 0;
        flagFirst = numericTable[2] != 0;
    }
}
