/*
 * Shows a tip dialog as wide as the screen and as tall as its content over a light 0.2 dim, whose
 * text gets one colored span. Its confirm button closes the dialog and then either starts a fixed
 * launcher app, if installed, or opens that app's download.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import zzf.video.wallpaper.R;

public class NoLiveTipsDialog extends BaseDialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDimAmount(0.2f);
    }

    @Override
    protected float getWidthParam() {
        return ScreenDimens.screenWidth;
    }

    @Override
    protected void initViews(View view) {
        TextView tv = view.findViewById(R.id.title);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        CharSequence text = resources.getText(R.string.phone_not_support_live);
        ssb.append(text);
        // The span covers characters 77 up to but not including 91, so the string must be at least
        // 91 characters long or setSpan throws IndexOutOfBoundsException; EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge uncolored.
        ssb.setSpan(
                new ForegroundColorSpan(resources.getColor(R.color.primary_orange)),//提示中固定位置的一段文字标为橙色
                77,
                91,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoLiveTipsDialog.this.dismiss();
                // The same package string is used for the installed check and the launch, so both
                // must change together.
                if (AppLauncher.isAppInstalled(context, "fly.video.launcher")) {
                    AppLauncher.launchApp(context, "fly.video.launcher");
                } else {
                    AppLauncher.openLauncherDownload(context);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_no_live_tips;
    }

    @Override
    protected boolean isMatchParent() {
        return false;
    }

    @Override
    protected float getHeightParam() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String getDialogTag() {
        return "ToLauncherDialogFragment";
    }
}
