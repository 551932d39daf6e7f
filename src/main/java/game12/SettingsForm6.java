/*
 * Keeps filter settings in static fields shared across the game, lets the player edit them in a
 * form, and stores them in a record. The static initializer builds the label strings first and
 * then unpacks the integer table from one of them. The defaults and every index used later come
 * from that table. loadSettings fills the statics from the stored record, the constructor copies
 * the statics into its widgets, and the save command copies the widgets back into the statics and
 * rewrites the record. isFiltered reads the same statics to judge a creature against per-type
 * health thresholds.
 */
package game12;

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

public class SettingsForm6 extends Form implements CommandListener  
{

    /**
     * The percentage thresholds and per-type flags are static, so isFiltered sees the values from
     * the last load or save without needing a form instance.
     */
    public static int zeroThreshold;






    /**
     * Master switch: when false, isFiltered skips every per-type test.
     */
    public static boolean filterEnabled;

    public static boolean twoEnabled;

    public static boolean oneEnabled;

    public static boolean zeroEnabled;
    
    public static int oneThreshold;
    public static int twoThreshold;
    
    private Command saveCommand;
    private TextField zeroThresholdField;
    private TextField oneThresholdField;
    private TextField twoThresholdField;

    private static String savedMessage;

    private static String recordKey;

    private static String zeroThresholdLabel;

    private static String oneThresholdLabel;

    private static String twoThresholdLabel;

    private static String cancelCommandLabel;

    private static String saveCommandLabel;

    private static String typeItemThird;

    private static String typeItemSecond;

    private static String typeItemFirst;

    private static String typeLabel;

    private static String modeItemSecond;

    private static String modeItemFirst;

    private static String modeLabel;

    private static String formTitle;
    private ChoiceGroup modeChoice;

    private ChoiceGroup typeChoices;

    private static String numericConstantsEncoded;

    private static int opaqueFlag;

    /**
     * Integer table unpacked by initNumbers; its entries serve as choice indices, array sizes,
     * command parameters and default values throughout the class.
     */
    private static int[] numericConstants;

    static {
        // Order matters: initNumbers reads numericConstantsEncoded, which initStrings sets, and
        // the assignments below index the table that initNumbers builds.
        initStrings();
        initNumbers();
        zeroEnabled = numericConstants[0] != 0;
        oneEnabled = numericConstants[0] != 0 ;
        twoEnabled = numericConstants[0] != 0;
        filterEnabled = numericConstants[2] != 0;
        zeroThreshold = numericConstants[7];
        oneThreshold = numericConstants[7];
        twoThreshold = numericConstants[7];
    }

    /**
     * The widgets start from the current static values, so loadSettings must run before a form is
     * created for the stored values to appear.
     */
    public SettingsForm6()
    {
        super(formTitle);

        String s;
        int i;
        String as[];
        String as1[];
        ChoiceGroup choicegroup;

        s = modeLabel; 
        i = numericConstants[0];
        as = new String[numericConstants[1]];
        as[numericConstants[2]] = modeItemSecond;
        as[numericConstants[0]] = modeItemFirst;
        
        modeChoice = new ChoiceGroup(s, i, as, null);

        append(modeChoice);

        as1 = new String[numericConstants[3]];
        as1[numericConstants[2]] = typeItemFirst;
        as1[numericConstants[0]] = typeItemSecond;
        as1[numericConstants[1]] = typeItemThird;

        choicegroup = new ChoiceGroup(typeLabel,
                numericConstants[1]

                , as1
                , null);

        typeChoices = choicegroup;

        append(choicegroup);

        zeroThresholdField = new TextField(zeroThresholdLabel, String.valueOf(zeroThreshold), numericConstants[3]



                , numericConstants[1]);
        append(zeroThresholdField);

        oneThresholdField = new TextField(oneThresholdLabel, String.valueOf(oneThreshold), numericConstants[3]



                , numericConstants[1]);
        append(oneThresholdField);

        twoThresholdField = new TextField(twoThresholdLabel, String.valueOf(twoThreshold), numericConstants[3]



                , numericConstants[1]);
        append(twoThresholdField);

        saveCommand = new Command(saveCommandLabel,
                numericConstants[4]
                , numericConstants[5]);

        addCommand(saveCommand);

        addCommand(new Command(cancelCommandLabel,
                numericConstants[6]
                , numericConstants[5]));

        setCommandListener(this);
        // The mode index mirrors the save logic, where selecting index 0 of the mode choice
        // decides filterEnabled.
        modeChoice.setSelectedIndex(
                        filterEnabled ? numericConstants[2] : numericConstants[0],
                numericConstants[0] != 0
                );
        // Each of the three type entries is checked according to its own flag, using the same
        // table indices that commandAction reads back.
        typeChoices.setSelectedIndex(numericConstants[2], zeroEnabled);

        typeChoices.setSelectedIndex(numericConstants[0] ,oneEnabled);

        typeChoices.setSelectedIndex(numericConstants[1], twoEnabled);

    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static java.lang.String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) { 
        }
        int dataLength = data.length;

