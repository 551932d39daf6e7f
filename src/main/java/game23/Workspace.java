package game23;

public class Workspace {
// GEN-BEGIN

// GEN-END
}
