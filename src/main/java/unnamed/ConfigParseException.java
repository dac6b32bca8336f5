package unnamed;

/**
 * Thrown when config.xml cannot be parsed.
 */
public final class ConfigParseException extends Exception {
    
    public ConfigParseException(final String message) {
        super(message);
    }
}
