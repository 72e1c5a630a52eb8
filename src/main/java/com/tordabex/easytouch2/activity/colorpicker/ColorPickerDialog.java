package com.tordabex.easytouch2.activity.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * Picks a colour from a fixed palette of 16 swatches laid out four to a row. The swatch of the
 * initial colour is selected (thick border, isSelected true); if that colour is not in the palette
 * it is added as the first swatch. Tapping a swatch hands its colour to the listener and closes
 * the dialog at once; Cancel or Back closes it without a call. Each swatch carries its colour as an
 * Integer tag.
 */
public class ColorPickerDialog {
    private static final int[] PALETTE = {
            0xFF000000, 0xFF424242, 0xFF9E9E9E, 0xFFFFFFFF,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548
    };
    private static final int COLUMNS = 4;
    private static final int SWATCH_DP = 48;
    private static final int MARGIN_DP = 6;
    private static final int BORDER_COLOR = 0xFF757575;

    private final AlertDialog mDialog;
    private final OnColorSelectedListener mListener;
    private final float mDensity;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        mListener = listener;
        mDensity = context.getResources().getDisplayMetrics().density;

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        int padding = dp(16);
        grid.setPadding(padding, padding, padding, padding);

        boolean inPalette = false;
        for (int color : PALETTE) {
            if (color == initialColor) {
                inPalette = true;
                break;
            }
        }
        if (!inPalette) {
            grid.addView(createSwatch(context, initialColor, true));
        }
        for (int color : PALETTE) {
            grid.addView(createSwatch(context, color, color == initialColor));
        }

        mDialog = new AlertDialog.Builder(context)
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        mDialog.show();
    }

    /**
     * A square of the colour with a border: thin for all, thick for the selected one.
     */
    private View createSwatch(Context context, final int color, boolean selected) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setStroke(selected ? dp(4) : dp(1), BORDER_COLOR);

        View swatch = new View(context);
        swatch.setBackground(background);
        swatch.setSelected(selected);
        swatch.setTag(color);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = dp(SWATCH_DP);
        params.height = dp(SWATCH_DP);
        params.setMargins(dp(MARGIN_DP), dp(MARGIN_DP), dp(MARGIN_DP), dp(MARGIN_DP));
        swatch.setLayoutParams(params);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mListener.onColorSelected(color);
            }
        });
        return swatch;
    }

    private int dp(int value) {
        return Math.round(value * mDensity);
    }
}
