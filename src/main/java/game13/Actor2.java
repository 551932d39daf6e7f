/*
 * Holds one on-map actor: its position, home point, health, status flags and a small state machine
 * that updateBehavior advances once per tick, plus the drawing code that turns the current frame
 * into image regions. The static initializer first unpacks the int pool that every method indexes,
 * then builds three byte tables of per-type frame sequences that the frame lookups read modulo
 * their row length. Each tick, updateBehavior runs the handler for the current state (the wander
 * step, the attack approach, the hurt countdown and others), which write frame, stage and
 * position; stepTowardTarget then moves toward any follow or anchor target, dead actors leave
 * World.actors, and the inherited entries are stepped. draw reads the frame and flags left by that
 * tick, while the static finders scan World.actors by phase, state or rank.
 */
package game13;
import javax.microedition.lcdui.Image;

public final class Actor2 extends ParticleLayer {

    /**
     * Every numeric value in this class is read from this pool by index, so the static block fills
     * it before anything else runs; the instance initializer of facing also reads it, which works
     * because static initialization completes before any constructor runs.
     */
    private static int[] constants;
    private static String label;
    private static int guard;

    /**
     * Table A, one row per type offset by constants[3]: lookupTableD reads row typeId -
     * constants[3] at the frame counter modulo the row length, so each row acts as a looping frame
     * sequence. A type below constants[3] gives a negative row index and lookupTableD's catch
     * returns constants[1].
     */
    private static byte[][] frameData;
    /**
     * Table B, read the same way by lookupTableE, which the out-of-bounds reset in state 1 uses to
     * pick the restart frame for types at or above constants[3].
     */
    private static byte[][] frameTable2;
    /**
     * Table C, read the same way by frameValue for state 9, where a looked-up value equal to
     * constants[0] moves the actor to state constants[8].
     */
    private static byte[][] frameTable;

