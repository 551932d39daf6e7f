/*
 * Shows a singleton form of integer fields, keeps their values in a static array, stores them as
 * ints in an RMS record, and applies them to the player and board. The static block decodes
 * strings, then builds the number table, then sets each field to the default numbers[7]; the
 * inputs array is sized from that table, so no instance can exist before the static block
 * finishes. getInstance creates the form once and refreshes its fields, and loadValues fills the
 * array from storage. Save in commandAction parses the fields and writes them back, and either
 * command returns to the game canvas. applyValues turns each non-default value into a board event
 * and, for index 0, the active skill.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener {
    /**
     * One int per field, shared by the form, storage and applyValues; numbers[7] marks an unset
     * field.
     */
    private static int[] values;
    private static String errorPrefix;
    private static String storeKey;
    private static String fieldLabel3;
    private static String saveFailedMessage;
    private static String fieldLabel5;
    private static String fieldLabel1;
    private static String savedMessage;
    /**
     * Created on first getInstance; loadValues refreshes it only if it already exists.
     */
    private static SettingsForm6 instance;
    private static String numberTableEncoded;
    private static int opaqueFlag;
    private static String backLabel;
    private final Command saveCommand;
    private final Command backCommand;
    private static String saveLabel;
    private static int[] numbers;
    private static String fieldLabel2;
    /**
     * Sized from numbers[0], which the static block sets before any constructor runs.
     */
    private final TextField[] inputs = new TextField[numbers[0]];
    private static String fieldLabel4;
    private final String[] labels;
    private static String fieldSuffix;
    private static String title;

    static {
        SettingsForm6.initStrings();
        SettingsForm6.initNumbers();
        values = new int[numbers[0]];
        // Each listed index starts at the default numbers[7], the value applyValues skips.
        SettingsForm6.values[numbers[1]] = numbers[7];
        SettingsForm6.values[numbers[2]] = numbers[7];
        SettingsForm6.values[numbers[3]] = numbers[7];
        SettingsForm6.values[numbers[4]] = numbers[7];
        SettingsForm6.values[numbers[5]] = numbers[7];
    }

    private SettingsForm6() {
        super(title);
        String[] arrstring = new String[numbers[0]];
        arrstring[numbers[1]] = fieldLabel1;
        arrstring[numbers[2]] = fieldLabel2;
        arrstring[numbers[3]] = fieldLabel3;
        arrstring[numbers[4]] = fieldLabel4;
        arrstring[numbers[5]] = fieldLabel5;
        this.labels = arrstring;
        // Command types and priorities come from the number table.
        this.saveCommand = new Command(saveLabel, numbers[5], numbers[2]);
        this.backCommand = new Command(backLabel, numbers[4], numbers[3]);
        int n = numbers[1];
        while (n < numbers[0]) {
            // Each field is labelled with its name plus fieldSuffix and shows the current value,
            // with maximum size numbers[6] and constraint numbers[3].
            this.inputs[n] = new TextField(this.labels[n] + fieldSuffix, String.valueOf(values[n]), numbers[6], numbers[3]);
            this.append(this.inputs[n]);
            ++n;
        }
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        title = SettingsForm6.decodeString(new byte[]{});
        fieldLabel1 = SettingsForm6.decodeString(new byte[]{});
        fieldLabel2 = SettingsForm6.decodeString(new byte[]{});
        fieldLabel3 = SettingsForm6.decodeString(new byte[]{});
        fieldLabel4 = SettingsForm6.decodeString(new byte[]{});
        fieldLabel5 = SettingsForm6.decodeString(new byte[]{});
        saveLabel = SettingsForm6.decodeString(new byte[]{});
        backLabel = SettingsForm6.decodeString(new byte[]{});
        fieldSuffix = SettingsForm6.decodeString(new byte[]{});
        storeKey = SettingsForm6.decodeString(new byte[]{});
        errorPrefix = SettingsForm6.decodeString(new byte[]{});
        savedMessage = SettingsForm6.decodeString(new byte[]{});
        saveFailedMessage = SettingsForm6.decodeString(new byte[]{});
        numberTableEncoded = SettingsForm6.decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded bytes.
    private static String decodeString(byte[] bs) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        int n = bs.length - 2;
        byte[] arrby = new byte[n];
        byte[] arrby2 = new byte[]{};
        int n2 = 0;
        while (n2 < n) {
            // Same byte transform and 16-bit rolling hash as SaveStore2.decodeString; a mismatch
            // returns the empty string.
            arrby[n2] = (byte)((bs[n2]&255^n2*13&255^arrby2[n2*7+3&15]&255)-(arrby2[n2&15]&255)&255);
            ++n2;
        }
        int n3 = 0;
        int n4 = 0;
        while (n3 < n) {
            n4 = n4*31+(arrby[n3]&255)&65535;
            ++n3;
        }
        int n5 = (bs[n]&255)<<8|bs[n+1]&255;
        if (n4 != n5) return "";
        try {
            return new String(arrby, 0, n, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    public static SettingsForm6 getInstance() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        if (instance == null) {
            instance = new SettingsForm6();
        }
        // Fields are refreshed on every call, so text typed but not saved is replaced by the
        // current values.
        SettingsForm6.instance.refreshFields();
        return instance;
    }

    public static void loadValues() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            byte[] arrby;
            // No record leaves the current values, defaults or earlier loads, in place.
            if ((arrby = RMS.loadRMS(storeKey)) == null) {
                return;
            }
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(arrby));
            int n = numbers[1];
            while (n < numbers[0]) {
                // Reads one int per field in order; a shorter record throws EOFException partway,
                // which keeps the slots already read and shows errorPrefix plus the message.
                values[n] = dataInputStream.readInt();
                ++n;
            }
            if (instance != null) {
                instance.refreshFields();
            }
            return;
        }
        catch (Exception exception) {
            // The form is not refreshed on this path, even when some values were updated.
            Navigator.showMessage(new StringBuilder(errorPrefix).append(exception.getMessage()).toString());
            return;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // Only Save stores first; any command, including Back, then returns to the game canvas.
        if (command == this.saveCommand) {
            this.saveValues();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        String string = numberTableEncoded;
        // Four chars per int, high char first; a trailing group of fewer than four chars is
        // ignored.
        int n = string.length()/4;
        numbers = new int[n];
        int n2 = 0;
        while (n2 < n) {
            SettingsForm6.numbers[n2] = string.charAt(n2*4)<<24|string.charAt(n2*4+1)<<16|string.charAt(n2*4+2)<<8|string.charAt(n2*4+3);
            ++n2;
        }
    }

    private void saveValues() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            int n = numbers[1];
            while (n < numbers[0]) {
                try {
                    // Empty or unparseable text falls back to the default numbers[7]; for example,
                    // "12a" stores the default.
                    SettingsForm6.values[n] = Integer.parseInt(this.inputs[n].getString().trim());
                }
                catch (Exception exception) {
                    SettingsForm6.values[n] = numbers[7];
                }
                ++n;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            int n2 = numbers[1];
            while (n2 < numbers[0]) {
                // Written as 4-byte ints in field order, the order loadValues reads them back.
                dataOutputStream.writeInt(values[n2]);
                ++n2;
            }
            dataOutputStream.flush();
            RMS.saveRMS(storeKey, byteArrayOutputStream.toByteArray());
            Navigator.showMessage(savedMessage);
            return;
        }
        catch (Exception exception) {
            // Values already hold the parsed numbers even when the write fails.
            Navigator.showMessage(saveFailedMessage);
        }
    }

    public static void applyValues() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        Unit player;
        // Does nothing until the player exists and has a hitbox.
        if ((player = Unit.getInstance()) == null || player.hitbox == null) {
            return;
        }
        int i = numbers[1];
        while (i < SettingsForm6.values.length) {
            int __backup = SettingsForm6.values[i];
            // The default value marks an empty field and is skipped.
            if (__backup != numbers[7]) {
                Highlight userId;
                // Only values the player resolves to a Highlight are applied.
                if ((userId = player.getHighlight(__backup)) != null) {
                    Highlight __backup_value = Board.getSlot(i);
                    // Posts event numbers[8] only when the board slot is empty or holds a
                    // different userId, so a matching slot gets no repeat event.
                    if (__backup_value == null || __backup_value.level.userId != __backup) {
                        // Array of size numbers[3] carrying the highlight and the field index as
                        // text.
                        Object[] arrobject = new Object[numbers[3]];
                        arrobject[numbers[1]] = userId;
                        arrobject[numbers[2]] = String.valueOf(i);
                        Board.getInstance().postEvent(numbers[8], arrobject);
                    }
                    // Index 0 also sets the active and selected skill on both the player and
                    // BaseTask whenever any of them is null or holds a different userId.
                    if (i == 0 && (player.activeSkill == null || player.activeSkill.level.userId != __backup || BaseTask.activeSkill == null || BaseTask.activeSkill.level.userId != __backup)) {
                        player.activeSkill = userId;
                        player.selectedSkill = userId;
                        BaseTask.activeSkill = userId;
                        BaseTask.selectedSkill = userId;
                    }
                }
            }
            ++i;
        }
    }

    private void refreshFields() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        int n = numbers[1];
        while (n < numbers[0]) {
            // Copies values into the text fields; getInstance and loadValues rely on this to keep
            // the form in step.
            this.inputs[n].setString(String.valueOf(values[n]));
            ++n;
        }
    }
}
