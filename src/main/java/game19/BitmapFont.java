/*
 * Renders text from bitmap font images. Each font pairs a character set with an image and a table
 * of glyph rectangles read from a resource, and draws a string by looking up each character in the
 * set and copying that glyph's rectangle through ScaledGraphics. Measuring and wrapping use the
 * same per-glyph widths plus the font's spacing, so drawn text matches the widths callers compute.
 * A static initializer decodes the embedded strings, builds the numeric constant table from one of
 * them, and only then constructs the shared font instances; that order is required because every
 * constructor and method reads the table. Images can be released with unloadImage and brought back
 * with loadImage while glyph tables stay in memory.
 */
package game19;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Instances come only from the private constructor, which the static initializer calls, so callers
 * reach fonts through the public static fields.
 */
public final class BitmapFont
{

    // Glyph table layout: one entry per character of the charset, each holding
    // the source x, y, width and height of the glyph inside the font image.
    private BitmapFont(String charset, String imagePath, String glyphDataPath, int spacing, byte flags)
    {
        try
        {
            // These fields are assigned before loadImage because loadImage reads imagePath.
            this.charset = charset;
            this.spacing = spacing;
            this.imagePath = imagePath;
            DataInputStream stream = null;
            // The image is fetched before the glyph data. If this call throws, the outer handler
            // returns and glyphs is left unset.
            loadImage();
            try
            {
                stream = new DataInputStream(getClass().getResourceAsStream(glyphDataPath));
                // The first short of the glyph resource is the glyph count, and it sizes the outer
                // table.
                glyphs = new int[stream.readShort()][];
                // Each entry is an int array of numericTable[1] slots filled from four shorts at
                // slots numericTable[0], [2], [3] and [4]. The draw and width code read those same
                // slots.
                for(int index = numericTable[0]; index < glyphs.length; index++)
                {
                    glyphs[index] = new int[numericTable[1]];
                    glyphs[index][numericTable[0]] = stream.readShort();
                    glyphs[index][numericTable[2]] = stream.readShort();
                    glyphs[index][numericTable[3]] = stream.readShort();
                    glyphs[index][numericTable[4]] = stream.readShort();
                    // This is overwritten on every pass, so it ends up holding the height of the
                    // last glyph read.
                    glyphHeight = glyphs[index][numericTable[4]];
                }
                return;
            }
            catch(Exception readException)
            {
                // On a read failure the stream is closed and the constructor returns. Glyph
                // entries not yet reached stay null, and the font object is still created.
                try
                {
                    stream.close();
                    return;
                }
                catch(IOException closeException)
                {
                    return;
                }
            }
        }
        catch(Exception exception)
        {
            // Any other failure, including one from loadImage, is swallowed, so construction never
            // throws to the static initializer.
            return;
        }
    }

    // Draws the text twice with the outline font (shifted right and down) and then with this font on top.
    public final void drawOutlinedText(ScaledGraphics graphics, String text, int x, int y, int anchor, BitmapFont outlineFont)
    {
        if(sentinel != sentinel)
        {
        }
        // The anchor parameter is reused as the pen x. A value of 0 starts at x. A value equal to
        // numericTable[2] right-aligns: x 100 with a text width of 40 starts at 60. Any other
        // value centres by shifting the width right by numericTable[2] bits.
        int length = text.length();
        if(anchor == 0)
        {
            anchor = x;
        } else
        {
            if(anchor == numericTable[2])
            {
                anchor = x - getTextWidth(text);
            } else
            {
                anchor = x - (getTextWidth(text) >> numericTable[2]);
            }
        }
        for(int position = numericTable[0]; position < length; position++)
        {
            int glyphIndex;
            // charset.indexOf gives the glyph index. A result equal to numericTable[5] is replaced
            // by the glyph at index numericTable[0], so that glyph stands in for those characters.
            if((glyphIndex = charset.indexOf(text.charAt(position))) == numericTable[5])
            {
                glyphIndex = numericTable[0];
            }
            if(glyphIndex >= 0)
            {
                // The outline font's image is cut with this font's glyph rectangles, so the two
                // images must share one glyph layout. The two outline copies are offset by
                // numericTable[2] pixels, and the main glyph is drawn last so it sits on top.
                graphics.drawRegion(outlineFont.image, glyphs[glyphIndex][numericTable[0]], glyphs[glyphIndex][numericTable[2]], glyphs[glyphIndex][numericTable[3]], glyphs[glyphIndex][numericTable[4]], numericTable[0], anchor + numericTable[2], y, numericTable[6]);
                graphics.drawRegion(outlineFont.image, glyphs[glyphIndex][numericTable[0]], glyphs[glyphIndex][numericTable[2]], glyphs[glyphIndex][numericTable[3]], glyphs[glyphIndex][numericTable[4]], numericTable[0], anchor, y + numericTable[2], numericTable[6]);
                graphics.drawRegion(image, glyphs[glyphIndex][numericTable[0]], glyphs[glyphIndex][numericTable[2]], glyphs[glyphIndex][numericTable[3]], glyphs[glyphIndex][numericTable[4]], numericTable[0], anchor, y, numericTable[6]);
            }
            // The pen advances by the glyph width slot plus spacing, the same sum getTextWidth
            // adds, so right and centre alignment land where measured.
            anchor += glyphs[glyphIndex][numericTable[3]] + spacing;
        }
    }

