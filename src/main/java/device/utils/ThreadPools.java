package device.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared executors: background work, bidder callbacks, auction tasks and bid requests.
 */
public class ThreadPools {
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newSingleThreadExecutor();
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final ExecutorService taskExecutor = Executors.newCachedThreadPool();
    public static final ExecutorService bidExecutor = Executors.newCachedThreadPool();
}
