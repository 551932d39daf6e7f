/*
 * Settings screen with a mode choice group, a speed choice group, and apply and cancel commands.
 * The static initializer decodes every label into static strings. It then unpacks the last of them
 * into an int table whose entries serve as array sizes, slot indices, command types, priorities
 * and flag values. The constructor preselects both groups from Settings.fastMode and
 * Settings.speedChoice. On apply, commandAction writes the choices back to Settings and resets the
 * timers and status text. After any command it returns to the main menu.
 */
package game13;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm8 extends Form implements CommandListener {
    private ChoiceGroup modeGroup;
    private ChoiceGroup speedGroup;
    /**
     * Kept so commandAction can tell apply from cancel by identity; the cancel command is not
     * stored in a field.
     */
    private Command applyCommand;
    /**
     * Entry 1 sizes both choice arrays, and entries 0 and 2 index their slots. Entries 3 and 4 are
     * the two command types, and entry 2 is also the priority of both commands. Entries 0 and 2
     * also act as booleans through != 0.
     */
    private static int[] intConstants;

    private static int sentinel;

    private static String screenTitle;
    private static String modeLabel;
    private static String choiceFirstText;
    private static String speedLabel;
    private static String speedChoiceA;
    private static String speedChoiceB;
    private static String applyLabel;
    private static String cancelLabel;
    private static String statusOnOff;
    private static String statusOnKeep;
    private static String statusOnClear;
    private static String statusOnDisable;
    private static String slowName;
    private static String fastName;
    private static String statusPrefix;
    private static String statusMessagePrefix;
    private static String statusSuffix;
    private static String separator;
    private static String packedIntSource;

    private static void initStrings() {
        // Never true; left in by the obfuscator.
        if (sentinel != sentinel) {
        }
        screenTitle = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{});
        choiceFirstText = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        speedChoiceB = decodeString(new byte[]{});
        speedChoiceA = decodeString(new byte[]{
            -90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115,
            55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92
        });
        applyLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        statusOnOff = decodeString(new byte[]{});
        statusOnKeep = decodeString(new byte[]{});
        statusOnClear = decodeString(new byte[]{
            -95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24
        });
        statusOnDisable = decodeString(new byte[]{});
        slowName = decodeString(new byte[]{});
        fastName = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        statusMessagePrefix = decodeString(new byte[]{});
        statusSuffix = decodeString(new byte[]{});
        separator = decodeString(new byte[]{
            117, -28, 78, 64, 25, 0, -120, -65
        });
        // initIntTable reads this value and the static block calls it only after initStrings, so
        // this assignment must stay in initStrings.
        packedIntSource = decodeString(new byte[]{});
    }

    public SettingsForm8() {
        // The static strings are already set here, because class initialization finishes before
        // any constructor runs.
        super(screenTitle);

        // The mode group's slot intConstants[2] shows modeLabel, which is the same text as the
        // group's caption.
        String[] modeChoices = new String[intConstants[1]];
        modeChoices[intConstants[2]] = modeLabel;
        modeChoices[intConstants[0]] = choiceFirstText;
        // intConstants[0] is passed as the MIDP choice type, and the null image array makes the
        // elements text-only.
        modeGroup = new ChoiceGroup(modeLabel, intConstants[0], modeChoices, null);
        append(modeGroup);

        String[] speedChoices = new String[intConstants[1]];
        speedChoices[intConstants[2]] = speedChoiceB;
        speedChoices[intConstants[0]] = speedChoiceA;
        speedGroup = new ChoiceGroup(speedLabel, intConstants[0], speedChoices, null);
        append(speedGroup);

        // Both commands share the priority intConstants[2] and differ in command type.
        applyCommand = new Command(applyLabel, intConstants[3], intConstants[2]);
        addCommand(applyCommand);
        addCommand(new Command(cancelLabel, intConstants[4], intConstants[2]));
        // commandAction receives both the apply and the cancel command.
        setCommandListener(this);

        // Slot intConstants[2] stands for fastMode on and slot intConstants[0] for fastMode off.
        // The selected flag is intConstants[0] != 0.
        modeGroup.setSelectedIndex(Settings.fastMode ? intConstants[2] : intConstants[0], intConstants[0] != 0);
        // Settings.speedChoice is used directly as an index, so it must lie within the
        // intConstants[1] slots.
        speedGroup.setSelectedIndex(Settings.speedChoice, intConstants[0] != 0);
    }

    @Override
    public void commandAction(Command cmd, Displayable displayable) {
        if (sentinel != sentinel) {
        }
        // Only apply changes settings; cancel goes straight to the screen switch below.
        if (cmd == applyCommand) {
            int selectedMode = modeGroup.getSelectedIndex();
            int selectedSpeed = speedGroup.getSelectedIndex();
            // Choosing slot intConstants[0] only acts when fastMode is on: it sets fastMode to
            // intConstants[2] != 0 and posts two status strings. If fastMode is already off,
            // nothing changes.
            if (selectedMode == intConstants[0]) {
                if (Settings.fastMode) {
                    Settings.fastMode = intConstants[2] != 0;
                    Settings.names(statusOnOff);
                    Settings.setStatus(statusOnKeep);
                }
            } else {
                // Any other slot first drops a current Screen2, with two status updates, and then
                // sets fastMode, stores the speed and restarts timing from now.
                if (Settings.currentScreen instanceof Screen2) {
                    Settings.names(statusOnClear);
                    Settings.currentScreen = null;
                    Settings.setStatus(statusOnDisable);
                }
                Settings.fastMode = intConstants[0] != 0;
                Settings.speedChoice = selectedSpeed;
                // The chained assignment clears timerB and then timerA.
                Settings.timerA = Settings.timerB = 0L;
                Settings.startedAt = System.currentTimeMillis();
                // Speed index 0 picks slowName and every other index picks fastName.
                String name = selectedSpeed == 0 ? slowName : fastName;
                Settings.names(new StringBuilder(statusPrefix).append(name).append(")").toString());
                // The second message appends the name, statusSuffix, TileMap.cellType and
                // separator, then the Unit singleton's position as posX,posY followed by a closing
                // parenthesis.
                Settings.setStatus(new StringBuilder(statusMessagePrefix)
                    .append(name).append(statusSuffix)
                    .append(TileMap.cellType)
                    .append(separator)
                    .append(Unit.getInstance().posX)
                    .append(",").append(Unit.getInstance().posY)
                    .append(")").toString());
            }
        }
        // This runs for every command, including cancel, so the form is always left after a
        // command.
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    // Packs each group of four chars into one int.
    private static void initIntTable() {
        if (sentinel != sentinel) {
        }
        String packed = packedIntSource;
        // Integer division drops any trailing one to three chars that do not fill a group.
        int count = packed.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = packed.charAt(i * 4) << 24
                | packed.charAt(i * 4 + 1) << 16
                | packed.charAt(i * 4 + 2) << 8
                | packed.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" when it does not match.
    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
        }
        // The last two bytes are kept back as the checksum, so only len bytes are decoded.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int val = data[i] & 0xFF;
            // Each byte is XORed with a position mask (i * 13), XORed with a key byte at index (i
            // * 7 + 3) mod 16, has the key byte at i mod 16 subtracted, and is cut to 8 bits.
            val ^= (i * 13) & 0xFF;
            val ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            val -= key[i & 0xF] & 0xFF;
            out[i] = (byte)(val & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // This is a rolling hash kept to 16 bits; for decoded bytes {1, 2} it goes 1 and then
            // 33.
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian from the two bytes after the payload.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // initStrings must run first, because initIntTable reads packedIntSource.
        initStrings();
        initIntTable();
    }
}
