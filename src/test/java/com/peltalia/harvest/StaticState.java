/*
 * Snapshots, on the first restore() under a given class loader, every static non-final field of
 * the classes compiled under target/classes in the two package roots. It also saves the instance
 * fields of any class that holds itself in a static final field. It then writes those values back
 * on each call. Classes are loaded and initialised while scanning, so the snapshot holds the
 * values left by static initialisers. A new class loader brings new Class and Field objects, so
 * the map is rebuilt for it.
 */
package com.peltalia.harvest;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app keeps its state in static fields and singletons, as a process would; Robolectric runs every
 * test in one process. This puts the app's static fields (and the fields of its static singletons)
 * back to their first values before each test, as a fresh process would have them.
 */
final class StaticState {
    /**
     * Keys are static fields or instance fields of singletons; values are the references read at
     * snapshot time, written back as they are.
     */
    private static final Map<Field, Object> first = new HashMap<>();
    private static ClassLoader loader;

    static void restore() throws Exception {
        // On the first call loader is null, so this runs; after a loader change the old Field keys
        // belong to classes no longer in use, so the snapshot is taken again.
        if (loader != StaticState.class.getClassLoader()) {
            loader = StaticState.class.getClassLoader();
            first.clear();
            for (Class<?> c : appClasses()) snapshot(c);
        }
        for (Map.Entry<Field, Object> e : first.entrySet()) {
            Field f = e.getKey();
            if (Modifier.isStatic(f.getModifiers())) {
                f.set(null, e.getValue());
            } else {
                // An instance field is set on the object currently held by its class's self-typed
                // static field.
                f.set(singleton(f.getDeclaringClass()).get(null), e.getValue());
            }
        }
    }

    private static void snapshot(Class<?> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m)) continue;
            f.setAccessible(true);
            // Only non-final statics are saved as they are, e.g. a lazily filled self-typed field
            // saved as null, so restore drops the instance; a static final field of the class's
            // own type is treated as a singleton and its instance fields are saved instead.
            if (!Modifier.isFinal(m)) {
                first.put(f, f.get(null));
            } else if (f.getType() == c) {
                for (Field inner : c.getDeclaredFields()) {
                    if (Modifier.isStatic(inner.getModifiers())) continue;
                    inner.setAccessible(true);
                    first.put(inner, inner.get(f.get(null)));
                }
            }
        }
    }

    /**
     * Returns the first static field whose type is the class itself, and throws with the class
     * name when there is none.
     */
    private static Field singleton(Class<?> c) {
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                f.setAccessible(true);
                return f;
            }
        }
        throw new IllegalStateException(c.getName());
    }

    private static List<Class<?>> appClasses() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        // The path is relative to the working directory.
        File root = new File("target/classes");
        for (String pkg : new String[]{"com/peltalia", "com/plugin"}) collect(root, new File(root, pkg), classes);
        return classes;
    }

    private static void collect(File root, File dir, List<Class<?>> out) throws Exception {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing directory, so an absent package root adds nothing.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(root, f, out);
            } else if (f.getName().endsWith(".class") && !f.getName().startsWith("R$") && !f.getName().equals("R.class")) {
                // Example: target/classes/com/peltalia/harvest/Foo.class relativises to
                // com/peltalia/harvest/Foo.class and becomes com.peltalia.harvest.Foo.
                String name = root.toPath().relativize(f.toPath()).toString().replace('/', '.').replace(".class", "");
                // Passing true runs each class's static initialiser now, before its fields are
                // read.
                out.add(Class.forName(name, true, loader));
            }
        }
    }
}