    // Builds the three static byte lookup tables from the shared constant pool.
    static {
        // The pool is unpacked first because every later line of this block, including the sizes
        // of the three tables, indexes constants.
        initConstants();
        initLabel();
        initTables();
        // The shared effects vector is created here, before any constructor runs, because
        // constructing an actor of type constants[7] adds a MapObject to it.
        effects = new SyncVector();
        int[] c = constants;
        // Table A gets c[146] rows; each row below is allocated with a pool-sized length and then
        // filled slot by slot, with both slot indexes and stored bytes taken from the pool. A row
        // given no assignments keeps default byte values, and a row index never assigned stays
        // null, which lookupTableD turns into constants[1] through its catch.
        byte[][] tableA = new byte[c[146]][];
        tableA[c[1]] = new byte[c[45]];
        tableA[c[1]][c[1]] = (byte) c[12];
        tableA[c[1]][c[0]] = (byte) c[45];
        tableA[c[1]][c[18]] = (byte) c[17];
        tableA[c[1]][c[12]] = (byte) c[44];
        tableA[c[0]] = new byte[c[0]];
        tableA[c[18]] = new byte[c[8]];
        tableA[c[18]][c[1]] = (byte) c[18];
        tableA[c[18]][c[0]] = (byte) c[18];
        tableA[c[18]][c[18]] = (byte) c[18];
        tableA[c[18]][c[12]] = (byte) c[18];
        tableA[c[18]][c[45]] = (byte) c[12];
        tableA[c[18]][c[17]] = (byte) c[12];
        tableA[c[18]][c[44]] = (byte) c[12];
        tableA[c[18]][c[46]] = (byte) c[12];
        tableA[c[12]] = new byte[c[18]];
        tableA[c[12]][c[1]] = (byte) c[1];
        tableA[c[12]][c[0]] = (byte) c[0];
        tableA[c[45]] = new byte[c[18]];
        tableA[c[45]][c[1]] = (byte) c[1];
        tableA[c[45]][c[0]] = (byte) c[0];
        tableA[c[17]] = new byte[c[12]];
        tableA[c[17]][c[1]] = (byte) c[12];
        tableA[c[17]][c[0]] = (byte) c[45];
        tableA[c[17]][c[18]] = (byte) c[17];
        tableA[c[44]] = new byte[c[0]];
        tableA[c[46]] = new byte[c[44]];
        tableA[c[46]][c[1]] = (byte) c[12];
        tableA[c[46]][c[0]] = (byte) c[12];
        tableA[c[46]][c[18]] = (byte) c[45];
        tableA[c[46]][c[12]] = (byte) c[45];
        tableA[c[46]][c[45]] = (byte) c[17];
        tableA[c[46]][c[17]] = (byte) c[17];
        tableA[c[8]] = new byte[c[0]];
        tableA[c[16]] = new byte[c[12]];
        tableA[c[16]][c[1]] = (byte) c[12];
        tableA[c[16]][c[0]] = (byte) c[45];
        tableA[c[16]][c[18]] = (byte) c[17];
        tableA[c[43]] = new byte[c[17]];
        tableA[c[43]][c[1]] = (byte) c[1];
        tableA[c[43]][c[0]] = (byte) c[0];
        tableA[c[43]][c[18]] = (byte) c[18];
        tableA[c[43]][c[12]] = (byte) c[12];
        tableA[c[43]][c[45]] = (byte) c[45];
        tableA[c[140]] = new byte[c[12]];
        tableA[c[140]][c[1]] = (byte) c[12];
        tableA[c[140]][c[0]] = (byte) c[45];
        tableA[c[140]][c[18]] = (byte) c[17];
        tableA[c[54]] = new byte[c[12]];
        tableA[c[54]][c[1]] = (byte) c[45];
        tableA[c[54]][c[0]] = (byte) c[17];
        tableA[c[54]][c[18]] = (byte) c[44];
        tableA[c[111]] = new byte[c[0]];
        tableA[c[118]] = new byte[c[18]];
        tableA[c[118]][c[1]] = (byte) c[1];
        tableA[c[118]][c[0]] = (byte) c[0];
        tableA[c[53]] = new byte[c[18]];
        tableA[c[53]][c[1]] = (byte) c[1];
        tableA[c[53]][c[0]] = (byte) c[0];
        tableA[c[49]] = new byte[c[44]];
        tableA[c[49]][c[1]] = (byte) c[12];
        tableA[c[49]][c[0]] = (byte) c[12];
        tableA[c[49]][c[18]] = (byte) c[45];
        tableA[c[49]][c[12]] = (byte) c[45];
        tableA[c[49]][c[45]] = (byte) c[17];
        tableA[c[49]][c[17]] = (byte) c[17];
        tableA[c[147]] = new byte[c[12]];
        tableA[c[147]][c[1]] = (byte) c[1];
        tableA[c[147]][c[0]] = (byte) c[0];
        tableA[c[147]][c[18]] = (byte) c[18];
        tableA[c[148]] = new byte[c[12]];
        tableA[c[148]][c[1]] = (byte) c[1];
        tableA[c[148]][c[0]] = (byte) c[0];
        tableA[c[148]][c[18]] = (byte) c[18];
        tableA[c[149]] = new byte[c[45]];
        tableA[c[149]][c[1]] = (byte) c[17];
        tableA[c[149]][c[0]] = (byte) c[44];
        tableA[c[149]][c[18]] = (byte) c[46];
        tableA[c[149]][c[12]] = (byte) c[8];
        tableA[c[52]] = new byte[c[12]];
        tableA[c[52]][c[1]] = (byte) c[1];
        tableA[c[52]][c[0]] = (byte) c[0];
        tableA[c[52]][c[18]] = (byte) c[18];
        tableA[c[150]] = new byte[c[12]];
        tableA[c[150]][c[1]] = (byte) c[1];
        tableA[c[150]][c[0]] = (byte) c[0];
        tableA[c[150]][c[18]] = (byte) c[18];
        tableA[c[129]] = new byte[c[12]];
        tableA[c[129]][c[1]] = (byte) c[1];
        tableA[c[129]][c[0]] = (byte) c[0];
        tableA[c[129]][c[18]] = (byte) c[18];
        tableA[c[151]] = new byte[c[45]];
        tableA[c[151]][c[1]] = (byte) c[12];
        tableA[c[151]][c[0]] = (byte) c[45];
        tableA[c[151]][c[18]] = (byte) c[17];
        tableA[c[151]][c[12]] = (byte) c[44];
        tableA[c[47]] = new byte[c[12]];
        tableA[c[47]][c[1]] = (byte) c[1];
        tableA[c[47]][c[0]] = (byte) c[0];
        tableA[c[47]][c[18]] = (byte) c[18];
        tableA[c[152]] = new byte[c[45]];
        tableA[c[152]][c[1]] = (byte) c[1];
        tableA[c[152]][c[0]] = (byte) c[0];
        tableA[c[152]][c[18]] = (byte) c[18];
        tableA[c[152]][c[12]] = (byte) c[12];
        tableA[c[126]] = new byte[c[12]];
        tableA[c[126]][c[1]] = (byte) c[1];
        tableA[c[126]][c[0]] = (byte) c[0];
        tableA[c[126]][c[18]] = (byte) c[18];
        tableA[c[153]] = new byte[c[12]];
        tableA[c[153]][c[1]] = (byte) c[1];
        tableA[c[153]][c[0]] = (byte) c[0];
        tableA[c[153]][c[18]] = (byte) c[18];
        tableA[c[128]] = new byte[c[12]];
        tableA[c[128]][c[1]] = (byte) c[1];
        tableA[c[128]][c[0]] = (byte) c[0];
        tableA[c[128]][c[18]] = (byte) c[18];
        tableA[c[154]] = new byte[c[12]];
        tableA[c[154]][c[1]] = (byte) c[1];
        tableA[c[154]][c[0]] = (byte) c[0];
        tableA[c[154]][c[18]] = (byte) c[18];
        tableA[c[98]] = new byte[c[0]];
        tableA[c[155]] = new byte[c[0]];
        tableA[c[156]] = new byte[c[0]];
        tableA[c[125]] = new byte[c[0]];
        tableA[c[157]] = new byte[c[12]];
        tableA[c[157]][c[1]] = (byte) c[1];
        tableA[c[157]][c[0]] = (byte) c[0];
        tableA[c[157]][c[18]] = (byte) c[18];
        tableA[c[158]] = new byte[c[0]];
        tableA[c[159]] = new byte[c[0]];
        tableA[c[160]] = new byte[c[44]];
        tableA[c[160]][c[1]] = (byte) c[1];
        tableA[c[160]][c[0]] = (byte) c[1];
        tableA[c[160]][c[18]] = (byte) c[0];
        tableA[c[160]][c[12]] = (byte) c[0];
        tableA[c[160]][c[45]] = (byte) c[18];
        tableA[c[160]][c[17]] = (byte) c[18];
        tableA[c[161]] = new byte[c[43]];
        tableA[c[161]][c[1]] = (byte) c[1];
        tableA[c[161]][c[0]] = (byte) c[1];
        tableA[c[161]][c[18]] = (byte) c[0];
        tableA[c[161]][c[12]] = (byte) c[0];
        tableA[c[161]][c[45]] = (byte) c[18];
        tableA[c[161]][c[17]] = (byte) c[18];
        tableA[c[161]][c[44]] = (byte) c[12];
        tableA[c[161]][c[46]] = (byte) c[12];
        tableA[c[161]][c[8]] = (byte) c[45];
        tableA[c[161]][c[16]] = (byte) c[45];
        // From c[162] through c[171] every row repeats the same eight assignments, each of c[1],
        // c[0], c[18] and c[12] written into two slots, so all those types loop through one shared
        // frame sequence.
        tableA[c[162]] = new byte[c[8]];
        tableA[c[162]][c[1]] = (byte) c[1];
        tableA[c[162]][c[0]] = (byte) c[1];
        tableA[c[162]][c[18]] = (byte) c[0];
        tableA[c[162]][c[12]] = (byte) c[0];
        tableA[c[162]][c[45]] = (byte) c[18];
        tableA[c[162]][c[17]] = (byte) c[18];
        tableA[c[162]][c[44]] = (byte) c[12];
        tableA[c[162]][c[46]] = (byte) c[12];
        tableA[c[63]] = new byte[c[8]];
        tableA[c[63]][c[1]] = (byte) c[1];
        tableA[c[63]][c[0]] = (byte) c[1];
        tableA[c[63]][c[18]] = (byte) c[0];
        tableA[c[63]][c[12]] = (byte) c[0];
        tableA[c[63]][c[45]] = (byte) c[18];
        tableA[c[63]][c[17]] = (byte) c[18];
        tableA[c[63]][c[44]] = (byte) c[12];
        tableA[c[63]][c[46]] = (byte) c[12];
        tableA[c[163]] = new byte[c[8]];
        tableA[c[163]][c[1]] = (byte) c[1];
        tableA[c[163]][c[0]] = (byte) c[1];
        tableA[c[163]][c[18]] = (byte) c[0];
        tableA[c[163]][c[12]] = (byte) c[0];
        tableA[c[163]][c[45]] = (byte) c[18];
        tableA[c[163]][c[17]] = (byte) c[18];
        tableA[c[163]][c[44]] = (byte) c[12];
        tableA[c[163]][c[46]] = (byte) c[12];
        tableA[c[164]] = new byte[c[8]];
        tableA[c[164]][c[1]] = (byte) c[1];
        tableA[c[164]][c[0]] = (byte) c[1];
        tableA[c[164]][c[18]] = (byte) c[0];
        tableA[c[164]][c[12]] = (byte) c[0];
        tableA[c[164]][c[45]] = (byte) c[18];
        tableA[c[164]][c[17]] = (byte) c[18];
        tableA[c[164]][c[44]] = (byte) c[12];
        tableA[c[164]][c[46]] = (byte) c[12];
        tableA[c[165]] = new byte[c[8]];
        tableA[c[165]][c[1]] = (byte) c[1];
        tableA[c[165]][c[0]] = (byte) c[1];
        tableA[c[165]][c[18]] = (byte) c[0];
        tableA[c[165]][c[12]] = (byte) c[0];
        tableA[c[165]][c[45]] = (byte) c[18];
        tableA[c[165]][c[17]] = (byte) c[18];
        tableA[c[165]][c[44]] = (byte) c[12];
        tableA[c[165]][c[46]] = (byte) c[12];
        tableA[c[166]] = new byte[c[8]];
        tableA[c[166]][c[1]] = (byte) c[1];
        tableA[c[166]][c[0]] = (byte) c[1];
        tableA[c[166]][c[18]] = (byte) c[0];
        tableA[c[166]][c[12]] = (byte) c[0];
        tableA[c[166]][c[45]] = (byte) c[18];
        tableA[c[166]][c[17]] = (byte) c[18];
        tableA[c[166]][c[44]] = (byte) c[12];
        tableA[c[166]][c[46]] = (byte) c[12];
        tableA[c[167]] = new byte[c[8]];
        tableA[c[167]][c[1]] = (byte) c[1];
        tableA[c[167]][c[0]] = (byte) c[1];
        tableA[c[167]][c[18]] = (byte) c[0];
        tableA[c[167]][c[12]] = (byte) c[0];
        tableA[c[167]][c[45]] = (byte) c[18];
        tableA[c[167]][c[17]] = (byte) c[18];
        tableA[c[167]][c[44]] = (byte) c[12];
        tableA[c[167]][c[46]] = (byte) c[12];
        tableA[c[168]] = new byte[c[8]];
        tableA[c[168]][c[1]] = (byte) c[1];
        tableA[c[168]][c[0]] = (byte) c[1];
        tableA[c[168]][c[18]] = (byte) c[0];
        tableA[c[168]][c[12]] = (byte) c[0];
        tableA[c[168]][c[45]] = (byte) c[18];
        tableA[c[168]][c[17]] = (byte) c[18];
        tableA[c[168]][c[44]] = (byte) c[12];
        tableA[c[168]][c[46]] = (byte) c[12];
        tableA[c[169]] = new byte[c[8]];
        tableA[c[169]][c[1]] = (byte) c[1];
        tableA[c[169]][c[0]] = (byte) c[1];
        tableA[c[169]][c[18]] = (byte) c[0];
        tableA[c[169]][c[12]] = (byte) c[0];
        tableA[c[169]][c[45]] = (byte) c[18];
        tableA[c[169]][c[17]] = (byte) c[18];
        tableA[c[169]][c[44]] = (byte) c[12];
        tableA[c[169]][c[46]] = (byte) c[12];
        tableA[c[51]] = new byte[c[8]];
        tableA[c[51]][c[1]] = (byte) c[1];
        tableA[c[51]][c[0]] = (byte) c[1];
        tableA[c[51]][c[18]] = (byte) c[0];
        tableA[c[51]][c[12]] = (byte) c[0];
        tableA[c[51]][c[45]] = (byte) c[18];
        tableA[c[51]][c[17]] = (byte) c[18];
        tableA[c[51]][c[44]] = (byte) c[12];
        tableA[c[51]][c[46]] = (byte) c[12];
        tableA[c[170]] = new byte[c[8]];
        tableA[c[170]][c[1]] = (byte) c[1];
        tableA[c[170]][c[0]] = (byte) c[1];
        tableA[c[170]][c[18]] = (byte) c[0];
        tableA[c[170]][c[12]] = (byte) c[0];
        tableA[c[170]][c[45]] = (byte) c[18];
        tableA[c[170]][c[17]] = (byte) c[18];
        tableA[c[170]][c[44]] = (byte) c[12];
        tableA[c[170]][c[46]] = (byte) c[12];
        tableA[c[171]] = new byte[c[8]];
        tableA[c[171]][c[1]] = (byte) c[1];
        tableA[c[171]][c[0]] = (byte) c[1];
        tableA[c[171]][c[18]] = (byte) c[0];
        tableA[c[171]][c[12]] = (byte) c[0];
        tableA[c[171]][c[45]] = (byte) c[18];
        tableA[c[171]][c[17]] = (byte) c[18];
        tableA[c[171]][c[44]] = (byte) c[12];
        tableA[c[171]][c[46]] = (byte) c[12];
        // Rows c[172] and c[173] hold two entries each; the long run of rows after them is
        // allocated with c[0] entries and never filled.
        tableA[c[172]] = new byte[c[18]];
        tableA[c[172]][c[1]] = (byte) c[1];
        tableA[c[172]][c[0]] = (byte) c[0];
        tableA[c[173]] = new byte[c[18]];
        tableA[c[173]][c[1]] = (byte) c[1];
        tableA[c[173]][c[0]] = (byte) c[0];
        tableA[c[174]] = new byte[c[0]];
        tableA[c[175]] = new byte[c[0]];
        tableA[c[176]] = new byte[c[0]];
        tableA[c[177]] = new byte[c[0]];
        tableA[c[178]] = new byte[c[0]];
        tableA[c[179]] = new byte[c[0]];
        tableA[c[144]] = new byte[c[0]];
        tableA[c[180]] = new byte[c[0]];
        tableA[c[181]] = new byte[c[0]];
        tableA[c[182]] = new byte[c[0]];
        tableA[c[183]] = new byte[c[0]];
        tableA[c[184]] = new byte[c[0]];
        tableA[c[185]] = new byte[c[0]];
        tableA[c[186]] = new byte[c[0]];
        tableA[c[187]] = new byte[c[0]];
        tableA[c[188]] = new byte[c[0]];
        tableA[c[189]] = new byte[c[0]];
        tableA[c[190]] = new byte[c[0]];
        tableA[c[191]] = new byte[c[0]];
        tableA[c[15]] = new byte[c[0]];
        tableA[c[192]] = new byte[c[0]];
        tableA[c[193]] = new byte[c[0]];
        tableA[c[194]] = new byte[c[0]];
        tableA[c[195]] = new byte[c[0]];
        tableA[c[196]] = new byte[c[0]];
        tableA[c[197]] = new byte[c[0]];
        tableA[c[60]] = new byte[c[0]];
        tableA[c[198]] = new byte[c[0]];
        tableA[c[62]] = new byte[c[0]];
        tableA[c[199]] = new byte[c[0]];
        tableA[c[97]] = new byte[c[0]];
        tableA[c[96]] = new byte[c[0]];
        tableA[c[200]] = new byte[c[0]];
        tableA[c[65]] = new byte[c[0]];
        tableA[c[67]] = new byte[c[0]];
        tableA[c[66]] = new byte[c[0]];
        tableA[c[69]] = new byte[c[0]];
        tableA[c[70]] = new byte[c[0]];
        tableA[c[72]] = new byte[c[0]];
        tableA[c[100]] = new byte[c[0]];
        tableA[c[201]] = new byte[c[0]];
        tableA[c[202]] = new byte[c[0]];
        tableA[c[203]] = new byte[c[0]];
        tableA[c[204]] = new byte[c[0]];
        tableA[c[205]] = new byte[c[0]];
        tableA[c[13]] = new byte[c[0]];
        tableA[c[14]] = new byte[c[0]];
        tableA[c[9]] = new byte[c[0]];
        tableA[c[50]] = new byte[c[0]];
        tableA[c[206]] = new byte[c[0]];
        tableA[c[145]] = new byte[c[0]];
        tableA[c[106]] = new byte[c[0]];
        frameData = tableA;
        // Table B has c[173] rows; every row assigned from c[1] through c[171] gets the same eight
        // paired assignments, so lookupTableE returns the same sequence for each of those types,
        // and row c[172] is allocated with c[0] entries and left unfilled.
        byte[][] tableB = new byte[c[173]][];
        tableB[c[1]] = new byte[c[8]];
        tableB[c[1]][c[1]] = (byte) c[1];
        tableB[c[1]][c[0]] = (byte) c[1];
        tableB[c[1]][c[18]] = (byte) c[0];
        tableB[c[1]][c[12]] = (byte) c[0];
        tableB[c[1]][c[45]] = (byte) c[18];
        tableB[c[1]][c[17]] = (byte) c[18];
        tableB[c[1]][c[44]] = (byte) c[12];
        tableB[c[1]][c[46]] = (byte) c[12];
        tableB[c[0]] = new byte[c[8]];
        tableB[c[0]][c[1]] = (byte) c[1];
        tableB[c[0]][c[0]] = (byte) c[1];
        tableB[c[0]][c[18]] = (byte) c[0];
        tableB[c[0]][c[12]] = (byte) c[0];
        tableB[c[0]][c[45]] = (byte) c[18];
        tableB[c[0]][c[17]] = (byte) c[18];
        tableB[c[0]][c[44]] = (byte) c[12];
        tableB[c[0]][c[46]] = (byte) c[12];
        tableB[c[18]] = new byte[c[8]];
        tableB[c[18]][c[1]] = (byte) c[1];
        tableB[c[18]][c[0]] = (byte) c[1];
        tableB[c[18]][c[18]] = (byte) c[0];
        tableB[c[18]][c[12]] = (byte) c[0];
        tableB[c[18]][c[45]] = (byte) c[18];
        tableB[c[18]][c[17]] = (byte) c[18];
        tableB[c[18]][c[44]] = (byte) c[12];
        tableB[c[18]][c[46]] = (byte) c[12];
        tableB[c[12]] = new byte[c[8]];
        tableB[c[12]][c[1]] = (byte) c[1];
        tableB[c[12]][c[0]] = (byte) c[1];
        tableB[c[12]][c[18]] = (byte) c[0];
        tableB[c[12]][c[12]] = (byte) c[0];
        tableB[c[12]][c[45]] = (byte) c[18];
        tableB[c[12]][c[17]] = (byte) c[18];
        tableB[c[12]][c[44]] = (byte) c[12];
        tableB[c[12]][c[46]] = (byte) c[12];
        tableB[c[45]] = new byte[c[8]];
        tableB[c[45]][c[1]] = (byte) c[1];
        tableB[c[45]][c[0]] = (byte) c[1];
        tableB[c[45]][c[18]] = (byte) c[0];
        tableB[c[45]][c[12]] = (byte) c[0];
        tableB[c[45]][c[45]] = (byte) c[18];
        tableB[c[45]][c[17]] = (byte) c[18];
        tableB[c[45]][c[44]] = (byte) c[12];
        tableB[c[45]][c[46]] = (byte) c[12];
        tableB[c[17]] = new byte[c[8]];
        tableB[c[17]][c[1]] = (byte) c[1];
        tableB[c[17]][c[0]] = (byte) c[1];
        tableB[c[17]][c[18]] = (byte) c[0];
        tableB[c[17]][c[12]] = (byte) c[0];
        tableB[c[17]][c[45]] = (byte) c[18];
        tableB[c[17]][c[17]] = (byte) c[18];
        tableB[c[17]][c[44]] = (byte) c[12];
        tableB[c[17]][c[46]] = (byte) c[12];
        tableB[c[44]] = new byte[c[8]];
        tableB[c[44]][c[1]] = (byte) c[1];
        tableB[c[44]][c[0]] = (byte) c[1];
        tableB[c[44]][c[18]] = (byte) c[0];
        tableB[c[44]][c[12]] = (byte) c[0];
        tableB[c[44]][c[45]] = (byte) c[18];
        tableB[c[44]][c[17]] = (byte) c[18];
        tableB[c[44]][c[44]] = (byte) c[12];
        tableB[c[44]][c[46]] = (byte) c[12];
        tableB[c[46]] = new byte[c[8]];
        tableB[c[46]][c[1]] = (byte) c[1];
        tableB[c[46]][c[0]] = (byte) c[1];
        tableB[c[46]][c[18]] = (byte) c[0];
        tableB[c[46]][c[12]] = (byte) c[0];
        tableB[c[46]][c[45]] = (byte) c[18];
        tableB[c[46]][c[17]] = (byte) c[18];
        tableB[c[46]][c[44]] = (byte) c[12];
        tableB[c[46]][c[46]] = (byte) c[12];
        tableB[c[8]] = new byte[c[8]];
        tableB[c[8]][c[1]] = (byte) c[1];
        tableB[c[8]][c[0]] = (byte) c[1];
        tableB[c[8]][c[18]] = (byte) c[0];
        tableB[c[8]][c[12]] = (byte) c[0];
        tableB[c[8]][c[45]] = (byte) c[18];
        tableB[c[8]][c[17]] = (byte) c[18];
        tableB[c[8]][c[44]] = (byte) c[12];
        tableB[c[8]][c[46]] = (byte) c[12];
        tableB[c[16]] = new byte[c[8]];
        tableB[c[16]][c[1]] = (byte) c[1];
        tableB[c[16]][c[0]] = (byte) c[1];
        tableB[c[16]][c[18]] = (byte) c[0];
        tableB[c[16]][c[12]] = (byte) c[0];
        tableB[c[16]][c[45]] = (byte) c[18];
        tableB[c[16]][c[17]] = (byte) c[18];
        tableB[c[16]][c[44]] = (byte) c[12];
        tableB[c[16]][c[46]] = (byte) c[12];
        tableB[c[43]] = new byte[c[8]];
        tableB[c[43]][c[1]] = (byte) c[1];
        tableB[c[43]][c[0]] = (byte) c[1];
        tableB[c[43]][c[18]] = (byte) c[0];
        tableB[c[43]][c[12]] = (byte) c[0];
        tableB[c[43]][c[45]] = (byte) c[18];
        tableB[c[43]][c[17]] = (byte) c[18];
        tableB[c[43]][c[44]] = (byte) c[12];
        tableB[c[43]][c[46]] = (byte) c[12];
        tableB[c[140]] = new byte[c[8]];
        tableB[c[140]][c[1]] = (byte) c[1];
        tableB[c[140]][c[0]] = (byte) c[1];
        tableB[c[140]][c[18]] = (byte) c[0];
        tableB[c[140]][c[12]] = (byte) c[0];
        tableB[c[140]][c[45]] = (byte) c[18];
        tableB[c[140]][c[17]] = (byte) c[18];
        tableB[c[140]][c[44]] = (byte) c[12];
        tableB[c[140]][c[46]] = (byte) c[12];
        tableB[c[54]] = new byte[c[8]];
        tableB[c[54]][c[1]] = (byte) c[1];
        tableB[c[54]][c[0]] = (byte) c[1];
        tableB[c[54]][c[18]] = (byte) c[0];
        tableB[c[54]][c[12]] = (byte) c[0];
        tableB[c[54]][c[45]] = (byte) c[18];
        tableB[c[54]][c[17]] = (byte) c[18];
        tableB[c[54]][c[44]] = (byte) c[12];
        tableB[c[54]][c[46]] = (byte) c[12];
        tableB[c[111]] = new byte[c[8]];
        tableB[c[111]][c[1]] = (byte) c[1];
        tableB[c[111]][c[0]] = (byte) c[1];
        tableB[c[111]][c[18]] = (byte) c[0];
        tableB[c[111]][c[12]] = (byte) c[0];
        tableB[c[111]][c[45]] = (byte) c[18];
        tableB[c[111]][c[17]] = (byte) c[18];
        tableB[c[111]][c[44]] = (byte) c[12];
        tableB[c[111]][c[46]] = (byte) c[12];
        tableB[c[118]] = new byte[c[8]];
        tableB[c[118]][c[1]] = (byte) c[1];
        tableB[c[118]][c[0]] = (byte) c[1];
        tableB[c[118]][c[18]] = (byte) c[0];
        tableB[c[118]][c[12]] = (byte) c[0];
        tableB[c[118]][c[45]] = (byte) c[18];
        tableB[c[118]][c[17]] = (byte) c[18];
        tableB[c[118]][c[44]] = (byte) c[12];
        tableB[c[118]][c[46]] = (byte) c[12];
        tableB[c[53]] = new byte[c[8]];
        tableB[c[53]][c[1]] = (byte) c[1];
        tableB[c[53]][c[0]] = (byte) c[1];
        tableB[c[53]][c[18]] = (byte) c[0];
        tableB[c[53]][c[12]] = (byte) c[0];
        tableB[c[53]][c[45]] = (byte) c[18];
        tableB[c[53]][c[17]] = (byte) c[18];
        tableB[c[53]][c[44]] = (byte) c[12];
        tableB[c[53]][c[46]] = (byte) c[12];
        tableB[c[49]] = new byte[c[8]];
        tableB[c[49]][c[1]] = (byte) c[1];
        tableB[c[49]][c[0]] = (byte) c[1];
        tableB[c[49]][c[18]] = (byte) c[0];
        tableB[c[49]][c[12]] = (byte) c[0];
        tableB[c[49]][c[45]] = (byte) c[18];
        tableB[c[49]][c[17]] = (byte) c[18];
        tableB[c[49]][c[44]] = (byte) c[12];
        tableB[c[49]][c[46]] = (byte) c[12];
        tableB[c[147]] = new byte[c[8]];
        tableB[c[147]][c[1]] = (byte) c[1];
        tableB[c[147]][c[0]] = (byte) c[1];
        tableB[c[147]][c[18]] = (byte) c[0];
        tableB[c[147]][c[12]] = (byte) c[0];
        tableB[c[147]][c[45]] = (byte) c[18];
        tableB[c[147]][c[17]] = (byte) c[18];
        tableB[c[147]][c[44]] = (byte) c[12];
        tableB[c[147]][c[46]] = (byte) c[12];
        tableB[c[148]] = new byte[c[8]];
        tableB[c[148]][c[1]] = (byte) c[1];
        tableB[c[148]][c[0]] = (byte) c[1];
        tableB[c[148]][c[18]] = (byte) c[0];
        tableB[c[148]][c[12]] = (byte) c[0];
        tableB[c[148]][c[45]] = (byte) c[18];
        tableB[c[148]][c[17]] = (byte) c[18];
        tableB[c[148]][c[44]] = (byte) c[12];
        tableB[c[148]][c[46]] = (byte) c[12];
        tableB[c[149]] = new byte[c[8]];
        tableB[c[149]][c[1]] = (byte) c[1];
        tableB[c[149]][c[0]] = (byte) c[1];
        tableB[c[149]][c[18]] = (byte) c[0];
        tableB[c[149]][c[12]] = (byte) c[0];
        tableB[c[149]][c[45]] = (byte) c[18];
        tableB[c[149]][c[17]] = (byte) c[18];
        tableB[c[149]][c[44]] = (byte) c[12];
        tableB[c[149]][c[46]] = (byte) c[12];
        tableB[c[52]] = new byte[c[8]];
        tableB[c[52]][c[1]] = (byte) c[1];
        tableB[c[52]][c[0]] = (byte) c[1];
        tableB[c[52]][c[18]] = (byte) c[0];
        tableB[c[52]][c[12]] = (byte) c[0];
        tableB[c[52]][c[45]] = (byte) c[18];
        tableB[c[52]][c[17]] = (byte) c[18];
        tableB[c[52]][c[44]] = (byte) c[12];
        tableB[c[52]][c[46]] = (byte) c[12];
        tableB[c[150]] = new byte[c[8]];
        tableB[c[150]][c[1]] = (byte) c[1];
        tableB[c[150]][c[0]] = (byte) c[1];
        tableB[c[150]][c[18]] = (byte) c[0];
        tableB[c[150]][c[12]] = (byte) c[0];
        tableB[c[150]][c[45]] = (byte) c[18];
        tableB[c[150]][c[17]] = (byte) c[18];
        tableB[c[150]][c[44]] = (byte) c[12];
        tableB[c[150]][c[46]] = (byte) c[12];
        tableB[c[129]] = new byte[c[8]];
        tableB[c[129]][c[1]] = (byte) c[1];
        tableB[c[129]][c[0]] = (byte) c[1];
        tableB[c[129]][c[18]] = (byte) c[0];
        tableB[c[129]][c[12]] = (byte) c[0];
        tableB[c[129]][c[45]] = (byte) c[18];
        tableB[c[129]][c[17]] = (byte) c[18];
        tableB[c[129]][c[44]] = (byte) c[12];
        tableB[c[129]][c[46]] = (byte) c[12];
        tableB[c[151]] = new byte[c[8]];
        tableB[c[151]][c[1]] = (byte) c[1];
        tableB[c[151]][c[0]] = (byte) c[1];
        tableB[c[151]][c[18]] = (byte) c[0];
        tableB[c[151]][c[12]] = (byte) c[0];
        tableB[c[151]][c[45]] = (byte) c[18];
        tableB[c[151]][c[17]] = (byte) c[18];
        tableB[c[151]][c[44]] = (byte) c[12];
        tableB[c[151]][c[46]] = (byte) c[12];
        tableB[c[47]] = new byte[c[8]];
        tableB[c[47]][c[1]] = (byte) c[1];
        tableB[c[47]][c[0]] = (byte) c[1];
        tableB[c[47]][c[18]] = (byte) c[0];
        tableB[c[47]][c[12]] = (byte) c[0];
        tableB[c[47]][c[45]] = (byte) c[18];
        tableB[c[47]][c[17]] = (byte) c[18];
        tableB[c[47]][c[44]] = (byte) c[12];
        tableB[c[47]][c[46]] = (byte) c[12];
        tableB[c[152]] = new byte[c[8]];
        tableB[c[152]][c[1]] = (byte) c[1];
        tableB[c[152]][c[0]] = (byte) c[1];
        tableB[c[152]][c[18]] = (byte) c[0];
        tableB[c[152]][c[12]] = (byte) c[0];
        tableB[c[152]][c[45]] = (byte) c[18];
        tableB[c[152]][c[17]] = (byte) c[18];
        tableB[c[152]][c[44]] = (byte) c[12];
        tableB[c[152]][c[46]] = (byte) c[12];
        tableB[c[126]] = new byte[c[8]];
        tableB[c[126]][c[1]] = (byte) c[1];
        tableB[c[126]][c[0]] = (byte) c[1];
        tableB[c[126]][c[18]] = (byte) c[0];
        tableB[c[126]][c[12]] = (byte) c[0];
        tableB[c[126]][c[45]] = (byte) c[18];
        tableB[c[126]][c[17]] = (byte) c[18];
        tableB[c[126]][c[44]] = (byte) c[12];
        tableB[c[126]][c[46]] = (byte) c[12];
        tableB[c[153]] = new byte[c[8]];
        tableB[c[153]][c[1]] = (byte) c[1];
        tableB[c[153]][c[0]] = (byte) c[1];
        tableB[c[153]][c[18]] = (byte) c[0];
        tableB[c[153]][c[12]] = (byte) c[0];
        tableB[c[153]][c[45]] = (byte) c[18];
        tableB[c[153]][c[17]] = (byte) c[18];
        tableB[c[153]][c[44]] = (byte) c[12];
        tableB[c[153]][c[46]] = (byte) c[12];
        tableB[c[128]] = new byte[c[8]];
        tableB[c[128]][c[1]] = (byte) c[1];
        tableB[c[128]][c[0]] = (byte) c[1];
        tableB[c[128]][c[18]] = (byte) c[0];
        tableB[c[128]][c[12]] = (byte) c[0];
        tableB[c[128]][c[45]] = (byte) c[18];
        tableB[c[128]][c[17]] = (byte) c[18];
        tableB[c[128]][c[44]] = (byte) c[12];
        tableB[c[128]][c[46]] = (byte) c[12];
        tableB[c[154]] = new byte[c[8]];
        tableB[c[154]][c[1]] = (byte) c[1];
        tableB[c[154]][c[0]] = (byte) c[1];
        tableB[c[154]][c[18]] = (byte) c[0];
        tableB[c[154]][c[12]] = (byte) c[0];
        tableB[c[154]][c[45]] = (byte) c[18];
        tableB[c[154]][c[17]] = (byte) c[18];
        tableB[c[154]][c[44]] = (byte) c[12];
        tableB[c[154]][c[46]] = (byte) c[12];
        tableB[c[98]] = new byte[c[8]];
        tableB[c[98]][c[1]] = (byte) c[1];
        tableB[c[98]][c[0]] = (byte) c[1];
        tableB[c[98]][c[18]] = (byte) c[0];
        tableB[c[98]][c[12]] = (byte) c[0];
        tableB[c[98]][c[45]] = (byte) c[18];
        tableB[c[98]][c[17]] = (byte) c[18];
        tableB[c[98]][c[44]] = (byte) c[12];
        tableB[c[98]][c[46]] = (byte) c[12];
        tableB[c[155]] = new byte[c[8]];
        tableB[c[155]][c[1]] = (byte) c[1];
        tableB[c[155]][c[0]] = (byte) c[1];
        tableB[c[155]][c[18]] = (byte) c[0];
        tableB[c[155]][c[12]] = (byte) c[0];
        tableB[c[155]][c[45]] = (byte) c[18];
        tableB[c[155]][c[17]] = (byte) c[18];
        tableB[c[155]][c[44]] = (byte) c[12];
        tableB[c[155]][c[46]] = (byte) c[12];
        tableB[c[156]] = new byte[c[8]];
        tableB[c[156]][c[1]] = (byte) c[1];
        tableB[c[156]][c[0]] = (byte) c[1];
        tableB[c[156]][c[18]] = (byte) c[0];
        tableB[c[156]][c[12]] = (byte) c[0];
        tableB[c[156]][c[45]] = (byte) c[18];
        tableB[c[156]][c[17]] = (byte) c[18];
        tableB[c[156]][c[44]] = (byte) c[12];
        tableB[c[156]][c[46]] = (byte) c[12];
        tableB[c[125]] = new byte[c[8]];
        tableB[c[125]][c[1]] = (byte) c[1];
        tableB[c[125]][c[0]] = (byte) c[1];
        tableB[c[125]][c[18]] = (byte) c[0];
        tableB[c[125]][c[12]] = (byte) c[0];
        tableB[c[125]][c[45]] = (byte) c[18];
        tableB[c[125]][c[17]] = (byte) c[18];
        tableB[c[125]][c[44]] = (byte) c[12];
        tableB[c[125]][c[46]] = (byte) c[12];
        tableB[c[157]] = new byte[c[8]];
        tableB[c[157]][c[1]] = (byte) c[1];
        tableB[c[157]][c[0]] = (byte) c[1];
        tableB[c[157]][c[18]] = (byte) c[0];
        tableB[c[157]][c[12]] = (byte) c[0];
        tableB[c[157]][c[45]] = (byte) c[18];
        tableB[c[157]][c[17]] = (byte) c[18];
        tableB[c[157]][c[44]] = (byte) c[12];
        tableB[c[157]][c[46]] = (byte) c[12];
        tableB[c[158]] = new byte[c[8]];
        tableB[c[158]][c[1]] = (byte) c[1];
        tableB[c[158]][c[0]] = (byte) c[1];
        tableB[c[158]][c[18]] = (byte) c[0];
        tableB[c[158]][c[12]] = (byte) c[0];
        tableB[c[158]][c[45]] = (byte) c[18];
        tableB[c[158]][c[17]] = (byte) c[18];
        tableB[c[158]][c[44]] = (byte) c[12];
        tableB[c[158]][c[46]] = (byte) c[12];
        tableB[c[159]] = new byte[c[8]];
        tableB[c[159]][c[1]] = (byte) c[1];
        tableB[c[159]][c[0]] = (byte) c[1];
        tableB[c[159]][c[18]] = (byte) c[0];
        tableB[c[159]][c[12]] = (byte) c[0];
        tableB[c[159]][c[45]] = (byte) c[18];
        tableB[c[159]][c[17]] = (byte) c[18];
        tableB[c[159]][c[44]] = (byte) c[12];
        tableB[c[159]][c[46]] = (byte) c[12];
        tableB[c[160]] = new byte[c[8]];
        tableB[c[160]][c[1]] = (byte) c[1];
        tableB[c[160]][c[0]] = (byte) c[1];
        tableB[c[160]][c[18]] = (byte) c[0];
        tableB[c[160]][c[12]] = (byte) c[0];
        tableB[c[160]][c[45]] = (byte) c[18];
        tableB[c[160]][c[17]] = (byte) c[18];
        tableB[c[160]][c[44]] = (byte) c[12];
        tableB[c[160]][c[46]] = (byte) c[12];
        tableB[c[161]] = new byte[c[8]];
        tableB[c[161]][c[1]] = (byte) c[1];
        tableB[c[161]][c[0]] = (byte) c[1];
        tableB[c[161]][c[18]] = (byte) c[0];
        tableB[c[161]][c[12]] = (byte) c[0];
        tableB[c[161]][c[45]] = (byte) c[18];
        tableB[c[161]][c[17]] = (byte) c[18];
        tableB[c[161]][c[44]] = (byte) c[12];
        tableB[c[161]][c[46]] = (byte) c[12];
        tableB[c[162]] = new byte[c[8]];
        tableB[c[162]][c[1]] = (byte) c[1];
        tableB[c[162]][c[0]] = (byte) c[1];
        tableB[c[162]][c[18]] = (byte) c[0];
        tableB[c[162]][c[12]] = (byte) c[0];
        tableB[c[162]][c[45]] = (byte) c[18];
        tableB[c[162]][c[17]] = (byte) c[18];
        tableB[c[162]][c[44]] = (byte) c[12];
        tableB[c[162]][c[46]] = (byte) c[12];
        tableB[c[63]] = new byte[c[8]];
        tableB[c[63]][c[1]] = (byte) c[1];
        tableB[c[63]][c[0]] = (byte) c[1];
        tableB[c[63]][c[18]] = (byte) c[0];
        tableB[c[63]][c[12]] = (byte) c[0];
        tableB[c[63]][c[45]] = (byte) c[18];
        tableB[c[63]][c[17]] = (byte) c[18];
        tableB[c[63]][c[44]] = (byte) c[12];
        tableB[c[63]][c[46]] = (byte) c[12];
        tableB[c[163]] = new byte[c[8]];
        tableB[c[163]][c[1]] = (byte) c[1];
        tableB[c[163]][c[0]] = (byte) c[1];
        tableB[c[163]][c[18]] = (byte) c[0];
        tableB[c[163]][c[12]] = (byte) c[0];
        tableB[c[163]][c[45]] = (byte) c[18];
        tableB[c[163]][c[17]] = (byte) c[18];
        tableB[c[163]][c[44]] = (byte) c[12];
        tableB[c[163]][c[46]] = (byte) c[12];
        tableB[c[164]] = new byte[c[8]];
        tableB[c[164]][c[1]] = (byte) c[1];
        tableB[c[164]][c[0]] = (byte) c[1];
        tableB[c[164]][c[18]] = (byte) c[0];
        tableB[c[164]][c[12]] = (byte) c[0];
        tableB[c[164]][c[45]] = (byte) c[18];
        tableB[c[164]][c[17]] = (byte) c[18];
        tableB[c[164]][c[44]] = (byte) c[12];
        tableB[c[164]][c[46]] = (byte) c[12];
        tableB[c[165]] = new byte[c[8]];
        tableB[c[165]][c[1]] = (byte) c[1];
        tableB[c[165]][c[0]] = (byte) c[1];
        tableB[c[165]][c[18]] = (byte) c[0];
        tableB[c[165]][c[12]] = (byte) c[0];
        tableB[c[165]][c[45]] = (byte) c[18];
        tableB[c[165]][c[17]] = (byte) c[18];
        tableB[c[165]][c[44]] = (byte) c[12];
        tableB[c[165]][c[46]] = (byte) c[12];
        tableB[c[166]] = new byte[c[8]];
        tableB[c[166]][c[1]] = (byte) c[1];
        tableB[c[166]][c[0]] = (byte) c[1];
        tableB[c[166]][c[18]] = (byte) c[0];
        tableB[c[166]][c[12]] = (byte) c[0];
        tableB[c[166]][c[45]] = (byte) c[18];
        tableB[c[166]][c[17]] = (byte) c[18];
        tableB[c[166]][c[44]] = (byte) c[12];
        tableB[c[166]][c[46]] = (byte) c[12];
        tableB[c[167]] = new byte[c[8]];
        tableB[c[167]][c[1]] = (byte) c[1];
        tableB[c[167]][c[0]] = (byte) c[1];
        tableB[c[167]][c[18]] = (byte) c[0];
        tableB[c[167]][c[12]] = (byte) c[0];
        tableB[c[167]][c[45]] = (byte) c[18];
        tableB[c[167]][c[17]] = (byte) c[18];
        tableB[c[167]][c[44]] = (byte) c[12];
        tableB[c[167]][c[46]] = (byte) c[12];
        tableB[c[168]] = new byte[c[8]];
        tableB[c[168]][c[1]] = (byte) c[1];
        tableB[c[168]][c[0]] = (byte) c[1];
        tableB[c[168]][c[18]] = (byte) c[0];
        tableB[c[168]][c[12]] = (byte) c[0];
        tableB[c[168]][c[45]] = (byte) c[18];
        tableB[c[168]][c[17]] = (byte) c[18];
        tableB[c[168]][c[44]] = (byte) c[12];
        tableB[c[168]][c[46]] = (byte) c[12];
        tableB[c[169]] = new byte[c[8]];
        tableB[c[169]][c[1]] = (byte) c[1];
        tableB[c[169]][c[0]] = (byte) c[1];
        tableB[c[169]][c[18]] = (byte) c[0];
        tableB[c[169]][c[12]] = (byte) c[0];
        tableB[c[169]][c[45]] = (byte) c[18];
        tableB[c[169]][c[17]] = (byte) c[18];
        tableB[c[169]][c[44]] = (byte) c[12];
        tableB[c[169]][c[46]] = (byte) c[12];
        tableB[c[51]] = new byte[c[8]];
        tableB[c[51]][c[1]] = (byte) c[1];
        tableB[c[51]][c[0]] = (byte) c[1];
        tableB[c[51]][c[18]] = (byte) c[0];
        tableB[c[51]][c[12]] = (byte) c[0];
        tableB[c[51]][c[45]] = (byte) c[18];
        tableB[c[51]][c[17]] = (byte) c[18];
        tableB[c[51]][c[44]] = (byte) c[12];
        tableB[c[51]][c[46]] = (byte) c[12];
        tableB[c[170]] = new byte[c[8]];
        tableB[c[170]][c[1]] = (byte) c[1];
        tableB[c[170]][c[0]] = (byte) c[1];
        tableB[c[170]][c[18]] = (byte) c[0];
        tableB[c[170]][c[12]] = (byte) c[0];
        tableB[c[170]][c[45]] = (byte) c[18];
        tableB[c[170]][c[17]] = (byte) c[18];
        tableB[c[170]][c[44]] = (byte) c[12];
        tableB[c[170]][c[46]] = (byte) c[12];
        tableB[c[171]] = new byte[c[8]];
        tableB[c[171]][c[1]] = (byte) c[1];
        tableB[c[171]][c[0]] = (byte) c[1];
        tableB[c[171]][c[18]] = (byte) c[0];
        tableB[c[171]][c[12]] = (byte) c[0];
        tableB[c[171]][c[45]] = (byte) c[18];
        tableB[c[171]][c[17]] = (byte) c[18];
        tableB[c[171]][c[44]] = (byte) c[12];
        tableB[c[171]][c[46]] = (byte) c[12];
        tableB[c[172]] = new byte[c[0]];
        frameTable2 = tableB;
        // Table C has c[173] rows: a few get the five-entry sequence c[17], c[45], c[12], c[18],
        // c[0], rows c[163] through c[171] get the paired eight-entry pattern, and the rest are
        // allocated with c[1] entries and left unfilled; frameValue reads whichever row belongs to
        // the type.
        byte[][] tableC = new byte[c[173]][];
        tableC[c[1]] = new byte[c[17]];
        tableC[c[1]][c[1]] = (byte) c[17];
        tableC[c[1]][c[0]] = (byte) c[45];
        tableC[c[1]][c[18]] = (byte) c[12];
        tableC[c[1]][c[12]] = (byte) c[18];
        tableC[c[1]][c[45]] = (byte) c[0];
        tableC[c[0]] = new byte[c[1]];
        tableC[c[18]] = new byte[c[1]];
        tableC[c[12]] = new byte[c[1]];
        tableC[c[45]] = new byte[c[1]];
        tableC[c[17]] = new byte[c[1]];
        tableC[c[44]] = new byte[c[1]];
        tableC[c[46]] = new byte[c[17]];
        tableC[c[46]][c[1]] = (byte) c[17];
        tableC[c[46]][c[0]] = (byte) c[45];
        tableC[c[46]][c[18]] = (byte) c[12];
        tableC[c[46]][c[12]] = (byte) c[18];
        tableC[c[46]][c[45]] = (byte) c[0];
        tableC[c[8]] = new byte[c[17]];
        tableC[c[8]][c[1]] = (byte) c[17];
        tableC[c[8]][c[0]] = (byte) c[45];
        tableC[c[8]][c[18]] = (byte) c[12];
        tableC[c[8]][c[12]] = (byte) c[18];
        tableC[c[8]][c[45]] = (byte) c[0];
        tableC[c[16]] = new byte[c[17]];
        tableC[c[16]][c[1]] = (byte) c[17];
        tableC[c[16]][c[0]] = (byte) c[45];
        tableC[c[16]][c[18]] = (byte) c[12];
        tableC[c[16]][c[12]] = (byte) c[18];
        tableC[c[16]][c[45]] = (byte) c[0];
        tableC[c[43]] = new byte[c[1]];
        tableC[c[140]] = new byte[c[17]];
        tableC[c[140]][c[1]] = (byte) c[17];
        tableC[c[140]][c[0]] = (byte) c[45];
        tableC[c[140]][c[18]] = (byte) c[12];
        tableC[c[140]][c[12]] = (byte) c[18];
        tableC[c[140]][c[45]] = (byte) c[0];
        tableC[c[54]] = new byte[c[1]];
        tableC[c[111]] = new byte[c[1]];
        tableC[c[118]] = new byte[c[1]];
        tableC[c[53]] = new byte[c[1]];
        tableC[c[49]] = new byte[c[1]];
        tableC[c[147]] = new byte[c[1]];
        tableC[c[148]] = new byte[c[1]];
        tableC[c[149]] = new byte[c[1]];
        tableC[c[52]] = new byte[c[1]];
        tableC[c[150]] = new byte[c[1]];
        tableC[c[129]] = new byte[c[1]];
        tableC[c[151]] = new byte[c[1]];
        tableC[c[47]] = new byte[c[1]];
        tableC[c[152]] = new byte[c[1]];
        tableC[c[126]] = new byte[c[1]];
        tableC[c[153]] = new byte[c[1]];
        tableC[c[128]] = new byte[c[1]];
        tableC[c[154]] = new byte[c[1]];
        tableC[c[98]] = new byte[c[1]];
        tableC[c[155]] = new byte[c[1]];
        tableC[c[156]] = new byte[c[1]];
        tableC[c[125]] = new byte[c[1]];
        tableC[c[157]] = new byte[c[1]];
        tableC[c[158]] = new byte[c[1]];
        tableC[c[159]] = new byte[c[1]];
        tableC[c[160]] = new byte[c[1]];
        tableC[c[161]] = new byte[c[1]];
        tableC[c[162]] = new byte[c[1]];
        tableC[c[63]] = new byte[c[1]];
        tableC[c[163]] = new byte[c[8]];
        tableC[c[163]][c[1]] = (byte) c[1];
        tableC[c[163]][c[0]] = (byte) c[1];
        tableC[c[163]][c[18]] = (byte) c[0];
        tableC[c[163]][c[12]] = (byte) c[0];
        tableC[c[163]][c[45]] = (byte) c[18];
        tableC[c[163]][c[17]] = (byte) c[18];
        tableC[c[163]][c[44]] = (byte) c[12];
        tableC[c[163]][c[46]] = (byte) c[12];
        tableC[c[164]] = new byte[c[8]];
        tableC[c[164]][c[1]] = (byte) c[1];
        tableC[c[164]][c[0]] = (byte) c[1];
        tableC[c[164]][c[18]] = (byte) c[0];
        tableC[c[164]][c[12]] = (byte) c[0];
        tableC[c[164]][c[45]] = (byte) c[18];
        tableC[c[164]][c[17]] = (byte) c[18];
        tableC[c[164]][c[44]] = (byte) c[12];
        tableC[c[164]][c[46]] = (byte) c[12];
        tableC[c[165]] = new byte[c[8]];
        tableC[c[165]][c[1]] = (byte) c[1];
        tableC[c[165]][c[0]] = (byte) c[1];
        tableC[c[165]][c[18]] = (byte) c[0];
        tableC[c[165]][c[12]] = (byte) c[0];
        tableC[c[165]][c[45]] = (byte) c[18];
        tableC[c[165]][c[17]] = (byte) c[18];
        tableC[c[165]][c[44]] = (byte) c[12];
        tableC[c[165]][c[46]] = (byte) c[12];
        tableC[c[166]] = new byte[c[8]];
        tableC[c[166]][c[1]] = (byte) c[1];
        tableC[c[166]][c[0]] = (byte) c[1];
        tableC[c[166]][c[18]] = (byte) c[0];
        tableC[c[166]][c[12]] = (byte) c[0];
        tableC[c[166]][c[45]] = (byte) c[18];
        tableC[c[166]][c[17]] = (byte) c[18];
        tableC[c[166]][c[44]] = (byte) c[12];
        tableC[c[166]][c[46]] = (byte) c[12];
        tableC[c[167]] = new byte[c[8]];
        tableC[c[167]][c[1]] = (byte) c[1];
        tableC[c[167]][c[0]] = (byte) c[1];
        tableC[c[167]][c[18]] = (byte) c[0];
        tableC[c[167]][c[12]] = (byte) c[0];
        tableC[c[167]][c[45]] = (byte) c[18];
        tableC[c[167]][c[17]] = (byte) c[18];
        tableC[c[167]][c[44]] = (byte) c[12];
        tableC[c[167]][c[46]] = (byte) c[12];
        tableC[c[168]] = new byte[c[8]];
        tableC[c[168]][c[1]] = (byte) c[1];
        tableC[c[168]][c[0]] = (byte) c[1];
        tableC[c[168]][c[18]] = (byte) c[0];
        tableC[c[168]][c[12]] = (byte) c[0];
        tableC[c[168]][c[45]] = (byte) c[18];
        tableC[c[168]][c[17]] = (byte) c[18];
        tableC[c[168]][c[44]] = (byte) c[12];
        tableC[c[168]][c[46]] = (byte) c[12];
        tableC[c[169]] = new byte[c[8]];
        tableC[c[169]][c[1]] = (byte) c[1];
        tableC[c[169]][c[0]] = (byte) c[1];
        tableC[c[169]][c[18]] = (byte) c[0];
        tableC[c[169]][c[12]] = (byte) c[0];
        tableC[c[169]][c[45]] = (byte) c[18];
        tableC[c[169]][c[17]] = (byte) c[18];
        tableC[c[169]][c[44]] = (byte) c[12];
        tableC[c[169]][c[46]] = (byte) c[12];
        tableC[c[51]] = new byte[c[8]];
        tableC[c[51]][c[1]] = (byte) c[1];
        tableC[c[51]][c[0]] = (byte) c[1];
        tableC[c[51]][c[18]] = (byte) c[0];
        tableC[c[51]][c[12]] = (byte) c[0];
        tableC[c[51]][c[45]] = (byte) c[18];
        tableC[c[51]][c[17]] = (byte) c[18];
        tableC[c[51]][c[44]] = (byte) c[12];
        tableC[c[51]][c[46]] = (byte) c[12];
        tableC[c[170]] = new byte[c[8]];
        tableC[c[170]][c[1]] = (byte) c[1];
        tableC[c[170]][c[0]] = (byte) c[1];
        tableC[c[170]][c[18]] = (byte) c[0];
        tableC[c[170]][c[12]] = (byte) c[0];
        tableC[c[170]][c[45]] = (byte) c[18];
        tableC[c[170]][c[17]] = (byte) c[18];
        tableC[c[170]][c[44]] = (byte) c[12];
        tableC[c[170]][c[46]] = (byte) c[12];
        tableC[c[171]] = new byte[c[8]];
        tableC[c[171]][c[1]] = (byte) c[1];
        tableC[c[171]][c[0]] = (byte) c[1];
        tableC[c[171]][c[18]] = (byte) c[0];
        tableC[c[171]][c[12]] = (byte) c[0];
        tableC[c[171]][c[45]] = (byte) c[18];
        tableC[c[171]][c[17]] = (byte) c[18];
        tableC[c[171]][c[44]] = (byte) c[12];
        tableC[c[171]][c[46]] = (byte) c[12];
        tableC[c[172]] = new byte[c[0]];
        frameTable = tableC;
    }
    /**
     * Sprite sheets indexed directly by typeId and shared by every actor of that type; the
     * constructor, getAnimation, the draw code and updateBehavior all index it without a bounds
     * check, so typeId must be a valid index into this array.
     */
    public static SpriteData2[] animations;
    /**
     * Selector for updateBehavior's switch, whose cases are the literals 1 to 9; updateBehavior
     * sets its valid flag from whether state is nonzero, and findNearest skips actors in state 0
     * or constants[0].
     */
    public int state;
    /**
     * Serves both as the id that findByUid and findAlive match and as a stagger: several timers
     * add phase modulo a pool value, so actors with different phase values wait or step by
     * slightly different amounts.
     */
    public int phase;
    /**
     * A negative value sends state 3 to its inline attack code and a non-negative one to
     * updateState. The spawns in updateMovement and stepTowardTarget substitute constants[144]
     * when it equals constants[2].
     */
    private short attackType;
    /**
     * Countdown that resetCooldown arms and updateHurt decrements once per call; the hurt pose
     * resolves only when it is no longer positive.
     */
    private int pendingState;
    public int extra;
    /**
     * Per-state counter whose meaning depends on state: fall speed in states 1 and 6, wait ticks
     * in states 2 and 4, and the approach or return phase (0 or constants[0]) in state 3.
     */
    private int stage;
    /**
     * Index into the sheet's images array for non-animated actors and into its parts array for
     * animated ones; isBlocked and updateBehavior check it against images before drawing or
     * updating a non-animated actor.
     */
    private int frame;
    /**
     * Horizontal drift added to posX each tick in state 1, and a tick counter during the state-3
     * approach, which ends the approach once it passes constants[54].
     */
    private int flipOffset;
    public boolean grounded;
    public boolean ghost;
    /**
     * Row of the sheet's frameTable played by updateMovement and updateState; setAttackParams sets
     * it together with attackType and mode.
     */
    private byte animDir;
    public int posX;
    public int posY;
    /**
     * homeX and depth record the spawn position; wandering turns at homeX plus or minus the
     * sheet's flag, and every return-home glide aims at (homeX, depth).
     */
    public int homeX;
    /**
     * Vertical multiplier for the bobbing and version-5 wander steps: it takes constants[2] once
     * posY exceeds depth + constants[47] and constants[0] once posY falls under the jittered upper
     * limit.
     */
    private int dirY;
    public boolean blocked;
    public int facing = constants[0];
    public boolean active;
    /**
     * Palette index for drawFront and the large-type animated path of draw, advanced every
     * constants[18]-th frame; it is separate from sequenceFrame, which updateBehavior advances.
     */
    private int cycleIndex;
    /**
     * Position within the palette or a frameTable row; each handler that reads it wraps it to
     * constants[1] when it runs past the row length.
     */
    private int sequenceFrame;
    public int facingX;
    /**
     * Static, so every constructor call rerolls it for all actors; state 2 waits until
     * lastMoveTime plus this many milliseconds has passed before leaving.
     */
    private static long hitStunMs;
    /**
     * Chooses the effect class on a spawn: 0 uses AnimatedEffect2, constants[0] uses
     * AnimatedEffect and only when attackType is non-negative, and any other value spawns nothing.
     */
    private byte mode;
    public int hitX;
    public int hitY;
    public short rangeLimit;
    public boolean animated;
    public boolean hidden;
    public boolean dead;
    /**
     * Read by updateHurt for the recoil direction and distance; updateHurt clears it when the hurt
     * pose ends, so each hurt resolution reacts to one hit.
     */
    public Unit lastHitter;
    private boolean movingLeft;
    private boolean movingRight;
    public int depth;
    private Tile2 anim;
    public Unit attackTarget;
    public int typeId;
    /**
     * Index into Unit.bufferBytes added to the drawn y; the four types constants[114] to
     * constants[117] cycle it in draw, the wander steps set it to constants[2] for other types,
     * and draw adds nothing while it is negative.
     */
    private byte bobPhase;
    public boolean airborne;
    /**
     * Another actor to chase; while set, state 3 runs updateMovement, and stepTowardTarget glides
     * a non-animated actor toward it and spawns the hit effect on arrival.
     */
    private Actor2 followTarget;
    /**
     * Time stamp set by reset; draw shrinks types constants[13] and constants[14] over the 1200 ms
     * after it, and state 1 moves them to constants[1] once it is more than 1200 ms old.
     */
    private long lastActionMs;
    public int height;
    public boolean hasStar;
    /**
     * Unit the attack aims at, set by attachTo; updateBehavior applies its pending damage through
     * takeDamage and then clears it.
     */
    private Unit focus;
    /**
     * Shared list of MapObjects created by constructors of type constants[7].
     */
    public static SyncVector effects;
    /**
     * Stamped when the wander step randomly stops; state 2 compares it with hitStunMs before
     * moving on.
     */
    private long lastMoveTime;
    /**
     * Created in the constructor; updateBehavior continues past its flag check when this is
     * non-null or the sheet's flag is 0.
     */
    private SyncVector controller;
    private int animIndex;
    public int health;
    public int width;
    /**
     * Unit to chase, checked after followTarget so it wins in updateMovement when both are set;
     * stepTowardTarget clears it on arrival.
     */
    private Unit anchor;
    /**
     * Cool-down after a bounce off a flagged tile in state 1: set to constants[49] and counted
     * down, so no second bounce fires while it is positive.
     */
    private int animTimer;
    public static Unit defaultPlayer;
    public short damage;
    /**
     * Holds the MapObject made by the latest constructor of type constants[7]; an earlier one
     * stays in effects but is no longer referenced here.
     */
    private static MapObject effect;

