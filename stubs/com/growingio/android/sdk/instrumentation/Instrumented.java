package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for GrowingIO's marker of tracked methods and classes (not served by Maven Central). */
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
