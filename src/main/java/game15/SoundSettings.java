package game15;

import javax.microedition.lcdui.*;

public class SoundSettings {
	public static boolean enabled;
}
