/*
 * Draws a text panel along the bottom of the screen with up to three menu slots, on top of
 * GameLayer. setText must be called before draw, because it wraps the text into lines, places the
 * slots and sets the panel height that draw reads. The static block fills a constants table that
 * the columns field initializer already reads, so it must run first. updateSlots runs a countdown
 * that clears input when it lands on its end value, and show loads the intro text and makes the
 * bubble the current screen.
 */
package game10;

public final class SpeechBubble extends GameLayer
{
    public int timer;
    String[] lines;
    public boolean hasTail;
    private int height;
    /**
     * Horizontal margin of the panel; screens no wider than constants[1] use constants[2] instead.
     */
    private int columns = constants[0];

	private static int[] constants;
	private static String encodedConstants;

	static
	{
	    initEncodedStrings();
	    decodeConstants();
	}


    public SpeechBubble()
    {

        if (GameCanvas.screenWidth <= constants[1])
        {
        	columns = constants[2];
        }
    }


    @Override
    public final void draw(ScaledGraphics g)
    {

        // Panel sits constants[14] above the bottom edge and grows upward with height.
        int boxY = GameCanvas.screenHeight - height - constants[14];
        MenuRenderer.drawPanel(columns, boxY, GameCanvas.screenWidth - (columns << constants[3]), height, g);

        // Vertically centres the text block: spare height divided by constants[5], then raised by
        // constants[5].
        int textY = boxY + (height - lines.length * BitmapFont.fontOutline.getLineHeight()) / constants[5] - constants[5];
        if (hasTail)
        {
            // Moves the text down to leave room for the spinner drawn constants[15] above it.
            textY += 8;
            GameCanvas.drawSpinner(GameCanvas.centerX, textY - constants[15], g, constants[11] != 0);
        }
        for (int line = constants[11]; line < lines.length; line++)
        {
            BitmapFont.fontOutline.drawText(g, lines[line], GameCanvas.centerX, textY, constants[5]);
            textY += BitmapFont.fontOutline.getLineHeight();
        }
        // Called after the panel and text, so anything the base class draws lies on top.
        super.draw(g);
    }


    public final void setText(String text, MenuItem rightItem, MenuItem leftItem, MenuItem bottomItem)
    {

        // Wrap width is the panel width less a further constants[4] of padding.
        lines = BitmapFont.fontOutline.wrapLines(text, GameCanvas.screenWidth - ((columns << constants[3]) + constants[4]));
        super.rightSlot = rightItem;
        this.leftSlot = leftItem;
        this.bottomSlot = bottomItem;
        // With a left item the slots sit at one set of offsets from the centre; without it, right
        // and bottom use other offsets. All share the y of constants[7] above the bottom.
        if (leftItem != null)
        {
            this.leftSlot.x = GameCanvas.screenWidth / constants[5] - constants[6];
            this.leftSlot.y = GameCanvas.screenHeight - constants[7];
            if (rightItem != null)
            {
                super.rightSlot.x = GameCanvas.screenWidth / constants[5] - constants[8];
                super.rightSlot.y = GameCanvas.screenHeight - constants[7];
            }
            if (bottomItem != null)
            {
                this.bottomSlot.x = GameCanvas.screenWidth / constants[5] + constants[9];
                this.bottomSlot.y = GameCanvas.screenHeight - constants[7];
            }
        }
        else
        {
            if (rightItem != null)
            {
                super.rightSlot.x = GameCanvas.screenWidth / constants[5] - constants[10];
                super.rightSlot.y = GameCanvas.screenHeight - constants[7];
            }
            if (bottomItem != null)
            {
                this.bottomSlot.x = GameCanvas.screenWidth / constants[5] + constants[2];
                this.bottomSlot.y = GameCanvas.screenHeight - constants[7];
            }
        }
        hasTail = constants[11] != 0;
        height = constants[10];
        // Short texts keep the fixed height constants[10]; from constants[12] lines on, the panel
        // fits the lines plus constants[13].
        if (lines.length >= constants[12])
        {
            height = lines.length * BitmapFont.fontOutline.getLineHeight() + constants[13];
        }
    }


    @Override
    public final void updateSlots()
    {

        // Counts down by constants[3] per call; only when it lands exactly on constants[3] is
        // input cleared and the timer set to constants[11].
        if (timer > 0)
        {
            timer -= constants[3];
            if (timer == constants[3])
            {
                GameCanvas.clearInputs();
                timer = constants[11];
            }
        }
        super.updateSlots();
    }


    public final void show()
    {

        setText(StringTable.introText, null, null, null);
        GameCanvas.currentScreen = this;
    }

	private static void initEncodedStrings()
	{

	    encodedConstants = decodeString(new byte[] {});
	}

	// Each constant is packed big-endian into four chars.
	private static void decodeConstants()
	{

	    String s = encodedConstants;
	    int count = s.length() / 4;
	    constants = new int[count];
	    // Four chars per int, highest first; leftover chars are dropped.
	    for (int j = 0; j < count; j++)
	    {
	        constants[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16)
	                | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
	    }
	}

	// The last two bytes hold a checksum of the decoded text.
	private static String decodeString(byte[] d)
	{

	    int len = d.length - 2;
	    byte[] raw = new byte[len];
	    byte[] k = {};
	    for (int j = 0; j < len; j++)
	    {
	        raw[j] = (byte) ((((d[j] & 0xff) ^ ((j * 13) & 0xff) ^ k[(j * 7 + 3) & 0xf]) - k[j & 0xf]) & 0xff);
	    }
	    int sum = 0;
	    for (int j = 0; j < len; j++)
	    {
	        // Same rolling 16-bit hash as the stored checksum uses; any mismatch returns an empty
	        // string.
	        sum = (sum * 31 + (raw[j] & 0xff)) & 0xffff;
	    }
	    int stored = ((d[len] & 0xff) << 8) | (d[len + 1] & 0xff);
	    if (sum != stored)
	    {
	        return "";
	    }
	    try
	    {
	        return new String(raw, 0, len, "UTF-8");
	    }
	    catch (Exception e)
	    {
	        return "";
	    }
	}
}
