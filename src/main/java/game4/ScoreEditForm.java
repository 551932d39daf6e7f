/*
 * Shows a form with a checkbox and numbers[0] score fields, prefilled from GameState.scores. The
 * save command writes the checkbox and the scores back into GameState and into a record. Each
 * command then returns to the game canvas. Unlike OptionsForm, nothing is cached, so each
 * construction builds a new form from current state. The static initializer fills the labels
 * before the numbers table that the constructor and commandAction index.
 */
package game4;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ScoreEditForm extends Form implements CommandListener {
    private final ChoiceGroup enabledChoice;
    private final TextField[] scoreFields;
    private final Command saveCommand;
    private final Command backCommand;
    private static String title;
    private static String saveLabel;
    private static String backLabel;
    private static String choiceLabel;
    private static String fieldPrefix;
    private static String fieldSuffix;
    private static String recordKey;
    private static String settingsAction;
    private static String numberTable;
    private static int guard;
    private static int[] numbers;
    static {
        initStrings();
        initNumbers();
    }

    public ScoreEditForm() {
        super(title);
        // One text field per score slot. The slot count numbers[0] also bounds the loops in the
        // constructor and in commandAction.
        this.scoreFields = new TextField[numbers[0]];
        this.saveCommand = new Command(saveLabel, numbers[1], numbers[2]);
        this.backCommand = new Command(backLabel, numbers[3], numbers[4]);
        int _t0 = numbers[4];
        String[] _ch = new String[numbers[2]];
        _ch[numbers[5]] = choiceLabel;
        this.enabledChoice = new ChoiceGroup("", _t0, _ch, null);
        // The checkbox is ticked only when scores are currently enabled.
        if (GameState.scoresEnabled) {
            this.enabledChoice.setSelectedIndex(numbers[5], numbers[2] != 0);
        }
        this.append(this.enabledChoice);
        for (int i = numbers[5]; i < numbers[0]; i++) {
            // Slots beyond the end of a missing or shorter scores array show the value in
            // numbers[6].
            int _v = GameState.scores != null && i < GameState.scores.length
                ? GameState.scores[i] : numbers[6];
            // The label is fieldPrefix, then the slot index offset by numbers[2], then
            // fieldSuffix.
            TextField _f = new TextField(
                new StringBuilder(fieldPrefix).append(i + numbers[2]).append(fieldSuffix).toString(),
                String.valueOf(_v), numbers[7], numbers[4]);
            this.scoreFields[i] = _f;
            this.append(_f);
        }
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    // Decodes a byte array whose last two bytes hold a checksum of the payload.
    private static String decodeString(byte[] _d) {


        int _len = _d.length - 2;
        byte[] _out = new byte[_len];
        byte[] _k = {};
        for (int i = 0; i < _len; i++) {
            _out[i] = (byte) (((_d[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (_k[(i * 7 + 3) & 0x0F] & 0xFF)) - (_k[i & 0x0F] & 0xFF));
        }
        int _sum = 0;
        for (int i = 0; i < _len; i++) {
            // Each step keeps only the low 16 bits, to match the two trailing checksum bytes.
            _sum = (_sum * 31 + (_out[i] & 0xFF)) & 0xFFFF;
        }
        int _stored = ((_d[_len] & 0xFF) << 8) | (_d[_len + 1] & 0xFF);
        // A mismatch returns an empty string rather than failing.
        if (_sum != _stored) return "";
        try {
            return new String(_out, 0, _len, "UTF-8");
        } catch (Exception _e) {
            return "";
        }
    }

    private static void initStrings() {

        title = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        choiceLabel = decodeString(new byte[]{14, -14, 5, -35, -100, 44, -120, 16, 41, -8, 49, -16, -9, 5, 9, 51, 1, -31, -122, -110, 39, 0});
        fieldPrefix = decodeString(new byte[]{});
        fieldSuffix = decodeString(new byte[]{});
        recordKey = decodeString(new byte[]{});
        settingsAction = decodeString(new byte[]{});
        numberTable = decodeString(new byte[]{});
    }

    // Packs every four characters of the number table into one int.
    private static void initNumbers() {
        if (guard != 0) {
        }
        String _t = numberTable;
        // The count is the table length divided by four, so a partial final group is skipped.
        int _n = _t.length() / 4;
        numbers = new int[_n];
        for (int i = 0; i < _n; i++) {
            numbers[i] = (_t.charAt(i * 4) << 24) | (_t.charAt(i * 4 + 1) << 16) | (_t.charAt(i * 4 + 2) << 8) | _t.charAt(i * 4 + 3);
        }
    }

    @Override
    public void commandAction(Command c, Displayable d) {

        if (c == this.saveCommand) {
            GameState.scoresEnabled = this.enabledChoice.isSelected(numbers[5]);
            // The array is replaced only when it cannot hold every slot. Every slot is then
            // overwritten by the loop below.
            if (GameState.scores == null || GameState.scores.length < numbers[0]) {
                GameState.scores = new int[numbers[0]];
            }
            // The record starts with the flag followed by each score after a ";". For example,
            // enabled with scores 10 and 20 it gives "1;10;20".
            StringBuffer _sb = new StringBuffer(GameState.scoresEnabled ? "1" : "0");
            for (int i = numbers[5]; i < numbers[0]; i++) {
                int _sv;
                try {
                    _sv = Integer.parseInt(this.scoreFields[i].getString().trim());
                } catch (Exception e) {
                    // Blank or non-numeric input falls back to numbers[6], the same value shown
                    // for missing slots.
                    _sv = numbers[6];
                }
                GameState.scores[i] = _sv;
                _sb.append(";").append(GameState.scores[i]);
            }
            RMS.save(recordKey, _sb.toString());
            GameScreen.showAlert(settingsAction);
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
