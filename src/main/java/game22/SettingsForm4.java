/*
 * A settings form with a mode choice and a difficulty choice that writes the chosen values into
 * Settings2's static fields. The static block decodes all labels first and then unpacks
 * intTableData into intTable, whose entries serve as indexes, array sizes, choice types and
 * command types throughout. The constructor builds both choices and preselects them from the
 * current Settings2 state. commandAction applies the selections only for the apply command, and
 * then shows GameCanvas2 again for any command.
 */
package game22;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm4 extends Form implements CommandListener {
    private ChoiceGroup modeChoice;
    private ChoiceGroup difficultyChoice;
    private Command applyCommand;
    private static String title;
    private static String intTableData;
    private static int[] intTable;
    private static String modeLabel;
    private static String modeOption;
    private static String difficultyLabel;
    private static String secondDifficultyOption;
    private static String firstDifficultyOption;
    private static String applyLabel;
    private static String cancelLabel;
    private static String firstDifficultyName;
    private static String otherDifficultyName;
    private static String statusOnPrefix;
    private static String statusMiddle;
    private static String statusPrefix;
    private static String statusSuffix;
    private static String resetMessage;
    private static String offMessage;
    private static String clearedMessage;
    private static String offStatus;
    private static int opaqueValue;

    static {
        initStrings();
        // Must follow initStrings, which assigns intTableData as its very last step.
        decodeIntTable();
    }

    public SettingsForm4() {
        super(title);
        String modeTitle = modeLabel;
        int modeType = intTable[0];
        // Both choices get arrays sized from the table and filled at two table-given positions, so
        // those positions must lie within that size or construction throws.
        String[] modeEntries = new String[intTable[1]];
        modeEntries[intTable[2]] = modeLabel;
        modeEntries[intTable[0]] = modeOption;
        append(modeChoice = new ChoiceGroup(modeTitle, modeType, modeEntries, null));
        String difficultyTitle = difficultyLabel;
        int difficultyType = intTable[0];
        String[] difficultyEntries = new String[intTable[1]];
        difficultyEntries[intTable[2]] = firstDifficultyOption;
        difficultyEntries[intTable[0]] = secondDifficultyOption;
        append(difficultyChoice = new ChoiceGroup(difficultyTitle, difficultyType, difficultyEntries, null));
        // Only applyCommand is kept in a field, because commandAction recognises apply by
        // reference and treats every other command as cancel.
        addCommand(applyCommand = new Command(applyLabel, intTable[3], intTable[2]));
        addCommand(new Command(cancelLabel, intTable[4], intTable[2]));
        setCommandListener(this);
        // Preselection mirrors the current global state, so reopening the form shows what was last
        // applied.
        modeChoice.setSelectedIndex(Settings2.modeOn ? intTable[2] : intTable[0], intTable[0] != 0);
        // Settings2.difficulty is used directly as an index, so it must fall within the difficulty
        // entries or setSelectedIndex throws.
        difficultyChoice.setSelectedIndex(Settings2.difficulty, intTable[0] != 0);
    }

    // Packs every four characters of the decoded table string into one int.
    private static void decodeIntTable() {
        String intTableData2 = intTableData;
        // Integer division drops a trailing group of fewer than four characters; 10 characters
        // give 2 ints.
        int length = intTableData2.length() / 4;
        intTable = new int[length];
        for (int i = 0; i < length; i++) {
            // Characters are combined most significant first: codes 0, 0, 1, 2 give 1<<8 | 2 =
            // 258.
            intTable[i] = intTableData2.charAt(i * 4) << 24
                    | intTableData2.charAt(i * 4 + 1) << 16
                    | intTableData2.charAt(i * 4 + 2) << 8
                    | intTableData2.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        title = decodeString(new byte[]{});
        modeLabel = decodeString(new byte[]{});
        modeOption = decodeString(new byte[]{});
        difficultyLabel = decodeString(new byte[]{});
        firstDifficultyOption = decodeString(new byte[]{});
        // Positions not assigned below keep Java's default of 0 before decoding.
        byte[] array = new byte[28];
        array[0] = -90;
        array[1] = -11;
        array[2] = 77;
        array[3] = 84;
        array[4] = 54;
        array[5] = 75;
        array[6] = -127;
        array[7] = -40;
        array[8] = -128;
        array[9] = 7;
        array[10] = -6;
        array[11] = -33;
        array[13] = 115;
        array[14] = 55;
        array[15] = 18;
        array[16] = -91;
        array[17] = 59;
        array[18] = -75;
        array[19] = 77;
        array[20] = 91;
        array[21] = -29;
        array[22] = -30;
        array[23] = -103;
        array[24] = -89;
        array[25] = 52;
        array[26] = 24;
        array[27] = 92;
        secondDifficultyOption = decodeString(array);
        applyLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        offMessage = decodeString(new byte[]{});
        offStatus = decodeString(new byte[]{});
        byte[] array2 = new byte[17];
        array2[0] = -95;
        array2[1] = 117;
        array2[2] = -127;
        array2[3] = 12;
        array2[4] = 98;
        array2[5] = 24;
        array2[6] = -76;
        array2[7] = 15;
        array2[9] = 65;
        array2[10] = 84;
        array2[11] = -43;
        array2[13] = 8;
        array2[14] = 45;
        array2[15] = -71;
        array2[16] = 24;
        resetMessage = decodeString(array2);
        clearedMessage = decodeString(new byte[]{});
        firstDifficultyName = decodeString(new byte[]{});
        otherDifficultyName = decodeString(new byte[]{});
        statusOnPrefix = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        statusMiddle = decodeString(new byte[]{});
        byte[] b = new byte[8];
        b[0] = 117;
        b[1] = -28;
        b[2] = 78;
        b[3] = 64;
        b[4] = 25;
        b[6] = -120;
        b[7] = -65;
        statusSuffix = decodeString(b);
        intTableData = decodeString(new byte[]{});
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(final byte[] array) {
        final int n2 = array.length - 2;
        final byte[] array2 = new byte[n2];
        final byte[] array3 = {};
        for (int j = 0; j < n2; ++j) {
            array2[j] = (byte) (((array[j] & 0xFF) ^ (j * 13 & 0xFF) ^ (array3[j * 7 + 3 & 0xF] & 0xFF))
                    - (array3[j & 0xF] & 0xFF) & 0xFF);
        }
        int k = 0;
        for (int l = 0; l < n2; ++l) {
            // Same 16-bit hash as the other decoders; a trailer that doesn't match yields an empty
            // label rather than an exception.
            k = k * 31 + (array2[l] & 0xFF) & 0xFFFF;
        }
        if (k != ((array[n2] & 0xFF) << 8 | array[n2 + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(array2, 0, n2, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        // Selections are read only here, so changes made in the form have no effect until apply is
        // chosen.
        if (command == this.applyCommand) {
            final int selectedIndex = this.modeChoice.getSelectedIndex();
            final int selectedIndex2 = this.difficultyChoice.getSelectedIndex();
            // Choosing the off entry acts only when the mode is currently on, so turning it off a
            // second time logs nothing.
            if (selectedIndex == intTable[0]) {
                if (Settings2.modeOn) {
                    Settings2.modeOn = intTable[2] != 0;
                    Settings2.logLine(offMessage);
                    Settings2.setDescription(offStatus);
                }
            }
            else {
                // A Screen2 left in Settings2.screen is dropped before the mode is switched on,
                // with its own log line and description.
                if (Settings2.screen instanceof Screen2) {
                    Settings2.logLine(resetMessage);
                    Settings2.screen = null;
                    Settings2.setDescription(clearedMessage);
                }
                Settings2.modeOn = intTable[0] != 0;
                Settings2.difficulty = selectedIndex2;
                // Restarts the timing state: both accumulated values go to 0 and the stamp takes
                // the current time, so later time arithmetic counts from this apply.
                Settings2.baseMillis = 0L;
                Settings2.offsetMillis = 0L;
                Settings2.stampMillis = System.currentTimeMillis();
                // Index 0 gets the first name and every other index the second.
                final String s = (selectedIndex2 == 0) ? firstDifficultyName : otherDifficultyName;
                Settings2.logLine(new StringBuilder(statusOnPrefix).append(s).append(")").toString());
                // The description captures the local player's position at this moment; this form
                // never refreshes it later.
                Settings2.setDescription(new StringBuilder(statusPrefix).append(s).append(statusMiddle)
                        .append(AssetTable.animState).append(statusSuffix).append(Player.getLocalPlayer().posX)
                        .append(",").append(Player.getLocalPlayer().posY).append(")").toString());
            }
        }
        // Runs for both commands, so cancel just returns to the canvas without touching Settings2.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
