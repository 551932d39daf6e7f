/*
 * Holds one unit record: a tile, a numeric state code, a level, a list of effect Tiles and a
 * timestamp. Its predicates compare state, tile.level or tile.category with entries of the static
 * intTable, and they build their boolean results from table entries as well. copy duplicates the
 * record with fresh effect Tiles, and withLevel builds on copy to shift each effect's index by the
 * level change. formatElapsed and formatDate turn the timestamp into text, using a time zone id
 * decoded at class load.
 */
package game17;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Unit2 {
   private int extra;
   private int rank;
   public int slot;
   public SyncVector effects;
   public Unit3 tile;
   public boolean selected;
   public int width;
   public int height;
   public int level;
   public int gold;
   public int healthMax;
   public boolean locked;
   public int range;
   public boolean hidden;
   public int power;
   public int speed;
   public int state;
   public int cost;
   public int stackCount;
   public FrameGroup owner;
   public long createdAt;
   public long cooldownEnd;
   public long lastUpdate;
   public boolean enabled;
   public boolean dirty;
   public int turnCount;
   public Image icon;
   public long timestamp;
   private static int[] intTable;
   private static String tableData;
   private static int guardFlag;
   private static String timeZoneId;

   static {
      // initStrings must run first: initIntTable parses tableData, and formatDate reads
      // timeZoneId.
      initStrings();
      initIntTable();
   }

   private static void initStrings() {
      if (guardFlag != guardFlag) {
      }

      timeZoneId = decodeText(new byte[]{});
      tableData = decodeText(new byte[]{});
   }

   // Unpacks four chars per int into the constant table.
   private static void initIntTable() {
      if (guardFlag != guardFlag) {
      }

      String data = tableData;
      // Same four-chars-per-int packing as the other table users; leftover chars are ignored.
      int count = data.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = data.charAt(i * 4) << 24
            | data.charAt(i * 4 + 1) << 16
            | data.charAt(i * 4 + 2) << 8
            | data.charAt(i * 4 + 3);
      }
   }

   /**
    * Only these fields come from the table; tile and effects stay null until a caller sets them,
    * so tile-based predicates need tile assigned first.
    */
   public Unit2() {
      this.hidden = intTable[0] != 0;
      this.enabled = intTable[0] != 0;
      this.createdAt = 0L;
      this.lastUpdate = 0L;
      this.dirty = intTable[0] != 0;
      this.turnCount = intTable[0];
      this.cooldownEnd = 0L;
   }

   public final Unit2 copy() {
      if (guardFlag != guardFlag) {
      }

      // The tile reference is shared, but each effect gets a new Tile, so changing an index on the
      // copy leaves the original untouched. Both copies still point at the same info objects.
      // Fields such as power, speed, owner, icon and name are not copied and keep their
      // constructor values.
      Unit2 result = new Unit2();
      result.tile = this.tile;
      if (this.effects != null) {
         result.effects = new SyncVector();

         for (int i = intTable[0]; i < this.effects.size(); i++) {
            Tile effect = new Tile();
            effect.info = ((Tile)this.effects.elementAt(i)).info;
            effect.index = ((Tile)this.effects.elementAt(i)).index;
            result.effects.addElement(effect);
         }
      }

      result.slot = this.slot;
      result.rank = this.rank;
      result.width = this.width;
      result.height = this.height;
      result.timestamp = this.timestamp;
      result.selected = this.selected;
      result.stackCount = this.stackCount;
      result.level = this.level;
      result.cost = this.cost;
      result.healthMax = this.healthMax;
      result.range = this.range;
      result.extra = this.extra;
      result.gold = this.gold;
      result.state = this.state;
      result.locked = this.locked;
      return result;
   }

   public final void clearIfExpired() {
      if (guardFlag != guardFlag) {
      }

      // Zeroing the timestamp makes formatElapsed and formatDate fall back to noTimeLabel, since
      // both treat a timestamp of 0 or less as unset.
      if (!this.isTimeInRange()) {
         this.timestamp = 0L;
      }
   }

   public final boolean isTimeInRange() {
      if (guardFlag != guardFlag) {
      }

      // Inclusive range check on tile.level between entries 26 and 27; tile must be non-null.
      return intTable[26] <= this.tile.level && this.tile.level <= intTable[27] ? intTable[1] != 0 : intTable[0] != 0;
   }

   public final String formatElapsed() {
      if (guardFlag != guardFlag) {
      }

      // age is computed before the unset check but is only used once the timestamp is positive.
      long age = System.currentTimeMillis() - this.timestamp;

      if (this.timestamp <= 0L) {
         return StringConstants.noTimeLabel;
      } else if (age / 1000L >= 2592000L) {
         return age / 1000L / 2592000L + " " + StringConstants.monthsLabel;
      } else if (age / 1000L >= 604800L) {
         return age / 1000L / 604800L + " " + StringConstants.weeksLabel;
      } else if (age / 1000L >= 86400L) {
         return age / 1000L / 86400L + " " + StringConstants.daysLabel;
      } else if (age / 1000L >= 3600L) {
         return age / 1000L / 3600L + " " + StringConstants.hoursLabel;
      } else {
         return age / 1000L >= 60L ? age / 1000L / 60L + " " + StringConstants.minutesLabel : "";
      }
   }

   public final String formatDate() {
      if (guardFlag != guardFlag) {
      }

      if (this.timestamp <= 0L) {
         return StringConstants.noTimeLabel;
      } else {
         Calendar calendar = Calendar.getInstance();
         // TimeZone.getTimeZone falls back to GMT when the id is not recognised.
         calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
         calendar.setTime(new Date(this.timestamp));
         // The field ids passed to Calendar.get come from the table, and month is the raw value
         // plus intTable[1].
         int hour = calendar.get(intTable[8]);
         int minute = calendar.get(intTable[9]);
         int day = calendar.get(intTable[25]);
         int month = calendar.get(intTable[29]) + intTable[1];
         int year = calendar.get(intTable[1]);
         // Numbers are not zero-padded, and hour and minute are joined with no separator, e.g. 9
         // and 5 produce "95'".
         return day + "/" + month + "/" + year + " " + hour + "" + minute + "'";
      }
   }

   public final boolean isMarked() {
      if (guardFlag != guardFlag) {
      }

      // The grouped check wins first; otherwise any one of the four single-state checks makes the
      // result the intTable[1] outcome.
      if (this.isGroupedState()) {
         return intTable[1] != 0;
      } else {
         return !this.isFirstMarkState() && !this.isSecondMarkState() && !this.isPaused() && !this.isThirdMarkState()
            ? intTable[0] != 0
            : intTable[1] != 0;
      }
   }

   public final boolean isPaused() {
      if (guardFlag != guardFlag) {
      }

      return this.state == intTable[34] ? intTable[1] != 0 : intTable[0] != 0;
   }

   public final boolean isThirdMarkState() {
      if (guardFlag != guardFlag) {
      }

      return this.state == intTable[28] ? intTable[1] != 0 : intTable[0] != 0;
   }

   public final boolean isGroupedState() {
      if (guardFlag != guardFlag) {
      }

      // The intTable[1] outcome results when state equals any of these eighteen entries, and the
      // intTable[0] outcome only when it matches none.
      return this.state != intTable[15]
            && this.state != intTable[16]
            && this.state != intTable[17]
            && this.state != intTable[18]
            && this.state != intTable[19]
            && this.state != intTable[20]
            && this.state != intTable[21]
            && this.state != intTable[32]
            && this.state != intTable[33]
            && this.state != intTable[26]
            && this.state != intTable[22]
            && this.state != intTable[13]
            && this.state != intTable[14]
            && this.state != intTable[6]
            && this.state != intTable[29]
            && this.state != intTable[2]
            && this.state != intTable[4]
            && this.state != intTable[28]
         ? intTable[0] != 0
         : intTable[1] != 0;
   }

   public final boolean isAtLevel() {
      if (guardFlag != guardFlag) {
      }

      // Compares the level band derived from tile.category with this record's own level field.
      return this.levelFromRange() == this.level ? intTable[1] != 0 : intTable[0] != 0;
   }

   public final boolean isDualState() {
      if (guardFlag != guardFlag) {
      }

      // Matches state against entries 3 and 5 only.
      return this.state != intTable[3] && this.state != intTable[5] ? intTable[0] != 0 : intTable[1] != 0;
   }

   public final boolean isFirstMarkState() {
      if (guardFlag != guardFlag) {
      }

      return this.state == intTable[11] ? intTable[1] != 0 : intTable[0] != 0;
   }

   public final boolean isSecondMarkState() {
      if (guardFlag != guardFlag) {
      }

      return this.state == intTable[12] ? intTable[1] != 0 : intTable[0] != 0;
   }

   public final boolean isTileKindOne() {
      if (guardFlag != guardFlag) {
      }

      return this.tile.level == intTable[1] ? intTable[1] != 0 : intTable[0] != 0;
   }

   public final boolean isTileKindGrouped() {
      if (guardFlag != guardFlag) {
      }

      // Matches tile.level against entries 23, 25, 3 and 5.
      return this.tile.level == intTable[23]
            || this.tile.level == intTable[25]
            || this.tile.level == intTable[3]
            || this.tile.level == intTable[5]
         ? intTable[1] != 0
         : intTable[0] != 0;
   }

   public final boolean isTileSpecialKind() {
      if (guardFlag != guardFlag) {
      }

      return this.tile.level == intTable[28] ? intTable[1] != 0 : intTable[0] != 0;
   }

   public final boolean isTileKindSet() {
      if (guardFlag != guardFlag) {
      }

      // Tile level 0 is matched directly, besides the four table entries.
      return this.tile.level == 0
            || this.tile.level == intTable[29]
            || this.tile.level == intTable[30]
            || this.tile.level == intTable[2]
            || this.tile.level == intTable[4]
         ? intTable[1] != 0
         : intTable[0] != 0;
   }

   public final boolean isTileKindRange() {
      if (guardFlag != guardFlag) {
      }

      // Inclusive range from 0 up to entry 12; negative levels fail.
      return this.tile.level >= 0 && this.tile.level <= intTable[12] ? intTable[1] != 0 : intTable[0] != 0;
   }

   public final boolean isBusyState() {
      if (guardFlag != guardFlag) {
      }

      return this.state == intTable[25]
            || this.state == intTable[23]
            || this.state == intTable[30]
            || this.state == intTable[31]
         ? intTable[1] != 0
         : intTable[0] != 0;
   }

   public final int levelFromRange() {
      if (guardFlag != guardFlag) {
      }

      // The bands are half-open: (0, t15), [t15, t35), [t35, t36) and [t36, t37). A category of 0
      // or below, or at or above entry 37, falls through to intTable[22].
      if (this.tile.category > 0 && this.tile.category < intTable[15]) {
         return intTable[30];
      } else if (this.tile.category >= intTable[15] && this.tile.category < intTable[35]) {
         return intTable[4];
      } else if (this.tile.category >= intTable[35] && this.tile.category < intTable[36]) {
         return intTable[9];
      } else {
         return this.tile.category >= intTable[36] && this.tile.category < intTable[37] ? intTable[11] : intTable[22];
      }
   }

   public final int trackedEffectValue() {
      if (guardFlag != guardFlag) {
      }

      if (this.effects != null) {
         // Returns the index of the first effect whose kind equals entry 38; a null or
         // non-matching list yields entry 39.
         for (int i = intTable[0]; i < this.effects.size(); i++) {
            if (((Tile)this.effects.elementAt(i)).info.kind == intTable[38]) {
               return ((Tile)this.effects.elementAt(i)).index;
            }
         }
      }

      return intTable[39];
   }

   public final boolean hasEffectOfKind(int kind) {
      if (guardFlag != guardFlag) {
      }

      if (this.effects != null) {
         for (int i = intTable[0]; i < this.effects.size(); i++) {
            // Stops at the first effect of the requested kind; a null list counts as no match.
            if (((Tile)this.effects.elementAt(i)).info.kind == kind) {
               return intTable[1] != 0;
            }
         }
      }

      return intTable[0] != 0;
   }

   public final int countEffects(int mode) {
      if (guardFlag != guardFlag) {
      }

      int count = intTable[0];
      if (this.effects != null) {
         for (int i = intTable[0]; i < this.effects.size(); i++) {
            // Counts by info.blendMode, not kind; a null list returns the starting value from
            // intTable[0].
            if (((Tile)this.effects.elementAt(i)).info.blendMode == mode) {
               count++;
            }
         }
      }

      return count;
   }

   public final boolean hasFlaggedEffect() {
      if (guardFlag != guardFlag) {
      }

      if (this.effects != null) {
         for (int i = intTable[0]; i < this.effects.size(); i++) {
            // Same first-match scan as hasEffectOfKind, with the kind fixed to entry 40.
            if (((Tile)this.effects.elementAt(i)).info.kind == intTable[40]) {
               return intTable[1] != 0;
            }
         }
      }

      return intTable[0] != 0;
   }

   // Returns a selected copy whose effect values are scaled by the level difference.
   public final Unit2 withLevel(int newLevel) {
      if (guardFlag != guardFlag) {
      }

      // Working on a copy keeps this record's effect indices unchanged, and the copy is marked
      // selected even when the level does not change.
      Unit2 result = this.copy();
      result.selected = intTable[1] != 0;
      // A negative delta lowers indices, e.g. delta -1 subtracts one multiplier from each affected
      // effect.
      int delta = newLevel - result.level;
      if (delta == 0) {
         return result;
      } else {
         result.level = newLevel;
         if (result.effects != null) {
            for (int i = intTable[0]; i < result.effects.size(); i++) {
               Tile effect = (Tile)result.effects.elementAt(i);
               // Each kind group has its own multiplier: kinds at entries 2 and 3 use entry 12;
               // entries 4 to 6 use entry 7; entries 7 to 15 use entry 25; entries 16 to 21 use
               // entry 24; entry 22 uses entry 23. Effects of any other kind keep their index.
               if (effect.info.kind != intTable[2] && effect.info.kind != intTable[3]) {
                  if (effect.info.kind != intTable[4] && effect.info.kind != intTable[5] && effect.info.kind != intTable[6]) {
                     if (effect.info.kind != intTable[7]
                        && effect.info.kind != intTable[8]
                        && effect.info.kind != intTable[9]
                        && effect.info.kind != intTable[10]
                        && effect.info.kind != intTable[11]
                        && effect.info.kind != intTable[12]
                        && effect.info.kind != intTable[13]
                        && effect.info.kind != intTable[14]
                        && effect.info.kind != intTable[15]) {
                        if (effect.info.kind != intTable[16]
                           && effect.info.kind != intTable[17]
                           && effect.info.kind != intTable[18]
                           && effect.info.kind != intTable[19]
                           && effect.info.kind != intTable[20]
                           && effect.info.kind != intTable[21]) {
                           if (effect.info.kind == intTable[22]) {
                              effect.index += delta * intTable[23];
                           }
                        } else {
                           effect.index += delta * intTable[24];
                        }
                     } else {
                        effect.index += delta * intTable[25];
                     }
                  } else {
                     effect.index += delta * intTable[7];
                  }
               } else {
                  effect.index += delta * intTable[12];
               }
            }
         }

         return result;
      }
   }

   // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum.
   private static String decodeText(byte[] data) {
      if (guardFlag != guardFlag) {
      }

      // As in the other decoder, the final two bytes are a big-endian checksum and a mismatch
      // returns an empty string.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(
            (data[i] & 255 ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 255) & 0xFF
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         checksum = (checksum * 31 + (decoded[i] & 255) & 65535);
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

    public Object definition;
    public int grade;
    public Board info;
    public Object template;
    public int tier;

    public String name;
}
