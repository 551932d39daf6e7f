/*
 * Lets the player pick a flag and a source mode, then enter either a list of names or a single
 * name. On OK it writes these into Config, saves and applies them, and confirms with a message.
 * The static block fills the labels first and then unpacks numbersData into the integer table.
 * Each show() builds a new form from the current Config, and a change of source mode rebuilds the
 * text fields through itemStateChanged and updateFields. Leaving by either command clears instance
 * and returns to GameCanvas, while a failed check on OK keeps the form open.
 */
package game13;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SourceSelectForm extends Form implements CommandListener, ItemStateListener {
    private static String title;
    private static String okLabel;
    private static String cancelLabel;
    private static String flagTitle;
    private static String flagOffLabel;
    private static String flagOnLabel;
    private static String sourceTitle;
    private static String sourceSingleLabel;
    private static String sourceListLabel;
    private static String entryLabelPrefix;
    private static String singleLabel;
    private static String noLevelMessage;
    private static String emptyMessage;
    private static String savedMessage;
    private static String numbersData;
    private static int[] numbers;

    /**
     * Each byte is XORed with a position term and a mask byte, then a second mask byte is
     * subtracted. A 16-bit rolling hash of the result must match the last two bytes. For decoded
     * bytes 1 and 2 the hash is 1*31+2=33, so the trailer must be 0x00,0x21.
     */
    private static String decodeString(byte[] encoded) {
        if(opaqueFlag != opaqueFlag) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] mask = {};
        
        for(int i = 0; i < len; i++) {
            int b1 = encoded[i] & 0xFF;
            int b2 = (i * 13) & 0xFF;
            int b3 = mask[((i * 7) + 3) & 0x0F] & 0xFF;
            int b4 = b1 ^ b2 ^ b3;
            int b5 = mask[i & 0x0F] & 0xFF;
            int res = (b4 - b5) & 0xFF;
            decoded[i] = (byte)res;
        }
        
        // 校验和验证
        int sum = 0;
        for(int i = 0; i < len; i++) {
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        
        // 检查校验和
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if(sum != expected) {
            return "";
        }
        
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
    
    private static void initNumbers() {
        if(opaqueFlag != opaqueFlag) {
        }
        String data = numbersData;
        // A length not divisible by four drops its trailing characters.
        int count = data.length() / 4;
        numbers = new int[count];
        // 每四个字符拼成一个整数
        for(int i = 0; i < count; i++) {
            // Packing is big-endian per group, so chars 0,0,1,2 give 258.
            numbers[i] = (data.charAt(i * 4) << 24) | 
                         (data.charAt(i * 4 + 1) << 16) |
                         (data.charAt(i * 4 + 2) << 8) |
                         data.charAt(i * 4 + 3);
        }
    }
    
    static {
        // initNumbers reads numbersData, so initStrings must run first.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        if(opaqueFlag != opaqueFlag) {
        }
        
        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        flagTitle = decodeString(new byte[]{});
        flagOffLabel = decodeString(new byte[]{});
        flagOnLabel = decodeString(new byte[]{});
        sourceTitle = decodeString(new byte[]{});
        sourceSingleLabel = decodeString(new byte[]{});
        sourceListLabel = decodeString(new byte[]{});
        entryLabelPrefix = decodeString(new byte[]{});
        singleLabel = decodeString(new byte[]{});
        noLevelMessage = decodeString(new byte[]{});
        emptyMessage = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        
        numbersData = decodeString(new byte[]{});
    }

    private final ChoiceGroup flagChoice;
    private final ChoiceGroup sourceChoice;
    /**
     * updateFields builds this in one mode and sets it to null in the other, and commandAction
     * checks it for null before reading it.
     */
    private TextField[] entryFields;
    /**
     * Present only in the other mode; otherwise it is null.
     */
    private TextField singleField;
    private final Command okCommand;
    private final Command cancelCommand;

    private static int opaqueFlag;
    /**
     * show() sets this and closing the form clears it.
     */
    private static SourceSelectForm instance;

    public static void show() {
        if(opaqueFlag != opaqueFlag) {
        }
        // A fresh form each time, so the choices and fields reflect Config as it is when shown.
        instance = new SourceSelectForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    private SourceSelectForm() {
        super(title);
        
        this.okCommand = new Command(okLabel, numbers[0], numbers[1]);
        this.cancelCommand = new Command(cancelLabel, numbers[2], numbers[3]);
        
        // Both option arrays have numbers[3] slots, filled at numbers[4] and numbers[1], and each
        // group uses choice type numbers[1].
        String[] flagOptions = new String[numbers[3]];
        flagOptions[numbers[4]] = flagOffLabel;
        flagOptions[numbers[1]] = flagOnLabel;
        this.flagChoice = new ChoiceGroup(flagTitle, numbers[1], flagOptions, null);
        // A true flagOn selects slot numbers[4] and a false one selects numbers[1].
        this.flagChoice.setSelectedIndex(Config.flagOn ? numbers[4] : numbers[1], numbers[1] != 0);
        this.append(this.flagChoice);
        
        String[] sourceOptions = new String[numbers[3]];
        sourceOptions[numbers[4]] = sourceSingleLabel;
        sourceOptions[numbers[1]] = sourceListLabel;
        this.sourceChoice = new ChoiceGroup(sourceTitle, numbers[1], sourceOptions, null);
        // sourceMode 0 selects slot numbers[4], and any other mode selects numbers[1].
        this.sourceChoice.setSelectedIndex(Config.sourceMode == 0 ? numbers[4] : numbers[1], numbers[1] !=0);
        this.append(this.sourceChoice);
        
        // Appended after both choice groups, so the mode-specific fields sit below them.
        this.updateFields(Config.sourceMode);
        
        this.addCommand(this.okCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if(opaqueFlag != opaqueFlag) {
        }
        // flagOn and sourceMode are written before any check, so an early return below leaves both
        // updated while the form stays open. flagOn takes the low bit of numbers[1] for index 0
        // and the low bit of numbers[4] otherwise. sourceMode takes the selected index unchanged.
        if(cmd == this.okCommand) {
            // 更新标记选拍开关
            Config.flagOn = this.flagChoice.getSelectedIndex() == 0 ? (numbers[1] & 1) != 0 : (numbers[4] & 1) != 0;
            
            // 更新音源模式
            Config.sourceMode = this.sourceChoice.getSelectedIndex();
            
            // 根据音源模式收集名字
            if(Config.sourceMode == 0) {
                // 标记列表模式
                Unit unit = Unit.getInstance();
                // Without a Unit that has a display name, a message is shown and the method
                // returns, leaving the name list untouched.
                if(unit == null || unit.displayName == null) {
                    Config.showMessage(noLevelMessage);
                    return;
                }
                // The name list is rebuilt from scratch below.
                Config.sourceName = unit.displayName;
                Config.names.removeAllElements();
                if(this.entryFields != null) {
                    // Starts at numbers[4], the index updateFields fills from, so unfilled slots
                    // are never read. Blank entries are skipped, so names keep their order without
                    // gaps.
                    for(int i = numbers[4]; i < this.entryFields.length; i++) {
                        String s = this.entryFields[i].getString().trim();
                        if(s.length() > 0) {
                            Config.names.addElement(s);
                        }
                    }
                }
            } else {
                // 单源模式
                if(this.singleField == null || this.singleField.getString().trim().length() == 0) {
                    // A single name that is empty or only whitespace is rejected the same way.
                    Config.showMessage(emptyMessage);
                    return;
                }
                Config.sourceName = this.singleField.getString().trim();
                // This mode keeps no list, so the names are emptied.
                Config.names.removeAllElements();
            }
            
            // 保存并应用配置
            Config.save();
            // Reached only after the checks pass, with the apply following the save.
            Config.apply();
            Config.showMessage(savedMessage);
        }
        
        // OK and Cancel both end here, so the next show builds a new form.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    @Override
    public void itemStateChanged(Item item) {
        if(opaqueFlag != opaqueFlag) {
        }
        if(item == this.sourceChoice) {
            // Fields are rebuilt from Config, not from the text on screen, so switching modes
            // discards anything typed.
            this.updateFields(this.sourceChoice.getSelectedIndex());
        }
    }

    private void updateFields(int mode) {
        if(opaqueFlag != opaqueFlag) {
        }
        
        // 清除现有字段
        while(this.size() > numbers[3]) {
            // Removes items from the end until numbers[3] remain, which drops fields from an
            // earlier call so repeated mode switches don't stack them.
            this.delete(this.size() - numbers[1]);
        }
        // Both are reset so that only the set built below is non-null.
        this.entryFields = null;
        this.singleField = null;
        
        if(mode == 0) {
            // 标记列表模式
            this.entryFields = new TextField[numbers[5]];
            // Creates numbers[5] slots and fills them from index numbers[4]. Each field is
            // prefilled from Config.names at the same position, or left empty when the list is
            // shorter.
            for(int i = numbers[4]; i < numbers[5]; i++) {
                String existing = "";
                if(i < Config.names.size()) {
                    existing = (String)Config.names.elementAt(i);
                }
                // Labels count from numbers[1] above the index, so index 2 reads entryLabelPrefix,
                // then 2 + numbers[1], then ":". Each field allows numbers[6] characters under
                // constraint numbers[4].
                this.entryFields[i] = new TextField(
                    entryLabelPrefix + (i + numbers[1]) + ":", 
                    existing, 
                    numbers[6], 
                    numbers[4]);
                this.append(this.entryFields[i]);
            }
        } else {
            // 单源模式
            String existing = "";
            // The saved name appears only when the stored mode equals numbers[1], so a name set
            // under the other mode is not prefilled.
            if(Config.sourceName != null && Config.sourceMode == numbers[1]) {
                existing = Config.sourceName;
            }
            this.singleField = new TextField(singleLabel, existing, numbers[6], numbers[4]);
            this.append(this.singleField);
        }
    }
}
