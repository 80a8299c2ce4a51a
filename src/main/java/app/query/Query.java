/*
 * Runs a SELECT that is tied to one thread. Each Query is made by its QueryTemplate and remembers
 * the thread that created it, and list and unique refuse any other thread. forCurrentThread either
 * refreshes this instance's parameters from the template or asks the template for the calling
 * thread's own instance.
 */
package app.query;

import android.database.Cursor;

import java.util.List;
import java.util.Objects;

import sd.a_2;
import sd.c_2;

public final class Query<T> extends QueryBase<T> {
    public final QueryTemplate<T> cache;

    public Query(QueryTemplate queryTemplate, a_2 dao, String sql, String[] parameters, int limit, int offset) {
        super(dao, sql, parameters);
        this.cache = queryTemplate;
    }

    public final Query<T> forCurrentThread() {
        QueryTemplate<T> queryCache = this.cache;
        Objects.requireNonNull(queryCache);
        // On the owner thread, the template's current parameter values are copied over this
        // instance's array in place, so a template now holding ["5"] rebinds this query to "5"
        // before it is reused.
        if (Thread.currentThread() == this.ownerThread) {
            String[] cachedParameters = queryCache.parameters;
            System.arraycopy(cachedParameters, 0, this.parameters, 0, cachedParameters.length);
            return this;
        }
        // From another thread, the template returns that thread's instance, creating it if needed.
        return queryCache.forCurrentThread();
    }

    public final List<T> list() {
        if (Thread.currentThread() != this.ownerThread) {
            throw new c_2("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
        // The Cursor comes from the dao using the bound SQL and parameters; the finally block
        // closes it even when row conversion throws.
        Cursor rawQuery = this.dao.b.o(this.sql, this.parameters);
        a_2 dao = (a_2) this.sqlHelper.s;
        Objects.requireNonNull(dao);
        try {
            return dao.r(rawQuery);
        } finally {
            rawQuery.close();
        }
    }

    public final T unique() {
        if (Thread.currentThread() != this.ownerThread) {
            throw new c_2("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
        Cursor rawQuery = this.dao.b.o(this.sql, this.parameters);
        return (T) ((a_2) this.sqlHelper.s).u(rawQuery);
    }

    public static final class QueryTemplate<T2> extends QueryCache<T2, Query<T2>> {
        public final int limit;
        public final int offset;

        public QueryTemplate(a_2 dao, String sql, String[] parameters) {
            super(dao, sql, parameters);
            // Both stay -1 and are handed to each Query that QueryCache.forCurrentThread creates.
            this.limit = -1;
            this.offset = -1;
        }
    }
}
