/*
 * Stand-in for io.realm on this host: a plain list. Gson fills it through the no-argument
 * constructor; the store keeps the linked RealmObjects in it.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }
}
