// Stand-in for com.google.myjson, a repackaged Gson (no registry serves it): the JSON key of a field,
// honoured by the stand-in com.google.myjson.Gson.
package com.google.myjson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
    String value();
}
