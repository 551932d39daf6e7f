package game10;

public class ObjectTask {
// GEN-BEGIN

// GEN-END
}
