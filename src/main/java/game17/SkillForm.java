package game17;

public class SkillForm {
}
