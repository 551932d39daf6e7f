package game15;

// Pointer tests over the game screen's pointer.
public class TouchInput {
	// Whether the pointer stands in the area (x, y, height, width).
	public static boolean pointerIn(int x, int y, int height, int width) {
		return GameScreen.pointerX >= x && GameScreen.pointerX < x + width
				&& GameScreen.pointerY >= y && GameScreen.pointerY < y + height;
	}
}
