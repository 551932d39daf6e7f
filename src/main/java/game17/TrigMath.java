/*
 * Provides integer fixed-point trigonometry from lookup tables, together with small helpers for
 * random numbers, distance, string splitting, countdown text and resetting a graphics context.
 * Loading the class runs the static block, which builds constantString from a byte table, unpacks
 * it into the shared constants array and fills sinTable from that array. cosTable and tanTable
 * stay null until initTables is called, so initTables must run after class loading and before cos,
 * cosTimes or angleOf are used. sin and cos fold any normalized angle onto one stored quadrant,
 * and angleOf runs that lookup in reverse by searching tanTable. All state is static and shared by
 * every caller, including one Random instance.
 */
package game17;

import java.util.Random;

public final class TrigMath
{

	/**
	 * Returns the direction of the vector (dx, dy) as an angle in the same units that sin and cos
	 * take. It reads tanTable, so initTables must have run first. When dx is zero it skips the
	 * search: a positive dy gives constants[2], and a zero or negative dy gives constants[6].
	 */
	public static final int angleOf(int dx, int dy) {
		if (opaqueValue != opaqueValue) {
		}
		if (dx != 0) {
			// The ratio is shifted left by constants[4] before dividing, which puts it in the same
			// fixed-point scale that initTables uses for tanTable, so the two can be compared
			// directly. Math.abs drops the sign, and the quadrant branches below add it back. dy
			// must be small enough that the shift stays inside the int range.
			int ry = Math.abs((dy << constants[4]) / dx);
			// Keeps constants[1] as the result if no tangent entry in the searched range reaches
			// the ratio.
			int angle = constants[1];

			// first entry of the tangent table that reaches the ratio
			for (int i = constants[1]; i <= constants[2]; i++)
				if (tanTable[i] >= ry) {
					// The search runs upward from the smallest index, so it keeps the smallest
					// angle whose tangent is at least the ratio. The result is therefore rounded
					// toward the larger angle, not the nearest one.
					angle = i;
					break;
				}
			// Up to here the angle is measured in the first quadrant only. The three branches
			// below move it into the quadrant set by the signs of dx and dy.
			int result = angle;
			// With dx negative and dy not negative, the angle is reflected to constants[5] minus
			// the first-quadrant value.
			if (dy >= 0 && dx < 0)
				result = constants[5] - angle;
			// The previous branch requires dy >= 0, so only one of the two can apply. Here result
			// still equals angle, and the third quadrant is 180 plus the first-quadrant angle.
			if (dy < 0 && dx < 0)
				result += 180;
			// dx is non-zero in this block, so this branch means dx is positive and dy is
			// negative. The angle is reflected to constants[7] minus it.
			if (dy < 0 && dx >= 0)
				return constants[7] - result;
			return result;
		}
		if (dy > 0)
			return constants[2];
		return constants[6];
	}

	/**
	 * Returns i for positive input and -i otherwise, so zero returns zero. Negating
	 * Integer.MIN_VALUE overflows back to itself, as it does with Math.abs.
	 */
	public static int abs(int i) {
		if (opaqueValue != opaqueValue) {
		}
		if (i > 0)
			return i;
		return -i;
	}

	// each group of four chars in the decoded string forms one int constant
	private static void decodeConstants() {
		if (opaqueValue != opaqueValue) {
		}
		// Reads the string that initConstantString stored. The static block calls that method
		// before this one, and this order must be kept.
		String name = constantString;

		// Integer division drops any trailing characters past the last full group of four. For
		// example, a 10-character string yields 2 ints.
		int[] list = new int[name.length() / 4];
		// Packs four characters big-endian: the first goes into bits 31 to 24 and the last into
		// bits 7 to 0. For example, the characters with codes 0, 0, 1, 2 give 258.
		for (int l = 0; l < list.length; l++)
			list[l] = (name.charAt(l * 4) << 24) | (name.charAt(l * 4 + 1) << 16) | (name.charAt(l * 4 + 2) << 8)
					| name.charAt(l * 4 + 3);
		// The array is assigned only once it is fully built, so the field never holds a
		// half-filled table.
		constants = list;
	}

	public static int randomInRange(int random_from1, int random_to3)
	{
		if(opaqueValue != opaqueValue)
		{
		}
		// Returns a value from random_from1 inclusive up to random_to3 exclusive; for example, 5
		// and 8 yield 5, 6 or 7. The difference must be positive, because Random.nextInt throws
		// IllegalArgumentException otherwise.
		return random_from1 + random.nextInt(random_to3 - random_from1);
	}

    public static int nextRandom(int i)
    {
        if(opaqueValue != opaqueValue)
        {
        }
        // Returns a value from 0 to i - 1 using the shared Random. i must be positive for
        // Random.nextInt to accept it.
        return random.nextInt(i);
    }

    /**
     * Reads only the first-quadrant entries of sinTable and gets every other quadrant by
     * reflecting the index and flipping the sign. The range boundaries are constants[2],
     * constants[5] and constants[6].
     */
    public static final int sin(int i)
    {
        if(opaqueValue != opaqueValue)
        {
        }
        // normalizeAngle corrects by at most one turn in each direction, so the table index is
        // only valid when i is within one turn of the normal range.
        i = normalizeAngle(i);
        if(i >= 0 && i < constants[2])
            return sinTable[i];
        // In the second quadrant the index is reflected about constants[5] and the sign stays
        // positive.
        if(i >= constants[2] && i < constants[5])
            return sinTable[constants[5] - i];
        // In the third quadrant the index is shifted back by constants[5] and the value is
        // negated. Every remaining angle falls to the last branch, which reflects about
        // constants[7] and also negates.
        if(i >= constants[5] && i < constants[6])
            return -sinTable[i - constants[5]];
        else
            return -sinTable[constants[7] - i];
    }

