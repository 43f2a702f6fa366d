package cylatec.squareblurinstaartpic.Activity;

import android.view.View;

public class AdapterItemClickListener implements View.OnClickListener {

    public final int position;
    public final MainCodeActivity.FilterAdapter adapter;


    public AdapterItemClickListener(MainCodeActivity.FilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // position is fixed when the listener is made and is used as the index into
        // filterNames. The source is the shown photo's unfiltered bitmap as cached now, flips
        // included.
        adapter.owner.selectedIndex = position;
        adapter.owner.selectedPhotoView.setImageBitmap(adapter.owner.applyFilter(adapter.owner.filterNames[adapter.owner.selectedIndex],adapter.owner.bitmapCache.get((int)adapter.owner.selectedPhotoView.getTag()),adapter.owner));
        adapter.owner.selectedPhotoView.invalidate();
        // Stores the chosen filter per image, keyed by the image view's Integer tag, replacing any
        // earlier choice. The rebind then redraws every row.
        adapter.owner.filterIndexMap.put((int)adapter.owner.selectedPhotoView.getTag(),adapter.owner.selectedIndex);
        adapter.notifyDataSetChanged();
    }
}
