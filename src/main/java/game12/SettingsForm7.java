/*
 * Builds an LCDUI settings screen of five choice groups and a numeric text field, and keeps the
 * chosen values in static fields that outlive any one form. The static initializer decodes every
 * label and an integer table before any instance exists, then sets default values. loadSettings
 * reads the stored record into the statics, and the constructor reads those statics to preselect
 * items, so loading must come before construction for stored values to appear. Saving copies the
 * widget state back into the statics, writes one record through RMS in the same field order
 * loadSettings reads, and both commands then return to GameCanvas.instance.
 */
package game12;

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

/**
 * Settings form (five option groups + numeric field), persisted in the record store.
 */
public class SettingsForm7 extends Form implements CommandListener {

    /**
     * Current setting values, kept static so a newly built form and loadSettings both see the same
     * state.
     */
    public static int lengthIndex;
    public static int sortIndex;
    public static int numericValue;
    public static boolean flagB;
    public static int listIndex;
    public static int modeIndex;

    private Command saveCommand;
    private TextField valueField;
    private ChoiceGroup modeGroup;
    private ChoiceGroup sortGroup;
    private ChoiceGroup lengthGroup;
    private ChoiceGroup flagGroup;
    private ChoiceGroup listGroup;
    private static int opaqueOp;

    /**
     * Saved and loaded with the other settings, but private, unlike flagB.
     */
    private static boolean flagA;
    /**
     * Filled by initConstants from constantsData; its entries serve as array sizes, item
     * positions, choice types, text field limits and command types.
     */
    private static int[] intConstants;
    private static String title;
    private static String listLabel;
    private static String listOptionA;
    private static String listOptionB;
    private static String modeLabel;
    private static String modeOptionC;
    private static String modeOptionA;
    private static String modeOptionB;
    private static String modeOptionD;
    private static String sortLabel;
    private static String sortOptionA;
    private static String sortOptionB;
    private static String lengthLabel;
    private static String lengthOptionA;
    private static String lengthOptionB;
    private static String flagsLabel;
    private static String flagOptionA;
    private static String flagOptionB;
    private static String valueFieldLabel;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    /**
     * Record name shared by the save path in commandAction and by loadSettings.
     */
    private static String storeKey;
    private static String savedMessage;
    private static String constantsData;

    public SettingsForm7() {
        super(title);

        // Each options array takes its length and item slots from intConstants, so the table
        // decides how many choices each group offers.
        String[] listOptions = new String[intConstants[1]];
        listOptions[intConstants[2]] = listOptionA;
        listOptions[intConstants[0]] = listOptionB;
        append(listGroup = new ChoiceGroup(listLabel, intConstants[0], listOptions, null));

        String[] modeOptions = new String[intConstants[3]];
        modeOptions[intConstants[2]] = modeOptionC;
        modeOptions[intConstants[0]] = modeOptionA;
        modeOptions[intConstants[1]] = modeOptionB;
        modeOptions[intConstants[4]] = modeOptionD;
        append(modeGroup = new ChoiceGroup(modeLabel, intConstants[0], modeOptions, null));

        String[] sortOptions = new String[intConstants[1]];
        sortOptions[intConstants[2]] = sortOptionA;
        sortOptions[intConstants[0]] = sortOptionB;
        append(sortGroup = new ChoiceGroup(sortLabel, intConstants[0], sortOptions, null));

        String[] lengthOptions = new String[intConstants[1]];
        lengthOptions[intConstants[2]] = lengthOptionA;
        lengthOptions[intConstants[0]] = lengthOptionB;
        append(lengthGroup = new ChoiceGroup(lengthLabel, intConstants[0], lengthOptions, null));

        String[] flagOptions = new String[intConstants[1]];
        flagOptions[intConstants[2]] = flagOptionA;
        flagOptions[intConstants[0]] = flagOptionB;
        // The flag group gets a different choice type from the table than the other groups,
        // because its two items are set and read one by one below and in commandAction.
        append(flagGroup = new ChoiceGroup(flagsLabel, intConstants[1], flagOptions, null));

        // The field starts with the current numericValue as text; its maximum size and input
        // constraints come from the table.
        append(valueField = new TextField(valueFieldLabel, String.valueOf(numericValue), intConstants[5], intConstants[1]));
        addCommand(saveCommand = new Command(saveCommandLabel, intConstants[3], intConstants[2]));
        // No reference to the back command is kept: commandAction treats any command other than
        // saveCommand as leaving without saving.
        addCommand(new Command(backCommandLabel, intConstants[6], intConstants[2]));
        setCommandListener(this);

        // The selected argument is derived as intConstants[0] != 0 rather than written as a
        // literal.
        modeGroup.setSelectedIndex(modeIndex, intConstants[0] != 0);
        sortGroup.setSelectedIndex(sortIndex, intConstants[0] != 0);
        lengthGroup.setSelectedIndex(lengthIndex, intConstants[0] != 0);
        // Each flag item gets its own boolean, so both, one or neither can start selected.
        flagGroup.setSelectedIndex(intConstants[2], flagA);
        flagGroup.setSelectedIndex(intConstants[0], flagB);
        listGroup.setSelectedIndex(listIndex, intConstants[0] != 0);
    }