    public final void drawText(ScaledGraphics graphics, String text, int x, int y, int anchor)
    {
        if(sentinel != sentinel)
        {
        }
        // Alignment follows the same three cases as drawOutlinedText.
        int length = text.length();
        if(anchor == 0)
        {
            anchor = x;
        } else
        {
            if(anchor == numericTable[2])
            {
                anchor = x - getTextWidth(text);
            } else
            {
                anchor = x - (getTextWidth(text) >> numericTable[2]);
            }
        }
        for(int position = numericTable[0]; position < length; position++)
        {
            int glyphIndex;
            // Character lookup and substitution match drawOutlinedText and getTextWidth.
            if((glyphIndex = charset.indexOf(text.charAt(position))) == numericTable[5])
            {
                glyphIndex = numericTable[0];
            }
            if(glyphIndex >= 0)
            {
                // Only this font's image is drawn, with the same transform and anchor arguments as
                // the outlined version.
                graphics.drawRegion(image, glyphs[glyphIndex][numericTable[0]], glyphs[glyphIndex][numericTable[2]], glyphs[glyphIndex][numericTable[3]], glyphs[glyphIndex][numericTable[4]], numericTable[0], anchor, y, numericTable[6]);
            }
            // The advance matches getTextWidth, so consecutive calls measuring and drawing agree.
            anchor += glyphs[glyphIndex][numericTable[3]] + spacing;
        }
    }

    public final String[] wrapText(String text, int maxWidth)
    {
        if(sentinel != sentinel)
        {
        }
        // Wrapping is done by wrapLines; this only copies its elements, in order, into a String
        // array via toString.
        SyncVector lines = wrapLines(text, maxWidth);
        String result[] = new String[lines.size()];
        for(int index = numericTable[0]; index < lines.size(); index++)
        {
            result[index] = lines.elementAt(index).toString();
        }

        return result;
    }

