// Stand-in for the core library's Authorize (the maker's library cannot be had); listed in README.md.
package com.fr.stable.fun;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the core library's Authorize: marks a plugin class as a paid one (see PluginLicenseManager).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Authorize {
}
