package cylatec.squareblurinstaartpic.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.R;

public class ListFragment extends Fragment {
    public LinearLayout layeringOpenButton;
    public FrameLayout slidePanel;
    public RelativeLayout canvasLayer;
    public RelativeLayout textLayout;
    public DragListView dragListView;
    public ArrayList<View> views = new ArrayList<>();
    public ArrayList<Pair<Long, View>> layerRows = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.list_layout, viewGroup, false);
        dragListView = view.findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // The list shows the top layer first, so the canvas children are brought to the
                // front from the list's last row up to its first.
                for (int i = layerRows.size() - 1; i >= 0; i--) {
                    layerRows.get(i).second.bringToFront();
                }
            }
        });
        textLayout = view.findViewById(R.id.lay_text);
        view.findViewById(R.id.lay_frame).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The panel slides left by its right edge, which moves it fully off screen.
                if (slidePanel.getVisibility() == View.VISIBLE) {
                    slidePanel.animate().translationX(-slidePanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                    // The 200 ms delay equals the animation duration, so the panel is hidden and
                    // layeringOpenButton is shown only once the slide ends.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            slidePanel.setVisibility(View.GONE);
                            layeringOpenButton.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
            }
        });
        return view;
    }

    public static class LayerDragItem extends DragItem {
        public LayerDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Snapshots clickedView into dragView's backimg. createBitmap throws on a width or height of 0.
         * A 1080x200 view needs 1080*200*4 = 864,000 bytes.
         */
        @Override
        public void onBindDragView(View clickedView, View dragView) {
            Bitmap snapshot = Bitmap.createBitmap(clickedView.getWidth(), clickedView.getHeight(), Bitmap.Config.ARGB_8888);
            clickedView.draw(new Canvas(snapshot));
            ((ImageView) dragView.findViewById(R.id.backimg)).setImageBitmap(snapshot);
        }
    }
}
