// Stand-in for the platform's data set: the rows of one query, read once.
package kd.bos.algo;

import java.util.Iterator;

public class DataSet implements Iterable<Row>, AutoCloseable {
    private final Iterator<Row> rows;

    public DataSet(Iterable<Row> rows) {
        this.rows = rows.iterator();
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    public Row next() {
        return rows.next();
    }

    @Override
    public Iterator<Row> iterator() {
        return rows;
    }

    @Override
    public void close() {
    }
}
