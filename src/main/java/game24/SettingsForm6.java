/*
 * Shows a form with two choice groups, one holding two mode items and one holding two level items,
 * preset from Notifier.modeActive and Notifier.modeLevel. On save, commandAction does one of two
 * things. If the item at the table's first index is chosen, it rewrites a running mode's flag;
 * otherwise it drops any BotTask and restarts the mode at the chosen level, posting status text
 * through Notifier. Every command then returns the display to the game canvas. All labels, and the
 * int table used for choice types, indices, flags and command types, come from the static
 * initializer.
 */
package game24;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm6 extends Form implements CommandListener {
    private ChoiceGroup modeChoice;
    private ChoiceGroup levelChoice;
    private Command saveCommand;
    private static String formTitle;
    private static String modeTitle;
    private static String choiceOffText;
    private static String levelTitle;
    private static String levelItemSecond;
    private static String levelItemFirst;
    private static String saveLabel;
    private static String cancelLabel;
    private static String clearStatusText;
    private static String noChangeMessage;
    private static String resetMessage;
    private static String clearMessage;
    private static String firstLevelName;
    private static String secondLevelName;
    private static String selectedPrefixText;
    private static String statusPrefix;
    private static String closingText;
    private static String separatorText;
    private static int[] intConstants;
    private static int opaqueInt;
    private static String intTableData;

    /**
     * Builds both groups from the decoded labels and table ints, registers save and cancel with
     * this form as listener, and only then sets the selections from Notifier, so reopening the
     * form reflects the live settings.
     */
    public SettingsForm6() {
        super(formTitle);
        String modeText = modeTitle;
        // The table's first int is passed as the ChoiceGroup choice type and is also the slot of
        // the second label; ChoiceGroup rejects null items, so the array length from the table and
        // the two slot indices must fill every slot.
        int defaultIndex = intConstants[0];
        String[] modeItems = new String[intConstants[1]];
        modeItems[intConstants[2]] = modeTitle;
        modeItems[intConstants[0]] = choiceOffText;

        ChoiceGroup modeChoice = new ChoiceGroup(modeText, defaultIndex, modeItems, null);
        this.modeChoice = modeChoice;
        // Add mode choice to form
        append(modeChoice);


        String levelText = levelTitle;
        int defaultLevel = intConstants[0];
        String[] levelItems = new String[intConstants[1]];
        levelItems[intConstants[2]] = levelItemSecond;
        levelItems[intConstants[0]] = levelItemFirst;

        ChoiceGroup levelChoice = new ChoiceGroup(levelText, defaultLevel, levelItems, null);
        this.levelChoice = levelChoice;
        // Add level choice to form
        append(levelChoice);


        // Command takes a label, a command type and a priority; both numbers come from the table,
        // and cancel shares the priority but not the type.
        Command saveCommand = new Command(saveLabel, intConstants[3], intConstants[2]);
        this.saveCommand = saveCommand;
        // Add save command to form
        addCommand(saveCommand);

        // Add cancel command to form
        addCommand(new Command(cancelLabel, intConstants[4], intConstants[2]));

        // Set this form as the command listener
        setCommandListener(this);

        ChoiceGroup modeSelector = this.modeChoice;
        // Preselects the mode item at the table's third index when Notifier.modeActive holds and
        // the one at the first index otherwise, the same slots the labels were written to.
        if (Notifier.modeActive) {
            modeSelector.setSelectedIndex(intConstants[2], intConstants[0] != 0);
        } else {
            modeSelector.setSelectedIndex(intConstants[0], intConstants[0] != 0);
        }

        // Notifier.modeLevel must be a valid index of the level group, since setSelectedIndex
        // throws IndexOutOfBoundsException otherwise.
        this.levelChoice.setSelectedIndex(Notifier.modeLevel, intConstants[0] != 0);
    }

    @Override
    public void commandAction(Command commandEvent, Displayable displayable) {
        // Only the save command changes settings; cancel and any other command fall through to the
        // display switch at the end.
        if (commandEvent == this.saveCommand) {
            int mode = this.modeChoice.getSelectedIndex();
            int level = this.levelChoice.getSelectedIndex();
            // Choosing the item at the first index acts only while the mode is running: it
            // rewrites modeActive from the table and posts two messages, and otherwise nothing
            // changes.
            if (mode == intConstants[0]) {
                if (Notifier.modeActive) {
                    Notifier.modeActive = intConstants[2] != 0;
                    Notifier.post(clearStatusText);
                    Notifier.post(noChangeMessage);
                }
            } else {
                // A running BotTask is dropped before the mode restarts, with a message posted
                // before and after; tasks of other types stay in place.
                if (Notifier.activeTask instanceof BotTask) {
                    Notifier.post(resetMessage);
                    Notifier.activeTask = null;
                    Notifier.post(clearMessage);
                }

                // Stamping the start time here means each save restarts the mode's clock, even
                // when the level has not changed.
                Notifier.modeActive = intConstants[0] != 0;
                Notifier.modeLevel = level;
                Notifier.aw = 0;
                Notifier.ax = 0;
                Notifier.modeStartTime = System.currentTimeMillis();

                String nameStr;
                // Level index 0 picks the first name and any other index picks the second, so a
                // third level item would reuse the second name.
                if (level == 0) {
                    nameStr = firstLevelName;
                } else {
                    nameStr = secondLevelName;
                }
                Notifier.post(new StringBuilder(selectedPrefixText).append(nameStr).append(")").toString());


                // Joins prefix, level name, closing text, TileMap.currentIndex and separator, then
                // the Unit instance's posX and posY; for index 3 at 10, 20 the text ends in "3",
                // the separator and "10,20)".
                Notifier.post(new StringBuilder(statusPrefix).append(nameStr)
                        .append(closingText).append(TileMap.currentIndex)
                        .append(separatorText)
                        .append(Unit.getInstance().posX)
                        .append(",").append(Unit.getInstance().posY)
                        .append(")").toString());
            }
        }

        // Runs for every command, so the form always closes back to GameCanvas.instance.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    private static void initStrings() {
         byte[][] byteData = new byte[][]{
                new byte[]{},
                new byte[]{},
                new byte[]{},
                new byte[]{},
                new byte[]{},
                new byte[]{-90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115, 55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92},
                new byte[]{},
                new byte[]{},
                new byte[]{},
                new byte[]{},
                new byte[]{-95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24},
                new byte[]{},
                new byte[]{},
                new byte[]{},
                new byte[]{},
                new byte[]{},
                new byte[]{},
                new byte[]{117, -28, 78, 64, 25, 0, -120, -65},
                new byte[]{}
        };
        // Each byteData row maps by position to one field, and the last row is the int table text,
        // so the rows cannot be reordered without moving these assignments too.
        formTitle = decodeString(byteData[0]);
        modeTitle = decodeString(byteData[1]);
        choiceOffText = decodeString(byteData[2]);
        levelTitle = decodeString(byteData[3]);
        levelItemSecond = decodeString(byteData[4]);
        levelItemFirst = decodeString(byteData[5]);
        saveLabel = decodeString(byteData[6]);
        cancelLabel = decodeString(byteData[7]);
        clearStatusText = decodeString(byteData[8]);
        noChangeMessage = decodeString(byteData[9]);
        resetMessage = decodeString(byteData[10]);
        clearMessage = decodeString(byteData[11]);
        firstLevelName = decodeString(byteData[12]);
        secondLevelName = decodeString(byteData[13]);
        selectedPrefixText = decodeString(byteData[14]);
        statusPrefix = decodeString(byteData[15]);
        closingText = decodeString(byteData[16]);
        separatorText = decodeString(byteData[17]);
        intTableData = decodeString(byteData[18]);
    }

    private static void initIntConstants() {

        // Four chars make one int, with the first char in the top byte; chars are ORed unmasked,
        // so only codes up to 255 keep their bytes apart, and a trailing partial group is dropped.
        int entryCount = intTableData.length() / 4;
        intConstants = new int[entryCount];

        int idx = 0;
        while (idx < entryCount) {

            // Chars with codes 0, 0, 1, 2 pack to 0x00000102, which is 258.
            intConstants[idx] = (intTableData.charAt(idx * 4) << 24) |
                    (intTableData.charAt(idx * 4 + 1) << 16) |
                    (intTableData.charAt(idx * 4 + 2) << 8) |
                    intTableData.charAt(idx * 4 + 3);
            idx++;
        }
    }

    static {
        // initStrings must run first because initIntConstants reads intTableData; the constructor
        // reads intConstants, which this block fills before any instance exists.
        initStrings();
        initIntConstants();
    }

    /**
     * Undoes a per-byte transform over all but the last two bytes, then checks the result against
     * the big-endian 16-bit checksum those two bytes hold; a mismatch or a UTF-8 failure returns
     * an empty string.
     */
    private static String decodeString(byte[] encoded) {
        int dataLen = encoded.length - 2;
        byte[] decoded = new byte[dataLen];

        byte[] obfuscationKey = {};

        int i = 0;
        while (i < dataLen) {
            int a = encoded[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            // (i & 15) * 7 + 3 reaches 108, so the & 15 on the next line is what keeps the key
            // index within 0 to 15; for i = 1 it gives 10.
            int keyIdx1 = ((i & 15) * 7) + 3;
            int c = obfuscationKey[keyIdx1 & 15] & 0xFF;
            int xored = a ^ b ^ c;
            int keyIdx2 = i & 15;
            int d = obfuscationKey[keyIdx2] & 0xFF;
            decoded[i] = (byte) ((xored - d) & 0xFF);
            i++;
        }

        int checksumVal = 0;
        int j = 0;
        while (j < dataLen) {
            // The hash is kept to 16 bits: bytes 65, 66 give 65, then 65 * 31 + 66 = 2081, which
            // would need trailer bytes 0x08, 0x21.
            checksumVal = (checksumVal * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
            j++;
        }

        int chkHigh = encoded[dataLen] & 0xFF;
        int chkLow = encoded[dataLen + 1] & 0xFF;
        int chkRead = (chkHigh << 8) | chkLow;
        if (checksumVal != chkRead) {
            return "";
        }

        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
