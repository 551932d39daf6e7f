/*
 * Builds a form for the game's numeric settings and a mode choice, and saves them through RMS. The
 * static initializer sets the label strings and an int table, takes default values from that table
 * and reads the saved mode index. loadSettings replaces the five ints and the long with a saved
 * record. The save command parses the fields, writes them back in the same order, stores the mode
 * and calls into Settings2 for the chosen option. Both commands then show GameScreen3.instance.
 * The record layout of five ints followed by one long must stay the same in loadSettings and
 * commandAction.
 */
package game7;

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

public class SettingsForm8 extends Form implements CommandListener {

    private static int modeFlagState;
    private static String titleText;
    private static String modeOffMessage;
    private static String widthLabelText;
    private static String modeLabelText;
    private static String keyOne;
    private static String secondCommandLabel;
    private static String otherModeMessage;
    private static String modeSelectedMessage;
    private static String lookupData;
    /**
     * Mode choice that clampMode keeps within 0..intTable[4]; it is stored under keyOne, apart
     * from the settings record.
     */
    private static int modeIndex;
    private static String command1Label;
    private ChoiceGroup modeGroup;
    public static int frameCount;
    private static String page2;
    public static int pageWidth;
    private static String page5;
    private static String modeAutoMessage;
    private TextField lockTextField;
    public static int frameDelay;
    private static String command2Label;
    public static int pageDepth;
    /**
     * Built by initIntTable from lookupData; every numeric constant in this class is read from it.
     */
    private static int[] intTable;
    private static String keyFive;
    private static String keySix;
    private Command saveCommand;
    private static String footerLabel;
    private TextField pageHeightField;
    private static String page6;
    /**
     * Written as a long after the five ints, so it fills the last eight bytes of the record.
     */
    public static long lockTimeMs;
    private TextField pageWidthField;
    private static String page1;
    private TextField frameCountField;
    private static String mazeLabelText;
    private TextField pageDepthField;
    private static String heightLabelText;
    public static int pageHeight;
    private static String frameCountLabelText;

    static {
        // initStrings must run before initIntTable, because the table is built from lookupData,
        // which initStrings sets.
        initStrings();
        initIntTable();
        // These defaults come from the table; loadSettings can later overwrite them with saved
        // values.
        pageWidth = intTable[8];
        pageHeight = intTable[9];
        pageDepth = intTable[3];
        frameDelay = intTable[10];
        frameCount = intTable[11];
        // Unlike the other defaults, this one is a literal 80 and does not come from the table.
        lockTimeMs = 80L;
        // A stored mode outside the range is replaced by intTable[4] rather than rejected.
        modeIndex = clampMode(RMS.loadInt(keyOne));
    }

    public SettingsForm8() {
        super(titleText);
        // The array length and the slot of each option label both come from table entries, so
        // changing the table reorders or resizes the choices.
        String[] options = new String[intTable[1]];
        options[intTable[2]] = modeOffMessage;
        options[intTable[0]] = modeAutoMessage;
        options[intTable[3]] = modeSelectedMessage;
        options[intTable[4]] = modeLabelText;
        modeGroup = new ChoiceGroup(page1, intTable[0], options, null);
        append(modeGroup);

        // Each field starts with the current static value, so it shows saved settings if
        // loadSettings ran first; size and constraints come from intTable[5] and intTable[3].
        pageWidthField = new TextField(widthLabelText, String.valueOf(pageWidth), intTable[5], intTable[3]);
        append(pageWidthField);

        pageHeightField = new TextField(heightLabelText, String.valueOf(pageHeight), intTable[5], intTable[3]);
        append(pageHeightField);

        pageDepthField = new TextField(mazeLabelText, String.valueOf(pageDepth), intTable[5], intTable[3]);
        append(pageDepthField);

        frameDelayField = new TextField(frameCountLabelText, String.valueOf(frameDelay), intTable[5], intTable[3]);
        append(frameDelayField);

        frameCountField = new TextField(command1Label, String.valueOf(frameCount), intTable[5], intTable[3]);
        append(frameCountField);

        lockTextField = new TextField(command2Label, String.valueOf(lockTimeMs), intTable[5], intTable[3]);
        append(lockTextField);

        append(page6);

        // Only this command is kept in a field; commandAction compares against it to tell saving
        // from the other command, which just closes the form.
        saveCommand = new Command(footerLabel, intTable[1], intTable[2]);
        addCommand(saveCommand);
        addCommand(new Command(secondCommandLabel, intTable[6], intTable[2]));
        setCommandListener(this);
        // Opens the choice group on the stored mode.
        modeGroup.setSelectedIndex(modeIndex, intTable[0] != 0);
    }

    // Decodes an obfuscated string; returns "" when its checksum does not match.
    private static String decodeString(byte[] data) {
        if (modeFlagState != modeFlagState) {
        }

        byte[] raw = data;
        // The last two bytes of the input hold a big-endian 16-bit checksum, and the bytes before
        // them are the payload.
        int len = raw.length - 2;
        byte[] plain = new byte[len];
        byte[] mask = {};

        for (int i = 0; i < len; i++) {
            int v = raw[i] & 0xff;
            int m = mask[(i * 7 + 3) & 0xf] & 0xff;
            int k = mask[i & 0xf] & 0xff;
            // Each byte is XORed with (i*13)&0xff and one mask byte, then another mask byte is
            // subtracted, all mod 256; the &0xf keeps mask positions repeating every 16 bytes.
            plain[i] = (byte) ((((v ^ ((i * 13) & 0xff)) ^ m) - k) & 0xff);
        }

        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash sum*31+byte kept to 16 bits; for example, payload bytes 1 and 2 give
            // 1*31+2 = 33.
            sum = (sum * 31 + (plain[i] & 0xff)) & 0xffff;
        }

