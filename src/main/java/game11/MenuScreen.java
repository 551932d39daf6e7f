/*
 * Shows a form of editable text fields over a scrollable label list and sends their contents to
 * the server when the button fires. The constructor builds and lays out the editors. reset()
 * advances per-frame state, applyTargets() turns key and touch input into a selected row and
 * focus, render() draws everything, and handle() submits the fields and returns to the main menu.
 * Layout, indices and flags all come from the numbers table, so decodeNumbers() in the static
 * initializer must run before any instance is built.
 */
package game11;

public final class MenuScreen extends BattleTargetMenu implements Callback {
	private TextEditor[] items;
	public Scroller cursor;
	private String[] labels;
	private String[] hints;
	private int itemWidth;
	private int itemX;
	private int menuX, menuY, menuWidth, menuHeight;
	private int selectedIndex;
	/**
	 * Points to the most recently constructed menu.
	 */
	public static MenuScreen instance;

	
	public MenuScreen() {
		items = new TextEditor[numbers[0]];
		labels = new String[numbers[1]];
		labels[numbers[2]] = LABEL_FIELD_0;
		labels[numbers[3]] = LABEL_FIELD_1;
		labels[numbers[4]] = LABEL_FIELD_2;
		labels[numbers[5]] = LABEL_FIELD_3;
		labels[numbers[6]] = LABEL_FIELD_4;
		labels[numbers[7]] = LABEL_FIELD_5;
		labels[numbers[8]] = LABEL_FIELD_6;
		// The footer takes the slot at items.length, so labels must be longer than items for this
		// store to succeed.
		labels[numbers[0]] = LABEL_FOOTER;
		hints = new String[numbers[1]];
		hints[numbers[2]] = "";
		hints[numbers[3]] = "";
		hints[numbers[4]] = "";
		hints[numbers[5]] = "";
		hints[numbers[6]] = "";
		hints[numbers[7]] = "";
		hints[numbers[8]] = "";
		hints[numbers[0]] = "";

		cursor = new Scroller();
		
		instance = this;
		menuX = MainCanvas.halfWidth - numbers[9];
		menuY = numbers[10];
		menuWidth = numbers[11];
		menuHeight = MainCanvas.screenHeight - numbers[12];
		itemWidth = menuWidth - numbers[12];
		itemX = MainCanvas.halfWidth - itemWidth / numbers[4];
		for (int i=numbers[2]; i<items.length; i++){
			items[i] = new TextEditor();
			items[i].label = labels[i];
			items[i].x = itemX;
			// Editors are laid out in rows one row-height apart, offset by numbers[3] rows,
			// matching the label rows drawn in render().
			items[i].y = (i + numbers[3]) * numbers[13];
			items[i].width = itemWidth;
			items[i].height = BattleTargetMenu.lineHeight + numbers[4];
			items[i].focused = numbers[2] != 0;
			items[i].setInputMode(numbers[5]);
			items[i].setText(hints[i]);
			// Only the first editor gets its focus flag from numbers[3]; every other editor keeps
			// the value from numbers[2].
			if(i==0){
				items[i].focused = numbers[3] != 0;
			}
		}

		leftUnit=new Button(StringTable.screenTitle, this, numbers[3], null);
	}
	
	@Override
	public void reset(){ 
		super.reset();
		// Advances the shared Level2 scroll offset once per call and wraps it back to numbers[9]
		// once it passes the width-based limit.
		if((Level2.scrollOffset+=numbers[3])>MainCanvas.screenWidth*numbers[5]+numbers[9]){
			Level2.scrollOffset=numbers[9];
		}
		for (int i = numbers[2]; i < items.length; i++){
			items[i].tick();
		}
		new ScrollFrame();
		ScrollFrame newCur;
		// The cursor's snap index replaces the selection only while it is moving or heading to the
		// bottom, so key-driven selection persists otherwise.
		if((newCur=cursor.step()).moving||newCur.toBottom){
			selectedIndex=(byte)newCur.snapIndex;
		}
		cursor.step();
		newCur.getClass();
		if(selectedIndex==numbers[14]){
			for (int i = numbers[2]; i < items.length; i++){
				items[i].focused = numbers[2] != 0;
			}
		}
	}
	
	@Override
	public void onInput(int key) {
		super.onInput(key);
		// Each editor whose focus flag is set receives the key, so more than one can react if
		// several are flagged.
		for (int i = numbers[2]; i < items.length; i++){
			if(items[i].focused){
				items[i].handleKey(key);
			}
		}
	}
	
