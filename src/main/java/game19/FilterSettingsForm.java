/*
 * Edits and stores a unit filter: a mode choice, three rule checkboxes and a percentage for each
 * rule, all held in public static fields that matchesFilter reads. The static initializer builds
 * every label and an int table from byte and string data, then sets default values from that
 * table. The constructor copies the static values into the controls. On save, commandAction copies
 * them back and writes them to the record store. loadSettings reads the same record, and it must
 * read the four booleans and then the three ints in the same order that commandAction writes them.
 */
package game19;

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

public class FilterSettingsForm extends Form implements CommandListener {
    private ChoiceGroup modeGroup;
    private ChoiceGroup ruleGroup;

    private TextField rule0Field;
    private TextField rule1Field;
    private TextField rule2Field;

    private Command saveCommand;

    /**
     * These are shared across the program: the static initializer gives them defaults,
     * loadSettings and the save command overwrite them, and matchesFilter reads them.
     */
    public static boolean filterEnabled;
    public static boolean rule0Enabled;
    public static boolean rule1Enabled;
    public static boolean rule2Enabled;

    public static int rule0Percent;
    public static int rule1Percent;
    public static int rule2Percent;

    private static String savedMessage;
    private static String resetCommandLabel;
    private static String rule2FieldLabel;
    private static String groupOptionFirst;
    private static String rule0FieldLabel;
    private static String modeOptionFirst;

    private static String ruleGroupLabel;
    private static String groupOptionThird;
    private static String numberTableSource;
    private static String modeGroupLabel;
    private static String modeOptionSecond;
    private static String saveCommandLabel;
    private static String title;
    private static String rule1FieldLabel;
    private static String settingsKey;
    private static String groupOptionSecond;

    /**
     * Every option index, ChoiceGroup type, TextField size and Command argument in this class is
     * read from this table, so initNumbers must fill it before the constructor or matchesFilter
     * runs; the static block makes sure of that.
     */
    private static int[] constants;

    public FilterSettingsForm()
    {
        super(title);

        // The array sizes and slot positions come from the table, so the order of the options on
        // screen follows the table values, not the order of these lines.
        String[] modeOptions = new String[constants[1]];
        modeOptions[constants[2]] = modeOptionSecond;
        modeOptions[constants[0]] = modeOptionFirst;
        modeGroup = new ChoiceGroup(modeGroupLabel, constants[0], modeOptions, null);
        append(modeGroup);

        String[] ruleOptions = new String[constants[3]];
        ruleOptions[constants[2]] = groupOptionFirst;
        ruleOptions[constants[0]] = groupOptionSecond;
        ruleOptions[constants[1]] = groupOptionThird;
        ruleGroup = new ChoiceGroup(ruleGroupLabel, constants[1], ruleOptions, null);
        append(ruleGroup);

        rule0Field = new TextField(rule0FieldLabel, String.valueOf(rule0Percent), constants[3], constants[1]);
        append(rule0Field);

        rule1Field = new TextField(rule1FieldLabel, String.valueOf(rule1Percent), constants[3], constants[1]);
        append(rule1Field);

        rule2Field = new TextField(rule2FieldLabel, String.valueOf(rule2Percent), constants[3], constants[1]);
        append(rule2Field);

        saveCommand = new Command(saveCommandLabel, constants[4], constants[5]);
        addCommand(saveCommand);
        addCommand(new Command(resetCommandLabel, constants[6], constants[5]));

        setCommandListener(this);

        // The mode that is selected depends on filterEnabled; the second argument is a boolean
        // computed from constants[0].
        modeGroup.setSelectedIndex(filterEnabled ? constants[2] : constants[0], (constants[0] != 0));

        // Checkbox slot constants[2] holds rule0, slot constants[0] holds rule1 and slot
        // constants[1] holds rule2; commandAction reads the same slots back, so the two mappings
        // must stay matched.
        ruleGroup.setSelectedIndex(constants[2], rule0Enabled);
        ruleGroup.setSelectedIndex(constants[0], rule1Enabled);
        ruleGroup.setSelectedIndex(constants[1], rule2Enabled);
    }

