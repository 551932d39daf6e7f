/*
 * Builds a settings form whose choice groups and number field are filled from static fields, then
 * on OK copies the selections back into those fields and stores them as one binary record through
 * RMS. loadSettings reads the same record in the same field order into the same statics. Any
 * command then returns the display to GameCanvas.instance. The static initializer must run
 * initStrings before initIntTable, because the int table is unpacked from a decoded string. Every
 * array size, index, item type and command type used here comes from intConstants.
 */
package game4;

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

/**
 * Formularz ustawien zapisywanych binarnie w RMS.
 */
public class SettingsForm4 extends Form implements CommandListener {
    
    
    // tablica stalych liczbowych, wypelniana w initIntTable z intTableSource
    private static int[] intConstants;
    
    // zawsze 0; uzywane tylko w warunkach, ktore nigdy nie sa spelnione
    private static int opaqueSeed;
    
    /**
     * Compared by identity in commandAction to tell OK apart from the cancel command.
     */
    private Command okCommand;
    
    // pole liczbowe, zapisywane jako numberValue
    private TextField numberField;
    
    private static String titleE;
    private static String optionE0;
    private static String optionE1;
    private static String optionE2;
    private static String optionE3;
    /**
     * Starts as intConstants[7], then is overwritten by loadSettings or by a confirmed form.
     */
    public static int numberValue;
    
    private static String titleF;
    private static String optionF0;
    private static String optionF1;
    private ChoiceGroup choiceE;
    private static String titleG;
    private static String optionG0;
    private ChoiceGroup choiceF;
    private ChoiceGroup choiceG;
    private ChoiceGroup choiceH;
    private static String optionG1;
    private static String optionH0;
    private static String optionH1;
    private ChoiceGroup choiceC;
    private static String optionC1;
    /**
     * Mirrors entry intConstants[0] of choiceH, while flagTwo mirrors entry intConstants[2].
     */
    public static boolean flagOne;
    private static boolean flagTwo;
    /**
     * The selected* fields give the initial selection of their groups and are written to and read
     * from the record.
     */
    public static int selectedEMode;
    public static int selectedFMode;
    private static String cancelLabel;
    private static String numberFieldLabel;
    public static int selectedGMode;
    private static String savedMessage;
    public static int selectedCMode;
    private static String formTitle;
    
        
    private static String titleC;
    private static String optionC0;
    private static String titleH;
    private static String okLabel;
    private static String recordName;
    /**
     * Holds the packed int table, unpacked four characters per int by initIntTable.
     */
    private static String intTableSource;
    
    static {
        // Order matters: initIntTable reads intTableSource, which initStrings sets, and the next
        // lines index intConstants, which needs at least eight entries.
        initStrings();
        initIntTable();
        numberValue = intConstants[7];
        flagOne = intConstants[2] != 0;
        flagTwo = intConstants[2] != 0;
    }
    /**
     * Tworzy formularz z biezacymi wartosciami ustawien.
     */
    public SettingsForm4() {
        super(SettingsForm4.formTitle);
        // Each option array is sized from intConstants, and the labels go into the slots named by
        // intConstants indexes.
        String[] optionsC = new String[intConstants[1]];
        optionsC[intConstants[2]] = optionC0;
        optionsC[intConstants[0]] = optionC1;
        choiceC = new ChoiceGroup(titleC, intConstants[0], optionsC, null);
        append(choiceC);
        String[] optionsE = new String[intConstants[3]];
        optionsE[intConstants[2]] = optionE0;
        optionsE[intConstants[0]] = optionE1;
        optionsE[intConstants[1]] = optionE2;
        optionsE[intConstants[4]] = optionE3;
        choiceE = new ChoiceGroup(titleE, intConstants[0], optionsE, null);
        append(choiceE);
        String[] optionsF = new String[intConstants[1]];
        optionsF[intConstants[2]] = optionF0;
        optionsF[intConstants[0]] = optionF1;
        choiceF = new ChoiceGroup(titleF, intConstants[0], optionsF, null);
        append(choiceF);
        
        String[] optionsG = new String[intConstants[1]];
        optionsG[intConstants[2]] = optionG0;
        optionsG[intConstants[0]] = optionG1;
        choiceG = new ChoiceGroup(titleG, intConstants[0], optionsG, null);
        append(choiceG);
        
        String[] optionsH = new String[intConstants[1]];
        optionsH[intConstants[2]] = optionH0;
        optionsH[intConstants[0]] = optionH1;
        // This group alone is built with type intConstants[1], and its two entries are set and
        // read one by one as flags instead of through a single selected index.
        choiceH = new ChoiceGroup(titleH, intConstants[1], optionsH, null);
        append(choiceH);
        // The initial text is numberValue, with maximum size intConstants[5] and constraints
        // intConstants[1].
        numberField = new TextField(numberFieldLabel, String.valueOf(numberValue), intConstants[5], intConstants[1]);
        append(numberField);
        okCommand = new Command(okLabel, intConstants[3], intConstants[2]);
        this.addCommand(okCommand);
        this.addCommand(new Command(cancelLabel, intConstants[6], intConstants[2]));
        this.setCommandListener(this);
        // A stored index outside a group's range makes setSelectedIndex throw, so the record must
        // match the option counts.
        choiceE.setSelectedIndex(selectedEMode, intConstants[0] != 0);
        choiceF.setSelectedIndex(selectedFMode, intConstants[0] != 0);
        choiceG.setSelectedIndex(selectedGMode, intConstants[0] != 0);
        // flagTwo is applied to entry intConstants[2] and flagOne to entry intConstants[0], the
        // same mapping commandAction reads back.
        choiceH.setSelectedIndex(intConstants[2], flagTwo);
        choiceH.setSelectedIndex(intConstants[0], flagOne);
        choiceC.setSelectedIndex(selectedCMode, intConstants[0] != 0);
    }
    
