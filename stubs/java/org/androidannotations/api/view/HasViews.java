/*
 * Stands in for AndroidAnnotations 3.3.2's org.androidannotations.api.view.HasViews (the rest of
 * androidannotations-api comes from Maven Central). Since API 26, View.findViewById is the final
 * generic <T extends View> T findViewById(int), which the 3.3.2 interface's plain View findViewById(int)
 * can't be implemented by; the @EViewGroup classes the processor generates then don't compile.
 * The same method with the generic signature is implemented by View, activities and fragments alike.
 */
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

	<T extends View> T findViewById(int id);
}
