package game15;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm2 extends Form implements CommandListener {
    private final TextField heightField;
    private static String numberTable;
    private static String titleText;
    private static String enableOptionLabel;
    private static String saveLabel;
    private final TextField highField;
    private final TextField lowField;
    private static String widthLabel;
    private final Command saveCommand;
    private static int[] numbers;
    private static String highLabel;
    private static String fieldSeparator;
    private final TextField widthField;
    private final Command cancelCommand;
    private static String storageKey;
    private static String disabledText;
    private static String enabledPrefix;
    private static SettingsForm2 instance;
    private static String cancelLabel;
    private static String statusPrefix;
    private final ChoiceGroup enableGroup;
    private static String lowLabel;
    private static String heightLabel;

    // Decodes an encoded UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeText(final byte[] array) {
        final int length = array.length - 2;
        final byte[] array2 = new byte[length];
        final byte[] array3 = {};
        for (int i = 0; i < length; ++i) {
            final byte b = (byte) ((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF));
            array2[i] = (byte) ((b & 0xFF) - (array3[i & 0xF] & 0xFF) & 0xFF);
         }
        int n = 0;
        for (int j = 0; j < length; ++j) {
            n = n * 31 + (array2[j] & 0xFF) & 0xFFFF;
         }
        if (n != ((array[length] & 0xFF) << 8 | (array[length + 1] & 0xFF))) {
            return "";
         }

        try {
            return new String(array2, 0, length, "UTF-8");
         } catch (Exception ex) {
            return "";
         }
     }

    // Every four chars of the table form one big-endian int.
    private static void initNumbers() {
        final String numberTable = SettingsForm2.numberTable;
        final int length = numberTable.length() / 4;
        SettingsForm2.numbers = new int[length];

        for (int i = 0; i < length; ++i) {
            SettingsForm2.numbers[i] = (numberTable.charAt(i * 4) << 24 | numberTable.charAt(i * 4 + 1) << 16
                    | numberTable.charAt(i * 4 + 2) << 8 | numberTable.charAt(i * 4 + 3));
         }
     }

    private static String formatInt(final int value) {
        if (value >= 0) {
            return String.valueOf(value);
         }
        return "";
     }

    private static int parseField(final TextField textField, final int value) {

        try {
            final String trim;
            if ((trim = textField.getString().trim()).length() == 0) {
                return SettingsForm2.numbers[5];
             }
            return Integer.parseInt(trim);
         } catch (Exception ex) {
            return value;
         }
     }

    public static SettingsForm2 getInstance() {
        if (SettingsForm2.instance == null) {
            SettingsForm2.instance = new SettingsForm2();
         }
        return SettingsForm2.instance;
     }

    @Override
    public void commandAction(final Command command, final Displayable displayable) {
        if (command == this.saveCommand) {
            Navigator2.lowValue = parseField(this.lowField, SettingsForm2.numbers[5]);
            Navigator2.highValue = Math.max(SettingsForm2.numbers[4], parseField(this.highField, SettingsForm2.numbers[4]));
            Navigator2.widthValue = parseField(this.widthField, SettingsForm2.numbers[5]);
            Navigator2.heightValue = Math.max(SettingsForm2.numbers[4], parseField(this.heightField, SettingsForm2.numbers[4]));
            Navigator2.rangeEnabled = this.enableGroup.isSelected(SettingsForm2.numbers[4]);
            RMS.save(SettingsForm2.storageKey, Navigator2.lowValue + ";" + Navigator2.highValue + ";" + Navigator2.widthValue + ";" + Navigator2.heightValue + ";" + (Navigator2.rangeEnabled ? "1" : "0"));
            if (Navigator2.rangeEnabled) {
                if (Navigator2.lowValue >= 0) {
                    Navigator2.rangeResult = Navigator2.computeRange(Navigator2.lowValue, Navigator2.highValue);
                 }
             } else {
                Navigator2.rangeActive = (SettingsForm2.numbers[4] != 0);
                AppController.suspended = (SettingsForm2.numbers[4] != 0);
             }
            Navigator2.showMessage(SettingsForm2.statusPrefix + (Navigator2.rangeEnabled ? (SettingsForm2.enabledPrefix + Navigator2.lowValue + "" + Navigator2.highValue + SettingsForm2.fieldSeparator + Navigator2.widthValue + "" + Navigator2.heightValue + ")") : SettingsForm2.disabledText));
         }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
     }

    private static void initStrings() {
        SettingsForm2.titleText = decodeText(new byte[]{});
        SettingsForm2.saveLabel = decodeText(new byte[]{});
        SettingsForm2.cancelLabel = decodeText(new byte[]{});
        SettingsForm2.enableOptionLabel = decodeText(new byte[]{});
        SettingsForm2.lowLabel = decodeText(new byte[]{});
        SettingsForm2.highLabel = decodeText(new byte[]{});
        SettingsForm2.widthLabel = decodeText(new byte[]{});
        SettingsForm2.heightLabel = decodeText(new byte[]{});
        SettingsForm2.storageKey = decodeText(new byte[]{});
        SettingsForm2.statusPrefix = decodeText(new byte[]{});
        SettingsForm2.enabledPrefix = decodeText(new byte[]{});
        SettingsForm2.fieldSeparator = decodeText(new byte[]{});
        SettingsForm2.disabledText = decodeText(new byte[]{});
        SettingsForm2.numberTable = decodeText(new byte[]{});
     }

    private SettingsForm2() {
        super(SettingsForm2.titleText);
        this.saveCommand = new Command(SettingsForm2.saveLabel, SettingsForm2.numbers[0], SettingsForm2.numbers[1]);
        this.cancelCommand = new Command(SettingsForm2.cancelLabel, SettingsForm2.numbers[2], SettingsForm2.numbers[3]);
        final String[] enableOptions = new String[SettingsForm2.numbers[1]];
        enableOptions[SettingsForm2.numbers[4]] = SettingsForm2.enableOptionLabel;
        this.enableGroup = new ChoiceGroup("", SettingsForm2.numbers[3], enableOptions, null);
        if (Navigator2.rangeEnabled) {
            this.enableGroup.setSelectedIndex(SettingsForm2.numbers[4], SettingsForm2.numbers[1] != 0);
         }
        this.append(this.enableGroup);
        this.append(this.lowField = new TextField(SettingsForm2.lowLabel, formatInt(Navigator2.lowValue), SettingsForm2.numbers[2], SettingsForm2.numbers[3]));
        this.append(this.highField = new TextField(SettingsForm2.highLabel, String.valueOf(Navigator2.highValue), SettingsForm2.numbers[2], SettingsForm2.numbers[3]));
        this.append(this.widthField = new TextField(SettingsForm2.widthLabel, formatInt(Navigator2.widthValue), SettingsForm2.numbers[2], SettingsForm2.numbers[3]));
        this.append(this.heightField = new TextField(SettingsForm2.heightLabel, String.valueOf(Navigator2.heightValue), SettingsForm2.numbers[2], SettingsForm2.numbers[3]));
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
     }

    static {
        initStrings();
        initNumbers();
     }
}
