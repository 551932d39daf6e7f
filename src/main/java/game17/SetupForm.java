package game17;

public class SetupForm extends lib.Form {
    public SetupForm() {
        super("");
    }

}
