/*
 * Builds a settings form of five choice groups and a numeric text field, and stores the chosen
 * values in a byte record. The static initializer fills every label and number from encoded byte
 * arrays before any form exists. The constructor preselects each control from the public static
 * fields. On OK, commandAction copies the controls back into those fields and serializes them.
 * loadSettings reads the same record back into the fields, so it must run before a form is built
 * for stored values to appear.
 */
package game9;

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

public class SettingsForm8 extends Form implements CommandListener {

    private TextField valueInput;
    private ChoiceGroup themeGroup;
    private ChoiceGroup modeGroup;
    private ChoiceGroup levelGroup;
    private ChoiceGroup speedGroup;
    private ChoiceGroup optionGroup;
    private Command okCommand;
    /**
     * These static selection fields outlive any single form. The constructor reads them to
     * preselect controls, while the OK handler and loadSettings overwrite them.
     */
    public static int selectedMode;
    public static int selectedLevel;
    public static int selectedSpeed;
    public static int savedValue;
    public static int selectedTheme;
    public static boolean optionAlternate;
    private static boolean optionEnabled;
    private static String formTitle;
    private static String themeGroupTitle;
    private static String themeItemA;
    private static String themeItemB;
    private static String modeGroupTitle;
    private static String modeItemA;
    private static String modeItemB;
    private static String modeItemC;
    private static String modeItemD;
    private static String levelGroupTitle;
    private static String levelItemA;
    private static String levelItemB;
    private static String speedGroupTitle;
    private static String speedItemA;
    private static String speedItemB;
    private static String optionGroupTitle;
    private static String optionItemA;
    private static String optionItemB;
    private static String valueInputLabel;
    private static String okLabel;
    private static String cancelLabel;
    /**
     * Record name passed to both RMS.writeRecord and RMS.readRecord, so saving and loading meet on
     * the same stored record.
     */
    private static String storeKey;
    private static String savedMessage;
    private static String constantsText;
    /**
     * Decoded from constantsText by initConstants; every choice type, array size, option index,
     * field width and command type below is read from this table.
     */
    private static int[] constants;
    private static int guardValue = 0;

    static {

        // initStrings must run first, because initConstants parses constantsText, which only
        // initStrings assigns.
        initStrings();
        initConstants();
        // The default savedValue comes from constants[7], so constantsText must decode to at least
        // eight ints, that is 32 chars. Both option flags start from whether constants[2] is
        // non-zero.
        savedValue = constants[7];
        optionAlternate = constants[2] != 0;
        optionEnabled = constants[2] != 0;
    }

    public SettingsForm8() {
        super(formTitle);
        String themeGroupLabel = themeGroupTitle;
        int themeChoiceType = constants[0];
        // Array lengths and fill positions come from constants, so each index used here must fall
        // inside the length from constants[1], or constants[3] for the mode options, or
        // construction throws.
        String[] themeOptions = new String[constants[1]];
        themeOptions[constants[2]] = themeItemA;
        themeOptions[constants[0]] = themeItemB;
        themeGroup = new ChoiceGroup(themeGroupLabel,themeChoiceType,themeOptions,

                null);
        append(themeGroup);
        String modeGroupLabel = modeGroupTitle;
        int modeChoiceType = constants[0];
        String[] modeOptions = new String[constants[3]];
        modeOptions[constants[2]] = modeItemA;
        modeOptions[constants[0]] = modeItemB;
        modeOptions[constants[1]] = modeItemC;
        modeOptions[constants[4]] = modeItemD;
        modeGroup = new ChoiceGroup(modeGroupLabel,modeChoiceType,

                modeOptions,null);
        append(modeGroup);
        String levelGroupLabel = levelGroupTitle;
        int levelChoiceType = constants[0];
        String[] levelOptions = new String[constants[1]];
        levelOptions[constants[2]] = levelItemA;
        levelOptions[constants[0]] = levelItemB;
        levelGroup = new ChoiceGroup(levelGroupLabel,levelChoiceType,levelOptions,

                null);
        append(levelGroup);
        String speedGroupLabel = speedGroupTitle;
        int speedChoiceType = constants[0];
        String[] speedOptions = new String[constants[1]];
        speedOptions[constants[2]] = speedItemA;
        speedOptions[constants[0]] = speedItemB;
        speedGroup = new ChoiceGroup(speedGroupLabel,speedChoiceType,speedOptions

                ,null);
        append(speedGroup);
        String optionGroupLabel = optionGroupTitle;
        // Unlike the other groups, this one takes its choice type from constants[1], and its two
        // entries are set one by one after construction.
        int optionChoiceType = constants[1];
        String[] optionToggles = new String[constants[1]];
        optionToggles[constants[2]] = optionItemA;
        optionToggles[constants[0]] = optionItemB;
        optionGroup = new ChoiceGroup(optionGroupLabel,optionChoiceType,optionToggles

                ,null);
        append(optionGroup);
        String valueInputBox = valueInputLabel;
        // The field starts out showing the current savedValue as text, with its maximum size taken
        // from constants[5] and its input constraints from constants[1].
        String valueInputText = String.valueOf(savedValue);
        int valueInputWidth = constants[5];
        int valueInputType = constants[1];
        valueInput = new TextField(valueInputBox,valueInputText,valueInputWidth,valueInputType

        );
        append(valueInput);
        String okCmdLabel = okLabel;
        int okCmdType = constants[3];
        int okCmdPriority = constants[2];
        okCommand = new Command(okCmdLabel,okCmdType,okCmdPriority

        );
        addCommand(okCommand);
        String cancelCmdLabel = cancelLabel;
        int cancelCmdType = constants[6];
        int cancelCmdPriority = constants[2];
        Command cancelCommand = new Command(cancelCmdLabel,cancelCmdType,cancelCmdPriority

        );
        addCommand(cancelCommand);
        setCommandListener(this);
        // The stored index selects one entry in each single-value group. An index outside a
        // group's size makes ChoiceGroup.setSelectedIndex throw, which would abort construction.
        modeGroup.setSelectedIndex(selectedMode,constants[0] != 0)

        ;
        levelGroup.setSelectedIndex(selectedLevel,constants[0] != 0)

        ;
        speedGroup.setSelectedIndex(selectedSpeed,constants[0] != 0)

        ;
        // The two option entries are set independently, so both flags can be true at once.
        optionGroup.setSelectedIndex(constants[2],optionEnabled);
        optionGroup.setSelectedIndex(constants[0],optionAlternate);
        themeGroup.setSelectedIndex(selectedTheme,constants[0] != 0)

        ;
    }

