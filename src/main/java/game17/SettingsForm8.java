/*
 * Shows an LCDUI form with one text field per slot of the shared static fieldValues array. The
 * form saves the typed integers to RMS under rmsKey and applies them to game targets. loadSettings
 * fills fieldValues from RMS, saveSettings fills it from the text fields, refreshFields copies it
 * into the fields, and applySettings reads it to choose targets. getInstance builds the form once
 * and reuses it, and every command returns the display to GameCanvas2.instance. initStrings must
 * run before initConstants, since the slot count and all indices come from constants.
 */
package game17;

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

/**
 * Settings form with text inputs for integer config values, a save command,
 * RMS persistence, and target slot application.
 */
public class SettingsForm8 extends Form implements CommandListener {

    private static SettingsForm8 instance;

    private static int[] fieldValues;
    private static String title;
    private static String labelFirst;
    private static String labelSecond;
    private static String labelThird;
    private static String labelFourth;
    private static String labelFifth;
    private static String saveLabel;
    private static String secondCommandLabel;
    private static String labelSuffix;
    private static String rmsKey;
    private static String loadErrorPrefix;
    private static String savedMessage;
    private static String saveFailedMessage;
    private static String intTableSource;
    private static int[] constants;
    private static int opaqueSeed;

    /**
     * This is sized from constants, which is valid because class static initialization finishes
     * before any instance is built.
     */
    private final TextField[] inputs = new TextField[constants[0]];
    private final String[] labels;
    private final Command saveCommand;
    private final Command cancelCommand;

    static {
        initStrings();
        initConstants();
        // Slots constants[1] to constants[5] start at constants[7]. applySettings skips that
        // value, and saveSettings falls back to it.
        int[] defaults = new int[constants[0]];
        defaults[constants[1]] = constants[7];
        defaults[constants[2]] = constants[7];
        defaults[constants[3]] = constants[7];
        defaults[constants[4]] = constants[7];
        defaults[constants[5]] = constants[7];
        fieldValues = defaults;
    }

