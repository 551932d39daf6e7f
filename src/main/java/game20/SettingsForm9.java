/*
 * Settings screen built on lib.Form, with a mode choice, a level choice and two commands. Static
 * initialization runs initStrings before initIntTable, because all labels and messages, and the
 * int table source, are decoded there. The packed table then supplies the choice types, array
 * sizes, indices and command parameters that the constructor uses. The constructor preselects both
 * choices from Config. commandAction writes the selections back to Config on the apply command,
 * resets the mode counters and start time, and posts status messages. After any command it shows
 * GameCanvas.instance again.
 */
package game20;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm9 extends Form implements CommandListener
{
    /**
     * Decoded text that initIntTable packs into intTable; it is read only during static
     * initialization.
     */
    private static String intTableSource;
    private static String modeAltOption;
    /**
     * Created in the constructor; commandAction reads its selected index to decide between the two
     * mode branches.
     */
    private ChoiceGroup modeChoice;
    private static String positionSeparator;
    private static String levelLabel;
    private static String firstLevelName;
    private static String modeOnNoticePrefix;
    private static String secondLevelName;
    private static String firstLevelTag;
    private static String modeLabel;
    private static String actionClearedMessage;
    private static String titleText;
    private static String mapSeparator;
    /**
     * Created in the constructor; its selected index is stored as Config.selectedLevel on apply.
     */
    private ChoiceGroup levelChoice;
    /**
     * Kept so that commandAction can tell the apply command from the other command by identity.
     */
    private Command applyCommand;
    private static String otherLevelTag;
    private static String applyText;
    private static String modeOnMessagePrefix;
    private static String secondCommandText;
    private static String actionClearedNotice;
    private static String modeOffNotice;
    /**
     * Filled by initIntTable. The constructor and commandAction read entries 0 through 4, so the
     * source text must decode to at least 20 characters.
     */
    private static int[] intTable;
    private static int guard;
    private static String modeOffMessage;
    
    static
    {
        initStrings();
        initIntTable();
    }
    
    /**
     * Appends both choice groups, registers the two commands with this form as their listener,
     * then preselects both choices from Config.
     */
    public SettingsForm9()
    {
        super(SettingsForm9.titleText);
        String label1 = SettingsForm9.modeLabel;
        int size1 = intTable[0];
        // intTable[1] sets the option count, and intTable[2] and intTable[0] pick the slots for
        // the two options. The length must exceed both indices, and a slot left null makes the
        // ChoiceGroup constructor throw NullPointerException.
        String[] elements1 = new String[intTable[1]];
        elements1[intTable[2]] = SettingsForm9.modeLabel;
        elements1[intTable[0]] = SettingsForm9.modeAltOption;
        this.append(this.modeChoice = new ChoiceGroup(label1, size1, elements1, null));
        String label2 = SettingsForm9.levelLabel;
        int size2 = intTable[0];
        String[] elements2 = new String[intTable[1]];
        elements2[intTable[2]] = SettingsForm9.firstLevelName;
        elements2[intTable[0]] = SettingsForm9.secondLevelName;
        this.append(this.levelChoice = new ChoiceGroup(label2, size2, elements2, null));
        // Command type and priority come from intTable[3], intTable[4] and intTable[2]. Only
        // applyCommand is kept, so the second command reaches commandAction and just closes the
        // form.
        this.addCommand(this.applyCommand = new Command(SettingsForm9.applyText, intTable[3], intTable[2]));
        this.addCommand(new Command(SettingsForm9.secondCommandText, intTable[4], intTable[2]));
        this.setCommandListener(this);
        // Selects index intTable[2] when Config.modeActive is set and intTable[0] otherwise, which
        // matches commandAction's test on intTable[0].
        this.modeChoice.setSelectedIndex(Config.modeActive ? intTable[2] : intTable[0], intTable[0] != 0);
        // Config.selectedLevel is used directly as an index, so it must lie within the level
        // group's size or setSelectedIndex throws IndexOutOfBoundsException.
        this.levelChoice.setSelectedIndex(Config.selectedLevel, intTable[0] != 0);
    }
    
    /**
     * Decodes every static label and message. It must finish before initIntTable runs, because
     * intTableSource is assigned in its last step.
     */
    private static void initStrings() {
        int check = 0;
        if (check != SettingsForm9.guard) check = SettingsForm9.guard;
        SettingsForm9.titleText = decodeString(new byte[0]);
        SettingsForm9.modeLabel = decodeString(new byte[0]);
        SettingsForm9.modeAltOption = decodeString(new byte[0]);
        SettingsForm9.levelLabel = decodeString(new byte[0]);
        SettingsForm9.firstLevelName = decodeString(new byte[0]);
        // Slots not assigned below, such as index 12, keep Java's default 0; decodeString treats
        // the final two bytes as the checksum.
        final byte[] secondLevelBytes = new byte[28];
        secondLevelBytes[0] = -90;
        secondLevelBytes[1] = -11;
        secondLevelBytes[2] = 77;
        secondLevelBytes[3] = 84;
        secondLevelBytes[4] = 54;
        secondLevelBytes[5] = 75;
        secondLevelBytes[6] = -127;
        secondLevelBytes[7] = -40;
        secondLevelBytes[8] = -128;
        secondLevelBytes[9] = 7;
        secondLevelBytes[10] = -6;
        secondLevelBytes[11] = -33;
        secondLevelBytes[13] = 115;
        secondLevelBytes[14] = 55;
        secondLevelBytes[15] = 18;
        secondLevelBytes[16] = -91;
        secondLevelBytes[17] = 59;
        secondLevelBytes[18] = -75;
        secondLevelBytes[19] = 77;
        secondLevelBytes[20] = 91;
        secondLevelBytes[21] = -29;
        secondLevelBytes[22] = -30;
        secondLevelBytes[23] = -103;
        secondLevelBytes[24] = -89;
        secondLevelBytes[25] = 52;
        secondLevelBytes[26] = 24;
        secondLevelBytes[27] = 92;
        SettingsForm9.secondLevelName = decodeString(secondLevelBytes);
        SettingsForm9.applyText = decodeString(new byte[0]);
        SettingsForm9.secondCommandText = decodeString(new byte[0]);
        SettingsForm9.modeOffNotice = decodeString(new byte[0]);
        SettingsForm9.modeOffMessage = decodeString(new byte[0]);
        final byte[] clearedNoticeBytes = new byte[17];
        clearedNoticeBytes[0] = -95;
        clearedNoticeBytes[1] = 117;
        clearedNoticeBytes[2] = -127;
        clearedNoticeBytes[3] = 12;
        clearedNoticeBytes[4] = 98;
        clearedNoticeBytes[5] = 24;
        clearedNoticeBytes[6] = -76;
        clearedNoticeBytes[7] = 15;
        clearedNoticeBytes[9] = 65;
        clearedNoticeBytes[10] = 84;
        clearedNoticeBytes[11] = -43;
        clearedNoticeBytes[13] = 8;
        clearedNoticeBytes[14] = 45;
        clearedNoticeBytes[15] = -71;
        clearedNoticeBytes[16] = 24;
        SettingsForm9.actionClearedNotice = decodeString(clearedNoticeBytes);
        SettingsForm9.actionClearedMessage = decodeString(new byte[0]);
        SettingsForm9.firstLevelTag = decodeString(new byte[0]);
        SettingsForm9.otherLevelTag = decodeString(new byte[0]);
        SettingsForm9.modeOnNoticePrefix = decodeString(new byte[0]);
        SettingsForm9.modeOnMessagePrefix = decodeString(new byte[0]);
        SettingsForm9.mapSeparator = decodeString(new byte[0]);
        final byte[] positionSeparatorBytes = new byte[8];
        positionSeparatorBytes[0] = 117;
        positionSeparatorBytes[1] = -28;
        positionSeparatorBytes[2] = 78;
        positionSeparatorBytes[3] = 64;
        positionSeparatorBytes[4] = 25;
        positionSeparatorBytes[6] = -120;
        positionSeparatorBytes[7] = -65;
        SettingsForm9.positionSeparator = decodeString(positionSeparatorBytes);
        SettingsForm9.intTableSource = decodeString(new byte[0]);
    }
    
    /**
     * Handles both commands. Only applyCommand changes Config, and every command ends by putting
     * GameCanvas.instance back on the lib Display.
     */
    @Override
    public void commandAction(final Command cmd, final Displayable d) {
        int check = 0;
        if (check != SettingsForm9.guard) check = SettingsForm9.guard;
        if (cmd == this.applyCommand) {
            final int modeIndex = this.modeChoice.getSelectedIndex();
            final int levelIndex = this.levelChoice.getSelectedIndex();
            // Choosing mode index intTable[0] acts only when the mode is active: it sets
            // Config.modeActive from intTable[2] and posts two messages. Otherwise nothing
            // changes.
            if (modeIndex == intTable[0]) {
                if (Config.modeActive) {
                    Config.modeActive = (intTable[2] != 0);
                    Config.showMessage(SettingsForm9.modeOffNotice);
                    Config.showMessage(SettingsForm9.modeOffMessage);
                }
            }
            else {
                // A pending AttackAction in Config.currentTask is dropped before the mode starts,
                // with one message posted before the clearing and one after.
                if (Config.currentTask instanceof AttackAction) {
                    Config.showMessage(SettingsForm9.actionClearedNotice);
                    Config.currentTask = null;
                    Config.showMessage(SettingsForm9.actionClearedMessage);
                }
                // Starting the mode zeroes both counters and records the current time, so the
                // counts restart from this apply.
                Config.modeActive = (intTable[0] != 0);
                Config.selectedLevel = levelIndex;
                Config.modeTotal = 0L;
                Config.modeCount = 0L;
                Config.modeStartTime = System.currentTimeMillis();
                // Level index 0 maps to firstLevelTag and any other index maps to otherLevelTag;
                // the tag is then inserted into both messages.
                final String levelName = (levelIndex == 0) ? SettingsForm9.firstLevelTag : SettingsForm9.otherLevelTag;
                Config.showMessage(new StringBuilder(SettingsForm9.modeOnNoticePrefix).append(levelName).append(")").toString());
                // The message is built in this order: prefix, level tag, map separator, current
                // map name, position separator, then the local player's tileX, a comma, tileY and
                // a closing parenthesis.
                Config.showMessage(new StringBuilder(SettingsForm9.modeOnMessagePrefix).append(levelName).append(SettingsForm9.mapSeparator).append(TileMap2.currentLevelName).append(SettingsForm9.positionSeparator).append(Actor.getLocalPlayer().tileX).append(",").append(Actor.getLocalPlayer().tileY).append(")").toString());
            }
        }
        // Runs after every command, including the non-apply one, and returns the screen to the
        // game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
    
    // Packs each group of four chars of the source string into one int.
    private static void initIntTable() {
        int check = 0;
        if (check != SettingsForm9.guard) check = SettingsForm9.guard;
        final String s = SettingsForm9.intTableSource;
        // Integer division drops a trailing group of one to three characters.
        SettingsForm9.intTable = new int[s.length() / 4];
        for (int i = 0; i < SettingsForm9.intTable.length; ++i) {
            SettingsForm9.intTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(final byte[] data) {
        int check = 0;
        if (check != SettingsForm9.guard) check = SettingsForm9.guard;
        // The last two input bytes are not decoded; they form the big-endian checksum read below.
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[0];
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with 13 times its index (low 8 bits) and with one key byte, then
            // a second key byte is subtracted. Both key indices wrap at 16.
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int hash = 0;
        for (int j = 0; j < length; ++j) {
            // Example: decoded bytes 1 then 2 give 0*31+1 = 1, then 1*31+2 = 33, and every step is
            // masked to 16 bits.
            hash = (hash * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        final int expected = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            // UTF-8 is named explicitly; an unsupported-encoding exception goes to the catch and
            // also returns an empty string.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
}
