/*
 * Type annotation carrying one Class value. It is retained at runtime, so it can be read by
 * reflection while the app runs.
 */
package com.norralia.access.base.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Presenter {
    Class value();
}