    @Override
    public void commandAction(Command cmd, Displayable dsp) {
        if (opaqueOp != opaqueOp) {
        }
        if (cmd == saveCommand) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                // The statics change before anything is written, so text such as "12a" makes
                // parseInt throw after modeIndex, sortIndex and lengthIndex are updated:
                // numericValue and later fields keep their old values, nothing is stored, and the
                // screen still switches.
                modeIndex = modeGroup.getSelectedIndex();
                sortIndex = sortGroup.getSelectedIndex();
                lengthIndex = lengthGroup.getSelectedIndex();
                numericValue = Integer.parseInt(valueField.getString());
                flagA = flagGroup.isSelected(intConstants[2]);
                flagB = flagGroup.isSelected(intConstants[0]);
                listIndex = listGroup.getSelectedIndex();

                // Layout is five big-endian ints and two booleans, 22 bytes, in exactly the order
                // loadSettings reads them; reordering either side breaks existing records.
                dos.writeInt(modeIndex);
                dos.writeInt(sortIndex);
                dos.writeInt(lengthIndex);
                dos.writeInt(numericValue);
                dos.writeBoolean(flagA);
                dos.writeBoolean(flagB);
                dos.writeInt(listIndex);

                // DataOutputStream writes straight into the byte array stream, so toByteArray
                // already holds all 22 bytes before the flushes.
                RMS.save(storeKey, bos.toByteArray());
                dos.flush();
                bos.flush();

                // Reached only if parsing and the store call did not throw.
                Settings2.names(savedMessage);
            } catch (Exception e) {
                // ignore save errors
            }
        }

        // Runs for every command, whether or not the save succeeded.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static String decodeString(byte[] raw) {
        if (opaqueOp != opaqueOp) {
        }
        // The last two bytes of raw are a checksum, so only raw.length - 2 bytes are decoded.
        int len = raw.length - 2;
        byte[] buf = new byte[len];

        byte[] key = {};

        for (int i = 0; i < len; i++) {
            byte z = (byte) ((i * 13) & 0xff);
            // Each output byte is the input XORed with (i * 13) & 0xff and with key[(i * 7 + 3) &
            // 0xf], then reduced by key[i & 0xf]; both key indexes stay within 0 to 15.
            buf[i] = (byte) ((((raw[i] & 0xff) ^ (z & 0xff)) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff));
        }

        // last two bytes hold a checksum of the decoded text
        int chk = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits: for decoded bytes 65 and 66 the value goes 65, then 65
            // * 31 + 66 = 2081.
            chk = (chk * 31 + (buf[i] & 0xff)) & 0xffff;
        }
        // Stored high byte first; a mismatch yields an empty string rather than an exception.
        int stored = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
        if (chk != stored) {
            return "";
        }

        try {
            // Any decoding failure also yields "", so callers always receive a String.
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static void loadSettings() {
        if (opaqueOp != opaqueOp) {
        }
        // With no stored record the statics keep their defaults from the static initializer.
        byte[] data = RMS.loadRecord(storeKey);
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            try {
                // A record shorter than 22 bytes throws partway, leaving the fields read so far
                // updated and the rest unchanged.
                modeIndex = dis.readInt();
                sortIndex = dis.readInt();
                lengthIndex = dis.readInt();
                numericValue = dis.readInt();
                flagA = dis.readBoolean();
                flagB = dis.readBoolean();
                listIndex = dis.readInt();
                dis.close();
                bis.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Runs once from the static initializer and must set constantsData before initConstants reads
     * it.
     */
    private static void initStrings() {
        if (opaqueOp != opaqueOp) {
        }

        title = decodeString(new byte[]{});

        listLabel = decodeString(new byte[]{});

        listOptionA = decodeString(new byte[]{});

        listOptionB = decodeString(new byte[]{});

        modeLabel = decodeString(new byte[]{});

        modeOptionC = decodeString(new byte[]{});

        modeOptionA = decodeString(new byte[]{});

        modeOptionB = decodeString(new byte[]{
            24, (byte) 0xc0, (byte) 0xe5, (byte) 0xaf,
            48, (byte) 0x96, (byte) 0xd1, (byte) 0xb1,
            (byte) 0xac, 61, 120, (byte) 0xfc,
            23, (byte) 0xf7, 102, 82,
            (byte) 0x86, (byte) 0x99, (byte) 0xc3, (byte) 0xec,
            (byte) 0xd8, (byte) 0xa8, (byte) 0x89, (byte) 0xdd,
            0, (byte) 0xdc, (byte) 0xb6
        });

        modeOptionD = decodeString(new byte[]{});

        sortLabel = decodeString(new byte[]{});

        sortOptionA = decodeString(new byte[]{});

        sortOptionB = decodeString(new byte[]{});

        lengthLabel = decodeString(new byte[]{});

        lengthOptionA = decodeString(new byte[]{});

        lengthOptionB = decodeString(new byte[]{});

        flagsLabel = decodeString(new byte[]{});

        flagOptionA = decodeString(new byte[]{});

        flagOptionB = decodeString(new byte[]{});

        valueFieldLabel = decodeString(new byte[]{
            16, 73, 50, 74,
            (byte) 0xe8, (byte) 0xeb, (byte) 0xd9, (byte) 0xc5,
            90, 56, 59, 78,
            (byte) 0xd6, (byte) 0xd8, (byte) 0x8a, (byte) 0xf6,
            (byte) 0xe8, 16, 21, 127,
            0, (byte) 0xbe, 107, (byte) 0xb2,
            91, 26, (byte) 0xeb, (byte) 0x95,
            58, 50, 23, 28,
            (byte) 0xc4, 94, (byte) 0x87, (byte) 0xbf
        });

        saveCommandLabel = decodeString(new byte[]{});

        backCommandLabel = decodeString(new byte[]{});

        storeKey = decodeString(new byte[]{});

        savedMessage = decodeString(new byte[]{});

        constantsData = decodeString(new byte[]{});
    }

    static {
        // Order matters: initConstants parses the string produced by initStrings, and the defaults
        // below index into the resulting table.
        initStrings();
        initConstants();

        // Defaults apply only until loadSettings finds a stored record.
        numericValue = intConstants[7];
        flagB = intConstants[2] != 0;
        flagA = intConstants[2] != 0;
    }

    private static void initConstants() {
        if (opaqueOp != opaqueOp) {
        }
        // every four chars of the decoded string form one int
        String s = constantsData;
        // Four chars make one int, so any leftover chars are ignored: a 10-char string gives two
        // ints and drops the last two chars.
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // Big-endian packing with each char ORed in unmasked, so each char is expected to fit
            // in 8 bits.
            intConstants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }
}
