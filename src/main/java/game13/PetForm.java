package game13;

public class PetForm {
// GEN-BEGIN
    private static PetForm instance0;
    public static PetForm getInstance() {
        if (instance0 == null) {
            instance0 = new PetForm();
        }
        return instance0;
    }
// GEN-END
}
