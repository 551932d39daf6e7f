/*
 * Shows a form of integer text fields, one per label, backed by the static _values array, which is
 * stored as consecutive ints in a named RMS record and applied to the local player. The static
 * block fills every value with numbers[7], which applySettings treats as unset. getInstance builds
 * the single form lazily and refreshes its fields from _values. OK parses the fields, saves them
 * and queues a status message, and both commands return the display to GameCanvas. loadValues
 * fills _values from the record, and applySettings puts each chosen item into the matching slot
 * and makes the first one the combat target.
 */
package game18;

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

public class SettingsForm10
        extends Form
        implements CommandListener {

    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String fourthLabel;
    private static String fifthLabel;
    private static String labelSuffix;
    private static String okLabel;
    private static String backLabel;
    private static String title;
    private static String recordName;
    private static String loadErrorPrefix;
    private static String savedMessage;
    private static String packedNumbers;
    private static String saveFailedMessage;
    private static int[] numbers;

    // Always equal to itself, so the guarded blocks never run.
    private static int guard;

    private static SettingsForm10 _instance;
    /**
     * Instance initializers run after the static block, so numbers is already unpacked here.
     */
    private final TextField[] _fields = new TextField[numbers[0]];
    private final String[] _labels;
    private final Command _okCommand;
    private final Command _backCommand;
    /**
     * Static and shared, so loaded or saved values survive without the form and applySettings can
     * read them before the form is ever shown.
     */
    private static int[] _values;
    static {
        initStrings();
        initNumbers();
        // Every slot starts as numbers[7], the unset marker that applySettings skips.
        final int[] defaults = new int[numbers[0]];
        defaults[numbers[1]] = numbers[7];
        defaults[numbers[2]] = numbers[7];
        defaults[numbers[3]] = numbers[7];
        defaults[numbers[4]] = numbers[7];
        defaults[numbers[5]] = numbers[7];
        _values = defaults;
    }


    private SettingsForm10() {
        super(SettingsForm10.title);
        final String[] labels = new String[numbers[0]];
        labels[numbers[1]] = SettingsForm10.firstLabel;
        labels[numbers[2]] = SettingsForm10.secondLabel;
        labels[numbers[3]] = SettingsForm10.thirdLabel;
        labels[numbers[4]] = SettingsForm10.fourthLabel;
        labels[numbers[5]] = SettingsForm10.fifthLabel;
        this._labels = labels;
        // MIDP Command arguments are label, command type and priority.
        this._okCommand = new Command(SettingsForm10.okLabel, numbers[5], numbers[2]);
        this._backCommand = new Command(SettingsForm10.backLabel, numbers[4], numbers[3]);
        for (int i = numbers[1]; i < numbers[0]; ++i) {
            // TextField arguments are label, initial text, maximum size numbers[6] and input
            // constraints numbers[3].
            this._fields[i] = new TextField(this._labels[i] + SettingsForm10.labelSuffix, String.valueOf(SettingsForm10._values[i]), numbers[6], numbers[3]);
            this.append(this._fields[i]);
        }
        this.addCommand(this._okCommand);
        this.addCommand(this._backCommand);
        this.setCommandListener(this);
    }

    private static void initStrings() {
        if (SettingsForm10.guard != SettingsForm10.guard) {
        }
        SettingsForm10.title = decodeString(new byte[] {});
        SettingsForm10.firstLabel = decodeString(new byte[] {});
        SettingsForm10.secondLabel = decodeString(new byte[] {});
        SettingsForm10.thirdLabel = decodeString(new byte[] {});
        SettingsForm10.fourthLabel = decodeString(new byte[] {});
        SettingsForm10.fifthLabel = decodeString(new byte[] {});
        SettingsForm10.okLabel = decodeString(new byte[] {});
        SettingsForm10.backLabel = decodeString(new byte[] {});
        SettingsForm10.labelSuffix = decodeString(new byte[] {});
        SettingsForm10.recordName = decodeString(new byte[] {});
        SettingsForm10.loadErrorPrefix = decodeString(new byte[] {});
        SettingsForm10.savedMessage = decodeString(new byte[] {});
        SettingsForm10.saveFailedMessage = decodeString(new byte[] {});
        SettingsForm10.packedNumbers = decodeString(new byte[] {});
    }

    /**
     * Same decoding as in SaveStore: XOR and subtract with key bytes, then a 16-bit hash*31
     * checksum against the last two bytes, with an empty string on mismatch.
     */
    private static String decodeString(final byte[] array) {
        if (SettingsForm10.guard != SettingsForm10.guard) {
        }
        final int n;
        final byte[] array2 = new byte[n = array.length - 2];
        final byte[] key = {};
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int j = 0; j < n; ++j) {
            checksum = (checksum * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    /**
     * Refreshing on every call discards edits that were left unsaved when the form was last
     * closed.
     */
    public static SettingsForm10 getInstance() {
        if (SettingsForm10.guard != SettingsForm10.guard) {
        }
        if (SettingsForm10._instance == null) {
            SettingsForm10._instance = new SettingsForm10();
        }
        SettingsForm10._instance.refreshFields();
        return SettingsForm10._instance;
    }

    /**
     * A missing record leaves _values unchanged. A record with too few ints throws after the
     * earlier values are already overwritten, and the exception message is queued with
     * loadErrorPrefix.
     */
    public static void loadValues() {
        if (SettingsForm10.guard != SettingsForm10.guard) {
        }
        try {
            final byte[] loadRMS;
            if ((loadRMS = RMS.loadRMS(SettingsForm10.recordName)) == null) {
                return;
            }
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(loadRMS));
            for (int i = numbers[1]; i < numbers[0]; ++i) {
                SettingsForm10._values[i] = dataInputStream.readInt();
            }
            if (SettingsForm10._instance != null) {
                SettingsForm10._instance.refreshFields();
            }
        }
        catch (final Exception ex) {
            Settings2.queueMessage(SettingsForm10.loadErrorPrefix + ex.getMessage());
        }
    }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if (SettingsForm10.guard != SettingsForm10.guard) {
        }
        // Any other command, such as back, drops the edits; every command returns to the game
        // canvas.
        if (command == this._okCommand) {
            this.savePressed();
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers() {
        if (SettingsForm10.guard != SettingsForm10.guard) {
        }
        final String m = SettingsForm10.packedNumbers;
        final int count = m.length() / 4;
        SettingsForm10.numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            SettingsForm10.numbers[i] = (m.charAt(i * 4) << 24 | m.charAt(i * 4 + 1) << 16 | m.charAt(i * 4 + 2) << 8 | m.charAt(i * 4 + 3));
        }
    }

    /**
     * A field that fails to parse becomes numbers[7], so "abc" or an empty field is unset while "
     * 42 " becomes 42 after trim. _values is updated before the save is tried, so a failed save
     * still changes the values in memory.
     */
    private void savePressed() {
        if (SettingsForm10.guard != SettingsForm10.guard) {
        }
        try {
            for (int i = numbers[1]; i < numbers[0]; ++i) {
                try {
                    SettingsForm10._values[i] = Integer.parseInt(this._fields[i].getString().trim());
                }
                catch (final Exception ex) {
                    SettingsForm10._values[i] = numbers[7];
                }
            }
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            for (int j = numbers[1]; j < numbers[0]; ++j) {
                dataOutputStream.writeInt(SettingsForm10._values[j]);
            }
            dataOutputStream.flush();
            RMS.saveRMS(SettingsForm10.recordName, byteArrayOutputStream.toByteArray());
            Settings2.queueMessage(SettingsForm10.savedMessage);
        }
        catch (final Exception ex2) {
            Settings2.queueMessage(SettingsForm10.saveFailedMessage);
        }
    }

    /**
     * Does nothing without a local player or roster. Values equal to numbers[7] and items the
     * player does not hold are skipped.
     */
    public static void applySettings() {
        if (SettingsForm10.guard != SettingsForm10.guard) {
        }
        final Player localPlayer;
        if ((localPlayer = Player.getLocalPlayer()) == null || localPlayer.roster == null) {
            return;
        }
        // Runs to _values.length, while the other loops run from numbers[1] to numbers[0].
        for (int i = numbers[1]; i < SettingsForm10._values.length; ++i) {
            final int n;
            if ((n = SettingsForm10._values[i]) == numbers[7]) {
                continue;
            }
            final HitFlash o;
            if ((o = localPlayer.findByItemId(n)) == null) {
                continue;
            }
            final HitFlash k;
            // Notifies only when the slot is empty or holds a different item id, passing event
            // numbers[8] with the found item and the slot index as a string.
            if ((k = World.getSlot(i)) == null || k.item.id != n) {
                final Object[] args;
                (args = new Object[numbers[3]])[numbers[1]] = o;
                args[numbers[2]] = String.valueOf(i);
                World.getInstance().notify(numbers[8], args);
            }
            // For index 0, any disagreement among the player's combat target and BaseTask's
            // current target resets all four target fields to the found item.
            if (i == 0 && (localPlayer.combatTarget == null || localPlayer.combatTarget.item.id != n || BaseTask.currentTarget == null || BaseTask.currentTarget.item.id != n)) {
                localPlayer.combatTarget = o;
                localPlayer.lockedTarget = o;
                BaseTask.currentTarget = o;
                BaseTask.lockedTarget = o;
            }
        }
    }

    /**
     * Writes each value as decimal text, replacing whatever the user typed.
     */
    private void refreshFields() {
        if (SettingsForm10.guard != SettingsForm10.guard) {
        }
        for (int i = numbers[1]; i < numbers[0]; ++i) {
            this._fields[i].setString(String.valueOf(SettingsForm10._values[i]));
        }
    }
}
