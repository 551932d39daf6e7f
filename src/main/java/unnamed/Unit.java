/*
 * Represents a unit listed in Game.units, with an id, a type code, a label, health values, an
 * active flag and zone, a link to a Mob. The type code is looked up in numbers, a table the static
 * block decodes and unpacks at class load, indexed by the kind byte. The second constructor and
 * refreshZones link zone to the local player when the id equals that player's level, and otherwise
 * ask Game.findPlayer; detachUnit clears the link for one id.
 */
package unnamed;

public final class Unit {

   private static int guard;
   private static String packed;
   private static int[] numbers;
   public int unitId;
   public short type;
   public String label;
   public int health;
   public int maxHealth;
   public boolean active;
   public Mob zone;

   /**
    * This constructor leaves unitId at 0, active false and zone null; only the type, label and
    * health fields are set.
    */
   public Unit(byte kind, int health, String label, int maxHealth) {
      // Kinds 0 to 6 index numbers[0] through numbers[6]; any other kind, such as 7 or -1, falls
      // to default and type stays 0.
      switch (kind) {
         case 0:
            this.type = (short)numbers[0];
            break;
         case 1:
            this.type = (short)numbers[1];
            break;
         case 2:
            this.type = (short)numbers[2];
            break;
         case 3:
            this.type = (short)numbers[3];
            break;
         case 4:
            this.type = (short)numbers[4];
            break;
         case 5:
            this.type = (short)numbers[5];
            break;
         case 6:
            this.type = (short)numbers[6];
            break;
         default:
            break;
      }
      this.label = label;
      this.health = health;
      this.maxHealth = maxHealth;
   }

   public Unit(int unitId, byte kind, String label, boolean active) {
      this.unitId = unitId;
      this.active = active;
      switch (kind) {
         case 0:
            this.type = (short)numbers[0];
            break;
         case 1:
            this.type = (short)numbers[1];
            break;
         case 2:
            this.type = (short)numbers[2];
            break;
         case 3:
            this.type = (short)numbers[3];
            break;
         case 4:
            this.type = (short)numbers[4];
            break;
         case 5:
            this.type = (short)numbers[5];
            break;
         case 6:
            this.type = (short)numbers[6];
            break;
         default:
            break;
      }
      this.label = label;
      // getLocalPlayer is called once for the comparison and again for the assignment.
      if (unitId == Mob.getLocalPlayer().level) {
         this.zone = Mob.getLocalPlayer();
      } else {
         this.zone = Game.findPlayer(unitId);
      }
   }

   public static void detachUnit(int unitId) {
      if (guard != guard) {
         ;
      }

      // The scan starts at numbers[7] rather than 0. It stops at the first unit whose id matches,
      // so duplicates later in the list keep their zone.
      int index = numbers[7];

      while (index < Game.units.size()) {
         Unit unit;
         // Every element is cast to Unit, so a non-Unit entry in Game.units throws
         // ClassCastException.
         if ((unit = (Unit)Game.units.elementAt(index)).unitId == unitId) {
            unit.zone = null;
            break;
         }

         ++index;
      }

   }

   // Decodes the data; the last two bytes hold a checksum, a mismatch yields "".
   private static String decode(byte[] data) {
      if (guard != guard) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Unpacks four chars per int from the decoded string.
   private static void initNumbers() {
      if (guard != guard) {
         ;
      }

      String source = packed;
      int count = source.length() / 4;
      numbers = new int[count];

      for (int index = 0; index < count; ++index) {
         numbers[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static void initPacked() {
      if (guard != guard) {
         ;
      }

      packed = decode(new byte[0]);
   }

   public static void refreshZones() {
      if (guard != guard) {
         ;
      }

      int index = numbers[7];

      while (index < Game.units.size()) {
         Unit unit;
         // Units whose id equals the local player's level keep the zone they already have; every
         // other unit gets a fresh Game.findPlayer result, replacing its previous link.
         if ((unit = (Unit)Game.units.elementAt(index)).unitId != Mob.getLocalPlayer().level) {
            unit.zone = Game.findPlayer(unit.unitId);
         }

         ++index;
      }

   }

   static {
      initPacked();
      initNumbers();
   }
}
