package com.branelin.authcore.info;

import com.base.IPublic;

/**
 * The result of a successful SDK init; it carries no data.
 */
public class BranelinSDKInitResult implements IPublic {
}
