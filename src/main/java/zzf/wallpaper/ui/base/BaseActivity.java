/*
 * getLayoutId is called inside onCreate, so a subclass must call super.onCreate before finding
 * views, and getLayoutId must not rely on fields the subclass sets later.
 */
package zzf.wallpaper.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout that the subclass names before its own onCreate code looks up views.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();
}
