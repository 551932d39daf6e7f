/*
 * Shows a form with one numeric text field per slot, backed by a static int array that is shared
 * by the single lazily built form and the static methods. loadSettings fills the array from an RMS
 * record of consecutive ints, and Save parses the fields and writes them back in the same layout.
 * Both commands then return to GameScreen3. applyToGame maps each slot value to one of the local
 * player's components and dispatches an event when the actor in that slot differs; slot 0 also
 * updates the player's appearance and the BaseTask selection.
 */
package game7;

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

public class SettingsForm7 extends Form implements CommandListener {

    private static String title;
    private static String labelFirst;
    private static String labelSecond;
    private static String labelThird;
    private static String labelFourth;
    private static String labelFifth;
    private static String saveText;
    private static String cancelText;
    private static String fieldSuffix;
    private static String recordKey;
    private static String errorPrefix;
    private static String savedText;
    private static String saveFailedText;
    private static String constantsSource;

    // Decoded integer constants and state
    private static int[] constants;
    /**
     * Holds constants[0] slots. constants[7] marks an unset slot, which applyToGame skips and
     * saveSettings writes for unparsable input.
     */
    private static int[] values;
    private static SettingsForm7 instance;
    private static int guard;

    static {
        initStrings();
        initConstants();
        // Initialize values array
        int[] initVals = new int[constants[0]];
        // Only these five slots get constants[7]; if constants[0] is larger, the other slots keep
        // Java's default of 0.
        initVals[constants[1]] = constants[7];
        initVals[constants[2]] = constants[7];
        initVals[constants[3]] = constants[7];
        initVals[constants[4]] = constants[7];
        initVals[constants[5]] = constants[7];
        values = initVals;
    }

    /**
     * Instance field initializers run after the static block, so constants is already filled here.
     */
    private final TextField[] fields = new TextField[constants[0]];
    private final Command saveCommand;
    private final Command cancelCommand;
    private final String[] labels;

