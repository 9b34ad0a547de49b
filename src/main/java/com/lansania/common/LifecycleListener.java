package com.lansania.common;

/**
 * Activity lifecycle hooks of an adapter.
 */
public interface LifecycleListener {
}
