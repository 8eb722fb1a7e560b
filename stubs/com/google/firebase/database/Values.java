// Part of the Firebase Realtime Database stand-in: the JSON-like tree, its key order and the POJO mapping.
package com.google.firebase.database;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

class Values {
    private static final Pattern INT_KEY = Pattern.compile("0|-?[1-9][0-9]{0,9}");
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    static final Comparator<String> KEYS = (a, b) -> {
        boolean aInt = isIntKey(a), bInt = isIntKey(b);
        if (aInt && bInt) {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        }
        return aInt ? -1 : bInt ? 1 : a.compareTo(b);
    };

    private static boolean isIntKey(String key) {
        return INT_KEY.matcher(key).matches() && Long.parseLong(key) == (int) Long.parseLong(key);
    }

    static int compare(Object a, Object b) {
        int byType = Integer.compare(rank(a), rank(b));
        if (byType != 0) {
            return byType;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        return value == null ? 0 : value instanceof Number ? 3 : value instanceof String ? 4 : 5;
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    static List<String> concat(List<String> base, String path) {
        List<String> segments = new ArrayList<>(base);
        segments.addAll(split(path));
        return segments;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = children(node).get(key);
        }
        return node;
    }

    static Object set(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEYS);
        copy.putAll(children(node));
        String key = path.get(index);
        Object child = set(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == (long) d ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (ServerValue.TIMESTAMP.equals(value)) {
            return System.currentTimeMillis();
        }
        TreeMap<String, Object> tree = new TreeMap<>(KEYS);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(tree, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                putChild(tree, String.valueOf(index++), item);
            }
        } else {
            try {
                for (Field field : fields(value.getClass()).values()) {
                    putChild(tree, field.getName(), field.get(value));
                }
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Could not serialize " + value.getClass().getName(), e);
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    private static void putChild(TreeMap<String, Object> tree, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            tree.put(key, child);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Class<?> target = MethodType.methodType(raw).wrap().returnType();
        if (value == null || target.isInstance(value) && !(value instanceof Map)) {
            return (T) value;
        }
        if (value instanceof Number && Number.class.isAssignableFrom(target)) {
            Number number = (Number) value;
            // A value outside the int range wraps here, so 3000000000 becomes -1294967296;
            // Firebase's class mapper throws a DatabaseException for numbers outside the 32-bit
            // range.
            if (target == Integer.class) {
                return (T) (Integer) number.intValue();
            } else if (target == Long.class) {
                return (T) (Long) number.longValue();
            } else if (target == Double.class) {
                return (T) (Double) number.doubleValue();
            } else if (target == Float.class) {
                return (T) (Float) number.floatValue();
            }
        }
        try {
            if (value instanceof String && target.isEnum()) {
                return (T) Enum.valueOf(target.asSubclass(Enum.class), (String) value);
            }
            if (value instanceof Map) {
                Map<String, Object> map = children(value);
                if (target.isAssignableFrom(HashMap.class)) {
                    Map<String, Object> out = new HashMap<>();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        out.put(entry.getKey(), convert(entry.getValue(), typeArgument(type, 1)));
                    }
                    return (T) out;
                }
                if (target.isAssignableFrom(ArrayList.class)) {
                    List<Object> out = new ArrayList<>();
                    for (Object item : map.values()) {
                        out.add(convert(item, typeArgument(type, 0)));
                    }
                    return (T) out;
                }
                if (!target.isEnum() && !target.getName().startsWith("java.")) {
                    Constructor<?> constructor = target.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    Object out = constructor.newInstance();
                    Map<String, Field> fields = fields(target);
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        Field field = fields.get(entry.getKey());
                        if (field != null) {
                            field.set(out, convert(entry.getValue(), field.getGenericType()));
                        }
                    }
                    return (T) out;
                }
            }
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new DatabaseException("Could not convert " + value + " to " + target.getName(), e);
        }
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                + " to " + target.getName(), null);
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    /**
     * Only public, non-static, non-transient fields are collected, so objects are read and written
     * through those fields alone and never through getters or setters; Firebase's class mapper
     * also maps bean getters and setters.
     */
    private static Map<String, Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, key -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            for (Field field : key.getFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
            return fields;
        });
    }
}