    @Override
    public void commandAction(final Command cmd, final Displayable displayable) {
        
        // Only OK saves; any other command skips straight to showing the game canvas.
        if (cmd == okCommand) {
            // zapisz poprzez RMS (binarnie) i powrot do ekranu gry
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // The statics are updated one by one, so if parseInt fails on the text, the three
                // modes are already changed but nothing is saved and no alert is shown.
                selectedEMode = choiceE.getSelectedIndex();
                selectedFMode = choiceF.getSelectedIndex();
                selectedGMode = choiceG.getSelectedIndex();
                numberValue = Integer.parseInt(numberField.getString());
                flagTwo = choiceH.isSelected(intConstants[2]);
                flagOne = choiceH.isSelected(intConstants[0]);
                selectedCMode = choiceC.getSelectedIndex();
                // The record layout is four ints, two booleans and one int, 22 bytes in all, and
                // loadSettings must read it in exactly this order.
                dos.writeInt(selectedEMode);
                dos.writeInt(selectedFMode);
                dos.writeInt(selectedGMode);
                dos.writeInt(numberValue);
                dos.writeBoolean(flagTwo);
                dos.writeBoolean(flagOne);
                dos.writeInt(selectedCMode);
                RMS.save(recordName, baos.toByteArray());
                dos.flush();
                baos.flush();
                GameScreen.showAlert(savedMessage);
            } catch (Exception e) {
            }
        }
        // Runs after every command, including when saving failed and the exception was swallowed.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
    
    // dekoduje zaszyfrowany napis; przy niezgodnej sumie kontrolnej zwraca pusty napis
     private static String decodeString(byte[] enc) {
        
        // The last two bytes of enc are a checksum, so only the bytes before them are payload.
        int len = enc.length - 2;
        byte[] b = new byte[len];
        byte[] k = new byte[] { };
        int i = 0;
        while (i < len) {
            // Byte i is XORed with (i*13)&0xFF and with key byte (i*7+3)&15, then key byte i&15 is
            // subtracted. For example, i=2 uses 26, key index 1, then key index 2.
            int x = (enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF);
            b[i] = (byte) (x - (k[i & 0x0F] & 0xFF));
            i++;
        }
        int h = 0;
        i = 0;
        while (i < len) {
            // This is a 16-bit rolling hash over the decoded bytes. For bytes 1 and 2, h goes from
            // 1 to 31+2=33.
            h = (h * 31 + (b[i] & 0xFF)) & 0xFFFF;
            i++;
        }
        // ostatnie dwa bajty to suma kontrolna
        int stored = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        // The stored checksum is big-endian, with the high byte first, and a mismatch yields an
        // empty string instead of an exception.
        if (h != stored) {
            return "";
        }
        try {
            return new String(b, 0, len, "UTF-8");
        } catch (Exception ex) {
      
            return "";
        }
    }
    
    
    
    /**
     * Wczytuje ustawienia z RMS do pol statycznych.
     */
    static void loadSettings() {
        byte[] data;
        // A null load leaves all statics at their current values.
        if((data = RMS.load(recordName)) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                selectedEMode = dis.readInt();
                selectedFMode = dis.readInt();
                selectedGMode = dis.readInt();
                numberValue = dis.readInt();
                flagTwo = dis.readBoolean();
                flagOne = dis.readBoolean();
                selectedCMode = dis.readInt();
                dis.close();
                bais.close();
                return;
            } catch(Exception e) {
                return;
            }
        }
    }
    private static void initStrings() {
        // kazdy napis dekodowany ze swojej tablicy bajtow
        formTitle = decodeString(new byte[]{});
        titleC = decodeString(new byte[]{});
        optionC0 = decodeString(new byte[]{});
        optionC1 = decodeString(new byte[]{});
        titleE = decodeString(new byte[]{});
        optionE0 = decodeString(new byte[]{});
        optionE1 = decodeString(new byte[]{});
        optionE2 = decodeString(new byte[]{24, -64, -27, -81, 48, -106, -47, -79, -84, 61, 120, -4, 23, -9, 102, 82, -122, -103, -61, -20, -40, -88, -119, -35, 0, -36, -74});
        optionE3 = decodeString(new byte[]{});
        titleF = decodeString(new byte[]{});
        optionF0 = decodeString(new byte[]{});
        optionF1 = decodeString(new byte[]{});
        titleG = decodeString(new byte[]{});
        optionG0 = decodeString(new byte[]{});
        optionG1 = decodeString(new byte[]{});
        titleH = decodeString(new byte[]{});
        optionH0 = decodeString(new byte[]{});
        optionH1 = decodeString(new byte[]{});
        numberFieldLabel = decodeString(new byte[]{16, 73, 50, 74, -24, -21, -39, -59, 90, 56, 59, 78, -42, -40, -118, -10, -24, 16, 21, 127, 0, -66, 107, -78, 91, 26, -21, -107, 58, 50, 23, 28, -60, 94, -121, -65});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }
    private static void initIntTable() {
        // kazde 4 znaki intTableSource skladaja sie w jedna liczbe int
        {
            String src = intTableSource;
            // Trailing characters beyond a multiple of four are ignored.
            int n = src.length() / 4;
            intConstants = new int[n];
            for (int i = 0; i < n; i++) {
                // The four characters are packed big-endian. For example, chars 0,0,1,2 give 258.
                // A char above 0xFF would OR into the neighbouring byte positions.
                intConstants[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
            }
        }
    }
}
