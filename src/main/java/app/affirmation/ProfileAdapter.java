/*
 * Shows the profile menu as a RecyclerView list built from parallel icon and title lists, with an
 * optional header at position 0 that shifts data positions by one. What each row does is chosen by
 * its title text. "Daily reminder" shows a toggle that flips a stored flag, and "Favorites" and
 * "Add your own" start their activities on click.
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
import com.galrifen.affirmation.FavoriteActivity;
import com.galrifen.affirmation.R;

import java.util.List;

import app.ads.AppHelper;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Activity activity;
  private List<Integer> images;
  private List<String> titles;

  private View headerView;

  public ProfileAdapter(Activity activity, List<Integer> images, List<String> titles) {
    this.activity = activity;
    this.images = images;
    this.titles = titles;
  }

  /**
   * When a header is present it occupies layout position 0, so data positions are one less;
   * without a header they are equal.
   */
  public int getDataPosition(RecyclerView.ViewHolder holder) {
    int position = holder.getLayoutPosition();
    return (headerView != null ? position - 1 : position);
  }

  @Override public int getItemCount() {
    return (headerView == null ? titles.size() : titles.size() + 1);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public int getItemViewType(int position) {
    // View type 0 is only the header at position 0; every other row is type 1.
    return (headerView == null ? 1 : position == 0 ? 0 : 1);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);
    // The header has no data row, so binding stops there.
    if (type == 0) return;

    int dataPosition = getDataPosition(holder);

    String title = titles.get(dataPosition);
    final int icon = images.get(dataPosition);

    if (holder instanceof ProfileViewHolder) {
      ProfileViewHolder profileHolder = (ProfileViewHolder) holder;

      profileHolder.icon.setImageResource(icon);
      profileHolder.title.setText(title);
      // Every row first gets its icon as the toggle background; the reminder row then replaces it,
      // and the other rows hide the toggle.
      profileHolder.toggleButton.setBackgroundResource(icon);

      // Titles must match these strings exactly; only this check ignores case.
      if (title.equalsIgnoreCase("Daily reminder")) {
        profileHolder.toggleButton.setVisibility(View.VISIBLE);
        profileHolder.toggleButton.setBackgroundResource(
            AppPrefs.isDailyReminderEnabled() ? R.drawable.reminder_on : R.drawable.reminder_off);

        // Holders are reused, so any row listener from an earlier binding is cleared and only the
        // toggle reacts on this row.
        holder.itemView.setOnClickListener(null);
        profileHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (title.equalsIgnoreCase("Daily reminder")) {
              // Flips the stored flag and reads it back to pick the drawable, keeping the icon in
              // step with the preference.
              AppPrefs.setDailyReminderEnabled(!AppPrefs.isDailyReminderEnabled());
              AppHelper.logEvent("Profile_Daily_Reminder_Enabled_Clicked");
              profileHolder.toggleButton.setBackgroundResource(AppPrefs.isDailyReminderEnabled()
                  ? R.drawable.reminder_on
                  : R.drawable.reminder_off);
            }
          }
        });
      } else {
        profileHolder.toggleButton.setVisibility(View.INVISIBLE);
        // A title other than the two below gets a listener that does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (title.equals("Favorites")) {
              AppHelper.logEvent("Profile_Favorite_Clicked");
              Intent intent = new Intent(activity, FavoriteActivity.class);
              activity.startActivity(intent);
            } else if (title.equals("Add your own")) {
              AppHelper.logEvent("Profile_Add_Your_Own_Clicked");
              Intent intent = new Intent(activity, AddAffirmationActivity.class);
              activity.startActivity(intent);
            }
          }
        });
      }
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Only the header view is wrapped as it is; every other row inflates profile_item.
    if (headerView != null && viewType == 0) {
      return new ProfileViewHolder(headerView);
    }

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.profile_item, parent, false);
    return new ProfileViewHolder(view);
  }

  class ProfileViewHolder extends RecyclerView.ViewHolder {
    ImageView icon, toggleButton;
    TextView title;

    public ProfileViewHolder(View itemView) {
      super(itemView);
      // The header lacks the row views, so its fields stay null.
      if (itemView == headerView) return;
      icon = itemView.findViewById(R.id.bg);
      title = itemView.findViewById(R.id.desc);
      toggleButton = itemView.findViewById(R.id.switch_button);
    }
  }
}
