package app.log;

/**
 * Hands an event to the upload queue.
 */
class InterstitialListener {
    static void send(EventLog event) {
        EventStore.add(event);
    }
}
