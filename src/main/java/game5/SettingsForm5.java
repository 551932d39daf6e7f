/*
 * Shows a settings screen of five choice groups and a numeric text field, and keeps their values
 * in static fields that outlive any single form instance. When the class loads, initStrings fills
 * the labels and the storage key, then initNumbers turns one decoded string into the int table
 * that supplies defaults, array sizes, item indices and command values. The constructor builds the
 * controls from that table and preselects them from the static fields. The save command copies the
 * controls back into those fields and serializes them, and loadSettings reads the same record back
 * in the same field order.
 */
package game5;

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

public class SettingsForm5 extends Form implements CommandListener {

    private ChoiceGroup choiceC, choiceE, choiceF, choiceG, choiceH;
    private TextField inputField;
    private Command saveCommand;
    public static int selectedIndexC, selectedIndexG;
    public static int numericValue;

    public static int storedAgeIndex;
    public static int storedSexIndex;

    public static boolean checkedH1;
    private static boolean checkedH2;

    private static int[] numbers;
private static String numberData; 
private static String formTitle, titleC, optionC1Label, optionC2Label, 
                      titleE, optionE1Label, optionE2Label, optionE3Label, optionE4Label, 
                      titleF, optionF1Label, optionF2Label, titleG, optionG0Label, optionG1Label, 
                      titleH, optionH1Label, optionH2Label, textFieldTitle, 
                      saveCommandLabel, exitCommandLabel, 
                      storageKey, savedMessage;
  static {
      // initStrings must run first because it sets numberData, which initNumbers unpacks, and
      // numbers must exist before the defaults below read it.
      initStrings();
    initNumbers();

// These defaults hold only until loadSettings finds a stored record or the user saves; numbers
// needs at least eight entries for numbers[7] to exist.
numericValue = numbers[7];
    checkedH1 = (numbers[2] != 0);
    checkedH2 = (numbers[2] != 0);
}
    public SettingsForm5() {
        super(formTitle); 

        // Table entries serve as both array lengths and item positions, so each options array is
        // filled at the indices the table holds, and changing one entry reshapes every group that
        // uses it.
        String[] optionsC = new String[numbers[1]];
        optionsC[numbers[2]] = optionC1Label;
        optionsC[numbers[0]] = optionC2Label;
        choiceC = new ChoiceGroup(titleC, numbers[0], optionsC, null);
        append(choiceC);

        String[] optionsE = new String[numbers[3]];
        optionsE[numbers[2]] = optionE1Label;
        optionsE[numbers[0]] = optionE2Label;
        optionsE[numbers[1]] = optionE3Label;
        optionsE[numbers[4]] = optionE4Label;
        choiceE = new ChoiceGroup(titleE, numbers[0], optionsE, null);
        append(choiceE);

        String[] optionsF = new String[numbers[1]];
        optionsF[numbers[2]] = optionF1Label;
        optionsF[numbers[0]] = optionF2Label;
        choiceF = new ChoiceGroup(titleF, numbers[0], optionsF, null);
        append(choiceF);

        String[] optionsG = new String[numbers[1]];
        optionsG[numbers[2]] = optionG0Label;
        optionsG[numbers[0]] = optionG1Label;
        choiceG = new ChoiceGroup(titleG, numbers[0], optionsG, null);
        append(choiceG);

        String[] optionsH = new String[numbers[1]];
        optionsH[numbers[2]] = optionH1Label;
        optionsH[numbers[0]] = optionH2Label;
        // Unlike the other groups, choiceH is built with numbers[1] as its type, and its two items
        // are set and read one by one, each backed by its own boolean.
        choiceH = new ChoiceGroup(titleH, numbers[1], optionsH, null);
        append(choiceH);
append(inputField = new TextField(textFieldTitle, String.valueOf(numericValue), numbers[5], numbers[1]));
        saveCommand = new Command(saveCommandLabel, numbers[3], numbers[2]);
        addCommand(saveCommand);
        addCommand(new Command(exitCommandLabel, numbers[6], numbers[2]));
        setCommandListener(this);
        // Selections come from the static fields, so a new form shows whatever loadSettings read
        // or the last save stored.
        choiceE.setSelectedIndex(storedAgeIndex, numbers[0] != 0);
        choiceF.setSelectedIndex(storedSexIndex, numbers[0] != 0);
        choiceG.setSelectedIndex(selectedIndexG, numbers[0] != 0);
        choiceH.setSelectedIndex(numbers[2], checkedH2);
        choiceH.setSelectedIndex(numbers[0], checkedH1);
        choiceC.setSelectedIndex(selectedIndexC, numbers[0] != 0);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // The statics are updated one at a time before anything is written. If parseInt
                // rejects the text, for example an empty field, the exception is swallowed: the
                // three indices above keep their new values, numericValue and the later fields
                // keep their old ones, and no record is written.
                storedAgeIndex = choiceE.getSelectedIndex();
                storedSexIndex = choiceF.getSelectedIndex();
                selectedIndexG = choiceG.getSelectedIndex();
                numericValue = Integer.parseInt(inputField.getString()); 
                checkedH2 = choiceH.isSelected(numbers[2]);
                checkedH1 = choiceH.isSelected(numbers[0]);
                selectedIndexC = choiceC.getSelectedIndex();
                // Write order is the record format: four ints, two booleans, then one int.
                // loadSettings reads in exactly this order, so both must change together.
                dos.writeInt(storedAgeIndex);
                dos.writeInt(storedSexIndex); 
                dos.writeInt(selectedIndexG);
                dos.writeInt(numericValue);
                dos.writeBoolean(checkedH2); 
                dos.writeBoolean(checkedH1);                
                dos.writeInt(selectedIndexC); 
                // The confirmation appears only if the write returns without throwing.
                RMS.write(storageKey, baos.toByteArray()); 
                dos.flush(); baos.flush();                
                Settings2.showMessage(savedMessage); 
            } catch (Exception e) {} 
        }
        // Runs for every command, so both save and exit end on the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance); 
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        int dataLen = data.length - 2; 
        byte[] decoded = new byte[dataLen];
        byte[] mask = {}; 
        for (int i = 0; i < dataLen; i++) {
            decoded[i] = (byte)( (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (mask[(i * 7 + 3) & 0x0F] & 0xFF)) - (mask[i & 0x0F] & 0xFF)) & 0xFF );
        }
        int chk = 0;
        for (int i = 0; i < dataLen; i++) chk = (chk * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        // The last two bytes form a big-endian 16-bit value compared against a base-31 rolling
        // hash of the decoded bytes. For decoded bytes 1 and 2, the hash is 1, then 1*31+2=33, so
        // the trailer must be 0 and 33; otherwise the result is the empty string.
        if (chk != (((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF))) return "";
        try { return new String(decoded, 0, dataLen, "UTF-8"); } catch (Exception e) { return ""; }
    } 

    static void loadSettings() { 
        byte[] b;
        // Without a stored record the statics keep their class-load defaults.
        if ((b = RMS.read(storageKey)) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // A short record makes readInt or readBoolean throw; the exception is swallowed.
                // Fields read before it take the stored values, and the rest stay as they were.
                storedAgeIndex   = dis.readInt();  
                storedSexIndex    = dis.readInt();  
                selectedIndexG    = dis.readInt();
                numericValue = dis.readInt(); 
                checkedH2 = dis.readBoolean(); 
                checkedH1 = dis.readBoolean(); 
                selectedIndexC = dis.readInt(); 
                dis.close(); bais.close();
            } catch (Exception e) { } 
        }
    }
