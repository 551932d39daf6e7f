/*
 * Presents a settings form with five choice groups and a numeric text field, and keeps the chosen
 * values in static fields that outlive any one form. The static initializer fills the label
 * strings and an int table from byte arrays, and every later step depends on them, so initStrings
 * must run before initConstants, and both must run before any form is built. The constructor shows
 * the current static values. The save command copies the selections back into those statics and
 * stores them as one record, which loadSettings reads back in the same field order. Either command
 * then returns to the main menu.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class OptionsForm2 extends Form implements CommandListener {

    /**
     * Each form instance builds its own widgets in the constructor, while the values they edit
     * live in the static fields below.
     */
    private ChoiceGroup themeGroup, soundGroup, vibrateGroup, toggleGroup, colorGroup;
    private TextField numberField;
    private Command saveCommand;

    private static int opaqueGuard;

    /**
     * Ints unpacked from constantsSource. Its entries serve as array sizes, indices, choice types,
     * text-field limits and command types throughout the form, so their order matters.
     */
    private static int[] constants;
    private static String constantsSource;
    private static String formTitle;
    private static String colorGroupTitle;
    private static String colorOption1;
    private static String colorOption2;
    private static String themeGroupTitle;
    private static String themeOption1;
    private static String themeOption2;
    private static String themeOption3;
    private static String themeOption4;
    private static String soundGroupTitle;
    private static String soundOption1;
    private static String soundOption2;
    private static String vibrateGroupTitle;
    private static String vibrateOption1;
    private static String vibrateOption2;
    private static String toggleGroupTitle;
    private static String toggleOption1;
    private static String toggleOption2;
    private static String numberFieldLabel;
    private static String saveCommandLabel;
    private static String backCommandLabel;
    private static String recordStoreName;
    private static String savedMessage;

    /**
     * Current settings, shared by all instances. loadSettings sets them from the record and a save
     * sets them from the form; otherwise they keep their defaults.
     */
    public static int soundIndex;
    public static int vibrateIndex;
    public static int themeIndex;
    public static int colorIndex;
    public static int numberValue;
    public static boolean notifyEnabled;

    /**
     * Private, unlike the other settings: only this class reads or writes it, through the first
     * toggleGroup entry.
     */
    private static boolean vibrateEnabled;

    static {
        // Order matters here: initConstants parses constantsSource, which initStrings sets, and
        // the defaults below read constants.
        initStrings();
        initConstants();
        numberValue = constants[7];
        notifyEnabled = constants[2] != 0;
        vibrateEnabled = constants[2] != 0;
    }

    public OptionsForm2() {
        super(formTitle);

        // Each option array is sized by one constant and filled at positions taken from others.
        // Those index constants must be smaller than the size constant, or the store throws
        // ArrayIndexOutOfBoundsException.
        String[] colorOptions = new String[constants[1]];
        colorOptions[constants[2]] = colorOption1;
        colorOptions[constants[0]] = colorOption2;
        colorGroup = new ChoiceGroup(colorGroupTitle, constants[0], colorOptions, null);
        append(colorGroup);

        String[] themeOptions = new String[constants[3]];
        themeOptions[constants[2]] = themeOption1;
        themeOptions[constants[0]] = themeOption2;
        themeOptions[constants[1]] = themeOption3;
        themeOptions[constants[4]] = themeOption4;
        themeGroup = new ChoiceGroup(themeGroupTitle, constants[0], themeOptions, null);
        append(themeGroup);

        String[] soundOptions = new String[constants[1]];
        soundOptions[constants[2]] = soundOption1;
        soundOptions[constants[0]] = soundOption2;
        soundGroup = new ChoiceGroup(soundGroupTitle, constants[0], soundOptions, null);
        append(soundGroup);

        String[] vibrateOptions = new String[constants[1]];
        vibrateOptions[constants[2]] = vibrateOption1;
        vibrateOptions[constants[0]] = vibrateOption2;
        vibrateGroup = new ChoiceGroup(vibrateGroupTitle, constants[0], vibrateOptions, null);
        append(vibrateGroup);

        String[] toggleOptions = new String[constants[1]];
        toggleOptions[constants[2]] = toggleOption1;
        toggleOptions[constants[0]] = toggleOption2;
        // Unlike the other groups, this one takes its choice type from constants[1], and its two
        // entries are later selected and read independently, one per flag.
        toggleGroup = new ChoiceGroup(toggleGroupTitle, constants[1], toggleOptions, null);
        append(toggleGroup);

        // Prefilled with the current numberValue; its maximum size and input constraints come from
        // constants[5] and constants[1].
        numberField = new TextField(numberFieldLabel, String.valueOf(numberValue), constants[5], constants[1]);
        append(numberField);

        saveCommand = new Command(saveCommandLabel, constants[3], constants[2]);
        addCommand(saveCommand);
        // The back command needs no field because commandAction treats every non-save command the
        // same way.
        addCommand(new Command(backCommandLabel, constants[6], constants[2]));
        setCommandListener(this);

        // Restores the stored selections so the form opens showing the current settings; an index
        // outside a group's range would throw IndexOutOfBoundsException.
        themeGroup.setSelectedIndex(themeIndex, constants[0] != 0);
        soundGroup.setSelectedIndex(soundIndex, constants[0] != 0);
        vibrateGroup.setSelectedIndex(vibrateIndex, constants[0] != 0);
        toggleGroup.setSelectedIndex(constants[2], vibrateEnabled);
        toggleGroup.setSelectedIndex(constants[0], notifyEnabled);
        colorGroup.setSelectedIndex(colorIndex, constants[0] != 0);
    }

    @Override
    public void commandAction(Command cmd, Displayable displayable) {
        int t;
        if (opaqueGuard != opaqueGuard) {
            t = opaqueGuard;
        }
        // Selections are copied into the statics before anything is written, so the in-memory
        // settings change even when writing later fails.
        if (cmd == saveCommand) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            try {
                themeIndex = themeGroup.getSelectedIndex();
                soundIndex = soundGroup.getSelectedIndex();
                vibrateIndex = vibrateGroup.getSelectedIndex();
                // A non-numeric field makes parseInt throw NumberFormatException, which skips the
                // rest of this block. Theme, sound and vibrate are already updated in memory, but
                // nothing is written and no alert appears.
                numberValue = Integer.parseInt(numberField.getString());
                vibrateEnabled = toggleGroup.isSelected(constants[2]);
                notifyEnabled = toggleGroup.isSelected(constants[0]);
                colorIndex = colorGroup.getSelectedIndex();
                // Record layout is four ints, two booleans, then one int; loadSettings reads the
                // same sequence, so both must change together.
                dos.writeInt(themeIndex);
                dos.writeInt(soundIndex);
                dos.writeInt(vibrateIndex);
                dos.writeInt(numberValue);
                dos.writeBoolean(vibrateEnabled);
                dos.writeBoolean(notifyEnabled);
                dos.writeInt(colorIndex);
                RMS.writeRecord(recordStoreName, bos.toByteArray());
                dos.flush();
                bos.flush();

                Alerts.show(savedMessage);
            } catch (Exception ignore) {
            }
        }
        // Runs for every command, after a successful or failed save alike.
        Display.getDisplay(GameMidlet.midlet).setCurrent(MainMenu.menuScreen);
    }

    // Decodes an obfuscated string; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes carry a big-endian checksum of the decoded bytes; the rest are
        // payload.
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] keyStream = new byte[] {};
        for (int i = 0; i < len; i++) {
            int k1 = keyStream[(i * 7 + 3) & 0x0F] & 0xFF;
            int k2 = keyStream[i & 0x0F] & 0xFF;
            int idx = (i * 13) & 0xFF;
            // Each byte is XORed with (i*13)&0xFF and one key byte, then another key byte is
            // subtracted. For i = 2 the mask is 26, k1 comes from key position (2*7+3)&15 = 1, and
            // k2 from position 2.
            data[i] = (byte) (((encoded[i] & 0xFF) ^ idx ^ k1) - k2);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // A base-31 rolling hash kept to 16 bits. For payload bytes 65 and 66 it gives 65,
            // then 65*31+66 = 2081, so the trailer must be 0x08, 0x21.
            checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        // A mismatch yields an empty string rather than an exception, so the affected label comes
        // out blank.
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static void loadSettings() {
        int t1;
        if (opaqueGuard != opaqueGuard) {
            t1 = opaqueGuard;
        }
        byte[] data;
        // A null result leaves every setting at its current value.
        data = RMS.readRecord(recordStoreName);
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            try {
                // Fields are assigned as they are read, so a short or damaged record leaves the
                // earlier ones updated and the rest unchanged.
                themeIndex = dis.readInt();
                soundIndex = dis.readInt();
                vibrateIndex = dis.readInt();
                numberValue = dis.readInt();
                vibrateEnabled = dis.readBoolean();
                notifyEnabled = dis.readBoolean();
                colorIndex = dis.readInt();
                dis.close();
                bis.close();
            } catch (Exception ignore) {
            }
        }
    }

    private static void initStrings() {
        int t2;
        if (opaqueGuard != opaqueGuard) {
            t2 = opaqueGuard;
        }
        formTitle = decodeString(new byte[]{});
        colorGroupTitle = decodeString(new byte[]{});
        colorOption1 = decodeString(new byte[]{});
        colorOption2 = decodeString(new byte[]{});
        themeGroupTitle = decodeString(new byte[]{});
        themeOption1 = decodeString(new byte[]{});
        themeOption2 = decodeString(new byte[]{});
        themeOption3 = decodeString(new byte[]{24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74});
        themeOption4 = decodeString(new byte[]{});
        soundGroupTitle = decodeString(new byte[]{});
        soundOption1 = decodeString(new byte[]{});
        soundOption2 = decodeString(new byte[]{});
        vibrateGroupTitle = decodeString(new byte[]{});
        vibrateOption1 = decodeString(new byte[]{});
        vibrateOption2 = decodeString(new byte[]{});
        toggleGroupTitle = decodeString(new byte[]{});
        toggleOption1 = decodeString(new byte[]{});
        toggleOption2 = decodeString(new byte[]{});
        numberFieldLabel = decodeString(new byte[]{16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65});
        saveCommandLabel = decodeString(new byte[]{});
        backCommandLabel = decodeString(new byte[]{});
        recordStoreName = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the source string into one int.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Relies on initStrings having set constantsSource; a null source would throw here.
        String source = constantsSource;
        // Chars beyond a multiple of four are dropped, so a 10-char source gives 2 ints.
        int count = source.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are combined big-endian, first char highest: chars 0, 0, 1, 2 give 1<<8 | 2 =
            // 258.
            constants[i] = (source.charAt(i * 4) << 24) |
                           (source.charAt(i * 4 + 1) << 16) |
                           (source.charAt(i * 4 + 2) << 8) |
                           source.charAt(i * 4 + 3);
        }
    }
}
