/*
 * Presents a form for editing a numeric range setting and, on Save, writes the parsed values into
 * Config, stores them as one semicolon-separated record through RMS and shows a summary message.
 * The static block fills every label first and then unpacks numbersData into the integer table, so
 * that order must hold. getInstance creates one form lazily and reuses it, so its fields are
 * filled from Config only when it is first built. Either command returns the display to
 * GameCanvas.
 */
package game13;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {
    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String noneOption;
    private static String startLabel;
    private static String minLabel;
    private static String maxLabel;
    private static String countLabel;
    private static String prefsKey;
    private static String messagePrefix;
    private static String rangeTextPrefix;
    private static String rangeSeparator;
    private static String disabledText;
    private static String numbersData;
    /**
     * Command types, priorities, indices, sizes, constraints and fallbacks below are read from
     * this table by position, so reordering it changes behaviour throughout the class.
     */
    private static int[] numbers;

    private final ChoiceGroup enabledChoice;
    private final TextField startField;
    private final TextField minField;
    private final TextField maxField;
    private final TextField countField;
    private final Command saveCommand;
    private final Command cancelCommand;
    /**
     * Stays alive after the form is dismissed, so text left in the fields after Cancel is shown
     * again next time.
     */
    private static SettingsForm2 instance;
    private static int opaqueFlag;

    private static void initStrings() {
        if(opaqueFlag != opaqueFlag) {
        }
        
        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        noneOption = decodeString(new byte[]{});
        startLabel = decodeString(new byte[]{});
        minLabel = decodeString(new byte[]{});
        maxLabel = decodeString(new byte[]{});
        countLabel = decodeString(new byte[]{});
        prefsKey = decodeString(new byte[]{});
        messagePrefix = decodeString(new byte[]{});
        rangeTextPrefix = decodeString(new byte[]{});
        rangeSeparator = decodeString(new byte[]{});
        disabledText = decodeString(new byte[]{});
        
        // initNumbers reads this, so it must be assigned before that method runs.
        numbersData = decodeString(new byte[]{});
    }

    private static void initNumbers() {
        if(opaqueFlag != opaqueFlag) {
        }
        String data = numbersData;
        // Four characters make one value, and characters that do not fill a last group are
        // dropped: a length of 10 gives 2 values.
        int count = data.length() / 4;
        numbers = new int[count];
        // 每四个字符拼成一个整数
        for(int i = 0; i < count; i++) {
            // The first character of each group lands in the top byte, so chars 0,0,1,2 give (1 <<
            // 8) | 2 = 258. Characters are 16-bit, so one above 0xFF would overlap its neighbour's
            // bits.
            numbers[i] = (data.charAt(i * 4) << 24) | 
                         (data.charAt(i * 4 + 1) << 16) |
                         (data.charAt(i * 4 + 2) << 8) |
                         data.charAt(i * 4 + 3);
        }
    }

    static {
        // initStrings must come first because initNumbers reads numbersData.
        initStrings();
        initNumbers();
    }

    public static SettingsForm2 getInstance() {
        if(opaqueFlag != opaqueFlag) {
        }
        // Later calls return the same form without refreshing its fields from Config.
        if(instance == null) {
            instance = new SettingsForm2();
        }
        return instance;
    }

    private static String formatOrEmpty(int value) {
        if(opaqueFlag != opaqueFlag) {
        }
        // A negative value shows as an empty field, and parseField reads an empty field back as
        // numbers[5].
        return value >= 0 ? String.valueOf(value) : "";
    }

    private static int parseField(TextField field, int fallback) {
        if(opaqueFlag != opaqueFlag) {
        }
        try {
            String s = field.getString().trim();
            // Blank or whitespace-only text gives numbers[5] whatever the fallback is. " 12 "
            // gives 12 after trimming. Text that Integer.parseInt rejects, such as "abc", reaches
            // the catch and gives fallback.
            return s.length() == 0 ? numbers[5] : Integer.parseInt(s);
        } catch(Exception e) {
            return fallback;
        }
    }

    private SettingsForm2() {
        super(title);
        
        // Command takes label, type and priority, and both commands take their type and priority
        // from the table.
        this.saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
        this.cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
        
        String[] options = new String[numbers[1]];
        options[numbers[4]] = noneOption;
        this.enabledChoice = new ChoiceGroup("", numbers[3], options, null);
        // The option is marked selected only when the range is enabled; otherwise the group keeps
        // its initial selection state.
        if(Config.rangeEnabled) {
            this.enabledChoice.setSelectedIndex(numbers[4], numbers[1] != 0);
        }
        this.append(this.enabledChoice);
        
        // Start and max go through formatOrEmpty, so a negative value shows blank, while min and
        // count always show as numbers. The MIDP TextField constructor rejects initial text that
        // does not fit numbers[2] characters and constraint numbers[3].
        this.startField = new TextField(startLabel, formatOrEmpty(Config.rangeStart), numbers[2], numbers[3]);
        this.append(this.startField);
        
        this.minField = new TextField(minLabel, String.valueOf(Config.rangeMin), numbers[2], numbers[3]);
        this.append(this.minField);
        
        this.maxField = new TextField(maxLabel, formatOrEmpty(Config.rangeMax), numbers[2], numbers[3]);
        this.append(this.maxField);
        
        this.countField = new TextField(countLabel, String.valueOf(Config.rangeCount), numbers[2], numbers[3]);
        this.append(this.countField);
        
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if(opaqueFlag != opaqueFlag) {
        }
        if(cmd == this.saveCommand) {
            // Unparsable start and max become numbers[5]. Min and count fall back to numbers[4]
            // and are then raised to at least numbers[4], so a typed value below it is stored as
            // numbers[4].
            Config.rangeStart = parseField(this.startField, numbers[5]);
            Config.rangeMin = Math.max(numbers[4], parseField(this.minField, numbers[4]));
            Config.rangeMax = parseField(this.maxField, numbers[5]);
            Config.rangeCount = Math.max(numbers[4], parseField(this.countField, numbers[4]));
            Config.rangeEnabled = this.enabledChoice.isSelected(numbers[4]);
            
            // The record holds start;min;max;count;flag with the flag written as 1 or 0, for
            // example 5;1;20;3;1, so this order fixes each value's position.
            String data = Config.rangeStart + ";" + Config.rangeMin + ";" + Config.rangeMax + ";" + Config.rangeCount + ";" + (Config.rangeEnabled ? "1" : "0");
            RMS.save(prefsKey, data);
            
            if(Config.rangeEnabled) {
                // rangeEntry is recomputed only for a non-negative start; otherwise it keeps its
                // previous value.
                if(Config.rangeStart >= 0) {
                    Config.rangeEntry = Config.computeEntry(Config.rangeStart, Config.rangeMin);
                }
            } else {
                // Disabling writes the same table-derived boolean to both Config.rangeActive and
                // Session.failed.
                Config.rangeActive = numbers[4] != 0;
                Session.failed = numbers[4] != 0;
            }
            
            // The message is the prefix, then either the four values with rangeTextPrefix,
            // rangeSeparator and a closing ")", or disabledText.
            StringBuffer msg = new StringBuffer(messagePrefix);
            if(Config.rangeEnabled) {
                msg.append(rangeTextPrefix)
                   .append(Config.rangeStart)
                   .append("")
                   .append(Config.rangeMin)
                   .append(rangeSeparator)
                   .append(Config.rangeMax)
                   .append("")
                   .append(Config.rangeCount)
                   .append(")");
            } else {
                msg.append(disabledText);
            }
            Config.showMessage(msg.toString());
        }
        // Save and Cancel both end here, and Cancel leaves Config unchanged.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static String decodeString(byte[] encoded) {
        if(opaqueFlag != opaqueFlag) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] mask = {};
        
        // Each byte is XORed with (i*13)&0xFF and the mask byte at ((i*7)+3)&0x0F, then
        // mask[i&0x0F] is subtracted modulo 256. At i=20 the position term is 260&0xFF=4, and the
        // mask indices are 143&0x0F=15 and 4.
        for(int i = 0; i < len; i++) {
            int b1 = encoded[i] & 0xFF;
            int b2 = (i * 13) & 0xFF;
            int b3 = mask[((i * 7) + 3) & 0x0F] & 0xFF;
            int b4 = b1 ^ b2 ^ b3;
            int b5 = mask[i & 0x0F] & 0xFF;
            int res = (b4 - b5) & 0xFF;
            decoded[i] = (byte)res;
        }
        
        // 校验和验证
        int sum = 0;
        for(int i = 0; i < len; i++) {
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        
        // The last two input bytes hold the expected checksum, high byte first. A mismatch or a
        // UTF-8 failure yields an empty string instead of an exception.
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if(sum != expected) {
            return "";
        }
        
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
}
