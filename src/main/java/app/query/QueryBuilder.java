/*
 * Builds and runs a SELECT for one dao. where collects conditions and orderBy adds ordering terms;
 * build then joins the select text, a WHERE clause and an ORDER BY clause, turns the collected
 * values into strings and runs the result through a new QueryTemplate on the calling thread.
 * Conditions and order terms add up across calls, so one builder holds the state of one query.
 */
package app.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import sd.a_2;
import sd.d_2;

public final class QueryBuilder<T> {
    public final ArrayList<Object> parameters;
    public StringBuilder orderBuilder;
    public final WhereCollector<T> whereCollector;
    public final ArrayList<Relation<T, ?>> joins;
    public final a_2<T, ?> dao;
    public String collate;

    public QueryBuilder(a_2<T, ?> dao) {
        this.dao = dao;
        this.parameters = new ArrayList<>();
        this.joins = new ArrayList<>();
        this.whereCollector = new WhereCollector<>(dao);
        // Each String-typed property passed to orderBy gets this suffix, so text ordering ignores
        // case unless collate is set to null.
        this.collate = " COLLATE NOCASE";
    }

    public final List<T> build() {
        String selectSql = vd.d_2.d(this.dao.a.s, this.dao.a.u);
        StringBuilder builder = new StringBuilder(selectSql);
        // Cleared first so values from an earlier build are not bound twice; appendConditions
        // fills the list again while it writes the WHERE text.
        this.parameters.clear();
        Iterator<Relation<T, ?>> iterator = this.joins.iterator();
        if (iterator.hasNext()) {
            Relation<T, ?> join = iterator.next();
            builder.append(" JOIN ").append('\"');
            Objects.requireNonNull(join);
            throw null;
        }
        if (!this.whereCollector.conditions.isEmpty()) {
            builder.append(" WHERE ");
            this.whereCollector.appendConditions(builder, this.parameters);
        }
        Iterator<Relation<T, ?>> iterator2 = this.joins.iterator();
        if (iterator2.hasNext()) {
            Objects.requireNonNull(iterator2.next());
            throw null;
        }
        StringBuilder sb = this.orderBuilder;
        // ORDER BY is added only after orderBy has written at least one term; a null or empty
        // builder leaves the query unordered.
        if (sb != null && sb.length() > 0) {
            builder.append(" ORDER BY ");
            builder.append(this.orderBuilder);
        }
        String sql = builder.toString();
        a_2<T, ?> dao = this.dao;
        Object[] values = this.parameters.toArray();
        int length = values.length;
        String[] args = new String[length];
        // Each value becomes its toString text and a null stays null, so values [5, "abc", null]
        // become ["5", "abc", null].
        for (int i = 0; i < length; i++) {
            Object value = values[i];
            args[i] = value != null ? value.toString() : null;
        }
        // The template is new on each call, so forCurrentThread always creates a fresh Query for
        // this thread, and list runs it at once.
        return new Query.QueryTemplate<T>(dao, sql, args).forCurrentThread().list();
    }

    /**
     * Appends one term per property, separated by commas: T, a dot, the property's e value in
     * single quotes, the collate suffix for String properties, then ascOrDescSql. With " ASC" and
     * e values a (a String) and b (not a String), this yields T.'a' COLLATE NOCASE ASC,T.'b' ASC.
     */
    public final void orderBy(String ascOrDescSql, d_2... properties) {
        for (d_2 property : properties) {
            StringBuilder sb = this.orderBuilder;
            if (sb == null) {
                this.orderBuilder = new StringBuilder();
            } else if (sb.length() > 0) {
                this.orderBuilder.append(",");
            }
            StringBuilder order = this.orderBuilder;
            this.whereCollector.checkProperty(property);
            order.append("T").append('.').append('\'').append(property.e).append('\'');
            if (String.class.equals(property.b) && this.collate != null) {
                this.orderBuilder.append(this.collate);
            }
            this.orderBuilder.append(ascOrDescSql);
        }
    }

    /**
     * The first condition is cast to PropertyCondition without a check, so it must be one. Each
     * extra condition has its property checked only when it is a PropertyCondition. All conditions
     * are kept in call order and later joined with AND.
     */
    public final QueryBuilder<T> where(WhereCondition whereCondition, WhereCondition... moreConditions) {
        WhereCollector<T> whereCollector = this.whereCollector;
        Objects.requireNonNull(whereCollector);
        whereCollector.checkProperty(((WhereCondition.PropertyCondition) whereCondition).b);
        whereCollector.conditions.add(whereCondition);
        for (WhereCondition condition : moreConditions) {
            if (condition instanceof WhereCondition.PropertyCondition) {
                whereCollector.checkProperty(((WhereCondition.PropertyCondition) condition).b);
            }
            whereCollector.conditions.add(condition);
        }
        return this;
    }
}
