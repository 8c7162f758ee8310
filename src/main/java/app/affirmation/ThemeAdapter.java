/*
 * Lists the repository's themes as preview images in a RecyclerView and marks the current one.
 * Tapping a preview stores its position as the current theme index and closes the hosting
 * activity. An optional header at position 0 shifts data positions by one, as in the other list
 * adapters.
 */
package app.affirmation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.affirmation.R;

import java.util.List;

import app.ads.AppHelper;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Activity activity;
  private List<Theme> themes;

  private View headerView;

  public ThemeAdapter(Activity activity) {
    this.activity = activity;

    // Shares the repository's list, so a row's data position is the same index that is stored as
    // the current theme.
    themes = AffirmationRepository.getInstance().getThemes();
  }

  public int getDataPosition(RecyclerView.ViewHolder holder) {
    int position = holder.getLayoutPosition();
    return (headerView != null ? position - 1 : position);
  }

  @Override public int getItemCount() {
    return (headerView == null ? themes.size() : themes.size() + 1);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public int getItemViewType(int position) {
    return (headerView == null ? 1 : position == 0 ? 0 : 1);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);
    if (type == 0) return;


    int dataPosition = getDataPosition(holder);

    final Theme theme = themes.get(dataPosition);

    if (holder instanceof ThemeViewHolder) {
      ThemeViewHolder themeHolder = (ThemeViewHolder) holder;

      themeHolder.background.setImageResource(theme.getPreviewId());
      themeHolder.background.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          AppHelper.logEvent("Theme_Clicked", "theme", ""+theme.getName());
          // dataPosition is captured at bind time, so the stored index always matches the tapped
          // theme's place in the repository list.
          AppPrefs.setCurrentThemeIndex(dataPosition);
          activity.finish();
        }
      });

        // Reset first because holders are reused; only the row matching the stored index shows the
        // chosen mark.
        themeHolder.chosenIcon.setVisibility(View.INVISIBLE);
        if (dataPosition == AppPrefs.getCurrentThemeIndex()) {
            themeHolder.chosenIcon.setVisibility(View.VISIBLE);

            themeHolder.chosenIcon.setImageResource(R.drawable.chosen);
        }
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (headerView != null && viewType == 0) {
      return new ThemeViewHolder(headerView);
    }

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.theme_item, parent, false);
    return new ThemeViewHolder(view);
  }

  class ThemeViewHolder extends RecyclerView.ViewHolder {
    ImageView background;
    ImageView chosenIcon;

    public ThemeViewHolder(View itemView) {
      super(itemView);
      if (itemView == headerView) return;
      background = itemView.findViewById(R.id.bg);
      chosenIcon = itemView.findViewById(R.id.chosen);
    }
  }
}
