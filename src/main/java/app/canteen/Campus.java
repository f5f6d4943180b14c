/*
 * Immutable serializable value holding a campus display name and its numeric id.
 */
package app.canteen;

public final class Campus implements java.io.Serializable {

    public final String campusName;
    public final int campusId;

    public Campus(String campusName, int campusId) {

        this.campusName = campusName;
        this.campusId = campusId;
    }

}
