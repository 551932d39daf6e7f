/*
 * Canvas that converts pointer and key input into calls on a bound ViewBase and lets that view do
 * all painting. Pointer pixels are divided by scale, so the view receives grid cells rather than
 * pixels. The static block first decodes a byte array into constantsText and then packs that text
 * into numTable. The constructor and the offset field both read numTable[0], so the static block
 * has to finish before any instance exists. Each pointer and key handler calls
 * ResourceMonitor.pollReady before it reaches the view.
 */
package game8;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas
{

	private static String constantsText;
	private static int[] numTable;
	private static int guardFlag;


	private int scale;
	/**
	 * Instance initialiser that reads numTable[0], which is already filled because class
	 * initialisation runs before any constructor.
	 */
	private int offset=numTable[0];


	/**
	 * Receives every input and paint call; while it is null, events still trigger pollReady but
	 * are otherwise dropped.
	 */
	public ViewBase listener;  


    public static GameCanvas instance;
	static { initConstants(); initNumbers(); }
	
	/**
	 * Per-instance scale and the shared ScaledGraphics.scale get the same value; if it were zero,
	 * every coordinate division below would throw ArithmeticException.
	 */
	public GameCanvas()
	{
		scale=numTable[0];
		ScaledGraphics.scale=numTable[0];

	}

	/**
	 * The last two bytes of b are a big-endian 16-bit checksum over the decoded bytes. Each
	 * earlier byte is XORed with i*13 and a key byte, then another key byte is subtracted. A
	 * checksum mismatch or a charset failure returns an empty string. Example checksum for decoded
	 * bytes 1, 2: 0*31+1=1, then 1*31+2=33, so the trailer must be 0x00 0x21.
	 */
	private static String decodeString(byte[] b){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		int n=b.length-2;
		byte[] out=new byte[n];
		byte[] key=new byte[]{  };
		for(int i=0;i<n;i++)
			out[i]=(byte)(((b[i]&0xff)^((i*13)&0xff)^(key[((i*7)+3)&0x0f]&0xff))-(key[(i)&0x0f]&0xff));
		int checksum=0;
		for(int i=0;i<n;i++)
			checksum=((checksum*31)+(out[i]&0xff))&0xffff;
		if(checksum!=((b[n]&0xff)<<8|(b[n+1]&0xff)))
			return "";
		try{ return new String(out,0,n,"UTF-8"); }catch(Exception e){ return ""; }
	}

	/**点击事件*/
	public void pointerReleased(int x, int y) {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		ResourceMonitor.pollReady();
		// Integer division truncates, so with scale 16 a press at x=47 lands in cell 2.
		int i=x/scale;
		int j=y/scale;
		if (listener!=null){ listener.place(i,j); }
	}
	/**键事件*/
	@Override
	public void keyReleased(int keyCode) {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		ResourceMonitor.pollReady();
		if (listener!=null){ listener.setIndex(keyCode); }
	}

    public final int getRowCount()
    {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
        // Pixels left over after the last full row are ignored; for example, height 320 with scale
        // 16 gives 20 rows.
        return super.getHeight()/scale;
    }


	/**绘图方法*/
	@Override
	public void paint(Graphics g)
	{
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		if (listener!=null){ listener.paint(g); }
	}
	
	/**拖动事件*/
	public void pointerDragged(int x, int y) {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		ResourceMonitor.pollReady();
		int i=x/scale;
		int j=y/scale;
		if (listener!=null){ listener.resize(i,j); }
	}

	/**
	 * Packs each four characters big-endian into one int, so the characters 0,0,1,2 give 258. One
	 * to three trailing characters beyond a multiple of four are dropped.
	 */
	private static void initNumbers(){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		String s=constantsText;
		int n=s.length()/4;
		numTable=new int[n];
		for(int i=0;i<n;i++)
			numTable[i]=(s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16)|(s.charAt(i*4+2)<<8)|s.charAt(i*4+3);
	}

	/**键事件*/
	@Override
	public void keyPressed(int keyCode) {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		ResourceMonitor.pollReady();
		// Press goes to setStage and release goes to setIndex, so the view can tell the two apart.
		if (listener!=null){ listener.setStage(keyCode); }
	}

	/**绑定视图*/
	public final void setListener(ViewBase view)
	{
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		listener=view;
	}

    public final int getColumnCount()
    {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
        return super.getWidth()/scale;
    }

	/**
	 * Has to run before initNumbers, which reads constantsText.
	 */
	private static void initConstants(){
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		byte[] b=new byte[]{ (byte)223, (byte)149, (byte)36, (byte)226, (byte)0, (byte)1  };
		constantsText=decodeString(b);
	}

	/**点击事件*/
	public void pointerPressed(int x, int y) {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		ResourceMonitor.pollReady();
		// Press goes to adjust, drag goes to resize and release goes to place, all in cell units.
		int i=x/scale;
		int j=y/scale;
		if (listener!=null){ listener.adjust(i,j); }
	}

	public boolean hasPointerEvents() {
		if(guardFlag!=guardFlag) {
			int m;
			m = guardFlag;
		}
		// Returns true whenever the value also used as scale is nonzero.
		return numTable[0] != 0;
	}
}
