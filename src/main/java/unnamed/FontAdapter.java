/*
 * A RecyclerView adapter that lists five built-in font names, each drawn in its own typeface, and
 * marks the row whose name equals selectedFont through the TextView's selected state. A click
 * stores that font's name, passes its FontItem to the listener and rebinds every row so the marker
 * moves.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zzf.video.wallpaper.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {


    private Context context;

    private OnFontClickListener listener;

    private List<FontItem> fonts;

    /**
     * Equals the first name added in the constructor, so that row starts selected before any
     * click.
     */
    private String selectedFont = "DEFAULT";

    public FontAdapter(Context context) {
        this.context = context;

        // The order of the addFont calls is the row order.
        fonts = new ArrayList<>();
        addFont("DEFAULT");
        addFont("DEFAULT_BOLD");
        addFont("SANS_SERIF");
        addFont("SERIF");
        addFont("MONOSPACE");

    }

    private void addFont(String fontName) {
        fonts.add(new FontItem(fontName));
    }

    public void setListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position) {


        bindHolder(holder, position);
    }

    @NonNull
    public FontHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_font_type_item_layout, parent, false);
        return new FontHolder(view);
    }

    public void bindHolder(FontHolder holder,int position) {
        FontItem font = fonts.get(position);

        holder.font = font;

        holder.textView.setText(font.getFontName());

        // Every name added in the constructor matches a case in FontItem.typefaceFor, so each row
        // here gets a built-in typeface.
        holder.textView.setTypeface(FontItem.typefaceFor(font.getFontName()));

        // Both branches set the selected state, so a recycled holder never keeps a stale
        // highlight; how a selected row looks is left to the item layout.
        if (holder.font.getFontName().equals(selectedFont)){
            holder.textView.setSelected(true);
        }else {
            holder.textView.setSelected(false);

        }

        holder.textView.setOnClickListener(v -> onFontClicked(font, v));
    }

    private void onFontClicked(FontItem font, View v) {

        // The name is stored before the listener runs, and the listener is called without a null
        // check, so setListener must be called before any row can be clicked.
        selectedFont = font.getFontName();
        listener.onFontClicked(font);
        // The previously selected row's position is not kept, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return fonts == null ? 0 : fonts.size();
    }


    public interface OnFontClickListener {
        void onFontClicked(FontItem font);
    }

    public class FontHolder extends RecyclerView.ViewHolder {
        /**
         * Records which item the row currently shows; bindHolder sets it on every bind.
         */
        public FontItem font;
        public TextView textView;

        public FontHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_item);
        }
    }
}
