/*
 * Builds a text wallpaper from an editable preview. ColorAdapter picks go straight to the
 * preview's text colour, and FontAdapter picks set its typeface through FontItem.typefaceFor. The
 * button hides everything but the preview, then hands the preview to TextWallpaperSetter in a
 * post, so the capture runs after the hidden views are gone.
 */
package zzf.wallpaper.ui.text;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ColorAdapter;
import unnamed.FontAdapter;
import unnamed.FontItem;
import unnamed.TextWallpaperSetter;

import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * The user types into the preview and picks the text's colour and font; the button makes the
 * preview the wallpaper.
 */
public class TextPreviewActivity extends BaseActivity {
    private TextView preview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = findViewById(R.id.preview);
        ColorAdapter colorAdapter = new ColorAdapter(this);
        // A method reference, so the list changes the text colour directly and no colour is kept
        // here.
        colorAdapter.setListener(preview::setTextColor);
        RecyclerView colorRecycler = findViewById(R.id.color_recycler);
        colorRecycler.setAdapter(colorAdapter);
        FontAdapter fontAdapter = new FontAdapter(this);
        fontAdapter.setListener(this::onFontClicked);
        RecyclerView fontRecycler = findViewById(R.id.font_recycler);
        fontRecycler.setAdapter(fontAdapter);
        findViewById(R.id.set_wallpaper).setOnClickListener(v -> {
            // The setter copies the whole window: only the preview stays, and the copy waits for
            // the next drawing, which a layout request runs before posted work.
            colorRecycler.setVisibility(View.GONE);
            fontRecycler.setVisibility(View.GONE);
            // The button hides itself too; nothing here shows these views again afterwards.
            v.setVisibility(View.GONE);
            // Hides the caret so it is not part of what is copied.
            preview.setCursorVisible(false);
            preview.post(() -> new TextWallpaperSetter(this).setWallpaperFromView(preview));
        });
    }

    private void onFontClicked(FontItem font) {
        // Only the font's name is used to look up the typeface.
        preview.setTypeface(FontItem.typefaceFor(font.getFontName()));
    }
}
