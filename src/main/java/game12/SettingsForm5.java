/*
 * Holds the game settings as static fields shared with the rest of the game, and shows them in an
 * LCDUI form. At class load, strings and then numeric constants are unpacked, and some boolean
 * flags are set from codes stored in RMS. The constructor fills a choice group and six text fields
 * from the static values. Saving through the form, or calling apply, updates the statics and then
 * runs persist, which writes the flag codes and two text renderings to RMS. The game view's
 * primaryChoice is read and written here alongside the local flags.
 */
package game12;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm5 extends Form implements CommandListener {

    /**
     * Width and height get no value in the static block, so they stay 0 until a save from the form
     * or apply sets them.
     */
    public static int width;
    public static int height;
    public static int time;
    public static int players;
    public static int lives;
    public static int speed;
    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static boolean fullscreenEnabled;
    public static boolean shadowsEnabled;
    /**
     * Table unpacked from encodedNumbers; entries serve as defaults, stored flag codes, choice
     * indices and LCDUI arguments, so the same entry must keep one meaning across all of its uses.
     */
    private static int[] constants;
    private static int guard;
    private static String serializePrefix;
    private static String describePrefix;
    private static String primaryChoiceKey;
    private static String soundKey;
    private static String vibrationKey;
    private static String shadowsKey;
    private static String fullscreenKey;
    private static String serializedKey;
    private static String storageKey;
    private static String formTitle;
    private static String optionsLabel;
    private static String primaryChoiceLabel;
    private static String soundLabel;
    private static String vibrationLabel;
    private static String shadowsLabel;
    private static String fullscreenLabel;
    private static String widthLabel;
    private static String heightLabel;
    private static String speedLabel;
    private static String playersLabel;
    private static String timeLabel;
    private static String livesLabel;
    private static String saveLabel;
    private static String closeLabel;
    private static String savedMessage;
    private static String encodedNumbers;
    /**
     * Text fields whose contents commandAction parses back into the numeric statics.
     */
    private TextField widthField;
private TextField heightField;
    private TextField speedField;
    private TextField playersField;
    private TextField timeField;
    private TextField livesField;
    /**
     * Indices into this group must match those used by commandAction and the constructor's
     * setSelectedIndex calls.
     */
    private ChoiceGroup optionsGroup;
private Command saveCommand;

	static {
        // initStrings must run first because initConstants reads encodedNumbers, which initStrings
        // sets.
        initStrings();
        initConstants();
        players = constants[11];
        speed = constants[5];
        // A flag becomes the low bit of one table entry, chosen by which stored code matches;
        // sound and shadows test two codes before falling back, while vibration and fullscreen
        // test one.
        soundEnabled = RMS.readFlag(soundKey) == constants[3] ? (constants[4] & 1) != 0 : RMS.readFlag(soundKey) == constants[2] ? (constants[2] & 1) != 0 : (constants[4] & 1) != 0;
        vibrationEnabled = RMS.readFlag(vibrationKey) == constants[2] ? (constants[2] & 1) != 0 : (constants[4] & 1) != 0;
        shadowsEnabled = RMS.readFlag(shadowsKey) == constants[3] ? (constants[2] & 1) != 0 : RMS.readFlag(shadowsKey) == constants[2] ? (constants[2] & 1) != 0 : (constants[4] & 1) != 0;
        fullscreenEnabled = RMS.readFlag(fullscreenKey) == constants[2] ? (constants[2] & 1) != 0 : (constants[4] & 1) != 0;
        // Defaults for time and lives, the same entries persist and apply fall back to.
        time = constants[0];
        lives = constants[1];
    }

    public static String serialize() {
        if (guard != guard) {
        }
        // Fields come in a fixed order after the prefix: width, height, speed, players, time,
        // lives, sound, vibration, primary, shadows, fullscreen. Booleans append as "true" or
        // "false", so width 10 and height 20 begin the text as "10;20;".
        return new StringBuilder(serializePrefix).append(width).append(";").append(height).append(";").append(speed).append(";").append(players).append(";").append(time).append(";").append(lives).append(";").append(soundEnabled).append(";").append(vibrationEnabled).append(";").append(GameView.primaryChoice).append(";").append(shadowsEnabled).append(";").append(fullscreenEnabled).toString();
    }

    public static void persist() {
        if (guard != guard) {
        }
        // A zero or negative time or lives is replaced by its default before anything is written,
        // so the stored strings never carry such a value.
        if (time <= 0) {
            time = constants[0];
        }
        if (lives <= 0) {
            lives = constants[1];
        }
        // Each flag is stored as an integer code, with the constants[2] code meaning on, which is
        // what the static block tests when it reads the flags back.
        RMS.write(primaryChoiceKey, GameView.primaryChoice ? constants[2] : constants[3]);
        RMS.write(soundKey, soundEnabled ? constants[2] : constants[3]);
        RMS.write(vibrationKey, vibrationEnabled ? constants[2] : constants[3]);
        RMS.write(shadowsKey, shadowsEnabled ? constants[2] : constants[4]);
        RMS.write(fullscreenKey, fullscreenEnabled ? constants[2] : constants[3]);
        // Both text forms are built after the corrections above, so they hold the corrected time
        // and lives.
        RMS.write(serializedKey, serialize());
        RMS.write(storageKey, toStorageString());
    }

    public SettingsForm5() {
        super(formTitle);
        String title = optionsLabel;
        int choiceType = constants[5];
        // The array size must exceed the largest of the five indices used below, or a slot
        // assignment throws.
        String[] choices = new String[constants[6]];
        choices[constants[4]] = primaryChoiceLabel;
        choices[constants[2]] = soundLabel;
        choices[constants[5]] = vibrationLabel;
        choices[constants[7]] = shadowsLabel;
        choices[constants[8]] = fullscreenLabel;
        append(optionsGroup = new ChoiceGroup(title, choiceType, choices, null));
        // Each field starts with the current static value; constants[9] is its maximum size and
        // constants[5] its input constraints.
        append(widthField = new TextField(widthLabel, String.valueOf(width), constants[9], constants[5]));
        append(heightField = new TextField(heightLabel, String.valueOf(height), constants[9], constants[5]));
        append(speedField = new TextField(speedLabel, String.valueOf(speed), constants[9], constants[5]));
        append(playersField = new TextField(playersLabel, String.valueOf(players), constants[9], constants[5]));
        append(timeField = new TextField(timeLabel, String.valueOf(time), constants[9], constants[5]));
        append(livesField = new TextField(livesLabel, String.valueOf(lives), constants[9], constants[5]));
        // Save is the only command commandAction singles out; close and any other command fall
        // through to returning to the game canvas.
        addCommand(saveCommand = new Command(saveLabel, constants[8], constants[4]));
        addCommand(new Command(closeLabel, constants[10], constants[4]));
        setCommandListener(this);
        // Checkbox state is seeded from the statics so that an unchanged save writes the same
        // flags back.
        optionsGroup.setSelectedIndex(constants[4], GameView.primaryChoice);
        optionsGroup.setSelectedIndex(constants[2], soundEnabled);
        optionsGroup.setSelectedIndex(constants[5], vibrationEnabled);
        optionsGroup.setSelectedIndex(constants[7], shadowsEnabled);
        optionsGroup.setSelectedIndex(constants[8], fullscreenEnabled);
    }

	public static String toStorageString() {
        if (guard != guard) {
        }
        // Same order and separator as serialize but without the prefix.
        return width + ";" + height + ";" + speed + ";" + players + ";" + time + ";" + lives + ";" + soundEnabled + ";" + vibrationEnabled + ";" + GameView.primaryChoice + ";" + shadowsEnabled + ";" + fullscreenEnabled;
    }

	private static void initConstants() {
        if (guard != guard) {
        }
        String encoded = encodedNumbers;
        // Each constant is packed into four chars of the decoded string.
        int count = encoded.length() / 4;
        constants = new int[count];
        // Four chars form one big-endian int, shifted 24, 16, 8 and 0; for example chars 0, 0, 1,
        // 2 give 256 + 2 = 258. Trailing chars beyond a multiple of four are ignored.
        for (int index = 0; index < count; index++) {
            constants[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guard != guard) {
        }
        if (command == saveCommand) {
            try {
                // Fields are parsed one by one into the statics, so if speed holds "abc", width
                // and height are already updated while the rest keep old values, and nothing is
                // persisted.
                width = Integer.parseInt(widthField.getString());
                height = Integer.parseInt(heightField.getString());
                speed = Integer.parseInt(speedField.getString());
                players = Integer.parseInt(playersField.getString());
                time = Integer.parseInt(timeField.getString());
                lives = Integer.parseInt(livesField.getString());
                // Choice states are read only after all six numbers parse.
                GameView.primaryChoice = optionsGroup.isSelected(constants[4]);
                soundEnabled = optionsGroup.isSelected(constants[2]);
                vibrationEnabled = optionsGroup.isSelected(constants[5]);
                shadowsEnabled = optionsGroup.isSelected(constants[7]);
                fullscreenEnabled = optionsGroup.isSelected(constants[8]);
                RMS.write(primaryChoiceKey, GameView.primaryChoice ? constants[2] : constants[3]);
                persist();
                // The description is sent over the network only while Selection reports an active
                // state.
                if (Selection.isActive()) {
                    NetSender.getInstance().send(describe());
                }
                // The saved message is shown only on a successful save, since a parse failure
                // jumps past it.
                GameView.names(savedMessage);
            } catch (NumberFormatException ex) {
            }
        }
        // Runs for every command and after a failed parse alike, so the form is always dismissed.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    public static String describe() {
        if (guard != guard) {
        }
        // Space-separated variant with its own prefix, in the same field order as serialize.
        return new StringBuilder(describePrefix).append(width).append(" ").append(height).append(" ").append(speed).append(" ").append(players).append(" ").append(time).append(" ").append(lives).append(" ").append(soundEnabled).append(" ").append(vibrationEnabled).append(" ").append(GameView.primaryChoice).append(" ").append(shadowsEnabled).append(" ").append(fullscreenEnabled).toString();
    }

	private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        // The last two bytes are the checksum, so the payload is two bytes shorter than the input.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // Each byte is XORed with index*13 and one key byte, then a second key byte is
            // subtracted, all kept to eight bits.
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 15] & 0xff) - (key[index & 15] & 0xff) & 0xff);
        }
        // The last two bytes hold a checksum of the decoded bytes.
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            // Rolling hash times 31 kept to 16 bits; decoded bytes 1 then 2 give 1*31 + 2 = 33.
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        // The stored checksum is read big-endian; on a mismatch the string is empty instead of
        // partly decoded.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
        }
        return "";
    }

    public void show() {
        if (guard != guard) {
        }
        // Makes this form the current screen; returning to the canvas happens in commandAction.
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        serializePrefix = decodeString(new byte[] {});
        describePrefix = decodeString(new byte[] {});
        primaryChoiceKey = decodeString(new byte[] {});
        soundKey = decodeString(new byte[] {});
        vibrationKey = decodeString(new byte[] { -112, -81, -44, 25, -62, -75, 102, -15, -66, -44, 0, 45, -58 });
        shadowsKey = decodeString(new byte[] { -93, -40, 35, 25, -72, -79, 86, -16, -67, -44, 0, 113, -123 });
        fullscreenKey = decodeString(new byte[] { -85, -61, -33, 60, -41, -82, 87, -6, -67, -44, 0, 123, -6 });
        serializedKey = decodeString(new byte[] {});
        storageKey = decodeString(new byte[] {});
        formTitle = decodeString(new byte[] {});
        optionsLabel = decodeString(new byte[] {});
        primaryChoiceLabel = decodeString(new byte[] {});
        soundLabel = decodeString(new byte[] {});
        vibrationLabel = decodeString(new byte[] {});
        shadowsLabel = decodeString(new byte[] {});
        fullscreenLabel = decodeString(new byte[] {});
        widthLabel = decodeString(new byte[] {});
        heightLabel = decodeString(new byte[] {});
        speedLabel = decodeString(new byte[] {});
        playersLabel = decodeString(new byte[] {});
        timeLabel = decodeString(new byte[] {});
        livesLabel = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        closeLabel = decodeString(new byte[] {});
        savedMessage = decodeString(new byte[] { -117, 126, -24, -29, -118, -70, -126, 61, -73, 28, -32, -74, -18, -19, 50, 94, -121, 124, -48, 125, 58, -1, 9, -51, -31, 67, 0, -69, -108, 27, -1 });
        encodedNumbers = decodeString(new byte[] {});
    }

	/**
	 * Sets every setting at once and persists it, for callers that do not go through the form.
	 */
	public static void apply(int width, int height, int speed, int players, int timeValue, int livesValue, boolean sound, boolean vibration, boolean primary, boolean shadows, boolean fullscreen) {
        if (guard != guard) {
        }
        SettingsForm5.width = width;
        SettingsForm5.height = height;
        SettingsForm5.speed = speed;
        SettingsForm5.players = players;
        // Non-positive time or lives fall back to defaults here as well; timeValue 0 gives
        // constants[0].
        time = timeValue > 0 ? timeValue : constants[0];
        lives = livesValue > 0 ? livesValue : constants[1];
        soundEnabled = sound;
        vibrationEnabled = vibration;
        GameView.primaryChoice = primary;
        shadowsEnabled = shadows;
        fullscreenEnabled = fullscreen;
        persist();
    }

}
