/*
 * Stand-in for the PyxInjector library (not served by any registry): the method, taking
 * (int progress, boolean fromUser), runs when the SeekBar with this id changes.
 */
package pyxis.uzuki.live.pyxinjector.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnSeekbarChange {
    int value();
}
