/*
 * Holds a set of options in static fields, shows them in an editable form, stores them in a record
 * store and uses them to test an actor's health against a percentage of its inputLength. The
 * static initializer fills the string labels and an integer table, then sets defaults from that
 * table; loadSettings can later overwrite the fields from the stored record. The constructor
 * builds the form from the current static values, and commandAction copies the form back into
 * those fields and writes them in the same order loadSettings reads them. isBelowThreshold reads
 * the same static fields, so a save affects its next call.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class OptionsForm2 extends Form implements CommandListener {
    public static boolean level2Enabled;
    public static boolean featureEnabled;
    public static int level1Percent;
    public static int level2Percent;
    public static boolean level0Enabled;
    private ChoiceGroup levelChoice;
    private ChoiceGroup enableChoice;
    private Command saveCommand;
    private static int[] constants;
    private TextField percent0Field;
    private TextField percent1Field;
    private TextField percent2Field;
    public static boolean level1Enabled;
    public static int level0Percent;
    private static int opaqueGuard;
    private static String enableChoiceLabel;
    private static String enableOnLabel;
    private static String enableOffLabel;
    private static String levelChoiceLabel;
    private static String levelItem2Label;
    private static String levelItem0Label;
    private static String levelItem1Label;
    private static String percent0Label;
    private static String percent1Label;
    private static String percent2Label;
    private static String saveCommandLabel;
    private static String cancelCommandLabel;
    private static String titleText;
    private static String settingsRecordName;
    private static String savedMessage;
    private static String constantsSource;

    static {
        // initStrings must run before initConstants, because the integer table is parsed from
        // constantsSource, and every later line indexes that table.
        initStrings();
        initConstants();
        // Defaults: the three level flags share one table value and the three percentages share
        // another until loadSettings or a save replaces them.
        level0Enabled = constants[0] != 0;
        level1Enabled = constants[0] != 0;
        level2Enabled = constants[0] != 0;
        featureEnabled = constants[2] != 0;
        level0Percent = constants[7];
        level1Percent = constants[7];
        level2Percent = constants[7];
    }

    public OptionsForm2() {
        super(titleText);
        String[] enableItems = new String[constants[1]];
        enableItems[constants[2]] = enableOnLabel;
        enableItems[constants[0]] = enableOffLabel;
        append(enableChoice = new ChoiceGroup(enableChoiceLabel, constants[0], enableItems, null));
        // Level positions are level 0 at constants[2], level 1 at constants[0] and level 2 at
        // constants[1]; the selection calls below and commandAction use the same positions, so all
        // three places must change together.
        String[] levelItems = new String[constants[3]];
        levelItems[constants[2]] = levelItem2Label;
        levelItems[constants[0]] = levelItem0Label;
        levelItems[constants[1]] = levelItem1Label;
        append(levelChoice = new ChoiceGroup(levelChoiceLabel, constants[1], levelItems, null));
        // Each field starts with the current percentage as text, which commandAction later parses
        // back with Integer.parseInt.
        append(percent0Field = new TextField(percent0Label, String.valueOf(level0Percent), constants[3], constants[1]));
        append(percent1Field = new TextField(percent1Label, String.valueOf(level1Percent), constants[3], constants[1]));
        append(percent2Field = new TextField(percent2Label, String.valueOf(level2Percent), constants[3], constants[1]));
        addCommand(saveCommand = new Command(saveCommandLabel, constants[4], constants[5]));
        addCommand(new Command(cancelCommandLabel, constants[6], constants[5]));
        setCommandListener(this);
        // Preselects the enable choice and each level box from the static fields, so the form
        // opens showing the values now in effect.
        enableChoice.setSelectedIndex(featureEnabled ? constants[2] : constants[0], constants[0] != 0);
        levelChoice.setSelectedIndex(constants[2], level0Enabled);
        levelChoice.setSelectedIndex(constants[0], level1Enabled);
        levelChoice.setSelectedIndex(constants[1], level2Enabled);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded data.
    private static String decodeString(byte[] b) {
        int j;
        if (opaqueGuard != opaqueGuard) {
            j = opaqueGuard;
        }
        // All bytes except the final two are payload.
        j = b.length - 2;
        byte[] c = new byte[j];
        byte[] k = new byte[]{};
        for (int i = 0; i < j; i++) {
            c[i] = (byte) (((b[i] & 255) ^ ((i * 13) & 255) ^ (k[(i * 7 + 3) & 15] & 255)) - (k[i & 15] & 255) & 255);
        }
        // A 31-multiplier rolling hash kept to 16 bits; for payload bytes 1 and 2 it goes 0*31+1 =
        // 1, then 1*31+2 = 33.
        int hash = 0;
        for (int i = 0; i < j; i++) {
            hash = (hash * 31 + (c[i] & 255)) & 65535;
        }
        // The stored checksum is big-endian, so a hash of 33 must be held as bytes 0 and 33; any
        // mismatch returns an empty string.
        if (hash != (((b[j] & 255) << 8) | (b[j + 1] & 255))) {
            return "";
        }
        try {
            // A decoding failure also yields an empty string rather than an exception.
            return new String(c, 0, j, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the fields in the exact order commandAction writes them. With no record the current
     * values stay. If a read fails partway, the fields already read keep their new values and the
     * rest keep their old ones.
     */
    static void loadSettings() {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] data = RMS.read(settingsRecordName);
        if (data != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            try {
                featureEnabled = dataStream.readBoolean();
                level0Enabled = dataStream.readBoolean();
                level1Enabled = dataStream.readBoolean();
                level2Enabled = dataStream.readBoolean();
                level0Percent = dataStream.readInt();
                level1Percent = dataStream.readInt();
                level2Percent = dataStream.readInt();
                dataStream.close();
                byteStream.close();
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Sets every label, the record name and constantsSource, which initConstants parses right
     * after.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        titleText = decodeString(new byte[]{});
        enableChoiceLabel = decodeString(new byte[]{-49, -45, -118, 16, 16, -105, 0, 69, -81, -84, -47, 84});
        enableOnLabel = decodeString(new byte[]{});
        enableOffLabel = decodeString(new byte[]{});
        levelChoiceLabel = decodeString(new byte[]{});
        levelItem2Label = decodeString(new byte[]{});
        levelItem0Label = decodeString(new byte[]{});
        levelItem1Label = decodeString(new byte[]{});
        percent0Label = decodeString(new byte[]{});
        percent1Label = decodeString(new byte[]{});
        percent2Label = decodeString(new byte[]{});
        saveCommandLabel = decodeString(new byte[]{});
        cancelCommandLabel = decodeString(new byte[]{});
        settingsRecordName = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    // Unpacks the integer constants, four chars per value.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = constantsSource;
        // Integer division drops trailing chars that do not fill a group of four; for example,
        // chars 0, 0, 1, 2 pack to (1 << 8) | 2 = 258.
        int len = s.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * A null actor or a disabled feature skips every check. Otherwise projectileDir picks one
     * level, and that level needs its own flag set and health at or below its percentage of
     * inputLength; the first matching branch returns.
     */
    public static boolean isBelowThreshold(Actor actor) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (actor != null && featureEnabled) {
            // Division by 100.0 keeps the fraction, so with inputLength 200 and a percentage of 25
            // the limit is 50.0, and health 50 matches while 51 does not.
            if (actor.projectileDir == 0 && level0Enabled && actor.health <= actor.inputLength * (level0Percent / 100.0))
                return constants[0] != 0;
            if (actor.projectileDir == constants[0] && level1Enabled &&
                    actor.health <= actor.inputLength * (level1Percent / 100.0)) return constants[0] != 0;
            if (actor.projectileDir == constants[1] && level2Enabled &&
                    actor.health <= actor.inputLength * (level2Percent / 100.0)) return constants[0] != 0;
        }
        // Fallback result when no level matched.
        return constants[2] != 0;
    }

    @Override
    public void commandAction(Command cmd, Displayable displayable) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Only the save command persists anything; every other command goes straight back to the
        // canvas.
        if (cmd == saveCommand) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            try {
                // Enable choice index 0 maps to the low bit of constants[0], and any other index
                // to the low bit of constants[2].
                featureEnabled = enableChoice.getSelectedIndex() == 0 ? (constants[0] & 1) != 0 : (constants[2] & 1) != 0;
                level0Enabled = levelChoice.isSelected(constants[2]);
                level1Enabled = levelChoice.isSelected(constants[0]);
                level2Enabled = levelChoice.isSelected(constants[1]);
                // A non-numeric field throws here and is swallowed. The flags and any percentages
                // parsed before it are then already changed in memory, but nothing is written and
                // no message is shown.
                level0Percent = Integer.parseInt(percent0Field.getString());
                level1Percent = Integer.parseInt(percent1Field.getString());
                level2Percent = Integer.parseInt(percent2Field.getString());
                dataStream.writeBoolean(featureEnabled);
                dataStream.writeBoolean(level0Enabled);
                dataStream.writeBoolean(level1Enabled);
                dataStream.writeBoolean(level2Enabled);
                dataStream.writeInt(level0Percent);
                dataStream.writeInt(level1Percent);
                dataStream.writeInt(level2Percent);
                // The record gets four booleans followed by three ints, and loadSettings depends
                // on that order.
                RMS.write(settingsRecordName, byteStream.toByteArray());
                dataStream.flush();
                byteStream.flush();
                Settings2.showMessage(savedMessage);
            } catch (Exception e) {
            }
        }
        // Runs after both save and cancel, returning the display to the current game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }
}
