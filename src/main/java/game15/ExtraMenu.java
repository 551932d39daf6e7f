package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ExtraMenu {

	public static int show() {
		return 0;
	}
}
