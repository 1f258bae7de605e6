/*
 * Class with no fields or methods, so it carries no behavior.
 */
package com.lanvatra.sdk.common;

public class CommonNetWork {
}
