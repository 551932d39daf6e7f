package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Camera {
	public Image x;
	public int y;
}
