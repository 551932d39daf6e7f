package game15;

import javax.microedition.lcdui.*;

public class Camera {
	public int x;
	public int y;
}
