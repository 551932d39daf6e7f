package game15;

// generated-skeleton
public class HeaderFont {

	public int drawString(ScaledGraphics a0, String a1, String a2, int a3, int a4) {
		return 0;
	}

	public int textWidth(String a0) {
		return 0;
	}
}
