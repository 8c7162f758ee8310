/*
 * Feeds a RecyclerView with categories, one icon per row, and leaves room for an optional header
 * row that shifts every data index by one. Tapping an icon does one of two things. If the category
 * is premium and the user is not, it opens PremiumActivity. Otherwise it stores the tapped index
 * as the current category in AppPrefs and closes CategoryActivity. Binding marks locked premium
 * categories with the lock drawable and marks the stored current index with the chosen drawable;
 * the chosen drawable wins when both apply.
 */
package app.affirmation;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppHelper;

import com.galrifen.affirmation.CategoryActivity;
import com.galrifen.affirmation.PremiumActivity;
import com.galrifen.affirmation.R;

import java.util.List;

/**
 * The {@link RecyclerView.Adapter} for {@link Category} items.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private List<Category> categories;
    private Activity activity;

    private View headerView;

    public CategoryAdapter(
            Activity activity, final List<Category> categoryList) {
        this.activity = activity;
        this.categories = categoryList;
    }

    // Position in the data list, skipping the optional header row.
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position, so with a header present, layout position 3 maps to data index
        // 2.
        int position = holder.getLayoutPosition();
        if (this.headerView != null) {
            position -= 1;
        }

        return position;
    }

    @Override
    public int getItemCount() {
        // Adds one extra row for the header when it exists.
        return this.headerView == null ? categories.size() : categories.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is an item; with one, only position 0 is the header.
        if (this.headerView == null) {
            return ITEM_VIEW_TYPE_ITEM;
        }

        if (position == 0) {
            return ITEM_VIEW_TYPE_HEADER;
        }

        return ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_HEADER) {
            return;
        }

        // The index into categories comes from the holder rather than the position argument, so it
        // is offset by the header when one is present.
        final int dataPosition = getDataPosition(holder);
        final Category category = categories.get(dataPosition);
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.iconView.setImageResource(category.getIconResId());
            categoryViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (category.isPremium() && !AppHelper.isPremium()) {
                        AppHelper.logEvent("Premium_Category_Clicked");
                        Intent intent = new Intent(activity, PremiumActivity.class);
                        activity.startActivity(intent);
                        AppHelper.logEvent("Premium_Promote_View_Shown");
                        return;
                    } else {
                        AppHelper.logEvent("Category_Clicked", "category", "" + category.getPath());
                        // Persists the data index, which the bind step below compares against to
                        // mark the chosen row. Finishing CategoryActivity returns to the screen
                        // beneath it.
                        AppPrefs.setCurrentCategoryIndex(dataPosition);
                        if (activity instanceof CategoryActivity) {
                            activity.finish();
                        }
                    }
                }
            });


            // Reset first because holders are recycled and may still show the previous row's
            // badge.
            categoryViewHolder.chosenIcon.setVisibility(View.INVISIBLE);

            if (category.isPremium() && !AppHelper.isPremium()) {
                categoryViewHolder.chosenIcon.setVisibility(View.VISIBLE);
                categoryViewHolder.chosenIcon.setImageResource(R.drawable.lock);
            }

            // Checked after the lock so the chosen badge replaces the lock image when both apply.
            if (dataPosition == AppPrefs.getCurrentCategoryIndex()) {
                categoryViewHolder.chosenIcon.setVisibility(View.VISIBLE);
                categoryViewHolder.chosenIcon.setImageResource(R.drawable.chosen);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // The header reuses the stored view. CategoryViewHolder leaves its image fields null for
        // it, and onBindViewHolder returns early for header rows.
        if (this.headerView != null && viewType == ITEM_VIEW_TYPE_HEADER) {
            return new CategoryViewHolder(this.headerView);
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(itemView);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView chosenIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            if (itemView == CategoryAdapter.this.headerView) {
                return;
            }

            iconView = itemView.findViewById(R.id.bg);
            chosenIcon = itemView.findViewById(R.id.chosen);
        }
    }
}
