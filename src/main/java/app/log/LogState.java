package app.log;

/**
 * Last step of the logging set-up: marks logging as started.
 */
class LogState {
    static volatile boolean initialized;

    static void initialize() {
        initialized = true;
    }
}