	@Override
	public void render(ScaledGraphics g){
		g.setColor(numbers[2]);
		g.fillRect(numbers[2], numbers[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
		MainCanvas.paintBackground(g);
		WidgetRenderer.drawFocusBox(menuX, menuY, menuWidth, menuHeight, g);
		BitmapFont.fontMenu.drawString(g, StringTable.screenTitle, MainCanvas.halfWidth, menuY + numbers[10], numbers[4]);
		cursor.configure(labels.length, numbers[13], menuX, menuY + numbers[15], menuWidth, menuHeight - numbers[15], numbers[3] != 0, numbers[2]);
		cursor.drawAt(g, menuX, menuY + numbers[15], menuWidth, menuHeight - numbers[15]);
		for (int i = numbers[2]; i < labels.length; i++){
			// The final label is drawn with the special font and all others with the caption font.
			if(i != labels.length - numbers[3]){
				BitmapFont.fontCaption.drawString(g, labels[i], MainCanvas.halfWidth, (i + numbers[3]) * numbers[13] - numbers[16], numbers[4]);
			}else{
				BitmapFont.fontSpecial.drawString(g, labels[i], MainCanvas.halfWidth, (i + numbers[3]) * numbers[13] - numbers[16], numbers[4]);
			}
		}
		for (int i = numbers[2]; i < items.length; i++){
			items[i].drawStatic(g);
		}
        // Base-class drawing runs last, so its output appears on top of the form.
        super.render(g);
	}
	
	@Override
	public void applyTargets(){
		if(MainCanvas.keyTriggered[numbers[4]]){
			selectedIndex-=numbers[3];
			if(selectedIndex<0){
				// Selection ranges over 0..labels.length inclusive; decrementing from 0 wraps to
				// labels.length, and incrementing past labels.length wraps back to numbers[2].
				selectedIndex=labels.length;
			}
			cursor.centerOn(selectedIndex * cursor.cellSize);
		}else if(MainCanvas.keyTriggered[numbers[1]]){
			selectedIndex+=numbers[3];
			if(selectedIndex>labels.length){
				selectedIndex=numbers[2];
			}
			cursor.centerOn(selectedIndex * cursor.cellSize);
		}
		if(MainCanvas.keyTriggered[numbers[4]]||MainCanvas.keyTriggered[numbers[1]]){
			MainCanvas.clearKeys();
			for (int i = numbers[2]; i < items.length; i++){
				items[i].focused = numbers[2] != 0;
			}
			// Rows at or beyond items.length are label-only, so selecting them leaves every editor
			// unfocused.
			if(selectedIndex<items.length){
				items[selectedIndex].focused = numbers[3] != 0;
			}
			cursor.centerOn(selectedIndex * cursor.cellSize);
		}
		// A touch inside the menu selects the last editor whose bounds contain the touch point.
		if(MainCanvas.inTouchArea(menuX, menuY, menuWidth, menuHeight)&&MainCanvas.clearKeyFlag){
			for (int i = numbers[2]; i < items.length; i++){
				if(MainCanvas.inTouchArea(items[i].x, items[i].y, items[i].width, items[i].height)){
					selectedIndex=i;
				}
			}
		}
        super.applyTargets();
		// Clearing keys again after the base handler stops the same key press from being processed
		// on the next frame.
		MainCanvas.clearKeys();
	}
	
	@Override
	public void enter(){ 
		super.enter();
		// Re-entering the screen restarts the scroller so the list is shown from its reset
		// position.
		cursor.reset();
	}
	
	// --- Callback ---

	@Override
	public void handle(int action, Object data){
		switch (action) {
		case 1:
			// Field texts are sent in the editor order fixed by numbers[2] through numbers[8].
			ServerCommands.getInstance().sendSevenStrings(items[numbers[2]].getText(), items[numbers[3]].getText(), items[numbers[4]].getText(), items[numbers[5]].getText(), items[numbers[6]].getText(), items[numbers[7]].getText(), items[numbers[8]].getText());
			MainCanvas.formOpen=numbers[2] != 0;
			Level2.getMainMenu().enter();
			break;
		default:
			break;
		}
	}

	private static final String LABEL_FIELD_0 = decodeString(new byte[]{});
	private static final String LABEL_FIELD_1 = decodeString(new byte[]{});
	private static final String LABEL_FIELD_2 = decodeString(new byte[]{});
	private static final String LABEL_FIELD_3 = decodeString(new byte[]{});
	private static final String LABEL_FIELD_4 = decodeString(new byte[]{});
	private static final String LABEL_FIELD_5 = decodeString(new byte[]{});
	private static final String LABEL_FIELD_6 = decodeString(new byte[]{});
	private static final String LABEL_FOOTER = decodeString(new byte[]{74, -34, 64, 1, 35, -119, -9, -90, -67, -105, 116, -75, 52, 29, -108, 21, 41, -75, -105, 11, -50, 96, -127, -10, -115, -89, 86, -48, 121, -103, -89, -52, -77, -29, -95, 59, 30, -112, 92, 0, -35, -9, -44, 21, -92, -7, 35, 101, 44, 124, -11, -114, -93, -47, -123, -40});
	private static final String NUMBER_TABLE = decodeString(new byte[]{});
	private static int[] numbers;

	static {
		decodeNumbers();
	}

	/**
	 * Undoes the per-byte XOR and subtraction, then checks a 16-bit checksum (running sum times 31
	 * plus each byte) against the trailing two bytes, returning an empty string on mismatch or a
	 * decoding error.
	 */
	private static String decodeString(byte[] data){
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			out[i] = (byte)(((data[i] & 0xFF) ^ ((i * 0x0D) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = ((sum * 0x1F) + (out[i] & 0xFF)) & 0xFFFF;
		}
		int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (sum != stored) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Numeric constants are packed as four chars per int in the encoded table.
	private static void decodeNumbers(){
		String s = NUMBER_TABLE;
		int count = s.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}
}
