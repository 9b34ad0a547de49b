package com.base;

/**
 * Marker for the classes the SDKs expose to the game; they must keep their names.
 */
public interface IPublic {
}
