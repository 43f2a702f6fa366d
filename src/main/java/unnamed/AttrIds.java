/*
 * Exposes a shared one-element array holding a single int id.
 */
package unnamed;

public final class AttrIds {
    public static final int[] ATTR_IDS = {2130903975};
}
