package game15;

// generated-skeleton
public class ActionListener {

	public void handleEvent(int a0, Object a1) {
	}
}