    /**
     * Returns an integer estimate of the straight-line distance between two points: it squares and
     * sums the deltas, returns constants[1] when that sum is not positive, and otherwise refines a
     * guess by Newton-style iteration.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
		if (guard != guard) {
		}
		int dx = x1 - x2;
		int dy = y1 - y2;
		// The squared sum is kept in int, so the deltas must stay small enough for dx * dx + dy *
		// dy to fit in 32 bits.
		int distSq = dx * dx + dy * dy;
		if (distSq <= 0) {
			return constants[1];
		} else {
			// integer square root by Newton iteration
			int estimate = (distSq + constants[0]) / constants[18];
			int previous;
			// Each pass replaces the guess with estimate / constants[18] plus distSq / (estimate
			// << constants[0]); the loop stops once two successive guesses differ by at most
			// constants[0], and the newer guess is returned.
			do {
				previous = estimate;
				estimate = estimate / constants[18] + distSq / (estimate << constants[0]);
				if (Math.abs(previous - estimate) <= constants[0]) {
					break;
				}
			} while (true);
			return estimate;
		}
	}

    /**
     * Draws the current part's tiles whose tileTypes entry is nonzero, mirrored about x;
     * drawOverlay draws the entries with tileTypes 0, so a caller that wants both layers calls one
     * and then the other. Any exception abandons the remaining tiles silently.
     */
    public final void drawFront(ScaledGraphics graphics, int x, int y) {
		if (guard != guard) {
		}
		try {
			// The palette advances only on every constants[18]-th frame and stays frozen while
			// state is constants[12], the value attachTo and setOwner set; the frame drawn comes
			// from palette[cycleIndex].
			if (MainCanvas.frameCounter % constants[18] == 0 && state != constants[12]) {
				cycleIndex += constants[0];
				if (cycleIndex > getAnimation().palette.length - constants[0]) {
					cycleIndex = constants[1];
				}
				frame = getAnimation().palette[cycleIndex];
			}

			// Each part holds parallel arrays: tileIds picks a Particle from tiles, offsetTable
			// and indexTable give the x and y offsets, and tileTypes splits entries between this
			// method and drawOverlay.
			MapData part = getAnimation().parts[frame];

			for (int index = constants[1]; index < part.offsetTable.length; ++index) {
				if (part.tileTypes[index] != 0) {
					Particle tile = getAnimation().tiles[part.tileIds[index]];
					// The Particle's x, y, speed and kind fields serve as the source rectangle
					// within image 0 of the sheet.
					int srcX = tile.x;
					int srcY = tile.y;
					int srcWidth = tile.speed;
					int srcHeight = tile.kind;
					short offsetX = part.offsetTable[index];
					short offsetY = part.indexTable[index];
					// Source rectangles are clamped to image 0: a start past the edge moves to
					// constants[1], and a width or height running past the edge is cut, so with an
					// image 64 wide, srcX 60 and srcWidth 10 draws 4 columns.
					if (srcX > getAnimation().images[constants[1]].getWidth()) {
						srcX = constants[1];
					}

					if (srcY > getAnimation().images[constants[1]].getHeight()) {
						srcY = constants[1];
					}

					if (srcX + srcWidth > getAnimation().images[constants[1]].getWidth()) {
						srcWidth = getAnimation().images[constants[1]].getWidth() - srcX;
					}

					if (srcY + srcHeight > getAnimation().images[constants[1]].getHeight()) {
						srcHeight = getAnimation().images[constants[1]].getHeight() - srcY;
					}

					// Fixed transform constants[18], with the x offset negated and shifted by the
					// tile width, so the part is drawn mirrored: offsetX -4 with srcWidth 12
					// places the tile at x - 8.
					int transform = constants[18];
					graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform,
							x + -(offsetX + srcWidth), y + offsetY, constants[1]);
				}
			}
			return;
		} catch (Exception e) {

			return;
		}

	}

    /**
     * Draws only entries whose tileTypes is 0, with the same clamping and mirroring as drawFront,
     * but does not advance the palette, so it shows whatever frame drawFront or the update chose
     * last.
     */
    public final void drawOverlay(ScaledGraphics graphics, int x, int y) {
		if (guard != guard) {
		}
		try {
			MapData part = getAnimation().parts[frame];

			for (int index = constants[1]; index < part.offsetTable.length; ++index) {
				if (part.tileTypes[index] == 0) {
					Particle tile = getAnimation().tiles[part.tileIds[index]];
					int srcX = tile.x;
					int srcY = tile.y;
					int srcWidth = tile.speed;
					int srcHeight = tile.kind;
					short offsetX = part.offsetTable[index];
					short offsetY = part.indexTable[index];
					if (srcX > getAnimation().images[constants[1]].getWidth()) {
						srcX = constants[1];
					}

					if (srcY > getAnimation().images[constants[1]].getHeight()) {
						srcY = constants[1];
					}

					if (srcX + srcWidth > getAnimation().images[constants[1]].getWidth()) {
						srcWidth = getAnimation().images[constants[1]].getWidth() - srcX;
					}

					if (srcY + srcHeight > getAnimation().images[constants[1]].getHeight()) {
						srcHeight = getAnimation().images[constants[1]].getHeight() - srcY;
					}

					int transform = constants[18];
					graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform,
							x + -(offsetX + srcWidth), y + offsetY, constants[1]);
				}
			}
			return;
		} catch (Exception e) {

			return;
		}

	}

    /**
     * Scans World.actors and overwrites found with each actor whose state is neither 0 nor
     * constants[0], whose health is positive and whose rank is not constants[12], so it returns
     * the qualifying actor with the highest index rather than one chosen by distance, or null when
     * none qualifies.
     */
    public static Actor2 findNearest() {
		if (guard != guard) {
		}
		Actor2 found = null;

		// Every element is cast to Actor2, so World.actors must hold only actors of this class.
		for (int index = constants[1]; index < World.actors.size(); ++index) {
			if (((Actor2) World.actors.elementAt(index)).state != 0
					&& ((Actor2) World.actors.elementAt(index)).state != constants[0]
					&& ((Actor2) World.actors.elementAt(index)).health > 0
					&& ((Actor2) World.actors.elementAt(index)).rank != constants[12]) {
				found = (Actor2) World.actors.elementAt(index);
			}
		}

		// The rank test repeats the loop's own rule; of the winners, only non-animated ones are
		// handed to Task2.schedule.
		if (found != null && !found.animated && found.rank != constants[12]) {
			Task2.schedule(found);
		}

		return found;
	}

    /**
     * Records the spawn point, copies the given flags and stats, and makes sure the type's sheet
     * has an images array before the first draw.
     */
    public Actor2(short phase, boolean hasStar, boolean airborne, boolean ghost, boolean grounded, boolean blocked,
			int typeId, int facing, int health, int rank, int extra, short posX, short posY, byte state, byte damage,
			boolean animated, boolean dead) {
		// Defaults are set before the parameters are copied: no targets, a fresh controller,
		// sequenceFrame and cycleIndex at constants[1] and bobPhase at constants[2].
		dirY = constants[0];
		controller = new SyncVector();
		lastActionMs = 0L;
		sequenceFrame = constants[1];
		hidden = constants[0] != 0;
		active = constants[1] != 0;
		bobPhase = (byte) constants[2];
		cycleIndex = constants[1];
		this.hasStar = hasStar;
		this.airborne = airborne;
		this.ghost = ghost;
		this.grounded = grounded;
		this.blocked = blocked;
		this.facing = facing;
		this.phase = phase;
		this.typeId = typeId;
		this.health = health;
		this.rank = (short) rank;
		this.posX = posX;
		// posX and posY change as the actor moves, but wandering limits and return-home targets
		// are always measured from homeX and depth.
		homeX = posX;
		this.posY = posY;
		depth = posY;
		// For types equal to constants[3], [4], [5], [6] or [7] the given state is ignored and
		// constants[8] is used; updateBehavior likewise parks types [3], [4] and [5] in
		// constants[8] while they have no focus.
		if (typeId != constants[3] && typeId != constants[4] && typeId != constants[5] && typeId != constants[6]
				&& typeId != constants[7]) {
			this.state = state;
		} else {
			this.state = constants[8];
		}

		this.extra = extra;
		this.damage = (short) damage;
		this.animated = animated;
		// Type constants[7] also gets a MapObject at (homeX, depth - constants[9]) that joins the
		// shared effects vector and points back at this actor through MapObject.focus.
		if (typeId == constants[7]) {
			effect = new MapObject(homeX, depth - constants[9]);
			effects.addElement(effect);
			MapObject.focus = this;
		}

		// If the type's sheet has no images yet, a placeholder array of constants[1] entries is
		// installed before the request is sent, so later constructors of the same type see a
		// non-null array and do not ask again.
		if (animations[typeId].images == null) {
			animations[typeId].images = new Image[constants[1]];
			PacketSender.getInstance().requestAnimationImages(typeId);
		}

		// hitStunMs is static, so this roll replaces the value every actor compares against.
		hitStunMs = TrigMath.randomRange(constants[10], constants[11]);
		this.dead = dead;
	}

    /**
     * Draws the tileTypes-0 entries of the current part at the actor's own position; unlike
     * drawOverlay it takes the per-entry transform from flipFlags and mirrors only when facingX
     * equals constants[0]. draw calls it after its nonzero-tileTypes pass, so these entries land
     * on top.
     */
    private void drawAtPosition(ScaledGraphics graphics) {
		if (guard != guard) {
		}
		try {
			MapData part = getAnimation().parts[frame];

			for (int index = constants[1]; index < part.offsetTable.length; ++index) {
				if (part.tileTypes[index] == 0) {
					Particle tile = getAnimation().tiles[part.tileIds[index]];
					int srcX = tile.x;
					int srcY = tile.y;
					int srcWidth = tile.speed;
					int srcHeight = tile.kind;
					int offsetX = part.offsetTable[index];
					short offsetY = part.indexTable[index];
					if (srcX > getAnimation().images[constants[1]].getWidth()) {
						srcX = constants[1];
					}

					if (srcY > getAnimation().images[constants[1]].getHeight()) {
						srcY = constants[1];
					}

					if (srcX + srcWidth > getAnimation().images[constants[1]].getWidth()) {
						srcWidth = getAnimation().images[constants[1]].getWidth() - srcX;
					}

					if (srcY + srcHeight > getAnimation().images[constants[1]].getHeight()) {
						srcHeight = getAnimation().images[constants[1]].getHeight() - srcY;
					}

					// A flipFlags entry of constants[0] selects transform constants[18]; any other
					// value selects constants[1].
					int transform = part.flipFlags[index] == constants[0] ? constants[18] : constants[1];
					// mirror the part when facing the other way
					if (facingX == constants[0]) {
						// Both transforms swap and the offset becomes -(offsetX + srcWidth):
						// offsetX 3 with an 8-wide tile moves from posX + 3 to posX - 11.
						if (transform == constants[18]) {
							transform = constants[1];
							offsetX = -(offsetX + srcWidth);
						} else {
							transform = constants[18];
							offsetX = -(offsetX + srcWidth);
						}
					}

					graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform,
							posX + offsetX, posY + offsetY, constants[1]);
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

    /**
     * Hurt step run by state 7 while the game is not suspended: it picks a hurt frame for the
     * sheet, counts pendingState down, and when the count runs out chooses the next state from the
     * last hitter and health.
     */
    private void updateHurt() {
		if (guard != guard) {
		}
		if (!GameSession.isSuspended()) {
			// First choice: animated sheets pick by spriteId (constants[92] or [89] give
			// constants[16], [71] gives [45], [79] gives [54], others [43]) and non-animated ones
			// take constants[18]; the chain below overrides it for the listed spriteIds and leaves
			// it for all others.
			frame = animated ? getAnimation().spriteId == constants[92] ? constants[16]
					: getAnimation().spriteId == constants[89] ? constants[16]
					: getAnimation().spriteId == constants[71] ? constants[45]
					: getAnimation().spriteId == constants[79] ? constants[54] : constants[43] : constants[18];
			// Worked example: a sheet whose spriteId is constants[26] passes every outer test and
			// ends at frame constants[17], while spriteId constants[19] or [20] stops at this
			// first test with constants[12].
			if (getAnimation().spriteId != constants[19] && getAnimation().spriteId != constants[20]) {
				if (getAnimation().spriteId == constants[75]) {
					frame = constants[111];
				} else if (getAnimation().spriteId != constants[107] && getAnimation().spriteId != constants[33]
						&& getAnimation().spriteId != constants[108] && getAnimation().spriteId != constants[109]
						&& getAnimation().spriteId != constants[110]) {
					if (getAnimation().spriteId != constants[3] && getAnimation().spriteId != constants[21]
							&& getAnimation().spriteId != constants[6] && getAnimation().spriteId != constants[4]
							&& getAnimation().spriteId != constants[22]) {
						if (getAnimation().spriteId != constants[31] && getAnimation().spriteId != constants[32]) {
							if (getAnimation().spriteId != constants[25] && getAnimation().spriteId != constants[24]
									&& getAnimation().spriteId != constants[27]
									&& getAnimation().spriteId != constants[7]) {
								if (getAnimation().spriteId == constants[42]) {
									frame = constants[43];
								} else if (getAnimation().spriteId == constants[26]) {
									frame = constants[17];
								} else if (getAnimation().spriteId == constants[5]) {
									frame = constants[8];
								}
							} else {
								frame = constants[45];
							}
						} else {
							frame = constants[44];
						}
					} else {
						frame = constants[46];
					}
				} else {
					frame = constants[12];
				}
			} else {
				frame = constants[12];
			}

			// While pendingState stays positive nothing past the frame choice changes, so the hurt
			// pose is held for as many calls as resetCooldown armed.
			pendingState -= constants[0];
			if (pendingState > 0) {
				if (animations[typeId].version != 0 && posX > homeX - animations[typeId].flag) {
					return;
				}
			} else {
				// && binds tighter than ||, so this branch runs for a hit with active set, or for
				// zero health with or without a hitter; flipOffset becomes the hitter's direction
				// shifted left by constants[12], or constants[1] with no hitter, and stage becomes
				// constants[112].
				if (lastHitter != null && active || health == 0) {
					state = constants[0];
					flipOffset = lastHitter != null ? lastHitter.direction << constants[12] : constants[1];
					stage = constants[112];
					animTimer = constants[1];
				} else {
					// Otherwise state becomes constants[17]; facingX takes the negation of the
					// hitter's direction, and a hitter within constants[47] on x changes the state
					// to constants[18]. Counters and pendingState are then cleared.
					state = constants[17];
					if (lastHitter != null) {
						facingX = -lastHitter.direction;
						if (TrigMath.absolute(posX - lastHitter.posX) < constants[47]) {
							state = constants[18];
						}
					}

					int zero = constants[1];
					animTimer = zero;
					flipOffset = zero;
					stage = zero;
					pendingState = constants[1];
				}

				// Clearing lastHitter means the next hurt pass reacts only to a new hit.
				lastHitter = null;
			}
		}
	}

    /**
     * The wander step of state 5: the actor walks, flies or swims back and forth around its home by its sheet's
     * version, turning at the sheet's range and settling on a tile with the flag.
     */
	private void updateSequence() {
		// Any exception ends the step quietly and keeps whatever position change was already made.
		try {
			if (!GameSession.isSuspended()) {
				// An active actor is switched to state constants[0] with a drift taken from
				// lastHitter, but the wander below still runs in this same call.
				if (active) {
					state = constants[0];
					flipOffset = lastHitter.direction << constants[12];
					stage = constants[112];
					animTimer = constants[1];
				}
				// Movement happens only for actors that are neither grounded, airborne nor
				// blocked; grounded ones do nothing here, and airborne or blocked ones take frame
				// constants[1].
				if (!grounded) {
					if (!airborne && !blocked) {
						// The sheet's version picks the motion: 0 stands still, 1 to 3 move on x
						// only, 4 adds vertical bobbing or a chase, and 5 adds vertical motion
						// that can settle on a flagged tile.
						switch (animations[typeId].version) {
						case 0:
							if (typeId == constants[21]) {
								state = constants[16];
							}
							frame = constants[1];
							return;
						case 1:
						case 2:
						case 3: {
							byte dist;
							// Step size comes from the sheet's count: a count of constants[0]
							// skips ticks where frameCounter % constants[18] equals constants[0];
							// a count above constants[18] adds phase % constants[18]; otherwise a
							// nonzero count shrinks by constants[0] on those ticks.
							if ((dist = animations[typeId].count) == constants[0]) {
								if (MainCanvas.frameCounter % constants[18] == constants[0]) {
									return;
								}
							} else if (dist > constants[18]) {
								dist += phase % constants[18];
							} else if (MainCanvas.frameCounter % constants[18] == constants[0]
									&& animations[typeId].count != 0) {
								dist -= constants[0];
							}
							// facingX is a signed multiplier, so the same step moves the actor
							// either way along x.
							posX += dist * facingX;
							// Random stop: when a roll between constants[1] and flag equals flag /
							// constants[12], the actor switches to state constants[18] and
							// lastMoveTime is stamped, which state 2 later compares with
							// hitStunMs.
							if (TrigMath.randomRange(constants[1], animations[typeId].flag) == animations[typeId].flag
									/ constants[12]) {
								state = constants[18];
								lastMoveTime = System.currentTimeMillis();
							}
							// Turning limits are homeX plus or minus the sheet's flag: facingX
							// becomes constants[2] past the upper limit and constants[0] past the
							// lower one; types constants[3] and [6] also leave for state
							// constants[16] on each turn.
							if (posX > homeX + animations[typeId].flag) {
								facingX = constants[2];
								if (typeId == constants[3] || typeId == constants[6]) {
									state = constants[16];
									stage = constants[1];
								}
							} else if (posX < homeX - animations[typeId].flag) {
								facingX = constants[0];
								if (typeId == constants[3] || typeId == constants[6]) {
									state = constants[16];
									stage = constants[1];
								}
							}
							// Non-animated types below constants[3] alternate two images
							// (constants[1] when frameCounter % constants[45] exceeds
							// constants[0], else constants[0]); other non-animated types read
							// table A through lookupTableD; animated ones read palette at
							// sequenceFrame, which state 5 advances before calling.
							if (!animated) {
								if (typeId < constants[3]) {
									frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
											: constants[0];
									return;
								}
								frame = lookupTableD(MainCanvas.frameCounter);
								return;
							}
							frame = animations[typeId].palette[sequenceFrame];
							return;
						}
						case 4:
							// Types below constants[113] wander with a vertical bob; types at or
							// above it move only while attackTarget is set.
							if (typeId < constants[113]) {
								byte dist = (byte) (animations[typeId].count + phase % constants[18]);
								posX += dist * facingX;
								// Vertical steps happen only on ticks where frameCounter %
								// constants[43] exceeds constants[18], and never for types [114]
								// to [117], which bob through bobPhase in draw instead; for the
								// others bobPhase is parked at constants[2].
								if (MainCanvas.frameCounter % constants[43] > constants[18]
										&& typeId != constants[114] && typeId != constants[115]
										&& typeId != constants[116] && typeId != constants[117]) {
									bobPhase = (byte) constants[2];
									posY += dist * dirY;
								}
								if (posX > homeX + animations[typeId].flag) {
									facingX = constants[2];
									if (typeId == constants[4] || typeId == constants[5]) {
										state = constants[16];
									}
									stage = constants[1];
								} else if (posX < homeX - animations[typeId].flag) {
									facingX = constants[0];
									if (typeId == constants[4] || typeId == constants[5]) {
										state = constants[16];
									}
									stage = constants[1];
								}
								// Vertical range runs from depth + constants[47] down to depth -
								// (constants[52] + frameCounter % constants[43]); the second limit
								// moves with the frame counter, so the turning height varies from
								// pass to pass.
								if (posY > depth + constants[47]) {
									dirY = constants[2];
								} else if (posY < depth
										- (constants[52] + MainCanvas.frameCounter % constants[43])) {
									dirY = constants[0];
								}
								if (animated) {
									frame = animations[typeId].palette[sequenceFrame];
									return;
								}
								if (typeId < constants[3]) {
									frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
											: constants[0];
									return;
								}
								frame = lookupTableD(MainCanvas.frameCounter);
								return;
							}
							// Chase mode: the x step grows by constants[18] while the target is
							// active (actionState neither constants[0] nor constants[44]) and
							// farther away than the sheet's flag.
							if (attackTarget != null) {
								byte distX = animations[typeId].count;
								byte distY = animations[typeId].count;
								if (attackTarget.actionState != constants[0]
										&& attackTarget.actionState != constants[44]
										&& distance(posX, posY, attackTarget.posX,
												attackTarget.posY) > animations[typeId].flag) {
									distX = (byte) (animations[typeId].count + constants[18]);
								}
								byte stepX = (byte) (distX + phase % constants[18]);
								byte stepY = (byte) (distY + phase % constants[18]);
								// forceForward and forceReverse are fields, so they persist: an
								// active target clears both and the home limits turn the actor,
								// while an inactive target sets one only when the actor is at
								// least flag from home and otherwise leaves the previous tick's
								// choice in force.
								if (attackTarget.actionState != constants[0]
										&& attackTarget.actionState != constants[44]) {
									forceForward = constants[1] != 0;
									forceReverse = constants[1] != 0;
									if (posX <= homeX + animations[typeId].flag) {
										if (posX < homeX - animations[typeId].flag) {
											facingX = constants[0];
											if (typeId == constants[4] || typeId == constants[5]) {
												state = constants[16];
											}
											stage = constants[1];
										}
									} else {
										facingX = constants[2];
										if (typeId == constants[4] || typeId == constants[5]) {
											state = constants[16];
										}
										stage = constants[1];
									}
								} else if (posX - homeX >= animations[typeId].flag) {
									forceReverse = constants[0] != 0;
									forceForward = constants[1] != 0;
								} else if (homeX - posX >= animations[typeId].flag) {
									forceForward = constants[0] != 0;
									forceReverse = constants[1] != 0;
								}
								// Reverse is applied before forward, so forward would win if both
								// were set; every branch above that sets one clears the other.
								if (forceReverse) {
									facingX = constants[2];
								}
								if (forceForward) {
									facingX = constants[0];
								}
								posX += stepX * facingX;
								if (MainCanvas.frameCounter % constants[43] > constants[18]
										&& typeId != constants[114] && typeId != constants[115]
										&& typeId != constants[116] && typeId != constants[117]) {
									bobPhase = (byte) constants[2];
									posY += stepY * dirY;
								}
								if (posY > depth + constants[47]) {
									dirY = constants[2];
								} else if (posY < depth
										- (constants[52] + MainCanvas.frameCounter % constants[43])) {
									dirY = constants[0];
								}
								// Animated chasers keep their current frame here; the non-animated
								// rules match the wander frames of versions 1 to 3.
								if (!animated) {
									if (typeId < constants[3]) {
										frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
												: constants[0];
										return;
									}
									frame = lookupTableD(MainCanvas.frameCounter);
									return;
								}
							}
							return;
						case 5: {
							// The vertical step adds (frameCounter + phase) % constants[18] to the
							// x step, so vertical speed varies per tick and per actor.
							byte distX = (byte) (animations[typeId].count + phase % constants[18]);
							posX += distX * facingX;
							byte distY = (byte) (distX + (MainCanvas.frameCounter + phase) % constants[18]);
							if (MainCanvas.frameCounter % constants[43] > constants[18]) {
								posY += distY * dirY;
							}
							// At a turning limit most types drop to state constants[18], while
							// types constants[4] and [5] take constants[16]; stage is cleared
							// either way.
							if (posX > homeX + animations[typeId].flag) {
								facingX = constants[2];
								if (typeId != constants[4] && typeId != constants[5]) {
									state = constants[18];
								} else {
									state = constants[16];
								}
								stage = constants[1];
							} else if (posX < homeX - animations[typeId].flag) {
								facingX = constants[0];
								if (typeId != constants[4] && typeId != constants[5]) {
									state = constants[18];
								} else {
									state = constants[16];
								}
								stage = constants[1];
							}
							if (posY > depth + constants[47]) {
								dirY = constants[2];
							} else if (posY < depth
									- (constants[52] + MainCanvas.frameCounter % constants[43])) {
								dirY = constants[0];
							}
							// Over a tile flagged constants[18], dirY is set to constants[2], and
							// on ticks where frameCounter % constants[43] exceeds constants[17]
							// the actor snaps posY to the tile grid and settles into state
							// constants[45].
							if (TileMap.hasTileFlag(posX, posY, constants[18])) {
								if (MainCanvas.frameCounter % constants[43] > constants[17]) {
									posY = TileMap.alignToTile(posY);
									state = constants[45];
									stage = constants[1];
								}
								dirY = constants[2];
							}
							// The non-animated pair here is constants[12] and constants[0], not
							// constants[1] and constants[0] as in versions 1 to 4.
							if (!animated) {
								if (typeId < constants[3]) {
									frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[12]
											: constants[0];
									return;
								}
								frame = lookupTableD(MainCanvas.frameCounter);
								return;
							}
							frame = animations[typeId].palette[sequenceFrame];
							break;
						}
						default:
							break;
						}
						return;
					}
					frame = constants[1];
					return;
				}
			}
			return;
		} catch (Exception localException) {
			return;
		}
	}

    /**
     * Reads table C row typeId - constants[3] at index modulo its length; a negative, null or
     * zero-length row throws and yields constants[1]. State 9 passes the frame counter, so the
     * frame loops through the row.
     */
    private int frameValue(int index) {
		if (guard != guard) {
		}
		try {
			index %= Actor2.frameTable[typeId - constants[3]].length;
			return Actor2.frameTable[typeId - constants[3]][index];
		} catch (Exception e) {
			return constants[1];
		}
	}

    /**
     * Arms the hurt countdown (pendingState constants[45]) and sets state constants[46]; an actor
     * without positive health is left unchanged.
     */
    public final void resetCooldown() {
		if (guard != guard) {
		}
		if (health > 0) {
			pendingState = constants[45];
			state = constants[46];
		}

	}

    /**
     * Chase handler for state 3 when followTarget or anchor is set: stage 0 plays the attack row
     * toward the target and stage constants[0] glides back home, while stepTowardTarget moves
     * toward the same target later in the tick.
     */
    private void updateMovement() {
		if (guard != guard) {
		}
		if (stage == 0) {
			int targetX = constants[1];
			int targetY = constants[1];
			// With both targets set, anchor overrides followTarget; with neither, the target stays
			// at (constants[1], constants[1]).
			if (followTarget != null) {
				targetX = followTarget.posX;
				targetY = followTarget.posY;
			}

			if (anchor != null) {
				targetX = anchor.posX;
				targetY = anchor.posY;
			}

			animIndex = animDir;
			// facingX is constants[1] when posX is at least targetX and constants[0] otherwise.
			facingX = posX >= targetX ? constants[1] : constants[0];
			if (animated) {
				// sequenceFrame advances every tick; running off the end of the animDir row ends
				// the chase: both targets are cleared, stage and flipOffset reset, and state set
				// to constants[18].
				sequenceFrame += constants[0];
				if (sequenceFrame >= animations[typeId].frameTable[animIndex].length) {
					sequenceFrame = constants[1];
					state = constants[18];
					followTarget = null;
					anchor = null;
					stage = constants[1];
					flipOffset = constants[1];
				}

				// The effect is spawned once, when sequenceFrame reaches the frame constants[18] before
				// the end of the row.
				if (sequenceFrame == animations[typeId].frameTable[animIndex].length - constants[18]) {
					if (mode == 0) {
						AnimatedEffect2.spawn(attackType == constants[2] ? constants[144] : (int) attackType, targetX,
								targetY, constants[0], (byte) (facingX == 0 ? constants[2] : constants[0]));
					} else if (mode == constants[0] && attackType >= 0) {
						AnimatedEffect.spawn(attackType, targetX, targetY, (byte) constants[0], (short) constants[2],
								facingX == 0 ? constants[2] : constants[0]);
					}
				}

				// Reads the row by animDir, which animIndex copied at the top of this stage.
				frame = animations[typeId].frameTable[animDir][sequenceFrame];
			}

			int step;
			// Only grounded, blocked, non-airborne actors of a moving sheet close on the target
			// here, by (targetX - posX) / constants[12] per tick; integer division rounds toward
			// zero, so a remaining gap smaller than constants[12] is never closed by this step.
			if (animations[typeId].version != 0 && !airborne && grounded && blocked) {
				step = (targetX - posX) / constants[12];
				posX += step;
			}

			// Leaving the home range on either side switches to the return stage constants[0].
			if (posX > homeX + animations[typeId].flag) {
				stage = constants[0];
			}

			if (posX < homeX - animations[typeId].flag) {
				stage = constants[0];
				return;
			}
		} else if (stage == constants[0]) {
			int step;
			// The return glide closes 1/constants[45] of the gap on each axis per tick and counts
			// as home within constants[17] on both axes, then resets sequenceFrame, stage and
			// flipOffset and sets state constants[18].
			if (animations[typeId].version != 0 && !airborne && !grounded && !blocked) {
				step = (homeX - posX) / constants[45];
				posX += step;
				step = (depth - posY) / constants[45];
				posY += step;
			}

			if (TrigMath.absolute(homeX - posX) < constants[17]
					&& TrigMath.absolute(depth - posY) < constants[17]) {
				state = constants[18];
				sequenceFrame = constants[1];
				stage = constants[1];
				flipOffset = constants[1];
			}
		}

	}

    /**
     * Starts an attack on a Unit: stores it as focus, sets hidden to constants[0] != 0, which
     * updateBehavior treats as the pending-damage flag once state leaves constants[12], and picks
     * the starting sequenceFrame by type.
     */
    public final void attachTo(Unit gameState) {
		if (guard != guard) {
		}
		hidden = constants[0] != 0;
		focus = gameState;
		stage = constants[1];
		flipOffset = constants[1];
		state = constants[12];
		// The starting sequenceFrame depends on the type id; unlisted types start at constants[1].
		if (typeId != constants[19] && typeId != constants[20]) {
			// Example: type constants[5] passes the first three tests and starts at constants[46],
			// while type constants[40] reaches the innermost test and starts at
			// selectParam(frameCounter).
			if (typeId != constants[3] && typeId != constants[21] && typeId != constants[6]
					&& typeId != constants[4]) {
				if (typeId != constants[107] && typeId != constants[108] && typeId != constants[109]
						&& typeId != constants[110]) {
					if (typeId == constants[5]) {
						sequenceFrame = constants[46];
					} else if (typeId != constants[25] && typeId != constants[27] && typeId != constants[28]
							&& typeId != constants[30] && typeId != constants[29]) {
						if (typeId != constants[26] && typeId != constants[33] && typeId != constants[41]) {
							if (typeId != constants[40] && typeId != constants[3] && typeId != constants[5]
									&& typeId != constants[21] && typeId != constants[4] && typeId != constants[42]) {
								sequenceFrame = constants[1];
							} else {
								sequenceFrame = selectParam(MainCanvas.frameCounter);
							}
						} else {
							sequenceFrame = constants[45];
						}
					} else {
						sequenceFrame = constants[12];
					}
				} else {
					sequenceFrame = constants[18];
				}
			} else {
				sequenceFrame = constants[44];
			}
		} else {
			sequenceFrame = constants[1];
		}

		// attachTo leaves animIndex at constants[1] and setOwner sets constants[0]; the inline
		// state-3 code aims at focus when animIndex is 0 and at the Tile2 slot when it is
		// constants[0].
		animIndex = constants[1];
	}

    /**
     * Compared with constants[12] by findNearest, which skips actors of that rank.
     */
    public short rank;

    /**
     * Unit whose cell owner's sessionToken chooses the drift rule in state 1; when it is null, the
     * instance from Unit.getInstance is used.
     */
    public static Unit fallbackTexture;

    private Attachment attachment;

    private static ResourceTable sharedResource;

    private boolean extraFlag;

    private Actor2 linked;

    public static Unit sharedUnit;

    public int order;

    public Unit targetUnit;

    private Unit ownerUnit;

    public int counter;

    private int walkTimer;

    /**
     * Draws the actor when isBlocked returns true: the body, chosen by animation kind, then health
     * bar, damage label, star and status icons. The body sits in a try, so a bad frame skips the
     * body but the bar and icons are still drawn.
     */
    public final void draw(ScaledGraphics g)
{
    if(guard != guard)
    {
    }
    // isBlocked returns constants[0] != 0 only for an on-screen, drawable actor with nonzero
    // state; every other path returns constants[1] != 0.
    if(isBlocked())
    {
        int yDraw = posY;
        // Types [114] to [117] step bobPhase through Unit.bufferBytes on each draw, wrapping past
        // the last index to constants[1]; the offset is added only while bobPhase is non-negative.
        if(typeId == constants[114] || typeId == constants[115] || typeId == constants[116] || typeId == constants[117])
        {
            bobPhase += constants[0];
            if(bobPhase > Unit.bufferBytes.length - constants[0])
                bobPhase = (byte)constants[1];
        }
        if(bobPhase >= 0)
            yDraw += Unit.bufferBytes[bobPhase];
        SpriteData2 anim = animations[typeId];
        // Non-animated sheets measure image 0 once, while width or height is still 0; animated
        // ones use constants[63] for both on every draw. These sizes place the health bar and the
        // icons.
        if(!animated)
        {
            if(width == 0)
                width = ScaledGraphics.imageWidth(anim.images[constants[1]]);
            if(height == 0)
                height = ScaledGraphics.imageHeight(anim.images[constants[1]]);
        } else
        {
            width = constants[63];
            height = constants[63];
        }
        // paintEntries runs before the body and paintEntriesOffset after it, both at (posX,
        // yDraw).
        paintEntries(g, posX, yDraw, constants[1]);
		try {
		// The transform follows the sign of facingX, except that type constants[119] always uses
		// constants[1].
		int dir = facingX > 0 ? constants[1] : constants[18];
		if (typeId == constants[119])
			dir = constants[1];
        // Types constants[13] and [14] in state constants[0] skip the body and take the shrinking
        // branch below; every other actor draws its body.
        if (typeId != constants[13] && typeId != constants[14] || state != constants[0]) {
            if (animated) {
                if(getAnimation().parts != null)
                {
                // Animated sheets below type constants[113] draw every entry of the part without
                // clamping, at anchor constants[52] when facingX is positive and constants[47]
                // otherwise, mirroring the x offset by sign only and subtracting constants[0] from
                // each y.
                if(typeId < constants[113])
                {
                    MapData v = getAnimation().parts[frame];
					for(int i = constants[1]; i < v.offsetTable.length; i++)
					{
						SpriteData2 objx = getAnimation();
						int tileId = v.tileIds[i];
						Particle bb = objx.tiles[tileId];
						if(facingX > 0)
							g.drawRegion(getAnimation().images[constants[1]], bb.x, bb.y, bb.speed, bb.kind, constants[1], posX + v.offsetTable[i], (yDraw + v.indexTable[i]) - constants[0], constants[52]);
						else
							g.drawRegion(getAnimation().images[constants[1]], bb.x, bb.y, bb.speed, bb.kind, constants[18], posX - v.offsetTable[i], (yDraw + v.indexTable[i]) - constants[0], constants[47]);
					}
                } else
                {
                    // Any failure here abandons the remaining tiles, but drawAtPosition still runs
                    // afterwards.
                    try
                    {
						// Larger animated types use the drawFront-style pass for nonzero tileTypes
						// entries at the actor position, then drawAtPosition for the remaining
						// entries.
						if(MainCanvas.frameCounter % constants[18] == 0 && state != constants[12])
						{
							cycleIndex += constants[0];
							if(cycleIndex > getAnimation().palette.length - constants[0])
								cycleIndex = constants[1];
							frame = getAnimation().palette[cycleIndex];
						}
						MapData v = getAnimation().parts[frame];
						for(int i = constants[1]; i < v.offsetTable.length; i++)
							if(v.tileTypes[i] != 0)
							{
								SpriteData2 bo = getAnimation();
								int kind = v.tileIds[i];
								Particle bb = bo.tiles[kind];
								int tx = bb.x;
								int ty = bb.y;
								int tw = bb.speed;
								int th = bb.kind;
								int xo = v.offsetTable[i];
								int yo = v.indexTable[i];
								if(tx > getAnimation().images[constants[1]].getWidth())
									tx = constants[1];
								if(ty > getAnimation().images[constants[1]].getHeight())
									ty = constants[1];
								if(tx + tw > getAnimation().images[constants[1]].getWidth())
									tw = getAnimation().images[constants[1]].getWidth() - tx;
								if(ty + th > getAnimation().images[constants[1]].getHeight())
									th = getAnimation().images[constants[1]].getHeight() - ty;
								// A rawBytes entry equal to constants[0] selects transform
								// constants[18]. When facingX equals constants[0], the two
								// transforms swap and the offset is mirrored about posX: xo 5 with
								// tw 10 becomes -15, so the tile's far edge lands where its near
								// edge was.
								int trans = v.rawBytes[i] == constants[0] ? constants[18] : constants[1];
								if(facingX == constants[0])
								{
									if(trans == constants[18])
									{
										trans = constants[1];
										xo = -(xo + tw);
									} else
									{
										trans = constants[18];
										xo = -(xo + tw);
									}
								}
								g.drawRegion(getAnimation().images[constants[1]], tx, ty, tw, th, trans, posX + xo, posY + yo, constants[1]);

							}
                    }
                    catch(Exception e) { }
                    drawAtPosition(g);
                }
                }
            } else
            if(typeId == constants[3] && state != constants[8])
				g.drawRegion(anim.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[frame]), ScaledGraphics.imageHeight(anim.images[frame]), dir, posX, yDraw, Anchors.standard);
			else
				g.drawRegion(anim.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[frame]), ScaledGraphics.imageHeight(anim.images[frame]), dir, posX, yDraw, Anchors.standard);
		} else {
				long time;
				// Shrink after reset: full height for 400 ms after lastActionMs, height *
				// constants[12] / constants[17] until 800 ms, height / constants[12] until 1200
				// ms, then no body; state 1 moves these types on once 1200 ms have passed.
				if ((time = System.currentTimeMillis()) - lastActionMs < 400L) {
					g.drawRegion(anim.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[frame]), ScaledGraphics.imageHeight(anim.images[frame]), dir, posX, yDraw, Anchors.standard);
				} else if (time - lastActionMs < 800L) {
					g.drawRegion(anim.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[frame]), constants[12] * ScaledGraphics.imageHeight(anim.images[frame]) / constants[17], dir, posX, yDraw, Anchors.standard);
				} else if (time - lastActionMs < 1200L) {
					g.drawRegion(anim.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[frame]), ScaledGraphics.imageHeight(anim.images[frame]) / constants[12], dir, posX, yDraw, Anchors.standard);
				}
				// Three overlay frames cycle by frameCounter % constants[8]: [120] below
				// constants[18], [121] below constants[45], [122] below constants[44], and none
				// for larger remainders.
				if (MainCanvas.frameCounter % constants[8] < constants[18]) {
					SpriteCache.drawFrame(g, constants[120], posX, yDraw, constants[1], Anchors.standard);
				} else if (MainCanvas.frameCounter % constants[8] < constants[45]) {
					SpriteCache.drawFrame(g, constants[121], posX, yDraw, constants[1], Anchors.standard);
				} else if (MainCanvas.frameCounter % constants[8] < constants[44]) {
					SpriteCache.drawFrame(g, constants[122], posX, yDraw, constants[1], Anchors.standard);
				}
		}
		paintEntriesOffset(g, posX, yDraw, constants[1]);
		}
		catch(Exception e) {
		}
        int pad = yDraw;
        // The bar shows only for the actor that the player's carried field equals, and not while
        // it is in state constants[0].
        if(Unit.getInstance().carried != null && Unit.getInstance().carried.equals(this) && state != constants[0])
        {
            if(animated)
            {
                // The maximum is the larger of extra and health, and long arithmetic keeps health
                // * 100 from overflowing: health 30 with extra 120 gives 25, and health above
                // extra gives 100.
                int max = extra < health ? health : extra;
                int percentage = (int)(((long)health * 100L) / (long)max);
                int wb = width;
                int hb = constants[45];
				// animated is true in this branch, so the bar here is always constants[44] high
				// and widened by wb / constants[18].
				if (damage == constants[0] || damage == constants[18] || damage == constants[12] || animated)
                {
                    hb = constants[44];
                    wb += wb / constants[18];
                }
                // Two pixels are added to the width; the filled part is wb * percentage /
                // constants[9], never less than constants[18], so a nearly empty bar still shows
                // some fill.
                wb++;
				wb++;
                int wb2 = (wb * percentage) / constants[9];
                if(wb2 < constants[18])
                    wb2 = constants[18];
				// Types [73] and [79] raise the bar by constants[52]; types [57] and [85] show
				// sprite frame constants[124] in place of the bar.
				if(typeId == constants[73] || typeId == constants[79])
					pad -= constants[52];
                if(typeId == constants[57] || typeId == constants[85])
                    SpriteCache.drawFrame(g, constants[124], posX, pad - height, constants[1], constants[125]);
                else
                {
					// Background in constants[123], fill in the colour getFacingCode picks from
					// facing, outline in constants[1], all over the same rectangle.
					g.setColor(constants[123]);
					g.fillRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb, hb);
					g.setColor(getFacingCode());
					g.fillRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb2, hb);
					g.setColor(constants[1]);
					g.drawRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb, hb);
                }
            } else
            {
                int max = extra < health ? health : extra;
                int percentage = (int)(((long)health * 100L) / (long)max);
                int wb = width;
                // Non-animated types above constants[56] divide the base width by constants[18]
                // before the same widening rules apply.
                if(typeId > constants[56])
                    wb /= constants[18];
				int hb = constants[45];
				if (damage == constants[0] || damage == constants[18] || damage == constants[12] || animated)
                {
                    hb = constants[44];
                    wb += wb / constants[18];
                }
                wb++;
				wb++;
                int wb2 = (wb * percentage) / constants[9];
                if(wb2 < constants[18])
                    wb2 = constants[18];
				if(typeId == constants[73] || typeId == constants[79])
					pad -= constants[52];
                if(typeId == constants[57] || typeId == constants[85])
                    SpriteCache.drawFrame(g, constants[124], posX, pad - height, constants[1], constants[125]);
                else
                {
					g.setColor(constants[123]);
					g.fillRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb, hb);
					g.setColor(getFacingCode());
					g.fillRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb2, hb);
					g.setColor(constants[1]);
					g.drawRect((posX - wb / constants[18]) - constants[0], (pad - height) - constants[54], wb, hb);
                }
            }
            // Damage values constants[0] and [18] draw their StringTable label in the italic font
            // and constants[12] in the caption font, constants[126] above the top; any other
            // positive value draws no label.
            if(damage > 0)
            {
                if(damage == constants[0])
                    BitmapFont.fontItalic.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[126], constants[18], BitmapFont.fontMono);
                else
                if(damage == constants[18])
                    BitmapFont.fontItalic.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[126], constants[18], BitmapFont.fontMono);
                else
                if(damage == constants[12])
                    BitmapFont.fontCaption.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[126], constants[18], BitmapFont.fontMono);
                // With the bar shown, the star sits constants[128] above the top when there is a
                // label and constants[53] without one; without the bar the offsets are
                // constants[129] and constants[17].
                if(hasStar)
                    SpriteCache.drawFrame(g, constants[127], posX, (pad - height) - constants[128], constants[1], constants[125]);
            } else
            if(hasStar)
                SpriteCache.drawFrame(g, constants[127], posX, (pad - height) - constants[53], constants[1], constants[125]);
        } else
        if(damage > 0)
        {
            if(damage == constants[0])
                BitmapFont.fontItalic.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[52], constants[18], BitmapFont.fontMono);
            else if(damage == constants[18])
                BitmapFont.fontItalic.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[52], constants[18], BitmapFont.fontMono);
            else if(damage == constants[12])
                BitmapFont.fontCaption.drawTextOutlined(g, StringTable.labels[damage], posX, (pad - height) - constants[52], constants[18], BitmapFont.fontMono);
            if(hasStar)
                SpriteCache.drawFrame(g, constants[127], posX, (pad - height) - constants[129], constants[1], constants[125]);
        } else
        if(hasStar)
            SpriteCache.drawFrame(g, constants[127], posX, (pad - height) - constants[17], constants[1], constants[125]);
        // Airborne actors alternate frames [130] and [131] on frameCounter % constants[18] at
        // mid-height; grounded ones get frame [132] at their feet.
        if(airborne)
            if(MainCanvas.frameCounter % constants[18] == 0)
                SpriteCache.drawFrame(g, constants[130], posX, yDraw - height / constants[18], constants[1], constants[12]);
            else
                SpriteCache.drawFrame(g, constants[131], posX, yDraw - height / constants[18], constants[1], constants[12]);
        if(grounded)
            SpriteCache.drawFrame(g, constants[132], posX, yDraw, constants[1], constants[125]);
        if(blocked)
        {
            // frameCounter % constants[44] picks one of three blocked frames, each for two counter
            // values ([135], then [134], then [133]); other remainders draw none on that tick.
            int frame = MainCanvas.frameCounter % constants[44];
            if(frame == 0 || frame == constants[0])
                SpriteCache.drawFrame(g, constants[135], posX, (yDraw - height) - constants[17], constants[1], constants[12]);
            else
            if(frame == constants[18] || frame == constants[12])
                SpriteCache.drawFrame(g, constants[134], posX, (yDraw - height) - constants[17], constants[1], constants[12]);
            else
            if(frame == constants[45] || frame == constants[17])
                SpriteCache.drawFrame(g, constants[133], posX, (yDraw - height) - constants[17], constants[1], constants[12]);
        }
		if(ghost) {
			// Ghosts step through sixteen branches on frameCounter % constants[49], placing frames
			// [136] to [139] in four groups: left near the top, right at the top, left at the
			// base, and right slightly above the base; other remainders draw nothing.
			int per = MainCanvas.frameCounter % constants[49];
			if (per == 0) {
				SpriteCache.drawFrame(g, constants[136], (posX - width / constants[18]), ((yDraw - height) + (height / constants[45])), constants[1], constants[12]);
			} else if (per == constants[0]) {
				SpriteCache.drawFrame(g, constants[137], (posX - width / constants[18]), ((yDraw - height) + (height / constants[45])), constants[1], constants[12]);
			} else if (per == constants[18]) {
				SpriteCache.drawFrame(g, constants[138], (posX - width / constants[18]), ((yDraw - height) + (height / constants[45])), constants[1], constants[12]);
			} else if (per == constants[12]) {
				SpriteCache.drawFrame(g, constants[139], (posX - width / constants[18]), ((yDraw - height) + (height / constants[45])), constants[1], constants[12]);
			} else if (per == constants[45]) {
				SpriteCache.drawFrame(g, constants[136], (posX + width / constants[18]), (yDraw - height), constants[1], constants[12]);
			} else if (per == constants[17]) {
				SpriteCache.drawFrame(g, constants[137], (posX + width / constants[18]), (yDraw - height), constants[1], constants[12]);
			} else if (per == constants[44]) {
				SpriteCache.drawFrame(g, constants[138], (posX + width / constants[18]), (yDraw - height), constants[1], constants[12]);
			} else if (per == constants[46]) {
				SpriteCache.drawFrame(g, constants[139], (posX + width / constants[18]), (yDraw - height), constants[1], constants[12]);
			} else if (per == constants[8]) {
				SpriteCache.drawFrame(g, constants[136], (posX - width / constants[18]), yDraw, constants[1], constants[12]);
			} else if (per == constants[16]) {
				SpriteCache.drawFrame(g, constants[137], (posX - width / constants[18]), yDraw, constants[1], constants[12]);
			} else if (per == constants[43]) {
				SpriteCache.drawFrame(g, constants[138], (posX - width / constants[18]), yDraw, constants[1], constants[12]);
			} else if (per == constants[140]) {
				SpriteCache.drawFrame(g, constants[139], (posX - width / constants[18]), yDraw, constants[1], constants[12]);
			} else if (per == constants[54]) {
				SpriteCache.drawFrame(g, constants[136], (posX + width / constants[18]), (yDraw - height / constants[45]), constants[1], constants[12]);
			} else if (per == constants[111]) {
				SpriteCache.drawFrame(g, constants[137], (posX + width / constants[18]), (yDraw - height / constants[45]), constants[1], constants[12]);
			} else if (per == constants[118]) {
				SpriteCache.drawFrame(g, constants[138], (posX + width / constants[18]), (yDraw - height / constants[45]), constants[1], constants[12]);
			} else if (per == constants[53]) {
				SpriteCache.drawFrame(g, constants[139], (posX + width / constants[18]), (yDraw - height / constants[45]), constants[1], constants[12]);
			}
		}
    }
}

    /**
     * Marks the actor dead (dead takes constants[0] != 0 on both paths), sets health to
     * constants[1] and stamps lastActionMs, which times the shrink in draw and the state-1
     * timeout. Without a recorded hitter it also sets state constants[0], stage constants[112],
     * walkTimer constants[1] and a drift of -facingX shifted left by constants[18].
     */
    public final void reset()
{
    if(guard != guard)
    {
    }
    health = constants[1];
    lastActionMs = System.currentTimeMillis();
    if(lastHitter != null)
        dead = constants[0] != 0;
    else
    {
        dead = constants[0] != 0;
        health = constants[1];
        state = constants[0];
        stage = constants[112];
        flipOffset = -facingX << constants[18];
        walkTimer = constants[1];
    }
}

    /**
     * Starts an attack on a Tile2 slot: state constants[12], stage and flipOffset cleared, and
     * animIndex constants[0], which makes state 3 aim at the slot's targetX and targetY and, on a
     * close hit, set its enabled flag.
     */
    public final void setOwner(Tile2 slot) {
        if (guard != guard) {
        }

        this.anim = slot;
        this.stage = constants[1];
        this.flipOffset = constants[1];
        this.state = constants[12];
        this.animIndex = constants[0];
    }

    /**
     * Frame for non-animated wanderers from table A at row typeId - constants[3], index modulo row
     * length. Types constants[84], [86], [87], [88], [89] and [92] get constants[1] whatever the
     * counter; a missing or negative row also gives constants[1] through the catch.
     */
    private int lookupTableD(int index) {
        if (guard != guard) {
        }

        try {
            index %= frameData[this.typeId - constants[3]].length;
            return this.typeId != constants[84]
                    && this.typeId != constants[86]
                    && this.typeId != constants[87]
                    && this.typeId != constants[88]
                    && this.typeId != constants[89]
                    && this.typeId != constants[92]
                    ? frameData[this.typeId - constants[3]][index]
                    : constants[1];
        } catch (Exception ignored) {
            return constants[1];
        }
    }

    /**
     * Maps the frame counter to a frame for seven types: index is reduced modulo constants[17],
     * then a per-type switch on the literals 0 to 4 returns a pool entry, so type constants[21] at
     * index 2 returns constants[45]. A remainder outside 0 to 4, index 4 for type constants[24],
     * or any other type returns constants[1].
     */
    private int selectParam(int index) {
        if (guard != guard) {
        }

        index %= constants[17];
        if (this.typeId == constants[24]) {
            switch (index) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
            }
        } else if (this.typeId == constants[3]) {
            switch (index) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
            }
        } else if (this.typeId == constants[4]) {
            switch (index) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
            }
        } else if (this.typeId == constants[5]) {
            switch (index) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
            }
        } else if (this.typeId == constants[21]) {
            switch (index) {
                case 0:
                    return constants[18];
                case 1:
                    return constants[12];
                case 2:
                    return constants[45];
                case 3:
                    return constants[17];
                case 4:
                    return constants[44];
            }
        } else if (this.typeId == constants[6]) {
            switch (index) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
            }
        } else if (this.typeId == constants[42]) {
            switch (index) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                case 4:
                    return constants[16];
            }
        }

        return constants[1];
    }

    private static void initLabel() {
        if (guard != guard) {
        }

        label = decodeString(new byte[] {});
    }

    /**
     * Runs every update tick after the state handler. For a non-animated actor it closes
     * 1/constants[45] of the gap to followTarget and to anchor on each axis, faces the target, and
     * on arrival spawns the mode's effect at the target and drops it; an animated actor is only
     * set to state constants[12].
     */
    private void stepTowardTarget() {
        if (guard != guard) {
        }

        if (this.followTarget != null) {
            if (this.animated) {
                this.state = constants[12];
            } else {
                int dx = this.followTarget.posX - this.posX;
                int dy = this.followTarget.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facingX = this.posX >= this.followTarget.posX ? constants[1] : constants[0];
                // Arrival: the follow target's state is constants[0] or 0, or both gaps are under
                // constants[52]; since each step is a fraction of the gap, the actor slows as it
                // closes in.
                if (this.followTarget.state == constants[0]
                        || this.followTarget.state == 0
                        || TrigMath.absolute(dx) < constants[52]
                                && TrigMath.absolute(dy) < constants[52]) {
                    // Mode 0 uses AnimatedEffect2 with constants[144] in place of an attackType of
                    // constants[2]; mode constants[0] uses AnimatedEffect only for a non-negative
                    // attackType.
                    if (this.mode == 0) {
                        AnimatedEffect2.spawnAt(
                                this.attackType == constants[2] ? constants[144] : this.attackType,
                                this.followTarget.posX,
                                this.followTarget.posY,
                                this.facingX == 0 ? constants[2] : constants[0]);
                    } else if (this.mode == constants[0] && this.attackType >= 0) {
                        AnimatedEffect.spawn(
                                this.attackType,
                                this.followTarget.posX,
                                this.followTarget.posY,
                                (byte) constants[0],
                                (short) constants[2],
                                this.facingX == 0 ? constants[2] : constants[0]);
                    }

                    this.followTarget = null;
                }
            }
        }

        // Checked after followTarget, so both can be stepped in one tick; an anchor Unit ends the
        // chase when its actionState is constants[17] or [118], the same values isPlayerEngaged
        // treats as not engaged.
        if (this.anchor != null) {
            if (this.animated) {
                this.state = constants[12];
                return;
            }

            int dx = this.anchor.posX - this.posX;
            int dy = this.anchor.posY - this.posY;
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.facingX = this.posX >= this.anchor.posX ? constants[1] : constants[0];
            if (this.anchor.actionState == constants[17]
                    || this.anchor.actionState == constants[118]
                    || TrigMath.absolute(dx) < constants[52]
                            && TrigMath.absolute(dy) < constants[52]) {
                if (this.mode == 0) {
                    AnimatedEffect2.spawnAt(
                            this.attackType == constants[2] ? constants[144] : this.attackType,
                            this.anchor.posX,
                            this.anchor.posY,
                            this.facingX == 0 ? constants[2] : constants[0]);
                } else if (this.mode == constants[0] && this.attackType >= 0) {
                    AnimatedEffect.spawn(
                            this.attackType,
                            this.anchor.posX,
                            this.anchor.posY,
                            (byte) constants[0],
                            (short) constants[2],
                            this.facingX == 0 ? constants[2] : constants[0]);
                }

                this.anchor = null;
            }
        }
    }

    /**
     * Returns constants[1] != 0 when the player has positive maxHealthPoints and an actionState
     * other than constants[118] and [17]; every other case returns constants[0] != 0.
     */
    protected static boolean isPlayerEngaged() {
        if (guard != guard) {
        }

        if (Unit.getInstance().maxHealthPoints > 0
                && Unit.getInstance().actionState != constants[118]
                && Unit.getInstance().actionState != constants[17]) {
            return constants[1] != 0;
        } else {
            return constants[0] != 0;
        }
    }

    /**
     * Scans from the end, so when several actors share a phase value the one added last is
     * returned; null entries are skipped, and no match gives null.
     */
    public static Actor2 findByUid(int uid) {
        if (guard != guard) {
        }

        for (int index = World.actors.size() - constants[0]; index >= 0; index--) {
            Actor2 actor;
            if ((actor = (Actor2) World.actors.elementAt(index)) != null && actor.phase == uid) {
                return actor;
            }
        }

        return null;
    }

    /**
     * Stores the effect id, the frameTable row to play and the effect-class selector; they must be
     * in place before the attack's first update reads them.
     */
    public final void setAttackParams(short attackType, byte animDir, byte mode) {
        if (guard != guard) {
        }

        this.attackType = attackType;
        this.animDir = animDir;
        this.mode = mode;
    }

    /**
     * Spawns a counted effect chosen by typeId, on the player for most types and on focus for
     * types [81], [82] and [55]; types [75] and [76] fall to the final else and spawn
     * constants[104], like types [77] and [78], and unlisted types spawn nothing.
     */
    public final void triggerEvent() {
        if (guard != guard) {
        }

        if (this.typeId == constants[64]) {
            AnimatedEffect2.spawnCounted(constants[96], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[61]) {
            AnimatedEffect2.spawnCounted(constants[62], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[68]) {
            AnimatedEffect2.spawnCounted(constants[70], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[71]) {
            AnimatedEffect2.spawnCounted(constants[72], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[73] || this.typeId == constants[74]) {
            AnimatedEffect2.spawnCounted(constants[105], Unit.getInstance(), constants[18]);
        } else if (this.typeId != constants[75] && this.typeId != constants[76]) {
            if (this.typeId == constants[77] || this.typeId == constants[78]) {
                AnimatedEffect2.spawnCounted(constants[104], Unit.getInstance(), constants[0]);
            } else if (this.typeId == constants[79]) {
                AnimatedEffect2.spawnCounted(constants[99], Unit.getInstance(), constants[0]);
            } else if (this.typeId == constants[81] || this.typeId == constants[82]) {
                AnimatedEffect2.spawnCounted(constants[103], this.focus, constants[0]);
            } else if (this.typeId == constants[55]) {
                AnimatedEffect2.spawnCounted(constants[145], this.focus, constants[0]);
            } else if (this.typeId == constants[55]) {
                AnimatedEffect2.spawnCounted(constants[146], this.focus, constants[0]);
            }
        } else {
            AnimatedEffect2.spawnCounted(constants[104], Unit.getInstance(), constants[0]);
        }
    }

    /**
     * No bounds or null check: typeId must index a loaded entry of animations.
     */
    public final SpriteData2 getAnimation() {
        if (guard != guard) {
        }

        return animations[this.typeId];
    }

    /**
     * Sets the actor to chase; state 3 then runs updateMovement, and stepTowardTarget glides
     * toward the target each tick until arrival clears it.
     */
    public final void setFollowTarget(Actor2 target) {
        if (guard != guard) {
        }

        this.followTarget = target;
    }

    /**
     * Same lookup as lookupTableD but on table B and without the type exclusions; the state-1
     * reset uses it for types at or above constants[3].
     */
    private int lookupTableE(int index) {
        if (guard != guard) {
        }

        try {
            index %= frameTable2[this.typeId - constants[3]].length;
            return frameTable2[this.typeId - constants[3]][index];
        } catch (Exception ignored) {
            return constants[1];
        }
    }

    /**
     * Attack handler for state 3 when attackType is non-negative and no follow or anchor target is
     * set: it aims at focus, which must be non-null. Stage 0 plays the attack row and spawns the
     * effect; stage constants[0] glides home.
     */
    private void updateState() {
        if (guard != guard) {
        }

        // stage 0: approach the focus and play the attack; stage 1: return home
        if (this.stage == 0) {
            int targetX = this.focus.posX;
            int targetY = this.focus.posY;
            this.animIndex = this.animDir;
            // Facing follows the target only for sheets with a positive count.
            if (animations[this.typeId].count > 0) {
                this.facingX = this.posX >= targetX ? constants[1] : constants[0];
            }

            if (this.animated) {
                this.sequenceFrame += constants[0];
                if (this.sequenceFrame >= animations[this.typeId].frameTable[this.animIndex].length) {
                    this.sequenceFrame = constants[1];
                    this.state = constants[18];
                    this.followTarget = null;
                    this.anchor = null;
                    this.stage = constants[1];
                    this.flipOffset = constants[1];
                }

                // Unlike updateMovement, the effect fires at length - constants[0], and mode 0
                // passes attackType unchanged, without the constants[144] substitution.
                if (this.sequenceFrame == animations[this.typeId].frameTable[this.animIndex].length - constants[0]) {
                    if (this.mode == 0) {
                        AnimatedEffect2.spawn(
                                this.attackType,
                                targetX,
                                targetY,
                                constants[0],
                                (byte) (this.facingX == 0 ? constants[2] : constants[0]));
                    } else if (this.mode == constants[0] && this.attackType >= 0) {
                        AnimatedEffect.spawn(
                                this.attackType,
                                targetX,
                                targetY,
                                (byte) constants[0],
                                (short) constants[2],
                                this.facingX == 0 ? constants[2] : constants[0]);
                    }
                }

                this.frame = animations[this.typeId].frameTable[this.animDir][this.sequenceFrame];
            } else {
                // A non-animated actor spawns the effect on every call it makes in stage 0.
                AnimatedEffect2.spawn(
                        this.attackType,
                        targetX,
                        targetY,
                        constants[0],
                        (byte) (this.facingX == 0 ? constants[2] : constants[0]));
            }

            int step;
            if (animations[this.typeId].version != 0
                    && !this.airborne
                    && this.grounded
                    && this.blocked) {
                step = (targetX - this.posX) / constants[12];
                this.posX += step;
            }

            if (this.posX > this.homeX + animations[this.typeId].flag) {
                this.stage = constants[0];
            }

            if (this.posX < this.homeX - animations[this.typeId].flag) {
                this.stage = constants[0];
            }
        } else {
            // Return glide, with the same rule as updateMovement's stage constants[0].
            if (this.stage == constants[0]) {
                int step;
                if (animations[this.typeId].version != 0
                        && !this.airborne
                        && !this.grounded
                        && !this.blocked) {
                    step = (this.homeX - this.posX) / constants[45];
                    this.posX += step;
                    step = (this.depth - this.posY) / constants[45];
                    this.posY += step;
                }

                if (TrigMath.absolute(this.homeX - this.posX) < constants[17]
                        && TrigMath.absolute(this.depth - this.posY) < constants[17]) {
                    this.state = constants[18];
                    this.sequenceFrame = constants[1];
                    this.stage = constants[1];
                    this.flipOffset = constants[1];
                }
            }
        }
    }

    public short attackPower;

    /**
     * Per-tick entry point. It does nothing unless the sheet, its images and, for non-animated
     * actors, the current image exist and state is nonzero; then it settles pending damage, forces
     * state constants[0] at zero health, runs the state's handler, steps toward targets, removes a
     * dead actor, and steps the inherited entries.
     */
    public final void updateBehavior() {
        // Never true; the body is unreachable.
        if (guard != guard) {
        }
        // valid mirrors isBlocked's drawability tests without the view bounds: a missing sheet,
        // image array or current image leaves it at constants[1].
        int valid;
        if (animations[this.typeId] == null) {
            valid = constants[1];
        } else if (animations[this.typeId].images == null) {
            valid = constants[1];
        } else if (!this.animated) {
            if (this.frame >= animations[this.typeId].images.length) {
                valid = constants[1];
            } else if (animations[this.typeId].images[this.frame] == null) {
                valid = constants[1];
            } else {
                valid = this.state != 0 ? constants[0] : constants[1];
            }
        } else {
            valid = this.state != 0 ? constants[0] : constants[1];
        }
        if (valid != 0) {
            // Types [3], [4] and [5] without a focus are parked in state constants[8], the same
            // state the constructor gives them.
            if (this.focus == null && (this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[5])) {
                this.state = constants[8];
            }
            if (this.controller != null || animations[this.typeId].flag == 0) {
                // Pending damage: once state is no longer constants[12] while hidden is set, focus
                // takes the hit through takeDamage and is cleared, and hidden is reset so the hit
                // lands once.
                if (this.state != constants[12] && this.hidden) {
                    if (this.focus != null) {
                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                        this.focus = null;
                    }
                    this.hidden = constants[1] != 0;
                }
                // Running out of health forces state constants[0] unless phase is constants[2].
                if (this.health <= 0 && this.phase != constants[2]) {
                    this.state = constants[0];
                }
                switch (this.state) {
                    case 1:
                        // Case 1 clears all five status flags before anything else.
                        this.hasStar = constants[1] != 0;
                        this.airborne = constants[1] != 0;
                        this.ghost = constants[1] != 0;
                        this.grounded = constants[1] != 0;
                        this.blocked = constants[1] != 0;
                        // Types other than [13] and [14] fall: stage grows by constants[0] each
                        // tick and is added to posY, so the drop per tick grows linearly; starting
                        // from stage 0 with increment k, n ticks drop k * n * (n + 1) / 2 in
                        // total.
                        if (this.typeId != constants[13] && this.typeId != constants[14]) {
                            this.stage += constants[0];
                            this.posY += this.stage;
                            // Horizontal drift: when the cell owner's sessionToken exceeds
                            // constants[15], every constants[16]-th frame a flipOffset above
                            // constants[0] gains constants[17] and one below constants[2] loses
                            // it; otherwise every constants[18]-th frame they move by constants[0]
                            // the other way. Values from constants[2] to constants[0] are left
                            // alone.
                            if (fallbackTexture != null) {
                                if (fallbackTexture.currentCell != null) {
                                    if (fallbackTexture.currentCell.owner.sessionToken > constants[15]) {
                                        if (MainCanvas.frameCounter % constants[16] == 0) {
                                            if (this.flipOffset > constants[0]) {
                                                this.flipOffset += constants[17];
                                            } else if (this.flipOffset < constants[2]) {
                                                this.flipOffset -= constants[17];
                                            }
                                        }
                                    } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                        if (this.flipOffset > constants[0]) {
                                            this.flipOffset -= constants[0];
                                        } else if (this.flipOffset < constants[2]) {
                                            this.flipOffset += constants[0];
                                        }
                                    }
                                }
                            } else if (Unit.getInstance() != null && Unit.getInstance().currentCell != null) {
                                if (Unit.getInstance().currentCell.owner.sessionToken > constants[15]) {
                                    if (MainCanvas.frameCounter % constants[16] == 0) {
                                        if (this.flipOffset > constants[0]) {
                                            this.flipOffset += constants[17];
                                        } else if (this.flipOffset < constants[2]) {
                                            this.flipOffset -= constants[17];
                                        }
                                    }
                                } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                    if (this.flipOffset > constants[0]) {
                                        this.flipOffset -= constants[0];
                                    } else if (this.flipOffset < constants[2]) {
                                        this.flipOffset += constants[0];
                                    }
                                }
                            }
                            this.posX += this.flipOffset;
                            int nextFrame;
                            // Falling frame by type: types [19] and [20] show constants[44], type
                            // [5] shows constants[8], and unlisted types show constants[43] when
                            // animated and constants[18] otherwise.
                            if (this.typeId == constants[19] || this.typeId == constants[20]) {
                                nextFrame = constants[44];
                            } else if (this.typeId == constants[3] || this.typeId == constants[21] || this.typeId == constants[6] || this.typeId == constants[4] || this.typeId == constants[22] || this.typeId == constants[23]) {
                                nextFrame = constants[46];
                            } else if (this.typeId == constants[24] || this.typeId == constants[25] || this.typeId == constants[26] || this.typeId == constants[27] || this.typeId == constants[28] || this.typeId == constants[29] || this.typeId == constants[30]) {
                                nextFrame = constants[45];
                            } else if (this.typeId == constants[31] || this.typeId == constants[32]) {
                                nextFrame = constants[44];
                            } else if (this.typeId == constants[5]) {
                                nextFrame = constants[8];
                            } else if (this.typeId == constants[33] || this.typeId == constants[34] || this.typeId == constants[35] || this.typeId == constants[36] || this.typeId == constants[37] || this.typeId == constants[38] || this.typeId == constants[39]) {
                                nextFrame = constants[12];
                            } else if (this.typeId == constants[40]) {
                                nextFrame = constants[16];
                            } else if (this.typeId == constants[41]) {
                                nextFrame = constants[17];
                            } else if (this.typeId == constants[42]) {
                                nextFrame = constants[43];
                            } else {
                                nextFrame = this.animated ? constants[43] : constants[18];
                            }
                            this.frame = nextFrame;
                            // World bounds are World.minX, maxX and maxY scaled by constants[47];
                            // inside them a flagged tile under the actor reverses the fall,
                            // turning a stage above constants[45] into constants[48] and a smaller
                            // one into its negation, while animTimer blocks another bounce for
                            // constants[49] ticks.
                            if (this.posY <= World.maxY * constants[47] && this.posX >= World.minX * constants[47] && this.posX <= World.maxX * constants[47]) {
                                if (this.animTimer == 0 && (TileMap.getTile(this.posX, this.posY) & constants[18]) == constants[18]) {
                                    this.stage = this.stage > constants[45] ? constants[48] : -this.stage;
                                    this.animTimer = constants[49];
                                }
                                if (this.animTimer > 0) {
                                    this.animTimer -= constants[0];
                                }
                                break;
                            }
                            // Left the world bounds: reset to the start state.
                            this.stage = constants[1];
                            this.flipOffset = constants[1];
                            this.posX = this.posY = constants[1];
                            // Health is restored from the sheet's level, and the frame restarts at
                            // constants[1] for types below constants[3] or from table B for the
                            // rest.
                            this.health = getAnimation().level;
                            this.state = constants[1];
                            if (this.typeId < constants[3]) {
                                this.frame = constants[1];
                            } else {
                                this.frame = lookupTableE(MainCanvas.frameCounter);
                            }
                            this.animIndex = constants[1];
                            // Returning here skips stepTowardTarget, the removal check and
                            // purgeExpired for this tick, so the entries are stepped again by the
                            // next call.
                            return;
                        }
                        // Types [13] and [14] do not fall; they wait until 1200 ms after reset
                        // stamped lastActionMs, matching the shrink window in draw, then take
                        // state constants[1].
                        if (System.currentTimeMillis() - this.lastActionMs > 1200L) {
                            this.state = constants[1];
                        }
                        break;
                    case 2:
                        this.animIndex = constants[1];
                        // Animated types above constants[20] with a palette idle in place: stage
                        // counts ticks, sequenceFrame advances every constants[18]-th frame, and
                        // the actor leaves for state constants[17] once stage exceeds
                        // constants[43] + phase % constants[43] and hitStunMs has passed since
                        // lastMoveTime.
                        if (this.animated && this.typeId > constants[20]) {
                            if (animations[this.typeId].palette != null) {
                                this.stage += constants[0];
                                if (MainCanvas.frameCounter % constants[18] == 0) {
                                    this.sequenceFrame += constants[0];
                                }
                                // The wrap check follows the increment, so sequenceFrame never indexes
                                // past the end of the palette on the read below.
                                if (this.sequenceFrame >= animations[this.typeId].palette.length) {
                                    this.sequenceFrame = constants[1];
                                }
                                this.frame = animations[this.typeId].palette[this.sequenceFrame];
                                if (this.stage > constants[43] + (this.phase % constants[43]) && System.currentTimeMillis() - (this.lastMoveTime + hitStunMs) >= 0L) {
                                    this.state = constants[17];
                                    this.stage = constants[1];
                                }
                            }
                            break;
                        }
                        // Other actors idle by version. Versions 0 to 3 pick a fixed frame by type
                        // and use the same exit test as above, and an animated one then alternates
                        // constants[1] and constants[0] by frameCounter % constants[50].
                        switch (animations[this.typeId].version) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (this.typeId == constants[19] || this.typeId == constants[20]) {
                                    this.frame = constants[0];
                                } else if (this.typeId == constants[31] || this.typeId == constants[5] || this.typeId == constants[21] || this.typeId == constants[6] || this.typeId == constants[4] || this.typeId == constants[22] || this.typeId == constants[25] || this.typeId == constants[26] || this.typeId == constants[32] || this.typeId == constants[27]) {
                                    this.frame = constants[0];
                                } else if (this.typeId == constants[3] || this.typeId == constants[4]) {
                                    this.frame = constants[44];
                                } else if (this.typeId == constants[42]) {
                                    this.frame = constants[45];
                                } else {
                                    int typeCopy = this.typeId;
                                    this.frame = constants[1];
                                }
                                this.stage += constants[0];
                                if (this.stage > constants[43] + (this.phase % constants[43]) && System.currentTimeMillis() - (this.lastMoveTime + hitStunMs) >= 0L) {
                                    this.state = constants[17];
                                }
                                if (this.animated) {
                                    this.frame = MainCanvas.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!this.animated) {
                                    if (this.typeId < constants[3]) {
                                        this.frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        this.frame = lookupTableD(MainCanvas.frameCounter);
                                    }
                                } else {
                                    // Animated actors of version 4 or 5 read palette without a
                                    // null check, so they need one. sequenceFrame is not advanced in this
                                    // branch.
                                    this.frame = animations[this.typeId].palette[this.sequenceFrame];
                                }
                                // Versions 4 and 5 leave as soon as stage exceeds phase %
                                // constants[12], with no hitStunMs wait.
                                this.stage += constants[0];
                                if (this.stage > this.phase % constants[12]) {
                                    this.state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // Routing: with no follow or anchor target, a negative attackType runs the
                        // inline code below and a non-negative one runs updateState; with a
                        // target, updateMovement runs.
                        if (this.followTarget == null && this.anchor == null) {
                            if (this.attackType < 0) {
                                // Animated types above constants[20] only play frameTable rows
                                // here and deal no damage in this block; a null frameTable leaves
                                // the actor as it is.
                                if (this.animated && this.typeId > constants[20]) {
                                    if (animations[this.typeId].frameTable != null) {
                                        if (this.stage == 0) {
                                            // Only animIndex 0 (focus) and constants[0]
                                            // (anim) set a target; any other mode leaves
                                            // constants[1] on both axes. Mode 0 needs a non-null
                                            // focus.
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            if (this.animIndex == 0) {
                                                targetX = this.focus.posX;
                                                targetY = this.focus.posY;
                                            } else if (this.animIndex == constants[0]) {
                                                targetX = this.anim.targetX;
                                                targetY = this.anim.targetY;
                                            }
                                            // In this branch sequenceFrame advances only every
                                            // constants[18] frames.
                                            if (MainCanvas.frameCounter % constants[18] == 0) {
                                                this.sequenceFrame += constants[0];
                                            }
                                            // Row constants[0] of frameTable is used when the
                                            // target is far on both axes, and row constants[1]
                                            // otherwise. When sequenceFrame runs past the end of the
                                            // chosen row, stage moves to constants[0], the value
                                            // the homeward branch below waits for.
                                            if (TrigMath.absolute(targetX - this.posX) >= constants[51] && TrigMath.absolute(targetY - this.posY) >= constants[43]) {
                                                if (this.sequenceFrame >= animations[this.typeId].frameTable[constants[0]].length) {
                                                    this.stage = constants[0];
                                                    this.sequenceFrame = constants[1];
                                                }
                                                this.frame = animations[this.typeId].frameTable[constants[0]][this.sequenceFrame];
                                                break;
                                            }
                                            if (this.sequenceFrame >= animations[this.typeId].frameTable[constants[1]].length) {
                                                this.stage = constants[0];
                                                this.sequenceFrame = constants[1];
                                            }
                                            this.frame = animations[this.typeId].frameTable[constants[1]][this.sequenceFrame];
                                            break;
                                        }
                                        if (this.stage == constants[0]) {
                                            if (animations[this.typeId].version != 0 && !this.airborne && !this.grounded && !this.blocked) {
                                                this.posX += (this.homeX - this.posX) / constants[45];
                                                this.posY += (this.depth - this.posY) / constants[45];
                                            }
                                            // Arrival ends the attack. sequenceFrame, stage and
                                            // flipOffset are cleared so the next attack starts its
                                            // animation, approach and timeout from the beginning.
                                            if (TrigMath.absolute(this.homeX - this.posX) < constants[17] && TrigMath.absolute(this.depth - this.posY) < constants[17]) {
                                                this.state = constants[18];
                                                this.sequenceFrame = constants[1];
                                                this.stage = constants[1];
                                                this.flipOffset = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Inline path for the remaining actors: first a walking frame by
                                // type, then the approach and strike in stage 0 and the homeward
                                // glide in stage constants[0].
                                int nextFrame;
                                if (this.typeId == constants[19] || this.typeId == constants[20]) {
                                    nextFrame = constants[44];
                                } else if (this.typeId == constants[21] || this.typeId == constants[6] || this.typeId == constants[4]) {
                                    nextFrame = constants[44];
                                } else if (this.typeId == constants[5]) {
                                    nextFrame = constants[46];
                                } else if (this.typeId == constants[22] || this.typeId == constants[25] || this.typeId == constants[26] || this.typeId == constants[32] || this.typeId == constants[31] || this.typeId == constants[28] || this.typeId == constants[29] || this.typeId == constants[30] || this.typeId == constants[7]) {
                                    nextFrame = constants[12];
                                } else if (this.typeId == constants[41]) {
                                    nextFrame = constants[45];
                                } else if (this.typeId != constants[40] && this.typeId != constants[3] && this.typeId != constants[5] && this.typeId != constants[21] && this.typeId != constants[4] && this.typeId != constants[42]) {
                                    nextFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? animations[this.typeId].version == constants[17] ? constants[12] : constants[1] : constants[0];
                                } else {
                                    nextFrame = selectParam(MainCanvas.frameCounter);
                                }
                                this.frame = nextFrame;
                                if (this.stage == 0) {
                                    int targetX2 = constants[1];
                                    int targetY2 = constants[1];
                                    if (this.animIndex == 0) {
                                        targetX2 = this.focus.posX;
                                        targetY2 = this.focus.posY;
                                    } else if (this.animIndex == constants[0]) {
                                        targetX2 = this.anim.targetX;
                                        targetY2 = this.anim.targetY;
                                    }
                                    // Being close on x, or a sheet of version 0, switches to a
                                    // strike frame by type; unlisted types use constants[12]
                                    // unless the sheet has exactly constants[12] images, then
                                    // constants[1].
                                    if (TrigMath.absolute(targetX2 - this.posX) < constants[47] || TrigMath.absolute(targetX2 - this.posX) < constants[17] || animations[this.typeId].version == 0) {
                                        int closeFrame;
                                        if (this.typeId == constants[3] || this.typeId == constants[21] || this.typeId == constants[6] || this.typeId == constants[4]) {
                                            closeFrame = constants[44];
                                        } else if (this.typeId == constants[5]) {
                                            closeFrame = constants[46];
                                        } else if (this.typeId == constants[22] || this.typeId == constants[25] || this.typeId == constants[26] || this.typeId == constants[32] || this.typeId == constants[31] || this.typeId == constants[7]) {
                                            closeFrame = constants[12];
                                        } else if (this.typeId == constants[40] || this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[42]) {
                                            closeFrame = selectParam(MainCanvas.frameCounter);
                                        } else {
                                            closeFrame = animations[this.typeId].images.length == constants[12] ? constants[1] : constants[12];
                                        }
                                        this.frame = closeFrame;
                                    }
                                    if (this.animated && (TrigMath.absolute(targetX2 - this.posX) < constants[51] || TrigMath.absolute(targetX2 - this.posX) < constants[43] || animations[this.typeId].version == 0)) {
                                        this.frame = animations[this.typeId].images.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    if (this.animated) {
                                        // Here sequenceFrame advances on every tick. frameTable is read
                                        // without a null check, so animated actors reaching this
                                        // point need one.
                                        this.sequenceFrame += constants[0];
                                        if (TrigMath.absolute(targetX2 - this.posX) >= constants[51] && TrigMath.absolute(targetY2 - this.posY) >= constants[43]) {
                                            if (this.sequenceFrame >= animations[this.typeId].frameTable[constants[0]].length) {
                                                this.sequenceFrame = constants[1];
                                            }
                                            this.frame = animations[this.typeId].frameTable[constants[0]][this.sequenceFrame];
                                        } else {
                                            if (this.sequenceFrame >= animations[this.typeId].frameTable[constants[1]].length) {
                                                this.sequenceFrame = constants[1];
                                            }
                                            this.frame = animations[this.typeId].frameTable[constants[1]][this.sequenceFrame];
                                        }
                                    }
                                    // Reaching frame constants[12], [44] or [46] ends the approach
                                    // by setting stage constants[0].
                                    if (this.frame == constants[12] || this.frame == constants[44] || this.frame == constants[46]) {
                                        this.stage = constants[0];
                                    }
                                    // Grounded, blocked, non-airborne actors of a moving sheet
                                    // close (target - posX) / constants[12] per tick on x;
                                    // non-airborne sheets of version constants[45] or [17] also
                                    // close (targetY - posY) / constants[52] on y.
                                    if (animations[this.typeId].version != 0 && !this.airborne && this.grounded && this.blocked) {
                                        this.posX += (targetX2 - this.posX) / constants[12];
                                    }
                                    // Leaving the home range on either side also ends the
                                    // approach.
                                    if (this.posX > this.homeX + animations[this.typeId].flag) {
                                        this.stage = constants[0];
                                    }
                                    if (this.posX < this.homeX - animations[this.typeId].flag) {
                                        this.stage = constants[0];
                                    }
                                    if ((animations[this.typeId].version == constants[45] || animations[this.typeId].version == constants[17]) && !this.airborne) {
                                        this.posY += (targetY2 - this.posY) / constants[52];
                                    }
                                    // flipOffset counts approach ticks and is cleared when the
                                    // actor gets home.
                                    this.flipOffset += constants[0];
                                    // && binds tighter than ||, so there are five ways in. The
                                    // first is an animated actor inside the near box. The second
                                    // is any actor inside the constants[54] box. The third is the
                                    // tick count in flipOffset passing constants[54]. The fourth
                                    // is stage already advanced. The fifth is sequenceFrame on the
                                    // frameTable frame constants[18] before the end, for attack
                                    // heights constants[55] or constants[56]. The null checks
                                    // guard only that last case.
                                    if (this.animated && TrigMath.absolute(targetX2 - this.posX) < constants[51] && TrigMath.absolute(targetY2 - this.posY) < constants[53]
                                            || TrigMath.absolute(targetX2 - this.posX) < constants[54] && TrigMath.absolute(targetY2 - this.posY) < constants[54]
                                            || this.flipOffset > constants[54] || this.stage == constants[0] || animations != null
                                            && animations[this.typeId].frameTable != null
                                            && this.sequenceFrame == animations[this.typeId].frameTable[constants[1]].length - constants[18]
                                            && (getAnimation().height == constants[55] || getAnimation().height == constants[56])) {
                                        // Strike: the approach is over either way, and the effects
                                        // depend on whether the target is the focus (animIndex 0)
                                        // or the Tile2 slot (animIndex constants[0]).
                                        this.stage = constants[0];
                                        if (this.animIndex == 0) {
                                            // Melee for an animated actor within constants[51] on
                                            // x and constants[53] on y: damage is applied at once
                                            // and hidden cleared, then the sheet's height field
                                            // picks the effect set; in the directional cases
                                            // spawnAt is used when focus is at a larger x, and
                                            // spawn with flip constants[2] otherwise.
                                            if (this.animated && TrigMath.absolute(targetX2 - this.posX) < constants[51] && TrigMath.absolute(targetY2 - this.posY) < constants[53]) {
                                                this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                this.hidden = constants[1] != 0;
                                                if (getAnimation().height == constants[20]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[57], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[57], this.posX, this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[19]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[58], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[58], this.posX, this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[59]) {
                                                    AnimatedEffect2.spawnCounted(constants[60], this.focus, constants[12]);
                                                } else if (getAnimation().height == constants[61]) {
                                                    // Several strike branches set World.cameraFrozen
                                                    // only when focus is the player instance.
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                    }
                                                    World.cameraDirty = constants[1];
                                                    AnimatedEffect2.spawnAt(constants[62], this.focus.posX, this.depth + TileMap.tileSize, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[62], this.focus.posX - constants[63], this.depth + TileMap.tileSize, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[62], this.focus.posX + constants[63], this.depth + TileMap.tileSize, constants[18]);
                                                } else if (getAnimation().height == constants[64]) {
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[65], this.posX, (this.posY - (this.height / constants[18])) + constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawnAt(constants[66], this.posX, (this.posY - (this.height / constants[18])) + constants[17], constants[0]);
                                                    }
                                                    AnimatedEffect2.spawnAt(constants[67], this.focus.posX, this.focus.posY - (this.focus.baseY / constants[18]), constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[67], this.focus.posX - constants[63], this.focus.posY - (this.focus.baseY / constants[18]), constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[67], this.focus.posX + constants[63], this.focus.posY - (this.focus.baseY / constants[18]), constants[18]);
                                                } else if (getAnimation().height == constants[68]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[69], this.posX + (this.width / constants[18]), (this.posY - (this.height / constants[18])) - constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[69], this.posX - (this.width / constants[18]), (this.posY - (this.height / constants[18])) - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[70], this.focus, constants[18]);
                                                } else if (getAnimation().height == constants[71]) {
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[72], this.focus, constants[18]);
                                                } else if (getAnimation().height == constants[73] || getAnimation().height == constants[74]) {
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[93], this.focus, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX - constants[63], this.focus.posY - constants[63], constants[0]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX + constants[63], this.focus.posY - constants[63], constants[0]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX - constants[52], this.focus.posY, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX + constants[52], this.focus.posY, constants[18]);
                                                } else if (getAnimation().height == constants[75] || getAnimation().height == constants[76]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[58], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[58], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect2.spawn(constants[95], this.posX, this.posY, constants[0], (byte) this.facingX);
                                                    AnimatedEffect2.spawnCounted(constants[72], this.focus, constants[0]);
                                                } else if (getAnimation().height == constants[77] || getAnimation().height == constants[78]) {
                                                    if (this.focus == Unit.getInstance()) {
                                                        World.cameraFrozen = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[93], this.focus, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX - constants[63], this.focus.posY - constants[63], constants[0]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX + constants[63], this.focus.posY - constants[63], constants[0]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX - constants[52], this.focus.posY, constants[18]);
                                                    AnimatedEffect2.spawnAt(constants[94], this.focus.posX + constants[52], this.focus.posY, constants[18]);
                                                } else if (getAnimation().height == constants[79]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[80], this.posX + (this.width / constants[18]), this.posY - constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[80], this.posX - (this.width / constants[18]), this.posY - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[72], this.focus, constants[0]);
                                                } else if (getAnimation().height == constants[81] || getAnimation().height == constants[82]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[83], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[83], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect2.spawnCounted(constants[70], this.focus, constants[0]);
                                                } else if (getAnimation().height == constants[56]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[83], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[83], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[55]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[58], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[58], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[84]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[85], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[85], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[86]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[77], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[77], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[87]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[57], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[57], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[88]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[77], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[77], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[89]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[90], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[91], this.focus.posX, this.focus.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[90], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                        AnimatedEffect2.spawnAt(constants[91], this.focus.posX, this.focus.posY, constants[2]);
                                                    }
                                                } else if (getAnimation().height == constants[92]) {
                                                    if (this.focus.posX > this.posX) {
                                                        AnimatedEffect2.spawnAt(constants[90], this.posX + (this.width / constants[18]), this.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[31], this.focus.posX, this.focus.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect2.spawn(constants[90], this.posX - (this.width / constants[18]), this.posY, constants[0], (byte) constants[2]);
                                                        AnimatedEffect2.spawnAt(constants[31], this.focus.posX, this.focus.posY, constants[2]);
                                                    }
                                                }
                                            } else if (TrigMath.absolute(targetX2 - this.posX) >= constants[47] || TrigMath.absolute(targetY2 - this.posY) >= constants[53]) {
                                                if (this.animated) {
                                                    if (getAnimation().height == constants[20]) {
                                                        if (this.focus.posX > this.posX) {
                                                            AnimatedEffect2.spawnAt(constants[24], this.focus.posX, this.focus.posY, constants[0]);
                                                        } else {
                                                            AnimatedEffect2.spawn(constants[24], this.focus.posX, this.focus.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getAnimation().height == constants[19]) {
                                                        if (this.focus.posX > this.posX) {
                                                            AnimatedEffect2.spawnAt(constants[4], this.focus.posX, this.focus.posY, constants[0]);
                                                        } else {
                                                            AnimatedEffect2.spawn(constants[4], this.focus.posX, this.focus.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getAnimation().height == constants[59] || getAnimation().height == constants[61]) {
                                                        // The start offset is (facingX - constants[0]) *
                                                        // constants[53], so it is zero when facingX equals
                                                        // constants[0].
                                                        Missile.spawn(this.posX + ((this.facingX - constants[0]) * constants[53]), this.posY - constants[52], this.animated, this.damage, getAnimation().height, this.hitX, this.hitY, this.focus);
                                                    } else if (getAnimation().height == constants[64]) {
                                                        AnimatedEffect2.spawnCounted(constants[96], this.focus, constants[18]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[68]) {
                                                        if (this.focus == Unit.getInstance()) {
                                                            World.cameraFrozen = constants[0];
                                                            World.cameraDirty = constants[1];
                                                        }
                                                        AnimatedEffect2.spawnCounted(constants[97], this.focus, constants[18]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[71]) {
                                                        Missile.spawn(this.posX + ((this.facingX - constants[0]) * constants[98]), this.posY - constants[98], this.animated, this.damage, getAnimation().height, this.hitX, this.hitY, this.focus);
                                                    } else if (getAnimation().height == constants[73] || getAnimation().height == constants[74]) {
                                                        if (this.focus == Unit.getInstance()) {
                                                            World.cameraFrozen = constants[0];
                                                            World.cameraDirty = constants[1];
                                                        }
                                                        AnimatedEffect2.spawnCounted(constants[105], this.focus, constants[18]);
                                                        AnimatedEffect2.spawnAt(constants[106], this.focus.posX - constants[52], this.focus.posY, constants[18]);
                                                        AnimatedEffect2.spawnAt(constants[106], this.focus.posX + constants[52], this.focus.posY, constants[18]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[75] || getAnimation().height == constants[76]) {
                                                        if (this.focus == Unit.getInstance()) {
                                                            World.cameraFrozen = constants[0];
                                                            World.cameraDirty = constants[1];
                                                        }
                                                        AnimatedEffect2.spawnCounted(constants[104], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[77] || getAnimation().height == constants[78]) {
                                                        Missile.spawn(this.posX + ((this.facingX - constants[0]) * constants[53]), this.posY - constants[52], this.animated, this.damage, getAnimation().height, this.hitX, this.hitY, this.focus);
                                                    } else if (getAnimation().height == constants[79]) {
                                                        AnimatedEffect2.spawnCounted(constants[99], this.focus, constants[18]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[81] || getAnimation().height == constants[82]) {
                                                        AnimatedEffect2.spawnCounted(constants[103], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[56]) {
                                                        AnimatedEffect2.spawnAt(constants[93], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[93], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[93], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[55]) {
                                                        AnimatedEffect2.spawnAt(constants[100], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[100], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[100], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[84]) {
                                                        AnimatedEffect2.spawnAt(constants[57], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[57], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[57], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[86]) {
                                                        AnimatedEffect2.spawnAt(constants[85], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[85], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[85], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[87]) {
                                                        AnimatedEffect2.spawnAt(constants[77], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[77], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[77], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[88]) {
                                                        AnimatedEffect2.spawnAt(constants[58], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[58], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[58], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[89]) {
                                                        AnimatedEffect2.spawnAt(constants[101], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[101], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[101], this.focus, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[91], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    } else if (getAnimation().height == constants[92]) {
                                                        AnimatedEffect2.spawnAt(constants[102], this.focus.posX + constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnAt(constants[102], this.focus.posX - constants[17], this.focus.posY, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[102], this.focus, constants[0]);
                                                        AnimatedEffect2.spawnCounted(constants[31], this.focus, constants[0]);
                                                        this.hidden = constants[1] != 0;
                                                        this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                    }
                                                } else {
                                                    Missile.spawn(this.posX - constants[17], this.posY + (this.facingX * constants[43]), this.animated, this.attackPower, getAnimation().height, this.hitX, this.hitY, this.focus);
                                                }
                                                // hidden is cleared after any ranged strike, so the
                                                // pending-damage check at the top of updateBehavior
                                                // cannot apply the hit a second time.
                                                this.hidden = constants[1] != 0;
                                            } else {
                                                // Target within constants[47] on x and constants[53]
                                                // on y but outside the animated melee box: damage
                                                // applies at once.
                                                this.focus.takeDamage(this.hitX, this.hitY, this.animated, getAnimation().height);
                                                this.hidden = constants[1] != 0;
                                            }
                                        } else if (this.animIndex == constants[0]) {
                                            // Slot target: close enough sets the slot's enabled
                                            // flag; otherwise a homing Missile is launched, from
                                            // constants[52] higher for animated actors.
                                            if (TrigMath.absolute(targetX2 - this.posX) < constants[47] && TrigMath.absolute(targetY2 - this.posY) < constants[53]) {
                                                this.anim.enabled = constants[0] != 0;
                                            } else if (this.animated) {
                                                Missile.spawnHoming(this.posX - constants[17], (this.posY + (this.facingX * constants[43])) - constants[52], this.anim);
                                            } else {
                                                Missile.spawnHoming(this.posX - constants[17], this.posY + (this.facingX * constants[43]), this.anim);
                                            }
                                            this.hidden = constants[1] != 0;
                                        }
                                    }
                                    // facingX is recomputed toward the target after every approach
                                    // tick, constants[0] when the target lies at a larger x.
                                    this.facingX = this.posX < targetX2 ? constants[0] : constants[2];
                                    break;
                                }
                                // Return glide; unlike updateMovement, it leaves sequenceFrame as
                                // it is.
                                if (this.stage == constants[0]) {
                                    if (animations[this.typeId].version != 0 && !this.airborne && !this.grounded && !this.blocked) {
                                        this.posX += (this.homeX - this.posX) / constants[45];
                                        this.posY += (this.depth - this.posY) / constants[45];
                                    }
                                    if (TrigMath.absolute(this.homeX - this.posX) < constants[17] && TrigMath.absolute(this.depth - this.posY) < constants[17]) {
                                        this.state = constants[18];
                                        this.stage = constants[1];
                                        this.flipOffset = constants[1];
                                    }
                                }
                                break;
                            }
                            updateState();
                            break;
                        }
                        updateMovement();
                        break;
                    case 4:
                        // Case 4 holds frame constants[1] for constants[63] + phase %
                        // constants[17] ticks, then lifts posY by constants[18] and moves to state
                        // constants[17].
                        this.animIndex = constants[1];
                        this.frame = constants[1];
                        this.stage += constants[0];
                        if (this.stage > constants[63] + (this.phase % constants[17])) {
                            this.posY -= constants[18];
                            this.state = constants[17];
                            this.stage = constants[1];
                        }
                        break;
                    case 5:
                        try {
                            // Case 5 advances the palette every constants[45]-th frame for
                            // animated actors before the wander step; an exception here, such as a
                            // null palette, only skips the advance.
                            if (MainCanvas.frameCounter % constants[45] == 0 && this.animated) {
                                this.sequenceFrame += constants[0];
                                if (this.sequenceFrame > animations[this.typeId].palette.length - constants[0]) {
                                    this.sequenceFrame = constants[1];
                                }
                            }
                        } catch (Exception e) {
                        }
                        this.animIndex = constants[1];
                        updateSequence();
                        break;
                    case 6:
                        // Case 6 drops back toward depth with growing speed, lands exactly on
                        // depth, and then takes state constants[17].
                        this.animIndex = constants[1];
                        this.stage += constants[0];
                        this.posY += this.stage;
                        if (this.posY >= this.depth) {
                            this.posY = this.depth;
                            this.stage = constants[1];
                            this.state = constants[17];
                        }
                        break;
                    case 7:
                        updateHurt();
                        break;
                    case 8:
                        // Case 8 holds frame constants[1]; case 9 loops table C until it yields
                        // constants[0] and then settles in state constants[8].
                        this.frame = constants[1];
                        break;
                    case 9:
                        this.frame = frameValue(MainCanvas.frameCounter);
                        if (this.frame == constants[0]) {
                            this.state = constants[8];
                        }
                        break;
                    default:
                        break;
                }
                // Runs for every state, so a follow or anchor target keeps moving the actor
                // whatever the handler did.
                stepTowardTarget();
                // Removal needs both dead and non-positive health; Selection is told only about
                // actors with a positive damage value.
                if (this.dead && this.health <= 0) {
                    World.actors.removeElement(this);
                    if (this.damage > 0) {
                        Selection.onDestroyed(this);
                    }
                }
                // Steps the entries (ParticleLayer.purgeExpired) with the state this tick ended in,
                // including any transition made in the switch.
                purgeExpired((byte) constants[0], this.state);
            }
        }
    }

    private Unit owner;

    private int paletteIndex;

    /**
     * Persistent chase overrides from the version-4 step: forceForward sets facingX to
     * constants[0], forceReverse to constants[2], and each keeps its value until that step writes
     * it again.
     */
    private boolean forceForward;

    private int bobOffset;

    private boolean forceReverse;


    private long startTime;

    public short tempPhase;

    private int subPhase;

    /**
     * Packed source of constants: four chars per int, high char first.
     */
    private static String intPoolData;

    private long lastStateTime;

    public boolean halted;

    /**
     * Same backward scan as findByUid, but it also requires the actor to be non-animated.
     */
    public static Actor2 findAlive(int p_) {
		for (int idx = World.actors.size() - constants[0]; idx >= 0; idx--) {
			Actor2 c;
			if ((c = (Actor2) World.actors.elementAt(idx)) != null && c.phase == p_ && !c.animated) {
				return c;
			}
		}
		return null;
	}

    /**
     * Visibility and drawability test used by draw. Off the view (x outside World.posX to posX +
     * viewWidth, y outside World.posY to posY + TILE_HEIGHT + constants[98]), a missing sheet or a
     * missing image for a non-animated frame all give constants[1] != 0, as do non-animated types
     * [4], [5] and [7] in state constants[8] and type [21] on frame constants[0] or 0.
     */
    public final boolean isBlocked() {
		if (posX < World.posX) {
			return constants[1] != 0;
		}
		if (posX > World.posX + World.viewWidth) {
			return constants[1] != 0;
		}
		if (posY < World.posY) {
			return constants[1] != 0;
		}
		if (posY > World.posY + World.TILE_HEIGHT + constants[98]) {
			return constants[1] != 0;
		}
		if (animations[typeId] == null) {
			return constants[1] != 0;
		}
		if (!animated) {
			if (frame >= animations[typeId].images.length) {
				return constants[1] != 0;
			}
			if (animations[typeId].images[frame] == null) {
				return constants[1] != 0;
			}
			if (typeId != constants[4] && typeId != constants[5] && typeId != constants[7]) {
				if (typeId == constants[21] && (frame == constants[0] || frame == 0)) {
					return constants[1] != 0;
				}
			} else if (state == constants[8]) {
				return constants[1] != 0;
			}
		}
		// An actor that passed every test returns constants[0] != 0 only when its state is
		// nonzero.
		if (state != 0) {
			return constants[0] != 0;
		}
		return constants[1] != 0;
	}

    // Unpacks four characters of the packed string into each table entry.
	private static void initConstants() {
		String str = intPoolData;
		// The table has length / 4 entries, and chars past the last multiple of four are ignored,
		// so a 10-char string gives 2 entries.
		int k = str.length() / 4;
		constants = new int[k];
		for (int m = 0; m < k; m++) {
			// Each char fills one byte lane, so chars with codes 0, 0, 1 and 44 give 1 << 8 | 44 =
			// 300.
			constants[m] = str.charAt(m * 4) << 24 | str.charAt(m * 4 + 1) << 16 | str.charAt(m * 4 + 2) << 8
					| str.charAt(m * 4 + 3);
		}
	}

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decodeString(byte[] paramArrayOfByte) {
		// The payload is every byte but the last two, so the input must be at least two bytes
		// long.
		int j = paramArrayOfByte.length - 2;
		byte[] arr = new byte[j];
		byte[] arrayOfByte2 = {};
		for (int k = 0; k < j; k++) {
			arr[k] = (byte) ((paramArrayOfByte[k] & 0xFF ^ k * 13
					& 0xFF ^ arrayOfByte2[k * 7 + 3 & 0xF] & 0xFF) - (arrayOfByte2[k & 0xF] & 0xFF) & 0xFF);
		}
		// Checksum: chk = (chk * 31 + byte) & 0xFFFF over the decoded bytes, compared with the
		// trailing two bytes read high byte first; decoded bytes 1 and 2 give 1, then 33, so the
		// trailer must be 0x00 0x21.
		int chk = 0;
		for (int idx = 0; idx < j; idx++) {
			chk = chk * 31 + (arr[idx] & 0xFF) & 0xFFFF;
		}
		if (chk != ((paramArrayOfByte[j] & 0xFF) << 8 | paramArrayOfByte[j + 1] & 0xFF)) {
			return "";
		}
		try {
			// Decoded bytes are read as UTF-8; a failure there also returns an empty string.
			return new String(arr, 0, j, "UTF-8");
		} catch (Exception localException) {
			return "";
		}
	}

    public final void setOwner(Unit p_7) {
		owner = p_7;
	}

    /**
     * Colour for the health-bar fill by facing: constants[142] for facing constants[18],
     * constants[143] for constants[12], and constants[141] for facing at most constants[0] or any
     * other value.
     */
    public final int getFacingCode() {
		if (facing <= constants[0]) {
			return constants[141];
		}
		if (facing == constants[18]) {
			return constants[142];
		}
		if (facing == constants[12]) {
			return constants[143];
		}
		return constants[141];
	}
}
