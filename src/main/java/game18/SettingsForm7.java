/*
 * Shows and stores a settings screen with one mode choice, a three-entry type choice and three
 * numeric percent fields, all mirrored in public static fields. The static initializer fills the
 * text and number tables, then sets defaults, which loadSettings replaces from the RMS record
 * under storeKey when one exists. On save, commandAction copies the screen into the statics,
 * writes four booleans then three ints in the same order loadSettings reads them, and returns to
 * the game canvas. exceedsLimit uses those statics to test a Mob's cursor against a percentage of
 * its group for the Mob's column.
 */
package game18;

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

public class SettingsForm7 extends Form implements CommandListener {
    private static String modeOption1;
    private static String savedMessage;
    private static String saveCommandText;
    public static boolean twoEnabled;
    public static boolean enabled;
    private static String typeOption2;
    private static String titleText;
    public static int onePercent;
    private ChoiceGroup typeGroup;
    public static int twoPercent;
    private static String twoLabel;
    public static boolean zeroEnabled;
    private static String modeOption0;
    private ChoiceGroup modeGroup;
    private Command saveCommand;
    /**
     * Integer table built by initNumbers. Its entries serve as array sizes, indices, choice and
     * field constraints, command parameters, defaults and boolean results, so every use below
     * depends on it being filled first.
     */
    private static int[] numericConstants;
    private static String typeOption1;
    private static String zeroLabel;
    private TextField twoField;
    private static String typeOption0;
    private static String oneLabel;
    private TextField zeroField;
    private static String typeLabel;
    private static String modeLabel;
    public static boolean oneEnabled;
    private static String numericTableText;
    private static int opaqueFlag;
    public static int zeroPercent;
    private TextField oneField;
    /**
     * Record name used for both the RMS read in loadSettings and the RMS write in commandAction.
     */
    private static String storeKey;
    private static String resetCommandText;

    static {
        // initStrings must run first, because initNumbers parses numericTableText and every later
        // line indexes numericConstants.
        initStrings();
        initNumbers();
        // Defaults only; loadSettings overwrites them when a stored record exists.
        zeroEnabled = numericConstants[0] != 0;
        oneEnabled = numericConstants[0] != 0;
        twoEnabled = numericConstants[0] != 0;
        enabled = numericConstants[2] != 0;
        zeroPercent = numericConstants[7];
        onePercent = numericConstants[7];
        twoPercent = numericConstants[7];
    }

