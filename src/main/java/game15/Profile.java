package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Profile {
	public byte[] id;
	public int value;
}
