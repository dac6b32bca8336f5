/*
 * Keeps key/value records in one MIDP record store, reached through a single shared instance. Each
 * record holds the text of a StoredRecord's toString, and its key is the first field before a '|'.
 * open must succeed before any other method is called. Every lookup and save reads the whole
 * store, through loadAll or a full enumeration. Record store errors are printed and not passed on,
 * so callers see only missing or unchanged data.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Record Manager for MIDLet
 */
public final class RecordManager {

    /**
     * Created when the class loads; the private constructor keeps it the only instance, so all
     * callers share one store.
     */
    private static final RecordManager instance = new RecordManager();

    public static RecordManager getInstance() {
        return instance;
    }

    /**
     * Null until open succeeds; every other method uses it without a check.
     */
    private RecordStore store;

    private RecordManager() {
    }

    public final void open(String name) {
        try {
            // true creates the store if it does not exist. On failure, store keeps its previous
            // value.
            store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

    }

    public final void close() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void deleteByKey(String key) {
        try {
            // Scans every record and deletes each one whose first '|' field equals key, so
            // duplicate keys are all removed. An absent key deletes nothing.
            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                int recID = enumeration.nextRecordId();
                byte[] idbuf = store.getRecord(recID);
                // Bytes become text in the platform default encoding, matching the getBytes call
                // in save.
                String items = new String(idbuf);
                String[] keyItem = com.rennolix.efw.manager.TextUtils.split(items, "|");
                if (key.equals(keyItem[0])) {
                    store.deleteRecord(recID);
                }
            }
            enumeration.destroy();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void save(StoredRecord item) {
        boolean saveNew = true;
        // This first pass only decides between adding a record and overwriting one, by comparing
        // the keys of all loaded records.
        StoredRecord[] current = loadAll();
        for (int i = 0; i < current.length; i++) {
            if (current[i].getKey().equals(item.getKey())) {
                saveNew = false;
                break;
            }
        }

        if (saveNew) {    //if there is no saved record with same key then save new one
            // Stored bytes are the item's toString text; loadAll later splits the key off it.
            byte[] idbuf = item.toString().getBytes();
            try {
                store.addRecord(idbuf, 0, idbuf.length);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }

        } else {        //override previous key record with new data value
            byte[] idbuf;
            try {
                // Overwrites every record whose key matches, in place, so their record IDs are
                // kept.
                RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
                while (enumeration.hasNextElement()) {
                    int recID = enumeration.nextRecordId();
                    idbuf = store.getRecord(recID);
                    String items = new String(idbuf);
                    String[] keyItem = com.rennolix.efw.manager.TextUtils.split(items, "|");
                    if (item.getKey().equals(keyItem[0])) {
                        idbuf = item.toString().getBytes();
                        store.setRecord(recID, idbuf, 0, idbuf.length);
                    }
                }
                enumeration.destroy();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }


        }
    }

    public final void saveAll(StoredRecord[] items) {
        // Saved from last to first, so new records are added in reverse order. If two items share
        // a key, the later one is written first and the earlier one then overwrites it.
        for (int i = items.length - 1; i >= 0; i--) {
            save(items[i]);
        }
    }

    public final StoredRecord findByKey(String key) {
        StoredRecord[] stored = loadAll();
        for (int i = 0; i < stored.length; i++) {
            // The null check covers slots that loadAll leaves empty when fewer records are
            // enumerated than were counted.
            if (stored[i] != null && stored[i].getKey().equals(key)) {
                return stored[i];
            }
        }
        return null;
    }

    public final StoredRecord[] loadAll() {
        StoredRecord[] items = null;
        int index = 0;
        try {
            // Sized by the record count; if the count cannot be read, items stays null and null is
            // returned.
            items = new StoredRecord[store.getNumRecords()];
            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                int recID = enumeration.nextRecordId();
                byte[] idbuf = store.getRecord(recID);
                String record = new String(idbuf);
                String[] keyItem = com.rennolix.efw.manager.TextUtils.split(record, "|");
                // The value is everything after the key and its '|', so further '|' characters
                // stay in the value. For example, if the first field is "score", the record
                // "score|12|a" gives the value "12|a".
                items[index] = new StoredRecord(keyItem[0], record.substring(keyItem[0].length() + 1));
                index++;
            }
            enumeration.destroy();

        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return items;
    }
}
