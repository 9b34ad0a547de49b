package logger;

/**
 * The mediation's logger; exceptions go to the SDK's error log.
 */
public class Logger extends BaseLogger {
    private static final Logger instance = new Logger();

    public static Logger getLogger() {
        return instance;
    }

    @Override
    public void logException(LogCategory category, String message, Throwable e) {
        app.log.Logger.error(category.name(), message, e);
    }
}
