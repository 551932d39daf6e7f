/*
 * Lets the user edit a set of integer settings in an MIDP form, stores them in the record store
 * under recordName, and applies them to the local player. The static values array is the shared
 * state. The static initializer sets five slots to a default, load overwrites it from the store,
 * save overwrites it from the text fields and writes it back, and apply reads it to bind entities
 * to World slots. getInstance builds the single form on first use and refreshes its fields from
 * values on every call.
 */
package game15;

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

public class SettingsForm10 extends Form implements CommandListener { // game15/SettingsForm10.java

    /**
     * The single form, created on first use by getInstance.
     */
    private static SettingsForm10 instance = null;
    /**
     * One int per field, indexed like fields and labels. numericConstants[7] is the default: apply
     * skips it, and save uses it for fields that do not parse.
     */
    private static int[] values;
    private final TextField[] fields;
    private final Command saveCommand;
    private final Command cancelCommand;

    private static String title;
    private static String label1;
    private static String label0;
    private static String label2;
    private static String label4;
    private static String label3;
    private static String saveLabel;
    private static String cancelLabel;
    private static String fieldSuffix;
    private static String recordName;
    private static String errorPrefix;
    private static String savedMessage;
    private static String saveFailedMessage;
    private static int[] numericConstants;

    static {
        // initStrings must come first, because initConstants reads the constantsData it sets.
        initStrings();
        initConstants();
        int[] d;
        (d = new int[numericConstants[0]])[numericConstants[1]] = numericConstants[7];
        d[numericConstants[2]] = numericConstants[7];
        d[numericConstants[3]] = numericConstants[7];
        d[numericConstants[4]] = numericConstants[7];
        d[numericConstants[5]] = numericConstants[7];
        values = d;
    }

