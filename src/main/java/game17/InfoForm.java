package game17;

public class InfoForm extends lib.Form {
    public InfoForm() {
        super("");
    }

}
