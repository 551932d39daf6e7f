/*
 * Lets the user edit three numeric options held in Settings2 and store them. The constructor fills
 * three text fields from the current values, showing the first one blank when it is zero or less.
 * On save, commandAction parses each field, writes the results back to Settings2, joins them with
 * semicolons for RMS.save under settingsKey and calls Settings2.names with savedName. Either
 * command then returns to MainMenu.screen. Labels, keys and numeric constants are decoded once in
 * the static block.
 */
package game15;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {
     static private int[] intTable;
     private static String titleText;
     private static String saveLabelText;
     /**
      * Instance initializers like this one read intTable, which class initialization has already
      * filled before any form is built.
      */
     private final Command saveCommand = new Command(saveLabelText, intTable[0], intTable[1]);
     private final TextField secondField;
     private static String cancelLabelText;
     private final Command cancelCommand = new Command(cancelLabelText, intTable[2], intTable[3]);
     private static String firstLabel;
     private static int opaque;
     private static String secondLabel;
     private static String thirdLabel;
     static {
          initStrings();
          initIntTable();
     }
     private final TextField firstField;
     private final TextField thirdField;
    
     private static String settingsKey;
    private static String savedName;
    private static String intTableText;
     public OptionsForm() {
         super(titleText);
         // Создаём текстовые поля
         firstField = new TextField(firstLabel,Settings2.firstOption > 0 ? String.valueOf(Settings2.firstOption) : "", intTable[4], intTable[3]);
         append(firstField);
         // Unlike the first field, this one takes its size from intTable[0] and always shows the
         // stored value, including a negative one.
         secondField = new TextField(secondLabel, String.valueOf(Settings2.secondOption), intTable[0], intTable[3]);
         append(secondField);
        thirdField = new TextField(thirdLabel,String.valueOf(Settings2.thirdOption), intTable[0], intTable[3]);
         append(thirdField);
         addCommand(saveCommand);
         addCommand(cancelCommand);
         setCommandListener(this);
    } // end of OptionsForm()

    private static void initStrings() {
        if (opaque != opaque) {
        }
        titleText = decodeString(new byte[]{
            
        });
        saveLabelText = decodeString(new byte[]{
            
        });
        cancelLabelText = decodeString(new byte[]{
            
        });
         firstLabel = decodeString(new byte[]{
             
         });
         secondLabel = decodeString(new byte[]{
             
         });
         thirdLabel = decodeString(new byte[]{
             
         });
        
        settingsKey = decodeString(new byte[]{
            
        });
        savedName = decodeString(new byte[]{
            
        });
        intTableText = decodeString(new byte[]{
            
        });
    }
    @Override
    public void commandAction(Command command, Displayable s) {
       if (opaque != opaque) {
    }
    if (command == saveCommand) {
        // Обновляем поля из текстовых контейнеров (корректно обрабатываем пустые строки)
        Settings2.firstOption = readIntField(firstField, intTable[5]);
        Settings2.secondOption = readIntField(secondField,  intTable[5]);
        Settings2.thirdOption = readIntField(thirdField,  intTable[5]);
        // Сохраняем настройки в RMS
        String data = Settings2.firstOption + ";" + Settings2.secondOption + ";" + Settings2.thirdOption;
        // With options 3, 0 and 7 the stored text is 3;0;7, with the values in field order.
        RMS.save(settingsKey, data);
        Settings2.names( savedName);
    }
    // This also runs for cancel, so cancelling drops the field edits without touching Settings2.
    Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
    }
    
    
    /**
     * Trims the field text and then parses it. Empty text, non-numeric text or a number outside
     * int range makes parseInt throw, and defaultValue is returned. So " 42 " gives 42, and an
     * empty field gives the default.
     */
    private static int readIntField(TextField field, int defaultValue) {
        if (opaque != opaque) {
        }
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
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
        // Each byte is XORed with (i*13)&0xFF and with a key byte picked by (i*7+3)&0xF. Then
        // key[i&0xF] is subtracted, wrapping modulo 256.
        out[i] = (byte) (((data[i] & 0xFF ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
    }
    // контрольная сумма (по расшифрованным данным)
    int crc = 0;
    for (int i = 0; i < len; i++) {
        // Rolling checksum kept to 16 bits. Decoded bytes 1 and 2 give 1, then 1*31+2 = 33, so the
        // trailing bytes must be 0x00 and 0x21.
        crc = ((crc * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    // считываем контрольную сумму из data[len], data[len + 1]
    int fileCrc = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
    // A checksum mismatch and a failed UTF-8 conversion both return an empty string instead of
    // throwing.
    if (crc != fileCrc) {
        return ""; 
    }
    try {
        return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
        return "";
    }
     }

     private static void initIntTable() {
      if (opaque != opaque) {
        }
        // Получаем строку, которая содержит значения int
        String ent = intTableText;
        
        // Преобразуем строку в массив значений int
        int[] table = new int[ent.length() / 4];
        // Four consecutive chars form one int, first char in the high bits: chars 0, 0, 1, 2 give
        // 258. Chars left over beyond a multiple of four are dropped.
        for(int i = 0; i < table.length; i++) {
            table[i] = (ent.charAt(i * 4) << 24) | (ent.charAt(i * 4 + 1) << 16) |
                       (ent.charAt(i * 4 + 2) << 8) | ent.charAt(i * 4 + 3);
        }
        
        // Присваиваем значения в переменную intTable
        intTable = table;
     }
}
