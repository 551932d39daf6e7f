/*
 * Settings screen for the game. It offers a mode choice and six numeric fields whose starting text
 * is the current public static settings. The static initializer decodes labels, keys and an int
 * table, sets default settings from that table, and reloads the saved mode from RMS. loadSettings
 * restores the numeric settings from a record in RMS. Saving stores the mode and the numeric
 * fields, then runs a mode-specific action through GameView and GameController. Every command ends
 * by returning the display to the game canvas.
 */
package game12;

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

public class OptionsForm2 extends Form implements CommandListener {
    private TextField pageWidthField;
    private TextField pageHeightField;
    private TextField pageDepthField;
    private TextField pageCountField;
    private TextField cacheLimitField;
    private TextField delayField;
    private Command saveCommand;
    private ChoiceGroup modeChoice;
    /**
     * Index of the chosen mode, shared by all instances and always passed through clampMode before
     * it is stored.
     */
    private static int selectedMode;
    private static String numbersSource;
    private static int[] numbers;
    private static String title;
    private static String choiceLabel;
    private static String itemAt2;
    private static String itemAt0;
    private static String itemAt3;
    private static String itemAt4;
    private static String pageWidthLabel;
    private static String pageHeightLabel;
    private static String pageDepthLabel;
    private static String pageCountLabel;
    private static String cacheLimitLabel;
    private static String delayLabel;
    private static String hint;
    private static String saveLabel;
    private static String cancelLabel;
    private static String settingsKey;
    private static String modeKey;
    private static String flagKey;
    private static String messageOne;
    private static String messageTwo;
    private static String messageDefault;
    /**
     * Public settings read elsewhere. Their defaults come from the static initializer, and they
     * are replaced by loadSettings or by a successful save.
     */
    public static int pageWidth;
    public static int pageHeight;
    public static int pageDepth;
    public static int pageCount;
    public static int cacheLimit;
    public static long delayMillis;
    private static int guard;
    
    static {
        // Labels and numbersSource must be decoded before initNumbers unpacks the table, and the
        // table must exist before the defaults below index into it.
        initStrings();
        initNumbers();
        
        pageWidth = numbers[8];
        pageHeight = numbers[9];
        pageDepth = numbers[3];
        pageCount = numbers[10];
        cacheLimit = numbers[11];
        delayMillis = 80L;
        
        // Load the saved mode
        selectedMode = clampMode(RMS.getInt(modeKey));
    }
    
    public OptionsForm2() {
        super(title);
        // The items array has numbers[1] slots. Only the four indices assigned below get a label.
        String[] choiceItems = new String[numbers[1]];
        choiceItems[numbers[2]] = itemAt2;
        choiceItems[numbers[0]] = itemAt0;
        choiceItems[numbers[3]] = itemAt3;
        choiceItems[numbers[4]] = itemAt4;
        this.modeChoice = new ChoiceGroup(choiceLabel, numbers[0], choiceItems, null);
        this.append(this.modeChoice);
        
        // Every field uses the same maximum size (numbers[5]) and constraints (numbers[3]). Its
        // starting text is the live static value, so the form shows whatever was last loaded or
        // saved.
        this.pageWidthField = new TextField(pageWidthLabel, String.valueOf(pageWidth), numbers[5], numbers[3]);
        this.append(this.pageWidthField);
        
        this.pageHeightField = new TextField(pageHeightLabel, String.valueOf(pageHeight), numbers[5], numbers[3]);
        this.append(this.pageHeightField);
        
        this.pageDepthField = new TextField(pageDepthLabel, String.valueOf(pageDepth), numbers[5], numbers[3]);
        this.append(this.pageDepthField);
        
        this.pageCountField = new TextField(pageCountLabel, String.valueOf(pageCount), numbers[5], numbers[3]);
        this.append(this.pageCountField);
        
        this.cacheLimitField = new TextField(cacheLimitLabel, String.valueOf(cacheLimit), numbers[5], numbers[3]);
        this.append(this.cacheLimitField);
        
        this.delayField = new TextField(delayLabel, String.valueOf(delayMillis), numbers[5], numbers[3]);
        this.append(this.delayField);
        
        this.append(hint);
        // Both commands report to commandAction because the listener is this form. Only the save
        // command is matched there, so cancel or any other command just goes back to the canvas.
        this.saveCommand = new Command(saveLabel, numbers[1], numbers[2]);
        this.addCommand(this.saveCommand);
        this.addCommand(new Command(cancelLabel, numbers[6], numbers[2]));
        this.setCommandListener(this);
        // Restores the selection saved under modeKey, which was already clamped when the class
        // loaded.
        this.modeChoice.setSelectedIndex(selectedMode, numbers[0] != 0);
    }
    
    // Decodes an embedded string; the last two bytes of the input hold a checksum.
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        
        // Worked checksum: result bytes 1 and 2 give 1, then 1*31+2 = 33, so the last two input
        // bytes must be 0 and 33.
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[0];
        
