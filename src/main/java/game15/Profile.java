package game15;

import javax.microedition.lcdui.*;

public class Profile {
	public int id;
	public int value;
}
