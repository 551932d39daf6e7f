/*
 * Shows and stores the alert settings: a two-option choice that switches alerts on or off, a
 * three-option choice of per-category flags, and three text fields holding percentages. The static
 * fields hold the current settings and are shared by the form, by loadSettings, which fills them
 * from the stored record, and by matchesAlert, which tests a Monster's health against them. The
 * static initializer decodes every label, the storage key and an integer table before it sets the
 * defaults. Nearly every index, size and flag below comes from that table.
 */
package game24;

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

public class ThresholdSettingsForm extends Form
        implements CommandListener
{
    private static String enableGroupLabel;
    private static String firstThresholdLabel;
    /**
     * Filled by initIntConstants with one int per four characters of intConstantsSource; used as
     * array sizes, item indices, widget and command arguments, and boolean results.
     */
    private static int[] intConstants;
    private static String secondThresholdLabel;
    private static String secondOptionLabel;
    public static int firstThresholdPercent;
    public static boolean alertEnabledThird;
    private static String thirdThresholdLabel;
    private static int guardValue;
    private static String thirdFlagOptionLabel;
    private static String title;
    public static boolean alertEnabledSecond;
    private static String intConstantsSource;
    private static String flagsGroupLabel;
    private ChoiceGroup flagsChoice;
    private static String secondFlagOptionLabel;
    private static String firstOptionLabel;
    public static boolean alertEnabledFirst;
    public static int secondThresholdPercent;
    public static boolean alertsEnabled;
    private static String firstFlagOptionLabel;
    private ChoiceGroup enableChoice;
    private Command saveCommand;
    private static String saveCommandLabel;
    private static String saveDoneMessage;
    private TextField secondThresholdField;
    private TextField firstThresholdField;
    private TextField thirdThresholdField;
    public static int thirdThresholdPercent;
    private static String backCommandLabel;
    private static String storageKey;

    /**
     * Builds the items from the current static values, so the form shows whatever was last loaded
     * or saved.
     */
    public ThresholdSettingsForm()
    {
        super(title);
        // The array size and the slot each label goes into come from the table, not from fixed
        // positions.
        String[] groupLabel = new String[intConstants[1]];
        groupLabel[intConstants[2]] = secondOptionLabel;
        groupLabel[intConstants[0]] = firstOptionLabel;
        enableChoice = new ChoiceGroup(enableGroupLabel, intConstants[0], groupLabel, null);
        append(enableChoice);

        String[] flagLabels = new String[intConstants[3]];
        flagLabels[intConstants[2]] = firstFlagOptionLabel;
        flagLabels[intConstants[0]] = secondFlagOptionLabel;
        flagLabels[intConstants[1]] = thirdFlagOptionLabel;
        flagsChoice = new ChoiceGroup(flagsGroupLabel, intConstants[1], flagLabels, null);
        append(flagsChoice);

        // Each field starts with the current percent as text; its maximum size and input
        // constraints come from the table.
        firstThresholdField = new TextField(firstThresholdLabel, String.valueOf(firstThresholdPercent), intConstants[3], intConstants[1]);
        secondThresholdField = new TextField(secondThresholdLabel, String.valueOf(secondThresholdPercent), intConstants[3], intConstants[1]);
        thirdThresholdField = new TextField(thirdThresholdLabel, String.valueOf(thirdThresholdPercent), intConstants[3], intConstants[1]);
        append(firstThresholdField);
        append(secondThresholdField);
        append(thirdThresholdField);

        saveCommand = new Command(saveCommandLabel, intConstants[4], intConstants[5]);
        addCommand(saveCommand);
        addCommand(new Command(backCommandLabel, intConstants[6], intConstants[5]));
        setCommandListener(this);

        // The index picked here is read back in commandAction, where index 0 is compared against
        // the table to get alertsEnabled.
        enableChoice.setSelectedIndex(alertsEnabled ? intConstants[2] : intConstants[0], intConstants[0] != 0);
        flagsChoice.setSelectedIndex(intConstants[2], alertEnabledFirst);
        flagsChoice.setSelectedIndex(intConstants[0], alertEnabledSecond);
        flagsChoice.setSelectedIndex(intConstants[1], alertEnabledThird);
    }

    /**
     * The last two bytes of the input hold a big-endian checksum over the decoded bytes, so the
     * input needs at least two bytes; a mismatch or a failed UTF-8 decode yields an empty string.
     */
    private static String decodeString(byte[] encoded)
    {

        byte b[] = new byte[encoded.length-2];
        byte key[] = {};
        for (int i = 0; i < b.length; i++) {
            // inverse of: ((plain + key[i & 0xF]) ^ key[(i*7+3) & 0xF]) ^ (i*13)
            b[i] = (byte)(((((encoded[i]&0xFF) ^ ((i*13)&0xFF)) ^ (key[(i*7+3)&0xF]&0xFF)) - (key[i&0xF]&0xFF))&0xFF);
        }
        int checksum = 0;
        // Checksum is a running hash times 31, kept to 16 bits; for decoded bytes 0x41, 0x42 it is
        // 65, then 65*31+66 = 2081, so the trailing bytes must be 0x08, 0x21.
        for (int i = 0; i < b.length; i++) checksum = (checksum*31+(b[i]&0xFF))&0xFFFF;
        if (checksum != (((encoded[encoded.length-2]&0xFF)<<8)|(encoded[encoded.length-1]&0xFF))) return "";

        try {
            return new String(b, 0, b.length, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * If no record is stored, the defaults from the static initializer stay in place. The reads
     * must match the write order in commandAction: four booleans, then three ints, 16 bytes in
     * all. If a read fails partway, the fields already read keep their new values.
     */
    static void loadSettings()
    {
        byte data[];
        if ((data = RMS.load(storageKey)) != null)
        {
            ByteArrayInputStream bytestream = new ByteArrayInputStream(data);
            DataInputStream datastream = new DataInputStream(bytestream);
            try
            {
                alertsEnabled = datastream.readBoolean();
                alertEnabledFirst = datastream.readBoolean();
                alertEnabledSecond = datastream.readBoolean();
                alertEnabledThird = datastream.readBoolean();
                firstThresholdPercent = datastream.readInt();
                secondThresholdPercent = datastream.readInt();
                thirdThresholdPercent = datastream.readInt();
                datastream.close();
                bytestream.close();
            }
            catch(Exception e) {}
        }
    } 
    
    /**
     * Must run before initIntConstants, which reads intConstantsSource that is set here.
     */
    private static void initStrings()
    {
        title = decodeString(new byte[] {
        });
        enableGroupLabel = decodeString(new byte[] {
            (byte)207, (byte)211, (byte)138, 16, 16, (byte)151, 0, 69, (byte)175, (byte)172, (byte)209, 84
        });
        secondOptionLabel = decodeString(new byte[] {
        });
        firstOptionLabel = decodeString(new byte[] {
        });
        flagsGroupLabel = decodeString(new byte[] {
        });
        firstFlagOptionLabel = decodeString(new byte[] {
        });
        secondFlagOptionLabel = decodeString(new byte[] {
        });
        thirdFlagOptionLabel = decodeString(new byte[] {
        });
        firstThresholdLabel = decodeString(new byte[] {
        });
        secondThresholdLabel = decodeString(new byte[] {
        });
        thirdThresholdLabel = decodeString(new byte[] {
        });
        saveCommandLabel = decodeString(new byte[] {
        });
        backCommandLabel = decodeString(new byte[] {
        });
        storageKey = decodeString(new byte[] {
        });
        saveDoneMessage = decodeString(new byte[] {
        });
        intConstantsSource = decodeString(new byte[] {
        });
    }
    
    /**
     * Packs four characters into one int, big-endian; characters with codes 0, 0, 1, 44 give
     * (1<<8)|44 = 300. Trailing characters beyond a multiple of four are ignored, and a char above
     * 255 overlaps its neighbour's bits through the OR.
     */
    private static void initIntConstants()
    {
        String s = intConstantsSource;
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++)
        {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initIntConstants();
        // Defaults only; loadSettings overwrites them when a stored record exists.
        alertEnabledFirst = intConstants[0] != 0;
        alertEnabledSecond = intConstants[0] != 0;
        alertEnabledThird = intConstants[0] != 0;
        alertsEnabled = intConstants[2] != 0;
        firstThresholdPercent = intConstants[7];
        secondThresholdPercent = intConstants[7];
        thirdThresholdPercent = intConstants[7];
    }

    /**
     * With a null monster or alerts switched off, it skips all checks and returns the table-driven
     * default. Otherwise it tests category 0, then the categories given by the table, in that
     * order, and the first one that is enabled and at or below its threshold decides the result.
     */
    public static boolean matchesAlert(Monster o)
    {
        if (o != null && alertsEnabled)
        {
            // Dividing by 100.0 keeps the fraction; with inCount 200 and 25 percent the limit is
            // 50.0, so health 50 matches and 51 does not.
            if (o.category == 0 && alertEnabledFirst && o.health <= o.inCount * (firstThresholdPercent / 100.0))
                return intConstants[0] != 0;
            if (o.category == intConstants[0] && alertEnabledSecond && o.health <= o.inCount * (secondThresholdPercent / 100.0))
                return intConstants[0] != 0;
            if (o.category == intConstants[1] && alertEnabledThird && o.health <= o.inCount * (thirdThresholdPercent / 100.0))
                return intConstants[0] != 0;
        }
        return intConstants[2] != 0;
    }

    /**
     * Any command other than save skips straight to returning to the game canvas.
     */
    @Override
    public void commandAction(Command command, Displayable displayable)
    {
        if (command == saveCommand)
        {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            DataOutputStream datastream = new DataOutputStream(bytestream);
            try
            {
                // Only the low bit of the chosen table entry decides the flag.
                alertsEnabled = enableChoice.getSelectedIndex() == 0 ? (intConstants[0] & 1) != 0 : (intConstants[2] & 1) != 0;
                alertEnabledFirst = flagsChoice.isSelected(intConstants[2]);
                alertEnabledSecond = flagsChoice.isSelected(intConstants[0]);
                alertEnabledThird = flagsChoice.isSelected(intConstants[1]);
                // parseInt throws on empty or non-numeric text; the catch below then ends the
                // save, so values assigned before it stay changed in memory but nothing is stored
                // and no notice is shown.
                firstThresholdPercent = Integer.parseInt(firstThresholdField.getString());
                secondThresholdPercent = Integer.parseInt(secondThresholdField.getString());
                thirdThresholdPercent = Integer.parseInt(thirdThresholdField.getString());
                datastream.writeBoolean(alertsEnabled);
                datastream.writeBoolean(alertEnabledFirst);
                datastream.writeBoolean(alertEnabledSecond);
                datastream.writeBoolean(alertEnabledThird);
                datastream.writeInt(firstThresholdPercent);
                datastream.writeInt(secondThresholdPercent);
                datastream.writeInt(thirdThresholdPercent);
                // The bytes are taken from the stream before flush; the record layout is the one
                // loadSettings reads back.
                RMS.save(storageKey, bytestream.toByteArray());
                datastream.flush();
                bytestream.flush();
                Notifier.show(saveDoneMessage);
            }
            catch (Exception e) {}
        }
        // Runs after every command, whether or not the save succeeded.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
