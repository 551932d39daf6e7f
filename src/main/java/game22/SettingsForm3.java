/*
 * Presents a settings screen whose choice groups and numeric text field mirror a set of static
 * settings, and stores those settings as a fixed-layout byte record through RMS. The static
 * initializer first decodes every label and a packed integer table. That table then supplies the
 * array sizes, option indices, choice types and command parameters used everywhere else.
 * loadSettings fills the statics from the stored record, the constructor copies the statics into
 * the widgets, and the save command copies the widgets back into the statics before writing them.
 */
package game22;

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

public class SettingsForm3
extends Form implements CommandListener {

    /**
     * Index chosen in secondGroup; the constructor selects it, and both save and loadSettings
     * overwrite it.
     */
    public static int    modeIndex;
    /**
     * Index chosen in thirdGroup, handled the same way as modeIndex.
     */
    public static int    speedIndex;
    /**
     * Index chosen in fourthGroup, handled the same way as modeIndex.
     */
    public static int    sizeIndex;
    /**
     * Value typed into levelField; it defaults to numbers[7] and is shown in the field as its
     * decimal string.
     */
    public static int    levelValue;
    /**
     * State of the flagGroup entry at numbers[2]; unlike soundEnabled it is private, so other
     * classes cannot read it.
     */
    private static boolean vibrateEnabled;
    public static boolean soundEnabled;
    /**
     * Index chosen in firstGroup, written last in the saved record.
     */
    public static int    colorIndex;
    private ChoiceGroup  firstGroup;
    private ChoiceGroup secondGroup;
    private ChoiceGroup thirdGroup;
    private ChoiceGroup fourthGroup;
    /**
     * Unlike the other groups, its two entries are set and read one by one as separate booleans,
     * which is why it is built with a different choice type.
     */
    private ChoiceGroup flagGroup;
    private TextField  levelField;
    private Command   saveCommand;
    private static int opaqueGuard;
    private static String firstGroupLabel;
    private static String firstGroupOption0;
    private static String firstGroupOption1;
    private static String secondGroupLabel;
    private static String secondGroupOption0;
    private static String secondGroupOption1;
    private static String secondGroupOption2;
    private static String secondGroupOption4;
    private static String formTitle;
    private static String thirdGroupLabel;
    private static String thirdGroupOption0;
    private static String thirdGroupOption1;
    private static String fourthGroupLabel;
    private static String fourthGroupOption0;
    private static String fourthGroupOption1;
    private static String flagGroupLabel;
    private static String flagGroupOption0;
    private static String flagGroupOption1;
    private static String levelFieldLabel;
    private static String saveCommandLabel;
    private static String secondCommandLabel;
    private static String savedMessage;
    /**
     * Record name passed to both RMS.save and RMS.load, so saved settings come back only while
     * both use this same key.
     */
    private static String settingsStoreKey;
    /**
     * Text whose characters initNumbers packs into the numbers table.
     */
    private static String numberTableSource;
    /**
     * Its entries serve as array sizes, option indices, choice types, field limits and command
     * parameters, so changing one entry changes several widgets at once.
     */
    private static int[] numbers;

    static {
        // initStrings must run first because initNumbers reads numberTableSource, and the defaults
        // below read numbers, so this order cannot change. Both flags start from the same test and
        // so share one default.
        initStrings();
        initNumbers();

        levelValue     = numbers[7];
        soundEnabled   = numbers[2] != 0;
        vibrateEnabled = numbers[2] != 0;
    }

    /**
     * Selections are applied from the current statics after the widgets are built, so the user
     * sees whatever loadSettings or an earlier save left there.
     */
    public SettingsForm3() {
        super(formTitle);

        // Option arrays are sized and indexed by table entries rather than literals, so each index
        // used must fall inside its array's size.
        String[] firstOptions = new String[numbers[1]];
        firstOptions[numbers[2]] = firstGroupOption0;
        firstOptions[numbers[0]] = firstGroupOption1;
        append(firstGroup = new ChoiceGroup(firstGroupLabel, numbers[0],
                firstOptions, null));

        String[] secondOptions = new String[numbers[3]];
        secondOptions[numbers[2]] = secondGroupOption0;
        secondOptions[numbers[0]] = secondGroupOption1;
        secondOptions[numbers[1]] = secondGroupOption2;
        secondOptions[numbers[4]] = secondGroupOption4;
        append(secondGroup = new ChoiceGroup(secondGroupLabel, numbers[0],
                secondOptions, null));

        String[] thirdOptions = new String[numbers[1]];
        thirdOptions[numbers[2]] = thirdGroupOption0;
        thirdOptions[numbers[0]] = thirdGroupOption1;
        append(thirdGroup = new ChoiceGroup(thirdGroupLabel, numbers[0],
                thirdOptions, null));

        String[] fourthOptions = new String[numbers[1]];
        fourthOptions[numbers[2]] = fourthGroupOption0;
        fourthOptions[numbers[0]] = fourthGroupOption1;
        append(fourthGroup = new ChoiceGroup(fourthGroupLabel, numbers[0],
                fourthOptions, null));

        String[] flagOptions = new String[numbers[1]];
        flagOptions[numbers[2]] = flagGroupOption0;
        flagOptions[numbers[0]] = flagGroupOption1;
        append(flagGroup = new ChoiceGroup(flagGroupLabel, numbers[1],
                flagOptions, null));

        // The field starts with levelValue as text; numbers[5] sets its maximum size and
        // numbers[1] its input constraints.
        append(levelField = new TextField(levelFieldLabel,
                String.valueOf(levelValue), numbers[5], numbers[1]));

        // Only saveCommand is kept in a field because commandAction tells it apart by identity;
        // the other command just falls through to leaving the form.
        addCommand(saveCommand = new Command(saveCommandLabel, numbers[3], numbers[2]));
        addCommand(new Command(secondCommandLabel, numbers[6], numbers[2]));

        setCommandListener(this);

        // The boolean argument decides whether the entry becomes selected; the flag group is set
        // entry by entry from the two stored booleans.
        secondGroup.setSelectedIndex(modeIndex,  numbers[0] != 0);
        thirdGroup.setSelectedIndex(speedIndex,  numbers[0] != 0);
        fourthGroup.setSelectedIndex(sizeIndex,   numbers[0] != 0);
        flagGroup.setSelectedIndex(numbers[2],  vibrateEnabled);
        flagGroup.setSelectedIndex(numbers[0],  soundEnabled);
        firstGroup.setSelectedIndex(colorIndex,  numbers[0] != 0);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // Widgets are read into the statics before anything is written. If parseInt
                // rejects the level text, modeIndex, speedIndex and sizeIndex already hold the new
                // choices, the rest keep their old values, and nothing is saved or logged.
                modeIndex = secondGroup.getSelectedIndex();
                speedIndex = thirdGroup.getSelectedIndex();
                sizeIndex = fourthGroup.getSelectedIndex();
                levelValue     = Integer.parseInt(levelField.getString());
                vibrateEnabled = flagGroup.isSelected(numbers[2]);
                soundEnabled   = flagGroup.isSelected(numbers[0]);
                colorIndex = firstGroup.getSelectedIndex();
                // The record layout is four ints, two booleans, then one int, in this order;
                // loadSettings reads the same sequence, so both must change together.
                dos.writeInt(modeIndex);
                dos.writeInt(speedIndex);
                dos.writeInt(sizeIndex);
                dos.writeInt(levelValue);
                dos.writeBoolean(vibrateEnabled);
                dos.writeBoolean(soundEnabled);
                dos.writeInt(colorIndex);
                // toByteArray already holds every written byte here, because DataOutputStream
                // passes each write straight to the ByteArrayOutputStream.
                RMS.save(settingsStoreKey, baos.toByteArray());
                dos.flush();
                baos.flush();
                Settings2.logLine(savedMessage);
            } catch (Exception e) {
            }
        }
        // Runs for every command, including after a failed save, returning the display to the game
        // canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    /**
     * When no record exists, the static defaults stay. A short record stops at the first failed
     * read and the error is swallowed, so earlier fields are updated and later ones keep their
     * values.
     */
    static void loadSettings() {
        byte[] data = RMS.load(settingsStoreKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                modeIndex     = dis.readInt();
                speedIndex    = dis.readInt();
                sizeIndex     = dis.readInt();
                levelValue    = dis.readInt();
                vibrateEnabled = dis.readBoolean();
                soundEnabled   = dis.readBoolean();
                colorIndex = dis.readInt();
                dis.close();
                bais.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decodes an obfuscated string. If the trailing checksum doesn't match,
     * returns an empty string instead.
     */
    private static String decodeString(byte[] data) {
        // The last two bytes hold a checksum, so only the bytes before them are decoded.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte key[] = { };
        for (int k = 0; k < len; k++) {
            buf[k] = (byte) ((((data[k] & 0xFF) ^ ((k * 0x0D) & 0xFF)
                               ^ (key[(k * 7 + 3) & 0x0F] & 0xFF))
                              - (key[k & 0x0F] & 0xFF)) & 0xFF);
        }
        // A rolling hash kept to 16 bits. For decoded bytes 1 and 2, sum goes from 0 to 1, then to
        // 1*31+2 = 33, so the trailing bytes would have to be 0 and 33.
        int sum = 0;
        for (int k = 0; k < len; k++) {
            sum = (sum * 31 + (buf[k] & 0xFF)) & 0xFFFF;
        }
        // The checksum is stored high byte first.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != stored) {
            return "";
        }
        // A conversion failure also yields an empty string, so callers never receive null.
        try { return new String(buf, 0, len, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    /**
     * Assigns every label, the store key, the log message and the number-table source; it must
     * finish before initNumbers runs.
     */
    private static void initStrings() {
        formTitle = decodeString(new byte[] { });
        firstGroupLabel = decodeString(new byte[] { });
        firstGroupOption0 = decodeString(new byte[] { });
        firstGroupOption1 = decodeString(new byte[] { });
        secondGroupLabel = decodeString(new byte[] { });
        secondGroupOption0 = decodeString(new byte[] { });
        secondGroupOption1 = decodeString(new byte[] { });
        secondGroupOption2 = decodeString(new byte[] { 24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74 });
        secondGroupOption4 = decodeString(new byte[] { });
        thirdGroupLabel = decodeString(new byte[] { });
        thirdGroupOption0 = decodeString(new byte[] { });
        thirdGroupOption1 = decodeString(new byte[] { });
        fourthGroupLabel = decodeString(new byte[] { });
        fourthGroupOption0 = decodeString(new byte[] { });
        fourthGroupOption1 = decodeString(new byte[] { });
        flagGroupLabel = decodeString(new byte[] { });
        flagGroupOption0 = decodeString(new byte[] { });
        flagGroupOption1 = decodeString(new byte[] { });
        levelFieldLabel = decodeString(new byte[] { 16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65 });
        saveCommandLabel = decodeString(new byte[] { });
        secondCommandLabel = decodeString(new byte[] { });
        settingsStoreKey = decodeString(new byte[] { });
        savedMessage = decodeString(new byte[] { });
        numberTableSource = decodeString(new byte[] { });
    }

    /**
     * Packs each run of four characters into one int, with the first character in the high
     * position. For characters 0, 0, 1, 2 the value is 1*256+2 = 258. Characters left after the
     * last full group of four are ignored.
     */
    private static void initNumbers() {
        String s = numberTableSource;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            numbers[idx] = (s.charAt(idx * 4) << 24)
                         | (s.charAt(idx * 4 + 1) << 16)
                         | (s.charAt(idx * 4 + 2) << 8)
                         | s.charAt(idx * 4 + 3);
        }
    }
}
