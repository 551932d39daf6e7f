package game17;

public class DebugForm extends lib.Form {
    public DebugForm() {
        super("");
    }

}
