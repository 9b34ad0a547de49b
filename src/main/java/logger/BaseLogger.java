package logger;

/**
 * Base of the mediation loggers: the categories a message belongs to.
 */
public abstract class BaseLogger {
    public enum LogCategory {
        INTERNAL
    }

    public abstract void logException(LogCategory category, String message, Throwable e);
}