        int stored = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
        // A checksum mismatch gives an empty string instead of garbled text.
        if (sum != stored) {
            return "";
        }

        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int clampMode(int value) {
        if (modeFlagState != modeFlagState) {
        }

        // Both a negative and a too-large value map to intTable[4], not to the nearest bound; for
        // example, -1 becomes intTable[4].
        if (value < 0 || value > intTable[4]) {
            return intTable[4];
        }
        return value;
    }

    private static void initStrings() {
        if (modeFlagState != modeFlagState) {
        }

        titleText = decodeString(new byte[]{});
        page1 = decodeString(new byte[]{});
        modeOffMessage = decodeString(new byte[]{});
        modeAutoMessage = decodeString(new byte[]{});
        modeSelectedMessage = decodeString(new byte[]{});
        modeLabelText = decodeString(new byte[]{});
        widthLabelText = decodeString(new byte[]{});
        heightLabelText = decodeString(new byte[]{});
        mazeLabelText = decodeString(new byte[]{});
        frameCountLabelText = decodeString(new byte[]{});
        command1Label = decodeString(new byte[]{});
        command2Label = decodeString(new byte[]{});
        page6 = decodeString(new byte[]{});
        footerLabel = decodeString(new byte[]{});
        secondCommandLabel = decodeString(new byte[]{});
        keyFive = decodeString(new byte[]{});
        keyOne = decodeString(new byte[]{});
        keySix = decodeString(new byte[]{});
        page2 = decodeString(new byte[]{});
        page5 = decodeString(new byte[]{});
        otherModeMessage = decodeString(new byte[]{});
        byte[] tableData = new byte[]{66, 120, -4, -96, 7, -121, -75, 60, -108, -45, -73, -73, -48, 0, 34, -23, -110, -88, 12, 114, 55, -41, -27, 71, -60, -29, 103, 108, -27, 17, -47, 118, -91, -97, -101, -114, -25, 39, 21, -116, -12, -77, 23, 12, 112, -32, -62, -21, 50, 8, 108, -46, 15, -89, -68};
        lookupData = decodeString(tableData);
    }

    static void loadSettings() {
        if (modeFlagState != modeFlagState) {
        }

        // Without a saved record, the current defaults stay as they are.
        byte[] data = RMS.loadRecord(keyFive);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // The read order must match the writes in commandAction. A short record stops at
                // the failing read, and the fields read before it keep their new values.
                pageWidth = dis.readInt();
                pageHeight = dis.readInt();
                pageDepth = dis.readInt();
                frameDelay = dis.readInt();
                frameCount = dis.readInt();
                lockTimeMs = dis.readLong();
                dis.close();
                bais.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void commandAction(Command c, Displayable s) {
        if (modeFlagState != modeFlagState) {
        }

        // Any other command skips saving and only returns to the game screen.
        if (c == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                int selectedIndex = modeGroup.getSelectedIndex();
                // The mode is saved before any field is parsed, so it persists even when a later
                // field is not a valid number.
                modeIndex = clampMode(selectedIndex);
                RMS.saveInt(keyOne, modeIndex);

                // A non-numeric entry throws NumberFormatException and the catch below takes it;
                // fields parsed before it keep their new values in memory, but no record is
                // written.
                pageWidth = Integer.parseInt(pageWidthField.getString());
                pageHeight = Integer.parseInt(pageHeightField.getString());
                pageDepth = Integer.parseInt(pageDepthField.getString());
                frameDelay = Integer.parseInt(frameDelayField.getString());
                frameCount = Integer.parseInt(frameCountField.getString());
                lockTimeMs = Long.parseLong(lockTextField.getString());

                dos.writeInt(pageWidth);
                dos.writeInt(pageHeight);
                dos.writeInt(pageDepth);
                dos.writeInt(frameDelay);
                dos.writeInt(frameCount);
                dos.writeLong(lockTimeMs);

                // The record is 5*4 + 8 = 28 bytes.
                byte[] packed = baos.toByteArray();
                RMS.saveRecord(keyFive, packed);
                dos.flush();
                baos.flush();
                // The branches test the unclamped selected index in order, so the first table
                // value that matches decides what Settings2 receives.
                if (selectedIndex == 0) {
                    Settings2.featureEnabled = (intTable[0] != 0);
                    RMS.saveInt(keySix, intTable[0]);
                    Settings2.names(page2);
                } else if (selectedIndex == intTable[4]) {
                    Settings2.featureEnabled = (intTable[2] != 0);
                    RMS.saveInt(keySix, intTable[7]);
                    Settings2.names(page5);
                } else if (selectedIndex == intTable[0]) {
                    Settings2.enableFirstOption();
                } else if (selectedIndex == intTable[3]) {
                    Settings2.enableSecondOption();
                } else {
                    Settings2.names(otherModeMessage);
                }
            } catch (Exception e) {
                // Ignore save failures.
            }
        }
        // Runs after either command, including after a failed save.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }

    // Packs every four characters of the lookup data into one int.
    private static void initIntTable() {
        if (modeFlagState != modeFlagState) {
        }

        String data = lookupData;
        // Four characters form one big-endian int, and characters past the last full group of four
        // are dropped; for example, characters 0, 0, 1, 2 give (1<<8)|2 = 258.
        int count = data.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = data.charAt(i * 4) << 24
                    | data.charAt(i * 4 + 1) << 16
                    | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Used by the constructor and commandAction like the other text fields, even though it is
     * declared after the methods.
     */
    private TextField frameDelayField;
}
