/*
 * Builds an options screen with two choice groups and two commands, and applies the chosen mode
 * and level to the static fields of Settings2. The static block decodes every label and then
 * unpacks packedIntText into intTable, which the constructor reads for choice types, array sizes,
 * indexes and command types. The constructor preselects from Settings2.customMode and
 * Settings2.levelIndex. commandAction reads both selections only for the apply command, updates
 * Settings2 and posts text through Settings.showMessage and Settings2.setDetail, then switches the
 * display to MainMenu.instance.
 */
package game3;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/**
 * Form with a mode choice and a level choice. Applying stores the selection in
 * {@link Settings2}, resets the session timers and reports it; both commands
 * return to the main menu.
 */
public class OptionsForm2 extends Form implements CommandListener {
    
    /**
     * Decoded last in initStrings, then unpacked into intTable at four chars per int.
     */
    private static String packedIntText;

    private ChoiceGroup modeGroup;
    
    private static String title;
    
    private static String coordSeparator;
    
    private static int[] intTable;
    
    private static String firstModeChoice;
    
    private static int opaqueFlag;
    
    private static String firstLevelChoice;
    
    private static String statusSeparator;
    
    private static String levelNameB;
    
    private static String levelLabel;
    
    private static String statusPrefix;
    
    private static String statusHeader;
    
    private static String cancelLabel;
    
    private Command applyCommand;
    
    private static String secondLevelChoice;
    
    private static String modeLabel;
    
    private static String applyLabel;
    
    private ChoiceGroup levelGroup;
    
    private static String clearedStatus;
    
    private static String resetStatus;
    
    private static String resetMessage;
    
    private static String clearedMessage;
    
    private static String levelNameA;

    static {
        // initStrings must run first, because initIntTable reads packedIntText, which initStrings
        // sets.
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        title = decryptString(new byte[]{});
        modeLabel = decryptString(new byte[]{});
        firstModeChoice = decryptString(new byte[]{});
        levelLabel = decryptString(new byte[]{});
        secondLevelChoice = decryptString(new byte[]{});
        firstLevelChoice = decryptString(new byte[]{-90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115, 55, 18,
                -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92});
        applyLabel = decryptString(new byte[]{});
        cancelLabel = decryptString(new byte[]{});
        resetMessage = decryptString(new byte[]{});
        resetStatus = decryptString(new byte[]{});
        clearedMessage = decryptString(new byte[]{-95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24});
        clearedStatus = decryptString(new byte[]{});
        levelNameA = decryptString(new byte[]{});
        levelNameB = decryptString(new byte[]{});
        statusPrefix = decryptString(new byte[]{});
        statusHeader = decryptString(new byte[]{});
        statusSeparator = decryptString(new byte[]{});
        coordSeparator = decryptString(new byte[]{117, -28, 78, 64, 25, 0, -120, -65});
        packedIntText = decryptString(new byte[]{});
    }

    public OptionsForm2() {
        
        super(title);
        final String label = modeLabel;
        final int selectType = intTable[0];
        // Both groups use arrays of size intTable[1], filled at the indexes intTable[2] and
        // intTable[0].
        final String[] options = new String[intTable[1]];
        options[intTable[2]] = modeLabel;
        options[intTable[0]] = firstModeChoice;
        modeGroup = new ChoiceGroup(label, selectType, options, null);
        this.append(modeGroup);
        final String levelLabelText = levelLabel;
        final int levelType = intTable[0];
        final String[] levelOptions = new String[intTable[1]];
        levelOptions[intTable[2]] = secondLevelChoice;
        levelOptions[intTable[0]] = firstLevelChoice;
        levelGroup = new ChoiceGroup(levelLabelText, levelType, levelOptions, null);
        this.append(levelGroup);
        // Command types come from intTable[3] and intTable[4], and both commands use priority
        // intTable[2].
        applyCommand = new Command(applyLabel, intTable[3], intTable[2]);
        this.addCommand(applyCommand);
        this.addCommand(new Command(cancelLabel, intTable[4], intTable[2]));
        this.setCommandListener(this);
        // Selects index intTable[2] when customMode is set, otherwise intTable[0], which is the
        // same index commandAction tests to choose its branch.
        modeGroup.setSelectedIndex(Settings2.customMode ? intTable[2] : intTable[0], intTable[0] != 0);
        // levelIndex is used directly as a choice index, so it must lie within the level group's
        // size.
        levelGroup.setSelectedIndex(Settings2.levelIndex, intTable[0] != 0);
    }

