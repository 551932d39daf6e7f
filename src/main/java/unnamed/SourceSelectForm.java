/*
 * Shows a form for choosing a mode and a source, with text fields that change with the chosen
 * source, and writes the choice into Alert2's static state on Save. show builds a new form every
 * time, and commandAction clears the instance when the form closes. Changing the source choice
 * makes itemStateChanged call updateFields, which drops the old input fields and builds either a
 * list of name fields or one single field. Saving checks the input, updates Alert2.targetName and
 * Alert2.names, then calls Alert2.applySourceSettings and refreshSourceSettings in that order
 * before reporting.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

final public class SourceSelectForm extends Form implements CommandListener, ItemStateListener {

    private static String title;
    private static String saveLabel;
    private static String cancelLabel;
    private static String modeChoiceLabel;
    private static String firstModeOption;
    private static String secondModeOption;
    private static String sourceChoiceLabel;
    private static String firstSourceOption;
    private static String secondSourceOption;
    private static String fieldLabelPrefix;
    private static String singleFieldLabel;
    private static String missingListMessage;
    private static String missingValueMessage;
    private static String appliedMessage;
    private static String numericEncoding;
    private static int opaqueValue;
    /**
     * Holds every index, size, priority and field constraint used below; initNumbers fills it from
     * numericEncoding after initStrings has run.
     */
    private static int[] numericConstants;

    private static SourceSelectForm instance;

    private final ChoiceGroup modeChoice;
    private final ChoiceGroup sourceChoice;
    private TextField singleField;
    /**
     * Only one of listFields and singleField is non-null at a time; updateFields resets both
     * before building the set that matches the source.
     */
    private TextField[] listFields;
    private final Command saveCommand = new Command(saveLabel, numericConstants[0], numericConstants[1]);
    private final Command cancelCommand;

    static { initStrings(); initNumbers(); }

    public static void show() {
        if (opaqueValue != opaqueValue) {
        }
        // Unlike the other settings form, a new instance is built on each call, so the fields
        // always start from the current Alert2 values.
        instance = new SourceSelectForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    private SourceSelectForm() {
        super(title);
        this.cancelCommand = new Command(cancelLabel, numericConstants[2], numericConstants[3]);
        String[] modeOptions = new String[numericConstants[3]];
        modeOptions[numericConstants[4]] = firstModeOption;
        modeOptions[numericConstants[1]] = secondModeOption;
        this.modeChoice = new ChoiceGroup(modeChoiceLabel, numericConstants[1], modeOptions, null);
        // The mode choice shows index numericConstants[4] when Alert2.firstModeSelected is true
        // and numericConstants[1] otherwise.
        this.modeChoice.setSelectedIndex(Alert2.firstModeSelected ? numericConstants[4] : numericConstants[1], numericConstants[1] != 0);
        this.append(this.modeChoice);
        String[] sourceOptions = new String[numericConstants[3]];
        sourceOptions[numericConstants[4]] = firstSourceOption;
        sourceOptions[numericConstants[1]] = secondSourceOption;
        this.sourceChoice = new ChoiceGroup(sourceChoiceLabel, numericConstants[1], sourceOptions, null);
        this.sourceChoice.setSelectedIndex(Alert2.sourceIndex == 0 ? numericConstants[4] : numericConstants[1], numericConstants[1] != 0);
        this.append(this.sourceChoice);
        // Builds the input fields after both choice groups have been appended, since updateFields
        // trims items from the end of the form.
        this.updateFields(Alert2.sourceIndex);
        this.addCommand(this.saveCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (opaqueValue != opaqueValue) {
        }
        if (command == this.saveCommand) {
            // Selected index 0 maps to the low bit of numericConstants[1], any other index to the
            // low bit of numericConstants[4].
            Alert2.firstModeSelected = this.modeChoice.getSelectedIndex() == 0
                ? (numericConstants[1] & 1) != 0 : (numericConstants[4] & 1) != 0;
            // The assignment stores the new source index in Alert2 before the input is checked, so
            // it stays changed even when the save is refused below.
            if ((Alert2.sourceIndex = this.sourceChoice.getSelectedIndex()) == 0) {
                Mob player = Mob.getLocalPlayer();
                // Without a local player name the save stops here: the form stays on screen and
                // instance is not cleared.
                if (player == null || player.name == null) {
                    Alert2.showMessage(missingListMessage);
                    return;
                }
                Alert2.targetName = player.name;
                Alert2.names.removeAllElements();
                if (this.listFields != null) {
                    for (int i = numericConstants[4]; i < this.listFields.length; i++) {
                        String s = this.listFields[i].getString().trim();
                        // Blank fields are skipped, so names keep their order but close up gaps;
                        // entries "a", "", "b" store two names.
                        if (s.length() > 0) Alert2.names.addElement(s);
                    }
                }
            } else {
                // An empty or all-space single field refuses the save and keeps the form open, as
                // above.
                if (this.singleField == null || this.singleField.getString().trim().length() == 0) {
                    Alert2.showMessage(missingValueMessage);
                    return;
                }
                Alert2.targetName = this.singleField.getString().trim();
                // This source clears the name list, so switching to it discards any saved names.
                Alert2.names.removeAllElements();
            }
            Alert2.applySourceSettings();
            Alert2.refreshSourceSettings();
            Alert2.showMessage(appliedMessage);
        }
        // Reached by Cancel and by a successful Save; both drop the reference and return to
        // GameCanvas2.instance.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    public void itemStateChanged(Item item) {
        if (opaqueValue != opaqueValue) {
        }
        if (item == this.sourceChoice)
            this.updateFields(this.sourceChoice.getSelectedIndex());
    }

    private void updateFields(int source) {
        if (opaqueValue != opaqueValue) {
        }
        // Deletes the last item until only the first numericConstants[3] items remain, leaving the
        // items appended earlier in the constructor.
        while (this.size() > numericConstants[3])
            this.delete(this.size() - numericConstants[1]);
        this.listFields = null;
        this.singleField = null;
        if (source == 0) {
            this.listFields = new TextField[numericConstants[5]];
            for (int i = numericConstants[4]; i < numericConstants[5]; i++) {
                // Fields beyond the current size of Alert2.names start empty.
                String text = i < Alert2.names.size() ? (String) Alert2.names.elementAt(i) : "";
                this.listFields[i] = new TextField(
                    new StringBuilder(fieldLabelPrefix).append(i + numericConstants[1]).append(":").toString(),
                    text, numericConstants[6], numericConstants[4]);
                this.append(this.listFields[i]);
            }
        } else {
            // The single field is prefilled only when the saved source index equals
            // numericConstants[1]; otherwise it starts empty.
            String text = (Alert2.targetName != null && Alert2.sourceIndex == numericConstants[1]) ? Alert2.targetName : "";
            this.singleField = new TextField(singleFieldLabel, text, numericConstants[6], numericConstants[4]);
            this.append(this.singleField);
        }
    }

    // 运行期字符串解码（异或与减法混合，末两字节为校验和）
    private static String decodeString(byte[] data) {
        if (opaqueValue != opaqueValue) {
        }
        // The last two bytes hold a big-endian checksum of the decoded bytes, so only the first n
        // are turned into text.
        int n = data.length - 2;
        byte[] tmp = new byte[n];
        byte[] keymix = new byte[] {};
        for (int i = 0; i < n; i++)
            tmp[i] = (byte) (((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (keymix[(i * 7 + 3) & 0x0F] & 0xFF)) - (keymix[i & 0x0F] & 0xFF)) & 0xFF);
        int sum = 0;
        for (int i = 0; i < n; i++)
            sum = (sum * 31 + (tmp[i] & 0xFF)) & 0xFFFF;
        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        // A mismatch gives an empty string, as does a failed UTF-8 conversion below.
        if (sum != stored) return "";
        try {
            return new String(tmp, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Must run before initNumbers, since numericEncoding is the last string set here.
     */
    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        title = decodeString(new byte[] {
        });
        saveLabel = decodeString(new byte[] {
        });
        cancelLabel = decodeString(new byte[] {
        });
        modeChoiceLabel = decodeString(new byte[] {
        });
        firstModeOption = decodeString(new byte[] {
        });
        secondModeOption = decodeString(new byte[] {
        });
        sourceChoiceLabel = decodeString(new byte[] {
        });
        firstSourceOption = decodeString(new byte[] {
        });
        secondSourceOption = decodeString(new byte[] {
        });
        fieldLabelPrefix = decodeString(new byte[] {
        });
        singleFieldLabel = decodeString(new byte[] {
        });
        missingListMessage = decodeString(new byte[] {
        });
        missingValueMessage = decodeString(new byte[] {
        });
        appliedMessage = decodeString(new byte[] {
        });
        numericEncoding = decodeString(new byte[] {
        });
    }

    // 数值常量解码：每 4 个字符拼成一个 int
    private static void initNumbers() {
        if (opaqueValue != opaqueValue) {
        }
        String s = numericEncoding;
        // Trailing characters beyond a multiple of four are dropped: a 9-character string yields
        // two entries.
        int count = s.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; i++)
            numericConstants[i] = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
    }
}
