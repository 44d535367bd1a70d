// Stand-in for Firestore's AggregateQuery: a query and its aggregates ("count", or a field to sum).
package api;

import java.util.List;

public final class AggregateQuery {
    public final Query query;
    public final List aggregateFields;

    public AggregateQuery(Query query, List aggregateFields) {
        this.query = query;
        this.aggregateFields = aggregateFields;
    }
}
