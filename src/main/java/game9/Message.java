/*
 * Holds one record's item, status, stage, timing and list of effects. Its predicates answer
 * questions by comparing status, cell.tier or cell.flags with entries of a shared int table. That
 * table is filled once per class load: two encoded strings are decoded and checked against a
 * checksum, then the key string is unpacked into ints that constructors, field initializers and
 * methods read afterwards. copy and withStage produce records whose effect lists can change
 * without touching the source, and formatDate and formatAge turn timestamp into text.
 */
package game9;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

public final class Message {
  public ItemDef cell;
  public boolean seen = keyTable[0] != 0;
  public int index;
  public int level;
  public int score;
  public long timestamp;
  public boolean marked;
  public int priority;
  public int stage;
  public int extra;
  public Image icon;
  public int width;
  public int depth;
  private int seq;
  public int group;
  private int flags;
  public int status;
  public boolean hidden;
  
 
  public int count;
  public long anchor;
  public FrameSet sender;
  public SyncVector effects;
  public boolean active;
  public long updated;
  public long lastSeen;
  
  public int offset;
  public boolean pinned;
  public int rank;

  /**
   * Shared table built by initKeys; every boolean this class returns and most of its comparison
   * constants come from it, so it must be filled before any instance exists.
   */
  private static int[] keyTable;

  private static String encodedKeys;
  /**
   * Time-zone identifier handed to TimeZone.getTimeZone in formatDate.
   */
  private static String encodedZone;

  // the strings must be decoded before the key table is built from them
  static { initStrings(); }
  static { initKeys(); }

  /**
   * active, pinned and count come from the table, updated, lastSeen and anchor start at zero, and
   * the rest keep Java defaults.
   */
  public Message() {
    active = keyTable[0] != 0;
    updated = 0;
    lastSeen = 0;
    pinned = keyTable[0] != 0;
    count = keyTable[0];
    anchor = 0;
  }

