/*
 * Provides integer trigonometry, integer distance, countdown text, string splitting, random
 * numbers and a graphics reset, and takes most of its numeric limits from a decoded constant pool.
 * During class loading, initEncodedBytes hands a byte array to decodeBytes, and the resulting text
 * becomes encodedTable. loadConstants then packs that text into the constants array, and the
 * static block fills sinTable from pairs of those constants. initTables derives cosTable and
 * tanRatioTable from sinTable, so it must run before cos, cosTimes or angleOf, which read those
 * two arrays. sin, cos and angleOf bring angles into table range through normalizeAngle and then
 * through band checks keyed on the same constants.
 */
package game24;

import java.util.Random;

/**
 * Final class whose members are all static; its shared state is the tables, the constant pool and
 * one Random, all set while the class loads except the two arrays that initTables builds later.
 */
public final class TrigUtil
{

      /**
       * Indexed from zero up to constants[2] by sin and initTables, and written only by the static
       * block; slots that no assignment there touches keep Java's default zero.
       */
      private static short sinTable[];
      /**
       * Built by initTables as sinTable read backwards from constants[2], so it stays null until
       * that method runs and cos throws NullPointerException before then.
       */
      private static short cosTable[];
      /**
       * One fixed-point ratio of table sine over table cosine per angle, scaled up by constants[4]
       * bits, searched in order by angleOf; null until initTables runs.
       */
      private static int tanRatioTable[];
      /**
       * Single generator shared by randomBelow and randomInRange, created as the last step of the
       * static block.
       */
      private static Random random;
      private static int guard;
      /**
       * Integer pool that many bounds, indices and shifts in this class read by position, so the
       * order of its entries must match every read below.
       */
      private static int constants[];
      /**
       * Text returned by decodeBytes and read once by loadConstants, which turns each group of
       * four characters into one constant.
       */
      private static String encodedTable;

      /**
       * The steps must keep this order: loadConstants reads encodedTable, so initEncodedBytes has
       * to run first, and every table write below reads constants, so both calls must finish
       * before them.
       */
      static
      {
          initEncodedBytes();
          loadConstants();

          // quarter-wave sine table, filled from the decoded constants
          short tableValues[] = new short[constants[0]];

          // Each assignment stores the constant at one position into the slot named by another;
          // some entries, such as constants[10] and constants[11], act as a stored value here and
          // as a slot index further down, so moving an entry in the pool changes both roles at
          // once.
          tableValues[constants[1]] = (short)constants[1];
          tableValues[constants[8]] = (short)constants[10];
          tableValues[constants[9]] = (short)constants[11];
          tableValues[constants[12]] = (short)constants[13];
          tableValues[constants[14]] = (short)constants[15];
          tableValues[constants[16]] = (short)constants[17];
          tableValues[constants[18]] = (short)constants[19];
          tableValues[constants[20]] = (short)constants[21];
          tableValues[constants[22]] = (short)constants[23];
          tableValues[constants[24]] = (short)constants[25];
          tableValues[constants[4]] = (short)constants[26];
          tableValues[constants[27]] = (short)constants[28];
          tableValues[constants[29]] = (short)constants[30];
          tableValues[constants[31]] = (short)constants[32];
          tableValues[constants[33]] = (short)constants[34];
          tableValues[constants[35]] = (short)constants[36];
          tableValues[constants[37]] = (short)constants[38];
          tableValues[constants[39]] = (short)constants[40];
          tableValues[constants[10]] = (short)constants[41];
          tableValues[constants[42]] = (short)constants[43];
          tableValues[constants[44]] = (short)constants[45];
          tableValues[constants[46]] = (short)constants[47];
          tableValues[constants[48]] = (short)constants[49];
          tableValues[constants[50]] = (short)constants[51];
          tableValues[constants[52]] = (short)constants[53];
          tableValues[constants[54]] = (short)constants[55];
          tableValues[constants[56]] = (short)constants[57];
          tableValues[constants[58]] = (short)constants[59];
          tableValues[constants[60]] = (short)constants[61];
          tableValues[constants[62]] = (short)constants[63];
          tableValues[constants[64]] = (short)constants[65];
          tableValues[constants[66]] = (short)constants[67];
          tableValues[constants[68]] = (short)constants[69];
          tableValues[constants[70]] = (short)constants[71];
          tableValues[constants[72]] = (short)constants[73];
          tableValues[constants[74]] = (short)constants[75];
          tableValues[constants[11]] = (short)constants[76];
          tableValues[constants[77]] = (short)constants[78];
          tableValues[constants[79]] = (short)constants[80];
          tableValues[constants[81]] = (short)constants[82];
          tableValues[constants[83]] = (short)constants[84];
          tableValues[constants[85]] = (short)constants[86];
          tableValues[constants[87]] = (short)constants[88];
          tableValues[constants[89]] = (short)constants[90];
          tableValues[constants[91]] = (short)constants[92];
          tableValues[constants[93]] = (short)constants[94];
          tableValues[constants[95]] = (short)constants[96];
          tableValues[constants[97]] = (short)constants[98];
          tableValues[constants[99]] = (short)constants[100];
          tableValues[constants[101]] = (short)constants[102];
          tableValues[constants[103]] = (short)constants[104];
          tableValues[constants[105]] = (short)constants[106];
          tableValues[constants[107]] = (short)constants[108];
          tableValues[constants[109]] = (short)constants[110];
          tableValues[constants[13]] = (short)constants[111];
          tableValues[constants[112]] = (short)constants[113];
          tableValues[constants[114]] = (short)constants[115];
          tableValues[constants[116]] = (short)constants[117];
          tableValues[constants[118]] = (short)constants[119];
          tableValues[constants[120]] = (short)constants[121];
          tableValues[constants[122]] = (short)constants[123];
          tableValues[constants[124]] = (short)constants[125];
          tableValues[constants[126]] = (short)constants[127];
          tableValues[constants[128]] = (short)constants[129];
          tableValues[constants[130]] = (short)constants[131];
          tableValues[constants[132]] = (short)constants[133];
          tableValues[constants[134]] = (short)constants[135];
          tableValues[constants[136]] = (short)constants[137];
          tableValues[constants[138]] = (short)constants[139];
          tableValues[constants[140]] = (short)constants[141];
          tableValues[constants[142]] = (short)constants[143];
          tableValues[constants[15]] = (short)constants[144];
          tableValues[constants[145]] = (short)constants[146];
          tableValues[constants[147]] = (short)constants[148];
          tableValues[constants[149]] = (short)constants[150];
          tableValues[constants[151]] = (short)constants[152];
          tableValues[constants[153]] = (short)constants[154];
          tableValues[constants[155]] = (short)constants[156];
          tableValues[constants[157]] = (short)constants[158];
          tableValues[constants[159]] = (short)constants[160];
          tableValues[constants[161]] = (short)constants[162];
          tableValues[constants[163]] = (short)constants[164];
          tableValues[constants[165]] = (short)constants[166];
          tableValues[constants[167]] = (short)constants[168];
          tableValues[constants[169]] = (short)constants[170];
          tableValues[constants[171]] = (short)constants[172];
          tableValues[constants[173]] = (short)constants[174];
          tableValues[constants[175]] = (short)constants[176];
          // This slot receives the same value, constants[176], as the slot assigned just above.
          tableValues[constants[177]] = (short)constants[176];
          tableValues[constants[17]] = (short)constants[178];
          // The slot at constants[2] is the last one that sin and initTables read, and it receives
          // the same value, constants[178], as the slot at constants[17].
          tableValues[constants[2]] = (short)constants[178];
          sinTable = tableValues;
          // Created only after sinTable is in place; randomBelow and randomInRange both draw from
          // this one instance.
          random = new Random();
      }

