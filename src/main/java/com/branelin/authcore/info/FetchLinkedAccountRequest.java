/*
 * An empty request type with no fields, so it carries no data of its own.
 */
package com.branelin.authcore.info;

import com.base.IPublic;

public class FetchLinkedAccountRequest implements IPublic {
}
