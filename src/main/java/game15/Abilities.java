package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Abilities {
	public static int animState;
	public static int gridSize;
}
