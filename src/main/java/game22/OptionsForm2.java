/*
 * Holds static enemy-filter settings (a master switch, three per-icon rule switches and three
 * percentage thresholds), lets the player edit them on a form, and stores them as a byte record.
 * The static initializer decodes the labels and a numeric table, then seeds default values;
 * loadSettings can then replace them from storage. The constructor copies the current statics into
 * its widgets, and commandAction copies the widgets back and writes the record in the same field
 * order loadSettings reads. matchesThreshold reads the same statics to judge an Enemy.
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

public class OptionsForm2 extends Form
    implements CommandListener
{

    /**
     * Builds the widgets from the static labels and then selects entries from the current static
     * settings, so the form always opens showing the live values. The indices it selects with must
     * match the ones commandAction reads back.
     */
    public OptionsForm2()
    {
        super(formTitle);
        String filterLabels[] = new String[numericConstants[1]];
        filterLabels[numericConstants[2]] = filterOnLabel;
        filterLabels[numericConstants[0]] = filterOffLabel;
        append(filterChoices = new ChoiceGroup(filterGroupLabel, numericConstants[0], filterLabels, null));
        String modeLabels[] = new String[numericConstants[3]];
        modeLabels[numericConstants[2]] = modeFirstLabel;
        modeLabels[numericConstants[0]] = modeSecondLabel;
        modeLabels[numericConstants[1]] = modeThirdLabel;
        append(modeChoices = new ChoiceGroup(modeGroupLabel, numericConstants[1], modeLabels, null));
        // Each field starts as the decimal text of its current percentage, so the value shown is
        // exactly what Integer.parseInt reads back on apply.
        append(threshold0Field = new TextField(threshold0FieldLabel, String.valueOf(threshold0Percent), numericConstants[3], numericConstants[1]));
        append(threshold1Field = new TextField(threshold1FieldLabel, String.valueOf(threshold1Percent), numericConstants[3], numericConstants[1]));
        append(threshold2Field = new TextField(threshold2FieldLabel, String.valueOf(threshold2Percent), numericConstants[3], numericConstants[1]));
        addCommand(applyCommand = new Command(applyCommandLabel, numericConstants[4], numericConstants[5]));
        addCommand(new Command(cancelCommandLabel, numericConstants[6], numericConstants[5]));
        setCommandListener(this);
        // When filterEnabled is true, the row at numericConstants[2] is selected; otherwise the
        // row at numericConstants[0] is selected.
        filterChoices.setSelectedIndex(filterEnabled ? numericConstants[2] : numericConstants[0], numericConstants[0] != 0);
        modeChoices.setSelectedIndex(numericConstants[2], rule0Enabled);
        modeChoices.setSelectedIndex(numericConstants[0], rule1Enabled);
        modeChoices.setSelectedIndex(numericConstants[1], rule2Enabled);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte abyte0[])
    {
        // Output is two bytes shorter than the input because the last two bytes are the checksum
        // and are not part of the text.
        byte abyte1[] = new byte[abyte0.length - 2];
        byte abyte2[] = {};
        int i = 0;
        for(; i < abyte1.length; i++)
            abyte1[i] = (byte)((abyte0[i] & 0xff ^ i * 13 & 0xff ^ abyte2[i * 7 + 3 & 0xf] & 0xff) - (abyte2[i & 0xf] & 0xff) & 0xff);

        // Rolling hash of the decoded bytes, kept to 16 bits: for decoded bytes {1, 2}, j goes 1,
        // then 31 + 2 = 33.
        int j = 0;
        for(int k = 0; k < abyte1.length; k++)
            j = j * 31 + (abyte1[k] & 0xff) & 0xffff;

        // Compares the hash with the trailing two bytes read as a big-endian 16-bit value, so a
        // hash of 33 must be stored as 0x00 0x21.
        if(j != ((abyte0[abyte1.length] & 0xff) << 8 | abyte0[abyte1.length + 1] & 0xff))
            return "";
        String s;
        try
        {
            // A decoding failure also yields an empty string, so callers get "" for both a bad
            // checksum and a bad encoding.
            s = new String(abyte1, 0, abyte1.length, "UTF-8");
        }
        catch(Exception exception)
        {
            s = "";
        }
        return s;
    }

    static void loadSettings()
    {
        // A null result means no record is stored, and the seeded defaults from the static
        // initializer stay in place.
        byte abyte0[] = RMS.read(settingsStoreKey);
        if(abyte0 == null)
            return;
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
        DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
        // Reads four booleans and then three ints, the same order commandAction writes them in. If
        // the record is too short, the fields read before the failure keep their new values and
        // the rest stay as they were.
        try
        {
            filterEnabled = datainputstream.readBoolean();
            rule0Enabled = datainputstream.readBoolean();
            rule1Enabled = datainputstream.readBoolean();
            rule2Enabled = datainputstream.readBoolean();
            threshold0Percent = datainputstream.readInt();
            threshold1Percent = datainputstream.readInt();
            threshold2Percent = datainputstream.readInt();
            datainputstream.close();
            bytearrayinputstream.close();
        }
        catch(Exception exception) { }
    }

    private static void initStrings()
    {
        // Must run before initNumericConstants, which reads numericTableSource set at the end of
        // this method.
        formTitle = decodeString(new byte[] {});
        byte abyte0[] = new byte[12];
        abyte0[0] = -49;
        abyte0[1] = -45;
        abyte0[2] = -118;
        abyte0[3] = 16;
        abyte0[4] = 16;
        abyte0[5] = -105;
        abyte0[7] = 69;
        abyte0[8] = -81;
        abyte0[9] = -84;
        abyte0[10] = -47;
        abyte0[11] = 84;
        filterGroupLabel = decodeString(abyte0);
        filterOnLabel = decodeString(new byte[] {});
        filterOffLabel = decodeString(new byte[] {});
        modeGroupLabel = decodeString(new byte[] {});
        modeFirstLabel = decodeString(new byte[] {});
        modeSecondLabel = decodeString(new byte[] {});
        modeThirdLabel = decodeString(new byte[] {});
        threshold0FieldLabel = decodeString(new byte[] {});
        threshold1FieldLabel = decodeString(new byte[] {});
        threshold2FieldLabel = decodeString(new byte[] {});
        applyCommandLabel = decodeString(new byte[] {});
        cancelCommandLabel = decodeString(new byte[] {});
        settingsStoreKey = decodeString(new byte[] {});
        savedNavigationTarget = decodeString(new byte[] {});
        numericTableSource = decodeString(new byte[] {});
    }

    // Packs every four chars of the encoded table into one int.
    private static void initNumericConstants()
    {
        String s = numericTableSource;
        // Integer division drops any trailing chars, so a 10-char source yields two entries and
        // ignores the last two chars.
        numericConstants = new int[s.length() / 4];
        for(int i = 0; i < numericConstants.length; i++)
            numericConstants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);

    }

    /**
     * Uses only the static settings, so it reflects the last apply or load and needs no form
     * instance. A null enemy or a disabled master switch goes straight to the fallback result.
     */
    public static boolean matchesThreshold(Enemy enemy)
    {
        if(enemy != null && filterEnabled)
        {
            // The threshold is a fraction of enemy.level: with threshold0Percent 50 and level 200
            // the limit is 100.0, so health 100 matches and health 101 does not. Dividing by 100D
            // keeps the fraction; integer division would make 50 / 100 equal 0.
            if(enemy.icon == 0 && rule0Enabled && enemy.health <= enemy.level * (threshold0Percent / 100D))
                return numericConstants[0] != 0;
            if(enemy.icon == numericConstants[0] && rule1Enabled && enemy.health <= enemy.level * (threshold1Percent / 100D))
                return numericConstants[0] != 0;
            if(enemy.icon == numericConstants[1] && rule2Enabled && enemy.health <= enemy.level * (threshold2Percent / 100D))
                return numericConstants[0] != 0;
        }
        return numericConstants[2] != 0;
    }

    @Override
    public void commandAction(Command command, Displayable displayable)
    {
        // Any other command skips saving, and the display still switches back at the end.
        if(command == applyCommand)
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            try
            {
                // The master switch is true only when row 0 of the group is selected.
                filterEnabled = filterChoices.getSelectedIndex() == 0 ? (numericConstants[0] & 1) != 0 : (numericConstants[2] & 1) != 0;
                rule0Enabled = modeChoices.isSelected(numericConstants[2]);
                rule1Enabled = modeChoices.isSelected(numericConstants[0]);
                rule2Enabled = modeChoices.isSelected(numericConstants[1]);
                // A non-numeric field throws here. The settings assigned before it keep their new
                // values, nothing is written, and the catch swallows the error.
                threshold0Percent = Integer.parseInt(threshold0Field.getString());
                threshold1Percent = Integer.parseInt(threshold1Field.getString());
                threshold2Percent = Integer.parseInt(threshold2Field.getString());
                // This field order is the storage format that loadSettings depends on; changing
                // one side alone misreads every later field.
                dataoutputstream.writeBoolean(filterEnabled);
                dataoutputstream.writeBoolean(rule0Enabled);
                dataoutputstream.writeBoolean(rule1Enabled);
                dataoutputstream.writeBoolean(rule2Enabled);
                dataoutputstream.writeInt(threshold0Percent);
                dataoutputstream.writeInt(threshold1Percent);
                dataoutputstream.writeInt(threshold2Percent);
                RMS.write(settingsStoreKey, bytearrayoutputstream.toByteArray());
                dataoutputstream.flush();
                bytearrayoutputstream.flush();
                Config.logLine(savedNavigationTarget);
            }
            catch(Exception exception) { }
        }
        // Runs for every command, including after a failed apply, returning control to the game
        // canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    private static String filterOnLabel;

    private static String filterOffLabel;

    private static String filterGroupLabel;

    private static String modeGroupLabel;

    private static String modeFirstLabel;

    private static String modeSecondLabel;

    private static String modeThirdLabel;

    private static String threshold0FieldLabel;

    private static String threshold1FieldLabel;

    private static String threshold2FieldLabel;

    private static String formTitle;

    private static String applyCommandLabel;

    private static String cancelCommandLabel;

    private ChoiceGroup filterChoices;

    private ChoiceGroup modeChoices;

    private TextField threshold0Field;

    private TextField threshold1Field;

    private TextField threshold2Field;

    private Command applyCommand;

    private static String settingsStoreKey;

    private static String savedNavigationTarget;

    private static String numericTableSource;

    /**
     * Filled from numericTableSource and used as indices, flags and counts throughout, so it must
     * exist before the constructor or matchesThreshold runs.
     */
    private static int numericConstants[];

    public static boolean filterEnabled;

    public static boolean rule0Enabled;

    public static boolean rule1Enabled;

    public static boolean rule2Enabled;

    public static int threshold0Percent;

    public static int threshold1Percent;

    public static int threshold2Percent;

    private static int opaqueZero;

    /**
     * Seeds defaults once the class loads: the three rules take one flag, the master switch takes
     * another, and all three thresholds share numericConstants[7].
     */
    static 
    {
        initStrings();
        initNumericConstants();
        rule0Enabled = numericConstants[0] != 0;
        rule1Enabled = numericConstants[0] != 0;
        rule2Enabled = numericConstants[0] != 0;
        filterEnabled = numericConstants[2] != 0;
        threshold0Percent = numericConstants[7];
        threshold1Percent = numericConstants[7];
        threshold2Percent = numericConstants[7];
    }
}
