package game10;

public class Controller {
// GEN-BEGIN

// GEN-END
}
