/*
 * Reads, by reflection, the generic type arguments a class passes to its direct superclass.
 * getSuperClassFirstTypeArgument returns the first entry of the list that
 * getSuperClassTypeArguments builds, or null when there is no such list.
 */
package com.dramevik.chat.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TypeHelper {


    public static <R> Type getSuperClassFirstTypeArgument(Class<R> childClass) {
        List<Type> typeArguments = getSuperClassTypeArguments(childClass);
        if (typeArguments == null || typeArguments.isEmpty()) {
            return null;
        }
        return typeArguments.get(0);
    }

    /**
     * Nested arguments are flattened one level, so Base<List<String>, Integer> gives
     * [List<String>, String, Integer], and indexes past 0 need not match declared positions.
     * Returns null, not an empty list, when the superclass is not parameterized.
     */
    public static <T> List<Type> getSuperClassTypeArguments(Class<T> childClass) {
        Type type = childClass.getGenericSuperclass();
        List<Type> typeList = null;
        if (type instanceof ParameterizedType) {
            typeList = new ArrayList<>();
            for (Type t : ((ParameterizedType) type).getActualTypeArguments()) {
                typeList.add(t);
                if (t instanceof ParameterizedType) {
                    for (Type temp : ((ParameterizedType) t).getActualTypeArguments()) {
                        typeList.add(temp);
                    }
                }
            }
        }
        return typeList;
    }
}
