package com.jlog;

/**
 * A unit loaded through bidding.
 */
public class JDBidderNetworkInfo {
}
