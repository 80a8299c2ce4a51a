/*
 * Adds nothing to AbstractQuery; it only passes the dao, SQL and parameters to that constructor.
 */
package app.query;

import sd.a_2;

public abstract class QueryBase<T> extends AbstractQuery<T> {
    public QueryBase(a_2 dao, String sql, String[] parameters) {
        super(dao, sql, parameters);
    }
}
