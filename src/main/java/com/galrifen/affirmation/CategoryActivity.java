/*
 * Shows the categories held by AffirmationRepository in a two-column grid, with a close button and
 * a button that opens PremiumActivity. onCreate takes the category list from the repository
 * singleton and wraps it in a CategoryAdapter. It then installs a span lookup that lets rows of
 * view type 0 fill a whole row.
 */
package com.galrifen.affirmation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppHelper;

import java.util.List;

import app.affirmation.AffirmationRepository;
import app.affirmation.Category;
import app.affirmation.CategoryAdapter;

public class CategoryActivity extends base.BaseActivity implements View.OnClickListener
{
    GridLayoutManager layoutManager;

    private TextView cancelButton;
    private TextView unlockButton;

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private List<Category> categories;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
         // Only cancel and unlock are bound to this listener in onCreate, and any other id passes
         // through the switch with no action.
         switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.unlock: {
                AppHelper.logEvent("Category_UnlockAll_Button_Clicked");
                Intent intent = new Intent(this, PremiumActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        unlockButton = findViewById(R.id.unlock);
        unlockButton.setOnClickListener(this);

        // The list is read from the repository singleton, so it reflects whatever the repository
        // holds when this screen is created.
        categories = AffirmationRepository.getInstance().getCategories();
        adapter = new CategoryAdapter(this, categories);
        recyclerView = findViewById(R.id.categoryGrid);
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // With a span count of 2, a row of view type 0 gets 2 spans and fills the width, while
        // every other row gets 1, so two of them sit side by side. The lookup reads adapter, so
        // adapter must be set before the grid lays out.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return (type == 0) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        AppHelper.logEvent("Category_View_Created");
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
