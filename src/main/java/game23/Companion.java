package game23;

public class Companion {
// GEN-BEGIN

// GEN-END
}
