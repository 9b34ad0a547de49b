/*
 * A single check that answers whether a given token string is valid.
 */
package app.auth.flow;

public interface TokenValidator {
    boolean isValid(String token);
}
