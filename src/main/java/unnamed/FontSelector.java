package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cylatec.squareblurinstaartpic.Adapter.FontRowClickListener;
import cylatec.squareblurinstaartpic.R;

/**
 * The font list of the text panel (FontsTextAdapter). Each row shows a .ttf file's name, without
 * its extension, written in that font; the selected row is highlighted. A tap on a row moves the
 * highlight (FontRowClickListener). selectedPosition -1 means no row is selected.
 */
public class FontSelector extends RecyclerView.Adapter<FontSelector.FontHolder> {

    public Context context;
    public ArrayList<String> fontFileNames;
    public int selectedPosition = -1;

    public FontSelector(Context context, ArrayList<String> fontFileNames) {
        this.context = context;
        this.fontFileNames = fontFileNames;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        String fontName = fontFileNames.get(position);
        holder.fontText.setText(fontName.substring(0, fontName.length() - ".ttf".length()));
        holder.fontText.setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new FontRowClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return fontFileNames.size();
    }

    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Selects the row of the given font file name (none if it is not listed).
     */
    public void setSelectedFont(String fontName) {
        updateItem(selectedPosition);
        selectedPosition = fontFileNames.indexOf(fontName);
        updateItem(selectedPosition);
    }

    public static class FontHolder extends RecyclerView.ViewHolder {
        public TextView fontText;

        public FontHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.font_name);
        }
    }
}
