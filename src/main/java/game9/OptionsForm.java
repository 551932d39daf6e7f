/*
 * Settings screen built on lib.Form with two choice groups and apply and cancel commands, which
 * writes the chosen mode and speed into Settings2 and then returns to the game canvas. Static
 * initialization runs initStrings before initNumbers, because initNumbers unpacks the integer
 * table from the encodedNumbers string that initStrings produces. The constructor and
 * commandAction both index that table, so it is filled before any instance exists. The constructor
 * preselects choices from Settings2, and commandAction reads them back, updates Settings2, reports
 * through Console and switches the display to GameCanvas.instance.
 */
package game9;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class OptionsForm extends Form implements CommandListener {

    /**
     * Source text for intConstants, in which each group of four chars becomes one int.
     */
    private static String encodedNumbers;

    private static String title;
    private static String modeGroupLabel;
    private static String modeSecondItem;
    private static String speedGroupLabel;
    private static String speedItemA;
    private static String speedItemB;
    private static String applyLabel;
    private static String cancelLabel;
    private static String disableNotice;
    private static String disableStatus;
    private static String leaveNotice;
    private static String disconnectNotice;
    private static String firstSpeedText;
    private static String secondSpeedText;
    private static String modeStatusPrefix;
    private static String statusPrefix;
    private static String statusSuffix;
    private static String separatorText;

    private ChoiceGroup modeGroup;
    private ChoiceGroup speedGroup;
    private Command applyCommand;

    /**
     * Int table unpacked from encodedNumbers, used for array sizes, choice indices, command types
     * and priorities, and as boolean values through != 0 tests.
     */
    private static int[] intConstants;

    static {
        // Order matters here, since initNumbers reads encodedNumbers, which initStrings sets.
        initStrings();
        initNumbers();
    }

    public OptionsForm() {
        super(title);
        // The array is sized by intConstants[1] and filled at indices intConstants[2] and
        // intConstants[0]; the mode group's item at intConstants[2] reuses the group label.
        String[] modeItems = new String[intConstants[1]];
        modeItems[intConstants[2]] = modeGroupLabel;
        modeItems[intConstants[0]] = modeSecondItem;
        modeGroup = new ChoiceGroup(modeGroupLabel, intConstants[0], modeItems, null);
        append(modeGroup);

        String[] speedItems = new String[intConstants[1]];
        speedItems[intConstants[2]] = speedItemA;
        speedItems[intConstants[0]] = speedItemB;
        speedGroup = new ChoiceGroup(speedGroupLabel, intConstants[0], speedItems, null);
        append(speedGroup);

        // applyCommand is kept in a field so commandAction can recognise it by identity; the
        // cancel command is not stored, so it falls through to the plain return path.
        applyCommand = new Command(applyLabel, intConstants[3], intConstants[2]);
        addCommand(applyCommand);
        addCommand(new Command(cancelLabel, intConstants[4], intConstants[2]));
        setCommandListener(this);

        // Selection mirrors Settings2: an enabled mode selects index intConstants[2] and a
        // disabled one selects intConstants[0], while speedSetting is used directly as an index,
        // so it must be a valid item position in speedGroup.
        modeGroup.setSelectedIndex(Settings2.modeEnabled ? intConstants[2] : intConstants[0], intConstants[0] != 0);
        speedGroup.setSelectedIndex(Settings2.speedSetting, intConstants[0] != 0);
    }

    private static void initStrings() {
        title = decodeString(new byte[]{});
        modeGroupLabel = decodeString(new byte[]{});
        modeSecondItem = decodeString(new byte[]{});
        speedGroupLabel = decodeString(new byte[]{});
        speedItemA = decodeString(new byte[]{});
        speedItemB = decodeString(new byte[]{-90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115,
                55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92});
        applyLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        disableNotice = decodeString(new byte[]{});
        disableStatus = decodeString(new byte[]{});
        leaveNotice = decodeString(new byte[]{-95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45,
                -71, 24});
        disconnectNotice = decodeString(new byte[]{});
        firstSpeedText = decodeString(new byte[]{});
        secondSpeedText = decodeString(new byte[]{});
        modeStatusPrefix = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        statusSuffix = decodeString(new byte[]{});
        separatorText = decodeString(new byte[]{117, -28, 78, 64, 25, 0, -120, -65});
        encodedNumbers = decodeString(new byte[]{});
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == applyCommand) {
            // Index intConstants[0] in the mode group means turning the mode off, matching how the
            // constructor maps a disabled mode to that index.
            boolean disable = modeGroup.getSelectedIndex() == intConstants[0];
            int speed = speedGroup.getSelectedIndex();

            // Disabling only acts when the mode was on, so repeated applies do not repeat the
            // notices; the speed choice is ignored on this branch.
            if (disable) {
                if (Settings2.modeEnabled) {
                    Settings2.modeEnabled = intConstants[2] != 0;
                    Console.names(disableNotice);
                    Console.setStatus(disableStatus);
                }
            } else {
                // Enabling first drops a running Roamer task, clearing Console.currentTask and
                // reporting it, before the new settings are written.
                if (Console.currentTask instanceof Roamer) {
                    Console.names(leaveNotice);
                    Console.currentTask = null;
                    Console.setStatus(disconnectNotice);
                }
                Settings2.modeEnabled = intConstants[0] != 0;
                Settings2.speedSetting = speed;
                // Both reset timestamps are zeroed and lastChangeTime is stamped with the current
                // time, so the stored state records this apply as the latest change.
                Settings2.resetTimeB = 0L;
                Settings2.resetTimeA = 0L;
                Settings2.lastChangeTime = System.currentTimeMillis();

                // Speed index 0 picks firstSpeedText, and every other index picks secondSpeedText.
                String speedName = speed == 0 ? firstSpeedText : secondSpeedText;
                Console.names(new StringBuilder(modeStatusPrefix).append(speedName).append(")").toString());
                // The status line combines the speed name, TileMap.currentNode and the Unit
                // instance's posX and posY in parentheses.
                Console.setStatus(new StringBuilder(statusPrefix)
                        .append(speedName).append(statusSuffix)
                        .append(TileMap.currentNode).append(separatorText)
                        .append(Unit.getInstance().posX).append(",").append(Unit.getInstance().posY).append(")").toString());
            }
        }
        // "cancel" or any other command simply returns to the canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // Packs every four characters of the decoded string into one int.
    private static void initNumbers() {
        // Example: chars with codes 0, 0, 1, 2 pack into 0x00000102 = 258; any trailing chars
        // beyond a multiple of four are dropped by the integer division.
        String s = encodedNumbers;
        int n = s.length() / 4;
        intConstants = new int[n];
        for (int i = 0; i < n; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] enc) {
        // The payload is two bytes shorter than the input because the final two bytes form a
        // big-endian 16-bit checksum.
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&0xff and with a key byte at (i*7+3)&0xf, then has the
            // key byte at i&0xf subtracted; both key indices wrap at 16.
            dec[i] = (byte) ((enc[i] & 0xff ^ ((i * 13) & 0xff) ^ key[(i * 7 + 3) & 0xf] & 0xff) - (key[i & 0xf] & 0xff));
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash sum = sum*31 + byte, kept to 16 bits; for example, bytes 1 and 2 give
            // 1*31+2 = 33.
            sum = (sum * 31 + (dec[i] & 0xff)) & 0xffff;
        }
        if (sum != (((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff))) {
            return "";
        }
        String result;
        try {
            // A charset failure also yields an empty string, so callers cannot tell it apart from
            // a checksum mismatch.
            result = new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

}
