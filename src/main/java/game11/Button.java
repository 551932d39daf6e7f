/*
 * A clickable widget with a position, size, label or image, an action id, an optional listener and
 * a payload. press() runs hitTest() against MainCanvas pointer state and, on success, dispatch()
 * sends the action id and payload to the listener or, if none is set, to Level2.dispatcher().
 * Every constructor and method reads the static int table, which the static block fills by
 * decoding a byte table into a string and unpacking it four chars per int. Any use of the class
 * therefore depends on that table holding at least six entries.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class Button {
	public int x;
	/**
	 * Shared table read by every constructor and method; entries 0 to 5 are indexed, so a shorter
	 * table fails at the first use.
	 */
	private static int[] intConstants;
	private static int guard;
	private static String encodedConstants;
	public String text;
	public int width;
	public int actionId;
	/**
	 * Gets the action first; when null, dispatch() falls back to Level2.dispatcher().
	 */
	public Callback listener;
	public int y;
	public Object data;
	public boolean highlighted;

	public Image image;
	public String[] options;
	public int height;
	private Image focusIcon;
	private Image normalIcon;
	
	 /**
	  * Sets defaults first, then overwrites x, y, width and height with the arguments and the
	  * BattleTargetMenu sizes, and clears both icons.
	  */
	 public Button(final String s, final Callback listener, final int actionId, final Object data, final int x,
	            final int y) {
		    this.x = Button.intConstants[0];
	        this.y = Button.intConstants[0];
	        // Default size comes from BattleTargetMenu's unit width and attack offset, not from
	        // the text or image.
	        this.width = BattleTargetMenu.unitWidth;
	        this.height = BattleTargetMenu.attackOffset;
	        this.highlighted = (Button.intConstants[0] != 0);
	        this.text = s;
	        this.actionId = actionId;
	        this.listener = listener;
	        this.data = data;
	        this.x = x;
	        this.y = y;
	        this.width = BattleTargetMenu.unitWidth;
	        this.height = BattleTargetMenu.attackOffset;
	        this.normalIcon = null;
	        this.focusIcon = null;
	    }
	    
	    public Button(final String text, final Callback callback, final int actionId, final Object data) {
	        this.x = Button.intConstants[0];
	        this.y = Button.intConstants[0];
	        this.width = BattleTargetMenu.unitWidth;
	        this.height = BattleTargetMenu.attackOffset;
	        this.highlighted = (Button.intConstants[0] != 0);
	        this.text = text;
	        this.actionId = actionId;
	        this.listener = callback;
	        this.data = data;
	    }
	    
	    /**
	     * Chains with a null listener, so dispatch() routes through Level2.dispatcher().
	     */
	    public Button(final String text, final int actionId, final Object data) {
	        this(text, (Callback)null, actionId, data);
	    }
	    
	    public Button(final String text, final int actionId) {
	        this(text, actionId, null);
	    }
	    
	    /**
	     * Sets no listener or data, so both stay null and dispatch() uses the Level2 dispatcher
	     * with a null payload.
	     */
	    public Button(final String text, final int actionId, final int x, final int y) {
	        this.x = Button.intConstants[0];
	        this.y = Button.intConstants[0];
	        this.width = BattleTargetMenu.unitWidth;
	        this.height = BattleTargetMenu.attackOffset;
	        this.highlighted = (Button.intConstants[0] != 0);
	        this.text = text;
	        this.actionId = actionId;
	        this.x = x;
	        this.y = y;
	    }
	  
	    public final void press() {
	    	if(guard!=guard){
	    	}
	        
	    	// A button at x or y of zero or less never responds to press().
	    	if (this.x > 0 && this.y > 0) {
	            
	    		if(this.hitTest()) {

	                this.dispatch();
	                // Clears the global pointer flag after a hit so that one touch triggers only
	                // one button.
	                MainCanvas.pointerDown = (Button.intConstants[0] != 0);
	                this.highlighted = (Button.intConstants[0] != 0);
	            }
	        }
	    }
	    
	    public final void dispatch() {
	    	if(guard!=guard){
	    	}
	        // An action id of zero or below makes dispatch() do nothing, even if a listener is
	        // set.
	        if (this.actionId > 0) {
	            if (this.listener != null) {
	                this.listener.handle(this.actionId, this.data);
	            }
	            else {
	                Level2.dispatcher().handle(this.actionId, this.data);
	            }
	        }
	    }
	    
	    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
	    private static String decodeString(final byte[] array) {
	        if(guard!=guard){
	    	}
	        // The last two bytes are excluded from the payload; n is the payload length.
	        final int n = array.length - 2;
	        final byte[] array2 = new byte[n];
	        final byte[] array3 = new byte[] {};
	        for (int i = 0; i < n; ++i) {
	            // Each payload byte is XORed with the low byte of i*13 and a key byte at position
	            // (i*7+3) mod 16, then another key byte at i mod 16 is subtracted, all in 0..255
	            // arithmetic.
	            array2[i] = (byte) ((((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF))
	                    - (array3[i & 0xF] & 0xFF)) & 0xFF);
	        }
	        int n2 = 0;
	        for (int j = 0; j < n; ++j) {
	            // Rolling hash mod 65536; for decoded bytes 65, 66 it gives 65, then 65*31+66 =
	            // 2081.
	            n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
	        }
	        // The hash must equal the big-endian value of the trailing two bytes; 2081 needs 0x08
	        // then 0x21.
	        if (n2 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
	            return "";
	        }
	        try {
	            return new String(array2, 0, n, "UTF-8");
	        } catch (Exception ex) {
	            return "";
	        }
	    }
	    
	    public final void draw(final ScaledGraphics scaledGraphics) {
	        if(guard!=guard){
	    	}
	        if (this.image != null) {
	            // The image is offset from x and y by its own size divided by table entry 1 and
	            // drawn with the anchor from entry 2; the label and background are skipped.
	            scaledGraphics.drawImage(this.image, this.x + ScaledGraphics.getImageWidth(this.image)
	                    / Button.intConstants[1], this.y + ScaledGraphics.getImageHeight(this.image)
	                    / Button.intConstants[1], Button.intConstants[2]);
	            return;
	        }
	        if (this.text != "" ) {     
	            // The background image is chosen by highlight state, so a failed or reset
	            // hitTest() shows the normal look.
	            if (!this.highlighted) {
	                scaledGraphics.drawImage(Level2.normalBackground, this.x, this.y, Button.intConstants[0]);}
	            else {
	                scaledGraphics.drawImage(Level2.highlightBackground, this.x, this.y, Button.intConstants[0]);
	            }
	        }
	        // The label is drawn with the large bitmap font whenever no image is set.
	        BitmapFont.fontLarge.drawString(scaledGraphics, this.text, this.x + Button.intConstants[3], this.y
	                + Button.intConstants[4], Button.intConstants[1]);
	    }
	    
	    private static void initEncodedStrings() {
	    	if(guard!=guard){
	    	}
	        encodedConstants = decodeString(new byte[] {
	        	        
	        	});
	    }
	    
	    // Unpacks the constant table: every four chars form one int.
	    private static void initConstants() {
	    	if(guard!=guard){
	    	}
	        final String encodedConstants = Button.encodedConstants;
	        // Integer division drops trailing chars; a 9-char string yields two ints.
	        intConstants = new int[encodedConstants.length() / 4];
	        for (int n = intConstants.length, i = 0; i < n; ++i) {
	            // Chars with codes 0, 0, 1, 2 pack to (1<<8)|2 = 258.
	            intConstants[i] = (encodedConstants.charAt(i << 2) << 24 | encodedConstants
	                    .charAt((i << 2) + 1) << 16
	                    | encodedConstants.charAt((i << 2) + 2) << 8 | encodedConstants
	                    .charAt((i << 2) + 3));
	        }
	    }
	    
	    static {
	    	// Strings must be decoded before initConstants() reads them.
	    	Button.initEncodedStrings();
	    	Button.initConstants();
	    }
	    public final boolean hitTest() {
	    	if(guard!=guard){
	    	}
	        // Resets the highlight on every call, so the highlight lasts only while the pointer
	        // stays over the button.
	        this.highlighted = (Button.intConstants[0] != 0);
	        // The touch area is shifted by table entry 2 and enlarged by entry 4 around the
	        // button's bounds.
	        if (MainCanvas.inTouchArea(this.x - Button.intConstants[2], this.y - Button.intConstants[2], this.width + Button.intConstants[4], this.height + Button.intConstants[4])) {
        if (MainCanvas.pointerDown) {
	            this.highlighted = (Button.intConstants[5] != 0);
        }
	            // A hit is reported only when MainCanvas has both the clear-key and advanced-touch
	            // flags set; otherwise the button only highlights.
	            if (MainCanvas.clearKeyFlag &&  MainCanvas.advancedTouch) {
	            	
	                    return Button.intConstants[5] != 0;
	                
	            }
	        }
	        // Outside the area, or without both flags, the result comes from table entry 0.
	        return Button.intConstants[0] != 0;
	    }
}
