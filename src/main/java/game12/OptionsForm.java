/*
 * Shows a form with a mode choice and a level choice, preselected from GameView's static state,
 * plus apply and cancel commands. On apply it writes the chosen mode and level back into GameView,
 * restarts the timers and posts name and status messages. Any command then returns the display to
 * GameCanvas.instance. All labels and the constants array are filled by the static initializer
 * before any instance exists, and the constructor depends on both.
 */
package game12;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class OptionsForm extends Form implements CommandListener {
    private ChoiceGroup modeGroup;
    private ChoiceGroup levelGroup;
    private Command applyCommand;
    /**
     * Unpacked from constantsCode at class load; its entries serve as array sizes, indexes,
     * command types, priorities and, compared with zero, as booleans.
     */
    private static int[] constants;
    private static String constantsCode;
    private static int guard;

    public OptionsForm() {
        super(formTitle);
        // Both option arrays are sized by constants[1] and filled only at constants[2] and
        // constants[0].
        String[] modeOptions = new String[constants[1]];
        modeOptions[constants[2]] = modeGroupName;
        modeOptions[constants[0]] = modeOption;
        // A null image array makes the entries text only; constants[0] here is the ChoiceGroup
        // type, not an index.
        modeGroup = new ChoiceGroup(modeGroupName, constants[0], modeOptions, null);
        append(modeGroup);
        String[] levelOptions = new String[constants[1]];
        levelOptions[constants[2]] = levelOptionFirst;
        levelOptions[constants[0]] = levelOptionSecond;
        levelGroup = new ChoiceGroup(levelGroupName, constants[0], levelOptions, null);
        append(levelGroup);
        applyCommand = new Command(applyLabel, constants[3], constants[2]);
        addCommand(applyCommand);
        addCommand(new Command(cancelLabel, constants[4], constants[2]));
        setCommandListener(this);
        // Preselects constants[0] when the mode is off, the same index that commandAction treats
        // as turning it off, so an unchanged apply keeps the current state.
        modeGroup.setSelectedIndex(GameView.modeEnabled ? constants[2] : constants[0],
                constants[0] != 0);
        // GameView.level is used directly as an index, so it must lie within the options, since
        // MIDP's ChoiceGroup rejects an out-of-range index.
        levelGroup.setSelectedIndex(GameView.level, constants[0] != 0);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guard != guard) {
        }
        // Only the apply command changes state; cancel skips this block and just closes the form.
        if (command == applyCommand) {
            int selectedMode = modeGroup.getSelectedIndex();
            int selectedLevel = levelGroup.getSelectedIndex();
            if (selectedMode == constants[0]) {
                // Messages are sent only on an actual switch from on to off, so applying "off"
                // again does nothing.
                if (GameView.modeEnabled) {
                    GameView.modeEnabled = constants[2] != 0;
                    GameView.names(unsetNames);
                    GameView.setStatus(unsetStatus);
                }
            } else {
                // An active Screen2 is dropped and reported before the mode is switched on again.
                if (GameView.activeScreen instanceof Screen2) {
                    GameView.names(clearNames);
                    GameView.activeScreen = null;
                    GameView.setStatus(clearStatus);
                }
                GameView.modeEnabled = constants[0] != 0;
                GameView.level = selectedLevel;
                // Zeroing both elapsed and paused time and then stamping startTime restarts timing
                // from the moment of apply.
                GameView.elapsedTime = GameView.pausedTime = 0L;
                GameView.startTime = System.currentTimeMillis();
                // Any index other than 0 picks the second name, for example a selection of 1 gives
                // levelNameSecond.
                String levelName = selectedLevel == 0 ? levelNameFirst : levelNameSecond;
                GameView.names(new StringBuilder(modeMessagePrefix).append(levelName).append(")").
                        toString());
                // The status captures AssetTable.animState and the local player's position at
                // apply time, ending with posX, a comma, posY and a closing parenthesis.
                GameView.setStatus(new StringBuilder(statusPrefix).append(levelName).append(statusPart1)
                        .append(AssetTable.animState).append(statusPart2).append(Actor.getLocalPlayer().posX)
                        .append(",").append(Actor.getLocalPlayer().posY).append(")").toString());
            }
        }
        // Runs for every command, so cancel and apply both return to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static String formTitle;
    private static String modeGroupName;
    private static String modeOption;
    private static String levelGroupName;
    private static String levelOptionFirst;
    private static String levelOptionSecond;
    private static String applyLabel;
    private static String cancelLabel;
    private static String modeMessagePrefix;
    private static String levelNameFirst;
    private static String levelNameSecond;
    private static String statusPrefix;
    private static String statusPart1;
    private static String statusPart2;
    private static String clearNames;
    private static String clearStatus;
    private static String unsetNames;
    private static String unsetStatus;

    /**
     * constantsCode is decoded last here and must be set before initConstants reads it.
     */
    private static void initStrings() {
        if (guard != guard) {
        }
        formTitle = decodeString(new byte[]{});
        modeGroupName = decodeString(new byte[]{});
        modeOption = decodeString(new byte[]{});
        levelGroupName = decodeString(new byte[]{});
        levelOptionFirst = decodeString(new byte[]{});
        levelOptionSecond = decodeString(new byte[]{-90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0,
                115, 55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92});
        applyLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        unsetNames = decodeString(new byte[]{});
        unsetStatus = decodeString(new byte[]{});
        clearNames = decodeString(new byte[]{-95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45,
                -71, 24});
        clearStatus = decodeString(new byte[]{});
        levelNameFirst = decodeString(new byte[]{});
        levelNameSecond = decodeString(new byte[]{});
        modeMessagePrefix = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        statusPart1 = decodeString(new byte[]{});
        statusPart2 = decodeString(new byte[]{117, -28, 78, 64, 25, 0, -120, -65});
        constantsCode = decodeString(new byte[]{});
    }

    // Unpacks four chars of the decoded text into each int.
    private static void initConstants() {
        if (guard != guard) {
        }
        // Any leftover chars beyond a multiple of four are dropped; for example, nine chars give
        // two ints.
        int arrayLength = constantsCode.length() / 4;
        constants = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            constants[i] = (constantsCode.charAt(i * 4) << 24)
                    | (constantsCode.charAt(i * 4 + 1) << 16)
                    | (constantsCode.charAt(i * 4 + 2) << 8)
                    | constantsCode.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded data; a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        // The bytes before the two-byte trailer are the payload.
        int dataLength = encoded.length - 2;
        byte[] decoded = new byte[dataLength];
        byte[] key = {};
        // Each byte is XORed with (i*13)&0xFF and with the key byte at (i*7+3)&0xF, then the key
        // byte at i&0xF is subtracted modulo 256.
        for (int i = 0; i < dataLength; i++)
            decoded[i] = (byte) (((encoded[i] & -1) ^ (i * 13) & 0xFF
                    ^ key[(i * 7 + 3) & 0xF] & 0xFF)
                    - (key[i & 0xF] & 0xFF) & 0xFF);
        // A 16-bit rolling hash with multiplier 31; for example, payload bytes 1 and 2 give 31*1+2
        // = 33, so the trailer must be 0x00, 0x21.
        int checksum = 0;
        for (int i = 0; i < dataLength; i++)
            checksum = 31 * checksum + (decoded[i] & 0xFF) & 65535;
        if (checksum != (((encoded[dataLength] & 0xFF) << 8) | encoded[dataLength + 1] & 0xFF))
            return "";
        try {
            // A payload that cannot be decoded as UTF-8 falls through to the empty result.
            return new String(decoded, 0, dataLength, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    static {
        // Strings must be decoded before constants are unpacked, because initConstants reads
        // constantsCode.
        initStrings();
        initConstants();
    }
}
