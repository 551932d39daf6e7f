/*
 * Holds the game's settings in static fields and shows a form to edit them, saving them as a small
 * binary record. A static initializer first decodes every label and a packed number table from
 * byte arrays. It then seeds level and the sound and music flags from that table, which also
 * supplies the array sizes, indexes, choice types and command parameters used everywhere else. The
 * constructor builds the controls from the current static values, commandAction copies them back
 * and writes the record, and loadSettings reads the same record into the same fields.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Settings live in static fields so other code and loadSettings can use them without a form
 * instance; each new form copies them into its controls when built.
 */
public class SettingsForm8 extends Form implements CommandListener {
    private static int[] numbers;    // массив чисел
    private static int guard;        // всегда 0

    /**
     * All labels, option texts, the record name, the save message and the number source are
     * decoded once, at class load, by initStrings.
     */
    private static String titleText, viewLabel, viewOption0, viewOption1,
            colorLabel, colorOption0, colorOption1, colorOption2, colorOption3,
            difficultyLabel, difficultyOption0, difficultyOption1,
            speedLabel, speedOption0, speedOption1,
            soundLabel, soundOption0, soundOption1,
            levelLabel, saveLabel, backLabel, storeName, savedMessage, numberData;
    private ChoiceGroup viewGroup;
    private ChoiceGroup colorGroup;
    private ChoiceGroup difficultyGroup;
    private ChoiceGroup speedGroup;
    private ChoiceGroup soundGroup;
    private TextField levelField;
    private Command saveCommand;

    public static int colorIndex;    // индекс цвета
    public static int difficultyIndex; // индекс сложности
    public static int speedIndex;    // индекс скорости
    public static int level;         // уровень
    public static boolean musicEnabled;  // флаг музыки
    private static boolean soundEnabled;  // флаг звука
    public static int viewIndex;     // индекс отображения

    static {
        // initStrings must run first, because initNumbers parses numberData, which initStrings
        // sets; numbers must then hold at least eight entries for the lines below.
        initStrings();
        initNumbers();            // инициализация массива чисел

        level = numbers[7];

        // Both flags start from the same table entry, so sound and music begin both on or both off
        // until settings are loaded or saved.
        musicEnabled = numbers[2] != 0;
        soundEnabled = numbers[2] != 0;
    }

    // конструктор формы настроек
    public SettingsForm8() {
        super(titleText);

        // Each option array is sized and filled through table entries, so every entry used as an
        // index must be below the entry used as the size, or the store throws.
        String[] viewOptions = new String[numbers[1]];
        viewOptions[numbers[2]] = viewOption0;
        viewOptions[numbers[0]] = viewOption1;
        append(viewGroup = new ChoiceGroup(viewLabel, numbers[0], viewOptions, null));         // переключатель вида

        String[] colorOptions = new String[numbers[3]];
        colorOptions[numbers[2]] = colorOption0;   // 0
        colorOptions[numbers[0]] = colorOption1;   // 1
        colorOptions[numbers[1]] = colorOption2;   // 2
        colorOptions[numbers[4]] = colorOption3;   // 3
        append(colorGroup = new ChoiceGroup(colorLabel, numbers[0], colorOptions, null));    // переключатель цвета

        String[] difficultyOptions = new String[numbers[1]];
        difficultyOptions[numbers[2]] = difficultyOption0;     // 0
        difficultyOptions[numbers[0]] = difficultyOption1;     // 1
        append(difficultyGroup = new ChoiceGroup(difficultyLabel, numbers[0], difficultyOptions, null));      // переключатель сложности

        String[] speedOptions = new String[numbers[1]];
        speedOptions[numbers[2]] = speedOption0;          // 0
        speedOptions[numbers[0]] = speedOption1;          // 1
        append(speedGroup = new ChoiceGroup(speedLabel, numbers[0], speedOptions, null));    // переключатель скорости

        String[] soundOptions = new String[numbers[1]];
        soundOptions[numbers[2]] = soundOption0;           // 0
        soundOptions[numbers[0]] = soundOption1;           // 1
        // Unlike the other groups this one gets choice type numbers[1], and its two items are set
        // and read independently: item numbers[2] carries sound, item numbers[0] carries music.
        append(soundGroup = new ChoiceGroup(soundLabel, numbers[1], soundOptions, null));         // флажки звука и музыки

        // The field starts with the current level as text, and numbers[5] is its maximum size,
        // which that text must fit within.
        append(levelField = new TextField(levelLabel, String.valueOf(level), numbers[5], numbers[1]));  // поле ввода уровня

        // commandAction recognises this command by identity; any other command, including the back
        // command added next, only returns to the game.
        addCommand(saveCommand = new Command(saveLabel, numbers[3], numbers[2]));
        addCommand(new Command(backLabel, numbers[6], numbers[2]));

        setCommandListener(this);

        // Stored indexes must lie inside each group, so a value restored by loadSettings that
        // exceeds a group's option count makes these calls throw.
        colorGroup.setSelectedIndex(colorIndex, numbers[0] != 0);
        difficultyGroup.setSelectedIndex(difficultyIndex, numbers[0] != 0);
        speedGroup.setSelectedIndex(speedIndex, numbers[0] != 0);
        soundGroup.setSelectedIndex(numbers[2], soundEnabled);
        soundGroup.setSelectedIndex(numbers[0], musicEnabled);
        viewGroup.setSelectedIndex(viewIndex, numbers[0] != 0);
    }

    // обработчик команд: сохранение настроек или возврат в игру
    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (guard != guard) { }

        if (command == saveCommand) {

            OutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);

