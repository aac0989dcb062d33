// Stand-in for LitePal's org.litepal.crud.LitePalSupport: the base class of the app's models.
package org.litepal.crud;

/**
 * A model is stored in the table named after its class in lower case, one column per field.
 */
public class LitePalSupport {

    /**
     * The row id once saved or loaded, 0 before; transient so JSON and the table leave it out.
     */
    transient long baseObjId;

    /**
     * Inserts the row, or updates it when already saved; unsaved associated objects are saved
     * too and linked by their owner_id column. False when the database refused it.
     */
    public boolean save() {
        try {
            return DataHandler.save(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updates the rows matching the conditions with this object's values, or saves it when none
     * match.
     */
    public boolean saveOrUpdate(String... conditions) {
        // Unlike LitePal, which catches a database error and returns false, this stub lets
        // exceptions pass through.
        return DataHandler.saveOrUpdate(this, conditions);
    }

    /**
     * Deletes this object's row; returns the number of rows deleted (0 when never saved).
     */
    public int delete() {
        return DataHandler.delete(this);
    }
}
