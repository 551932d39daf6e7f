package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Info {
	public byte[] id;
	public MessageItem type;
}
