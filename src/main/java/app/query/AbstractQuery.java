/*
 * Holds what every query shares: the dao, the SQL text, its string parameters and the creating
 * thread, which later owner-thread checks compare against.
 */
package app.query;

import app.sdk.zb_2;
import sd.a_2;

public abstract class AbstractQuery<T> {
    public final a_2<T, ?> dao;
    public final zb_2 sqlHelper;
    public final String sql;
    public final String[] parameters;
    public final Thread ownerThread;

    public AbstractQuery(a_2<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sqlHelper = new zb_2(dao, 12);
        this.sql = sql;
        this.parameters = parameters;
        this.ownerThread = Thread.currentThread();
    }
}
