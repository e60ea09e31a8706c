// Stand-in for the platform's log, written through java.util.logging.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private final Logger logger;

    Log(Class<?> clazz) {
        logger = Logger.getLogger(clazz.getName());
    }

    public void info(String pattern, Object... args) {
        String message = pattern;
        for (Object arg : args) {
            message = message.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
        }
        logger.info(message);
    }

    public void error(Object message) {
        logger.severe(String.valueOf(message));
    }

    public void error(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }
}