  /**
   * A status in the isGroupOne set gives the same answer as a type-eleven, locked or closed one;
   * only a status outside all five checks yields the keyTable[0] answer.
   */
  public final boolean isPending() {
    if (isGroupOne()) return keyTable[1] != 0;
    if (!isTypeEleven() && !isLocked() && !isClosed() && !isClosedB()) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  /**
   * Compares the band that getTier derives from cell.flags with stage, so cell must be set.
   */
  public final boolean isCurrentStage() {
    if (getTier() != stage) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  public final boolean isClosed() {
    if (status != keyTable[34]) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  /**
   * cell is shared, not duplicated. icon, sender, offset, rank, uid, info and available are not
   * carried over, and seen, active, updated, lastSeen, pinned, count and anchor take the
   * constructor's values.
   */
  public final Message copy() {
    Message r = new Message();
    r.cell = cell;
    // Each LevelLabel is rebuilt so that withStage can change number on the copy alone; the type
    // objects are still shared.
    if (effects != null) {
      r.effects = new SyncVector();
      for (int i = keyTable[0]; i < effects.size(); i++) {
        LevelLabel e = new LevelLabel();
        e.type = ((LevelLabel) effects.elementAt(i)).type;
        e.number = ((LevelLabel) effects.elementAt(i)).number;
        r.effects.addElement(e);
      }
    }
    r.index = index;
    r.flags = flags;
    r.level = level;
    r.score = score;
    r.timestamp = timestamp;
    r.marked = marked;
    r.priority = priority;
    r.stage = stage;
    r.extra = extra;
    r.width = width;
    r.depth = depth;
    r.seq = seq;
    r.group = group;
    r.status = status;
    r.hidden = hidden;
    return r;
  }

  /**
   * Returns noTimeLabel for an unset or cleared timestamp; otherwise reads five Calendar fields,
   * whose field codes come from the table, in the encodedZone time zone.
   */
  public final String formatDate() {
    if (timestamp <= 0) return StringTable.noTimeLabel;
    Calendar cal = Calendar.getInstance();
    cal.setTimeZone(TimeZone.getTimeZone(encodedZone));
    cal.setTime(new Date(timestamp));
    int hr = cal.get(keyTable[8]);
    int mn = cal.get(keyTable[9]);
    int dd = cal.get(keyTable[25]);
    // mo gets keyTable[1] added before it is printed.
    int mo = cal.get(keyTable[29]) + keyTable[1];
    int yr = cal.get(keyTable[1]);
    // Joined as dd/mo/yr, a space, then hr and mn with nothing between them and a trailing
    // apostrophe; no zero padding is applied.
    return dd + "/" + mo + "/" + yr + " " + hr + "" + mn + "'";
  }

  /**
   * Works in whole seconds and takes the first unit whose threshold is met: 30-day months
   * (2,592,000 s), weeks (604,800 s), days (86,400 s), hours, then minutes, truncating the
   * quotient. For example 90,000 s passes a day but not a week, giving "1" and daysLabel. Under a
   * minute, or with a future timestamp, the result is an empty string.
   */
  public final String formatAge() {
    if (timestamp <= 0) return StringTable.noTimeLabel;
    long age = System.currentTimeMillis() - timestamp;
    if ((age / 1000) >= 60 * 60 * 24 * 30) { return (age / 1000) / (60 * 60 * 24 * 30) + " " + StringTable.monthsLabel; }
    if ((age / 1000) >= 60 * 60 * 24 * 7) { return (age / 1000) / (60 * 60 * 24 * 7) + " " + StringTable.weeksLabel; }
    if ((age / 1000) >= 60 * 60 * 24) { return (age / 1000) / (60 * 60 * 24) + " " + StringTable.daysLabel; }
    if ((age / 1000) >= 60 * 60) { return (age / 1000) / (60 * 60) + " " + StringTable.hoursLabel; }
    if ((age / 1000) >= 60) { return (age / 1000) / 60 + " " + StringTable.minutesLabel; }
    return "";
  }

  /**
   * Zeroes timestamp when cell.tier lies outside the isRecent range, after which both format
   * methods return noTimeLabel.
   */
  public final void clearTimestamp() {
    if (!isRecent()) timestamp = 0;
  }

  /**
   * Same search as hasEffectKind with the kind fixed at keyTable[40]; a null list or no match
   * gives the keyTable[0] answer.
   */
  public final boolean hasEffect() {
    if (effects != null) {
      for (int i = keyTable[0]; i < effects.size(); i++) {
        if (((LevelLabel) effects.elementAt(i)).type.kind == keyTable[40]) return keyTable[1] != 0;
      }
    }
    return keyTable[0] != 0;
  }

  public final boolean isFinal() {
    // keyTable[25] is also used as a Calendar field code in formatDate, so one entry serves both
    // purposes.
    if ((status == keyTable[25] || status == keyTable[23]) || status == keyTable[30] || status == keyTable[31]) return keyTable[1] != 0;
    return keyTable[0] != 0;
  }

  public final boolean isSpecialType() {
    if ((cell.tier == keyTable[23] || cell.tier == keyTable[25]) || cell.tier == keyTable[3] || cell.tier == keyTable[5]) return keyTable[1] != 0;
    return keyTable[0] != 0;
  }

  public final boolean isLocked() {
    if (status != keyTable[12]) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  public final boolean isGroupOne() {
    // Eighteen table entries, tested in three statements, share one answer; any other status falls
    // through to keyTable[0].
    if ((((((((status == keyTable[15] || status == keyTable[16]) || status == keyTable[17]) || status == keyTable[18]) || status == keyTable[19]) || status == keyTable[20]) || status == keyTable[21]) || status == keyTable[32]) || status == keyTable[33]) return keyTable[1] != 0;
    if ((((((((status == keyTable[26]) || status == keyTable[22]) || status == keyTable[13]) || status == keyTable[14]) || status == keyTable[6]) || status == keyTable[29]) || status == keyTable[2]) || status == keyTable[4]) return keyTable[1] != 0;
    if (status == keyTable[28]) return keyTable[1] != 0;
    return keyTable[0] != 0;
  }

  /**
   * Bands over cell.flags: above zero and below keyTable[15], then up to keyTable[35],
   * keyTable[36] and keyTable[37], each lower bound inclusive. Zero, negative or larger flags give
   * keyTable[22]. The bands only partition correctly if those thresholds ascend.
   */
  public final int getTier() {
    if ((cell.flags > 0) && (cell.flags < keyTable[15])) return keyTable[30];
    if ((cell.flags >= keyTable[15]) && (cell.flags < keyTable[35])) return keyTable[4];
    if ((cell.flags >= keyTable[35]) && (cell.flags < keyTable[36])) return keyTable[9];
    if ((cell.flags >= keyTable[36]) && (cell.flags < keyTable[37])) return keyTable[11];
    return keyTable[22];
  }

  /**
   * Counts matches on type.category rather than type.kind, unlike the other effect searches; a
   * null list leaves the starting value keyTable[0].
   */
  public final int countEffects(int t) {
    int count = keyTable[0];
    if (effects != null) { for (int i = keyTable[0]; i < effects.size(); i++) {
        if (((LevelLabel) effects.elementAt(i)).type.category == t) count++;
      }
    }
    return count;
  }

  // unpacks four chars per int from the decoded key string
  private static void initKeys() {
    String k = encodedKeys;
    int n = k.length() / 4;
    keyTable = new int[n];
    for (int i = 0; i < n; i++) {
      keyTable[i] = (k.charAt(i * 4) << 24)
          | (k.charAt(i * 4 + 1) << 16)
          | (k.charAt(i * 4 + 2) << 8)
          | k.charAt(i * 4 + 3);
    }
  }

  /**
   * Returns a marked copy whose stage is newStage. Each effect's number is shifted by the stage
   * difference times a step chosen by which of five kind groups it falls in; kinds in no group
   * keep their number. With a difference of -2 and step s, number drops by 2s. When newStage
   * equals stage, the copy is returned marked and otherwise unchanged.
   */
  public final Message withStage(int newStage) {
    Message c = copy();
    c.marked = keyTable[1] != 0;
    int delta = newStage - c.stage;
    if (delta == 0) return c;
    c.stage = newStage;
    if (c.effects != null) {
      int i = keyTable[0];
      while (i < c.effects.size()) {
        LevelLabel le = (LevelLabel) c.effects.elementAt(i);
        // Groups are tested in order, so a kind equal to entries in several groups takes the first
        // group's step.
        if ((le.type.kind == keyTable[2]) || (le.type.kind == keyTable[3]))
          le.number += delta * keyTable[12];
        else if ((le.type.kind == keyTable[4]) || (le.type.kind == keyTable[5]) || (le.type.kind == keyTable[6]))
          le.number += delta * keyTable[7];
        else if (((((((((le.type.kind == keyTable[7]) || (le.type.kind == keyTable[8])) || (le.type.kind == keyTable[9])) || (le.type.kind == keyTable[10])) || (le.type.kind == keyTable[11])) || (le.type.kind == keyTable[12])) || (le.type.kind == keyTable[13])) || (le.type.kind == keyTable[14])) || (le.type.kind == keyTable[15]))
          le.number += delta * keyTable[25];
        else if ((((((le.type.kind == keyTable[16]) || (le.type.kind == keyTable[17])) || (le.type.kind == keyTable[18])) || (le.type.kind == keyTable[19])) || (le.type.kind == keyTable[20])) || (le.type.kind == keyTable[21]))
          le.number += delta * keyTable[24];
        else if (le.type.kind == keyTable[22])
          le.number += delta * keyTable[23];
        i++;
      }
    }
    return c;
  }

  public final boolean isRecent() {
    // Both table bounds are inclusive.
    if ((keyTable[26] <= cell.tier) && (cell.tier <= keyTable[27])) return keyTable[1] != 0;
    return keyTable[0] != 0;
  }

  public final boolean isEarly() {
    // The lower bound is the literal 0, so a negative tier falls outside.
    if ((cell.tier >= 0) && (cell.tier <= keyTable[12])) return keyTable[1] != 0;
    return keyTable[0] != 0;
  }

  public final boolean isTypeEleven() {
    if (status != keyTable[11]) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  public final boolean hasEffectKind(int kind) {
    if (effects != null) { for (int i = keyTable[0]; i < effects.size(); i++) {
        if (((LevelLabel) effects.elementAt(i)).type.kind == kind) return keyTable[1] != 0;
      }
    }
    return keyTable[0] != 0;
  }

  public final boolean isTypeThreeFive() {
    if ((status != keyTable[3]) && (status != keyTable[5])) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  /**
   * Returns number from the first effect whose kind is keyTable[38]; with no such effect or a null
   * list, keyTable[39] is the default.
   */
  public final int getCount() {
    if (effects != null) { for (int i = keyTable[0]; i < effects.size(); i++) {
        if (((LevelLabel) effects.elementAt(i)).type.kind == keyTable[38]) return ((LevelLabel) effects.elementAt(i)).number;
      }
    }
    return keyTable[39];
  }

  public final boolean isTypeOne() {
    if (cell.tier != keyTable[1]) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  public final boolean isClosedB() {
    if (status != keyTable[28]) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  public final boolean isTypeTwo() {
    if (cell.tier != keyTable[28]) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  public final boolean isTypeSpecial() {
    // Accepts the literal tier 0 plus four table entries.
    if (((((cell.tier != 0) && (cell.tier != keyTable[29])) && (cell.tier != keyTable[30])) && (cell.tier != keyTable[2])) && (cell.tier != keyTable[4])) return keyTable[0] != 0;
    return keyTable[1] != 0;
  }

  /**
   * Must run before initKeys; a payload that fails its checksum leaves its string empty.
   */
  private static void initStrings() {
    encodedZone = decodeString(new byte[] {});
    encodedKeys = decodeString(new byte[] {});
  }

  // decodes the payload and returns "" when the trailing 16-bit checksum does not match
  private static String decodeString(byte[] d) {
    int n = d.length - 2;
    byte[] plain = new byte[n];
    byte[] xk = new byte[] {};
    for (int i = 0; i < n; i++) {
      int b = d[i] & 0xFF;
      b ^= (i * 13) & 0xFF;
      b ^= xk[(i * 7 + 3) & 0x0F] & 0xFF;
      b -= xk[i & 0x0F] & 0xFF;
      plain[i] = (byte) (b & 0xFF);
    }
    int cs = 0;
    for (int i = 0; i < n; i++) cs = (cs * 31 + (plain[i] & 0xFF)) & 0xFFFF;
    int expected = ((d[n] & 0xFF) << 8) | (d[n + 1] & 0xFF);
    if (cs != expected) return "";
    try {
      return new String(plain, 0, n, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
    public int uid;
    public EntityInfo info;
    public boolean available;
}
