package game15;

import javax.microedition.lcdui.*;

public class DeviceProfile {
	public static int screenType;
}
