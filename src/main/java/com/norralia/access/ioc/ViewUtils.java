/*
 * Binds clicks by reflection: an activity is searched from its decor view, a fragment from its
 * root view, and each method carrying @MyOnClick gets a listener on the view with the annotation's
 * id that calls it. A fragment without a view yet is skipped, so inject has to run once the
 * fragment's view exists.
 */
package com.norralia.access.ioc;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.lib.sdk.ioc.annotation.MyOnClick;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds methods annotated with @MyOnClick to the click of the view with the given id.
 */
public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Fragment fragment) {
        if (fragment.getView() != null) {
            inject(fragment, fragment.getView());
        }
    }

    private static void inject(Object target, View root) {
        // The app's own classes only; framework classes carry no @MyOnClick.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            // getDeclaredMethods includes private methods, hence setAccessible below; an id not
            // found under root is skipped with no error.
            for (Method method : c.getDeclaredMethods()) {
                MyOnClick onClick = method.getAnnotation(MyOnClick.class);
                if (onClick == null) continue;
                method.setAccessible(true);
                View view = root.findViewById(onClick.value());
                if (view != null) {
                    view.setOnClickListener(v -> invoke(target, method, v));
                }
            }
        }
    }

    private static void invoke(Object target, Method method, View view) {
        try {
            // A method with no parameters is called bare; any other is passed the clicked view, so
            // it must take exactly one View.
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, view);
            }
        } catch (InvocationTargetException e) {
            // The handler's own exception is taken out of the reflection wrapper and rethrown, so
            // it surfaces on the main thread as a click handler's would.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
