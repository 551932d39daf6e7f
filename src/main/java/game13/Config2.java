/*
 * Holds one shared set of nine public integer stats whose starting values come from a table
 * unpacked when the class loads. The static block decodes strTable, unpacks it into intTable, and
 * only then builds the instance, because the constructor reads that table. getInstance returns
 * that one object, and its fields can be written, so every caller sees the same changes.
 */
package game13;

public class Config2 {
   private static String strTable;
   private static int[] intTable;
   public int hp;
   public int mana;
   public int level;
   public int xpBonus;
   public int gold;
   public int stamina;
   public int speed;
   public int defense;
   public int attack;
   private static Config2 instance;

   static {
      initStrings();
      initIntTable();
      // This has to follow initIntTable; the constructor reads entries 0 to 8, so the table needs
      // at least nine ints, or 36 chars.
      instance = new Config2();
   }

   /**
    * Fields take table entries in declaration order, from hp at 0 to attack at 8, so each new
    * object starts from the same defaults.
    */
   public Config2() {
      this.hp = intTable[0];
      this.mana = intTable[1];
      this.level = intTable[2];
      this.xpBonus = intTable[3];
      this.gold = intTable[4];
      this.stamina = intTable[5];
      this.speed = intTable[6];
      this.defense = intTable[7];
      this.attack = intTable[8];
   }

   private static void initStrings() {
      strTable = decodeString(new byte[]{});
   }

   // each int is packed big-endian into four chars
   private static void initIntTable() {
      String data = strTable;
      int count = data.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = (data.charAt(i * 4) << 24)
            | (data.charAt(i * 4 + 1) << 16)
            | (data.charAt(i * 4 + 2) << 8)
            | data.charAt(i * 4 + 3);
      }
   }

   public static Config2 getInstance() {
      return instance;
   }

   /**
    * The output is XORed, unmasked and checked against a big-endian 16-bit hash from the last two
    * input bytes; a mismatch returns an empty string.
    */
   private static String decodeString(byte[] encoded) {
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(((encoded[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
            - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
