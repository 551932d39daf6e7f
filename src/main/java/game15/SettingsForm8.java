/*
 * Holds the protection settings as public static state, shows them in an editable form, stores
 * them as one record and reads them back. The static initializer first fills the labels and the
 * number table, because every index, size and default below comes from that table, and then sets
 * the defaults. loadSettings overwrites those defaults from the stored record, the constructor
 * copies the current values into its controls, and the save command copies them back, writes the
 * record and returns to the game canvas. accepts reads the same static fields to test an actor
 * against the three percentage tiers.
 */
package game15;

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

public class SettingsForm8 extends Form implements CommandListener
{
    public SettingsForm8()
    {
        super(screenTitle);
        // Item positions come from the number table, and commandAction maps the same tier
        // positions back to the first, second and third tier flags, so the two places must change
        // together.
        String[] modeItems = new String[numberTable[1]];
        modeItems[numberTable[2]] = onLabel;
        modeItems[numberTable[0]] = offLabel;
        append(modeChoice = new ChoiceGroup(modeLabel, numberTable[0], modeItems, null));

        String[] tierItems = new String[numberTable[3]];
        tierItems[numberTable[2]] = itemTwoLabel;
        tierItems[numberTable[0]] = itemZeroLabel;
        tierItems[numberTable[1]] = itemOneLabel;
        append(tierChoice = new ChoiceGroup(tierLabel, numberTable[1], tierItems, null));

        // Each field starts with the current static percent, so opening the form after
        // loadSettings shows the stored values.
        append(firstPercentField = new TextField(firstPercentLabel, String.valueOf(firstTierPercent), numberTable[3], numberTable[1]));
        append(secondPercentField = new TextField(secondPercentLabel, String.valueOf(secondTierPercent), numberTable[3], numberTable[1]));
        append(thirdPercentField = new TextField(thirdPercentLabel, String.valueOf(thirdTierPercent), numberTable[3], numberTable[1]));

        addCommand(saveCommand = new Command(saveCommandLabel, numberTable[4], numberTable[5]));
        addCommand(new Command(backCommandLabel, numberTable[6], numberTable[5]));
        setCommandListener(this);
        
        // The mode selection follows protectionEnabled, and each tier box mirrors its tier flag.
        modeChoice.setSelectedIndex(protectionEnabled ? numberTable[2] : numberTable[0], numberTable[0] != 0);
        tierChoice.setSelectedIndex(numberTable[2], firstTierEnabled);
        tierChoice.setSelectedIndex(numberTable[0], secondTierEnabled);
        tierChoice.setSelectedIndex(numberTable[1], thirdTierEnabled);
    }
    
    /**
     * Tiers are tested in order and the first match decides. A tier matches when the actor's
     * columnShort equals that tier's value, the tier is enabled and health is at most count times
     * the tier percent over 100. For example, count 200 with percent 25 gives a threshold of 50.0,
     * so health 50 matches and health 51 falls through. A null actor or disabled protection gives
     * the non-matching result at once.
     */
    public static boolean accepts(Actor actor)
    {
        if (actor == null || !protectionEnabled) return numberTable[2] != 0;
        if (actor.columnShort == 0 && firstTierEnabled && actor.health <= actor.count * ((double) firstTierPercent / 100)) return numberTable[0] != 0;
        if (actor.columnShort == numberTable[0] && secondTierEnabled && actor.health <= actor.count * ((double) secondTierPercent / 100)) return numberTable[0] != 0;
        if (actor.columnShort == numberTable[1] && thirdTierEnabled && actor.health <= actor.count * ((double) thirdTierPercent / 100)) return numberTable[0] != 0;
        return numberTable[2] != 0;
    }

    @Override
    public void commandAction(Command c, Displayable d)
    {
        if (c == saveCommand)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try
            {
                // Index 0 of the mode choice takes the low bit of numberTable[0], and any other
                // index takes the low bit of numberTable[2].
                protectionEnabled = modeChoice.getSelectedIndex() == 0 ? (numberTable[0] & 1) != 0 : (numberTable[2] & 1) != 0;
                firstTierEnabled = tierChoice.isSelected(numberTable[2]);
                secondTierEnabled = tierChoice.isSelected(numberTable[0]);
                thirdTierEnabled = tierChoice.isSelected(numberTable[1]);
                
                // A non-numeric field makes parseInt throw and the catch below swallows it. The
                // flags and any percents parsed before it stay changed in memory, but no record is
                // written.
                firstTierPercent = Integer.parseInt(firstPercentField.getString());
                secondTierPercent = Integer.parseInt(secondPercentField.getString());
                thirdTierPercent = Integer.parseInt(thirdPercentField.getString());
                
                // The record holds four booleans and then three ints, 16 bytes in all.
                // loadSettings reads them in exactly this order, so both methods must change
                // together.
                dos.writeBoolean(protectionEnabled);
                dos.writeBoolean(firstTierEnabled);
                dos.writeBoolean(secondTierEnabled);
                dos.writeBoolean(thirdTierEnabled);
                
                dos.writeInt(firstTierPercent);
                dos.writeInt(secondTierPercent);
                dos.writeInt(thirdTierPercent);
                
                RMS.saveRecord(recordStoreName, baos.toByteArray());
                dos.flush();
                baos.flush();
                Navigator2.showMessage(savedMessage);
            }
            catch (Exception e)
            {
            }
        }
        // Every command reaches this line, including a save that failed, so the form closes back
        // to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
    
