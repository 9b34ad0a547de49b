package device.utils;

import java.util.UUID;

/**
 * Makes the unique ids of auctions and bid requests.
 */
public class IdGenerator {
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
