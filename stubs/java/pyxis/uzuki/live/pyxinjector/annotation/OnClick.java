/*
 * Stand-in for the PyxInjector library (not served by any registry): the method runs when the view
 * with this id is clicked. It takes the view, or nothing.
 */
package pyxis.uzuki.live.pyxinjector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int value();
}
