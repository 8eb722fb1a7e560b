/*
 * Builds a mutable ArrayList sized exactly to the given elements, keeping their order.
 */
package com.zennoza.invoicemakerpro.util;

import java.util.ArrayList;
import java.util.Collections;

public final class Lists {

    private Lists() {
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        ArrayList<E> list = new ArrayList<>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }
}
