/*
 * Builds a form that edits fields of Settings: two single-item choice groups and seven text
 * fields, each prefilled from the current Settings value. On Save, commandAction writes every
 * field back to Settings, parsing the numeric ones with a fallback, persists them with
 * Settings.save and queues a confirmation message through Settings2. Any command then returns the
 * display to GameCanvas.instance. As in the other screens, the static block decodes the labels
 * before it unpacks numberTable, and the instance field initializers and the constructor rely on
 * both being ready.
 */
package game18;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsScreen extends Form implements CommandListener {
    private final TextField hostField;
    private final TextField portField;
    private final TextField pathField;
    private final TextField countField;
    private final TextField retryField;
    private final TextField timeoutField;
    private final TextField limitField;
    private final ChoiceGroup enableChoice;
    private final ChoiceGroup modeChoice;
    /**
     * This field initializer runs after super(settingsTitle) and before the constructor body, once
     * the static tables are filled.
     */
    private final Command saveCommand = new Command(saveText, numberValues[0], numberValues[1]);
    private final Command backCommand;
    
    private static String settingsTitle;
    private static String saveText;
    private static String backText;
    private static String emptyChoiceItem;
    private static String hostLabel;
    private static String portLabel;
    private static String countLabel;
    private static String retryLabel;
    private static String timeoutLabel;
    private static String limitLabel;
    private static String modeChoiceItem;
    private static String pathLabel;
    private static String saveMessage;
    private static String numberTable;
    
    private static int[] numberValues;
    private static int unusedFlag;
    
    static {
        initStrings();
        initNumbers();
    }
    
    public SettingsScreen() {
        super(settingsTitle);
        backCommand = new Command(backText, numberValues[2], numberValues[3]);
        
        // Each choice group gets an array sized by table entry 1, with only the slot at table
        // entry 4 given a label, and that slot's selection mirrors a boolean setting.
        int choiceType = numberValues[3];
        String[] enableItems = new String[numberValues[1]];
        enableItems[numberValues[4]] = emptyChoiceItem;
        enableChoice = new ChoiceGroup("", choiceType, enableItems, null);
        if (Settings.soundEnabled) {
            enableChoice.setSelectedIndex(numberValues[4], numberValues[1] != 0);
        }
        this.append(enableChoice);

        // Each TextField takes its maximum size and input constraints from the table. MIDP throws
        // IllegalArgumentException if the initial text does not fit those limits.
        this.append(hostField = new TextField(hostLabel, emptyIfNull(Settings.profileName), numberValues[5], numberValues[4]));
        this.append(portField = new TextField(portLabel, emptyIfNull(Settings.primaryIds), numberValues[6], numberValues[4]));
        // Numeric settings are shown through String.valueOf and read back by parseIntOrDefault on
        // save.
        this.append(countField = new TextField(countLabel, String.valueOf(Settings.highScore), numberValues[2], numberValues[3]));
        this.append(retryField = new TextField(retryLabel, String.valueOf(Settings.selectedLevel), numberValues[2], numberValues[3]));
        this.append(timeoutField = new TextField(timeoutLabel, String.valueOf(Settings.coins), numberValues[7], numberValues[3]));
        this.append(limitField = new TextField(limitLabel, String.valueOf(Settings.lastChapter), numberValues[7], numberValues[3]));

        int modeType = numberValues[3];
        String[] modeItems = new String[numberValues[1]];
        modeItems[numberValues[4]] = modeChoiceItem;
        modeChoice = new ChoiceGroup("", modeType, modeItems, null);
        if (Settings.autoSave) {
            modeChoice.setSelectedIndex(numberValues[4], numberValues[1] != 0);
        }
        this.append(modeChoice);

        // The path field is added after the mode choice group, so it appears last on the form.
        this.append(pathField = new TextField(pathLabel, emptyIfNull(Settings.secondaryIds), numberValues[6], numberValues[4]));
        this.addCommand(saveCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }
    
    @Override
    public void commandAction(Command c, Displayable d) {
        if (unusedFlag != unusedFlag) { }
        
        // Only Save writes anything. Back, and any other command, returns to the game without
        // changing Settings.
        if (c == saveCommand) {
            Settings.soundEnabled = enableChoice.isSelected(numberValues[4]);
            Settings.autoSave = modeChoice.isSelected(numberValues[4]);
            Settings.profileName = hostField.getString().trim();
            Settings.primaryIds = portField.getString().trim();
            Settings.secondaryIds = pathField.getString().trim();
            // Every numeric field has its own fallback from the table, used when the text is empty
            // or not an integer.
            Settings.highScore = parseIntOrDefault(countField, numberValues[4]);
            Settings.selectedLevel = parseIntOrDefault(retryField, numberValues[4]);
            Settings.coins = parseIntOrDefault(timeoutField, numberValues[8]);
            Settings.lastChapter = parseIntOrDefault(limitField, numberValues[1]);
            // Settings are assigned in full before save is called, and the message is queued after
            // it.
            Settings.save();
            Settings2.queueMessage(saveMessage);
        }
        
        Display.getDisplay(GameMidlet.app).setCurrent(GameCanvas.instance);
    }
    
    /**
     * Trims the text first, so " 12 " gives 12. Any exception, including on an empty string,
     * returns defaultValue.
     */
    private static int parseIntOrDefault(TextField field, int defaultValue) {
        if (unusedFlag != unusedFlag) { }
        
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
    
    /**
     * Maps a null setting to an empty string before it is passed to a TextField.
     */
    private static String emptyIfNull(String s) {
        if (unusedFlag != unusedFlag) { }
        
        return s != null ? s : "";
    }
    
    /**
     * Each label is decoded once, when the class is loaded, and a label that fails its checksum is
     * left as an empty string.
     */
    private static void initStrings() {
        if (unusedFlag != unusedFlag) { }
        
        settingsTitle = decodeText(new byte[] {});
        saveText = decodeText(new byte[] {});
        backText = decodeText(new byte[] {});
        emptyChoiceItem = decodeText(new byte[] {});
        hostLabel = decodeText(new byte[] {});
        portLabel = decodeText(new byte[] {});
        countLabel = decodeText(new byte[] {});
        retryLabel = decodeText(new byte[] {});
        timeoutLabel = decodeText(new byte[] {});
        limitLabel = decodeText(new byte[] {
            69, -16, 42, -57, 2, 56, -55, -102, 21, -33, 86, 115, 27, -40, -64, 27, -92, -34, 0
        });
        modeChoiceItem = decodeText(new byte[] {});
        pathLabel = decodeText(new byte[] {});
        saveMessage = decodeText(new byte[] {});
        numberTable = decodeText(new byte[] {});
    }
    
    // Packs every four characters of the table into one int.
    private static void initNumbers() {
        if (unusedFlag != unusedFlag) { }
        
        String table = numberTable;
        // Only whole groups of four characters become entries, so the table length decides how
        // many values there are.
        int count = table.length() / 4;
        numberValues = new int[count];
        
        for (int i = 0; i < count; i++) {
            int value = table.charAt(i * 4) << 24 |
                table.charAt(i * 4 + 1) << 16 |
                table.charAt(i * 4 + 2) << 8 |
                table.charAt(i * 4 + 3);
            numberValues[i] = value;
        }
    }
    
    // The last two bytes of the input hold a 16-bit checksum of the decoded text.
    private static String decodeText(byte[] encoded) {
        if (unusedFlag != unusedFlag) { }
        
        // The decoding matches EntryListScreen: it reverses a position XOR and two key steps, then
        // checks a 16-bit rolling hash against the last two bytes.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        int data = 0;
        
        for (int i = 0; i < length; i++) {
            int val = encoded[i] & 0xFF;
            val = val ^ i * 13 & 0xFF;
            val = val ^ key[i * 7 + 3 & 0xF] & 0xFF;
            val = (val - (key[i & 0xF] & 0xFF)) & 0xFF;
            decoded[i] = (byte) val;
        }
        
        for (int i = 0; i < length; i++) {
            data = data * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        
        int stored = (encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF;
        
        // A checksum mismatch returns an empty string, not an exception, so the form still builds
        // with a blank label.
        if (data != stored) {
            return "";
        }
        
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
