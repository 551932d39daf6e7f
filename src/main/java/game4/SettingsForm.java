/*
 * Lets the user view and change values held in Settings through two single-option choice groups
 * and several text fields. The constructor fills each widget from the current Settings values.
 * Save copies them back, parsing numeric fields with per-field fallbacks, calls Settings.save and
 * shows an alert. Save and back both return to the game canvas. Labels and numeric constants are
 * decoded statically before any instance exists.
 */
package game4;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {

    private static String titleText;
    private static String saveLabel;
    private static String backLabel;
    private static String enabledItemLabel;
    private static String nameLabel;
    private static String urlLabel;
    private static String limitLabel;
    private static String sizeLabel;
    private static String offsetLabel;
    private static String countLabel;
    private static String activeItemLabel;
    private static String keyLabel;
    private static String savedMessage;
    private static String intTableData;
    private static int[] intTable;
    
    private final Command backCommand;
    /**
     * This field initializer reads intTable, which already holds data because the static block
     * runs before any instance is built.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
    private final ChoiceGroup enabledChoice;
    private final TextField nameField;
    private final TextField urlField;
    private final TextField limitField;
    private final TextField sizeField;
    private final TextField offsetField;
    private final TextField countField;
    private final ChoiceGroup activeChoice;
    private final TextField keyField;
    
    static {
        initStrings();
        decodeIntTable();
    }

    public SettingsForm() {
        // The call to super must come first, and titleText is already decoded by the static block.
        super(titleText);
        
        backCommand = new Command(backLabel, intTable[2], intTable[3]);
        // Only slot intTable[4] gets a label, and the same index is the one read back on save.
        String[] enabledItems = new String[intTable[1]];
        enabledItems[intTable[4]] = enabledItemLabel;
        enabledChoice = new ChoiceGroup("", intTable[3], enabledItems, null);
        // Preselects the option only when soundOn is true; otherwise the group keeps its default
        // state.
        if (Settings.soundOn) {
            enabledChoice.setSelectedIndex(intTable[4], intTable[1] != 0);
        }
        append(enabledChoice);
        
        // emptyIfNull keeps a null setting from reaching the field as its initial text.
        nameField = new TextField(nameLabel, emptyIfNull(Settings.playerName), intTable[5], intTable[4]);
        append(nameField);
        
        urlField = new TextField(urlLabel, emptyIfNull(Settings.levelsData), intTable[6], intTable[4]);
        append(urlField);
        
        // Numeric settings are shown as text and parsed back by parseIntField on save.
        limitField = new TextField(limitLabel, String.valueOf(Settings.volume), intTable[2], intTable[3]);
        append(limitField);
        
        sizeField = new TextField(sizeLabel, String.valueOf(Settings.speed), intTable[2], intTable[3]);
        append(sizeField);
        
        offsetField = new TextField(offsetLabel, String.valueOf(Settings.lives), intTable[7], intTable[3]);
        append(offsetField);
        
        countField = new TextField(countLabel, String.valueOf(Settings.score), intTable[7], intTable[3]);
        append(countField);
        
        String[] activeItems = new String[intTable[1]];
        activeItems[intTable[4]] = activeItemLabel;
        activeChoice = new ChoiceGroup("", intTable[3], activeItems, null);
        // The second group mirrors vibrateOn in the same way the first mirrors soundOn.
        if (Settings.vibrateOn) {
            activeChoice.setSelectedIndex(intTable[4], intTable[1] != 0);
        }
        append(activeChoice);
        
        keyField = new TextField(keyLabel, emptyIfNull(Settings.stagesData), intTable[6], intTable[4]);
        append(keyField);
        
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        // Every widget is read back before Settings.save runs. A field that fails to parse gets
        // its own fallback, so "abc" in the limit field sets volume to intTable[4] and an empty
        // count field sets score to intTable[1].
        if (c == saveCommand) {
            Settings.soundOn = enabledChoice.isSelected(intTable[4]);
            Settings.vibrateOn = activeChoice.isSelected(intTable[4]);
            Settings.playerName = nameField.getString().trim();
            Settings.levelsData = urlField.getString().trim();
            Settings.stagesData = keyField.getString().trim();
            Settings.volume = parseIntField(limitField, intTable[4]);
            Settings.speed = parseIntField(sizeField, intTable[4]);
            Settings.lives = parseIntField(offsetField, intTable[8]);
            Settings.score = parseIntField(countField, intTable[1]);
            Settings.save();
            GameScreen.showAlert(savedMessage);
        }
        
        // Runs for both commands, so back discards edits and simply returns to the canvas.
        Display.getDisplay(GameMidlet.app).setCurrent(GameCanvas.instance);
    }

    private static int parseIntField(TextField field, int fallback) {
        try {
            // Trimming lets " 5 " parse as 5; empty or non-numeric text makes parseInt throw, and
            // the fallback is returned.
            String text = field.getString().trim();
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    // Packs every four chars of the decoded table string into one int.
    private static void decodeIntTable() {
        // Builds big-endian ints from chars i*4 to i*4+3, and each char fills one byte lane when
        // it is below 256. Leftover chars past a multiple of four are ignored.
        String encoded = intTableData;
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            intTable[i] = (encoded.charAt(i * 4) << 24) 
                        | (encoded.charAt(i * 4 + 1) << 16)
                        | (encoded.charAt(i * 4 + 2) << 8) 
                        | encoded.charAt(i * 4 + 3);
        }
    }

    private static String emptyIfNull(String value) {
        // Maps null to "" and returns any other value unchanged.
        return value == null ? "" : value;
    }

    /**
     * Runs before decodeIntTable, since intTableData is set here.
     */
    private static void initStrings() {
        titleText = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        enabledItemLabel = decodeString(new byte[] {});
        nameLabel = decodeString(new byte[] {});
        urlLabel = decodeString(new byte[] {});
        limitLabel = decodeString(new byte[] {});
        sizeLabel = decodeString(new byte[] {});
        offsetLabel = decodeString(new byte[] {});
        countLabel = decodeString(new byte[] 
            {(byte) 0x45, (byte) 0xf0, (byte) 0x2a, (byte) 0xc7, (byte) 0x02, (byte) 0x38, (byte) 0xc9, (byte) 0x9a, 
             (byte) 0x15, (byte) 0xdf, (byte) 0x56, (byte) 0x73, (byte) 0x1b, (byte) 0xd8, (byte) 0xc0, (byte) 0x1b, 
             (byte) 0xa4, (byte) 0xde, (byte) 0x00});
        activeItemLabel = decodeString(new byte[] {});
        keyLabel = decodeString(new byte[] {});
        savedMessage = decodeString(new byte[] {});
        intTableData = decodeString(new byte[] {});
    }

    // Unmasks the bytes and returns them as UTF-8 text if the trailing two-byte checksum matches.
    private static String decodeString(byte[] data) {
        // The payload excludes the final two checksum bytes.
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] mask = new byte[] {};
        
        for (int i = 0; i < result.length; ++i) {
            // Each byte is unmasked with i*13 and two mask bytes, whose indexes are limited to
            // 0..15 by "& 15".
            result[i] = (byte) (((data[i] ^ i * 13) ^ mask[i * 7 + 3 & 15]) - mask[i & 15]);
        }
        
        int checksum;
        // A base-31 hash over the unsigned payload bytes, kept to 16 bits below.
        for (int i = checksum = 0; i < result.length; checksum = 31 * checksum + (result[i] & 255), ++i) {
        }
        checksum &= 65535;
        // The expected value is the big-endian pair of trailing bytes; a mismatch or a decoding
        // failure returns "".
        int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(result, 0, result.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