private static void initStrings() {
          formTitle = decodeString(new byte[]{
});
    titleC = decodeString(new byte[]{
});
    optionC1Label = decodeString(new byte[]{
});
    optionC2Label = decodeString(new byte[]{
});
    titleE = decodeString(new byte[]{
});
    optionE1Label = decodeString(new byte[]{
});
    optionE2Label = decodeString(new byte[]{
});
    optionE3Label = decodeString(new byte[]{
     (byte)24,
     (byte)192,
     (byte)229,
     (byte)175,
     (byte)48,
     (byte)150,
     (byte)209,
     (byte)177,
     (byte)172,
     (byte)61,
     (byte)120,
     (byte)252,
     (byte)23,
     (byte)247,
     (byte)102,
     (byte)82,
     (byte)134,
     (byte)153,
     (byte)195,
     (byte)236,
     (byte)216,
     (byte)168,
     (byte)137,
     (byte)221,
     (byte)0,
     (byte)220,
     (byte)182
});
    optionE4Label = decodeString(new byte[]{
});
    titleF = decodeString(new byte[]{
});
    optionF1Label = decodeString(new byte[]{
});
    optionF2Label = decodeString(new byte[]{
});
    titleG = decodeString(new byte[]{
});
    optionG0Label = decodeString(new byte[]{
});
    optionG1Label = decodeString(new byte[]{
});
    titleH = decodeString(new byte[]{
});
    optionH1Label = decodeString(new byte[]{
});
    optionH2Label = decodeString(new byte[]{
});
    textFieldTitle = decodeString(new byte[]{
      (byte)16,
      (byte)73,
      (byte)50,
      (byte)74,
      (byte)232,
      (byte)235,
      (byte)217,
      (byte)197,
      (byte)90,
      (byte)56,
      (byte)59,
      (byte)78,
      (byte)214,
      (byte)216,
      (byte)138,
      (byte)246,
      (byte)232,
      (byte)16,
      (byte)21,
      (byte)127,
      (byte)0,
      (byte)190,
      (byte)107,
      (byte)178,
      (byte)91,
      (byte)26,
      (byte)235,
      (byte)149,
      (byte)58,
      (byte)50,
      (byte)23,
      (byte)28,
      (byte)196,
      (byte)94,
      (byte)135,
      (byte)191
});
    saveCommandLabel = decodeString(new byte[]{
});
    exitCommandLabel = decodeString(new byte[]{
});
    storageKey = decodeString(new byte[]{
});
    savedMessage = decodeString(new byte[]{
});
    numberData = decodeString(new byte[]{
});
}

// Unpacks the constant pool: every four chars of the decoded string form one int.
private static void initNumbers() {
    String raw = numberData;
    // Characters past the last full group of four are ignored, and an empty string yields an empty
    // table.
    int n = raw.length() / 4;
    numbers = new int[n];
    for (int i = 0; i < n; i++) {
        // Each char is shifted into one byte position, high first; for example, chars 0, 0, 1, 2
        // give 0x0102, which is 258.
        numbers[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) |
                     (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
    }
}

    public static int selectedIndexF;
}
