/*
 * Exposes twelve integer attribute ids as one public static final array; final fixes the
 * reference, not the elements.
 */
package unnamed;

public final class StyleableIds {
	
	
	
	public static final int[] ATTRIBUTE_IDS = new int[] {
	        16842948,
	        16842987,
	        16842993,
	        2130903454,
	        2130903455,
	        2130903456,
	        2130903457,
	        2130903458,
	        2130903600,
	        2130903867,
	        2130903931,
	        2130903942
	    };
	
}
