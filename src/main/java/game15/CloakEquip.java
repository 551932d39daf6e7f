package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class CloakEquip {
	public Tile[] frames;
}
