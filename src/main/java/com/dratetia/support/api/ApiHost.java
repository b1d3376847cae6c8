package com.dratetia.support.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The host of a Retrofit service interface, read by ApiFactory.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiHost {
    String dynamicHostKey() default "";

    /**
     * Required; ApiFactory builds the service on this URL and adds a trailing slash when it has
     * none.
     */
    String releaseUrl();

    String testUrl() default "";

    int signMethod() default 0;
}
