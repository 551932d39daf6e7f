/*
 * Shows a settings screen whose choice groups and number field mirror class-wide static values,
 * and stores those values in record storage on save. The static initializer decodes every label
 * plus a packed string of integers, and all array sizes, slot indices and item arguments used to
 * build the form come from that integer table. The constructor builds the items and restores
 * selections from the statics. commandAction copies selections back, serializes them in a fixed
 * order under one key, and then returns to the game canvas. loadSettings reads the same fields in
 * the same order, so both sequences must stay aligned.
 */
package game14;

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

public class SettingsForm4 extends Form implements CommandListener {

    private static int opaqueGuard;

    private static String formTitle;
    private static String themeLabel;
    private static String themeOptionZero;
    private static String themeOptionOne;
    private static String modeLabel;
    private static String modeOptionZero;
    private static String modeOptionOne;
    private static String modeOptionTwo;
    private static String modeOptionThree;
    private static String levelOptionZero;
    private static String levelOptionOne;
    private static String levelLabel;
    private static String sizeLabel;
    private static String sizeOptionZero;
    private static String sizeOptionOne;
    private static String flagLabel;
    private static String flagOptionZero;
    private static String flagOptionOne;
    private static String numberFieldLabel;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String settingsStoreKey;
    private static String savedMessage;
    /**
     * Packed integer text: every four chars become one entry of numericConstants when initNumbers
     * runs.
     */
    private static String numericEncoded;
    private static int[] numericConstants;
    static {
        // initStrings must run first, because initNumbers reads numericEncoded and the lines below
        // index numericConstants.
        initStrings();
        initNumbers();
        numberValue = numericConstants[7];
        // Both flags default from the same constant that elsewhere serves as the first option's
        // slot index, compared against zero.
        secondFlag = numericConstants[2] != 0;
        firstFlag = numericConstants[2] != 0;
    }
    private ChoiceGroup themeGroup;
    private ChoiceGroup modeGroup;
    private ChoiceGroup levelGroup;
    private ChoiceGroup sizeGroup;
    private ChoiceGroup flagGroup;
    private TextField numberField;
    /**
     * These statics outlive any form instance and hold the current settings. Each new form copies
     * them in, and saving copies them back.
     */
    public static int modeIndex;
    public static int levelIndex;
    public static int sizeIndex;
    public static int themeIndex;
    public static int numberValue;
    public static boolean secondFlag;
    private static boolean firstFlag;
    private Command saveCommand;

    public SettingsForm4() {
        super(formTitle);
        String[] themeOptions = new String[numericConstants[1]];
        themeOptions[numericConstants[2]] = themeOptionZero;
        themeOptions[numericConstants[0]] = themeOptionOne;
        append(themeGroup = new ChoiceGroup(themeLabel, numericConstants[0], themeOptions, null));
        String[] modeOptions = new String[numericConstants[3]];
        modeOptions[numericConstants[2]] = modeOptionZero;
        modeOptions[numericConstants[0]] = modeOptionOne;
        modeOptions[numericConstants[1]] = modeOptionTwo;
        modeOptions[numericConstants[4]] = modeOptionThree;
        append(modeGroup = new ChoiceGroup(modeLabel, numericConstants[0], modeOptions, null));
        String[] levelOptions = new String[numericConstants[1]];
        levelOptions[numericConstants[2]] = levelOptionZero;
        levelOptions[numericConstants[0]] = levelOptionOne;
        append(levelGroup = new ChoiceGroup(levelLabel, numericConstants[0], levelOptions, null));
        String[] sizeOptions = new String[numericConstants[1]];
        sizeOptions[numericConstants[2]] = sizeOptionZero;
        sizeOptions[numericConstants[0]] = sizeOptionOne;
        append(sizeGroup = new ChoiceGroup(sizeLabel, numericConstants[0], sizeOptions, null));
        String[] flagOptions = new String[numericConstants[1]];
        flagOptions[numericConstants[2]] = flagOptionZero;
        flagOptions[numericConstants[0]] = flagOptionOne;
        // Unlike the other groups, this one gets a different choice-type constant. Its two entries
        // are set and read one by one, each mapped to its own boolean.
        append(flagGroup = new ChoiceGroup(flagLabel, numericConstants[1], flagOptions, null));
        // The field starts with numberValue in decimal. Its maximum size and constraints come from
        // the constant table.
        append(numberField = new TextField(numberFieldLabel, String.valueOf(numberValue), numericConstants[5], numericConstants[1]));
        saveCommand = new Command(saveCommandLabel, numericConstants[3], numericConstants[2]);
        addCommand(saveCommand);
        addCommand(new Command(backCommandLabel, numericConstants[6], numericConstants[2]));
        setCommandListener(this);
        // Stored indices are used as-is. An index beyond a group's option count makes
        // setSelectedIndex throw in the constructor.
        modeGroup.setSelectedIndex(modeIndex, numericConstants[0] != 0);
        levelGroup.setSelectedIndex(levelIndex, numericConstants[0] != 0);
        sizeGroup.setSelectedIndex(sizeIndex, numericConstants[0] != 0);
        flagGroup.setSelectedIndex(numericConstants[2], firstFlag);
        flagGroup.setSelectedIndex(numericConstants[0], secondFlag);
        themeGroup.setSelectedIndex(themeIndex, numericConstants[0] != 0);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueGuard != opaqueGuard) {
        }

