/*
 * Empty abstract base for network adapter configurations.
 */
package com.lansania.common;

public abstract class BaseAdapterConfiguration implements AdapterConfiguration {
}
