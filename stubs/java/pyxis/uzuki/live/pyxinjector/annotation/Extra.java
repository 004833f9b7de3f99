/*
 * Stand-in for the PyxInjector library (not served by any registry): the field takes the intent
 * extra of this name, when the intent has it.
 */
package pyxis.uzuki.live.pyxinjector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Extra {
    String value();
}
