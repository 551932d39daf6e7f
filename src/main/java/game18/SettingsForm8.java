/*
 * A settings form with five choice groups and a numeric text field. It shows settings held in
 * public static fields and, on save, copies the controls back into those fields and writes them as
 * one record through RMS. loadSettings reads that record back in the same field order. A static
 * initializer must run first: it decodes every label and the store key, then builds the numbers
 * table that the constructor uses for array sizes, element indexes, choice types and command
 * parameters.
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

/**
 * Because the settings live in static fields, each new form starts from the last saved or loaded
 * values, and they outlast the form itself.
 */
public class SettingsForm8 extends Form implements CommandListener {

    private ChoiceGroup cGroup;
    private ChoiceGroup eGroup;
    private ChoiceGroup fGroup;
    private ChoiceGroup gGroup;
    private ChoiceGroup hGroup;
    private TextField valueField;
    private Command saveCommand;

    public static int modeIndex;
    public static int fIndex;
    public static int gIndex;
    public static int value;
    public static boolean optionOneFlag;
    public static int cIndex;

    /**
     * Private, yet it is saved and loaded with the public settings and drives the first entry of
     * hGroup.
     */
    private static boolean optionZeroFlag;

    /**
     * Every size, slot index and type below is read from numbers, which initNumbers fills before
     * any instance exists. The static block also reads numbers[7], so the table needs at least
     * eight entries.
     */
    public SettingsForm8() {
        super(title);
        int[] idx = numbers;

        String[] str = new String[idx[1]];
        str[idx[2]] = cOption0;
        str[idx[0]] = cOption1;
        // In the ChoiceGroup constructor, idx[0] is the choice type, and the same entry also
        // serves as an element slot in the arrays.
        cGroup = new ChoiceGroup(cGroupLabel, idx[0], str, null);
        append(cGroup);

        str = new String[idx[3]];
        str[idx[2]] = eOption0;
        str[idx[0]] = eOption1;
        str[idx[1]] = eOption2;
        // eGroup is the only group with an array of idx[3] slots, filled at indexes idx[2],
        // idx[0], idx[1] and idx[4].
        str[idx[4]] = fourthModeLabel;
        eGroup = new ChoiceGroup(eGroupLabel, idx[0], str, null);
        append(eGroup);

        str = new String[idx[1]];
        str[idx[2]] = fOption0;
        str[idx[0]] = fOption1;
        fGroup = new ChoiceGroup(fGroupLabel, idx[0], str, null);
        append(fGroup);

        str = new String[idx[1]];
        str[idx[2]] = gOption0;
        str[idx[0]] = gOption1;
        gGroup = new ChoiceGroup(gGroupLabel, idx[0], str, null);
        append(gGroup);

        str = new String[idx[1]];
        str[idx[2]] = hOption0;
        str[idx[0]] = hOption1;
        // hGroup takes idx[1] as its type rather than idx[0], and its two entries are set and read
        // one at a time as two separate flags, not as one selected index.
        hGroup = new ChoiceGroup(hGroupLabel, idx[1], str, null);
        append(hGroup);

        // The field starts with the current value as text, with maximum size idx[5] and
        // constraints idx[1].
        valueField = new TextField(valueFieldLabel, String.valueOf(value), idx[5], idx[1]);
        append(valueField);

        saveCommand = new Command(saveCommandLabel, idx[3], idx[2]);
        addCommand(saveCommand);
        // The exit command is not kept in a field: commandAction treats any command other than
        // saveCommand by returning to the game canvas without saving.
        addCommand(new Command(exitCommandLabel, idx[6], idx[2]));
        setCommandListener(this);

        // Selections are restored only after all groups are appended, so each control shows the
        // current static settings.
        eGroup.setSelectedIndex(modeIndex, idx[0] != 0);
        fGroup.setSelectedIndex(fIndex, idx[0] != 0);
        gGroup.setSelectedIndex(gIndex, idx[0] != 0);
        hGroup.setSelectedIndex(idx[2], optionZeroFlag);
        hGroup.setSelectedIndex(idx[0], optionOneFlag);
        cGroup.setSelectedIndex(cIndex, idx[0] != 0);
    }

