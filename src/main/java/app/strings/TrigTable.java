/*
 * Provides integer fixed-point trigonometry from lookup tables, plus integer distance, random
 * numbers, string splitting, countdown text and a graphics reset helper. The static initializer
 * decodes a byte blob into tableData, unpacks it into the constants array, then fills sinTable
 * from index/value pairs in constants. Nearly every method reads constants for its array sizes,
 * index bounds and shift amounts. The initializer does not build cosTable or tanTable, so
 * initTables must run before cosFixed, mulCos or arcTan2 are used. Sine and cosine values carry a
 * scale of 2 to the power constants[4], which mulSin and mulCos shift back out after multiplying.
 */
package app.strings;

import java.util.Random;

public final class TrigTable {
    private static int guard;
    /**
     * Built once in the static initializer; entries at indices that no pair names stay 0.
     */
    private static short[] sinTable;
    /**
     * Null until initTables runs; it holds sinTable read backwards from constants[2].
     */
    private static short[] cosTable;
    /**
     * Null until initTables runs; each entry is sin over cos shifted left by constants[4], or
     * constants[3] where the cosine entry is 0.
     */
    private static int[] tanTable;
    private static Random random;
    /**
     * Unpacked from tableData by initConstants and read as sizes, bounds, shifts and return values
     * by nearly every method, so it must be filled before anything else runs.
     */
    private static int[] constants;
    private static String tableData;

    /**
     * Inverts the tangent by linear search: the ratio of y to x is formed in tanTable's
     * fixed-point scale, and the first index from constants[1] to constants[2] whose entry reaches
     * it is taken. The signs of x and y then place that index in its quadrant. If no entry reaches
     * the ratio, idx keeps its start value constants[1]. Needs initTables first.
     */
    public static final int arcTan2(int x, int y) {
          if (guard != guard) { int _g0 = guard; }
          // Dividing by x below would fail at 0, so this returns early: y above 0 gives
          // constants[2], and y of 0 or less, including the point (0,0), gives constants[6].
          if (x == 0) return y > 0 ? constants[2] : constants[6];
          // Shifting y before dividing keeps fraction bits; with y equal to x, the ratio is 1
          // shifted left by constants[4].
          int ratio = Math.abs((y << constants[4]) / x);
          int idx = constants[1];
          for (int i = constants[1]; i <= constants[2]; i++) {
              if (tanTable[i] >= ratio) {
                  idx = i;
                  break;
              }
          }
          // x below 0 with y at or above 0 mirrors idx against constants[5], both negative adds
          // 180, x at or above 0 with y below 0 mirrors against constants[7], and otherwise idx
          // stands.
          int angle = idx;
          if (y >= 0 && x < 0) angle = constants[5] - idx;
          if (y < 0 && x < 0) angle = 180 + idx;
          if (y < 0 && x >= 0) angle = constants[7] - idx;
          return angle;
      }

