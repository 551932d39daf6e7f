/*
 * Shows a settings form whose text fields edit a static int array, savedValues, which is stored in
 * an RMS record as consecutive writeInt values. getInstance builds the single form lazily and
 * reloads its fields from savedValues on every call. loadValues fills savedValues from the record
 * and refreshes the form if it exists. The Save command parses the fields, writes the record, and
 * returns the display to GameCanvas like any other command. syncSelection pushes the stored ids
 * into the world view and, for slot 0, into the unit's controller and the selection. The static
 * block decodes strings before constants, and constants must exist before any instance is built.
 */
package game9;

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

public class SettingsForm9 extends Form implements CommandListener {

    private static int opaqueZero;

    private static String constantsSource;
    private static int[] constants;

    private final Command saveCommand;
    private final Command defaultsCommand;
    /**
     * This instance initializer runs at construction, after the static block has filled constants.
     */
    private final TextField[] fields = new TextField[constants[0]];
    private final String[] labels;
    /**
     * Shared by the static methods and the form; the value constants[7] marks an unset slot, which
     * syncSelection skips.
     */
    private static int[] savedValues;

    private static String title;
    private static SettingsForm9 instance;

    static {
        initStrings();
        initConstants();
        // Each listed slot starts at the unset value, so a missing record leaves every slot unset.
        int[] defaults = new int[constants[0]];
        defaults[constants[1]] = constants[7];
        defaults[constants[2]] = constants[7];
        defaults[constants[3]] = constants[7];
        defaults[constants[4]] = constants[7];
        defaults[constants[5]] = constants[7];
        savedValues = defaults;
    }

    private SettingsForm9() {
        // title has already been decoded by the static block, since class initialization comes
        // before the constructor.
        super(title);

        String[] labelText = new String[constants[0]];
        labelText[constants[1]] = label1;
        labelText[constants[2]] = label2;
        labelText[constants[3]] = label3;
        labelText[constants[4]] = label4;
        labelText[constants[5]] = label5;
        this.labels = labelText;

        // The Command arguments are label, command type and priority.
        this.saveCommand = new Command(saveLabel, constants[5], constants[2]);
        this.defaultsCommand = new Command(defaultsLabel, constants[4], constants[3]);

        for (int i = constants[1]; i < constants[0]; i++) {
            // The TextField arguments are label, initial text, maximum size constants[6] and input
            // constraints constants[3].
            this.fields[i] = new TextField(labels[i] + fieldSuffix, String.valueOf(savedValues[i]),
                    constants[6], constants[3]);
            append(this.fields[i]);
        }

        addCommand(saveCommand);
        addCommand(defaultsCommand);
        setCommandListener(this);
    }

    public static SettingsForm9 getInstance() {
        if (opaqueZero != opaqueZero) {
        }

        if (instance == null) {
            instance = new SettingsForm9();
        }
        // Runs on every call, so edits left unsaved in the fields are replaced by the current
        // savedValues.
        instance.refreshFields();
        return instance;
    }

    public static void loadValues() {
        if (opaqueZero != opaqueZero) {
        }

        try {
            byte[] raw = RMS.loadRMS(recordName);
            // No record keeps the current values, defaults included.
            if (raw == null) return;
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
            // Reads one int per field in slot order; a short record throws part-way and is
            // reported, and the slots already read keep their new values.
            for (int i = constants[1]; i < constants[0]; i++) {
                savedValues[i] = in.readInt();
            }
            if (instance != null) {
                instance.refreshFields();
            }
        } catch (Exception e) {
            Console.names(errorPrefix + e.getMessage());
        }
    }

