/*
 * Lists the repository's favourite affirmations in a RecyclerView, loaded once from
 * getQuotes("favorites") in the constructor. An empty list still yields one row, drawn from an
 * empty-state layout. Tapping a row selects the favourites category, stores the tapped index as
 * that category's level, and opens MainActivity when the host is FavoriteActivity. The row's edit
 * button opens UnfavoriteDialog for that affirmation. An optional header row shifts every data
 * index by one.
 */
package app.affirmation;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.affirmation.FavoriteActivity;
import com.galrifen.affirmation.MainActivity;
import com.galrifen.affirmation.R;

import java.util.List;

public class FavoriteAffirmationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_EMPTY = 2;
    private List<Affirmation> affirmations;
    private Activity activity;

    private View headerView;

    public FavoriteAffirmationAdapter(
            Activity activity, final List<String> categoryList) {
        this.activity = activity;
        affirmations = AffirmationRepository.getInstance().getQuotes("favorites");
    }

    // Position in the data list, skipping the optional header row.
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // With a header, layout position 1 maps to data index 0.
        int position = holder.getLayoutPosition();
        if (this.headerView != null) {
            position -= 1;
        }

        return position;
    }

    @Override
    public int getItemCount() {
        // Counts one row for a header if present, then either the favourites or a single
        // empty-state row; for example, no header and 0 favourites gives 1.
        int numHeader = this.headerView != null ? 1 : 0;

        if (affirmations.size() == 0) {
            return numHeader + 1;
        }

        return numHeader + affirmations.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.headerView != null && position == 0) {
            return ITEM_VIEW_TYPE_HEADER;
        }

        // With no favourites, every non-header position is the empty-state row.
        if (affirmations.size() == 0) {
            return ITEM_VIEW_TYPE_EMPTY;
        }

        return ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_HEADER) {
            return;
        }

        if (getItemViewType(position) == ITEM_VIEW_TYPE_EMPTY) {
            return;
        }

        // The data index is the holder's layout position minus the header, and both click
        // listeners below reuse it.
        final int dataPosition = getDataPosition(holder);
        String desc = affirmations.get(dataPosition).getText();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the favourites category as current and the tapped data index as its
                // level; for example, the third favourite stores level 2.
                AppPrefs.setCurrentCategoryIndex(AffirmationRepository.favoritesIndex);
                AffirmationRepository.getInstance().getFavoritesCategory().setLevel(dataPosition);

                // Only launches MainActivity when the host is FavoriteActivity; other hosts just
                // get the stored selection.
                if (activity instanceof FavoriteActivity) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        if (holder instanceof FavoriteViewHolder) {
            FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) holder;
            favoriteViewHolder.descText.setText(desc);
            favoriteViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnfavoriteDialog dialog = new UnfavoriteDialog(activity, R.style.CustomDialog);
                    // The affirmation is fetched when the button is clicked, using the index
                    // captured at bind time.
                    dialog.setQuote(affirmations.get(dataPosition));
                    dialog.show();

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        if (this.headerView != null && viewType == ITEM_VIEW_TYPE_HEADER) {
            return new FavoriteViewHolder(this.headerView);
        }
        // The empty-state row uses a plain anonymous holder because nothing is bound to it.
        if (viewType == ITEM_VIEW_TYPE_EMPTY) {
            View empty_view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.favorite_empty_view, parent, false);
            return new RecyclerView.ViewHolder(empty_view) {
            };
        }

        // Item rows share the add_affirmation_item layout with the own-affirmations list.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_affirmation_item, parent, false);
        return new FavoriteAffirmationAdapter.FavoriteViewHolder(itemView);
    }

    class FavoriteViewHolder extends RecyclerView.ViewHolder {
        TextView descText;
        ImageView editButton;

        public FavoriteViewHolder(View itemView) {
            super(itemView);

            // The header view has no desc or edit_button, so those fields stay null for it.
            if (itemView == FavoriteAffirmationAdapter.this.headerView) {
                return;
            }

            descText = itemView.findViewById(R.id.desc);
            editButton = itemView.findViewById(R.id.edit_button);
        }
    }
}