            // If the level text is not an integer, parseInt throws after color, difficulty and
            // speed are already updated in memory; nothing is written, no message is shown, and
            // the display still returns to the game.
            try {
                // 0
                colorIndex = colorGroup.getSelectedIndex();
                // 1
                difficultyIndex = difficultyGroup.getSelectedIndex();
                // 2
                speedIndex = speedGroup.getSelectedIndex();
                // 3
                level = Integer.parseInt(levelField.getString());
                // 4
                soundEnabled = soundGroup.isSelected(numbers[2]);
                // 5
                musicEnabled = soundGroup.isSelected(numbers[0]);
                // 6
                viewIndex = viewGroup.getSelectedIndex();


                // Field order and types here must match loadSettings exactly: five ints and two
                // booleans make a 22-byte record.
                dataOutputStream.writeInt(colorIndex);
                dataOutputStream.writeInt(difficultyIndex);
                dataOutputStream.writeInt(speedIndex);
                dataOutputStream.writeInt(level);
                dataOutputStream.writeBoolean(soundEnabled);
                dataOutputStream.writeBoolean(musicEnabled);
                dataOutputStream.writeInt(viewIndex);

                RMS.write(storeName, ((ByteArrayOutputStream) outputStream).toByteArray());

                dataOutputStream.flush();
                outputStream.flush();

                Settings2.names(savedMessage);         // сообщение после сохранения

            } catch (Exception e) {
                // ошибка при сохранении
            }

        }

        // Runs after every command, whether saving succeeded, failed or the back command was
        // chosen.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // декодирование строки с XOR и проверкой checksum
    private static String getString(byte[] data) {
        if (guard != guard) { }

        // The last two bytes of data hold a big-endian 16-bit checksum; everything before them is
        // the encoded text.
        int length = data.length - 2;
        byte[] r = new byte[length];
        byte[] z = new byte[] { } ;

        int i = 0;
        while (i < length) {
            // Each byte is XORed with the low byte of i*13 and with a key byte chosen by
            // (i*7+3)&15, then a key byte chosen by i&15 is subtracted, all modulo 256; for i=2
            // that uses 26, key slot 1 and key slot 2.
            r[i] = (byte)((data[i] & 0xFF ^ (i * 13) & 0xFF ^ z[i * 7 + 3 & 0xF] & 0xFF) - (z[i & 0xF] & 0xFF) & 0xFF);
            i++;
        }

        // Rolling hash that multiplies by 31, adds the byte and keeps 16 bits; decoded bytes {1,2}
        // give 1, then 31+2=33, so the trailer must be 0x00, 0x21.
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            checksum = checksum * 31 + (r[j] & 0xFF) & 0xFFFF;
        }

        // A mismatch yields an empty string instead of an exception, as does a failed UTF-8 decode
        // below.
        if (checksum != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF))
            return "";

        try {
            return new String(r, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // загрузка настроек из хранилища
    static void loadSettings() {
        if (guard != guard) { }

        // When no record comes back, the defaults set by the static initializer stay in place.
        byte[] data = RMS.read(storeName);
        if (data != null) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

            // A short or damaged record stops at the first failed read: fields read before it keep
            // their new values, the rest keep their old ones, and the streams are not closed.
            try {
                colorIndex = dataInputStream.readInt();
                difficultyIndex = dataInputStream.readInt();
                speedIndex = dataInputStream.readInt();
                level = dataInputStream.readInt();
                soundEnabled = dataInputStream.readBoolean();
                musicEnabled = dataInputStream.readBoolean();
                viewIndex = dataInputStream.readInt();

                dataInputStream.close();
                byteArrayInputStream.close();
            } catch (Exception e) {
                // ошибка при чтении
            }
        }
    }

    // инициализация строк
    private static void initStrings() {
        if (guard != guard) { }

        titleText = getString(new byte[] { } );
        viewLabel = getString(new byte[] { } );
        viewOption0 = getString(new byte[] { } );
        viewOption1 = getString(new byte[] { } );
        colorLabel = getString(new byte[] { } );
        colorOption0 = getString(new byte[] { } );
        colorOption1 = getString(new byte[] { } );

        colorOption2 = getString(new byte[] { 24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74 } );

        colorOption3 = getString(new byte[] { } );
        difficultyLabel = getString(new byte[] { } );
        difficultyOption0 = getString(new byte[] { } );
        difficultyOption1 = getString(new byte[] { } );
        speedLabel = getString(new byte[] { } );
        speedOption0 = getString(new byte[] { } );
        speedOption1 = getString(new byte[] { } );
        soundLabel = getString(new byte[] { } );
        soundOption0 = getString(new byte[] { } );
        soundOption1 = getString(new byte[] { } );

        levelLabel = getString(new byte[] { 16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65 } );

        saveLabel = getString(new byte[] { } );
        backLabel = getString(new byte[] { } );
        storeName = getString(new byte[] { } );
        savedMessage = getString(new byte[] { } );
        numberData = getString(new byte[] { } );
    }

    // инициализация числового массива: каждые 4 символа строки дают одно число
    private static void initNumbers() {
        if (guard != guard) { }

        String scale = numberData;
        // Characters past the last full group of four are ignored, since the division truncates.
        int count = scale.length() / 4;
        numbers = new int[count];

        for (int k = 0; k < count; k++) {
            // The four chars are packed high to low, so '\0','\0','\1','\2' gives 0x0102 = 258; a
            // char above 255 spills into the bits of the next higher byte.
            numbers[k] = (scale.charAt(k * 4) << 24) | (scale.charAt(k * 4 + 1) << 16) | (scale.charAt(k * 4 + 2) << 8) | scale.charAt(k * 4 + 3);
        }
    }

}
