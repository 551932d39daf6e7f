package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Profile {
	public int id;
	public int value;
}
