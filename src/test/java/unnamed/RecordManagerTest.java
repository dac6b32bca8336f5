/*
 * Tests RecordManager against the emulator's RMS: records stay after close and reopen, saving an
 * existing key replaces its record, deleting by key removes it, and a value containing '|' comes
 * back whole. Each test deletes its record store at the end.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordManagerTest {
    @BeforeClass
    public static void device() throws Exception {
        Emulator.device();
        try {
            // Any store left from an earlier run is removed; the exception thrown when none exists
            // is ignored.
            RecordStore.deleteRecordStore("libtest");
        } catch (Exception e) {
        }
    }

    // Records: saved keys come back after a close; the same key replaces, delete removes.
    @Test
    public void saveFindDelete() throws Exception {
        final RecordManager rm = RecordManager.getInstance();
        rm.open("libtest");
        rm.save(new StoredRecord("sound", "on"));
        // "sound" is saved again with "off", which must replace the earlier record rather than add
        // a third.
        rm.saveAll(new StoredRecord[] {new StoredRecord("level", "3"), new StoredRecord("sound", "off")});
        // Closing and reopening shows that the records persist in the store.
        rm.close();
        rm.open("libtest");
        assertEquals(2, rm.loadAll().length);
        assertEquals("off", rm.findByKey("sound").getValue());
        assertEquals("3", rm.findByKey("level").getValue());
        rm.deleteByKey("sound");
        assertNull(rm.findByKey("sound"));
        final StoredRecord[] all = rm.loadAll();
        assertEquals(1, all.length);
        assertEquals("level", all[0].getKey());
        rm.close();
        RecordStore.deleteRecordStore("libtest");
    }

    // Records: a value holding the separator '|' comes back whole.
    @Test
    public void valueWithBar() throws Exception {
        final RecordManager rm = RecordManager.getInstance();
        rm.open("libbar");
        rm.save(new StoredRecord("name", "a|b"));
        assertEquals("a|b", rm.findByKey("name").getValue());
        rm.close();
        // The store is deleted so no data carries over into later runs.
        RecordStore.deleteRecordStore("libbar");
    }
}