    /**
     * Both paths end by showing GameCanvas.instance, so the form closes after either command.
     */
    public void commandAction(Command cmd, Displayable d) {
        int[] idx = numbers;

        if (cmd == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                modeIndex = eGroup.getSelectedIndex();
                fIndex = fGroup.getSelectedIndex();
                gIndex = gGroup.getSelectedIndex();
                // Non-numeric or empty text makes parseInt throw. The three indexes above keep
                // their new values, while the later fields, the record and the message stay as
                // they were.
                value = Integer.parseInt(valueField.getString());
                optionZeroFlag = hGroup.isSelected(idx[2]);
                optionOneFlag = hGroup.isSelected(idx[0]);
                cIndex = cGroup.getSelectedIndex();

                // This write order is the record layout that loadSettings relies on: four ints,
                // two booleans, one int. Each boolean is one byte, so a record is 4*4+2+4 = 22
                // bytes.
                dos.writeInt(modeIndex);
                dos.writeInt(fIndex);
                dos.writeInt(gIndex);
                dos.writeInt(value);
                dos.writeBoolean(optionZeroFlag);
                dos.writeBoolean(optionOneFlag);
                dos.writeInt(cIndex);

                // DataOutputStream passes each write straight to the ByteArrayOutputStream, so the
                // bytes are complete here even though the flushes come later.
                byte[] data = baos.toByteArray();
                RMS.writeRecord(settingsStoreKey, data);
                dos.flush();
                baos.flush();
                Settings2.queueMessage(savedMessage);
            } catch (Exception e) {}
        }

        // This call is outside the try, so the form still closes when saving fails.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] data) {
        // The data must have at least two bytes, because the last two hold the checksum and are
        // not decoded.
        int length = data.length - 2;
        byte[] payload = new byte[length];
        byte[] keyBytes = {};

