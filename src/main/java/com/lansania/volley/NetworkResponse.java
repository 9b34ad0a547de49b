/*
 * Declares an empty response class with no fields or methods.
 */
package com.lansania.volley;

public class NetworkResponse {
}
