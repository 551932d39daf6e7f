package game19;

public class ExportTask {

    public int execute() {
        return 0;
    }
}
