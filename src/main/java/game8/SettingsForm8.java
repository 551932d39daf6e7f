/*
 * Keeps a fixed set of integer settings in the static settingValues array, shared by a singleton
 * form of text fields, the RMS load and save path, and applySettings. The static initializer
 * decodes the strings, then unpacks constants from one of them, then seeds every slot with
 * constants[7]. That is the same value save stores for unparseable input and applySettings skips.
 * load and save move the slots as consecutive ints in index order, and applySettings pushes each
 * set slot to the World and the Creature.
 */
package game8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

// ---------------------------------------------------------------------------
// 设置表单类 - 参数设置界面
// ---------------------------------------------------------------------------
public class SettingsForm8 extends Form implements CommandListener {
    /**
     * Filled by initConstants from constantsSource; every size, index, command parameter and
     * sentinel in this class is read from it, so nothing here can run before the static
     * initializer finishes.
     */
    private static int[] constants;

    private static String constantsSource;
    private static String title;
    private static String settingLabel1;
    private static String settingLabel2;
    private static String settingLabel3;
    private static String settingLabel4;
    private static String settingLabel5;
    private static String saveLabel;
    private static String cancelLabel;
    private static String titleSuffix;
    private static String recordName;
    private static String loadErrorPrefix;
    private static String savedMessage;
    private static String saveErrorMessage;

