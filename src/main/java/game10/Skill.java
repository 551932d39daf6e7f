package game10;

public class Skill {
// GEN-BEGIN

// GEN-END
}
