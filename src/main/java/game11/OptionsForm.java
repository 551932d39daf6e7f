/*
 * Options screen with two choice groups, an on/off toggle and a mode, plus apply and back
 * commands. The static initialiser decodes every label and then the int pool, and the constructor
 * builds the form from them, preselecting entries from Settings2. When apply is chosen,
 * commandAction writes the chosen values into Settings2 and updates its names and status text.
 * After any command the display goes back to GameCanvas.instance, so the form only edits settings
 * and never keeps the screen.
 */
package game11;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class OptionsForm extends Form implements CommandListener {

    private static int[] intPool;

    private static String titleText;
    private static String toggleLabel;
    private static String toggleOffOption;
    private static String modeLabel;
    private static String modeFirstOption;
    private static String modeSecondOption;
    private static String applyLabel;
    private static String backLabel;
    private static String disabledName;
    private static String disabledStatus;
    private static String clearedName;
    private static String clearedStatus;
    private static String firstModeText;
    private static String secondModeText;
    private static String enabledNamePrefix;
    private static String enabledStatusPrefix;
    private static String statusInfix;
    private static String positionPrefix;
    private static String intPoolData;
    private static int opaqueInt;
    /**
     * Kept as a field so commandAction can read the toggle choice when apply is pressed.
     */
    private ChoiceGroup toggleGroup;
    private ChoiceGroup choiceGroup;
    /**
     * Stored so commandAction can tell apply from back by identity; the back command is not stored
     * because it only needs the shared return step.
     */
    private Command applyCommand;

    static {
        initStrings();
        initIntPool();
    }

    public OptionsForm() {
        // titleText is already set here because the static initialiser runs before any
        // constructor.
        super(titleText);
        String toggleGroupLabel = toggleLabel;
        int toggleChoiceType = intPool[0];
        // The array size comes from intPool[1], and the two entries go at indexes intPool[2] and
        // intPool[0], so those two must differ and fall inside that size.
        String[] toggleOptions = new String[intPool[1]];
        toggleOptions[intPool[2]] = toggleLabel;
        toggleOptions[intPool[0]] = toggleOffOption;
        // The null image array makes the entries text-only.
        toggleGroup = new ChoiceGroup(toggleGroupLabel, toggleChoiceType, toggleOptions, null);
        append(toggleGroup);
        String modeGroupLabel = modeLabel;
        int modeChoiceType = intPool[0];
        String[] modeOptions = new String[intPool[1]];
        modeOptions[intPool[2]] = modeFirstOption;
        modeOptions[intPool[0]] = modeSecondOption;
        choiceGroup = new ChoiceGroup(modeGroupLabel, modeChoiceType, modeOptions, null);
        append(choiceGroup);
        // MIDP Command takes a label, a command type and a priority; both commands share priority
        // intPool[2].
        applyCommand = new Command(applyLabel, intPool[3], intPool[2]);
        addCommand(applyCommand);
        addCommand(new Command(backLabel, intPool[4], intPool[2]));
        setCommandListener(this);
        // The preselection mirrors the current Settings2.toggleOn, so reopening the form shows the
        // saved state.
        toggleGroup.setSelectedIndex(Settings2.toggleOn ? intPool[2] : intPool[0], intPool[0] != 0);
        // Settings2.modeIndex must be a valid index into the two mode options, or MIDP's
        // setSelectedIndex throws.
        choiceGroup.setSelectedIndex(Settings2.modeIndex, intPool[0] != 0);
    }

    private static void initStrings() {
        if (!(opaqueInt == opaqueInt)) {
        }
        // Each label that fails its checksum becomes an empty string rather than stopping class
        // loading.
        titleText = decodeString(new byte[]{});
        toggleLabel = decodeString(new byte[]{});
        toggleOffOption = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{});
        modeFirstOption = decodeString(new byte[]{});
        // Array slots that are never assigned keep Java's default of zero; the final two bytes
        // form the checksum that decodeString checks.
        byte[] modeOptionBytes = new byte[28];
        modeOptionBytes[0] = -90;
        modeOptionBytes[1] = -11;
        modeOptionBytes[2] = 77;
        modeOptionBytes[3] = 84;
        modeOptionBytes[4] = 54;
        modeOptionBytes[5] = 75;
        modeOptionBytes[6] = -127;
        modeOptionBytes[7] = -40;
        modeOptionBytes[8] = -128;
        modeOptionBytes[9] = 7;
        modeOptionBytes[10] = -6;
        modeOptionBytes[11] = -33;
        modeOptionBytes[13] = 115;
        modeOptionBytes[14] = 55;
        modeOptionBytes[15] = 18;
        modeOptionBytes[16] = -91;
        modeOptionBytes[17] = 59;
        modeOptionBytes[18] = -75;
        modeOptionBytes[19] = 77;
        modeOptionBytes[20] = 91;
        modeOptionBytes[21] = -29;
        modeOptionBytes[22] = -30;
        modeOptionBytes[23] = -103;
        modeOptionBytes[24] = -89;
        modeOptionBytes[25] = 52;
        modeOptionBytes[26] = 24;
        modeOptionBytes[27] = 92;
        modeSecondOption = decodeString(modeOptionBytes);
        applyLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        disabledName = decodeString(new byte[]{});
        disabledStatus = decodeString(new byte[]{});
        byte[] clearedNameBytes = new byte[17];
        clearedNameBytes[0] = -95;
        clearedNameBytes[1] = 117;
        clearedNameBytes[2] = -127;
        clearedNameBytes[3] = 12;
        clearedNameBytes[4] = 98;
        clearedNameBytes[5] = 24;
        clearedNameBytes[6] = -76;
        clearedNameBytes[7] = 15;
        clearedNameBytes[9] = 65;
        clearedNameBytes[10] = 84;
        clearedNameBytes[11] = -43;
        clearedNameBytes[13] = 8;
        clearedNameBytes[14] = 45;
        clearedNameBytes[15] = -71;
        clearedNameBytes[16] = 24;
        clearedName = decodeString(clearedNameBytes);
        clearedStatus = decodeString(new byte[]{});
        firstModeText = decodeString(new byte[]{});
        secondModeText = decodeString(new byte[]{});
        enabledNamePrefix = decodeString(new byte[]{});
        enabledStatusPrefix = decodeString(new byte[]{});
        statusInfix = decodeString(new byte[]{});
        byte[] positionPrefixBytes = new byte[8];
        positionPrefixBytes[0] = 117;
        positionPrefixBytes[1] = -28;
        positionPrefixBytes[2] = 78;
        positionPrefixBytes[3] = 64;
        positionPrefixBytes[4] = 25;
        positionPrefixBytes[6] = -120;
        positionPrefixBytes[7] = -65;
        positionPrefix = decodeString(positionPrefixBytes);
        // Assigned last because initIntPool, which runs next in the static initialiser, reads it.
        intPoolData = decodeString(new byte[]{});
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (!(opaqueInt == opaqueInt)) {
        }
        if (command == applyCommand) {
            // Both selections are read before any setting is changed, so the writes below all use
            // the same form state.
            int selectedToggle = toggleGroup.getSelectedIndex();
            int selectedMode = choiceGroup.getSelectedIndex();
            // Turning the toggle off only acts when it is currently on, so applying "off" twice
            // updates names and status only once.
            if (selectedToggle == intPool[0]) {
                if (Settings2.toggleOn) {
                    Settings2.toggleOn = intPool[2] != 0;
                    Settings2.setNames(disabledName);
                    Settings2.setStatus(disabledStatus);
                }
            } else {
                // Any Mob held in Settings2.screen is dropped and reported before the new settings
                // are written.
                if (Settings2.screen instanceof Mob) {
                    Settings2.setNames(clearedName);
                    Settings2.screen = null;
                    Settings2.setStatus(clearedStatus);
                }
                Settings2.toggleOn = intPool[0] != 0;
                Settings2.modeIndex = selectedMode;
                // Resetting both markers to zero and stamping savedAt with the current time starts
                // the newly applied mode from a clean state.
                Settings2.lastStart = 0L;
                Settings2.lastEnd = 0L;
                Settings2.savedAt = System.currentTimeMillis();
                // Index 0 picks the first mode text; any other index picks the second.
                String modeText = selectedMode == 0 ? firstModeText : secondModeText;
                Settings2.setNames(new StringBuilder(enabledNamePrefix).append(modeText).append(")").toString());
                // Builds prefix, mode text, infix, TileMap.animState, position prefix and then the
                // actor's coordinates; with posX 12 and posY 7 the text ends in "12,7)".
                Settings2.setStatus(new StringBuilder(enabledStatusPrefix).append(modeText).append(statusInfix).append(TileMap.animState).append(positionPrefix).append(Actor.getInstance().posX).append(",").append(Actor.getInstance().posY).append(")").toString());
            }
        }
        // Runs for every command, back as well as apply, and always after the settings writes
        // above.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Unpacks the pooled ints, four chars per value
    private static void initIntPool() {
        if (!(opaqueInt == opaqueInt)) {
        }
        String data = intPoolData;
        intPool = new int[data.length() / 4];
        for (int index = 0; index < intPool.length; index++) {
            // Same packing as in the other classes: four chars per int, the first char in the
            // highest byte.
            intPool[index] = (data.charAt(index * 4) << 24) | (data.charAt((index * 4) + 1) << 16) | (data.charAt((index * 4) + 2) << 8) | data.charAt((index * 4) + 3);
        }
    }

    // Returns "" when the trailing checksum does not match
    private static String decodeString(byte[] encoded) {
        if (!(opaqueInt == opaqueInt)) {
        }
        // The trailing two bytes hold the checksum and are not part of the text.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) (((encoded[index] & 255) ^ ((index * 13) & 255) ^ (key[((index * 7) + 3) & 15] & 255)) - (key[index & 15] & 255));
        }
        int checksum = 0;
        for (int position = 0; position < length; position++) {
            checksum = ((checksum * 31) + (decoded[position] & 255)) & 65535;
        }
        if (checksum != (((encoded[length] & 255) << 8) | (encoded[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
