/*
 * Lists Theme entries by title and puts a check icon on each one whose getSelected is true,
 * reusing the string list item layout. A tap passes the tapped Theme to onHandleTheme on a
 * ContactDisplayOptionHandler, the same handler type ContactsDisplayOptionsAdapter uses.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.eazy.SeniorEasyLauncher.Listeners.ContactDisplayOptionHandler;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Theme;
import com.eltaria.eazy.SeniorEasyLauncher.R;

import java.util.List;

public class ThemesOptionsAdapter extends RecyclerView.Adapter<ThemesOptionsAdapter.OptionsVH> {

    private List<Theme> options;
    private ContactDisplayOptionHandler handler;
    private Context ctx;

    public ThemesOptionsAdapter(
            List<Theme> options,
            ContactDisplayOptionHandler handler,
            Context ctx
    ) {
        this.options = options;
        this.ctx = ctx;
        this.handler = handler;
    }

    @Override
    public OptionsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.string_list_item, parent, false);
        return new OptionsVH(v);
    }

    @Override
    public void onBindViewHolder(final OptionsVH holder, int position) {

        Theme theme = options.get(position);

        // Both branches set visibility because holders are recycled. The check follows each
        // Theme's own flag, so several rows can show it at once if several are flagged.
        if(theme.getSelected()){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        holder.title.setText(theme.getTitle());
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class OptionsVH extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView lockIcon, selectedIcon;

        public OptionsVH(View view) {
            super(view);
            title = view.findViewById(R.id.name_lbl);
            selectedIcon = view.findViewById(R.id.selected_icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 while a change is pending; such a tap is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The Theme is looked up at tap time from the current adapter position, so it
                    // still matches the row after items have moved.
                    Theme theme = options.get(getAdapterPosition());
                    handler.onHandleTheme(theme);
                }
            });
        }
    }
}
