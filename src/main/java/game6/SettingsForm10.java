/*
 * Shows a form of numeric text fields, one per slot of a shared static values array, and keeps
 * those values as consecutive ints in a record store. The static block decodes the strings,
 * unpacks the numbers table and fills the slots with the default numbers[7]. getInstance creates
 * the single form lazily. loadSettings reads ints into values and refreshes any existing form, and
 * saveSettings parses the fields back into values and writes them. applySettings pushes each
 * non-default value into the World slot with the same index, and the OK command saves before
 * control returns to the main menu.
 */
package game6;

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

public class SettingsForm10 extends Form implements CommandListener {
    private final String[] labels;
    private static String loadErrorPrefix;
    private static int opaqueGuard;
    private static String backText;
    /**
     * Shared by the form, loadSettings, saveSettings and applySettings. Its length is numbers[0],
     * and a slot holding numbers[7] is skipped by applySettings.
     */
    private static int[] values;
    private static String title;
    private static String savedMessage;
    private final TextField[] fields;
    private static SettingsForm10 instance;
    private static String okText;
    private static String fieldLabel2Value;
    private static String fieldSuffix;
    private final Command backCommand;
    private static String numbersSource;
    /**
     * Record store name used by both loadSettings and saveSettings; the two agree on reading and
     * writing numbers[0] ints.
     */
    private static String storeName;
    private static String fieldLabel4;
    private static String fieldLabel3;
    private final Command okCommand;
    private static String fieldLabel1;
    /**
     * Indexes 0 to 8 are read here. The entries at 1 to 5 serve as slot indexes, so each must be
     * below numbers[0].
     */
    private static int[] numbers;
    private static String fieldLabel5;
    private static String saveErrorMessage;

    static {
        SettingsForm10.initStrings();
        SettingsForm10.initNumbers();
        // The five assignments cover only the indexes held in numbers[1] to numbers[5]. Any other
        // slot keeps the array default of 0.
        int[] defaults = new int[SettingsForm10.numbers[0]];
        defaults[SettingsForm10.numbers[1]] = SettingsForm10.numbers[7];
        defaults[SettingsForm10.numbers[2]] = SettingsForm10.numbers[7];
        defaults[SettingsForm10.numbers[3]] = SettingsForm10.numbers[7];
        defaults[SettingsForm10.numbers[4]] = SettingsForm10.numbers[7];
        defaults[SettingsForm10.numbers[5]] = SettingsForm10.numbers[7];
        SettingsForm10.values = defaults;
    }

