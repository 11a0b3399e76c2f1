package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Replacement for LitePal's query builder (not served): rows matching the conditions, by id. */
public class FluentQuery {
    /**
     * Only where() conditions are kept; LitePal's own FluentQuery also offers select, order, limit
     * and offset, which this stub lacks.
     */
    private final String[] conditions;

    FluentQuery(String... conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, "id asc", null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, String order, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePal.getDatabase().query(LitePal.table(modelClass), null,
                conditions.length == 0 ? null : conditions[0], LitePal.args(conditions), null, null, order, limit)) {
            while (c.moveToNext()) list.add(LitePal.read(c, modelClass));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
