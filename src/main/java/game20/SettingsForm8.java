/*
 * Settings screen for the game: a static initializer builds every label and an int constant table,
 * and a form shows choice groups and a level text field preselected from public static fields. On
 * the save command, the widget state is copied back into those statics, written as a fixed byte
 * sequence and passed to RMS.save under a stored name. loadSettings reads the same sequence back
 * into the statics. Every command ends by showing GameCanvas.instance again.
 */
package game20;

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
    /**
     * Label and option texts shared by all instances, each filled once by initStrings through
     * decodeString.
     */
    private static String titleText;
    private static String themeLabel;
    private static String themeOptionOne;
    private static String themeOptionTwo;
    private static String modeLabel;
    private static String modeOptionOne;
    private static String modeOptionTwo;
    private static String modeOptionThree;
    private static String modeOptionFour;
    /**
     * Source text for the numbers table; initNumbers packs each four chars into one int.
     */
    private static String numbersEncoded;
    private static String difficultyLabel;
    private static String difficultyOptionOne;
    private static String difficultyOptionTwo;
    private static String speedLabel;
    private static String speedOptionOne;
    private static String speedOptionTwo;
    private static String optionsLabel;
    private static String optionOne;
    private static String optionTwo;
    private static String levelFieldLabel;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String settingsStoreName;
    private static String savedMessage;
    private ChoiceGroup modeGroup;
    private ChoiceGroup difficultyGroup;
    private ChoiceGroup speedGroup;
    private ChoiceGroup optionsGroup;
    private TextField levelField;
    private ChoiceGroup themeGroup;
    private Command saveCommand;
    /**
     * Static so the values outlive any form: the constructor reads them to preselect widgets, and
     * commandAction and loadSettings overwrite them.
     */
    public static int modeIndex;
    public static int difficultyIndex;
    public static int speedIndex;
    public static int themeIndex;
    public static int levelValue;
    public static boolean hintEnabled;
    public static boolean musicEnabled;
    /**
     * Constant table that every size, index, choice type and command type in this class reads, in
     * place of literals.
     */
    private static int[] numbers;
    private static int guard;

    static {
        // initStrings must run first, because initNumbers reads numbersEncoded, which initStrings
        // sets last; the default assignments below need numbers to exist.
        SettingsForm8.initStrings();
        SettingsForm8.initNumbers();
        // Defaults that hold until loadSettings or a save replaces them; both flags come from the
        // same table entry, so they start equal.
        SettingsForm8.levelValue = SettingsForm8.numbers[7];
        SettingsForm8.musicEnabled = (SettingsForm8.numbers[2] != 0);
        SettingsForm8.hintEnabled = (SettingsForm8.numbers[2] != 0);
    }

    public SettingsForm8() {
        super(SettingsForm8.titleText);
        // Each option array is sized and filled at positions taken from the table, so those
        // entries decide how many options a group has and their order.
        final String[] themeOptions = new String[SettingsForm8.numbers[1]];
        themeOptions[SettingsForm8.numbers[2]] = SettingsForm8.themeOptionOne;
        themeOptions[SettingsForm8.numbers[0]] = SettingsForm8.themeOptionTwo;
        this.themeGroup = new ChoiceGroup(SettingsForm8.themeLabel, SettingsForm8.numbers[0], themeOptions, null);
        this.append(this.themeGroup);
        final String[] modeOptions = new String[SettingsForm8.numbers[3]];
        modeOptions[SettingsForm8.numbers[2]] = SettingsForm8.modeOptionOne;
        modeOptions[SettingsForm8.numbers[0]] = SettingsForm8.modeOptionTwo;
        modeOptions[SettingsForm8.numbers[1]] = SettingsForm8.modeOptionThree;
        modeOptions[SettingsForm8.numbers[4]] = SettingsForm8.modeOptionFour;
        this.modeGroup = new ChoiceGroup(SettingsForm8.modeLabel, SettingsForm8.numbers[0], modeOptions, null);
        this.append(this.modeGroup);
        final String[] difficultyOptions = new String[SettingsForm8.numbers[1]];
        difficultyOptions[SettingsForm8.numbers[2]] = SettingsForm8.difficultyOptionOne;
        difficultyOptions[SettingsForm8.numbers[0]] = SettingsForm8.difficultyOptionTwo;
        this.difficultyGroup = new ChoiceGroup(SettingsForm8.difficultyLabel, SettingsForm8.numbers[0], difficultyOptions, null);
        this.append(this.difficultyGroup);
        final String[] speedOptions = new String[SettingsForm8.numbers[1]];
        speedOptions[SettingsForm8.numbers[2]] = SettingsForm8.speedOptionOne;
        speedOptions[SettingsForm8.numbers[0]] = SettingsForm8.speedOptionTwo;
        this.speedGroup = new ChoiceGroup(SettingsForm8.speedLabel, SettingsForm8.numbers[0], speedOptions, null);
        this.append(this.speedGroup);
        final String[] options = new String[SettingsForm8.numbers[1]];
        options[SettingsForm8.numbers[2]] = SettingsForm8.optionOne;
        options[SettingsForm8.numbers[0]] = SettingsForm8.optionTwo;
        // Unlike the other groups, this one takes its choice type from numbers[1] and holds two
        // separate flags, each set and read by its own index.
        this.optionsGroup = new ChoiceGroup(SettingsForm8.optionsLabel, SettingsForm8.numbers[1], options, null);
        this.append(this.optionsGroup);
        // Initial text is levelValue in decimal; the maximum size and input constraints come from
        // numbers[5] and numbers[1].
        this.levelField = new TextField(SettingsForm8.levelFieldLabel, String.valueOf(SettingsForm8.levelValue), SettingsForm8.numbers[5], SettingsForm8.numbers[1]);
        this.append(this.levelField);
        this.saveCommand = new Command(SettingsForm8.saveCommandLabel, SettingsForm8.numbers[3], SettingsForm8.numbers[2]);
        this.addCommand(this.saveCommand);
        // The back command is not kept in a field, so any command other than saveCommand skips the
        // save branch and only switches the display.
        this.addCommand(new Command(SettingsForm8.backCommandLabel, SettingsForm8.numbers[6], SettingsForm8.numbers[2]));
        this.setCommandListener(this);
        // Restores the last saved or loaded state each time a form is built.
        this.modeGroup.setSelectedIndex(SettingsForm8.modeIndex, SettingsForm8.numbers[0] != 0);
        this.difficultyGroup.setSelectedIndex(SettingsForm8.difficultyIndex, SettingsForm8.numbers[0] != 0);
        this.speedGroup.setSelectedIndex(SettingsForm8.speedIndex, SettingsForm8.numbers[0] != 0);
        this.optionsGroup.setSelectedIndex(SettingsForm8.numbers[2], SettingsForm8.hintEnabled);
        this.optionsGroup.setSelectedIndex(SettingsForm8.numbers[0], SettingsForm8.musicEnabled);
        this.themeGroup.setSelectedIndex(SettingsForm8.themeIndex, SettingsForm8.numbers[0] != 0);
    }

    @Override
    public void commandAction(final Command c, final Displayable d) {
        if (SettingsForm8.guard != SettingsForm8.guard) {
        }
        if (c == this.saveCommand) {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream dataOut = new DataOutputStream(bytes);
            try {
                // Statics are updated one by one before anything is written, so a non-numeric
                // level (for example an empty field) makes parseInt throw after mode, difficulty
                // and speed have already changed; nothing is then stored and no message is shown.
                SettingsForm8.modeIndex = this.modeGroup.getSelectedIndex();
                SettingsForm8.difficultyIndex = this.difficultyGroup.getSelectedIndex();
                SettingsForm8.speedIndex = this.speedGroup.getSelectedIndex();
                SettingsForm8.levelValue = Integer.parseInt(this.levelField.getString());
                SettingsForm8.hintEnabled = this.optionsGroup.isSelected(SettingsForm8.numbers[2]);
                SettingsForm8.musicEnabled = this.optionsGroup.isSelected(SettingsForm8.numbers[0]);
                SettingsForm8.themeIndex = this.themeGroup.getSelectedIndex();
                // Write order is four ints, two booleans and one int, 22 bytes in all, and must
                // match the read order in loadSettings.
                dataOut.writeInt(SettingsForm8.modeIndex);
                dataOut.writeInt(SettingsForm8.difficultyIndex);
                dataOut.writeInt(SettingsForm8.speedIndex);
                dataOut.writeInt(SettingsForm8.levelValue);
                dataOut.writeBoolean(SettingsForm8.hintEnabled);
                dataOut.writeBoolean(SettingsForm8.musicEnabled);
                dataOut.writeInt(SettingsForm8.themeIndex);
                // DataOutputStream does not buffer, so toByteArray already holds every written
                // byte before the flush calls below.
                RMS.save(SettingsForm8.settingsStoreName, bytes.toByteArray());
                dataOut.flush();
                bytes.flush();
                Config.showMessage(SettingsForm8.savedMessage);
            }
            catch (Exception ex) {}
        }
        // Runs after every command, whether the save succeeded, failed or was not attempted.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, mismatch yields "".
    private static String decodeString(final byte[] data) {
        if (SettingsForm8.guard != SettingsForm8.guard) {
        }
        // The payload is everything but the last two bytes. Each byte is XORed with the low byte
        // of i*13 and a key byte at (i*7+3)&0xF, then the key byte at i&0xF is subtracted, keeping
        // 8 bits.
        final int len = data.length - 2;
        final byte[] out = new byte[len];
        final byte[] key = {};
        for (int i = 0; i < len; ++i) {
            out[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int j = 0; j < len; ++j) {
            // A rolling hash of the decoded bytes, truncated to 16 bits; for the payload {1, 2},
            // sum goes 1, then 1*31+2 = 33.
            sum = sum * 31 + (out[j] & 0xFF) & 0xFFFF;
        }
        // The trailing two bytes are read big-endian, so for the example above they must be 0x00
        // and 0x21.
        final int check = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != check) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the 22-byte layout written by commandAction; when RMS.load returns null, the current
     * statics stay unchanged.
     */
    static void loadSettings() {
        if (SettingsForm8.guard != SettingsForm8.guard) {
        }
        final byte[] data = RMS.load(SettingsForm8.settingsStoreName);
        if (data != null) {
            final ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            final DataInputStream dataIn = new DataInputStream(bytes);
            try {
                // On a short record, a read throws and the catch swallows it, so fields read
                // before that point take stored values and the rest keep their old ones; with 16
                // bytes, the four ints load and the flags and theme do not.
                SettingsForm8.modeIndex = dataIn.readInt();
                SettingsForm8.difficultyIndex = dataIn.readInt();
                SettingsForm8.speedIndex = dataIn.readInt();
                SettingsForm8.levelValue = dataIn.readInt();
                SettingsForm8.hintEnabled = dataIn.readBoolean();
                SettingsForm8.musicEnabled = dataIn.readBoolean();
                SettingsForm8.themeIndex = dataIn.readInt();
                dataIn.close();
                bytes.close();
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Fills every text field once from its encoded bytes; numbersEncoded comes last because
     * initNumbers depends on it.
     */
    private static void initStrings() {
        if (SettingsForm8.guard != SettingsForm8.guard) {
        }
        SettingsForm8.titleText = decodeString(new byte[0]);
        SettingsForm8.themeLabel = decodeString(new byte[0]);
        SettingsForm8.themeOptionOne = decodeString(new byte[0]);
        SettingsForm8.themeOptionTwo = decodeString(new byte[0]);
        SettingsForm8.modeLabel = decodeString(new byte[0]);
        SettingsForm8.modeOptionOne = decodeString(new byte[0]);
        SettingsForm8.modeOptionTwo = decodeString(new byte[0]);
        SettingsForm8.modeOptionThree = decodeString(new byte[] { 24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74 });
        SettingsForm8.modeOptionFour = decodeString(new byte[0]);
        SettingsForm8.difficultyLabel = decodeString(new byte[0]);
        SettingsForm8.difficultyOptionOne = decodeString(new byte[0]);
        SettingsForm8.difficultyOptionTwo = decodeString(new byte[0]);
        SettingsForm8.speedLabel = decodeString(new byte[0]);
        SettingsForm8.speedOptionOne = decodeString(new byte[0]);
        SettingsForm8.speedOptionTwo = decodeString(new byte[0]);
        SettingsForm8.optionsLabel = decodeString(new byte[0]);
        SettingsForm8.optionOne = decodeString(new byte[0]);
        SettingsForm8.optionTwo = decodeString(new byte[0]);
        SettingsForm8.levelFieldLabel = decodeString(new byte[] { 16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65 });
        SettingsForm8.saveCommandLabel = decodeString(new byte[0]);
        SettingsForm8.backCommandLabel = decodeString(new byte[0]);
        SettingsForm8.settingsStoreName = decodeString(new byte[0]);
        SettingsForm8.savedMessage = decodeString(new byte[0]);
        SettingsForm8.numbersEncoded = decodeString(new byte[0]);
    }

    // Unpacks the constant table: every four chars of the encoded string form one int.
    private static void initNumbers() {
        if (SettingsForm8.guard != SettingsForm8.guard) {
        }
        final String enc = SettingsForm8.numbersEncoded;
        // Chars beyond a multiple of four are ignored; a 10-char string gives 2 ints.
        final int count = enc.length() / 4;
        SettingsForm8.numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            // Chars are joined big-endian by shift and OR; chars 0, 0, 1, 2 give 0x0102 = 258. A
            // char above 0xFF spills into the neighbouring byte slot, because nothing masks it.
            SettingsForm8.numbers[i] = (enc.charAt(i * 4) << 24 | enc.charAt(i * 4 + 1) << 16 | enc.charAt(i * 4 + 2) << 8 | enc.charAt(i * 4 + 3));
        }
    }
}
