package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's io.realm.RealmList: a plain list held in a model's field.
 */
public class RealmList<E> extends ArrayList<E> {
}