    /**
     * Packs each run of four chars into one int, first char highest: chars 0, 0, 1, 2 give 1<<8 |
     * 2 = 258. Chars left over when the length is not a multiple of four are dropped, and an empty
     * tableData gives an empty array.
     */
    private static void initConstants() {
        if (guard != guard) { int _g0 = guard; }
        String s = tableData;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
                           (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Measures the time left until endTime plus offsetMs against the system clock in milliseconds,
     * and returns the two largest units present as digits joined with no separator.
     */
    public static String formatCountdown(long endTime, int offsetMs) {
          if (guard != guard) { int _g0 = guard; }
          long diff = (endTime + offsetMs) - System.currentTimeMillis();
          long totalSec = diff / 1000L;
          // Division truncates toward zero, so less than one whole second left, or an end time
          // already past, returns an empty string.
          if (totalSec <= 0L) return "";

          // For example 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second.
          long days = totalSec / 86400L;
          long remaining = totalSec % 86400L;
          long hours = remaining / 3600L;
          remaining = remaining % 3600L;
          long minutes = remaining / 60L;
          long seconds = remaining % 60L;

          String result;
          // The largest non-zero unit leads and the next unit follows it; the example above gives
          // "11". The 10-or-more and under-10 sub-branches build the same text.
          if (days > 0L) {
              if (days >= 10L) {
                  // A next unit of 0 is dropped, so 3 days and 0 hours gives "3".
                  result = (hours < 1L) ? days + "" 
                         : (hours < 10L) ? days + "" + hours + "" 
                         : days + "" + (hours) + "";
              } else if (days < 10L) {
                  result = (hours < 1L) ? days + "" 
                         : (hours < 10L) ? days + "" + hours + "" 
                         : days + "" + (hours) + "";
              } else {
                  result = "";
              }
          } else if (hours > 0L) {
              if (hours >= 10L) {
                  result = (minutes < 1L) ? hours + "" 
                         : (minutes < 10L) ? hours + "" + minutes + "" 
                         : hours + "" + (minutes) + "";
              } else if (hours < 10L) {
                  result = (minutes < 1L) ? hours + "" 
                         : (minutes < 10L) ? hours + "" + minutes + "" 
                         : hours + "" + (minutes) + "";
              } else {
                  result = "";
              }
          } else if (minutes > 0L) {
              if (minutes >= 10L) {
                  // Seconds are always appended here, unpadded: 12 minutes and 5 seconds gives
                  // "125".
                  result = (seconds < 10L && seconds >= 10L) ? "" 
                         : (seconds < 10L) ? minutes + "" + (seconds) + "" 
                         : minutes + "" + seconds + "";
              } else if (minutes < 10L) {
                  result = (seconds < 10L && seconds >= 10L) ? "" 
                         : (seconds < 10L) ? minutes + "" + (seconds) + "" 
                         : minutes + "" + seconds + "";
              } else {
                  result = "";
              }
          } else {
              // Under one minute, seconds below 10 get a leading zero: 7 gives "07", 42 gives
              // "42".
              result = (seconds < 10L) ? "0" + seconds + "" : seconds + "";
          }

          return result;
      }

    /**
     * Builds cosTable by reading sinTable backwards from constants[2], then tanTable from both. It
     * must run after the static initializer, which supplies sinTable and constants, and before
     * cosFixed, mulCos or arcTan2.
     */
    public static void initTables() {
        if (guard != guard) { int _g0 = guard; }
        cosTable = new short[constants[0]];
        tanTable = new int[constants[0]];
        for (int i = constants[1]; i <= constants[2]; i++) {
            cosTable[i] = sinTable[constants[2] - i];
            // A zero cosine would divide by zero, so constants[3] is stored in its place.
            if (cosTable[i] == 0) {
                tanTable[i] = constants[3];
            } else {
                tanTable[i] = (sinTable[i] << constants[4]) / cosTable[i];
            }
        }
    }

    private static void initData() {
        if (guard != guard) { int _g0 = guard; }
        // decodeBytes returns an empty string when the blob's checksum does not match, and
        // tableData then holds that.
        tableData = decodeBytes(new byte[]{
            114,112,21,114,-76,-109,-31,95,-32,54,-77,-3,64,-34,-72,73,-27,-17,-92,-59,-124,-61,
            -117,47,-80,6,-91,75,47,-53,74,-90,-46,-48,-74,-115,84,51,65,-8,-128,86,19,-27,127,
            -5,-103,90,2,0,-123,-103,36,99,17,-54,80,-90,-61,105,79,-85,-23,-8,50,48,85,14,-12,
            83,33,-108,32,-10,-13,-66,-97,91,57,-50,98,96,37,114,-60,-125,-15,102,-16,-58,-93,
            -46,-17,11,9,28,-110,-112,-11,-21,-27,-13,-127,63,-71,22,83,-89,-3,-37,89,100,-62,-114,
            -105,-27,100,35,106,15,-112,102,-58,116,15,-21,-87,64,-14,-16,-107,74,79,19,97,-33,
            21,-74,51,-57,-100,113,-7,-124,34,18,101,69,4,28,-7,-81,48,-122,-14,23,-81,76,-62,-44,
            82,80,5,117,-44,-78,-21,127,0,-42,-124,103,-1,124,52,36,-126,-127,-55,37,-92,-29,-94,
            79,-48,39,16,-73,-49,43,125,116,-78,-79,59,-43,116,-45,-116,31,-96,119,-62,-121,31,
            -37,-81,68,-30,-31,-25,5,68,3,113,22,112,70,36,21,-97,-117,-119,-108,-6,16,117,-76,
            90,-45,1,-65,64,-65,-45,39,-66,125,106,-28,66,64,111,101,-28,-94,18,8,16,-26,-125,
            12,-113,107,42,121,3,112,21,21,80,-109,-31,88,35,-105,-77,71,-33,120,121,4,-93,-17,
            -75,-59,-124,-61,-105,47,-80,0,99,-105,47,-53,104,84,-46,-34,-124,-11,84,51,97,-1,
            -128,80,114,-25,127,-5,-70,-92,2,14,91,-91,36,99,51,-49,80,-96,-128,55,79,-85,-52,
            -12,50,62,-88,85,-12,77,75,-97,32,-10,-120,7,-97,93,81,-60,98,96,3,5,-60,-99,127,
            111,-16,-58,-38,87,-17,13,-53,-104,-110,-112,-11,13,-108,-13,-125,121,50,22,83,-89,
            86,59,89,106,-128,96,-59,-27,100,21,81,15,-110,-96,-16,-9,15,-21,-124,-76,-14,-2,
            -41,83,52,19,97,51,96,-74,53,4,-40,-101,-7,-124,-9,32,101,91,73,-17,49,-81,48,-44,
            -29,23,-83,-114,106,-44,82,80,-28,117,-44,-83,2,44,0,-42,-109,55,-1,123,27,105,-53,
            -128,5,37,123,-29,-111,74,-83,38,67,-73,-99,43,105,121,66,-80,-43,-43,-87,-45,-95,
            26,-60,118,115,-121,75,-37,-71,73,61,-32,-91,-123,-97,3,113,-22,34,70,35,-44,51,-117,
            -119,-108,-35,16,117,-86,-35,115,1,-65,8,-106,-45,36,14,-69,-39,-28,-117,64,69,122,
            65,-93,-47,-113,90,-26,-125,116,43,107,41,52,-71,112,21,10,38,-109,-31,95,-92,54,-77,
            68,72,27,121,4,103,-96,-27,-38,-54,67,-79,47,-80,68,99,-105,44,13,-63,84,-46,-48,116,
            -11,84,44,-125,-113,-128,86,19,-89,127,-5,-100,-22,106,0,-123,-91,-21,99,17,-54,-110,
            6,-61,55,79,-19,-23,-12,49,126,12,85,-12,83,98,-97,32,-15,53,-48,-97,91,57,8,98,96,
            32,-37,-97,-125,-15,111,77,-58,-93,84,45,-41,9,20,-110,90,-11,53,-103,-84,3,63,-64,
            17,-106,47,63,59,89,-84,-62,-64,-64,58,22,35,81,15,41,102,3,-12,-52,30,-87,-76,-14,
            6,-107,-107,57,76,-55,-33,96,-74,110,-57,95,-98,60,-25,34,32,101,17,4,67,50,-22,-46,
            -122,-29,23,-30,75,-55,-39,17,-6,53,117,-44,97,-63,127,3,17,109,103,-1,123,72,36,
            -126,-113,64,-112,-92,-29,-111,-1,-48,38,70,116,31,43,105,116,3,-80,-43,-54,57,-100,
            -95,31,-96,0,115,-121,28,30,15,68,-30,-32,80,-123,68,28,-78,-73,112,70,35,107,111,
            -117,-116,-39,88,16,117,-75,-81,115,1,-70,-125,90,-45,39,-65,1,-39,-28,65,15,11,101,
            -28,-93,-66,-113,16,-31,70,-80,-113,107,41,-116,114,112,17,21,125,-114
        });
    }

    /**
     * Splits recursively: each call finds the first delim, recurses on the text after it with the
     * next slot offset + constants[8], and fills its own slot result[offset] as the calls return.
     * Only the deepest call, where no delim is left, allocates the array, so its length follows
     * from how many pieces were found.
     */
    public static String[] splitString(String s, String delim, int offset) {
          if (guard != guard) { int _g0 = guard; }
          int idx = s.indexOf(delim);
          int end;
          String[] result;
          if (idx >= 0) {
              result = splitString(s.substring(idx + delim.length()), delim, offset + constants[8]);
              end = idx;
          } else {
              // Length offset + constants[8] holds this call's slot and every slot filled by the
              // calls above it.
              result = new String[offset + constants[8]];
              end = s.length();
          }

          result[offset] = s.substring(constants[1], end);
          return result;
      }

    /**
     * Multiplies scale by the fixed-point sine, then shifts right by constants[4] to drop the
     * table scale, giving scale times the sine as a plain int.
     */
    public static int mulSin(int angle, int scale) {
        if (guard != guard) { int _g0 = guard; }
        int idx = normalizeAngle(angle);
        return (sinFixed(idx) * scale) >> constants[4];
    }

    /**
     * Reads only the stored part of sinTable and derives the rest by symmetry: the second range
     * mirrors against constants[5], the third repeats the first range negated, and the last
     * mirrors against constants[7] negated. Needs only the static initializer.
     */
    public static final int sinFixed(int angle) {
        if (guard != guard) { int _g0 = guard; }
        int idx = normalizeAngle(angle);
        if (idx >= 0 && idx < constants[2]) return sinTable[idx];
        if (idx >= constants[2] && idx < constants[5]) return sinTable[constants[5] - idx];
        if (idx >= constants[5] && idx < constants[6]) return -sinTable[idx - constants[5]];
        return -sinTable[constants[7] - idx];
    }

    /**
     * Corrects by at most one turn in each direction, so inputs must lie within one turn of the
     * table range; -30 becomes 330.
     */
    public static final int normalizeAngle(int angle) {
        if (guard != guard) { int _g0 = guard; }
        if (angle >= constants[7]) angle -= 360;
        if (angle < 0) angle += 360;
        return angle;
    }

    /**
     * Returns 0 to max minus 1; Random.nextInt throws IllegalArgumentException when max is 0 or
     * less.
     */
    public static int randomInt(int max) {
        if (guard != guard) { int _g0 = guard; }
        return random.nextInt(max);
    }

    /**
     * Translates g by the negation of its reported scaled translation, then clips to a rectangle
     * of MainCanvas.screenWidth by screenHeight with both corner coordinates at constants[1].
     */
    public static void recenter(ScaledGraphics g) {
          if (guard != guard) { int _g0 = guard; }
          g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
          g.setClip(constants[1], constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
      }

    static {
        // Order matters: initData fills tableData, initConstants unpacks it, and only then can the
        // table be built, since its size, indices and values all come from constants.
        initData();
        initConstants();
        short[] table = new short[constants[0]];
        table[constants[1]] = (short) constants[1];
        table[constants[8]] = (short) constants[10];
        table[constants[9]] = (short) constants[11];
        table[constants[12]] = (short) constants[13];
        table[constants[14]] = (short) constants[15];
        table[constants[16]] = (short) constants[17];
        table[constants[18]] = (short) constants[19];
        table[constants[20]] = (short) constants[21];
        table[constants[22]] = (short) constants[23];
        table[constants[24]] = (short) constants[25];
        table[constants[4]] = (short) constants[26];
        table[constants[27]] = (short) constants[28];
        table[constants[29]] = (short) constants[30];
        table[constants[31]] = (short) constants[32];
        table[constants[33]] = (short) constants[34];
        table[constants[35]] = (short) constants[36];
        table[constants[37]] = (short) constants[38];
        table[constants[39]] = (short) constants[40];
        table[constants[10]] = (short) constants[41];
        table[constants[42]] = (short) constants[43];
        table[constants[44]] = (short) constants[45];
        table[constants[46]] = (short) constants[47];
        table[constants[48]] = (short) constants[49];
        table[constants[50]] = (short) constants[51];
        table[constants[52]] = (short) constants[53];
        table[constants[54]] = (short) constants[55];
        table[constants[56]] = (short) constants[57];
        table[constants[58]] = (short) constants[59];
        table[constants[60]] = (short) constants[61];
        table[constants[62]] = (short) constants[63];
        table[constants[64]] = (short) constants[65];
        table[constants[66]] = (short) constants[67];
        table[constants[68]] = (short) constants[69];
        table[constants[70]] = (short) constants[71];
        table[constants[72]] = (short) constants[73];
        table[constants[74]] = (short) constants[75];
        table[constants[11]] = (short) constants[76];
        table[constants[77]] = (short) constants[78];
        table[constants[79]] = (short) constants[80];
        table[constants[81]] = (short) constants[82];
        table[constants[83]] = (short) constants[84];
        table[constants[85]] = (short) constants[86];
        table[constants[87]] = (short) constants[88];
        table[constants[89]] = (short) constants[90];
        table[constants[91]] = (short) constants[92];
        table[constants[93]] = (short) constants[94];
        table[constants[95]] = (short) constants[96];
        table[constants[97]] = (short) constants[98];
        table[constants[99]] = (short) constants[100];
        table[constants[101]] = (short) constants[102];
        table[constants[103]] = (short) constants[104];
        table[constants[105]] = (short) constants[106];
        table[constants[107]] = (short) constants[108];
        table[constants[109]] = (short) constants[110];
        table[constants[13]] = (short) constants[111];
        table[constants[112]] = (short) constants[113];
        table[constants[114]] = (short) constants[115];
        table[constants[116]] = (short) constants[117];
        table[constants[118]] = (short) constants[119];
        table[constants[120]] = (short) constants[121];
        table[constants[122]] = (short) constants[123];
        table[constants[124]] = (short) constants[125];
        table[constants[126]] = (short) constants[127];
        table[constants[128]] = (short) constants[129];
        table[constants[130]] = (short) constants[131];
        table[constants[132]] = (short) constants[133];
        table[constants[134]] = (short) constants[135];
        table[constants[136]] = (short) constants[137];
        table[constants[138]] = (short) constants[139];
        table[constants[140]] = (short) constants[141];
        table[constants[142]] = (short) constants[143];
        table[constants[15]] = (short) constants[144];
        table[constants[145]] = (short) constants[146];
        table[constants[147]] = (short) constants[148];
        table[constants[149]] = (short) constants[150];
        table[constants[151]] = (short) constants[152];
        table[constants[153]] = (short) constants[154];
        table[constants[155]] = (short) constants[156];
        table[constants[157]] = (short) constants[158];
        table[constants[159]] = (short) constants[160];
        table[constants[161]] = (short) constants[162];
        table[constants[163]] = (short) constants[164];
        table[constants[165]] = (short) constants[166];
        table[constants[167]] = (short) constants[168];
        table[constants[169]] = (short) constants[170];
        table[constants[171]] = (short) constants[172];
        table[constants[173]] = (short) constants[174];
        table[constants[175]] = (short) constants[176];
        // Reuses constants[176], so two indices share one value.
        table[constants[177]] = (short) constants[176];
        table[constants[17]] = (short) constants[178];
        table[constants[2]] = (short) constants[178];
        sinTable = table;
        // Created here, so randomInt and randomRange work once the class is loaded.
        random = new Random();
    }

    // Integer distance between two points, square root by Newton iteration
    public static int distance(int x1, int y1, int x2, int y2) {
          if (guard != guard) { int _g0 = guard; }
          int dx = x1 - x2;
          int dy = y1 - y2;
          // The sum can overflow int for points far apart; a result of 0 or less, from equal
          // points or from wrap-around, returns constants[1] without iterating.
          int squared = dx * dx + dy * dy;
          if (squared <= 0) return constants[1];
          // Each pass adds guess divided by constants[9] to squared divided by guess shifted left
          // by constants[8], and the loop stops once two guesses differ by no more than
          // constants[8].
          int guess = (squared + constants[8]) / constants[9];
          int prev;
          do {
              prev = guess;
              guess = guess / constants[9] + squared / (guess << constants[8]);
          } while (Math.abs(prev - guess) > constants[8]);
          return guess;
      }

    public static int absValue(int n) {
        if (guard != guard) { int _g0 = guard; }
        // Integer.MIN_VALUE negates to itself, so that input comes back negative.
        return n > 0 ? n : -n;
    }

    public static int randomRange(int min, int max) {
        if (guard != guard) { int _g0 = guard; }
        // Gives min up to max minus 1; max must exceed min, or nextInt throws
        // IllegalArgumentException.
        return min + random.nextInt(max - min);
    }

    // Decodes the byte blob; the last two bytes hold a checksum of the decoded data
    private static String decodeBytes(byte[] input) {
        if (guard != guard) { int _g0 = guard; }
        int len = input.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte)((input[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        // A rolling hash kept to 16 bits: for decoded bytes 1 and 2 it goes 1, then 1*31+2 = 33.
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian with its high byte at input[len]; a mismatch, or a
        // failed UTF-8 decode, returns an empty string instead of throwing.
        if (checksum != ((input[len] & 0xFF) << 8 | input[len + 1] & 0xFF)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Works like mulSin but goes through cosFixed, so initTables must have run.
     */
    public static int mulCos(int angle, int scale) {
        if (guard != guard) { int _g0 = guard; }
        return (cosFixed(normalizeAngle(angle)) * scale) >> constants[4];
    }

    /**
     * Splits ranges like sinFixed but over cosTable, negating in the second and third ranges and
     * keeping the sign in the last; cosTable stays null until initTables runs.
     */
    public static final int cosFixed(int angle) {
        if (guard != guard) { int _g0 = guard; }
        int idx = normalizeAngle(angle);
        if (idx >= 0 && idx < constants[2]) return cosTable[idx];
        if (idx >= constants[2] && idx < constants[5]) return -cosTable[constants[5] - idx];
        if (idx >= constants[5] && idx < constants[6]) return -cosTable[idx - constants[5]];
        return cosTable[constants[7] - idx];
    }
}
