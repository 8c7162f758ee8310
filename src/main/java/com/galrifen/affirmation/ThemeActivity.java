/*
 * Shows the theme picker as a vertical grid fed by ThemeAdapter, with a cancel button that closes
 * the screen and an unlock button that opens PremiumActivity. The grid has two columns, and a span
 * lookup asks the adapter for each item's view type, so some items fill a whole row. The lifecycle
 * overrides only call their super methods.
 */
package com.galrifen.affirmation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppHelper;
import app.affirmation.ThemeAdapter;

import base.BaseActivity;

public class ThemeActivity extends BaseActivity implements View.OnClickListener {
    private TextView cancelButton,unlockButton;
    private RecyclerView themeRecycler;
    private ThemeAdapter themeAdapter;
    GridLayoutManager gridLayoutManager;

    /**
     * Keeps the default back behaviour, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler. Any other id does nothing.
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.unlock:
                AppHelper.logEvent("Theme_UnlockAll_Button_Clicked");
                startActivity(new Intent(this , PremiumActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        cancelButton=findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        unlockButton=findViewById(R.id.unlock);
        unlockButton.setOnClickListener(this);

        // Created before the span lookup below, which calls it during layout.
        themeAdapter = new ThemeAdapter(this);

        themeRecycler = findViewById(R.id.categoryGrid);
        // Two columns, laid out vertically from the top.
        gridLayoutManager=new GridLayoutManager(this, 2);
        gridLayoutManager.setReverseLayout(false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The lookup calls themeAdapter during layout, so the adapter must already be created,
        // as it is above.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 0 take the whole row
                if (themeAdapter.getItemViewType(position) == 0) {
                    // A full-width item returns the span count, 2, and sits alone on its row.
                    // Other items take 1, so two share a row. View types 0, 1, 1, 1 give a full
                    // row, then a pair, then a single item.
                    return gridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        themeRecycler
                .setLayoutManager(gridLayoutManager);
        // The layout manager is set before the adapter, so the span lookup applies from the first
        // layout.
        themeRecycler.setAdapter(themeAdapter);
        AppHelper.logEvent("Theme_View_Created");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
