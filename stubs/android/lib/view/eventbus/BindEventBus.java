/*
 * Stand-in for the lib.view eventbus module (not served): BaseActivity and BaseFragment register
 * a class that carries this mark with EventBus.
 */
package lib.view.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface BindEventBus {
}
