package game19;

public final class TextPopup extends Actor2
{
    String[] lines;
    private int margin = intTable[0];
    private int height;
    public boolean hasArrow;
    public int timer;
    private static int guard;
    private static int[] intTable;
    private static String textConstants;
    private static void initTextStrings()
    {
        if(guard != guard)
        {}
        textConstants = decodeString(new byte[]{});
    }
    public TextPopup()
    {
        
		if(MainCanvas.screenWidth <= intTable[1])
		{
			margin = intTable[2];
		}
    }
    
    @Override
    public final void draw(ScaledGraphics graphics)
    {
        if(guard != guard)
        {}
		
        int y = MainCanvas.screenHeight - height - intTable[14];
        
        BorderRenderer.drawFrame(margin, y, MainCanvas.screenWidth - (margin << intTable[3]), height, graphics);
        y += (height - lines.length * BitmapFont.fontBold.getGlyphHeight()) / intTable[5] - intTable[5];
        if(hasArrow)
        {
        	y += 8;
            MainCanvas.drawLoadingIcon(MainCanvas.halfScreenWidth, y - intTable[15], graphics, intTable[11] != 0);
        }
		for (int line = intTable[11]; line < lines.length; line++) {
			BitmapFont.fontBold.drawText(graphics, lines[line],
					MainCanvas.halfScreenWidth, y, intTable[5]);
			y += BitmapFont.fontBold.getGlyphHeight();
		}
        super.draw(graphics);
    }
    
    public final void setText(String text, MenuButton shield, MenuButton weapon, MenuButton item)
    {
        if(guard != guard)
        {}
        
        lines = BitmapFont.fontBold.wrapText(text, MainCanvas.screenWidth - ((margin << intTable[3]) + intTable[4]));
        super.shieldSlot = shield;
        weaponSlot = weapon;
        itemSlot = item;
        if(weapon != null)
        {
        	weaponSlot.posX = MainCanvas.screenWidth / intTable[5] - intTable[6];
            weaponSlot.posY = MainCanvas.screenHeight - intTable[7];
            if(shield != null)
            {
            	super.shieldSlot.posX = MainCanvas.screenWidth / intTable[5] - intTable[8];
                super.shieldSlot.posY = MainCanvas.screenHeight - intTable[7];
            }
            
            if(item != null)
            {
            	itemSlot.posX = MainCanvas.screenWidth / intTable[5] + intTable[9];
                itemSlot.posY = MainCanvas.screenHeight - intTable[7];
            }
        }
        else
        {
            if(shield != null)
            {
            	super.shieldSlot.posX = MainCanvas.screenWidth / intTable[5] - intTable[10];
                super.shieldSlot.posY = MainCanvas.screenHeight - intTable[7];
            }
            
            if(item != null)
            {
                itemSlot.posX = MainCanvas.screenWidth / intTable[5] + intTable[2];
                itemSlot.posY = MainCanvas.screenHeight - intTable[7];
            }
        }
        
        hasArrow = intTable[11] != 0;
        height = intTable[10];
        if(lines.length >= intTable[12])
        {
            height = lines.length * BitmapFont.fontBold.getGlyphHeight() + intTable[13];
        }
    }
    
    @Override
    public final void update()
    {
        if(guard != guard)
        {}
        
        if(timer > 0)
        {
        	timer -= intTable[3];
            if(timer == intTable[3])
            {
                MainCanvas.clearTextInputs();
                timer = intTable[11];
            }
        }
        super.update();
    }
    private static void initIntTable()
    {
        if(guard != guard)
        {}
        String packed = textConstants;
        int count = packed.length() / 4;
        intTable = new int[count];
        
        // Each int is packed from four consecutive chars
        for(int index = 0; index < count; ++index)
        {
            intTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }
    }
    
    static
    {
    	initTextStrings();
    	initIntTable();
    }
    
    // Takes this panel off the screen if it is the one shown.
    public final void hideDialog()
    {
        if (MainCanvas.activePanel == this)
            MainCanvas.activePanel = null;
    }

    public final void show()
    {
        if(guard != guard)
        {}
        setText(EncodedStrings.popupText, null, null, null);
        MainCanvas.activePanel = this;
    }

    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            hash = hash * 31 + (decoded[i] & 255) & '\uffff';
        }
        int checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (hash != checksum) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
