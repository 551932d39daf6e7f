package game15;

// generated-skeleton
public class EventSink {

	public static void handleEvent(int a0, Object[] a1) {
	}
}
