package game23;

public class Session {
// GEN-BEGIN

// GEN-END
}
