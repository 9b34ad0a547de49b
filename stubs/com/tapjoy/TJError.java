// Stand-in for Tapjoy's request error.
package com.tapjoy;

public class TJError {
    public String message;
}
