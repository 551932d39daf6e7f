package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class PlayerProfile {
	public static int id;
}