    private SettingsForm7() {
        super(title);

        String[] labelArr = new String[constants[0]];
        labelArr[constants[1]] = labelFirst;
        labelArr[constants[2]] = labelSecond;
        labelArr[constants[3]] = labelThird;
        labelArr[constants[4]] = labelFourth;
        labelArr[constants[5]] = labelFifth;
        labels = labelArr;

        // The Command arguments are the label, the command type and the priority.
        saveCommand = new Command(saveText, constants[5], constants[2]);
        cancelCommand = new Command(cancelText, constants[4], constants[3]);

        // Create text fields
        int i = constants[1];
        while (i < constants[0]) {
            // The initial text comes from values; the maximum size is constants[6] and the input
            // constraint is constants[3].
            fields[i] = new TextField(
                labels[i] + fieldSuffix,
                String.valueOf(values[i]),
                constants[6],
                constants[3]);
            append(fields[i]);
            i++;
        }

        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /**
     * Refreshes the fields on every call, so the form shows values that loadSettings changed after
     * the form was built.
     */
    public static SettingsForm7 getInstance() {
        if (guard != guard) {  // 恒假守卫
        }
        if (instance == null) {
            instance = new SettingsForm7();
        }
        instance.refreshFields();
        return instance;
    }

    /**
     * A missing record leaves the current values unchanged. Ints are read in slot order, so a
     * record that is too short throws partway: the earlier slots stay updated and the error text
     * is shown.
     */
    public static void loadSettings() {
        if (guard != guard) {  // 恒假守卫
        }
        try {
            byte[] data = RMS.loadRMS(recordKey);
            if (data == null) return;
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int i = constants[1];
            while (i < constants[0]) {
                values[i] = in.readInt();
                i++;
            }
            if (instance != null) {
                instance.refreshFields();
            }
        } catch (Exception e) {
            MessageBox.names(errorPrefix + e.getMessage());
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (guard != guard) {  // 恒假守卫
        }
        // Save and any other command both end by switching the display; errors during saving only
        // show a message first.
        if (c == saveCommand) {
            saveSettings();
        }
        // Cancel or save - both return to game
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }

    /**
     * A field that is empty or not numeric is stored as constants[7]. The record holds four
     * big-endian bytes per slot, which matches what loadSettings reads.
     */
    private void saveSettings() {
        if (guard != guard) {  // 恒假守卫
        }
        try {
            int i = constants[1];
            while (i < constants[0]) {
                try {
                    values[i] = Integer.parseInt(fields[i].getString().trim());
                } catch (Exception e) {
                    values[i] = constants[7];
                }
                i++;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);
            i = constants[1];
            while (i < constants[0]) {
                out.writeInt(values[i]);
                i++;
            }
            out.flush();
            RMS.saveRMS(recordKey, baos.toByteArray());

            MessageBox.names(savedText);
        } catch (Exception e) {
            MessageBox.names(saveFailedText);
        }
    }

    /**
     * Does nothing without a local player or its walkAnim. The loop runs over values.length
     * instead of the field count.
     */
    public static void applyToGame() {
        if (guard != guard) {  // 恒假守卫
        }
        Actor player = Actor.getLocalPlayer();
        if (player == null || player.walkAnim == null) return;

        int i = constants[1];
        while (i < values.length) {
            int id = values[i];
            if (id == constants[7]) {
                i++;
                continue;
            }
            // An id that the player has no component for is skipped.
            Actor4 newActor = player.findComponent(id);
            if (newActor == null) {
                i++;
                continue;
            }
            Actor4 currentActor = GameState.getActorAt(i);
            // The event is dispatched only when the slot is empty or holds another type, which
            // avoids repeated events. args holds the new actor and the slot index as a string.
            if (currentActor == null || currentActor.type.id != id) {
                Object[] args = new Object[constants[3]];
                args[constants[1]] = newActor;
                args[constants[2]] = String.valueOf(i);
                GameState.getContext().dispatchEvent(constants[8], args);
            }
            // Here slot 0 uses the literal 0 rather than constants[1]. Slot 0 also drives
            // appearance, nextPose and both BaseTask references, and they are reassigned if any of
            // them is missing or differs.
            if (i == 0
                && (player.appearance == null
                    || player.appearance.type.id != id
                    || BaseTask.selected == null
                    || BaseTask.selected.type.id != id)) {
                player.appearance = newActor;
                player.nextPose = newActor;
                BaseTask.selected = newActor;
                BaseTask.target = newActor;
            }
            i++;
        }
    }

    /**
     * Requires the fields built by the constructor, which is why it runs only through the
     * instance.
     */
    private void refreshFields() {
        if (guard != guard) {  // 恒假守卫
        }
        int i = constants[1];
        while (i < constants[0]) {
            fields[i].setString(String.valueOf(values[i]));
            i++;
        }
    }

    /**
     * Must run before initConstants, which reads constantsSource.
     */
    private static void initStrings() {
        if (guard != guard) {  // 恒假守卫
        }
        title = decodeString(new byte[]{});
        labelFirst = decodeString(new byte[]{});
        labelSecond = decodeString(new byte[]{});
        labelThird = decodeString(new byte[]{});
        labelFourth = decodeString(new byte[]{});
        labelFifth = decodeString(new byte[]{});
        saveText = decodeString(new byte[]{});
        cancelText = decodeString(new byte[]{});
        fieldSuffix = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        errorPrefix = decodeString(new byte[]{});
        savedText = decodeString(new byte[]{});
        saveFailedText = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    /**
     * Packs each group of four chars into one int, first char highest, and drops any leftover
     * chars.
     */
    private static void initConstants() {
        if (guard != guard) {  // 恒假守卫
        }
        String src = constantsSource;
        int count = src.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = ((int)src.charAt(i * 4) << 24)
                         | ((int)src.charAt(i * 4 + 1) << 16)
                         | ((int)src.charAt(i * 4 + 2) << 8)
                         | (int)src.charAt(i * 4 + 3);
        }
    }

    /**
     * The last two bytes are a big-endian 16-bit checksum. The method returns "" on a checksum
     * mismatch or a failed UTF-8 conversion.
     */
    private static String decodeString(byte[] enc) {
        if (guard != guard) {  // 恒假守卫
        }
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int b = (enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            buf[i] = (byte) ((b - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        // Verify checksum
        int hash = 0;
        for (int i = 0; i < len; i++) {
            // For example, the bytes 1, 2 hash to 1 and then 1*31+2 = 33, kept to 16 bits.
            hash = ((hash * 31) + (buf[i] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
