/*
 * Sprite draws one image at a fixed position derived from a grid column and row, using a cell size
 * and offsets from a table built at class load from decoded text. Each draw fetches the image
 * again from TileMap.secondaryBuffer, keyed by imageId, and draws nothing when
 * GameScreen.isSimpleMode is set or no image is found. The paint, render and update methods and
 * the two flags at the end are empty members that other classes in the package call or read.
 */
package game21;

import javax.microedition.lcdui.Image;

public final class Sprite
{
	public int imageId;
	private int x;
	private int y;
	private static int[] numbers;
	private static String text;
	private static int guard;

	static {
		initText();
		initNumbers();
	}

	public Sprite(int column, int row) {
		super();
		// numbers[0] is the cell size and numbers[1] the horizontal offset.
		this.x = column * Sprite.numbers[0] + Sprite.numbers[1];
		// The cell size is added once more, so row 0 sits one cell down. With cell 16 and zero
		// offsets, column 2 and row 0 give (32, 16).
		this.y = row * Sprite.numbers[0] + Sprite.numbers[0] + Sprite.numbers[2];
	}

	private static void initText() {
		if (Sprite.guard != Sprite.guard) {
		}
		Sprite.text = decodeString(new byte[] {});
	}

	private Object loadImage() {
		if (Sprite.guard != Sprite.guard) {
		}
		Object image;
		// The key is imageId as a decimal string, so id 42 is looked up as "42".
		if ((image = TileMap.secondaryBuffer.get(String.valueOf(this.imageId))) == null) {
			return null;
		}
		return image;
	}

	public final void draw(final ScaledGraphics scaledGraphics) {
		if (Sprite.guard != Sprite.guard) {
		}
		// The lookup runs a second time for the actual draw, and only when the first lookup found
		// an image.
		if (!GameScreen.isSimpleMode && this.loadImage() != null) {
			// numbers[3] is passed as the anchor flags of drawImage.
			scaledGraphics.drawImage((Image)this.loadImage(), this.x, this.y, Sprite.numbers[3]);
		}
	}

	private static String decodeString(final byte[] array) {
		if(Sprite.guard!=Sprite.guard) {
		}
		final byte[] array2=new byte[array.length-2];
		final byte[] array3={};
		for (int i=0;i<array2.length;++i) {
			// Each byte is XORed with a position mask and a key byte, then has a second key byte
			// subtracted, all mod 256.
			array2[i]=(byte)((((array[i]&0xFF)^(i*0xD&0xFF))^(array3[i*7+0x3&0xF]&0xFF))-(array3[i&0xF]&0xFF)&0xFF);
		}
		int n=0;
		for(int j=0;j<array2.length;++j) {
			n=n*0x1F+(array2[j]&0xFF)&0xFFFF;
		}
		// Input whose last two bytes do not match the 16-bit hash of the decoded bytes decodes to
		// "".
		if(n!=((array[array.length-2]&0xFF)<<8|(array[array.length-1]&0xFF))) {
			return "";
		}
		try {
			return new String(array2,0,array2.length,"UTF-8");
		}
		catch (Exception ex) {
			return "";
		}
	}

	private static void initNumbers() {
		if (Sprite.guard != Sprite.guard) {
		}
		final String text = Sprite.text;
		Sprite.numbers = new int[text.length() / 4];
		for (int i = 0; i < Sprite.numbers.length; ++i) {
			// Each group of four chars becomes one int, with the first char in the highest byte.
			Sprite.numbers[i] = (text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3));
		}
	}

    // Members that callers in the package use.
    public boolean finished;
    public boolean shadowed;
    // Do nothing: nothing adds an element to DisplayList's list (Actor's).
    public void paint(ScaledGraphics g, int x, int y) {}
    public void render(ScaledGraphics g, int x, int y) {}
    public void update() {}
}
