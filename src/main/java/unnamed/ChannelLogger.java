/*
 * Maps the numeric level to java.util.logging levels (3 WARNING, 2 INFO, anything else FINE) on
 * one class-wide logger.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Levels: 1 debug, 2 info, 3 warning. */
public final class ChannelLogger {
    static final Logger logger = Logger.getLogger(ChannelLogger.class.getName());

    public void log(int level, String message) {
        logger.log(level == 3 ? Level.WARNING : level == 2 ? Level.INFO : Level.FINE, message);
    }

    public void logFormatted(int level, String template, Object... args) {
        // MessageFormat fills {0}, {1} and so on in order; a single quote in the template starts
        // quoted text.
        log(level, MessageFormat.format(template, args));
    }
}
