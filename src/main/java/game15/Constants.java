package game15;

import javax.microedition.lcdui.*;

public class Constants {
	public static int GUI_HOUSE;
}
