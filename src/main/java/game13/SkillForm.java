package game13;

public class SkillForm {
// GEN-BEGIN

// GEN-END
}
