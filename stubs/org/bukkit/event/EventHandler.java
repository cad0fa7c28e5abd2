// Stand-in for the Bukkit API's EventHandler: marks a listener method; ignoreCancelled skips it once
// the event is cancelled.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

	boolean ignoreCancelled() default false;
}
