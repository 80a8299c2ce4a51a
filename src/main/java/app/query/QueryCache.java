/*
 * Keeps one query per thread for a fixed SQL text and parameter set. forCurrentThread looks up the
 * calling thread's id in a map of weak references. It reuses a query that is still reachable and
 * refreshes its parameters; otherwise it prunes dead entries and builds a new Query from this
 * template. Every access to the map synchronizes on the map itself.
 */
package app.query;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sd.a_2;

public abstract class QueryCache<T, Q extends AbstractQuery<T>> {
    public final a_2<T, ?> dao;
    public final String sql;
    public final String[] parameters;
    // one query instance per thread id, held weakly
    public final HashMap threadQueries;

    public QueryCache(a_2<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
        this.threadQueries = new HashMap();
    }

    public final Q forCurrentThread() {
        AbstractQuery query;
        // The key is the thread id, so a thread gets its old query back only while something else
        // still holds that query strongly.
        long threadId = Thread.currentThread().getId();
        synchronized (this.threadQueries) {
            WeakReference queryRef = (WeakReference) this.threadQueries.get(threadId);
            query = queryRef != null ? (AbstractQuery) queryRef.get() : null;
            if (query == null) {
                // Pruning runs only when a new query is needed, which stops the map from filling
                // with entries whose queries were collected.
                cleanUnreferenced();
                Query.QueryTemplate queryTemplate = (Query.QueryTemplate) this;
                // The parameters are cloned so each thread's query owns its array; later refreshes
                // copy into that clone and leave the template's array alone.
                Query newQuery = new Query(queryTemplate, queryTemplate.dao, queryTemplate.sql, (String[]) queryTemplate.parameters.clone(), queryTemplate.limit, queryTemplate.offset);
                this.threadQueries.put(threadId, new WeakReference<>(newQuery));
                query = newQuery;
            } else {
                String[] cachedParameters = this.parameters;
                // A reused query gets the template's current values copied over its own array, so
                // it runs with whatever the template holds now.
                System.arraycopy(cachedParameters, 0, query.parameters, 0, cachedParameters.length);
            }
        }
        return (Q) query;
    }

    /**
     * Removes every entry whose weak reference has been cleared; it locks the same map, and that
     * lock is reentrant when forCurrentThread calls it.
     */
    public final void cleanUnreferenced() {
        synchronized (this.threadQueries) {
            Iterator it = this.threadQueries.entrySet().iterator();
            while (it.hasNext()) {
                if (((WeakReference) ((Map.Entry) it.next()).getValue()).get() == null) {
                    it.remove();
                }
            }
        }
    }
}
