package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class InfoPanel {

	public static void setText(String a0) {
	}
}
