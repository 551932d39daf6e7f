package game15;

// generated-skeleton
public class MIDlet {

	public void notifyDestroyed() {
	}

	public void platformRequest(String a0) {
	}
}