    @Override
    public void commandAction(Command cmd, Displayable displayable) {
        
        if (opaqueFlag != opaqueFlag) {
        }
        // Only apply reads the selections; cancel goes straight to the menu switch at the end.
        if (cmd == applyCommand) {
            final int modeIndex = modeGroup.getSelectedIndex();
            final int levelIndex = levelGroup.getSelectedIndex();
            // Picking the intTable[0] mode changes state only when customMode is currently set;
            // otherwise nothing is stored and no message is shown.
            if (modeIndex == intTable[0]) {
                if (Settings2.customMode) {
                    Settings2.customMode = (intTable[2] != 0);
                    Settings.showMessage(resetMessage);
                    Settings2.setDetail(resetStatus);
                }
            } else {
                // Any other mode index lands here: a pending Screen2 is dropped first with its own
                // message, then mode, level and timers are stored.
                if (Settings2.pendingScreen instanceof Screen2) {
                    Settings.showMessage(clearedMessage);
                    Settings2.pendingScreen = null;
                    Settings2.setDetail(clearedStatus);
                }
                Settings2.customMode = (intTable[0] != 0);
                Settings2.levelIndex = levelIndex;
                // Both elapsed counters are zeroed and lastStart is set to now, so session time
                // restarts at the moment of applying.
                Settings2.elapsedBase = 0L;
                Settings2.elapsedOffset = 0L;
                Settings2.lastStart = System.currentTimeMillis();
                // Level index 0 uses levelNameA and any other index uses levelNameB; for example,
                // index 1 gives levelNameB.
                final String levelName = (levelIndex == 0) ? levelNameA : levelNameB;
                Settings.showMessage(new StringBuilder().append(statusPrefix).append(levelName).append(")").toString());
                // The detail text joins the header, the level name, a separator, TileMap.animFlag,
                // coordSeparator and the creature position as x,y followed by a closing
                // parenthesis; Creature.getInstance() is called once for each coordinate.
                Settings2.setDetail(new StringBuilder().append(statusHeader).append(levelName).append(statusSeparator).append(TileMap.animFlag).append(
                                coordSeparator).append(Creature.getInstance().posX).append(",").append(Creature.getInstance().posY)
                                .append(")").toString());
            }
        }
        // cancel and apply both return to the menu
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
    }

    private static String decryptString(byte[] data) {
        
        if (opaqueFlag != opaqueFlag) {
        }
        // Decodes the same way as in Actor3 and AnimFrame: the last two bytes are a big-endian
        // check value, so they are not decoded as text.
        final int length = data.length - 2;
        final byte[] out = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; ++index) {
            final int k1 = key[index & 0xF] & 0xFF;
            final int k2 = key[index * 7 + 3 & 0xF] & 0xFF;
            // Each byte is XORed with the low byte of index*13 and one key byte, then another key
            // byte is subtracted; both key bytes are chosen by masking with 15.
            out[index] = (byte) (((data[index] & 0xFF) ^ (index * 13 & 0xFF) ^ k2) - k1);
        }
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            // A 16-bit rolling hash, multiplied by 31 and masked to 0xFFFF, must match the check
            // value; otherwise the empty string is returned.
            hash = (hash * 31 + (out[i] & 0xFF) & 0xFFFF);
        }
        if (hash != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            // Any failure in UTF-8 decoding also returns the empty string.
            return new String(out, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initIntTable() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        final String s = packedIntText;
        // Each group of four chars becomes one int, with the first char in the top byte; a
        // remainder shorter than four is dropped.
        final int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            intTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }
}
