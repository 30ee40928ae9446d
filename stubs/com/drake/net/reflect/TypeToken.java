/*
 * Stand-in for Net's TypeToken (com.drake.net.reflect): a subclass captures its generic type
 * argument as a java.lang.reflect.Type.
 */
package com.drake.net.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
