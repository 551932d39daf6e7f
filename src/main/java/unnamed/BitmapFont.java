/*
 * Builds a fixed set of bitmap fonts when the class loads and draws, measures and wraps text with
 * them. The static block first turns byte tables into strings (charsets and resource paths), then
 * unpacks one of those strings into numericTable, and only then builds each font. That order
 * matters because the constructor and every drawing, measuring and wrapping method read
 * numericTable for indexes and constants. Each font loads an image through GameCanvas and reads a
 * binary file of glyph rectangles. A character's position in the font's charset selects its
 * rectangle, which ScaledGraphics.drawRegion copies to the screen.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont 
{
    /**
     * Kept after construction so loadImage can fetch the same image again after releaseImage has
     * dropped it.
     */
    private String resourcePath;
	/**
	 * Set by loadImage and cleared by releaseImage; both drawString overloads read it.
	 */
	private Image image;
	private String charset; //содержит символы шрифта
	private int spacing; //расстояние между буквами
	/**
	 * One row per glyph read in the constructor, in the order the data file lists them, so row n
	 * belongs to the character at position n of charset; the draw calls use a row's four values as
	 * source x, y, width and height.
	 */
	private int[][] glyphs; //хранит координаты символов шрифта
	/**
	 * Returns the height of the last glyph row the constructor read, not the tallest one, so fonts
	 * whose glyphs differ in height report only that final value.
	 */
	public final int getHeight ()
	{
		return this.glyphHeight;
	}
	private int glyphHeight;

	/**
	 * Assigned in the static block below; fonts built from the same charset and glyph data path
	 * share one rectangle layout and differ only in the image they load.
	 */
	public static BitmapFont fontB;
	public static BitmapFont fontC;
	public static BitmapFont fontD;
	public static BitmapFont fontE;
	public static BitmapFont fontF;
	public static BitmapFont fontG;
    public static BitmapFont fontH;
    public static BitmapFont fontI;
    public static BitmapFont fontJ;
    public static BitmapFont fontK;
    public static BitmapFont fontL;
    public static BitmapFont fontM;
    public static BitmapFont fontN;
    public static BitmapFont fontO;
    public static BitmapFont fontP;
    public static BitmapFont fontQ;
    public static BitmapFont fontR;
    public static BitmapFont fontS;
    public static BitmapFont fontT;
    
    /**
     * Charset shared by fonts C to O; fonts P to T use encodedText11 instead.
     */
    private static String sharedCharset;
    private static String encodedCharset;
    private static String encodedText1;
    private static String encodedPath1;
    private static String encodedText13;
    private static String encodedText21;
    private static String encodedText8;
    private static String encodedText17;
    private static String encodedText5;
    private static String encodedText22;
    private static String encodedPath4;
    private static String encodedText18;
    private static String encodedText19;
    private static String encodedText6;
    private static String encodedText4;
    private static String encodedText15;
    private static String encodedText16;
    private static String encodedText9;
    private static String encodedText2;
    private static String encodedPath3;
    private static String encodedText11;
    private static String encodedText14;
    private static String encodedPath2;
    private static String encodedText10;
    private static String encodedText20;
    private static String encodedText3;
    private static String encodedText7;
    private static String encodedNumbers;
	
	/**
	 * Unpacked from encodedNumbers by initNumericTable; the code reads its entries as array
	 * indexes, loop starts, shift amounts and sentinel values, so reordering it changes the
	 * behaviour of every method.
	 */
	private static int [] numericTable;
	
	/**
	 * initEncodedStrings must run first because initNumericTable reads encodedNumbers, and both
	 * must finish before any constructor runs, since the constructor indexes numericTable.
	 */
	static
    {
        initEncodedStrings();
        initNumericTable();
        sharedCharset = encodedCharset;
        // Arguments are the charset, the image resource path, the glyph data path, the spacing and
        // a byte offset; fontC is built before fontB, though none of them depends on another.
        fontC = new BitmapFont(sharedCharset, encodedText1, encodedPath1, numericTable [0], (byte) numericTable [0]);
        fontB = new BitmapFont(sharedCharset, encodedText13, encodedPath1, numericTable [0], (byte) numericTable [0]);
        fontD = new BitmapFont(sharedCharset, encodedText21, encodedPath1, numericTable [0], (byte) numericTable [0]);
        fontE = new BitmapFont(sharedCharset, encodedText8, encodedPath1, numericTable [0], (byte) numericTable [0]);
        fontF = new BitmapFont(sharedCharset, encodedText17, encodedPath1, numericTable [0], (byte) numericTable [0]);
        new BitmapFont(sharedCharset, encodedText5, encodedPath1, numericTable [0], (byte) numericTable [0]);
        fontG = new BitmapFont(sharedCharset, encodedText22, encodedPath4, numericTable [0], (byte) numericTable [0]);
        fontH = new BitmapFont(sharedCharset, encodedText18, encodedPath4, numericTable [0], (byte) numericTable [0]);
        fontI = new BitmapFont(sharedCharset, encodedText19, encodedPath4, numericTable [0], (byte) numericTable [0]);
        fontJ = new BitmapFont(sharedCharset, encodedText6, encodedPath4, numericTable [0], (byte) numericTable [0]);
        fontK = new BitmapFont(sharedCharset, encodedText4, encodedPath4, numericTable [0], (byte) numericTable [0]);
        fontL = new BitmapFont(sharedCharset, encodedText15, encodedPath4, numericTable [0], (byte) numericTable [0]);
        fontM = new BitmapFont(sharedCharset, encodedText16, encodedPath4, numericTable [0], (byte) numericTable [0]);
        fontN = new BitmapFont(sharedCharset, encodedText9, encodedPath4, numericTable [0], (byte) numericTable [0]);
        // The only font whose spacing comes from numericTable[5] rather than numericTable[0].
        fontO = new BitmapFont(sharedCharset, encodedText2, encodedPath3, numericTable [5], (byte) numericTable [0]);
        // From here on the fonts use a different charset (encodedText11) and a different glyph
        // data file (encodedPath2).
        fontP = new BitmapFont(encodedText11, encodedText14, encodedPath2, numericTable [0], (byte) numericTable [0]);
        fontQ = new BitmapFont(encodedText11, encodedText10, encodedPath2, numericTable [0], (byte) numericTable [0]);
        fontR = new BitmapFont(encodedText11, encodedText20, encodedPath2, numericTable [0], (byte) numericTable [0]);
        fontS = new BitmapFont(encodedText11, encodedText3, encodedPath2, numericTable [0], (byte) numericTable [0]);
        fontT = new BitmapFont(encodedText11, encodedText7, encodedPath2, numericTable [0], (byte) numericTable [0]);
    }
	
	/**
	 * Stores the fields, loads the image and then reads the glyph table. Any exception in these
	 * steps is caught, and the object is still returned, so a failed read leaves glyphs either
	 * unset or only partly filled.
	 */
	private BitmapFont (String charset, String resPath, String fontDataPath, int spacing, byte glyphsTableOffset)
    {
		
		DataInputStream dis = null;
		
		try
        {
			this.charset = charset;
			this.spacing = spacing;
			this.resourcePath = resPath;
			
			loadImage();
	
			try
            {
                // Class.getResourceAsStream resolves fontDataPath against this class's package
                // unless the path starts with '/'.
                dis = new DataInputStream(getClass().getResourceAsStream(fontDataPath));
                
                // The file starts with a signed big-endian 16-bit glyph count. Four signed shorts
                // per glyph follow.
                glyphs = new int [dis.readShort()] [];
                
                for (int i = numericTable [0]; i < glyphs.length; i++)
                {
                    glyphs [i] = new int [numericTable [1]];
                    glyphs [i] [numericTable [0]] = dis.readShort();
                    glyphs [i] [numericTable [2]] = dis.readShort();
                    glyphs [i] [numericTable [3]] = dis.readShort();
                    glyphs [i] [numericTable [4]] = dis.readShort();
                    // Overwritten on every pass, so after the loop it holds the last glyph's
                    // height.
                    glyphHeight = glyphs [i] [numericTable [4]];
                }
            }
            catch (Exception e)
            {
				// Поток закрывается только при ошибке чтения.
				try
                {
					dis.close();
				}
                catch (IOException closeError)
                {
                }
            }
		
		 } catch (Exception e)
            {
		 }
		 
	}
	//согласно bitmap в charset, выводит на экран строку заданным шрифтом
	public final void drawString (ScaledGraphics sgr, String message, int x, int y, int key, BitmapFont font)
	{
		// Draws an outline: it first draws font.image shifted right by numericTable[2], then
		// shifted down by the same amount, and finally this font's own image at (x, y) on top.
		// Every pass uses this font's rectangles and advances, so the font passed in must share
		// this font's glyph layout.
		int length = message.length();
		//Проверка на то, куда выравниваем текст
		
		if (key == 0)
		{
			// Key 0 leaves x as the left edge. A key equal to numericTable[2] subtracts the whole
			// measured width so the text ends at x. Any other key subtracts the width shifted
			// right by numericTable[2].
			x = x;
		}
		else if (key == numericTable [2])
		{
			x = x - measureWidth(message);
		}
		else
		{
			x = x - (measureWidth(message) >> numericTable [2]);
		}
		
		for (int i = numericTable [0]; i < length; i++)
		{
			char ch = message.charAt(i);
			
			// Здесь мы получаем индекс символа для bitmap'а.
			int charIndex = charset.indexOf(ch);

			// String.indexOf returns -1 for a character that is not in charset. A result equal to
			// numericTable[5] is replaced by the index numericTable[0]. The glyph is drawn only
			// when the resulting index is non-negative.
			if (charIndex == numericTable [5])
			{
				charIndex = numericTable [0];
			}
			
			if (charIndex >= 0)
			{
				//обводка шрифта
				sgr.drawRegion(font.image,			// Текстура.
						glyphs [charIndex][numericTable [0]],	// x
						glyphs [charIndex][numericTable [2]],	// y
						glyphs [charIndex][numericTable [3]],	// w
						glyphs [charIndex][numericTable [4]],	// h
						numericTable [0],							// Flip value.
						x + numericTable [2],					// screen x
						y,									// screen y
						numericTable [6]								// Anchor point.
				);
				sgr.drawRegion(font.image,			// Текстура.
						glyphs [charIndex][numericTable [0]],	// x
						glyphs [charIndex][numericTable [2]],	// y
						glyphs [charIndex][numericTable [3]],	// w
						glyphs [charIndex][numericTable [4]],	// h
						numericTable [0],							// Flip value.
						x,									// screen x
						y + numericTable [2],					// screen y
						numericTable [6]								// Anchor point.
				);
				sgr.drawRegion(image,			// Текстура.
						glyphs [charIndex][numericTable [0]],	// x
						glyphs [charIndex][numericTable [2]],	// y
						glyphs [charIndex][numericTable [3]],	// w
						glyphs [charIndex][numericTable [4]],	// h
						numericTable [0],							// Flip value.
						x,									// screen x
						y,									// screen y
						numericTable [6]								// Anchor point.
				);

			}
			// Increase the x by the glyph width plus spacing.

			x += glyphs [charIndex][numericTable [3]] + spacing;
		}

	}
	
	/**
	 * Same alignment, lookup and advance as the outline overload, but only one drawRegion per
	 * character, using this font's own image.
	 */
	public final void drawString (ScaledGraphics sgr, String message, int x, int y, int key)
	{
		int length = message.length();
		//Проверка на то, куда выравниваем текст
		
		if (key == 0)
		{
			x = x;
		}
		else if (key == numericTable [2])
		{
			x = x - measureWidth(message);
		}
		else
		{
			x = x - (measureWidth(message) >> numericTable [2]);
		}
		
		for (int i = numericTable [0]; i < length; i++)
		{
			char ch = message.charAt(i);
			
			// Здесь мы получаем индекс символа для bitmap'а.
			int charIndex = charset.indexOf(ch);

			if (charIndex == numericTable [5])
			{
				charIndex = numericTable [0];
			}
			
			if (charIndex >= 0)
			{
				sgr.drawRegion(image,			// Текстура.
						glyphs [charIndex][numericTable [0]],	// x
						glyphs [charIndex][numericTable [2]],	// y
						glyphs [charIndex][numericTable [3]],	// w
						glyphs [charIndex][numericTable [4]],	// h
						numericTable [0],							// Flip value.
						x,									// screen x
						y,									// screen y
						numericTable [6]								// Anchor point.
				);

			}
			// Сдвигаем x на ширину глифа плюс интервал.
			x += glyphs [charIndex][numericTable [3]] + spacing;
		}

	}
	
	/**
	 * Sums each glyph's width plus spacing, so the total includes spacing after the last
	 * character. For example, glyph widths 5 and 6 with spacing 1 give 5+1+6+1 = 13. An empty
	 * message returns numericTable[0]. Missing characters go through the same numericTable[5]
	 * substitution as drawString.
	 */
	public final int measureWidth (String message)
	{
        int width = numericTable [0];
        
        for (int i = numericTable [0]; i < message.length(); i++)
        {
        	int charIndex;
            
            if ((charIndex = charset.indexOf(message.charAt(i))) == numericTable [5])
            {
                charIndex = numericTable [0];
            }
            
            width += glyphs[charIndex][numericTable [3]] + spacing;
        }
        
        return width;
    }

	
	/**
	 * Builds each line one character at a time and remeasures the whole line after each addition,
	 * so the cost grows with the square of the line length. The result is a SyncVector of String
	 * lines, each no wider than width, except where a single glyph is already too wide.
	 */
	public final SyncVector wrapText (String message, int width)
	{// 1 принимает на входе текст, который не помещается
		
		SyncVector lines = new SyncVector();
		String     line = "";
		
		for (int i = numericTable [0]; i < message.length(); i++)
		{ //2 цикл просчёта ширины строки
			
			// A character equal to numericTable[7] ends the current line. It is not copied into
			// any line, and a separator right after another emits an empty line.
			if (message.charAt(i) == numericTable [7])
			{
                lines.addElement(line);
				line = "";
			}
			else
			{
				line = line + message.charAt(i);
				
				// On overflow, the line is cut and the loop index moves back so the characters
				// after the cut are read again for the next line.
				if (measureWidth(line) > width)
				{
					// Scans backward from the newest character for one equal to numericTable[8].
					// The cut goes at that position, and that character does not start the next
					// line.
					int space = line.length() - numericTable [2];

					while ((space >= 0) && (line.charAt(space) != numericTable [8]))
					{
                        space--;
					}
                    
					if (space < 0)
					{
						space = line.length() - numericTable [2];
						// no separator: the character that overflowed starts the next line
						if (space > 0)
						{
							i -= numericTable [2];
						}
					}
					
					// Emits the text before the cut position. When a break character was found, it
					// sits at index space and is left out of both lines.
					lines.addElement(line.substring(numericTable [0], space));
										
					// Moves i back over the characters after the cut, then forward by
					// numericTable[2]. The loop's own i++ then resumes reading just past the
					// emitted prefix.
					i = i - (line.length() - space);
					i += numericTable [2];
					line = "";
				}
				
				// At the last character of the message, the remaining line is added only if it
				// still holds something after trim(). A tail made only of whitespace is dropped,
				// and a tail ended by a separator has already been added above.
				if (i == (message.length() - numericTable [2]))
				{
					if (!line.trim().equals(""))
					{
                        lines.addElement(line);
					}
				}
			}
		}
		
		return lines; //3 возвращает строки, которые помещаются в предел
    }
	
	/**
	 * Этот метод берёт все неотображаемые подстроки
	 * и раздела текста на маленькие строки, возвращает их массив
	 */
	public final String [] wrapLines (String message, int maxWidth)
	{
		// Copies the wrapped lines into an array of the same order and length, using toString on
		// each stored element.
		SyncVector vector = wrapText(message, maxWidth);
		String [] array = new String [vector.size()];
		
		for (int i = numericTable [0]; i < vector.size(); i++)
		{
			array[i] = vector.elementAt(i).toString();
		}
		
		return array;
	}
	
	/*
	 * Loads the font image.
	 */
	public final void loadImage ()
	{
		// Called by the constructor; call it again after releaseImage before drawing with this
		// font.
		image = GameCanvas.loadImage(resourcePath);
	}

	public final void releaseImage ()
	{
		// Drops this font's reference to the image so the platform can reclaim it. Other fonts
		// built from the same path hold their own references from separate loadImage calls.
		image = null;
	}
	/**
	 * Each field is decoded from its own array in turn. encodedNumbers must be set here because
	 * initNumericTable reads it next.
	 */
	private static void initEncodedStrings()
	{
        byte[] bytes = new byte[]{
                  133-256,   95,  141-256,  223-256,   89,   72,   20,  101,  232-256,   44,    2,  102,  223-256,    4,   30,  238-256,  146-256,  158-256,  128-256,    1,   80,  230-256,   78,   62,  130-256,   95,   22,  168-256,   56,  221-256,   21,  176-256,  227-256,  129-256,  212-256,   53,  183-256,   18,  200-256,  118,  246-256,  215-256,   69,   24,  242-256,  109,  100,  194-256,  180-256,  165-256,  109,  248-256,   94,  229-256,   97,  100,  230-256,   62,  156-256,  200-256,  194-256,   51,  242-256,  173-256,  190-256,  172-256,   68,   18,  168-256,   59,   40,   41,  160-256,   85,  195-256,  168-256,  107,  244-256,  212-256,  100,  255-256,  192-256,   13,   87,  149-256,  138-256,  122,    7,  101,  181-256,   62,  142-256,   83,  189-256,  217-256,  180-256,   15,   42,  221-256,  103,  195-256,  117,  241-256,  136-256,   84,  126,   74,  119,  169-256,  235-256,  188-256,  100,  116,  122,   11,  222-256,   49,   73,   88,  190-256,  200-256,   66,  156-256,  145-256,  115,   93,  126,  242-256,  113,  108,  131-256,  246-256,  104,   93,  104,  110,   60,  158-256,   80,  165-256,   31,  248-256,   80,  194-256,  166-256,  146-256,  124,  126,   81,   55,   90,   20,  134-256,   31,  166-256,  206-256,   36,  155-256,   44,  164-256,  228-256,  234-256,  203-256,   78,  129-256,  201-256,  200-256,  206-256,  104,  117,  160-256,  208-256,  102,  235-256,    2,  122,  254-256,   28,   19,   82,   31,   67,  222-256,  160-256,   92,   69,   90,  102,  117,   74,  194-256,  101,  246-256,   83,    9,  136-256,   38,  123,  208-256,  240-256,   44,   19,   78,   32,  235-256,  117,  102,    1,  101,  124,  179-256,  198-256,  255-256,  163-256,   50,    0,  252-256,   41,   58,    6,  233-256,   91,  108,  196-256,   75,  247-256,  165-256,  232-256,   67,  245-256,  114,    6,  246-256,   15,  252-256,  216-256,   45,   19,  194-256,  186-256,  216-256,  165-256,  151-256,  190-256,  185-256,  197-256,  186-256,  195-256,  166-256,  126,  219-256,  174-256,  213-256,  187-256,  203-256,   87,  217-256,  141-256,   61,   71,  220-256,   21,  145-256,  253-256,   86,  174-256,  155-256,  184-256,   82,  190-256,   98,   93,   59,   18,   44,  254-256,  214-256,  136-256,  184-256,  153-256,  203-256,  165-256,   83,   49,  219-256,  100,  155-256,  244-256,   79,  123,   60,   40,  136-256,  152-256,   31,  244-256,   20,   29,   40,   97,  139-256,   84,  123,    4,  159-256,  187-256,  173-256,  247-256,  116,  203-256,  177-256,   32,  223-256,   58,  218-256,  230-256,   24,  123,   12,  245-256,  132-256,  138-256,  154-256,  110,  161-256,   62,  197-256,  154-256,   57,  253-256,  200-256,  132-256,    5,   38,   34,  154-256,   13,  211-256,  198-256,   62,  145-256,  242-256,   17,  110,  237-256,  201-256,   39,   26,  117,  141-256,  244-256,  101,   36,   42,   48,  104,  155-256,  117,  242-256,  127,   84,   96,   74,  118,  152-256,  235-256,  188-256,   21,  116,  122,   58,  222-256,   49,   94,   88,  190-256,  249-256,  226-256,   85,    8,  157-256,  100,  178-256,  234-256,  129-256,  108,  131-256,  227-256,  143-256,  179-256,   47,   48,  236-256,  214-256,  181-256,  136-256,   58,  221-256,  117,  176-256,  182-256,  229-256,  107,   54,  191-256,  227-256,  117,   36,   73,   37,  208-256,  173-256,   54,  233-256,  210-256,  138-256,  221-256,  204-256,   35,   55,  111,   19,  131-256,  144-256,  140-256,  186-256,  138-256,  182-256,  120,   48,  153-256,   28,   22,   88,   45,  112,  206-256,  101,  226-256,  245-256,  102,  191-256,  109,   72,   93,  142-256,  235-256,   78,   24,    1
		};
        encodedCharset = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText1 =decodeString(bytes);
		bytes = new byte[]{};
		encodedPath1 =decodeString(bytes);
		bytes = new byte[]{};
		encodedText13 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText21 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText8 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText17 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText5 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText22 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedPath4 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText18 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText19 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText6 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText4 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText15 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText16 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText9 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText2 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedPath3 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText11 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText14 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedPath2 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText10 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText20= decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText3 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedText7 = decodeString(bytes) ;
		bytes = new byte[]{};
		encodedNumbers= decodeString(bytes) ;
	}
    
    /**
     * The buffer holds the encoded message followed by two checksum bytes. Each message byte is
     * XORed with (i*13)&255 and with a key byte at index ((i*7)+3)&0x0F, then the key byte at
     * index i&0x0F is subtracted, and the result is kept to 8 bits. A rolling checksum, sum*31
     * plus the byte modulo 65536, is compared with the trailing two bytes read big-endian. For
     * example, decoded bytes 1 and 2 give 1, then 31+2 = 33, which matches trailing bytes 0x00
     * 0x21.
     */
    private static String decodeString(byte[] buffer)
    {
        String result = "";

        // Works on a copy, so the caller's array is left unchanged.
        byte[] data = buffer.clone();
        int msgLen = data.length - 2;
        byte[] message = new byte[msgLen];

        byte[] key = new byte[]{};

        for (int i = 0; i < msgLen; i++)
        {
            int chr = data[i] & 0xFF;
            message[i] = (byte) ((((chr ^ ((i*13)&255)) ^ key[((i*7)+3) & 0x0F]) - key[i & 0x0F]) & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < msgLen; i++)
        {
            sum = (((sum * 31) + (message[i] & 0xFF)) & 0xFFFF);
        }

        // The message is turned into a UTF-8 string only when the checksum matches. On a mismatch
        // or a decoding exception, the initial result is returned unchanged.
        if (sum == (((data[msgLen] & 0xFF) << 8) | (data[msgLen + 1] & 0xFF)))
        {
            try
            {
            	result = new String(message, 0, msgLen, "UTF-8");
            }
            catch (Exception e)
            {
            }
        }

        return result;
    }
    
    /**
     * Packs each group of four characters into one int, with the first character in the top byte.
     * For example, character codes 0, 0, 1, 2 give 258. Characters past the last full group of
     * four are ignored. A character code above 0xFF would spill into the neighbouring byte through
     * the OR.
     */
    private static void initNumericTable()
    {
        String data = encodedNumbers;
        numericTable = new int[data.length() / 4];
        
        for (int i = 0; i < numericTable.length; i++)
        {
            numericTable[i] = (data.charAt(i * 4) << 24) |
            		(data.charAt(i * 4 + 1) << 16) |
            		(data.charAt(i * 4 + 2) << 8) |
            		(data.charAt(i * 4 + 3));
        }
    }
    public static BitmapFont countdownFont;
    public static BitmapFont highlightFont;
    public static BitmapFont itemFont;
    public static BitmapFont normalFont;
    public static BitmapFont noticeFont;
    public static BitmapFont primaryFont;
    public static BitmapFont secondaryFont;
    public static BitmapFont titleFont;
}
