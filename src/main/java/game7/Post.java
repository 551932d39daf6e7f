/*
 * Holds one record's state (position, category, stage, timestamps and a list of level-bearing
 * items) and answers classification questions about it. Every numeric constant and every boolean
 * result is read from the static codes table. The static block builds that table by decoding a
 * string and unpacking it into ints before any instance exists. Predicates compare category, or
 * the referenced cell's level or kind, against table entries, and the item methods scan items as
 * LevelLabel entries. copy and withStage build modified duplicates that leave the source's item
 * list untouched, while formatDate and formatAge turn timestamp into text.
 */
package game7;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Post {
  private static int guard;
  public SyncVector items;
  public ObjectGroup attribute;
  public long expires;
  public int y;
  public boolean enabled;
  public int rank;
  public Image icon;
  public int depth;
  public int x;
  public int count;
  public Item2 cell;
  public int score;
  public int slot;
  public boolean locked;
  public int pending;
  public int order;
  public boolean active;
  public int parentId;
  public int category;
  public int level;
  public int stage;
  public boolean visible;
  public boolean selected;
  public long timestamp;
  public long created;
  private int flags;
  private int revision;
  public long lastSeen;

  static {
    // initStrings must run first because it sets tableBlob, which initCodes reads. The constructor
    // and every method index into codes, so the table has to exist before the first Post is made.
    initStrings();
    initCodes();
  }


  /**
   * Three flags come from codes[0] != 0 and pending takes codes[0] itself, while the three long
   * times start at zero. Fields not set here keep Java defaults (null, 0, false).
   */
  public Post()
  {
    this.active = (codes[0] != 0);
    this.visible = (codes[0] != 0);
    this.created = 0L;this.lastSeen = 0L;this.expires = 0L;
    this.enabled = (codes[0] != 0); this.pending = codes[0];
  }

  public final boolean isEligible()
  {
    if (guard != guard) guard = guard;
    // True when category is in the grouped set or matches any of the four single-value checks
    // below. Both paths give the same answer, so the order only changes how many comparisons run.
    if (isGroupedCategory())
      return codes[1] != 0;
    if ((isPrimaryCategory()) || (isSecondaryCategory()) || (isMarked()) || (isSpecialCategory()))
      return codes[1] != 0;
    return codes[0] != 0;
  }

  public final boolean matchesStage()
  {
    if (guard != guard) guard = guard;
    // currentStage derives its value from cell.kind, so this needs cell to be non-null.
    if (currentStage() == this.stage)
      return codes[1] != 0;
    return codes[0] != 0;
  }

  public final boolean isMarked()
  {
    if (guard != guard) guard = guard;
    if (this.category == codes[34])
      return codes[1] != 0;
    return codes[0] != 0;
  }

  /**
   * Reads timestamp as epoch milliseconds in the zone named by timeZoneId. Five calendar fields
   * are fetched by field numbers taken from codes, one of them with codes[1] added, and joined
   * with slashes, a space and a trailing quote. A non-positive timestamp short-circuits to the
   * shared not-available text.
   */
  public final String formatDate()
  {
    if (guard != guard) guard = guard;
    if (this.timestamp <= 0L) {
      return StringTable.notAvailable;
    }
    Calendar cal = Calendar.getInstance();
    cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
    cal.setTime(new Date(this.timestamp));
    int minute = cal.get(codes[8]);
    int second = cal.get(codes[9]);
    int day = cal.get(codes[25]);
    int month = cal.get(codes[29]) + codes[1];
    int year = cal.get(codes[1]);
    return day + "/" + month + "/" + year + " " + minute + "" + second + "'";
  }

  /**
   * Uses whole seconds of elapsed time and the largest unit that fits, with 30-day months and
   * 7-day weeks, truncating. Example: 90,000,000 ms is 90,000 s, which is below 604,800 but at
   * least 86,400, giving 90000/86400 = 1 followed by daysLabel. Under 60 seconds, or a future
   * timestamp with a negative age, yields an empty string.
   */
  public final String formatAge()
  {
    if (guard != guard) guard = guard;
    if (this.timestamp <= 0L) {
      return StringTable.notAvailable;
    }
    long age = System.currentTimeMillis() - this.timestamp;
    if (age / 1000L >= 2592000L)
      return age / 1000L / 2592000L + " " + StringTable.monthsLabel;
    if (age / 1000L >= 604800L)
      return age / 1000L / 604800L + " " + StringTable.weeksLabel;
    if (age / 1000L >= 86400L)
      return age / 1000L / 86400L + " " + StringTable.daysLabel;
    if (age / 1000L >= 3600L)
      return age / 1000L / 3600L + " " + StringTable.hoursLabel;
    if (age / 1000L >= 60L)
      return age / 1000L / 60L + " " + StringTable.minutesLabel;
    return "";
  }

  /**
   * Zeroes timestamp when cell.level falls outside the inRange bounds, after which formatDate and
   * formatAge report not-available.
   */
  public final void clearIfExpired()
  {
    if (guard != guard) guard = guard;
    if (!inRange())
      this.timestamp = 0L;
  }

  /**
   * Stops at the first item whose info.category equals codes[40]. A null or empty list gives
   * false, and every element must be a LevelLabel or the cast fails.
   */
  public final boolean hasFlaggedItem()
  {
    if (guard != guard) guard = guard;
    if (this.items != null) {
      for (int i = codes[0]; i < this.items.size(); i++) {
        LevelLabel vol = (LevelLabel)this.items.elementAt(i);
        if (vol.info.category == codes[40]) {
          return codes[1] != 0;
        }
      }
    }
    return codes[0] != 0;
  }

  public final boolean isHighTier()
  {
    if (guard != guard) guard = guard;
    if ((this.category == codes[25]) || (this.category == codes[23]) || (this.category == codes[30]) || (this.category == codes[31]))
      return codes[1] != 0;
    return codes[0] != 0;
  }

  public final boolean isPrimaryType()
  {
    if (guard != guard) guard = guard;
    if ((this.cell.level == codes[23]) || (this.cell.level == codes[25]) || (this.cell.level == codes[3]) || (this.cell.level == codes[5]))
      return codes[1] != 0;
    return codes[0] != 0;
  }

  public final boolean isSecondaryCategory()
  {
    if (guard != guard) guard = guard;
    if (this.category == codes[12])
      return codes[1] != 0;
    return codes[0] != 0;
  }

  public final boolean isGroupedCategory()
  {
    if (guard != guard) guard = guard;
    if ((this.category == codes[15]) || (this.category == codes[16]) || (this.category == codes[17]) || (this.category == codes[18]) || (this.category == codes[19]) || (this.category == codes[20]) || (this.category == codes[21]) || (this.category == codes[32]) || (this.category == codes[33]) || (this.category == codes[26]) || (this.category == codes[22]) || (this.category == codes[13]) || (this.category == codes[14]) || (this.category == codes[6]) || (this.category == codes[29]) || (this.category == codes[2]) || (this.category == codes[4]) || (this.category == codes[28]))
      return codes[1] != 0;
    return codes[0] != 0;
  }

  /**
   * Checks cell.kind against bands in order, each with an inclusive lower and exclusive upper
   * bound: above 0 and below codes[15], then up to codes[35], codes[36] and codes[37]. A kind of
   * zero or less, or one not below codes[37], falls through to codes[22].
   */
  public final int currentStage()
  {
    if (guard != guard) guard = guard;
    if ((this.cell.kind > 0) && (this.cell.kind < codes[15]))
      return codes[30];
    if ((this.cell.kind >= codes[15]) && (this.cell.kind < codes[35]))
      return codes[4];
    if ((this.cell.kind >= codes[35]) && (this.cell.kind < codes[36]))
      return codes[9];
    if ((this.cell.kind >= codes[36]) && (this.cell.kind < codes[37])) {
      return codes[11];
    }
    return codes[22];
  }

  /**
   * Counts items whose info.kind equals type, and returns codes[0] when items is null.
   */
  public final int countItems(int type)
  {
    if (guard != guard) guard = guard;
    int count = codes[0];
    if (this.items != null) {
      for (int i = codes[0]; i < this.items.size(); i++) {
        LevelLabel vol = (LevelLabel)this.items.elementAt(i);
        if (vol.info.kind == type) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * Returns a copy with selected taken from codes[1] and stage moved to targetStage. The source's
   * items are never touched because copy builds fresh LevelLabel objects.
   */
  public final Post withStage(int targetStage)
  {
    if (guard != guard) guard = guard;
    Post copy = copy();
    copy.selected = (codes[1] != 0);
    int delta = targetStage - copy.stage;
    // When stage already equals the target, the copy comes back with its levels unchanged.
    if (delta == 0)
      return copy;
    copy.stage = targetStage;
    if (copy.items != null) {
      for (int i = codes[0]; i < copy.items.size(); i++) {
        LevelLabel vol = (LevelLabel)copy.items.elementAt(i);
        // Each item's level moves by delta times a multiplier picked by its info.category, and
        // delta may be negative. The first matching branch wins, and a category in no group keeps
        // its level. Example: delta = 2 with category equal to codes[2] adds 2 * codes[12].
        if ((vol.info.category == codes[2]) || (vol.info.category == codes[3]))
          vol.level += delta * codes[12];
        else if ((vol.info.category == codes[4]) || (vol.info.category == codes[5]) || (vol.info.category == codes[6]))
          vol.level += delta * codes[7];
        else if ((vol.info.category == codes[7]) || (vol.info.category == codes[8]) || (vol.info.category == codes[9]) || (vol.info.category == codes[10]) || (vol.info.category == codes[11]) || (vol.info.category == codes[12]) || (vol.info.category == codes[13]) || (vol.info.category == codes[14]) || (vol.info.category == codes[15]))
          vol.level += delta * codes[25];
        else if ((vol.info.category == codes[16]) || (vol.info.category == codes[17]) || (vol.info.category == codes[18]) || (vol.info.category == codes[19]) || (vol.info.category == codes[20]) || (vol.info.category == codes[21]))
          vol.level += delta * codes[24];
        else if (vol.info.category == codes[22])
          vol.level += delta * codes[23];
      }
    }
    return copy;
  }

  public final boolean inRange()
  {
    if (guard != guard) guard = guard;
    // Both bounds are inclusive, and cell must be non-null.
    if ((codes[26] <= this.cell.level) && (this.cell.level <= codes[27]))
      return codes[1] != 0;
    return codes[0] != 0;
  }

  /**
   * Runs from the static block, before initCodes, to set timeZoneId and the packed table text.
   */
  private static void initStrings()
  {
    if (guard != guard) guard = guard;
    timeZoneId = decodeString(new byte[] {});
    tableBlob = decodeString(new byte[] {});
  }

  public final boolean inRangeLow()
  {
    if (guard != guard) guard = guard;
    // Lower bound is the literal 0 and upper is codes[12], both inclusive.
    if ((0 <= this.cell.level) && (this.cell.level <= codes[12]))
      return codes[1] != 0;
    return codes[0] != 0;
  }

  // Decodes an encoded string; the last two bytes carry a checksum, "" on mismatch.
  private static String decodeString(byte[] raw)
  {
    if (guard != guard) guard = guard;
    // raw must hold at least two bytes: all but the last two are payload, and the last two form a
    // big-endian 16-bit checksum.
    int n = raw.length - 2;
    byte[] buf = new byte[n];
    byte[] key = {};
    for (int i = 0; i < n; i++) {
      // Each payload byte is XORed with the low byte of i*13 and the key byte at (i*7+3) mod 16.
      // The key byte at i mod 16 is then subtracted, with the result masked to 8 bits.
      buf[i] = ((byte)((raw[i] & 0xFF ^ i * 13 & 0xFF ^ key[(i * 7 + 3 & 0xF)] & 0xFF) - (key[(i & 0xF)] & 0xFF) & 0xFF));
    }
    int hash = 0;
    for (int i = 0; i < n; i++) {
      // Rolling hash that multiplies by 31, adds the unsigned byte and keeps the low 16 bits at
      // each step so it can match the two checksum bytes.
      hash = hash * 31 + (buf[i] & 0xFF) & 0xFFFF;
    }
    int expected = (raw[n] & 0xFF) << 8 | raw[(n + 1)] & 0xFF;
    // A checksum mismatch and a UTF-8 failure both yield an empty string instead of an exception.
    if (hash != expected) {
      return "";
    }
    try {
      return new String(buf, 0, n, "UTF-8");
    } catch (Exception e) {}
    return "";
  }

  public final boolean isPrimaryCategory()
  {
    if (guard != guard) guard = guard;
    if (this.category == codes[11])
      return codes[1] != 0;
    return codes[0] != 0;
  }

  /**
   * Same scan as hasFlaggedItem but with a caller-supplied category code, so it is false for null
   * or empty items.
   */
  public final boolean hasItemOfCode(int code)
  {
    if (guard != guard) guard = guard;
    if (this.items != null) {
      for (int i = codes[0]; i < this.items.size(); i++) {
        LevelLabel vol = (LevelLabel)this.items.elementAt(i);
        if (vol.info.category == code) {
          return codes[1] != 0;
        }
      }
    }
    return codes[0] != 0;
  }

  public final boolean isPairedCategory()
  {
    if (guard != guard) guard = guard;
    if ((this.category == codes[3]) || (this.category == codes[5]))
      return codes[1] != 0;
    return codes[0] != 0;
  }

  /**
   * Returns the level of the first item whose category is codes[38], with codes[39] as the
   * fallback when none match or items is null.
   */
  public final int itemValue()
  {
    if (guard != guard) guard = guard;
    if (this.items != null) {
      for (int i = codes[0]; i < this.items.size(); i++) {
        LevelLabel v = (LevelLabel)this.items.elementAt(i);
        if (v.info.category == codes[38]) {
          return ((LevelLabel)this.items.elementAt(i)).level;
        }
      }
    }
    return codes[39];
  }

  public final boolean isTypeOne()
  {
    if (guard != guard) guard = guard;
    if (this.cell.level == codes[1])
      return codes[1] != 0;
    return codes[0] != 0;
  }

  public final boolean isSpecialCategory()
  {
    if (guard != guard) guard = guard;
    if (this.category == codes[28])
      return codes[1] != 0;
    return codes[0] != 0;
  }

  public final boolean isSpecialType()
  {
    if (guard != guard) guard = guard;
    if (this.cell.level == codes[28])
      return codes[1] != 0;
    return codes[0] != 0;
  }

  public final boolean isOtherType()
  {
    if (guard != guard) guard = guard;
    // Mixes the literal level 0 with table entries, and needs cell to be non-null.
    if ((this.cell.level == 0) || (this.cell.level == codes[29]) || (this.cell.level == codes[30]) || (this.cell.level == codes[2]) || (this.cell.level == codes[4]))
      return codes[1] != 0;
    return codes[0] != 0;
  }

  /**
   * cell and each item's info are shared with the source, but each LevelLabel is new, so level
   * edits on the copy stay local. attribute, expires, enabled, icon, count, slot, pending, active,
   * visible, created and lastSeen are not copied and keep constructor values.
   */
  public final Post copy()
  {
    if (guard != guard) guard = guard;
    Post c = new Post();
    c.cell = this.cell;
    // A null source list leaves the copy's items null.
    if (this.items != null) {
      c.items = new SyncVector();
      for (int i = codes[0]; i < this.items.size(); i++) {
        LevelLabel v = new LevelLabel();
        v.info = ((LevelLabel)this.items.elementAt(i)).info;
        v.level = ((LevelLabel)this.items.elementAt(i)).level;
        c.items.addElement(v);
      }
    }
    c.order = this.order; c.revision = this.revision; c.level = this.level;
    c.depth = this.depth; c.timestamp = this.timestamp; c.selected = this.selected;
    c.parentId = this.parentId; c.stage = this.stage; c.score = this.score;
    c.rank = this.rank; c.y = this.y; c.flags = this.flags;
    c.x = this.x; c.category = this.category; c.locked = this.locked;
    return c;
  }
  private static String timeZoneId;
  private static String tableBlob;
  /**
   * Filled once by initCodes, so every index used in this class must be below its length.
   */
  private static int[] codes;
  // Unpacks the constant table, four chars per int.
  private static void initCodes()
  {
    if (guard != guard) guard = guard;
    String data = tableBlob;
    // Entries pack four chars each, highest first, and any chars beyond a multiple of four are
    // dropped.
    int n = data.length() / 4;
    codes = new int[n];
    for (int i = 0; i < n; i++) {
      codes[i] = (data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3));
    }
  }
}
