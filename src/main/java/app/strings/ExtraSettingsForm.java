/*
 * Builds an editable form of three integer fields filled from the extra settings held in Console.
 * On the save command it parses each field, writes the values back to Console, stores them through
 * RMS as one semicolon-joined record and shows a message. After any command the display returns to
 * the game canvas. The static block must decode the strings before it builds the int table,
 * because the table is unpacked from one of those strings.
 */
package app.strings;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm extends Form implements CommandListener {
    private final Command saveCommand;
    private static int[] intTable;
    private static String title;
    private static String thirdLabel;
    private static String intTableSource;
    private static String storageKey;
    private static String reloadTarget;
    private final Command backCommand;
    private static String backLabel;
    private static String saveLabel;
    private static String secondLabel;
    private static int opFlag;
    private static String firstLabel;
    private final TextField firstField;
    private final TextField thirdField;

    static {
        // initIntTable reads intTableSource, so initStrings has to run first or the table would be
        // built from a null string.
        initStrings();
        initIntTable();
    }

    {
        // The instance initializer runs right after super(title), so both commands exist before
        // the constructor body adds them; the table gives the MIDP command type and priority.
        saveCommand=new Command(saveLabel, intTable[0], intTable[1]);
        backCommand=new Command(backLabel, intTable[2], intTable[3]);
    }

    private final TextField secondField;

    public ExtraSettingsForm() {
        super(title);
        // A first setting of zero or below shows as an empty field, so 0 gives "" and 7 gives "7";
        // the other two fields show their value as is, negatives included.
        append(firstField = new TextField(firstLabel, Console.firstExtraSetting > 0 ? String.valueOf(Console.firstExtraSetting) : "", intTable[4], intTable[3]));
        append(secondField = new TextField(secondLabel, String.valueOf(Console.secondExtraSetting), intTable[0], intTable[3]));
        append(thirdField = new TextField(thirdLabel, String.valueOf(Console.thirdExtraSetting), intTable[0], intTable[3]));
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    private static void initStrings() {
        // never true
        if(opFlag!=opFlag) { int unused = opFlag; }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        thirdLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        reloadTarget = decodeString(new byte[]{});
        // The last string decoded here is the raw text that initIntTable unpacks into ints.
        intTableSource = decodeString(new byte[]{});
    }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if(opFlag!=opFlag) { int unused = opFlag; }
        if (command == this.saveCommand) {
            // Any field whose text is not an integer falls back to intTable[5] rather than
            // stopping the save.
            Console.firstExtraSetting = this.parseIntField(this.firstField, intTable[5]);
            Console.secondExtraSetting = this.parseIntField(this.secondField, intTable[5]);
            Console.thirdExtraSetting = this.parseIntField(this.thirdField, intTable[5]);
            // The record is the three values joined by semicolons, so 5, 0 and 12 are saved as
            // "5;0;12".
            RMS.save(storageKey, Console.firstExtraSetting + ";" + Console.secondExtraSetting + ";" + Console.thirdExtraSetting);
            Console.showMessage(reloadTarget);
        }
        // This line runs for every command, so the back command leaves without applying the edits.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * trim drops surrounding spaces before parsing; empty or non-numeric text makes parseInt
     * throw, and the catch returns the default instead.
     */
    private static int parseIntField(final TextField field, final int defaultVal) {
        if(opFlag!=opFlag) { int unused = opFlag; }
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return defaultVal;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] enc) {
        if(opFlag!=opFlag) { int unused = opFlag; }

        // The last two bytes hold a 16-bit checksum and are not part of the text.
        int len = enc.length - 2;
        byte[] decrypted = new byte[len];
        byte[] key = new byte[]{};
        int k = 0;
        while(k < len) {
            int ki = k & 15;
            byte decKey = key[(3 + k * 7) & 15];
            // The byte at index k is XORed with 13k truncated to 8 bits and with key[(3 + 7k) &
            // 15], then key[k & 15] is subtracted; at k = 1 that means mask 13, XOR key index 10
            // and subtract key index 1.
            decrypted[k] = (byte)((((enc[k] & 255) ^ (13 * k & 255)) ^ (decKey & 255)) - (key[ki] & 255));
            k++;
        }
        int sum = 0;
        for(int idx = 0; idx < len; idx++) {
            // A rolling hash kept to 16 bits: bytes 1 then 2 give 1, then 1 * 31 + 2 = 33.
            sum = (sum * 31 + (decrypted[idx] & 255)) & 65535;
        }
        // The two trailing bytes are read high byte first and must equal the hash of the decoded
        // bytes.
        int expected = ((enc[len] & 255) << 8) | (enc[len+1] & 255);
        if(sum != expected) return "";
        try {
            return new String(decrypted, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded table into one int.
    private static void initIntTable() {
        if(opFlag!=opFlag) { int unused = opFlag; }
        String enc = intTableSource;
        // Only whole groups of four chars count, so a 10-char string gives 2 ints and its last 2
        // chars are ignored.
        int n = enc.length() / 4;
        intTable = new int[n];
        for(int i = 0; i < n; i++) {
            intTable[i] = (enc.charAt(i*4) << 24) | (enc.charAt(i*4+1) << 16) | (enc.charAt(i*4+2) << 8) | enc.charAt(i*4+3);
        }
    }
}
