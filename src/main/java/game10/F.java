package game10;

public class F {
// GEN-BEGIN

// GEN-END
}
