/*
 * Empty deprecated subclass that inherits all of BaseAppActivity's behaviour unchanged.
 */
package com.lanvatra.smb4.base;

@Deprecated
public class BaseCustomActionBarActivity extends BaseAppActivity {
}