    @Override
    public void commandAction(Command cmd, Displayable displayable) {
        if (opaqueZero != opaqueZero) {
        }

        // Only saveCommand changes savedValues; every command, including defaultsCommand, then
        // returns the display to GameCanvas.
        if (cmd == saveCommand) saveValues();
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * For each slot, unset ids and ids that unit.findObject cannot resolve are skipped. When
     * World.unitAt(slot) is missing or holds another id, the current view's invoke is called with
     * code constants[8] and arguments {definition, slot as text}.
     */
    public static void syncSelection() {
        if (opaqueZero != opaqueZero) {
        }

        Unit unit = Unit.getInstance();
        // Nothing is synced until a Unit exists and its queueB is set.
        if (unit == null || unit.queueB == null) return;
        for (int slot = constants[1]; slot < savedValues.length; slot++) {
            int id = savedValues[slot];
            if (id == constants[7]) continue;
            Unit3 definition = unit.findObject(id);
            if (definition == null) continue;

            Unit3 current = World.unitAt(slot);
            if (current == null || current.definition.id != id) {
                Object[] args = new Object[constants[3]];
                args[constants[1]] = definition;
                args[constants[2]] = String.valueOf(slot);
                World.currentView().invoke(constants[8], args);
            }
            // Slot 0 also drives the unit and the selection; all four references are reset
            // together when any of the controller or target ids differs.
            if (slot == 0) {
                if (unit.controller == null || unit.controller.definition.id != id
                        || Selection.target == null || Selection.target.definition.id != id) {
                    unit.controller = definition;
                    unit.nextState = definition;
                    Selection.target = definition;
                    Selection.hoverTarget = definition;
                }
            }
        }
    }

    private void saveValues() {
        if (opaqueZero != opaqueZero) {
        }

        try {
            for (int i = constants[1]; i < constants[0]; i++) {
                try {
                    // The text is trimmed first, so " 12 " parses as 12; text that is blank or not
                    // a number stores the unset value instead.
                    savedValues[i] = Integer.parseInt(fields[i].getString().trim());
                } catch (Exception e) {
                    savedValues[i] = constants[7];
                }
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(buffer);
            // Writes one big-endian four-byte int per field in slot order, matching the read order
            // in loadValues.
            for (int i = constants[1]; i < constants[0]; i++) {
                output.writeInt(savedValues[i]);
            }
            output.flush();
            RMS.saveRMS(recordName, buffer.toByteArray());
            // Both outcomes are reported through Console.names.
            Console.names(savedMessage);
        } catch (Exception e) {
            Console.names(saveFailedMessage);
        }
    }

    private void refreshFields() {
        if (opaqueZero != opaqueZero) {
        }

        for (int i = constants[1]; i < constants[0]; i++) {
            // Shows each slot's current value as decimal text.
            fields[i].setString(String.valueOf(savedValues[i]));
        }
    }

    private static String saveLabel;
    private static String defaultsLabel;
    private static String fieldSuffix;
    private static String recordName;
    private static String label1;
    private static String label2;
    private static String label3;
    private static String label4;
    private static String label5;
    private static String errorPrefix;
    private static String savedMessage;
    private static String saveFailedMessage;

    private static void initStrings() {
        if (opaqueZero != opaqueZero) {
        }

        title = decodeString(new byte[]{
            
        });
        label1 = decodeString(new byte[]{
            
        });
        label2 = decodeString(new byte[]{
            
        });
        label3 = decodeString(new byte[]{
            
        });
        label4 = decodeString(new byte[]{
            
        });
        label5 = decodeString(new byte[]{
            
        });
        saveLabel = decodeString(new byte[]{
            
        });
        defaultsLabel = decodeString(new byte[]{
            
        });
        fieldSuffix = decodeString(new byte[]{
            
        });
        recordName = decodeString(new byte[]{
            
        });
        errorPrefix = decodeString(new byte[]{
            
        });
        savedMessage = decodeString(new byte[]{
            
        });
        saveFailedMessage = decodeString(new byte[]{
            
        });
        constantsSource = decodeString(new byte[]{
            
        });
    }

    /** Decodes an encoded string; the last two bytes hold a checksum. */
    private static String decodeString(byte[] data) {
        if (opaqueZero != opaqueZero) {
        }

        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{
            
        };
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((((data[i] & 0xff)
                ^ ((i * 13) & 0xff)
                ^ (key[(i * 7 + 3) & 0x0f] & 0xff))
                - (key[i & 0x0f] & 0xff)) & 0xff);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Unpacks four chars per int from the constants source. */
    private static void initConstants() {
        if (opaqueZero != opaqueZero) {
        }

        String source = constantsSource;
        int count = source.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16)
                    | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
        }
    }
}
