/*
 * Builds a settings form of choice groups and a numeric text field whose state lives in static
 * fields, so the values outlive any one form instance. A static initializer first decodes every
 * label through decodeText, then unpacks numbersSource into intTable, whose entries later serve as
 * array sizes, indexes, choice types and command priorities. The constructor copies the statics
 * into the widgets. On save, commandAction copies the widgets back into the statics and writes
 * them as one record through RMS, and loadSettings reads the same record layout back into the
 * statics.
 */
package app.strings;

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

public class Settings4 extends Form implements CommandListener {
    private static String titleText;
    private static String toggleLabel;
    private static String toggleOptionA;
    private static String toggleOptionB;
    private static String optionLabel;
    private static String optionOne;
    private static String optionTwo;
    private static String optionThree;
    private static String optionFour;
    private static String levelLabel;
    private static String levelOptionA;
    private static String levelOptionB;
    private static String styleLabel;
    private static String styleOptionA;
    private static String styleOptionB;
    private static String flagLabel;
    private static String flagOptionA;
    private static String flagOptionB;
    private static String numberLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String storageName;
    private static String savedMessage;
    private static String numbersSource;
    /**
     * Saved selections. They are static so loadSettings can fill them before any form exists, and
     * each new form starts from these values.
     */
    public static int optionIndex;
    public static int levelIndex;
    public static int styleIndex;
    public static int numberValue;
    public static boolean flagFirst;
    /**
     * Paired with flagFirst; both mirror one item each of the flag group and are stored in the
     * record right before it.
     */
    private static boolean flagSecond;
    public static int toggleIndex;
    private TextField numberField;
    private ChoiceGroup optionGroup;
    private ChoiceGroup levelGroup;
    private ChoiceGroup styleGroup;
    private ChoiceGroup flagGroup;
    private ChoiceGroup toggleGroup;
    private Command saveCommand;
    /**
     * Filled only by initNumbers; every size, index and command parameter below is read from it,
     * so it must be built before the first constructor call.
     */
    private static int[] intTable;
    private static int opaqueGuard;

    static {
        // initStrings must run first because initNumbers parses numbersSource, which initStrings
        // sets; the defaults below then read intTable, so they must come after both.
        initStrings();
        initNumbers();
        numberValue = intTable[7];
        flagFirst = intTable[2] != 0;
        flagSecond = intTable[2] != 0;
    }



    public Settings4() {
        super(titleText);

        // Each option array is sized and filled through intTable slots, so the slot values must
        // stay in range for the array they index.
        String[] toggleOptions = new String[intTable[1]];
        toggleOptions[intTable[2]] = toggleOptionA;
        toggleOptions[intTable[0]] = toggleOptionB;
        toggleGroup = new ChoiceGroup(toggleLabel, intTable[0], toggleOptions, null);
        append(toggleGroup);

        String[] optionOptions = new String[intTable[3]];
        optionOptions[intTable[2]] = optionOne;
        optionOptions[intTable[0]] = optionTwo;
        optionOptions[intTable[1]] = optionThree;
        optionOptions[intTable[4]] = optionFour;
        optionGroup = new ChoiceGroup(optionLabel, intTable[0], optionOptions, null);
        append(optionGroup);

        String[] levelOptions = new String[intTable[1]];
        levelOptions[intTable[2]] = levelOptionA;
        levelOptions[intTable[0]] = levelOptionB;
        levelGroup = new ChoiceGroup(levelLabel, intTable[0], levelOptions, null);
        append(levelGroup);

        String[] styleOptions = new String[intTable[1]];
        styleOptions[intTable[2]] = styleOptionA;
        styleOptions[intTable[0]] = styleOptionB;
        styleGroup = new ChoiceGroup(styleLabel, intTable[0], styleOptions, null);
        append(styleGroup);

        String[] flagOptions = new String[intTable[1]];
        flagOptions[intTable[2]] = flagOptionA;
        flagOptions[intTable[0]] = flagOptionB;
        // The flag group alone takes its choice type from intTable[1] instead of intTable[0]; it
        // is read and written per item with isSelected and setSelectedIndex rather than
        // getSelectedIndex.
        flagGroup = new ChoiceGroup(flagLabel, intTable[1], flagOptions, null);
        append(flagGroup);

        // Starts from the current numberValue, so a form shows the last saved or loaded number;
        // the maximum size and input constraints come from intTable.
        numberField = new TextField(numberLabel, String.valueOf(numberValue), intTable[5], intTable[1]);
        append(numberField);

        saveCommand = new Command(saveLabel, intTable[3], intTable[2]);
        addCommand(saveCommand);
        Command cancelCommand = new Command(cancelLabel, intTable[6], intTable[2]);
        addCommand(cancelCommand);
        setCommandListener(this);

        // Selections are restored only after every item has been appended, from the statics, which
        // hold defaults or loadSettings output.
        optionGroup.setSelectedIndex(optionIndex, intTable[0] != 0);
        levelGroup.setSelectedIndex(levelIndex, intTable[0] != 0);
        styleGroup.setSelectedIndex(styleIndex, intTable[0] != 0);
        // Two calls set the two flag items independently, using the same slots that placed the
        // flag options in their array.
        flagGroup.setSelectedIndex(intTable[2], flagSecond);
        flagGroup.setSelectedIndex(intTable[0], flagFirst);
        toggleGroup.setSelectedIndex(toggleIndex, intTable[0] != 0);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Any other command, including cancel, skips saving and only returns to the game canvas
        // below.
        if (command == saveCommand) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);

