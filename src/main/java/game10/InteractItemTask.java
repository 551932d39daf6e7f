package game10;

public class InteractItemTask {
// GEN-BEGIN

// GEN-END
}
