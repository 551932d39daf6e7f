/*
 * Holds the game's size, speed and option settings in static fields and gives them an edit form.
 * Class initialization decodes the strings, builds the integer table, sets the scale, depth, speed
 * and interval defaults, and restores the boolean options from RMS. The constructor builds a
 * five-entry choice group and six numeric fields from the current statics. The Save command parses
 * the fields into the statics, persists them through saveSettings, may send a text copy to the
 * server, and posts to Settings2. applySettings reaches the same statics and persistence without
 * the form.
 */
package game23;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm4 extends Form implements CommandListener {
    /**
     * Every key, label and prefix below is assigned only by initStrings during class
     * initialization.
     */
    private static String displayPrefix;
    private static String secondOptionKey;
    private static String thirdOptionKey;
    private static String fourthOptionKey;
    private static String fifthOptionKey;
    private static String storageKey;
    private static String numTableSource;
    private static String title;
    private static String groupLabel;
    private static String secondOptionLabel;
    private static String mainOptionLabel;
    private static String thirdOptionLabel;
    private static String fourthOptionLabel;
    private static String fifthOptionLabel;
    private static String heightLabel;
    private static String widthLabel;
    private static String depthLabel;
    private static String scaleLabel;
    private static String speedLabel;
    private static String intervalLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String saveKey;
    private static String mainOptionKey;
    private static String saveStringPrefix;
    private static String namesKey;
    /**
     * Filled by initConstants; all defaults, RMS markers, choice indices and field limits in this
     * class are read from it by index, so moving an entry changes every use of that index.
     */
    private static int[] constants;
    private ChoiceGroup optionGroup;
    private TextField widthField;
    private TextField heightField;
    private TextField depthField;
    private TextField scaleField;
    private TextField speedField;
    private TextField intervalField;

    /**
     * Current settings shared with other classes; the Save command and applySettings write them,
     * and the three string builders read them.
     */
    public static boolean secondOption;
    public static boolean thirdOption;
    public static boolean fourthOption;
    public static boolean fifthOption;
    public static int width;
    public static int height;
    public static int scale;
    public static int depth;
    public static int interval;
    public static int speed;

    private Command saveCommand;
    private static int opGuard;

    static {
        // initStrings must run first, because initConstants reads numTableSource, which
        // initStrings assigns; height and width are not set here and start at 0.
        initStrings();
        initConstants();
        scale = constants[11];
        depth = constants[5];
        // Yields the low bit of constants[2] when the stored value equals constants[3] or
        // constants[2], otherwise the low bit of constants[4]; RMS.getInt may be called twice.
        secondOption = RMS.getInt(secondOptionKey) == constants[3] ? ((constants[4] & 1) != 0) : (RMS.getInt(secondOptionKey) == constants[2] ? ((constants[2] & 1) != 0) : ((constants[4] & 1) != 0));
        // Only a stored value equal to constants[2] selects the low bit of constants[2]; any other
        // value selects the low bit of constants[4].
        thirdOption = RMS.getInt(thirdOptionKey) == constants[2] ? ((constants[2] & 1) != 0) : ((constants[4] & 1) != 0);
        fourthOption = RMS.getInt(fourthOptionKey) == constants[3] ? ((constants[2] & 1) != 0) : (RMS.getInt(fourthOptionKey) == constants[2] ? ((constants[2] & 1) != 0) : ((constants[4] & 1) != 0));
        fifthOption = RMS.getInt(fifthOptionKey) == constants[2] ? ((constants[2] & 1) != 0) : ((constants[4] & 1) != 0);
        // These defaults match the fallbacks that saveSettings and applySettings use for
        // non-positive speed and interval.
        speed = constants[0];
        interval = constants[1];
    }

    public SettingsForm4() {
        super(title);

        // The array has constants[6] slots, and five are filled at the indices that the
        // constructor's selection calls and commandAction also use, so those indices must stay in
        // step.
        String[] options = new String[constants[6]];
        options[constants[4]] = mainOptionLabel;
        options[constants[2]] = secondOptionLabel;
        options[constants[5]] = thirdOptionLabel;
        options[constants[7]] = fourthOptionLabel;
        options[constants[8]] = fifthOptionLabel;

        // The choice group type, and the constraints of every text field below, come from
        // constants[5]; each field's maximum size is constants[9].
        append(optionGroup = new ChoiceGroup(groupLabel, constants[5], options, null));
        append(heightField = new TextField(heightLabel, String.valueOf(height), constants[9], constants[5]));
        append(widthField = new TextField(widthLabel, String.valueOf(width), constants[9], constants[5]));
        append(depthField = new TextField(depthLabel, String.valueOf(depth), constants[9], constants[5]));
        append(scaleField = new TextField(scaleLabel, String.valueOf(scale), constants[9], constants[5]));
        append(speedField = new TextField(speedLabel, String.valueOf(speed), constants[9], constants[5]));
        append(intervalField = new TextField(intervalLabel, String.valueOf(interval), constants[9], constants[5]));

        // saveCommand is kept so that commandAction can recognise it by reference; Cancel is not
        // stored, so it takes the path that only closes the form.
        addCommand(saveCommand = new Command(saveLabel, constants[8], constants[4]));
        addCommand(new Command(cancelLabel, constants[10], constants[4]));
        setCommandListener(this);

        // Ticks each entry from the current static value, so the form opens showing the saved
        // state.
        optionGroup.setSelectedIndex(constants[4], Settings2.mainOption);
        optionGroup.setSelectedIndex(constants[2], secondOption);
        optionGroup.setSelectedIndex(constants[5], thirdOption);
        optionGroup.setSelectedIndex(constants[7], fourthOption);
        optionGroup.setSelectedIndex(constants[8], fifthOption);
    }

    // Each table entry is packed from four characters of the source string.
    private static void initConstants() {
        // Characters past the last full group of four are ignored; for example, characters with
        // codes 0, 0, 1 and 44 pack big-endian to 256 + 44 = 300.
        String src = numTableSource;
        int len = src.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i += 1) {
            constants[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // Only Save changes settings; every command, including Save, then returns to the game
        // canvas.
        if (command == saveCommand) {
            try {
                // Fields are parsed in order; if, for example, the depth field fails to parse,
                // height and width have already been updated in memory, but the options and RMS
                // stay as they were.
                height = Integer.parseInt(heightField.getString());
                width = Integer.parseInt(widthField.getString());
                depth = Integer.parseInt(depthField.getString());
                scale = Integer.parseInt(scaleField.getString());
                speed = Integer.parseInt(speedField.getString());
                interval = Integer.parseInt(intervalField.getString());
                Settings2.mainOption = optionGroup.isSelected(constants[4]);
                secondOption = optionGroup.isSelected(constants[2]);
                thirdOption = optionGroup.isSelected(constants[5]);
                fourthOption = optionGroup.isSelected(constants[7]);
                fifthOption = optionGroup.isSelected(constants[8]);

                // Written before saveSettings, which writes the same key with the same value
                // again.
                RMS.setInt(mainOptionKey, Settings2.mainOption ? constants[2] : constants[3]);
                saveSettings();
                // The display string is sent only when Task2 reports a connection; storage happens
                // either way.
                if (Task2.isConnected()) {
                    ServerSender.getInstance().sendText(toDisplayString());
                }
                Settings2.post(namesKey);
            } catch (NumberFormatException e) {
                // Non-numeric input: nothing is stored.
            }
        }

        // Runs even after a parse failure, so the form always closes.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    /**
     * Gives the prefix, then height, width, depth, scale, speed, interval, second, third, main,
     * fourth and fifth, separated by semicolons; for example, height 10 and width 20 begin
     * "10;20;", and booleans appear as true or false.
     */
    public static String toSaveString() {
        return new StringBuilder(saveStringPrefix).append(height).append(";").append(width).append(";")
                .append(depth).append(";").append(scale).append(";").append(speed).append(";")
                .append(interval).append(";").append(secondOption).append(";").append(thirdOption).append(";")
                .append(Settings2.mainOption).append(";").append(fourthOption).append(";").append(fifthOption).toString();
    }

    /**
     * Makes this form the visible screen; the values shown are those read when it was constructed.
     */
    public void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    /**
     * Resets a speed or interval that is zero or negative to its default before writing, so both
     * stored strings carry the corrected values.
     */
    public static void saveSettings() {
        if (speed <= 0) {
            speed = constants[0];
        }
        if (interval <= 0) {
            interval = constants[1];
        }

        RMS.setInt(mainOptionKey, Settings2.mainOption ? constants[2] : constants[3]);
        // True is stored as constants[2] and false as constants[3], except fourthOption, where
        // false is stored as constants[4].
        RMS.setInt(secondOptionKey, secondOption ? constants[2] : constants[3]);
        RMS.setInt(thirdOptionKey, thirdOption ? constants[2] : constants[3]);
        RMS.setInt(fourthOptionKey, fourthOption ? constants[2] : constants[4]);
        RMS.setInt(fifthOptionKey, fifthOption ? constants[2] : constants[3]);
        RMS.setString(saveKey, toSaveString());
        RMS.setString(storageKey, toStorageString());
    }

    /**
     * Uses the same field order as toSaveString, with spaces instead of semicolons and
     * displayPrefix at the start.
     */
    public static String toDisplayString() {
        return new StringBuilder(displayPrefix).append(height).append(" ").append(width).append(" ")
                .append(depth).append(" ").append(scale).append(" ").append(speed).append(" ")
                .append(interval).append(" ").append(secondOption).append(" ").append(thirdOption).append(" ")
                .append(Settings2.mainOption).append(" ").append(fourthOption).append(" ").append(fifthOption).toString();
    }

    /**
     * Gives the same field order as toSaveString, without any prefix.
     */
    public static String toStorageString() {
        return height + ";" + width + ";" + depth + ";" + scale + ";" + speed + ";" + interval + ";" + secondOption + ";" + thirdOption + ";"
                + Settings2.mainOption + ";" + fourthOption + ";" + fifthOption;
    }

    /**
     * Assigns every key, label and table source; it must finish before initConstants reads
     * numTableSource.
     */
    private static void initStrings() {
        saveStringPrefix = decodeString(new byte[] {});
        displayPrefix = decodeString(new byte[] {});
        mainOptionKey = decodeString(new byte[] {});
        secondOptionKey = decodeString(new byte[] {});
        thirdOptionKey = decodeString(new byte[] {-112, -81, -44, 25, -62, -75, 102, -15, -66, -44, 0, 45, -58});
        fourthOptionKey = decodeString(new byte[] {-93, -40, 35, 25, -72, -79, 86, -16, -67, -44, 0, 113, -123});
        fifthOptionKey = decodeString(new byte[] {-85, -61, -33, 60, -41, -82, 87, -6, -67, -44, 0, 123, -6});
        saveKey = decodeString(new byte[] {});
        storageKey = decodeString(new byte[] {});
        title = decodeString(new byte[] {});
        mainOptionLabel = decodeString(new byte[] {});
        secondOptionLabel = decodeString(new byte[] {});
        thirdOptionLabel = decodeString(new byte[] {});
        fourthOptionLabel = decodeString(new byte[] {});
        fifthOptionLabel = decodeString(new byte[] {});
        groupLabel = decodeString(new byte[] {});
        heightLabel = decodeString(new byte[] {});
        widthLabel = decodeString(new byte[] {});
        depthLabel = decodeString(new byte[] {});
        scaleLabel = decodeString(new byte[] {});
        speedLabel = decodeString(new byte[] {});
        intervalLabel = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        namesKey = decodeString(new byte[]{-117, 126, -24, -29, -118, -70, -126, 61, -73, 28, -32, -74, -18, -19, 50, 94, -121, 124, -48, 125, 58, -1, 9, -51, -31, 67, 0, -69, -108, 27, -1});
        numTableSource = decodeString(new byte[]{});
    }

    /**
     * The parameter order matches the field order of toStorageString; unlike the Save command,
     * this does not send to the server or post to Settings2.
     */
    public static void applySettings(int newHeight, int newWidth, int newDepth, int newScale, int newSpeed, int newInterval,
                                     boolean secondOptionValue, boolean thirdOptionValue, boolean mainOptionValue, boolean fourthOptionValue, boolean fifthOptionValue) {
        height = newHeight;
        width = newWidth;
        depth = newDepth;
        scale = newScale;
        // A non-positive speed or interval falls back to its default, as in saveSettings, so the
        // later check there finds nothing to change.
        speed = newSpeed > 0 ? newSpeed : constants[0];
        interval = newInterval > 0 ? newInterval : constants[1];
        secondOption = secondOptionValue;
        thirdOption = thirdOptionValue;
        Settings2.mainOption = mainOptionValue;
        fourthOption = fourthOptionValue;
        fifthOption = fifthOptionValue;
        saveSettings();
    }

    // Decodes an obfuscated string; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        byte[] out = new byte[buf.length - 2];
        byte[] key = new byte[] {};

        for (int i = 0; i < out.length; i += 1) {
            // Each byte is XORed with i*13 and a key byte at index (i*7+3)&15, then the key byte
            // at i&15 is subtracted, keeping the low 8 bits.
            out[i] = (byte)((((buf[i] & 255) ^ (i * 13 & 255) ^ (key[i * 7 + 3 & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }

        int checksum = 0;
        for (int i = 0; i < out.length; i += 1) {
            // A rolling hash, checksum*31 plus each byte, cut to 16 bits after every step.
            checksum = checksum * 31 + (out[i] & 255) & '\uffff';
        }

        // The last two input bytes hold the expected checksum, big-endian.
        int expected = ((buf[buf.length - 2] & 255) << 8) | (buf[buf.length - 1] & 255);
        if (checksum != expected) {
            return "";
        } else {
            try {
                // A decoding failure also gives an empty string, so callers never get null.
                return new String(out, 0, out.length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
    public static int fallbackB;
    public static int fallbackK;
    public static boolean hasFlagG;
    public static int valueG;
    public static int valueH;
}
