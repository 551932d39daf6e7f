package game10;

public class Context {
// GEN-BEGIN

// GEN-END
}
