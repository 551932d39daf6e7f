/*
 * Edits the values in `GameSettings` on one form. Two flags appear as choice groups, and text and
 * numeric values appear as text fields prefilled from the current settings. On save, every field
 * is copied back, numbers are parsed with fallbacks, and the settings are persisted and a notice
 * is shown. Save and back both return to `GameCanvas`. The static block fills labels before
 * `constants`, which the `saveCommand` initializer and the constructor read.
 */
package game19;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {
    private static int[] constants;
    private static String limitLabel;
    private static String timeoutLabel;
    private static String hostLabel;
    private static String userLabel;
    private static String delayLabel;
    private static String saveTarget;
    private static String formTitle;
    private static int opaqueFlag;
    private static String backLabel;
    private final TextField tagField;
    private final ChoiceGroup bootChoice;
    private final Command backCommand;
    private final TextField userField;
    private static String emptyItem;
    private final TextField retryField;
    /**
     * This initializer runs before the constructor body, after the static block has filled
     * `constants`.
     */
    private final Command saveCommand = new Command(saveLabel, constants[0], constants[1]);
    private static String choiceItemLabel;
    private static String constantsEncoded;
    private static String retryLabel;
    private final TextField limitField;
    private final TextField timeoutField;
    private final TextField delayField;
    private final TextField hostField;
    private final ChoiceGroup soundChoice;
    private static String tagLabel;
    private static String saveLabel;

    static {
        initStrings();
        initConstants();
    }

    public SettingsForm2() {
        super(formTitle);
        this.backCommand = new Command(backLabel, constants[2], constants[3]);
        int i = constants[3];
        // Each flag gets a choice group whose entry at `constants[4]` stands for the setting. It
        // is marked only when the flag is true, and save reads that same index back with
        // `isSelected`.
        String[] soundItems = new String[constants[1]];
        soundItems[constants[4]] = emptyItem;
        this.soundChoice = new ChoiceGroup("", i, soundItems, null);
        if (GameSettings.soundEnabled) {
            this.soundChoice.setSelectedIndex(constants[4], constants[1] != 0);
        }
        this.append(this.soundChoice);
        // Unset string settings show as "" so the text field receives a non-null value.
        this.append(this.hostField = new TextField(hostLabel, SettingsForm2.nullToEmpty(GameSettings.playerName), constants[5], constants[4]));
        this.append(this.userField = new TextField(userLabel, SettingsForm2.nullToEmpty(GameSettings.teamAIds), constants[6], constants[4]));
        // Numeric settings are shown as decimal text and turned back into ints by `parseIntField`
        // on save.
        this.append(this.timeoutField = new TextField(timeoutLabel, String.valueOf(GameSettings.difficulty), constants[2], constants[3]));
        this.append(this.retryField = new TextField(retryLabel, String.valueOf(GameSettings.speedLevel), constants[2], constants[3]));
        this.append(this.delayField = new TextField(delayLabel, String.valueOf(GameSettings.costLimit), constants[7], constants[3]));
        this.append(this.limitField = new TextField(limitLabel, String.valueOf(GameSettings.lastSavedSlot), constants[7], constants[3]));
        int i2 = constants[3];
        String[] bootItems = new String[constants[1]];
        bootItems[constants[4]] = choiceItemLabel;
        this.bootChoice = new ChoiceGroup("", i2, bootItems, null);
        if (GameSettings.vibrationEnabled) {
            this.bootChoice.setSelectedIndex(constants[4], constants[1] != 0);
        }
        this.append(this.bootChoice);
        this.append(this.tagField = new TextField(tagLabel, SettingsForm2.nullToEmpty(GameSettings.teamBIds), constants[6], constants[4]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    /**
     * Trims the text and parses it. Any failure, such as blank, non-digit or out-of-range text,
     * returns the caller's fallback rather than the previous setting; "  12 " gives 12, and "abc"
     * gives the fallback.
     */
    private static int parseIntField(TextField field, int i) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return i;
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        if (command == this.saveCommand) {
            GameSettings.soundEnabled = this.soundChoice.isSelected(constants[4]);
            GameSettings.vibrationEnabled = this.bootChoice.isSelected(constants[4]);
            GameSettings.playerName = this.hostField.getString().trim();
            GameSettings.teamAIds = this.userField.getString().trim();
            GameSettings.teamBIds = this.tagField.getString().trim();
            // Each numeric field has its own fallback from the constant table, used when its text
            // does not parse.
            GameSettings.difficulty = SettingsForm2.parseIntField(this.timeoutField, constants[4]);
            GameSettings.speedLevel = SettingsForm2.parseIntField(this.retryField, constants[4]);
            GameSettings.costLimit = SettingsForm2.parseIntField(this.delayField, constants[8]);
            GameSettings.lastSavedSlot = SettingsForm2.parseIntField(this.limitField, constants[1]);
            // Persists only after every field has been assigned, so the saved state reflects the
            // whole form; the notice follows the save.
            GameSettings.save();
            Settings.showNotice(saveTarget);
        }
        // Reached on both save and back, so the form always closes to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Uses the same four-chars-per-int packing as `ServerListForm.initConstants`.
     */
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        String s = constantsEncoded;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            SettingsForm2.constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    private static String nullToEmpty(String value) {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        if (value == null) {
            return "";
        }
        return value;
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        formTitle = SettingsForm2.decodeString(new byte[]{});
        saveLabel = SettingsForm2.decodeString(new byte[]{});
        backLabel = SettingsForm2.decodeString(new byte[]{});
        emptyItem = SettingsForm2.decodeString(new byte[]{});
        hostLabel = SettingsForm2.decodeString(new byte[]{});
        userLabel = SettingsForm2.decodeString(new byte[]{});
        timeoutLabel = SettingsForm2.decodeString(new byte[]{});
        retryLabel = SettingsForm2.decodeString(new byte[]{});
        delayLabel = SettingsForm2.decodeString(new byte[]{});
        limitLabel = SettingsForm2.decodeString(new byte[]{69, -16, 42, -57, 2, 56, -55, -102, 21, -33, 86, 115, 27, -40, -64, 27, -92, -34, 0});
        choiceItemLabel = SettingsForm2.decodeString(new byte[]{});
        tagLabel = SettingsForm2.decodeString(new byte[]{});
        saveTarget = SettingsForm2.decodeString(new byte[]{});
        constantsEncoded = SettingsForm2.decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; yields "" when the trailing 16-bit checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
            opaqueFlag = opaqueFlag;
        }
        // The last two bytes hold the expected checksum; the payload is everything before them.
        int n = data.length - 2;
        byte[] decoded = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; ++i) {
            decoded[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < n; ++i) {
            // 16-bit hash with multiplier 31, compared against the stored pair below.
            hash = hash * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        // Big-endian: the high byte comes first.
        int checksum = (data[n] & 0xFF) << 8 | data[n + 1] & 0xFF;
        if (hash != checksum) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
