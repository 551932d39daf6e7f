/*
 * Builds a MIDP settings form for the game and stores its choices. At class load, every label and
 * an int table are decoded from byte arrays. The int table then supplies array sizes, slot
 * indices, choice types and command types to the constructor, which preselects entries from the
 * static settings. The save command copies the selections into the shared static fields, writes
 * them as one record through RMS and shows a notice. loadSettings reads that record back in the
 * same field order, and every command ends by switching the display to GameCanvas2.instance.
 */
package unnamed;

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
    private static String formTitle;
    private static String optionLabel;
    private static String optionItemA;
    private static String optionItemB;
    private static String modeLabel;
    private static String modeItemA;
    private static String modeItemB;
    private static String modeItemC;
    private static String modeOptionFour;
    private static String levelLabel;
    private static String levelItemA;
    private static String levelItemB;
    private static String speedLabel;
    private static String speedItemA;
    private static String speedItemB;
    private static String flagLabel;
    private static String flagItemA;
    private static String flagItemB;
    private static String valueLabel;
    private static String saveLabel;
    private static String backLabel;
    private static String storageKey;
    private static String savedMessage;
    /**
     * Decoded text whose characters initNumbers packs, four at a time, into numbers.
     */
    private static String numberData;
    /**
     * Shared int table read by the static initializer and the constructor; its entries act as
     * sizes, indices and type constants, so reordering numberData changes all of them together.
     */
    private static int[] numbers;

    /**
     * These static settings outlive any one form instance: the constructor preselects from them, a
     * save overwrites them, and loadSettings fills them from storage.
     */
    public static int modeSetting;
    public static int levelSetting;
    public static int speedSetting;
    public static int valueSetting;
    private static boolean flagOne;
    public static boolean flagTwo;
    public static int optionSetting;

    private ChoiceGroup optionGroup;
    private ChoiceGroup modeGroup;
    private ChoiceGroup levelGroup;
    private ChoiceGroup speedGroup;
    private ChoiceGroup flagGroup;
    private TextField valueField;
    private Command saveCommand;

    private static int flagCheck;

    static {
        // initStrings must run first, because initNumbers parses numberData, which initStrings
        // sets; the next lines read numbers[7], so the table needs at least eight entries, which
        // is 32 chars.
        initStrings();
        initNumbers();
        valueSetting = numbers[7];
        flagOne = numbers[2] != 0;
        flagTwo = numbers[2] != 0;
    }

    public SettingsForm7() {
        super(formTitle);
        // numbers[1] sizes each two-entry array while numbers[2] and numbers[0] pick its slots, so
        // all three must stay consistent or the array store throws.
        String[] optionItems = new String[numbers[1]];
        optionItems[numbers[2]] = optionItemA;
        optionItems[numbers[0]] = optionItemB;
        optionGroup = new ChoiceGroup(optionLabel, numbers[0], optionItems, null);
        append(optionGroup);

        // The mode array needs numbers[3] to be larger than each of numbers[0], numbers[1],
        // numbers[2] and numbers[4], which index its four slots.
        String[] modeItems = new String[numbers[3]];
        modeItems[numbers[2]] = modeItemA;
        modeItems[numbers[0]] = modeItemB;
        modeItems[numbers[1]] = modeItemC;
        modeItems[numbers[4]] = modeOptionFour;
        modeGroup = new ChoiceGroup(modeLabel, numbers[0], modeItems, null);
        append(modeGroup);

        String[] levelItems = new String[numbers[1]];
        levelItems[numbers[2]] = levelItemA;
        levelItems[numbers[0]] = levelItemB;
        levelGroup = new ChoiceGroup(levelLabel, numbers[0], levelItems, null);
        append(levelGroup);

        String[] speedItems = new String[numbers[1]];
        speedItems[numbers[2]] = speedItemA;
        speedItems[numbers[0]] = speedItemB;
        speedGroup = new ChoiceGroup(speedLabel, numbers[0], speedItems, null);
        append(speedGroup);

        String[] flagItems = new String[numbers[1]];
        flagItems[numbers[2]] = flagItemA;
        flagItems[numbers[0]] = flagItemB;
        // Unlike the other groups, the flag group takes numbers[1] as its type and is read per
        // element with isSelected, so each of its two entries maps to its own boolean.
        flagGroup = new ChoiceGroup(flagLabel, numbers[1], flagItems, null);
        append(flagGroup);

        // The initial text is the current valueSetting; numbers[5] is the maximum size and
        // numbers[1] the input constraints.
        valueField = new TextField(valueLabel, String.valueOf(valueSetting), numbers[5], numbers[1]);
        append(valueField);

        // The save command is the only one commandAction singles out, so the back command goes
        // straight to the display switch.
        saveCommand = new Command(saveLabel, numbers[3], numbers[2]);
        addCommand(saveCommand);
        addCommand(new Command(backLabel, numbers[6], numbers[2]));
        setCommandListener(this);

        // Each stored index must lie inside its group, since ChoiceGroup.setSelectedIndex throws
        // IndexOutOfBoundsException for an index outside the group.
        modeGroup.setSelectedIndex(modeSetting, numbers[0] != 0);
        levelGroup.setSelectedIndex(levelSetting, numbers[0] != 0);
        speedGroup.setSelectedIndex(speedSetting, numbers[0] != 0);
        // Flag entries are set one at a time from the two booleans instead of from a single index.
        flagGroup.setSelectedIndex(numbers[2], flagOne);
        flagGroup.setSelectedIndex(numbers[0], flagTwo);
        optionGroup.setSelectedIndex(optionSetting, numbers[0] != 0);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (flagCheck != flagCheck) {
        }

        if (c == this.saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            try {
                modeSetting = this.modeGroup.getSelectedIndex();
                levelSetting = this.levelGroup.getSelectedIndex();
                speedSetting = this.speedGroup.getSelectedIndex();
                // A non-numeric entry makes parseInt throw NumberFormatException, which the empty
                // catch absorbs; mode, level and speed stay updated in memory, but nothing is
                // written and no notice appears.
                valueSetting = Integer.parseInt(this.valueField.getString());
                flagOne = this.flagGroup.isSelected(numbers[2]);
                flagTwo = this.flagGroup.isSelected(numbers[0]);
                optionSetting = this.optionGroup.getSelectedIndex();

                // The record is 22 bytes: five 4-byte ints and two 1-byte booleans, with the
                // booleans between valueSetting and optionSetting; loadSettings must read in
                // exactly this order.
                dos.writeInt(modeSetting);
                dos.writeInt(levelSetting);
                dos.writeInt(speedSetting);
                dos.writeInt(valueSetting);
                dos.writeBoolean(flagOne);
                dos.writeBoolean(flagTwo);
                dos.writeInt(optionSetting);

                // The bytes are taken before the flush calls; DataOutputStream passes each write
                // straight to the ByteArrayOutputStream, so toByteArray already holds all 22.
                RMS.saveRecord(storageKey, baos.toByteArray());

                dos.flush();
                baos.flush();
                Settings2.showNotice(savedMessage);
            }
            catch (Exception e) {
            }
        }
        // This line is reached even when saving threw, so a rejected value still closes the form.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (flagCheck != flagCheck) {
        }

        // The last two bytes hold a big-endian 16-bit checksum; every byte before them is payload.
        int length = data.length - 2;
        byte[] payload = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; ++i) {
            // The per-position mask is i*13 kept to 8 bits; for example, i = 20 gives 260 & 255 =
            // 4.
            int xor1 = (i * 13) & 255;
            int xor2 = xor1 ^ (key[(i * 7 + 3) & 15] & 255);
            // Each byte is XORed with the mask, then reduced by a second key byte chosen by i &
            // 15, with the result wrapped to 0..255.
            payload[i] = (byte)((data[i] & 255 ^ xor2) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // Rolling hash modulo 65536; for example, payload bytes 65, 66 give 65 and then
            // 65*31+66 = 2081.
            checksum = (checksum * 31 + (payload[i] & 255)) & 65535;
        }

        // High byte first, so trailing bytes 0x08, 0x21 give 2081 and match the example above.
        int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
        // A mismatch yields an empty string rather than an exception, so a bad array leaves its
        // label blank.
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(payload, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static void loadSettings() {
        if (flagCheck != flagCheck) {
        }

        // With no stored record, every setting keeps its value from class load.
        byte[] data = RMS.loadRecord(storageKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // The read order mirrors the write order in commandAction; if the data ends early,
                // the fields already read keep their new values.
                SettingsForm7.modeSetting = dis.readInt();
                SettingsForm7.levelSetting = dis.readInt();
                SettingsForm7.speedSetting = dis.readInt();
                SettingsForm7.valueSetting = dis.readInt();
                SettingsForm7.flagOne = dis.readBoolean();
                SettingsForm7.flagTwo = dis.readBoolean();
                SettingsForm7.optionSetting = dis.readInt();
                dis.close();
                bais.close();
            }
            catch (Exception e) {
            }
        }
    }

    private static void initStrings() {
        if (flagCheck != flagCheck) {
        }

        // Each label is decoded once, when the class loads, and then shared by every form
        // instance.
        formTitle = decodeString(new byte[]{});
        optionLabel = decodeString(new byte[]{});
        optionItemA = decodeString(new byte[]{});
        optionItemB = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{});
        modeItemA = decodeString(new byte[]{});
        modeItemB = decodeString(new byte[]{});
        modeItemC = decodeString(new byte[]{(byte)0x18, (byte)0xC0, (byte)0xE5, (byte)0xAF,
                                            (byte)0x30, (byte)0x96, (byte)0xD1, (byte)0xB1,
                                            (byte)0xAC, (byte)0x3D, (byte)0x78, (byte)0xFC,
                                            (byte)0x17, (byte)0xF7, (byte)0x66, (byte)0x52,
                                            (byte)0x86, (byte)0x99, (byte)0xC3, (byte)0xEC,
                                            (byte)0xD8, (byte)0xA8, (byte)0x89, (byte)0xDD,
                                            (byte)0x00, (byte)0xDC, (byte)0xB6});
        modeOptionFour = decodeString(new byte[]{});
        levelLabel = decodeString(new byte[]{});
        levelItemA = decodeString(new byte[]{});
        levelItemB = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        speedItemA = decodeString(new byte[]{});
        speedItemB = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{});
        flagItemA = decodeString(new byte[]{});
        flagItemB = decodeString(new byte[]{});
        valueLabel = decodeString(new byte[]{(byte)0x10, (byte)0x49, (byte)0x32, (byte)0x4A,
                                             (byte)0xE8, (byte)0xEB, (byte)0xD9, (byte)0xC5,
                                             (byte)0x5A, (byte)0x38, (byte)0x3B, (byte)0x4E,
                                             (byte)0xD6, (byte)0xD8, (byte)0x8A, (byte)0xF6,
                                             (byte)0xE8, (byte)0x10, (byte)0x15, (byte)0x7F,
                                             (byte)0x00, (byte)0xBE, (byte)0x6B, (byte)0xB2,
                                             (byte)0x5B, (byte)0x1A, (byte)0xEB, (byte)0x95,
                                             (byte)0x3A, (byte)0x32, (byte)0x17, (byte)0x1C,
                                             (byte)0xC4, (byte)0x5E, (byte)0x87, (byte)0xBF});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        // numberData is decoded last here and is consumed by initNumbers, which the static
        // initializer calls next.
        numberData = decodeString(new byte[]{});
    }

    // Unpacks four chars of the decoded string into each int.
    private static void initNumbers() {
        if (flagCheck != flagCheck) {
        }

        String encoded = numberData;
        // Leftover chars beyond a multiple of four are dropped; for example, 34 chars give 8 ints.
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            // Big-endian packing: the chars 0, 0, 1, 2 give 258; each char is ORed at a byte
            // boundary, so a char above 255 would spill into the next byte's bits.
            numbers[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | encoded.charAt(i * 4 + 3);
        }
    }
}
