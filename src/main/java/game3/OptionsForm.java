/*
 * A settings screen whose fields are filled from GameSettings when it is constructed and written
 * back only when the save command fires. Sound and music are single-entry choice groups, names and
 * level lists are text fields, and four numeric settings are shown as text and parsed back on
 * save. A save stores every field, persists through GameSettings.save and then calls
 * TransferService.deviceId with notifyText; save, back and any other command return to the main
 * menu form. The static block decodes the labels before building the numeric table from one of
 * them.
 */
package game3;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {
    static {
        // The order matters here as well, because initNumericTable reads numericSource, which only
        // initStrings assigns.
        initStrings();
        initNumericTable();
    }
    static private String optionsTitle;
    static private String saveLabel;
    static private String backLabel;
    static private String soundItem;
    static private String playerNameLabel;
    static private String unlockedLevelsLabel;
    static private String volumeLabel;
    static private String difficultyLabel;
    static private String highScoreLabel;
    static private String coinCountLabel;
    static private String musicItem;
    static private String completedLevelsLabel;
    static private String notifyText;
    static private String numericSource;
    static private int[] numericConstants;
    private final TextField difficultyField;
    private final TextField highScoreField;
    private final TextField coinCountField;
    private final ChoiceGroup soundChoice;
    private final TextField playerNameField;
    private final TextField unlockedLevelsField;
    private final TextField completedLevelsField;
    private final ChoiceGroup musicChoice;
    private final Command saveCommand;
    private final Command backCommand;
    private final TextField volumeField;

    /**
     * Values are captured once here, so a form built earlier will not show settings changed later
     * by other code.
     */
    public OptionsForm() {
        super(OptionsForm.optionsTitle);
        this.saveCommand = new Command(
                OptionsForm.saveLabel, OptionsForm.numericConstants[0], OptionsForm.numericConstants[1]);
        this.backCommand = new Command(
                OptionsForm.backLabel, OptionsForm.numericConstants[2], OptionsForm.numericConstants[3]);

        String[] soundItems = new String[OptionsForm.numericConstants[1]];
        // The single label sits at the same table index that commandAction later tests with
        // isSelected.
        soundItems[OptionsForm.numericConstants[4]] = OptionsForm.soundItem;
        this.soundChoice = new ChoiceGroup(""
                , OptionsForm.numericConstants[3]
                , soundItems
                ,null
        );
        // The entry is selected only when the setting is on; left unselected, a save reads it back
        // as false.
        if(GameSettings.soundEnabled) {
            OptionsForm.this.soundChoice.setSelectedIndex(OptionsForm.numericConstants[4]
                    ,(OptionsForm.numericConstants[1] != 0)
            );
        }
        append(OptionsForm.this.soundChoice);

        this.playerNameField = new TextField(OptionsForm.playerNameLabel
                ,orEmpty(GameSettings.playerName)
                ,OptionsForm.numericConstants[5]
                ,OptionsForm.numericConstants[4]
        );
        append(OptionsForm.this.playerNameField);

        this.unlockedLevelsField = new TextField(OptionsForm.unlockedLevelsLabel
                ,orEmpty(GameSettings.unlockedLevels)
                ,OptionsForm.numericConstants[6]
                ,OptionsForm.numericConstants[4]
        );
        append(OptionsForm.this.unlockedLevelsField);

        // Numbers are shown as their decimal text, and parseIntField reverses this on save.
        this.volumeField = new TextField(OptionsForm.volumeLabel
                , String.valueOf(GameSettings.volumeLevel)
                ,OptionsForm.numericConstants[2]
                ,OptionsForm.numericConstants[3]
        );
        append(OptionsForm.this.volumeField);

        this.difficultyField = new TextField(OptionsForm.difficultyLabel
                , String.valueOf(GameSettings.difficulty)
                ,OptionsForm.numericConstants[2]
                ,OptionsForm.numericConstants[3]
        );
        append(OptionsForm.this.difficultyField);

        this.highScoreField = new TextField(OptionsForm.highScoreLabel
                , String.valueOf(GameSettings.highScore)
                ,OptionsForm.numericConstants[7]
                ,OptionsForm.numericConstants[3]
        );
        append(OptionsForm.this.highScoreField);

        this.coinCountField = new TextField(OptionsForm.coinCountLabel
                , String.valueOf(GameSettings.coinCount)
                ,OptionsForm.numericConstants[7]
                ,OptionsForm.numericConstants[3]
        );
        append(OptionsForm.this.coinCountField);

        String[] musicItems = new String[OptionsForm.numericConstants[1]];
        musicItems[OptionsForm.numericConstants[4]] = OptionsForm.musicItem;
        this.musicChoice = new ChoiceGroup(""
                , OptionsForm.numericConstants[3]
                , musicItems
                ,null
        );
        if(GameSettings.musicEnabled) {
            OptionsForm.this.musicChoice.setSelectedIndex(OptionsForm.numericConstants[4]
                    ,(OptionsForm.numericConstants[1] != 0)
            );
        }
        append(OptionsForm.this.musicChoice);

        this.completedLevelsField = new TextField(OptionsForm.completedLevelsLabel
                ,orEmpty(GameSettings.completedLevels)
                ,OptionsForm.numericConstants[6]
                ,OptionsForm.numericConstants[4]
        );
        append(OptionsForm.this.completedLevelsField);

        addCommand(OptionsForm.this.saveCommand);
        addCommand(OptionsForm.this.backCommand);

        setCommandListener(this);
    }

    /**
     * Trims, then parses. For example "  42 " gives 42, while blank text, letters or a value
     * outside int range return defaultValue.
     */
    static private int parseIntField(TextField field, int defaultValue) {
        try {
            return Integer.parseInt(field.getString().trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public void commandAction(Command command, Displayable screen) {
        // Only save copies the fields out; any other command drops the edits and just leaves the
        // screen.
        if(command == saveCommand) {
            GameSettings.soundEnabled = soundChoice.isSelected(OptionsForm.numericConstants[4]);
            GameSettings.musicEnabled = musicChoice.isSelected(OptionsForm.numericConstants[4]);

            // Text settings are trimmed but never null after a save, even when a field is blank.
            GameSettings.playerName = playerNameField.getString().trim();
            GameSettings.unlockedLevels = unlockedLevelsField.getString().trim();
            GameSettings.completedLevels = completedLevelsField.getString().trim();

            // Unparsable input replaces the setting with the table default, not with its previous
            // value.
            GameSettings.volumeLevel = parseIntField(volumeField
                    ,OptionsForm.numericConstants[4]
            );
            GameSettings.difficulty = parseIntField(difficultyField
                    ,OptionsForm.numericConstants[4]
            );
            GameSettings.highScore = parseIntField(highScoreField
                    , OptionsForm.numericConstants[8]
            );
            GameSettings.coinCount = parseIntField(coinCountField
                    ,OptionsForm.numericConstants[1]
            );

            // Runs after every field has been assigned, so the persisted state includes all edits
            // from this screen.
            GameSettings.save();
            TransferService.deviceId(OptionsForm.notifyText);
        }
        // Reached by save, back and any other command, so the form always hands control back to
        // the main menu.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameMenu.mainForm);
    }

    static private String orEmpty(String value) {
        return value != null ? value : "";
    }

    // Every four chars of the source string make up one big-endian int.
    static private void initNumericTable() {
        // Groups of four characters become one int with the first character as the high byte; any
        // leftover characters are dropped.
        int count = numericSource.length() / 4;
        numericConstants = new int[count];
        for(int i = 0; i < count; ++i) {
            numericConstants[i] = (numericSource.charAt(i * 4) << 24)
                    | (numericSource.charAt(i * 4 + 1) << 16)
                    | (numericSource.charAt(i * 4 + 2) << 8)
                    | (numericSource.charAt(i * 4 + 3));
        }
    }

    /**
     * Each label is decoded from its own chunk; decodeString returns an empty string for any chunk
     * that fails its checksum.
     */
    static private void initStrings() {
        optionsTitle = decodeString(new byte[] {
        });
        saveLabel = decodeString(new byte[] {
        });
        backLabel = decodeString(new byte[] {
        });
        soundItem = decodeString(new byte[] {
        });
        playerNameLabel = decodeString(new byte[] {
        });
        unlockedLevelsLabel = decodeString(new byte[] {
        });
        volumeLabel = decodeString(new byte[] {
        });
        difficultyLabel = decodeString(new byte[] {
        });
        highScoreLabel = decodeString(new byte[] {
        });
        coinCountLabel = decodeString(new byte[] {
            ((byte)0x45), ((byte)0xF0), ((byte)0x2A), ((byte)0xC7), ((byte)0x02), ((byte)0x38), ((byte)0xC9), ((byte)0x9A), ((byte)0x15), ((byte)0xDF), ((byte)0x56), ((byte)0x73), ((byte)0x1B), ((byte)0xD8), ((byte)0xC0), ((byte)0x1B), ((byte)0xA4), ((byte)0xDE), ((byte)0x00)
        });
        musicItem = decodeString(new byte[] {
        });
        completedLevelsLabel = decodeString(new byte[] {
        });
        notifyText = decodeString(new byte[] {
        });
        numericSource = decodeString(new byte[] {
        });
    }

    // The last two bytes of a chunk hold a 16-bit checksum of the decoded text.
    static private String decodeString(byte[] chunk) {
        // Works like the decoder in EntryMenu. The byte at position i is XORed with (i*13) & 0xFF
        // and with key byte (i*7+3) & 15, then key byte i & 15 is subtracted. A 16-bit hash of the
        // result, built as h*31+b, must equal the trailing two bytes read big-endian.
        int length = chunk.length - 2;
        byte[] buffer = new byte[length];
        byte[] s = new byte[] {
        };
        for(int i = 0; i < length; ++i) {
            buffer[i] = (byte)(((chunk[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (s[(i * 7 + 3) & 15] & 0xFF)) - (s[i & 15] & 0xFF));
        }
        int hash = 0;
        for(int i = 0; i < length; ++i) {
            hash = (hash * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((chunk[length] & 0xFF) << 8) | (chunk[length + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 conversion both produce an empty string, so
        // callers never see an exception from decoding.
        if(hash != expected) {
            return "";
        }
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