      /**
       * Normalizes the angle, then picks one of four bands split at constants[2], constants[5] and
       * constants[6]. The first band reads sinTable[j] directly, the second mirrors the index as
       * constants[5] - j, the third shifts it down by constants[5] and negates, and the last
       * mirrors it as constants[7] - j and negates. The result is the raw table entry, so sinTimes
       * shifts it back down by constants[4].
       */
      public static final int sin(int angle)
      {
          int j;
          if((j = normalizeAngle(angle)) >= 0 && j < constants[2])
              return sinTable[j];
          if(j >= constants[2] && j < constants[5])
              return sinTable[constants[5] - j];
          if(j >= constants[5] && j < constants[6])
              return -sinTable[j - constants[5]];
          else
              return -sinTable[constants[7] - j];
      }

      /**
       * Uses the same four bands as sin but reads cosTable, with the signs set for cosine:
       * positive in the first and last bands and negated in the middle two. The table only exists
       * after initTables, so calling this earlier dereferences null.
       */
      public static final int cos(int angle)
      {
          int j;
          if((j = normalizeAngle(angle)) >= 0 && j < constants[2])
              return cosTable[j];
          if(j >= constants[2] && j < constants[5])
              return -cosTable[constants[5] - j];
          if(j >= constants[5] && j < constants[6])
              return -cosTable[j - constants[5]];
          else
              return cosTable[constants[7] - j];
      }

      /**
       * Each test applies at most once, so a single call moves the angle by one 360 step at most
       * in each direction. The result lands in range only for inputs within one turn of it, and an
       * input below -360 comes back still negative.
       */
      public static final int normalizeAngle(int angle)
      {
          if(angle >= constants[7])
              angle -= 360;
          // Checked after the subtraction, so a value that the first step pushes below zero is
          // brought back up by this step.
          if(angle < 0)
              angle += 360;
          return angle;
      }

      /**
       * Zero takes the else branch and returns -0, which is 0. Integer.MIN_VALUE negates to itself
       * under int overflow, so it comes back negative.
       */
      public static int abs(int value)
      {
          if(value > 0)
              return value;
          else
              return -value;
      }

      /**
       * The bound must be positive, because java.util.Random.nextInt throws
       * IllegalArgumentException for zero or a negative bound; results run from 0 to bound - 1.
       */
      public static int randomBelow(int bound)
      {
          return random.nextInt(bound);
      }

      /**
       * min is inclusive and max exclusive: for min 5 and max 8, nextInt(3) yields 0 to 2, giving
       * 5, 6 or 7. max must exceed min, and the difference must fit in an int.
       */
      public static int randomInRange(int min, int max)
      {
          return min + random.nextInt(max - min);
      }

