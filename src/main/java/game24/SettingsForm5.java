/*
 * A settings screen built on a form with five choice groups and a numeric text field, whose
 * selections live in public and private static fields shared by every instance. The static
 * initializer fills the labels and the numbers array, then sets default values. loadSettings can
 * overwrite the stored fields from a persisted record, and the constructor preselects the widgets
 * from those fields. On the save command, commandAction copies the widgets back into the fields,
 * serializes them and stores the bytes with RMS; every command then shows GameCanvas.instance.
 */
package game24;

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

public class SettingsForm5
extends Form
implements CommandListener{
    static private int opaqueCheck;

    private static String title, difficultyLabel, difficultyChoice1, difficultyChoice2, colorLabel, colorOption2, colorOption0, colorOption1, colorOption4, speedLabel;
    private static String speedChoice1, speedChoice2, sizeLabel, sizeChoice1, sizeChoice2, toggleLabel, toggleChoice1, toggleChoice2, levelLabel;
    private static String saveText, backText, settingsKey, savedMessage, numbersText;
    /**
     * Built by initNumbers from numbersText; the code indexes positions 0 through 7, so it needs
     * at least eight entries and numbersText at least 32 chars.
     */
    private static int[] numbers;

    private ChoiceGroup difficultyGroup, colorGroup, speedGroup, sizeGroup, toggleGroup;
    private TextField levelField;
    private Command saveCommand;
    /**
     * Static so that values read by loadSettings or saved by commandAction outlive the form and
     * preselect the widgets the next time one is built.
     */
    public static int colorIndex, speedIndex, sizeIndex, levelValue, difficultyIndex;
    private static boolean soundOn;
    public static boolean vibrationOn;

    public SettingsForm5() {
        
        // title is already set here, because the static initializer runs before any constructor.
        super(title);
        append(difficultyGroup = new ChoiceGroup(difficultyLabel, numbers[0], new String[]{difficultyChoice1, difficultyChoice2}, null));
        append(colorGroup = new ChoiceGroup(colorLabel, numbers[0], new String[]{colorOption2, colorOption0, colorOption1, colorOption4}, null));
        append(speedGroup = new ChoiceGroup(speedLabel, numbers[0], new String[]{speedChoice1, speedChoice2}, null));
        append(sizeGroup = new ChoiceGroup(sizeLabel, numbers[0], new String[]{sizeChoice1, sizeChoice2}, null));
        append(toggleGroup = new ChoiceGroup(toggleLabel, numbers[1], new String[]{toggleChoice1, toggleChoice2}, null));
        // The field starts with the current levelValue as text, so a save without edits writes the
        // same number back.
        append(levelField = new TextField(levelLabel, String.valueOf(levelValue), numbers[5], numbers[1]));
        addCommand(saveCommand = new Command(saveText, numbers[3], numbers[2]));
        addCommand(new Command(backText, numbers[6], numbers[2]));
        setCommandListener(this);
        colorGroup.setSelectedIndex(colorIndex, numbers[0]!=0);
        speedGroup.setSelectedIndex(speedIndex, numbers[0]!=0);
        sizeGroup.setSelectedIndex(sizeIndex, numbers[0]!=0);
        // Toggle items at indexes numbers[2] and numbers[0] stand for soundOn and vibrationOn, and
        // commandAction reads the same two indexes back.
        toggleGroup.setSelectedIndex(numbers[2], soundOn);
        toggleGroup.setSelectedIndex(numbers[0], vibrationOn);
        difficultyGroup.setSelectedIndex(difficultyIndex, numbers[0]!=0);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // Any other command, such as the one labelled backText, skips saving and only switches the
        // display.
        if (command == saveCommand) {
            OutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                colorIndex = colorGroup.getSelectedIndex();
                speedIndex = speedGroup.getSelectedIndex();
                sizeIndex = sizeGroup.getSelectedIndex();
                // If the text is not an integer, parseInt throws and the empty catch skips
                // everything after it, so the record is not written and no message is posted. The
                // three indexes read just above still hold the new selections.
                levelValue = Integer.parseInt(levelField.getString());
                soundOn = toggleGroup.isSelected(numbers[2]);
                vibrationOn = toggleGroup.isSelected(numbers[0]);
                difficultyIndex = difficultyGroup.getSelectedIndex();
                // Five ints and two booleans give 5*4 + 2 = 22 bytes. loadSettings must read them
                // in exactly this order.
                dos.writeInt(colorIndex);
                dos.writeInt(speedIndex);
                dos.writeInt(sizeIndex);
                dos.writeInt(levelValue);
                dos.writeBoolean(soundOn);
                dos.writeBoolean(vibrationOn);
                dos.writeInt(difficultyIndex);
                RMS.save(settingsKey, ((ByteArrayOutputStream) baos).toByteArray());
                dos.flush();
                baos.flush();
                Notifier.post(savedMessage);
            }
            catch (Exception e) {
            }
        }
        // Runs after every command, whether or not saving succeeded.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // The last two bytes hold a checksum of the decoded text; on mismatch an empty string is returned.
    private static String decodeString(byte[] encoded) {
        // The last two bytes are not part of the text, so a 12-byte input yields 10 decoded bytes.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and with a key byte, then has another
            // key byte subtracted, modulo 256. Key positions are masked with 0xF, so they repeat
            // every 16 bytes.
            decoded[i] = (byte)((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            // A base-31 rolling hash kept to 16 bits: bytes 1, 2 give 1, then 31 + 2 = 33.
            checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is big-endian: the high byte first, then the low byte.
        if (checksum != ((encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * With no stored record the defaults from the static initializer stay. A read that fails
     * partway leaves the fields read before the failure updated.
     */
    static void loadSettings() {
        byte[] data;
        if ((data = RMS.load(settingsKey)) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                colorIndex = dis.readInt();
                speedIndex = dis.readInt();
                sizeIndex = dis.readInt();
                levelValue = dis.readInt();
                soundOn = dis.readBoolean();
                vibrationOn = dis.readBoolean();
                difficultyIndex = dis.readInt();
                dis.close();
                bais.close();
                return;
            }
            catch (Exception e) {
                return;
            }
        }
    }
    
    /**
     * numbersText must be decoded here before initNumbers runs.
     */
    private static void initStrings() {
        title = decodeString(new byte[]{});
        difficultyLabel = decodeString(new byte[]{});
        difficultyChoice1 = decodeString(new byte[]{});
        difficultyChoice2 = decodeString(new byte[]{});
        colorLabel = decodeString(new byte[]{});
        colorOption2 = decodeString(new byte[]{});
        colorOption0 = decodeString(new byte[]{});
        colorOption1 = decodeString(new byte[]{24, (byte)192, (byte)229, (byte)175, 48, (byte)150, (byte)209, (byte)177, (byte)172, 61, 120, (byte)252, 23, (byte)247, 102, 82, (byte)134, (byte)153, (byte)195, (byte)236, (byte)216, (byte)168, (byte)137, (byte)221, 0, (byte)220, (byte)182});
        colorOption4 = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        speedChoice1 = decodeString(new byte[]{});
        speedChoice2 = decodeString(new byte[]{});
        sizeLabel = decodeString(new byte[]{});
        sizeChoice1 = decodeString(new byte[]{});
        sizeChoice2 = decodeString(new byte[]{});
        toggleLabel = decodeString(new byte[]{});
        toggleChoice1 = decodeString(new byte[]{});
        toggleChoice2 = decodeString(new byte[]{});
        levelLabel = decodeString(new byte[]{16, 73, 50, 74, (byte)232, (byte)235, (byte)217, (byte)197, 90, 56, 59, 78, (byte)214, (byte)216, (byte)138, (byte)246, (byte)232, 16, 21, 127, 0, (byte)190, 107, (byte)178, 91, 26, (byte)235, (byte)149, 58, 50, 23, 28, (byte)196, 94, (byte)135, (byte)191});
        saveText = decodeString(new byte[]{});
        backText = decodeString(new byte[]{});
        settingsKey = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        numbersText = decodeString(new byte[]{});
    }
    
    // Every four chars of numbersText pack one int, high byte first.
    private static void initNumbers() {
        int len = numbersText.length();
        numbers = new int[len / 4];
        String text = numbersText;
        for(int i = 0; i < numbers.length; i++) {
            numbers[i] = (text.charAt(i*4) << 24) | (text.charAt(i*4+1) << 16) | (text.charAt(i*4+2) << 8) | text.charAt(i*4+3);
        }
    }
    
    static {
        // The order matters: initNumbers reads numbersText, which initStrings sets.
        initStrings();
        initNumbers();
        levelValue = numbers[7];
        // Sound and vibration both start from the same flag, numbers[2] != 0.
        soundOn = vibrationOn = (numbers[2] != 0);
    }
}
