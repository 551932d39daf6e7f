package game4;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm3 extends Form implements CommandListener
{
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int fifthValue;
    public static int sixthValue;
    public static boolean optionTwoEnabled;
    public static boolean optionThreeEnabled;
    public static boolean optionFourEnabled;
    public static boolean optionFiveEnabled;

    private static int[] intTable;
    private static int intField;
    private static String stringField, s1, s2, s3, s4, s5;
    private static String s6, s7, s8, s9, s10, s11;
    private static String s12, s13, s14, s15, s16, s17;
    private static String s18, s19, s20, s21, s22, s23;
    private static String s24, savedText;

    private ChoiceGroup choiceGroup;
    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;
    private TextField fourthField;
    private TextField fifthField;
    private TextField sixthField;
    private Command saveCommand;

    static {
        initStrings();
        initIntTable();
        fourthValue = intTable[11];
        thirdValue = intTable[5];
        optionTwoEnabled = (RMS.readInt(s15) != intTable[3]) ? (RMS.readInt(s15) == intTable[2] ? ((intTable[2] & 1) != 0) : ((intTable[4] & 1) != 0)) : ((intTable[4] & 1) != 0);
        optionThreeEnabled = (RMS.readInt(s16) != intTable[2]) ? ((intTable[4] & 1) != 0) : ((intTable[2] & 1) != 0);
        optionFourEnabled = (RMS.readInt(s17) != intTable[3]) ? (RMS.readInt(s17) == intTable[2] ? ((intTable[2] & 1) != 0) : ((intTable[4] & 1) != 0)) : ((intTable[2] & 1) != 0);
        optionFiveEnabled = (RMS.readInt(s23) != intTable[2]) ? ((intTable[4] & 1) != 0) : ((intTable[2] & 1) != 0);
        fifthValue = intTable[0];
        sixthValue = intTable[1];
    }

    // Unpacks four chars of the packed constant string into each int.
    private static void initIntTable() {
        if (intField != intField) intField = intField;
        String s = stringField;
        int len = s.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public SettingsForm3() {
        super(s1);
        String[] elements = new String[intTable[6]];
        elements[intTable[4]] = s3;
        elements[intTable[2]] = s4;
        elements[intTable[5]] = s5;
        elements[intTable[7]] = s6;
        elements[intTable[8]] = s7;
        choiceGroup = new ChoiceGroup(s2, intTable[5], elements, null);

        append(choiceGroup);

        firstField = new TextField(s8, String.valueOf(firstValue), intTable[9], intTable[5]);
        append(firstField);
        secondField = new TextField(s9, String.valueOf(secondValue), intTable[9], intTable[5]);
        append(secondField);
        thirdField = new TextField(s10, String.valueOf(thirdValue), intTable[9], intTable[5]);
        append(thirdField);
        fourthField = new TextField(s11, String.valueOf(fourthValue), intTable[9], intTable[5]);
        append(fourthField);
        fifthField = new TextField(s12, String.valueOf(fifthValue), intTable[9], intTable[5]);
        append(fifthField);
        sixthField = new TextField(s13, String.valueOf(sixthValue), intTable[9], intTable[5]);
        append(sixthField);

        saveCommand = new Command(s18, intTable[8], intTable[4]);
        addCommand(saveCommand);
        addCommand(new Command(s19, intTable[10], intTable[4]));
        setCommandListener(this);
        choiceGroup.setSelectedIndex(intTable[4], GameState.option);
        choiceGroup.setSelectedIndex(intTable[2], optionTwoEnabled);
        choiceGroup.setSelectedIndex(intTable[5], optionThreeEnabled);
        choiceGroup.setSelectedIndex(intTable[7], optionFourEnabled);
        choiceGroup.setSelectedIndex(intTable[8], optionFiveEnabled);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (intField != intField) intField = intField;
        if (command == saveCommand) {
            try {
                firstValue = Integer.parseInt(firstField.getString());
                secondValue = Integer.parseInt(secondField.getString());
                thirdValue = Integer.parseInt(thirdField.getString());
                fourthValue = Integer.parseInt(fourthField.getString());
                fifthValue = Integer.parseInt(fifthField.getString());
                sixthValue = Integer.parseInt(sixthField.getString());
                GameState.option = choiceGroup.isSelected(intTable[4]);
                optionTwoEnabled = choiceGroup.isSelected(intTable[2]);
                optionThreeEnabled = choiceGroup.isSelected(intTable[5]);
                optionFourEnabled = choiceGroup.isSelected(intTable[7]);
                optionFiveEnabled = choiceGroup.isSelected(intTable[8]);
                RMS.writeInt(s14, GameState.option ? intTable[2] : intTable[3]);
                persistSettings();
                if (GameTask.isOnline())
                    PacketSender.getInstance().sendStringK(toDisplayString());
                GameScreen.showAlert(savedText);
            }
            catch (NumberFormatException nf) {
            }
        }
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    public static String toSettingsString() {
        if (intField != intField) intField = intField;
        return new StringBuilder(s21).append(firstValue).append(";").append(secondValue).append(";").append(thirdValue).append(";").append(fourthValue).append(";").append(fifthValue).append(";").append(sixthValue).append(";").append(optionTwoEnabled).append(";").append(optionThreeEnabled).append(";").append(GameState.option).append(";").append(optionFourEnabled).append(";").append(optionFiveEnabled).toString();
    }

    public static String toDisplayString() {
        if (intField != intField) intField = intField;
        return new StringBuilder(s22).append(firstValue).append(" ").append(secondValue).append(" ").append(thirdValue).append(" ").append(fourthValue).append(" ").append(fifthValue).append(" ").append(sixthValue).append(" ").append(optionTwoEnabled).append(" ").append(optionThreeEnabled).append(" ").append(GameState.option).append(" ").append(optionFourEnabled).append(" ").append(optionFiveEnabled).toString();
    }

    public static String toStoreString() {
        if (intField != intField) intField = intField;
        return new StringBuilder().append(firstValue).append(";").append(secondValue).append(";").append(thirdValue).append(";").append(fourthValue).append(";").append(fifthValue).append(";").append(sixthValue).append(";").append(optionTwoEnabled).append(";").append(optionThreeEnabled).append(";").append(GameState.option).append(";").append(optionFourEnabled).append(";").append(optionFiveEnabled).toString();
    }

    public void show() {
        if (intField != intField) intField = intField;
        Display.getDisplay(GameMidlet.midlet).setCurrent(this);
    }

    public static void persistSettings() {
        if (intField != intField) intField = intField;
        if (fifthValue <= 0) fifthValue = intTable[0];
        if (sixthValue <= 0) sixthValue = intTable[1];
        RMS.writeInt(s14, GameState.option ? intTable[2] : intTable[3]);
        RMS.writeInt(s15, optionTwoEnabled ? intTable[2] : intTable[3]);
        RMS.writeInt(s16, optionThreeEnabled ? intTable[2] : intTable[3]);
        RMS.writeInt(s17, optionFourEnabled ? intTable[2] : intTable[4]);
        RMS.writeInt(s23, optionFiveEnabled ? intTable[2] : intTable[3]);
        RMS.writeString(s24, toSettingsString());
        RMS.writeString(s20, toStoreString());
    }

    private static void initStrings() {
        if (intField != intField) intField = intField;
        s21 = decodeString(new byte[]{});
        s22 = decodeString(new byte[]{});
        s14 = decodeString(new byte[]{});
        s15 = decodeString(new byte[]{});
        s16 = decodeString(new byte[]{(byte) 144, (byte) 175, (byte) 212, (byte) 25, (byte) 194, (byte) 181, (byte) 102, (byte) 241, (byte) 190, (byte) 212, (byte) 0, (byte) 45, (byte) 198});
        s17 = decodeString(new byte[]{(byte) 163, (byte) 216, (byte) 35, (byte) 25, (byte) 184, (byte) 177, (byte) 86, (byte) 240, (byte) 189, (byte) 212, (byte) 0, (byte) 113, (byte) 133});
        s23 = decodeString(new byte[]{(byte) 171, (byte) 195, (byte) 223, (byte) 60, (byte) 215, (byte) 174, (byte) 87, (byte) 250, (byte) 189, (byte) 212, (byte) 0, (byte) 123, (byte) 250});
        s24 = decodeString(new byte[]{});
        s20 = decodeString(new byte[]{});
        s1 = decodeString(new byte[]{});
        s2 = decodeString(new byte[]{});
        s3 = decodeString(new byte[]{});
        s4 = decodeString(new byte[]{});
        s5 = decodeString(new byte[]{});
        s6 = decodeString(new byte[]{});
        s7 = decodeString(new byte[]{});
        s8 = decodeString(new byte[]{});
        s9 = decodeString(new byte[]{});
        s10 = decodeString(new byte[]{});
        s11 = decodeString(new byte[]{});
        s12 = decodeString(new byte[]{});
        s13 = decodeString(new byte[]{});
        s18 = decodeString(new byte[]{});
        s19 = decodeString(new byte[]{});
        savedText = decodeString(new byte[]{(byte) 139, (byte) 126, (byte) 232, (byte) 227, (byte) 138, (byte) 186, (byte) 130, (byte) 61, (byte) 183, (byte) 28, (byte) 224, (byte) 182, (byte) 238, (byte) 237, (byte) 50, (byte) 94, (byte) 135, (byte) 124, (byte) 208, (byte) 125, (byte) 58, (byte) 255, (byte) 9, (byte) 205, (byte) 225, (byte) 67, (byte) 0, (byte) 187, (byte) 148, (byte) 27, (byte) 255});
        stringField = decodeString(new byte[]{});
    }

    public static void applySettings(int first, int second, int third, int fourth, int fifth, int sixth,
                                     boolean optionTwo, boolean optionThree, boolean option5, boolean optionFour, boolean optionFive) {
        if (intField != intField) intField = intField;
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        fourthValue = fourth;
        fifthValue = fifth > 0 ? fifth : intTable[0];
        sixthValue = sixth > 0 ? sixth : intTable[1];
        optionTwoEnabled = optionTwo;
        optionThreeEnabled = optionThree;
        GameState.option = option5;
        optionFiveEnabled = optionFive;
        persistSettings();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (intField != intField) intField = intField;
        int len = data.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < len; i++) h = (h * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        if (h != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
        try { return new String(dec, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }
}
