package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Info {
	public int id;
	public MessageItem type;
}