    /**
     * Packs each run of four chars into one int, high char first: chars 0,0,1,2 give 1*256+2 =
     * 258. Chars past the last full group of four are ignored.
     */
    private static void initConstants() {
        String src = constantsSource;
        int vals = src.length() / 4;
        constants = new int[vals];

        for (int i = 0; i < vals; i++) {
            constants[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    static {
        // initStrings must run first because it sets constantsSource, which initConstants then
        // unpacks.
        initStrings();
        initConstants();
        // settingValues has no initializer at its declaration, so the array built here is not
        // overwritten afterwards.
        int[] d = new int[constants[0]];
        d[constants[1]] = constants[7];
        d[constants[2]] = constants[7];
        d[constants[3]] = constants[7];
        d[constants[4]] = constants[7];
        d[constants[5]] = constants[7];
        settingValues = d;
    }

    private static void initStrings() {
        title = decodeString(new byte[]{});
        settingLabel1 = decodeString(new byte[]{});
        settingLabel2 = decodeString(new byte[]{});
        settingLabel3 = decodeString(new byte[]{});
        settingLabel4 = decodeString(new byte[]{});
        settingLabel5 = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        titleSuffix = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        loadErrorPrefix = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        saveErrorMessage = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    private static int[] settingValues;

    // ---------------------------------------------------------------------------
    // 设置标签名称数组
    // ---------------------------------------------------------------------------
    private final String[] labels;

    private static SettingsForm8 instance;

    // 文本输入字段数组
    private final TextField[] fields = new TextField[constants[0]];

    // ---------------------------------------------------------------------------
    // 命令对象
    // ---------------------------------------------------------------------------
    private final Command saveCommand;
    private final Command cancelCommand;

    /**
     * Private so that getInstance is the only way to build the form; constants[0] is already set
     * for the fields array because static initialization completes before any instance exists.
     */
    private SettingsForm8() {
        super(title);
        String[] names = new String[constants[0]];
        names[constants[1]] = settingLabel1;
        names[constants[2]] = settingLabel2;
        names[constants[3]] = settingLabel3;
        names[constants[4]] = settingLabel4;
        names[constants[5]] = settingLabel5;
        labels = names;
        saveCommand = new Command(saveLabel, constants[5], constants[2]);
        cancelCommand = new Command(cancelLabel, constants[4], constants[3]);
        for (int i = constants[1]; i < constants[0]; i++) {
            // Each field shows its label plus titleSuffix and starts with the slot's current
            // value, limited to constants[6] characters with constraint constants[3].
            fields[i] = new TextField(labels[i] + titleSuffix, String.valueOf(settingValues[i]), constants[6], constants[3]);
            append(fields[i]);
        }
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    /**
     * Refreshing on every call means values changed by load while the form was hidden show up when
     * it is displayed again.
     */
    public static SettingsForm8 getInstance() {
        if (instance == null) instance = new SettingsForm8();
        instance.refreshFields();
        return instance;
    }

    /**
     * A missing record (null) leaves the current values as they are. Ints are read in slot order,
     * matching save; if the record is too short, the slots read before the failure keep their new
     * values and the error message is reported.
     */
    public static void load() {
        try {
            byte[] data = RMS.loadRMS(recordName);
            if (data == null) return;
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = constants[1]; i < constants[0]; i++) {
                settingValues[i] = dis.readInt();
            }
            if (instance != null) instance.refreshFields();
        } catch (Exception e) {
            Session.names(loadErrorPrefix + e.getMessage());
        }
    }

    @Override
    public void commandAction(Command cmd, Displayable disp) {
        // Cancel and any other command skip save, but every command returns the display to
        // GameCanvas.
        if (cmd == saveCommand) save();
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /**
     * Example: a field holding " 12 " stores 12 after trimming, while "abc" stores constants[7].
     * settingValues is updated before the write, so a failed write still leaves the parsed values
     * in memory.
     */
    private void save() {
        try {
            for (int i = constants[1]; i < constants[0]; i++) {
                try { settingValues[i] = Integer.parseInt(fields[i].getString().trim()); } catch (Exception e) { settingValues[i] = constants[7]; }
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (int i = constants[1]; i < constants[0]; i++) dos.writeInt(settingValues[i]);
            dos.flush();
            RMS.saveRMS(recordName, baos.toByteArray());
            Session.names(savedMessage);
        } catch (Exception e) {
            Session.names(saveErrorMessage);
        }
    }

    // ---------------------------------------------------------------------------
    // 应用已保存的设置
    // ---------------------------------------------------------------------------
    public static void applySettings() {
        Creature l = Creature.getInstance();
        if (l == null || l.motionD == null) return;
        for (int i = constants[1]; i < settingValues.length; i++) {
            int val = settingValues[i];
            // Slots still holding the seed value are skipped, as are values that findChildByIndex
            // does not resolve to a sprite.
            if (val == constants[7]) continue;
            TimedSprite h = l.findChildByIndex(val);
            if (h == null) continue;
            // submit the sprite when the slot does not already hold this value
            TimedSprite cur = World.spriteAt(i);
            if (cur == null || cur.model.serverName != val) {
                Object[] itemData = new Object[constants[3]];
                itemData[constants[1]] = h;
                itemData[constants[2]] = String.valueOf(i);
                World.getInstance().dispatch(constants[8], itemData);
            }
            // Slot 0 also drives the creature's current and next step and both Selection
            // animations; all four are reassigned together if either currentStep or activeAnim
            // does not already match the value.
            if (i == 0) {
                if (l.currentStep == null || l.currentStep.model.serverName != val || Selection.activeAnim == null || Selection.activeAnim.model.serverName != val) {
                    l.currentStep = h;
                    l.nextStep = h;
                    Selection.activeAnim = h;
                    Selection.currentAnim = h;
                }
            }
        }
    }

    private void refreshFields() { for (int i = constants[1]; i < constants[0]; i++) { fields[i].setString(String.valueOf(settingValues[i])); } }

    /**
     * Each byte is XORed with (i*13)&255 and the key byte at (i*7+3)&15, then the key byte at i&15
     * is subtracted modulo 256. The last two bytes, read big-endian, must equal a rolling hash of
     * the result (sum*31 + byte, modulo 65536); for example, bytes 65, 66 give 2081. A mismatch or
     * a UTF-8 failure yields an empty string rather than an exception.
     */
    private static String decodeString(byte[] data) {
        int dataLen = data.length - 2;
        byte[] buf = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            int d = (data[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255);
            buf[i] = (byte)((d - (key[i & 15] & 255)) & 255);
        }
        // trailing two bytes hold a checksum of the decoded text
        int sum = 0;
        for (int i = 0; i < dataLen; i++) sum = (sum * 31 + (buf[i] & 255)) & 65535;
        if (sum != (((data[dataLen] & 255) << 8) | (data[dataLen + 1] & 255))) return "";
        try { return new String(buf, 0, dataLen, "UTF-8"); } 
        catch (Exception e) { return ""; }
    }
}
