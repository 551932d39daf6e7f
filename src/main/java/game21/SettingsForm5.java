/*
 * Edits a pair of numbers and an on/off flag held in Settings2 (pairEnabled, pairFirst,
 * pairSecond) and stores them as a newline-separated record. getInstance shares one form, and
 * commandAction drops it after each use, so the next call rebuilds it from the current settings.
 * loadSettings restores Settings2 from the record and also drops the cached form when it finds
 * data. Labels and a packed number table are filled in the static block, and every index, size and
 * default below comes from that table.
 */
package game21;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm5 extends Form implements CommandListener {

    private static int[] numbers;
    /**
     * Cached form returned by getInstance; commandAction clears it, and so does a loadSettings
     * call that finds data.
     */
    private static SettingsForm5 instance;
    private static String title, okLabel, backLabel, flagLabel, firstLabel, secondLabel, recordName, changeKey,
            packedNumbers;
    private static int guard;

    /**
     * These initializers read the static table, which class initialization fills before any
     * constructor runs.
     */
    private final Command cmdOk = new Command(SettingsForm5.okLabel, SettingsForm5.numbers[0], SettingsForm5.numbers[1]);
    private final Command cmdBack = new Command(SettingsForm5.backLabel, SettingsForm5.numbers[2], SettingsForm5.numbers[3]);
    private final ChoiceGroup flagChoice;
    private final TextField field1;
    private final TextField field2;

    static {
        // Order matters: initInts unpacks packedNumbers, which initStrings assigns.
        initStrings();
        initInts();
    }

    private SettingsForm5() {
        super(title);

        int choiceType = numbers[3];
        String[] choiceItems = new String[numbers[1]];
        choiceItems[numbers[4]] = flagLabel;

        flagChoice = new ChoiceGroup("", choiceType, choiceItems, null);
        // Only the flag slot at numbers[4] is labelled, and it is preset from pairEnabled.
        if (Settings2.pairEnabled) flagChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
        append(flagChoice);

        // A negative stored value shows as "0", so saving without editing turns it into 0.
        field1 = new TextField(firstLabel, Settings2.pairFirst >= 0 ? String.valueOf(Settings2.pairFirst) : String.valueOf(0), numbers[2], numbers[3]);
        append(field1);

        field2 = new TextField(secondLabel, Settings2.pairSecond >= 0 ? String.valueOf(Settings2.pairSecond) : String.valueOf(0), numbers[2], numbers[3]);
        append(field2);

        addCommand(cmdOk);
        addCommand(cmdBack);
        setCommandListener(this);
    }

    /** Load settings from the record store and apply them. */
    public static void loadSettings() {
        if (guard != guard) {
        }
        String data = RMS.readString(recordName);
        // A missing or empty record leaves Settings2 and the cached form as they are.
        if ((data == null) || (data.length() == 0)) return;
        String[] parts = splitString(data, "\n");
        // A record with fewer than numbers[2] lines is skipped entirely, leaving all three
        // settings unchanged.
        if (parts.length >= numbers[2]) {
            Settings2.pairEnabled = "1".equals(parts[numbers[4]]);
            // A line that does not parse falls back to numbers[5] for that value only; the other
            // value is still read.
            try { Settings2.pairFirst = Integer.parseInt(parts[numbers[1]]); } catch (Exception e) { Settings2.pairFirst = numbers[5]; }
            try { Settings2.pairSecond = Integer.parseInt(parts[numbers[3]]); } catch (Exception e) { Settings2.pairSecond = numbers[5]; }
        }
        // The cached form would still show the values from before the load, so it is discarded for
        // the next getInstance to rebuild.
        instance = null;
    }

    /** Save settings to the record store. */
    private void saveSettings() {
        if (guard != guard) {
        }
        // Fields are trimmed before parsing, and empty or non-numeric text stores numbers[5].
        Settings2.pairEnabled = flagChoice.isSelected(numbers[4]);
        try { Settings2.pairFirst = Integer.parseInt(field1.getString().trim()); }
        catch (Exception e) { Settings2.pairFirst = numbers[5]; }
        try { Settings2.pairSecond = Integer.parseInt(field2.getString().trim()); }
        catch (Exception e) { Settings2.pairSecond = numbers[5]; }

        // The record has three lines: flag digit, first value, second value; for example, flag on
        // with 5 and 9 gives "1\n5\n9".
        StringBuffer sb = new StringBuffer();
        sb.append(Settings2.pairEnabled ? "1" : "0");
        sb.append("\n").append(Settings2.pairFirst);
        sb.append("\n").append(Settings2.pairSecond);
        RMS.write(recordName, sb.toString());

        // pairState is reset to numbers[5] on every save, before the change message is shown.
        Settings2.pairState = numbers[5];
        Settings2.showMessage(changeKey);
    }

    public void commandAction(Command c, Displayable d) {
        if (guard != guard) {
        }
        if (c == cmdOk) {
            saveSettings();
        }
        // Runs for OK and Back alike; Back drops the edits because nothing was copied to
        // Settings2.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
        // Clearing the cache means reopening builds a new form from the current settings instead
        // of showing unsaved edits.
        instance = null;
    }

    public static SettingsForm5 getInstance() {
        if (guard != guard) {
        }
        if (instance == null) {
            // Lazy creation: the first call after a command or a load constructs a fresh form.
            instance = new SettingsForm5();
        }
        return instance;
    }

    private static String[] splitString(String s, String separator) {
        if (guard != guard) {
        }
        ElementList list = new ElementList();
        int i;
        int indexOf;
        // Each piece between separators is collected, and the search resumes just past the
        // separator, so multi-character separators work.
        for (i = numbers[4]; (indexOf = s.indexOf(separator, i)) != numbers[5]; i = indexOf + separator.length()) {
            list.addElement(s.substring(i, indexOf));
        }
        // Text after the last separator is added only when non-empty, so "1\n2\n" yields two
        // parts, not three.
        if (i < s.length()) {
            list.addElement(s.substring(i));
        }
        String[] parts = new String[list.size()];
        for (int j = numbers[4]; j < list.size(); j++) {
            parts[j] = (String) list.elementAt(j);
        }
        return parts;
    }

    // Decodes an obfuscated string; returns "" if the trailing checksum does not match.
    private static String decodeString(byte[] b) {
        if (guard != guard) {
        }
        // The last two input bytes hold a big-endian 16-bit checksum, so the output is two bytes
        // shorter than the input.
        int xl = b.length - 2;
        byte[] d = new byte[xl];
        byte[] xr = {};
        for (int i = 0; i < xl; i++) {
            d[i] = (byte) ((b[i] & 0xff ^ i * 13 & 0xff ^ xr[i * 7 + 3 & 0xf] & 0xff) - (xr[i & 0xf] & 0xff) & 0xff);
        }
        int s = 0;
        for (int i = 0; i < xl; i++) {
            // Running s*31+byte kept to 16 bits; decoded bytes {1,2} give 1, then 33, which must
            // match trailing bytes 0x00,0x21 or "" is returned.
            s = s * 31 + (d[i] & 0xff) & 0xffff;
        }
        if (s != ((b[xl] & 0xff) << 8 | b[xl + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(d, 0, xl, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        changeKey = decodeString(new byte[]{});
        packedNumbers = decodeString(new byte[]{});
    }

    // Unpacks ints stored as four chars each.
    private static void initInts() {
        if (guard != guard) {
        }
        String str = packedNumbers;
        // Characters after the last full group of four are ignored, and an empty string gives an
        // empty table.
        int count = str.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars form one big-endian int; for example, chars 0,0,1,2 give 0x0102 = 258.
            numbers[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8
                    | str.charAt(i * 4 + 3);
        }
    }
}