        // Drops the two trailing checksum bytes from the payload length.
        dataLength -= 2; 

        byte[] decoded = new byte[dataLength];

        byte[] keyTable = {};

        for (int i = 0; i < dataLength; i++) {
            int encodedByte = data[i] & 0xFF;
            int position = i & 0x0F;
            // Each byte is first XORed with its index times 13, kept to one byte, then combined
            // with two key table entries chosen from the index modulo 16.
            int mixed = encodedByte ^ (i * 13 & 0xFF);
            int keyed = keyTable[(i * 7 + 3) & 0x0F] & 0xFF;
            decoded[i] = (byte) ((mixed ^ keyed) - (keyTable[position] & 0xFF) & 0xFF);
        }

        int checksumComputed = 0;
        for (int i = 0; i < dataLength; i++) {
            // Rolling hash, multiplied by 31 and kept to 16 bits; for decoded bytes 1 and 2 it
            // gives 1*31+2 = 33, which matches stored bytes 0x00 0x21.
            checksumComputed = ((checksumComputed * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian: the first trailing byte is the high half.
        int checksumStored = ((data[dataLength] & 0xFF) << 8) | (data[dataLength + 1] & 0xFF);

        if (checksumComputed != checksumStored) {
            return "";
        }

        try {
            return new String(decoded, 0, dataLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the record written by commandAction in the same order, four booleans then three ints.
     * With no record the static defaults stay; if reading stops part way, fields read before the
     * failure keep their new values.
     */
    static void loadSettings() {
        if (opaqueFlag != opaqueFlag) { 
        }
        byte[] data;
        if ((data = RMS.readRecord(recordKey)) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                filterEnabled = dis.readBoolean();
                zeroEnabled = dis.readBoolean();
                oneEnabled = dis.readBoolean();
                twoEnabled = dis.readBoolean();
                zeroThreshold = dis.readInt();
                oneThreshold = dis.readInt();
                twoThreshold = dis.readInt();
                dis.close();
                bais.close();
            } catch (Exception e) {
            }
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) { 
        }
        formTitle = decodeString(new byte[] {});
        modeLabel = decodeString(new byte[] { (byte)207, (byte)211, (byte)138, (byte)16, (byte)16, (byte)151, (byte)0, (byte)69, (byte)175, (byte)172, (byte)209, (byte)84 });
        modeItemSecond = decodeString(new byte[] {});
        modeItemFirst = decodeString(new byte[] {});
        typeLabel = decodeString(new byte[] {});
        typeItemFirst = decodeString(new byte[] {});
        typeItemSecond = decodeString(new byte[] {});
        typeItemThird = decodeString(new byte[] {});
        zeroThresholdLabel = decodeString(new byte[] {});
        oneThresholdLabel = decodeString(new byte[] {});
        twoThresholdLabel = decodeString(new byte[] {});
        saveCommandLabel = decodeString(new byte[] {});
        cancelCommandLabel = decodeString(new byte[] {});
        recordKey = decodeString(new byte[] {});
        savedMessage = decodeString(new byte[] {});
        // This string holds the packed integer table for initNumbers, so it must be set before
        // initNumbers runs.
        numericConstantsEncoded = decodeString(new byte[] {});
    }

    // Unpacks each group of four chars into one int.
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) { 
        }
        String encodedStr = numericConstantsEncoded;
        // Integer division ignores trailing chars beyond a multiple of four; a ten-char string
        // yields two ints.
        int count = encodedStr.length() / 4;
        numericConstants = new int[count];

        for (int i = 0; i < count; i++) {
            // Chars fill the int from most to least significant position, so chars 0, 0, 1, 2 give
            // 1*256+2 = 258.
            numericConstants[i] = (int)((encodedStr.charAt(i * 4    ) << 24) |
                    (encodedStr.charAt(i * 4 + 1) << 16) |
                    (encodedStr.charAt(i * 4 + 2) << 8 ) |
                    (encodedStr.charAt(i * 4 + 3)));
        }
    }
    /**
     * Returns the truth value of the table's first entry when the creature's type matches one of
     * three table values, that type is enabled, and its health is at or below the type's threshold
     * percent of depth. Otherwise it returns the truth value of the third entry. A null creature
     * or a disabled filter always gets this fallback.
     */
    public static boolean isFiltered(Creature creature) { 
        if (opaqueFlag != opaqueFlag) { 
        }
        if (creature != null) {
            if (filterEnabled) {
                // Dividing by 100.0 keeps the fraction: depth 200 at threshold 25 gives a limit of
                // 50, so health 50 matches and 51 does not; integer division would make 25/100
                // zero.
                if (creature.iconType == 0 && zeroEnabled && creature.health <= creature.depth * (zeroThreshold / 100.0)) {
                    return numericConstants[0] != 0;
                } else if (creature.iconType == numericConstants[0] && oneEnabled && creature.health <= creature.depth * (oneThreshold / 100.0)) {
                    return numericConstants[0] != 0;
                } else if (creature.iconType == numericConstants[1] && twoEnabled && creature.health <= creature.depth * (twoThreshold / 100.0)) {
                    return numericConstants[0] != 0;
                }
            }
        }
        return numericConstants[2] != 0;
    }

    @Override
    public void commandAction(Command command, Displayable displayable) { 
        if (opaqueFlag != opaqueFlag) { 
        }
        // Only the save command stores; any other command, such as cancel, falls through and
        // leaves the form.
        if (command == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                filterEnabled = (modeChoice.getSelectedIndex() == 0) ? (numericConstants[0] & 1) != 0 : (numericConstants[2] & 1) != 0; 
                zeroEnabled = typeChoices.isSelected(numericConstants[2]);
                oneEnabled = typeChoices.isSelected(numericConstants[0]);
                twoEnabled = typeChoices.isSelected(numericConstants[1]);

                // A non-numeric entry throws here and the catch swallows it, so the flags above
                // are already updated in the statics while the thresholds and the record keep
                // their earlier values.
                zeroThreshold = Integer.parseInt(zeroThresholdField.getString());
                oneThreshold = Integer.parseInt(oneThresholdField.getString());
                twoThreshold = Integer.parseInt(twoThresholdField.getString());
                dos.writeBoolean(filterEnabled);
                dos.writeBoolean(zeroEnabled);
                dos.writeBoolean(oneEnabled);
                dos.writeBoolean(twoEnabled);
                dos.writeInt(zeroThreshold);
                dos.writeInt(oneThreshold);
                dos.writeInt(twoThreshold);
                // The record gets the same field order that loadSettings reads.
                RMS.writeRecord(recordKey, baos.toByteArray());
                dos.flush();
                baos.flush();
                Settings2.names(savedMessage);
            } catch (Exception e) {
            }
        }
        // Every command ends by returning the display to the game canvas, whether or not the save
        // succeeded.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
