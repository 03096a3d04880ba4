/*
 * Conditions are kept as reflective tests and applied only when findAll, findFirst, count or
 * findAllSorted runs over a copy of the class's objects. The results therefore never change
 * afterwards, unlike Realm's live, auto-updating results.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Realm's io.realm.RealmQuery over the in-memory store. Fields are named by their
 * declared Java name; "a.b" reads b in each element of the list field a and holds if any element
 * matches. Conditions AND together, or() joins, AND binds tighter than OR, beginGroup()/endGroup()
 * are parentheses. A null value never matches.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean test(Object object);
    }

    /** Terms joined by OR; each term is a list of conditions joined by AND. */
    private static class Group implements Condition {
        final List<List<Condition>> terms = new ArrayList<List<Condition>>();

        Group() {
            terms.add(new ArrayList<Condition>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Condition> term : terms) {
                boolean all = true;
                for (Condition condition : term) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    private final RealmConfiguration store;
    private final Class<E> clazz;
    private final List<Group> groups = new ArrayList<Group>();

    RealmQuery(RealmConfiguration store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        groups.add(new Group());
    }

    private Group current() {
        return groups.get(groups.size() - 1);
    }

    private RealmQuery<E> add(Condition condition) {
        List<List<Condition>> terms = current().terms;
        terms.get(terms.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> add(String fieldName, ValueTest test) {
        return add(object -> {
            for (Object value : values(object, fieldName)) {
                if (value != null && test.test(value)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static Object read(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // An unknown field name surfaces here only when a finder meets a stored object, so a query
        // on a class with no objects never throws, whereas Realm rejects an unknown field as soon
        // as the condition is added.
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getName());
    }

    /** The values at a field path; a list on the way contributes each of its elements. */
    private static List<Object> values(Object object, String path) {
        List<Object> values = Collections.singletonList(object);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<Object>();
            for (Object o : values) {
                if (o == null) {
                    continue;
                }
                Object value = read(o, name);
                if (value instanceof List) {
                    next.addAll((List<?>) value);
                } else {
                    next.add(value);
                }
            }
            values = next;
        }
        return values;
    }

    /**
     * Because the null check in add comes first, equalTo with a null value finds nothing here,
     * whereas Realm returns the objects whose field is null.
     */
    private RealmQuery<E> equal(String fieldName, Object expected) {
        return add(fieldName, value -> value instanceof Number && expected instanceof Number
                ? ((Number) value).longValue() == ((Number) expected).longValue()
                : value.equals(expected));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    /** Case-sensitive substring. */
    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, v -> v instanceof String && ((String) v).contains(value));
    }

    /** Both bounds included. */
    public RealmQuery<E> between(String fieldName, long from, long to) {
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() >= from
                && ((Number) v).longValue() <= to);
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        add(group);
        groups.add(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        groups.remove(groups.size() - 1);
        return this;
    }

    public RealmQuery<E> or() {
        current().terms.add(new ArrayList<Condition>());
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        for (RealmObject object : store.snapshot(clazz)) {
            if (groups.get(0).test(object)) {
                found.add((E) object);
            }
        }
        return new RealmResults<E>(found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** Stable sort on the field; nulls first when ascending. */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        RealmResults<E> found = findAll();
        @SuppressWarnings("unchecked")
        Comparator<E> comparator = (a, b) -> {
            Comparable<Object> x = (Comparable<Object>) read(a, fieldName);
            Object y = read(b, fieldName);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return x.compareTo(y);
        };
        Collections.sort(found, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        return found;
    }
}
