package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class HeaderFont {

	public int drawString(ScaledGraphics a0, String a1, String a2, String a3, int a4) {
		return 0;
	}

	public int textWidth(String a0) {
		return 0;
	}
}
