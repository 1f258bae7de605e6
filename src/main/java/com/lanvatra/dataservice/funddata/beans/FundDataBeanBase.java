/*
 * Empty abstract supertype that the response beans extend; it has no members.
 */
package com.lanvatra.dataservice.funddata.beans;

public abstract class FundDataBeanBase {
}
