/*
 * Tap handler for one row of a FontSelector's list: it keeps that row's position and, on click,
 * moves the selector's selectedPosition there, calling updateItem for both the old and the new
 * position.
 */
package cylatec.squareblurinstaartpic.Adapter;

import android.view.View;

import unnamed.FontSelector;

public class FontRowClickListener implements View.OnClickListener {

    public final FontSelector selector;
    public final int position;

    public FontRowClickListener(FontSelector selector, int position){
        this.selector = selector;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Refresh the previously selected item, then select and refresh this one
        selector.updateItem(selector.selectedPosition);
        selector.selectedPosition = position;
        selector.updateItem(selector.selectedPosition);

    }
}
