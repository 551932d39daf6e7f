package game17;

public class SkillForm extends lib.Form {
    public SkillForm() {
        super("");
    }

}
