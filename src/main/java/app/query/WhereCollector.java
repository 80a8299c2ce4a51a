/*
 * Holds a dao's where conditions in order, checks that each property belongs to that dao, and
 * writes the conditions into SQL text and a value list.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import sd.a_2;
import sd.c_2;
import sd.d_2;

public final class WhereCollector<T> {
    public final a_2<T, ?> dao;
    public final ArrayList conditions;

    public WhereCollector(a_2<T, ?> dao) {
        this.dao = dao;
        this.conditions = new ArrayList();
    }

    public final void appendConditions(StringBuilder sql, List<Object> values) {
        ListIterator listIterator = this.conditions.listIterator();
        while (listIterator.hasNext()) {
            // hasPrevious is false only before the first element, so AND goes only between
            // conditions: three conditions give c1 AND c2 AND c3.
            if (listIterator.hasPrevious()) {
                sql.append(" AND ");
            }
            WhereCondition whereCondition = (WhereCondition) listIterator.next();
            // Each condition writes its SQL before adding its values, so the values stay in the
            // same order as the text.
            whereCondition.b(sql);
            whereCondition.a(values);
        }
    }

    /**
     * Compares by identity against every entry of this.dao.a.t; when the dao is null, nothing is
     * checked.
     */
    public final void checkProperty(d_2 property) {
        if (this.dao != null) {
            boolean found = false;
            for (d_2 property2 : this.dao.a.t) {
                if (property == property2) {
                    found = true;
                }
            }
            if (!found) {
                StringBuilder sb = new StringBuilder();
                sb.append("Property '");
                sb.append(property.c);
                sb.append("' is not part of ");
                sb.append(this.dao);
                // Fails with c_2, naming the property's c value and the dao, when no identical
                // entry exists.
                throw new c_2(sb.toString());
            }
        }
    }
}
