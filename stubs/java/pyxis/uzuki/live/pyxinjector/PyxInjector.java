/*
 * Stand-in for the PyxInjector library (not served by any registry). It reflects over the target's
 * class and its superclasses: @BindView fields get their views from the root, @OnClick and
 * @OnSeekbarChange methods become listeners of their views, and @Extra fields take the intent's
 * extras. Views the root does not hold are left alone.
 */
package pyxis.uzuki.live.pyxinjector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.pyxinjector.annotation.OnSeekbarChange;

public class PyxInjector {

    public void execute(Context context, Object target, View root) {
        Bundle extras = context instanceof Activity ? ((Activity) context).getIntent().getExtras() : null;
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                Extra extra = field.getAnnotation(Extra.class);
                if (bind != null) {
                    View view = bind.value() != 0 ? root.findViewById(bind.value()) : findByName(context, root, field.getName());
                    if (view != null) set(field, target, view);
                } else if (extra != null && extras != null && extras.containsKey(extra.value())) {
                    set(field, target, extras.get(extra.value()));
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                OnClick click = method.getAnnotation(OnClick.class);
                OnSeekbarChange change = method.getAnnotation(OnSeekbarChange.class);
                View clickView = click == null ? null : root.findViewById(click.value());
                View changeView = change == null ? null : root.findViewById(change.value());
                if (clickView != null) {
                    method.setAccessible(true);
                    boolean takesView = method.getParameterTypes().length == 1;
                    clickView.setOnClickListener(v -> {
                        if (takesView) invoke(method, target, v);
                        else invoke(method, target);
                    });
                }
                if (changeView instanceof SeekBar) {
                    method.setAccessible(true);
                    ((SeekBar) changeView).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            invoke(method, target, progress, fromUser);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }
            }
        }
    }

    /** The view whose id is the name as written, else the one whose id is its snake_case form. */
    private static View findByName(Context context, View root, String name) {
        View view = findById(context, root, name);
        return view != null ? view : findById(context, root, name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase());
    }

    private static View findById(Context context, View root, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }
}
