package game23;

public class Controller {
// GEN-BEGIN

// GEN-END
}
