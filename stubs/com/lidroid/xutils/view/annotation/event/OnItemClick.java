// Stand-in for xUtils 2 @OnItemClick: marks a method (AdapterView<?>, View, int, long) that
// ViewUtils.inject sets as item click listener.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Ids of the adapter views whose item clicks call the annotated method. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	int[] value();
}
