/*
 * Stand-in for the publisher SDK's view binding mark (the SDK can't be had here): GDBaseActivity
 * gives a field so marked the activity as its click listener.
 */
package com.gd.sdk.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GDView {
    String onClick() default "";
}
