package com.lansania.common;

/**
 * Marks code whose visibility is wider than its use needs, for tests.
 */
public @interface VisibleForTesting {
}
