/*
 * Shows a settings form with two choice groups and OK and cancel commands, preselected from the
 * static Settings state. On OK, commandAction reads both selections. Either it switches the mode
 * off with two notices, or it drops any running WalkTask, stores the chosen mode index, restarts
 * the mode timers and posts notices naming the mode, the map cell and the actor's position. Every
 * command ends by switching the display back to the game canvas. Labels and the index and type
 * constants come from static tables built in the class initializer.
 */
package game19;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm7 extends Form implements CommandListener {

    private static String cancelText;
    private static String soundLabel;
    private static String resetNotice;
    private static String soundOff;
    private static String title;
    private static String clearNameText;
    private static String statusAt;
    private static String modeNameB;
    private static String namePrefix;
    private static String okText;
    /**
     * Selecting the item at index constants[0] means off in commandAction; any other index turns
     * the mode on.
     */
    private ChoiceGroup soundChoice;
    private Command applyCommand;
    private static String modeLabel;
    private static String resetNames;
    private static String statusPrefix;
    private static String clearMessage;
    private static String modeNameA;
    private static String modeFirst;
    private static String statusMid;
    private ChoiceGroup modeChoice;
    private static String modeOther;
    private static int[] constants;
    private static String constantsSource;

    static {
        // initStrings must run first, because initConstants reads constantsSource and the
        // constructor needs both the labels and the table.
        initStrings();
        initConstants();
    }

    public SettingsForm7() {
        super(title);
        // Each array has constants[1] slots but only the slots at constants[2] and constants[0]
        // are filled, so these constants must agree for every slot to hold a label.
        String[] soundItems = new String[constants[1]];
        soundItems[constants[2]] = soundLabel;
        soundItems[constants[0]] = soundOff;
        // constants[0] serves here as the choice type as well as an item index.
        soundChoice = new ChoiceGroup(soundLabel, constants[0], soundItems, null);
        append(soundChoice);

        String[] modeItems = new String[constants[1]];
        modeItems[constants[2]] = modeOther;
        modeItems[constants[0]] = modeFirst;
        modeChoice = new ChoiceGroup(modeLabel, constants[0], modeItems, null);
        append(modeChoice);

        // Only OK is kept in a field, since commandAction recognises it by reference; cancel falls
        // straight through to the display switch.
        applyCommand = new Command(okText, constants[3], constants[2]);
        addCommand(applyCommand);
        addCommand(new Command(cancelText, constants[4], constants[2]));
        setCommandListener(this);


        // The sound group shows slot constants[2] when Settings.modeEnabled is set and slot
        // constants[0] otherwise.
        soundChoice.setSelectedIndex(Settings.modeEnabled ? constants[2] : constants[0], constants[0] != 0);
        // Settings.modeIndex is used directly as an index, so it must lie within the mode group's
        // items.
        modeChoice.setSelectedIndex(Settings.modeIndex, constants[0] != 0);
    }


    @Override
    public void commandAction(Command cmd, Displayable d) {

        if (cmd == applyCommand) {
            int soundIdx = soundChoice.getSelectedIndex();
            int modeIdx = modeChoice.getSelectedIndex();
            // The off choice acts only when the mode was on, so pressing OK again with off
            // selected posts no notices.
            if (soundIdx == constants[0]) {

                if (Settings.modeEnabled) {
                    // The flag comes from constants[2], so turning the mode off here depends on
                    // that constant being zero.
                    Settings.modeEnabled = constants[2] != 0;
                    Settings.showNotice(resetNames);
                    Settings.showNotice(resetNotice);
                }
            } else {
                // 実行中の WalkTask があれば解除する
                if (Settings.activeTask instanceof WalkTask) {
                    Settings.showNotice(clearNameText);
                    Settings.activeTask = null;
                    Settings.showNotice(clearMessage);
                }

                Settings.modeEnabled = constants[0] != 0;
                Settings.modeIndex = modeIdx;
                // Timing restarts from now even when the same mode was already running: elapsed
                // and paused time are zeroed and the clock is read afresh.
                Settings.modeElapsed = 0;
                Settings.modePausedTime = 0;
                Settings.modeStartTime = System.currentTimeMillis();

                // Index 0 picks the first mode name; any other index picks the second.
                String svcModeName = modeIdx == 0 ? modeNameA : modeNameB;
                String title1 = new StringBuilder(namePrefix).append(svcModeName).append(")").toString();
                Settings.showNotice(title1);

                // The second notice is statusPrefix, the mode name, statusMid, TileMap.cellCode,
                // statusAt, then the actor's x and y separated by a comma and closed by a
                // parenthesis.
                String title2 = new StringBuilder(statusPrefix).append(svcModeName).append(statusMid).append(TileMap.cellCode).append(statusAt)
                        .append(Actor.getInstance().posX).append(",").append(Actor.getInstance().posY).append(")").toString();
                Settings.showNotice(title2);
            }
        }
        // Runs for every command, so cancel returns to the game canvas with no settings changed.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // 定数テーブルを文字列から復元する (1要素 = 4文字)
    private static void initConstants() {
        String source = constantsSource;
        // Whole groups of four characters only; trailing characters beyond a multiple of four are
        // ignored.
        int length = source.length() / 4;
        constants = new int[length];
        for (int i = 0; i < length; i++) {
            // Packs four characters into one int, first character highest, the same way Part does.
            constants[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        title = decodeString(new byte[]{ });
        soundLabel = decodeString(new byte[]{ });
        soundOff = decodeString(new byte[]{ });
        modeLabel = decodeString(new byte[]{ });
        modeOther = decodeString(new byte[]{ });
        modeFirst = decodeString(new byte[]{ -90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115, 55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92 });
        okText = decodeString(new byte[]{ });
        cancelText = decodeString(new byte[]{ });
        resetNames = decodeString(new byte[]{ });
        resetNotice = decodeString(new byte[]{ });
        clearNameText = decodeString(new byte[]{ -95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24 });
        clearMessage = decodeString(new byte[]{ });
        modeNameA = decodeString(new byte[]{ });
        modeNameB = decodeString(new byte[]{ });
        namePrefix = decodeString(new byte[]{ });
        statusPrefix = decodeString(new byte[]{ });
        statusMid = decodeString(new byte[]{ });
        statusAt = decodeString(new byte[]{ 117, -28, 78, 64, 25, 0, -120, -65 });
        constantsSource = decodeString(new byte[]{ });
    }

    // 暗号化された文字列を復号する。末尾2バイトのチェックサムが合わなければ空文字
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Position-dependent XOR followed by a subtraction, wrapped to a byte by the cast.
            out[i] = (byte)(((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff)) - (key[i & 15] & 0xff));
        }
        int checkVal = 0;
        for (int i = 0; i < len; i++) {
            checkVal = (checkVal * 31 + (out[i] & 0xff)) & 0xffff;
        }
        // The expected 16-bit hash is stored in the last two input bytes, high byte first.
        int expectedVal = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checkVal != expectedVal) {
            return "";
        }
        try {
            // An unsupported-charset exception is caught and turned into an empty result instead
            // of escaping the class initializer.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


}
