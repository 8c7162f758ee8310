/*
 * Lists the user's own affirmations from the repository's "myown" quotes in a RecyclerView,
 * fetched once in the constructor. It shows a single empty-state row when there are none and
 * leaves room for an optional header that offsets data indexes by one. A row tap makes the
 * own-affirmations category current with the tapped index as its level, and opens MainActivity
 * when the host is AddAffirmationActivity. The edit button opens DeleteAffirmationDialog, whose
 * edit, delete and share actions work on the same affirmation object.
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

import com.galrifen.affirmation.AddAffirmationActivity;
import com.galrifen.affirmation.MainActivity;
import com.galrifen.affirmation.R;

import java.util.List;

public class MyOwnAffirmationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_EMPTY = 2;
    private List<Affirmation> affirmations;
    private Activity activity;

    private View headerView;

    public MyOwnAffirmationAdapter(
            Activity activity, final List<String> categoryList) {
        this.activity = activity;
        affirmations = AffirmationRepository.getInstance().getQuotes("myown");
    }

    // Position in the data list, skipping the optional header row.
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Layout position 4 becomes data index 3 when a header occupies row 0.
        int position = holder.getLayoutPosition();
        if (this.headerView != null) {
            position -= 1;
        }

        return position;
    }

    @Override
    public int getItemCount() {
        // Counts 0 or 1 header rows plus the affirmations, with at least one body row for the
        // empty state; for example, a header and 5 items gives 6.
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
        // Every non-header position maps to the empty view while the list is empty, which matches
        // getItemCount reporting one body row.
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

        // The index comes from the holder and is shared by the row and edit-button listeners
        // below.
        final int dataPosition = getDataPosition(holder);
        String desc = affirmations.get(dataPosition).getText();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the own-affirmations category and tapped index in preferences before any
                // launch, so the choice is stored even when the host is not
                // AddAffirmationActivity.
                AppPrefs.setCurrentCategoryIndex(AffirmationRepository.myOwnIndex);
                AffirmationRepository.getInstance().getMyOwnCategory().setLevel(dataPosition);
                if (activity instanceof AddAffirmationActivity) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                }
            }
        });

        if (holder instanceof MyOwnViewHolder) {
            MyOwnViewHolder myOwnViewHolder = (MyOwnViewHolder) holder;
            myOwnViewHolder.descText.setText(desc);
            myOwnViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog calls refreshList after a delete only when activity is an
                    // AddAffirmationActivity.
                    DeleteAffirmationDialog dialog = new DeleteAffirmationDialog(activity, R.style.CustomDialog);
                    dialog.setAffirmation(affirmations.get(dataPosition));
                    dialog.show();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        if (this.headerView != null && viewType == ITEM_VIEW_TYPE_HEADER) {
            return new MyOwnViewHolder(this.headerView);
        }

        // The empty state inflates addaffirmation_empty_view into an anonymous holder that binding
        // skips.
        if (viewType == ITEM_VIEW_TYPE_EMPTY) {
            View empty_view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.addaffirmation_empty_view, parent, false);
            return new RecyclerView.ViewHolder(empty_view) {
            };
        }

        // Normal rows use add_affirmation_item, which supplies descText and editButton.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_affirmation_item, parent, false);
        return new MyOwnAffirmationAdapter.MyOwnViewHolder(itemView);
    }

    class MyOwnViewHolder extends RecyclerView.ViewHolder {
        TextView descText;
        ImageView editButton;

        public MyOwnViewHolder(View itemView) {
            super(itemView);

            // Header rows keep null view fields; binding returns before touching them.
            if (itemView == MyOwnAffirmationAdapter.this.headerView) {
                return;
            }

            descText = itemView.findViewById(R.id.desc);
            editButton = itemView.findViewById(R.id.edit_button);
        }
    }
}
