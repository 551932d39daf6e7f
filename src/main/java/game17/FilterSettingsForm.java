/*
 * Shows and saves a filter settings form whose values live in public static fields shared with
 * `loadSettings` and `isExcluded`. Class initialization decodes the label strings first, then
 * builds an int table from one of them, and seeds the default settings from that table. The
 * constructor copies the statics into widgets. The save command reads the widgets back, writes
 * them to one record and returns to the game canvas. `loadSettings` reads that record back in the
 * same field order.
 */
package game17;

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
 * Form for editing the unit filter settings: an on/off mode, three type
 * switches and a percentage threshold per type. The values are kept in the
 * record store.
 */
public class FilterSettingsForm extends Form implements CommandListener
{
    /**
     * Kept as fields so `commandAction` can read the user's choices back when the save command
     * arrives.
     */
    private ChoiceGroup modeGroup, typeGroup;
    private TextField percent0Field, percent1Field, percent2Field;
    private Command saveCommand;

    /**
     * Static, so the values outlive any one form and are read directly by `isExcluded` and written
     * by both `loadSettings` and `commandAction`.
     */
    public static boolean filterEnabled;
    public static boolean type0Enabled;
    public static boolean type1Enabled;
    public static boolean type2Enabled;
    public static int percent0Threshold;
    public static int percent1Threshold;
    public static int percent2Threshold;

    /**
     * Built by `initConstants` from `constantsEncoded`. Its entries serve as array sizes, choice
     * indices, widget parameters and boolean results throughout the class.
     */
    private static int[] constants;

    static {
        // `initStrings` must run before `initConstants`, which reads `constantsEncoded`. Both must
        // finish before the assignments below index `constants`.
        initStrings();
        initConstants();
        // These are only defaults; a later `loadSettings` call may overwrite them from the record
        // store.
        type0Enabled = (constants[0] != 0);
        type1Enabled = (constants[0] != 0);
        type2Enabled = (constants[0] != 0);
        filterEnabled = (constants[2] != 0);
        percent0Threshold = constants[7];
        percent1Threshold = constants[7];
        percent2Threshold = constants[7];
    }

    /**
     * Initializes widgets on create.
     */
    public FilterSettingsForm() {
        super(formTitle);

        // Each label is stored at an index taken from `constants`, so the same entries must be
        // used later with `setSelectedIndex` and `isSelected` to address the same choices.
        String[] modeLabels = new String[constants[1]];
        modeLabels[constants[2]] = modeLabelFirst;
        modeLabels[constants[0]] = modeLabelSecond;
        modeGroup = new ChoiceGroup(modeGroupTitle,
                constants[0],
                modeLabels,
                null);
        append(modeGroup);

        String[] typeLabels = new String[constants[3]];
        typeLabels[constants[2]] = type0Label;
        typeLabels[constants[0]] = type1Label;
        typeLabels[constants[1]] = type2Label;
        typeGroup = new ChoiceGroup(typeGroupTitle,
                constants[1],
                typeLabels,
                null);
        append(typeGroup);

        // MIDP `TextField(label, text, maxSize, constraints)`: the field starts with the current
        // threshold as text.
        percent0Field = new TextField(percent0Label,
                String.valueOf(percent0Threshold), constants[3], constants[1]);
        append(percent0Field);

        percent1Field = new TextField(percent1Label,
                String.valueOf(percent1Threshold), constants[3], constants[1]);
        append(percent1Field);

        percent2Field = new TextField(percent2Label,
                String.valueOf(percent2Threshold), constants[3], constants[1]);
        append(percent2Field);

        // MIDP `Command(label, type, priority)`: both commands share the same priority entry.
        saveCommand = new Command(saveCommandLabel,
                constants[4], constants[5]);
        addCommand(saveCommand);
        addCommand(new Command(secondCommandLabel,
                constants[6], constants[5]));
        setCommandListener(this);

        // Set initial configurations.
        modeGroup.setSelectedIndex(filterEnabled
                ? constants[2]
                : constants[0], constants[0] != 0);
        // The type check boxes are set at the same indices that `commandAction` reads at save
        // time.
        typeGroup.setSelectedIndex(constants[2], type0Enabled);
        typeGroup.setSelectedIndex(constants[0], type1Enabled);
        typeGroup.setSelectedIndex(constants[1], type2Enabled);
    }

