/*
 * Holds one resource id as a fixed int constant for lookup elsewhere.
 */
package app.merci.generated.ids;

public final class MiscIds {
    public static final int miscResourceId = 2131558418;
}
