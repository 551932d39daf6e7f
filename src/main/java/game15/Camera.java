package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Camera {
	public int x;
	public int y;
}
