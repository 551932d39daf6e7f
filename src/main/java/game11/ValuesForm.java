/*
 * Edits one flag and a fixed count of integer fields, intConstants[0], prefilled from
 * Settings2.valuesEnabled and Settings2.values, and writes them to an RMS record on save. As in
 * SettingsForm5, the static block decodes the labels and constantsData first and then unpacks the
 * integer table that the field initializers and constructor read. There is no cache: each
 * construction builds new fields from the current Settings2 values. Both commands go back to the
 * main menu, and only save copies the edits into Settings2.
 */
package game11;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ValuesForm extends Form implements CommandListener {
    /**
     * The field count is fixed when the form is built and must match the loops in the constructor
     * and in commandAction.
     */
    private final TextField[] tfNums = new TextField[intConstants[0]];
    private final Command saveCommand = new Command(saveLabel, intConstants[1], intConstants[2]);
    private final Command backCommand = new Command(backLabel, intConstants[3], intConstants[4]);
    private final ChoiceGroup cgFlag;
    
    private static final String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) return "";
        int len = encoded.length - 2;  // последние 2 байта - хеш
        byte[] dec = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF) & 0xFF);
        }
        // проверка хеша
        int hash = 0;
        for (int i = 0; i < len; i++) hash = (hash * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        // A failed check yields an empty string, so that label shows as blank.
        if (hash != expected) return "";
        try { return new String(dec, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String flagLabel;
    private static String fieldPrefix;
    private static String fieldSuffix;
    private static String storageKey;
    private static String afterSaveAction;
    private static String constantsData;
    
    static {
        // Order matters: initConstants reads constantsData, which initStrings sets.
        initStrings();
        initConstants();
    }
    
    public ValuesForm() {
        super(title);
        
        String[] items = new String[intConstants[2]];
        items[intConstants[5]] = flagLabel;
        cgFlag = new ChoiceGroup("", intConstants[4], items, null);
        if (Settings2.valuesEnabled) {
            cgFlag.setSelectedIndex(intConstants[5], intConstants[2] != 0);
        }
        append(cgFlag);
        
        for (int i = intConstants[5]; i < intConstants[0]; i++) {
            // A missing or short Settings2.values falls back to intConstants[6] per field; with 3
            // stored values and 5 fields, fields 4 and 5 show the fallback.
            int value = Settings2.values != null && i < Settings2.values.length ? Settings2.values[i] : intConstants[6];
            // Each label places the number i + intConstants[2] between fieldPrefix and
            // fieldSuffix.
            tfNums[i] = new TextField(fieldPrefix + (i + intConstants[2]) + fieldSuffix, String.valueOf(value), intConstants[7], intConstants[4]);
            append(tfNums[i]);
        }
        
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    @Override
    public void commandAction(Command c, Displayable d) {
        if (opaqueFlag != opaqueFlag) return;
        if (c == saveCommand) {
            Settings2.valuesEnabled = cgFlag.isSelected(intConstants[5]);
            int count = intConstants[0];
            // A new array is made only when the old one is null or too short; a longer array is
            // reused, and entries past count keep their old values.
            if (Settings2.values == null || Settings2.values.length < count) {
                Settings2.values = new int[count];
            }
            
            // The record is the flag followed by ";value" per field: flag on with values 3 and 7
            // gives "1;3;7".
            StringBuffer buffer = new StringBuffer(Settings2.valuesEnabled ? "1" : "0");
            for (int i = intConstants[5]; i < count; i++) {
                try {
                    // Empty or non-numeric input stores intConstants[6], and that fallback is also
                    // written to the record.
                    Settings2.values[i] = Integer.parseInt(tfNums[i].getString().trim());
                } catch (Exception e) {
                    Settings2.values[i] = intConstants[6];
                }
                buffer.append(";").append(Settings2.values[i]);
            }
            
            RMS.save(storageKey, buffer.toString());
            // Settings2 is notified only after the record has been saved.
            Settings2.names(afterSaveAction);
        }
        // Runs for both commands, so back leaves Settings2 and the record unchanged.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }
    
    private static int opaqueFlag = 0;
    private static int[] intConstants;

    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) return;
        String s = constantsData;
        // Four chars per constant, high part first; chars left over after the last full group of
        // four are dropped.
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) return;

        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        flagLabel = decodeString(new byte[] {14,-14,5,-35,-100,44,-120,16,41,-8,49,-16,-9,5,9,51,1,-31,-122,-110,39,0});
        fieldPrefix = decodeString(new byte[] {});
        fieldSuffix = decodeString(new byte[] {});
        storageKey = decodeString(new byte[] {});
        afterSaveAction = decodeString(new byte[] {});
        constantsData = decodeString(new byte[] {});
    }
}
