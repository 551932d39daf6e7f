package game15;

// Pointer tests over the game screen's pointer.
public class TouchInput {
	// Whether the pointer stands in the area (x, y, width, height).
	public static boolean pointerIn(int x, int y, int width, int height) {
		return GameScreen.pointerX >= x && GameScreen.pointerX < x + width
				&& GameScreen.pointerY >= y && GameScreen.pointerY < y + height;
	}
}
