package cylatec.squareblurinstaartpic.Activity;

import android.view.View;

public class AdapterItemClickListener implements android.view.View.OnClickListener {

    public final int position;
    public final MainCodeActivity.RecyclerViewDataAdapter adapter;


    public AdapterItemClickListener(MainCodeActivity.RecyclerViewDataAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {

        // position is fixed when the listener is made and is used as the index into
        // shapeResources.
        adapter.owner.selectedIndex = position;
        adapter.owner.selectedImageView.setImageBitmap(adapter.owner.createShapeBitmap(adapter.owner.shapeResources[adapter.owner.selectedIndex],adapter.owner.imageSize,adapter.sourceBitmap));
        adapter.owner.selectedImageView.invalidate();
        // Stores the chosen shape per image, keyed by the image view's Integer tag, replacing any
        // earlier choice. The rebind then redraws every row.
        adapter.owner.shapeIndexMap.put((int)adapter.owner.selectedImageView.getTag(),adapter.owner.selectedIndex);
        adapter.notifyDataSetChanged();
    }
}
