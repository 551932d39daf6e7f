package game23;

public class Mesh {
// GEN-BEGIN

// GEN-END
}
