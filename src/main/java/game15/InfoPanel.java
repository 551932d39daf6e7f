package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class InfoPanel {

	// The info line is the banner's text.
	public static void setText(String text) {
		BannerDisplay.showText(text);
	}
}