    /**
     * Folds the angle onto one quadrant in the same way as sin, but reads cosTable, which is null
     * until initTables runs. The sign is negative in the second and third ranges and positive in
     * the first and fourth.
     */
    public static final int cos(int i)
    {
        if(opaqueValue != opaqueValue)
        {
        }
        i = normalizeAngle(i);
        if(i >= 0 && i < constants[2])
            return cosTable[i];
        if(i >= constants[2] && i < constants[5])
            return -cosTable[constants[5] - i];
        if(i >= constants[5] && i < constants[6])
            return -cosTable[i - constants[5]];
        else
            return cosTable[constants[7] - i];
    }

    public static final int normalizeAngle(int i)
    {
        if(opaqueValue != opaqueValue)
        {
        }
        // Applies one subtraction of 360 and at most one addition of 360, with no loop. An input
        // several turns away from the normal range therefore comes back still outside it.
        if(i >= constants[7])
            i -= 360;
        if(i < 0)
            i += 360;
        return i;
    }

    /**
     * Turns an encoded byte array into a string. The last two bytes hold a checksum, and the
     * method returns "" when that checksum does not match or when UTF-8 decoding fails.
     */
    private static String decodeString(byte bytes[])
    {
        if(opaqueValue != opaqueValue)
        {
        }
        // The payload is every byte except the final two.
        int i = bytes.length - 2;
        byte decoded[] = new byte[i];
        byte key[] = {};
        for(int k = 0; k < i; k++)
        {
            decoded[k] = (byte)(((bytes[k] & 0xff) ^ (k * 13 & 0xff) ^ (key[k * 7 + 3 & 0xf] & 0xff))
                    - (key[k & 0xf] & 0xff) & 0xff);
        }

        // the last two bytes hold a checksum of the decoded data
        int checksum = 0;
        for(int l = 0; l < i; l++)
        {
            // A rolling hash, checksum * 31 plus the next unsigned byte, masked to 16 bits after
            // each step. For example, payload bytes 1 then 2 give 1 and then 1 * 31 + 2 = 33.
            checksum = checksum * 31 + (decoded[l] & 0xff) & 0xffff;
        }

        // The stored checksum is big-endian, with the high byte at index i and the low byte at i +
        // 1.
        if(checksum != ((bytes[i] & 0xff) << 8 | bytes[i + 1] & 0xff))
            return "";
        try
        {
            // Decodes the payload as UTF-8. The checked exception for an unsupported charset is
            // caught below and turned into an empty result.
            return new String(decoded, 0, i, "UTF-8");
        }
        catch(Exception exception)
        {
            return "";
        }
    }

    /**
     * Multiplies value by the fixed-point cosine of angle and shifts right by constants[4], which
     * removes the table's scale and leaves the result in the units of value. It needs initTables
     * to have run, because cos reads cosTable.
     */
    public static int cosTimes(int angle, int value)
    {
        if(opaqueValue != opaqueValue)
        {
        }
        angle = normalizeAngle(angle);
        int cosVal = cos(angle);
        // The product must fit in an int before the shift. The arithmetic right shift rounds
        // negative results toward negative infinity, not toward zero.
        return (cosVal * value) >> constants[4];
    }

    /**
     * The sine counterpart of cosTimes. It reads only sinTable, which the static block fills, so
     * it works before initTables is called.
     */
    public static int sinTimes(int angle, int value)
    {
        if(opaqueValue != opaqueValue)
        {
        }
        angle = normalizeAngle(angle);
        int sinVal = sin(angle);
        // As in cosTimes, the shift by constants[4] removes the table's fixed-point scale, and
        // negative products round toward negative infinity.
        return (sinVal * value) >> constants[4];
    }

