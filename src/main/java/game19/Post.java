/*
 * Models a post-like record that carries a type code, an ItemDef in settings and a list of Stage
 * effects, and answers classification questions by comparing kind, settings.tier or
 * settings.category against entries of a static int table. That table is built once in the static
 * block: initStrings decodes the packed text, then initNumbers unpacks it four chars per int.
 * Every later method, and even the instance field initializers, read numbers, so the table must
 * exist before any Post is built. withTier works on a copy from copy(), then shifts each effect
 * value by the tier difference times a per-group multiplier.
 */
package game19;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Post {
  /*+++++++ STR ++++++++++*/
  private static String timeZoneId;
  /**
   * Decoded text that initNumbers splits into ints, four chars each; initStrings must set it first
   * or initNumbers has nothing to read.
   */
  private static String packedNumbers;
  /*-------- STR --------*/
  /*+++++++ INT ++++++++++*/
  private static int[] numbers;
  /*-------- INT --------*/
  public boolean visible = numbers[0] != 0;
  /**
   * These initializers read the static table, which Java fills in the static block before any
   * instance exists.
   */
  public boolean locked = numbers[0] != 0;
  public boolean flagged;
  public boolean pinned = numbers[0] != 0;
  public boolean selected;
  public int retries;
  public int limit;
  public int index;
  public int score = numbers[0];
  public int votes;
  private int rank;
  public int tier;
  public int kind;
  /**
   * Must be non-null before any tier, range or category check, since those methods dereference it
   * without testing.
   */
  public ItemDef settings;
  public Attachment attachment;
  public Image image;
  public long timestamp;
  public long createdAt = 0;
  public long updatedAt = 0;
  public long expiresAt = 0;
  /**
   * May be null; every loop below tests for null first and casts each element to Stage.
   */
  public SyncVector effects;
  public int total;
  public int weight;
  public int depth;
  public int maxLevel;
  public int extra;
  private int cursor;
  public int pending;

  public Post() {}

  /**
   * Ranked kinds are tested first, then four single-kind checks; any match gives the numbers[1]
   * result, otherwise numbers[0].
   */
  public boolean isSpecial() {
    if (isRanked()) {
      return numbers[1] != 0;
    }
    if (isKindEleven() || isKindB() || isPrivileged() || isKindNine()) {
      return numbers[1] != 0;
    }
    return numbers[0] != 0;
  }

  /** Returns a copy at the given tier, shifting each effect value by the tier difference. */
  public Post withTier(int tier) {
    Post post = copy();
    // Set on the copy before the delta test, so even an unchanged tier returns a copy with this
    // flag reset.
    post.selected = numbers[1] != 0;
    // A copy at tier 2 asked for tier 5 gives delta 3, so each matching effect grows by 3 times
    // its group's multiplier; asking for a lower tier makes delta negative and lowers values.
    int delta = tier - post.tier;
    if (delta == 0) {
      return post;
    }
    post.tier = tier;
    if (post.effects != null) {
      for (int i = numbers[0]; i < post.effects.size(); i++) {
        Stage effect = (Stage) post.effects.elementAt(i);
        // Groups are tested in this order and the first matching branch wins; effects in none of
        // these groups keep their value.
        if (effect.def.group == numbers[2] || effect.def.group == numbers[3]) {
          effect.value += delta * numbers[12];
        } else if (effect.def.group == numbers[4]
            || effect.def.group == numbers[5]
            || effect.def.group == numbers[6]) {
          effect.value += delta * numbers[7];
        } else if (effect.def.group == numbers[7]
            || effect.def.group == numbers[8]
            || effect.def.group == numbers[9]
            || effect.def.group == numbers[10]
            || effect.def.group == numbers[11]
            || effect.def.group == numbers[12]
            || effect.def.group == numbers[13]
            || effect.def.group == numbers[14]
            || effect.def.group == numbers[15]) {
          effect.value += delta * numbers[25];
        } else if (effect.def.group == numbers[16]
            || effect.def.group == numbers[17]
            || effect.def.group == numbers[18]
            || effect.def.group == numbers[19]
            || effect.def.group == numbers[20]
            || effect.def.group == numbers[21]) {
          effect.value += delta * numbers[24];
        } else if (effect.def.group == numbers[22]) {
          effect.value += delta * numbers[23];
        }
      }
    }
    return post;
  }

  public boolean isPrivileged() {
    if (kind == numbers[34]) {
      return numbers[1] != 0;
    }
    return numbers[0] != 0;
  }

  public String formatDate() {
    // An unset or cleared timestamp yields the shared placeholder text instead of a date.
    if (timestamp <= 0)
      return EncodedStrings.cM;
    Calendar calendar = Calendar.getInstance();
    // The zone id comes from the decoded string table, and the Calendar field codes passed to get
    // are table entries.
    calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
    calendar.setTime(new Date(timestamp));
    int hour = calendar.get(numbers[8]);
    int minute = calendar.get(numbers[9]);
    int day = calendar.get(numbers[25]);
    // The value read for the month has numbers[1] added to it before formatting.
    int month = calendar.get(numbers[29]) + numbers[1];
    int year = calendar.get(numbers[1]);
    return day + "/" + month + "/" + year + " " + hour + String.valueOf(minute) + "'";
  }

  public String formatAge() {
    if (timestamp <= 0) {
      return EncodedStrings.cM;
    }
    // Age is in milliseconds; 90,000,000 ms is 90,000 s, which fails the 30-day and 7-day tests
    // but passes the 86,400 test, giving "1 " plus the day suffix.
    long age = System.currentTimeMillis() - timestamp;
    // A month is taken as exactly 30 days; integer division truncates, so 59 days still reads as
    // one month.
    if (age / 1000 >= 86400 * 30) {
      long months = age / 1000 / (86400 * 30);
      return months + " " + EncodedStrings.eQ;
    }
    if (age / 1000 >= 86400 * 7) {
      long weeks = age / 1000 / (86400 * 7);
      return weeks + " " + EncodedStrings.eR;
    }
    if (age / 1000 >= 86400) {
      long days = age / 1000 / 86400;
      return days + " " + EncodedStrings.eS;
    }
    if (age / 1000 >= 3600) {
      long hours = age / 1000 / 3600;
      return hours + " " + EncodedStrings.eT;
    }
    if (age / 1000 >= 60) {
      long minutes = age / 1000 / 60;
      return minutes + " " + EncodedStrings.eV;
    }
    // Ages under a minute, or negative ages from a future timestamp, pass no threshold and give an
    // empty string.
    return "";
  }

  public void clearIfStale() {
    // Zeroing the timestamp makes formatDate and formatAge return the placeholder afterwards.
    if (!isInRange()) {
      timestamp = 0;
    }
  }

  public boolean hasFlagEffect() {
    if (effects != null) {
      for (int i = numbers[0]; i < effects.size(); i++) {
        Stage effect = (Stage) effects.elementAt(i);
        if (effect.def.group == numbers[40]) {
          return numbers[1] != 0;
        }
      }
    }
    return numbers[0] != 0;
  }

  /** Unpacks four chars of the decoded string into each int. */
  private static void initNumbers() {
    String encoded = packedNumbers;
    int count = encoded.length() / 4;
    numbers = new int[count];
    for (int i = 0; i < count; i++) {
      numbers[i] =
          (encoded.charAt(i * 4) << 24)
              | (encoded.charAt(i * 4 + 1) << 16)
              | (encoded.charAt(i * 4 + 2) << 8)
              | encoded.charAt(i * 4 + 3);
    }
  }

  public boolean hasEffectOf(int group) {
    if (effects != null) {
      for (int i = numbers[0]; i < effects.size(); i++) {
        Stage effect = (Stage) effects.elementAt(i);
        // Stops at the first effect in the requested group, so duplicates don't change the answer.
        if (effect.def.group == group) {
          return numbers[1] != 0;
        }
      }
    }
    return numbers[0] != 0;
  }

  public boolean isWarm() {
    return kind == numbers[25]
        || kind == numbers[23]
        || kind == numbers[30]
        || kind == numbers[31]
        ? numbers[1] != 0
        : numbers[0] != 0;
  }

  public boolean isMidKind() {
    return kind == numbers[3] || kind == numbers[5] ? numbers[1] != 0 : numbers[0] != 0;
  }

  public boolean isMinorKind() {
    return settings.tier == numbers[23]
        || settings.tier == numbers[25]
        || settings.tier == numbers[3]
        || settings.tier == numbers[5]
        ? numbers[1] != 0
        : numbers[0] != 0;
  }

  public boolean isLowRange() {
    return settings.tier == 0
        || settings.tier == numbers[29]
        || settings.tier == numbers[30]
        || settings.tier == numbers[2]
        || settings.tier == numbers[4]
        ? numbers[1] != 0
        : numbers[0] != 0;
  }

  /**
   * Counts effects by def.slot rather than group; with null effects the count is just the starting
   * value.
   */
  public int countEffects(int slot) {
    int count = numbers[0];
    if (effects != null) {
      for (int i = numbers[0]; i < effects.size(); i++) {
        Stage effect = (Stage) effects.elementAt(i);
        if (effect.def.slot == slot) {
          count++;
        }
      }
    }
    return count;
  }

  public boolean isInRange() {
    return numbers[26] <= settings.tier && settings.tier <= numbers[27]
        ? numbers[1] != 0
        : numbers[0] != 0;
  }

  public int getBonus() {
    if (effects != null) {
      for (int i = numbers[0]; i < effects.size(); i++) {
        Stage effect = (Stage) effects.elementAt(i);
        // Only the first matching effect's value is returned; with none, or null effects, the
        // fixed table default is used.
        if (effect.def.group == numbers[38]) {
          return effect.value;
        }
      }
    }
    return numbers[39];
  }

  public int currentTier() {
    // Ranges are half-open and checked in ascending order; a category of zero or below matches
    // none and falls through to the last return.
    if (settings.category > 0 && settings.category < numbers[15]) {
      return numbers[30];
    }
    if (settings.category >= numbers[15] && settings.category < numbers[35]) {
      return numbers[4];
    }
    if (settings.category >= numbers[35] && settings.category < numbers[36]) {
      return numbers[9];
    }
    if (settings.category >= numbers[36] && settings.category < numbers[37]) {
      return numbers[11];
    }
    return numbers[22];
  }

  public boolean isTierEight() {
    return settings.tier == numbers[28] ? numbers[1] != 0 : numbers[0] != 0;
  }

  public boolean isTierOne() {
    return settings.tier == numbers[1] ? numbers[1] != 0 : numbers[0] != 0;
  }

  public boolean isTierGroup() {
    return settings.tier >= 0 && settings.tier <= numbers[12] ? numbers[1] != 0 : numbers[0] != 0;
  }

  public boolean isSameTier() {
    // Compares the tier derived from settings.category with the tier field that withTier sets.
    return currentTier() == tier ? numbers[1] != 0 : numbers[0] != 0;
  }

  static {
    // initStrings must run before initNumbers, because initNumbers reads packedNumbers.
    initStrings();
    initNumbers();
  }

  public boolean isRanked() {
    return (kind == numbers[15]
            || kind == numbers[16]
            || kind == numbers[17]
            || kind == numbers[18]
            || kind == numbers[19]
            || kind == numbers[20]
            || kind == numbers[21]
            || kind == numbers[32]
            || kind == numbers[33]
            || kind == numbers[26]
            || kind == numbers[22]
            || kind == numbers[13]
            || kind == numbers[14]
            || kind == numbers[6]
            || kind == numbers[29]
            || kind == numbers[2]
            || kind == numbers[4]
            || kind == numbers[28])
        ? numbers[1] != 0
        : numbers[0] != 0;
  }

  private static void initStrings() {
    timeZoneId = decodeText(new byte[] {});
    packedNumbers = decodeText(new byte[] {});
  }

  public boolean isKindEleven() {
    if (kind == numbers[11]) {
      return numbers[1] != 0;
    }
    return numbers[0] != 0;
  }

  /** Decodes an encoded byte array; returns an empty string when the trailing checksum fails. */
  private static String decodeText(byte[] bytes) {
    // The last two bytes are a big-endian checksum and are not part of the text, so the input
    // needs at least two bytes.
    int length = bytes.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = new byte[] {};
    for (int i = 0; i < length; i++) {
      int value = bytes[i] & 0xFF;
      // Each byte is XORed with a position-based value, XORed with one key byte, then reduced by
      // another, keeping only the low 8 bits.
      value ^= (i * 13) & 0xFF;
      value ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
      value -= key[i & 0x0F] & 0xFF;
      decoded[i] = (byte) (value & 0xFF);
    }
    int actual = 0;
    for (int i = 0; i < length; i++) {
      // Rolling hash kept to 16 bits: decoded bytes 1 then 2 give 1, then 1 * 31 + 2 = 33,
      // matching trailing bytes 0x00 0x21.
      actual = ((actual * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
    }
    int expected = ((bytes[length] & 0xFF) << 8) | (bytes[length + 1] & 0xFF);
    if (actual != expected) {
      return "";
    }
    try {
      // A failed UTF-8 conversion also gives the empty string, the same as a checksum mismatch.
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  public boolean isKindNine() {
    if (kind == numbers[28]) {
      return numbers[1] != 0;
    }
    return numbers[0] != 0;
  }

  public boolean isKindB() {
    if (kind == numbers[12]) {
      return numbers[1] != 0;
    }
    return numbers[0] != 0;
  }

  public Post copy() {
    // Effects get new Stage objects sharing each def, so changing a copy's values leaves the
    // source intact; settings itself is shared.
    Post copy = new Post();
    copy.settings = settings;
    if (effects != null) {
      copy.effects = new SyncVector();
      for (int i = numbers[0]; i < effects.size(); i++) {
        Stage effect = new Stage();
        effect.def = ((Stage) effects.elementAt(i)).def;
        effect.value = ((Stage) effects.elementAt(i)).value;
        copy.effects.addElement(effect);
      }
    }
    copy.index = index;
    copy.rank = rank;
    copy.depth = depth;
    copy.limit = limit;
    copy.timestamp = timestamp;
    copy.selected = selected;
    copy.votes = votes;
    copy.tier = tier;
    copy.total = total;
    copy.pending = pending;
    copy.extra = extra;
    copy.cursor = cursor;
    copy.maxLevel = maxLevel;
    copy.kind = kind;
    copy.flagged = flagged;
    return copy;
  }
    /**
     * copy() does not carry over these fields, nor visible, locked, pinned, score, attachment,
     * image or the created, updated and expiry times.
     */
    public Stage2 bullets;
    public int groupState;
    public Stage2 template;
    public int quantity;
}