    /**
     * Decodes an encoded string whose last two bytes hold a checksum.
     * Returns an empty string if the checksum does not match.
     */
    private static String decodeString(byte[] encoded) {
        // The last two bytes are the checksum, so only the bytes before them are decoded.
        int len = encoded.length - 2;
        byte[] key = new byte[]{};
        byte[] decoded = new byte[len];
        for (int di = 0; di < len; ++di) {
            // Each output byte is the input byte XORed with a position term and a key byte, minus
            // another key byte, masked to 0..255. For position 1 the position term is 13, and the
            // key indices are 10 and 1, wrapping modulo 16 through `& 0xf`.
            decoded[di] = (byte)((((encoded[di] & 0xff) ^ (di * 13 & 0xff) ^
                            (key[(di * 7 + 3) & 0xf] & 0xff)) -
                    (key[di & 0xf] & 0xff)) & 0xff);
        }
        int hash = 0;
        // 16-bit rolling hash over the decoded bytes: bytes 65 then 66 give 65, then (65*31+66) &
        // 0xffff = 2081.
        for (int di = 0; di < len; ++di) hash = (hash * 31 + (decoded[di] & 0xff)) & 0xffff;
        // The checksum is stored big-endian in the two trailing bytes.
        int expected = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
        if (hash != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Loads the settings from record store.
     */
    static void loadSettings() {
        // A null result leaves all current values unchanged.
        byte[] data = RMS.readRecord(settingsStoreKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // The order (four booleans, then three ints) must match the write order in
                // `commandAction`. A short record throws partway, and the fields read before that
                // keep their new values.
                filterEnabled = dis.readBoolean();
                type0Enabled = dis.readBoolean();
                type1Enabled = dis.readBoolean();
                type2Enabled = dis.readBoolean();
                percent0Threshold = dis.readInt();
                percent1Threshold = dis.readInt();
                percent2Threshold = dis.readInt();
                dis.close();
                bais.close();
            } catch (Exception e) { }
        }
    }

    /**
     * Filled once by `initStrings` during class initialization. A checksum mismatch leaves a field
     * as an empty string.
     */
    private static String
        formTitle,
        modeGroupTitle,
        modeLabelSecond,
        modeLabelFirst,
        typeGroupTitle,
        secondCommandLabel,
        percent2Label,
        type2Label,
        percent1Label,
        type1Label,
        percent0Label,
        type0Label,
        saveCommandLabel,
        settingsStoreKey,
        savedNotice,
        constantsEncoded;

    private static void initStrings() {
        formTitle = decodeString((new byte[] { }));
        modeGroupTitle = decodeString((new byte[] { -49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47, 84 }));
        modeLabelFirst = decodeString((new byte[] { }));
        modeLabelSecond = decodeString((new byte[] { }));
        typeGroupTitle = decodeString((new byte[] { }));
        type0Label = decodeString((new byte[] { }));
        type1Label = decodeString((new byte[] { }));
        type2Label = decodeString((new byte[] { }));
        percent0Label = decodeString((new byte[] { }));
        percent1Label = decodeString((new byte[] { }));
        percent2Label = decodeString((new byte[] { }));
        saveCommandLabel = decodeString((new byte[] { }));
        secondCommandLabel = decodeString((new byte[] { }));
        settingsStoreKey = decodeString((new byte[] { }));
        savedNotice = decodeString((new byte[] { }));
        constantsEncoded = decodeString((new byte[] { }));
    }

    // Packs every four characters of the decoded string into one int.
    private static void initConstants() {
        String encoded = constantsEncoded;
        // Integer division drops any trailing one to three characters, so ten characters yield two
        // ints.
        int n = encoded.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            // Four characters are shifted into one int, highest first: the characters 0, 0, 0, 7
            // give 7.
            constants[i] = (encoded.charAt(i * 4) << 24) |
                    (encoded.charAt(i * 4 + 1) << 16) |
                    (encoded.charAt(i * 4 + 2) << 8) |
                    encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Checks whether the unit matches an enabled type and is at or below
     * that type's percentage threshold.
     * @param u The unit.
     * @return Whether the unit matches the filter.
     */
    public static boolean isExcluded(Unit u) {
        // A null unit or a disabled filter skips every check and falls through to the final
        // return.
        if (u != null && filterEnabled) {
            // The threshold is a percentage of `innerDepth`: with 50 and a depth of 10 the limit
            // is 5.0, so a `captureCount` of 5 matches and 6 does not. The first matching type
            // decides the result.
            if (u.attackType == 0 && type0Enabled
                    && u.captureCount <= u.innerDepth * (percent0Threshold / 100.0)) {
                return (constants[0] != 0);
            }
            if (u.attackType == constants[0] && type1Enabled
                    && u.captureCount <= u.innerDepth * (percent1Threshold / 100.0)) {
                return (constants[0] != 0);
            }
            if (u.attackType == constants[1] && type2Enabled
                    && u.captureCount <= u.innerDepth * (percent2Threshold / 100.0)) {
                return (constants[0] != 0);
            }
        }
        // Reached when no enabled type matched, or when the filter is off or the unit is null.
        return (constants[2] != 0);
    }

    /**
     * On the save command, writes the inputs to the record store; then
     * returns to the game canvas.
     * @param cmd The command.
     */
    @Override
    public void commandAction(Command cmd, Displayable displayable) {
        // Other commands skip saving and only switch the display back.
        if (cmd == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // Selecting index 0 takes the low bit of `constants[0]`, and any other index takes
                // the low bit of `constants[2]`.
                filterEnabled = (modeGroup.getSelectedIndex() == 0 ?
                        (constants[0] & 1) != 0 :
                        (constants[2] & 1) != 0);
                type0Enabled = typeGroup.isSelected(constants[2]);
                type1Enabled = typeGroup.isSelected(constants[0]);
                type2Enabled = typeGroup.isSelected(constants[1]);
                // Empty or non-numeric text makes `parseInt` throw. Nothing is then written, but
                // the statics assigned before the throw keep their new values.
                percent0Threshold = Integer.parseInt(percent0Field.getString());
                percent1Threshold = Integer.parseInt(percent1Field.getString());
                percent2Threshold = Integer.parseInt(percent2Field.getString());

                // The write order must match the read order in `loadSettings`.
                dos.writeBoolean(filterEnabled);
                dos.writeBoolean(type0Enabled);
                dos.writeBoolean(type1Enabled);
                dos.writeBoolean(type2Enabled);
                dos.writeInt(percent0Threshold);
                dos.writeInt(percent1Threshold);
                dos.writeInt(percent2Threshold);
                RMS.saveRecord(settingsStoreKey, baos.toByteArray());
                dos.flush();
                baos.flush();
                // Reached only when every parse and write above succeeded.
                Settings2.showMessage(savedNotice);
            } catch (Exception e) { }
        }
        // Runs for every command, whether or not the save succeeded.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    public static boolean enabled;
}