    @Override
    public void commandAction(Command userCommand, Displayable currentDisplayable) {

        if (guardValue != guardValue) {

            guardValue = guardValue;
        }
        // Only the OK command saves. Cancel, or any other command, falls straight through to the
        // display switch below.
        if (userCommand == okCommand) {
            OutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(buffer);
            try {
                selectedMode = modeGroup.getSelectedIndex();
                selectedLevel = levelGroup.getSelectedIndex();
                selectedSpeed = speedGroup.getSelectedIndex();
                // The mode, level and speed fields are already updated when this line runs. If the
                // text is not a valid int, parseInt throws, so savedValue and the remaining fields
                // keep their old values and no record is written.
                savedValue = Integer.parseInt(valueInput.getString());
                optionEnabled = optionGroup.isSelected(constants[2]);
                optionAlternate = optionGroup.isSelected(constants[0]);
                selectedTheme = themeGroup.getSelectedIndex();
                // The record layout is five 4-byte ints and two 1-byte booleans in this order, 22
                // bytes in all; loadSettings must read them in the same order.
                stream.writeInt(selectedMode);
                stream.writeInt(selectedLevel);
                stream.writeInt(selectedSpeed);
                stream.writeInt(savedValue);
                stream.writeBoolean(optionEnabled);
                stream.writeBoolean(optionAlternate);
                stream.writeInt(selectedTheme);
                // The bytes are taken straight from the ByteArrayOutputStream. DataOutputStream
                // writes through without its own buffer, so every write above is already present.
                RMS.writeRecord(storeKey,((ByteArrayOutputStream)buffer)

                        .toByteArray());
                stream.flush();
                buffer.flush();
                Console.names(savedMessage);
            }
            catch (Exception err) {
            }
        }
        // Whatever the command, and even after a swallowed exception, control returns to the game
        // canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an obfuscated string; returns "" when its trailing checksum does not match.
    private static String decodeString(byte[] data) {

        if (guardValue != guardValue) {

            guardValue = guardValue;
        }
        byte[] key = {};
        // The last two bytes of data are a checksum and are not part of the payload, so data must
        // hold at least two bytes.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        for (int i = 0;i < len;i++) {
            // Each payload byte is XORed with (i*13)&255 and then with one key byte. A second key
            // byte is subtracted, and the result is masked back to 0..255. Key indexes are masked
            // to 0..15.
            int decodedByte = (data[i] & 255)^((i * 13) & 255);
            int keyIndex = (i * 7 + 3) & 15;
            decodedByte ^= (key[keyIndex] & 255);
            keyIndex = i & 15;
            decoded[i] = (byte)(((decodedByte - (key[keyIndex] & 255))) & 255);
        }
        // This is a 16-bit rolling hash over the decoded bytes. For decoded {1,2}: first 0*31+1=1,
        // then 1*31+2=33, so the stored checksum must be 0x00,0x21.
        int checksum = 0;
        for (int i = 0;i < len;i++) {
            checksum = ((checksum * 31 + (decoded[i] & 255))) & 65535;
        }
        // The stored checksum is big-endian, with its high byte at data[len] and its low byte at
        // data[len+1].
        int expectedChecksum = ((data[len] & 255) << 8)|(data[len + 1] &

                255);
        if (checksum != expectedChecksum) {
            return "";
        }
        try {

            // Bytes that pass the checksum are read as UTF-8. If decoding fails, the method
            // returns "".
            String errResult = new String(decoded,0,len,"UTF-8");
            return errResult;
        }
        catch (Exception e) {
        }
        return "";
    }

