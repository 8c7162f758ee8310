/*
 * Shows a profile menu as a one-column list of three entries, each with an icon and a title, plus
 * close, unlock and premium buttons. onCreate binds all three buttons to onClick, fills two
 * parallel lists and hands both to a ProfileAdapter shown in a vertical GridLayoutManager. Both
 * unlock and premium open PremiumActivity.
 */
package com.galrifen.affirmation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppHelper;

import java.util.ArrayList;
import java.util.List;

import app.affirmation.ProfileAdapter;

public class ProfileActivity extends base.BaseActivity implements View.OnClickListener
{
    GridLayoutManager layoutManager;

    private TextView cancelButton;
    private TextView unlockButton;
    private ImageView premiumButton;

    private RecyclerView recyclerView;
    private ProfileAdapter adapter;
    private List<String> titles;
    private List<Integer> icons;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // All three buttons bound in onCreate reach this switch. unlock and premium_button differ
        // only in the logged event, and other ids do nothing.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.premium_button:
            {
                AppHelper.logEvent("Profile_Premium_Button_Clicked");
                intent = new Intent(this, PremiumActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.unlock: {
                AppHelper.logEvent("Profile_UnlockAll_Button_Clicked");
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
        setContentView(R.layout.activity_profile);

        cancelButton = findViewById(R.id.cancel);

        cancelButton.setOnClickListener(this);
        unlockButton = findViewById(R.id.unlock);
        unlockButton.setOnClickListener(this);
        // premiumButton is an ImageView, unlike the two TextView buttons, but it feeds the same
        // listener.
        premiumButton = findViewById(R.id.premium_button);
        premiumButton.setOnClickListener(this);

        // icons and titles are filled in matching order, three each, so entry 0 is
        // profile_reminder with "Daily reminder", 1 is profile_favourite with "Favorites" and 2 is
        // profile_own with "Add your own". Adding an entry means adding to both lists at the same
        // position.
        icons = new ArrayList<>();
        icons.add(R.drawable.profile_reminder);
        icons.add(R.drawable.profile_favourite);
        icons.add(R.drawable.profile_own);

        titles = new ArrayList<>();
        titles.add("Daily reminder");
        titles.add("Favorites");
        titles.add("Add your own");

        adapter = new ProfileAdapter(this, icons, titles);
        recyclerView = findViewById(R.id.categoryGrid);
        // With a span count of 1 the lookup returns 1 for every row, so each entry takes the full
        // width whatever its view type.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Rows of view type 0 take the span from getSpanCount() and all others take one span. The
        // lookup reads adapter, which is assigned just above, before setLayoutManager.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return (type == 0) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        AppHelper.logEvent("Profile_View_Created");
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
