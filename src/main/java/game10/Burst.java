package game10;

public class Burst {
// GEN-BEGIN

// GEN-END
}