    /**
     * The last two bytes of the input are a 16-bit checksum; each byte before them is transformed
     * using its index and two key bytes. A checksum mismatch returns "", and so does a failed
     * UTF-8 decode.
     */
    private static String decryptString(byte[] encrypted)
    {
        int seed;

        seed = encrypted.length - 2;
        byte[] decrypted = new byte[seed];

        byte[] key = { };

        int i;
        for (i = 0; i < seed; ++i)
        {
            decrypted[i] = (byte) ((encrypted[i] & 0xFF ^ (i * 13) & 0xFF ^ key[i * 7 + 3 & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }

        int checksum = 0;

        for (i = 0; i < seed; ++i)
        {
            // This is a rolling hash kept to 16 bits; for example, bytes 1 and 2 give 1, then
            // 1*31+2 = 33.
            checksum = checksum * 31 + (decrypted[i] & 0xFF) & 0xFFFF;
        }

        // The stored checksum is big-endian: the high byte comes first.
        int expectedChecksum = ((encrypted[seed] & 0xFF) << 8) | (encrypted[seed + 1] & 0xFF);
        if (checksum != expectedChecksum)
        {
            return "";
        }

        try
        {
            return new String(decrypted, 0, seed, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * If there is no record, the current values are kept. If a record is short or broken, reading
     * stops in the catch: fields read before the failure take the new values and the rest keep
     * their old ones.
     */
    static void loadSettings()
    {
        byte[] data = RMS.readBytes(settingsKey);
        if (data == null)
        {
            return;
        }

        ByteArrayInputStream baStream = new ByteArrayInputStream(data);
        DataInputStream dataStream = new DataInputStream(baStream);

        try
        {
            filterEnabled = dataStream.readBoolean();
            rule0Enabled = dataStream.readBoolean();
            rule1Enabled = dataStream.readBoolean();
            rule2Enabled = dataStream.readBoolean();
            rule0Percent = dataStream.readInt();
            rule1Percent = dataStream.readInt();
            rule2Percent = dataStream.readInt();

            dataStream.close();
            baStream.close();
        }
        catch (Exception e)
        {
            // Ignore
        }
    }

    /**
     * This must run before initNumbers, because it sets numberTableSource, the text that
     * initNumbers parses.
     */
    private static void initStrings()
    {
        title = decryptString(new byte[] { });
        modeGroupLabel = decryptString(new byte[] { (byte)0xCF, (byte)0xD3, (byte)0x8A, (byte)0x10, (byte)0x10, (byte)0x97, (byte)0x00, (byte)0x45, (byte)0xAF, (byte)0xAC, (byte)0xD1, (byte)0x54 });
        modeOptionSecond = decryptString(new byte[] { });
        modeOptionFirst = decryptString(new byte[] { });
        ruleGroupLabel = decryptString(new byte[] { });
        groupOptionFirst = decryptString(new byte[] { });
        groupOptionSecond = decryptString(new byte[] { });
        groupOptionThird = decryptString(new byte[] { });
        rule0FieldLabel = decryptString(new byte[] { });
        rule1FieldLabel = decryptString(new byte[] { });
        rule2FieldLabel = decryptString(new byte[] { });
        saveCommandLabel = decryptString(new byte[] { });
        resetCommandLabel = decryptString(new byte[] { });
        settingsKey = decryptString(new byte[] { });
        savedMessage = decryptString(new byte[] { });
        numberTableSource = decryptString(new byte[] { });
    }

    // Each constant is packed into four consecutive chars of the table string.
    private static void initNumbers()
    {
        String data = numberTableSource;
        // Characters beyond a multiple of four are dropped; for example, a text of length 10 gives
        // 2 constants.
        int count = data.length() / 4;
        constants = new int[count];
        int i;
        for (i = 0; i < count; ++i)
        {
            // The first character fills the highest byte; for example, the characters 0, 0, 1, 2
            // give 258.
            constants[i] =
                    data.charAt(i * 4) << 24 |
                            data.charAt(i * 4 + 1) << 16 |
                            data.charAt(i * 4 + 2) << 8 |
                            data.charAt(i * 4 + 3);
        }
    }

    /**
     * This runs on first use of the class, so the first call to matchesFilter also builds the
     * strings, the table and the defaults.
     */
    static
    {
        initStrings();
        initNumbers();
        filterEnabled = constants[2] != 0;
        rule0Enabled = constants[0] != 0;
        rule1Enabled = constants[0] != 0;
        rule2Enabled = constants[0] != 0;
        rule0Percent = constants[7];
        rule1Percent = constants[7];
        rule2Percent = constants[7];
    }

    /**
     * When the unit is null or the filter is off, this returns constants[2] != 0. Otherwise the
     * first enabled rule whose fireKind matches and whose countValue is no more than inputCount
     * times percent/100 returns constants[0] != 0. For example, inputCount 40 and percent 33 give
     * 13.2, so countValue 13 passes and 14 fails.
     */
    public static boolean matchesFilter(Unit cog)
    {
        if (cog != null && filterEnabled)
        {
            if (cog.fireKind == 0 && rule0Enabled && (cog.countValue <= cog.inputCount * (rule0Percent / 100.0)))
            {
                return constants[0] != 0;
            }
            if (cog.fireKind == constants[0] && rule1Enabled && (cog.countValue <= cog.inputCount * (rule1Percent / 100.0)))
            {
                return constants[0] != 0;
            }
            if (cog.fireKind == constants[1] && rule2Enabled && (cog.countValue <= cog.inputCount * (rule2Percent / 100.0)))
            {
                return constants[0] != 0;
            }
        }

        return constants[2] != 0;
    }

    @Override
    public void commandAction(Command command, Displayable displayable)
    {
        if (command == saveCommand)
        {
            ByteArrayOutputStream baStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(baStream);
            try {
                // Option index 0 takes the low bit of constants[0]; any other index takes the low
                // bit of constants[2].
                filterEnabled = modeGroup.getSelectedIndex() == 0 ? (constants[0] & 1) != 0 : (constants[2] & 1) != 0;
                rule0Enabled = ruleGroup.isSelected(constants[2]);
                rule1Enabled = ruleGroup.isSelected(constants[0]);
                rule2Enabled = ruleGroup.isSelected(constants[1]);
                // Empty or non-numeric text throws here and goes to the catch. The flags and any
                // percents parsed before the failure are already updated, but no record is written
                // and no notice is shown.
                rule0Percent = Integer.parseInt(rule0Field.getString());
                rule1Percent = Integer.parseInt(rule1Field.getString());
                rule2Percent = Integer.parseInt(rule2Field.getString());

                dataStream.writeBoolean(filterEnabled);
                dataStream.writeBoolean(rule0Enabled);
                dataStream.writeBoolean(rule1Enabled);
                dataStream.writeBoolean(rule2Enabled);
                dataStream.writeInt(rule0Percent);
                dataStream.writeInt(rule1Percent);
                dataStream.writeInt(rule2Percent);

                // The record holds exactly the bytes written above; loadSettings relies on this
                // byte order.
                RMS.save(settingsKey, baStream.toByteArray());
                dataStream.flush();
                baStream.flush();

                Settings.showNotice(savedMessage);
            } catch (Exception e) {
                // Ignore
            }
        }

        // Any command returns to the game canvas; after the save command this happens whether or
        // not the save worked.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
