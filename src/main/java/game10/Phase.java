package game10;

public class Phase {
// GEN-BEGIN

// GEN-END
}
