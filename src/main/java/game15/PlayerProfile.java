package game15;

import javax.microedition.lcdui.*;

public class PlayerProfile {
	public static int id;
}
