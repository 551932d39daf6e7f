/*
 * Keeps one shared chat entry box. getInstance creates it lazily. open or setText give it a
 * context string and make it visible. handle reacts to the two button events, either deleting a
 * character or sending the box text to the stored SpriteTable listener. The send and cancel
 * MenuItems register this object as their listener, so their events come back through handle.
 * Static setup decodes the strings and the integer table before any instance exists, because the
 * initializer for visible and the constructor both read nums.
 */
package game22;

public final class ChatInput implements Listener {
	private static int[] nums;
	private static String numsText;
	private static int guard;
	public String text;
	public MenuItem sendButton;
	public MenuItem cancelButton;
	public TextField2 inputBox;
	public boolean visible = nums[0] != 0;
	public MenuItem pendingButton;
	private static String inputTitle;
	private long lastSendTime = 0L;
	SpriteTable listener;
	private static ChatInput instance;
	static {
		initStrings();
		initNums();
	}
	protected ChatInput() {
		// Both buttons sit at the same height, offset up from the screen bottom by BattleHud.y;
		// the cancel button is placed back from the right edge.
		sendButton = new MenuItem(StringTable.sendLabel, this, nums[1],
				null, nums[2], GameCanvas.screenHeight
						- BattleHud.y + nums[2]);
		cancelButton = new MenuItem(StringTable.cancelLabel, this,
				nums[3], null, GameCanvas.screenWidth
						- nums[4], GameCanvas.screenHeight
						- BattleHud.y + nums[2]);
		pendingButton = null;
		inputBox = new TextField2();
		inputBox.title = inputTitle;
		inputBox.x = nums[5];
		inputBox.width = GameCanvas2.instance.getColumnCount()
				- nums[6];
		inputBox.height = BattleHud.barHeight + nums[7];
		inputBox.focused = nums[2] != 0;
		inputBox.setMaxLength(nums[8]);
	}

	public final void open(int i, SpriteTable s, String s1) {

		cancelButton.label = StringTable.resetLabel;
		text = s1;
		// The key goes to the box first, so the listener is stored and the box shown only if that
		// key left text in it and no popup is open; otherwise the previous listener stays.
		inputBox.handleKey(i);
		if (!inputBox.getText().equals("")
				&& GameCanvas.activePopup == null) {
			listener = s;
			visible = nums[2] != 0;
		}
		inputBox.defaultText = s1;
	}

	public static ChatInput getInstance() {

		if (instance == null) {
			instance = new ChatInput();
			return instance;
		} else {
			return instance;
		}
	}

	@Override
	public final void handle(int i, Object obj) {

		switch (i) {
			case 8001 :
				inputBox.deleteChar();
				// Deleting the last character hides the box and reports a cancel to the listener;
				// with no listener only the hiding happens.
				if (inputBox.getText().equals("")) {
					visible = nums[0] != 0;
					if (listener != null) {
						listener.onCancel();
					}
				}

				break;

			case 8000 :
				if (listener != null) {
					long l = System.currentTimeMillis();
					// A send less than 1000 ms after the previous one is dropped without clearing
					// the box; lastSendTime starts at 0, so the first send passes.
					if (l - lastSendTime < 1000L) {
						break;
					}
					lastSendTime = l;
					listener.sendMessage(inputBox.getText(), text);
					inputBox.setText("");
					cancelButton.label = StringTable.resetLabel;
				}

				break;
		}
	}

	public final void draw(ScaledGraphics scaledgraphics) {

		if (visible) {
			inputBox.draw(scaledgraphics);
		}
	}

	public final void setText(String s) {

		cancelButton.label = StringTable.resetLabel;
		text = s;
		if (GameCanvas.activePopup == null) {
			visible = nums[2] != 0;

			if (GameCanvas.hasPointer) {
				inputBox.showTextBox();
			}
		}
		inputBox.defaultText = s;
	}

	private static void initStrings() {

		inputTitle = decodeText(new byte[] {});
		numsText = decodeText(new byte[] { 88, -82, -89, -58, 89, -32, 115, 9,
				26, -123, 108, 71, 28, 25, -34, -3, -120, 126, 87, -21, 105,
				-80, 0, 41, 74, -75, -68, 116, -20, -55, -119, 110, -8, 14,
				7, -50, -110, 19, });
	}

	private static void initNums() {

		// Each int is packed from four consecutive chars.
		String k = numsText;
		int n = k.length() / 4;
		nums = new int[n];

		for (int i = 0; i < n; i++) {
			nums[i] = k.charAt(i * 4) << 24 | k.charAt(i * 4 + 1) << 16
					| k.charAt(i * 4 + 2) << 8 | k.charAt(i * 4 + 3);
		}
	}

	// Decodes a packed string; a failed checksum gives an empty string.
	private static String decodeText(byte[] input) {

		int len = input.length - 2;
		byte[] output = new byte[len];
		byte[] key = new byte[] {};

		for (int i = 0; i < len; i++) {
			output[i] = (byte) (((input[i] & 0xFF) ^ (i * 13 & 0xFF)
					^ (key[(i * 7 + 3) & 15] & 0xFF) ) - (key[i & 15] & 0xFF) & 0xFF);
		}

		int hash = 0;

		for (int i = 0; i < len; i++) {
			// The checksum is a 16-bit rolling hash of hash*31 plus each byte: decoded bytes 1 and
			// 2 give 1, then 33, which must equal the last two input bytes read big-endian.
			hash = (hash * 31 + (output[i] & 0xFF)) & 0xFFFF;
		}

		if (hash != (((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(output, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
