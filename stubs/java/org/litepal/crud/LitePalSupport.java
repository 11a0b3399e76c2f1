package org.litepal.crud;

import org.litepal.LitePal;

/** Replacement for LitePal's model base (not served): a row saved and deleted by its id. */
public class LitePalSupport {
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    /**
     * Only save and delete are stubbed here; LitePal's model base also offers isSaved,
     * saveOrUpdate and update.
     */
    public boolean save() {
        String table = LitePal.table(getClass());
        if (baseObjId > 0) {
            return LitePal.getDatabase().update(table, LitePal.values(this), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = LitePal.getDatabase().insert(table, null, LitePal.values(this));
        return baseObjId > 0;
    }

    public int delete() {
        int rows = baseObjId > 0 ? LitePal.delete(getClass(), baseObjId) : 0;
        baseObjId = 0;
        return rows;
    }
}