        for (int i = 0; i < length; i++) {
            payload[i] = (byte)(((data[i] & 0xFF ^ ((i * 13) & 0xFF)) ^ (keyBytes[(i * 7 + 3) & 0xF] & 0xFF)) - (keyBytes[i & 0xF] & 0xFF));
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash kept to 16 bits: payload bytes 65 and 66 give 0*31+65 = 65, then
            // 65*31+66 = 2081.
            checksum = (checksum * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }

        // The two trailing bytes form the checksum high byte first, so 0x08 and 0x21 give 2081 and
        // would match the example above.
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(payload, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Without a stored record, the defaults from the static block stay. Forms read these fields
     * only when constructed, so values loaded later appear only in forms built afterwards.
     */
    static void loadSettings() {
        byte[] data = RMS.readRecord(settingsStoreKey);
        if (data == null) return;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // A short record ends in an EOFException inside the try: fields read before that point
            // keep their loaded values, and the rest keep their previous ones.
            modeIndex = dis.readInt();
            fIndex = dis.readInt();
            gIndex = dis.readInt();
            value = dis.readInt();
            optionZeroFlag = dis.readBoolean();
            optionOneFlag = dis.readBoolean();
            cIndex = dis.readInt();
            dis.close();
            bais.close();
        } catch (Exception e) {}
    }

    static {
        // initStrings must come first, since initNumbers reads numberTable, which is decoded last
        // there. The defaults below read numbers, so they must follow both calls.
        initStrings();
        initNumbers();
        value = SettingsForm8.numbers[7];
        optionOneFlag = SettingsForm8.numbers[2] != 0;
        optionZeroFlag = SettingsForm8.numbers[2] != 0;
    }

    /**
     * Each label, the store key, the saved message and the numbers table are decoded once, into
     * the static fields declared at the end of the class.
     */
    private static void initStrings() {
        title = decodeString(new byte[]{});
        cGroupLabel = decodeString(new byte[]{});
        cOption0 = decodeString(new byte[]{});
        cOption1 = decodeString(new byte[]{});
        eGroupLabel = decodeString(new byte[]{});
        eOption0 = decodeString(new byte[]{});
        eOption1 = decodeString(new byte[]{});

        // Elements are set one by one. Index 24 is left out and so keeps the array default of
        // zero, as index 20 does in locBytes below.
        byte[] eOptBytes = new byte[27];
        eOptBytes[0] = 24; eOptBytes[1] = -64; eOptBytes[2] = -27; eOptBytes[3] = -81;
        eOptBytes[4] = 48; eOptBytes[5] = -106; eOptBytes[6] = -47; eOptBytes[7] = -79;
        eOptBytes[8] = -84; eOptBytes[9] = 61; eOptBytes[10] = 120; eOptBytes[11] = -4;
        eOptBytes[12] = 23; eOptBytes[13] = -9; eOptBytes[14] = 102; eOptBytes[15] = 82;
        eOptBytes[16] = -122; eOptBytes[17] = -103; eOptBytes[18] = -61; eOptBytes[19] = -20;
        eOptBytes[20] = -40; eOptBytes[21] = -88; eOptBytes[22] = -119; eOptBytes[23] = -35;
        eOptBytes[25] = -36; eOptBytes[26] = -74;
        eOption2 = decodeString(eOptBytes);

        fourthModeLabel = decodeString(new byte[]{});
        fGroupLabel = decodeString(new byte[]{});
        fOption0 = decodeString(new byte[]{});
        fOption1 = decodeString(new byte[]{});
        gGroupLabel = decodeString(new byte[]{});
        gOption0 = decodeString(new byte[]{});
        gOption1 = decodeString(new byte[]{});
        hGroupLabel = decodeString(new byte[]{});
        hOption0 = decodeString(new byte[]{});
        hOption1 = decodeString(new byte[]{});

        byte[] locBytes = new byte[36];
        locBytes[0] = 16; locBytes[1] = 73; locBytes[2] = 50; locBytes[3] = 74;
        locBytes[4] = -24; locBytes[5] = -21; locBytes[6] = -39; locBytes[7] = -59;
        locBytes[8] = 90; locBytes[9] = 56; locBytes[10] = 59; locBytes[11] = 78;
        locBytes[12] = -42; locBytes[13] = -40; locBytes[14] = -118; locBytes[15] = -10;
        locBytes[16] = -24; locBytes[17] = 16; locBytes[18] = 21; locBytes[19] = 127;
        locBytes[21] = -66; locBytes[22] = 107; locBytes[23] = -78; locBytes[24] = 91;
        locBytes[25] = 26; locBytes[26] = -21; locBytes[27] = -107; locBytes[28] = 58;
        locBytes[29] = 50; locBytes[30] = 23; locBytes[31] = 28; locBytes[32] = -60;
        locBytes[33] = 94; locBytes[34] = -121; locBytes[35] = -65;
        valueFieldLabel = decodeString(locBytes);

        saveCommandLabel = decodeString(new byte[]{});
        exitCommandLabel = decodeString(new byte[]{});
        settingsStoreKey = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        numberTable = decodeString(new byte[]{});
    }

    // Every four chars of the table form one int, high char first.
    private static void initNumbers() {
        String tbl = numberTable;
        // Trailing characters beyond a multiple of four are ignored; for example, a length of 10
        // gives two ints.
        int count = tbl.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are ORed without masking, so each should lie in 0..255. For example, the chars
            // 0, 0, 1, 2 give 1<<8 | 2 = 258, while a char above 0xFF would spill into the
            // neighbouring byte's bits.
            numbers[i] = tbl.charAt(i * 4) << 24 | tbl.charAt(i * 4 + 1) << 16
                    | tbl.charAt(i * 4 + 2) << 8 | tbl.charAt(i * 4 + 3);
        }
    }

    /**
     * A shared table of small ints that stands in for literal sizes, indexes, types and defaults
     * throughout the class.
     */
    private static int[] numbers;
    private static String title;
    private static String cGroupLabel;
    private static String cOption0;
    private static String cOption1;
    private static String eGroupLabel;
    private static String eOption0;
    private static String eOption1;
    private static String eOption2;
    private static String fourthModeLabel;
    private static String fGroupLabel;
    private static String fOption0;
    private static String fOption1;
    private static String gGroupLabel;
    private static String gOption0;
    private static String gOption1;
    private static String hGroupLabel;
    private static String hOption0;
    private static String hOption1;
    private static String valueFieldLabel;
    private static String saveCommandLabel;
    private static String exitCommandLabel;
    private static String settingsStoreKey;
    private static String savedMessage;
    private static String numberTable;
}
