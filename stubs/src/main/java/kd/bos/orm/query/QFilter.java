// Stands in for the host platform's class.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/** A condition "=" or "in" (with an array or a collection) on a property, and those and-ed to it. */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }
    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }
    public QFilter[] toArray() { return new QFilter[]{this}; }

    /** Values compare as text, as the database converts them. */
    public boolean test(DynamicObject row) {
        String actual = String.valueOf(row.get(property));
        Collection<?> values = !"in".equals(cp) ? List.of(String.valueOf(value))
                : value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
        return values.stream().anyMatch(v -> actual.equals(String.valueOf(v))) && ands.stream().allMatch(f -> f.test(row));
    }
}
