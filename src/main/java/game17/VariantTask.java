package game17;

public class VariantTask {
    public VariantTask() {
    }

    public VariantTask(int p0) {
    }

}