            try {
                optionIndex = optionGroup.getSelectedIndex();
                levelIndex = levelGroup.getSelectedIndex();
                styleIndex = styleGroup.getSelectedIndex();
                // If the text does not parse, NumberFormatException jumps to the catch.
                // optionIndex, levelIndex and styleIndex are already updated in memory, but
                // nothing is written and no message is shown.
                numberValue = Integer.parseInt(numberField.getString());
                flagSecond = flagGroup.isSelected(intTable[2]);
                flagFirst = flagGroup.isSelected(intTable[0]);
                toggleIndex = toggleGroup.getSelectedIndex();

                // Record layout: four ints, two booleans, one int, which is 4*4 + 2 + 4 = 22
                // bytes. loadSettings must read in exactly this order.
                dos.writeInt(optionIndex);
                dos.writeInt(levelIndex);
                dos.writeInt(styleIndex);
                dos.writeInt(numberValue);
                dos.writeBoolean(flagSecond);
                dos.writeBoolean(flagFirst);
                dos.writeInt(toggleIndex);

                byte[] record = bos.toByteArray();
                RMS.save(storageName, record);
                dos.flush();
                bos.flush();
                Console.showMessage(savedMessage);
            } catch (Exception e) {
                // ignore
            }
        }
        // Runs whether or not the save succeeded, so the form always closes back to the game
        // canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }


    private static String decodeText(byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes of raw are a big-endian checksum, and everything before them is the
        // encoded payload.
        int len = raw.length - 2;
        byte[] out = new byte[len];
        byte[] descTable = {};

        // Each byte is XORed with (i*13)&0xFF, XORed with one table entry and then has another
        // subtracted modulo 256; both table indexes wrap at 16. For example, i = 20 gives mask 4,
        // table index 15 and table index 4.
        for (int i = 0; i < len; i++) {
            int v = raw[i] & 0xFF;
            v ^= (i * 13) & 0xFF;
            v ^= descTable[(i * 7 + 3) & 0x0F] & 0xFF;
            v = (v - (descTable[i & 0x0F] & 0xFF)) & 0xFF;
            out[i] = (byte) v;
        }

        int sum = 0;
        // A rolling hash kept to 16 bits. Decoded bytes 1, 2 give 1, then 1*31 + 2 = 33, so the
        // trailer would need to be 0x00, 0x21.
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int expect = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
        if (sum != expect) {
            // 如果校验失败，直接返回空串
            return "";
        }

        try {
            // The text is built from the decoded bytes as UTF-8. An encoding failure also yields
            // an empty string, the same result as a checksum mismatch.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static void loadSettings() {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] record = RMS.load(storageName);
        // With no stored record, the statics keep the values set by the static initializer or by
        // an earlier save.
        if (record != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(record);
            DataInputStream dis = new DataInputStream(bis);
            try {
                // Fields are read in the order commandAction wrote them. A short record ends in an
                // EOFException that is swallowed, leaving the fields read so far updated.
                optionIndex = dis.readInt();
                levelIndex = dis.readInt();
                styleIndex = dis.readInt();
                numberValue = dis.readInt();
                flagSecond = dis.readBoolean();
                flagFirst = dis.readBoolean();
                toggleIndex = dis.readInt();
                dis.close();
                bis.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }

        titleText = decodeText(new byte[]{});
        toggleLabel = decodeText(new byte[]{});
        toggleOptionA = decodeText(new byte[]{});
        toggleOptionB = decodeText(new byte[]{});
        optionLabel = decodeText(new byte[]{});
        optionOne = decodeText(new byte[]{});
        optionTwo = decodeText(new byte[]{});
        optionThree = decodeText(new byte[]{24, (byte)192, (byte)229, (byte)175, 48, (byte)150, (byte)209, (byte)177, (byte)172, 61, 120, (byte)252, 23, (byte)247, 102, 82, (byte)134, (byte)153, (byte)195, (byte)236, (byte)216, (byte)168, (byte)137, (byte)221, 0, (byte)220, (byte)182});
        optionFour = decodeText(new byte[]{});
        levelLabel = decodeText(new byte[]{});
        levelOptionA = decodeText(new byte[]{});
        levelOptionB = decodeText(new byte[]{});
        styleLabel = decodeText(new byte[]{});
        styleOptionA = decodeText(new byte[]{});
        styleOptionB = decodeText(new byte[]{});
        flagLabel = decodeText(new byte[]{});
        flagOptionA = decodeText(new byte[]{});
        flagOptionB = decodeText(new byte[]{});
        numberLabel = decodeText(new byte[]{16, 73, 50, 74, (byte)232, (byte)235, (byte)217, (byte)197, 90, 56, 59, 78, (byte)214, (byte)216, (byte)138, (byte)246, (byte)232, 16, 21, 127, 0, (byte)190, 107, (byte)178, 91, 26, (byte)235, (byte)149, 58, 50, 23, 28, (byte)196, 94, (byte)135, (byte)191});
        saveLabel = decodeText(new byte[]{});
        cancelLabel = decodeText(new byte[]{});
        storageName = decodeText(new byte[]{});
        savedMessage = decodeText(new byte[]{});
        numbersSource = decodeText(new byte[]{});
    }

    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String source = numbersSource;
        int len = source.length();
        // Every four chars make one int, and leftover chars are dropped; a 10-char source yields 2
        // entries.
        int count = len / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b0 = source.charAt(i * 4) & 0xFFFF;
            int b1 = source.charAt(i * 4 + 1) & 0xFFFF;
            int b2 = source.charAt(i * 4 + 2) & 0xFFFF;
            int b3 = source.charAt(i * 4 + 3) & 0xFFFF;
            // The char values are combined big-endian in 8-bit steps; chars 0, 0, 1, 2 give
            // 0x00000102 = 258.
            intTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

}