    public SettingsForm7() {
        super(titleText);
        String[] modeOptions = new String[numericConstants[1]];
        modeOptions[numericConstants[2]] = modeOption0;
        modeOptions[numericConstants[0]] = modeOption1;
        modeGroup = new ChoiceGroup(modeLabel, numericConstants[0], modeOptions, null);
        append(modeGroup);
        String[] typeOptions = new String[numericConstants[3]];
        typeOptions[numericConstants[2]] = typeOption0;
        typeOptions[numericConstants[0]] = typeOption1;
        typeOptions[numericConstants[1]] = typeOption2;
        typeGroup = new ChoiceGroup(typeLabel, numericConstants[1], typeOptions, null);
        append(typeGroup);
        // Each field starts from the current static percent, so values loaded or saved earlier
        // appear when the form is built.
        zeroField = new TextField(zeroLabel, String.valueOf(zeroPercent), numericConstants[3], numericConstants[1]);
        append(zeroField);
        oneField = new TextField(oneLabel, String.valueOf(onePercent), numericConstants[3], numericConstants[1]);
        append(oneField);
        twoField = new TextField(twoLabel, String.valueOf(twoPercent), numericConstants[3], numericConstants[1]);
        append(twoField);
        saveCommand = new Command(saveCommandText, numericConstants[4], numericConstants[5]);
        addCommand(saveCommand);
        addCommand(new Command(resetCommandText, numericConstants[6], numericConstants[5]));
        setCommandListener(this);
        // Selections are applied after both groups are built and come from the current statics, so
        // the screen reflects the stored state.
        modeGroup.setSelectedIndex(enabled ? numericConstants[2] : numericConstants[0], numericConstants[0] != 0);
        typeGroup.setSelectedIndex(numericConstants[2], zeroEnabled);
        typeGroup.setSelectedIndex(numericConstants[0], oneEnabled);
        typeGroup.setSelectedIndex(numericConstants[1], twoEnabled);
    }

    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The last two bytes hold the checksum, so only the bytes before them are decoded as text.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        int idx2 = 0;
        while (idx2 < length) {
            decoded[idx2] = (byte) ((((encoded[idx2] & 255) ^ ((idx2 * 13) & 255)) ^ (key[(idx2 * 7) + 3 & 15] & 255)) - (key[idx2 & 15] & 255));
            idx2++;
        }
        // 16-bit rolling checksum stored in the last two bytes
        int checksum = 0;
        // Each step multiplies by 31, adds the next byte and masks to 16 bits; for decoded bytes 1
        // and 2 the sum goes 1, then 31 + 2 = 33.
        for (int idx3 = 0; idx3 < length; idx3++) {
            checksum = ((checksum * 31) + (decoded[idx3] & 255)) & 65535;
        }
        // The stored checksum is big-endian; on mismatch the result is an empty string rather than
        // partly decoded text.
        if (checksum != ((encoded[length] & 255) << 8) + (encoded[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception err) {
            return "";
        }
    }

    static void loadSettings() {
        if (opaqueFlag != opaqueFlag) {
        }
        // A null result means no record, and the defaults from the static initializer stay in
        // effect.
        byte[] data = RMS.read(storeKey);
        if (data != null) {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteIn);
            try {
                // Read order must match the write order in commandAction. If a read fails partway,
                // the fields assigned before it keep their new values and the rest keep their old
                // ones.
                enabled = dataIn.readBoolean();
                zeroEnabled = dataIn.readBoolean();
                oneEnabled = dataIn.readBoolean();
                twoEnabled = dataIn.readBoolean();
                zeroPercent = dataIn.readInt();
                onePercent = dataIn.readInt();
                twoPercent = dataIn.readInt();
                dataIn.close();
                byteIn.close();
            } catch (Exception e) {
            }
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        titleText = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{-49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47, 84});
        modeOption0 = decodeString(new byte[]{});
        modeOption1 = decodeString(new byte[]{});
        typeLabel = decodeString(new byte[]{});
        typeOption0 = decodeString(new byte[]{});
        typeOption1 = decodeString(new byte[]{});
        typeOption2 = decodeString(new byte[]{});
        zeroLabel = decodeString(new byte[]{});
        oneLabel = decodeString(new byte[]{});
        twoLabel = decodeString(new byte[]{});
        saveCommandText = decodeString(new byte[]{});
        resetCommandText = decodeString(new byte[]{});
        storeKey = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        numericTableText = decodeString(new byte[]{});
    }

    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }
        // every four chars of the table form one big-endian int
        String t = numericTableText;
        // Integer division drops any trailing one to three chars. Chars with values 0, 0, 1 and 2
        // combine to 1 shifted left 8 plus 2, which is 258.
        numericConstants = new int[t.length() / 4];
        int idx = 0;
        while (idx < numericConstants.length) {
            numericConstants[idx] = (t.charAt(idx * 4) << 24) | (t.charAt((idx * 4) + 1) << 16) | (t.charAt((idx * 4) + 2) << 8) | t.charAt((idx * 4) + 3);
            idx++;
        }
    }

    public static boolean exceedsLimit(Mob unit) {
        if (opaqueFlag != opaqueFlag) {
        }
        // A null unit or a cleared enabled flag gives the numericConstants[2] result without
        // looking at any column.
        if (unit == null || !enabled) {
            return numericConstants[2] != 0;
        }
        // Dividing by 100.0 keeps the fraction, where integer division would make any percent
        // below 100 zero. With group 200 and zeroPercent 25 the limit is 50, so a cursor of 50
        // matches and 51 does not.
        if (unit.column == 0 && zeroEnabled && unit.cursor <= unit.group * (zeroPercent / 100.0)) {
            return numericConstants[0] != 0;
        }
        if (unit.column == numericConstants[0] && oneEnabled && unit.cursor <= unit.group * (onePercent / 100.0)) {
            return numericConstants[0] != 0;
        }
        if (unit.column == numericConstants[1] && twoEnabled && unit.cursor <= unit.group * (twoPercent / 100.0)) {
            return numericConstants[0] != 0;
        }
        return numericConstants[2] != 0;
    }

    @Override // javax.microedition.lcdui.CommandListener
    public void commandAction(Command cmd, Displayable disp) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Any other command, such as the reset command, skips saving and only returns to the
        // canvas.
        if (cmd == saveCommand) {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            try {
                // The first mode option sets enabled from the low bit of numericConstants[0], any
                // other from numericConstants[2].
                enabled = modeGroup.getSelectedIndex() == 0
                        ? (numericConstants[0] & 1) != 0
                        : (numericConstants[2] & 1) != 0;
                zeroEnabled = typeGroup.isSelected(numericConstants[2]);
                oneEnabled = typeGroup.isSelected(numericConstants[0]);
                twoEnabled = typeGroup.isSelected(numericConstants[1]);
                // A non-numeric entry throws here. Fields assigned before it keep their new
                // values, while nothing is written to RMS and no message is queued.
                zeroPercent = Integer.parseInt(zeroField.getString());
                onePercent = Integer.parseInt(oneField.getString());
                twoPercent = Integer.parseInt(twoField.getString());
                dataOut.writeBoolean(enabled);
                dataOut.writeBoolean(zeroEnabled);
                dataOut.writeBoolean(oneEnabled);
                dataOut.writeBoolean(twoEnabled);
                dataOut.writeInt(zeroPercent);
                dataOut.writeInt(onePercent);
                dataOut.writeInt(twoPercent);
                // The record is written before the message is queued, so the message only appears
                // once the write call returns without throwing.
                RMS.write(storeKey, byteOut.toByteArray());
                dataOut.flush();
                byteOut.flush();
                Settings2.queueMessage(savedMessage);
            } catch (Exception ex) {
            }
        }
        // Runs for every command, including after a failed save, so the form is always closed.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
