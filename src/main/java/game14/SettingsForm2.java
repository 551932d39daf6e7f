/*
 * Edits the values held in Settings through one form: two single-entry choice groups for the sound
 * and vibrate flags and seven text fields for the string and integer values. The constructor
 * copies the current Settings values into the items, so the form shows what Settings held when it
 * was created. Save writes every item back, parsing the numeric fields with fallbacks, then calls
 * Settings.save and passes saveMessage to Settings2.names. Both save and cancel end by showing
 * GameCanvas.instance.
 */
package game14;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2
extends Form
implements CommandListener {
    private static String title;
    private final TextField userField;
    private final TextField passwordField;
    private final TextField levelField;
    private final TextField scaleField;
    private final TextField speedField;
    private final TextField countField;
    private final TextField ownerField;
    private final ChoiceGroup enabledGroup;
    private final ChoiceGroup activeGroup;
    private final Command saveCommand;
    private static String levelLabel;
    private static String userLabel;
    private final Command cancelCommand;
    private static String countLabel;
    private static int opaqueFlag;
    private static String saveMessage;
    private static String activeLabel;
    private static String encodedKeyTable;
    private static String emptyItem;
    private static String scaleLabel;
    private static int[] numericKeys;
    private static String speedLabel;
    private static String cancelLabel;
    private static String saveLabel;
    private static String ownerLabel;
    private static String passwordLabel;

    static {
        // initStrings must run first because initKeys unpacks encodedKeyTable, which initStrings
        // sets.
        SettingsForm2.initStrings();
        SettingsForm2.initKeys();
    }

    public SettingsForm2() {
        super(title);
        this.saveCommand = new Command(saveLabel, numericKeys[0], numericKeys[1]);
        this.cancelCommand = new Command(cancelLabel, numericKeys[2], numericKeys[3]);
        // The choice array is sized from numericKeys[1], and only the slot at numericKeys[4] is
        // filled; that same index is later read back with isSelected.
        String[] enabledChoices = new String[numericKeys[1]];
        enabledChoices[numericKeys[4]] = emptyItem;
        this.enabledGroup = new ChoiceGroup("", numericKeys[3], enabledChoices, null);
        // The entry starts unselected and is selected only when Settings.soundOn is true.
        if (Settings.soundOn) {
            this.enabledGroup.setSelectedIndex(numericKeys[4], numericKeys[1] != 0);
        }
        this.append(this.enabledGroup);
        // nullToEmpty keeps a null Settings string from being passed as the initial text.
        this.userField = new TextField(userLabel, SettingsForm2.nullToEmpty(Settings.playerName), numericKeys[5], numericKeys[4]);
        this.append(this.userField);
        this.passwordField = new TextField(passwordLabel, SettingsForm2.nullToEmpty(Settings.unlockedLevels), numericKeys[6], numericKeys[4]);
        this.append(this.passwordField);
        // The integer settings are shown as their decimal text and parsed back on save by
        // parseIntField.
        this.levelField = new TextField(levelLabel, String.valueOf(Settings.coins), numericKeys[2], numericKeys[3]);
        this.append(this.levelField);
        this.scaleField = new TextField(scaleLabel, String.valueOf(Settings.level), numericKeys[2], numericKeys[3]);
        this.append(this.scaleField);
        this.speedField = new TextField(speedLabel, String.valueOf(Settings.highScore), numericKeys[7], numericKeys[3]);
        this.append(this.speedField);
        this.countField = new TextField(countLabel, String.valueOf(Settings.maxLevel), numericKeys[7], numericKeys[3]);
        this.append(this.countField);
        // Built the same way as enabledGroup, this time reflecting Settings.vibrate.
        String[] vibrateChoices = new String[numericKeys[1]];
        vibrateChoices[numericKeys[4]] = activeLabel;
        this.activeGroup = new ChoiceGroup("", numericKeys[3], vibrateChoices, null);
        if (Settings.vibrate) {
            this.activeGroup.setSelectedIndex(numericKeys[4], numericKeys[1] != 0);
        }
        this.append(this.activeGroup);
        this.ownerField = new TextField(ownerLabel, SettingsForm2.nullToEmpty(Settings.unlockedItems), numericKeys[6], numericKeys[4]);
        this.append(this.ownerField);
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    /**
     * Trims the field text and parses it as a decimal int; any exception, such as for empty or
     * non-numeric text or a value outside the int range, yields defaultValue, so " 42 " gives 42
     * and "abc" gives the default.
     */
    private static int parseIntField(TextField textField, int defaultValue) {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        try {
            return Integer.parseInt(textField.getString().trim());
        }
        catch (Exception exception) {
            return defaultValue;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // Only save writes back; cancel and any other command go straight to showing the game
        // canvas.
        if (command == this.saveCommand) {
            Settings.soundOn = this.enabledGroup.isSelected(numericKeys[4]);
            Settings.vibrate = this.activeGroup.isSelected(numericKeys[4]);
            Settings.playerName = this.userField.getString().trim();
            Settings.unlockedLevels = this.passwordField.getString().trim();
            Settings.unlockedItems = this.ownerField.getString().trim();
            // Each numeric field has its own fallback taken from numericKeys, used when its text
            // does not parse.
            Settings.coins = SettingsForm2.parseIntField(this.levelField, numericKeys[4]);
            Settings.level = SettingsForm2.parseIntField(this.scaleField, numericKeys[4]);
            Settings.highScore = SettingsForm2.parseIntField(this.speedField, numericKeys[8]);
            Settings.maxLevel = SettingsForm2.parseIntField(this.countField, numericKeys[1]);
            // Settings.save runs only after every field has been assigned from the form.
            Settings.save();
            Settings2.names(saveMessage);
        }
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initKeys() {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        String packed = encodedKeyTable;
        // Trailing chars beyond a multiple of four are ignored, so a 10-char table yields two
        // ints.
        int count = packed.length() / 4;
        numericKeys = new int[count];
        int i = 0;
        while (i < count) {
            // Each char fills one byte position, highest first: char codes 0, 0, 1, 2 give (1 <<
            // 8) | 2 = 258.
            SettingsForm2.numericKeys[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
            ++i;
        }
    }

    private static String nullToEmpty(String string) {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // Returns the empty string for null and the argument unchanged otherwise.
        return string != null ? string : "";
    }

    private static void initStrings() {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        title = SettingsForm2.decodeString(new byte[]{});
        saveLabel = SettingsForm2.decodeString(new byte[]{});
        cancelLabel = SettingsForm2.decodeString(new byte[]{});
        emptyItem = SettingsForm2.decodeString(new byte[]{});
        userLabel = SettingsForm2.decodeString(new byte[]{});
        passwordLabel = SettingsForm2.decodeString(new byte[]{});
        levelLabel = SettingsForm2.decodeString(new byte[]{});
        scaleLabel = SettingsForm2.decodeString(new byte[]{});
        speedLabel = SettingsForm2.decodeString(new byte[]{});
        countLabel = SettingsForm2.decodeString(new byte[]{69, -16, 42, -57, 2, 56, -55, -102, 21, -33, 86, 115, 27, -40, -64, 27, -92, -34, 0});
        activeLabel = SettingsForm2.decodeString(new byte[]{});
        ownerLabel = SettingsForm2.decodeString(new byte[]{});
        saveMessage = SettingsForm2.decodeString(new byte[]{});
        encodedKeyTable = SettingsForm2.decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueFlag == opaqueFlag) {
            // empty if block
        }
        // The last two bytes hold the checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < length) {
            // Each byte is XORed with the low byte of i*13 and with key[(i*7+3) & 15], then key[i
            // & 15] is subtracted modulo 256, so the key positions cycle over 16 slots.
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
            ++i;
        }
        int hash = 0;
        int j = 0;
        while (j < length) {
            // A 16-bit rolling hash; decoded bytes 1 and 2 take it from 0 to 1, then to 1*31+2 =
            // 33.
            hash = hash * 31 + (decoded[j] & 255) & 65535;
            ++j;
        }
        // Read big-endian, bytes 0x00 and 0x21 give 33, which matches the hash in the example
        // above.
        int checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (hash == checksum) {
            try {
                // A failed UTF-8 conversion also yields the empty string.
                return new String(decoded, 0, length, "UTF-8");
            }
            catch (Exception exception) {
                return "";
            }
        }
        return "";
    }
}
