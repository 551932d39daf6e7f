package game15;

import javax.microedition.lcdui.*;

public class InfoPanel {

	// The info line is the banner's text.
	public static void setText(String text) {
		BannerDisplay.showText(text);
	}
}
