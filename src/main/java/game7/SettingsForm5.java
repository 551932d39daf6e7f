/*
 * Presents a settings screen with five choice groups, a numeric text field and two commands, and
 * keeps the chosen values in static fields shared across the program. A static initializer first
 * decodes every label and builds the integer table keyTable, whose entries supply the numeric
 * arguments the form passes to its items and commands. The constructor restores selections from
 * the statics. The save command copies selections back into the statics, serializes them into a
 * byte record and stores it through RMS before showing GameScreen3, and loadSettings reads the
 * same record back in the same field order.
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

public class SettingsForm5 extends Form implements CommandListener {

    /**
     * Pre-fills valueField; it starts as keyTable[7] and is replaced by loadSettings or by a save.
     */
    public static int numericValue;
    public static boolean flagOne;
    private static boolean flagTwo;
    private static int guardValue;
    private static int[] keyTable;

    static {
        // initStrings must run first because it fills keyTableData, which initKeyTable splits; the
        // lines below then index keyTable up to 7, so the table needs at least eight entries.
        initStrings();
        initKeyTable();

        numericValue = keyTable[7];
        // Both flags start from the same table entry, so they are equal until a load or save sets
        // them apart.
        flagOne = keyTable[2] != 0;
        flagTwo = keyTable[2] != 0;
    }

    /**
     * These are declared after the static block with no initializers, so they hold the default 0
     * until loadSettings or a save assigns them; a form only shows values set before it is
     * constructed.
     */
    public static int modeIndex;
    public static int levelIndex;
    public static int speedIndex;
    public static int themeIndex;

    private ChoiceGroup themeGroup;
    private ChoiceGroup modeGroup;
    private ChoiceGroup levelGroup;
    private ChoiceGroup speedGroup;
    private ChoiceGroup flagGroup;
    private TextField valueField;
    private Command saveCommand;

    /**
     * Builds every item from the decoded labels and keyTable values, then restores the selections,
     * which relies on the static initializer having already filled both.
     */
    public SettingsForm5() {
        super(formTitle);

        // theme
        themeGroup = new ChoiceGroup(themeGroupTitle, keyTable[0], new String[]{
                themeOption1, themeOption2
        }, null);
        append(themeGroup);

        // режим
        modeGroup = new ChoiceGroup(modeGroupTitle, keyTable[0], new String[]{
                modeOption1, modeOption2, modeOption3, modeOption4
        }, null);
        append(modeGroup);

        // уровень
        levelGroup = new ChoiceGroup(levelGroupTitle, keyTable[0], new String[]{
                levelOption1, levelOption2
        }, null);
        append(levelGroup);

        // скорость
        speedGroup = new ChoiceGroup(speedGroupTitle, keyTable[0], new String[]{
                speedOption1, speedOption2
        }, null);
        append(speedGroup);

        // флаг
        flagGroup = new ChoiceGroup(flagGroupTitle, keyTable[1], new String[]{
                flagOption1, flagOption2
        }, null);
        append(flagGroup);

        // число
        valueField = new TextField(
                valueFieldLabel,
                String.valueOf(numericValue),
                keyTable[5],
                keyTable[1]
        );
        append(valueField);

        // команды
        saveCommand = new Command(saveCommandLabel, keyTable[3], keyTable[2]);
        addCommand(saveCommand);

        Command back = new Command(backCommandLabel, keyTable[6], keyTable[2]);
        addCommand(back);

        // Routes both the save command and the back command to commandAction.
        setCommandListener(this);

        // восстановление
        modeGroup.setSelectedIndex(modeIndex, keyTable[0] != 0);
        levelGroup.setSelectedIndex(levelIndex, keyTable[0] != 0);
        speedGroup.setSelectedIndex(speedIndex, keyTable[0] != 0);
        // The flag group's two entries are set one at a time, in the same order that commandAction
        // reads them back.
        flagGroup.setSelectedIndex(keyTable[2], flagTwo);
        flagGroup.setSelectedIndex(keyTable[0], flagOne);
        themeGroup.setSelectedIndex(themeIndex, keyTable[0] != 0);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        // Any other command, such as back, skips to the screen switch below and leaves the statics
        // unchanged.
        if (cmd == saveCommand) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);

            try {
                modeIndex = modeGroup.getSelectedIndex();
                levelIndex = levelGroup.getSelectedIndex();
                speedIndex = speedGroup.getSelectedIndex();
                // If the text is not a valid integer, parseInt throws here. Mode, level and speed
                // are already copied, numericValue and the later fields keep their old values,
                // nothing is saved, and the empty catch lets control reach the screen switch.
                numericValue = Integer.parseInt(valueField.getString());
                flagTwo = flagGroup.isSelected(keyTable[2]);
                flagOne = flagGroup.isSelected(keyTable[0]);
                themeIndex = themeGroup.getSelectedIndex();

                // Record layout is five 4-byte big-endian ints and two 1-byte booleans, 4*5+2 = 22
                // bytes; loadSettings must read the fields in exactly this order.
                dos.writeInt(modeIndex);
                dos.writeInt(levelIndex);
                dos.writeInt(speedIndex);
                dos.writeInt(numericValue);
                dos.writeBoolean(flagTwo);
                dos.writeBoolean(flagOne);
                dos.writeInt(themeIndex);

                // DataOutputStream writes straight into bos, so toByteArray already holds the full
                // record before the flushes below.
                RMS.save(settingsStoreName, bos.toByteArray());

                dos.flush();
                bos.flush();

                Settings2.names(savedMessage);

            } catch (Exception e) {
            }
        }

        // Runs for every command, whether or not a save happened.
        Display.getDisplay(GameMidlet.instance)
                .setCurrent(GameScreen3.instance);
    }

    /**
     * Output byte i is (a XOR d XOR c) minus b, where a is the input byte, b and c come from key
     * at positions i&15 and (i*7+3)&15, and d is i*13 masked to a byte. For i=20, d is 260&0xff =
     * 4 and the key positions are 4 and 15. An empty string comes back on a checksum mismatch or a
     * UTF-8 failure.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) guardValue = 0;

        // The last two input bytes are the checksum, so a 10-byte input yields 8 decoded bytes.
        int ln = data.length - 2;
        byte[] buf = new byte[ln];
        byte[] key = new byte[]{};

        for (int i = 0; i < ln; i++) {
            int a = data[i] & 0xff;
            int b = key[i & 15] & 0xff;
            int c = key[(i * 7 + 3) & 15] & 0xff;
            int d = (i * 13) & 0xff;

            buf[i] = (byte) ((a ^ d ^ c) - b);
        }

        // 16-bit checksum stored in the last two bytes
        int cs = 0;
        for (int i = 0; i < ln; i++) {
            // Rolling hash over the decoded bytes, kept to 16 bits; decoded bytes 1 then 2 give cs
            // = 1, then 1*31+2 = 33.
            cs = (cs * 31 + (buf[i] & 0xff)) & 0xffff;
        }

        // The stored checksum is big-endian, so trailing bytes 0 and 33 give target 33.
        int target = ((data[ln] & 0xff) << 8) | (data[ln + 1] & 0xff);
        if (cs != target) return "";

        try {
            return new String(buf, 0, ln, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * If the store returns null, the statics keep their current values. A record shorter than 22
     * bytes makes a read throw, so the fields read so far are updated and the rest stay unchanged.
     */
    static void loadSettings() {
        byte[] data = RMS.load(settingsStoreName);
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            try {
                modeIndex = dis.readInt();
                levelIndex = dis.readInt();
                speedIndex = dis.readInt();
                numericValue = dis.readInt();
                flagTwo = dis.readBoolean();
                flagOne = dis.readBoolean();
                themeIndex = dis.readInt();

                dis.close();
                bis.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static String formTitle;
    private static String themeGroupTitle;
    private static String themeOption1;
    private static String themeOption2;
    private static String modeGroupTitle;
    private static String modeOption1;
    private static String modeOption2;
    private static String modeOption3;
    private static String modeOption4;
    private static String levelGroupTitle;
    private static String levelOption1;
    private static String levelOption2;
    private static String speedGroupTitle;
    private static String speedOption1;
    private static String speedOption2;
    private static String flagGroupTitle;
    private static String flagOption1;
    private static String flagOption2;
    private static String valueFieldLabel;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String settingsStoreName;
    private static String savedMessage;
    private static String keyTableData;

    /**
     * Array elements that are never assigned below stay 0 by default, so they are decoded and
     * checksummed as zero bytes.
     */
    private static void initStrings() {
        if (guardValue != guardValue) guardValue = 0;
        formTitle = decodeString(new byte[]{});
        themeGroupTitle = decodeString(new byte[]{});
        themeOption1 = decodeString(new byte[]{});
        themeOption2 = decodeString(new byte[]{});
        modeGroupTitle = decodeString(new byte[]{});
        modeOption1 = decodeString(new byte[]{});
        modeOption2 = decodeString(new byte[]{});
        // Sized to 25 payload bytes plus 2 checksum bytes; index 24 is never assigned and stays 0.
        byte[] encodedModeOption3 = new byte[27];
        encodedModeOption3[0] = 24;
        encodedModeOption3[1] = -64;
        encodedModeOption3[2] = -27;
        encodedModeOption3[3] = -81;
        encodedModeOption3[4] = 48;
        encodedModeOption3[5] = -106;
        encodedModeOption3[6] = -47;
        encodedModeOption3[7] = -79;
        encodedModeOption3[8] = -84;
        encodedModeOption3[9] = 61;
        encodedModeOption3[10] = 120;
        encodedModeOption3[11] = -4;
        encodedModeOption3[12] = 23;
        encodedModeOption3[13] = -9;
        encodedModeOption3[14] = 102;
        encodedModeOption3[15] = 82;
        encodedModeOption3[16] = -122;
        encodedModeOption3[17] = -103;
        encodedModeOption3[18] = -61;
        encodedModeOption3[19] = -20;
        encodedModeOption3[20] = -40;
        encodedModeOption3[21] = -88;
        encodedModeOption3[22] = -119;
        encodedModeOption3[23] = -35;
        encodedModeOption3[25] = -36;
        encodedModeOption3[26] = -74;
        modeOption3 = decodeString(encodedModeOption3);
        modeOption4 = decodeString(new byte[]{});
        levelGroupTitle = decodeString(new byte[]{});
        levelOption1 = decodeString(new byte[]{});
        levelOption2 = decodeString(new byte[]{});
        speedGroupTitle = decodeString(new byte[]{});
        speedOption1 = decodeString(new byte[]{});
        speedOption2 = decodeString(new byte[]{});
        flagGroupTitle = decodeString(new byte[]{});
        flagOption1 = decodeString(new byte[]{});
        flagOption2 = decodeString(new byte[]{});
        // Sized to 34 payload bytes plus 2 checksum bytes; index 20 is never assigned and stays 0.
        byte[] encodedValueLabel = new byte[36];
        encodedValueLabel[0] = 16;
        encodedValueLabel[1] = 73;
        encodedValueLabel[2] = 50;
        encodedValueLabel[3] = 74;
        encodedValueLabel[4] = -24;
        encodedValueLabel[5] = -21;
        encodedValueLabel[6] = -39;
        encodedValueLabel[7] = -59;
        encodedValueLabel[8] = 90;
        encodedValueLabel[9] = 56;
        encodedValueLabel[10] = 59;
        encodedValueLabel[11] = 78;
        encodedValueLabel[12] = -42;
        encodedValueLabel[13] = -40;
        encodedValueLabel[14] = -118;
        encodedValueLabel[15] = -10;
        encodedValueLabel[16] = -24;
        encodedValueLabel[17] = 16;
        encodedValueLabel[18] = 21;
        encodedValueLabel[19] = 127;
        encodedValueLabel[21] = -66;
        encodedValueLabel[22] = 107;
        encodedValueLabel[23] = -78;
        encodedValueLabel[24] = 91;
        encodedValueLabel[25] = 26;
        encodedValueLabel[26] = -21;
        encodedValueLabel[27] = -107;
        encodedValueLabel[28] = 58;
        encodedValueLabel[29] = 50;
        encodedValueLabel[30] = 23;
        encodedValueLabel[31] = 28;
        encodedValueLabel[32] = -60;
        encodedValueLabel[33] = 94;
        encodedValueLabel[34] = -121;
        encodedValueLabel[35] = -65;
        valueFieldLabel = decodeString(encodedValueLabel);
        saveCommandLabel = decodeString(new byte[]{});
        backCommandLabel = decodeString(new byte[]{});
        settingsStoreName = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        keyTableData = decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded string into one int
    private static void initKeyTable() {
        if (guardValue != guardValue) guardValue = 0;
        String table = keyTableData;
        // Integer division drops any trailing group of fewer than four chars, so a 30-char string
        // yields 7 entries.
        int len = table.length() / 4;
        keyTable = new int[len];
        for (int i = 0; i < len; i++) {
            // The first char of each group fills the top byte, so chars with codes 1, 2, 3 and 4
            // give 0x01020304. Parts are joined with OR, so a char above 0xFF spills into the byte
            // above its own.
            keyTable[i] = (int) (((table.charAt(i * 4)) << 24) |
                    ((table.charAt(i * 4 + 1)) << 16) |
                    ((table.charAt(i * 4 + 2)) << 8) |
                    (table.charAt(i * 4 + 3)));
        }

    }
}
