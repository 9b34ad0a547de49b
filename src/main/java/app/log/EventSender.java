package app.log;

/**
 * Hands an event to the upload queue.
 */
class EventSender {
    static void send(EventLog event) {
        EventStore.add(event);
    }
}