    private SettingsForm8() {
        super(title);
        String[] names = new String[constants[0]];
        names[constants[1]] = labelFirst;
        names[constants[2]] = labelSecond;
        names[constants[3]] = labelThird;
        names[constants[4]] = labelFourth;
        names[constants[5]] = labelFifth;
        labels = names;
        // The Command arguments are label, command type and priority.
        saveCommand = new Command(saveLabel, constants[5], constants[2]);
        cancelCommand = new Command(secondCommandLabel, constants[4], constants[3]);
        for (int i = constants[1]; i < constants[0]; i++) {
            // The TextField arguments are label, initial text, maximum size constants[6] and input
            // constraints constants[3].
            inputs[i] = new TextField(
                labels[i] + labelSuffix,
                String.valueOf(fieldValues[i]),
                constants[6],
                constants[3]
            );
            append(inputs[i]);
        }
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int seed = opaqueSeed;
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int b = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            b -= key[i & 0x0F] & 0xFF;
            buf[i] = (byte) b;
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            check = check * 31 + (buf[i] & 0xFF);
            check = check & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (check != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    public static SettingsForm8 getInstance() {
        int seed = opaqueSeed;
        if (instance == null) {
            instance = new SettingsForm8();
        }
        // Refreshing on every call keeps the fields in step with values that loadSettings changed
        // while the form was hidden.
        instance.refreshFields();
        return instance;
    }

    public static void loadSettings() {
        int seed = opaqueSeed;
        try {
            byte[] data = RMS.loadRMS(rmsKey);
            // No stored record leaves the current values, defaults included, untouched.
            if (data == null) return;
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            // Ints are read in the same slot order saveSettings writes them. A short record throws
            // EOFException partway, which keeps the slots already read and shows loadErrorPrefix
            // plus the message.
            for (int i = constants[1]; i < constants[0]; i++) {
                fieldValues[i] = dis.readInt();
            }
            if (instance != null) instance.refreshFields();
        } catch (Exception e) {
            GameState.showMessage(loadErrorPrefix + e.getMessage());
        }
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        int seed = opaqueSeed;
        // Only the save command stores values; any other command returns to the canvas without
        // saving.
        if (cmd == saveCommand) {
            saveSettings();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    // Unpacks four chars of intTableSource into each int.
    private static void initConstants() {
        int seed = opaqueSeed;
        String src = intTableSource;
        int n = src.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (src.charAt(i * 4) << 24)
                         | (src.charAt(i * 4 + 1) << 16)
                         | (src.charAt(i * 4 + 2) << 8)
                         | src.charAt(i * 4 + 3);
        }
    }

    private void saveSettings() {
        int seed = opaqueSeed;
        try {
            for (int i = constants[1]; i < constants[0]; i++) {
                try {
                    // Input is trimmed before parsing, so " 42 " gives 42. Text that does not
                    // parse, such as "abc", sets the slot to constants[7].
                    fieldValues[i] = Integer.parseInt(inputs[i].getString().trim());
                } catch (Exception e) {
                    fieldValues[i] = constants[7];
                }
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (int i = constants[1]; i < constants[0]; i++) {
                dos.writeInt(fieldValues[i]);
            }
            dos.flush();
            // fieldValues is already updated at this point even if the RMS write fails and the
            // failure message is shown.
            RMS.saveRMS(rmsKey, baos.toByteArray());
            GameState.showMessage(savedMessage);
        } catch (Exception e) {
            GameState.showMessage(saveFailedMessage);
        }
    }

    public static void applySettings() {
        int seed = opaqueSeed;
        Actor actor = Actor.getInstance();
        // Without an actor or its event queue there is nothing to apply to, so every slot is
        // skipped.
        if (actor == null || actor.eventQueue == null) return;
        // This loop runs to fieldValues.length, not constants[0].
        for (int i = constants[1]; i < fieldValues.length; i++) {
            int id = fieldValues[i];
            // Slots holding constants[7] are empty, and ids that findById cannot resolve are
            // skipped too.
            if (id == constants[7]) continue;
            Blinker found = actor.findById(id);
            if (found == null) continue;
            Blinker current = World.targetAt(i);
            // Dispatches only when slot i is empty or holds a different item id, so applying twice
            // does not dispatch twice.
            if (current == null || current.owner.itemId != id) {
                // The event arguments are the found object at index constants[1] and the slot
                // number as a string at index constants[2].
                Object[] args = new Object[constants[3]];
                args[constants[1]] = found;
                args[constants[2]] = String.valueOf(i);
                World.gameState().dispatch(constants[8], args);
            }
            // Slot 0 also sets the actor's clock2 and secondaryTarget and Task's selectedTarget
            // and animTarget to the found object. It does this whenever clock2 or selectedTarget
            // is missing or holds another id.
            if (i == 0) {
                if (actor.clock2 == null
                    || actor.clock2.owner.itemId != id
                    || Task.selectedTarget == null
                    || Task.selectedTarget.owner.itemId != id) {
                    actor.clock2 = found;
                    actor.secondaryTarget = found;
                    Task.selectedTarget = found;
                    Task.animTarget = found;
                }
            }
        }
    }

    private void refreshFields() {
        int seed = opaqueSeed;
        for (int i = constants[1]; i < constants[0]; i++) {
            // The values are shown as decimal text, matching what saveSettings parses back.
            inputs[i].setString(String.valueOf(fieldValues[i]));
        }
    }

    private static void initStrings() {
        int seed = opaqueSeed;
        title = decodeString(new byte[]{});
        labelFirst = decodeString(new byte[]{});
        labelSecond = decodeString(new byte[]{});
        labelThird = decodeString(new byte[]{});
        labelFourth = decodeString(new byte[]{});
        labelFifth = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        secondCommandLabel = decodeString(new byte[]{});
        labelSuffix = decodeString(new byte[]{});
        rmsKey = decodeString(new byte[]{});
        loadErrorPrefix = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        saveFailedMessage = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }
}
