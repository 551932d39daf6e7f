/*
 * Builds a settings screen with one choice item and two numeric text fields, prefilled from static
 * fields of Settings2, and keeps those values in an RMS record. The static initializer decodes the
 * labels and constantsData before initConstants unpacks the integer table from constantsData, and
 * the command fields and constructor read both. getInstance caches one form; load and
 * commandAction clear that cache so the next call rebuilds it from current Settings2 values. save
 * writes the flag as "1" or "0", then the max and cue values, on separate lines, and load splits
 * that record back on newlines.
 */
package game11;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm5 extends Form implements CommandListener {
    /**
     * These initializers run before the constructor body, so saveLabel and intConstants must
     * already be set by the static block.
     */
    private final Command saveCommand = new Command(saveLabel, intConstants[0], intConstants[1]);
    private final Command cancelCommand = new Command(cancelLabel, intConstants[2], intConstants[3]);
    private final TextField tfMax, tfCue;
    private final ChoiceGroup cgInf;
    /**
     * Cached form shared by getInstance, load and commandAction; null makes the next getInstance
     * build a fresh form.
     */
    private static SettingsForm5 instance;
    
    static {
        // Strings come first because initConstants unpacks its table from constantsData, one of
        // the decoded strings.
        initStrings();
        initConstants();
    }
    
    private SettingsForm5() {
        super(title);
        
        String[] items = new String[intConstants[1]];
        items[intConstants[4]] = flagLabel;
        cgInf = new ChoiceGroup("", intConstants[3], items, null);
        if (Settings2.infEnabled) {
            cgInf.setSelectedIndex(intConstants[4], intConstants[1] != 0);
        }
        append(cgInf);
        
        // A negative stored value is shown as "0": maxValue -5 appears as "0", while 12 appears as
        // "12".
        tfMax = new TextField(firstLabel, Settings2.maxValue >= 0 ? String.valueOf(Settings2.maxValue) : "0", intConstants[2], intConstants[3]);
        tfCue = new TextField(secondLabel, Settings2.cueValue >= 0 ? String.valueOf(Settings2.cueValue) : "0", intConstants[2], intConstants[3]);
        
        append(tfMax);
        append(tfCue);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }
    
    public static void load() {
        if (opaqueFlag != opaqueFlag) return;
        String stored = RMS.loadString(prefsKey);
        // With no record, or an empty one, Settings2 is left untouched and the cached form is
        // kept.
        if (stored == null || stored.length() == 0) return;
        
        String[] lines = split(stored, "\n");
        // A record with fewer lines than intConstants[2] is ignored as a whole.
        if (lines.length >= intConstants[2]) {
            // Only the exact text "1" enables the flag; "0", "true" or any other text disables it.
            Settings2.infEnabled = "1".equals(lines[intConstants[4]]);
            try {
                // A line that does not parse replaces the old value with the fallback
                // intConstants[5] rather than keeping it.
                Settings2.maxValue = Integer.parseInt(lines[intConstants[1]]);
            } catch (Exception e) {
                Settings2.maxValue = intConstants[5];
            }
            try {
                Settings2.cueValue = Integer.parseInt(lines[intConstants[3]]);
            } catch (Exception e) {
                Settings2.cueValue = intConstants[5];
            }
        }
        
        // Drops the cached form so its fields show the loaded values next time.
        instance = null;
    }
    
    @Override
    public void commandAction(Command c, Displayable d) {
        if (opaqueFlag != opaqueFlag) return;
        if (c == saveCommand) save();
        // Both commands return to the main menu; cancel discards edits because only save copies
        // the fields into Settings2.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
        instance = null;
    }
    
    private static int opaqueFlag = 0;
    private static int[] intConstants;

    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) return;
        String s = constantsData;
        // Each constant takes four chars, high part first, and chars past the last full group of
        // four are ignored; chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * The last two bytes hold a big-endian check value; each earlier byte is XORed with (i * 13) &
     * 0xFF and one key byte, then a second key byte is subtracted, all kept to 8 bits.
     */
    private static final String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) return "";
        int len = encoded.length - 2;
        byte[] dec = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        // Rolling hash kept to 16 bits; bytes 1, 2 give 0 * 31 + 1 = 1, then 1 * 31 + 2 = 33.
        for (int i = 0; i < len; i++) hash = (hash * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        // A mismatch yields an empty string, so a label whose check fails shows as blank.
        if (hash != expected) return "";
        try { return new String(dec, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) return;

        title = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        flagLabel = decodeString(new byte[] {});
        firstLabel = decodeString(new byte[] {});
        secondLabel = decodeString(new byte[] {});
        prefsKey = decodeString(new byte[] {});
        afterSaveAction = decodeString(new byte[] {});
        constantsData = decodeString(new byte[] {});
    }

    public static SettingsForm5 getInstance() {
        if (opaqueFlag != opaqueFlag) return null;
        // Builds the form on first use or after load or commandAction has cleared the cache.
        if (instance == null) instance = new SettingsForm5();
        return instance;
    }

    private static String[] split(String str, String delim) {
        if (opaqueFlag != opaqueFlag) return null;
        ItemList list = new ItemList();
        int start = intConstants[4];
        int pos;
        // The loop ends when indexOf returns the value in intConstants[5]; each found delimiter
        // closes one element, so two adjacent delimiters give an empty element.
        while ((pos = str.indexOf(delim, start)) != intConstants[5]) {
            list.addElement(str.substring(start, pos));
            start = pos + delim.length();
        }
        // Text after the last delimiter is added only if non-empty, so a trailing delimiter adds
        // no empty element.
        if (start < str.length()) list.addElement(str.substring(start));
        String[] result = new String[list.size()];
        for (int i = intConstants[4]; i < list.size(); i++) result[i] = list.elementAt(i);
        return result;
    }
    
    private void save() {
        if (opaqueFlag != opaqueFlag) return;
        // Reads the same choice index that the constructor selects.
        Settings2.infEnabled = cgInf.isSelected(intConstants[4]);
        
        try {
            // trim accepts surrounding spaces; empty or non-numeric input stores the fallback
            // intConstants[5].
            Settings2.maxValue = Integer.parseInt(tfMax.getString().trim());
        } catch (Exception e) {
            Settings2.maxValue = intConstants[5];
        }
        
        try {
            Settings2.cueValue = Integer.parseInt(tfCue.getString().trim());
        } catch (Exception e) {
            Settings2.cueValue = intConstants[5];
        }
        
        // Same three-line layout that load reads back.
        RMS.save(prefsKey, (Settings2.infEnabled ? "1" : "0") + "\n" + Settings2.maxValue + "\n" + Settings2.cueValue);
        Settings2.cachedValue = intConstants[5];
        // Settings2 is notified only after the record has been written.
        Settings2.names(afterSaveAction);
    }
    
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String flagLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String prefsKey;
    private static String afterSaveAction;
    private static String constantsData;
}
