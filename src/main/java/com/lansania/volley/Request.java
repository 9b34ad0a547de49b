/*
 * Declares an empty abstract request class, generic in T, with no members.
 */
package com.lansania.volley;

public abstract class Request<T> {
}
