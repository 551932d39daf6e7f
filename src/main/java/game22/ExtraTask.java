package game22;

public class ExtraTask {
    public void execute() {}
}
