/*
 * Holds game-wide settings in static fields and offers a settings form to edit some of them. load
 * and save keep one group of fields as a separated text record under saveKey. loadSettings and the
 * form's save command keep the other group as a binary DataOutputStream record under storageKey.
 * Both static initializers decode their strings first and pack them into the int tables that later
 * code indexes. loadSettings must run before getInstance, since it is the only place the form
 * instance is created. The save command checks and parses every field, writes the record and
 * returns to MainMenu.screen; on an error it shows an alert and stays on the form.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public class GameConfig extends Form implements CommandListener {
   public static String gridData;
   public static String unitData;
   public static boolean soundOn;
   public static volatile int frameCount;
   public static boolean musicOn;
   public static String playerName;
   public static volatile int hitTicks;
   public static volatile long elapsedMs;
   /**
    * Record name used by load and save for the text-format settings.
    */
   private static String saveKey;
   public static int volume;
   public static int difficulty;
   public static volatile int state;
   public static volatile int comboTicks;
   public static volatile int pauseTicks;
   public static volatile int animTicks;
   public static volatile ActionBase currentScreen;
   public static int score;
   public static int lives;
   public static int dirty;

   private static String keyTable;
   private static String trueToken;
   /**
    * Filled by initKeys from keyTable; the first static block reads entries 0 to 4, so its
    * defaults depend on keyTable holding at least five groups of four chars.
    */
   private static int[] keys;

            static {
                // initStrings runs before initKeys because keys is built from the decoded
                // keyTable; the defaults below then read keys.
                initStrings();
                initKeys();
                soundOn = keys[1] != 0;
                playerName = "";
                gridData = "";
                unitData = "";
                musicOn = keys[1] != 0;
                volume = keys[1];
                difficulty = keys[1];
                score = keys[3];
                lives = keys[4];
                dirty = keys[0];
                frameCount = keys[0];
                state = keys[1];
                elapsedMs = 0L;
                animTicks = keys[1];
                currentScreen = null;
                hitTicks = keys[0];
                pauseTicks = keys[1];
                comboTicks = keys[1];
            }

            public static int[] getGridValues() {
                // Blank entries and entries that are not numbers are dropped; see parseIntList.
                return parseIntList(gridData);
            }

            public static void load() {
                // Nothing changes when the record is missing or empty, so every field keeps its
                // static default.
                String data = RMS.read(saveKey);
                if(data != null && data.length() != 0) {
                    try {
                        String[] parts = Navigator2.split(data, ";");
                        // The fields are read in a fixed order, each only while parts still has an
                        // element at index i. A shorter record therefore updates a prefix and
                        // leaves the later fields as they are.
                        int i = keys[1];
                        if(parts.length > 0) {
                            // True only when the text exactly equals the decoded trueToken.
                            soundOn = parts[i++].equals(trueToken);
                        }

                        if(parts.length > i) {
                            playerName = parts[i++];
                        }

                        if(parts.length > i) {
                            gridData = parts[i++];
                        }

                        if(parts.length > i) {
                            unitData = parts[i++];
                        }

                        if(parts.length > i) {
                            musicOn = parts[i++].equals(trueToken);
                        }

                        if(parts.length > i) {
                            volume = Integer.parseInt(parts[i++]);
                        }

                        if(parts.length > i) {
                            difficulty = Integer.parseInt(parts[i++]);
                        }

                        if(parts.length > i) {
                            score = Integer.parseInt(parts[i++]);
                        }

                        if(parts.length > i) {
                            // The last field needs no increment. A parse failure in any earlier
                            // integer field keeps the values already assigned and skips the rest.
                            lives = Integer.parseInt(parts[i]);
                        }

                    } catch (Exception e) {
                        // stop at the first malformed field
                    }
                }
            }

            // returns "" when the trailing two-byte checksum does not match
            private static String decodeString(byte[] data) {
                // Same scheme as the other decoders: a per-byte xor and subtract, then a 16-bit
                // rolling hash compared with the two trailing bytes.
                int len = data.length - 2;
                byte[] buf = new byte[len];
                byte[] key = {};
                for (int i = 0; i < len; i++) {
                    int k2 = i * 7 + 3 & 0xF;
                    int k1 = i & 0xF;
                    buf[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[k2] & 0xFF)) - (key[k1] & 0xFF)) & 0xFF);
                }
                int checksum = 0;
                for (int i = 0; i < len; i++) {
                    checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
                }
                int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
                if (checksum != expected) {
                    return "";
                }
                try {
                    return new String(buf, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            public static int[] getUnitValues() {
                return parseIntList(unitData);
            }

            public static void save() {
                // The fields must be written in the same order load reads them. load splits on
                // ';', so a record reads back correctly only when (char)keys[2] is that character
                // and no string field contains it. Null strings are written as empty text.
                StringBuilder sb = new StringBuilder();
                // StringBuilder writes a boolean as "true" or "false", so load restores it as true
                // only when trueToken matches that text.
                sb.append(soundOn).append((char)keys[2]);
                sb.append(playerName == null?"":playerName).append((char)keys[2]);
                sb.append(gridData == null?"":gridData).append((char)keys[2]);
                sb.append(unitData == null?"":unitData).append((char)keys[2]);
                sb.append(musicOn).append((char)keys[2]);
                sb.append(volume).append((char)keys[2]);
                sb.append(difficulty).append((char)keys[2]);
                sb.append(score).append((char)keys[2]);
                sb.append(lives);
                RMS.write(saveKey, sb.toString());
                // Clears the unsaved-changes marker only after RMS.write has returned.
                dirty = keys[0];
            }

            public static void resetCounters() {
                // Tick counters go back to their initial values, the same ones the static
                // initializer uses.
                hitTicks = keys[0];
                pauseTicks = keys[1];
                comboTicks = keys[1];
            }

            // entries that are blank or not numbers are skipped
            public static int[] parseIntList(String csv) {
                // Null or whitespace-only input returns a fresh array of length keys[1].
                if(csv == null || csv.trim().length() == 0) {
                    return new int[keys[1]];
                } else {
                    String[] parts = Navigator2.split(csv, ",");
                    int[] out = new int[parts.length];
                    int n = keys[1];

                    // n counts the entries kept, so out is filled without gaps. For "1, x,3" the
                    // bad entry is skipped, n ends one short of parts.length, and the filled
                    // prefix is copied into a shorter array.
                    for(int i = keys[1]; i < parts.length; ++i) {
                        String t = parts[i].trim();
                        if(t.length() != 0) {
                            try {
                                out[n++] = Integer.parseInt(t);
                            } catch (Exception e) {
                            }
                        }
                    }

                    // When every entry parsed, out is returned as is and no copy is made.
                    if(n == parts.length) {
                        return out;
                    } else {
                        int[] res = new int[n];
                        System.arraycopy(out, keys[1], res, keys[1], n);
                        return res;
                    }
                }
            }

            private static void initStrings() {
                // Decoding order matters only for keyTable, which initKeys reads next.
                byte[] data = new byte[] {};
                saveKey = decodeString(data);
                data = new byte[] {};
                trueToken = decodeString(data);
                data = new byte[] {};
                keyTable = decodeString(data);
            }

            // packs every four chars of keyTable into one int
            private static void initKeys() {
                // Four chars per int, high char first; a partial trailing group is dropped.
                String s = keyTable;
                int count = s.length() / 4;
                keys = new int[count];
                for (int i = 0; i < count; i++) {
                    keys[i] = (s.charAt(i * 4) << 24)
         | (s.charAt(i * 4 + 1) << 16)
         | (s.charAt(i * 4 + 2) << 8)
         | s.charAt(i * 4 + 3);
                }
            }

	/**
	 * Assigned only by loadSettings; getInstance returns null until then.
	 */
	private static GameConfig instance;
	public static boolean useDefault;
	public static int rangeMin;
	public static int rangeMax;
	public static String nameList;
	public static int portalId;
	public static int extraValue;
	public static int hpValue;
	private static int firstId;
	public static int baseValue;
	public static String idListText;
	public static short shortValue;
	public static byte kindIndex;
	public static byte byteValue, sortIndex, sizeIndex, modeIndex;
	public static int levelValue;
	public static boolean soloToggle, firstToggle, secondToggle, thirdToggle;
	public static byte maxLevel;

	/**
	 * Each form control below mirrors one static setting; the save command copies control values
	 * back into those statics.
	 */
	private final TextField levelField;

	private final ChoiceGroup toggleChoice,kindChoice,modeChoice,toggleGroup,optionChoice,sortChoice,sizeChoice;
	private final TextField rangeMinField, rangeMaxField, baseField, textField, portalField, extraField, hpField, idListField, shortValueField;
	private final TextField maxLevelField;

	private final Command saveCommand;

	private static String storageKey, titleText, shortLabel, levelLabel, toggleLabel,
	toggleOn, toggleOff, rangeMinLabel, rangeMaxLabel, baseLabel, nameListLabel, portalLabel,
	extraLabel, hpLabel, idListLabel, shortValueLabel, modeLabel, modeFirst, modeSecond, modeThird, modeFourth,
	modeFifth, modeSixth, kindLabel, kindFirst, kindSecond, kindThird,
	sortLabel, toggleGroupLabel, toggleFirstText, toggleSecondText, toggleThirdText, sizeLabel, sizeFirst, sizeSecond, maxLevelLabel,
	optionLabel, optionText, saveCommandText, secondCommandText, errorTitle, rangeMaxErrorText,
	rangeMinErrorText, parseErrorText, invalidInputText, saveNotice, genericErrorText,paramSource;

	private static int guardValue;
	/**
	 * Packed from paramSource by initParamTable. Its entries serve as field sizes, constraint
	 * codes, item indexes and default values for the form and its settings.
	 */
	private static int[] paramTable;

	static {
		// This block runs after the first static block. paramSource must be decoded before
		// initParamTable reads it, and the defaults then come from paramTable.
		initFormStrings();
		initParamTable();
		useDefault = paramTable[0] != 0;
		nameList = "";
		portalId = paramTable[15];
		extraValue = paramTable[16];
		hpValue = paramTable[14];
		firstId = paramTable[14];
		// A text default; the numeric firstId is derived from this list only when the form is
		// saved.
		idListText = "-1";
		baseValue = paramTable[17];
		rangeMin = paramTable[14];
		rangeMax = paramTable[14];
		shortValue = (short)paramTable[14];
		kindIndex = (byte)paramTable[0];
		byteValue = (byte)paramTable[9];
		levelValue = paramTable[18];
		modeIndex = (byte)paramTable[2];
		sortIndex = (byte)paramTable[1];
		sizeIndex = (byte)paramTable[0];
		soloToggle = paramTable[0] != 0;
		maxLevel = (byte)paramTable[0];
		firstToggle = paramTable[0] != 0;
		secondToggle = paramTable[1] != 0;
		thirdToggle = paramTable[0] != 0;
	}

	/**
	 * Instance field initializers run after super(titleText) and before the constructor body, so
	 * this reads byteValue as loaded at that moment. It is placed on the form later by insert
	 * rather than append.
	 */
	private final TextField shortField = new TextField(shortLabel, String.valueOf(byteValue), paramTable[2],
			paramTable[2]);

	private GameConfig() {
		// Every control starts from the current static values, so the form shows whatever
		// loadSettings restored.
		super(titleText);
		levelField = new TextField(levelLabel, String.valueOf(levelValue), paramTable[2], paramTable[2]);

		// Item arrays are sized and indexed through paramTable; an index at or past the array
		// length would throw here.
		String[] toggleItems = new String[paramTable[2]];
		toggleItems[paramTable[0]] = toggleOn;
		toggleItems[paramTable[1]] = toggleOff;
		toggleChoice = new ChoiceGroup(toggleLabel, paramTable[1], toggleItems, null);
		append(toggleChoice);
		append(rangeMinField = new TextField(rangeMinLabel, String.valueOf(rangeMin), paramTable[2], paramTable[2]));
		append(rangeMaxField = new TextField(rangeMaxLabel, String.valueOf(rangeMax), paramTable[2], paramTable[2]));
		append(baseField = new TextField(baseLabel, String.valueOf(baseValue), paramTable[3], paramTable[2]));
		append(textField = new TextField(nameListLabel, nameList, paramTable[4], paramTable[0]));
		append(portalField = new TextField(portalLabel, String.valueOf(portalId), paramTable[5], paramTable[2]));
		append(extraField = new TextField(extraLabel, String.valueOf(extraValue), paramTable[5], paramTable[2]));
		append(hpField = new TextField(hpLabel, String.valueOf(hpValue), paramTable[5], paramTable[2]));
		append(idListField = new TextField(idListLabel, idListText, paramTable[6], paramTable[0]));
		append(shortValueField = new TextField(shortValueLabel, String.valueOf(shortValue), paramTable[5], paramTable[2]));
		String[] modeItems = new String[paramTable[7]];
		modeItems[paramTable[0]] = modeFirst;
		modeItems[paramTable[1]] = modeSecond;
		modeItems[paramTable[2]] = modeThird;
		modeItems[paramTable[5]] = modeFourth;
		modeItems[paramTable[8]] = modeFifth;
		modeItems[paramTable[9]] = modeSixth;
		modeChoice = new ChoiceGroup(modeLabel, paramTable[1], modeItems, null);
		append(modeChoice);
		String[] kindItems = new String[paramTable[5]];
		kindItems[paramTable[0]] = kindFirst;
		kindItems[paramTable[1]] = kindSecond;
		kindItems[paramTable[2]] = kindThird;
		kindChoice = new ChoiceGroup(kindLabel, paramTable[1], kindItems, null);
		append(kindChoice);
		String[] sortItems = new String[paramTable[2]];
		sortItems[paramTable[0]] = kindSecond;
		sortItems[paramTable[1]] = kindFirst;
		sortChoice = new ChoiceGroup(sortLabel, paramTable[1], sortItems, null);
		append(sortChoice);
		String[] toggleGroupItems = new String[paramTable[5]];
		toggleGroupItems[paramTable[0]] = toggleFirstText;
		toggleGroupItems[paramTable[1]] = toggleSecondText;
		toggleGroupItems[paramTable[2]] = toggleThirdText;
		toggleGroup = new ChoiceGroup(toggleGroupLabel, paramTable[2], toggleGroupItems, null);
		append(toggleGroup);
		String[] sizeItems = new String[paramTable[2]];
		sizeItems[paramTable[0]] = sizeFirst;
		sizeItems[paramTable[1]] = sizeSecond;
		sizeChoice = new ChoiceGroup(sizeLabel, paramTable[1], sizeItems, null);
		append(sizeChoice);
		maxLevelField = new TextField(maxLevelLabel, String.valueOf(maxLevel), paramTable[1], paramTable[2]);
		append(maxLevelField);
		String[] optionItems = new String[paramTable[1]];
		optionItems[paramTable[0]] = optionText;
		optionChoice = new ChoiceGroup(optionLabel, paramTable[2], optionItems, null);
		append(optionChoice);
		// These run after all appends, so the insert positions are counted among the items already
		// on the form.
		super.insert(paramTable[10], shortField);
		super.insert(paramTable[11], levelField);
		super.addCommand(saveCommand = new Command(saveCommandText, paramTable[8], paramTable[1]));
		super.addCommand(new Command(secondCommandText, paramTable[5], paramTable[1]));
		super.setCommandListener(this);
		// useDefault selects item paramTable[0], otherwise paramTable[1]; commandAction maps the
		// selection back through its own index test.
		toggleChoice.setSelectedIndex(useDefault ? paramTable[0] : paramTable[1], paramTable[1] != 0);
		modeChoice.setSelectedIndex(modeIndex, paramTable[1] != 0);
		kindChoice.setSelectedIndex(kindIndex, paramTable[1] != 0);
		sortChoice.setSelectedIndex(sortIndex, paramTable[1] != 0);
		sizeChoice.setSelectedIndex(sizeIndex, paramTable[1] != 0);
		// The boolean toggles are restored per item with the two-argument setSelectedIndex, which
		// sets or clears that item.
		optionChoice.setSelectedIndex(paramTable[0], soloToggle);
		toggleGroup.setSelectedIndex(paramTable[0], firstToggle);
		toggleGroup.setSelectedIndex(paramTable[1], secondToggle);
		toggleGroup.setSelectedIndex(paramTable[2], thirdToggle);
	}

	/**
	 * Returns paramTable[1] != 0 when word equals a trimmed, non-empty entry of the
	 * comma-separated nameList, and paramTable[0] != 0 otherwise. For nameList " a, b " and word
	 * "b" the second entry matches; equals makes the test case-sensitive.
	 */
	public static boolean isListed(final String word) {
		if (guardValue != guardValue) {
		}
		if (word == null || nameList == null) {
			return paramTable[0] != 0;
		}
		String s = nameList.trim();
		if (s.length() == 0) {
			return paramTable[0] != 0;
		}
		String[] ss = Navigator2.split(s, ",");
		for (int i = paramTable[0]; i < ss.length; i++) {
			String word2 = ss[i].trim();
			if (word2.length() > 0 && word2.equals(word)) {
				return paramTable[1] != 0;
			}
		}
		return paramTable[0] != 0;
	}
	private static void initParamTable() {
		if (guardValue != guardValue) {
		}
		// paramSource must already be decoded, which the static block ensures by calling
		// initFormStrings first.
		String s = paramSource;
		// every four chars of the source pack one int, high byte first
		int i = s.length() / 4;
		paramTable = new int[i];
		for (int i2 = 0; i2 < i; i2++) {
			paramTable[i2] = ((int)s.charAt(i2 * 4) << 24) | ((int)s.charAt(i2 * 4 + 1) << 16) | ((int)s.charAt(i2 * 4 + 2) << 8) | (int)s.charAt(i2 * 4 + 3);
		}
	}

	@Override
	public final void commandAction(final Command command, final Displayable displayable) {
		if (guardValue != guardValue) {
		}
		// Any command other than save skips straight to the menu. A save that fails returns early
		// and leaves the form on screen.
		if (command == saveCommand) {
			try {
				// Selection index 0 maps to paramTable[1] and any other index to paramTable[0];
				// useDefault then takes the low bit of that value.
				int toggleIndex = toggleChoice.getSelectedIndex() == 0 ? paramTable[1] : paramTable[0];
				useDefault = (toggleIndex & 1) != 0;
				// The range fields are parsed and checked only in this case. Both bounds must pass
				// before either is stored, so a bad max leaves rangeMin unchanged.
				if (toggleIndex != 0) {
					int min = Integer.parseInt(rangeMinField.getString());
					int max = Integer.parseInt(rangeMaxField.getString());
					if (min < 0 || min > paramTable[12]) {
						Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, rangeMinErrorText, null, AlertType.ERROR));
						return;
					}
					if (max < 0 || max > paramTable[13]) {
						Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, rangeMaxErrorText, null, AlertType.ERROR));
						return;
					}
					rangeMin = min;
					rangeMax = max;
				}
				// Each static is assigned as soon as its field parses. If a later field throws,
				// the earlier ones keep their new values even though nothing is saved, and the
				// outer catch shows the generic error.
				baseValue = Integer.parseInt(baseField.getString());
				shortValue = Short.parseShort(shortValueField.getString());
				modeIndex = (byte)modeChoice.getSelectedIndex();
				kindIndex = (byte)kindChoice.getSelectedIndex();
				byteValue = Byte.parseByte(shortField.getString());
				levelValue = Integer.parseInt(levelField.getString());
				nameList = textField.getString().trim();
				portalId = Integer.parseInt(portalField.getString());
				extraValue = Integer.parseInt(extraField.getString());
				hpValue = Integer.parseInt(hpField.getString());
				idListText = idListField.getString().trim();
				int[] acctIds;
				try {
					// A parse failure here stops the save with its own alert. An empty result sets
					// firstId to paramTable[14]; otherwise firstId takes the first id.
					acctIds = SessionStore.parseIds(idListText);
				} catch (final Exception ex) {
					Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, parseErrorText, null, AlertType.ERROR));
					return;
				}
				firstId = acctIds.length > 0 ? acctIds[paramTable[0]] : paramTable[14];
				// Runs before the remaining selections are read, even if the portal check later
				// rejects the save.
				ThreadSignals.notifyAllAndResetFlags();
				sortIndex = (byte)sortChoice.getSelectedIndex();
				sizeIndex = (byte)sizeChoice.getSelectedIndex();
				soloToggle = optionChoice.isSelected(paramTable[0]);
				maxLevel = Byte.parseByte(maxLevelField.getString());
				firstToggle = toggleGroup.isSelected(paramTable[0]);
				secondToggle = toggleGroup.isSelected(paramTable[1]);
				thirdToggle = toggleGroup.isSelected(paramTable[2]);
				// The record is written only when portalId passes TileMap.isPortal; otherwise the
				// invalid-input alert is shown and nothing is stored.
				if (TileMap.isPortal(portalId)) {
					// maxLevel is capped at paramTable[7] before it is saved.
					if (maxLevel > paramTable[7]) {
						maxLevel = (byte)paramTable[7];
					}
					if (soloToggle && Navigator2.current != null) {
						Navigator2.current.enabled = paramTable[0] != 0;
					}
					// A portal id of 0 is replaced with paramTable[14], and shortValue is reset
					// unless it is a door or portal code.
					if (portalId == 0) {
						portalId = paramTable[14];
					}
					if (!TileMap.isDoorCode(shortValue) && !TileMap.isPortal(shortValue)) {
						shortValue = (short)paramTable[14];
					}
					// The write order must match loadSettings exactly. thirdToggle and idListText
					// come last, so a record that ends before them still loads with defaults.
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					final DataOutputStream dos = new DataOutputStream(baos);
					try {
						dos.writeUTF(nameList);
						dos.writeInt(portalId);
						dos.writeInt(extraValue);
						dos.writeInt(hpValue);
						dos.writeInt(firstId);
						dos.writeInt(baseValue);
						dos.writeInt(rangeMin);
						dos.writeInt(rangeMax);
						dos.writeBoolean(useDefault);
						dos.writeShort(shortValue);
						dos.writeByte(modeIndex);
						dos.writeByte(kindIndex);
						dos.writeByte(byteValue);
						dos.writeByte(sortIndex);
						dos.writeInt(levelValue);
						dos.writeByte(sizeIndex);
						dos.writeBoolean(soloToggle);
						dos.writeByte(maxLevel);
						dos.writeBoolean(firstToggle);
						dos.writeBoolean(secondToggle);
						dos.writeBoolean(thirdToggle);
						dos.writeUTF(idListText);
						// DataOutputStream writes straight through to the byte array stream
						// without buffering, so toByteArray already holds every field before flush
						// runs.
						RMS.saveRMS(storageKey, baos.toByteArray());
						Navigator2.timer = paramTable[14];
						Navigator2.showMessage(saveNotice);
						dos.flush();
						baos.flush();
					} catch (final Exception ex2) {
						Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, genericErrorText, null, AlertType.ERROR));
						return;
					} finally {
						try {
							// Failures on close are ignored; the record has already been stored or
							// the error alert shown.
							baos.close();
							dos.close();
						} catch (final IOException ex3) {}
					}
				} else {
					Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, invalidInputText, null, AlertType.ERROR));
					return;
				}
			} catch (final Exception ex4) {
				Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(errorTitle, genericErrorText, null, AlertType.ERROR));
				return;
			}
		}
		Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
	}

	/**
	 * Same algorithm as decodeString in the other files, written out step by step. keyIdx is the
	 * low byte of idx*13 that gets xored, not an array index. For idx = 5: 65 is xored, key[6] is
	 * xored and key[5] is subtracted.
	 */
	private static String decodeText(final byte[] data) {
		if (guardValue != guardValue) {
		}
		final int len = data.length - 2;
		final byte[] rawBytes = new byte[len];
		final byte[] key = {};
		for (int idx = 0; idx < len; idx++) {
			int keyIdx = (idx * 13) & 0xFF;
			int subIdx = (idx * 7 + 3) & 0x0F;
			int val = data[idx] & 0xFF;
			val ^= keyIdx;
			val ^= key[subIdx] & 0xFF;
			val -= key[idx & 0x0F] & 0xFF;
			rawBytes[idx] = (byte)(val & 0xFF);
		}
		int cksum = 0;
		for (int i = 0; i < len; i++) {
			cksum = (cksum * 31 + (rawBytes[i] & 0xFF)) & 0xFFFF;
		}
		int storedChecksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		// A mismatched trailing checksum returns "", and an encoding failure returns "" too.
		if (cksum != storedChecksum) {
			return "";
		}
		try {
			return new String(rawBytes, 0, len, "UTF-8");
		} catch (final Exception ex) {
			return "";
		}
	}

	private static void initFormStrings() {
		if (guardValue != guardValue) {
		}
		// Order is free except that paramSource, decoded last, must be ready before initParamTable
		// runs.
		storageKey = decodeText(new byte[] {});
		titleText = decodeText(new byte[] {});
		shortLabel = decodeText(new byte[] {});
		levelLabel = decodeText(new byte[] {});
		toggleLabel = decodeText(new byte[] {});
		toggleOn = decodeText(new byte[] {});
		toggleOff = decodeText(new byte[] {});
		rangeMinLabel = decodeText(new byte[] {});
		rangeMaxLabel = decodeText(new byte[] {});
		baseLabel = decodeText(new byte[] {});
		nameListLabel = decodeText(new byte[] { (byte)0xCA, (byte)0xB1, (byte)0x27, (byte)0x42, (byte)0x27, (byte)0x09, (byte)0xAD, (byte)0x38, (byte)0x07, (byte)0xE3, (byte)0xA6, (byte)0x7D, (byte)0xAF, (byte)0xCE, (byte)0xBE, (byte)0xE6, (byte)0xF9, (byte)0x3C, (byte)0x50, (byte)0xFF, (byte)0x74, (byte)0x58, (byte)0x3E, (byte)0x4B, (byte)0x1F, (byte)0x9E, (byte)0xE0, (byte)0x00, (byte)0x5F, (byte)0x5E, (byte)0xFC });
		portalLabel = decodeText(new byte[] {});
		extraLabel = decodeText(new byte[] {});
		hpLabel = decodeText(new byte[] {});
		idListLabel = decodeText(new byte[] {});
		shortValueLabel = decodeText(new byte[] {});
		modeLabel = decodeText(new byte[] { (byte)0x49, (byte)0x9E, (byte)0xB4, (byte)0xFE, (byte)0xB6, (byte)0xF5, (byte)0x52, (byte)0x2F, (byte)0x4F, (byte)0x06, (byte)0x58, (byte)0xB7, (byte)0x00, (byte)0x59, (byte)0x5A, (byte)0xAE, (byte)0x8B });
		modeFirst = decodeText(new byte[] {});
		modeSecond = decodeText(new byte[] {});
		modeThird = decodeText(new byte[] {});
		modeFourth = decodeText(new byte[] {});
		modeFifth = decodeText(new byte[] {});
		modeSixth = decodeText(new byte[] {});
		kindLabel = decodeText(new byte[] {});
		kindFirst = decodeText(new byte[] {});
		kindSecond = decodeText(new byte[] {});
		kindThird = decodeText(new byte[] {});
		sortLabel = decodeText(new byte[] {});
		toggleGroupLabel = decodeText(new byte[] {});
		toggleFirstText = decodeText(new byte[] {});
		toggleSecondText = decodeText(new byte[] {});
		toggleThirdText = decodeText(new byte[] {});
		sizeLabel = decodeText(new byte[] {});
		sizeFirst = decodeText(new byte[] {});
		sizeSecond = decodeText(new byte[] {});
		maxLevelLabel = decodeText(new byte[] { (byte)0x49, (byte)0x9E, (byte)0xB4, (byte)0xFE, (byte)0xB6, (byte)0x0C, (byte)0x6E, (byte)0x32, (byte)0x07, (byte)0xA2, (byte)0x7D, (byte)0xB7, (byte)0x00, (byte)0x53, (byte)0x85, (byte)0x3A, (byte)0x46, (byte)0x41, (byte)0x50, (byte)0xBC, (byte)0x21, (byte)0x9D, (byte)0xC7, (byte)0x1C, (byte)0x9D, (byte)0xC7 });
		optionLabel = decodeText(new byte[] {});
		optionText = decodeText(new byte[] {});
		saveCommandText = decodeText(new byte[] {});
		secondCommandText = decodeText(new byte[] {});
		errorTitle = decodeText(new byte[] {});
		rangeMaxErrorText = decodeText(new byte[] {});
		rangeMinErrorText = decodeText(new byte[] {});
		parseErrorText = decodeText(new byte[] {});
		invalidInputText = decodeText(new byte[] {});
		saveNotice = decodeText(new byte[] { (byte)0x42, (byte)0x4F, (byte)0x78, (byte)0xF8, (byte)0xB6, (byte)0x03, (byte)0x00, (byte)0xEC, (byte)0x04, (byte)0xA2, (byte)0xAF, (byte)0x07, (byte)0xEE, (byte)0x60, (byte)0xD2, (byte)0x29, (byte)0x46, (byte)0x1D, (byte)0x62, (byte)0xFF, (byte)0x6A, (byte)0x58, (byte)0x50, (byte)0x9C, (byte)0x51, (byte)0x5A, (byte)0x1B, (byte)0xE9, (byte)0xF8, (byte)0xAA, (byte)0xB5, (byte)0x6A, (byte)0xEE, (byte)0x5F });
		genericErrorText = decodeText(new byte[] {});
		paramSource = decodeText(new byte[] {});
	}
	public static GameConfig getInstance() {
		if (guardValue != guardValue) {
		}
		// Null until loadSettings has built the form.
		return instance;
	}

	public static void loadSettings() {
		if (guardValue != guardValue) {
		}
		// With no stored record, every field keeps its static default and only the form is built.
		final byte[] data = RMS.loadRMS(storageKey);
		if (data != null) {
			final ByteArrayInputStream bais = new ByteArrayInputStream(data);
			final DataInputStream dis = new DataInputStream(bais);
			// The fields are read in the same order commandAction writes them.
			try {
				nameList = dis.readUTF();
				portalId = dis.readInt();
				extraValue = dis.readInt();
				hpValue = dis.readInt();
				firstId = dis.readInt();
				baseValue = dis.readInt();
				rangeMin = dis.readInt();
				rangeMax = dis.readInt();
				useDefault = dis.readBoolean();
				shortValue = dis.readShort();
				modeIndex = dis.readByte();
				kindIndex = dis.readByte();
				byteValue = dis.readByte();
				sortIndex = dis.readByte();
				levelValue = dis.readInt();
				sizeIndex = dis.readByte();
				soloToggle = dis.readBoolean();
				maxLevel = dis.readByte();
				firstToggle = dis.readBoolean();
				secondToggle = dis.readBoolean();
				try {
					// An EOF on this optional trailing field falls back to paramTable[0] != 0. The
					// next read then also reaches EOF, and idListText becomes the decimal text of
					// firstId, for example 42 gives "42".
					thirdToggle = dis.readBoolean();
				} catch (final EOFException ex) {
					thirdToggle = paramTable[0] != 0;
				}
				try {
					idListText = dis.readUTF();
				} catch (final EOFException ex2) {
					idListText = String.valueOf(firstId);
				}
			} catch (final Exception ex3) {
				// Any other failure deletes the stored record. Fields read before the failure keep
				// their loaded values.
				RMS.deleteRMS(storageKey);
			} finally {
				try {
					dis.close();
					bais.close();
				} catch (final IOException ex4) {
					
				}
			}
		}
		// Built after loading, so the controls start from the loaded values; this runs whether or
		// not a record was found.
		instance = new GameConfig();
	}

	public boolean lowMemory;
}