        for (int i = 0; i < len; i++) {
            byte enc_byte = data[i];
            result[i] = (byte)((((enc_byte & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }
        
        // Verify checksum
        int calcCheck = 0;
        for (int i = 0; i < len; i++) {
            calcCheck = ((calcCheck * 31) + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expectedCheck = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (calcCheck != expectedCheck) {
            return ""; // Checksum mismatch
        }
        
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * A negative index, or one above numbers[4], maps to numbers[4] rather than to zero. So a
     * missing or bad stored value falls back to that mode.
     */
    private static int clampMode(int mode) {
        if (guard != guard) {
        }
        return (mode < 0 || mode > numbers[4]) ? numbers[4] : mode;
    }
    
    // Unpacks four characters of the source string into each int.
    private static void initNumbers() {
        if (guard != guard) {
        }
        String source = numbersSource;
        // Characters past the last full group of four are ignored. A source of 10 characters
        // yields two ints.
        int n = source.length() / 4;
        numbers = new int[n];
        for (int i = 0; i < n; ++i) {
            numbers[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
        }
    }
    
    /**
     * Decodes every label, RMS key and message into statics. numbersSource comes last because
     * initNumbers reads it next.
     */
    private static void initStrings() {
        if (guard != guard) {
        }
        title = decodeString(new byte[0]);
        choiceLabel = decodeString(new byte[0]);
        itemAt2 = decodeString(new byte[0]);
        itemAt0 = decodeString(new byte[0]);
        itemAt3 = decodeString(new byte[0]);
        itemAt4 = decodeString(new byte[0]);
        pageWidthLabel = decodeString(new byte[0]);
        pageHeightLabel = decodeString(new byte[0]);
        pageDepthLabel = decodeString(new byte[0]);
        pageCountLabel = decodeString(new byte[0]);
        cacheLimitLabel = decodeString(new byte[0]);
        delayLabel = decodeString(new byte[0]);
        hint = decodeString(new byte[0]);
        saveLabel = decodeString(new byte[0]);
        cancelLabel = decodeString(new byte[0]);
        settingsKey = decodeString(new byte[0]);
        modeKey = decodeString(new byte[0]);
        flagKey = decodeString(new byte[0]);
        messageOne = decodeString(new byte[0]);
        messageTwo = decodeString(new byte[0]);
        messageDefault = decodeString(new byte[0]);
        numbersSource = decodeString(new byte[] { 66, 120, -4, -96, 7, -121, -75, 60, -108, -45, -73, -73, -48, 0, 34, -23, -110, -88, 12, 114, 55, -41, -27, 71, -60, -29, 103, 108, -27, 17, -47, 118, -91, -97, -101, -114, -25, 39, 21, -116, -12, -77, 23, 12, 112, -32, -62, -21, 50, 8, 108, -46, 15, -89, -68 });
    }
    
    /**
     * A null record means nothing was saved, and the defaults stay. The layout matches what
     * commandAction writes: five ints then one long, 28 bytes. If the record is shorter, the
     * exception is swallowed and only the values read before it change.
     */
    static void loadSettings() {
        if (guard != guard) {
        }
        byte[] data = RMS.getBytes(OptionsForm2.settingsKey);
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            try {
                pageWidth = dis.readInt();
                pageHeight = dis.readInt();
                pageDepth = dis.readInt();
                pageCount = dis.readInt();
                cacheLimit = dis.readInt();
                delayMillis = dis.readLong();

                dis.close();
                bis.close();
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    public void commandAction(final Command c, final Displayable d) {
        if (guard != guard) {
        }
        if (c == this.saveCommand) {
            final OutputStream bos = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(bos);
            try {
                int currentMode;
                // currentMode keeps the raw selected index for the branch below, while
                // selectedMode and the stored record get the clamped value.
                selectedMode = clampMode(currentMode = this.modeChoice.getSelectedIndex());
                RMS.putInt(modeKey, selectedMode);
                // A non-numeric field throws NumberFormatException, which is silently caught
                // below. By then the mode is already stored and earlier fields are already
                // updated, but the settings record is not rewritten.
                pageWidth = Integer.parseInt(this.pageWidthField.getString());
                pageHeight = Integer.parseInt(this.pageHeightField.getString());
                pageDepth = Integer.parseInt(this.pageDepthField.getString());
                pageCount = Integer.parseInt(this.pageCountField.getString());
                cacheLimit = Integer.parseInt(this.cacheLimitField.getString());
                delayMillis = Long.parseLong(this.delayField.getString());
                
                // The write order and widths must stay in step with loadSettings, or reloaded
                // values land in the wrong settings.
                dos.writeInt(pageWidth);
                dos.writeInt(pageHeight);
                dos.writeInt(pageDepth);
                dos.writeInt(pageCount);
                dos.writeInt(cacheLimit);
                dos.writeLong(delayMillis);

                RMS.putBytes(OptionsForm2.settingsKey, ((ByteArrayOutputStream) bos).toByteArray());
                dos.flush();
                bos.flush();
                
                // The first matching test wins. Index 0 is checked literally, then the table
                // values numbers[4], numbers[0] and numbers[3]. Any other index only passes
                // messageDefault to GameController.names.
                if (currentMode == 0) {
                    GameView.modeEnabled = (numbers[0] != 0);
                    RMS.putInt(flagKey, numbers[0]);
                    GameController.names(messageOne);
                }
                else if (currentMode == numbers[4]) {
                    GameView.modeEnabled = numbers[2] != 0;
                    RMS.putInt(flagKey, numbers[7]);
                    GameController.names(messageTwo);
                }
                else if (currentMode == numbers[0]) {
                    GameController.applyAlternateMode();
                }
                else if (currentMode == numbers[3]) {
                    GameController.applyExtendedMode();
                }
                else {
                    GameController.names(messageDefault);
                }
            }
            catch (Exception ex) {}
        }
        // Runs after every command, including a failed save, so the form is always dismissed.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
