/*
 * A RecyclerView adapter that shows the colors of an integer array resource as square swatches and
 * tracks one selected color. Each swatch's click handler reports its color to the listener, stores
 * it as selectedColor and rebinds every row. On rebind, the swatch whose color equals
 * selectedColor gets no margin and the primary stroke color, and every other swatch gets a margin
 * and a white stroke.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.text.CircularTextView;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private int[] colors;

    private Context context;

    private OnColorClickListener listener;

    /**
     * Holds a color value, not a position, so if the array contains the same color twice, both
     * swatches are drawn as selected.
     */
    private int selectedColor;

    private int itemMargin;

    private int itemSize;

    private int primaryColor;

    public ColorAdapter(Context context) {
        this.context = context;

        colors = context.getResources().getIntArray(R.array.rainbow);

        primaryColor = context.getResources().getColor(R.color.primary_orange);

        // The margin that shrinks unselected swatches inside their item, so the selected one (with
        // zero margin) appears larger.
        itemMargin= ScreenDimens.dpToPx(context,2.0);

        // Fixed when the adapter is built: a screen width of 1080 px gives 90 px square items.
        itemSize=ScreenDimens.screenWidth/12;
    }

    public void setListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {


        bindHolder(holder,position);
    }

    public ColorHolder createHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.text_color_item_layout,parent,false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Both sides get itemSize, so every item is square whatever the layout file declares;
        // inflating with the parent but without attaching is what gives this view layout params to
        // edit.
        lp.height =
                lp.width = itemSize;
        view.setLayoutParams(lp);
        return new ColorHolder(view);
    }

    public void bindHolder(ColorHolder holder, int position) {
        final int color = colors[position];

        holder.colorView.setSolidColor(color);
        // The cast requires colorView's parent in the item layout to be a RelativeLayout. Both
        // branches set the margins and the stroke, so a recycled holder never keeps the previous
        // row's look.
        if (selectedColor == color){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.colorView.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            holder.colorView.setStrokeColor(primaryColor);
        }else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.colorView.getLayoutParams();
            layoutParams.setMargins(itemMargin,itemMargin,itemMargin,itemMargin);
            holder.colorView.setStrokeColor(Color.WHITE);
        }
        // The lambda captures this row's color, so the handler reports the value bound here, not
        // whatever the holder shows later.
        holder.colorView.setOnClickListener(v -> onColorClicked(color, v));
    }

    private void onColorClicked(int color, View v) {
        // A listener is optional here; with none set, the selection still changes.
        if (listener != null)
            listener.onColorClicked(color);
        selectedColor= color;
        // The previous selection's position is not kept, so all rows are rebound to clear its
        // highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return colors == null ? 0 : colors.length;
    }


    public interface OnColorClickListener {
        void onColorClicked(int color);
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        public View view;
        public CircularTextView colorView;

        public ColorHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            colorView = view.findViewById(R.id.color_item);

            // Set once per holder; bindHolder only changes the stroke color.
            colorView.setStrokeWidth(1);
        }
    }
}
