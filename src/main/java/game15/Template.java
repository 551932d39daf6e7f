package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Template {
	public int category;
}
