package game15;

// generated-skeleton
public class ItemUseTask {

	public ItemUseTask() {
	}

	public ItemUseTask(String a0, int a1) {
	}
}
