/*
 * Builds a form of five integer fields filled from Console's game settings, with a save and a
 * cancel command. Saving parses every field with its own fallback value, and the fourth field is
 * also held to a minimum. It then sets Console's settings state, stores a record of the values
 * through RMS and shows a message. Any command then hands the display back to the game canvas. The
 * static block decodes the strings before it unpacks the int table, and the instance initializer
 * and constructor both read that table.
 */
package app.strings;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class GameSettingsForm extends Form implements CommandListener {
    private final Command saveCommand;
    private static String reloadTarget;
    private static String secondLabel;
    private static String cancelLabel;
    private final TextField firstField;
    private static String storageKey;
    private static String title;
    private static int[] intTable;
    private static String fourthLabel;
    private static String firstLabel;
    private static String fifthLabel;
    private static String intTableSource;
    private static String saveLabel;
    private static String thirdLabel;
    private final TextField thirdField;
    private final TextField fifthField;
    private final Command backCommand;
    private final TextField secondField;
    private final TextField fourthField;
    private static int opFlag;

    static {
        initStrings();
        initIntTable();
    }

    {
        // Runs after super(title) and before the constructor body, so both commands are ready to
        // be added; the table supplies each command's type and priority.
        saveCommand=new Command(saveLabel, intTable[0], intTable[1]);
        backCommand=new Command(cancelLabel, intTable[2], intTable[3]);
    }

    public GameSettingsForm() {
        super(title);
        // Each field is given a maximum size and constraints from the table; intToString leaves
        // the field empty when the setting is negative.
        append(firstField = new TextField(firstLabel, intToString(Console.firstGameSetting),intTable[4], intTable[3]));
        append(secondField = new TextField(secondLabel, intToString(Console.secondGameSetting), intTable[4], intTable[3]));
        append(thirdField = new TextField(thirdLabel, intToString(Console.thirdGameSetting), intTable[0], intTable[3]));
        append(fourthField = new TextField(fourthLabel, intToString(Console.fourthGameSetting), intTable[0], intTable[3]));
        append(fifthField = new TextField(fifthLabel, intToString(Console.fifthGameSetting), intTable[4], intTable[3]));
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        // never true
        if(opFlag!=opFlag) { int unused = opFlag; }
        if (command == this.saveCommand) {
            // A field that fails to parse as an integer takes intTable[5].
            Console.firstGameSetting = this.parseIntField(this.firstField, intTable[5]);
            Console.secondGameSetting = this.parseIntField(this.secondField, intTable[5]);
            Console.thirdGameSetting = this.parseIntField(this.thirdField, intTable[5]);
            // A blank or invalid fourth field takes intTable[1], and any parsed value below
            // intTable[1] is raised to it.
            Console.fourthGameSetting = Math.max(intTable[1], this.parseIntField(this.fourthField, intTable[1]));
            // The fifth field falls back to intTable[6] instead of intTable[5].
            Console.fifthGameSetting = this.parseIntField(this.fifthField, intTable[6]);
            // The settings state is set on every save, before the record is written.
            Console.gameSettingsState = intTable[6];
            // The record starts with a literal "0;" and then lists the five values in field order,
            // so the values 1, 2, 3, 4 and 5 are stored as "0;1;2;3;4;5".
            final String record = new StringBuilder("0;").append(Console.firstGameSetting).append(";").append(Console.secondGameSetting).append(";").append(Console.thirdGameSetting).append(";").append(Console.fourthGameSetting).append(";").append(Console.fifthGameSetting).toString();
            RMS.save(storageKey, record);
            Console.showMessage(reloadTarget);
        }
        // This runs for both commands, so cancel returns to the game without changing any setting.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Surrounding spaces are trimmed; text that parseInt rejects, including an empty field,
     * returns defaultVal.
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

        // The two trailing bytes are a big-endian 16-bit checksum over the decoded bytes, not
        // text.
        int len = enc.length - 2;
        byte[] decrypted = new byte[len];
        byte[] key = new byte[]{};
        int k = 0;
        while(k < len) {
            int ki = k & 15;
            byte decKey = key[(3 + k * 7) & 15];
            decrypted[k] = (byte)((((enc[k] & 255) ^ (13 * k & 255)) ^ (decKey & 255)) - (key[ki] & 255));
            k++;
        }
        int sum = 0;
        for(int idx = 0; idx < len; idx++) {
            // Each step multiplies by 31, adds the byte and keeps 16 bits; bytes 1 and 2 give 1
            // and then 33.
            sum = (sum * 31 + (decrypted[idx] & 255)) & 65535;
        }
        int expected = ((enc[len] & 255) << 8) | (enc[len+1] & 255);
        // A checksum mismatch returns "" instead of garbled text, so a bad entry shows up as an
        // empty label or key.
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
        // Leftover chars past the last full group of four are dropped, so 10 chars give 2 ints.
        int n = enc.length() / 4;
        intTable = new int[n];
        for(int i = 0; i < n; i++) {
            // The first char of each group becomes the most significant part of the int.
            intTable[i] = (enc.charAt(i*4) << 24) | (enc.charAt(i*4+1) << 16) | (enc.charAt(i*4+2) << 8) | enc.charAt(i*4+3);
        }
    }

    /**
     * Zero shows as "0", while -1 or any other negative value shows as an empty field.
     */
    private static String intToString(final int value) {
        if(opFlag!=opFlag) { int unused = opFlag; }
        if (value >= 0) {
            return String.valueOf(value);
        }
        return "";
    }

    /**
     * Each label, the storage key, the message text and the table text come from decodeString, in
     * the order their fields are used later.
     */
    private static void initStrings() {
        if(opFlag!=opFlag) { int unused = opFlag; }
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        thirdLabel = decodeString(new byte[]{});
        fourthLabel = decodeString(new byte[]{});
        fifthLabel = decodeString(new byte[]{});
        storageKey = decodeString(new byte[]{});
        reloadTarget = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }
}
