/*
 * Shows a settings form with two choice groups, preselected from Settings.modeEnabled and
 * Settings.modeIndex. Apply either switches the mode off or switches it on for the chosen index,
 * resets its counters and start time, and posts a message and a status line. Every command then
 * hands the display back to GameCanvas.current. All labels and the int table come from the static
 * block, which decodes strings before unpacking the table.
 */
package game21;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

public class SettingsForm8 extends Form 
implements CommandListener {

    private static int guardValue;
    private static int[] intTable;
    private static String intTableData;


	static {
        // Order matters: initIntTable reads intTableData, which initStrings sets, and the
        // constructor needs both.
        initStrings();
        initIntTable();
    }



    private static String title ;
    private static String blankText;
    private static String firstOffText;
    private static String secondLabel;
    private static String secondOptionB;
    private static String secondOptionA;
    private static String applyText;
    private static String cancelText;
    private static String resetNotice;
    private static String offStatus;
    private static String offNotice;
    private static String selectedNotice;
    private static String firstChoiceName;
    private static String secondChoiceName;
    private static String namePrefix;
    private static String statusPrefix;
    private static String midSeparator;
    private static String endSeparator;

	private ChoiceGroup firstChoice;
	private ChoiceGroup secondChoice;
	private Command applyCommand;
	
	/**
	 * Builds both groups and commands, then selects items to mirror the current Settings values.
	 */
	public SettingsForm8() {
		super(title);
		// The array length is intTable[1]; slots intTable[2] and intTable[0] get the two labels.
		String[] firstOptions = new String[intTable[1]];
		firstOptions[intTable[2]] = blankText;
		firstOptions[intTable[0]] = firstOffText;
		// ChoiceGroup takes label, choice type, item strings and images; here the type is
		// intTable[0] and there are no images.
		append(firstChoice = new ChoiceGroup(blankText, intTable[0], firstOptions, null));
		String[] secondOptions = new String[intTable[1]];
		secondOptions[intTable[2]] = secondOptionB;
		secondOptions[intTable[0]] = secondOptionA;
		append(secondChoice = new ChoiceGroup(secondLabel, intTable[0], secondOptions, null));
		
		// Command takes label, command type and priority; apply is kept in a field so
		// commandAction can tell it apart.
		addCommand(applyCommand = new Command(applyText, intTable[3], intTable[2]));
		addCommand(new Command(cancelText, intTable[4], intTable[2]));
		setCommandListener(this);
		
		// Picks index intTable[2] when the mode is on and intTable[0] otherwise; the boolean marks
		// that index as selected.
		firstChoice.setSelectedIndex(Settings.modeEnabled ? intTable[2] : intTable[0], intTable[0] != 0);
		// modeIndex must be a valid index in the second group, or setSelectedIndex throws.
		secondChoice.setSelectedIndex(Settings.modeIndex, intTable[0] != 0);
	}

	@Override
	public void commandAction(Command c, Displayable d) {
		if (guardValue != guardValue) { }
		if (c == applyCommand) {
			int afi = firstChoice.getSelectedIndex();
			int asi = secondChoice.getSelectedIndex();
			// The first group's intTable[0] item means off; it acts only when the mode is on, so
			// choosing off again posts nothing.
			if (afi == intTable[0]) {
				if (Settings.modeEnabled) {
					Settings.modeEnabled = intTable[2] != 0;
					Settings.showMessage(offNotice);
					Settings.recordStatus(offStatus);
				}
			} else {
				// An active Screen is cleared with a notice before the mode starts, so the two do
				// not run together.
				if (Settings.activeScreen instanceof Screen) {
					Settings.showMessage(resetNotice);
					Settings.activeScreen = null;
					Settings.recordStatus(selectedNotice);
				}
				Settings.modeEnabled = intTable[0] != 0;
				Settings.modeIndex = asi;
				// Counters restart at zero and the start time is set to now, so totals cover only
				// this run.
				Settings.modeTotal = 0L;
				Settings.modeCount = 0L;
				Settings.modeStartTime = System.currentTimeMillis();
				// Index 0 picks the first name and any other index picks the second.
				String name = asi == 0 ? firstChoiceName : secondChoiceName;
				Settings.showMessage(new StringBuilder(namePrefix).append(name).append(")").toString());
				// Builds prefix, name, separator, current node, separator, then the local player's
				// position; name "A", node 7 and position 3,4 give
				// prefix+"A"+midSeparator+"7"+endSeparator+"3,4)".
				Settings.recordStatus(new StringBuilder(statusPrefix).append(name).append(midSeparator).append(TileMap.currentNode).append(endSeparator).append(Unit.getLocalPlayer().posX).append(",").append(Unit.getLocalPlayer().posY).append(")").toString());
			}
		}
		// Runs for every command, so the form always closes.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
	}


	// Unpacks the table string into ints, four chars per value.
	private static void initIntTable() {
            // Needs intTableData set; a 10-char string gives two ints, and the last two chars are
            // dropped.
            if (guardValue != guardValue) { }
            String s = intTableData;
            int n = s.length() / 4;
            intTable = new int[n];
            for (int i = 0; i < n; i++) {
                intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                                            | (s.charAt(i * 4 + 2) <<  8) | s.charAt(i * 4 + 3);
            }
        }

        // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
        private static String decodeText(byte[] encoded) {
            if (guardValue != guardValue) { }
            int len = encoded.length - 2;
            byte[] data = new byte[len];
            byte[] key = new byte[] {  };
            for (int i = 0; i < len; i++) {
                // The first key index steps by 7 and the second by 1, both wrapping at 16.
                data[i] = (byte)
                        (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
                                - (key[i & 0x0F] & 0xFF));
            }
            int checksum = 0;
            for (int i = 0; i < len; i++) {
                // A 16-bit rolling hash that is compared with the trailing two bytes.
                checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
            }
            int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
            if (checksum != stored) {
                return "";
            }
            try {
                // Bytes that cannot be decoded as UTF-8 yield "", the same as a checksum mismatch.
                return new String(data, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Each field is decoded from its own byte array; intTableData is set here because
         * initIntTable reads it next.
         */
        private static void initStrings() {
            if (guardValue != guardValue) { }
            title = decodeText(new byte[] {  });

            blankText = decodeText(new byte[] {  });

            firstOffText = decodeText(new byte[] {  });

            secondLabel = decodeText(new byte[] {  });

            secondOptionB = decodeText(new byte[] {  });

            byte[] _tmp_secondOptionA = {
                     -90, -11, 77, 84, 54, 75, -127, -40, -128, 7, -6, -33, 0, 115,
                     55, 18, -91, 59, -75, 77, 91, -29, -30, -103, -89, 52, 24, 92
                }; 
            secondOptionA = decodeText(_tmp_secondOptionA);

            applyText = decodeText(new byte[] {  });

            cancelText = decodeText(new byte[] {  });

            resetNotice = decodeText
                    (new byte[] {
                             -95, 117, -127, 12, 98, 24, -76, 15, 0, 65, 84, -43, 0, 8, 45, -71, 24
                        });

            offStatus = decodeText(new byte[] {  });

            offNotice = decodeText(new byte[] {  });

            selectedNotice = decodeText(new byte[] {  });

            firstChoiceName = decodeText(new byte[] {  });

            secondChoiceName = decodeText(new byte[] {  });

            byte[] _tmp_namePrefix = {  }; 
            namePrefix = decodeText(_tmp_namePrefix);

            byte[] _tmp_statusPrefix = {  }; 
            statusPrefix = decodeText(_tmp_statusPrefix);

            byte[] _tmp_midSeparator = {  }; 
            midSeparator = decodeText(_tmp_midSeparator);

            byte[] _tmp_endSeparator = {
                     117, -28, 78, 64, 25, 0, -120, -65
                }; 
            endSeparator = decodeText(_tmp_endSeparator);

            intTableData = decodeText
                    (new byte[] {
                         });
        }


}
