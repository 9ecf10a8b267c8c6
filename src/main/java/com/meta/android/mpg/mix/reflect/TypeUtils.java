/*
 * Reflection helpers: isSimpleType tells whether a Class is a primitive, String or a boxed scalar,
 * and getRawType reduces a generic Type to its Class.
 */
package com.meta.android.mpg.mix.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {
    /**
     * True for every primitive, including void.class because Class.isPrimitive counts it, and for
     * String and the wrapper classes through Void; any other class, including arrays and enums,
     * gives false.
     */
    public static boolean isSimpleType(Class<?> cls) {
        boolean isSimpleType;
        if (cls.isPrimitive()) {
            isSimpleType = true;
        } else {
            if (cls.equals(String.class)) {
                isSimpleType = true;
            } else if (cls.equals(Integer.class)) {
                isSimpleType = true;
            } else if (cls.equals(Long.class)) {
                isSimpleType = true;
            } else if (cls.equals(Double.class)) {
                isSimpleType = true;
            } else if (cls.equals(Float.class)) {
                isSimpleType = true;
            } else if (cls.equals(Boolean.class)) {
                isSimpleType = true;
            } else if (cls.equals(Short.class)) {
                isSimpleType = true;
            } else if (cls.equals(Character.class)) {
                isSimpleType = true;
            } else if (cls.equals(Byte.class)) {
                isSimpleType = true;
            } else if (cls.equals(Void.class)) {
                isSimpleType = true;
            } else {
                isSimpleType = false;
            }
        }
        return isSimpleType;
    }

    // 逐层取参数化类型的原始类型，直到得到Class
    public static Class<?> getRawType(Type type) {
        while (true) {
            if (type instanceof Class) {
                return (Class) type;
            }
            // Example: a ParameterizedType for List<String> yields List.class on the second pass;
            // TypeVariable, WildcardType and GenericArrayType match neither branch and throw
            // IllegalArgumentException.
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            } else {
                throw new IllegalArgumentException("TODO");
            }
        }
    }
}