        // Only the save command persists anything. Every other command goes straight to the
        // display switch at the end.
        if (command == saveCommand) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                modeIndex = modeGroup.getSelectedIndex();
                levelIndex = levelGroup.getSelectedIndex();
                sizeIndex = sizeGroup.getSelectedIndex();
                // Non-numeric or empty text throws here. By then mode, level and size are already
                // updated in memory, but the flags and theme are not, and nothing is written or
                // announced.
                numberValue = Integer.parseInt(numberField.getString());
                firstFlag = flagGroup.isSelected(numericConstants[2]);
                secondFlag = flagGroup.isSelected(numericConstants[0]);
                themeIndex = themeGroup.getSelectedIndex();
                // The record layout is four ints, two booleans, then one int: 4*4 + 2*1 + 4 = 22
                // bytes. loadSettings must read it back in exactly this order.
                dataOutputStream.writeInt(modeIndex);
                dataOutputStream.writeInt(levelIndex);
                dataOutputStream.writeInt(sizeIndex);
                dataOutputStream.writeInt(numberValue);
                dataOutputStream.writeBoolean(firstFlag);
                dataOutputStream.writeBoolean(secondFlag);
                dataOutputStream.writeInt(themeIndex);
                // Written under the same key that loadSettings reads.
                RMS.write(settingsStoreKey, byteArrayOutputStream.toByteArray());
                dataOutputStream.flush();
                byteArrayOutputStream.flush();
                // Reached only when every step above completed without an exception.
                Settings2.names(savedMessage);
            } catch (Exception e) {}
        }
        // Runs after any command, including a failed save, so the screen always returns to the
        // game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }

        // The final two bytes are a checksum, so the payload is everything before them.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] mask = new byte[]{};
        for (int index = 0; index < length; index++) {
            // Each byte is XORed with the low byte of index*13, XORed with a mask byte chosen by
            // ((index*7)+3)&15, and then reduced by the mask byte at index&15. Both mask indices
            // wrap every 16 positions.
            decoded[index] = (byte) ((((encoded[index] & 255) ^ ((index * 13) & 255)) ^ (mask[(((index * 7) + 3) & 15)] & 255)) - (mask[index & 15] & 255));
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // Rolling hash kept to 16 bits. For example, decoded bytes {1, 2} give 0*31+1 = 1 and
            // then 1*31+2 = 33.
            checksum = ((checksum * 31) + (decoded[index] & 255)) & 65535;
        }
        // The checksum is stored big-endian, high byte first. A sum of 33 would need trailing
        // bytes 0x00, 0x21. On a mismatch the result is an empty string.
        if (checksum != ((((encoded[length] & 255) << 8) | (encoded[length + 1] & 255)))) {
            return "";
        }
        try {
            // Decoded as UTF-8. Any conversion failure also yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Can run before any form exists, to fill the statics that the constructor later shows.
     */
    static void loadSettings() {
        if (opaqueGuard != opaqueGuard) {
        }

        byte[] data = RMS.read(settingsStoreKey);
        // With no stored record, the statics keep the defaults set by the static initializer.
        if (data != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            // A short record stops partway. For example, 16 bytes fill the four ints, then
            // readBoolean throws and the flags and theme keep their earlier values.
            try {
                modeIndex = dataInputStream.readInt();
                levelIndex = dataInputStream.readInt();
                sizeIndex = dataInputStream.readInt();
                numberValue = dataInputStream.readInt();
                firstFlag = dataInputStream.readBoolean();
                secondFlag = dataInputStream.readBoolean();
                themeIndex = dataInputStream.readInt();
                dataInputStream.close();
                byteArrayInputStream.close();
            } catch (Exception e) {}
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }

        // Each label whose checksum fails becomes an empty string instead of failing the class
        // load.
        formTitle = decodeString(new byte[]{});
        themeLabel = decodeString(new byte[]{});
        themeOptionZero = decodeString(new byte[]{});
        themeOptionOne = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{});
        modeOptionZero = decodeString(new byte[]{});
        modeOptionOne = decodeString(new byte[]{});
        modeOptionTwo = decodeString(new byte[] { 24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74 });
        modeOptionThree = decodeString(new byte[]{});
        levelLabel = decodeString(new byte[]{});
        levelOptionZero = decodeString(new byte[]{});
        levelOptionOne = decodeString(new byte[]{});
        sizeLabel = decodeString(new byte[]{});
        sizeOptionZero = decodeString(new byte[]{});
        sizeOptionOne = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{});
        flagOptionZero = decodeString(new byte[]{});
        flagOptionOne = decodeString(new byte[]{});
        numberFieldLabel = decodeString(new byte[] { 16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65 });
        saveCommandLabel = decodeString(new byte[]{});
        backCommandLabel = decodeString(new byte[]{});
        settingsStoreKey = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        // Decoded last, but it must still be set before initNumbers unpacks it.
        numericEncoded = decodeString(new byte[]{});
    }

    // Unpacks the numeric constants, four chars per int, most significant first.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }

        String encoded = numericEncoded;
        // Leftover chars are ignored: 10 chars give 2 ints and drop the last 2.
        int count = encoded.length() / 4;
        numericConstants = new int[count];
        for (int index = 0; index < count; index++) {
            // Chars are combined most significant first. Chars 0, 0, 1, 2 give 0x0102 = 258. A
            // char above 0xFF would overlap the next slot's bits through the OR.
            numericConstants[index] = (encoded.charAt(index * 4) << 24) | (encoded.charAt(index * 4 + 1) << 16) | (encoded.charAt(index * 4 + 2) << 8) | encoded.charAt(index * 4 + 3);
        }
    }
}
