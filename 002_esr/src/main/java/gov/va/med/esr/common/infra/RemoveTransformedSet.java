/*
 * Wraps a set so that each element leaving it is handed to a transformer after it has been
 * removed. removeAll, retainAll and clear all go through remove, so the transformer runs once for
 * each element that was really present. The iterator's remove calls the transformer itself. The
 * transformer's return value is always discarded.
 */
package gov.va.med.esr.common.infra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.Transformer;
import org.apache.commons.collections.set.AbstractSetDecorator;

/**
 * Decorates a set so that each element taken out of it (remove, removeAll, retainAll, clear or
 * through the iterator) is passed to a transformer, for example to unlink it from its owner.
 */
public class RemoveTransformedSet extends AbstractSetDecorator {

    private static final long serialVersionUID = -6176282066302520398L;

    private final Transformer removeTransformer;

    public static Set decorate(Set set, Transformer removeTransformer) {
        return new RemoveTransformedSet(set, removeTransformer);
    }

    protected RemoveTransformedSet(Set set, Transformer removeTransformer) {
        super(set);
        if (removeTransformer == null)
            throw new IllegalArgumentException("Transformer must not be null");
        this.removeTransformer = removeTransformer;
    }

    public boolean remove(Object object) {
        // The transformer runs only when the wrapped set reports a real removal, so removing an
        // absent element, or the same element twice, calls it at most once.
        boolean removed = getCollection().remove(object);
        if (removed)
            removeTransformer.transform(object);
        return removed;
    }

    public boolean removeAll(Collection coll) {
        boolean changed = false;
        for (Iterator i = coll.iterator(); i.hasNext();)
            changed |= remove(i.next());
        return changed;
    }

    public boolean retainAll(Collection coll) {
        // Elements to drop are collected first and removed afterwards, because removing from the
        // wrapped set while iterating it would invalidate the running iterator.
        Collection gone = new ArrayList();
        for (Iterator i = getCollection().iterator(); i.hasNext();) {
            Object o = i.next();
            if (!coll.contains(o))
                gone.add(o);
        }
        return removeAll(gone);
    }

    public void clear() {
        // Retaining against an empty list drops every element, each one through remove, so the
        // transformer sees all of them.
        retainAll(new ArrayList());
    }

    public Iterator iterator() {
        final Iterator it = getCollection().iterator();
        return new Iterator() {
            private Object last;

            public boolean hasNext() {
                return it.hasNext();
            }

            public Object next() {
                last = it.next();
                return last;
            }

            public void remove() {
                // The wrapped iterator removes first; if it throws, for example because next was
                // not called, the transformer is not reached.
                it.remove();
                removeTransformer.transform(last);
            }
        };
    }
}
