/*
 * Presents an editable settings Form prefilled from the static Settings fields: two choice groups
 * for boolean flags, three free-text fields and four numeric fields. On Save, commandAction copies
 * every control back into Settings, parsing the numeric fields with per-field fallbacks, persists
 * them and queues a confirmation message. Any command then returns the display to GameCanvas.
 * Labels and numeric constants come from static fields set when the class initializes.
 */
package game13;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Each instance reads Settings once, at construction, so a new form is needed to show values
 * changed elsewhere.
 */
public final class SettingsForm3 extends Form implements CommandListener {
    private final ChoiceGroup musicGroup;
    private final ChoiceGroup hostGroup;

    private final TextField userField;
    private final TextField passwordField;
    private final TextField portField;
    private final TextField timeoutField;
    private final TextField retryField;
    private final TextField limitField;
    private final TextField hostField;

    private final Command backCommand;
    /**
     * This initializer can use n because the class's static initializer has already run.
     */
    private final Command saveCommand = new Command(saveLabel, n[0], n[1]);

    public SettingsForm3() {
        super(screenTitle);

        backCommand = new Command(backLabel, n[2], n[3]);

        String[] musicLabels = new String[n[1]];
        musicLabels[n[4]] = emptyItemLabel;
        musicGroup = new ChoiceGroup("", n[3], musicLabels, null);
        // The item is marked selected only when the flag is set; otherwise it keeps the group's
        // initial state.
        if (Settings.soundOn) {
            musicGroup.setSelectedIndex(n[4], n[1] != 0);
        }
        append(musicGroup);

        // The null check lets a never-set text setting show as a blank field.
        userField = new TextField(userLabel, nullToEmpty(Settings.playerName), n[5], n[4]);
        append(userField);

        passwordField = new TextField(passwordLabel, nullToEmpty(Settings.pageIdsA), n[6], n[4]);
        append(passwordField);

        // Numeric settings are shown as decimal text and parsed back on save.
        portField = new TextField(portLabel, String.valueOf(Settings.level), n[2], n[3]);
        append(portField);

        timeoutField = new TextField(timeoutLabel, String.valueOf(Settings.lives), n[2], n[3]);
        append(timeoutField);

        retryField = new TextField(retryLabel, String.valueOf(Settings.scoreA), n[7], n[3]);
        append(retryField);

        limitField = new TextField(bonusLabel, String.valueOf(Settings.bonusCount), n[7], n[3]);
        append(limitField);

        String[] hostLabels = new String[n[1]];
        hostLabels[n[4]] = hostOptionLabel;
        hostGroup = new ChoiceGroup("", n[3], hostLabels, null);
        if (Settings.vibrateOn) {
            hostGroup.setSelectedIndex(n[4], n[1] != 0);
        }
        append(hostGroup);

        hostField = new TextField(hostLabel, nullToEmpty(Settings.pageIdsB), n[6], n[4]);
        append(hostField);

        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            // The flags are taken from whether item n[4] is selected in each group.
            Settings.soundOn = musicGroup.isSelected(n[4]);
            Settings.vibrateOn = hostGroup.isSelected(n[4]);
            Settings.playerName = userField.getString().trim();
            Settings.pageIdsA = passwordField.getString().trim();
            Settings.pageIdsB = hostField.getString().trim();
            // Each numeric field has its own fallback, which replaces the stored value when the
            // text is not a valid int.
            Settings.level = parseIntField(portField, n[4]);
            Settings.lives = parseIntField(timeoutField, n[4]);
            Settings.scoreA = parseIntField(retryField, n[8]);
            Settings.bonusCount = parseIntField(limitField, n[1]);
            // Settings are persisted before the message is queued, and the display switches to the
            // game canvas whether or not Save was chosen.
            Settings.save();
            MessageQueue.show(saveMessage);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Trimmed text such as " 12 " gives 12, while empty text, non-digits or a value outside int
     * range makes parseInt throw, and the fallback is returned.
     */
    private static int parseIntField(TextField field, int fallback) {
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String screenTitle;
    private static String saveLabel;
    private static String backLabel;
    private static String emptyItemLabel;
    private static String userLabel;
    private static String passwordLabel;
    private static String portLabel;
    private static String timeoutLabel;
    private static String retryLabel;
    private static String bonusLabel;
    private static String hostOptionLabel;
    private static String hostLabel;
    private static String saveMessage;
    private static String numberData;
    /**
     * Numeric constants used by the field initializer, the constructor and the save handler.
     */
    private static int[] n;

    static {
        // initStrings must run first, because initNumberPool reads numberData.
        initStrings();
        initNumberPool();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] encoded) {
        // The last two bytes are excluded from the text and read later as the checksum.
        int length = encoded.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = {};
        for (int i = 0; i < buffer.length; i++) {
            int value = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            // Each output byte combines its position term and key bytes, and the result is kept
            // within 0 to 255.
            buffer[i] = (byte) ((value - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < buffer.length; i++) {
            // The checksum is a 16-bit rolling hash: for bytes 0x41, 0x42 it is 65, then 65*31+66
            // = 2081.
            checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian, with the high byte first.
        if (checksum != (((encoded[encoded.length - 2] & 0xFF) << 8) | (encoded[encoded.length - 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buffer, 0, buffer.length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initStrings() {
        screenTitle = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        emptyItemLabel = decodeString(new byte[] {});
        userLabel = decodeString(new byte[] {});
        passwordLabel = decodeString(new byte[] {});
        portLabel = decodeString(new byte[] {});
        timeoutLabel = decodeString(new byte[] {});
        retryLabel = decodeString(new byte[] {});
        bonusLabel = decodeString(new byte[] {69, -16, 42, -57, 2, 56, -55, -102, 21, -33, 86, 115, 27, -40, -64, 27,
                -92, -34, 0});
        hostOptionLabel = decodeString(new byte[] {});
        hostLabel = decodeString(new byte[] {});
        saveMessage = decodeString(new byte[] {});
        numberData = decodeString(new byte[] {});
    }

    // Packs every four chars of the number data into one int.
    private static void initNumberPool() {
        String data = numberData;
        // Any trailing characters beyond a multiple of four are ignored.
        int count = data.length() / 4;
        n = new int[count];
        for (int i = 0; i < n.length; i++) {
            // The first of each four characters goes into the top bits, so characters 0, 0, 1, 2
            // give 258.
            n[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }
}
