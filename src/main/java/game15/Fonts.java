package game15;

import javax.microedition.lcdui.*;

public class Fonts {
	public static BitmapFont labelFont;
	public static BitmapFont fontVariantG3;
	public static BitmapFont fontVariantI;
	public static BitmapFont fontVariantL;
	public static BitmapFont normal;
	public static BitmapFont primaryFont;
	public static BitmapFont title;
}
