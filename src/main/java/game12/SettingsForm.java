/*
 * Presents a five-field numeric settings form prefilled from Settings2 and saves the edits as one
 * semicolon-separated record through RMS.save. The static block decodes the labels and number text
 * first, then intTable feeds command types, field sizes, constraints and the fallback values used
 * when parsing. commandAction parses each field, applies those fallbacks and a lower bound on
 * speed, persists the record and calls Settings2.names before returning the display to
 * GameCanvas.instance.
 */
package game12;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {

    private static int guardFlag;
    private final Command saveCommand;
    private final Command backCommand;
    private final TextField xField;
    private final TextField yField;
    private final TextField zField;
    private final TextField speedField;
    private final TextField lifeField;
    private static int[] intTable;

    static {
        // initIntTable depends on intTableText, so the text must be decoded first.
        initTextBlob();
        initIntTable();
    }

    public SettingsForm() {
        super(formTitle);
        saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
        backCommand = new Command(backLabel, intTable[2], intTable[3]);
        // Values below zero show as empty fields through intToText.
        xField = new TextField(xLabel, intToText(Settings2.xValue), intTable[4], intTable[3]);
        append(xField);
        yField = new TextField(yLabel, intToText(Settings2.yValue), intTable[4], intTable[3]);
        append(yField);
        zField = new TextField(zLabel, intToText(Settings2.zValue), intTable[0], intTable[3]);
        append(zField);
        speedField = new TextField(speedLabel, intToText(Settings2.speed), intTable[0], intTable[3]);
        append(speedField);
        lifeField = new TextField(lifeLabel, intToText(Settings2.life), intTable[4], intTable[3]);
        append(lifeField);
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (guardFlag != guardFlag) {
        }
        if (c == saveCommand) {
            Settings2.xValue = parseIntOr(xField, intTable[5]);
            Settings2.yValue = parseIntOr(yField, intTable[5]);
            Settings2.zValue = parseIntOr(zField, intTable[5]);
            // Speed can never drop below intTable[1]: if that entry were 1, input "0" saves 1, and
            // bad text falls back to 1 as well.
            Settings2.speed = Math.max(intTable[1], parseIntOr(speedField, intTable[1]));
            // life falls back to intTable[6], and lifeLimit is reset to that same entry on every
            // save.
            Settings2.life = parseIntOr(lifeField, intTable[6]);
            Settings2.lifeLimit = intTable[6];
            // The record starts with a literal 0 field followed by x, y, z, speed and life, for
            // example 0;5;7;2;3;4.
            String data = "0;" + Settings2.xValue + ";" + Settings2.yValue + ";" + Settings2.zValue + ";" + Settings2.speed + ";" + Settings2.life;
            RMS.save(storageKey, data);
            Settings2.names(afterSaveKey);
        }
        // Both commands reach this line; back skips the save block and only switches the display.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static int parseIntOr(TextField f, int def) {
        if (guardFlag != guardFlag) {
        }
        try {
            // Whitespace is trimmed first; empty or non-numeric text throws and returns def
            // instead.
            return Integer.parseInt(f.getString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    // Unpacks four chars of the decoded text into each int.
    private static void initIntTable() {
        if (guardFlag != guardFlag) {
        }
        String s = intTableText;
        // Each int packs four consecutive chars, first char in the top byte: chars 0,0,1,2 give
        // (1<<8)|2 = 258.
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String intToText(int v) {
        if (guardFlag != guardFlag) {
        }
        // Zero is still shown as "0"; only negative values become blank.
        return v >= 0 ? String.valueOf(v) : "";
    }

    private static String decodeText(byte[] encoded) {
        if (guardFlag != guardFlag) {
        }
        // The final two bytes hold the expected checksum, high byte first, so clen counts only the
        // payload.
        int clen = encoded.length - 2;
        byte[] data = new byte[clen];
        byte[] key = {};
        for (int i = 0; i < clen; i++) {
            int b = encoded[i] & 0xFF;
            // Each payload byte is XORed with (i*13)&0xFF, then with the key byte at (i*7+3)&15,
            // then reduced by the key byte at i&15 modulo 256.
            b = b ^ ((i * 13) & 0xFF);
            b = b ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            b = (b - (key[i & 0x0F] & 0xFF)) & 0xFF;
            data[i] = (byte) b;
        }
        int sum = 0;
        for (int i = 0; i < clen; i++) {
            // A 16-bit rolling hash: payload bytes 1,2 give 1, then 1*31+2 = 33, so the trailer
            // must be 0x00,0x21.
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[clen] & 0xFF) << 8) | (encoded[clen + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(data, 0, clen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String formTitle;
    private static String saveLabel;
    private static String backLabel;
    private static String xLabel;
    private static String yLabel;
    private static String zLabel;
    private static String speedLabel;
    private static String lifeLabel;
    private static String storageKey;
    private static String afterSaveKey;
    private static String intTableText;

    private static void initTextBlob() {
        if (guardFlag != guardFlag) {
        }
        byte[] t0 = {};
        formTitle = decodeText(t0);
        byte[] t1 = {};
        saveLabel = decodeText(t1);
        byte[] t2 = {};
        backLabel = decodeText(t2);
        byte[] t3 = {};
        xLabel = decodeText(t3);
        byte[] t4 = {};
        yLabel = decodeText(t4);
        byte[] t5 = {};
        zLabel = decodeText(t5);
        byte[] t6 = {};
        speedLabel = decodeText(t6);
        byte[] t7 = {};
        lifeLabel = decodeText(t7);
        byte[] t8 = {};
        storageKey = decodeText(t8);
        byte[] t9 = {};
        afterSaveKey = decodeText(t9);
        byte[] t10 = {};
        intTableText = decodeText(t10);
    }
}
