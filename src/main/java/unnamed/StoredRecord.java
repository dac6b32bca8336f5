package unnamed;

/**
 * A key and its value, stored as one record "key|value".
 */
public final class StoredRecord {
    
    // === Instance Fields ===
    
    private final String key;
    private final String value;
    
    // === Constructors ===
    
    public StoredRecord(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
    
    // === Public Methods ===
    
    public final String getKey() {
        return key;
    }
    
    public final String getValue() {
        return value;
    }
    
    public final String toString() {
        return key + "|" + value;
    }
}
