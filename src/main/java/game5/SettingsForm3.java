/*
 * Shows a settings form with a choice group built from five option labels and six numeric text
 * fields, and keeps the chosen values in public static fields that other code reads. At class load
 * the flags are restored from RMS ints and the numbers get defaults from an unpacked int table;
 * the constructor copies the statics into the controls. On the save command, commandAction parses
 * the fields back into the statics, persists everything through saveAll, may send a summary to the
 * server and shows a message. setValues gives other code the same persist path without the form.
 */
package game5;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm3 extends Form implements CommandListener {
    private TextField widthField;
    private TextField heightField;
    private TextField depthField;
    private TextField offsetXField;
    private TextField lifeField;
    private TextField countField;
    private ChoiceGroup optionGroup;
    private Command saveCommand;

    public static boolean soundOn;
    public static boolean vibrateOn;
    public static boolean fullscreenOn;
    public static boolean debugOn;

    public static int width;
    public static int height;
    public static int depth;
    public static int offsetX;

    public static int lifeFrames;
    public static int maxCount;

    private static final String settingsPrefix = decodeString(new byte[]{});

    private static final String displayPrefix = decodeString(new byte[]{});

    private static final String soundKey = decodeString(new byte[]{});

    private static final String vibrateKey = decodeString(new byte[]{
            (byte)0x90, (byte)0xaf, (byte)0xd4, 0x19, (byte)0xc2, (byte)0xb5, 0x66, (byte)0xf1,
            (byte)0xbe, (byte)0xd4, 0x00, 0x2d, (byte)0xc6});

    private static final String debugKey = decodeString(new byte[]{
            (byte)0xab, (byte)0xc3, (byte)0xdf, 0x3c, (byte)0xd7, (byte)0xae, 0x57, (byte)0xfa,
            (byte)0xbd, (byte)0xd4, 0x00, 0x7b, (byte)0xfa});

    private static final String settingsKey = decodeString(new byte[]{});

    private static final String fullscreenKey = decodeString(new byte[]{
            (byte)0xa3, (byte)0xd8, 0x23, 0x19, (byte)0xb8, (byte)0xb1, 0x56, (byte)0xf0,
            (byte)0xbd, (byte)0xd4, 0x00, 0x71, (byte)0x85});

    private static final String storageKey = decodeString(new byte[]{});

    private static final String visibleToServerKey = decodeString(new byte[]{});

    private static final String title = decodeString(new byte[]{});

    private static final String[] options = {
        decodeString(new byte[]{}),
        decodeString(new byte[]{}),
        decodeString(new byte[]{}),
        decodeString(new byte[]{}),
        decodeString(new byte[]{})
    };

    private static final String widthLabel = decodeString(new byte[]{});

    private static final String heightLabel = decodeString(new byte[]{});

    private static final String depthLabel = decodeString(new byte[]{});

    private static final String offsetXLabel = decodeString(new byte[]{});

    private static final String optionsLabel = decodeString(new byte[]{});

    private static final String lifeLabel = decodeString(new byte[]{});

    private static final String countLabel = decodeString(new byte[]{});

    private static final String saveLabel = decodeString(new byte[]{});

    private static final String backLabel = decodeString(new byte[]{});

    private static final String recordName = decodeString(new byte[]{
            (byte)0x8b, 0x7e, (byte)0xe8, (byte)0xe3, (byte)0x8a, (byte)0xba, (byte)0x82, 0x3d,
            (byte)0xb7, 0x1c, (byte)0xe0, (byte)0xb6, (byte)0xee, (byte)0xed, 0x32, 0x5e,
            (byte)0x87, 0x7c, (byte)0xd0, 0x7d, 0x3a, (byte)0xff, 0x09, (byte)0xcd,
            (byte)0xe1, 0x43, 0x00, (byte)0xbb, (byte)0x94, 0x1b, (byte)0xff});

    /**
     * Must stay above integers, since static initializers run in text order and initIntegers reads
     * this field.
     */
    private static final String encodedIntegers = decodeString(new byte[]{});

    public SettingsForm3() {
        super(title);

        // Each label goes to the slot given by an integers entry; those same entries index the
        // group in commandAction and at the end of this constructor, so the mapping from option to
        // flag depends on them staying in step.
        String[] items = new String[integers[6]];
        items[integers[4]] = options[0];
        items[integers[2]] = options[1];
        items[integers[5]] = options[2];
        items[integers[7]] = options[3];
        items[integers[8]] = options[4];
        // The choice type comes from integers[5], which also serves as the TextField constraints
        // below.
        optionGroup = new ChoiceGroup(optionsLabel, integers[5],
                items, null);
        append(optionGroup);

        // Every number field shares the maximum size integers[9] and constraints integers[5], and
        // starts with the current static value, so reopening the form shows what was last saved or
        // set.
        widthField = new TextField(widthLabel,
                String.valueOf(width), integers[9],
                integers[5]);
        append(widthField);

        heightField = new TextField(heightLabel,
                String.valueOf(height), integers[9],
                integers[5]);
        append(heightField);

        depthField = new TextField(depthLabel,
                String.valueOf(depth), integers[9],
                integers[5]);
        append(depthField);

        offsetXField = new TextField(offsetXLabel,
                String.valueOf(offsetX), integers[9],
                integers[5]);
        append(offsetXField);

        lifeField = new TextField(lifeLabel,
                String.valueOf(lifeFrames), integers[9],
                integers[5]);
        append(lifeField);

        countField = new TextField(countLabel,
                String.valueOf(maxCount), integers[9],
                integers[5]);
        append(countField);

        // Only this command is kept in a field; commandAction tells it apart by identity, so any
        // other command, including back, just returns to the canvas.
        saveCommand = new Command(saveLabel, integers[8], integers[4]);
        addCommand(saveCommand);

        addCommand(new Command(backLabel, integers[10], integers[4]));
        setCommandListener(this);

        // Checkbox states are set from the statics after the items exist, at the same indices
        // commandAction reads.
        optionGroup.setSelectedIndex(integers[4], GameState.visibleToServer);
        optionGroup.setSelectedIndex(integers[2], soundOn);
        optionGroup.setSelectedIndex(integers[5], vibrateOn);
        optionGroup.setSelectedIndex(integers[7], fullscreenOn);
        optionGroup.setSelectedIndex(integers[8], debugOn);
    }

    private static final int[] integers = initIntegers();

    // Packs every four characters of the decoded string into one int.
    private static int[] initIntegers() {
        String encoded = encodedIntegers;
        int count = encoded.length() / 4;
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = ((encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | (encoded.charAt(i * 4 + 3)));
        }
        return result;
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            try {
                // Parsing comes first; if, say, the height text is "abc", width has already been
                // updated but the remaining numbers, the flags and every RMS write are skipped
                // because the exception ends the block.
                width = Integer.parseInt(widthField.getString());
                height = Integer.parseInt(heightField.getString());
                depth = Integer.parseInt(depthField.getString());
                offsetX = Integer.parseInt(offsetXField.getString());
                lifeFrames = Integer.parseInt(lifeField.getString());
                maxCount = Integer.parseInt(countField.getString());

                GameState.visibleToServer = optionGroup.isSelected(integers[4]);
                soundOn = optionGroup.isSelected(integers[2]);
                vibrateOn = optionGroup.isSelected(integers[5]);
                fullscreenOn = optionGroup.isSelected(integers[7]);
                debugOn = optionGroup.isSelected(integers[8]);

                RMS.saveInt(visibleToServerKey, GameState.visibleToServer ? integers[2] : integers[3]);

                saveAll();

                // The summary is sent only when Selection.isActive() reports true.
                if (Selection.isActive()) {
                    ServerSender.getInstance().sendTextE(toDisplayString());
                }

                GameState.showMessage(recordName);
            } catch (NumberFormatException e) {
            }
        }

        // Runs for every command, including after a failed parse, so the form always closes back
        // to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    public static String toSettingsString() {
        // The eleven values are joined with ';' in a fixed order, booleans as "true" or "false";
        // toStorageString uses the same order without the prefix and toDisplayString the same
        // order with spaces.
        return settingsPrefix + width + ";" + height + ";" + depth + ";" + offsetX + ";" + lifeFrames + ";" + maxCount + ";" + soundOn + ";" + vibrateOn + ";" + GameState.visibleToServer + ";" + fullscreenOn + ";" + debugOn;
    }

    public void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    public static void saveAll() {
        // Non-positive counts are replaced with the defaults before anything is written, so the
        // stored strings carry the defaults instead.
        if (lifeFrames <= 0) lifeFrames = integers[0];
        if (maxCount <= 0) maxCount = integers[1];

        RMS.saveInt(visibleToServerKey, GameState.visibleToServer ? integers[2] : integers[3]);

        // Flags are stored as ints, integers[2] when on and integers[3] when off, except
        // fullscreen, which uses integers[4] when off; the static block maps them back to
        // booleans.
        RMS.saveInt(soundKey, soundOn ? integers[2] : integers[3]);
        RMS.saveInt(vibrateKey, vibrateOn ? integers[2] : integers[3]);
        RMS.saveInt(fullscreenKey, fullscreenOn ? integers[2] : integers[4]);
        RMS.saveInt(debugKey, debugOn ? integers[2] : integers[3]);
        RMS.saveString(settingsKey, toSettingsString());
        RMS.saveString(storageKey, toStorageString());
    }

    public static String toDisplayString() {
        return displayPrefix + width + " " + height + " " + depth + " " + offsetX + " " + lifeFrames + " " + maxCount + " " + soundOn + " " + vibrateOn + " " + GameState.visibleToServer + " " + fullscreenOn + " " + debugOn;
    }

    public static String toStorageString() {
        return width + ";" + height + ";" + depth + ";" + offsetX + ";" + lifeFrames + ";" + maxCount + ";" + soundOn + ";" + vibrateOn + ";" + GameState.visibleToServer + ";" + fullscreenOn + ";" + debugOn;
    }

    static {
        // Runs after integers and the key fields are initialized, as it needs both; width and
        // height get no value here and stay 0 until set.
        offsetX = integers[11];
        depth = integers[5];
        // For sound a stored integers[3] gives the low bit of integers[4], a stored integers[2]
        // gives the low bit of integers[2], and any other value falls back to the low bit of
        // integers[4].
        soundOn = RMS.loadInt(soundKey) == integers[3] ? (integers[4] & 1) != 0 : RMS.loadInt(soundKey) == integers[2] ? (integers[2] & 1) != 0 : (integers[4] & 1) != 0;
        vibrateOn = RMS.loadInt(vibrateKey) == integers[2] ? (integers[2] & 1) != 0 : (integers[4] & 1) != 0;
        // For fullscreen both matches give the low bit of integers[2]; only other values take the
        // low bit of integers[4].
        fullscreenOn = RMS.loadInt(fullscreenKey) == integers[3] ? (integers[2] & 1) != 0 : RMS.loadInt(fullscreenKey) == integers[2] ? (integers[2] & 1) != 0 : (integers[4] & 1) != 0;
        debugOn = RMS.loadInt(debugKey) == integers[2] ? (integers[2] & 1) != 0 : (integers[4] & 1) != 0;
        // Numeric defaults; saveAll and setValues reuse integers[0] and integers[1] for
        // non-positive input.
        lifeFrames = integers[0];
        maxCount = integers[1];
    }

    public static void setValues(int width, int height, int depth, int offsetX, int lifeFrames, int maxCount, boolean soundOn, boolean vibrateOn, boolean visibleToServer, boolean fullscreenOn, boolean debugOn) {
        // Parameters shadow the static fields, so each assignment is qualified with the class
        // name.
        SettingsForm3.width = width;
        SettingsForm3.height = height;
        SettingsForm3.depth = depth;
        SettingsForm3.offsetX = offsetX;
        SettingsForm3.lifeFrames = (lifeFrames > 0) ? lifeFrames : integers[0];
        SettingsForm3.maxCount = (maxCount > 0) ? maxCount : integers[1];
        SettingsForm3.soundOn = soundOn;
        SettingsForm3.vibrateOn = vibrateOn;
        // This flag lives in GameState rather than here, yet saveAll persists it with the rest.
        GameState.visibleToServer = visibleToServer;
        SettingsForm3.fullscreenOn = fullscreenOn;
        SettingsForm3.debugOn = debugOn;
        // Every call writes all settings to RMS, so callers need no separate save.
        saveAll();
    }

    private static int opaqueSeed;

    // Returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] dec = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            dec[i] = (byte)(((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = (cs * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (cs != expected) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean eG;
    public static boolean eH;
    public static int ik;
    public static int il;
    public static boolean groupMode;
    public static int returnMap;
    public static int returnArea;
    public static int eventHour;
    public static int eventMinute;
}
