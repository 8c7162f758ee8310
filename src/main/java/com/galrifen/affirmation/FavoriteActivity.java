/*
 * Lists the user's favourite affirmations in a single-column grid, with buttons to add an
 * affirmation, close the screen or open PremiumActivity. onCreate wires the cancel and add buttons
 * to onClick, creates an empty list for a FavoriteAffirmationAdapter and sets up a vertical
 * GridLayoutManager. refreshList lets other code redraw the grid after the adapter's data has
 * changed.
 */
package com.galrifen.affirmation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppHelper;

import java.util.ArrayList;
import java.util.List;

import app.affirmation.AddAffirmationDialog;
import app.affirmation.FavoriteAffirmationAdapter;

public class FavoriteActivity extends base.BaseActivity implements View.OnClickListener
{
    GridLayoutManager layoutManager;

    private TextView cancelButton;
    private TextView addButton;

    private RecyclerView recyclerView;
    private FavoriteAffirmationAdapter adapter;
    private List<String> items;

    /**
     * This redraws every row from the adapter's current data without reloading anything, so the
     * data must be updated first.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only cancel and add are registered in onCreate. Both premium_button and unlock lead to
        // PremiumActivity and log different event names, while unknown ids do nothing.
        switch (v.getId()) {
            case R.id.add:
                // The dialog gets this activity as its context and the CustomDialog style.
                new AddAffirmationDialog(this, R.style.CustomDialog).show();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.premium_button:
            {
                AppHelper.logEvent("Favorite_Premium_Button_Clicked");
                intent = new Intent(this, PremiumActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.unlock:
            {
                AppHelper.logEvent("Favorite_UnlockAll_Button_Clicked");
                intent = new Intent(this, PremiumActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        addButton = findViewById(R.id.add);
        addButton.setOnClickListener(this);

        items = new ArrayList<>();
        adapter = new FavoriteAffirmationAdapter(this, items);
        recyclerView = findViewById(R.id.categoryGrid);
        // The span count is 1, so every row takes the single column whether it is a header or not:
        // the lookup returns getSpanCount(), which is 1, for type 0, and 1 for everything else.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Rows of view type 0 take the span from getSpanCount() and all others take one span. adapter
        // must be assigned before layout, since the lookup reads it.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return (type == 0) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        AppHelper.logEvent("Favorite_View_Created");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
