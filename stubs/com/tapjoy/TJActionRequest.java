// Stand-in for Tapjoy's purchase/reward action request.
package com.tapjoy;

public interface TJActionRequest {
}