      /**
       * Translates by the negation of the current offsets read from getTranslateX and
       * getTranslateY, then sets a clip that starts at constants[1] on both axes and spans
       * GameScreen.screenWidth by GameScreen.screenHeight.
       */
      public static void moveToOrigin(ScaledGraphics scaledgraphics)
      {
          scaledgraphics.translate(-scaledgraphics.getTranslateX(), -scaledgraphics.getTranslateY());
          scaledgraphics.setClip(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
      }

      /**
       * Multiplies the table cosine by length, then shifts right by constants[4], the same shift
       * that initTables and angleOf use to scale their ratios. The shift is arithmetic, so a
       * negative product rounds toward negative infinity rather than toward zero, and the product
       * must fit in an int. Requires initTables because it goes through cos.
       */
      public static int cosTimes(int angle, int length)
      {
          return cos(normalizeAngle(angle)) * length >> constants[4];
      }

      /**
       * Same scaling as cosTimes but with the sine table, so it needs only the static block, not
       * initTables.
       */
      public static int sinTimes(int angle, int length)
      {
          return sin(normalizeAngle(angle)) * length >> constants[4];
      }

      /**
       * Computes the whole seconds left until startTime plus duration, measured against
       * System.currentTimeMillis. The long division truncates toward zero, so a deadline less than
       * one second away already counts as zero and returns the empty literal at once.
       */
      public static String formatCountdown(long startTime, int duration)
      {
          String empty = "";
          long total;
          if((total = (startTime + (long)duration - System.currentTimeMillis()) / 1000L) <= 0L)
              return "";
          // Each branch below fills in only the units it uses. minutes starts as total / 60 and
          // seconds as total, and the day and hour branches leave seconds untouched.
          long days = 0L;
          long hours = 0L;
          long minutes = total / 60L;
          long seconds = total;
          // Picks the largest unit that applies. For example, total 3725 is below 86400 but at
          // least 3600, so hours becomes 1 and minutes becomes 125 / 60 = 2, while seconds stays
          // 3725.
          if(total >= 86400L)
          {
              // For total 90061, days is 1 and hours is 3661 / 3600 = 1, while minutes keeps its
              // starting value of 1501; the day output never reads it.
              days = total / 86400L;
              hours = (total % 86400L) / 3600L;
          } else
          if(total >= 3600L)
          {
              hours = total / 3600L;
              minutes = (total % 3600L) / 60L;
          } else
          if(total >= 60L)
          {
              minutes = total / 60L;
              seconds = total % 60L;
          } else
          {
              seconds = total;
          }
          String result;
          // The output uses at most two units: days with hours, hours with minutes, minutes with
          // seconds, or seconds alone, chosen by the largest non-zero unit. In the 3725 example,
          // days is zero and hours is 1, so the hour branch combines hours 1 with minutes 2.
          if(days > 0L)
          {
              if(days >= 10L)
              {
                  // With hours at zero, only the day count goes into the result.
                  if(hours < 1L)
                      result =  days +  "";
                  else
                  if(hours < 10L)
                      result =  days +  "" + hours + "";
                  else
                      result =  days +  "" + hours + "";
              } else
              {
                  if(days >= 10L)
                      return empty;
                  if(hours < 1L)
                      result =  days +  "";
                  else
                  if(hours < 10L)
                      result =  days +  "" + hours + "";
                  else
                      result =  days +  "" + hours + "";
              }
          } else
          if(hours > 0L)
          {
              if(hours >= 10L)
              {
                  // With minutes at zero, only the hour count goes into the result.
                  if(minutes < 1L)
                      result =  hours +  "";
                  else
                  if(minutes < 10L)
                      result =  hours +  "" + minutes + "";
                  else
                      result =  hours +  "" + minutes + "";
              } else
              {
                  if(hours >= 10L)
                      return empty;
                  if(minutes < 1L)
                      result =  hours +  "";
                  else
                  if(minutes < 10L)
                      result =  hours +  "" + minutes + "";
                  else
                      result =  hours +  "" + minutes + "";
              }
          } else
          if(minutes > 0L)
          {
              // This branch is reached only when total is between 60 and 3599, so seconds here
              // holds total % 60 from the minute branch; for total 125, minutes is 2 and seconds
              // is 5.
              if(minutes >= 10L)
              {
                  if(seconds >= 10L)
                      result =  minutes +  "" + seconds + "";
                  else
                  {
                      if(seconds >= 10L)
                          return empty;
                      result =  minutes +  "" + seconds + "";
                  }
              } else
              {
                  if(minutes >= 10L)
                      return empty;
                  if(seconds >= 10L)
                      result =  minutes +  "" + seconds + "";
                  else
                  {
                      if(seconds >= 10L)
                          return empty;
                      result =  minutes +  "" + seconds + "";
                  }
              }
          } else
          if(seconds < 10L)
              result = new StringBuilder( "0").append(seconds).append( "").toString();
          else
              result =  seconds +  "";
          return result;
      }

      /**
       * Recovers an angle from the vector dx, dy by searching tanRatioTable, so initTables must
       * have run. It then restores the quadrant from the signs of dx and dy, keyed on
       * constants[5], the literal 180 and constants[7].
       */
      public static final int angleOf(int dx, int dy)
      {
          if(dx != 0)
          {
              // dy is shifted left by constants[4] before the division so the integer quotient
              // keeps fractional precision, matching how initTables scaled sine over cosine; a
              // large dy can overflow this shift.
              int ratio = Math.abs((dy << constants[4]) / dx);
              // first table angle whose tangent reaches the ratio, else the start angle
              int angle = constants[1];
              for(int k = constants[1]; k <= constants[2]; k++)
                  if(tanRatioTable[k] >= ratio)
                  {
                      angle = k;
                      break;
                  }

              // Negative dx with non-negative dy mirrors the first-band angle to constants[5] -
              // angle.
              if(dy >= 0 && dx < 0)
                  angle = constants[5] - angle;
              // When both components are negative, the first-band angle moves on by the literal
              // 180.
              if(dy < 0 && dx < 0)
                  angle += 180;
              // Non-negative dx with negative dy mirrors the angle to constants[7] - angle and
              // returns it at once.
              if(dy < 0 && dx >= 0)
                  return constants[7] - angle;
              return angle;
          }
          // With dx zero, a positive dy gives constants[2], and a dy of zero or below gives
          // constants[6], so a zero vector gets the same answer as one pointing along negative dy.
          return dy > 0 ? constants[2] : constants[6];
      }

      /**
       * Computes the squared distance in int. Any result of zero or below, which covers equal
       * points and sums that overflow past the int range, returns constants[1] before the loop
       * starts.
       */
      public static int distance(int x1, int y1, int x2, int y2)
      {
          int squared;
          if((squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0)
              return constants[1];
          // integer square root by Newton iteration
          int estimate = (squared + constants[8]) / constants[9];
          int previous;
          do
          {
              previous = estimate;
              // Each pass adds estimate / constants[9] to squared divided by estimate shifted left
              // by constants[8], with integer division in both terms. The loop stops once two
              // successive estimates differ by no more than constants[8], and the last estimate is
              // returned.
              estimate = estimate / constants[9] + squared / (estimate << constants[8]);
          } while(Math.abs(previous - estimate) > constants[8]);
          return estimate;
      }

      /**
       * Packs characters big-endian, with the first of each group in the top byte. Characters are
       * 16 bits and are combined with |, so one above 255 would spill into the next byte lane. One
       * to three leftover characters after the last full group are dropped by the integer
       * division. An empty encodedTable gives a zero-length array, and the static block's first
       * read of constants[0] then throws, so class initialization fails.
       */
      private static void loadConstants()
      {
          // every four chars of the decoded text form one int constant
          String s;
          int count = (s = encodedTable).length() / 4;
          constants = new int[count];
          for(int j=0; j < count; j++)
              constants[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);

      }

      /**
       * Recurses on the text after each separator, advancing index by constants[8] each time, and
       * the call that finds no separator allocates the array at index + constants[8]. On the way
       * back, each level writes the text before its separator at its own index, so pieces keep
       * their original order. A trailing separator leaves an empty final piece. The separator must
       * not be empty, since indexOf then returns 0 and the text never shrinks. Recursion depth
       * equals the number of separators.
       */
      public static String[] splitString(String text, String separator, int index)
      {
          int pos;
          String parts[];
          if ((pos = text.indexOf(separator)) >= 0 )
          {
              parts = splitString(text.substring(pos + separator.length()), separator, index + constants[8]);
          } 
          else
          {
              parts = new String[index + constants[8]];
              // Setting pos to the full length makes the shared substring call below keep the
              // whole remaining text as the last piece.
              pos = text.length();
          }
          parts[index] = text.substring(constants[1], pos);
          return parts;
      }

      /**
       * Builds cosTable by reading sinTable backwards, so cosTable[i] equals sinTable[constants[2]
       * - i]. It then stores each sine-over-cosine ratio shifted up by constants[4] bits for
       * angleOf. Only indices constants[1] through constants[2] are filled, and any further slots
       * up to constants[0] stay zero. Calling it again rebuilds both arrays from the unchanged
       * sinTable.
       */
      public static void initTables()
      {
          cosTable = new short[constants[0]];
          tanRatioTable = new int[constants[0]];
          for(int i=constants[1]; i <= constants[2]; i++)
          {
              cosTable[i] = sinTable[constants[2] - i];
              // Where the cosine entry is zero, the division is skipped and constants[3] is stored
              // instead, so no slot divides by zero.
              if(cosTable[i] == 0)
                  tanRatioTable[i] = constants[3];
              else
                  tanRatioTable[i] = (sinTable[i] << constants[4]) / cosTable[i];
          }

      }

      /**
       * Fills a fixed 774-byte array and stores its decoded text in encodedTable. Indices 49, 168,
       * 281, 424, 561 and 713 are never assigned, so they keep Java's default zero and take part
       * in decoding and the checksum like any other byte. The final two positions, 772 and 773,
       * hold the checksum that decodeBytes checks.
       */
      private static void initEncodedBytes() {


          // encoded constant pool, decoded by decodeBytes
          byte[] encodedBytes = new byte[774];
          
          encodedBytes[0] = 114;
          encodedBytes[1] = 112;
          encodedBytes[2] = 21;
          encodedBytes[3] = 114;
          encodedBytes[4] = -76;
          encodedBytes[5] = -109;
          encodedBytes[6] = -31;
          encodedBytes[7] = 95;
          encodedBytes[8] = -32;
          encodedBytes[9] = 54;
          encodedBytes[10] = -77;
          encodedBytes[11] = -3;
          encodedBytes[12] = 64;
          encodedBytes[13] = -34;
          encodedBytes[14] = -72;
          encodedBytes[15] = 73;
          encodedBytes[16] = -27;
          encodedBytes[17] = -17;
          encodedBytes[18] = -92;
          encodedBytes[19] = -59;
          encodedBytes[20] = -124;
          encodedBytes[21] = -61;
          encodedBytes[22] = -117;
          encodedBytes[23] = 47;
          encodedBytes[24] = -80;
          encodedBytes[25] = 6;
          encodedBytes[26] = -91;
          encodedBytes[27] = 75;
          encodedBytes[28] = 47;
          encodedBytes[29] = -53;
          encodedBytes[30] = 74;
          encodedBytes[31] = -90;
          encodedBytes[32] = -46;
          encodedBytes[33] = -48;
          encodedBytes[34] = -74;
          encodedBytes[35] = -115;
          encodedBytes[36] = 84;
          encodedBytes[37] = 51;
          encodedBytes[38] = 65;
          encodedBytes[39] = -8;
          encodedBytes[40] = -128;
          encodedBytes[41] = 86;
          encodedBytes[42] = 19;
          encodedBytes[43] = -27;
          encodedBytes[44] = 127;
          encodedBytes[45] = -5;
          encodedBytes[46] = -103;
          encodedBytes[47] = 90;
          encodedBytes[48] = 2;

          encodedBytes[50] = -123;
          encodedBytes[51] = -103;
          encodedBytes[52] = 36;
          encodedBytes[53] = 99;
          encodedBytes[54] = 17;
          encodedBytes[55] = -54;
          encodedBytes[56] = 80;
          encodedBytes[57] = -90;
          encodedBytes[58] = -61;
          encodedBytes[59] = 105;
          encodedBytes[60] = 79;
          encodedBytes[61] = -85;
          encodedBytes[62] = -23;
          encodedBytes[63] = -8;
          encodedBytes[64] = 50;
          encodedBytes[65] = 48;
          encodedBytes[66] = 85;
          encodedBytes[67] = 14;
          encodedBytes[68] = -12;
          encodedBytes[69] = 83;
          encodedBytes[70] = 33;
          encodedBytes[71] = -108;
          encodedBytes[72] = 32;
          encodedBytes[73] = -10;
          encodedBytes[74] = -13;
          encodedBytes[75] = -66;
          encodedBytes[76] = -97;
          encodedBytes[77] = 91;
          encodedBytes[78] = 57;
          encodedBytes[79] = -50;
          encodedBytes[80] = 98;
          encodedBytes[81] = 96;
          encodedBytes[82] = 37;
          encodedBytes[83] = 114;
          encodedBytes[84] = -60;
          encodedBytes[85] = -125;
          encodedBytes[86] = -15;
          encodedBytes[87] = 102;
          encodedBytes[88] = -16;
          encodedBytes[89] = -58;
          encodedBytes[90] = -93;
          encodedBytes[91] = -46;
          encodedBytes[92] = -17;
          encodedBytes[93] = 11;
          encodedBytes[94] = 9;
          encodedBytes[95] = 28;
          encodedBytes[96] = -110;
          encodedBytes[97] = -112;
          encodedBytes[98] = -11;
          encodedBytes[99] = -21;
          encodedBytes[100] = -27;
          encodedBytes[101] = -13;
          encodedBytes[102] = -127;
          encodedBytes[103] = 63;
          encodedBytes[104] = -71;
          encodedBytes[105] = 22;
          encodedBytes[106] = 83;
          encodedBytes[107] = -89;
          encodedBytes[108] = -3;
          encodedBytes[109] = -37;
          encodedBytes[110] = 89;
          encodedBytes[111] = 100;
          encodedBytes[112] = -62;
          encodedBytes[113] = -114;
          encodedBytes[114] = -105;
          encodedBytes[115] = -27;
          encodedBytes[116] = 100;
          encodedBytes[117] = 35;
          encodedBytes[118] = 106;
          encodedBytes[119] = 15;
          encodedBytes[120] = -112;
          encodedBytes[121] = 102;
          encodedBytes[122] = -58;
          encodedBytes[123] = 116;
          encodedBytes[124] = 15;
          encodedBytes[125] = -21;
          encodedBytes[126] = -87;
          encodedBytes[127] = 64;
          encodedBytes[128] = -14;
          encodedBytes[129] = -16;
          encodedBytes[130] = -107;
          encodedBytes[131] = 74;
          encodedBytes[132] = 79;
          encodedBytes[133] = 19;
          encodedBytes[134] = 97;
          encodedBytes[135] = -33;
          encodedBytes[136] = 21;
          encodedBytes[137] = -74;
          encodedBytes[138] = 51;
          encodedBytes[139] = -57;
          encodedBytes[140] = -100;
          encodedBytes[141] = 113;
          encodedBytes[142] = -7;
          encodedBytes[143] = -124;
          encodedBytes[144] = 34;
          encodedBytes[145] = 18;
          encodedBytes[146] = 101;
          encodedBytes[147] = 69;
          encodedBytes[148] = 4;
          encodedBytes[149] = 28;
          encodedBytes[150] = -7;
          encodedBytes[151] = -81;
          encodedBytes[152] = 48;
          encodedBytes[153] = -122;
          encodedBytes[154] = -14;
          encodedBytes[155] = 23;
          encodedBytes[156] = -81;
          encodedBytes[157] = 76;
          encodedBytes[158] = -62;
          encodedBytes[159] = -44;
          encodedBytes[160] = 82;
          encodedBytes[161] = 80;
          encodedBytes[162] = 5;
          encodedBytes[163] = 117;
          encodedBytes[164] = -44;
          encodedBytes[165] = -78;
          encodedBytes[166] = -21;
          encodedBytes[167] = 127;

          encodedBytes[169] = -42;
          encodedBytes[170] = -124;
          encodedBytes[171] = 103;
          encodedBytes[172] = -1;
          encodedBytes[173] = 124;
          encodedBytes[174] = 52;
          encodedBytes[175] = 36;
          encodedBytes[176] = -126;
          encodedBytes[177] = -127;
          encodedBytes[178] = -55;
          encodedBytes[179] = 37;
          encodedBytes[180] = -92;
          encodedBytes[181] = -29;
          encodedBytes[182] = -94;
          encodedBytes[183] = 79;
          encodedBytes[184] = -48;
          encodedBytes[185] = 39;
          encodedBytes[186] = 16;
          encodedBytes[187] = -73;
          encodedBytes[188] = -49;
          encodedBytes[189] = 43;
          encodedBytes[190] = 125;
          encodedBytes[191] = 116;
          encodedBytes[192] = -78;
          encodedBytes[193] = -79;
          encodedBytes[194] = 59;
          encodedBytes[195] = -43;
          encodedBytes[196] = 116;
          encodedBytes[197] = -45;
          encodedBytes[198] = -116;
          encodedBytes[199] = 31;
          encodedBytes[200] = -96;
          encodedBytes[201] = 119;
          encodedBytes[202] = -62;
          encodedBytes[203] = -121;
          encodedBytes[204] = 31;
          encodedBytes[205] = -37;
          encodedBytes[206] = -81;
          encodedBytes[207] = 68;
          encodedBytes[208] = -30;
          encodedBytes[209] = -31;
          encodedBytes[210] = -25;
          encodedBytes[211] = 5;
          encodedBytes[212] = 68;
          encodedBytes[213] = 3;
          encodedBytes[214] = 113;
          encodedBytes[215] = 22;
          encodedBytes[216] = 112;
          encodedBytes[217] = 70;
          encodedBytes[218] = 36;
          encodedBytes[219] = 21;
          encodedBytes[220] = -97;
          encodedBytes[221] = -117;
          encodedBytes[222] = -119;
          encodedBytes[223] = -108;
          encodedBytes[224] = -6;
          encodedBytes[225] = 16;
          encodedBytes[226] = 117;
          encodedBytes[227] = -76;
          encodedBytes[228] = 90;
          encodedBytes[229] = -45;
          encodedBytes[230] = 1;
          encodedBytes[231] = -65;
          encodedBytes[232] = 64;
          encodedBytes[233] = -65;
          encodedBytes[234] = -45;
          encodedBytes[235] = 39;
          encodedBytes[236] = -66;
          encodedBytes[237] = 125;
          encodedBytes[238] = 106;
          encodedBytes[239] = -28;
          encodedBytes[240] = 66;
          encodedBytes[241] = 64;
          encodedBytes[242] = 111;
          encodedBytes[243] = 101;
          encodedBytes[244] = -28;
          encodedBytes[245] = -94;
          encodedBytes[246] = 18;
          encodedBytes[247] = 8;
          encodedBytes[248] = 16;
          encodedBytes[249] = -26;
          encodedBytes[250] = -125;
          encodedBytes[251] = 12;
          encodedBytes[252] = -113;
          encodedBytes[253] = 107;
          encodedBytes[254] = 42;
          encodedBytes[255] = 121;
          encodedBytes[256] = 3;
          encodedBytes[257] = 112;
          encodedBytes[258] = 21;
          encodedBytes[259] = 21;
          encodedBytes[260] = 80;
          encodedBytes[261] = -109;
          encodedBytes[262] = -31;
          encodedBytes[263] = 88;
          encodedBytes[264] = 35;
          encodedBytes[265] = -105;
          encodedBytes[266] = -77;
          encodedBytes[267] = 71;
          encodedBytes[268] = -33;
          encodedBytes[269] = 120;
          encodedBytes[270] = 121;
          encodedBytes[271] = 4;
          encodedBytes[272] = -93;
          encodedBytes[273] = -17;
          encodedBytes[274] = -75;
          encodedBytes[275] = -59;
          encodedBytes[276] = -124;
          encodedBytes[277] = -61;
          encodedBytes[278] = -105;
          encodedBytes[279] = 47;
          encodedBytes[280] = -80;

          encodedBytes[282] = 99;
          encodedBytes[283] = -105;
          encodedBytes[284] = 47;
          encodedBytes[285] = -53;
          encodedBytes[286] = 104;
          encodedBytes[287] = 84;
          encodedBytes[288] = -46;
          encodedBytes[289] = -34;
          encodedBytes[290] = -124;
          encodedBytes[291] = -11;
          encodedBytes[292] = 84;
          encodedBytes[293] = 51;
          encodedBytes[294] = 97;
          encodedBytes[295] = -1;
          encodedBytes[296] = -128;
          encodedBytes[297] = 80;
          encodedBytes[298] = 114;
          encodedBytes[299] = -25;
          encodedBytes[300] = 127;
          encodedBytes[301] = -5;
          encodedBytes[302] = -70;
          encodedBytes[303] = -92;
          encodedBytes[304] = 2;
          encodedBytes[305] = 14;
          encodedBytes[306] = 91;
          encodedBytes[307] = -91;
          encodedBytes[308] = 36;
          encodedBytes[309] = 99;
          encodedBytes[310] = 51;
          encodedBytes[311] = -49;
          encodedBytes[312] = 80;
          encodedBytes[313] = -96;
          encodedBytes[314] = -128;
          encodedBytes[315] = 55;
          encodedBytes[316] = 79;
          encodedBytes[317] = -85;
          encodedBytes[318] = -52;
          encodedBytes[319] = -12;
          encodedBytes[320] = 50;
          encodedBytes[321] = 62;
          encodedBytes[322] = -88;
          encodedBytes[323] = 85;
          encodedBytes[324] = -12;
          encodedBytes[325] = 77;
          encodedBytes[326] = 75;
          encodedBytes[327] = -97;
          encodedBytes[328] = 32;
          encodedBytes[329] = -10;
          encodedBytes[330] = -120;
          encodedBytes[331] = 7;
          encodedBytes[332] = -97;
          encodedBytes[333] = 93;
          encodedBytes[334] = 81;
          encodedBytes[335] = -60;
          encodedBytes[336] = 98;
          encodedBytes[337] = 96;
          encodedBytes[338] = 3;
          encodedBytes[339] = 5;
          encodedBytes[340] = -60;
          encodedBytes[341] = -99;
          encodedBytes[342] = 127;
          encodedBytes[343] = 111;
          encodedBytes[344] = -16;
          encodedBytes[345] = -58;
          encodedBytes[346] = -38;
          encodedBytes[347] = 87;
          encodedBytes[348] = -17;
          encodedBytes[349] = 13;
          encodedBytes[350] = -53;
          encodedBytes[351] = -104;
          encodedBytes[352] = -110;
          encodedBytes[353] = -112;
          encodedBytes[354] = -11;
          encodedBytes[355] = 13;
          encodedBytes[356] = -108;
          encodedBytes[357] = -13;
          encodedBytes[358] = -125;
          encodedBytes[359] = 121;
          encodedBytes[360] = 50;
          encodedBytes[361] = 22;
          encodedBytes[362] = 83;
          encodedBytes[363] = -89;
          encodedBytes[364] = 86;
          encodedBytes[365] = 59;
          encodedBytes[366] = 89;
          encodedBytes[367] = 106;
          encodedBytes[368] = -128;
          encodedBytes[369] = 96;
          encodedBytes[370] = -59;
          encodedBytes[371] = -27;
          encodedBytes[372] = 100;
          encodedBytes[373] = 21;
          encodedBytes[374] = 81;
          encodedBytes[375] = 15;
          encodedBytes[376] = -110;
          encodedBytes[377] = -96;
          encodedBytes[378] = -16;
          encodedBytes[379] = -9;
          encodedBytes[380] = 15;
          encodedBytes[381] = -21;
          encodedBytes[382] = -124;
          encodedBytes[383] = -76;
          encodedBytes[384] = -14;
          encodedBytes[385] = -2;
          encodedBytes[386] = -41;
          encodedBytes[387] = 83;
          encodedBytes[388] = 52;
          encodedBytes[389] = 19;
          encodedBytes[390] = 97;
          encodedBytes[391] = 51;
          encodedBytes[392] = 96;
          encodedBytes[393] = -74;
          encodedBytes[394] = 53;
          encodedBytes[395] = 4;
          encodedBytes[396] = -40;
          encodedBytes[397] = -101;
          encodedBytes[398] = -7;
          encodedBytes[399] = -124;
          encodedBytes[400] = -9;
          encodedBytes[401] = 32;
          encodedBytes[402] = 101;
          encodedBytes[403] = 91;
          encodedBytes[404] = 73;
          encodedBytes[405] = -17;
          encodedBytes[406] = 49;
          encodedBytes[407] = -81;
          encodedBytes[408] = 48;
          encodedBytes[409] = -44;
          encodedBytes[410] = -29;
          encodedBytes[411] = 23;
          encodedBytes[412] = -83;
          encodedBytes[413] = -114;
          encodedBytes[414] = 106;
          encodedBytes[415] = -44;
          encodedBytes[416] = 82;
          encodedBytes[417] = 80;
          encodedBytes[418] = -28;
          encodedBytes[419] = 117;
          encodedBytes[420] = -44;
          encodedBytes[421] = -83;
          encodedBytes[422] = 2;
          encodedBytes[423] = 44;

          encodedBytes[425] = -42;
          encodedBytes[426] = -109;
          encodedBytes[427] = 55;
          encodedBytes[428] = -1;
          encodedBytes[429] = 123;
          encodedBytes[430] = 27;
          encodedBytes[431] = 105;
          encodedBytes[432] = -53;
          encodedBytes[433] = -128;
          encodedBytes[434] = 5;
          encodedBytes[435] = 37;
          encodedBytes[436] = 123;
          encodedBytes[437] = -29;
          encodedBytes[438] = -111;
          encodedBytes[439] = 74;
          encodedBytes[440] = -83;
          encodedBytes[441] = 38;
          encodedBytes[442] = 67;
          encodedBytes[443] = -73;
          encodedBytes[444] = -99;
          encodedBytes[445] = 43;
          encodedBytes[446] = 105;
          encodedBytes[447] = 121;
          encodedBytes[448] = 66;
          encodedBytes[449] = -80;
          encodedBytes[450] = -43;
          encodedBytes[451] = -43;
          encodedBytes[452] = -87;
          encodedBytes[453] = -45;
          encodedBytes[454] = -95;
          encodedBytes[455] = 26;
          encodedBytes[456] = -60;
          encodedBytes[457] = 118;
          encodedBytes[458] = 115;
          encodedBytes[459] = -121;
          encodedBytes[460] = 75;
          encodedBytes[461] = -37;
          encodedBytes[462] = -71;
          encodedBytes[463] = 73;
          encodedBytes[464] = 61;
          encodedBytes[465] = -32;
          encodedBytes[466] = -91;
          encodedBytes[467] = -123;
          encodedBytes[468] = -97;
          encodedBytes[469] = 3;
          encodedBytes[470] = 113;
          encodedBytes[471] = -22;
          encodedBytes[472] = 34;
          encodedBytes[473] = 70;
          encodedBytes[474] = 35;
          encodedBytes[475] = -44;
          encodedBytes[476] = 51;
          encodedBytes[477] = -117;
          encodedBytes[478] = -119;
          encodedBytes[479] = -108;
          encodedBytes[480] = -35;
          encodedBytes[481] = 16;
          encodedBytes[482] = 117;
          encodedBytes[483] = -86;
          encodedBytes[484] = -35;
          encodedBytes[485] = 115;
          encodedBytes[486] = 1;
          encodedBytes[487] = -65;
          encodedBytes[488] = 8;
          encodedBytes[489] = -106;
          encodedBytes[490] = -45;
          encodedBytes[491] = 36;
          encodedBytes[492] = 14;
          encodedBytes[493] = -69;
          encodedBytes[494] = -39;
          encodedBytes[495] = -28;
          encodedBytes[496] = -117;
          encodedBytes[497] = 64;
          encodedBytes[498] = 69;
          encodedBytes[499] = 122;
          encodedBytes[500] = 65;
          encodedBytes[501] = -93;
          encodedBytes[502] = -47;
          encodedBytes[503] = -113;
          encodedBytes[504] = 90;
          encodedBytes[505] = -26;
          encodedBytes[506] = -125;
          encodedBytes[507] = 116;
          encodedBytes[508] = 43;
          encodedBytes[509] = 107;
          encodedBytes[510] = 41;
          encodedBytes[511] = 52;
          encodedBytes[512] = -71;
          encodedBytes[513] = 112;
          encodedBytes[514] = 21;
          encodedBytes[515] = 10;
          encodedBytes[516] = 38;
          encodedBytes[517] = -109;
          encodedBytes[518] = -31;
          encodedBytes[519] = 95;
          encodedBytes[520] = -92;
          encodedBytes[521] = 54;
          encodedBytes[522] = -77;
          encodedBytes[523] = 68;
          encodedBytes[524] = 72;
          encodedBytes[525] = 27;
          encodedBytes[526] = 121;
          encodedBytes[527] = 4;
          encodedBytes[528] = 103;
          encodedBytes[529] = -96;
          encodedBytes[530] = -27;
          encodedBytes[531] = -38;
          encodedBytes[532] = -54;
          encodedBytes[533] = 67;
          encodedBytes[534] = -79;
          encodedBytes[535] = 47;
          encodedBytes[536] = -80;
          encodedBytes[537] = 68;
          encodedBytes[538] = 99;
          encodedBytes[539] = -105;
          encodedBytes[540] = 44;
          encodedBytes[541] = 13;
          encodedBytes[542] = -63;
          encodedBytes[543] = 84;
          encodedBytes[544] = -46;
          encodedBytes[545] = -48;
          encodedBytes[546] = 116;
          encodedBytes[547] = -11;
          encodedBytes[548] = 84;
          encodedBytes[549] = 44;
          encodedBytes[550] = -125;
          encodedBytes[551] = -113;
          encodedBytes[552] = -128;
          encodedBytes[553] = 86;
          encodedBytes[554] = 19;
          encodedBytes[555] = -89;
          encodedBytes[556] = 127;
          encodedBytes[557] = -5;
          encodedBytes[558] = -100;
          encodedBytes[559] = -22;
          encodedBytes[560] = 106;

          encodedBytes[562] = -123;
          encodedBytes[563] = -91;
          encodedBytes[564] = -21;
          encodedBytes[565] = 99;
          encodedBytes[566] = 17;
          encodedBytes[567] = -54;
          encodedBytes[568] = -110;
          encodedBytes[569] = 6;
          encodedBytes[570] = -61;
          encodedBytes[571] = 55;
          encodedBytes[572] = 79;
          encodedBytes[573] = -19;
          encodedBytes[574] = -23;
          encodedBytes[575] = -12;
          encodedBytes[576] = 49;
          encodedBytes[577] = 126;
          encodedBytes[578] = 12;
          encodedBytes[579] = 85;
          encodedBytes[580] = -12;
          encodedBytes[581] = 83;
          encodedBytes[582] = 98;
          encodedBytes[583] = -97;
          encodedBytes[584] = 32;
          encodedBytes[585] = -15;
          encodedBytes[586] = 53;
          encodedBytes[587] = -48;
          encodedBytes[588] = -97;
          encodedBytes[589] = 91;
          encodedBytes[590] = 57;
          encodedBytes[591] = 8;
          encodedBytes[592] = 98;
          encodedBytes[593] = 96;
          encodedBytes[594] = 32;
          encodedBytes[595] = -37;
          encodedBytes[596] = -97;
          encodedBytes[597] = -125;
          encodedBytes[598] = -15;
          encodedBytes[599] = 111;
          encodedBytes[600] = 77;
          encodedBytes[601] = -58;
          encodedBytes[602] = -93;
          encodedBytes[603] = 84;
          encodedBytes[604] = 45;
          encodedBytes[605] = -41;
          encodedBytes[606] = 9;
          encodedBytes[607] = 20;
          encodedBytes[608] = -110;
          encodedBytes[609] = 90;
          encodedBytes[610] = -11;
          encodedBytes[611] = 53;
          encodedBytes[612] = -103;
          encodedBytes[613] = -84;
          encodedBytes[614] = 3;
          encodedBytes[615] = 63;
          encodedBytes[616] = -64;
          encodedBytes[617] = 17;
          encodedBytes[618] = -106;
          encodedBytes[619] = 47;
          encodedBytes[620] = 63;
          encodedBytes[621] = 59;
          encodedBytes[622] = 89;
          encodedBytes[623] = -84;
          encodedBytes[624] = -62;
          encodedBytes[625] = -64;
          encodedBytes[626] = -64;
          encodedBytes[627] = 58;
          encodedBytes[628] = 22;
          encodedBytes[629] = 35;
          encodedBytes[630] = 81;
          encodedBytes[631] = 15;
          encodedBytes[632] = 41;
          encodedBytes[633] = 102;
          encodedBytes[634] = 3;
          encodedBytes[635] = -12;
          encodedBytes[636] = -52;
          encodedBytes[637] = 30;
          encodedBytes[638] = -87;
          encodedBytes[639] = -76;
          encodedBytes[640] = -14;
          encodedBytes[641] = 6;
          encodedBytes[642] = -107;
          encodedBytes[643] = -107;
          encodedBytes[644] = 57;
          encodedBytes[645] = 76;
          encodedBytes[646] = -55;
          encodedBytes[647] = -33;
          encodedBytes[648] = 96;
          encodedBytes[649] = -74;
          encodedBytes[650] = 110;
          encodedBytes[651] = -57;
          encodedBytes[652] = 95;
          encodedBytes[653] = -98;
          encodedBytes[654] = 60;
          encodedBytes[655] = -25;
          encodedBytes[656] = 34;
          encodedBytes[657] = 32;
          encodedBytes[658] = 101;
          encodedBytes[659] = 17;
          encodedBytes[660] = 4;
          encodedBytes[661] = 67;
          encodedBytes[662] = 50;
          encodedBytes[663] = -22;
          encodedBytes[664] = -46;
          encodedBytes[665] = -122;
          encodedBytes[666] = -29;
          encodedBytes[667] = 23;
          encodedBytes[668] = -30;
          encodedBytes[669] = 75;
          encodedBytes[670] = -55;
          encodedBytes[671] = -39;
          encodedBytes[672] = 17;
          encodedBytes[673] = -6;
          encodedBytes[674] = 53;
          encodedBytes[675] = 117;
          encodedBytes[676] = -44;
          encodedBytes[677] = 97;
          encodedBytes[678] = -63;
          encodedBytes[679] = 127;
          encodedBytes[680] = 3;
          encodedBytes[681] = 17;
          encodedBytes[682] = 109;
          encodedBytes[683] = 103;
          encodedBytes[684] = -1;
          encodedBytes[685] = 123;
          encodedBytes[686] = 72;
          encodedBytes[687] = 36;
          encodedBytes[688] = -126;
          encodedBytes[689] = -113;
          encodedBytes[690] = 64;
          encodedBytes[691] = -112;
          encodedBytes[692] = -92;
          encodedBytes[693] = -29;
          encodedBytes[694] = -111;
          encodedBytes[695] = -1;
          encodedBytes[696] = -48;
          encodedBytes[697] = 38;
          encodedBytes[698] = 70;
          encodedBytes[699] = 116;
          encodedBytes[700] = 31;
          encodedBytes[701] = 43;
          encodedBytes[702] = 105;
          encodedBytes[703] = 116;
          encodedBytes[704] = 3;
          encodedBytes[705] = -80;
          encodedBytes[706] = -43;
          encodedBytes[707] = -54;
          encodedBytes[708] = 57;
          encodedBytes[709] = -100;
          encodedBytes[710] = -95;
          encodedBytes[711] = 31;
          encodedBytes[712] = -96;

          encodedBytes[714] = 115;
          encodedBytes[715] = -121;
          encodedBytes[716] = 28;
          encodedBytes[717] = 30;
          encodedBytes[718] = 15;
          encodedBytes[719] = 68;
          encodedBytes[720] = -30;
          encodedBytes[721] = -32;
          encodedBytes[722] = 80;
          encodedBytes[723] = -123;
          encodedBytes[724] = 68;
          encodedBytes[725] = 28;
          encodedBytes[726] = -78;
          encodedBytes[727] = -73;
          encodedBytes[728] = 112;
          encodedBytes[729] = 70;
          encodedBytes[730] = 35;
          encodedBytes[731] = 107;
          encodedBytes[732] = 111;
          encodedBytes[733] = -117;
          encodedBytes[734] = -116;
          encodedBytes[735] = -39;
          encodedBytes[736] = 88;
          encodedBytes[737] = 16;
          encodedBytes[738] = 117;
          encodedBytes[739] = -75;
          encodedBytes[740] = -81;
          encodedBytes[741] = 115;
          encodedBytes[742] = 1;
          encodedBytes[743] = -70;
          encodedBytes[744] = -125;
          encodedBytes[745] = 90;
          encodedBytes[746] = -45;
          encodedBytes[747] = 39;
          encodedBytes[748] = -65;
          encodedBytes[749] = 1;
          encodedBytes[750] = -39;
          encodedBytes[751] = -28;
          encodedBytes[752] = 65;
          encodedBytes[753] = 15;
          encodedBytes[754] = 11;
          encodedBytes[755] = 101;
          encodedBytes[756] = -28;
          encodedBytes[757] = -93;
          encodedBytes[758] = -66;
          encodedBytes[759] = -113;
          encodedBytes[760] = 16;
          encodedBytes[761] = -31;
          encodedBytes[762] = 70;
          encodedBytes[763] = -80;
          encodedBytes[764] = -113;
          encodedBytes[765] = 107;
          encodedBytes[766] = 41;
          encodedBytes[767] = -116;
          encodedBytes[768] = 114;
          encodedBytes[769] = 112;
          encodedBytes[770] = 17;
          encodedBytes[771] = 21;
          encodedBytes[772] = 125;
          encodedBytes[773] = -114;

          // decodeBytes returns text only when its checksum matches; otherwise the empty literal
          // is stored here and loadConstants produces no constants.
          encodedTable = decodeBytes(encodedBytes);

      }

      /**
       * For each position i, undoes three steps: an XOR with i * 13 kept to 8 bits, an XOR with
       * the key byte at (i * 7 + 3) & 15, and a subtraction of the key byte at i % 16, wrapped to
       * 0..255. Both key lookups range over positions 0 to 15. At i 20, for example, the mask is
       * 260 & 255 = 4 and the key positions are 143 & 15 = 15 and 20 % 16 = 4.
       */
      private static String decodeBytes(byte[] encoded) {
            // the last two bytes hold a 16-bit checksum of the decoded text
            int length = encoded.length - 2;
            byte[] decoded = new byte[length];
            byte key[] = {};
            for(int i=0; i < length; i++)
            {
                // The mask turns the signed byte into 0..255 before any arithmetic, so a stored -1
                // becomes 255.
                int value = encoded[i] & 255;
                int indexMask = i * 13 & 255;
                value ^= indexMask;
                int keyXor = key[(i * 7 + 3) & 15] & 255;
                value ^= keyXor;
                int keySub = key[i % 16] & 255;
                // Masking after the subtraction wraps negative results: 3 - 10 = -7 becomes 249.
                value = (value - keySub) & 255;
                decoded[i] = (byte)value;
            }

            // Rolling hash with base 31 over the decoded bytes, cut to 16 bits after every step so
            // it cannot overflow: hash 3000 and byte 200 give 93200 & 65535 = 27664.
            int hash = 0;
            for(int i = 0; i < length; i++)
                hash = (hash * 31 + (decoded[i] & 255)) & 65535;

            // The first of the two trailing bytes is the high half of the expected checksum.
            int checksum = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);

            // A mismatch returns the empty literal before any text is built, so a changed byte
            // leaves the pool empty instead of filling it with altered values.
            if(hash != checksum) return "";

            try
            {
                // Converts the decoded bytes as UTF-8; catching Exception covers a failure of the
                // charset lookup, which also yields the empty literal.
                return new String(decoded, 0, length, "UTF-8");
            }
            catch(Exception exception )
            {
                return "";
            }
        }

}
