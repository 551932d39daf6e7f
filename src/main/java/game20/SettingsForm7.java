/*
 * Builds a settings form for a health filter on mobs, keeps its values in public static fields,
 * and saves and restores them as one record. The static initializer decodes the text, unpacks the
 * number table and sets the default values. After that, loadSettings may replace those values from
 * the stored record. The constructor copies the static values into the widgets, and commandAction
 * copies the widgets back before writing them out in the same order that loadSettings reads them.
 * shouldSkip reads only the static fields, so any change made here takes effect at once.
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

public class SettingsForm7 extends Form implements CommandListener {
    private static String title;
    private static String modeGroupLabel;
    private static String modeOptionFirst;
    private static String modeOptionSecond;
    private static String typeGroupLabel;
    private static String typeOptionFirst;
    private static String typeOptionSecond;
    private static String typeOptionThird;
    private static String zeroThresholdLabel;
    private static String oneThresholdLabel;
    private static String twoThresholdLabel;
    private static String saveCommandLabel;
    private static String secondCommandLabel;
    private static String storeName;
    private static String numbersData;
    private static String reportKey;
    private static int opaqueCheck;
    /**
     * Integers unpacked from numbersData; they supply the array sizes, choice and command types,
     * option indices and boolean defaults used below.
     */
    private static int[] numbers;
    public static boolean filterEnabled;
    public static boolean zeroEnabled;
    public static boolean oneEnabled;
    public static boolean twoEnabled;
    public static int zeroThreshold;
    public static int oneThreshold;
    public static int twoThreshold;
    private ChoiceGroup modeGroup;
    private ChoiceGroup typeGroup;
    private TextField zeroThresholdField;
    private TextField oneThresholdField;
    private TextField twoThresholdField;
    private Command saveCommand;

    static {
        // initStrings must run first because initNumbers reads numbersData, and every later line
        // reads from numbers.
        initStrings();
        initNumbers();
        // These are default values only; loadSettings overwrites them when a stored record exists.
        zeroEnabled = numbers[0] != 0;
        oneEnabled = numbers[0] != 0;
        twoEnabled = numbers[0] != 0;
        filterEnabled = numbers[2] != 0;
        zeroThreshold = numbers[7];
        oneThreshold = numbers[7];
        twoThreshold = numbers[7];
    }

    public SettingsForm7() {
        super(title);
        String label = modeGroupLabel;
        int choiceType = numbers[0];
        // The array size and the slot for each label come from the table, so the slot order must
        // agree with the index test in commandAction.
        String[] options = new String[numbers[1]];
        options[numbers[2]] = modeOptionSecond;
        options[numbers[0]] = modeOptionFirst;
        ChoiceGroup group = this.modeGroup = new ChoiceGroup(label, choiceType, options, null);
        this.append(group);
        label = typeGroupLabel;
        choiceType = numbers[1];
        options = new String[numbers[3]];
        options[numbers[2]] = typeOptionFirst;
        options[numbers[0]] = typeOptionSecond;
        options[numbers[1]] = typeOptionThird;
        group = this.typeGroup = new ChoiceGroup(label, choiceType, options, null);
        this.append(group);
        // Each field starts with the current static threshold; its maximum size and input
        // constraints come from table entries.
        TextField field = this.zeroThresholdField = new TextField(zeroThresholdLabel, String.valueOf(zeroThreshold), numbers[3], numbers[1]);
        this.append(field);
        field = this.oneThresholdField = new TextField(oneThresholdLabel, String.valueOf(oneThreshold), numbers[3], numbers[1]);
        this.append(field);
        field = this.twoThresholdField = new TextField(twoThresholdLabel, String.valueOf(twoThreshold), numbers[3], numbers[1]);
        this.append(field);
        // The form keeps a reference only to the save command, so commandAction treats any other
        // command as a plain return to the game canvas.
        Command command = this.saveCommand = new Command(saveCommandLabel, numbers[4], numbers[5]);
        this.addCommand(command);
        command = new Command(secondCommandLabel, numbers[6], numbers[5]);
        this.addCommand(command);
        this.setCommandListener(this);
        group = this.modeGroup;
        int selectedIndex;
        // The mode choice shows filterEnabled through the same two table indices that
        // commandAction maps back to a flag.
        if (filterEnabled) {
            selectedIndex = numbers[2];
        } else {
            selectedIndex = numbers[0];
        }
        boolean selected = numbers[0] != 0;
        group.setSelectedIndex(selectedIndex, selected);
        // The type index for each flag here (numbers[2] for zero, numbers[0] for one, numbers[1]
        // for two) matches the isSelected reads in commandAction, so the boxes and flags stay
        // paired.
        this.typeGroup.setSelectedIndex(numbers[2], zeroEnabled);
        this.typeGroup.setSelectedIndex(numbers[0], oneEnabled);
        this.typeGroup.setSelectedIndex(numbers[1], twoEnabled);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and "" is returned when it doesn't match.
    private static String decodeString(byte[] data) {
        if (opaqueCheck != opaqueCheck) {
        }
        // The last two bytes are the checksum and are left out of the decoded payload.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with a position term (i * 13) and with one key byte, then a
            // second key byte is subtracted, all modulo 256; both key indices wrap within 16
            // entries.
            byte value = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 15] & 0xff) - (key[i & 15] & 0xff) & 0xff);
            decoded[i] = value;
        }

        int hash = 0;

        for (int i = 0; i < length; ++i) {
            // This is a rolling hash (times 31) masked to 16 bits after every step. For example,
            // the payload bytes 65 and 66 give 65, then 65 * 31 + 66 = 2081.
            hash = hash * 31 + (decoded[i] & 0xff) & '\uffff';
        }

        // The two trailing bytes form a big-endian 16-bit value, so 0x08 followed by 0x21 gives
        // 2081 and would match the example above.
        int checksum = (data[length] & 0xff) << 8 | data[length + 1] & 0xff;
        if (hash != checksum) {
            return "";
        } else {
            try {
                String result = new String(decoded, 0, length, "UTF-8");
                return result;
            } catch (Exception e) {
                return "";
            }
        }
    }

    static void loadSettings() {
        if (opaqueCheck != opaqueCheck) {
        }

        // A null result means nothing has been stored, so the defaults from the static initializer
        // stay in effect.
        byte[] data = RMS.load(storeName);
        if (data != null) {
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bytes);

            try {
                // The read order must match the write order in commandAction. If the record is
                // short, an EOFException stops the reads partway, the fields read so far keep
                // their new values, and the exception is swallowed.
                filterEnabled = in.readBoolean();
                zeroEnabled = in.readBoolean();
                oneEnabled = in.readBoolean();
                twoEnabled = in.readBoolean();
                zeroThreshold = in.readInt();
                oneThreshold = in.readInt();
                twoThreshold = in.readInt();
                in.close();
                bytes.close();
            } catch (Exception e) {
            }

        }
    }

    private static void initStrings() {
        if (opaqueCheck != opaqueCheck) {
        }
        title = decodeString(new byte[]{});
        byte[] encoded = new byte[12];
        encoded[0] = -49;
        encoded[1] = -45;
        encoded[2] = -118;
        encoded[3] = 16;
        encoded[4] = 16;
        encoded[5] = -105;
        encoded[7] = 69;
        encoded[8] = -81;
        encoded[9] = -84;
        encoded[10] = -47;
        encoded[11] = 84;
        modeGroupLabel = decodeString(encoded);
        modeOptionSecond = decodeString(new byte[]{});
        modeOptionFirst = decodeString(new byte[]{});
        typeGroupLabel = decodeString(new byte[]{});
        typeOptionFirst = decodeString(new byte[]{});
        typeOptionSecond = decodeString(new byte[]{});
        typeOptionThird = decodeString(new byte[]{});
        zeroThresholdLabel = decodeString(new byte[]{});
        oneThresholdLabel = decodeString(new byte[]{});
        twoThresholdLabel = decodeString(new byte[]{});
        saveCommandLabel = decodeString(new byte[]{});
        secondCommandLabel = decodeString(new byte[]{});
        storeName = decodeString(new byte[]{});
        reportKey = decodeString(new byte[]{});
        // numbersData is decoded last, and initNumbers unpacks it right after this method returns.
        numbersData = decodeString(new byte[]{});
    }

    // Unpacks the number table: every four chars of numbersData form one int.
    private static void initNumbers() {
        if (opaqueCheck != opaqueCheck) {
        }
        String source = numbersData;
        // Integer division drops one to three trailing chars when the length is not a multiple of
        // four.
        int count = source.length() / 4;
        numbers = new int[count];

        for (int i = 0; i < count; ++i) {
            char first = source.charAt(i * 4);
            char second = source.charAt(i * 4 + 1);
            char third = source.charAt(i * 4 + 2);
            char fourth = source.charAt(i * 4 + 3);
            // Each group is packed big-endian, so the chars 0,0,1,2 give 258. Chars above 0xff
            // overlap the neighbouring byte because the parts are ORed together.
            numbers[i] = first << 24 | second << 16 | third << 8 | fourth;
        }

    }

    public static boolean shouldSkip(Mob mob) {
        if (opaqueCheck != opaqueCheck) {
        }
        // A null mob or a disabled filter goes straight to the final return.
        if (mob != null && filterEnabled) {
            // The threshold is a percentage of mob.height. With height 200 and threshold 25 the
            // limit is 50.0, so a health of 50 matches. Division by 100.0 keeps the fraction.
            if (mob.iconType == 0 && zeroEnabled && mob.health <= mob.height * (zeroThreshold / 100.0D)) {
                return numbers[0] != 0;
            }

            // The later icon types are compared against table entries instead of literals, and the
            // first branch that matches decides the result.
            if (mob.iconType == numbers[0] && oneEnabled && mob.health <= mob.height * (oneThreshold / 100.0D)) {
                return numbers[0] != 0;
            }

            if (mob.iconType == numbers[1] && twoEnabled && mob.health <= mob.height * (twoThreshold / 100.0D)) {
                return numbers[0] != 0;
            }
        }

        return numbers[2] != 0;
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueCheck != opaqueCheck) {
        }
        // Only the save command updates and stores the settings; every command then falls through
        // to the screen switch at the end.
        if (command == this.saveCommand) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);

            try {
                int modeValue;
                // Selected index 0 maps to numbers[0] and any other index maps to numbers[2]. Only
                // the lowest bit of that value sets filterEnabled.
                if (this.modeGroup.getSelectedIndex() == 0) {
                    modeValue = numbers[0];
                } else {
                    modeValue = numbers[2];
                }

                boolean enabled = (modeValue & 1) != 0;
                filterEnabled = enabled;
                zeroEnabled = this.typeGroup.isSelected(numbers[2]);
                oneEnabled = this.typeGroup.isSelected(numbers[0]);
                twoEnabled = this.typeGroup.isSelected(numbers[1]);
                String text = this.zeroThresholdField.getString();
                // parseInt throws on empty or non-numeric text. The catch then leaves the fields
                // assigned before the failure with their new values, skips the save, and shows no
                // message.
                zeroThreshold = Integer.parseInt(text);
                text = this.oneThresholdField.getString();
                oneThreshold = Integer.parseInt(text);
                text = this.twoThresholdField.getString();
                twoThreshold = Integer.parseInt(text);
                // Four booleans of one byte each and three ints of four bytes each give a 16-byte
                // record in the order that loadSettings expects.
                out.writeBoolean(filterEnabled);
                out.writeBoolean(zeroEnabled);
                out.writeBoolean(oneEnabled);
                out.writeBoolean(twoEnabled);
                out.writeInt(zeroThreshold);
                out.writeInt(oneThreshold);
                out.writeInt(twoThreshold);
                byte[] data = bytes.toByteArray();
                RMS.save(storeName, data);
                out.flush();
                bytes.flush();
                String message = reportKey;
                // A confirmation is shown only after RMS.save returns without throwing.
                Config.showMessage(message);
            } catch (Exception e) {
            }
        }

        // This runs for every command, even when saving failed, and returns the display to the
        // game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
