package lib;

import javax.microedition.rms.RecordStoreException;

/**
 * The suite's record stores. All variants share one suite, so each variant opens and deletes its stores
 * through its own letter (apenRecordStore/aeleteRecordStore for unnamed ... xpen/xelete for game24): the
 * letter is put before the store name, and no variant sees another's stores.
 */
public final class RecordStore {

    private RecordStore() {
    }

    static String storeName(char letter, String name) {
        return letter + name;
    }

    private static javax.microedition.rms.RecordStore open(char letter, String name, boolean create)
            throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(storeName(letter, name), create);
    }

    private static void delete(char letter, String name) throws RecordStoreException {
        javax.microedition.rms.RecordStore.deleteRecordStore(storeName(letter, name));
    }

    /** unnamed */
    public static javax.microedition.rms.RecordStore apenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('a', name, create);
    }

    public static void aeleteRecordStore(String name) throws RecordStoreException {
        delete('a', name);
    }

    /** game3 */
    public static javax.microedition.rms.RecordStore bpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('b', name, create);
    }

    public static void beleteRecordStore(String name) throws RecordStoreException {
        delete('b', name);
    }

    /** app.strings */
    public static javax.microedition.rms.RecordStore cpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('c', name, create);
    }

    public static void celeteRecordStore(String name) throws RecordStoreException {
        delete('c', name);
    }

    /** game4 */
    public static javax.microedition.rms.RecordStore dpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('d', name, create);
    }

    public static void deleteRecordStore(String name) throws RecordStoreException {
        delete('d', name);
    }

    /** game5 */
    public static javax.microedition.rms.RecordStore epenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('e', name, create);
    }

    public static void eeleteRecordStore(String name) throws RecordStoreException {
        delete('e', name);
    }

    /** game6 */
    public static javax.microedition.rms.RecordStore fpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('f', name, create);
    }

    public static void feleteRecordStore(String name) throws RecordStoreException {
        delete('f', name);
    }

    /** game7 */
    public static javax.microedition.rms.RecordStore gpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('g', name, create);
    }

    public static void geleteRecordStore(String name) throws RecordStoreException {
        delete('g', name);
    }

    /** game8 */
    public static javax.microedition.rms.RecordStore hpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('h', name, create);
    }

    public static void heleteRecordStore(String name) throws RecordStoreException {
        delete('h', name);
    }

    /** game9 */
    public static javax.microedition.rms.RecordStore ipenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('i', name, create);
    }

    public static void ieleteRecordStore(String name) throws RecordStoreException {
        delete('i', name);
    }

    /** game10 */
    public static javax.microedition.rms.RecordStore jpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('j', name, create);
    }

    public static void jeleteRecordStore(String name) throws RecordStoreException {
        delete('j', name);
    }

    /** game11 */
    public static javax.microedition.rms.RecordStore kpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('k', name, create);
    }

    public static void keleteRecordStore(String name) throws RecordStoreException {
        delete('k', name);
    }

    /** game12 */
    public static javax.microedition.rms.RecordStore lpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('l', name, create);
    }

    public static void leleteRecordStore(String name) throws RecordStoreException {
        delete('l', name);
    }

    /** game13 */
    public static javax.microedition.rms.RecordStore mpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('m', name, create);
    }

    public static void meleteRecordStore(String name) throws RecordStoreException {
        delete('m', name);
    }

    /** game14 */
    public static javax.microedition.rms.RecordStore npenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('n', name, create);
    }

    public static void neleteRecordStore(String name) throws RecordStoreException {
        delete('n', name);
    }

    /** game15 */
    public static javax.microedition.rms.RecordStore openRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('o', name, create);
    }

    public static void oeleteRecordStore(String name) throws RecordStoreException {
        delete('o', name);
    }

    /** game16 */
    public static javax.microedition.rms.RecordStore ppenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('p', name, create);
    }

    public static void peleteRecordStore(String name) throws RecordStoreException {
        delete('p', name);
    }

    /** game17 */
    public static javax.microedition.rms.RecordStore qpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('q', name, create);
    }

    public static void qeleteRecordStore(String name) throws RecordStoreException {
        delete('q', name);
    }

    /** game18 */
    public static javax.microedition.rms.RecordStore rpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('r', name, create);
    }

    public static void releteRecordStore(String name) throws RecordStoreException {
        delete('r', name);
    }

    /** game19 */
    public static javax.microedition.rms.RecordStore spenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('s', name, create);
    }

    public static void seleteRecordStore(String name) throws RecordStoreException {
        delete('s', name);
    }

    /** game20 */
    public static javax.microedition.rms.RecordStore tpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('t', name, create);
    }

    public static void teleteRecordStore(String name) throws RecordStoreException {
        delete('t', name);
    }

    /** game21 */
    public static javax.microedition.rms.RecordStore upenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('u', name, create);
    }

    public static void ueleteRecordStore(String name) throws RecordStoreException {
        delete('u', name);
    }

    /** game22 */
    public static javax.microedition.rms.RecordStore vpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('v', name, create);
    }

    public static void veleteRecordStore(String name) throws RecordStoreException {
        delete('v', name);
    }

    /** game23 */
    public static javax.microedition.rms.RecordStore wpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('w', name, create);
    }

    public static void weleteRecordStore(String name) throws RecordStoreException {
        delete('w', name);
    }

    /** game24 */
    public static javax.microedition.rms.RecordStore xpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return open('x', name, create);
    }

    public static void xeleteRecordStore(String name) throws RecordStoreException {
        delete('x', name);
    }
}
