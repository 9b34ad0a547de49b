/*
 * Declares a checked exception that adds nothing to Exception.
 */
package com.lansania.volley;

public class VolleyError extends Exception {
}
