/*
 * Stand-in for the PyxInjector library (not served by any registry): binds a view field. Without
 * an id, the field's name is the id, or its snake_case form (btnSwitch -> btn_switch).
 */
package pyxis.uzuki.live.pyxinjector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int value() default 0;
}
