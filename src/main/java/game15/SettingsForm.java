/*
 * Edits five numeric settings in Settings2 and saves them. The constructor shows each current
 * value in its own text field, leaving negative values blank through intToText. On save,
 * commandAction parses every field with its own fallback, enforces a floor on the fourth, resets
 * the sixth, writes a semicolon-joined record through RMS.save and calls Settings2.names. Both
 * commands then return to MainMenu.screen. Labels, keys and numeric constants are decoded in the
 * static block before any instance exists.
 */
package game15;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {

    private final TextField firstField;
    private final TextField secondField;
    private final TextField thirdField;
    private final TextField fourthField;
    private final TextField fifthField;
    static {
        initStrings();
        initIntTable();
    }
    /**
     * Built per instance, after class initialization has filled intTable. intTable[0] and
     * intTable[2] are the command types, and intTable[1] and intTable[3] are the priorities.
     */
    private final Command saveCommand = new Command(saveLabel, intTable[0], intTable[1]);
    private final Command cancelCommand = new Command(cancelLabelText, intTable[2], intTable[3]);
    
    public SettingsForm() {
        super(titleText);
        // Создаём текстовые поля с текущими значениями настроек
        firstField = new TextField(firstLabel, intToText(Settings2.firstSetting), intTable[4], intTable[3]);
        append(firstField);
        secondField = new TextField(secondLabel, intToText(Settings2.secondSetting), intTable[4], intTable[3]);
        append(secondField);
        thirdField = new TextField(thirdLabel, intToText(Settings2.thirdSetting), intTable[0], intTable[3]);
        append(thirdField);
        fourthField = new TextField(fourthLabel, intToText(Settings2.fourthSetting), intTable[0], intTable[3]);
        append(fourthField);
        fifthField = new TextField(fifthLabel, intToText(Settings2.fifthSetting), intTable[4], intTable[3]);
        append(fifthField);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable s) {
        if (opaque != opaque) {
        }
        if (command == saveCommand) {
            // Обновляем настройки значениями из полей
            Settings2.firstSetting = readIntField(firstField, intTable[5]);
            Settings2.secondSetting = readIntField(secondField, intTable[5]);
            Settings2.thirdSetting = readIntField(thirdField, intTable[5]);
            // Unreadable text falls back to intTable[1], and the next line raises any smaller
            // parsed number to intTable[1]. Both cases end at the same floor.
            Settings2.fourthSetting = readIntField(fourthField, intTable[1]);
            Settings2.fourthSetting = Math.max(intTable[1], Settings2.fourthSetting);
            Settings2.fifthSetting = readIntField(fifthField, intTable[6]);
            // The sixth setting has no field. Each save resets it to intTable[6], the same value
            // the fifth field falls back to.
            Settings2.sixthSetting = intTable[6];
            // Сохраняем настройки в RMS
            String data = "0;" + Settings2.firstSetting + ";" + Settings2.secondSetting + ";" +
            Settings2.thirdSetting + ";" + Settings2.fourthSetting + ";" + Settings2.fifthSetting;
            // With settings 5, 6, 7, 8 and 9 the record is 0;5;6;7;8;9: a fixed leading 0, then
            // the five values in field order.
            RMS.save(settingsKey, data);
            Settings2.names(savedName);
        }
        // Возвращаемся в главное меню
        Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
    }

    // readIntField – безопасное получение числового значения из TextField, при ошибке – значение по умолчанию
    private static int readIntField(TextField field, int def) {
        if (opaque != opaque) {
        }
        try {
            // Surrounding spaces are trimmed first, so " 12 " parses as 12.
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return def;
        }
    }
    /**
     * These static fields have no initializers, so the values the earlier static block assigned
     * stay in place. Static initialization runs in textual order, so adding an initializer here
     * would overwrite them.
     */
    private static int opaque;
    static private String titleText;
    static private String saveLabel;
    static private String cancelLabelText;
    static private String firstLabel;
    static private String secondLabel;
    static private String thirdLabel;
    static private String fourthLabel;
    static private String fifthLabel;
    static private String settingsKey;
    static private String savedName;
    static private String intTableText;
     static private int[] intTable;
    private static void initIntTable() {
        if (opaque != opaque) {
        }
        // Получаем строку, которая содержит значения int
        String ent = intTableText;
        
        // Преобразуем строку в массив значений int
        int[] table = new int[ent.length() / 4];
        // Packs four chars into one int, high first: chars 0, 0, 1, 2 give 258. A trailing
        // remainder of fewer than four chars is ignored.
        for(int i = 0; i < table.length; i++) {
            table[i] = (ent.charAt(i * 4) << 24) | (ent.charAt(i * 4 + 1) << 16) |
                       (ent.charAt(i * 4 + 2) << 8) | ent.charAt(i * 4 + 3);
        }
        
        // Присваиваем значения в переменную intTable
        intTable = table;
    }

    private static String decodeString(byte[] data) {
     if (opaque != opaque) {
            }
    int len = data.length - 2;
    byte[] out = new byte[len];
    // ключ
    byte[] key = new byte[] {
        
    };
    // xor и вычитание
    for (int i = 0; i < len; i++) {
        // XORs each byte with (i*13)&0xFF and with key[(i*7+3)&0xF], then subtracts key[i&0xF],
        // wrapping modulo 256.
        out[i] = (byte) (((data[i] & 0xFF ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
    }
    // контрольная сумма (по расшифрованным данным)
    int crc = 0;
    for (int i = 0; i < len; i++) {
        // Rolling 16-bit checksum. Decoded bytes 1 and 2 give 1, then 33, so the trailing pair
        // must be 0x00 and 0x21.
        crc = ((crc * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    // считываем контрольную сумму из data[len], data[len + 1]
    int fileCrc = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
    if (crc != fileCrc) {
        return ""; 
    }
    try {
        return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
        return "";
    }
    }

    private static String intToText(int value) {
      if (opaque != opaque) {
    }   
        // Zero and positive values appear as digits. A negative value leaves the field blank, and
        // if it stays blank, saving turns it into that field's default.
        if (value >= 0) return String.valueOf(value);
        else return "";
    }

private static void initStrings() {
        if (opaque != opaque) {
        }
        titleText = decodeString(new byte[]{
            
        });
        saveLabel = decodeString(new byte[]{
            
        });
        cancelLabelText = decodeString(new byte[]{
            
        });
        firstLabel = decodeString(new byte[]{
            
        });
        secondLabel = decodeString(new byte[]{
            
        });
        thirdLabel = decodeString(new byte[]{
            
        });
         fourthLabel = decodeString(new byte[]{
             
         });
         fifthLabel = decodeString(new byte[]{
             
         });
        
        settingsKey = decodeString(new byte[]{
            
        });
        savedName = decodeString(new byte[]{
            
        });
        intTableText = decodeString(new byte[]{
            
        });
    }
}
