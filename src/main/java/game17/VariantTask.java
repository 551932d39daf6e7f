package game17;

public class VariantTask extends Task {
    public VariantTask() {
    }

    public VariantTask(int p0) {
    }

}
