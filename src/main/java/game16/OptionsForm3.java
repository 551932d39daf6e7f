/*
 * Options screen with two single-choice groups, one turning a setting on or off and one picking a
 * mode, plus save and back commands. Labels, option texts and the int constants used as indices,
 * choice types and command types all come from static fields filled once at class load. The
 * strings are filled first, since the ints are unpacked from one of them. Both groups open on the
 * current Settings2 values. On save, the choices are written back to Settings2 with on-screen and
 * log messages, and the display then returns to MainMenu.instance.
 */
package game16;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class OptionsForm3 extends Form implements CommandListener {
    private static String intSource;
    private static int[] intTable;

    private static String title;
    private static String offText;
    private static String prefixText;
    private static String atText;
    private static String coordSeparator;
    private static String saveText;
    private static String backText;

    private static String statusUnchanged;
    private static String statusKeep;
    private static String statusReset;

    private static String modeLabel;
    private static String modeOptionOne;
    private static String modeOptionTwo;
    private static String modeNameOne;
    private static String modeNameTwo;

    private static String resetName;
    private static String nameLabelPrefix;
    private static String blankText;

    /**
     * Kept so commandAction can tell save from any other command by identity.
     */
    private Command okCommand;
    private ChoiceGroup soundGroup;
    private ChoiceGroup modeGroup;

    static {
        initStrings();
        initInts();
    }

    /**
     * Runs after the static block, so title and intTable are ready for super(title).
     */
    public OptionsForm3() {
        super(title);
        String _label = blankText;
        int _soundType = intTable[0];
        // Both option arrays get intTable[1] slots, filled at indices intTable[2] and intTable[0];
        // in the sound group, offText sits in the intTable[0] slot.
        String[] soundOptions = new String[intTable[1]];
        soundOptions[intTable[2]] = blankText;
        soundOptions[intTable[0]] = offText;
        append(soundGroup = new ChoiceGroup(_label, _soundType, soundOptions, null));
        String _label2 = modeLabel;
        int _modeType = intTable[0];
        String[] modeOptions = new String[intTable[1]];
        modeOptions[intTable[2]] = modeOptionTwo;
        modeOptions[intTable[0]] = modeOptionOne;
        append(modeGroup = new ChoiceGroup(_label2, _modeType, modeOptions, null));
        // Save and back share priority intTable[2]; only the save command is kept for comparison.
        addCommand(okCommand = new Command(saveText, intTable[3], intTable[2]));
        addCommand(new Command(backText, intTable[4], intTable[2]));
        setCommandListener(this);
        // Preselects from Settings2: enabled picks slot intTable[2] and disabled picks slot
        // intTable[0], so the form opens on the stored state.
        soundGroup.setSelectedIndex(Settings2.optionEnabled ? intTable[2] : intTable[0], intTable[0] != 0);
        modeGroup.setSelectedIndex(Settings2.optionMode, intTable[0] != 0);
    }

    @Override
    public void commandAction(Command command,
                              Displayable display) {
        // cmdIndex stays 0, so intTable[cmdIndex] and intTable[cmdIndex+2] are the same entries
        // the constructor used for the two slots.
        int cmdIndex = 0;
        if(command == okCommand) {
            int selectedMode = modeGroup.getSelectedIndex();
            int selectedSound = soundGroup.getSelectedIndex();
            // Picking the intTable[0] slot changes things only when the option was enabled: the
            // flag becomes intTable[2] != 0 and two messages follow. If the option was already
            // off, nothing is written, and the selected mode is not used in this branch.
            if(selectedSound == intTable[cmdIndex]) {
                if(Settings2.optionEnabled) {
                    boolean isOn = intTable[cmdIndex+2] != 0;
                    Settings2.optionEnabled = isOn;
                    Settings2.showMessage(statusKeep);
                    Settings2.logMessage(statusUnchanged);
                }
            } else {
                // Any other slot restarts the option. A current Screen2 is dropped first; then the
                // enabled flag, mode, both counters and start time are reset, and messages name
                // the chosen mode.
                boolean isScreen2 = Settings2.currentScreen instanceof Screen2;
                if(isScreen2) {
                    Settings2.showMessage(resetName);
                    Settings2.currentScreen = null;
                    Settings2.logMessage(statusReset);
                }
                Settings2.optionEnabled = intTable[cmdIndex] != 0;
                Settings2.optionMode = selectedMode;
                // Counters are zeroed together with the new start time, so totals count from this
                // save onward.
                Settings2.optionTotal = 0L;
                Settings2.optionCount = 0L;
                long now = System.currentTimeMillis();
                Settings2.optionStartTime = now;
                boolean modeOne = selectedMode == 0;
                String modeName = modeOne ? modeNameOne : modeNameTwo;
                Settings2.showMessage(new StringBuilder(nameLabelPrefix).append(modeName).append(")").toString());
                // The log line also records GameData2.currentCell and the player's x,y position
                // from Player.getInstance().
                Settings2.logMessage(new StringBuilder(prefixText).append(modeName).append(atText).append(GameData2.currentCell).append(coordSeparator).append(Player.getInstance().posX).append(",").append(Player.getInstance().posY).append(")").toString());
            }
        }
        // Reached for save, back and any other command alike, so every path closes the form to
        // MainMenu.instance.
        Display.getDisplay(GameMidlet.instance)
               .setCurrent(MainMenu.instance);
    }

    private static void initStrings() {
        title = decodeString(new byte[]{});

        blankText = decodeString(new byte[]{});

        offText = decodeString(new byte[]{});

        modeLabel = decodeString(new byte[]{});

        modeOptionTwo = decodeString(new byte[]{});

        modeOptionOne = decodeString(new byte[]{(byte) 166, (byte) 245, (byte) 77, (byte) 84,
                (byte) 54, (byte) 75, (byte) 129, (byte) 216, (byte) 128, (byte) 7, (byte) 250,
                (byte) 223, (byte) 0, (byte) 115, (byte) 55, (byte) 18, (byte) 165, (byte) 59,
                (byte) 181, (byte) 77, (byte) 91, (byte) 227, (byte) 226, (byte) 153, (byte) 167,
                (byte) 52, (byte) 24, (byte) 92});

        saveText = decodeString(new byte[]{});

        backText = decodeString(new byte[]{});

        statusKeep = decodeString(new byte[]{});

        statusUnchanged = decodeString(new byte[]{});

        resetName = decodeString(new byte[]{(byte) 161, (byte) 117, (byte) 129, (byte) 12,
                (byte) 98, (byte) 24, (byte) 180, (byte) 15, (byte) 0, (byte) 65, (byte) 84,
                (byte) 213, (byte) 0, (byte) 8, (byte) 45, (byte) 185, (byte) 24});

        statusReset = decodeString(new byte[]{});

        modeNameOne = decodeString(new byte[]{});

        modeNameTwo = decodeString(new byte[]{});

        nameLabelPrefix = decodeString(new byte[]{});

        prefixText = decodeString(new byte[]{});

        atText = decodeString(new byte[]{});

        coordSeparator = decodeString(new byte[]{(byte) 117, (byte) 228, (byte) 78, (byte) 64,
                (byte) 25, (byte) 0, (byte) 136, (byte) 191});

        intSource = decodeString(new byte[]{});

    }

    // Packs every four chars of the source string into one int.
    private static void initInts() {
        String source = intSource;
        // Chars past the last full group of four are ignored: ten chars give two ints.
        int intCount = source.length() / 4;
        intTable = new int[intCount];
        for(int i = 0; i < intCount; i++) {
            intTable[i] =
                    source.charAt(i * 4) << 24
                    | source.charAt(i * 4 + 1) << 16
                    | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    /**
     * Each byte is XORed with (i*13)&0xFF and a key byte at index (i*7+3)&0xF, then the key byte
     * at i&0xF is subtracted. For example, i = 20 gives position mask 260&0xFF = 4 and key index
     * 143&0xF = 15.
     */
    private static String decodeString(byte[] data) {
        // Determine decoded length: total - 2 checksum bytes.
        int decodedLen = data.length - 2;
        byte[] decoded = new byte[decodedLen];
        byte[] keyBytes = {};
        int len = decodedLen;
        int i = 0;
        while(i < len) {
            int value = data[i] & 0xFF;
            int positionMask = (i * 13) & 0xFF;
            int keyMask = keyBytes[(i * 7 + 3) & 0xF] & 0xFF;
            int temp = value ^ positionMask ^ keyMask;
            temp -= keyBytes[i & 0xF] & 0xFF;
            decoded[i] = (byte) (temp & 0xFF);
            i++;
        }

        int checksum = 0;
        int idx = 0;
        while(idx < decodedLen) {
            int byteVal = decoded[idx] & 0xFF;
            checksum = (checksum * 31 + byteVal) & 0xFFFF;
            idx++;
        }

        // The stored hash is the final two bytes, high byte first; a mismatch returns an empty
        // string instead of throwing.
        int stored = ((data[decodedLen] & 0xFF) << 8) | (data[decodedLen + 1] & 0xFF);
        if(checksum != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, decodedLen, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
}