    static void loadSettings()
    {
        byte[] data;
        // With no stored record, the static defaults stay as they are.
        if ((data = RMS.loadRecord(recordStoreName)) != null)
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            
            // A short record throws at the first missing value. Fields read before that point keep
            // their new values, and the rest keep what they had.
            try
            {
                protectionEnabled = dis.readBoolean();
                firstTierEnabled = dis.readBoolean();
                secondTierEnabled = dis.readBoolean();
                thirdTierEnabled = dis.readBoolean();
                
                firstTierPercent = dis.readInt();
                secondTierPercent = dis.readInt();
                thirdTierPercent = dis.readInt();
                
                dis.close();
                bais.close();
            }
            catch (Exception e)
            {
                
            }
        }
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields an empty string
    private static String decodeString(byte[] encoded)
    {
        if (opaqueGuard != opaqueGuard) return null;

        // Only the bytes before the trailing pair are decoded. The checksum is a hash that
        // multiplies by 31 and is kept to 16 bits. For decoded bytes 1 and 2 it goes 1, then
        // 1*31+2 = 33, so the stored pair must be 0 and 33.
        int length = encoded.length - 2;
        byte[] data = new byte[length];
        byte[] key = new byte[]{};
        int checksum = 0;
        int i;
        
        for (i = 0; i < length; i++)
        {
            data[i] = (byte) (((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        
        for (i = 0; i < length; i++)
        {
            checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        
        // The stored pair is read high byte first.
        if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) return "";

        try
        {
            // The payload bytes are read as UTF-8, and an encoding failure also gives an empty
            // string.
            return new String(data, 0, length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
    
    private static void initStrings()
    {
        if (opaqueGuard != opaqueGuard) return;

        // This runs from the static initializer before initNumbers, which builds its numbers from
        // the keyTable set at the end of this method.
        screenTitle = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{-49,-45,-118,16,16,-105,0,69,-81,-84,-47,84});
        onLabel = decodeString(new byte[]{});
        offLabel = decodeString(new byte[]{});
        tierLabel = decodeString(new byte[]{});
        itemTwoLabel = decodeString(new byte[]{});
        itemZeroLabel = decodeString(new byte[]{});
        itemOneLabel = decodeString(new byte[]{});
        firstPercentLabel = decodeString(new byte[]{});
        secondPercentLabel = decodeString(new byte[]{});
        thirdPercentLabel = decodeString(new byte[]{});
        saveCommandLabel = decodeString(new byte[]{});
        backCommandLabel = decodeString(new byte[]{});
        recordStoreName = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        keyTable = decodeString(new byte[]{});
    }
    
    // Every four characters of the packed string form one int of the number table
    private static void initNumbers()
    {
        if (opaqueGuard != opaqueGuard) return;

        String keys = keyTable;
        // Characters left over after the last full group of four are ignored. For characters below
        // 256, each one supplies one byte, most significant first, so the group 0, 0, 1, 2 gives
        // 1*256+2 = 258.
        int count = keys.length() / 4;
        numberTable = new int[count];
        
        for (int i = 0; i < count; i++)
        {
            numberTable[i] = (keys.charAt(i * 4) << 24) |
                             (keys.charAt(i * 4 + 1) << 16) |
                             (keys.charAt(i * 4 + 2) << 8) |
                             keys.charAt(i * 4 + 3);
        }
    }
    
    private static int opaqueGuard;
    private static String screenTitle;
    private static String modeLabel;
    private static String onLabel;
    private static String offLabel;
    private static String tierLabel;
    private static String itemTwoLabel;
    private static String itemZeroLabel;
    private static String itemOneLabel;
    private static String firstPercentLabel;
    private static String secondPercentLabel;
    private static String thirdPercentLabel;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String recordStoreName;
    private static String keyTable;
    private static String savedMessage;
    
    /**
     * initNumbers fills this table once, and every index, size and default in the class reads from
     * it.
     */
    private static int[] numberTable;
    
    private ChoiceGroup modeChoice;
    private ChoiceGroup tierChoice;
    
    private TextField firstPercentField;
    private TextField secondPercentField;
    private TextField thirdPercentField;
    private Command saveCommand;
    
    /**
     * These seven public fields are the live settings. accepts, the form and the stored record all
     * read or write them.
     */
    public static boolean protectionEnabled;
    
    public static int firstTierPercent;
    public static boolean firstTierEnabled;
    public static int secondTierPercent;
    public static boolean secondTierEnabled;
    public static int thirdTierPercent;
    public static boolean thirdTierEnabled;
    
    static 
    {
        // The order matters: initStrings sets keyTable, initNumbers needs it, and the defaults
        // below read numberTable.
        initStrings();
        initNumbers();
        // These defaults apply until loadSettings finds a stored record. All three tiers share one
        // enabled value and one percent from the table.
        firstTierEnabled = numberTable[0] != 0;
        secondTierEnabled = numberTable[0] != 0;
        thirdTierEnabled = numberTable[0] != 0;
        protectionEnabled = numberTable[2] != 0;
        firstTierPercent = numberTable[7];
        secondTierPercent = numberTable[7];
        thirdTierPercent = numberTable[7];
    }
}