    /**
     * Translates g by the negation of the origin that g reports, then sets its clip to a rectangle
     * of GameCanvas.screenWidth by GameCanvas.screenHeight anchored at constants[1] on both axes.
     */
    public static void recenter(ScaledGraphics g)
    {
        if(opaqueValue != opaqueValue)
        {
        }
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    // integer square root of the squared distance, by Newton iteration
    public static int distance(int x1, int y1, int x2, int y2)
    {
        if(opaqueValue != opaqueValue)
        {
        }

        // The squared distance is computed in int, so the coordinate differences must be small
        // enough for both squares and their sum to fit.
        int d = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        // Identical points return constants[1] at once, which also avoids the division by r inside
        // the loop.
        if(d <= 0)
            return constants[1];
        // The starting estimate is taken from d itself. The loop below improves it until it
        // settles.
        int r = (d + constants[8]) / constants[9];
        int r_prev;
        do
        {
            r_prev = r;
            // Each step combines the current estimate with d divided by a shifted estimate. The
            // loop ends once two successive estimates differ by no more than constants[8].
            r = r / constants[9] + d / (r << constants[8]);
        } while(Math.abs(r_prev - r) > constants[8]);
        return r;
    }

	/**
	 * Splits s at each occurrence of delimiter and puts the pieces into an array starting at slot
	 * i; slots below i are left null. Each call handles one piece and recurses on the rest, with
	 * the next slot index advanced by constants[8]. Only the deepest call, which finds no
	 * delimiter, allocates the array, so its length matches the number of pieces. For example,
	 * "a,b" with "," recurses on "b", that call allocates the array and stores "b", and the outer
	 * call then stores "a" at slot i.
	 */
	public static String[] splitString(String s, String delimiter, int i) {
		if (opaqueValue != opaqueValue) {
		}
		String result[];
		int k = s.indexOf(delimiter);
		if (k < 0) {
			// The last piece has no delimiter after it, so k is set to the end of the string and
			// the whole remainder becomes this slot.
			result = new String[i + constants[8]];
			k = s.length();
		} else {
			// Skips over the whole delimiter, not just one character, so multi-character
			// delimiters split correctly.
			result = splitString(s.substring(k + delimiter.length()), delimiter, i + constants[8]);
		}
		// This slot is filled after the recursive call returns, so the pieces are written from
		// last to first as the calls unwind.
		result[i] = s.substring(constants[1], k);
		return result;
	}

	/**
	 * Builds the time left until endTime plus now, using the system clock. It chooses a unit pair
	 * by size: days and hours, hours and minutes, minutes and seconds, or seconds alone. The
	 * numbers are joined with nothing between them.
	 */
	public static String formatCountdown(long endTime, int now) {
		if (opaqueValue != opaqueValue) {
		}
		// Both endTime and now are added to the deadline and compared with currentTimeMillis, so
		// both are in milliseconds.
		long remaining = ((endTime + (now))
				- System.currentTimeMillis());

		// The division truncates toward zero, so for example 1999 ms left counts as 1 second.
		remaining = remaining / 1000;
		long days = 0;
		long hours = 0;
		// These starting values are used only by the branches that do not set them again. In
		// particular, minute stays 0 below 60 seconds, which routes that case to the seconds-only
		// text.
		long minute = remaining / 60;
		long secs = remaining;

		// Returns "" once less than one whole second is left, including when the deadline has
		// passed.
		if (remaining <= 0)
			return "";
		// For example, 90061 seconds gives days = 1 and hours = 3661 / 3600 = 1, so the text is
		// "11".
		if (remaining >= 86400) {
			days = remaining / 86400;
			hours = remaining % 86400 / 3600;

		} else if (remaining >= 3600) {
			// For example, 3725 seconds gives hours = 1 and minute = 125 / 60 = 2, so the text is
			// "12".
			hours = remaining / 3600;
			minute = remaining % 3600 / 60;
		} else if (remaining >= 60) {
			// For example, 75 seconds gives minute = 1 and secs = 15, so the text is "115".
			minute = remaining / 60;
			secs = remaining % 60;
		} else {
			secs = remaining;
		}
		String text = "";
		// days is non-zero only when at least 86400 seconds remain. A whole number of days with
		// zero hours prints the days alone; for example, 3 days and 100 seconds gives "3".
		if (days > 0) {
			if (days >= 10) {
				if (hours < 1)
					text = days + "";
				else if (hours < 10)
					text = days + "" + hours + "";
				else
					text = days + "" + hours + "";
			} else if (days < 10) {
				if (hours < 1)
					text = days + "";
				else if (hours < 10)
					text = days + "" + hours + "";
				else
					text = days + "" + hours + "";
			}
		} else if (hours > 0) {
			if (hours >= 10) {
				if (minute < 1)
					text = hours + "";
				else if (minute < 10)
					text = hours + "" + minute + "";
				else
					text = hours + "" + minute + "";
			} else if (hours < 10) {
				if (minute < 1)
					text = hours + "";
				else if (minute < 10)
					text = hours + "" + minute + "";
				else
					text = hours + "" + minute + "";
			}
		} else if (minute > 0) {
			if (minute >= 10) {
				if (secs >= 10)
					text = minute + "" + secs + "";
				else if (secs < 10)
					text = minute + "" + secs + "";
			} else if (minute < 10) {
				if (secs >= 10) {
					text = minute + "" + secs + "";
				} else if (secs < 10) {
					text = minute + "" + secs + "";

				}
			}
		} else {
			// Seconds alone are padded to two digits; for example, 7 seconds gives "07". No other
			// branch adds padding.
			if (secs < 10) {
				text = "0" + secs + "";
			} else
				text = secs + "";
		}

		return text;
	}

    // builds the cosine and tangent tables from the sine table
    public static void initTables()
    {
        if(opaqueValue != opaqueValue)
        {
        }
        // Both tables have constants[0] entries, the same length as sinTable, but only indices
        // constants[1] to constants[2] are filled. Any other entries stay zero.
        cosTable = new short[constants[0]];
        tanTable = new int[constants[0]];
        for(int i = constants[1]; i <= constants[2]; i++)
        {
            // Each cosine entry is the sine entry at the complementary index, reflected about
            // constants[2].
            cosTable[i] = sinTable[constants[2] - i];
            // Where the cosine is zero, constants[3] is stored instead of dividing, which avoids
            // the ArithmeticException that int division by zero throws.
            if(cosTable[i] == 0)
                tanTable[i] = constants[3];
            else
                tanTable[i] = (sinTable[i] << constants[4]) / cosTable[i];
        }

    }

    /**
     * Builds the encoded byte table, decodes it with decodeString and stores the result in
     * constantString, which decodeConstants unpacks next. Array slots without an assignment keep
     * Java's default value of zero.
     */
    private static void initConstantString()
    {
        if(opaqueValue != opaqueValue)
        {
        }
        byte bytes[] = new byte[774];
        bytes[0] = 114;
        bytes[1] = 112;
        bytes[2] = 21;
        bytes[3] = 114;
        bytes[4] = -76;
        bytes[5] = -109;
        bytes[6] = -31;
        bytes[7] = 95;
        bytes[8] = -32;
        bytes[9] = 54;
        bytes[10] = -77;
        bytes[11] = -3;
        bytes[12] = 64;
        bytes[13] = -34;
        bytes[14] = -72;
        bytes[15] = 73;
        bytes[16] = -27;
        bytes[17] = -17;
        bytes[18] = -92;
        bytes[19] = -59;
        bytes[20] = -124;
        bytes[21] = -61;
        bytes[22] = -117;
        bytes[23] = 47;
        bytes[24] = -80;
        bytes[25] = 6;
        bytes[26] = -91;
        bytes[27] = 75;
        bytes[28] = 47;
        bytes[29] = -53;
        bytes[30] = 74;
        bytes[31] = -90;
        bytes[32] = -46;
        bytes[33] = -48;
        bytes[34] = -74;
        bytes[35] = -115;
        bytes[36] = 84;
        bytes[37] = 51;
        bytes[38] = 65;
        bytes[39] = -8;
        bytes[40] = -128;
        bytes[41] = 86;
        bytes[42] = 19;
        bytes[43] = -27;
        bytes[44] = 127;
        bytes[45] = -5;
        bytes[46] = -103;
        bytes[47] = 90;
        bytes[48] = 2;
        bytes[50] = -123;
        bytes[51] = -103;
        bytes[52] = 36;
        bytes[53] = 99;
        bytes[54] = 17;
        bytes[55] = -54;
        bytes[56] = 80;
        bytes[57] = -90;
        bytes[58] = -61;
        bytes[59] = 105;
        bytes[60] = 79;
        bytes[61] = -85;
        bytes[62] = -23;
        bytes[63] = -8;
        bytes[64] = 50;
        bytes[65] = 48;
        bytes[66] = 85;
        bytes[67] = 14;
        bytes[68] = -12;
        bytes[69] = 83;
        bytes[70] = 33;
        bytes[71] = -108;
        bytes[72] = 32;
        bytes[73] = -10;
        bytes[74] = -13;
        bytes[75] = -66;
        bytes[76] = -97;
        bytes[77] = 91;
        bytes[78] = 57;
        bytes[79] = -50;
        bytes[80] = 98;
        bytes[81] = 96;
        bytes[82] = 37;
        bytes[83] = 114;
        bytes[84] = -60;
        bytes[85] = -125;
        bytes[86] = -15;
        bytes[87] = 102;
        bytes[88] = -16;
        bytes[89] = -58;
        bytes[90] = -93;
        bytes[91] = -46;
        bytes[92] = -17;
        bytes[93] = 11;
        bytes[94] = 9;
        bytes[95] = 28;
        bytes[96] = -110;
        bytes[97] = -112;
        bytes[98] = -11;
        bytes[99] = -21;
        bytes[100] = -27;
        bytes[101] = -13;
        bytes[102] = -127;
        bytes[103] = 63;
        bytes[104] = -71;
        bytes[105] = 22;
        bytes[106] = 83;
        bytes[107] = -89;
        bytes[108] = -3;
        bytes[109] = -37;
        bytes[110] = 89;
        bytes[111] = 100;
        bytes[112] = -62;
        bytes[113] = -114;
        bytes[114] = -105;
        bytes[115] = -27;
        bytes[116] = 100;
        bytes[117] = 35;
        bytes[118] = 106;
        bytes[119] = 15;
        bytes[120] = -112;
        bytes[121] = 102;
        bytes[122] = -58;
        bytes[123] = 116;
        bytes[124] = 15;
        bytes[125] = -21;
        bytes[126] = -87;
        bytes[127] = 64;
        bytes[128] = -14;
        bytes[129] = -16;
        bytes[130] = -107;
        bytes[131] = 74;
        bytes[132] = 79;
        bytes[133] = 19;
        bytes[134] = 97;
        bytes[135] = -33;
        bytes[136] = 21;
        bytes[137] = -74;
        bytes[138] = 51;
        bytes[139] = -57;
        bytes[140] = -100;
        bytes[141] = 113;
        bytes[142] = -7;
        bytes[143] = -124;
        bytes[144] = 34;
        bytes[145] = 18;
        bytes[146] = 101;
        bytes[147] = 69;
        bytes[148] = 4;
        bytes[149] = 28;
        bytes[150] = -7;
        bytes[151] = -81;
        bytes[152] = 48;
        bytes[153] = -122;
        bytes[154] = -14;
        bytes[155] = 23;
        bytes[156] = -81;
        bytes[157] = 76;
        bytes[158] = -62;
        bytes[159] = -44;
        bytes[160] = 82;
        bytes[161] = 80;
        bytes[162] = 5;
        bytes[163] = 117;
        bytes[164] = -44;
        bytes[165] = -78;
        bytes[166] = -21;
        bytes[167] = 127;
        bytes[169] = -42;
        bytes[170] = -124;
        bytes[171] = 103;
        bytes[172] = -1;
        bytes[173] = 124;
        bytes[174] = 52;
        bytes[175] = 36;
        bytes[176] = -126;
        bytes[177] = -127;
        bytes[178] = -55;
        bytes[179] = 37;
        bytes[180] = -92;
        bytes[181] = -29;
        bytes[182] = -94;
        bytes[183] = 79;
        bytes[184] = -48;
        bytes[185] = 39;
        bytes[186] = 16;
        bytes[187] = -73;
        bytes[188] = -49;
        bytes[189] = 43;
        bytes[190] = 125;
        bytes[191] = 116;
        bytes[192] = -78;
        bytes[193] = -79;
        bytes[194] = 59;
        bytes[195] = -43;
        bytes[196] = 116;
        bytes[197] = -45;
        bytes[198] = -116;
        bytes[199] = 31;
        bytes[200] = -96;
        bytes[201] = 119;
        bytes[202] = -62;
        bytes[203] = -121;
        bytes[204] = 31;
        bytes[205] = -37;
        bytes[206] = -81;
        bytes[207] = 68;
        bytes[208] = -30;
        bytes[209] = -31;
        bytes[210] = -25;
        bytes[211] = 5;
        bytes[212] = 68;
        bytes[213] = 3;
        bytes[214] = 113;
        bytes[215] = 22;
        bytes[216] = 112;
        bytes[217] = 70;
        bytes[218] = 36;
        bytes[219] = 21;
        bytes[220] = -97;
        bytes[221] = -117;
        bytes[222] = -119;
        bytes[223] = -108;
        bytes[224] = -6;
        bytes[225] = 16;
        bytes[226] = 117;
        bytes[227] = -76;
        bytes[228] = 90;
        bytes[229] = -45;
        bytes[230] = 1;
        bytes[231] = -65;
        bytes[232] = 64;
        bytes[233] = -65;
        bytes[234] = -45;
        bytes[235] = 39;
        bytes[236] = -66;
        bytes[237] = 125;
        bytes[238] = 106;
        bytes[239] = -28;
        bytes[240] = 66;
        bytes[241] = 64;
        bytes[242] = 111;
        bytes[243] = 101;
        bytes[244] = -28;
        bytes[245] = -94;
        bytes[246] = 18;
        bytes[247] = 8;
        bytes[248] = 16;
        bytes[249] = -26;
        bytes[250] = -125;
        bytes[251] = 12;
        bytes[252] = -113;
        bytes[253] = 107;
        bytes[254] = 42;
        bytes[255] = 121;
        bytes[256] = 3;
        bytes[257] = 112;
        bytes[258] = 21;
        bytes[259] = 21;
        bytes[260] = 80;
        bytes[261] = -109;
        bytes[262] = -31;
        bytes[263] = 88;
        bytes[264] = 35;
        bytes[265] = -105;
        bytes[266] = -77;
        bytes[267] = 71;
        bytes[268] = -33;
        bytes[269] = 120;
        bytes[270] = 121;
        bytes[271] = 4;
        bytes[272] = -93;
        bytes[273] = -17;
        bytes[274] = -75;
        bytes[275] = -59;
        bytes[276] = -124;
        bytes[277] = -61;
        bytes[278] = -105;
        bytes[279] = 47;
        bytes[280] = -80;
        bytes[282] = 99;
        bytes[283] = -105;
        bytes[284] = 47;
        bytes[285] = -53;
        bytes[286] = 104;
        bytes[287] = 84;
        bytes[288] = -46;
        bytes[289] = -34;
        bytes[290] = -124;
        bytes[291] = -11;
        bytes[292] = 84;
        bytes[293] = 51;
        bytes[294] = 97;
        bytes[295] = -1;
        bytes[296] = -128;
        bytes[297] = 80;
        bytes[298] = 114;
        bytes[299] = -25;
        bytes[300] = 127;
        bytes[301] = -5;
        bytes[302] = -70;
        bytes[303] = -92;
        bytes[304] = 2;
        bytes[305] = 14;
        bytes[306] = 91;
        bytes[307] = -91;
        bytes[308] = 36;
        bytes[309] = 99;
        bytes[310] = 51;
        bytes[311] = -49;
        bytes[312] = 80;
        bytes[313] = -96;
        bytes[314] = -128;
        bytes[315] = 55;
        bytes[316] = 79;
        bytes[317] = -85;
        bytes[318] = -52;
        bytes[319] = -12;
        bytes[320] = 50;
        bytes[321] = 62;
        bytes[322] = -88;
        bytes[323] = 85;
        bytes[324] = -12;
        bytes[325] = 77;
        bytes[326] = 75;
        bytes[327] = -97;
        bytes[328] = 32;
        bytes[329] = -10;
        bytes[330] = -120;
        bytes[331] = 7;
        bytes[332] = -97;
        bytes[333] = 93;
        bytes[334] = 81;
        bytes[335] = -60;
        bytes[336] = 98;
        bytes[337] = 96;
        bytes[338] = 3;
        bytes[339] = 5;
        bytes[340] = -60;
        bytes[341] = -99;
        bytes[342] = 127;
        bytes[343] = 111;
        bytes[344] = -16;
        bytes[345] = -58;
        bytes[346] = -38;
        bytes[347] = 87;
        bytes[348] = -17;
        bytes[349] = 13;
        bytes[350] = -53;
        bytes[351] = -104;
        bytes[352] = -110;
        bytes[353] = -112;
        bytes[354] = -11;
        bytes[355] = 13;
        bytes[356] = -108;
        bytes[357] = -13;
        bytes[358] = -125;
        bytes[359] = 121;
        bytes[360] = 50;
        bytes[361] = 22;
        bytes[362] = 83;
        bytes[363] = -89;
        bytes[364] = 86;
        bytes[365] = 59;
        bytes[366] = 89;
        bytes[367] = 106;
        bytes[368] = -128;
        bytes[369] = 96;
        bytes[370] = -59;
        bytes[371] = -27;
        bytes[372] = 100;
        bytes[373] = 21;
        bytes[374] = 81;
        bytes[375] = 15;
        bytes[376] = -110;
        bytes[377] = -96;
        bytes[378] = -16;
        bytes[379] = -9;
        bytes[380] = 15;
        bytes[381] = -21;
        bytes[382] = -124;
        bytes[383] = -76;
        bytes[384] = -14;
        bytes[385] = -2;
        bytes[386] = -41;
        bytes[387] = 83;
        bytes[388] = 52;
        bytes[389] = 19;
        bytes[390] = 97;
        bytes[391] = 51;
        bytes[392] = 96;
        bytes[393] = -74;
        bytes[394] = 53;
        bytes[395] = 4;
        bytes[396] = -40;
        bytes[397] = -101;
        bytes[398] = -7;
        bytes[399] = -124;
        bytes[400] = -9;
        bytes[401] = 32;
        bytes[402] = 101;
        bytes[403] = 91;
        bytes[404] = 73;
        bytes[405] = -17;
        bytes[406] = 49;
        bytes[407] = -81;
        bytes[408] = 48;
        bytes[409] = -44;
        bytes[410] = -29;
        bytes[411] = 23;
        bytes[412] = -83;
        bytes[413] = -114;
        bytes[414] = 106;
        bytes[415] = -44;
        bytes[416] = 82;
        bytes[417] = 80;
        bytes[418] = -28;
        bytes[419] = 117;
        bytes[420] = -44;
        bytes[421] = -83;
        bytes[422] = 2;
        bytes[423] = 44;
        bytes[425] = -42;
        bytes[426] = -109;
        bytes[427] = 55;
        bytes[428] = -1;
        bytes[429] = 123;
        bytes[430] = 27;
        bytes[431] = 105;
        bytes[432] = -53;
        bytes[433] = -128;
        bytes[434] = 5;
        bytes[435] = 37;
        bytes[436] = 123;
        bytes[437] = -29;
        bytes[438] = -111;
        bytes[439] = 74;
        bytes[440] = -83;
        bytes[441] = 38;
        bytes[442] = 67;
        bytes[443] = -73;
        bytes[444] = -99;
        bytes[445] = 43;
        bytes[446] = 105;
        bytes[447] = 121;
        bytes[448] = 66;
        bytes[449] = -80;
        bytes[450] = -43;
        bytes[451] = -43;
        bytes[452] = -87;
        bytes[453] = -45;
        bytes[454] = -95;
        bytes[455] = 26;
        bytes[456] = -60;
        bytes[457] = 118;
        bytes[458] = 115;
        bytes[459] = -121;
        bytes[460] = 75;
        bytes[461] = -37;
        bytes[462] = -71;
        bytes[463] = 73;
        bytes[464] = 61;
        bytes[465] = -32;
        bytes[466] = -91;
        bytes[467] = -123;
        bytes[468] = -97;
        bytes[469] = 3;
        bytes[470] = 113;
        bytes[471] = -22;
        bytes[472] = 34;
        bytes[473] = 70;
        bytes[474] = 35;
        bytes[475] = -44;
        bytes[476] = 51;
        bytes[477] = -117;
        bytes[478] = -119;
        bytes[479] = -108;
        bytes[480] = -35;
        bytes[481] = 16;
        bytes[482] = 117;
        bytes[483] = -86;
        bytes[484] = -35;
        bytes[485] = 115;
        bytes[486] = 1;
        bytes[487] = -65;
        bytes[488] = 8;
        bytes[489] = -106;
        bytes[490] = -45;
        bytes[491] = 36;
        bytes[492] = 14;
        bytes[493] = -69;
        bytes[494] = -39;
        bytes[495] = -28;
        bytes[496] = -117;
        bytes[497] = 64;
        bytes[498] = 69;
        bytes[499] = 122;
        bytes[500] = 65;
        bytes[501] = -93;
        bytes[502] = -47;
        bytes[503] = -113;
        bytes[504] = 90;
        bytes[505] = -26;
        bytes[506] = -125;
        bytes[507] = 116;
        bytes[508] = 43;
        bytes[509] = 107;
        bytes[510] = 41;
        bytes[511] = 52;
        bytes[512] = -71;
        bytes[513] = 112;
        bytes[514] = 21;
        bytes[515] = 10;
        bytes[516] = 38;
        bytes[517] = -109;
        bytes[518] = -31;
        bytes[519] = 95;
        bytes[520] = -92;
        bytes[521] = 54;
        bytes[522] = -77;
        bytes[523] = 68;
        bytes[524] = 72;
        bytes[525] = 27;
        bytes[526] = 121;
        bytes[527] = 4;
        bytes[528] = 103;
        bytes[529] = -96;
        bytes[530] = -27;
        bytes[531] = -38;
        bytes[532] = -54;
        bytes[533] = 67;
        bytes[534] = -79;
        bytes[535] = 47;
        bytes[536] = -80;
        bytes[537] = 68;
        bytes[538] = 99;
        bytes[539] = -105;
        bytes[540] = 44;
        bytes[541] = 13;
        bytes[542] = -63;
        bytes[543] = 84;
        bytes[544] = -46;
        bytes[545] = -48;
        bytes[546] = 116;
        bytes[547] = -11;
        bytes[548] = 84;
        bytes[549] = 44;
        bytes[550] = -125;
        bytes[551] = -113;
        bytes[552] = -128;
        bytes[553] = 86;
        bytes[554] = 19;
        bytes[555] = -89;
        bytes[556] = 127;
        bytes[557] = -5;
        bytes[558] = -100;
        bytes[559] = -22;
        bytes[560] = 106;
        bytes[562] = -123;
        bytes[563] = -91;
        bytes[564] = -21;
        bytes[565] = 99;
        bytes[566] = 17;
        bytes[567] = -54;
        bytes[568] = -110;
        bytes[569] = 6;
        bytes[570] = -61;
        bytes[571] = 55;
        bytes[572] = 79;
        bytes[573] = -19;
        bytes[574] = -23;
        bytes[575] = -12;
        bytes[576] = 49;
        bytes[577] = 126;
        bytes[578] = 12;
        bytes[579] = 85;
        bytes[580] = -12;
        bytes[581] = 83;
        bytes[582] = 98;
        bytes[583] = -97;
        bytes[584] = 32;
        bytes[585] = -15;
        bytes[586] = 53;
        bytes[587] = -48;
        bytes[588] = -97;
        bytes[589] = 91;
        bytes[590] = 57;
        bytes[591] = 8;
        bytes[592] = 98;
        bytes[593] = 96;
        bytes[594] = 32;
        bytes[595] = -37;
        bytes[596] = -97;
        bytes[597] = -125;
        bytes[598] = -15;
        bytes[599] = 111;
        bytes[600] = 77;
        bytes[601] = -58;
        bytes[602] = -93;
        bytes[603] = 84;
        bytes[604] = 45;
        bytes[605] = -41;
        bytes[606] = 9;
        bytes[607] = 20;
        bytes[608] = -110;
        bytes[609] = 90;
        bytes[610] = -11;
        bytes[611] = 53;
        bytes[612] = -103;
        bytes[613] = -84;
        bytes[614] = 3;
        bytes[615] = 63;
        bytes[616] = -64;
        bytes[617] = 17;
        bytes[618] = -106;
        bytes[619] = 47;
        bytes[620] = 63;
        bytes[621] = 59;
        bytes[622] = 89;
        bytes[623] = -84;
        bytes[624] = -62;
        bytes[625] = -64;
        bytes[626] = -64;
        bytes[627] = 58;
        bytes[628] = 22;
        bytes[629] = 35;
        bytes[630] = 81;
        bytes[631] = 15;
        bytes[632] = 41;
        bytes[633] = 102;
        bytes[634] = 3;
        bytes[635] = -12;
        bytes[636] = -52;
        bytes[637] = 30;
        bytes[638] = -87;
        bytes[639] = -76;
        bytes[640] = -14;
        bytes[641] = 6;
        bytes[642] = -107;
        bytes[643] = -107;
        bytes[644] = 57;
        bytes[645] = 76;
        bytes[646] = -55;
        bytes[647] = -33;
        bytes[648] = 96;
        bytes[649] = -74;
        bytes[650] = 110;
        bytes[651] = -57;
        bytes[652] = 95;
        bytes[653] = -98;
        bytes[654] = 60;
        bytes[655] = -25;
        bytes[656] = 34;
        bytes[657] = 32;
        bytes[658] = 101;
        bytes[659] = 17;
        bytes[660] = 4;
        bytes[661] = 67;
        bytes[662] = 50;
        bytes[663] = -22;
        bytes[664] = -46;
        bytes[665] = -122;
        bytes[666] = -29;
        bytes[667] = 23;
        bytes[668] = -30;
        bytes[669] = 75;
        bytes[670] = -55;
        bytes[671] = -39;
        bytes[672] = 17;
        bytes[673] = -6;
        bytes[674] = 53;
        bytes[675] = 117;
        bytes[676] = -44;
        bytes[677] = 97;
        bytes[678] = -63;
        bytes[679] = 127;
        bytes[680] = 3;
        bytes[681] = 17;
        bytes[682] = 109;
        bytes[683] = 103;
        bytes[684] = -1;
        bytes[685] = 123;
        bytes[686] = 72;
        bytes[687] = 36;
        bytes[688] = -126;
        bytes[689] = -113;
        bytes[690] = 64;
        bytes[691] = -112;
        bytes[692] = -92;
        bytes[693] = -29;
        bytes[694] = -111;
        bytes[695] = -1;
        bytes[696] = -48;
        bytes[697] = 38;
        bytes[698] = 70;
        bytes[699] = 116;
        bytes[700] = 31;
        bytes[701] = 43;
        bytes[702] = 105;
        bytes[703] = 116;
        bytes[704] = 3;
        bytes[705] = -80;
        bytes[706] = -43;
        bytes[707] = -54;
        bytes[708] = 57;
        bytes[709] = -100;
        bytes[710] = -95;
        bytes[711] = 31;
        bytes[712] = -96;
        bytes[714] = 115;
        bytes[715] = -121;
        bytes[716] = 28;
        bytes[717] = 30;
        bytes[718] = 15;
        bytes[719] = 68;
        bytes[720] = -30;
        bytes[721] = -32;
        bytes[722] = 80;
        bytes[723] = -123;
        bytes[724] = 68;
        bytes[725] = 28;
        bytes[726] = -78;
        bytes[727] = -73;
        bytes[728] = 112;
        bytes[729] = 70;
        bytes[730] = 35;
        bytes[731] = 107;
        bytes[732] = 111;
        bytes[733] = -117;
        bytes[734] = -116;
        bytes[735] = -39;
        bytes[736] = 88;
        bytes[737] = 16;
        bytes[738] = 117;
        bytes[739] = -75;
        bytes[740] = -81;
        bytes[741] = 115;
        bytes[742] = 1;
        bytes[743] = -70;
        bytes[744] = -125;
        bytes[745] = 90;
        bytes[746] = -45;
        bytes[747] = 39;
        bytes[748] = -65;
        bytes[749] = 1;
        bytes[750] = -39;
        bytes[751] = -28;
        bytes[752] = 65;
        bytes[753] = 15;
        bytes[754] = 11;
        bytes[755] = 101;
        bytes[756] = -28;
        bytes[757] = -93;
        bytes[758] = -66;
        bytes[759] = -113;
        bytes[760] = 16;
        bytes[761] = -31;
        bytes[762] = 70;
        bytes[763] = -80;
        bytes[764] = -113;
        bytes[765] = 107;
        bytes[766] = 41;
        bytes[767] = -116;
        bytes[768] = 114;
        bytes[769] = 112;
        bytes[770] = 17;
        bytes[771] = 21;
        bytes[772] = 125;
        bytes[773] = -114;
        // decodeConstants reads this field, so it must be set before that method runs.
        constantString = decodeString(bytes);
    }

    private static int opaqueValue;
    /**
     * One shared generator, created last in the static block and used by randomInRange and
     * nextRandom.
     */
    private static Random random;
    // fixed-point sine values, one entry per degree
    private static short sinTable[];
    /**
     * Stays null until initTables runs, so cos, cosTimes and angleOf cannot be used before that
     * call.
     */
    private static short cosTable[];
    /**
     * Holds tangents in fixed point, meaning sine times 2 to the power constants[4] divided by
     * cosine, for the first-quadrant indices only.
     */
    private static int tanTable[];
    /**
     * The decoded int table is set once during class loading. Almost every method uses it for
     * table sizes, quadrant boundaries, shift amounts and loop limits.
     */
    private static int constants[] = null;
    /**
     * Holds the decoded text only long enough for decodeConstants to read it.
     */
    private static String constantString = null;

    /**
     * The order is required: the string must exist before it is unpacked, and constants must exist
     * before sinTable can be sized and filled. Because the Random is created last, the random
     * helpers can only be used once this block has finished.
     */
    static 
    {
        initConstantString();
        decodeConstants();
        // Each entry's index and value both come from constants, and each value is narrowed to
        // short. Only the indices assigned below hold a value; any others keep zero.
        sinTable = new short[constants[0]];
        sinTable[constants[1]] = (short)constants[1];
        sinTable[constants[8]] = (short)constants[10];
        sinTable[constants[9]] = (short)constants[11];
        sinTable[constants[12]] = (short)constants[13];
        sinTable[constants[14]] = (short)constants[15];
        sinTable[constants[16]] = (short)constants[17];
        sinTable[constants[18]] = (short)constants[19];
        sinTable[constants[20]] = (short)constants[21];
        sinTable[constants[22]] = (short)constants[23];
        sinTable[constants[24]] = (short)constants[25];
        sinTable[constants[4]] = (short)constants[26];
        sinTable[constants[27]] = (short)constants[28];
        sinTable[constants[29]] = (short)constants[30];
        sinTable[constants[31]] = (short)constants[32];
        sinTable[constants[33]] = (short)constants[34];
        sinTable[constants[35]] = (short)constants[36];
        sinTable[constants[37]] = (short)constants[38];
        sinTable[constants[39]] = (short)constants[40];
        sinTable[constants[10]] = (short)constants[41];
        sinTable[constants[42]] = (short)constants[43];
        sinTable[constants[44]] = (short)constants[45];
        sinTable[constants[46]] = (short)constants[47];
        sinTable[constants[48]] = (short)constants[49];
        sinTable[constants[50]] = (short)constants[51];
        sinTable[constants[52]] = (short)constants[53];
        sinTable[constants[54]] = (short)constants[55];
        sinTable[constants[56]] = (short)constants[57];
        sinTable[constants[58]] = (short)constants[59];
        sinTable[constants[60]] = (short)constants[61];
        sinTable[constants[62]] = (short)constants[63];
        sinTable[constants[64]] = (short)constants[65];
        sinTable[constants[66]] = (short)constants[67];
        sinTable[constants[68]] = (short)constants[69];
        sinTable[constants[70]] = (short)constants[71];
        sinTable[constants[72]] = (short)constants[73];
        sinTable[constants[74]] = (short)constants[75];
        sinTable[constants[11]] = (short)constants[76];
        sinTable[constants[77]] = (short)constants[78];
        sinTable[constants[79]] = (short)constants[80];
        sinTable[constants[81]] = (short)constants[82];
        sinTable[constants[83]] = (short)constants[84];
        sinTable[constants[85]] = (short)constants[86];
        sinTable[constants[87]] = (short)constants[88];
        sinTable[constants[89]] = (short)constants[90];
        sinTable[constants[91]] = (short)constants[92];
        sinTable[constants[93]] = (short)constants[94];
        sinTable[constants[95]] = (short)constants[96];
        sinTable[constants[97]] = (short)constants[98];
        sinTable[constants[99]] = (short)constants[100];
        sinTable[constants[101]] = (short)constants[102];
        sinTable[constants[103]] = (short)constants[104];
        sinTable[constants[105]] = (short)constants[106];
        sinTable[constants[107]] = (short)constants[108];
        sinTable[constants[109]] = (short)constants[110];
        sinTable[constants[13]] = (short)constants[111];
        sinTable[constants[112]] = (short)constants[113];
        sinTable[constants[114]] = (short)constants[115];
        sinTable[constants[116]] = (short)constants[117];
        sinTable[constants[118]] = (short)constants[119];
        sinTable[constants[120]] = (short)constants[121];
        sinTable[constants[122]] = (short)constants[123];
        sinTable[constants[124]] = (short)constants[125];
        sinTable[constants[126]] = (short)constants[127];
        sinTable[constants[128]] = (short)constants[129];
        sinTable[constants[130]] = (short)constants[131];
        sinTable[constants[132]] = (short)constants[133];
        sinTable[constants[134]] = (short)constants[135];
        sinTable[constants[136]] = (short)constants[137];
        sinTable[constants[138]] = (short)constants[139];
        sinTable[constants[140]] = (short)constants[141];
        sinTable[constants[142]] = (short)constants[143];
        sinTable[constants[15]] = (short)constants[144];
        sinTable[constants[145]] = (short)constants[146];
        sinTable[constants[147]] = (short)constants[148];
        sinTable[constants[149]] = (short)constants[150];
        sinTable[constants[151]] = (short)constants[152];
        sinTable[constants[153]] = (short)constants[154];
        sinTable[constants[155]] = (short)constants[156];
        sinTable[constants[157]] = (short)constants[158];
        sinTable[constants[159]] = (short)constants[160];
        sinTable[constants[161]] = (short)constants[162];
        sinTable[constants[163]] = (short)constants[164];
        sinTable[constants[165]] = (short)constants[166];
        sinTable[constants[167]] = (short)constants[168];
        sinTable[constants[169]] = (short)constants[170];
        sinTable[constants[171]] = (short)constants[172];
        sinTable[constants[173]] = (short)constants[174];
        sinTable[constants[175]] = (short)constants[176];
        // Two different indices receive the same value, constants[176]. The next two lines
        // likewise give the same value, constants[178], to index constants[17] and to index
        // constants[2], which is the last first-quadrant index read by sin and initTables.
        sinTable[constants[177]] = (short)constants[176];
        sinTable[constants[17]] = (short)constants[178];
        sinTable[constants[2]] = (short)constants[178];
        // Created after the tables are filled, so the random helpers cannot be used until this
        // whole block has finished.
        random = new Random();
    }
}
