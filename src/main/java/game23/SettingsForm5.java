/*
 * Holds static settings shared with the game: a master switch, three per-type switches and three
 * percentages. The form shows these values in two choice groups and three text fields. The save
 * command writes them back and stores them as four booleans followed by three ints. loadSettings
 * reads the same layout from the record store, and isBelowThreshold uses the values to test an
 * actor's cellCount against a percentage of its healthCap. The static initializer must build the
 * labels, then the numbers table, then the defaults; everything else indexes into numbers.
 */
package game23;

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

    /**
     * Static, so loadSettings, the form and isBelowThreshold all read and write one shared copy of
     * these values.
     */
    public static boolean enabled;
    public static boolean zeroEnabled;
    public static boolean oneEnabled;
    public static boolean twoEnabled;
    public static int zeroPercent;
    public static int onePercent;
    public static int twoPercent;
    
    private ChoiceGroup modeGroup;
    private ChoiceGroup typeGroup;
    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;
    private Command saveCommand;
    /**
     * Built from keyTable by initNumbers and used for array sizes, indices, constructor arguments
     * and boolean results across the class.
     */
    private static int[] numbers;
    private static String title;
    private static String modeGroupLabel;
    private static String modeFirstLabel;
    private static String modeSecondLabel;
    private static String typeGroupLabel, typeFirstLabel, typeSecondLabel, typeThirdLabel;
    private static String firstFieldLabel;
    private static String secondFieldLabel;
    private static String thirdFieldLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String storeName;
    private static String savedToast;
    private static String keyTable;
    
    /**
     * Copies the current static values into new controls, so the form always opens showing the
     * last loaded or saved settings.
     */
    public SettingsForm5() {
        super(title);
        // The label array sizes and the slots each label fills come from numbers, not literals.
        String[] modeLabels = new String[numbers[1]];
        modeLabels[numbers[2]] = modeFirstLabel;
        modeLabels[numbers[0]] = modeSecondLabel;
        append(modeGroup = new ChoiceGroup(
                modeGroupLabel,
                numbers[0],
                modeLabels,
                null
        ));
        String[] typeLabels = new String[numbers[3]];
        typeLabels[numbers[2]] = typeFirstLabel;
        typeLabels[numbers[0]] = typeSecondLabel;
        typeLabels[numbers[1]] = typeThirdLabel;
        append(typeGroup = new ChoiceGroup(
                typeGroupLabel,
                numbers[1],
                typeLabels,
                null
        ));
        // TextField arguments are label, initial text, maximum size and input constraints, and the
        // last two come from numbers.
        append(firstField = new TextField(
                firstFieldLabel,
                String.valueOf(zeroPercent),
                numbers[3], numbers[1]
        )); append(secondField = new TextField(
                secondFieldLabel,
                String.valueOf(onePercent),
                numbers[3], numbers[1]
        )); append(thirdField = new TextField(
                thirdFieldLabel,
                String.valueOf(twoPercent),
                numbers[3], numbers[1]
        ));
        // Command takes a label, a command type and a priority; commandAction tells save apart
        // from cancel by reference, not by type.
        this.addCommand(saveCommand = new Command(saveLabel, numbers[4], numbers[5]));
        this.addCommand(new Command(cancelLabel, numbers[6], numbers[5]));
        this.setCommandListener(this);
        // Selection is set after the groups are appended and filled, so the indices refer to
        // existing entries.
        modeGroup.setSelectedIndex(enabled ? numbers[2] : numbers[0], numbers[0] != 0);
        typeGroup.setSelectedIndex(numbers[2], zeroEnabled);
        typeGroup.setSelectedIndex(numbers[0], oneEnabled);
        typeGroup.setSelectedIndex(numbers[1], twoEnabled);
    }

    static {
        // initStrings must run first, because initNumbers reads keyTable and every later line
        // reads numbers.
        initStrings();
        initNumbers();
        zeroEnabled = numbers[0] != 0;
        oneEnabled = numbers[0] != 0;
        twoEnabled = numbers[0] != 0;
        enabled = numbers[2] != 0;
        zeroPercent = numbers[7];
        onePercent = numbers[7];
        twoPercent = numbers[7];
    }
    
    /**
     * Leaves the defaults in place when the store returns null. If a read fails partway, the
     * fields read before the failure keep their new values.
     */
    static void loadSettings() {
        // reads the saved settings from the record store
        byte[] data;
        if ((data = RMS.load(storeName)) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            
            // The read order must match the write order in commandAction: four booleans, then
            // three ints.
            try {
                enabled = dis.readBoolean();
                zeroEnabled = dis.readBoolean();
                oneEnabled = dis.readBoolean();
                twoEnabled = dis.readBoolean();
                zeroPercent = dis.readInt();
                onePercent = dis.readInt();
                twoPercent = dis.readInt();
                
                dis.close();
                bais.close();
            } catch(Exception e) {
                
            }
        }
    }
    
    private static void initStrings() {
        title = decodeString(new byte[] {});
        modeGroupLabel = decodeString(new byte[] {-49,-45,-118,16,16,-105,0,69,-81,-84,-47,84});
        modeFirstLabel = decodeString(new byte[] {});
        modeSecondLabel = decodeString(new byte[] {});
        typeGroupLabel = decodeString(new byte[] {});
        typeFirstLabel = decodeString(new byte[] {});
        typeSecondLabel = decodeString(new byte[] {});
        typeThirdLabel = decodeString(new byte[] {});
        firstFieldLabel = decodeString(new byte[] {});
        secondFieldLabel = decodeString(new byte[] {});
        thirdFieldLabel = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        storeName = decodeString(new byte[] {});
        savedToast = decodeString(new byte[] {});
        
        keyTable = decodeString(new byte[] {});
    }
    
    private static void initNumbers() {
        // packs every four chars of keyTable into one int
        String key = keyTable;
        // Integer division drops a trailing group of fewer than four chars; a 10-char table gives
        // 2 ints.
        numbers = new int[key.length() / 4];
        
        for(int i = 0; i < numbers.length; i++) {
            // Packs the chars big-endian, so chars 0,0,1,2 give 258. Chars above 255 overlap the
            // neighbouring shifted bits because they are joined with OR.
            numbers[i] = key.charAt(i * 4) << 24 | key.charAt(i * 4 + 1) << 16 | key.charAt(i * 4 + 2) << 8 | key.charAt(i * 4 + 3);
        }
    }

    /**
     * Checks the branches in order, and the first one that matches decides the result.
     */
    public static boolean isBelowThreshold(Actor actor) {
        if(actor == null || !enabled) {
            // With no actor or the master switch off, the per-type checks are skipped.
            return numbers[2] != 0;
        } else if(actor.type == 0 && zeroEnabled && actor.cellCount <= actor.healthCap * (((double) zeroPercent) / 100)) {
            // Example: healthCap 200 and zeroPercent 25 give a limit of 50.0, so cellCount 50
            // matches, since the test is <=.
            return numbers[0] != 0;
        } else if(actor.type == numbers[0] && oneEnabled && actor.cellCount <= actor.healthCap * (((double) onePercent) / 100)) {
            return numbers[0] != 0;
        } else if(actor.type == numbers[1] && twoEnabled && actor.cellCount <= actor.healthCap * (((double) twoPercent) / 100)) {
            // Same test for the third type, using twoPercent.
            return numbers[0] != 0;
        } else {
            // Reached when the type is none of the three, its switch is off, or cellCount is above
            // its limit.
            return numbers[2] != 0;
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {
            if(c == saveCommand) {
                // writes the settings to the record store
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                
                try {
                    // Reads the mode from the first choice index; both results are taken from the
                    // low bit of a numbers entry.
                    enabled = modeGroup.getSelectedIndex() == 0 ? (numbers[0] & 1) != 0 : (numbers[2] & 1) != 0;
                    zeroEnabled = typeGroup.isSelected(numbers[2]);
                    oneEnabled = typeGroup.isSelected(numbers[0]);
                    twoEnabled = typeGroup.isSelected(numbers[1]);
                    
                    // A field that does not parse as an int jumps to the catch. The switches above
                    // keep their new values, but nothing is stored and no toast is posted.
                    zeroPercent = Integer.parseInt(firstField.getString());
                    onePercent = Integer.parseInt(secondField.getString());
                    twoPercent = Integer.parseInt(thirdField.getString());
                    
                    // Must match the read order in loadSettings.
                    dos.writeBoolean(enabled);
                    dos.writeBoolean(zeroEnabled);
                    dos.writeBoolean(oneEnabled);
                    dos.writeBoolean(twoEnabled);
                    dos.writeInt(zeroPercent);
                    dos.writeInt(onePercent);
                    dos.writeInt(twoPercent);
                    
                    // Stores the bytes already gathered in baos; with DataOutputStream over a
                    // ByteArrayOutputStream the writes arrive directly, so the later flushes add
                    // nothing.
                    RMS.save(storeName, baos.toByteArray());
                    
                    dos.flush();
                    baos.flush();
                    Settings2.post(savedToast);
                } catch(Exception e) {
                    
                }
            }

        // Runs for save and cancel alike, and also after a failed save, returning to
        // GameCanvas.current.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current); 
    }
    
    /**
     * Treats the last two bytes as a checksum and returns an empty string when it does not match
     * or the bytes are not valid UTF-8.
     */
    private static String decodeString(byte[] encoded) {
        byte[] key = {};
        
        byte[] decoded = new byte[encoded.length - 2];
        
        for(int i = 0; i < decoded.length; i++) {
            // Each byte is XORed with 13*i and one key byte, then a second key byte is subtracted;
            // both key indices wrap at 16.
            decoded[i] = (byte) (((encoded[i] & 255) ^ ((i * 13) & 255) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
        }
        
        // 16-bit checksum stored in the last two bytes
        int hash = 0;
        
        // Rolling hash kept to 16 bits; bytes 1,2 give 1*31+2 = 33.
        for(int i = 0; i < decoded.length; i++) {
            hash = (hash * 31 + (decoded[i] & 255)) & 65535;
        }
        
        // Compares the hash with the two trailing bytes read big-endian.
        if(hash != (((encoded[decoded.length] & 255) << 8) | (encoded[decoded.length + 1] & 255))) {
            return "";
        } else {
            try {
                return new String(decoded, 0, decoded.length, "UTF-8");
            } catch(Exception e) {
                return "";
            }
        }
    }
}