    private SettingsForm10() {
        super(SettingsForm10.title);
        this.fields = new TextField[SettingsForm10.numbers[0]];
        this.labels = new String[SettingsForm10.numbers[0]];
        this.labels[SettingsForm10.numbers[1]] = SettingsForm10.fieldLabel1;
        this.labels[SettingsForm10.numbers[2]] = SettingsForm10.fieldLabel2Value;
        this.labels[SettingsForm10.numbers[3]] = SettingsForm10.fieldLabel3;
        this.labels[SettingsForm10.numbers[4]] = SettingsForm10.fieldLabel4;
        this.labels[SettingsForm10.numbers[5]] = SettingsForm10.fieldLabel5;
        // The command type and priority come from numbers[5] and numbers[2] for OK, and from
        // numbers[4] and numbers[3] for back.
        this.okCommand = new Command(SettingsForm10.okText, SettingsForm10.numbers[5], SettingsForm10.numbers[2]);
        this.backCommand = new Command(SettingsForm10.backText, SettingsForm10.numbers[4], SettingsForm10.numbers[3]);
        int i = SettingsForm10.numbers[1];
        while(i < SettingsForm10.numbers[0]) {
            // Each field's maximum size is numbers[6] and its constraint is numbers[3]. A value
            // whose text is longer than numbers[6] makes the TextField constructor throw
            // IllegalArgumentException.
            this.fields[i] = new TextField(this.labels[i] + SettingsForm10.fieldSuffix, String.valueOf(SettingsForm10.values[i]), SettingsForm10.numbers[6], SettingsForm10.numbers[3]);
            this.append(this.fields[i]);
            ++i;
        }

        this.addCommand(this.okCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    private static void initStrings() {

        byte[] v2 = new byte[]{};
        byte[] v3 = new byte[]{};
        byte[] v4 = new byte[]{};
        byte[] v5 = new byte[]{};
        byte[] v0 = new byte[]{};
        byte[] v6 = new byte[]{};
        byte[] v7 = new byte[]{};
        byte[] v8 = new byte[]{};
        byte[] v9 = new byte[]{};
        byte[] v10 = new byte[]{};
        byte[] v11 = new byte[]{};
        byte[] v12 = new byte[]{};
        SettingsForm10.title = SettingsForm10.decodeString(v2);
        SettingsForm10.fieldLabel1 = SettingsForm10.decodeString(v3);
        SettingsForm10.fieldLabel2Value = SettingsForm10.decodeString(v4);
        SettingsForm10.fieldLabel3 = SettingsForm10.decodeString(v5);
        SettingsForm10.fieldLabel4 = SettingsForm10.decodeString(v0);
        SettingsForm10.fieldLabel5 = SettingsForm10.decodeString(v6);
        SettingsForm10.okText = SettingsForm10.decodeString(v7);
        SettingsForm10.backText = SettingsForm10.decodeString(v8);
        SettingsForm10.fieldSuffix = SettingsForm10.decodeString(v9);
        SettingsForm10.storeName = SettingsForm10.decodeString(v10);
        SettingsForm10.loadErrorPrefix = SettingsForm10.decodeString(v11);
        SettingsForm10.savedMessage = SettingsForm10.decodeString(v12);
        SettingsForm10.saveErrorMessage = SettingsForm10.decodeString(new byte[]{});
        SettingsForm10.numbersSource = SettingsForm10.decodeString(new byte[]{});
    }

    /**
     * Each output byte is the input byte XORed with 13*i and a key byte, minus a second key byte,
     * modulo 256. A trailing 16-bit hash must match or the result is empty.
     */
    private static String decodeString(byte[] arg4) {

        int v2 = arg4.length - 2;
        byte[] v0 = new byte[v2];
        byte[] v1 = new byte[]{};
        int v3;
        for(v3 = 0; v3 < v2; ++v3) {
            v0[v3] = ((byte)(((arg4[v3] & 255) ^ v3 * 13 & 255 ^ v1[v3 * 7 + 3 & 15] & 255) - (v1[v3 & 15] & 255) & 255));
        }

        // The last two bytes hold a checksum of the decoded text.
        v3 = 0;
        int v4 = 0;
        while(v4 < v2) {
            v3 = v3 * 31 + (v0[v4] & 255) & 65535;
            ++v4;
        }

        // For example, a single decoded byte 0x7A hashes to 122, so the trailer must be 0x00 0x7A.
        if(v3 != ((arg4[v2] & 255) << 8 | arg4[v2 + 1] & 255)) {
            return "";
        }

        try {
            return new String(v0, 0, v2, "UTF-8");
        }
        catch(Exception v4_1) {
            return "";
        }
    }

    public static SettingsForm10 getInstance() {

        if(SettingsForm10.instance == null) {
            SettingsForm10.instance = new SettingsForm10();
        }

        // Resyncs the fields with values on every call, so a form shown again reflects loads made
        // while it was hidden.
        SettingsForm10.instance.refreshFields();
        return SettingsForm10.instance;
    }

    public static void loadSettings() {

        try {
            byte[] data = RMS.loadRMS(SettingsForm10.storeName);
            // A missing record leaves the current values, the defaults on first use, in place.
            if(data == null) {
                return;
            }

            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int i = SettingsForm10.numbers[1];
            while(i < SettingsForm10.numbers[0]) {
                // A short record makes readInt throw EOFException partway through. Earlier slots
                // keep the new values, later slots keep the old ones, and the error is logged.
                SettingsForm10.values[i] = in.readInt();
                ++i;
            }

            // If no form exists yet, getInstance refreshes it when the form is first built.
            if(SettingsForm10.instance != null) {
                SettingsForm10.instance.refreshFields();
            }
        }
        catch(Exception e) {
            Settings2.logMessage(SettingsForm10.loadErrorPrefix + e.getMessage());
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {

        if(command == this.okCommand) {
            this.saveSettings();
        }

        // Both commands lead back to the main menu; only OK saves first.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
    }

    // Packs each group of four chars into one int.
    private static void initNumbers() {

        String v0 = SettingsForm10.numbersSource;
        int v1_1 = v0.length() / 4;
        SettingsForm10.numbers = new int[v1_1];
        int v2;
        for(v2 = 0; v2 < v1_1; ++v2) {
            SettingsForm10.numbers[v2] = (v0.charAt(v2 * 4) << 24 | v0.charAt(v2 * 4 + 1) << 16 | v0.charAt(v2 * 4 + 2) << 8) | v0.charAt(v2 * 4 + 3);
        }
    }

    private void saveSettings() {

        try {
            int i = SettingsForm10.numbers[1];
            while(i < SettingsForm10.numbers[0]) {
                try {
                    // Input is trimmed before parsing, so " 42 " stores 42, while "abc" or an
                    // empty field stores numbers[7].
                    SettingsForm10.values[i] = Integer.parseInt(this.fields[i].getString().trim());
                }
                catch(Exception badNumber) {
                    SettingsForm10.values[i] = SettingsForm10.numbers[7];
                }

                ++i;
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            int j = SettingsForm10.numbers[1];
            while(j < SettingsForm10.numbers[0]) {
                // Four big-endian bytes per slot, the layout that readInt in loadSettings expects.
                out.writeInt(SettingsForm10.values[j]);
                ++j;
            }

            out.flush();
            RMS.saveRMS(SettingsForm10.storeName, bytes.toByteArray());
            Settings2.logMessage(SettingsForm10.savedMessage);
        }
        catch(Exception e) {
            // values has already been updated in memory even when writing fails.
            Settings2.logMessage(SettingsForm10.saveErrorMessage);
        }
    }

    /**
     * Does nothing until a Unit with an event queue exists. Slots holding numbers[7], or an id the
     * unit cannot find, are skipped.
     */
    public static void applySettings() {

        Unit unit = Unit.instance();
        if(unit == null || (unit.eventQueue == null)) {
            return;
        }

        int slot = SettingsForm10.numbers[1];
        while(slot < SettingsForm10.values.length) {
            int effectId = SettingsForm10.values[slot];
            Indicator effect;
            if(effectId != SettingsForm10.numbers[7] && (effect = unit.findEffectById(effectId)) != null) {
                Indicator current = World.getSlot(slot);
                // The dispatch is sent only when the World slot is empty or holds a different id,
                // so calling this again does not resend events for slots already applied.
                if(current == null || current.item.id != effectId) {
                    // Event numbers[8] carries the effect and the slot index as text.
                    Object[] args = new Object[SettingsForm10.numbers[3]];
                    args[SettingsForm10.numbers[1]] = effect;
                    args[SettingsForm10.numbers[2]] = String.valueOf(slot);
                    World.getInstance().dispatch(SettingsForm10.numbers[8], args);
                }

                // Slot 0 also drives the unit's battle and next tile and both selections. They are
                // reassigned whenever the battle or the primary selection is missing or does not
                // carry this id.
                if(slot == 0 && ((unit.battle == null || unit.battle.item.id != effectId || Selection.primary == null || Selection.primary.item.id != effectId))) {
                    unit.battle = effect;
                    unit.nextTile = effect;
                    Selection.primary = effect;
                    Selection.secondary = effect;
                }
            }

            ++slot;
        }
    }

    /**
     * Needs the fields built by the constructor. Copies each value into its field as decimal text.
     */
    private void refreshFields() {

        int i;
        for(i = SettingsForm10.numbers[1]; i < SettingsForm10.numbers[0]; ++i) {
            this.fields[i].setString(String.valueOf(SettingsForm10.values[i]));
        }
    }
}