    // Decrypts an embedded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte encoded[])
    {
        if(sentinel != sentinel)
        {
        }
        // The last two bytes are the checksum, so only the bytes before them are decoded.
        int length = encoded.length - 2;
        byte decoded[] = new byte[length];
        byte key[] = {

        };
        for(int index = 0; index < length; index++)
        {
            // Each output byte is the input byte XORed with the low byte of index*13 and with the
            // key byte at (index*7+3)&0xf, minus the key byte at index&0xf, all kept to 8 bits.
            // The masks keep both key indices in 0..15.
            decoded[index] = (byte)((encoded[index] & 0xff ^ (index * 13) & 0xff ^ key[(index * 7 + 3) & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
        }

        int checksum = 0;
        for(int index = 0; index < length; index++)
        {
            // This is a 16-bit rolling hash, h*31 plus the byte. Decoded bytes 65 and 66 give 65,
            // then 65*31+66 = 2081, which must be stored as the trailing bytes 0x08 and 0x21.
            checksum = (checksum * 31 + (decoded[index] & 0xff)) & 0xffff;
        }

        // The stored checksum is big-endian: the first trailing byte is the high half. A mismatch
        // yields an empty string instead of garbled text.
        if(checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff))
        {
            return "";
        }
        try
        {
            // The decoded bytes are read as UTF-8. An encoding failure also yields an empty
            // string.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception exception)
        {
            return "";
        }
    }

    public final void loadImage()
    {
        if(sentinel != sentinel)
        {
        }
        // The constructor calls this, and callers can call it again after unloadImage to restore
        // drawing.
        image = MainCanvas.loadImage(imagePath);
    }

    public final int getTextWidth(String text)
    {
        if(sentinel != sentinel)
        {
        }
        // Every character adds its glyph width plus spacing, including the last one, so the result
        // contains one trailing spacing. Three glyphs of width 5 with spacing 1 give 18.
        int width = numericTable[0];
        for(int position = numericTable[0]; position < text.length(); position++)
        {
            int glyphIndex;
            // Characters are substituted exactly as in the draw methods, so measured and drawn
            // widths agree.
            if((glyphIndex = charset.indexOf(text.charAt(position))) == numericTable[5])
            {
                glyphIndex = numericTable[0];
            }
            width += glyphs[glyphIndex][numericTable[3]] + spacing;
        }

        return width;
    }

    public final void unloadImage()
    {
        if(sentinel != sentinel)
        {
        }
        // Only the image reference is dropped; the glyph table and charset remain. loadImage must
        // run again before drawing, since the draw calls pass this image to drawRegion.
        image = null;
    }

    public final SyncVector wrapLines(String text, int maxWidth)
    {
        if(sentinel != sentinel)
        {
        }
        // Lines are built greedily. A character equal to numericTable[7] ends the current line,
        // even an empty one. Every other character is appended, and the whole line is re-measured
        // each time, so cost grows with the square of the line length.
        SyncVector lines = new SyncVector();
        String line = "";
        for(int position = numericTable[0]; position < text.length(); position++)
        {
            if(text.charAt(position) == numericTable[7])
            {
                lines.addElement(line);
                line = "";
            } else
            {
                line += text.charAt(position);
                if(getTextWidth(line) > maxWidth)
                {
                    // Break at the last separator, or just before the overflowing character if there is none;
                    // that character then starts the next line.
                    int breakAt;
                    // The scan runs backwards from index length minus numericTable[2], looking for
                    // a character equal to numericTable[8].
                    for(breakAt = line.length() - numericTable[2]; breakAt >= 0 && line.charAt(breakAt) != numericTable[8]; breakAt--);
                    if(breakAt < 0)
                    {
                        // With no such character, the break goes just before the last appended
                        // character, and position is stepped back one more so the loop reads that
                        // character again.
                        breakAt = line.length() - numericTable[2];
                        if(breakAt > 0)
                            position--;
                    }
                    lines.addElement(line.substring(numericTable[0], breakAt));
                    // Position is rewound by the characters from breakAt to the end of the line,
                    // then moved by numericTable[2]. This way the text after the break point is
                    // scanned again into the next line.
                    position = position - (line.length() - breakAt) + numericTable[2];
                    line = "";
                }
                // The last line is added only while processing the final character, and only if it
                // is not blank after trimming. Text that ends with the line-break character
                // therefore adds no trailing empty line.
                if(position == text.length() - numericTable[2] && !line.trim().equals(""))
                {
                    lines.addElement(line);
                }
            }
        }

        return lines;
    }

    private static void initStrings()
    {
        if(sentinel != sentinel)
        {
        }
        // The 450 bytes decode to 448 text bytes plus the two checksum bytes that decodeString
        // checks.
        byte data[] = new byte[450];
        data[0] = -123;
        data[1] = 95;
        data[2] = -115;
        data[3] = -33;
        data[4] = 89;
        data[5] = 72;
        data[6] = 20;
        data[7] = 101;
        data[8] = -24;
        data[9] = 44;
        data[10] = 2;
        data[11] = 102;
        data[12] = -33;
        data[13] = 4;
        data[14] = 30;
        data[15] = -18;
        data[16] = -110;
        data[17] = -98;
        data[18] = -128;
        data[19] = 1;
        data[20] = 80;
        data[21] = -26;
        data[22] = 78;
        data[23] = 62;
        data[24] = -126;
        data[25] = 95;
        data[26] = 22;
        data[27] = -88;
        data[28] = 56;
        data[29] = -35;
        data[30] = 21;
        data[31] = -80;
        data[32] = -29;
        data[33] = -127;
        data[34] = -44;
        data[35] = 53;
        data[36] = -73;
        data[37] = 18;
        data[38] = -56;
        data[39] = 118;
        data[40] = -10;
        data[41] = -41;
        data[42] = 69;
        data[43] = 24;
        data[44] = -14;
        data[45] = 109;
        data[46] = 100;
        data[47] = -62;
        data[48] = -76;
        data[49] = -91;
        data[50] = 109;
        data[51] = -8;
        data[52] = 94;
        data[53] = -27;
        data[54] = 97;
        data[55] = 100;
        data[56] = -26;
        data[57] = 62;
        data[58] = -100;
        data[59] = -56;
        data[60] = -62;
        data[61] = 51;
        data[62] = -14;
        data[63] = -83;
        data[64] = -66;
        data[65] = -84;
        data[66] = 68;
        data[67] = 18;
        data[68] = -88;
        data[69] = 59;
        data[70] = 40;
        data[71] = 41;
        data[72] = -96;
        data[73] = 85;
        data[74] = -61;
        data[75] = -88;
        data[76] = 107;
        data[77] = -12;
        data[78] = -44;
        data[79] = 100;
        data[80] = -1;
        data[81] = -64;
        data[82] = 13;
        data[83] = 87;
        data[84] = -107;
        data[85] = -118;
        data[86] = 122;
        data[87] = 7;
        data[88] = 101;
        data[89] = -75;
        data[90] = 62;
        data[91] = -114;
        data[92] = 83;
        data[93] = -67;
        data[94] = -39;
        data[95] = -76;
        data[96] = 15;
        data[97] = 42;
        data[98] = -35;
        data[99] = 103;
        data[100] = -61;
        data[101] = 117;
        data[102] = -15;
        data[103] = -120;
        data[104] = 84;
        data[105] = 126;
        data[106] = 74;
        data[107] = 119;
        data[108] = -87;
        data[109] = -21;
        data[110] = -68;
        data[111] = 100;
        data[112] = 116;
        data[113] = 122;
        data[114] = 11;
        data[115] = -34;
        data[116] = 49;
        data[117] = 73;
        data[118] = 88;
        data[119] = -66;
        data[120] = -56;
        data[121] = 66;
        data[122] = -100;
        data[123] = -111;
        data[124] = 115;
        data[125] = 93;
        data[126] = 126;
        data[127] = -14;
        data[128] = 113;
        data[129] = 108;
        data[130] = -125;
        data[131] = -10;
        data[132] = 104;
        data[133] = 93;
        data[134] = 104;
        data[135] = 110;
        data[136] = 60;
        data[137] = -98;
        data[138] = 80;
        data[139] = -91;
        data[140] = 31;
        data[141] = -8;
        data[142] = 80;
        data[143] = -62;
        data[144] = -90;
        data[145] = -110;
        data[146] = 124;
        data[147] = 126;
        data[148] = 81;
        data[149] = 55;
        data[150] = 90;
        data[151] = 20;
        data[152] = -122;
        data[153] = 31;
        data[154] = -90;
        data[155] = -50;
        data[156] = 36;
        data[157] = -101;
        data[158] = 44;
        data[159] = -92;
        data[160] = -28;
        data[161] = -22;
        data[162] = -53;
        data[163] = 78;
        data[164] = -127;
        data[165] = -55;
        data[166] = -56;
        data[167] = -50;
        data[168] = 104;
        data[169] = 117;
        data[170] = -96;
        data[171] = -48;
        data[172] = 102;
        data[173] = -21;
        data[174] = 2;
        data[175] = 122;
        data[176] = -2;
        data[177] = 28;
        data[178] = 19;
        data[179] = 82;
        data[180] = 31;
        data[181] = 67;
        data[182] = -34;
        data[183] = -96;
        data[184] = 92;
        data[185] = 69;
        data[186] = 90;
        data[187] = 102;
        data[188] = 117;
        data[189] = 74;
        data[190] = -62;
        data[191] = 101;
        data[192] = -10;
        data[193] = 83;
        data[194] = 9;
        data[195] = -120;
        data[196] = 38;
        data[197] = 123;
        data[198] = -48;
        data[199] = -16;
        data[200] = 44;
        data[201] = 19;
        data[202] = 78;
        data[203] = 32;
        data[204] = -21;
        data[205] = 117;
        data[206] = 102;
        data[207] = 1;
        data[208] = 101;
        data[209] = 124;
        data[210] = -77;
        data[211] = -58;
        data[212] = -1;
        data[213] = -93;
        // Index 215 is never assigned, so it keeps the Java array default of zero.
        data[214] = 50;
        data[216] = -4;
        data[217] = 41;
        data[218] = 58;
        data[219] = 6;
        data[220] = -23;
        data[221] = 91;
        data[222] = 108;
        data[223] = -60;
        data[224] = 75;
        data[225] = -9;
        data[226] = -91;
        data[227] = -24;
        data[228] = 67;
        data[229] = -11;
        data[230] = 114;
        data[231] = 6;
        data[232] = -10;
        data[233] = 15;
        data[234] = -4;
        data[235] = -40;
        data[236] = 45;
        data[237] = 19;
        data[238] = -62;
        data[239] = -70;
        data[240] = -40;
        data[241] = -91;
        data[242] = -105;
        data[243] = -66;
        data[244] = -71;
        data[245] = -59;
        data[246] = -70;
        data[247] = -61;
        data[248] = -90;
        data[249] = 126;
        data[250] = -37;
        data[251] = -82;
        data[252] = -43;
        data[253] = -69;
        data[254] = -53;
        data[255] = 87;
        data[256] = -39;
        data[257] = -115;
        data[258] = 61;
        data[259] = 71;
        data[260] = -36;
        data[261] = 21;
        data[262] = -111;
        data[263] = -3;
        data[264] = 86;
        data[265] = -82;
        data[266] = -101;
        data[267] = -72;
        data[268] = 82;
        data[269] = -66;
        data[270] = 98;
        data[271] = 93;
        data[272] = 59;
        data[273] = 18;
        data[274] = 44;
        data[275] = -2;
        data[276] = -42;
        data[277] = -120;
        data[278] = -72;
        data[279] = -103;
        data[280] = -53;
        data[281] = -91;
        data[282] = 83;
        data[283] = 49;
        data[284] = -37;
        data[285] = 100;
        data[286] = -101;
        data[287] = -12;
        data[288] = 79;
        data[289] = 123;
        data[290] = 60;
        data[291] = 40;
        data[292] = -120;
        data[293] = -104;
        data[294] = 31;
        data[295] = -12;
        data[296] = 20;
        data[297] = 29;
        data[298] = 40;
        data[299] = 97;
        data[300] = -117;
        data[301] = 84;
        data[302] = 123;
        data[303] = 4;
        data[304] = -97;
        data[305] = -69;
        data[306] = -83;
        data[307] = -9;
        data[308] = 116;
        data[309] = -53;
        data[310] = -79;
        data[311] = 32;
        data[312] = -33;
        data[313] = 58;
        data[314] = -38;
        data[315] = -26;
        data[316] = 24;
        data[317] = 123;
        data[318] = 12;
        data[319] = -11;
        data[320] = -124;
        data[321] = -118;
        data[322] = -102;
        data[323] = 110;
        data[324] = -95;
        data[325] = 62;
        data[326] = -59;
        data[327] = -102;
        data[328] = 57;
        data[329] = -3;
        data[330] = -56;
        data[331] = -124;
        data[332] = 5;
        data[333] = 38;
        data[334] = 34;
        data[335] = -102;
        data[336] = 13;
        data[337] = -45;
        data[338] = -58;
        data[339] = 62;
        data[340] = -111;
        data[341] = -14;
        data[342] = 17;
        data[343] = 110;
        data[344] = -19;
        data[345] = -55;
        data[346] = 39;
        data[347] = 26;
        data[348] = 117;
        data[349] = -115;
        data[350] = -12;
        data[351] = 101;
        data[352] = 36;
        data[353] = 42;
        data[354] = 48;
        data[355] = 104;
        data[356] = -101;
        data[357] = 117;
        data[358] = -14;
        data[359] = 127;
        data[360] = 84;
        data[361] = 96;
        data[362] = 74;
        data[363] = 118;
        data[364] = -104;
        data[365] = -21;
        data[366] = -68;
        data[367] = 21;
        data[368] = 116;
        data[369] = 122;
        data[370] = 58;
        data[371] = -34;
        data[372] = 49;
        data[373] = 94;
        data[374] = 88;
        data[375] = -66;
        data[376] = -7;
        data[377] = -30;
        data[378] = 85;
        data[379] = 8;
        data[380] = -99;
        data[381] = 100;
        data[382] = -78;
        data[383] = -22;
        data[384] = -127;
        data[385] = 108;
        data[386] = -125;
        data[387] = -29;
        data[388] = -113;
        data[389] = -77;
        data[390] = 47;
        data[391] = 48;
        data[392] = -20;
        data[393] = -42;
        data[394] = -75;
        data[395] = -120;
        data[396] = 58;
        data[397] = -35;
        data[398] = 117;
        data[399] = -80;
        data[400] = -74;
        data[401] = -27;
        data[402] = 107;
        data[403] = 54;
        data[404] = -65;
        data[405] = -29;
        data[406] = 117;
        data[407] = 36;
        data[408] = 73;
        data[409] = 37;
        data[410] = -48;
        data[411] = -83;
        data[412] = 54;
        data[413] = -23;
        data[414] = -46;
        data[415] = -118;
        data[416] = -35;
        data[417] = -52;
        data[418] = 35;
        data[419] = 55;
        data[420] = 111;
        data[421] = 19;
        data[422] = -125;
        data[423] = -112;
        data[424] = -116;
        data[425] = -70;
        data[426] = -118;
        data[427] = -74;
        data[428] = 120;
        data[429] = 48;
        data[430] = -103;
        data[431] = 28;
        data[432] = 22;
        data[433] = 88;
        data[434] = 45;
        data[435] = 112;
        data[436] = -50;
        data[437] = 101;
        data[438] = -30;
        data[439] = -11;
        data[440] = 102;
        data[441] = -65;
        data[442] = 109;
        data[443] = 72;
        data[444] = 93;
        data[445] = -114;
        data[446] = -21;
        data[447] = 78;
        data[448] = 24;
        data[449] = 1;
        // This becomes the character set for every text font, via textCharset in the static
        // initializer.
        charsetString = decodeString(data);
        defaultImagePath = decodeString(new byte[] {

        });
        primaryGlyphDataPath = decodeString(new byte[] {

        });
        hudImagePath = decodeString(new byte[] {

        });
        menuImagePath = decodeString(new byte[] {

        });
        altImagePath = decodeString(new byte[] {

        });
        smallImagePath = decodeString(new byte[] {

        });
        extraImagePath = decodeString(new byte[] {

        });
        accentImagePath = decodeString(new byte[] {

        });
        secondaryGlyphDataPath = decodeString(new byte[] {

        });
        noteImagePath = decodeString(new byte[] {

        });
        symbolsImagePath = decodeString(new byte[] {

        });
        captionImagePath = decodeString(new byte[] {

        });
        labelImagePath = decodeString(new byte[] {

        });
        largeImagePath = decodeString(new byte[] {

        });
        scoreImagePath = decodeString(new byte[] {

        });
        titleImagePath = decodeString(new byte[] {

        });
        boldImagePath = decodeString(new byte[] {

        });
        boldGlyphDataPath = decodeString(new byte[] {

        });
        // This string serves as the character set for the five digit fonts.
        numericSource = decodeString(new byte[] {

        });
        digitsAImagePath = decodeString(new byte[] {

        });
        digitGlyphDataPath = decodeString(new byte[] {

        });
        digitsBImagePath = decodeString(new byte[] {

        });
        digitsCImagePath = decodeString(new byte[] {

        });
        digitsDImagePath = decodeString(new byte[] {

        });
        digitsEImagePath = decodeString(new byte[] {

        });
        // This is decoded last and read by initNumericTable, so initStrings must run first.
        numericTableSource = decodeString(new byte[] 
        {

        });
    }

    // Each group of four characters of the source string packs one int constant.
    private static void initNumericTable()
    {
        if(sentinel != sentinel)
        {
        }
        String source = numericTableSource;
        // Characters past the last full group of four are ignored.
        int count = source.length() / 4;
        numericTable = new int[count];
        for(int index = 0; index < count; index++)
        {
            // The first character of a group becomes the highest byte. Characters 0, 0, 1, 2 give
            // 258. Each char is shifted as a full 16-bit value, so one above 0xff spills into the
            // next higher byte.
            numericTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }

    }

    public final int getGlyphHeight()
    {
        if(sentinel != sentinel)
        {
        }
        // This returns the height of the last glyph the constructor read, or 0 if no glyph was
        // read.
        return glyphHeight;
    }

    /**
     * The static initializer assigns these public fonts once, when the class is first used.
     */
    public static BitmapFont fontTitle;
    public static BitmapFont fontBold;
    public static BitmapFont fontNote;
    public static BitmapFont fontScore;
    public static BitmapFont fontAccent;
    public static BitmapFont fontCaption;
    public static BitmapFont fontLabel;
    public static BitmapFont fontLarge;
    public static BitmapFont fontSmall;
    public static BitmapFont fontAlt;
    public static BitmapFont fontDefault;
    public static BitmapFont fontHud;
    public static BitmapFont fontMenu;
    public static BitmapFont fontSymbols;
    public static BitmapFont fontDigitsA;
    public static BitmapFont fontDigitsB;
    public static BitmapFont fontDigitsC;
    public static BitmapFont fontDigitsD;
    public static BitmapFont fontDigitsE;
    private String imagePath;
    /**
     * Each row holds one glyph's rectangle, indexed by the position of its character in charset.
     */
    private int glyphs[][];
    private int glyphHeight;
    private Image image;
    private String charset;
    private int spacing;
    /**
     * This is the shared character set that all text fonts are built with.
     */
    private static String textCharset;
    private static String charsetString;
    /**
     * Every method reads its constants and slot indices from this table, so it must exist before
     * any font is constructed.
     */
    private static int numericTable[];
    private static int sentinel;
    private static String defaultImagePath;
    private static String primaryGlyphDataPath;
    private static String hudImagePath;
    private static String menuImagePath;
    private static String altImagePath;
    private static String smallImagePath;
    private static String extraImagePath;
    private static String accentImagePath;
    private static String secondaryGlyphDataPath;
    private static String noteImagePath;
    private static String symbolsImagePath;
    private static String captionImagePath;
    private static String labelImagePath;
    private static String largeImagePath;
    private static String scoreImagePath;
    private static String titleImagePath;
    private static String boldImagePath;
    private static String boldGlyphDataPath;
    private static String numericSource;
    private static String digitsAImagePath;
    private static String digitGlyphDataPath;
    private static String digitsBImagePath;
    private static String digitsCImagePath;
    private static String digitsDImagePath;
    private static String digitsEImagePath;
    private static String numericTableSource;

    static 
    {
    	// The order matters: strings first, then the table built from one of them, then fonts that
    	// read both.
    	initStrings();
        initNumericTable();
        textCharset = charsetString;
        // Each text font is given its own spacing and charset. Fonts that share a glyph data path
        // each read that resource into a separate table.
        fontDefault = new BitmapFont(textCharset, defaultImagePath, primaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontHud = new BitmapFont(textCharset, hudImagePath, primaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontMenu = new BitmapFont(textCharset, menuImagePath, primaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontAlt = new BitmapFont(textCharset, altImagePath, primaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontSmall = new BitmapFont(textCharset, smallImagePath, primaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        new BitmapFont(textCharset, extraImagePath, primaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        // These fonts read their rectangles from the second glyph resource instead of the primary
        // one.
        fontAccent = new BitmapFont(textCharset, accentImagePath, secondaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontNote = new BitmapFont(textCharset, noteImagePath, secondaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontSymbols = new BitmapFont(textCharset, symbolsImagePath, secondaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontCaption = new BitmapFont(textCharset, captionImagePath, secondaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontLabel = new BitmapFont(textCharset, labelImagePath, secondaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontLarge = new BitmapFont(textCharset, largeImagePath, secondaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontScore = new BitmapFont(textCharset, scoreImagePath, secondaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontTitle = new BitmapFont(textCharset, titleImagePath, secondaryGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        // Bold is the only font given numericTable[5] as its spacing, and it has its own glyph
        // resource.
        fontBold = new BitmapFont(textCharset, boldImagePath, boldGlyphDataPath, numericTable[5], (byte)numericTable[0]);
        // The digit fonts share the numericSource charset and one glyph resource, and differ only
        // in their images.
        fontDigitsA = new BitmapFont(numericSource, digitsAImagePath, digitGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontDigitsB = new BitmapFont(numericSource, digitsBImagePath, digitGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontDigitsC = new BitmapFont(numericSource, digitsCImagePath, digitGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontDigitsD = new BitmapFont(numericSource, digitsDImagePath, digitGlyphDataPath, numericTable[0], (byte)numericTable[0]);
        fontDigitsE = new BitmapFont(numericSource, digitsEImagePath, digitGlyphDataPath, numericTable[0], (byte)numericTable[0]);
    }
    public static BitmapFont touchFont;
}
