package io.timetrack.timetrackapp.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection glue for a Dagger component: builds it through the generated Dagger&lt;Component&gt;
 * builder and injects an object through the component's inject overload for the object's own
 * class, or for its nearest superclass that has one.
 */
public final class Dagger2Helper {

    private Dagger2Helper() {
    }

    /**
     * Each module is handed to the builder method that takes its type, e.g. an ApplicationModule
     * (or a subclass) goes to applicationModule(...).
     */
    @SuppressWarnings("unchecked")
    public static <C> C buildComponent(Class<C> componentClass, Object... modules) {
        try {
            String name = componentClass.getPackage().getName() + ".Dagger" + componentClass.getSimpleName();
            Object builder = Class.forName(name).getMethod("builder").invoke(null);
            for (Object module : modules) {
                for (Method method : builder.getClass().getMethods()) {
                    if (method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(module)
                            && method.getParameterTypes()[0] != Object.class) {
                        method.invoke(builder, module);
                    }
                }
            }
            return (C) builder.getClass().getMethod("build").invoke(builder);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + componentClass.getName(), e);
        }
    }

    /**
     * Throws IllegalArgumentException when no inject overload takes the object's class or any of
     * its superclasses.
     */
    public static <C> void inject(Class<C> componentClass, C component, Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            Method method;
            try {
                method = componentClass.getMethod("inject", type);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                method.invoke(component, target);
                return;
            } catch (InvocationTargetException e) {
                throw unwrap(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No inject method for " + target.getClass().getName());
    }

    private static RuntimeException unwrap(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }
}
