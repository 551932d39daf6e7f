/*
 * A settings screen for a MIDP game that edits a shared set of public static values and saves them
 * as one record. The static initializer runs initStrings before initNumbers, because the integer
 * table is built from a decoded string, and both must finish before any form is built. The
 * constructor shows four single choice groups, a two-entry flag group and a number field, each
 * preset from the statics. On save, commandAction copies the widgets back into the statics and
 * writes them to the record store with RMS. loadSettings reads them back in the same fixed order.
 * Any command then returns the display to GameCanvas2.instance.
 */
package game6;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm8 extends Form implements CommandListener {
    private static int guard;
    private static String windowTitle;
    private static String cTitle;
    private static String cOptionOne;
    private static String cOptionZero;
    private static String eTitle;
    private static String eOptionTwo;
    private static String eOptionZero;
    private static String eOptionOne;
    private static String eOptionFour;
    private static String fTitle;
    private static String fOptionOne;
    private static String fOptionZero;
    private static String gTitle;
    private static String gOptionOne;
    private static String gOptionZero;
    private static String hTitle;
    private static String hOptionOne;
    private static String hOptionZero;
    private static String numberLabel;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String storeName;
    private static String savedMessage;
    private static String numberTableSource;
    /**
     * Integer table filled by initNumbers; every list size, index, choice type, field limit and
     * command priority in the constructor is taken from it.
     */
    private static int[] numbers;
    private ChoiceGroup eGroup;
    private ChoiceGroup fGroup;
    private ChoiceGroup gGroup;
    private ChoiceGroup flagGroup;
    private TextField numberField;
    private Command saveCommand;
    /**
     * These public statics are shared state: the constructor reads them to preset the widgets,
     * while commandAction and loadSettings overwrite them.
     */
    public static int eSelected;
    public static int fSelected;
    public static int gSelected;
    public static int numberValue;
    public static boolean flagFirst;
    public static boolean flagSecond;
    public static int cSelected;
    private ChoiceGroup cGroup;

    static {
        initStrings();
        initNumbers();
        // Default values, used until a save or a successful loadSettings replaces them.
        numberValue = numbers[7];
        flagSecond = numbers[2] != 0;
        flagFirst = numbers[2] != 0;
    }

    public SettingsForm8() {
        super(windowTitle);
        String cLabel = cTitle;
        int cStyle = numbers[0];
        String[] cItems = new String[numbers[1]];
        cItems[numbers[2]] = cOptionOne;
        cItems[numbers[0]] = cOptionZero;
        // The length of each items array comes from the table, so any slot not assigned above
        // stays null when the group is built.
        this.append(this.cGroup = new ChoiceGroup(cLabel, cStyle, cItems, null));
        String eLabel = eTitle;
        int eStyle = numbers[0];
        String[] eItems = new String[numbers[3]];
        eItems[numbers[2]] = eOptionTwo;
        eItems[numbers[0]] = eOptionZero;
        eItems[numbers[1]] = eOptionOne;
        eItems[numbers[4]] = eOptionFour;
        this.append(this.eGroup = new ChoiceGroup(eLabel, eStyle, eItems, null));
        String fLabel = fTitle;
        int fStyle = numbers[0];
        String[] fItems = new String[numbers[1]];
        fItems[numbers[2]] = fOptionOne;
        fItems[numbers[0]] = fOptionZero;
        this.append(this.fGroup = new ChoiceGroup(fLabel, fStyle, fItems, null));
        String gLabel = gTitle;
        int gStyle = numbers[0];
        String[] gItems = new String[numbers[1]];
        gItems[numbers[2]] = gOptionOne;
        gItems[numbers[0]] = gOptionZero;
        this.append(this.gGroup = new ChoiceGroup(gLabel, gStyle, gItems, null));
        String hLabel = hTitle;
        int hStyle = numbers[1];
        String[] hItems = new String[numbers[1]];
        hItems[numbers[2]] = hOptionOne;
        hItems[numbers[0]] = hOptionZero;
        // The flag group is built with its own type from numbers[1], unlike the other groups,
        // which use numbers[0].
        this.append(this.flagGroup = new ChoiceGroup(hLabel, hStyle, hItems, null));
        this.append(this.numberField = new TextField(numberLabel, String.valueOf(numberValue),
                numbers[5], numbers[1]));
        this.addCommand(this.saveCommand = new Command(saveCommandLabel, numbers[3], numbers[2]));
        this.addCommand(new Command(backCommandLabel, numbers[6], numbers[2]));
        this.setCommandListener(this);
        this.eGroup.setSelectedIndex(eSelected, numbers[0] != 0);
        this.fGroup.setSelectedIndex(fSelected, numbers[0] != 0);
        this.gGroup.setSelectedIndex(gSelected, numbers[0] != 0);
        // The two flag entries are set one by one from flagFirst and flagSecond, at the same table
        // positions that commandAction reads back with isSelected.
        this.flagGroup.setSelectedIndex(numbers[2], flagFirst);
        this.flagGroup.setSelectedIndex(numbers[0], flagSecond);
        // setSelectedIndex throws IndexOutOfBoundsException if a stored index is not below that
        // group's item count, for example after loading a record saved with a longer list.
        this.cGroup.setSelectedIndex(cSelected, numbers[0] != 0);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // Only the save command stores anything; the back command and any other command go
        // straight to the display switch below.
        if (command == this.saveCommand) {
            // обработка сохранения настроек
            OutputStream bytesOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(bytesOut);
            try {
                eSelected = this.eGroup.getSelectedIndex();
                fSelected = this.fGroup.getSelectedIndex();
                gSelected = this.gGroup.getSelectedIndex();
                // A non-numeric entry makes parseInt throw, and the empty catch swallows it.
                // eSelected, fSelected and gSelected keep their new values, but nothing is written
                // and no message is logged.
                numberValue = Integer.parseInt(this.numberField.getString());
                flagFirst = this.flagGroup.isSelected(numbers[2]);
                flagSecond = this.flagGroup.isSelected(numbers[0]);
                cSelected = this.cGroup.getSelectedIndex();
                // The record layout is four ints, two booleans, then one int; loadSettings must
                // read the fields in exactly this order.
                dataOut.writeInt(eSelected);
                dataOut.writeInt(fSelected);
                dataOut.writeInt(gSelected);
                dataOut.writeInt(numberValue);
                dataOut.writeBoolean(flagFirst);
                dataOut.writeBoolean(flagSecond);
                dataOut.writeInt(cSelected);
                RMS.write(storeName, ((ByteArrayOutputStream) bytesOut).toByteArray());
                dataOut.flush();
                bytesOut.flush();
                Settings.logMessage(savedMessage);
            } catch (Exception e) {
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    /**
     * raw must hold the encoded text followed by two trailer bytes, which are a big-endian 16-bit
     * checksum of the decoded bytes.
     */
    private static String decodeString(byte[] raw) {
        int length = raw.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; index++) {
            // Each byte is XORed with (index*13)&0xFF and with a key byte, then has a second key
            // byte subtracted, all kept to 8 bits.
            decoded[index] = (byte) (((raw[index] & 0xFF) ^ ((index * 13) & 0xFF)
                    ^ (key[(index * 7 + 3) & 0x0F] & 0xFF)) - (key[index & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int k = 0; k < length; k++) {
            // Rolling hash modulo 65536. For decoded bytes 1 and 2: 0*31+1=1, then 1*31+2=33, so
            // the trailer must be 0x00 0x21.
            hash = (hash * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
        }
        // If the checksum does not match, the result is the empty string rather than an exception.
        if (hash != (((raw[length] & 0xFF) << 8) | (raw[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static void loadSettings() {
        byte[] data;
        // A null result means no record exists, so the defaults set in the static initializer stay
        // in place.
        if ((data = RMS.readBytes(storeName)) != null) {
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(in);
            try {
                eSelected = dataIn.readInt();
                fSelected = dataIn.readInt();
                gSelected = dataIn.readInt();
                numberValue = dataIn.readInt();
                flagFirst = dataIn.readBoolean();
                flagSecond = dataIn.readBoolean();
                // A short or corrupt record throws EOFException partway through, which is
                // swallowed. Fields read before that point keep their loaded values, and the rest
                // keep their old ones.
                cSelected = dataIn.readInt();
                dataIn.close();
                in.close();
            } catch (Exception e) {
            }
        }
    }

    private static void initStrings() {
        windowTitle = decodeString(new byte[] {});
        cTitle = decodeString(new byte[] {});
        cOptionOne = decodeString(new byte[] {});
        cOptionZero = decodeString(new byte[] {});
        eTitle = decodeString(new byte[] {});
        eOptionTwo = decodeString(new byte[] {});
        eOptionZero = decodeString(new byte[] {});
        eOptionOne = decodeString(new byte[] {24, (byte) 192, (byte) 229, (byte) 175, 48, (byte) 150, (byte) 209,
                (byte) 177, (byte) 172, 61, 120, (byte) 252, 23, (byte) 247, 102, 82, (byte) 134, (byte) 153, (byte) 195,
                (byte) 236, (byte) 216, (byte) 168, (byte) 137, (byte) 221, 0, (byte) 220, (byte) 182});
        eOptionFour = decodeString(new byte[] {});
        fTitle = decodeString(new byte[] {});
        fOptionOne = decodeString(new byte[] {});
        fOptionZero = decodeString(new byte[] {});
        gTitle = decodeString(new byte[] {});
        gOptionOne = decodeString(new byte[] {});
        gOptionZero = decodeString(new byte[] {});
        hTitle = decodeString(new byte[] {});
        hOptionOne = decodeString(new byte[] {});
        hOptionZero = decodeString(new byte[] {});
        numberLabel = decodeString(new byte[] {16, 73, 50, 74, (byte) 232, (byte) 235, (byte) 217, (byte) 197, 90, 56,
                59, 78, (byte) 214, (byte) 216, (byte) 138, (byte) 246, (byte) 232, 16, 21, 127, 0, (byte) 190, 107,
                (byte) 178, 91, 26, (byte) 235, (byte) 149, 58, 50, 23, 28, (byte) 196, 94, (byte) 135, (byte) 191});
        saveCommandLabel = decodeString(new byte[] {});
        backCommandLabel = decodeString(new byte[] {});
        storeName = decodeString(new byte[] {});
        savedMessage = decodeString(new byte[] {});
        numberTableSource = decodeString(new byte[] {});
    }

    private static void initNumbers() {
        String table = numberTableSource;
        int count = table.length() / 4;
        numbers = new int[count];
        for (int index = 0; index < count; index++) {
            // Every four chars pack big-endian into one int, so chars 0,0,1,2 give 1<<8|2 = 258.
            // The count uses integer division, so up to three trailing chars are ignored.
            numbers[index] = (table.charAt(index * 4) << 24)
                    | (table.charAt(index * 4 + 1) << 16)
                    | (table.charAt(index * 4 + 2) << 8)
                    | table.charAt(index * 4 + 3);
        }
    }
}
