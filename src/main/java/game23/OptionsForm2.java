/*
 * Builds an options screen with one checkbox and a row of numeric text fields whose count comes
 * from the packed constants. The checkbox and fields are filled from Settings2, and the OK command
 * writes them back to Settings2 and to the record store. Labels, the record key and the post-save
 * action are all produced once by the static initializer through decodeString. Both commands end
 * by returning the display to the main menu screen.
 */
package game23;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

// Options form: one checkbox and a row of numeric fields, saved to the record store
public final class OptionsForm2 extends Form implements CommandListener {
    /**
     * Each payload byte is XORed with a position term and a key byte, then a second key byte is
     * subtracted, all mod 256. A 16-bit rolling hash of the result (h = h*31 + b, kept to 0xFFFF)
     * must equal the last two bytes read big-endian. If it does not, or UTF-8 decoding fails, the
     * method returns an empty string.
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] r = new byte[len];
        byte[] k = new byte[0];
        for (int i = 0; i < len; i++) {
            r[i] = (byte) (((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < len; i++) h = h * 31 + (r[i] & 0xFF) & 0xFFFF;
        if (h != (((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF))) return "";
        try { return new String(r, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    private static String titleText, okLabel, cancelLabel, choiceLabel,
        fieldLabelPrefix, fieldLabelSuffix;
    private static String optionsRecordKey, onSavedAction;
    private static int[] constants;
    static {
        titleText = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        choiceLabel = decodeString(new byte[]{14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0});
        fieldLabelPrefix = decodeString(new byte[]{});
        fieldLabelSuffix = decodeString(new byte[]{});
        optionsRecordKey = decodeString(new byte[]{});
        onSavedAction = decodeString(new byte[]{});
        // packed integer constants, four chars per value
        String __c = decodeString(new byte[]{});
        // Every four chars form one int, high char first, so chars with values 0, 0, 1, 2 give
        // 258. Any leftover chars beyond a multiple of four are ignored.
        int __n = __c.length()/4;
        constants = new int[__n];
        for (int __i=0;__i<__n;__i++){
            constants[__i]=(__c.charAt(__i*4)<<24)|(__c.charAt(__i*4+1)<<16)|(__c.charAt(__i*4+2)<<8)|(__c.charAt(__i*4+3));
        }
    }

    private final Command okCommand;
    private final Command cancelCommand;
    private final ChoiceGroup choiceGroup;
    /**
     * The field array is sized from the decoded constants, so the static block must have run
     * before any instance is created; class initialization guarantees this.
     */
    private final TextField[] fields = new TextField[constants[0]];

    public OptionsForm2() {
        super(titleText);
        okCommand = new Command(okLabel, constants[1], constants[2]);
        cancelCommand = new Command(cancelLabel, constants[3], constants[4]);
        String[] choices = new String[constants[2]];
        choices[constants[5]] = choiceLabel;
        choiceGroup = new ChoiceGroup("", constants[4], choices, null);
        // The stored checkbox state is only applied when it is on; otherwise the group keeps its
        // default selection.
        if (Settings2.optionsChoiceOn) choiceGroup.setSelectedIndex(constants[5], constants[2] != 0);
        append(choiceGroup);
        for (int i = constants[5]; i < constants[0]; i++) {
            // When Settings2 has no array, or one too short for this index, the field shows the
            // fallback constant instead.
            int value = (Settings2.fieldValues != null && i < Settings2.fieldValues.length) ? Settings2.fieldValues[i] : constants[6];
            fields[i] = new TextField(
                fieldLabelPrefix + (i + constants[2]) + fieldLabelSuffix,
                String.valueOf(value),
                constants[7],
                constants[4]
            );
            append(fields[i]);
        }
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            Settings2.optionsChoiceOn = choiceGroup.isSelected(constants[5]);
            // A missing or shorter array is replaced with a new one sized for every field before
            // the loop writes into it.
            if (Settings2.fieldValues == null || Settings2.fieldValues.length < constants[0]) {
                Settings2.fieldValues = new int[constants[0]];
            }
            // The record is the checkbox flag followed by each field value after a semicolon, for
            // example "1;3;7" for a ticked box and fields 3 and 7. A field that does not parse as
            // an int is saved as the fallback constant.
            StringBuffer sb = new StringBuffer(Settings2.optionsChoiceOn ? "1" : "0");
            for (int i = constants[5]; i < constants[0]; i++) {
                try {
                    Settings2.fieldValues[i] = Integer.parseInt(fields[i].getString().trim());
                } catch (Exception e) {
                    Settings2.fieldValues[i] = constants[6];
                }
                sb.append(";").append(Settings2.fieldValues[i]);
            }
            RMS.write(optionsRecordKey, sb.toString());
            Settings2.post(onSavedAction);
        }
        // This runs for Cancel as well, so cancelling simply leaves without touching Settings2.
        Display.getDisplay(GameMidlet.midlet).setCurrent(MainMenu.screen);
    }
}
