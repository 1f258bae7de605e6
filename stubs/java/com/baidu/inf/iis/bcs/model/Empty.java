// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs.model, no registry serves it).
package com.baidu.inf.iis.bcs.model;

/** Result type of calls whose answer has no body. */
public class Empty {
}