    // Decodes an obfuscated string literal; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        int n = encoded.length - 2;
        byte[] decoded = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int b = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF);
            b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            b = (b - (key[i & 0xF] & 0xFF)) & 0xFF;
            decoded[i] = (byte) b;
        }
        int checksum = 0;
        for (int i = 0; i < n; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[n] & 0xFF) << 8) | (encoded[n + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        byte[] data;
        data = new byte[]{};
        title = decodeString(data);
        data = new byte[]{};
        label1 = decodeString(data);
        data = new byte[]{};
        label0 = decodeString(data);
        data = new byte[]{};
        label2 = decodeString(data);
        data = new byte[]{};
        label4 = decodeString(data);
        data = new byte[]{};
        label3 = decodeString(data);
        data = new byte[]{};
        saveLabel = decodeString(data);
        data = new byte[]{};
        cancelLabel = decodeString(data);
        data = new byte[]{};
        fieldSuffix = decodeString(data);
        data = new byte[]{};
        recordName = decodeString(data);
        data = new byte[]{};
        errorPrefix = decodeString(data);
        data = new byte[]{};
        savedMessage = decodeString(data);
        data = new byte[]{};
        saveFailedMessage = decodeString(data);
        data = new byte[]{};
        constantsData = decodeString(data);
    }

    /**
     * Builds one TextField per slot, labelled labels[i] plus fieldSuffix and filled with
     * values[i]. The TextField arguments are max size numericConstants[6] and constraints
     * numericConstants[3]. Command arguments are label, command type and priority.
     */
    private SettingsForm10() {
        super(title);
        fields = new TextField[numericConstants[0]];
        labels = new String[numericConstants[0]];
        labels[numericConstants[1]] = label1;
        labels[numericConstants[2]] = label0;
        labels[numericConstants[3]] = label2;
        labels[numericConstants[4]] = label4;
        labels[numericConstants[5]] = label3;
        saveCommand = new Command(saveLabel, numericConstants[5], numericConstants[2]);
        cancelCommand = new Command(cancelLabel, numericConstants[4], numericConstants[3]);
        for (int i = numericConstants[1]; i < numericConstants[0]; i++) {
            fields[i] = new TextField(labels[i] + fieldSuffix, String.valueOf(values[i]),
                    numericConstants[6], numericConstants[3]);
            append(fields[i]);
        }
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    private final String[] labels;

    /**
     * Refreshing on every call throws away edits left behind by cancel, and shows values that load
     * changed after the form was built.
     */
    public static SettingsForm10 getInstance() {
        if (instance == null) {
            instance = new SettingsForm10();
        }
        instance.refreshFields();
        return instance;
    }

    /**
     * Reads one int per slot in index order, the same order save writes. A missing record leaves
     * values untouched. A short record throws partway, keeps the slots already read, and shows
     * errorPrefix plus the message.
     */
    public static void load() {
        try {
            byte[] data = RMS.loadRMS(recordName);
            if (data == null) {
                return;
            }
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = numericConstants[1]; i < numericConstants[0]; i++) {
                values[i] = dis.readInt();
            }
            if (instance != null) {
                instance.refreshFields();
            }
        } catch (Exception e) {
            Navigator2.showMessage(errorPrefix + e.getMessage());
        }
    }

    /**
     * Both commands go back to the game canvas. Only the save command stores first, so cancel
     * leaves values and the stored record as they were.
     */
    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            save();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static String constantsData;

    // Unpacks four characters of constantsData into each int.
    private static void initConstants() {
        String data = constantsData;
        numericConstants = new int[data.length() / 4];
        for (int i = 0; i < numericConstants.length; i++) {
            numericConstants[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Parses each field on its own. A blank or non-numeric field takes the default
     * numericConstants[7] instead of stopping the loop. values is updated before writing, so if
     * the store write fails the new values still stay in memory.
     */
    private void save() {
        try {
            for (int i = numericConstants[1]; i < numericConstants[0]; i++) {
                try {
                    values[i] = Integer.parseInt(fields[i].getString().trim());
                } catch (Exception _ex) {
                    values[i] = numericConstants[7];
                }
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            for (int j = numericConstants[1]; j < numericConstants[0]; j++) {
                d.writeInt(values[j]);
            }
            d.flush();
            RMS.saveRMS(recordName, b.toByteArray());
            Navigator2.showMessage(savedMessage);
        } catch (Exception _ex) {
            Navigator2.showMessage(saveFailedMessage);
        }
    }

    /**
     * For each slot i that holds an entity id found among the local player's entities: if
     * World.unitAt(i) is empty or holds another id, menu event numericConstants[8] fires with the
     * entity and the slot number as a string. For example, if values[0] is 42 and slot 0 holds id
     * 7, the event fires.
     */
    public static void apply() {
        Unit local;
        // Nothing can be applied without a local player that has a stateMap.
        if ((local = Unit.getLocalPlayer()) == null || local.stateMap == null) {
            return;
        }
        for (int i = numericConstants[1]; i < values.length; i++) {
            int entryId;
            Unit3 found;
            if ((entryId = values[i]) != numericConstants[7] && (found = local.findEntity(entryId)) != null) {
                Unit3 current;
                if ((current = World.unitAt(i)) == null || current.chunk.entryId != entryId) {
                    Object[] args = new Object[numericConstants[3]];
                    args[numericConstants[1]] = found;
                    args[numericConstants[2]] = String.valueOf(i);
                    World.getMenuScreen().handleEvent(numericConstants[8], args);
                }
                // For slot 0, the entity also becomes the player's anim and nextState and the
                // selected and hovered entity whenever any of those refers to another id.
                if (i == 0 && (local.anim == null || local.anim.chunk.entryId != entryId
                        || ActionBase.selected == null || ActionBase.selected.chunk.entryId != entryId)) {
                    local.anim = found;
                    local.nextState = found;
                    ActionBase.selected = found;
                    ActionBase.hovered = found;
                }
            }
        }
    }

    /**
     * Copies values back into the text fields; the form must already exist.
     */
    private void refreshFields() {
        for (int i = numericConstants[1]; i < numericConstants[0]; i++) {
            fields[i].setString(String.valueOf(values[i]));
        }
    }
}
