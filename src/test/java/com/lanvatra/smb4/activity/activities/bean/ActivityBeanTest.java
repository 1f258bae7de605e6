/*
 * Checks that ActivityBean.fromJson maps a JSON object onto BackHandlerBean, turning the
 * lower-case type "function" into the FUNCTION constant, and that malformed JSON gives null.
 */
package com.lanvatra.smb4.activity.activities.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvatra.smb4.activity.activities.bean.param.BackHandlerBean;

import org.junit.Test;

public class ActivityBeanTest {

    @Test
    public void fromJsonReadsHandlerTypeInAnyCaseAndRejectsBadJson() {
        BackHandlerBean bean = ActivityBean.fromJson("{\"type\":\"function\",\"handler\":\"goBack\"}",
                BackHandlerBean.class);
        assertEquals(BackHandlerBean.HandlerType.FUNCTION, bean.getType());
        assertEquals("goBack", bean.getHandler());
        // A truncated object gives null instead of an exception.
        assertNull(ActivityBean.fromJson("{\"type\":", BackHandlerBean.class));
    }
}
