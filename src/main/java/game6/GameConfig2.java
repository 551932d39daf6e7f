/*
 * Holds one shared set of numeric defaults taken from intTable. The static block decodes the
 * encoded string, unpacks it into intTable and only then builds instance, which getInstance
 * returns. That order is needed because the field initializers and the constructor both read
 * intTable.
 */
package game6;

public class GameConfig2 {

    private static GameConfig2  instance;
    public int                  maxHealth;
    public int                  baseAttack;
    private static int []       intTable;
    /**
     * baseDefense and bonusCritical are set by field initializers, which run before the
     * constructor body assigns the other stats.
     */
    public int                  baseDefense = intTable[0];
    public int  baseSpeed;
    private static String       encodedString;
    public int  baseLuck;
    public int  baseAgility;
    public int  baseStamina;
    private static int          opaqueGuard;
    public int                  bonusCritical = intTable[1];
    public int  bonusResist;

    static {
        initStrings();
        initIntTable();
        // Creating the instance after initIntTable is required; created earlier, the initializers
        // would read a null intTable.
        instance = new GameConfig2();
    }

    public GameConfig2() {
        this.baseAttack = intTable[2];
        this.baseSpeed = intTable[3];
        this.maxHealth = intTable[4];
        this.baseLuck = intTable[5];
        this.bonusResist = intTable[6];
        this.baseAgility = intTable[7];
        this.baseStamina = intTable[8];
    }

    private static void initStrings() {
        encodedString = decodeString(new byte[] {});
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        String encoded = encodedString;
        // The count rounds down, so a decoded length of 9 gives two ints and drops the ninth char.
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intTable[idx] =
                    encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8
                            | encoded.charAt(idx * 4 + 3);
        }
    }

    /**
     * Returns the object made in the static block; the constructor is public, so other instances
     * can still be created.
     */
    public static GameConfig2 getInstance() {
        return instance;
    }

    // Decodes a byte-encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
}
