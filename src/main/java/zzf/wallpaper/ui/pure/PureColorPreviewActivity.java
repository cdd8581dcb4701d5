/*
 * Lists colours through ColorAdapter. A pick updates the color field and the preview's background,
 * and the button passes the current color to PureColorWallpaperTask. That field is the only state
 * shared between the list and the button.
 */
package zzf.wallpaper.ui.pure;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ColorAdapter;
import unnamed.PureColorWallpaperTask;

import zzf.video.wallpaper.R;
import zzf.wallpaper.ui.base.BaseActivity;

/**
 * Shows the colour swatches and a preview in the chosen colour; the button makes that colour the
 * wallpaper.
 */
public class PureColorPreviewActivity extends BaseActivity {
    private View preview;
    /**
     * Black until the user picks a colour, so pressing the button before any pick sets a black
     * wallpaper.
     */
    private int color = Color.BLACK;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pure_color_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = findViewById(R.id.preview);
        ColorAdapter adapter = new ColorAdapter(this);
        adapter.setListener(this::onColorClicked);
        RecyclerView colorRecycler = findViewById(R.id.color_recycler);
        colorRecycler.setAdapter(adapter);
        // A new task is made on each press, and color is read when the lambda runs, so it is the
        // colour current at that press.
        findViewById(R.id.set_wallpaper).setOnClickListener(v -> new PureColorWallpaperTask(this).setPureColor(color));
    }

    private void onColorClicked(int color) {
        this.color = color;
        preview.setBackgroundColor(color);
    }
}
