/*
 * Holds a query string and an optional parameter table; the one-argument constructor leaves params
 * null, so getParams may return null.
 */
package velvinex.jdbc.common;

import java.util.Hashtable;

public class Query {
    private Hashtable params = null;
    private String queryString = null;

    public Query(String query) {
        queryString = query;
    }

    public Query(String query, Hashtable params) {
        queryString = query;
        this.params = params;
    }

    public String getQueryString() {
        return (queryString);
    }

    public Hashtable getParams() {
        return (params);
    }

}
