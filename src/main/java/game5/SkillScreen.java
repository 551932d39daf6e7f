package game5;

public class SkillScreen {
}
