package game17;

public class ConsoleForm extends lib.Form {
    public ConsoleForm() {
        super("");
    }

}