    static void loadSettings() {

        if (guardValue != guardValue) {

            guardValue = guardValue;
        }
        byte[] settingsBytes;
        // A missing record leaves every static field at its current value.
        if ((settingsBytes = RMS.readRecord(storeKey)) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(settingsBytes

            );
            DataInputStream dis = new DataInputStream(bais);
            try {
                // The read order mirrors the write order in commandAction. On a short or damaged
                // record, the fields read before the exception keep their new values and the rest
                // keep their old ones.
                selectedMode = dis.readInt();
                selectedLevel = dis.readInt();
                selectedSpeed = dis.readInt();
                savedValue = dis.readInt();
                optionEnabled = dis.readBoolean();
                optionAlternate = dis.readBoolean();
                selectedTheme = dis.readInt();
                dis.close();
                bais.close();
            }
            catch (Exception err) {
            }
        }
    }

    private static void initStrings() {

        if (guardValue != guardValue) {

            guardValue = guardValue;
        }
        byte[] t0 = {};
        formTitle = decodeString(t0);
        byte[] t1 = {};
        themeGroupTitle = decodeString(t1);
        byte[] t2 = {};
        themeItemA = decodeString(t2);
        byte[] t3 = {};
        themeItemB = decodeString(t3);
        byte[] t4 = {};
        modeGroupTitle = decodeString(t4);
        byte[] t5 = {};
        modeItemA = decodeString(t5);
        byte[] t6 = {};
        modeItemB = decodeString(t6);
        byte[] t7 = new byte[27];
        t7[0] = 24;
        t7[1] = -64;
        t7[2] = -27;
        t7[3] = -81;
        t7[4] = 48;
        t7[5] = -106;
        t7[6] = -47;
        t7[7] = -79;
        t7[8] = -84;
        t7[9] = 61;
        t7[10] = 120;
        t7[11] = -4;
        t7[12] = 23;
        t7[13] = -9;
        t7[14] = 102;
        t7[15] = 82;
        t7[16] = -122;
        t7[17] = -103;
        t7[18] = -61;
        t7[19] = -20;
        t7[20] = -40;
        t7[21] = -88;
        t7[22] = -119;
        t7[23] = -35;
        t7[25] = -36;
        t7[26] = -74;
        modeItemC = decodeString(t7);
        byte[] t8 = {};
        modeItemD = decodeString(t8);
        byte[] t9 = {};
        levelGroupTitle = decodeString(t9);
        byte[] t10 = {};
        levelItemA = decodeString(t10);
        byte[] t11 = {};
        levelItemB = decodeString(t11);
        byte[] t12 = {};
        speedGroupTitle = decodeString(t12);
        byte[] t13 = {};
        speedItemA = decodeString(t13);
        byte[] t14 = {};
        speedItemB = decodeString(t14);
        byte[] t15 = {};
        optionGroupTitle = decodeString(t15);
        byte[] t16 = {};
        optionItemA = decodeString(t16);
        byte[] t17 = {};
        optionItemB = decodeString(t17);
        byte[] t18 = new byte[36];
        t18[0] = 16;
        t18[1] = 73;
        t18[2] = 50;
        t18[3] = 74;
        t18[4] = -24;
        t18[5] = -21;
        t18[6] = -39;
        t18[7] = -59;
        t18[8] = 90;
        t18[9] = 56;
        t18[10] = 59;
        t18[11] = 78;
        t18[12] = -42;
        t18[13] = -40;
        t18[14] = -118;
        t18[15] = -10;
        t18[16] = -24;
        t18[17] = 16;
        t18[18] = 21;
        t18[19] = 127;
        t18[21] = -66;
        t18[22] = 107;
        t18[23] = -78;
        t18[24] = 91;
        t18[25] = 26;
        t18[26] = -21;
        t18[27] = -107;
        t18[28] = 58;
        t18[29] = 50;
        t18[30] = 23;
        t18[31] = 28;
        t18[32] = -60;
        t18[33] = 94;
        t18[34] = -121;
        t18[35] = -65;
        valueInputLabel = decodeString(t18);
        byte[] t19 = {};
        okLabel = decodeString(t19);
        byte[] t20 = {};
        cancelLabel = decodeString(t20);
        byte[] t21 = {};
        storeKey = decodeString(t21);
        byte[] t22 = {};
        savedMessage = decodeString(t22);
        byte[] t23 = {};
        constantsText = decodeString(t23);
    }

    // Packs every four chars of constantsText into one int.
    private static void initConstants() {

        if (guardValue != guardValue) {

            guardValue = guardValue;
        }
        String encoded = constantsText;
        // Leftover chars beyond a multiple of four are ignored. For example, 30 chars yield 7 ints
        // and the last 2 chars are dropped.
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0;i < count;i++) {
            constants[i]=(encoded.charAt(i*4)<<24)|(encoded.charAt(i*4+1)<<16)

                    |(encoded.charAt(i*4+2)<<8)|encoded.charAt(i*4+3);
        }
    }

}
