package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Constants {
	public static int GUI_HOUSE;
}
