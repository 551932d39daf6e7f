/*
 * A single cached form edits a flag and two integer thresholds held in Console. getInstance
 * creates the form lazily and prefills it from Console. commandAction saves on the save command,
 * returns to the game canvas and drops the cached form, so the next getInstance rebuilds it from
 * current values. loadSettings reads the newline-separated record that saveSettings writes back
 * into Console and also drops the cached form. Display strings and the record key come from one
 * static block; a second block unpacks the decoded key table, four chars per int, into
 * numericConstants.
 */
package app.strings;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ThresholdForm extends Form implements CommandListener {

    private final Command saveCommand;
    private final Command cancelCommand;

    private final ChoiceGroup flagChoice;
    private final TextField firstValueField;
    private final TextField secondValueField;

    /**
     * Cleared after every command and after a non-empty load, so a later getInstance builds a
     * fresh form from Console.
     */
    private static ThresholdForm instance;

    /**
     * Private; in this class it is reached only through getInstance.
     */
    private ThresholdForm() {
        // Заголовок формы
        super(titleText);

        // Создаем команды: сохранить и отмена
        this.saveCommand = new Command(saveLabel, numericConstants[0], numericConstants[1]);
        this.cancelCommand = new Command(cancelLabel, numericConstants[2], numericConstants[3]);

        // Чекбокс: ChoiceGroup с пунктом-флагом
        int choiceType = numericConstants[3];
        String[] choiceLabels = new String[numericConstants[1]];
        choiceLabels[numericConstants[4]] = flagLabel;
        this.flagChoice = new ChoiceGroup(
                "",
                choiceType,
                choiceLabels,
                null
        );
        // Отмечаем, если флаг включен
        if (Console.thresholdEnabled) {
            this.flagChoice.setSelectedIndex(numericConstants[4], numericConstants[1] != 0);
        }
        this.append(this.flagChoice);

        // Первое числовое поле
        int prow = (Console.firstThreshold >= 0) ? Console.firstThreshold : 0;
        this.firstValueField = new TextField(
                firstLabel,
                String.valueOf(prow),
                numericConstants[2],
                numericConstants[3]
        );
        this.append(this.firstValueField);

        // Второе числовое поле
        int pau = (Console.secondThreshold >= 0) ? Console.secondThreshold : 0;
        this.secondValueField = new TextField(
                secondLabel,
                String.valueOf(pau),
                numericConstants[2],
                numericConstants[3]
        );
        this.append(this.secondValueField);

        // Добавляем команды и слушатель
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    /**
     * Does nothing when no record exists or it is empty; a record with fewer than
     * numericConstants[2] lines leaves Console unchanged but still clears the cached form.
     */
    public static void loadSettings() {
        // Читаем сохранение в RecordStore
        String saved = RMS.loadString(settingsKey);
        if (saved != null && saved.length() != 0) {
            String[] sv = split(saved, "\n");
            if (sv.length >= numericConstants[2]) {
                // The flag becomes true only for the exact text "1".
                Console.thresholdEnabled = "1".equals(sv[numericConstants[4]]);
                try {
                    Console.firstThreshold = Integer.parseInt(sv[numericConstants[1]]);
                } catch (Exception e) {
                    // An unparsable line falls back to numericConstants[5], the same fallback
                    // saveSettings uses.
                    Console.firstThreshold = numericConstants[5];
                }
                try {
                    Console.secondThreshold = Integer.parseInt(sv[numericConstants[3]]);
                } catch (Exception e) {
                    Console.secondThreshold = numericConstants[5];
                }
            }
            instance = null;
        }
    }

    /**
     * Cancel skips saving but still switches the screen and clears the cached form.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == this.saveCommand) {
            this.saveSettings();
        }
        // после сохранения или отмены возвращаемся к игровому экрану
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        instance = null;
    }

    // --- XOR+checksum decoder ---
    private static String decodeString(byte[] enc) {
        // Same scheme as the other decoder: the payload is all but the last two bytes, which must
        // match a 16-bit times-31 rolling hash of the decoded bytes. A mismatch, or a failure
        // while building the String, yields an empty string.
        int n = enc.length - 2;
        byte[] plain = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; i++) {
            int x = (enc[i] & 0xFF) ^ ((i * 13) & 0xFF);
            x = x ^ (key[((i * 7) + 3) & 0x0F] & 0xFF);
            x = (x - (key[i & 0x0F] & 0xFF)) & 0xFF;
            plain[i] = (byte)x;
        }
        int cs = 0;
        for (int i = 0; i < n; i++) {
            cs = ((cs * 31) + (plain[i] & 0xFF)) & 0xFFFF;
        }
        int got = ((enc[n] & 0xFF) << 8) | (enc[n+1] & 0xFF);
        if (cs != got) return "";
        try {
            return new String(plain, 0, n, new String(new byte[] {85, 84, 70, 45, 56}));
        } catch (Exception ex) {
            return "";
        }
    }

    // загружаем строки
    private static String titleText;
    private static String saveLabel;
    private static String cancelLabel;
    private static String flagLabel;
    private static String firstLabel;
    private static String secondLabel;
    private static String settingsKey;
    private static String afterSaveAction;
    private static String keyTable;

    static {

        titleText = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        flagLabel = decodeString(new byte[]{});
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        afterSaveAction = decodeString(new byte[]{});
        keyTable = decodeString(new byte[]{});

    }

    private static int[] numericConstants;

    static {

            // разбор строки и преобразование в int[]
            String kt = keyTable;
            // Counts complete four-char groups only; trailing chars are ignored.
            int c = kt.length() / 4;
            numericConstants = new int[c];
            for (int i = 0; i < c; i++) {
                numericConstants[i] = (kt.charAt(i*4) << 24) | (kt.charAt(i*4+1) << 16)
                                    | (kt.charAt(i*4+2) << 8) | kt.charAt(i*4+3);
            }

    }

    // Функция для разбивки строки
    private static String[] split(String input, String delimiter) {
        SyncVector result = new SyncVector();
        int start = numericConstants[4];
        int end;

        // The scan stops when indexOf returns the value held in numericConstants[5]. Each
        // delimiter found emits the text before it, so "1\n5\n7" emits "1" and "5" here.
        while ((end = input.indexOf(delimiter, start)) != numericConstants[5]) {
            result.addElement(input.substring(start, end));
            start = end + delimiter.length();
        }

        // The tail is added only if it is non-empty, so "1\n5\n" yields two pieces, not three.
        if (start < input.length()) {
            result.addElement(input.substring(start));
        }

        String[] arr = new String[result.size()];
        // Copies from the vector into a plain array for the caller.
        for (int i = numericConstants[4]; i < result.size(); i++) {
            arr[i] = (String) result.elementAt(i);
        }

        return arr;
    }

    /**
     * Unparsable fields get numericConstants[5] before the values are written out.
     */
    private void saveSettings() {
        // Читаем чекбокс
        Console.thresholdEnabled = this.flagChoice.isSelected(numericConstants[4]);

        // Первое число
        try {
            Console.firstThreshold = Integer.parseInt(this.firstValueField.getString().trim());
        } catch (Exception e) {
            Console.firstThreshold = numericConstants[5];
        }

        // Второе число
        try {
            Console.secondThreshold = Integer.parseInt(this.secondValueField.getString().trim());
        } catch (Exception e) {
            Console.secondThreshold = numericConstants[5];
        }

        // Сохраняем в RecordStore: первая строка — "1" или "0", вторая строка — число, третья — второе число
        String toSave = (Console.thresholdEnabled ? "1" : "0") + "\n" + Console.firstThreshold + "\n" + Console.secondThreshold;
        RMS.saveString(settingsKey, toSave);
        // Each save also resets Console.thresholdState to the same fallback constant.
        Console.thresholdState = numericConstants[5];
        Console.showMessage(afterSaveAction);
    }

    public static ThresholdForm getInstance() {
        // Repeated calls return the same form until a command or a load clears it.
        if (instance == null) {
            instance = new ThresholdForm();
        }
        return instance;
    }

}
